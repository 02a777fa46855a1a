/*
 * Accepts radix 2 through 36 inclusive and returns it unchanged; 1 or 37 throws
 * IllegalArgumentException.
 */
package compat;

/** Rejects a radix that Character.digit cannot use. */
public final class RadixCheck {
    private RadixCheck() {
    }

    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
