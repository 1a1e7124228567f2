/*
 * Wraps the settings file with a typed getter and setter per key. Each getter carries its own
 * default, so an unset key reads as that default. Setters use apply(), which updates the values in
 * memory at once and writes the file in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and remembered state, kept in SharedPreferences. */
public class Preferences {
    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The framework caches the SharedPreferences, so each wrapper sees the same values. */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean("darkTheme", false);
    }

    public void setDarkTheme(boolean value) {
        prefs.edit().putBoolean("darkTheme", value).apply();
    }

    /** 0: Afrikaans to English, 1: English to Afrikaans. */
    public int getLanguageMode() {
        // Defaults to 0. Other code flips the mode with 1 - mode, so only 0 and 1 belong here.
        return prefs.getInt("languageMode", 0);
    }

    public void setLanguageMode(int value) {
        prefs.edit().putInt("languageMode", value).apply();
    }

    public boolean isOfflinePromptDone() {
        return prefs.getBoolean("offlinePromptDone", false);
    }

    public void setOfflinePromptDone(boolean value) {
        prefs.edit().putBoolean("offlinePromptDone", value).apply();
    }

    /**
     * Auto focus and translate-on-enter default to on; dark theme, auto paste and the offline
     * prompt flag default to off.
     */
    public boolean isAutoFocus() {
        return prefs.getBoolean("autoFocus", true);
    }

    public void setAutoFocus(boolean value) {
        prefs.edit().putBoolean("autoFocus", value).apply();
    }

    /**
     * In sp; 18 when unset.
     */
    public int getFontSize() {
        return prefs.getInt("fontSize", 18);
    }

    public void setFontSize(int value) {
        prefs.edit().putInt("fontSize", value).apply();
    }

    public boolean isAutoPaste() {
        return prefs.getBoolean("autoPaste", false);
    }

    public void setAutoPaste(boolean value) {
        prefs.edit().putBoolean("autoPaste", value).apply();
    }

    public boolean isTranslateOnEnter() {
        return prefs.getBoolean("translateOnEnter", true);
    }

    public void setTranslateOnEnter(boolean value) {
        prefs.edit().putBoolean("translateOnEnter", value).apply();
    }

    /** The time of the first start, in seconds. */
    public long getTimestamp() {
        return prefs.getLong("timestamp", 0L);
    }

    public void setTimestamp(long value) {
        prefs.edit().putLong("timestamp", value).apply();
    }
}
