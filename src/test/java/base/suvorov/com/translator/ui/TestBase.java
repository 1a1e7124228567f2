package base.suvorov.com.translator.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.suvorov.af_en.R;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import utils.Preferences;

/** Starts the stand-in server for the test class and drives MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @Before
    public void pointAtServer() {
        System.setProperty("server.url", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Idles the main looper until the condition holds, while background work runs. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static String output(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.etOutput)).getText().toString();
    }

    /** Types text and presses Enter, then waits for the translation. */
    static String translate(MainActivity activity, String text) throws InterruptedException {
        EditText input = activity.findViewById(R.id.etInput);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> !output(activity).isEmpty()
                && !activity.progressBar.isShown());
        return output(activity);
    }
}
