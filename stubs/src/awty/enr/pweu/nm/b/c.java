// Stand-in for the ads and points-wall SDK (not the real library): spot-ad option type.
package awty.enr.pweu.nm.b;

public interface c {
}
