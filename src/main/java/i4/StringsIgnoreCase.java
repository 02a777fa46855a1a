/*
 * The case-sensitive search uses String.contains. Ignoring case quotes the needle so it matches as
 * a literal, and UNICODE_CASE extends case folding to letters outside ASCII.
 */
package i4;

import java.util.regex.Pattern;

/** Substring search, with or without case. */
public final class StringsIgnoreCase {
    private StringsIgnoreCase() {
    }

    public static boolean containsWith(CharSequence text, CharSequence other, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.toString().contains(other);
        }
        return Pattern.compile(Pattern.quote(other.toString()), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(text).find();
    }
}
