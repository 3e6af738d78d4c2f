/*
 * Fetches an encrypted image for Glide. loadData queues a request with the model's url and
 * headers, and the reply arrives in onResponse. There the body is copied to a file under the
 * book's directory, the whole file is decrypted in memory, and the result is passed to Glide as a
 * byte stream. The stored callback, body and stream are shared across these calls, and Glide calls
 * cleanup after it has the data.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.util.ContentLengthInputStream
import com.bumptech.glide.util.Preconditions
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile.createFile
import com.renvatec.sdk.nb_tools.file.NBFile.fileDelete
import com.renvatec.sdk.nb_tools.log.NBLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Downloads an encrypted image into the book's resource directory and serves its decrypted bytes.
 */
class EncryptedStreamFetcher(
    private val client: Call.Factory,
    private val encryptedUrl: EncryptedUrl
) : DataFetcher<InputStream>, Callback {

    companion object {
        private const val TAG: String = "OkHttpFetcher"
    }

    /**
     * Set in loadData and cleared in cleanup. The null-safe calls below then report nothing after
     * cleanup.
     */
    private var callback: DataFetcher.DataCallback<in InputStream>? = null

    /**
     * Volatile because cancel may run on a different thread from the one that set the call.
     */
    @Volatile
    private var call: Call? = null

    /**
     * Kept so that cleanup can close the body whether or not the response succeeded.
     */
    private var responseBody: ResponseBody? = null
    /**
     * Holds the decrypted stream passed to Glide, so that cleanup can close it.
     */
    private var stream: InputStream? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder = Request.Builder().url(encryptedUrl.url)
        for ((key, value) in encryptedUrl.getHeaders()) {
            requestBuilder.addHeader(key, value)
        }
        val request = requestBuilder.build()
        this.callback = callback
        call = client.newCall(request)
        call?.enqueue(this)
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            NBLog.e(TAG, "cleanup -->> ${e.message}")
        }
        responseBody?.let {
            it.close()
        }
        callback = null
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun onFailure(call: Call, e: IOException) {
        NBLog.d(TAG, "onFailure: $e")
        callback?.let {
            it.onLoadFailed(e)
        }
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // Stored before the success check, so an unsuccessful response body is closed in cleanup
        // too.
        responseBody = response.body
        if (response.isSuccessful) {
            val contentLength = Preconditions.checkNotNull(responseBody)!!.contentLength()
            // Glide's ContentLengthInputStream raises IOException if the body ends before its
            // declared length. The catch below then handles that case.
            val stream = ContentLengthInputStream.obtain(responseBody!!.byteStream(), contentLength)
            // The target file path is derived from both the book id and the url.
            val imageFile = BookDirHelper.getBookDetailResource(encryptedUrl.bookId, encryptedUrl.url)
            imageFile.createFile()
            try {
            stream.use {
                inputStream ->
                FileOutputStream(imageFile).use {
                    val buf = ByteArray(1024)
                    var len: Int
                    // For a 2500-byte body, reads return 1024, 1024, then 452, and -1 ends the
                    // loop.
                    while (true) {
                        len = inputStream.read(buf)
                        if (len == -1) {
                            break
                        }
                        it.write(buf, 0, len)
                    }
                    it.flush()
                }
            }
            } catch (e: IOException) {
                // The partial file is deleted so that a truncated download is not left on disk.
                imageFile.fileDelete()
                callback?.onLoadFailed(e)
                return
            }
            // The whole file is read into memory. It stays on disk only when decryption succeeds.
            val data = imageFile.readBytes()
            val decryptByteArray = EncipherUtils.decryptByUrl(encryptedUrl.url, data)
            // A null result means decryption failed. The file is removed and the load reported as
            // failed.
            if (decryptByteArray == null) {
                NBLog.d("网络下载图片解密失败，file path: ${imageFile.path}; url: ${encryptedUrl.url}")
                imageFile.fileDelete()
                callback?.onLoadFailed(IllegalStateException("stream decrypt failed"))
                return
            }
            val byteArrayInputStream = ByteArrayInputStream(decryptByteArray!!)
            this.stream = byteArrayInputStream
            callback?.onDataReady(byteArrayInputStream)
        } else {
            // Non-successful statuses are reported with their message and code.
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }
}
