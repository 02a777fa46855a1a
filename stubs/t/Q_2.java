// Stand-in for CameraX camera-pipe's ZslControl: owns the ring buffer of settled frames.
package t;

public final class Q_2 {
    public final F3.t_2 c;

    public Q_2(F3.t_2 c) {
        this.c = c;
    }
}
