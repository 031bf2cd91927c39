public class Main { // 프로그램 시작: 개발자 창을 연다
	public static void main(String[] args) {
		new GUI();
	}
}
