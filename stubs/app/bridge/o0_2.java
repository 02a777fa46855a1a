// Stand-in for CameraX's Preview.SurfaceProvider.
package app.bridge;

public interface o0_2 {
    void b(F0_2 request);
}
