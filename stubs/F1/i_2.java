// Stand-in for the scanner plug-in's surface result listener: kind 3 releases the surface.
package F1;

import android.view.Surface;

public final class i_2 {
    private final int kind;
    private final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(Object result) {
        if (kind != 3) {
            throw new IllegalStateException("Unknown kind " + kind);
        }
        ((Surface) target).release();
    }
}
