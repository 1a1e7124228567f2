// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package com.google.android.gms.ads;

import a2.c_2;
import a2.f_2;
import a2.l_2;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** The banner. */
public class AdView extends View {
    private c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports to the listener that none could be had. */
    public void b(f_2 request) {
        Log.d("Ads", "banner load");
        post(() -> {
            if (listener != null) {
                listener.g(new l_2());
            }
        });
    }
}
