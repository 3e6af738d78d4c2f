/*
 * Models each stage of a book-reading evaluation as a sealed set of states. Every state passes its
 * EvaluationData up to the shared evaluationData property, so callers can read it without matching
 * the subtype. CancelEvaluate, StopEvaluation and CountingDown carry none.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvaluationData

/**
 * Description: 评测状态
 */
sealed class EvaluationState(val evaluationData: EvaluationData? = null) {
    object CancelEvaluate : EvaluationState()
    object StopEvaluation : EvaluationState()

    /**
     * ShowEvaluationResult is the only data-carrying state whose data may be null.
     */
    data class ShowEvaluationResult(val data: EvaluationData?) :
        EvaluationState(data)

    data class RestartEvaluate(val data: EvaluationData) :
        EvaluationState(data)

    data class StartCountDown(val data: EvaluationData) :
        EvaluationState(data)

    data class StartPlayTrack(val data: EvaluationData, val isRestart: Boolean) :
        EvaluationState(data)

    data class EvaluationFail(val data: EvaluationData) :
        EvaluationState(data)

    data class EvaluationSuccess(val data: EvaluationData) :
        EvaluationState(data)

    data class Evaluating(val data: EvaluationData) :
        EvaluationState(data)

    object CountingDown : EvaluationState()

    /**
     * Being declared inside the class, this extension can only be called where an EvaluationState
     * is in scope as receiver. It returns true for these four states and false for all others,
     * CountingDown included.
     */
    fun EvaluationState.isExitState(): Boolean {
        return this is CancelEvaluate ||
                this is StopEvaluation ||
                this is ShowEvaluationResult ||
                this is RestartEvaluate
    }
}
