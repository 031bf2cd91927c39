import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * Holds the ten vending machines, the session's selection state and the validation for every text
 * input. Each check* method accepts at most 5 characters and only the canonical integer form, so
 * "01" or "+1" returns -1 and the parse cannot overflow.
 */
public class Controller {
	String managerCode = "0000";
	Vector<DVM> ssList = new Vector<DVM>();
	Vector<Product> activateList = new Vector<Product>();
	public final int MAX_PRICE = 5000;
	public final int MIN_PRICE = 1000;
	public final int MAX_AMOUNT = 10;
	private final String items = "src/items/";
	int current_dvm; // 현재 dvm 값
	String inputs = "";
	int selectedProduct = 0; // 선택한 제품을 저장하는 변수
	String productName; // 선택한 제품을 저장하는 변수
	DVM dvm[] = new DVM[10];

	/**
	 * current_dvm is 1-based here and stored 0-based, so 3 selects dvm[2]. Files src/items/1.txt
	 * to 10.txt hold the products and 1_Code.txt to 10_Code.txt hold the codes.
	 */
	public Controller(int current_dvm) {
		BufferedReader inFile = null;
		BufferedReader inFile2 = null;
		this.current_dvm = current_dvm - 1;

		// txt file to Product
		try {
			// If any file fails to open or parse, the loop stops there and the later dvm slots
			// stay null.
			for (int i = 0; i < 10; i++) {
				int n = 0;

				File f = new File(items + Integer.toString(i + 1) + ".txt");
				File f2 = new File(items + Integer.toString(i + 1) + "_Code.txt"); // Code

				inFile = new BufferedReader(new FileReader(f));
				inFile2 = new BufferedReader(new FileReader(f2));

				// Other methods index all 20 slots, so each product file needs 20 product lines or
				// they reach a null slot.
				Product[] item = new Product[20]; // DVM이 가지고 있는 아이템
				String location = inFile.readLine();

				// Code
				String str2;
				Vector<Code> code = new Vector<Code>();

				// 읽고자 하는 파일
				// Pattern(sale)_(stock)_(rstock)_(price)_(image)_(id)_(name) 순서
				String str;
				// Tokens are split on single spaces in the order sale, stock, reserved stock,
				// price, image, id, name. A product line needs at least 7 tokens.
				while ((str = inFile.readLine()) != null) {
					String token[] = str.split(" ");
					item[n] = new Product(Boolean.parseBoolean(token[0]), Integer.parseInt(token[1]),
							Integer.parseInt(token[2]), Integer.parseInt(token[3]), token[4], Integer.parseInt(token[5]),
							token[6]);
					n++;
				}

				// Each code line is "code productName". updateProductState writes it back in the
				// same form.
				while ((str2 = inFile2.readLine()) != null) {
					String token[] = str2.split(" ");
					code.add(new Code(token[0], token[1]));
				}

				// The DVM id is 1-based, so dvm[i] has id i + 1.
				dvm[i] = new DVM(item, code, location, i + 1); // DVM setting
			}
		} catch (NumberFormatException | FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inFile != null)
					inFile.close();
				if (inFile2 != null)
					inFile2.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 콘트롤러는 메뉴 입력값을 받아 DVM에 전송한다.
	public int selectMenu(String inputs, int user_type) {
		return checkMenuInput(inputs, user_type);
	}

	public int checkMenuInput(String inputs, int type) {
		System.out.println("(Cont) : in checkMenuInput, inputs = " + inputs);
		if (inputs.isEmpty()) // 비었을 시
			return -1;
		if (inputs.length() > 5)
			return -1;
		int inputs_int;
		try {
			inputs_int = Integer.parseInt(inputs);
		} catch (NumberFormatException e) { // 숫자가 아닌 경우
			return -1;
		}
		// Type 1 accepts menu 1 or 2 and type 2 accepts 1 to 3. Any other type returns -1.
		if (inputs.equals(Integer.toString(inputs_int))) // 정수
		{
			switch (type) {
			case 1: // 회원
				if (inputs_int >= 1 && inputs_int <= 2)
					return inputs_int;
				break;
			case 2: // 비회원
				if (inputs_int >= 1 && inputs_int <= 3)
					return inputs_int;
				break;
			}
		}
		return -1;

	}

	/**
	 * Returns (product number or -1, payment option). Option 0 means nothing was decided, 1 means
	 * pay here and 2 means prepay elsewhere. Only from == 1 can set an option.
	 */
	public Pair<Integer, Integer> selectProduct(String inputs, DVM[] dvm, int from) {
		int err_code = 0;
		int paymentOption = 0; // default : 결제 방식 선택하기 전
		err_code = checkProductIdInput(inputs, from);

		// 모든 dvm 입력 가능 : main -> product 선택
		// 현재 dvm 입력 가능 : product 선택 -> 결제 방식 선택

		System.out.println("(Cont) : in selectProduct, current_dvm = " + current_dvm);
		System.out.println("(Cont) : in selectProduct, inputs = " + inputs);

		// 현재 dvm 에서 작업하는 경우
		if (err_code != -1) { 
			// When from == 6, err_code only ranges 1 to 7 and the option stays 0.
			selectedProduct = Integer.parseInt(inputs);
			if (from == 1) {
				productName = dvm[current_dvm].products[selectedProduct - 1].getName();
				//자판기 수동 판매 가능한 경우
				if (dvm[current_dvm].products[err_code-1].getSale() &&
						dvm[current_dvm].products[err_code - 1].getStock() > 0)
					paymentOption = 1; // 바로 결제
				
				//자판기 수동 판매 불가능한 경우
				else {																// 장소리스트 만들기
					// 리스트 초기화
					if (ssList.size() != 0 )
						ssList.clear();				

					System.out.println("(cont) : 선결제 들어옴. msg 생성 준비");
					// 장소 리스트에 장소가 있는지 확인
					for (int i = 1; i <= 10; i++) {
						// Machine i is dvm[i - 1]. The loop asks the other nine machines for the
						// product by name.
						if (i == (this.current_dvm + 1)) // 본인 건너뛰기
							continue;

						// msg 생성
						Msg msg = new Msg((this.current_dvm + 1), i, 1, dvm[current_dvm].products[err_code - 1].getName());
						// sendMsg does nothing for type 1. getMsg rewrites msg in place into the
						// type 2 reply from machine i.
						msg.sendMsg(dvm[current_dvm]);
						msg.getMsg(dvm[i - 1], msg);

						// 리스트에 넣기 (detail : SaleResp가 true, RemainResp가 true 인 경우)
						if (msg.isSaleResp() && msg.isRemainResp())
							ssList.add(dvm[i - 1]);
					}

					// The option is 2 even when ssList ends empty. checkLocationInput then rejects
					// every id.
					paymentOption = 2; // 선결제

				}
			}
		}
		return new Pair<>(err_code, paymentOption);
	}

	public int checkProductIdInput(String inputs, int from) {
		if (inputs.isEmpty()) // 비었을 시
			return -1;
		if (inputs.length() > 5)
			return -1;

		int inputs_int;
		try {
			inputs_int = Integer.parseInt(inputs);
		} catch (NumberFormatException e) { // 숫자가 아닌 경우
			return -1;
		}
		// from == 1 accepts product 1 to 20 and from == 6 accepts 1 to 7. Any other value returns
		// -1.
		if (from == 1) { // main에서 작업 하는 경우
			if (inputs.equals(Integer.toString(inputs_int))) // 정수
			{
				if (inputs_int >= 1 && inputs_int <= 20)
					return inputs_int;
			}
		} else if (from == 6) { // payment에서 작업 하는 경우
			if (inputs.equals(Integer.toString(inputs_int))) // 정수
			{
				if (inputs_int >= 1 && inputs_int <= 7)
					return inputs_int;
			}
		}
		return -1;
	}

	public Vector<DVM> getssList() {
		return ssList;
	}

	public int selectLocation(String inputs, DVM[] dvm) {
		return checkLocationInput(inputs);
	}

	public int checkLocationInput(String id) {
		if (id.isEmpty() || ssList.size() == 0) // 비었을 시
			return -1;
		if (id.length() > 5)
			return -1;
		int id_int;
		try {
			id_int = Integer.parseInt(id);
		} catch (NumberFormatException e) { // 숫자가 아닌 경우
			return -1;
		}
		// Returns the 0-based index of a listed machine. For example, "3" gives 2 only if the
		// machine with id 3 is in ssList.
		if (id.equals(Integer.toString(id_int))) // 정수
		{
			// ssList의 id와 비교하여 리스트 내에 있는지 파악
			for (int i = 0; i < ssList.size(); i++) {
				if (ssList.get(i).id == id_int)
					return (id_int - 1); // id -1이 dvm 번호 (0번부터 시작)
			}
		}
		return -1;
	}

	// 사용 제품
	public int inputCode(String code, String managerCode) {
		System.out.println("(Cont) : inputCode(), 코드 입력 시작: " + code);
		return checkCodeValid(code, managerCode);
	}

	public int checkCodeValid(String code, String managerCode) {
		// The manager code is checked first, so it returns 2 even if a stored code equals it. 1
		// means the code is stored on the current machine.
		if (code.equals(managerCode)) { // 매니저 코드인 경우
			System.out.println("(Cont) : in checkCodeValid, " + "입력코드와 매니저코드가 같다 : " + code);
			return 2;
		} else { // 매니저 코드가 아닌 경우
			// 현재 dvm의 codes vector 안에 있는지 파악
			for (int i = 0; i < dvm[current_dvm].codes.size(); i++) {
				if (code.equals(dvm[current_dvm].codes.get(i).getCode())) { // 코드 d인 경우
					System.out.println("(Cont) : in checkCodeValid, input code exist : " + code);
					return 1;
				}
			}
		}
		// 두 경우가 아닌 경우
		System.out.println("(Cont) : in checkCodeValid, " + "입력 코드 에러 : " + code);
		return -1;
	}

	// 같은 코드는 생성되지 않도록
	public String makeCode(String productName, DVM[] dvm, int dst, String managerCode) {
		// This repeats until a code is unused both here and on the machines at indices 1 to 9. The
		// code is then stored at dvm[dst], where dst is a 0-based index.
		SecureRandom rand = new SecureRandom();
		String code;
		boolean dup = false;

		do {
			dup = false;
			// The number is zero-padded to 4 digits, so 42 becomes "0042".
			code = String.format("%04d", rand.nextInt(10000));
			// (code는 4자리 : "0000" - "9999")

			// 매니저 코드, 다른 dvm의 코드와 같은지 점검
			if (checkCodeValid(code, managerCode) == -1) {
				for (int i = 1; i < 10; i++) { // i가 1부터 9일 때 dvm끼리 비교
					// The reply overwrites this msg. getCodeDupResp is true when machine i already
					// holds the code.
					Msg msg = new Msg(0, i, 5, code); // msgType 5
					msg.sendMsg(dvm[0]);
					msg.getMsg(dvm[i], msg);
					if (msg.getCodeDupResp()) {
						dup = true;
						break;
					}
				}
			} else {
				dup = true;
			}
		} while (dup); // 중복된 코드가 있는 경우에는 다시 루프로
		
		// Type 7 adds the code at dst and moves one unit of the product from stock to reserved
		// stock there.
		Msg msg = new Msg(0, dst, 7, new Pair<>(code, productName)); // 타 dvm msgType 7 (pair info)
		msg.sendMsg(dvm[dst]);
		updateProductState(dvm);

		return code;
	}

	public void deleteCode(String code) {
		System.out.println("(Cont) : in deleteCode : " + code);
		dvm[current_dvm].deleteCode(code);
		updateProductState(dvm); // product, code 파일에 업데이트
	}

	public void releaseProduct(int selectedProduct) {
		GUI.outlet.setText(dvm[current_dvm].products[selectedProduct - 1].getName() + " 배출");
		try {
			// The calling thread is blocked for 3 seconds before the outlet text is cleared.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		GUI.outlet.setText("");
	}

	public void deactivateDVM() {
		// Remembers which products were on sale so that activateDVM turns back on only those.
		activateList.clear();
		for (int i = 0; i < 20; i++) {
			if (dvm[current_dvm].products[i].getSale()) {
				// sale = true 인 것을 activateList에 넣고
				// sale = false 로 바꾸자
				activateList.add(dvm[current_dvm].products[i]);
				System.out.println("(Cont) : activate List에 들어가야할 리스트 목록 : "
						+ dvm[current_dvm].products[i].getName());
				dvm[current_dvm].products[i].setSale(false);
			}
		}
		updateProductState(getDVM());
	}

	public void activateDVM() {
		// Matches by product id. A remembered product with zero stock stays off sale, and the list
		// is emptied afterwards.
		int list_size = activateList.size();
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < list_size; j++) {
				// activatelist 에 index가 있어야함.
				if (dvm[current_dvm].products[i].getId() == activateList.get(j).getId()) {
					// 현재 제품이 재고가 0 이 아니면 sale = true로 설정
					if (dvm[current_dvm].products[i].getStock() != 0)
					dvm[current_dvm].products[i].setSale(true);
				}
			}
		}
		updateProductState(getDVM());
		activateList.clear();
	}

