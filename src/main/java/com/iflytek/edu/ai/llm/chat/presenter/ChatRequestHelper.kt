/*
 * Holds shared, stateless helpers for the chat presenters. It builds a plain HTTP client and the
 * request headers, parses reply text into an EDULLMReceiveBean, and delivers events and results to
 * IEDULLMMessageCallback through EDUAIThreadManager.uiRun. The failure path runs from
 * handleSendError to reportSendFailure: a SEND_FAIL event is sent, then a result, then the client
 * is cancelled and a 1104 report is stored. Every method works only on the beans and clients
 * passed in.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import android.text.TextUtils
import android.util.ArrayMap

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIAppUtil
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMStartClientDataBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMMessageCallback
import com.iflytek.edu.ai.network.EDUAIHttpFactory
import com.iflytek.edu.ai.network.bean.EDUAIHttpChannel
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIHttpTypeBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.channel.IEDUAIHttp

import org.json.JSONObject

/**
 * 对话相关请求、响应的工厂与解析辅助器
 */
internal object ChatRequestHelper {

    /**
     * 创建HTTP客户端
     */
    fun createHttpClient(
        host: String,
        path: String,
        timeout: Long,
        bean: EDUAIHttpTypeBean
    ): IEDUAIHttp {
        // The client uses the HTTP channel with SSE turned off. Only host, path, timeout and type
        // come from the caller.
        val httpConfig = EDUAIHttpConfig().also {
            it.host = host
            it.path = path
            it.timeout = timeout
            it.channel = EDUAIHttpChannel.HTTP
            it.isHttpSSE = false
            it.type = bean
        }
        // The caller owns this client and ends it through cancelHttp.
        val http: IEDUAIHttp = EDUAIHttpFactory.create(httpConfig)
        EDUAILogcat.d(
            "EDULLMOperatePresenter",
            "start:config:$httpConfig"
        )
        return http
    }

    /**
     * 构建接收数据
     */
    fun buildReceiveBean(
        statusBean: EDUAIStatusBean,
        text: String,
        localTempMessageId: String
    ): EDULLMReceiveBean {
        // A fresh bean is returned even if parsing fails. The parse task fills in its status and
        // biz fields either way.
        val receiveBean = EDULLMReceiveBean()
        EDUAIBaseUtils.tryMethod(ResponseParseTask(text, localTempMessageId, receiveBean, statusBean))
        return receiveBean
    }

