public class Code { // 선결제 코드와 그 제품 이름
	private String code; // 4자리 인증 코드
	private String productName; // 코드로 받을 제품 이름

	public Code(String code, String productName) {
		this.code = code;
		this.productName = productName;
	}

	public String getCode() {
		return code;
	}

	public String getProductName() {
		return productName;
	}
}
