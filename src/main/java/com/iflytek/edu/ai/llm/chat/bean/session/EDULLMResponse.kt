/*
 * Holds one chat reply: code, description and trace id, plus a message, finish info and extra map
 * that are each null unless filled.
 */
package com.iflytek.edu.ai.llm.chat.bean.session

import android.util.ArrayMap
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMRespMacro

/**
 * LLM智能体生单反馈实体类
 */
class EDULLMResponse {

    /**
     * Starts as the string "0" rather than empty.
     */
    var code: String = "0"    //返回码
    var msg: String = ""    //描述信息
    var traceId: String = ""  //trace_id，排查问题参数
    var message: EDULLMRespMacro.EDULLMMessageBean? = null   //返回消息实体
    var finishInfo: EDULLMRespMacro.EDULLMFinishBean? = null     //对话完成返回实体
    var extra: ArrayMap<String, Any>? = null            //拓展参数键值对，用于扩展返回字段
}