    /**
     * 发送消息状态回调（切主线程）
     */
    fun dispatchEvent(
        event: EDULLMEnumMacro.EDULLMEventEnum,
        callback: IEDULLMMessageCallback
    ) {
        // IEDULLMMessageCallback.onEvent has an empty default, so subclasses that don't override
        // it ignore events.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                callback.onEvent(event)
            }
        })
    }

    /**
     * 结果回调（切主线程）
     */
    fun dispatchResult(
        bean: EDULLMReceiveBean,
        callback: IEDULLMMessageCallback
    ) {
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                //给基础实体类赋值code、msg、traceId
                bean.llmMessage.apply {
                    bizCode = bean.statusBean.code
                    bizMsg = bean.statusBean.msg
                    bizTraceId = bean.statusBean.traceId
                }
                callback.onResult(bean)
            }
        })
    }

    /**
     * 请求头
     */
    fun buildHeaders(withPrefix: Boolean): ArrayMap<String, Any> {
        val headers: ArrayMap<String, Any> = ArrayMap()
        // With withPrefix set, the UUID is joined to an empty string to make a String. Otherwise
        // it is stored as returned.
        if (withPrefix) {
            headers["X-TRACE-ID"] = "" + EDUAIBaseUtils.getUUIDStr();
        } else {
            headers["X-TRACE-ID"] = EDUAIBaseUtils.getUUIDStr();
        }
        val tokenManager = EDUAITokenManager
        // Each identity header falls back to an empty string when no init config exists.
        // getInitConfig is read again for every header.
        headers["X-USER-ID"] = tokenManager.getInitConfig()?.userId ?: ""
        headers["X-USER-TAG"] = tokenManager.getInitConfig()?.userTag ?: ""
        headers["X-DEVICE-ID"] = tokenManager.getInitConfig()?.devId ?: ""
        headers["X-APPID"] = tokenManager.getInitConfig()?.appId ?: ""
        headers["X-PLATFORM"] = "Android"
        // With no token this becomes "Bearer " with nothing after it.
        headers["Authorization"] =
            "Bearer " + (tokenManager.getInitConfig()?.accessToken ?: "")

        //其他信息
        val extra = ArrayMap<String, Any>()
        extra["appVersion"] =
            EDUAIAppUtil.getCurrentAppVersionCode(tokenManager.getContext())
        extra["sdkVersion"] =
            EDUAIAppUtil.getCurrentSDKVersion()
        extra["appVersionCode"] =
            EDUAIAppUtil.getCurrentAppVersionCode(tokenManager.getContext())
        extra["packageName"] =
            EDUAIAppUtil.getAppPackageName(tokenManager.getContext())
        // One timestamp feeds both the raw and the formatted device-time fields, so they always
        // agree.
        val localDeviceTime = System.currentTimeMillis()
        extra["localDeviceTime"] = "$localDeviceTime"
        extra["localDeviceTimeFormat"] =
            EDUAIBaseUtils.timestamp2Format(localDeviceTime)
        // The extra map is stored as a nested map. How it is written onto the wire depends on the
        // HTTP layer.
        headers["X-EXTRA"] = extra
        return headers
    }

    /**
     * 发送异常
     */
    fun handleSendError(
        bean: EDULLMStartClientDataBean,
        http: IEDUAIHttp,
        callback: IEDULLMMessageCallback
    ) {
        // The server's code and msg are overwritten and the traceId is cleared before the shared
        // failure path runs.
        bean.code = "1102"
        bean.msg = "返回数据异常"
        bean.traceId = ""
        reportSendFailure(http, bean, callback)
    }

    /**
     * 发送失败处理
     */
    fun reportSendFailure(
        http: IEDUAIHttp,
        bean: EDULLMStartClientDataBean,
        callback: IEDULLMMessageCallback
    ) {
        // SEND_FAIL is queued before the result. The result always goes out, carrying at least the
        // status.
        dispatchEvent(EDULLMEnumMacro.EDULLMEventEnum.SEND_FAIL, callback)
        val statusBean = EDUAIStatusBean()
        statusBean.code = bean.code
        statusBean.msg = bean.msg
        statusBean.traceId = bean.traceId
        val receiveBean = EDULLMReceiveBean()
        receiveBean.statusBean = statusBean
        //如果有错误提示，发送错误提示
        if (!TextUtils.isEmpty(bean.text)) {
            // A body that is not JSON becomes an empty object, so it falls through to the
            // status-only result.
            val jsonObject = runCatching { JSONObject(bean.text) }.getOrElse { JSONObject() }
            if (jsonObject.has("message")
                && !TextUtils.isEmpty(
                    jsonObject.optString(
                        "message",
                        ""
                    )
                )
            ) {
                // The server's message is parsed so that the callback receives its content.
                // Parsing may set statusBean to 1102 if that fails.
                dispatchResult(buildReceiveBean(statusBean, bean.text, bean.requestBean.tempContent), callback)
            } else {
                dispatchResult(receiveBean, callback)
            }
        } else {
            dispatchResult(receiveBean, callback)
        }
        // The client is cancelled on every failure, after the result has been queued.
        cancelHttp(http)
        EDUAILogcat.e(
            "EDULLMChatPresenter", "start fail"
                    + " code:" + statusBean.code + ",msg:" + statusBean.msg
        )
        //发送大模型相关数据
        EDUAILogcat.d(
            "EDULLMChatPresenter",
            "llm error point"
        )
        // The report uses statusBean, which may have been changed by the parse above.
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1104",
            "对话问答 异常",
            statusBean.code,
            statusBean.msg,
            "",
            bean.text, bean.httpConfig.host + bean.httpConfig.path
        )
    }

    /**
     * 取消http
     */
    fun cancelHttp(http: IEDUAIHttp?) {
        // A null client is ignored.
        http?.let {
            EDUAILogcat.d("EDULLMChatPresenter", "cancelClient 取消对话")
            it.cancel()
        }
    }
}
