// Stand-in for the hybrid-app host: its JSON, reading through Android's org.json.
package io.dcloud.uts

import java.lang.reflect.Modifier
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

object JSON {
    /** Arrays (collections), maps, and any other object by its fields (from the top superclass down). */
    fun stringify(value: Any?): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        is Number -> JSONObject.numberToString(value)
        is Boolean -> value.toString()
        is Collection<*> -> value.joinToString(",", "[", "]") { stringify(it) }
        is kotlin.collections.Map<*, *> -> stringifyObject(value.entries.map { it.key.toString() to it.value })
        else -> stringifyObject(fieldsOf(value) + (value as? UTSJSONObject)?.entries?.toList().orEmpty())
    }

    private fun stringifyObject(pairs: List<Pair<String, Any?>>): String =
        pairs.joinToString(",", "{", "}") { JSONObject.quote(it.first) + ":" + stringify(it.second) }

    private fun fieldsOf(value: Any): List<Pair<String, Any?>> =
        generateSequence<Class<*>>(value.javaClass) { it.superclass }.takeWhile { it != UTSJSONObject::class.java }.toList().reversed()
            .flatMap { it.declaredFields.toList() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic && !it.name.startsWith("$") }
            .map { it.isAccessible = true; it.name to it.get(value) }

    /** Objects become UTSJSONObject, arrays UTSArray; whole numbers come back as Int. */
    @Suppress("UNCHECKED_CAST")
    fun <T> parse(text: String): T? = read(JSONTokener(text).nextValue()) as T?

    private fun read(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> UTSJSONObject().apply { value.keys().forEach { entries[it] = read(value.get(it)) } }
        is JSONArray -> UTSArray<Any?>().apply { for (i in 0 until value.length()) add(read(value.get(i))) }
        else -> value
    }
}
