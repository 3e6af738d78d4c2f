/*
 * Holds a response's status fields, and each getter replaces the literal text "null" in any letter
 * case with an empty string. isSuccess treats only the exact code "0" as success, and subclasses
 * may override it.
 */
package com.iflytek.edu.ai.network.bean

import android.text.TextUtils
import java.util.Locale

/**
 * response 状态
 */
open class EDUAIStatusBean {

    //状态码
    var code = ""
        get() {
            // For example "NULL" lowercases to "null", so the stored code becomes "".
            val lowerCase = field.lowercase(Locale.getDefault())
            if (TextUtils.equals(lowerCase, "null")) {
                field = ""
            }
            return field
        }

    //返回消息
    var msg = ""
        get() {
            val lowerCase = field.lowercase(Locale.getDefault())
            if (TextUtils.equals(lowerCase, "null")) {
                field = ""
            }
            return field
        }



    var requestId = ""
        get() {
            val lowerCase = field.lowercase(Locale.getDefault())
            if (TextUtils.equals(lowerCase, "null")) {
                field = ""
            }
            return field

        }

    var traceId = ""
        get() {
            val lowerCase = field.lowercase(Locale.getDefault())
            if (TextUtils.equals(lowerCase, "null")) {
                field = ""
            }
            return field

        }
    open fun isSuccess(): Boolean {
        // Codes such as "00" or " 0" do not count as success.
        return TextUtils.equals("0", code)
    }

    override fun toString(): String {
        // requestId is not included in this text.
        return "EDUAIStatusBean(code='$code', msg='$msg', traceId='$traceId')"
    }
}
