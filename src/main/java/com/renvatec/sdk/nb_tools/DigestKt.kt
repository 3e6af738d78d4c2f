/*
 * Hashes strings with MessageDigest and Base64-encodes them, both producing text: digests become
 * lowercase hex through commonHex, and base64 encodes UTF-8 bytes with a hand-written encoder over
 * the standard alphabet. The Byte infix helpers widen bytes to Int with sign extension before
 * masking or shifting.
 */
package com.renvatec.sdk.nb_tools

import java.security.MessageDigest

val BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()

val BASE64_URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toByteArray()

val HEX_DIGIT_CHARS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Kotlin's Byte has no and or shr, so these widen first; a negative byte keeps its sign bits until
 * masked.
 */
infix fun Byte.and(other: Int) = this.toInt() and other
infix fun Byte.shr(other: Int) = this.toInt() shr other

fun String.md5() = digest("MD5")
fun String.sha1() = digest("SHA-1")
fun String.sha256() = digest("SHA-256")
fun String.sha512() = digest("SHA-512")


/**
 * Unknown algorithm names make getInstance throw NoSuchAlgorithmException.
 */
private fun String.digest(algorithm: String): String {
    val message = MessageDigest.getInstance(algorithm).apply {
        update(toByteArray())
    }
    return message.digest().commonHex()
}

fun ByteArray.toUtf8String() = String(this)

fun String.base64(): String {
    return toByteArray().encodeBase64()
}

private fun ByteArray.encodeBase64(map: ByteArray = BASE64): String {
    // Every started group of three bytes yields four characters, e.g. 4 bytes give ((4+2)/3)*4 =
    // 8; empty input gives an empty string.
    val resultSize = ((size + 2) / 3) * 4

    val result = ByteArray(resultSize)

    var resultIndex = 0
    // Bytes past the last full triplet, 0 to 2 of them, are handled by the padding branches below.
    val actualTripletEnd = size - size % 3

    for (index in 0 until actualTripletEnd step 3) {
        val oxTriplet: Byte = get(index)
        val character0 = map[(oxTriplet.toInt() and 0xff) shr 2]
        val character1 = map[((oxTriplet.toInt() and 0x03) shl 4) or ((get(index + 1).toInt() and 0xff) shr 4)]
        val character2 = map[((get(index + 1).toInt() and 0x0f) shl 2) or ((get(index + 2).toInt() and 0xff) shr 6)]
        val character3 = map[get(index + 2).toInt() and 0x3f]

        result[resultIndex++] = character0
        result[resultIndex++] = character1
        result[resultIndex++] = character2
        result[resultIndex++] = character3
    }

    // One leftover byte fills two characters plus two = signs; e.g. the byte 77 gives indices 77
    // shr 2 = 19 and (77 and 3) shl 4 = 16.
    if (size - actualTripletEnd == 1) {
        val oxTriplet: Byte = get(actualTripletEnd)

        val character0 = map[(oxTriplet.toInt() and 0xff) shr 2]
        val character1 = map[(oxTriplet.toInt() and 0x03) shl 4]
        result[resultIndex++] = character0
        result[resultIndex++] = character1

        val character2 = '='.toByte()
        val character3 = character2

        result[resultIndex++] = character2
        result[resultIndex] = character3
    } else if (size - actualTripletEnd == 2) {

        val oxTriplet: Byte = get(actualTripletEnd)

        val character0 = map[(oxTriplet.toInt() and 0xff) shr 2]
        val character1 = map[((oxTriplet.toInt() and 0x03) shl 4) or ((get(actualTripletEnd + 1).toInt() and 0xff) shr 4)]

        val character2 = map[(get(actualTripletEnd + 1).toInt() and 0x0f) shl 2]

        val character3 = '='.toByte()

        result[resultIndex++] = character0
        result[resultIndex++] = character1
        result[resultIndex++] = character2
        result[resultIndex] = character3
    }
    return result.toUtf8String()
}

fun ByteArray.commonHex(): String {
    val result = CharArray(size shl 1)
    var index = 0
    // Each byte becomes two characters; masking after the shift drops sign extension, so 0xAB
    // (-85) shifts to -6, masks to 10 giving a, and its low nibble 11 gives b.
    forEach { element: Byte ->
        result[index++] = HEX_DIGIT_CHARS[element shr 4 and 0x0f]
        result[index++] = HEX_DIGIT_CHARS[element and 0x0f]
    }
    return result.concatToString()
}
