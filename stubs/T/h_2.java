// Stand-in for CameraX's ImmediateFuture; W is the future already done with null.
package T;

public final class h_2 {
    public static final N2.a_2 W = doneWithNull();

    private h_2() {
    }

    private static N2.a_2 doneWithNull() {
        s0.i_2 future = new s0.i_2();
        future.set(null);
        return future;
    }
}
