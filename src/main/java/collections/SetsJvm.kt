package collections

/**
 * Backed by java.util.Collections.singleton, so the set is immutable and rejects changes.
 */
public fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)
