// Stand-in for the ad SDK (not served); no ad ever loads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
