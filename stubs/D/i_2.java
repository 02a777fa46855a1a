// Stand-in for CameraX listener lambdas: kind 3 ends CameraX's shutdown, kind 12 marks a camera of the repository released.
package D;

public final class i_2 implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public i_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override public void run() {
        switch (kind) {
            case 3:
                ((s0.i_2) b).set(null);
                return;
            case 12: {
                O.O_2 repository = (O.O_2) a;
                synchronized (repository.a) {
                    repository.c.remove(b);
                    if (repository.c.isEmpty() && repository.e != null) {
                        // The deinit future (d) stays, done: MultiCallback reads it after the release loop.
                        repository.e.set(null);
                        repository.e = null;
                    }
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
