/*
 * Implements EvaluationCallback with empty bodies, so a subclass overrides only the callbacks it
 * needs.
 */
package com.valletix.sdk.evaluate

import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import org.json.JSONObject

open class SimpleEvaluationCallback : EvaluationCallback {
    override fun onError(error: EvaluationErrorCode) {
    }

    override fun onSuccess(
        data: EvalResult?, originalResult: JSONObject?
    ) {
    }

    override fun onVolume(volume: Int) {
    }
}
