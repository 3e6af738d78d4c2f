/*
 * Declares the single callback that receives a parsed evaluation response bean.
 */
package com.iflytek.edu.ai.audio.evaluate.callback

import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateRespBean

/**
 * 评测业务基础回调
 *
 * @param onResult 评测结果回调，然后对结果进行解析
 */
interface IEDUAIEvaluateBaseCallback {
    fun onResult(bean: EDUAIEvaluateRespBean)
}
