// Stand-in for the ad SDK (not served); no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) { }

    public void onAdLoaded() { }

    public void onAdClosed() { }
}
