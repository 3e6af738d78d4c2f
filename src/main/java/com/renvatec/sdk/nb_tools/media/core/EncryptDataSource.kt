/*
 * Serves audio to Media3 from memory after decrypting book assets with the book id. open chooses a
 * path by URI segment count. One segment reads a single asset; two segments unzip an asset zip
 * into the cache and read one file from it. Either way the bytes written under cacheDir are read
 * back on later opens. The whole source sits in data, read hands out slices from readPosition, and
 * close empties it.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import android.net.Uri

import androidx.annotation.WorkerThread
import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec

import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.md5
import java.io.File
import java.io.IOException
import java.io.InputStream

/** 地址的文件名（最后一段路径） */
private val Uri.fileName: String
    get() = lastPathSegment ?: ""

/** 地址的 host 与路径，用作缓存目录名的来源 */
private val Uri.fullPathName: String
    get() = (host ?: "") + (path ?: "")

/**
 * Shortens a host-plus-path string into the cache folder name used by assetDecrypt.
 */
private fun String.urlMD5(): String = md5()

/**
 * Throws IOException instead of returning null, so a missing stream surfaces as the same exception
 * as other read failures.
 */
private fun Context.contentFromUri(uri: Uri): InputStream =
    contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")

/**
 * Description：上下文、书籍加密标准的数据提供者
 */
