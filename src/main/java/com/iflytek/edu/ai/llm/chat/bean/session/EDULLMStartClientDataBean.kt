/*
 * Bundles the state for starting one chat client: agent init config, send bean, reply code,
 * description, trace id and text, and the base request and HTTP config.
 */
package com.iflytek.edu.ai.llm.chat.bean.session

import com.iflytek.edu.ai.llm.chat.bean.EDULLMInitConfig
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig

class EDULLMStartClientDataBean {

    var initConfig: EDULLMInitConfig = EDULLMInitConfig()    //智能体入参配置

    var sendBean: EDULLMSendBean = EDULLMSendBean()    // 发送体

    /**
     * Starts empty here, unlike EDULLMResponse, where the code starts as "0".
     */
    var code: String = ""    //返回码
    var msg: String = ""    //描述信息
    var traceId: String = ""  //trace_id，排查问题参数
    var text: String = ""

    var requestBean: EDUAIBaseRequestBean = EDUAIBaseRequestBean()
    var httpConfig: EDUAIHttpConfig = EDUAIHttpConfig()

}
