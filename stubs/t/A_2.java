// Stand-in for camera-pipe's fetch block: reads the cameras present into the completer.
package t;

public final class A_2 implements Runnable {
    private final E_2 source;
    private final s0.i_2 completer;

    /** continuation: a suspend block's, null when launched. */
    public A_2(E_2 source, s0.i_2 completer, Object continuation) {
        this.source = source;
        this.completer = completer;
    }

    @Override public void run() {
        try {
            completer.set(source.fetch.call());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
