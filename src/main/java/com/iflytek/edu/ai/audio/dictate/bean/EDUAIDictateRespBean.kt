package com.iflytek.edu.ai.audio.dictate.bean

import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

/**
 * 语音转文字返回数据
 */
class EDUAIDictateRespBean {

    /** 状态 */
    var statusBean = EDUAIStatusBean()

    /** 是否听写完成,默认为true */
    var responseFinish = true

    /** 当前听写内容 */
    var content = ""
}
