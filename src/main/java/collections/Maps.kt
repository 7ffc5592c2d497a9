package collections

/**
 * EmptyMap is one shared instance, cast to any K and V and reused for every empty result.
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMapValue(): Map<K, V> = EmptyMap as Map<K, V>

/**
 * With duplicate keys the last pair wins, because put replaces the earlier value.
 */
public fun <K, V> hashMapOfPairs(vararg pairs: ea.k_2<K, V>): HashMap<K, V> =
    HashMap<K, V>(mapCapacity(pairs.size)).apply { putPairs(pairs) }

public fun <K, V> linkedMapOfPairs(vararg pairs: ea.k_2<K, V>): Map<K, V> =
    if (pairs.size > 0) pairs.toMap(LinkedHashMap<K, V>(mapCapacity(pairs.size))) else emptyMapValue()

@PublishedApi
internal fun <K, V> Map<K, V>.toReadOnlyMap(): Map<K, V> =
        when (size) {
            0     -> emptyMapValue()
            1     -> toSingletonMap()
            else  -> this
        }

/**
* Puts all key-value pairs from the given collection of pairs into this map.
*/
public fun <K, V> MutableMap<in K, in V>.putPairs(pairs: Iterable<ea.k_2<K, V>>) {
    for (pair in pairs) {
        put(pair.a(), pair.b())
    }
}

/**
* Puts all key-value pairs from the given array of pairs into this map.
*/
public fun <K, V> MutableMap<in K, in V>.putPairs(pairs: Array<out ea.k_2<K, V>>) {
    for (pair in pairs) {
        put(pair.a(), pair.b())
    }
}

/**
* Populates and returns the [destination] mutable map with key-value pairs
* from the given collection of pairs.
*/
public fun <K, V, M : MutableMap<in K, in V>> Iterable<ea.k_2<K, V>>.toMap(destination: M): M {
    return destination.apply { putPairs(this@toMap) }
}

/**
* Returns a map with key-value pairs from the given collection of pairs.
*/
public fun <K, V> Iterable<ea.k_2<K, V>>.toMap(): Map<K, V> {
    return when (this) {
        is Collection -> when (size) {
            0 -> emptyMapValue()
            // A List is read by index, so no iterator is created for the single pair.
            1 -> singletonMapOf(if (this is List<ea.k_2<K, V>>) this[0] else iterator().next())
            else -> toMap(LinkedHashMap<K, V>(mapCapacity(size)))
        }
        else -> toMap(LinkedHashMap<K, V>()).toReadOnlyMap()
    }
}

/**
* Populates and returns the [destination] mutable map with key-value pairs
* from the given array of pairs.
*/
public fun <K, V, M : MutableMap<in K, in V>> Array<out ea.k_2<K, V>>.toMap(destination: M): M {
    return destination.apply { putPairs(this@toMap) }
}

/**
* Returns a new read-only map containing all key-value pairs from the original map.
*/
public fun <K, V> Map<out K, V>.toMap(): Map<K, V> {
    return when (size) {
        0 -> emptyMapValue()
        1 -> toSingletonMap()
        else -> copyToMutableMap()
    }
}

/**
* Returns a new [MutableMap] filled with all key-value pairs
* of the original map.
*/
public fun <K, V> Map<out K, V>.copyToMutableMap(): MutableMap<K, V> = LinkedHashMap(this)