	/**
	 * Validation reads the current machine's product, but the change applies to the dvm passed in.
	 * For example, with MAX_AMOUNT 10, stock 4 and reserved 3, adding 4 fails because 4 + 3 + 4 =
	 * 11.
	 */
	public int changeStock(DVM dvm, String inputs, int selectedProd, boolean plus) {
		int change;
		if ((change = checkStockInput(inputs, selectedProd, plus)) == -1)
			return -1;
		else { // 올바른 입력값
			System.out.println("(Cont) : changeStock을 시작합니다");
			if (plus) { // 플러스 상태이면
				// This second limit counts stock only, without reserved stock.
				if (dvm.getStock(selectedProd - 1) + change > MAX_AMOUNT)
					return -1;
				// 현재 제품의 재고를 change만큼 플러스해준다.
				dvm.setStock(selectedProd - 1, change);
				// 제품이 false 였다면 true로 바꿔준다.
				if (dvm.products[selectedProd - 1].getSale() == false)
					dvm.setSale(selectedProd - 1, true);

				updateProductState(getDVM());
			} else {
				// 마이너스 상태이면
				if (dvm.getStock(selectedProd - 1) - change < 0)
					{
					// For example, stock 2, reserved 3 and removing 4 passes the check because 5 -
					// 4 = 1, but here the product goes off sale and the stock is left unchanged.
					dvm.setSale(selectedProd-1, false);
					return -1;
					}
				else if (dvm.getStock(selectedProd - 1) - change == 0) {
					
					// 판매 금지로 바꿔야함.
					System.out.println("(Cont) : 재고 제거 후, 남은 수량 0");
					// Reaching exactly zero takes the product off sale. setStock adds a delta, so
					// -change lowers the stock.
					dvm.setSale(selectedProd-1, false);
					
					// 현재 제품의 재고량을 변경
					dvm.setStock(selectedProd - 1, -change);
					System.out.println("(Cont) : 재고 제거 후, 판매 불가능으로 설정 : "+dvm.products[selectedProd-1].getSale());
				}
				// 현재 제품의 재고를 change만큼 마이너스 해준다.
				else
					dvm.setStock(selectedProd - 1, -change);
				
				updateProductState(getDVM());// 파일에 업데이트
			}
		}
		return 1;
	}

