/*
 * Its only call logs an error tagged NBDecryptUtils with bookId/name; bytes, context and block are
 * left untouched.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import com.renvatec.sdk.nb_tools.log.NBLog

/**
 * 加密音频的解密。密钥和算法不在本工程中，不做解密：不回调 block，数据源保持原数据并按无效数据处理。
 */
object NBDecryptUtils {

    fun aesDecrypt(bookId: String, name: String, bytes: ByteArray, context: Context, block: (ByteArray) -> Unit) {
        NBLog.e("NBDecryptUtils", "no decryption available for $bookId/$name")
    }
}
