package i4;

/** Text helpers that never throw on short input. */
public final class Strings {
    private Strings() {
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    /** The text from index start on; "" when it is shorter. */
    public static String substringFrom(int start, String text) {
        return text.substring(Math.min(start, text.length()));
    }

    public static String trimTrailingZeros(String text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '0') {
            end--;
        }
        return text.substring(0, end);
    }
}
