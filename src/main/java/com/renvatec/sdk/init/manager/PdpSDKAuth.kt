/*
 * Decides which auth service authenticates a book open, then checks the result. getAuthResult
 * sends requests to the NB service only when running in the NB app with a non-empty, non-RJ engine
 * type. If NB reports that the book uses an RJ engine, it redoes the request with the RJ service;
 * every other case goes straight to RJ. checkAuthResult is then called on that result to get a
 * BookInitialize or to report the failure through the callback. Each service is looked up once,
 * lazily, through LoaderServiceUtil and may be null.
 */
package com.renvatec.sdk.init.manager

import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSdkUtils
import com.renvatec.sdk.init.service.INBAuthService
import com.renvatec.sdk.init.service.IRJAuthService
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLog

object PdpSDKAuth {

    private val TAG = "PdpSDKAuth"

    /**
     * 当前用户 id，保存在 SDK 配置中；非默认用户即为已登录
     */
    var userId: String
        get() = PdpSDKManager.config.getUserId()
        set(value) {
            // The config is written before ToolsCore is updated, so the getter already returns the
            // new id. Any id other than DEFAULT_USER_ID is reported as logged in.
            PdpSDKManager.config.setUserId(value)
            ToolsCore.updateLoginInfo(value, value != PdpSDKManager.DEFAULT_USER_ID)
        }

    /**
     * When no implementation is found this stays null, getAuthResult returns null, and
     * checkAuthResult reports AuthErrorNoService.
     */
    val nbAuthService: INBAuthService? by lazy {
        LoaderServiceUtil.getNBAuthServiceImpl()
    }
    val pepAuthService: IRJAuthService? by lazy {
        LoaderServiceUtil.getRJAuthServiceImpl()
    }

    suspend fun getAuthResult(params: OpenBookParam): AuthResult? {
        NBLog.d(TAG, "getAuthResult: $params")
        val engineType = params.engineType
        // A null or empty engineType skips the NB service even inside the NB app.
        if (PdpSdkUtils.isNbApp() && !engineType.isNullOrEmpty() && !EngineType.isRJ(params.engineType)) {
            //------NB的请求-----------
            val authService = nbAuthService
            val result = authService?.auth(params)
            val bookEngineType = result?.bookInitialize?.engine_info?.engineType
            // The NB result is thrown away when the book's engine turns out to be RJ, so RJ books
            // are always authenticated by the RJ service.
            return if (EngineType.isRJ(bookEngineType)) {
                val authService = pepAuthService
                authService?.auth(params)
            } else
                result
        }
        //------人教-----------
        val authService = pepAuthService
        return authService?.auth(params)
    }

    fun checkAuthResult(authResult: AuthResult?, callback: OpenBookCallback?): BookInitialize? {
        if (authResult == null) {
            NBLog.e(TAG, "鉴权失败：${SDKErrorCode.AuthErrorNoService}")
            callback?.onFail(SDKErrorCode.AuthErrorNoService)
            return null
        } else {
            if (authResult.bookInitialize != null) {
                val info = authResult.bookInitialize
                val engine_info = info?.engine_info
                //过期时间,默认1周过期
                val now = System.currentTimeMillis()
                // A missing or non-numeric timestamp becomes 0. For RJ books this always counts as
                // expired, because the current time minus 0 is far more than a week.
                val timestamp = engine_info?.timestamp?.toLongOrNull() ?: 0L
                // The limit is 604,800,000 ms (7 days), and only RJ books are checked. For
                // example, a timestamp from 8 days ago fails and returns null.
                if (EngineType.isRJ(engine_info?.engineType) && now - timestamp > 7 * 24 * 60 * 60 * 1000) {
                    NBLog.d(
                        authResult.bookInitialize!!.printerType(),
                        TAG,
                        "鉴权失败：过期"
                    )
                    callback?.onFail(
                        SDKErrorCode.CustomError(desc = "鉴权失败：过期")
                    )
                    return null
                }
                NBLog.d(
                    authResult.bookInitialize!!.printerType(),
                    TAG,
                    "鉴权成功"
                )
                return authResult.bookInitialize
            } else if (authResult.throwable != null) {
                NBLog.e(TAG, "鉴权失败", authResult.throwable)
                callback?.onFail(
                    SDKErrorCode.CustomError(
                        desc = authResult.throwable?.message ?: "鉴权未知错误"
                    )
                )
                return null
            } else {
                // Neither data nor an error was returned.
                NBLog.e(TAG, "鉴权失败：${SDKErrorCode.AuthErrorNoResult}")
                callback?.onFail(SDKErrorCode.AuthErrorNoResult)
                return null
            }
        }
    }

}
