/*
 * A single shared empty list; AbstractList derives iteration, equals and hashCode from size 0 and
 * throws UnsupportedOperationException on add or remove.
 */
package L3;

import java.util.AbstractList;
import java.util.RandomAccess;

/** The shared immutable empty list. */
public final class EmptyLists extends AbstractList<Object> implements RandomAccess {
    public static final EmptyLists EMPTY = new EmptyLists();

    private EmptyLists() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
