// Stand-in for CameraX's CameraCaptureResultImageInfo: an image's info from its capture result.
package U;

public final class b_2 implements app.bridge.a0_2 {
    public final O.v_2 a;

    public b_2(O.v_2 a) {
        this.a = a;
    }

    /** A capture result carries no rotation. */
    @Override public int d() {
        return 0;
    }
}
