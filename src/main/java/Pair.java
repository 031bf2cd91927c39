/**
 * No setters, so a pair keeps the values it was built with. Either value may be null.
 */
public class Pair<A, B> { // 두 값을 묶어서 전달
	private A a;
	private B b;

	public Pair(A a, B b) {
		this.a = a;
		this.b = b;
	}

	public A getA() {
		return a;
	}

	public B getB() {
		return b;
	}
}
