// Stand-in for androidx.concurrent's CallbackToFutureAdapter.getFuture.
package F2;

public final class U6 {
    private U6() {
    }

    /** A new future, handed to the resolver through its completer; a resolver that throws fails it. */
    public static N2.a_2 a(s0.j resolver) {
        s0.i_2 completer = new s0.i_2();
        try {
            resolver.f(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer;
    }
}
