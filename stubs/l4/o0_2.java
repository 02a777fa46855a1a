// Stand-in for a kotlinx-coroutines Job: runs its completion handlers once it ends.
package l4;

import java.util.ArrayList;
import java.util.List;

public class o0_2 {
    private final List<C.A1_2> handlers = new ArrayList<>();
    private boolean done;
    private Throwable cause;

    /** invokeOnCompletion: the handler gets the cause (null for a normal end); at once when already ended. */
    public void k(C.A1_2 handler) {
        synchronized (handlers) {
            if (!done) {
                handlers.add(handler);
                return;
            }
        }
        handler.h(cause);
    }

    public void complete() {
        finish(null);
    }

    /** Ends with a failure; a CancellationException means cancelled. */
    public void completeExceptionally(Throwable cause) {
        finish(cause);
    }

    private void finish(Throwable cause) {
        List<C.A1_2> waiting;
        synchronized (handlers) {
            if (done) {
                return;
            }
            done = true;
            this.cause = cause;
            waiting = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (C.A1_2 handler : waiting) {
            handler.h(cause);
        }
    }
}