	public int checkStockInput(String inputs, int selectedProd, boolean plus) { // true : 플러스 상태
		System.out.println("(Cont) : checkstockInput에서, 입력 값 :" + inputs);
		// 1. 빈 값인 경우
		if (inputs.isEmpty()) {
			System.out.println("(Cont) : 입력 값이 공백입니다");
			return -1;
		}

		// 2. 길이가 긴 경우
		if (inputs.length() > 5)
			return -1;

		// 3. 숫자가 아닌 경우
		int inputs_int;
		try {
			inputs_int = Integer.parseInt(inputs);
		} catch (NumberFormatException e) { // 숫자가 아닌 경우
			return -1;
		}
		if (!inputs.equals(Integer.toString(inputs_int))) { // 정수
			return -1;
		}

		// 4. 특정 개수가 넘은 경우
		// 입력 갯수 + 현재 재고량 <=10
		int currentStock = dvm[current_dvm].products[selectedProd - 1].getStock();
		int reservedStock = dvm[current_dvm].products[selectedProd - 1].getReservedStock();
		System.out.println("(Cont) : checkStockInput() , currentStock : " + currentStock);
		System.out.println("(Cont) : checkStockInput() , reservedStock : " + reservedStock);

		// Both limits count stock plus reserved stock. Plus must stay at or below MAX_AMOUNT and
		// minus must stay at or above 0.
		if (plus) { // 만약 플러스 상태이면
			if (currentStock + reservedStock + inputs_int <= MAX_AMOUNT)
				return inputs_int;
		} else { // 만약 마이너스 상태이면
			if (currentStock + reservedStock - inputs_int >= 0)
				return inputs_int;
		}
		return -1;
	}

