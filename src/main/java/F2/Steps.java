/*
 * Validates windowed or chunked iteration: size and step must both be positive, otherwise
 * IllegalArgumentException names both values.
 */
package F2;

/** Checks for windowed and chunked iteration. */
public final class Steps {
    private Steps() {
    }

    public static void checkWindowSizeStep(int size, int step) {
        if (size <= 0 || step <= 0) {
            throw new IllegalArgumentException("size " + size + " and step " + step + " must both be greater than zero.");
        }
    }
}
