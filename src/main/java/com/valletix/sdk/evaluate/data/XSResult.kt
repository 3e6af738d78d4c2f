/*
 * Holds one evaluation response as nine mutable properties. Every property is nullable and
 * defaults to null except eof, which defaults to 0. Moshi codegen parses it through
 * XSResultJsonAdapter.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XSResult(var recordId:String? = null,
                    var tokenId:String? = null,
                    var applicationId:String? = null,
                    var audioUrl:String? = null,
                    var dtLastResponse:String? = null,
                    var params:ParamsBean? = null,
                    var eof:Int = 0,
                    var refText:String? = null,
                    var result: ResultBeanWord? = null,
)
