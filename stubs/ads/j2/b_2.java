// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package j2;

import a2.l_2;

/** Interstitial load callback: b loaded, a failed. */
public abstract class b_2 {
    public void b(a_2 interstitialAd) { }

    public void a(l_2 loadAdError) { }
}