	public void setPrice(DVM[] dvm, int price) {
		System.out.println("(Cont) : in setPrice, current_dvm = " + current_dvm);
		System.out.println("(Cont) : in setPrice, selectedProduct = " + selectedProduct);
		// The price is set on the selectedProduct field, not on a parameter, so it must already be
		// set by selectProduct.
		dvm[current_dvm].setPrice(selectedProduct - 1, price);
		updateProductState(dvm);
	}

	/**
	 * The selectedProduct parameter is only logged. Other machines are matched by productName
	 * through message type 8.
	 */
	public int changePrice(String inputs, String productName, int selectedProduct, DVM[] dvm) {
		int price = 0;
		System.out.println("(Cont) : in changePrice, inputs = " + inputs);
		System.out.println("(Cont) : in changePrice, productName = " + productName);
		System.out.println("(Cont) : in changePrice, selectedProduct = " + selectedProduct);
		if ((price = checkPriceInput(inputs)) == -1) {
			return -1;
		} else { // 올바른 입력값
			System.out.println("(Cont) : changePrice을 시작합니다");

			// 자기자신 변경
			setPrice(dvm, price);
			System.out.println("(Cont) : 자기자신 변경완료");
			
			// 타 DVM 변경
			for (int i = 1; i <= 10; i++) {
				if (i == (this.current_dvm + 1)) // 본인 건너뛰기
					continue;

				// msg의 products[i].price 변경

				Msg msg = new Msg(0, i, 8, new Pair<>(productName, price)); // msgType 8(price)
				// Type 8 changes the price of the first product on machine i whose name matches.
				msg.sendMsg(dvm[i - 1]);
			}
		}
		updateProductState(dvm);
		return 1;
	}

