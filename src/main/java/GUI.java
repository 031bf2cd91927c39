/*
 * Builds two Swing windows for a product-selling machine simulation. The first is a developer
 * window that picks which machine id to run and can list that machine's item files. The second is
 * a customer window with 20 product tiles, a numeric keypad, a card button and an outlet label.
 * Once main_gui creates the Controller, the screen acts as a state machine: most Show* methods
 * reset the shared inputs string and labels, strip every listener from the enter and cancel keys,
 * and attach a fresh handler for that screen. Enter handlers pass inputs to Controller methods,
 * whose return codes choose the next Show* call. Card clicks go through one shared MouseClicked
 * instance that the Show* methods enable or disable.
 */
import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.Timer;

public class GUI {
	/**
	 * Digits typed since the current screen was shown; each screen reset sets it back to "", and
	 * enter handlers hand it to the Controller unparsed.
	 */
	public String inputs = "";
	
	/**
	 * stat_screen shows the prompt for the current screen, and input_screen echoes inputs as
	 * digits are pressed.
	 */
	public Label stat_screen = new Label();
	public Label stat_screen2 = new Label(); // 처리 결과 상태 표시
	public Label input_screen = new Label();
	/**
	 * Occupies the same rectangle as stat_screen2, so the Show* methods make exactly one of the
	 * two visible.
	 */
	public JList list_screen2 = new JList();
	/**
	 * Displays the name of a product released by code for about three seconds, then is cleared.
	 */
	static Label outlet = new Label();
	
	/**
	 * Filled by main_gui and indexed 0..19 by product position in the current machine.
	 */
	static JLabel[] name_label;
	static JLabel[] price_label;
	
	/**
	 * Index layout: 0..8 are digits 1..9, 9 is cancel ("C"), 10 is digit 0, 11 is enter.
	 */
	public JButton[] numpad = new JButton[12];
	public JButton card_input = new JButton("CARD");
	
	/**
	 * The single card-click listener, created disabled; ShowCardInput enables it and attaches it
	 * to card_input.
	 */
	MouseClicked mc = new MouseClicked(true);
	
	Controller cont; // main_gui()에서 current_id로 생성됨
	
	/**
	 * 1-based machine id chosen in the developer window; payment code converts it to a 0-based
	 * index by subtracting one.
	 */
	int current_id = 1; // 현재 작동시킬 dvm id
	/**
	 * Product number from the first value of the selectProduct pair; -1 means the input was
	 * rejected.
	 */
	int productNum = 0; // 선택한 상품 종류 1~20번째중 선택된 번호 저장
	/**
	 * Cached list of machines offering the product, so the location screen can be redrawn after a
	 * bad input or a cancel on the card screen.
	 */
	Vector<DVM> ssList;
	
	/**
	 * Only the developer window opens here; the customer window appears when its exit button calls
	 * main_gui.
	 */
	public GUI() {
		developer_gui();
	}
	
