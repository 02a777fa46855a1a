// Stand-in for CameraX's CameraCaptureResult: the 3A states of a capture.
package O;

public final class v_2 {
    private final s_2 afState;
    private final r aeState;
    private final t_2 awbState;

    public v_2(s_2 afState, r aeState, t_2 awbState) {
        this.afState = afState;
        this.aeState = aeState;
        this.awbState = awbState;
    }

    public s_2 f() {
        return afState;
    }

    public r d() {
        return aeState;
    }

    public t_2 e() {
        return awbState;
    }
}