@UnstableApi
class EncryptDataSource(
    private val context: Context,
    private val bookId: String
) : BaseDataSource(false) {

    // Holds the entire bytes of the opened source; read copies out of it and close replaces it
    // with an empty array.
    private var data: ByteArray = ByteArray(0)
    private var readPosition: Int = 0
    private var bytesRemaining: Int = 0
    private var opened: Boolean = false
    private var uri: Uri? = null

    // Passes the book id, a name and the raw bytes to NBDecryptUtils. The callback stores its
    // result in data before running block, so block sees the decrypted bytes.
    private fun aesDecrypt(name: String, bytes: ByteArray, block: (() -> Unit)? = null) {
        NBDecryptUtils.aesDecrypt(bookId, name, bytes, context) {
            data = it
            block?.invoke()
        }
    }

    private fun decryptData(uri: Uri) {
        val path = uri.path.orEmpty()
        when {
            // 直接传递了地址
            uri.pathSegments.size == 1 && path.isNotBlank() -> {
                // With a single segment, such as path /a.cimg, the asset a.enc is read and the
                // cache file is cacheDir/a.enc.
                val item = uri.fileName
                // 最终文件的地址
                val pathname = item?.replace(".cimg", ".enc") ?: ""
                // 缓存解密后的文件
                val cacheFile = File(context.cacheDir, pathname)
                // An IOException from the asset or the cache file is swallowed. data then keeps
                // what it held, and open throws if that leaves nothing to read.
                try {
                    // 文件不存在表示是第一次播放，直接缓存
                    val bytes = if (!cacheFile.exists() || cacheFile.length() <= 0L) {
                        // 从资源文件中获取全部数据
                        data = context.assets.open(pathname).use { it.readBytes() }
                        // 解密并写入到文件中，下次播放直接使用
                        aesDecrypt(
                            name = item ?: "",
                            bytes = data
                        ) {
                            cacheFile.writeBytes(data)
                        }
                        data
                    } else {
                        // 如果有直接从缓存中获取数据
                        val contentFromUri = context.contentFromUri(cacheFile.toUri())
                        contentFromUri.use { it.readBytes() }
                    }
                    // 直接赋值
                    data = bytes
                } catch (e: IOException) {
                    // 这种一般都是视频
                }
            }

            // Two segments, zip name then file name, go to assetDecrypt; any other count leaves
            // data untouched.
            uri.pathSegments.size == 2 -> assetDecrypt(uri)
        }
    }

    @WorkerThread
    private fun assetDecrypt(uri: Uri) {
        val path = uri.path.orEmpty()
        // 存放到assets中的路径
        val result = uri.host as? String
        // 是否可以判定是m3u文件
        val m3u = path.endsWith(".m3u", ignoreCase = true)
        // 直接传了文件夹路径
        if (!result.isNullOrBlank() && !m3u) {
            // 地址太长 因为加密的文件过长
            val item = uri.fullPathName.urlMD5()
            // With host book and path /a.zip/b.cimg, the folder is the md5 of book/a.zip/b.cimg
            // under cacheDir, and the cache file inside it is b.enc.
            val folder = File(context.cacheDir, item)
            val cacheFile = File(folder, uri.fileName.replace(".cimg", ".enc"))
            if (!cacheFile.exists()
                || cacheFile.length() <= 0L
                || cacheFile.isDirectory
            ) {
                cacheFile.parentFile?.mkdirs()
                cacheFile.createNewFile()
                val pathSegments = uri.pathSegments
                // 调用递归函数遍历sss.zip文件夹内的所有文件
                val file = File(
                    context.cacheDir,
                    pathSegments[0].replace(".zip", "")
                )
                // Extraction runs when the extracted file is absent from the unzipped folder.
                // Otherwise the existing folder is reused as is.
                if (!File(file, pathSegments[1].replace(".cimg", ".enc")).exists()) {
                    // In that example, the asset a.zip is unzipped into cacheDir/a, and b.enc is
                    // then read from there.
                    traverseAssets(pathSegments[0])
                }
                // 生成缓存的文件
                File(file, pathSegments[1].replace(".cimg", ".enc")).apply {
                    val bytes = readBytes()
                    aesDecrypt(
                        name = folder.absolutePath,
                        bytes = bytes
                    )
                    cacheFile.writeBytes(data)
                    // The extracted file is removed once the result is written, so a later cache
                    // miss unzips the archive again.
                    delete()
                }
            } else {
                val contentFromUri = context.contentFromUri(cacheFile.toUri())
                data = contentFromUri.use { it.readBytes() }
            }
        }
        // 此处应该是m3u8文件，正常来说不应该到这里
        else Unit
    }

    /**
     * 把 assets 中的 zip 解压到缓存目录下的同名文件夹（去掉 .zip）
     */
    private fun traverseAssets(zipName: String) {
        NBFile.unzip(context.assets.open(zipName), File(context.cacheDir, zipName.replace(".zip", "")))
    }

    companion object {
        private const val TAG = "EncryptDataSource"
    }

    override fun getUri(): Uri? = uri

    /**
     * 视情况支持播放卡密视频
     * 本方法仅做音频文件使用，请不要使用本方法播放视频文件
     */
    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        opened = true
        transferInitializing(dataSpec)
        // 获取音频的uri
        // aes解密
        val path = uri?.path.orEmpty()
        // 直接传了文件
        decryptData(dataSpec.uri)
        // With 1000 bytes of data and position 200, an unset length gives 800 readable bytes. A
        // length of 900 fails the check below, since 200 + 900 exceeds 1000.
        readPosition = dataSpec.position.toInt()
        bytesRemaining = (if (dataSpec.length == C.LENGTH_UNSET.toLong()) {
            data.size.toLong() - readPosition
        } else {
            dataSpec.length
        }).toInt()
        // An empty or too-short source, including one whose decryption left data empty, fails open
        // with an IOException.
        if (bytesRemaining <= 0 || readPosition + bytesRemaining > data.size) {
            throw IOException("$path  $bytesRemaining  ${readPosition + bytesRemaining} ${data.size}")
        }
        // Returns the number of bytes readable from the position.
        val length = bytesRemaining.toLong()
        transferStarted(dataSpec)
        return length
    }

    /**
     * 其实内部做了一次复制数据
     */
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining == 0) return C.RESULT_END_OF_INPUT
        // Each call copies at most the remaining bytes. With 800 left, a 4096-byte request returns
        // 800, and the next call returns C.RESULT_END_OF_INPUT.
        val readLength = minOf(bytesRemaining, length)
        System.arraycopy(data, readPosition, buffer, offset, readLength)
        readPosition += readLength
        bytesRemaining -= readLength
        bytesTransferred(readLength)
        return readLength
    }

    /**
     * 清空解密或者缓存的数据源
     */
    override fun close() {
        // 清空数据，不可再使用
        uri = null
        if (opened) {
            opened = false
            transferEnded()
        }
        data = ByteArray(0)
        readPosition = 0
        bytesRemaining = 0
    }
}
