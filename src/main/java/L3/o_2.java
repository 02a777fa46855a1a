package L3;

import java.util.Collection;

/** Collection sizes for presizing lists. */
public final class o_2 {
    private o_2() {
    }

    /** A collection's size; 10 for any other iterable. */
    public static int i(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
