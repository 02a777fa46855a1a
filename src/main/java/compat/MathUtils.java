/*
 * Takes the smaller of value and max, then the larger of that and min, so when min exceeds max the
 * result is min.
 */
package compat;

/** Clamps a value into [min, max]. */
public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
