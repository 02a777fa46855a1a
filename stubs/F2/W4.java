// Stand-in for CameraX's CameraXExecutors.directExecutor.
package F2;

import java.util.concurrent.Executor;

public final class W4 {
    private static final Executor DIRECT = Runnable::run;

    private W4() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor a() {
        return DIRECT;
    }
}
