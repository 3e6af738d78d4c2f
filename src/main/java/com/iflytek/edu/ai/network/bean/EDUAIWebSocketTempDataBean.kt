/*
 * Holds a cache size limit and a retry limit, both clamped when read.
 */
package com.iflytek.edu.ai.network.bean

class EDUAIWebSocketTempDataBean {
    //最大缓存数量
    var maxCacheSize = 100
        get() {
            // Out-of-range sizes become 500, not the default 100, so both 0 and 600 read back as
            // 500.
            if (field <= 0 || field > 500) {
                field = 500
            }
            return field
        }

    //最大重试次数
    var maxRetryTimes = 1
        get() {
            // Values below 0 or above 3 become 3, so -1 reads as 3 while 0 stays 0.
            if (field < 0 || field > 3) {
                field = 3
            }
            return field
        }
}