	public int checkPriceInput(String inputs) {
		System.out.println("(Cont) : start checkPriceInput");
		// 1. 빈 값인 경우,
		if (inputs.isEmpty()) {
			return -1;
		}

		// 2. 길이가 긴 경우,
		if (inputs.length() > 5)
			return -1;

		int inputs_int;
		try {
			inputs_int = Integer.parseInt(inputs);
		} catch (NumberFormatException e) { // 숫자가 아닌 경우
			return -1;
		}
		
		// The range is inclusive, so 1000 and 5000 pass and 999 fails. "05000" fails the
		// canonical-form check.
		if (inputs.equals(Integer.toString(inputs_int))) { // 정수
			// 1000이상 5000이하인 경우,
			if (inputs_int >= MIN_PRICE && inputs_int <= MAX_PRICE)
				return inputs_int;
		}
		return -1;
	}

	public void setReservedStock(DVM[] dvm, int dvmNum, String code, int resStock) {
		System.out.println("(Cont) : in setReservedStock, 예약 재고량을 변경합니다");
		dvm[dvmNum].setReservedStock(code, resStock);
		updateProductState(getDVM());
	}

	//파일 쓰기 작업이 일어나는 함수
	public void updateProductState(DVM[] dvm) { // state를 변경하는 함수
		// Rewrites all ten product and code files from memory, in the same layout the constructor
		// reads, using MS949 encoding.
		FileOutputStream fops = null;
		OutputStreamWriter fw = null;
		int i = 0;
		int j = 0;

		// 파일 끄터내리기
		try {
			for (i = 0; i < 10; i++) {
				fops = new FileOutputStream(items + Integer.toString(i + 1) + ".txt");
				fw = new OutputStreamWriter(fops, "MS949");
				// 자판기 위치 정보 입력
				fw.write(dvm[i].location + "\n");

				for (j = 0; j < 20; j++) {
					fw.write(dvm[i].products[j].getSale() + " ");
					fw.write(dvm[i].products[j].getStock() + " ");
					fw.write(dvm[i].products[j].getReservedStock() + " ");
					fw.write(dvm[i].products[j].getPrice() + " ");
					fw.write(dvm[i].products[j].getImage() + " ");
					fw.write(dvm[i].products[j].getId() + " ");
					fw.write(dvm[i].products[j].getName() + "\r\n");
				}
				fw.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (fw != null)
					fw.close();
				if (fops != null)
					fops.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// Code 끄터내리기
		try {
			for (i = 0; i < 10; i++) {
				fops = new FileOutputStream(items + Integer.toString(i + 1) + "_Code.txt");
				fw = new OutputStreamWriter(fops, "MS949");
				// A machine with no codes gets an empty code file.
				int num = dvm[i].codes.size();

				for (j = 0; j < num; j++) {
					fw.write(dvm[i].codes.get(j).getCode() + " " + dvm[i].codes.get(j).getProductName() + "\r\n");
				}
				fw.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (fw != null)
					fw.close();
				if (fops != null)
					fops.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		System.out.println("(Cont) : file write end");
		// 가격 변동되었을 시 바뀐 가격으로 시작되야함 .
		for (i = 0; i < 20; i++) {
			// Labels show only the current machine, with red marking products that are not on
			// sale.
			GUI.price_label[i].setText(Integer.toString(dvm[current_dvm].products[i].getPrice()));
			System.out.println("(Cont) : price_label setting");
		}

		// 판매 가능한 상태면 검은색, 불가능한 상태면 빨간색으로 변경.
		for (i = 0; i < 20; i++) {
			if (dvm[current_dvm].products[i].getSale() == false) {
				GUI.name_label[i].setForeground(Color.RED);
				GUI.price_label[i].setForeground(Color.RED);
			} else {
				GUI.name_label[i].setForeground(Color.BLACK);
				GUI.price_label[i].setForeground(Color.BLACK);
			}
		}
		System.out.println("(Cont) : GUI setting end");

	}

	public String getInputs() {
		return inputs;
	}

	public DVM[] getDVM() {
		return dvm;
	}

	public DVM getDVM(int dvmNum) {
		return dvm[dvmNum];
	}

}
