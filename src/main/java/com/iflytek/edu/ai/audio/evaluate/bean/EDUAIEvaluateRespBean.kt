/*
 * Carries one evaluation response: either result info or an engine error, plus a status bean
 * created per instance. It also holds string fields for mode, content, user model and channel
 * type, and a nullable topic type. responseFinish starts as true.
 */
package com.iflytek.edu.ai.audio.evaluate.bean

import com.iflytek.edu.ai.audio.common.EDUAIEngineError
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

class EDUAIEvaluateRespBean {
    /**
     * 返回结果
     */
    var resultInfo: EDUAIEvaluateResultInfo? = null

    /**
     * 错误信息
     */
    var engineError: EDUAIEngineError? = null

    /**
     * 是否收到引擎返回
     */
    var statusBean: EDUAIStatusBean = EDUAIStatusBean()

    /**
     * 上传音频中音频是否为结束帧，只对大音频有效
     */
    var responseFinish = true

    /**
     * 评测模式
     */
    var mode: String = ""
    /**
     * 上传音频文本
     */
    var content: String = ""
    /**
     * 用户模型
     */
    var userModel: String = ""
    /**
     * 音频传输方式
     */
    var channelType: String = ""
    /**
     * 结果类型
     */
    var topicType: Int? = null
}
