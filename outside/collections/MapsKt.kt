package collections

/**
 * Returns the value for the given [key], or [defaultValue] if there was no such key in the map.
 */
@SinceKotlin("1.2")
@kotlin.internal.InlineOnly
 inline fun <K, V> Map<out K, V>.getOrDefault(key: K, defaultValue: V): V =
    (this as Map<K, V>).getOrDefault(key, defaultValue)

/**
 * Removes the entry for the specified key only if it is mapped to the specified value.
 */
@SinceKotlin("1.2")
@kotlin.internal.InlineOnly
 inline fun <K, V> MutableMap<out K, out V>.remove(key: K, value: V): Boolean =
    (this as MutableMap<K, V>).remove(key, value)
