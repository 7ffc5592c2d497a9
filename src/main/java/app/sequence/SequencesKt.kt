package app.sequence

/**
 * Every call returns the same iterator, so the wrapper allows only one pass instead of resuming a
 * half-used iterator.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> = object : Sequence<T> {
    override fun iterator(): Iterator<T> = this@asSequence
}.constrainOnce()

/**
 * Returns a wrapper sequence that can be iterated only once.
 *
 * A sequence that is already constrained is returned as it is.
 */
fun <T> Sequence<T>.constrainOnce(): Sequence<T> = if(this is ConsumeOnceSequence<T>) this else ConsumeOnceSequence(this)
