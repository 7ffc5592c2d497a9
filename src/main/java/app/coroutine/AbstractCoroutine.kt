package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Base class for coroutines that are both a [Job] and a [Continuation] of their body.
 *
 * @param attachToParent when `true` the job found in [parentContext] becomes the parent of this coroutine.
 * @param active whether the coroutine is created in the active state.
 */
abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContext,
    attachToParent: Boolean,
    active: Boolean
) : JobSupport(active), Continuation<T>, CoroutineScope {

    override val coroutineContext: CoroutineContext get() = context

    /**
     * This runs before context is assigned, so it must read parentContext and not context.
     */
    init {
        if (attachToParent) initParentJob(parentContext[Job])
    }

    /**
     * Adding this replaces any Job in parentContext, so this coroutine is the Job of its own
     * context.
     */
    final override val context: CoroutineContext = parentContext + this

    override val isActive: Boolean get() = super.isActive

    protected open fun onCancelled(cause: Throwable, handled: Boolean) {}

    protected open fun onCompleted(value: T) {}

    final override fun handleUncaught(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally) {
            onCancelled(state.cause, state.handled)
        } else {
            onCompleted(state as T)
        }
    }

    override fun cancellationExceptionMessage(): String = "$classSimpleName was cancelled"

    /**
     * Invoked from [resumeWith] with the completion state, unless completion has to wait for children.
     */
    protected open fun afterResume(state: Any?) = afterCompletion(state)

    /**
     * Starts this coroutine with the given [coroutineStart] strategy, [receiver] and [block].
     */
    fun <R> start(coroutineStart: CoroutineStart, receiver: R, block: suspend R.() -> T) {
        coroutineStart(block, receiver, this)
    }

    override fun nameString(): String {
        val coroutineName = context.coroutineName ?: return super.nameString()
        // Example: a coroutine named worker gives "worker": followed by the base name.
        return "\""+ coroutineName +"\":" + super.nameString()
    }

    final override fun resumeWith(result: Result<T>) {
        val state = makeCompletingOnce(result.toState())
        // COMPLETING_WAITING means completion is still waiting for children, so afterResume is
        // skipped here.
        if (state === COMPLETING_WAITING) return
        afterResume(state)
    }

}
