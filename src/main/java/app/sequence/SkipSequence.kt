/*
 * Lazily skips the first count elements. Each SkipIterator discards them on its first hasNext or
 * next. drop merges counts, so count 3 followed by drop(2) gives one SkipSequence that skips 5.
 */
package app.sequence

internal class SkipSequence<T>(
	private val sequence: Sequence<T>,
	private val count: Int
) : Sequence<T>, DroppableSequence<T>
{
	init
	{
		require(count >= 0) { "count must be non-negative, but was $count."}
	}

	override fun iterator() : Iterator<T> = SkipIterator()

	// A negative sum means count + n overflowed, so wrap instead of merging
	override fun drop(n: Int) : Sequence<T> =
		if((this.count + n) < 0) SkipSequence(this, n)
		else SkipSequence(sequence, this.count + n)

	private inner class SkipIterator : Iterator<T>
	{
		private val iterator = sequence.iterator()

		private var remaining = this@SkipSequence.count

		private fun skip()
		{
			// Stops early when the source runs out, so skipping past the end yields an empty
			// iteration.
			while(remaining > 0 && iterator.hasNext())
			{
				iterator.next()
				remaining--
			}
		}

		override fun hasNext() : Boolean
		{
			skip()
			return iterator.hasNext()
		}

		override fun next() : T
		{
			skip()
			return iterator.next()
		}
	}
}
