// Stand-in for CameraX's CameraX instance: what its internal shutdown works on.
package app.bridge;

import java.util.concurrent.Executor;

public final class y_2 {
    /** The camera repository. */
    public final O.O_2 a;
    /** The camera executor; the shutdown completes on it. */
    public final Executor d;
    /** Stopped first at shutdown. */
    public final O.Stoppable n;
    /** The rotation provider (u0_2), made only when first asked for. */
    public final O.LazyValue o;

    public y_2(O.O_2 a, Executor d, O.Stoppable n, O.LazyValue o) {
        this.a = a;
        this.d = d;
        this.n = n;
        this.o = o;
    }
}
