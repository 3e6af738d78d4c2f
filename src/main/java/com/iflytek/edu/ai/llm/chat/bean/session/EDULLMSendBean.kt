/*
 * Describes one outgoing chat send: host, timeout, the same request fields as EDULLMRequest, and a
 * local temporary message id. Host and timeout repair themselves when read, and the repaired value
 * is written back into the field.
 */
package com.iflytek.edu.ai.llm.chat.bean.session

import android.util.ArrayMap
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMReqMacro

// 发送体
open class EDULLMSendBean {

    var host: String = ""
        get() {
            // If the init config or its httpHost is null, the field stays empty, so the lookup
            // runs again on the next read.
            if (field.isEmpty()) field = EDUAITokenManager.getInitConfig()?.httpHost ?: ""
            return field
        }    // 主机域名

    var timeout: Long = 5000
        get() {
            // For example, setting timeout to 0 or -1 makes the next read return 5000 and store
            // it.
            if (field <= 0) field = 5000
            return field
        }    // 超时时间，默认5000ms

    var agentId: String = ""   //智能体ID

    var versionId: String = ""    //智能体版本ID，按指定智能体版本聊天

    var agentType: Int = EDULLMEnumMacro.EDULLMChatEnum.SKILL.value //会话应用类型，详见 EDULLMChatEnum

    var chatId: String = ""     //对话 ID

    var regenMessageId: String = ""        //重新生成消息id服务器

    var contentType: Int = EDULLMEnumMacro.EDULLMContentTypeEnum.TXT.value //内容类型，详见 EDULLMContentTypeEnum

    var content: String = ""     //对话文本内容，用户对话内容

    var customVariables: ArrayMap<String, Any>? = null     //自定义变量，具体自定义变量在控制中心设置

    var extra: ArrayMap<String, Any>? = null               //附加参数，扩展字段
    
    var shortcutData: EDULLMReqMacro.EDULLMShortCutDataBean? = null    //自定义数据
    
    var chatHistory: ArrayList<EDULLMReqMacro.EDULLMCustomHisBean>? = null            // 自定义历史消息
    
    /**
     * Set once when the instance is built, so each send bean keeps its own Local@ id.
     */
    var localTempMessageId: String = "Local@" + EDUAIBaseUtils.getUUIDStr()    //本地临时id
}
