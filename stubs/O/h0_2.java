// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener.
package O;

public interface h0_2 {
    void c(i0_2 imageReader);
}
