/*
 * Disk log adapter whose factory builds an NBDiskStrategy with the given tag and a fresh
 * MultiPartStrategy; NBLogger.addPartyLogAdapter attaches one to its file printer on each call.
 */
package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.FormatStrategy

/**
 * 日志使用的适配器
 */
class PDPPartLogAdapter(formatStrategy: FormatStrategy) :
    DiskLogAdapter(formatStrategy) {

    companion object {
        /**
         * 默认会走分片的适配策略，所以没有必要判断
         */
        fun getInstance(tag: String?): PDPPartLogAdapter {
            return PDPPartLogAdapter(
                NBDiskStrategy.newBuilder()
                    .tag(tag)
                    .logStrategy(MultiPartStrategy.newInstance()).build(),
            )
        }
    }
}
