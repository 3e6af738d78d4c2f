/*
 * Builds the media source factories MediaImpl plays from. One opens an EncryptDataSource for a
 * book; the other reads network media through a disk cache, fetching over OkHttp on a miss. The
 * cache is a single lazily built SimpleCache, which MediaImpl.clearCache also edits.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.network.interceptor.HttpsCheckInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

@OptIn(UnstableApi::class)
object MediaSourceManager {

    /**
     * 512 MiB, 536,870,912 bytes; past this size the evictor drops least recently used spans.
     */
    private var maxBytes = 512 * 1024 * 1024L

    /**
     * Built from ToolsCore.application, not a caller's context. SimpleCache allows only one
     * instance per directory, so this must stay one shared value.
     */
    val simpleCache: Cache by lazy {
        val application = ToolsCore.application
        SimpleCache(
            NBFile.getSDKVideoCacheDir(application),
            LeastRecentlyUsedCacheEvictor(maxBytes),
            StandaloneDatabaseProvider(application)
        )
    }

    /**
     * Each call builds a new OkHttpClient with a 10 s connect timeout and 15 s read and write
     * timeouts. DefaultDataSource serves local schemes such as file and content itself and sends
     * http(s) to OkHttp.
     */
    private fun getOkHttpDataSource(context: Context): DataSource.Factory =
        DefaultDataSource.Factory(
            context,
            OkHttpDataSource.Factory(
                OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(HttpsCheckInterceptor())
                    .build()
            )
        )

    /**
     * The lambda runs for each data source needed, so each load gets a new EncryptDataSource.
     */
    fun getEncryptDataSource(context: Context,bookId:String) = DefaultMediaSourceFactory(context).setDataSourceFactory {
        EncryptDataSource(context,bookId)
    }

    fun getCacheDataSourceFactory(
        context: Context,
        dataSourceFactory: DataSource.Factory = getOkHttpDataSource(context)
    ) =
        DefaultMediaSourceFactory(context).setDataSourceFactory(
            getCacheDataSourceFactory(dataSourceFactory)
        )

    /**
     * On a cache error the request continues from upstream rather than failing.
     */
    private fun getCacheDataSourceFactory(dataSourceFactory: DataSource.Factory): CacheDataSource.Factory {
        //设置下upstream的dataSourceFactory即可实现不同协议的网络连接请求
        return CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
