/*
 * Maps each element through transformer only as next() is called, and hasNext passes straight to
 * the source.
 */
package app.sequence

internal class TransformSequence<T, R>(
	private val sequence: Sequence<T>,
	private val transformer: (T) -> R
) : Sequence<R>
{
	override fun iterator() : Iterator<R> = object : Iterator<R>
	{
		private val iterator = sequence.iterator()

		override fun hasNext() = iterator.hasNext()

		override fun next() = transformer(iterator.next())
	}
}
