// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer, which here is also the future it completes.
package s0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One object is both completer and future, whereas the library hands the resolver a completer
 * apart from the future it returns, so any holder of this future can complete it.
 */
public final class i_2 implements N2.a_2 {
    private final CountDownLatch done = new CountDownLatch(1);
    private final List<Runnable> listeners = new ArrayList<>();
    private Object value;
    private Throwable failure;
    private boolean cancelled;

    /** Completes with a value; false when already complete. */
    public boolean set(Object value) {
        return finish(value, null, false);
    }

    public boolean setException(Throwable failure) {
        return finish(null, failure, false);
    }

    public boolean setCancelled() {
        return finish(null, null, true);
    }

    private boolean finish(Object value, Throwable failure, boolean cancelled) {
        List<Runnable> waiting;
        synchronized (listeners) {
            if (isDone()) {
                return false;
            }
            this.value = value;
            this.failure = failure;
            this.cancelled = cancelled;
            done.countDown();
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : waiting) {
            listener.run();
        }
        return true;
    }

    @Override public void a(Runnable listener, Executor executor) {
        Runnable post = () -> executor.execute(listener);
        synchronized (listeners) {
            if (!isDone()) {
                listeners.add(post);
                return;
            }
        }
        post.run();
    }

    /**
     * Cancelling only completes this object; the library's completer would also run its
     * cancellation listeners.
     */
    @Override public boolean cancel(boolean mayInterruptIfRunning) {
        return setCancelled();
    }

    @Override public boolean isCancelled() {
        return isDone() && cancelled;
    }

    @Override public boolean isDone() {
        return done.getCount() == 0;
    }

    @Override public Object get() throws InterruptedException, ExecutionException {
        done.await();
        return outcome();
    }

    @Override public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
