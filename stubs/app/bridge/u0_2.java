// Stand-in for CameraX's RotationProvider: an orientation listener and the rotation listeners it feeds.
package app.bridge;

import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;

public final class u0_2 {
    public final Object a = new Object();
    public final OrientationEventListener b;
    /** Registered rotation listeners. */
    public final Map<Object, Object> c = new HashMap<>();
    /** The last rotation sent, -1 for none. */
    public int d = -1;

    public u0_2(OrientationEventListener b) {
        this.b = b;
    }
}
