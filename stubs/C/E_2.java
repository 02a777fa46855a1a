// Stand-in for the scanner plug-in's timer lambda: kind 27 lets the scanner take frames again.
package C;

public final class E_2 implements Runnable {
    private final int kind;
    private final Object target;

    public E_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void run() {
        if (kind != 27) {
            throw new IllegalStateException("Unknown kind " + kind);
        }
        ((k3.p_2) target).n = false;
    }
}
