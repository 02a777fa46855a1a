package i4;

/** Decimal parsing that answers null instead of throwing. */
public final class Longs {
    private Longs() {
    }

    public static Long parseLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
