/*
 * Static null checks and comparisons: each check throws NullPointerException, with a message
 * naming the parameter or expression where one is given.
 */
package a4;

/** Null checks and comparisons that the compiled Kotlin code calls. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, null against a value is not, and otherwise first.equals decides;
        // compare returns -1, 0 or 1.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static int compare(int first, int second) {
        return Integer.compare(first, second);
    }
}
