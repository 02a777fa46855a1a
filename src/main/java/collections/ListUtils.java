/*
 * asList returns a fixed-size view backed by the array; firstOrNull also gives null when the list
 * is empty.
 */
package collections;

import java.util.Arrays;
import java.util.List;

/** Fixed-size lists and first elements. */
public final class ListUtils {
    private ListUtils() {
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return Arrays.asList(items);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
