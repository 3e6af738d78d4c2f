/*
 * Mutable state for one item: a type code, an optional evaluation result, and selection and
 * evaluation flags.
 */
package com.renvatec.sdk.componentui.data

import com.valletix.sdk.evaluate.data.EvaluationData

data class LongSentenceModel(
    var type: Int,
    var evaluation: EvaluationData? = null,
    var isSelected: Boolean = false,
    var isEvaluating: Boolean = false
)