	public void main_gui() { // main
		// Built here rather than in the constructor so that the id picked in the developer window
		// is the one used.
		cont = new Controller(current_id); // 처음에 DVM id 입력받고 그 dvm으로 작동
		System.out.println("시작합니다.");
		
		
		JFrame frm = new JFrame("DVM SYSTEM");
		
		// A null layout means every component below must be placed with explicit setBounds calls.
		frm.setSize(700,1100);
		frm.setLocationRelativeTo(null);
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frm.getContentPane().setLayout(null);
		
		Image[] img = new Image[20];
		// The image for each of the 20 products comes from whatever getImage returns for the
		// current machine's product at that slot.
		for(int i=0;i<20;i++) {
			img[i] = new ImageIcon(cont.dvm[cont.current_dvm].products[i].getImage()).getImage();
		}

		JLabel[] img_label = new JLabel[20];
		name_label = new JLabel[20];
		price_label = new JLabel[20];
		for(int i=0; i<20; i++) {
			img_label[i] = new JLabel(new ImageIcon(img[i].getScaledInstance(80, 80, Image.SCALE_FAST)));
			name_label[i] = new JLabel((i+1) + "." + cont.dvm[cont.current_dvm].products[i].getName());
			price_label[i] = new JLabel(Integer.toString(cont.dvm[cont.current_dvm].products[i].getPrice()));
			// Products whose sale flag is false keep their tile but show name and price in red.
			if(cont.dvm[cont.current_dvm].products[i].getSale()==false) {
				System.out.println("(GUI) : main_gui() :" + i  + "번째 상품은 빨강색으로 처리됩니다");
				name_label[i].setForeground(Color.RED);
				price_label[i].setForeground(Color.RED);
			}
		}
		
		// The first 18 products fill a 6-row by 3-column grid; e.g. index 7 gives i=2, j=1, so its
		// image sits at x=15+95=110, y=50+280=330.
		for(int i=0; i<6;i++) {
			for(int j=0;j<3;j++) {
				img_label[(i*3)+j].setBounds(15+(j*95), 50+(i*140), 80, 80);
				name_label[(i*3)+j].setBounds(15+(j*95),100+(i*140),110,80);
				price_label[(i*3)+j].setBounds(15+(j*95),120+(i*140),80,80);
				frm.getContentPane().add(img_label[(i*3)+j]);
				frm.getContentPane().add(name_label[(i*3)+j]);
				frm.getContentPane().add(price_label[(i*3)+j]);
			}
		}
		
		// Products 18 and 19 form a partial seventh row, placed separately at y=890.
		img_label[18].setBounds(15,890,80,80);
		img_label[19].setBounds(110,890,80,80);
		frm.getContentPane().add(img_label[18]);
		frm.getContentPane().add(img_label[19]);
		
		name_label[18].setBounds(15,940,80,80);
		name_label[19].setBounds(110,940,80,80);
		frm.getContentPane().add(name_label[18]);
		frm.getContentPane().add(name_label[19]);
		
		price_label[18].setBounds(15,960,80,80);
		price_label[19].setBounds(110,960,80,80);
		frm.getContentPane().add(price_label[18]);
		frm.getContentPane().add(price_label[19]);
		
		// All 12 buttons get labels "1".."12" first; indices 9..11 are then replaced, so only
		// indices 0..8 keep digit labels 1..9.
		for(int i=0;i<12;i++) {
			numpad[i] = new JButton(Integer.toString(i+1));
		}
		numpad[9] = new JButton("C");
		numpad[10] = new JButton("0");
		numpad[11] = new JButton("⏎");
		
		// stat_screen2 and list_screen2 get identical bounds; visibility decides which one shows.
		stat_screen.setBounds(320, 150, 300, 100);
		stat_screen2.setBounds(320, 250, 300, 80);
		input_screen.setBounds(320, 330, 300, 50);
		list_screen2.setBounds(320, 250, 300, 80);
		
		stat_screen.setAlignment(Label.CENTER);
		stat_screen2.setAlignment(Label.CENTER);
		list_screen2.setAlignmentX(1.0F);
		list_screen2.setAlignmentY(1.0F);
		input_screen.setAlignment(Label.CENTER);
		stat_screen.setBackground(Color.white);
		stat_screen2.setBackground(Color.white);
		list_screen2.setSelectionBackground(Color.white);
		input_screen.setBackground(Color.white);
		
		// 숫자패드 배치
		for(int i=0;i<4;i++) {
			for(int j=0;j<3;j++) {
				// Keypad grid with a 55-pixel step; e.g. enter (index 11, i=3, j=2) lands at
				// x=510, y=565.
				numpad[(i*3)+j].setBounds(400+(j*55),400+(i*55),50,50);
			}
		}
		
		for(int i=0;i<12;i++) {
			// Cancel and enter receive no digit listener, because each screen attaches its own
			// handler to them.
			if(i==9 || i==11);
			else {
				numpad[i].addActionListener(new Button());
			}
			frm.getContentPane().add(numpad[i]);
		}
		
		// 카드버튼 만든다.
		card_input.setBounds(400, 630, 160, 50);
		// No listener is attached here; ShowCardInput adds mc only when a card is expected.
		card_input.setBackground(Color.white);
		card_input.setOpaque(true);
		frm.getContentPane().add(card_input);
		
		// 배출구 만든다.
		outlet.setBounds(450,900,100,100);
		// The outlet is a gray label whose text is set when a product is released by code.
		outlet.setBackground(Color.GRAY);
		
		frm.getContentPane().add(stat_screen);
		frm.getContentPane().add(stat_screen2);
		frm.getContentPane().add(input_screen);
		frm.getContentPane().add(list_screen2); // location리스트
		frm.getContentPane().add(outlet);
		
		frm.setVisible(true);
		
		// The customer window starts on the main menu, which binds enter and cancel for menu
		// choice.
		ShowMenu(1); // 메뉴 화면 출력
		
	}
	
