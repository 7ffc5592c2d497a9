package app.coroutine

/**
 * An exception that can create a copy of itself.
 */
public interface CopyableThrowable<T> where T : Throwable, T : CopyableThrowable<T> {

    /**
     * Creates a copy of this exception.
     */
    public fun createCopy(): T
}
