// Stand-in for CameraX's camera control implementation: keeps the zoom ratio set.
package O;

public final class b_2 implements B_2 {
    public volatile float zoomRatio = 1f;

    /** setZoomRatio. */
    public void g(float ratio) {
        zoomRatio = ratio;
    }
}
