/*
 * Wraps a batch of report entries with device id, platform and timestamp for one upload; data
 * starts as an empty list and reading it after a null assignment stores a new empty list.
 */
package com.iflytek.edu.ai.datareport.bean

/**
 *
 * 文件名称：EDUAIDataReportUpLoadBean
 * 概　　述：数据上报时携带的数据结构类
 */
class EDUAIDataReportUpLoadBean {
    // 设备唯一标识
    var deviceId: String? = ""

    // 平台
    var platform: String? = "Android"

    // 本次上报的数据列表
    var data: List<EDUAIDataReportDataBean>? = ArrayList()
        get() {// 重写get方法，防止空指针异常
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    // 上报时的时间戳
    var timestamp: Long = 0
}
