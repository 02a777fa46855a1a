// Stand-in for CameraX's SettableImageProxy: a frame with the info set for it.
package app.bridge;

public final class y0_2 {
    /** The frame it wraps. */
    public final g0_2 V;
    public final a0_2 Y;

    public y0_2(g0_2 V, a0_2 Y) {
        this.V = V;
        this.Y = Y;
    }

    public void close() {
        V.close();
    }
}
