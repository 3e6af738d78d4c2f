/*
 * Moshi extension helpers that look up an adapter for a reified type and turn failures into null
 * or an empty string. Each inline function builds an anonymous TypeReference subclass so the full
 * generic type, such as List<Book>, reaches Moshi rather than an erased class.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.renvatec.sdk.nb_tools.log.NBLog
import com.squareup.moshi.Moshi
import okio.BufferedSource

inline fun <reified T> Moshi.fromJson(content: String?): T? {
    // Null or empty content returns null before any adapter lookup; parse errors are printed and
    // logged with the raw content.
    if (content.isNullOrEmpty()) {
        return null
    }

    return try {
        val type = object : TypeReference<T>() {}.type
        val adapter = adapter<T>(type)
        adapter.fromJson(content)
    } catch (e: Exception) {
        e.printStackTrace()
        NBLog.d("moshi报错", "content:" + content + " \n errMes : " + e.message)
        null
    }
}

/**
 * A null source returns null; failures are only printed, not logged.
 */
inline fun <reified T> Moshi.fromJson(source: BufferedSource?): T? {
    if (source == null) {
        return null
    }

    return try {
        val type = object : TypeReference<T>() {}.type
        val adapter = adapter<T>(type)
        adapter.fromJson(source)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 将对象转为 json
 */
inline fun <reified T : Any?> Moshi.toJson(value: T): String {

    return try {
        val type = object : TypeReference<T>() {}.type
        val adapter = adapter<T>(type)
        adapter.toJson(value)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Returns the TypeReference itself; callers read its type property.
 */
inline fun <reified T> moshiTypeRef() = object : TypeReference<T>() {}
