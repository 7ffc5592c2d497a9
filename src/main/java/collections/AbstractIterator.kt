/*
 * Lets subclasses yield elements lazily: hasNext runs computeNext only when no value is pending,
 * and computeNext must end by calling setNext or done. A private state records whether a value is
 * ready, has been consumed, the sequence has ended, or the last computation failed.
 */
package collections

public abstract class AbstractIterator<T>: Iterator<T> {
    private var state = IteratorState.NotReady
    private var nextValue: T? = null

    /**
     * Calculates next element value.
     */
    protected abstract fun computeNext()

    /**
     * Sets next element to [value].
     */
    protected fun setNext(value: T) {
        nextValue = value
        state = IteratorState.Ready
    }

    /**
     * Stops calculation of next elements.
     */
    protected fun done() {
        state = IteratorState.Done
    }

    /**
     * State starts as Failed, so if computeNext throws or sets nothing, the next hasNext call
     * fails its require check.
     */
    private fun tryToCompute(): Boolean {
        state = IteratorState.Failed
        computeNext()
        return state == IteratorState.Ready
    }

    override fun hasNext(): Boolean {
        require(state != IteratorState.Failed)
        return when (state) {
            IteratorState.Done -> false
            IteratorState.Ready -> true
            else -> tryToCompute()
        }
    }

    override fun next(): T {
        if (!hasNext()){
            throw NoSuchElementException()
        }
        state = IteratorState.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }
}
