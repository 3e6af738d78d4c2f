/*
 * Describes one report entry: its content, common fields, mode, type, description and creation
 * time. contentInfo and common start as new beans and are recreated empty on the next read
 * whenever set to null.
 */
package com.iflytek.edu.ai.datareport.bean

/**
 *
 * 文件名称：EDUAIDataReportDataBean
 * 概　　述：每一次上报的数据详情
 */
class EDUAIDataReportDataBean {
    // 上报数据的基本信息
    var contentInfo: EDUAIDataReportContentBean? = EDUAIDataReportContentBean()
        get() {// 重写get方法，防止空指针异常
            // Assigning null does not keep the old contents; the next read yields a fresh, empty
            // content bean.
            if (field == null) {
                field = EDUAIDataReportContentBean()
            }
            return field
        }

    // 上报数据的通用信息
    var common: EDUAIDataReportCommonBean? = EDUAIDataReportCommonBean()
        get() {// 重写get方法，防止空指针异常
            if (field == null) {
                field = EDUAIDataReportCommonBean()
            }
            return field
        }

    // real：实时接口
    var mode: String = "real"

    // sdk_request_v2：sdk请求
    @JvmField
    var type: String = "sdk_request_v2"

    // 端侧请求
    var description: String = "端侧请求"

    // 上报时间
    var createTime: Long = 0
}
