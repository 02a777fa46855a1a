// Stand-in for a kotlinx-coroutines Job: hands on to a kotlinx CompletableJob, whose completion handlers it runs.
package l4;

import kotlin.Unit;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

public class o0_2 {
    private final CompletableJob job = JobKt.Job(null);

    /** invokeOnCompletion: the handler gets the cause (null for a normal end); at once when already ended. */
    public void k(C.A1_2 handler) {
        job.invokeOnCompletion(cause -> {
            handler.h(cause);
            return Unit.INSTANCE;
        });
    }

    public void complete() {
        job.complete();
    }

    /** Ends with a failure; a CancellationException means cancelled. */
    public void completeExceptionally(Throwable cause) {
        job.completeExceptionally(cause);
    }
}
