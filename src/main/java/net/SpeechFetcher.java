/*
 * Downloads spoken audio for a text from the server's speech path, turning any failure into null
 * so callers need no error handling.
 */
package net;

import java.net.URLEncoder;

public class SpeechFetcher {
    /** Returns the audio of text spoken in lang, or null on failure. */
    public static byte[] fetch(String lang, String text) {
        try {
            return Translator.get("/speech?tl=" + lang + "&q=" + URLEncoder.encode(text, "UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
