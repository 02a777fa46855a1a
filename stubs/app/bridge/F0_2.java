// Stand-in for CameraX's SurfaceRequest: a resolution to fill and the surface given for it.
package app.bridge;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public final class F0_2 {
    /** The resolution asked for. */
    public final Size b;
    /** The surface given, null until then. */
    public Surface surface;
    private Executor executor;
    private F1.i_2 resultListener;
    private boolean invalidated;
    private boolean ended;

    public F0_2(Size b) {
        this.b = b;
    }

    /** provideSurface: the result listener runs on the executor once the camera is done with the surface. */
    public synchronized void a(Surface surface, Executor executor, F1.i_2 resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
        if (invalidated) {
            end();
        }
    }

    /** The surface is going away: the camera stops using it. */
    public synchronized void invalidate() {
        invalidated = true;
        end();
    }

    private void end() {
        if (ended || resultListener == null) {
            return;
        }
        ended = true;
        Surface used = surface;
        F1.i_2 listener = resultListener;
        executor.execute(() -> listener.accept(used));
    }
}
