package threads;

import functions.Action;

/** A thread that runs one action. */
public final class BlockThread extends Thread {
    private final Action action;

    public BlockThread(Action action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.invoke();
    }
}
