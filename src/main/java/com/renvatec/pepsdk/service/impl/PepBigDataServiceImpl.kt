/*
 * Reports reading events to the UmsAgent analytics agent. init starts the agent with the SDK
 * application and sets the user id. onBookOpened stores the open time and sends an open event.
 * onBookClosed sends a close event whose act_time is measured from that stored time. Both events
 * go through onUmsAgentParamEventSyn, which adds book fields to the passive_type object and
 * flattens it into one string for ActionParam.
 */
package com.renvatec.pepsdk.service.impl

import com.google.auto.service.AutoService
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.rjsz.frame.bigdata.ums.ActionParam
import com.rjsz.frame.bigdata.ums.UmsAgent
import org.json.JSONObject

/**
 * 处理大数据埋点
 */
@AutoService(value = [IPepBigDataService::class])
class PepBigDataServiceImpl : IPepBigDataService {

    /**
     * Stays 0 until onBookOpened runs, and one value is shared by every book this instance
     * reports.
     */
    private var pepBookOpenTime: Long = 0
    private val TAG = "PepBigDataServiceImpl"

    override fun init() {
        UmsAgent.init(PdpSDKManager.application)
        updateUserId()
    }

    override fun onUmsAgentParamEventSyn(jsonObject: JSONObject, bookInfo: PdpSDKBookInfo) {
        // The nested object is changed in place, so the caller's JSON also gains the book fields.
        // A missing passive_type becomes a new empty object.
        val passiveObj: JSONObject = jsonObject.optJSONObject("passive_type") ?: JSONObject()
        passiveObj.put("textbook_id", bookInfo.bookId)
        passiveObj.put("textbook_name",bookInfo.bookName)
        passiveObj.put("zxxkc",bookInfo.categoryLesson)
        // The purchase flag is sent as the Chinese words for yes and no.
        passiveObj.put("is_pay",if(bookInfo.isBuy) "是" else "否") // 是否购买

        NBLog.d(PrinterType.PDP_RJ,TAG, "UmsAgentParam : $jsonObject")
        val actionParam = ActionParam().apply {
            action_type = jsonObject.optString("action_type")
            // A missing action_title falls back to sys_999999; a missing action_type or group_type
            // becomes an empty string.
            action_title = jsonObject.optString("action_title","sys_999999")
            group_type = jsonObject.optString("group_type")
            val gObject: JSONObject = passiveObj
            val keys = gObject.keys()
            var passiveListStr = ""
            // Each non-empty value is appended as key:value plus a comma, so the result ends with
            // a comma; for example textbook_id 12 and is_pay 否 give textbook_id:12,is_pay:否, in
            // the object's iteration order.
            while (keys.hasNext()) {
                val key = keys.next()
                val value = gObject.optString(key)
                if (value.isNullOrEmpty()) {
                    continue
                } else {
                    passiveListStr += "${key}:${value},"
                }
            }
            passive_type = passiveListStr
        }
        UmsAgent.onParamEventSyn(actionParam)
    }

    override fun onBookOpened(bookInfo: PdpSDKBookInfo) {
        pepBookOpenTime = System.currentTimeMillis()
        onUmsAgentParamEventSyn(JSONObject().apply {
            put("action_type", "sys_100000")
            put("action_title", "sys_100000")
            put("group_type", "syc_103003")
            put("passive_type", JSONObject().apply {
                put("action_type", "connect")
                put("action_title", "connect")
            })
        },bookInfo)
    }

    override fun onBookClosed(bookInfo: PdpSDKBookInfo) {
        onUmsAgentParamEventSyn(JSONObject().apply {
            put("action_type", "sys_010000")
            put("action_title", "sys_010000")
            put("group_type", "syc_103003")
            put("passive_type", JSONObject().apply {
                // Elapsed milliseconds since the last onBookOpened; if none ran, the stored time
                // is 0 and this is the current epoch time.
                put("act_time", System.currentTimeMillis() - pepBookOpenTime)
            })
        },bookInfo)
    }

    /**
     * Also called at the end of init, so the agent gets the user id right after it starts.
     */
    override fun updateUserId() {
        UmsAgent.setUserId(PdpSDKManager.config.getUserId())
    }
}
