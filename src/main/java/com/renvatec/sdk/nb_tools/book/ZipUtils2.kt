/*
 * unzip runs synchronously: it creates destDir if it is missing, extracts through NBFile.unzip,
 * and on success reports onProgress(100) and then onSuccess. A false result, or any Exception,
 * including a failed mkdirs, goes to onFailure.
 */
package com.renvatec.sdk.nb_tools.book

import com.renvatec.sdk.nb_tools.file.NBFile
import java.io.File
import java.io.IOException

/**
 * 解压书本压缩包，结果通过 [Callback] 返回（在调用线程上执行）
 */
object ZipUtils2 {

    interface Callback {
        fun onSuccess()

        fun onFailure(e: Throwable)

        fun onProgress(progress: Int)
    }

    fun unzip(zipFile: File, destDir: File, callback: Callback) {
        try {
            if (!destDir.isDirectory && !destDir.mkdirs()) {
                throw IOException("create dir failed: $destDir")
            }
            val success = NBFile.unzip(zipFile.inputStream(), destDir)
            if (success) {
                callback.onProgress(100)
                callback.onSuccess()
            } else {
                callback.onFailure(IOException("unzip failed: $zipFile"))
            }
        } catch (e: Exception) {
            callback.onFailure(e)
        }
    }
}
