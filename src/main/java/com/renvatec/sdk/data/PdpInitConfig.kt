/*
 * Holds startup flags and an optional signature, using a JSON adapter that Moshi generates.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PdpInitConfig(
    val isAiAudioByChannel: Boolean = false,
    val isEvaluateHint: Boolean = false,
    val appSignatures:String? = null,//签名
)
