package F2;

import f4.IntRange;

/** Integer ranges. */
public final class Ranges {
    private Ranges() {
    }

    /** from up to, but not including, to. */
    public static IntRange until(int from, int to) {
        return new IntRange(from, to - 1);
    }
}
