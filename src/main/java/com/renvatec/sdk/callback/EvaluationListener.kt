/*
 * Notified with possibly null evaluation data when an evaluation starts and ends.
 */
package com.renvatec.sdk.callback

import com.valletix.sdk.evaluate.data.EvaluationData

/**
 * 评测监听.
 */
interface EvaluationListener {
  fun onStart(data: EvaluationData?)
  fun onEnd(data: EvaluationData?)
}
