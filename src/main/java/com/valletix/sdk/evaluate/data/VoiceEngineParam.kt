/*
 * Holds settings for starting a voice evaluation engine, including voice activity detection
 * timings and an init callback. clear() resets the fields in place: serverType goes to 0, and the
 * other fields return to their constructor defaults.
 */
package com.valletix.sdk.evaluate.data

import com.valletix.sdk.evaluate.EngineInitCallback

data class VoiceEngineParam @JvmOverloads constructor(
  var serverType: Int = 2,              //引擎类型
  var evalType: String = "",            //评测类型
  var isOralEval: Boolean = false,      //口语评测所用
  var userId: String = "",
  var useVad: Boolean = false,          //前后端点
  var frontVadTime: Long = 2000L,
  var backVadTime: Long = 2000L,
  var engineInitCallback: EngineInitCallback? = null
) {
  fun clear() {
    serverType = 0
    evalType = ""
    isOralEval = false
    userId = ""
    useVad = false
    frontVadTime = 2000L
    backVadTime = 2000L
    engineInitCallback = null
  }
}
