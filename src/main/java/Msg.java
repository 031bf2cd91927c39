/**
 * A request and its reply share one object. getMsg overwrites the type and response fields with
 * the answer.
 */
public class Msg {  // 메시지 시스템
	private int src_id;
	private int dst_id;
	private String Name; // 자신이 보낼 제품 이름
	private boolean SaleResp; // 그 제품에 대한 판매여부
	private boolean RemainResp; // 그 제품에 대한 재고여부
	private String CodeDup; // 자신이 보낼 중복될 수 있는 코드
	private boolean CodeDupResp; // 들어온 코드와의 중복 여부
	private int msgType; // 메시지 타입
	private Pair<String, String> prepaidInfo; // 코드, 제품 이름
	private Pair<String, Integer> modifyPrice; // 제품 이름, 수정된 가격

	
	public Msg(int src_id, int dst_id, int type, String str) {
	    this.src_id = src_id;
	    this.dst_id = dst_id;
	    this.msgType = type;
	    //생성자를 통해 msgType을 고정시킴
	    switch(type) { 
	    // Only types 1 (product name) and 5 (code to check) store the string. Other types drop it.
	    case 1: //type 1
	    	this.Name = str;
	    	break;
	    case 5: // type 5
	    	this.CodeDup = str;
	    	break;
	    }
	}
	
	public Msg(int src_id, int dst_id, int msgType, Pair info) { // msgType 7, 8
	    this.src_id = src_id;
	    this.dst_id = dst_id;
	   	this.msgType = msgType;
	   	// Type 7 carries (code, product name) and type 8 carries (product name, price). The raw
	   	// Pair is not type-checked at compile time.
	   	if (msgType == 7) 
	   		this.prepaidInfo = info;
	   	else if (msgType == 8)
		    this.modifyPrice = info;
	}
	
	public Msg(int src_id, int dst_id, boolean remainResp, boolean saleResp, boolean codeDupResp) {
		this.src_id = src_id;
		this.dst_id = dst_id;
		this.RemainResp = remainResp;
		this.SaleResp = saleResp;
		this.CodeDupResp = codeDupResp;
	}

	public Msg(int src_id, int dst_id, int msgType, boolean saleResp, boolean remainResp)
	{
		this.src_id = src_id;
		this.dst_id = dst_id;
	    this.msgType = msgType;
		this.SaleResp = saleResp;
		this.RemainResp = remainResp;
	}

	public Msg(int src_id, int dst_id, int msgType, boolean codeDupResp) {
	    this.src_id = src_id;
	    this.dst_id = dst_id;
	    this.msgType = msgType;
		this.CodeDupResp = codeDupResp;
	}

	public Msg() {
		
	}
	public int getSrc_id() // 메시지 전파할 때 src 변경용
	{
		return src_id;
	}
	
	public int getDst_id() // 메시지 전파할 때 dst 변경용
	{
		return dst_id;
		
	}
	
	public int getMsgType() {
		return msgType;
	}
	
	public boolean isSaleResp()
	{
		return SaleResp;
	}
	
	public boolean isRemainResp()
	{
		return RemainResp;
	}

	public boolean getCodeDupResp() {
		return CodeDupResp;
	}
	
	// msg_A 받은 msg_B를 msg_A 형일 때 처리하는 함수
	// src_id, dst_id 지정 , resp 변경
	public void getMsg(DVM dvm, Msg msg) {
		// src_id, dst_id는 바꿔야함 dvm. 자신이 src.
		this.src_id = msg.getDst_id();
		this.dst_id = msg.getSrc_id();
		switch (msg.msgType) {
		case 1:
			// Type 1 becomes reply type 2. If no name matches, the responses keep their earlier
			// values.
			this.msgType = 2;
			for (int i = 0; i < 20; i++) {
				if (dvm.products[i].getName().equals(msg.Name))
				{
					// RemainResp is true only for slots 0 to 6 with stock other than zero.
					this.SaleResp = dvm.products[i].getSale();
					//1~7번 제품이고, 재고가 0이 아닌 경우
					if (i <= 6 && dvm.products[i].getStock() != 0) 
						this.RemainResp = true;
					else // 아닌 경우 모두 false
						this.RemainResp = false;
					return;
				}
			}
			break;
		case 5: // 중복 체크 여부
			// Type 5 becomes reply type 6. With no stored codes the answer is false, even for the
			// target's manager code.
			this.msgType = 6;
			CodeDupResp = false; // 기본값은 중복 없음
			
			if (dvm.codes.isEmpty()) break; // 벡터가 비었을 때 
			
			for (int i = 0; i < dvm.codes.size(); i++) {       // m.msg 가 자신 코드, m.msg.가 매니저 코드일 때
				if (msg.CodeDup.equals(dvm.codes.get(i).getCode()) || (msg.CodeDup.equals(dvm.managerCode))) {
					CodeDupResp = true;
					break;
				}
			}
			break;
		}
	}
	
	public void sendMsg(DVM dvm) {
		// Only types 7 and 8 change the target. Other types do nothing.
		switch(this.msgType) {
		case 7:
			String code = prepaidInfo.getA();
			String name = prepaidInfo.getB();
			
			Code Code = new Code(code, name);
			// 타 DVM Code에 넣기
			dvm.codes.add(Code);
			// stock 조정
			for (int i = 0; i < 7; i++) {
				// Only slots 0 to 6 are searched, and only the first name match is changed. Stock
				// is lowered without a floor.
				if (name.equals(dvm.products[i].getName())) { // 이름 매칭
					// 해당 물품 stock -1, reservedStock +1
					int stock = dvm.products[i].getStock();
					int reservedStock = dvm.products[i].getReservedStock();
					
					dvm.products[i].setStock(stock - 1);
					dvm.products[i].setReservedStock(reservedStock + 1);
					return;
				}
			}
			break;
		case 8:
			String changedProduct = modifyPrice.getA();
			int changedPrice = modifyPrice.getB();
				
			for (int i = 0; i < 20; i++) {
				if (dvm.products[i].getName().equals(changedProduct))
				{
					//가격 변경
					dvm.products[i].setPrice(changedPrice);
					break;
				}
			}
		}
	}
}
