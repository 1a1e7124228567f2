// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package j2;

import a2.f_2;
import a2.k_2;
import a2.l_2;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** An interstitial ad. */
public abstract class a_2 {
    /** Loads an interstitial: reports to the callback that none could be had. */
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        Log.d("Ads", "interstitial load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new l_2()));
    }

    public abstract void b(k_2 callback);

    public abstract void d(Activity activity);
}
