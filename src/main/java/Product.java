/**
 * Holds one vending-machine product as plain mutable state: the sale flag, stock, reserved stock
 * and price can change later, while the image path, id and name are fixed once constructed.
 */
public class Product { // 자판기의 제품 하나
	private boolean sale; // 판매 여부
	private int stock; // 재고량
	private int reservedStock; // 선결제로 예약된 재고량
	private int price; // 가격
	private String image; // 제품 이미지 경로
	private int id; // 제품 번호(1~20)
	private String name; // 제품 이름

	/**
	 * Stock, reservedStock and price are three adjacent ints, so arguments must follow this order;
	 * no value is range-checked.
	 */
	public Product(boolean sale, int stock, int reservedStock, int price, String image, int id, String name) {
		this.sale = sale;
		this.stock = stock;
		this.reservedStock = reservedStock;
		this.price = price;
		this.image = image;
		this.id = id;
		this.name = name;
	}

	public boolean getSale() {
		return sale;
	}

	public void setSale(boolean sale) {
		this.sale = sale;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getReservedStock() {
		return reservedStock;
	}

	public void setReservedStock(int reservedStock) {
		this.reservedStock = reservedStock;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
