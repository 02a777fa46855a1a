// Stand-in for the scanner plug-in's complete handler: closes the frame.
package L1;

import java.util.concurrent.atomic.AtomicBoolean;

public final class q_2 implements K2.e_2 {
    private final AtomicBoolean done;
    private final a4.o_2 bitmap;
    private final app.bridge.y0_2 image;

    public q_2(AtomicBoolean done, a4.o_2 bitmap, app.bridge.y0_2 image) {
        this.done = done;
        this.bitmap = bitmap;
        this.image = image;
    }

    @Override public void onComplete(K2.j task) {
        k3.p_2.a(done, bitmap, image);
    }
}
