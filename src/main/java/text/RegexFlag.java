/*
 * Each constant carries its java.util.regex bit, which value returns for OR-ing into Pattern
 * flags.
 */
package text;

import java.util.regex.Pattern;

/** Regex options as java.util.regex flags. */
public enum RegexFlag {
    IGNORE_CASE(Pattern.CASE_INSENSITIVE);

    private final int flags;

    RegexFlag(int flags) {
        this.flags = flags;
    }

    public int value() {
        return flags;
    }
}
