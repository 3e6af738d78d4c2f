/*
 * Holds four string fields of tts audio content, all empty by default, with a toString that quotes
 * each one.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

/**
 *
 * tts合成返回的参数
 */
class EDUAlMultiSpokenAudioContentInfo {
    var text: String = ""
    var py: String = ""
    var curStart: String = ""
    var curEnd: String = ""
    override fun toString(): String {
        return "EDUAlMultiSpokenAudioContentInfo(text='$text', py='$py', curStart='$curStart', curEnd='$curEnd')"
    }


}
