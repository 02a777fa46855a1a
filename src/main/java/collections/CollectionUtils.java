package collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/** New lists taken, joined, concatenated or sorted from others; the inputs stay as they are. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The first count elements, or all of them when there are fewer. */
    public static <T> List<T> take(Iterable<T> items, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        List<T> taken = new ArrayList<>();
        for (T item : items) {
            if (taken.size() >= count) {
                break;
            }
            taken.add(item);
        }
        return taken;
    }

    /** Null prefix and postfix add nothing; a null transform uses each element's own text. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function transform, int defaults) {
        StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
        int count = 0;
        for (Object item : items) {
            if (count++ > 0) {
                text.append(separator);
            }
            text.append(transform != null ? (CharSequence) transform.apply(item) : String.valueOf(item));
        }
        return text.append(postfix == null ? "" : postfix).toString();
    }

    public static <T> List<T> plus(List<? extends T> first, List<? extends T> second) {
        List<T> joined = new ArrayList<>(first);
        joined.addAll(second);
        return joined;
    }

    /** A stable sort of a copy. */
    public static <T> List<T> sortedWith(List<T> items, Comparator<? super T> comparator) {
        List<T> sorted = new ArrayList<>(items);
        Collections.sort(sorted, comparator);
        return sorted;
    }
}
