// Stand-in for CameraX's ImageReaderProxy.
package O;

public interface i0_2 {
    /** The newest image, or null; throws IllegalStateException when no more may be taken. */
    app.bridge.g0_2 acquireLatestImage();
}
