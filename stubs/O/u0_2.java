// Stand-in for the scanner plug-in's surface-producer callback: kind 27 invalidates the surface request when its surface is cleaned up.
package O;

import io.flutter.view.TextureRegistry;

public final class u0_2 implements TextureRegistry.SurfaceProducer.Callback {
    private final int kind;
    private final Object target;

    public u0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onSurfaceCleanup() {
        if (kind != 27) {
            throw new IllegalStateException("Unknown kind " + kind);
        }
        ((app.bridge.F0_2) target).invalidate();
    }
}
