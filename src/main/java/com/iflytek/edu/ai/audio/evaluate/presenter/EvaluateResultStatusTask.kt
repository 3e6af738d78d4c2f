/*
 * Fills the status and engine error of an evaluation response from a server code, message, trace
 * id and request id. tryCore first stores the raw values as the status. When the message has the
 * form hint;json, it then parses the JSON part into an engine error and replaces the status
 * message with the hint. catchCore rebuilds the same raw status and clears the engine error.
 */
package com.iflytek.edu.ai.audio.evaluate.presenter

import com.iflytek.edu.ai.audio.common.EDUAIEngineError
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateRespBean
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

import org.json.JSONObject

/**
 * 获取最终结果解析
 *
 */
class EvaluateResultStatusTask(val resp: EDUAIEvaluateRespBean,
                               val code: String,
                               val msg: String,
                               val traceId: String,
                               val requestId: String) : EDUAIBaseUtils.Companion.EDUAITryMethod() {
    /**
     * Reached when tryCore throws, e.g. invalid JSON after ';'. Status keeps the raw code, msg,
     * traceId and requestId, and any partial engineError is cleared.
     */
    override fun catchCore(t: Throwable) {
        // 初始化结果
        val statusBean = EDUAIStatusBean().apply {
            this.code = this@EvaluateResultStatusTask.code
            this.msg = this@EvaluateResultStatusTask.msg
            this.traceId = this@EvaluateResultStatusTask.traceId
            this.requestId = this@EvaluateResultStatusTask.requestId
        }
        resp.statusBean = statusBean
        resp.engineError = null
    }

    override fun tryCore() {
        // 初始化结果
        val statusBean = EDUAIStatusBean().apply {
            this.code = this@EvaluateResultStatusTask.code
            this.msg = this@EvaluateResultStatusTask.msg
            this.traceId = this@EvaluateResultStatusTask.traceId
            this.requestId = this@EvaluateResultStatusTask.requestId
        }
        resp.statusBean = statusBean
        // 消息格式：提示信息;引擎错误JSON
        if (msg.isNotBlank() && msg.contains(";")) {
            val msgs = msg.split(";")
            // If the JSON part holds its own ';', or the message has several ';', the split gives
            // more than two pieces. Nothing is then parsed, and resp.engineError is left
            // unchanged.
            if (msgs.size == 2){
                val tempMsg = msgs[0]
                val tempJson = msgs[1]
                val engineJson = JSONObject(tempJson)
                val engineCode = engineJson.optString("code", "")
                val engineMsg = engineJson.optString("message", "")
                val engineSid = engineJson.optString("sid", "")
                val engineError = EDUAIEngineError()
                // Blank engine fields are skipped, so EDUAIEngineError keeps its own defaults for
                // them.
                if (!engineCode.isNullOrBlank()){
                    engineError.code = engineCode
                }
                if (!engineMsg.isNullOrBlank()){
                    engineError.msg = engineMsg
                }
                if (!engineSid.isNullOrBlank()){
                    engineError.sid = engineSid
                }
                resp.engineError = engineError
                // A blank hint, as in ";{...}", leaves the full raw msg as the status message.
                if (tempMsg.isNotBlank()){
                    resp.statusBean.msg = tempMsg
                }
            }
        }
    }
}
