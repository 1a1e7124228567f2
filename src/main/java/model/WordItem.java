/*
 * Holds an immutable word and its language value, which the word list passes to the speech
 * download when the row's button is tapped.
 */
package model;

/** A row of the word list: a word and its language. */
public class WordItem {
    private final String word;
    private final String lang;

    public WordItem(String word, String lang) {
        this.word = word;
        this.lang = lang;
    }

    public String getWord() {
        return word;
    }

    public String getLang() {
        return lang;
    }
}
