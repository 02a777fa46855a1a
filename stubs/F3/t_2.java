// Stand-in for CameraX's ZSL ring buffer: frames newest first, with its on-remove callback.
package F3;

import java.util.ArrayDeque;

public final class t_2 {
    public final ArrayDeque<Object> V = new ArrayDeque<>();
    public final Object W = new Object();
    public final G.q_2 X_3;

    public t_2(G.q_2 X_3) {
        this.X_3 = X_3;
    }

    /** Takes out the oldest frame. */
    public Object r() {
        synchronized (W) {
            return V.removeLast();
        }
    }
}
