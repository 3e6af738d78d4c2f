package com.valletix.sdk.evaluate

import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import org.json.JSONObject

/**
 * 评测回调接口
 */
interface EvaluationCallback {
    /**
     * 评测结果回调
     * @param data 评测结果
     * @param originalResult 原始JsonObject
     */
    fun onSuccess(data: EvalResult?, originalResult: JSONObject?)

    /**
     * 评测错误回调
     * @param error 错误信息
     */
    fun onError(error: EvaluationErrorCode)

    /**
     * 录音音量回调
     * @param volume 音量值
     */
    fun onVolume(volume: Int)
}
