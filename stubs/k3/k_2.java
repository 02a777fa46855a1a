// Stand-in for the scanner plug-in's failure handler: closes the frame and reports the message.
package k3;

import java.util.concurrent.atomic.AtomicBoolean;

public final class k_2 implements K2.f_2 {
    private final p_2 scanner;
    private final AtomicBoolean done;
    private final a4.o_2 bitmap;
    private final app.bridge.y0_2 image;

    public k_2(p_2 scanner, AtomicBoolean done, a4.o_2 bitmap, app.bridge.y0_2 image) {
        this.scanner = scanner;
        this.done = done;
        this.bitmap = bitmap;
        this.image = image;
    }

    @Override public void onFailure(Exception e) {
        p_2.a(done, bitmap, image);
        String message = e.getLocalizedMessage();
        scanner.d.h(message == null ? e.toString() : message);
    }
}
