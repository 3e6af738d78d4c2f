/*
 * Carries one evaluation item's texts, type settings, duration, countdown and resulting
 * EvalResult; as a data class with var properties, changing the countdown or result changes equals
 * and hashCode.
 */
package com.valletix.sdk.evaluate.data

data class EvaluationData(
    val trackId: Int,
    val evaluationId: Int?,
    val showText: String,
    val evaluationText: String,
    var evaluationType: EvaluationCoreType? = null,
    val evaluationServerType: EvaluationServerType? = null,
    val evaluationDuration: Long,
    var evaluationCountdown: Long = 0,
    var evaluationResult: EvalResult? = null,
    var textType: Int? = null
) {
    companion object {
        const val TYPE_ENGLISH = 1
        const val TYPE_RAW = 0
    }
}
