// Stand-in for CameraX's ImageInfo.
package app.bridge;

public interface a0_2 {
    /** The rotation in degrees. */
    int d();
}
