// Stand-in for CameraX's CameraCaptureMetaData.AeState.
package O;

public enum r {
    UNKNOWN,
    SEARCHING,
    CONVERGED
}
