/*
 * Holds an immutable pair of text and language string, used for each side of a translation and
 * each half of a database row.
 */
package model;

/** A text in one language. */
public class Phrase {
    private final String text;
    private final String language;

    public Phrase(String text, String language) {
        this.text = text;
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }
}
