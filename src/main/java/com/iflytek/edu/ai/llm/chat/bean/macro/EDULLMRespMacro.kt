/*
 * Models response data: a message bean that can nest finish details, which in turn nest token
 * counts, plus a chat session bean. Most getters normalize on read, turning a null string into an
 * empty one and a negative number into 0 or an enum default. They write that result back into the
 * field, so the first read changes stored state. A null can reach these non-null String fields
 * only through a path that skips Kotlin's null checks, such as Java code or reflection. Nullable
 * fields such as extra, finishInfo and tokenInfo are returned as stored.
 */
package com.iflytek.edu.ai.llm.chat.bean.macro

import android.text.TextUtils
import android.util.ArrayMap

import java.util.Locale

class EDULLMRespMacro {

    open class EDULLMMessageBean {

        /**
         * The check ignores case: "NULL" or "Null" lowercases to "null" and reads as "". The "0"
         * default makes a freshly built bean count as a success in isSuccess.
         */
        var bizCode = "0"
            get() {
                if (field != null && TextUtils.equals(field.lowercase(Locale.getDefault()), "null")) {
                    field = ""
                } else if (field == null) {
                    field = ""
                }
                return field
            }
        var bizMsg = ""
            get() {
                if (field != null && TextUtils.equals(field.lowercase(Locale.getDefault()), "null")) {
                    field = ""
                } else if (field == null) {
                    field = ""
                }
                return field
            }
        var bizTraceId = ""
            get() {
                if (field != null && TextUtils.equals(field.lowercase(Locale.getDefault()), "null")) {
                    field = ""
                } else if (field == null) {
                    field = ""
                }
                return field
            }

        /**
         * A negative sequence id, such as -3, reads as 0 and is stored as 0 from then on.
         */
        var seqId = 0
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var isUserSend = false

        // 自定义流结束信号 (自定义协议)
        var responseFinish = true
        var stage = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        /**
         * All three finish flags default to true, so a message that never sets them reads as
         * finished at the response, stage and output-node levels.
         */
        var stageFinish = true
        var outputNode = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var outputNodeFinish = true
        // 自定义流结束信号 (自定义协议)

        var content = ""
            get() {
                // Unlike the biz fields, only the exact lowercase "null" is cleared here; "NULL"
                // stays as content.
                if (field == null || field == "null") {
                    field = ""
                }
                return field
            }
        var contentType = EDULLMEnumMacro.EDULLMContentTypeEnum.TXT.value
            get() {
                // Only negative values are corrected, so -1 reads as TXT (1). A value above FILE
                // (5) is returned unchanged.
                if (field < 0) {
                    field = EDULLMEnumMacro.EDULLMContentTypeEnum.TXT.value
                }
                return field
            }

        var chatId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var messageId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var replyId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }

        var localTempMessageId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }

        /**
         * Not normalized: extra and finishInfo stay null until set, so callers must check for
         * null.
         */
        var extra:ArrayMap<String,Any>? = null

        var finishInfo:EDULLMFinishBean? = null

        var actionType = EDULLMEnumMacro.EDULLMActionStatusEnum.DEFAULT.value
            get() {
                // Negative action types fall back to DEFAULT (0); LIKE is 1 and STEP is 2.
                if (field < 0) {
                    field = EDULLMEnumMacro.EDULLMActionStatusEnum.DEFAULT.value
                }
                return field
            }
        var comment = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }

        /**
         * True for any user-sent message. Otherwise it is true when replyId and messageId are both
         * non-empty, or when a local temporary id is set. For example, an assistant message with
         * messageId "m1", an empty replyId and no local id returns false.
         */
        fun isCanUseMessage():Boolean {
            return isUserSend
                    || (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(messageId))
                    || (!TextUtils.isEmpty(localTempMessageId) && !isUserSend)
        }

        /**
         * Matches the exact string "0". A null or "null" code reads as "" through the getter and
         * so counts as a failure, as does "00".
         */
        fun isSuccess():Boolean {
            return TextUtils.equals("0", bizCode)
        }
    }

    /**
     * Holds timing for one finished response. Each time clamps negatives to 0, and nothing checks
     * that endTime is not before startTime.
     */
    open class EDULLMFinishBean {

        var startTime = 0L
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var endTime = 0L
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var tokenInfo:EDULLMTokenInfoBean? = null
        var debugInfo:ArrayMap<String,Any>? = null
    }

    /**
     * Each count clamps negatives to 0 on its own. totalTokens is stored as given, not summed from
     * the other counts.
     */
    open class EDULLMTokenInfoBean {

        var questionTokens = 0
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var promptTokens = 0
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var completionTokens = 0
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var totalTokens = 0
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
    }

    /**
     * Describes one chat session. Unlike the other beans here it is final, so it cannot be
     * subclassed.
     */
    class EDULLMChatBean {

        var chatId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var name = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var label = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        /**
         * The four time fields each clamp negatives to 0 on read, so a createTime of -1 reads as
         * 0.
         */
        var createTime = 0L
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var lastMsgTime = 0L
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var updateTime = 0L
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var sortTime = 0L
            get() {
                if (field < 0) {
                    field = 0
                }
                return field
            }
        var appId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var userId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var deviceId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        /**
         * Defaults to SKILL (1), and a negative value also falls back to SKILL rather than
         * INTENTION (0).
         */
        var agentType = EDULLMEnumMacro.EDULLMChatEnum.SKILL.value
            get() {
                if (field < 0) {
                    field = EDULLMEnumMacro.EDULLMChatEnum.SKILL.value
                }
                return field
            }
        var productId = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
        var productVersion = ""
            get() {
                if (field == null) {
                    field = ""
                }
                return field
            }
    }
}
