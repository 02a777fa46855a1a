// Stand-in for Guava's ListenableFuture.
package N2;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface a_2 extends Future<Object> {
    /** Runs the listener on the executor once the future is done (at once when it is). */
    void a(Runnable listener, Executor executor);
}
