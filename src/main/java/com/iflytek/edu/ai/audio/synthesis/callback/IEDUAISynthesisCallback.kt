/*
 * Receives synthesis result beans through onResult and a possibly null audio path through
 * onAudioPath.
 */
package com.iflytek.edu.ai.audio.synthesis.callback

import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisResultBean

interface IEDUAISynthesisCallback {

    fun onResult(resultBean: EDUAISynthesisResultBean)

    fun onAudioPath(audioPath: String?)

}
