/*
 * Provides the SDK's storage helpers: it locates the nb_book base folder inside the app-specific
 * external files directory, falling back to a built path when the platform returns none. It
 * creates, deletes, copies and measures files, extracts zip streams, and derives local file names
 * and extensions from download URLs and responses. Path getters only build File objects, while
 * init, createDir and createFile touch the disk. The write, delete, copy and unzip helpers log
 * failures through NBLog and report them by return value or by doing nothing. An out-of-space
 * IOException during copy or unzip also shows a toast.
 */
package com.renvatec.sdk.nb_tools.file

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.renvatec.sdk.nb_tools.getUniqueTag
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.showToast
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.zip.ZipInputStream
import okhttp3.Response

/**
 * 文件操作类
 */
object NBFile {

    /**
     * 根目录类型：PRIVATE 为应用专属目录，无需存储权限
     */
    enum class RootDirType {
        PRIVATE,
        PUBLIC,
    }

    /**
     * SDK 初始化时调用：创建 SDK 根目录（应用专属目录，PRIVATE 与 PUBLIC 都在其下）
     */
    fun init(context: Context, type: RootDirType, dirName: String) {
        // Creates <external files dir>/nb_book together with any missing parents.
        getSDKBaseDir(context).createDir()
    }

    /**
     * 获取SDK根目录
     */
    fun getSDKBaseDir(context: Context): File {
        // Only builds the path; the folder is created by init or by a caller's createDir.
        return File(obtainExternalFilesDir(context, null), "nb_book")//根文件夹
    }

    /**
     * 获取日志文件
     */
    fun getSDKLogFile(context: Context): File {
        return File(getSDKBaseDir(context), "logs")//文件夹
    }

    /**
     * 视频缓存目录
     */
    fun getSDKVideoCacheDir(context: Context): File {
        return File(getSDKBaseDir(context), "nami_video")
    }

    /**
     * 获取SD卡的可用空间大小，单位字节
     */
    fun getSDFreeSpace(): Long {
        // Free bytes are block size times available blocks, e.g. 4096 × 250000 = 1,024,000,000;
        // the result is 0 when storage is not mounted or StatFs throws.
        if (NBFile.isSDCardEnable()) {
            try {
                val sf = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                val blockSize = sf.blockSizeLong
                val availCount = sf.availableBlocksLong
                return blockSize * availCount
            } catch (e: Exception) {
            }
        }
        return 0
    }

    /**
     * 获取内部存储可用空间大小，单位字节
     */
    fun getInternalFreeSpace(): Long {
        // Same computation for the data partition, but with no try, so a StatFs exception reaches
        // the caller.
        val sf = StatFs(Environment.getDataDirectory().path)
        val blockSize = sf.blockSizeLong
        val availCount = sf.availableBlocksLong
        return blockSize * availCount
    }


    /**
     * 创建文件，如果该文件对应的父目录不存在，则创建，且包含上级目录
     */
    fun File.createFile() {
        try {
            // Parent folders are made first so createNewFile does not fail on a missing parent; an
            // existing file is left untouched, and an IOException is only logged.
            if (parentFile != null && !parentFile!!.exists()) {
                parentFile?.mkdirs()
            }
            if (!exists()) {
                createNewFile()
            }
        } catch (e: IOException) {
            NBLog.e(TAG, "File.createFile() 创建文件失败，文件路径 ${absolutePath}, IOException = $e")
        }
    }

    private const val TAG = "NBFile"

    fun File.createDir() {
        // An existing path, file or folder, is left alone; a failed mkdirs is logged, not thrown.
        if (!exists()) {
            val isSuccess = mkdirs()
            if (!isSuccess)
                NBLog.e(TAG, "File.createDir() 创建文件夹失败")
        }
    }


    /**
     * Deletes depth-first: file children are deleted directly and subfolders recursively. map runs
     * every deletion before reduce combines them, so one failure does not stop the rest. The
     * folder itself is removed only when all children went, and a missing path or an exception
     * yields false.
     */
    fun File.fileDelete(): Boolean {
        try {
            if (isDirectory) {
                //判断是否是目录
                if (listFiles().isNullOrEmpty()) {
                    return delete()
                } else {
                    val deleteAll = listFiles()
                            .map {
                                if (it.isFile)
                                    return@map it.delete()
                                else
                                    return@map it.fileDelete()
                            }
                            .reduce { result, b -> result && b }
                    if (deleteAll) {
                        return delete()
                    }
                }
            } else if (isFile) {
                return delete()
            }
        } catch (e: java.lang.Exception) {
            NBLog.e(TAG, "Java.recursionDeleteFile() e = $e")
        }
        return false
    }

