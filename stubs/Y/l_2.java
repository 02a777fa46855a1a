// Stand-in for CameraX's SurfaceOutputImpl: keeps the completer of its close future.
package Y;

public final class l_2 {
    public s0.i_2 f0;
}
