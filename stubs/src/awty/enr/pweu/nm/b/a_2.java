// Stand-in for the ads and points-wall SDK (not the real library): spot-ad listener.
package awty.enr.pweu.nm.b;

public interface a_2 {
	void a();

	void a(int code);

	void a(boolean flag);

	void b();
}
