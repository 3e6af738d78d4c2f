/*
 * Receives the outcome of evaluation engine initialisation from EvaluationManager.
 */
package com.valletix.sdk.evaluate

interface EngineInitCallback {
    fun onInitResult(success: Boolean, code: Int, msg: String)
}
