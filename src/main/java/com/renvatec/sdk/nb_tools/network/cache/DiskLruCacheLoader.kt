/*
 * Serves as the lazy initializer for CacheHelper's disk cache. It opens a networkCache folder
 * under the cache path, using the app version code and a 41,943,040-byte (40 MiB) cap, or returns
 * null when there is no path.
 */
package com.renvatec.sdk.nb_tools.network.cache

import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.lruCache.DiskLruCache
import com.renvatec.sdk.nb_tools.toInt
import java.io.File

internal class DiskLruCacheLoader(
    private val helper: CacheHelper
) : () -> DiskLruCache? {
    override fun invoke(): DiskLruCache? {
        val diskCachePath = helper.getDiskCachePath(helper.app)
        return if (diskCachePath.isNullOrEmpty()) {
            null
        } else {
            DiskLruCache.open(
                File("$diskCachePath${File.separator}networkCache"),
                ToolsCore.getVersionCode().toInt(0),
                1,
                1024 * 1024 * 40L
            )
        }
    }
}
