/*
 * Turns cached report entries into upload beans, and builds the auth headers and network details
 * that go with a report. collectReportBeans samples keys from MmapPrefsCache through
 * fetchPendingKeys, reads their stored JSON through collectKeyValues, and wraps each non-empty
 * value with parseReportBean. A failure during collection wipes both the returned list and the
 * whole cache. attachNetworkExtra adds connectivity details only to beans that do not report
 * success.
 */
package com.iflytek.edu.ai.datareport.presenter

import android.util.ArrayMap

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.base.utils.EDUAINetUtils
import com.iflytek.edu.ai.datareport.bean.EDUAIAbilityPointBean
import com.iflytek.edu.ai.datareport.bean.EDUAIDataReportCommonBean
import com.iflytek.edu.ai.datareport.bean.EDUAIDataReportContentBean
import com.iflytek.edu.ai.datareport.bean.EDUAIDataReportDataBean
import com.iflytek.edu.ai.datareport.utils.MmapPrefsCache

// ======== 常量定义 ========
private const val LOG_TAG = "EDUAIDataReportPresenter"

const val KEY_THREAD_ID = "threadId"
const val KEY_THREAD_NAME = "threadName"
const val KEY_IS_MAIN_THREAD = "isMainThread"
private const val KEY_NETWORK_CONNECTED = "isNetworkConnected"
private const val KEY_NETWORK_AVAILABLE = "isNetworkAvailable"

const val SDK_REQUEST_TYPE = "sdk_request_v2"
const val LOCAL_REQUEST_LABEL = "端侧请求"
const val REAL_MODE = "real"

/**
 * 构建请求头参
 */
fun buildAuthHeaders(): ArrayMap<String, Any> {
    // 构建请求头
    val mapRequestHeader = ArrayMap<String, Any>()
    mapRequestHeader["X-APPID"] = EDUAITokenManager.getInitConfig()?.appId ?: ""
    mapRequestHeader["Authorization"] =
        "Bearer ${EDUAITokenManager.getInitConfig()?.accessToken}"

    return mapRequestHeader
}

/**
 * 构建数据保存bean数据
 */
fun collectReportBeans(
    lastUploadList: ArrayList<String>,
    keysNeedUpLoad: ArrayList<String>
): ArrayList<EDUAIDataReportDataBean> {
    val dataBeanList = ArrayList<EDUAIDataReportDataBean>()

    EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
        override fun tryCore() {
            // An empty sample ends collection with an empty list, whatever keysNeedUpLoad already
            // held.
            val keys = fetchPendingKeys(lastUploadList, keysNeedUpLoad)
            if (keys.isEmpty()) return

            // Values are looked up for every key in keysNeedUpLoad, including keys the caller
            // added before this call, not just the fresh sample.
            val abilityContentMap = collectKeyValues(keysNeedUpLoad)

            keysNeedUpLoad.forEach { key ->
                val value = abilityContentMap[key].toString()
                // MmapPrefsCache.get yields an empty string for a key that is no longer cached, so
                // entries evicted between sampling and reading are skipped.
                if (value.isNotEmpty()) {
                    dataBeanList.add(parseReportBean(value))
                }
            }
        }

        // Any failure routed here drops partial results and erases every cached entry, in memory
        // at once and on disk through a queued rewrite.
        override fun catchCore(e: Throwable) {
            EDUAILogcat.d(LOG_TAG, "数据异常->清空 clear")
            dataBeanList.clear()
            MmapPrefsCache.clear()
        }
    })

    return dataBeanList
}

private fun fetchPendingKeys(
    lastUploadList: ArrayList<String>,
    keysNeedUpLoad: ArrayList<String>
) : List<String> {
    val keys = MmapPrefsCache.sampleKeys()

    // Keys are appended only when the sample differs from the last upload: a lastUploadList of [a,
    // b] with a sample of [a, b] leaves keysNeedUpLoad untouched.
    if (!EDUAIBaseUtils.areCollectionsEqual(keys, lastUploadList)) {
        if (keys.isNotEmpty()) {
            keysNeedUpLoad.addAll(keys)
        }
    }
    return keys
}

fun collectKeyValues(keyList: List<String>): Map<String, String> {
    return HashMap<String, String>().apply {
        if (keyList.isEmpty()) return this
        keyList.forEach { key ->
            put(key, MmapPrefsCache.get(key))
        }
    }
}

/**
 * 将JSON字符串解析并包装为数据上报Bean
 *
 * @param abilityContent 能力内容JSON字符串
 * @return 构建好的数据上报Bean对象
 */
private fun parseReportBean(abilityContent: String): EDUAIDataReportDataBean {
    val dataBean = EDUAIDataReportDataBean()

    val contentBeanData = EDUAIDataReportContentBean()
    val srcAbilityContentBean =
        EDUAIGsonUtils.jsonToBean(abilityContent, EDUAIAbilityPointBean::class.java)
    val pointBean = EDUAIAbilityPointBean.getAbilityContentBean(srcAbilityContentBean)
    contentBeanData.contentObject = pointBean
    dataBean.contentInfo = contentBeanData

    val commonBean = EDUAIDataReportCommonBean()
    commonBean.userId = EDUAITokenManager.getInitConfig()?.userId
    commonBean.subType = srcAbilityContentBean.eventCode

    dataBean.common = commonBean
    return dataBean
}

/**
 * 注释：设置扩展信息
 */
fun attachNetworkExtra(
    bean: EDUAIAbilityPointBean,
    extra: MutableMap<String, String>
) {
    // A failed bean gains the device connectivity flag and, when connected, a host check such as
    // "h:true" for httpHost "h". Every bean then receives extra.
    if (!bean.isSuccess()) {
        // 网络连通状态
        val isNetworkAvailable =
            EDUAINetUtils.isNetworkAvailableStatus(EDUAITokenManager.getContext())
        extra[KEY_NETWORK_CONNECTED] = isNetworkAvailable.toString()
        if (isNetworkAvailable) {
            val appIdUrl = EDUAITokenManager.getInitConfig()?.httpHost ?: ""
            extra[KEY_NETWORK_AVAILABLE] = "$appIdUrl:${EDUAINetUtils.isNetAvailableSync(appIdUrl)}"
        }
    }
    bean.extra = extra
}
