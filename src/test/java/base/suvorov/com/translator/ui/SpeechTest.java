package base.suvorov.com.translator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.suvorov.af_en.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.SpeechFetcher;
import net.TextSplitter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import utils.SpeechPlayer;

public class SpeechTest extends TestBase {
    private File file;

    @Before
    public void registerPlayedFile() {
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void waitForPlayed(byte[] expected) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                return Arrays.equals(Files.readAllBytes(file.toPath()), expected);
            } catch (Exception ex) {
                return false;
            }
        });
    }

    @Test
    public void speaksInputOutputAndListedWordInTheirLanguages() throws Exception {
        MainActivity activity = start();
        translate(activity, "More");
        activity.findViewById(R.id.btnSpeak1).performClick();
        waitForPlayed(SpeechFetcher.fetch("af", "More"));
        activity.findViewById(R.id.btnSpeak2).performClick();
        waitForPlayed(SpeechFetcher.fetch("en", output(activity)));
        RecyclerView words = activity.findViewById(R.id.rvOutputWords);
        words.getChildAt(1).findViewById(R.id.btnSpeakWord).performClick();
        waitForPlayed(SpeechFetcher.fetch("en", "morning"));
    }

    @Test
    public void longTextIsSpokenInOrderAndStopsOnLeaving() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        String text = "Goeie more. ".repeat(40);
        ((EditText) controller.get().findViewById(R.id.etInput)).setText(text);
        ArrayList<String> chunks = TextSplitter.split(text, 200);
        controller.get().findViewById(R.id.btnSpeak1).performClick();
        waitForPlayed(SpeechFetcher.fetch("af", chunks.get(0)));
        byte[] second = SpeechFetcher.fetch("af", chunks.get(1));
        waitForPlayed(second);
        Thread.sleep(500);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(SpeechPlayer.getInstance(controller.get()).isPlaying());
        assertArrayEquals(second, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void voiceInputIsTranslatedOrSendsToTheStore() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnVoice).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("af", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                        new ArrayList<>(List.of("Goeie more"))));
        waitUntil(() -> output(activity).equals("Good morning"));

        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnVoice).performClick();
        assertEquals(activity.getString(R.string.install_google_search),
                ShadowToast.getTextOfLatestToast());
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
