/*
 * Stores and reads byte payloads in a disk LRU cache, keyed by url.md5(), which the lazy
 * DiskLruCacheLoader opens under app's external or internal cache directory. app must be assigned
 * before the first save, read or clear, because the loader reads it when the cache is first
 * needed. Reads decode the stored bytes as UTF-8.
 */
package com.renvatec.sdk.nb_tools.network.cache

import android.app.Application
import android.content.Context
import com.renvatec.sdk.nb_tools.md5
import java.io.BufferedOutputStream
import java.io.IOException

class CacheHelper {
    /**
     * Evaluated on the first getDiskLruCache() call. It yields null when no cache directory is
     * found, and then saves and clears do nothing and reads return null.
     */
    private val diskLruCacheDelegate = lazy(DiskLruCacheLoader(this))
    lateinit var app: Application
    private fun getDiskLruCache() = diskLruCacheDelegate.value

    /**
     * @param url 唯一键值
     * @param data 需要缓存的数组
     */
    @Throws(IOException::class)
    fun saveCacheData(url: String, data: ByteArray) {
        getDiskLruCache()?.use { cache ->
            cache.edit(url.md5())?.let { editor ->
                BufferedOutputStream(editor.newOutputStream(0)).use {
                    it.write(data)
                }
                editor.commit()
            }
        }
    }

    @Throws(IOException::class)
    fun getCacheData(url: String): String? {
        getDiskLruCache()?.use { cache ->
            cache[url.md5()].use {
                return it?.run {
                    // An entry whose stream reports no available bytes is treated as a miss and
                    // returns null.
                    if (getInputStream(0).available() > 0) {
                        getInputStream(0).readBytes().run {
                            String(this, Charsets.UTF_8)
                        }
                    } else {
                        null
                    }
                }
            }
        }
        return null
    }

    fun clear(url: String) {
        getDiskLruCache()?.remove(url.md5())
    }

    internal fun getDiskCachePath(
        context: Context?
    ): String? {
        return if (context?.externalCacheDir != null) {
            context.externalCacheDir!!.path
        } else {
            context?.cacheDir?.path
        }
    }

    companion object {
        private const val MAX_SIZE = 1024 * 1024 * 40L
    }
}
