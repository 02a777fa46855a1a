// Stand-in for CameraX camera-pipe's camera presence source: g is the scope its fetches run in.
package t;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class E_2 {
    public final Executor g;
    /** Reads the cameras present. */
    public final Callable<?> fetch;

    public E_2(Executor g, Callable<?> fetch) {
        this.g = g;
        this.fetch = fetch;
    }
}
