/*
 * Holds one tracked ability event and converts it into an EDUAIAbilityContentBean for reporting.
 * errCode starts as "0", which isSuccess treats as success. The companion's getAbilityContentBean
 * copies each of the eight fields one to one into a new content bean, so later changes to this
 * bean do not touch a content bean already built.
 */
package com.iflytek.edu.ai.datareport.bean

import android.text.TextUtils

/**
 *
 * 文件名称：EDUAIAbilityPointBean
 * 概　　述：埋点上报的数据对象
 */
class EDUAIAbilityPointBean {
    // 错误码
    var errCode: String? = "0"
        get() {// 重写get方法，防止空指针异常
            return field ?: "0"
        }

    // 错误描述
    var errMsg: String = ""
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }

    // 事件类型
    var eventCode: String = ""
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }

    // 错误事件标识
    var eventTracking: String = ""
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }

    // 收到的请求
    var request: String = ""
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }

    // 收到的返回
    var response: Any = ""
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }

    // 请求的端点地址
    var abilityUrl: String = ""
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }

    // 储存一些自定义字段信息
    var extra: Any = ""
        get() {// 重写get方法，防止空指针异常
            return field ?: ""
        }

    /**
     * 判断请求是否成功
     */
    fun isSuccess(): Boolean {
        // TextUtils.equals compares by value, so only the exact text "0" counts as success; "1001"
        // gives false, and a null errCode reads back as "0" and gives true.
        return TextUtils.equals("0", errCode)
    }

    override fun toString(): String {
        // The text labels eventCode as subtype and prints response and extra through their own
        // toString.
        return "EDUAIAbilityErrorBean(errCode=$errCode, errMsg='$errMsg', eventTracking='$eventTracking'," +
                "request='$request', response=$response, abilityUrl='$abilityUrl', subtype='$eventCode', extra=$extra)"
    }

    companion object {
        @JvmStatic
        fun getAbilityContentBean(errorBean: EDUAIAbilityPointBean): EDUAIAbilityContentBean {
            val contentBean = EDUAIAbilityContentBean()
            // Reading errCode goes through its getter, so a null code arrives in the content bean
            // as "0", not as null or an empty string.
            contentBean.errCode = errorBean.errCode
            contentBean.errMsg = errorBean.errMsg
            contentBean.eventCode = errorBean.eventCode
            contentBean.eventTracking = errorBean.eventTracking
            contentBean.request = errorBean.request
            // response and extra are assigned by reference, so both beans share those same objects
            // afterwards.
            contentBean.response = errorBean.response
            contentBean.abilityUrl = errorBean.abilityUrl
            contentBean.extra = errorBean.extra
            return contentBean
        }
    }
}
