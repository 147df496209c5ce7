// Stand-in for the ads and points-wall SDK (not the real library): points-wall callback.
package awty.enr.pweu.a;

public interface b {
	void a();
}