    fun writeBuffer(originFile: File, destFile: File) {
        try {
            // use closes both streams whether the copy succeeds or throws.
            BufferedInputStream(FileInputStream(originFile)).use { bis ->
                BufferedOutputStream(FileOutputStream(destFile)).use { bos ->
                    bis.copyTo(bos)
                }
            }
        } catch (e: IOException) {
            NBLog.e(TAG, "writeBuffer", e)
            // 存储空间不足
            if (e.message?.contains("No space left on device") == true) {
                showToast("磁盘空间不足")
            }
            // The partly written destination is removed so no truncated copy remains; disk-full is
            // detected by the exception message text.
            destFile.fileDelete()
        } catch (e: Exception) {
            NBLog.e(TAG, "writeBuffer", e)
            destFile.fileDelete()
        }
    }

    /**
     * 解压
     * [inputStream] zip输入流
     * [destDir] 目标目录
     * [fileName] 可指定名称
     */
    fun unzip(
        inputStream: InputStream,
        destDir: File,
        fileName: ((name: String) -> String) ? = null
    ): Boolean {
        return try {
            // The first failing entry returns false, and entries extracted before it stay on disk.
            ZipInputStream(inputStream).use { zipInputStream ->
                var zipEntry = zipInputStream.nextEntry
                while (zipEntry != null) {
                    val file = if (fileName == null) {
                        File(destDir, zipEntry.name)
                    } else {
                        File(destDir, fileName(zipEntry.name))
                    }
                    // 条目路径不得超出目标目录
                    val destPath = destDir.canonicalPath
                    val entryPath = file.canonicalPath
                    if (entryPath != destPath && !entryPath.startsWith(destPath + File.separator)) {
                        NBLog.e(TAG, "unzip-> illegal entry path $file")
                        return false
                    }
                    if (zipEntry.isDirectory) {
                        // 解压为目录
                        if (!file.isDirectory && !file.mkdirs()) {
                            NBLog.e(TAG, "unzip-> isDirectory = true, Failed to create directory $file")
                            return false
                        }
                    } else {
                        // 解压为文件
                        val parentFile = file.parentFile
                        // Parent folders are created here because a file entry may come before its
                        // folder entry or have none.
                        if (parentFile != null && !parentFile.isDirectory && !parentFile.mkdirs()) {
                            NBLog.e(TAG, "unzip-> isDirectory = false, Failed to create directory $parentFile")
                            return false
                        }
                        try {
                            // copyTo stops at the end of the current entry, because ZipInputStream
                            // reports end of stream there.
                            FileOutputStream(file).use { outputStream ->
                                zipInputStream.copyTo(outputStream)
                            }
                        } catch (e: IOException) {
                            NBLog.e(TAG, "unzip-> FileOutputStream copyTo", e)
                            if (e.message?.contains("No space left on device") == true) {
                                showToast("磁盘空间不足")
                            }
                            return false
                        } catch (e: Exception) {
                            NBLog.e(TAG, "unzip-> FileOutputStream copyTo", e)
                            return false
                        }
                    }
                    zipEntry = zipInputStream.nextEntry
                }
                zipInputStream.closeEntry()
                true
            }
        } catch (e: Exception) {
            NBLog.e(TAG, "unzip-> unzip failure", e)
            false
        }
    }

    /**
     * Copies this file's bytes into destFile in 8 KiB chunks; nothing in the method removes this
     * file, and an IOException is only logged.
     */
    fun File.moveFile(destFile: File) {
        // 缓冲区大小
        val buffer = ByteArray(8 * 1024)
        var bufferSize: Int
        // 读取输入流移到输出流里
        try {
            BufferedInputStream(FileInputStream(this)).use { bis ->
                BufferedOutputStream(FileOutputStream(destFile)).use { bos ->
                    while (bis.read(buffer).also { bufferSize = it } > 0) {
                        bos.write(buffer, 0, bufferSize)
                    }
                }
            }
        } catch (e: IOException) {
            NBLog.e(TAG, "File.moveFile->要移动的文件路径: ${absolutePath}, Exception = $e")
        }
    }

