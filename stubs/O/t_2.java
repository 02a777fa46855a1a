// Stand-in for CameraX's CameraCaptureMetaData.AwbState.
package O;

public enum t_2 {
    UNKNOWN,
    METERING,
    CONVERGED
}
