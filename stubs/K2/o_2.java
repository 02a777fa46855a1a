// Stand-in for Play services' task implementation: ends once, then runs its listeners on their executors.
package K2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * This stub cannot be cancelled, unlike Play services' Task, which can be.
 */
public final class o_2 extends j {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception failure;

    public void setResult(Object result) {
        finish(result, null);
    }

    public void setException(Exception failure) {
        finish(null, failure);
    }

    /** addOnSuccessListener. */
    public void d(Executor executor, g_2 listener) {
        whenDone(executor, () -> {
            if (failure == null) {
                listener.a(result);
            }
        });
    }

    /** addOnFailureListener. */
    public void c(Executor executor, f_2 listener) {
        whenDone(executor, () -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    /** addOnCompleteListener. */
    public void a(Executor executor, e_2 listener) {
        whenDone(executor, () -> listener.onComplete(this));
    }

    private void whenDone(Executor executor, Runnable listener) {
        Runnable post = () -> executor.execute(listener);
        synchronized (pending) {
            if (!done) {
                pending.add(post);
                return;
            }
        }
        post.run();
    }

    private void finish(Object result, Exception failure) {
        List<Runnable> waiting;
        synchronized (pending) {
            if (done) {
                // Play services throws DuplicateTaskCompletionException here, a subclass of
                // IllegalStateException.
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.failure = failure;
            done = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable post : waiting) {
            post.run();
        }
    }
}
