/*
 * Mutable record in which every field is nullable or has a default, so JSON missing any key still
 * decodes; params and result hold nested ParamsBean and ResultBeanParagraph values.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParagraphResult(
        var recordId: String? = null,
        var tokenId: String? = null,
        var applicationId: String? = null,
        var audioUrl: String? = null,
        var dtLastResponse: String? = null,
        var params: ParamsBean? = null,
        var eof: Int = 0,
        var refText: String? = null,
        var result: ResultBeanParagraph? = null
)
