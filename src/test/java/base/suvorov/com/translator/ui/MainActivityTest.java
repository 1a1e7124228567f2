/*
 * Checks the main screen right after start: the two language buttons read Afrikaans and English,
 * only ivCheckNaar's mark shows, and every action button is hidden.
 */
package base.suvorov.com.translator.ui;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;

import com.suvorov.af_en.R;

import org.junit.Test;

public class MainActivityTest extends TestBase {
    @Test
    public void startsWithLanguagesAndHiddenActions() {
        MainActivity activity = start();
        assertEquals("Afrikaans", ((Button) activity.findViewById(R.id.btnVan)).getText());
        assertEquals("English", ((Button) activity.findViewById(R.id.btnNaar)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivCheckNaar).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivCheckVan).getVisibility());
        // Each of these must be GONE, not merely invisible, so none of them takes up room.
        for (int id : new int[] {R.id.btnShare, R.id.btnCopyInput, R.id.btnAddToFav,
                R.id.btnCopyOutput, R.id.btnSpeak1, R.id.btnSpeak2, R.id.btnFullScreen}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }
}
