package base.suvorov.com.translator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suvorov.af_en.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import utils.Utils;

public class StorageTest extends TestBase {
    private static View content(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps a row of the history or the favorites and starts what that opens. */
    private static MainActivity open(boolean isHistory, int row, int rows) {
        ListView list = (ListView) content(HistoryActivity.class,
                new Intent().putExtra("isHistory", isHistory));
        assertEquals(rows, list.getCount());
        list.performItemClick(null, row, 0);
        return start(shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }

    @Test
    public void translationsAndFavoritesAreListedAndOpenBack() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnFullScreen).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        translate(activity, "Goeie more");
        translate(activity, "More");
        activity.findViewById(R.id.btnAddToFav).performClick();
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        prefs().setLanguageMode(1);
        MainActivity word = open(false, 0, 1);
        assertEquals(View.VISIBLE, word.findViewById(R.id.rvOutputWords).getVisibility());
        assertEquals("Morning\n\nmorning\ntomorrow", output(word));
        MainActivity pair = open(true, 1, 2);
        assertEquals("Goeie more", ((EditText) pair.findViewById(R.id.etInput)).getText().toString());
        assertEquals("Good morning", output(pair));
        assertEquals(View.VISIBLE, pair.findViewById(R.id.ivCheckNaar).getVisibility());
        pair.findViewById(R.id.btnFullScreen).performClick();
        TextView full = (TextView) ((ViewGroup) content(FullscreenActivity.class,
                shadowOf(pair).getNextStartedActivity())).getChildAt(0);
        assertEquals("Good morning", full.getText().toString());
    }

    @Test
    public void settingsTakeEffectOnTheMainScreen() throws Exception {
        MainActivity before = start();
        InputMethodManager keyboard =
                (InputMethodManager) before.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        View settings = content(SettingsActivity.class, new Intent());
        for (int id : new int[] {R.id.cbDarkTheme, R.id.cbAutoFocus, R.id.cbAutoPaste,
                R.id.cbTranslateOnEnter}) {
            settings.findViewById(id).performClick();
        }
        ((SeekBar) settings.findViewById(R.id.sbFontSize)).setProgress(20);
        Utils.copyToClipboard(settings.getContext(), "Goeie more");
        MainActivity activity = start();
        waitUntil(() -> output(activity).equals("Good morning"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        TypedValue light = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
        EditText input = activity.findViewById(R.id.etInput);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                activity.getResources().getDisplayMetrics()), input.getTextSize(), 0.01);
        input.setText("Dag");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(activity.progressBar.isShown());
    }
}
