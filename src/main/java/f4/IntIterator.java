package f4;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Steps through an IntRange without boxing. */
public final class IntIterator implements Iterator<Integer> {
    private final int last;
    private long next;

    public IntIterator(int first, int last) {
        this.next = first;
        this.last = last;
    }

    @Override
    public boolean hasNext() {
        return next <= last;
    }

    public int nextInt() {
        if (next > last) {
            throw new NoSuchElementException();
        }
        return (int) next++;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
