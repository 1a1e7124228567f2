/*
 * Pairs an immutable source phrase with its target phrase; the database stores the two halves as
 * four columns.
 */
package model;

/** A source phrase and its translation. */
public class Translation {
    private final Phrase source;
    private final Phrase target;

    public Translation(Phrase source, Phrase target) {
        this.source = source;
        this.target = target;
    }

    public Phrase getSource() {
        return source;
    }

    public Phrase getTarget() {
        return target;
    }
}
