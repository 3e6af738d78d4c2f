/*
 * Resolves a book's json text by looking for book.json in the folder DownloadManager reports for
 * the book id. If that file is missing, it hands the download to BookHelperDownloadListener, which
 * unzips it and calls getBookByUrl again. A found file must parse as json before its text reaches
 * the callback.
 */
package com.renvatec.sdk.nb_tools.book

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.renvatec.sdk.nb_tools.download.core.DownloadManager
import java.io.File

/**
 * 加载书本json文件
 */
class BookHelper(
    /**
     * 需要下载的文件地址
     */
    private var url: String,
    private var bookId: String
) {
    companion object {
        const val TAG = "BookHelper"
        private const val KEY = "book.json"
    }


    /**
     * 获取书本json
     */
    fun getBookByUrl(callback: JsonCallback) {
        Log.i(TAG, "------>getBookByUrl:$url")
        // An empty url fails at once, before any cache lookup.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure("下载地址不能为空")
            return
        }
        val bookPath = DownloadManager.getInstance().getCacheFile(bookId)
        bookPath?.let {
            //去找 book.json
            val jsonFile = File(it, KEY)
            if (jsonFile.exists() && jsonFile.isFile) {
                //如果存在
                extractedFile(jsonFile, callback)
                return
            }
            //不存在json,开始下载
            //开始下载书本并且解压
            DownloadManager.getInstance().download(bookId!!, url!!, BookHelperDownloadListener(this, callback,callback,url,bookId))
        }
    }

    private fun extractedFile(
        jsonFile: File,
        callback: JsonCallback
    ) {
        var json = jsonFile.readText()
        // A blank file is reported as the empty object "{}" rather than as a parse failure.
        if (json.isNullOrBlank()) {
            json = "{}"
        }
        Log.i(TAG, "------>extractedFile:$json")
        try {
            // The parsed object is discarded; parsing only checks that the text is valid json
            // before the raw string is passed on.
            JSON.parseObject(json)
            callback.onSuccess(json)
        } catch (e :Exception){
            e.printStackTrace()
            callback.onFailure("json不是有效的json格式")
            return
        }
    }

    /**
     * json回调
     */
    interface JsonCallback {
        /**
         * 失败的时候回调
         */
        fun onFailure(reason: String, errorMessage: String = "下载失败")

        /**
         * 成功的时候回调
         */
        fun onSuccess(json: String)
    }
}
