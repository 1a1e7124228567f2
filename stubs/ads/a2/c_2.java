// Stand-in for the ad SDK, which no registry serves: only the members that MainActivity calls, under
// the names it calls them by. It never fills: every load ends in its failure callback.
package a2;

/** Banner listener: g failed to load, k loaded, p closed. */
public abstract class c_2 {
    public void g(l_2 loadAdError) { }

    public void k() { }

    public void p() { }
}
