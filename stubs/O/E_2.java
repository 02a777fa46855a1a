// Stand-in for CameraX's CameraInternal.
package O;

public interface E_2 {
    /** A future done once the camera is released. */
    N2.a_2 release();
}
