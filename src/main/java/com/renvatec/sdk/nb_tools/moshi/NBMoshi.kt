/*
 * Shared Moshi instance plus helpers that mirror the Moshi extension functions but always use that
 * instance. The inline reified functions capture the generic type through TypeReference and
 * resolve an adapter from the lazily built Moshi. They convert failures into null when reading or
 * an empty string when writing.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.renvatec.sdk.nb_tools.log.NBLog
import com.squareup.moshi.Moshi
import okio.BufferedSource

object NBMoshi {
    /**
     * JSONObject fields qualified @JsonJSONObject (BookInitialize's menus, buttons, tasks) read through its factory.
     */
    val moshi: Moshi by lazy { Moshi.Builder().add(JsonJSONObject.Factory()).build() }

    /**
     * Null or empty content returns null; a parse error is printed and logged together with the
     * raw content, then null is returned.
     */
    inline fun <reified T : Any?> fromJson(content: String?): T? {
        if (content.isNullOrEmpty()) {
            return null
        }

        return try {
            val type = object : TypeReference<T>() {}.type
            val adapter = moshi.adapter<T>(type)
            adapter.fromJson(content)
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.d("moshi报错", "content:" + content + " \n errMes : " + e.message)
            null
        }
    }

    /**
     * Unlike the String overload, failures here are only printed, not logged.
     */
    inline fun <reified T> fromJson(source: BufferedSource?): T? {
        if (source == null) {
            return null
        }

        return try {
            val type = object : TypeReference<T>() {}.type
            val adapter = moshi.adapter<T>(type)
            adapter.fromJson(source)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 将对象转为 json
     */
    inline fun <reified T : Any?> toJson(value: T): String {
        var result = ""
        // A null value skips the adapter and yields an empty string, the same result as a failed
        // conversion.
        if (value != null) {
            result = try {
                val type = object : TypeReference<T>() {}.type
                val adapter = moshi.adapter<T>(type)
                adapter.toJson(value)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        return result
    }
}
