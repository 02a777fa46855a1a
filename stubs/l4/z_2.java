// Stand-in for kotlinx-coroutines' launch: runs a block in a scope and answers its job.
package l4;

import java.util.concurrent.Executor;

public final class z_2 {
    private z_2() {
    }

    /** Runs block on scope; context and start are left to their defaults (mask 3). The job ends when the block does. */
    public static o0_2 u(Executor scope, Object context, Object start, Runnable block, int mask) {
        o0_2 job = new o0_2();
        scope.execute(() -> {
            try {
                block.run();
                job.complete();
            } catch (RuntimeException e) {
                job.completeExceptionally(e);
            }
        });
        return job;
    }
}
