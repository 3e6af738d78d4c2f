/*
 * Mirrors XSResult property for property, with the same nine names, types and defaults, so both
 * classes accept the same JSON. Moshi codegen generates a separate adapter for this class.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XSWordResult(var recordId:String? = null,
                        var tokenId:String? = null,
                        var applicationId:String? = null,
                        var audioUrl:String? = null,
                        var dtLastResponse:String? = null,
                        var params:ParamsBean? = null,
                        var eof:Int = 0,
                        var refText:String? = null,
                        var result: ResultBeanWord? = null,
)
