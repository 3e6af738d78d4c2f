/*
 * Pairs one evaluation result with a mutable playing flag, false by default.
 */
package com.renvatec.sdk.componentui.data

import com.valletix.sdk.evaluate.data.EvaluationData

data class ScoreModel(var evaluation: EvaluationData, var isPlaying: Boolean = false)
