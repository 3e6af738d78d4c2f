/*
 * Lazily creates one shared holder of the download DAO using double-checked locking; later calls
 * return it and ignore their context argument.
 */
package com.renvatec.sdk.nb_tools.download.database

import android.content.Context

/**
 * 下载分片记录的数据库入口，所有下载任务共用一个实例
 */
class DBDownload private constructor(context: Context) {

    val downloadDao: DownloadDao = DownloadDatabase.getDatabase(context.applicationContext).downloadDao()

    companion object {

        @Volatile
        private var instance: DBDownload? = null

        @JvmStatic
        fun getInstance(context: Context): DBDownload {
            return instance ?: synchronized(this) {
                instance ?: DBDownload(context).also { instance = it }
            }
        }
    }
}
