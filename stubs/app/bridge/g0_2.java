// Stand-in for CameraX's ImageProxy.
package app.bridge;

import android.media.Image;

public interface g0_2 {
    void close();

    /** The image's info. */
    a0_2 q();

    /** The camera image behind it, or null. */
    Image E();
}
