/*
 * Disk log adapter whose factory builds an NBDiskStrategy from the given tag and folder, leaving
 * every other strategy setting to the builder.
 */
package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.FormatStrategy

import java.io.File

class NBWholeLogAdapter(formatStrategy: FormatStrategy) :
    DiskLogAdapter(formatStrategy) {

    companion object {
        fun getInstance(tag: String?, dir: File?): NBWholeLogAdapter {
            return NBWholeLogAdapter(
                NBDiskStrategy.newBuilder()
                    .tag(tag).folder(dir)
                    .build(),
            )
        }
    }
}
