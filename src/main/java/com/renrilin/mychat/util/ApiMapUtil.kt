/*
 * Reads loosely typed API maps by trying candidate keys in order and returning the first usable
 * value, or null for a null map or no match.
 */
package com.renrilin.mychat.util

object ApiMapUtil {
    fun string(data: Map<String, Any?>?, vararg keys: String): String? {
        data ?: return null
        for (k in keys) {
            // Values go through toString and trim, and blank ones fall through. For example,
            // {"a":" ","b":"x"} with keys a, b yields "x".
            val v = data[k]?.toString()?.trim()
            if (!v.isNullOrBlank()) return v
        }
        return null
    }

    fun int(data: Map<String, Any?>?, vararg keys: String): Int? {
        data ?: return null
        for (k in keys) {
            val v = data[k]
            // Any Number is accepted and truncated, so 3.9 gives 3. Numeric strings such as "5"
            // are skipped.
            if (v is Number) return v.toInt()
        }
        return null
    }

    fun long(data: Map<String, Any?>?, vararg keys: String): Long? {
        data ?: return null
        for (k in keys) {
            val v = data[k]
            if (v is Number) return v.toLong()
        }
        return null
    }
}
