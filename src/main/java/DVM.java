/*
 * Holds one vending machine's products, prepaid codes, location and number, and applies in-place
 * edits that the controller and messages request. Indexes passed to these methods are zero-based
 * product slots. Stock and reserved-stock changes are relative amounts added to the current value,
 * while price and sale flag are overwritten.
 */
import java.util.Vector;

public class DVM {
	String managerCode = "0000"; // 자판기에서 사용할 관리자 비밀번호
	Product products[]; // 아이템들이 들어가는 배열
	String location; // 자판기 장소 정보
	Vector<Code> codes; // 선결제 코드 세트
	int id; // 자판기 고유넘버(1~10)

	public DVM(Product[] products, Vector<Code> codes, String location, int id) {
		this.products = products;
		// Copies into a new Vector, so later additions or removals here leave the caller's vector
		// unchanged.
		this.codes = new Vector<Code>(codes);
		this.location = location;
		this.id = id;
	}

	public void deleteCode(String code) {
		for (int i = 0; i < codes.size(); i++) {
			if (codes.get(i).getCode().equals(code)) {
				codes.remove(i);
				System.out.println("(DVM) : in deleteCode, code removed : " + code);
			}
		}
	}

	public String getLocation() {
		return location;
	}

	public void setStock(int selectedProduct, int stock) {
		//선택한 제품의 재고량을 stock 만큼 변화 시켜준다.
		System.out.println("(DVM) : before Stock change: "+products[selectedProduct].getStock());
		// Adds rather than replaces: stock 3 with stock=-2 becomes 1.
		products[selectedProduct].setStock(products[selectedProduct].getStock()+stock);
		System.out.println("(DVM) after stock change : "+products[selectedProduct].getStock());
	}

	public void setReservedStock(String code, int resStock) {
		// 어떤 프로덕트에서 해당 코드를 가지고 있는지 확인해야함.
		System.out.println("(DVM) : 입력된 code : "+code);
		for (int i = 0; i < codes.size(); i++) {
			if (codes.get(i).getCode().equals(code)) {
				System.out.println("(DVM) : 코드가 매칭 되었음 : "+code);
				String name = codes.get(i).getProductName();
				//해당 product의 reserved stock 을 resStock 만큼 증가 시킨다.
				for (int j = 0; j < 20; j++) {
					if (products[j].getName().equals(name)) {
						System.out.println("(DVM) : 이름이 매칭 되었음 : "+name);
						System.out.println("(DVM) : before reservedStock : " + products[j].getReservedStock());
						products[j].setReservedStock(products[j].getReservedStock()+resStock);
						System.out.println("(DVM) : after reservedStock : " + products[j].getReservedStock());
					}
				}
			}
		}
	}

	public int getStock(int selectedProduct) {
		return products[selectedProduct].getStock();
	}

	public int getReservedStock(int selectedProduct) {
		return products[selectedProduct].getReservedStock();
	}

	public void setPrice(int selectedProduct, int price) {
		products[selectedProduct].setPrice(price);
	}

	public void setSale(int selectedProduct, boolean sale) {
		products[selectedProduct].setSale(sale);
	}
}
