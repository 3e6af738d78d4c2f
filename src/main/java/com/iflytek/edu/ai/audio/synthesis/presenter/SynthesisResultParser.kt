/*
 * Parses one synthesis response JSON into a result bean: it reads the message object's finish
 * flag, then, when the content string is itself JSON, Base64-decodes its audio field into bytes
 * and an optional second field into UTF-8 text. catchCore receives any Throwable and writes a
 * fixed code and message into the shared status bean instead.
 */
package com.iflytek.edu.ai.audio.synthesis.presenter

import android.util.Base64

import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisResultBean
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

import kotlin.text.Charsets

import org.json.JSONObject

class SynthesisResultParser(val json: String,val resultBean: EDUAISynthesisResultBean,val statusBean: EDUAIStatusBean):EDUAIBaseUtils.Companion.EDUAITryMethod() {
    override fun tryCore() {
        val messageJson = JSONObject(json).optJSONObject("message")
        resultBean.responseFinish = messageJson.optBoolean("responseFinish")
        val content = messageJson.optString("content")
        if(EDUAIGsonUtils.isJson(content)){
            val contentJson = JSONObject(content)
            val audio = contentJson.optString("audio")
            resultBean.audio = Base64.decode(audio, Base64.DEFAULT)
            val spell = contentJson.optString("")
            // Empty values and the literal text null are skipped, leaving resultBean.spell
            // unchanged.
            if(!spell.isNullOrEmpty() && spell.isNotEmpty() && spell != "null"){
                val decoderSpellByte = Base64.decode(spell, Base64.DEFAULT)
                resultBean.spell = String(decoderSpellByte, Charsets.UTF_8)
            }
        }
    }
    override fun catchCore(t: Throwable) {
        statusBean.code = "1301"
        statusBean.msg = ""
    }
}
