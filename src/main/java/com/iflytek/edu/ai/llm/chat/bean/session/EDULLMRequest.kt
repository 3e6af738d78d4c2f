/*
 * Carries the fields of one agent chat request: which agent and version, which chat, the content
 * and its type, and optional maps, shortcut data and history that stay null until a caller sets
 * them.
 */
package com.iflytek.edu.ai.llm.chat.bean.session

import android.util.ArrayMap
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMReqMacro

/**
 * LLM智能体生单请求实体类
 */
class EDULLMRequest {

    var agentId: String = ""   //智能体ID
    var versionId: String = ""    //智能体版本ID，按指定智能体版本聊天
    var agentType: Int = EDULLMEnumMacro.EDULLMChatEnum.SKILL.value //会话应用类型，详见 EDULLMChatEnum
    var chatId: String = ""     //对话 ID
    var regenMessageId: String = ""        //重新生成消息id服务器
    var contentType: Int = EDULLMEnumMacro.EDULLMContentTypeEnum.TXT.value //内容类型，详见 EDULLMContentTypeEnum
    var content: String = ""     //对话文本内容，用户对话内容
    /**
     * Null and an empty map are different states here, so callers must create the map before
     * adding variables.
     */
    var customVariables: ArrayMap<String, Any>? = null     //自定义变量，具体自定义变量在控制中心设置
    /**
     * Starts as false, so a new request is not marked finished unless a caller sets it.
     */
    var isFinish: Boolean = false       //是否结束对话
    var extra: ArrayMap<String, Any>? = null               //附加参数，扩展字段
    var shortcutData: EDULLMReqMacro.EDULLMShortCutDataBean? = null    //自定义数据
    var debugMode: Boolean = false     // 对话调试模式，开启后，精简返回数据
    var chatHistory: ArrayList<EDULLMReqMacro.EDULLMCustomHisBean>? = null            // 自定义历史消息
}
