// Stand-in for CameraX's Futures.propagate: hands a future's outcome to a completer.
package T;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class f_2 {
    private f_2() {
    }

    /** When input is done its value, failure or cancellation goes to completer (on executor); cancelling the completer cancels input only when asked. */
    public static void e(boolean propagateCancellation, N2.a_2 input, s0.i_2 completer, Executor executor) {
        input.a(() -> {
            try {
                completer.set(input.get());
            } catch (CancellationException e) {
                completer.setCancelled();
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (InterruptedException e) {
                completer.setException(e);
            }
        }, executor);
        if (propagateCancellation) {
            completer.a(() -> {
                if (completer.isCancelled()) {
                    input.cancel(true);
                }
            }, F2.W4.a());
        }
    }
}
