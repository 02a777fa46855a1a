/*
 * Builds LinkedHashMaps from KeyValuePairs; mapOf and the array form both delegate to the Iterable
 * form.
 */
package collections;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import tuples.KeyValuePair;

/** Builds insertion-ordered, mutable maps from key-value pairs; a later key wins. */
public final class Maps {
    private Maps() {
    }

    public static Map toMap(Iterable<KeyValuePair> pairs) {
        Map map = new LinkedHashMap();
        for (KeyValuePair pair : pairs) {
            // put overwrites, so a repeated key keeps the position of its first occurrence but
            // takes the last value.
            map.put(pair.key, pair.value);
        }
        return map;
    }

    public static Map toMap(KeyValuePair[] pairs) {
        return toMap(Arrays.asList(pairs));
    }

    public static Map mapOf(KeyValuePair... pairs) {
        return toMap(pairs);
    }
}
