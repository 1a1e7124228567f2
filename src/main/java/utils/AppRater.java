/*
 * Runs its whole check in the constructor. Each construction counts one start in its own
 * preferences file, records the first-start time in the shared settings, and shows a rate dialog
 * once both thresholds are met. After the dialog has been shown, constructing it does nothing, not
 * even counting.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.suvorov.af_en.R;

/** Counts the app's starts and, after enough starts and days, asks once to rate it. */
public class AppRater {
    private static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final long SECONDS_UNTIL_PROMPT = 3 * 24 * 60 * 60;

    public AppRater(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("apprater", Activity.MODE_PRIVATE);
        if (prefs.getBoolean("asked", false)) {
            return;
        }
        long launches = prefs.getLong("launches", 0) + 1;
        prefs.edit().putLong("launches", launches).apply();
        Preferences sp = Preferences.getInstance(activity);
        long now = System.currentTimeMillis() / 1000;
        // Zero means not yet recorded, so the first counted start fixes the time that the day
        // threshold is measured from.
        if (sp.getTimestamp() == 0) {
            sp.setTimestamp(now);
        }
        // Example: a first start at T and a fifth start at T plus four days passes both tests,
        // since three days are 259200 seconds.
        if (launches >= LAUNCHES_UNTIL_PROMPT && now >= sp.getTimestamp() + SECONDS_UNTIL_PROMPT) {
            // Marked before showing, so any answer, dismissing included, ends the prompts for
            // good.
            prefs.edit().putBoolean("asked", true).apply();
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate, (dialog, which) -> rateApp(activity))
                    .setNegativeButton(R.string.no_thanks, null)
                    .show();
        }
    }

    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
