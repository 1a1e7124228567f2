// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package a2;

/** Banner listener: g failed to load, k loaded, p closed. */
public abstract class c_2 {
    public void g(l_2 loadAdError) { }

    public void k() { }

    public void p() { }
}
