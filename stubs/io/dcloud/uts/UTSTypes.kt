// Stand-in for the hybrid-app host: the runtime types and Number operators that the modules use.
package io.dcloud.uts

/**
 * Mimics host runtime types on Kotlin collections; plus, times, floor and ceil compute in Double
 * and return Double.
 */
open class UTSArray<E> : ArrayList<E>() {
    val length: Int
        get() = size

    fun push(vararg items: E): Int {
        addAll(items)
        return size
    }

    fun findIndex(predicate: (E) -> Boolean): Number = indexOfFirst(predicate)
}

fun <T> utsArrayOf(vararg items: T): UTSArray<T> = UTSArray<T>().apply { addAll(items) }

open class UTSObject

open class UTSJSONObject {
    internal val entries = LinkedHashMap<String, Any?>()

    operator fun get(key: String): Any? = entries[key]
}

annotation class JsonNotNull

abstract class UTSCallback {
    abstract operator fun invoke(vararg args: Any?): Any?
}

open class Map<K, V> : LinkedHashMap<K, V>()

object Math {
    fun floor(x: Number): Number = kotlin.math.floor(x.toDouble())

    fun ceil(x: Number): Number = kotlin.math.ceil(x.toDouble())

    fun random(): Number = kotlin.random.Random.nextDouble()
}

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

operator fun Number.plus(other: Number): Number = toDouble() + other.toDouble()

operator fun Number.times(other: Number): Number = toDouble() * other.toDouble()
