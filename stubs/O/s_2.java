// Stand-in for CameraX's CameraCaptureMetaData.AfState.
package O;

public enum s_2 {
    UNKNOWN,
    SCANNING,
    PASSIVE_FOCUSED,
    LOCKED_FOCUSED
}
