/*
 * Stateless helpers around system services: copying to and reading from the clipboard, showing and
 * hiding the soft keyboard, short toasts, and the arithmetic on the two language modes.
 */
package utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Utils {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held; the label is never read back by getClipboardText.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, so clips that are not plain text
        // still give a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** Language mode 0 is Afrikaans, 1 English; both have speech. */
    public static boolean isSpeechAvailable(int mode) {
        // Any other mode value gives false.
        return mode == 0 || mode == 1;
    }

    public static int otherLanguage(int mode) {
        // Swaps the two modes, 0 to 1 and 1 to 0; this assumes mode is 0 or 1.
        return 1 - mode;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view attached to a window, since the token comes from it.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user, so the system
        // may decline it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
