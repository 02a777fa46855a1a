// Stand-in for CameraX's Camera.
package e0;

public interface b_2 {
    /** The camera's control. */
    O.B_2 q();
}
