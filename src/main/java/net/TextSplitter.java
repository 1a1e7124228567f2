/*
 * Breaks a text into successive pieces, one piece per pass of the loop, and never trims them.
 */
package net;

import java.util.ArrayList;

public class TextSplitter {
    /**
     * Cuts text into parts of at most limit characters, after the last sentence end within the
     * limit, else after the last space, else at the limit. Blank parts are dropped.
     */
    public static ArrayList<String> split(String text, int limit) {
        ArrayList<String> parts = new ArrayList<>();
        String rest = text;
        while (!rest.isEmpty()) {
            int cut = rest.length();
            if (cut > limit) {
                // Example with limit 12: "Hi there. How are you?" is cut after the period at index
                // 8, giving "Hi there.". The rest, " How are you?", has its '?' at index 12, past
                // the limit, so it is cut after the space at index 8, giving " How are " and then
                // "you?".
                cut = Math.max(Math.max(rest.lastIndexOf('.', limit - 1),
                        rest.lastIndexOf('!', limit - 1)), rest.lastIndexOf('?', limit - 1)) + 1;
                if (cut == 0) {
                    cut = rest.lastIndexOf(' ', limit - 1) + 1;
                }
                if (cut == 0) {
                    cut = limit;
                }
            }
            // A blank piece is still cut off the rest. With a positive limit each pass removes at
            // least one character, so the loop ends.
            if (!rest.substring(0, cut).trim().isEmpty()) {
                parts.add(rest.substring(0, cut));
            }
            rest = rest.substring(cut);
        }
        return parts;
    }
}
