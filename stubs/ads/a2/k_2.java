// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package a2;

/** Full-screen ad callback: b dismissed, c failed to show, e shown. */
public abstract class k_2 {
    public void b() { }

    public void c(a_2 adError) { }

    public void e() { }
}
