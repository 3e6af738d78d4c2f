/*
 * One-method object that image loading calls with a file, expecting its bytes back; the thrown
 * message includes only the file name.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.file

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/**
 * 本地加密图片的解密。密钥和算法不在本工程中，不做解密：抛出 IOException，由调用方走加载失败。
 */
object CipherUtils {

    @Throws(IOException::class)
    fun decrypt(file: File): ByteBuffer {
        throw IOException("no decryption available for ${file.name}")
    }
}