    /**
     * 根据链接生成本地唯一的文件名称
     */
    fun getFileName(url: String, random: String = "", response: Response? = null): String {
        // An empty url yields an empty name, so callers must not rely on it being unique.
        if (url.isEmpty())
            return ""

        // Without a response the name is random + unique tag + "." + extension, e.g. random "t_"
        // and a URL ending in b.mp3 give t_<tag>.mp3.
        return if (response == null)
            "$random${url.getUniqueTag()}.${getFileExtensionFromUrl(url)}"
        else{
            // The default server name is the last segment of the raw, still percent-encoded path;
            // a Content-Disposition header may replace it.
            val urlPath = response.request.url.toUri().rawPath
            var serverFileName = urlPath.substring(urlPath.lastIndexOf("/") + 1)

            val contentDisposition= response.header("Content-Disposition")
            var decodeCharacter= "UTF-8"

            contentDisposition?.let {
                val fileNameIndex = it.indexOf("filename")
                val encodingIndex = it.indexOf("*=", fileNameIndex)
                // Extended form: filename*=UTF-8''na%20me.pdf sets the charset to UTF-8 and the
                // name to na%20me.pdf, decoded below to "na me.pdf"; without '' everything after
                // *= is taken.
                if (encodingIndex >= 0) {
                    val characterIndex =  it.indexOf("''", encodingIndex)
                    if(characterIndex>=0) {
                        decodeCharacter = it.substring(encodingIndex + 2, characterIndex)
                        serverFileName = it.substring(characterIndex + 2)
                    }else{
                        serverFileName = it.substring(encodingIndex + 2)
                    }
                }else {
                    // In the plain filename= form, the value after the first '=' up to the next ';'
                    // is used as the name, without surrounding quotes.
                    val fileNameStartIndex = it.indexOf("=", fileNameIndex)
                    if (fileNameStartIndex >= 0) {
                        serverFileName = it.substring(fileNameStartIndex + 1).substringBefore(";").trim().trim('"')
                    }
                }
            }

            try {
                // URLDecoder also turns + into a space; an unsupported charset is logged and the
                // name stays undecoded.
                serverFileName = URLDecoder.decode(serverFileName, decodeCharacter)
            } catch (e: UnsupportedEncodingException) {
                NBLog.e(TAG, "getFileName-> unsupported encoding exception e = $e")
            }

            val urlUniqueTag = url.getUniqueTag()
            // Only the last 20 characters of the server name are kept, so the extension survives,
            // e.g. a 25-character name loses its first 5; the result is random + tag + "_" + name.
            val fileName = "${urlUniqueTag}_${if(serverFileName.length>20)serverFileName.substring(serverFileName.length  - 20 ) else serverFileName}"
            "$random$fileName"
        }
    }

    /**
     * 获得url链接中文件的后缀名
     */
    fun getFileExtensionFromUrl(url: String): String {
        var urlHash = url
        //lottie资源使用lot后缀
        if (urlHash.endsWith(".lot") || urlHash.contains("/lottie/")) {
            return "lot"
        }
        //去除链接中?后的字符串，避免拼接后的url地址出现后缀名不匹配的问题
        if (urlHash.contains("?")) {
            // Stripping the query makes a/b.mp3?v=2 yield mp3.
            urlHash = url.substring(0, url.indexOf("?"))
        }
        val slashIndex = urlHash.lastIndexOf('/')
        val dotIndex = urlHash.lastIndexOf('.')
        var filename: String?
        filename = if (slashIndex != -1 && dotIndex > slashIndex && dotIndex != urlHash.length - 1) {
            urlHash.substring(dotIndex + 1).replace("/", "")//避免有链接以/结尾
        } else {
            return "bin"
        }
        return if (filename.isNullOrEmpty()) {
            "bin"
        } else filename
    }

    /**
     * SD卡是否可用
     */
    fun isSDCardEnable(): Boolean {
        // Only MEDIA_MOUNTED counts, so a read-only mount reports false.
        return (Environment.MEDIA_MOUNTED == Environment
            .getExternalStorageState())
    }

    fun obtainExternalFilesDir(context: Context, type: String?): File {
        // When getExternalFilesDir returns null, the path <external
        // root>/data/<package>/files[/type] is built but not created.
        return context.getExternalFilesDir(type)
            ?: File(Environment.getExternalStorageDirectory(), "data/${context.packageName}/files${if (type == null) "" else "/$type"}")
    }

    fun Context.obtainExternalCacheDir(): File? {
        // Same fallback for the cache folder, so the result is never actually null.
        return (externalCacheDir
            ?: File(Environment.getExternalStorageDirectory(), "data/${packageName}/cache"))
    }

    fun getDirSize(dir: File?): Long
    {
        var result:Long = 0
        // Null, or an existing non-folder, gives 0; a missing folder lists as null and also sums
        // to 0.
        if (dir == null || dir.exists() && !dir.isDirectory)
            return result

        dir.listFiles()?.forEach {
            // Sizes add up recursively, and entries that are neither file nor folder count 0.
            result+=if(it.isFile) it.length() else if(it.isDirectory) getDirSize(it) else 0
        }
        return result
    }

}
