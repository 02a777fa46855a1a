// Stand-in for CameraX's MetadataImageReader: counts the images announced and takes them in.
package app.bridge;

import java.util.ArrayList;
import java.util.List;

public final class l0_2 {
    public final Object U = new Object();
    /** Images announced and not yet taken in. */
    public int W;
    /** Images taken in, oldest first. */
    public final List<g0_2> images = new ArrayList<>();

    /** Takes the reader's latest image in, if it has one. */
    public void d(O.i0_2 reader) {
        g0_2 image = reader.acquireLatestImage();
        if (image != null) {
            synchronized (U) {
                W--;
                images.add(image);
            }
        }
    }
}
