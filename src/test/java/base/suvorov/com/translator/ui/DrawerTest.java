/*
 * Drives the main screen under Robolectric: the drawer's items and back handling, the offline
 * prompt, the ad log messages, and the rate prompt together with database creation at start-up.
 * The helpers advance the main looper by hand, so animations and posted work run under the test's
 * control. They read what the activity started from its shadow.
 */
package base.suvorov.com.translator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.suvorov.af_en.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import utils.StartupTask;

public class DrawerTest extends TestBase {
    private static boolean slide(DrawerLayout drawer) {
        // 40 steps of 16 ms, about 640 ms of frames, give the drawer animation time to settle;
        // computeScroll moves it along on each frame.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private static String started(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent reports its class name plus the isHistory extra, false when absent,
        // so favorites, history and settings give distinct strings.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName() + intent.getBooleanExtra("isHistory", false);
        }
        Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // A share chooser wraps the real intent, whose text is compared trimmed; a view intent
        // reports its data link.
        return shared != null ? shared.getStringExtra(Intent.EXTRA_TEXT).trim() : intent.getDataString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuOpensTheDrawerItsItemsStartTheirScreensAndBackCloses() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        String[] expected = {HistoryActivity.class.getName() + false,
                HistoryActivity.class.getName() + true, SettingsActivity.class.getName() + false,
                "Download this useful translator:\n"
                        + "https://play.google.com/store/apps/details?id=com.suvorov.af_en",
                "market://details?id=com.suvorov.af_en", "https://www.example.com/privacy-policy.html"};
        int[] items = {R.id.nav_fav, R.id.nav_hist, R.id.nav_settings, R.id.nav_share_app,
                R.id.nav_rate_app, R.id.nav_privacy_policy};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(R.id.btnMenu).performClick();
            assertTrue(slide(drawer));
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertFalse(slide(drawer));
            assertEquals(expected[i], started(activity));
        }
        activity.findViewById(R.id.btnMenu).performClick();
        assertTrue(slide(drawer));
        // The first back press only closes the open drawer; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(slide(drawer));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        navigation.getHeaderView(0).findViewById(R.id.tvWithoutAds).performClick();
        // The header's button opens a store link whose id differs from the one the rate item uses.
        assertEquals("market://details?id=com.suvorov.af_enb", started(activity));
    }

    @Test
    public void offlinePromptShowsUntilAnswered() {
        // Both answers are tried from a reset flag, and each must end the prompt.
        for (int answer : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            prefs().setOfflinePromptDone(false);
            MainActivity activity = start();
            AlertDialog prompt = dialog();
            assertTrue(prompt.isShowing());
            prompt.getButton(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(prompt.isShowing());
            Intent store = shadowOf(activity).getNextStartedActivity();
            // Only the positive answer opens the store.
            assertEquals(answer == DialogInterface.BUTTON_POSITIVE, store != null);
            start();
            // The same dialog still being the latest shows that the next start raised no new
            // prompt.
            assertSame(prompt, dialog());
            if (store != null) {
                assertEquals("market://details?id=com.example.offline.afen", store.getDataString());
            }
        }
    }

    @Test
    public void adsFailToFillAndTheSixthTranslationAsksForTheInterstitial() throws Exception {
        prefs().setOfflinePromptDone(true);
        MainActivity activity = start();
        // Waits for two lines under the Ads tag; the second must be about the interstitial load.
        waitUntil(() -> ShadowLog.getLogsForTag("Ads").size() == 2);
        assertTrue(ShadowLog.getLogsForTag("Ads").get(1).msg.startsWith("interstitial load"));
        for (int i = 1; i <= 6; i++) {
            // Checked before each translation, so the second tag must stay empty through the fifth
            // translation and gain its message only after the sixth.
            assertTrue(ShadowLog.getLogsForTag("AdmobTag").isEmpty());
            translate(activity, "Die huis");
        }
        assertEquals("The interstitial ad wasn't ready yet.",
                ShadowLog.getLogsForTag("AdmobTag").get(0).msg);
    }

    @Test
    public void ratePromptAfterStartsAndDaysAndStartUpWork() throws Exception {
        prefs().setOfflinePromptDone(true);
        start();
        long first = prefs().getTimestamp();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - first) < 60);
        // Moves the first start four days back, past the three-day threshold, so only the start
        // count still holds the prompt back.
        prefs().setTimestamp(first - 4 * 24 * 60 * 60);
        // Starts two to four stay below the five-start threshold; the fifth one below shows the
        // dialog.
        for (int i = 2; i <= 4; i++) {
            start();
            assertNull(dialog());
        }
        MainActivity activity = start();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.suvorov.af_en", started(activity));
        boolean[] ran = {false};
        // The constructor starts the task; the callback runs only after the database has been
        // opened on the pool thread.
        new StartupTask(activity, () -> ran[0] = true);
        waitUntil(() -> ran[0]);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("translator.db").exists());
    }
}
