// Stand-in for the ad SDK, which no registry serves: only the members that MainActivity calls, under
// the names it calls them by. It never fills: every load ends in its failure callback.
package a2;

/** Full-screen ad callback: b dismissed, c failed to show, e shown. */
public abstract class k_2 {
    public void b() { }

    public void c(a_2 adError) { }

    public void e() { }
}
