/*
 * Lets a sequence be iterated once. getAndSet hands out the source and leaves null, so any later
 * call throws.
 */
package app.sequence

import java.util.concurrent.atomic.AtomicReference

class ConsumeOnceSequence<T>(sequence: Sequence<T>) : Sequence<T>
{
	private val sequenceRef = AtomicReference(sequence)

	override fun iterator() : Iterator<T> =
		sequenceRef.getAndSet(null)?.iterator()
				?: throw IllegalStateException("This sequence can be consumed only once.")
}
