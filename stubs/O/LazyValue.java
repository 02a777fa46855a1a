// Stand-in for Kotlin's Lazy: a value made on first use.
package O;

import java.util.function.Supplier;

public final class LazyValue {
    private final Supplier<?> initializer;
    private boolean made;
    private Object value;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    /** Whether the value has been made. */
    public synchronized boolean a() {
        return made;
    }

    public synchronized Object getValue() {
        if (!made) {
            value = initializer.get();
            made = true;
        }
        return value;
    }
}
