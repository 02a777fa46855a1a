/*
 * Tests for zero length and splits text on any of a set of delimiter characters.
 */
package text;

import java.util.ArrayList;
import java.util.List;

/** Emptiness and splitting; empty parts are kept. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text.length() == 0;
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        // Each delimiter closes a part, so "a,,b" split on ',' gives a, "" and b.
        for (int i = 0; i < text.length(); i++) {
            for (char delimiter : delimiters) {
                if (text.charAt(i) == delimiter) {
                    parts.add(text.subSequence(start, i).toString());
                    start = i + 1;
                    break;
                }
            }
        }
        // The tail after the last delimiter is always added, so n delimiters give n+1 parts, and
        // an empty text gives one empty part.
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
