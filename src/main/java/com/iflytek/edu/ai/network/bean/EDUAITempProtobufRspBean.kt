/*
 * Holds the status part of a protobuf response: code, message and trace id, each read with the
 * literal "null" in any case turned into an empty string. responseFinish defaults to true, so the
 * response counts as finished unless whoever fills the bean sets it to false.
 */
package com.iflytek.edu.ai.network.bean

import android.text.TextUtils
import java.util.Locale

class EDUAITempProtobufRspBean {

    /**
     * 返回码
     */
    var code = ""
        get() {
            // For example "Null" lowercases to "null", and the stored value becomes "".
            val lowerCase = field.lowercase(Locale.getDefault())
            if (TextUtils.equals(lowerCase, "null")) {
                field = ""
            }
            return field
        }

    /**
     * 返回信息
     */
    var msg = ""
        get() {
            val lowerCase = field.lowercase(Locale.getDefault())
            if (TextUtils.equals(lowerCase, "null")) {
                field = ""
            }
            return field
        }

    /**
     * 唯一标识
     */
    var traceId = ""
        get() {
            val lowerCase = field.lowercase(Locale.getDefault())
            if (TextUtils.equals(lowerCase, "null")) {
                field = ""
            }
            return field
        }

    /**
     * 此次请求应答是否完结
     */
    var responseFinish = true


}
