/*
 * Runs the vending-machine Controller and GUI end to end against item files. Before each test, the
 * repository's item folder is copied into the working folder, so every test starts from the same
 * stock, price and code files. A test starts a machine through the GUI and then drives the
 * Controller that the GUI created. Results are checked by reading the saved files back through a
 * fresh Controller. The gui, cont and static GUI labels are shared state, so each test calls start
 * before using them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// 작업 폴더는 target/run (pom.xml): 테스트마다 저장소의 src/items 를 그곳에 새로 복사해서 쓴다.
class DVMSystemTest {
	/**
	 * Set by start and null until then.
	 */
	GUI gui;
	Controller cont;

	@BeforeEach
	void copyItems() throws Exception {
		// The copy source comes from the basedir system property, while the destination is
		// relative to the current working folder.
		Path from = Paths.get(System.getProperty("basedir"), "src/items");
		Path to = Files.createDirectories(Paths.get("src/items"));
		// Files.list keeps a directory stream open, so try-with-resources closes it; collecting to
		// a list first finishes the listing before any copy, and REPLACE_EXISTING overwrites files
		// that an earlier test changed.
		try (Stream<Path> files = Files.list(from)) {
			for (Path f : files.collect(Collectors.toList()))
				Files.copy(f, to.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	// 종료(DVM시작) 버튼처럼 DVM을 시작한다.
	void start(int id) {
		gui = new GUI();
		// The id is set before main_gui runs, so the started machine is the chosen one.
		gui.current_id = id;
		gui.main_gui();
		// Taken from the GUI so the test acts on the same Controller the window uses.
		cont = gui.cont;
	}

	/**
	 * A new Controller reloads from the files, so this reads what was saved rather than memory.
	 * Ids are 1-based and the array is 0-based, so dvmId 3 reads dvm[2]. Returns null when no
	 * product has the name.
	 */
	Product product(int dvmId, String name) { // 저장된 파일에서 다시 읽은 제품
		for (Product p : new Controller(dvmId).dvm[dvmId - 1].products)
			if (p.getName().equals(name))
				return p;
		return null;
	}

	@Test
	void startShowsTheChosenDvmsOwnProducts() { // DVM 10 도 시작되고, 빨간 표시는 자기 것
		start(10);
		for (int i = 0; i < 20; i++) {
			Product p = cont.dvm[9].products[i];
			// Slot i shows its number i+1 before the name, so slot 0 reads "1." followed by the
			// name.
			assertEquals((i + 1) + "." + p.getName(), GUI.name_label[i].getText());
			assertEquals(Integer.toString(p.getPrice()), GUI.price_label[i].getText());
			assertEquals(!p.getSale(), Color.RED.equals(GUI.name_label[i].getForeground()));
		}
	}

	@Test
	void buyHere() throws Exception {
		start(1);
		assertEquals(1, cont.selectMenu("1", 1));
		Pair<Integer, Integer> result = cont.selectProduct("2", cont.dvm, 1);
		assertEquals(2, result.getA());
		assertEquals(1, result.getB()); // 바로 결제
		// The release runs on its own thread and the label is read after 300 ms, before the join.
		Thread outlet = new Thread(() -> cont.releaseProduct(cont.selectedProduct));
		outlet.start();
		Thread.sleep(300);
		assertEquals("Sprite 배출", GUI.outlet.getText());
		outlet.join();
		// Selling one leaves Sprite at 2 in the saved file, so it started at 3.
		assertEquals(1, cont.changeStock(cont.dvm[0], "1", cont.selectedProduct, false));
		assertEquals(2, product(1, "Sprite").getStock());

		// 재고가 0 이 되면 판매 중지 (Milkis 재고 2)
		cont.changeStock(cont.dvm[0], "1", 6, false);
		cont.changeStock(cont.dvm[0], "1", 6, false);
		assertFalse(product(1, "Milkis").getSale());
		// Product 6 sits at index 5, so its label is name_label[5].
		assertEquals(Color.RED, GUI.name_label[5].getForeground());
		assertEquals(2, cont.selectProduct("6", cont.dvm, 1).getB()); // 이제 선결제로
	}

	String prepayPowerade() { // DVM 1 에서 8번(Powerade)을 DVM 3 에 선결제
		start(1);
		Pair<Integer, Integer> result = cont.selectProduct("8", cont.dvm, 1);
		assertEquals(2, result.getB());
		// Ids of the other DVMs listed for Powerade, in order.
		assertEquals("2 3 4", cont.getssList().stream().map(d -> Integer.toString(d.id)).collect(Collectors.joining(" ")));
		assertEquals(-1, cont.selectLocation("5", cont.dvm)); // 목록에 없는 DVM
		assertEquals(-1, cont.selectLocation("a", cont.dvm)); // 숫자가 아닌 입력
		int dvmNum = cont.selectLocation("3", cont.dvm);
		// selectLocation returns the array index, so DVM id 3 gives 2.
		assertEquals(2, dvmNum);
		return cont.makeCode(cont.productName, cont.dvm, dvmNum, cont.managerCode);
	}

	@Test
	void prepayAtAnotherDvm() throws Exception {
		String code = prepayPowerade();
		assertTrue(code.matches("\\d{4}"));
		Product p = product(3, "Powerade");
		// Stock stays 3 while the reservation is counted separately as 1.
		assertEquals(3, p.getStock());
		assertEquals(1, p.getReservedStock());
		assertEquals(code + " Powerade", Files.readAllLines(Paths.get("src/items/3_Code.txt")).get(0));
		// 코드를 보여주는 동안 이벤트 스레드를 멈추지 않고, 3초 뒤 메뉴로
		long t = System.currentTimeMillis();
		gui.ShowCode(code);
		// ShowCode must return within a second, and the switch back to the menu is checked after
		// 3.5 seconds.
		assertTrue(System.currentTimeMillis() - t < 1000);
		assertEquals(code, gui.stat_screen2.getText());
		Thread.sleep(3500);
		assertEquals("1. 상품 결제   2. 인증 코드", gui.stat_screen.getText());
	}

	@Test
	void prepayWithNoDvmLeft() {
		start(1);
		for (int i = 1; i <= 3; i++) // Powerade 를 파는 DVM 2, 3, 4 의 재고를 0 으로
			for (Product p : cont.dvm[i].products)
				if (p.getName().equals("Powerade"))
					p.setStock(0);
		// Even with no other DVM holding Powerade, the result is still 2, and the location list is
		// empty.
		assertEquals(2, cont.selectProduct("8", cont.dvm, 1).getB());
		assertTrue(cont.getssList().isEmpty());
	}

	@Test
	void redeemCode() {
		String code = prepayPowerade();
		start(3);
		assertEquals(1, cont.inputCode(code, cont.managerCode));
		gui.current_id = 1; // 시작한 뒤 개발자 창에서 DVM변경: 이 자판기는 그대로 DVM 3
		gui.ShowCodeInput();
		gui.inputs = code;
		gui.numpad[11].doClick(); // ⏎: 배출, 예약 재고 -1, 코드 삭제
		assertEquals(0, product(3, "Powerade").getReservedStock());
		assertTrue(new Controller(3).dvm[2].codes.isEmpty());
		// After the code is deleted, the same code is rejected with -1.
		assertEquals(-1, cont.inputCode(code, cont.managerCode));
	}

	@Test
	void managerModeOnAndOff() {
		start(1);
		cont.changeStock(cont.dvm[0], "2", 6, false); // Milkis 품절
		// The code "0000" returns 2, which leads into the manager actions below.
		assertEquals(2, cont.inputCode("0000", cont.managerCode));
		cont.deactivateDVM();
		for (Product p : new Controller(1).dvm[0].products)
			assertFalse(p.getSale());
		cont.activateDVM(); // 관리자 메뉴에서 C
		for (int i = 0; i < 20; i++)
			assertEquals(i < 7 && i != 5, cont.dvm[0].products[i].getSale());
	}

	@Test
	void addStock() {
		start(1);
		cont.changeStock(cont.dvm[0], "5", 1, false); // Coke 품절
		cont.deactivateDVM();
		assertEquals(1, cont.selectMenu("1", 2));
		assertEquals(1, cont.selectProduct("1", cont.dvm, 6).getA());
		// In the manager range only 1 to 7 are valid, so product 8 gives -1.
		assertEquals(-1, cont.selectProduct("8", cont.dvm, 6).getA());
		assertEquals(1, cont.changeStock(cont.dvm[0], "10", 1, true));
		// Coke now holds 10, so adding even 1 more passes the limit.
		assertEquals(-1, cont.changeStock(cont.dvm[0], "1", 1, true));
		cont.activateDVM();
		assertEquals(10, product(1, "Coke").getStock());
		assertTrue(product(1, "Coke").getSale());
	}

	@Test
	void removeStock() {
		start(1);
		cont.deactivateDVM();
		// Milkis holds 2, so removing 3 fails and removing 2 leaves 0.
		assertEquals(-1, cont.changeStock(cont.dvm[0], "3", 6, false));
		assertEquals(1, cont.changeStock(cont.dvm[0], "2", 6, false));
		cont.activateDVM();
		assertEquals(0, product(1, "Milkis").getStock());
		assertFalse(product(1, "Milkis").getSale());
	}

	@Test
	void changePrice() {
		start(1);
		cont.deactivateDVM();
		assertEquals(3, cont.selectMenu("3", 2));
		cont.selectProduct("1", cont.dvm, 6);
		// 999 is below 1000 and is rejected. The accepted price is then saved for Coke in all ten
		// DVMs and shown on label 0.
		assertEquals(-1, cont.changePrice("999", "Coke", 1, cont.dvm));
		assertEquals(1, cont.changePrice("2000", "Coke", 1, cont.dvm));
		for (int id = 1; id <= 10; id++)
			assertEquals(2000, product(id, "Coke").getPrice());
		assertEquals("2000", GUI.price_label[0].getText());
	}

	@Test
	void inputChecks() {
		start(1);
		// 메뉴: 회원 1~2, 관리자 1~3
		assertEquals(-1, cont.checkMenuInput("", 1));
		// Strings with leading zeros are rejected even when their value is in range.
		assertEquals(-1, cont.checkMenuInput("000001", 1));
		assertEquals(-1, cont.checkMenuInput("3", 1));
		assertEquals(3, cont.checkMenuInput("3", 2));
		assertEquals(-1, cont.checkMenuInput("01", 1));
		assertEquals(-1, cont.checkMenuInput("a", 1));
		// 제품 번호: 빈 입력은 예외 없이 -1, 1~20 (관리자 1~7)
		assertEquals(-1, cont.selectProduct("", cont.dvm, 1).getA());
		assertEquals(-1, cont.selectProduct("", cont.dvm, 6).getA());
		assertEquals(-1, cont.selectProduct("a", cont.dvm, 1).getA());
		assertEquals(-1, cont.checkProductIdInput("0", 1));
		assertEquals(-1, cont.checkProductIdInput("21", 1));
		assertEquals(20, cont.checkProductIdInput("20", 1));
		assertEquals(7, cont.checkProductIdInput("7", 6));
		// 장소: 목록이 없으면 -1
		assertEquals(-1, cont.checkLocationInput("2"));
		// 재고: 재고 + 예약재고 <= 10 (Coke 재고 5)
		cont.dvm[0].products[0].setReservedStock(2);
		// Stock 5 plus reservation 2 is 7, so adding 3 reaches exactly 10, while adding 4 would
		// make 11.
		assertEquals(3, cont.checkStockInput("3", 1, true));
		assertEquals(-1, cont.checkStockInput("4", 1, true));
		assertEquals(-1, cont.checkStockInput("", 1, true));
		assertEquals(-1, cont.checkStockInput("a", 1, true));
		// Removing 8 from a stock of 5 is refused.
		assertEquals(-1, cont.checkStockInput("8", 1, false));
		// 가격: 1000~5000
		assertEquals(1000, cont.checkPriceInput("1000"));
		assertEquals(5000, cont.checkPriceInput("5000"));
		assertEquals(-1, cont.checkPriceInput("5001"));
		assertEquals(-1, cont.checkPriceInput(""));
		assertEquals(-1, cont.checkPriceInput("a"));
		// An out-of-range long input gives -1 rather than throwing.
		assertEquals(-1, cont.checkPriceInput("100000"));
	}

	@Test
	void duplicateCodeMessage() {
		start(1);
		// DVM 2 holds code 1234, so the reply flags 1234 and 0000 as duplicates but not 5678.
		cont.dvm[1].codes.add(new Code("1234", "Fanta"));
		for (String code : new String[] { "1234", "0000", "5678" }) {
			Msg msg = new Msg(0, 2, 5, code);
			msg.getMsg(cont.dvm[1], msg);
			assertEquals(6, msg.getMsgType());
			assertEquals(!code.equals("5678"), msg.getCodeDupResp());
		}
	}
}
