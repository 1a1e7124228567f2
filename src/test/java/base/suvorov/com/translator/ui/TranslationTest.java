package base.suvorov.com.translator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.suvorov.af_en.R;

import java.util.Arrays;

import net.TextSplitter;
import net.Translator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import utils.Utils;

public class TranslationTest extends TestBase {
    @Test
    public void enterTranslatesBothWaysAndDirectionIsRemembered() throws Exception {
        MainActivity activity = start();
        EditText input = activity.findViewById(R.id.etInput);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", input.getText().toString());
        assertEquals("Good morning, how go it?", translate(activity, "Goeie more, hoe gaan dit?"));
        input.setText("good morning");
        activity.findViewById(R.id.btnVan).performClick();
        waitUntil(() -> output(activity).equals("goeie more"));
        assertEquals(View.VISIBLE, start().findViewById(R.id.ivCheckVan).getVisibility());
    }

    @Test
    public void oneWordShowsWordListKeptOnRecreate() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        translate(controller.get(), "More");
        MainActivity activity = controller.recreate().get();
        waitUntil(() -> true);
        assertEquals("More", ((EditText) activity.findViewById(R.id.etInput)).getText().toString());
        assertEquals("Morning\n\nmorning\ntomorrow", output(activity));
        RecyclerView words = activity.findViewById(R.id.rvOutputWords);
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals(3, words.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnShare).getVisibility());
        activity.findViewById(R.id.btnRemovePaste).performClick();
        assertEquals(View.GONE, words.getVisibility());
        assertEquals("", output(controller.recreate().get()));
    }

    @Test
    public void pastesCopiesSharesAndClears() throws Exception {
        MainActivity activity = start();
        Utils.copyToClipboard(activity, "baie dankie");
        activity.findViewById(R.id.btnRemovePaste).performClick();
        waitUntil(() -> output(activity).equals("very thanks"));
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.btnCopyOutput).performClick();
        assertEquals("very thanks", clipboard.getPrimaryClip().getItemAt(0).getText());
        activity.findViewById(R.id.btnCopyInput).performClick();
        assertEquals("baie dankie", clipboard.getPrimaryClip().getItemAt(0).getText());
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("very thanks", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btnRemovePaste).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.etInput)).getText().toString());
    }

    @Test
    public void translatesSharedAndSelectedText() throws Exception {
        MainActivity shared = start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Die hond"));
        waitUntil(() -> output(shared).equals("The dog"));
        MainActivity selected = start(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "kat"));
        waitUntil(() -> output(selected).startsWith("cat"));
    }

    @Test
    public void splitterAndTranslatorRules() {
        assertEquals(Arrays.asList("Een.", " Twee"), TextSplitter.split("Een. Twee", 6));
        assertEquals(Arrays.asList("Een!", " twee drie"), TextSplitter.split("Een! twee drie", 12));
        assertEquals(Arrays.asList("een ", "twee ", "drie"), TextSplitter.split("een twee drie", 6));
        assertEquals(Arrays.asList("abcd", "ef"), TextSplitter.split("abcdef", 4));
        assertEquals(Arrays.asList("abc"), TextSplitter.split("abc", 3));
        assertEquals(0, TextSplitter.split("", 3).size());
        assertEquals("cat\n\n###dictcat", Translator.translate("kat", "af", "en"));
        System.setProperty("server.url", "http://localhost:1");
        assertEquals("", Translator.translate("kat", "af", "en"));
    }
}
