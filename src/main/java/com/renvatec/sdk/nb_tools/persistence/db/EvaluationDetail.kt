/*
 * One scored item: optional char and chnChar text plus a required score.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluationDetail(val char: String? = null, var chnChar: String? = null, val score: Int)
