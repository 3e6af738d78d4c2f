/*
 * Gets the initialization data needed to open a book, and fetches the textbook list, through a
 * network service that is created lazily. When a jsonUrl is given, auth builds a purchased
 * BookInitialize locally. Otherwise it posts the encrypted book id to the book_init endpoint,
 * checks errcode, Base64-decodes and decrypts the data field, and parses the result with Moshi.
 * After parsing, auth sets the engine type and, if the server does not report a purchase, works
 * out the purchase flag by comparing against buy_sign. auth returns its failures inside AuthResult
 * instead of throwing them, while getAllBookList has no such handling.
 */
package com.renvatec.pepsdk.repository

import com.renvatec.pepsdk.api.PepAuthApiService
import com.renvatec.pepsdk.data.PepAllBookData
import com.renvatec.pepsdk.data.PepHost
import com.renvatec.sdk.componentui.util.PepAuthUtils
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.network.NBRetrofitCenter
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

class PepAuthRepository {
    /**
     * The service is built on first access, so it is not created until auth or getAllBookList
     * runs.
     */
    private val service: PepAuthApiService by lazy {
        NBRetrofitCenter.create(PepAuthApiService::class.java)
    }
    private val TAG: String = PepAuthRepository::class.java.simpleName

    suspend fun auth(param: OpenBookParam): AuthResult {
        return try {
            if (!param.jsonUrl.isNullOrEmpty()) {
                // 传入 jsonUrl 时直接构造 initialize，不请求鉴权接口
                val initialize = BookInitialize().apply {
                    // The locally built engine info is marked as bought, with order_state 1 and
                    // the current millisecond timestamp, so no server check applies to this path.
                    engine_info = EngineInfo(param.jsonUrl!!, bookId = param.bookId)
                    engine_info?.isBuy = true
                    engine_info?.order_state = 1
                    engine_info?.timestamp = System.currentTimeMillis().toString()
                    engine_info?.engineType = "engine_sdk_renjiao"
                }
                return AuthResult(initialize, null)
            }

            // A null body map ends auth with an error result before any request is sent.
            val map = PepAuthUtils.bodyEncrypt(param.bookId)
                ?: return AuthResult(null, Throwable("appKey为空"))
            val data = service.auth(
                PepHost.getHost() + "/thirdPartyService/book_init.json",
                map,
                CacheWithRequestFailure(param.bookId + PdpSDKManager.config._userId)
            )?.string() ?: ""
            // An empty body makes JSONObject throw, and the outer catch turns that into an error
            // result.
            val rootObj = JSONObject(data)
            // optString returns an empty string when errcode is absent, so a missing code is
            // treated as a failure.
            if (rootObj.optString("errcode") != "0") {
                return AuthResult(null, Throwable(rootObj.optString("errmsg") ?: "未获取到错误信息"))
            }

            val rootData = rootObj.optString("data")
            // The data field is Base64-decoded before it is decrypted; invalid Base64 gives null
            // bytes.
            val rjData = EncipherUtils.decryptRjData(rootData.decodeBase64()?.toByteArray())
            NBLog.d(PrinterType.PDP_RJ, "人教鉴权接口", "result：$rjData")

            // If the decrypted text is null or empty, or Moshi fails to parse it, result stays
            // null and auth then returns AuthResult(null, null).
            val result = rjData?.let {
                if (it.isNotEmpty()) {
                    try {
                        //moshi报错解决
                        NBMoshi.moshi.adapter(BookInitialize::class.java).fromJson(it)
                    } catch (errMes: Exception) {
                        errMes.printStackTrace()
                        NBLog.d("moshi报错", "content:$it \n errMes : ${errMes.message}")
                        null
                    }
                } else {
                    null
                }
            }

            result?.public_init_info?.recommend_button?.initOriAction()//手动处理推荐码

            val jsonUrl = param.jsonUrl
            val bookInitialize: BookInitialize?
            if (!jsonUrl.isNullOrEmpty()) {
                bookInitialize = result?.apply {
                    engine_info?.engineType = "engine_sdk_renjiao"
                    engine_info?.jsonurl = jsonUrl
                } ?: BookInitialize().apply {
                    engine_info = EngineInfo(jsonUrl).apply {
                        this.bookId = param.bookId
                    }
                }
                bookInitialize.engine_info?.isBuy = true
                bookInitialize.engine_info?.order_state = 1
                bookInitialize.engine_info?.timestamp = System.currentTimeMillis().toString()
            } else {
                //人教
                result?.engine_info?.engineType = "engine_sdk_renjiao"
                // This check runs when isBuy is false or null; a purchase reported by the server
                // is kept as it is.
                if (result?.engine_info?.isBuy != true) {
                    // 未购买时根据 buy_sign 校验购买状态
                    val encrypt = EncipherUtils.encrypt(param.bookId + "truediandu")
                    val sign = param.pepExtraInfo?.optString("buy_sign")
                    NBLog.d(PrinterType.PDP_RJ, TAG, "auth encrypt: $encrypt, sign: $sign")
                    // isBuy becomes true only when both strings are non-empty and equal; a missing
                    // buy_sign gives false.
                    result?.engine_info?.isBuy = !encrypt.isNullOrEmpty() && !sign.isNullOrEmpty() && encrypt == sign
                }
                bookInitialize = result
            }
            NBLog.d(PrinterType.PDP_RJ, TAG, "auth: data: $bookInitialize")
            AuthResult(bookInitialize, null)
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.e(PrinterType.PDP_RJ, TAG, "auth报错", e)
            AuthResult(null, e)
        }
    }

    /***
     * 获取人教课本列表
     */
    suspend fun getAllBookList(): PepAllBookData? {
        // There is no try/catch here, so request errors reach the caller.
        return service.getAllBookList("${PepHost.getHost()}/SDKService/service/bookList/LearningEngineBookList.json", null)
    }
}
