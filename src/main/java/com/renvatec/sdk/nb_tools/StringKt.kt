/*
 * String and number helpers for zero-padding, taking the last path segment of a URL, checking URLs
 * by OkHttp parsing, building CRC32-based tags and parsing integers leniently.
 */
package com.renvatec.sdk.nb_tools

import java.util.Locale
import java.util.zip.CRC32
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

fun Int.addZeroPrefix(): String = String.format(Locale.getDefault(), "%02d", this)

private fun String.crc32(): Long {
    val input: ByteArray = this.toByteArray()
    val crc32: CRC32 = CRC32()
    crc32.reset()
    crc32.update(input, 0, input.size)
    //返回计算结果
    return crc32.value
}

/**
 * For "a/b/c.mp3?x=1" this gives "c.mp3", and a null string gives null.
 */
val String?.lastPath
    get() = this?.substringBefore('?')?.substringAfterLast('/')

val String.isUrl: Boolean
    get() = toHttpUrlOrNull() != null


fun String.getUniqueTag(): String = crc32().toString()

/**
 * 安全转换Int，不会抛出异常
 */
fun String?.safeToInt(): Int = this?.trim()?.toIntOrNull() ?: 0

/**
 * Any exception thrown while parsing becomes null.
 */
fun String.toHttpUrlOrNull(): HttpUrl? = runCatching { toHttpUrl() }.getOrNull()
