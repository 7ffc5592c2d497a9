/*
 * Resumes the wrapped Unit continuation normally when the handler fires, whatever cause it
 * receives.
 */
package app.coroutine

import kotlin.coroutines.Continuation

internal class ResumeUnitContinuation(private val continuation: Continuation<Unit>) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        continuation.resumeWith(
            Result.success(Unit)
        )
    }
}