	/**
	 * Opens a small window that can change current_id, dump the current machine's files, or launch
	 * the customer window.
	 */
	public void developer_gui() { // 개발자 옵션 총괄
		System.out.println("개발자 옵션 시작합니다.");
		JFrame frm = new JFrame("DEVELPOER SYSTEM");
		frm.setSize(450,300);
		frm.setLocationRelativeTo(null);
		frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frm.getContentPane().setLayout(null);
		
		Label current = new Label(); // 현재 DVM ID 말해주는 label
		JButton optionDVM = new JButton(); // dvm번호 변경하는 버튼 to call ShowSelectDVM() : int
		JButton infoDVM = new JButton(); // dvm의 products정보를 text file로 출력하는 버튼
		JButton exit = new JButton(); // 개발자옵션 종료, 유저모드 시작하는 버튼
		
		// The label is refreshed after each DVM change, so it reflects the id that main_gui will
		// use.
		current.setText("현재 DVM ID : " + current_id);
		optionDVM.setText("DVM변경");
		infoDVM.setText("DVM정보");
		exit.setText("종료(DVM시작)");
		
		current.setBounds(180, 50, 100, 50);
		optionDVM.setBounds(40, 150, 100, 50);
		infoDVM.setBounds(160, 150, 100, 50);
		exit.setBounds(280, 150, 120, 50);
		
		frm.getContentPane().add(current);
		frm.getContentPane().add(optionDVM);
		frm.getContentPane().add(infoDVM);
		frm.getContentPane().add(exit);
		
		frm.setVisible(true);
		
		optionDVM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A result of -1 means cancelled or invalid, and the previous id stays in place.
				int result = ShowSelectDVM();
				if(result==-1);
				else
					current_id = result;
				current.setText("현재 DVM ID : " + current_id);
			}
		});
		
		infoDVM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File dvm = null;
				File code = null;
				FileReader fr = null;
				BufferedReader br = null;
				
				try {
					// Paths are relative to the process working directory, e.g. id 3 reads
					// src/items/3.txt and src/items/3_Code.txt.
					dvm = new File("src/items/"+ current_id +".txt");
					code = new File("src/items/"+ current_id + "_Code" + ".txt");
					fr = new FileReader(dvm);
					br = new BufferedReader(fr);
					
					Vector<String> lines = new Vector<String>();
					Vector<String> lines2 = new Vector<String>();
					String line;
					
					// Each line is echoed to the console and collected for display.
					while((line = br.readLine())!=null) {
						System.out.println(line);
						lines.add(line);
					} fr = new FileReader(code);
					br = new BufferedReader(fr);
					
					while((line = br.readLine())!=null) {
						System.out.println(line);
						lines2.add(line);
					}
					
					// Both dialogs are modal, so the code-file list appears only after the first
					// dialog is closed.
					JOptionPane.showMessageDialog(null, new JScrollPane(new JList(lines)));
					JOptionPane.showMessageDialog(null, new JScrollPane(new JList(lines2)));
					
				} catch(Exception ex) {
					// Any failure, such as a missing file, is printed; no dialog is shown then.
					ex.printStackTrace();
				}finally {
					// Closes the readers currently held in fr and br, skipping the close when the
					// first FileReader was never created.
					try {
						if(null != fr) {
							fr.close();
							br.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Builds the customer window with a new Controller; the developer window is not
				// closed.
				main_gui();
			}
		});
	}
	
	/**
	 * Shows the main menu (from 1) or the manager menu (from 6) and binds enter and cancel to a
	 * Special_Button_menu for that menu.
	 */
	public void ShowMenu(int from){ // 메뉴 선택 함수
		System.out.println("(GUI) : in ShoeMenu(int from)");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		list_screen2.setVisible(false);
		stat_screen2.setVisible(true);
		// Card clicks are ignored on menu screens.
		mc.setDisabled(true);
		
		/* 버튼에 등록된 이벤트들을 초기화하기 위함. */
		ActionListener[] lis = numpad[11].getActionListeners();
		
		System.out.println("lis : " + lis.length);
		// Removing every listener first ensures that only the handler for the new screen reacts to
		// enter.
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}
		System.out.println("lis2 : " + lis.length);
		
		
		// Values other than 1 or 6 leave enter and cancel with no listener at all.
		if(from==1) {
			stat_screen.setText("1. 상품 결제   2. 인증 코드");
			System.out.println("bug2");
			numpad[11].addActionListener(new Special_Button_menu(1,1));
			numpad[9].addActionListener(new Special_Button_menu(1,1));
			System.out.println("lis3 : " + lis.length);
		}else if(from==6) {
			System.out.println("bug3");
			stat_screen.setText("1. 재고 추가   2. 재고 제거   3. 가격 변경");
			numpad[11].addActionListener(new Special_Button_menu(1,6));
			numpad[9].addActionListener(new Special_Button_menu(1,6));
			System.out.println("in Manager Menu : enter&cancel adapted " + 6);
		}
		
	}
	
	/**
	 * Product prompt for the customer path; from 6 binds the stock-removal handler directly.
	 */
	public void ShowSelectProduct(int from) { // 배치된 products로 보이기. 이때 keyenter이벤트 커멘드는 selectedproduct()로 설정
		stat_screen.setText("상품 번호를 입력하십시오");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		list_screen2.setVisible(false);
		stat_screen2.setVisible(true);
		mc.setDisabled(true);
		/*버튼에 등록된 이벤트들 초기화*/
		ActionListener[] lis = numpad[11].getActionListeners();
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}
		
		
		// The second argument of the handler is 2 in both branches; for from 1 it is not read.
		if(from ==1) {
			numpad[11].addActionListener(new Special_Button_selectedProduct(1,2));
			numpad[9].addActionListener(new Special_Button_selectedProduct(1,2));
		}
		else if(from == 6) {
			numpad[11].addActionListener(new Special_Button_selectedProduct(6,2)); 
			numpad[9].addActionListener(new Special_Button_selectedProduct(6,2));
			System.out.println("manager selectProductId , enter&cancel adapted " + 6);
		}
		
	}
	
	/**
	 * Product prompt for the manager path, where to picks the action after a valid product: 1 adds
	 * stock, 2 removes stock, 3 changes price.
	 */
	public void ShowSelectProduct(int from,int to) { // 배치된 products로 보이기. 이때 keyenter이벤트 커멘드는 selectedproduct()로 설정
		stat_screen.setText("상품 번호를 입력하십시오");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		stat_screen2.setVisible(true);
		list_screen2.setVisible(false);
		mc.setDisabled(true);
		/*버튼에 등록된 이벤트들 초기화*/
		ActionListener[] lis = numpad[11].getActionListeners();
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}
		
		// A to value outside 1..3 leaves enter and cancel unbound.
		switch(to) {
			case 1:
				numpad[11].addActionListener(new Special_Button_selectedProduct(6,1));
				numpad[9].addActionListener(new Special_Button_selectedProduct(6,1));
				break;
			case 2:
				numpad[11].addActionListener(new Special_Button_selectedProduct(6,2)); 
				numpad[9].addActionListener(new Special_Button_selectedProduct(6,2));
				break;
			case 3:
				numpad[11].addActionListener(new Special_Button_selectedProduct(6,3));
				numpad[9].addActionListener(new Special_Button_selectedProduct(6,3));
				break;
		}
		
	}
	
	/**
	 * Swaps the status label for the list and fills it from exists; the list is built anew on each
	 * call.
	 */
	public void ShowLocation(Vector<DVM> exists ) { // exists로 있는 dvm과 위치를 받아서 화면에 text표시
		stat_screen.setText("선결제할 DVM을 선택하십시오");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		stat_screen2.setVisible(false);
		list_screen2.setVisible(true);
		mc.setDisabled(true);
		Vector<String> loc = new Vector<String>(); // 보여줄 location string만 담음
		// Each entry reads as id, a period and the location, e.g. a machine with id 4 shows as "4.
		// " followed by its location.
		for(int i=0; i<exists.size(); i++) {
			loc.add(exists.get(i).id+". " + exists.get(i).location);
			System.out.println("출력되야할 위치들 : " + exists.get(i).id+ ". " + exists.get(i).location);
		}
		list_screen2.setListData(loc);
		
		/*버튼에 등록된 이벤트들 초기화*/
		ActionListener[] lis = numpad[11].getActionListeners();
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}

		numpad[11].addActionListener(new Special_Button_location());
		numpad[9].addActionListener(new Special_Button_location());
	}
	
	/**
	 * isPayment 1 means paying on this machine, and 2 means prepaying for the machine at index
	 * dvmNum; any other value binds no cancel handler.
	 */
	public void ShowCardInput(int isPayment, int dvmNum) {
		stat_screen.setText("카드를 삽입하십시오");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		stat_screen2.setVisible(true);
		list_screen2.setVisible(false);
		// This is the only screen that enables card clicks.
		mc.setDisabled(false);
		
		// numpad11 removeActionLis
		/*버튼에 등록된 이벤트들 초기화*/
		ActionListener[] lis = numpad[11].getActionListeners();
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}
		
		// Payment mode and target are stored on mc before it is attached, because mouseClicked
		// reads them.
		mc.setPayment(isPayment);
		mc.setDvm(dvmNum);
		// mc detaches itself after a click it handles, so it is attached again each time this
		// screen is shown.
		card_input.addMouseListener(mc);
		// numpad9 addActionLis
		if(isPayment == 1) {
			numpad[9].addActionListener(new Special_Button_card(true));
		}else if(isPayment == 2) {
			numpad[9].addActionListener(new Special_Button_card(false));
		}
		System.out.println("in show Card Input()3");
	}
	
	/**
	 * Prompts for a code; enter passes inputs to cont.inputCode, which can distinguish stored
	 * codes from the manager code.
	 */
	public void ShowCodeInput() {
		stat_screen.setText("인증코드를 입력하십시오");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		stat_screen2.setVisible(true);
		list_screen2.setVisible(false);
		mc.setDisabled(true);
		
		/*버튼에 등록된 이벤트들 초기화*/
		ActionListener[] lis = numpad[11].getActionListeners();
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}

		numpad[11].addActionListener(new Special_Button_inputcode());
		numpad[9].addActionListener(new Special_Button_inputcode());
	}
	
	/**
	 * Asks for an id in a dialog and returns it if valid, or -1 on cancel, empty text, more than 5
	 * characters, non-numeric text, a non-canonical number or an id outside 1..10.
	 */
	public int ShowSelectDVM() { // 현재 작동시킬 dvm id 입력받기
		
		String current_dvm = JOptionPane.showInputDialog(null, "DVM 선택하십시오 (1~10번 정확하게 입력)", "시작할 DVM 선택",JOptionPane.OK_OPTION);
		if(current_dvm == null) return -1; // 입력 취소
		// Spaces are stripped first, so " 3 " is accepted as 3.
		current_dvm = current_dvm.replace(" ","");
		if(current_dvm.isEmpty() || current_dvm.length()>5) return -1;
		else {
			try {
				int id = Integer.parseInt(current_dvm);
				// Rejects text that parses to a different canonical form, e.g. "007" parses to 7
				// but "7" differs from "007", so -1 is returned.
				if(!current_dvm.equals(Integer.toString(id))) return -1;
				else {
					if(id<1 || id>10) return -1;
					else return id;
				}
			}catch(Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	}
	
	/**
	 * Shows the generated code in stat_screen2, then returns to the main menu after a delay.
	 */
	public void ShowCode(String madeCode) {
		stat_screen.setText("발급된 코드입니다");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		stat_screen2.setVisible(true);
		list_screen2.setVisible(false);
		mc.setDisabled(true);
		stat_screen2.setText(madeCode);
		
		// 3초 동안 코드를 보여준 뒤 메뉴로 (이벤트 스레드는 멈추지 않는다)
		Timer timer = new Timer(3000, e -> ShowMenu(1));
		// A Swing Timer fires on the event thread once after 3000 ms, because repeats are turned
		// off, and the screen stays responsive while it waits.
		timer.setRepeats(false);
		timer.start();
		
	}
	
	/**
	 * Changes only the status text; key bindings and card state are left as they were.
	 */
	public void ReleaseProduct() {
		stat_screen.setText("상품이 배출되었습니다");
		input_screen.setText("");
	}
	
	/**
	 * Prompts for a stock amount for product selectedProd; isPlus picks both the prompt text and
	 * the direction passed to the handler.
	 */
	public void ShowStockChange(boolean isPlus, int selectedProd) { // 재고량 변경하기.
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		stat_screen2.setVisible(true);
		list_screen2.setVisible(false);
		mc.setDisabled(true);
		/*버튼에 등록된 이벤트들 초기화*/
		ActionListener[] lis = numpad[11].getActionListeners();
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}
		
		if(isPlus==true) { // isPlus==true 재고 증가
			stat_screen.setText("추가할 재고량을 입력하십시오");
			numpad[11].addActionListener(new Special_Button_stockChange(selectedProd, true));
			numpad[9].addActionListener(new Special_Button_stockChange(selectedProd, true));
		}else {
			stat_screen.setText("제거할 재고량을 입력하십시오");
			numpad[11].addActionListener(new Special_Button_stockChange(selectedProd, false));
			numpad[9].addActionListener(new Special_Button_stockChange(selectedProd, false));
		}
	}
	
	/**
	 * Prompts for a new price; the product is taken later from cont.selectedProduct, not passed
	 * in.
	 */
	public void ShowPriceChange() { // 가격 변경하기
		stat_screen.setText("변경할 가격을 입력합시오");
		stat_screen2.setText("");
		input_screen.setText("");
		inputs = "";
		stat_screen2.setVisible(true);
		list_screen2.setVisible(false);
		mc.setDisabled(true);
		inputs = "";

		/*버튼에 등록된 이벤트들 초기화*/
		ActionListener[] lis = numpad[11].getActionListeners();
		for(ActionListener l : lis) {
			numpad[11].removeActionListener(l);
		}
		ActionListener[] lis2 = numpad[9].getActionListeners();
		for(ActionListener l : lis2) {
			numpad[9].removeActionListener(l);
		}
		
		numpad[11].addActionListener(new Special_Button_priceChange());
		numpad[9].addActionListener(new Special_Button_priceChange());
	}

	
	/* Special Button Definitions : */
	private class Special_Button_menu implements ActionListener { // 취소버튼 and 입력버튼
		int where;
		/**
		 * from is 1 for the main menu and 6 for the manager menu; it selects both the selectMenu
		 * mode and where cancel leads.
		 */
		int from;
		
		Special_Button_menu(int where, int from){
			this.where = where;
			this.from = from;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("(GUI) : in SB_menu() where : " + where);
			if(e.getSource() == numpad[11]) {
				if(from==1) { // from이 1이면 메인메뉴에서 온거고, 6이면 manager에서 온거.
					// Mode 1 returns 1 for payment, 2 for code entry, or -1 for a bad input; any
					// other value leaves the screen unchanged.
					int menuNum = cont.selectMenu(inputs, 1);
					
					switch(menuNum) {
					case 1: // (Main)상품결제
						ShowSelectProduct(1);
						break;
					case 2: // (Main)인증코드
						ShowCodeInput();
						break;
					case -1: //잘못된 키입력
						JOptionPane.showMessageDialog(null, "잘못된 입력","메뉴 선택 오류",JOptionPane.WARNING_MESSAGE);
						ShowMenu(1);
						break;
					}
				}else if(from==6) { // Manager
					
					System.out.println("(GUI) : from in menu (must be 6) : " + from);
					// Mode 2 maps manager choices 1, 2 and 3 to stock add, stock remove and price
					// change.
					int menuNum = cont.selectMenu(inputs, 2);
					
					switch(menuNum) {
					case 1: // 재고 추가
						ShowSelectProduct(6,1);
						break;
					case 2: // 재고 제거
						ShowSelectProduct(6,2);
						break;
					case 3: // 가격 변경
						ShowSelectProduct(6,3);
						break;
					case -1: //잘못된 키입력
						JOptionPane.showMessageDialog(null, "잘못된 입력","메뉴 선택 오류", JOptionPane.WARNING_MESSAGE);
						ShowMenu(6);
						break;
					}
				}
			} else if(e.getSource() ==  numpad[9]) {
				if(from==1) {
					ShowMenu(1);
				}else if(from==6) {
					/* manager menu에서 cancel을 하면
					 * 인증코드 Input으로 다시 돌아가게 하자. */
					System.out.println("in managemenu, cancel called");
					// Leaving the manager menu reactivates the machine before returning to code
					// input.
					cont.activateDVM();
					ShowCodeInput();
				}
			}
		}
		
	}
	
	/**
	 * Enter handler for product selection; from picks the customer or manager flow, and to picks
	 * the manager action.
	 */
	private class Special_Button_selectedProduct implements ActionListener {
		int from; // 메뉴로 가야할 buttoncommand이면 1, manager상품 관리로 가야할 buttoncommand이면 6
		/**
		 * Used only in the manager flow: 1 adds stock, 2 removes stock, 3 changes price.
		 */
		int to;
		
		/**
		 * This constructor leaves to at 0.
		 */
		Special_Button_selectedProduct(int from){
			this.from = from;
		}
		Special_Button_selectedProduct(int from, int to) {
			this.from = from;
			this.to = to;
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == numpad[11]) {
				if(from==1) {
					// The pair holds the product number (first value, -1 if rejected) and an
					// option (second value): 1 means buy here, 2 means prepay at another machine.
					Pair<Integer, Integer> result = cont.selectProduct(inputs, cont.dvm, from);
					productNum = result.getA();
					int option = result.getB();
					System.out.println(productNum + "-" + option);
					switch(productNum) {
					case -1:
						System.out.println("inputs:" + inputs + ", inputs 결과 : " + productNum);
						JOptionPane.showMessageDialog(null, "잘못된 입력", "상품 선택 오류",JOptionPane.WARNING_MESSAGE);
						ShowSelectProduct(1);
						break;
					default:
						System.out.println("menu option : " + option);
							System.out.println("cont.current_dvm : " + cont.current_dvm);
							// cont.selectedProduct is 1-based, hence the -1 when indexing
							// products, e.g. product 5 reads products[4].
							stat_screen2.setText(cont.dvm[cont.current_dvm].products[cont.selectedProduct-1].getId() + ". " + cont.dvm[cont.current_dvm].products[cont.selectedProduct-1].getName() + " " + cont.dvm[cont.current_dvm].products[cont.selectedProduct-1].getPrice()+"원");
							try {
								// Waits 3000 ms on the calling thread before moving to the next
								// screen.
								Thread.sleep(3000);
							} catch(InterruptedException f) {
								f.printStackTrace();
							}
							switch(option) {
								case 1: // 상품 결제 하려 할 때
									System.out.println("bug20");
									// current_id-1 turns the 1-based id into the 0-based machine
									// index, the same form the location screen passes.
									ShowCardInput(1,current_id-1);
									mc.setDisabled(false);
									System.out.println("bug20.5");
									break;
								case 2: // 선결제 해야 할 때
									System.out.println("bug21");
									// The list is cached in the field so that later handlers can
									// redraw the location screen.
									ssList = cont.getssList();
									
									if(ssList.isEmpty()) {
										JOptionPane.showMessageDialog(null, "판매하는 DVM이 없습니다", "상품 선택 오류",JOptionPane.WARNING_MESSAGE);
										ShowSelectProduct(1);
									}else
										ShowLocation(ssList); // 선결제할 dvm 선택창 보여주기
									break;
							}
							System.out.println("bug22");
					}
				}
				else if(from==6) {
					// The manager path uses the same selectProduct call; only the first value of
					// the pair decides success here.
					Pair<Integer, Integer> result = cont.selectProduct(inputs, cont.dvm, from);
					productNum = result.getA();
					int option = result.getB();
					System.out.println(productNum + "-" + option);
					switch(productNum) {
					case -1:
						JOptionPane.showMessageDialog(null, "잘못된 입력", "상품 선택 오류2",JOptionPane.WARNING_MESSAGE);
						ShowSelectProduct(6,to);
						break;
					default:
						switch(to) {
						case 1://Stock+
							System.out.println("bug23");
							// The product number from selectProduct is carried into the stock
							// handler.
							ShowStockChange(true, productNum);
							break;
						case 2://Stock-
							ShowStockChange(false, productNum);
							break;
						case 3://price
							// Price change reads the product from cont.selectedProduct instead of
							// productNum.
							ShowPriceChange();
							break;
						}
					}
				}
			} else if(e.getSource() == numpad[9]) {
				// Cancel returns to the menu that led here, which also resets inputs.
				input_screen.setText("");
				if(from==1) {
					ShowMenu(1);
				}else if(from==6) {
					ShowMenu(6);
				}
			}
			
		}
	}
	
	/**
	 * Handler for choosing the prepay machine from the location list.
	 */
	private class Special_Button_location implements ActionListener {
		Special_Button_location() {
		}
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == numpad[11]) {
				// Returns -1 on bad input; otherwise, as the log shows, a machine number from 0 to
				// 9 that becomes the card target.
				int dvmNum = cont.selectLocation(inputs, cont.dvm);
				System.out.println("(GUI) : 결제할 DVM 번호(0~9) : " + dvmNum);
				if(dvmNum == -1) {
					System.out.println("bug31");
					JOptionPane.showMessageDialog(null, "잘못된 입력","DVM 선택 오류",JOptionPane.WARNING_MESSAGE);
					ShowLocation(ssList);
					System.out.println("bug31.5");
				}
				else { //0~9에 해당되는 dvm을 선택한 경우
					System.out.println("bug32");
					ShowCardInput(2,dvmNum);
				}
			} else if(e.getSource() == numpad[9]) {
				// Cancel returns to the customer product prompt.
				ShowSelectProduct(1);
			}
		}
	}
	
	/**
	 * Cancel handler for the card screen; isPayment is true for buying here and false for
	 * prepaying elsewhere.
	 */
	private class Special_Button_card implements ActionListener {
		boolean isPayment; // true-메뉴의 상품결제를 통해 호출된 cardinput, false-선결제DVM에서 상품 결제를 위한 cardinput
		
		Special_Button_card(boolean isPayment) {
			this.isPayment = isPayment;
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == numpad[9]) {
				if(isPayment == true) {
					ShowSelectProduct(1);
				}else {
					// Reuses the cached ssList so the same machine list is shown again.
					ShowLocation(ssList);
				}
			}
		}
	}
	
	/**
	 * Enter and cancel handler for the code screen.
	 */
	private class Special_Button_inputcode implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			System.out.println("(GUI) : in inputcode, actionPerformed");
			int result = -1;
			if(e.getSource() == numpad[11]) {
				// Returns -1 for an unknown code, 1 for a code stored on this machine, and 2 for
				// the manager code.
				result = cont.inputCode(inputs, cont.managerCode);
				
				switch(result) {
				case -1:
					System.out.println("(GUI) : in inputCode, invalid code input");
					JOptionPane.showMessageDialog(null, "잘못된 입력", "인증 코드 입력 오류",JOptionPane.WARNING_MESSAGE);
					ShowCodeInput();
					break;
				case 1: // DVM에 저장된 code가 입력되었을 경우
					System.out.println("(GUI) : in inputCode, made code input");
					// Scans every stored code; if several match, the name of the last match is
					// left on the labels.
					for(int i=0;i<cont.dvm[cont.current_dvm].codes.size();i++) {
						if(cont.dvm[cont.current_dvm].codes.get(i).getCode().equals(inputs)) {
							System.out.println("(GUI) : fine same code to display stat_screen2");
							stat_screen2.setText(cont.dvm[cont.current_dvm].codes.get(i).getProductName() + "을(를) 배출합니다");
							String name = cont.dvm[cont.current_dvm].codes.get(i).getProductName();
							outlet.setText(name + " 배출");
						}
					}
					try {
						// Keeps the outlet text visible for 3000 ms before clearing it.
						Thread.sleep(3000);
					}catch(InterruptedException ie){
						ie.printStackTrace();
					}
					outlet.setText("");
					// 예약 재고 하나 줄이기
					cont.setReservedStock(cont.dvm, cont.current_dvm, inputs, -1);
					
					// 코드 삭제하기
					System.out.println("(GUI) : have to delete Code : " + inputs);
					
					// The code is deleted after the reserved stock update.
					cont.deleteCode(inputs);

					System.out.println("(GUI) : after deleteCode : " + inputs);
					ShowMenu(1);
					break;
				case 2: // manager 인증코드 입력
					System.out.println("(GUI) : in inputCode, manager Code detected");
					cont.deactivateDVM(); // DVM을 manager 모드로 하여 상품결제를 불가능하게 한다.
					// Opens the manager menu after the machine is deactivated.
					ShowMenu(6);
					break;
				}
			} else if(e.getSource() == numpad[9]) {
				System.out.println("(GUI) : in inputCode, cacel called");
				ShowMenu(1);
			}
		}
	}
	
	 /**
	  * Handler for the stock amount screen; plus and selectedProd are fixed when the screen is
	  * shown.
	  */
	 private class Special_Button_stockChange implements ActionListener { // inputs : 추가하거나 제거할 재고량 입력
		boolean plus; // true : 재고 증가
		int selectedProd;
		
		Special_Button_stockChange(int selectedProd, boolean plus){
			this.plus = plus;
			this.selectedProd = selectedProd;
		}
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == numpad[11]) {
				System.out.println("bug60");
				System.out.println("(GUI) : SB_stockChange에서, 입력 값 :" + inputs);
				System.out.println("(GUI) : SB_stockChange에서, cont.current_dvm :" + cont.current_dvm);
				// Applies the change to the current machine and returns 1 on success or -1 when
				// the amount is rejected.
				int result = cont.changeStock(cont.dvm[cont.current_dvm], inputs, selectedProd, plus);
				
				switch(result) {
				case -1:
					JOptionPane.showMessageDialog(null, "잘못된 입력", "재고 변경 오류",JOptionPane.WARNING_MESSAGE);
					ShowStockChange(plus, selectedProd);
					break;
				case 1: // 재고 추가 or 제거 완료
					// After a successful change the machine is reactivated and the customer menu
					// is shown.
					cont.activateDVM();
					ShowMenu(1);
					break;
				}
			}else if(e.getSource() == numpad[9]) {
				if(plus==true) {
					// Cancel goes back to product choice for the same stock action.
					ShowSelectProduct(6,1);
				}else {
					ShowSelectProduct(6,2);
				}
			}
		}
	}
	
	 /**
	  * Handler for the price screen; the target product is read from cont.selectedProduct.
	  */
	 private class Special_Button_priceChange implements ActionListener { // inputs : 바꿀 가격 입력
		 public void actionPerformed(ActionEvent e) {
			 if(e.getSource() == numpad[11]) {
				 System.out.println("(GUI) : in priceChange, inputs : " + inputs);
				 System.out.println("(GUI) : cont.dvm[cont.current_dvm].products[cont.selectedProduct-1].getName() : " + cont.dvm[cont.current_dvm].products[cont.selectedProduct-1].getName());
				 // Passes the product's name and id with all machines; a return of 1 means success
				 // and -1 means a rejected price.
				 int price = cont.changePrice(inputs, cont.dvm[cont.current_dvm].products[cont.selectedProduct-1].getName(),cont.dvm[cont.current_dvm].products[cont.selectedProduct-1].getId(),cont.dvm);
				 
				 switch(price) {
				 case -1:
					 JOptionPane.showMessageDialog(null, "잘못된 입력", "가격 변경 오류",JOptionPane.WARNING_MESSAGE);
					 ShowPriceChange();
					 break;
				 case 1:	// 가격 변경 성공한 경우
					 cont.activateDVM();
					 ShowMenu(1);
					 break;
				 }
			 }else if(e.getSource() == numpad[9]) {
				 ShowSelectProduct(6,3); // 3: 가격 변경
			 }
		 }
	}
	
	
	/* Normal Button Definitions (not Special) : */
	private class Button implements ActionListener {
		/**
		 * Appends the digit for the pressed key and echoes it; index 10 adds "0" and index k from
		 * 0 to 8 adds k+1, so pressing index 0 then index 10 yields "10".
		 */
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == numpad[10]) {
				inputs += "0";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[0]) {
				inputs += "1";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[1]) {
				inputs += "2";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[2]) {
				inputs += "3";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[3]) {
				inputs += "4";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[4]) {
				inputs += "5";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[5]) {
				inputs += "6";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[6]) {
				inputs += "7";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[7]) {
				inputs += "8";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[8]) {
				inputs += "9";
				input_screen.setText(inputs);
			} else if(e.getSource() == numpad[11] || e.getSource() == numpad[12]) {
				
			}		
		}
		
	}
	
	/**
	 * Card button listener shared by all card screens; disabled, isPayment and dvmNum are set by
	 * the Show* methods before a click.
	 */
	private class MouseClicked implements MouseListener {
		public boolean disabled = true;
		public int isPayment;
		public int dvmNum;
		public MouseClicked(boolean disabled) {
			this.disabled = disabled;
		}
		public void setDisabled(boolean disabled) {
			this.disabled = disabled;
		}
		public void setPayment(int payment) {
			this.isPayment = payment;
		}
		public void setDvm(int dvmNum) {
			this.dvmNum = dvmNum;
		}
		@Override
		public void mouseClicked(MouseEvent e) {
			// A disabled listener returns before the removal at the end, so it stays attached.
			if(disabled == true) return;
			if(e.getSource() == card_input) {
				// A left click counts as a successful card payment.
				if(e.getButton() == MouseEvent.BUTTON1) { // 좌클
					System.out.println("좌클릭");
					JOptionPane.showMessageDialog(null, "결제 성공", "카드 결제 성공", JOptionPane.INFORMATION_MESSAGE);
					
					switch(isPayment) {
					case 1: // (Menu)상품 결제
						/*상품 배출
						 * 현재 dvm에서의 재고 감소시킴.
						 */
						
						System.out.println(cont.dvm[cont.current_dvm].products[cont.selectedProduct - 1].getName());
						stat_screen2.setText(cont.dvm[cont.current_dvm].products[cont.selectedProduct - 1].getName() + "을(를) 배출합니다");
						// Releases the selected product and resets the screen to the main menu,
						// then removes one unit from the current machine's stock.
						cont.releaseProduct(cont.selectedProduct);
						ShowMenu(1); // 배출 시키고, 최초 단계로 돌아간다.
						
						
						// 재고 -1
						int result = cont.changeStock(cont.dvm[cont.current_dvm], "1", cont.selectedProduct,false);
						System.out.println("(GUI) : 마우스 클릭 재고 변화 start , result = "  + result);
						break;
					case 2: // (Menu)선결제 후, 상품 결제
						/* 선결제된 상품이므로, 인증코드를 만들어서 화면에 출력해준다. */
						System.out.println("(GUI) : 마우스 클릭 선결제로 타 DVM 재고, 예약재고 변화 start");
						// Prepayment creates a code for the product at the machine chosen on the
						// location screen and shows it.
						String madeCode = cont.makeCode(cont.productName, cont.dvm, dvmNum, cont.managerCode);
						ShowCode(madeCode); // 3초 뒤 메뉴로
						break;
					}
				} else if(e.getButton() == MouseEvent.BUTTON3) { // 우클
					System.out.println("우클릭");
					JOptionPane.showMessageDialog(null, "결제 실패", "카드 결제 실패", JOptionPane.ERROR_MESSAGE);
					System.out.println("(GUI) : in mouseClicked(), payment Fail");
					ShowMenu(1);
				}
			}
			// Any enabled click on the card button, including the middle button, detaches the
			// listener.
			card_input.removeMouseListener(this); // 이벤트가 발생되었으면, 이벤트도 하나만 될 수 있도록 처리
		}
		
		/**
		 * The remaining MouseListener methods are required by the interface and do nothing.
		 */
		public void mousePressed(MouseEvent e) {
			
		}
		public void mouseReleased(MouseEvent e) {
			
		}
		public void mouseEntered(MouseEvent e) {
			
		}
		public void mouseExited(MouseEvent e) {
			
		}
		
	}

}
