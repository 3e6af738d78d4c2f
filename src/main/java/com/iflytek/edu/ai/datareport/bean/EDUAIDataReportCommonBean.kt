/*
 * Holds the fields shared by every report entry: phase, subject, grade, business and subtype
 * codes, education system, chat and user ids, plus a trace id. Every nullable field except traceId
 * reads back as an empty string when null.
 */
package com.iflytek.edu.ai.datareport.bean

import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils

/**
 *
 * 文件名称：EDUAIDataReportCommonBean
 * 概　　述：数据上报的通用部分
 */
class EDUAIDataReportCommonBean {
    // 阶段名称
    var phase :String? = null
        get() {
            return  field ?: ""
        }
    // 学科代码
    var subject: String? = null
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }
    // 年级代码
    var grade: String? = null
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }
    // 业务代码
    var businessId: String? = null
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }
    // 业务描述
    var subType: String? = null
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }
    // 学段对应的教育体系id
    var eduSystem: String? = null
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }
    // 链路功能 id
    var chatId: String? = null
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }
    // 用户id
    var userId: String? = null
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }
    // 唯一标识符
    var traceId: String? = EDUAIBaseUtils.getUUIDStr()
        get() {// 为空时生成新的标识符并保存
            // traceId starts with a value from EDUAIBaseUtils.getUUIDStr; after a null assignment
            // the next read generates a new value and stores it, so later reads return that same
            // value until it is cleared again.
            if (field == null) {
                field = EDUAIBaseUtils.getUUIDStr()
            }
            return field
        }
}
