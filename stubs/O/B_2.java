// Stand-in for CameraX's CameraControl.
package O;

public interface B_2 {
}
