/*
 * Checks that SuspendBlockContinuation, started through runBlocking, runs a suspending block on
 * its stored value and returns the block's result or rethrows its failure, both when the block
 * returns at once and when it suspends and is resumed from another thread.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

public class SuspendBlockContinuationTest {
    @SuppressWarnings("unchecked")
    private static Object run(Function2<Object, Continuation<Object>, Object> block, Object value)
            throws InterruptedException {
        // The instance is passed as the raw Function2 that runBlocking takes; the calling thread
        // blocks until the block's outcome is known.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2) new SuspendBlockContinuation(block, value, null));
    }

    @Test
    public void runsTheBlockOnItsValue() throws Exception {
        assertEquals("pult:7", run((value, continuation) -> "pult:" + value, 7));
    }

    @Test
    public void answersWithTheResultOfABlockThatSuspends() throws Exception {
        Object result = run((value, continuation) -> {
            new Thread(() -> continuation.resumeWith("later:" + value)).start();
            // Returning COROUTINE_SUSPENDED makes runBlocking wait for the resumeWith that comes
            // from the other thread.
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }, "x");
        assertEquals("later:x", result);
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        IllegalStateException thrown = new IllegalStateException("boom");
        try {
            run((value, continuation) -> {
                throw thrown;
            }, null);
            fail();
        } catch (IllegalStateException e) {
            assertSame(thrown, e);
        }
        try {
            run((value, continuation) -> {
                // createFailure wraps the exception as a failed result, so resuming with it
                // rethrows the exception; here only the message is compared, while the direct
                // throw above is checked for identity.
                new Thread(() -> continuation.resumeWith(kotlin.ResultKt.createFailure(thrown))).start();
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }, null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("boom", e.getMessage());
        }
    }
}
