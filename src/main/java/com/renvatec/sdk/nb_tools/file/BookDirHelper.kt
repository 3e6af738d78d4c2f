/*
 * Maps book ids and URLs to fixed locations under the SDK base directory from NBFile: each book
 * lives at books/{bookId}, with the subfolders other, details and zip, the book JSON and a text
 * file holding its URL, and recordings live at tapes/{bookId}. Every path is resolved through
 * ToolsCore.application at call time. Most getters create the directory they return, through
 * createDir, so callers can write into it at once. File getters return paths whose files may not
 * exist yet.
 */
package com.renvatec.sdk.nb_tools.file

import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile.createDir
import com.renvatec.sdk.nb_tools.file.NBFile.fileDelete
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.md5
import com.renvatec.sdk.nb_tools.toHttpUrlOrNull
import java.io.File

object BookDirHelper {
    // namibox/main 根目录
    private val rootDir =  "namibox${File.separator}main"

    /**
     * 当前登录用户，登录/退出时由 PdpSDKManager 设置
     */
    var userID: String = ""

    /**
     * 根据文件夹名获取文件夹
     *
     * @param flag 文件夹名称
     * @return 目录
     */
    fun getBookDir(flag:String): File {
        // flag is used as a relative path under the base directory, for example
        // getBookDir("tapes") gives <base>/tapes, created if missing.
        return File(NBFile.getSDKBaseDir(ToolsCore.application),flag).apply {
            createDir()
        }
    }

    fun getBookCacheDir(): File {
        // Resolves to <base>/nami_video/bookCache, so it sits beside the video cache rather than
        // under books.
        return File(NBFile.getSDKVideoCacheDir(ToolsCore.application),"bookCache").apply {
            createDir()
        }
    }

    /**
     * 获取图书的存储目录(books/{bookId})
     * @param bookId 图书唯一ID
     */
    fun getBookStorageDir(bookId: String): File {
        // 图书存储目录
        val bookStorageDir = File(NBFile.getSDKBaseDir(ToolsCore.application),"books${File.separator}${bookId}")
        // createDir uses mkdirs, so a missing books parent is created along with the book folder.
        bookStorageDir.createDir()
        return bookStorageDir
    }

    /**
     * 获取所有图书目录
     */
    fun getAllBooksDir(): File {
        // Only builds the path, so the returned folder may not exist when no book has been stored.
        return File(NBFile.getSDKBaseDir(ToolsCore.application),"books")
    }

    /**
     * 获取图书的其他文件存储目录(books/{bookId}/other)
     */
    fun getBookOtherDir(bookId: String): File {
        // Going through getBookStorageDir guarantees books/{bookId} is created before its
        // subfolder.
        val bookOtherDir = File(getBookStorageDir(bookId),"other")
        bookOtherDir.createDir()
        return bookOtherDir
    }
    fun getBookResourceDir(bookId: String): File {
        val bookResourceDir = File(getBookStorageDir(bookId),"details")
        bookResourceDir.createDir()
        return bookResourceDir
    }
    fun getBookResourceZipDir(bookId: String): File {
        val bookResourceZipDir = File(getBookStorageDir(bookId),"zip")
        bookResourceZipDir.createDir()
        return bookResourceZipDir
    }

    /**
     * 获取图书详情资源存储位置
     */
    fun getBookDetailResource(bookId: String, url: String?): File {
        // The file name is the MD5 of the URL, so the same URL always maps to the same file; a
        // null url puts the literal text null into the name, and the details folder itself is not
        // created here.
        return File(getBookStorageDir(bookId),"details${File.separator}${url?.md5()}")
    }

    /**
     * 获取图书JSON存储位置
     */
    fun getJsonFile(bookId: String): File {
        val bookStorageDir = getBookStorageDir(bookId)
        return File(bookStorageDir,"book_json")
    }

    /**
     * 获取图书JSON地址存储的文件
     */
    fun getJsonUrlFromFile(bookId: String): String{
        val bookStorageDir = getBookStorageDir(bookId)
        val jsonUrlFile = File(bookStorageDir,"book_json_url.txt")
        // A book whose URL was never written reads as an empty string.
        if(!jsonUrlFile.exists())
            return ""
        return jsonUrlFile.readText()
    }

    /**
     * 写入图书JSON地址到文件
     */
    fun writeJsonUrlToFile(bookId: String,url: String){
        val bookStorageDir = getBookStorageDir(bookId)
        val jsonUrlFile = File(bookStorageDir,"book_json_url.txt")
        // writeText replaces any URL stored earlier.
        jsonUrlFile.writeText(url)
    }

    /**
     * 获取朗读录音存储目录
     */
    fun getTapeDir(bookId: String): File {
        val tapeDir = File(getBookDir("tapes"),bookId)
        tapeDir.createDir()
        return tapeDir
    }

    /**
     * 获取朗读录音json存储路径
     */
    fun getTapeJsonFile(bookId: String): File {
        val tapeJsonDir = getTapeDir(bookId)
        return File(tapeJsonDir,"tape_json")
    }

    /**
     * 返回链接对应的本地资源存储位置
     */
    fun getCacheFile(url:String): File? {
        return url.toHttpUrlOrNull()?.let {
            it.pathSegments.forEach { pathSegment ->
                if (pathSegment.startsWith("tape")) {
                    return getBookDetailResource(pathSegment, url)
                }
            }
            null
        }
    }

    /**
     * 获取朗读录音存储位置
     */
    fun getTapeResource(bookId: String, audioName:String,isHiq:Boolean): File {
        val tapeDir = getTapeDir(bookId)
        // High-quality audio goes to a hiq subfolder, which this method does not create.
        return if(isHiq) File(tapeDir,"hiq${File.separator}${audioName}") else File(tapeDir,audioName)
    }

    /**
     * 删除图书目录
     */
    fun deleteBookStorageDir(bookId: String): Boolean {
        // bookId is non-null here, so this check only rejects an empty id.
        if(bookId.isNullOrEmpty()){
            NBLog.d("删除图书失败: bookId is null")
            return false
        }
        // Resolving the folder creates it if absent, so an id with no stored data still returns
        // true once the new empty folder is deleted.
        val isDelete = getBookStorageDir(bookId).fileDelete()
        NBLog.d("删除图书($bookId)成功: $isDelete")
        return isDelete
    }
}
