// Stand-in for the ads and points-wall SDK (not the real library): the earned-points order list, always empty.
package awty.enr.pweu.b;

public class b {
	public boolean a() {
		return true;
	}

	public int b() {
		return 0;
	}

	public Object a(int index) {
		throw new IndexOutOfBoundsException("" + index);
	}
}
