/*
 * Models the recitation flow's states as a closed set, so a when over ReciteState can cover every
 * case; Finish is a single object without data.
 */
package com.renvatec.sdk.bookreader.constant

import com.renvatec.sdk.bookreader.data.TrackInfo

sealed class ReciteState {
    data class SelectAll(val isSelect: Boolean) : ReciteState()
    data class EvaluatedAnimation(val data: Int, val success: Boolean) : ReciteState()
    data class Recitation(val data: List<Int>) : ReciteState()
    data class Evaluated(val track: TrackInfo?) : ReciteState()
    data class ReciteTips(val data: TrackInfo?) : ReciteState()
    data class Reciting(val data: Int) : ReciteState()
    object Finish : ReciteState()
}
