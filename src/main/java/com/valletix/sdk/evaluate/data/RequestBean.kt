/*
 * Carries request settings; every property is optional, with strings defaulting to null and the
 * Int properties to 0.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestBean(
    var coreType: String? = null,
    var tokenId: String? = null,
    var refText: String? = null,
    var rank: Int = 0,
    var attachAudioUrl: Int = 0,
    var request_id: String? = null
)
