/*
 * Builds sets from varargs: the hash and linked variants always allocate a new set, while empty
 * input to setOfElements yields emptySetOf.
 */
package collections

@Suppress("UNCHECKED_CAST")
public fun <T> emptySetOf(): Set<T> = EmptySet as Set<T>

public fun <T> hashSetOfElements(vararg elements: T): HashSet<T> =
    elements.toCollection(HashSet<T>(mapCapacity(elements.size)))

public fun <T> linkedSetOfElements(vararg elements: T): Set<T> =
    elements.toCollection(LinkedHashSet<T>(mapCapacity(elements.size)))

@PublishedApi
internal fun <T> Set<T>.toReadOnlySet(): Set<T> {
    // With two or more elements, the same instance is returned, not a copy.
    return when (size) {
        0 -> emptySetOf()
        1 -> singletonSet(iterator().next())
        else -> this
    }
}

public fun <T> setOfElements(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySetOf()
