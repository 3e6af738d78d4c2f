/*
 * The single enum constant makes this a process-wide singleton holding a bookId-to-directory map
 * in a private SharedPreferences file. getCacheFile prefers the stored path, otherwise it falls
 * back to base/bookId; writeCacheFile's apply updates memory at once and writes the disk later.
 */
package com.renvatec.sdk.nb_tools.book

import android.content.Context
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import java.io.File

/**
 * 书本 json 包的存放位置：压缩包下载与解压都在 [getBasePath] 下，
 * 每本书解压后的目录按 bookId 记录在本地，下次直接读取
 */
enum class BookConfigManager {
    INSTANCE;

    private val sp by lazy {
        ToolsCore.application.getSharedPreferences("nb_book_json_cache", Context.MODE_PRIVATE)
    }

    fun getBasePath(): File = BookDirHelper.getBookDir("book_json")

    /**
     * 已记录的解压目录；没有记录时返回该书的默认目录（尚不存在，调用方会去下载）
     */
    fun getCacheFile(bookId: String): File {
        return sp.getString(bookId, null)?.let { File(it) } ?: File(getBasePath(), bookId)
    }

    fun writeCacheFile(bookId: String, dir: File) {
        sp.edit().putString(bookId, dir.absolutePath).apply()
    }
}
