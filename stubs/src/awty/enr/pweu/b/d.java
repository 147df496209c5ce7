// Stand-in for the ads and points-wall SDK (not the real library): points balance listener.
package awty.enr.pweu.b;

public interface d {
	void a(float balance);
}
