// Stand-in for the ad SDK, which no registry serves: only the members that MainActivity calls, under
// the names it calls them by. It never fills: every load ends in its failure callback.
package j2;

import a2.l_2;

/** Interstitial load callback: b loaded, a failed. */
public abstract class b_2 {
    public void b(a_2 interstitialAd) { }

    public void a(l_2 loadAdError) { }
}
