/*
 * Reporting hooks for book open and close events and for event parameters. onUmsAgentParamEventSyn
 * may throw JSONException, which callers must handle.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.PdpSDKBookInfo
import org.json.JSONException
import org.json.JSONObject

interface IPepBigDataService {
    fun onBookOpened(bookInfo: PdpSDKBookInfo)
    fun onBookClosed(bookInfo: PdpSDKBookInfo)
    @Throws(JSONException::class)
    fun onUmsAgentParamEventSyn(jsonObject: JSONObject, bookInfo: PdpSDKBookInfo)
    fun init()
    fun updateUserId()
}
