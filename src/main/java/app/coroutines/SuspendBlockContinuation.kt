/*
 * Wraps a suspend block and its argument as a two-argument suspend lambda, shaped like a suspend
 * function over CoroutineScope. invoke builds a fresh copy through create and drives that copy
 * through a two-state machine in invokeSuspend. The machine starts the block, then returns
 * whatever result the block later resumes it with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine continuation of a [value] which runs a given [block].
 */
internal class SuspendBlockContinuation(
    private val block: suspend (value: Any?) -> Any?, private val value: Any?, completion: Continuation<Any?>?,
) :
    SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * State of invokeSuspend: 0 before the block starts, 1 after it starts; any other value raises
     * an error.
     */
    var label = 0

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        // Each invoke runs a new copy, so this instance's own label is never advanced here.
        return (create(scope, completion) as SuspendBlockContinuation).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The value parameter receives the scope and is dropped; the copy keeps this block and
        // this.value.
        return SuspendBlockContinuation(block, this.value, completion as Continuation<Any?>)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                result.getOrThrow()
                // The block is the only suspendable call in the coroutine, so run it and return its result
                label = 1
                // Because label is already 1, a later resume carrying the block's result enters
                // state 1; a result returned without suspending goes straight back.
                block.startCoroutineUninterceptedOrReturn(value, this)
            }
            1 -> {
                // Returns the block's resumed value, or rethrows the failure it resumed with.
                result.getOrThrow()
            }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
