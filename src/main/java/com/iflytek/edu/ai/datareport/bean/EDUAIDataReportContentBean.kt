/*
 * Pairs an integer content type with its ability content; contentObject is created on first read
 * when null, so reads never return null.
 */
package com.iflytek.edu.ai.datareport.bean

/**
 *
 * 文件名称：EDUAIDataReportContentBean
 * 概　　述：上报的内容数据
 */
class EDUAIDataReportContentBean{
    // 异常类型
    var contentType: Int = 0

    // 具体异常信息
    var contentObject: EDUAIAbilityContentBean? = null
        get() {// 重写get方法，防止空指针异常
            if (field == null) {
                field = EDUAIAbilityContentBean()
            }
            return field
        }
}
