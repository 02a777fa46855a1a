// Stand-in for Kotlin lambdas (Function1): kind 15 hands a job's end to a completer; other kinds apply their target function.
package C;

import java.util.concurrent.CancellationException;
import java.util.function.Function;

public final class A1_2 {
    private final int kind;
    private final Object target;

    public A1_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public Object h(Object value) {
        if (kind != 15) {
            return ((Function<Object, Object>) target).apply(value);
        }
        s0.i_2 completer = (s0.i_2) target;
        Throwable cause = (Throwable) value;
        if (cause == null) {
            completer.set(null);
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
        return null;
    }
}
