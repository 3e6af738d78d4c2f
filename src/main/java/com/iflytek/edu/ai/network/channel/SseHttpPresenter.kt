/*
 * Runs one server-sent-events request and turns its stream into IEDUAIHttpCallback results. start
 * checks the token, URL and network, connect1 builds the OkHttp request from config and headers,
 * and connect2 with openEventSource opens a RealEventSource whose events are handed to
 * SseCallback. handleSseMessage parses each event, and while the server says more is coming the
 * main-looper timeout is re-armed; otherwise the stream is closed. Failures map to error codes,
 * may get one retry, and end in dealError, which sets the shared closed flag so later events and
 * timer runs are dropped.
 */
package com.iflytek.edu.ai.network.channel

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.base.utils.EDUAINetUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIHttpSSEResponseBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpTypeBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import com.iflytek.edu.ai.network.callback.IEDUAIOKHttpCallback
import com.iflytek.edu.ai.network.okhttp.EDUAIOKHttpPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.sse.RealEventSource
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import org.json.JSONObject
import unnamed.DnsDataParser

internal class SseHttpPresenter {

    /**
     * The live stream. Each openEventSource call replaces it, and close cancels it and sets it to
     * null.
     */
    private var eventSource: RealEventSource? = null
    var config: EDUAIHttpConfig = EDUAIHttpConfig()
    /**
     * Runs the timeout runnable on the main looper. cancelTimeout clears every callback and
     * message on this handler, so it must hold nothing else.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * dealError and close set this to true, and only connect1 resets it to false. SseCallback and
     * the timeout runnable check it so that no work is done after the request has ended.
     */
    private var closed: Boolean = false

    private fun getUrl(): String {
        return "${config.host}${config.path}"
    }

    /**
     * 启动超时定时器
     * [callback] 请求回调，用于统一处理超时错误中间逻辑，然后通过回调函数返回给调用方
     *            1. 关闭连接
     *            2. 取消超时定时器
     */
    private fun startTimeout(callback: IEDUAIHttpCallback) {
        // No timer is started when timeout is zero or negative, or when the config is not an SSE
        // one.
        if (config.timeout > 0 && config.isHttpSSE) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // The stream may end between posting and running, so a late run only clears
                    // the handler instead of reporting 1006.
                    if (closed) {
                        cancelTimeout()
                        return
                    }
                    dealError("1006", "请求超时", callback)
                }

            }, config.timeout)
        }
    }

    private fun cancelTimeout() {
        // A non-SSE config never posted a timer, so there is nothing to remove.
        if (!config.isHttpSSE) {
            return
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Restarts the countdown from now, so the timeout limits the gap between stream events rather
     * than the whole response. It is called after each event that is not the last.
     */
    private fun armTimeout(callback: IEDUAIHttpCallback) {
        if (!config.isHttpSSE) {
            return
        }
        cancelTimeout()
        startTimeout(callback)
    }

    /**
     * [callback] 处理SSE连接过程中的错误回调
     * [connect1] 明确发起网络请求，对实际网络请求前的信息（Token、URL路径等）进行校验
     */
    fun start(params: EDUAIBaseRequestBean, callback: IEDUAIHttpCallback) {
        EDUAILogcat.d(TAG, "startByType url:${getUrl()},httpConfig:${EDUAIGsonUtils.toJson(config)}")
        // The three checks run in order and stop at the first failure, so a missing token reports
        // 1008 even when the URL or network would also fail.
        val accessToken = EDUAITokenManager.getInitConfig()?.accessToken
        if (accessToken.isNullOrEmpty()) {
            EDUAILogcat.w(TAG, "accessToken为空")
            dealError("1008", "Token为空", callback)
            return
        }
        if (!EDUAIBaseUtils.isCanUseHttpPath(getUrl())) {
            EDUAILogcat.w(TAG, "请求地址异常:${getUrl()}")
            dealError("1000", "请求地址异常", callback)
            return
        }
        if (!EDUAINetUtils.isNetAvailableSync(EDUAITokenManager.getContext(), getUrl())) {
            dealError("1001", "网络连接异常", callback)
            return
        }
        connect1(params, callback)
    }

    /**
     * [callback] 提供网络连接过程中的错误回调
     * [connect1] 构建请求并开始首次网络请求（允许重试）
     */
    private fun connect1(params: EDUAIBaseRequestBean, callback: IEDUAIHttpCallback) {
        val paramsContent = EDUAIGsonUtils.toJson(params.params ?: "")
        EDUAILogcat.d(TAG, "paramsContent:$paramsContent")
        val mediaType = "application/json;charset=utf-8".toMediaTypeOrNull()
        val body = paramsContent.toRequestBody(mediaType)
        // This when is used as an expression and has no else branch, so it must cover every
        // EDUAIHttpTypeBean value. GET ignores the body built above.
        val requestBuilder = when (config.type) {
            EDUAIHttpTypeBean.POST -> Request.Builder().url(getUrl()).post(body)

            EDUAIHttpTypeBean.GET -> Request.Builder().url(getUrl()).get()
            EDUAIHttpTypeBean.DELETE -> Request.Builder().url(getUrl()).delete(body)

            EDUAIHttpTypeBean.PUT -> Request.Builder().url(getUrl()).put(body)
        }
        // 添加请求头（如认证信息）
        if (params.headers.isNotEmpty()) {
            // Empty string values are skipped, and any non-string value is added as its
            // EDUAIGsonUtils JSON text.
            params.headers.forEach { (key, value) ->
                when (value) {
                    is String -> {
                        if (!TextUtils.isEmpty(value)) {
                            requestBuilder.addHeader(key, value)
                        }
                    }

                    else -> {
                        val valueStr = EDUAIGsonUtils.toJson(value)
                        requestBuilder.addHeader(key, valueStr)
                    }
                }
            }
        }
        // Reset before connecting so that SseCallback accepts events again after an earlier
        // request on this presenter set the flag.
        closed = false
        connect2(requestBuilder.build(), true, true,callback)
    }

    /**
     * [request] 当前URL的请求构建参数
     * [canRetry] 是否可重试标记，决定是否可以触发重试
     * [callback] 提供网络连接过程中的错误回调
     *
     * [connect2] 明确发起网络请求，提供【可重试标记 canRetry】用于判断是否可以触发重试，仅对可重试错误码进行重试
     */
    private fun connect2(request: Request, canRetry: Boolean, useDns: Boolean,callback: IEDUAIHttpCallback) {
        // Each attempt gets its own SseCallback carrying its canRetry, so a retry's failures are
        // judged by that attempt's own flag.
        openEventSource(request, useDns, SseCallback(callback, request, canRetry))
    }

    /**
     * 建立SSE连接并立即发起请求，连接事件通过[c]回调
     */
    private fun openEventSource(
        request: Request,
        useDns:Boolean,
        c: IEDUAIOKHttpCallback<EDUAIHttpSSEResponseBean>
    ) {
        // onStart arms the timer before the null check, so the null-client failure below must go
        // through handleFailure, whose 1003 branch cancels the timer.
        val client = EDUAIOKHttpPool(false,useDns).client
        c.onStart()
        if (client != null) {
            val sseListener = object : EventSourceListener() {
                override fun onOpen(eventSource: EventSource, response: Response) {
                    EDUAILogcat.d(TAG, "onOpen 建立连接")
                }

                override fun onEvent(
                    eventSource: EventSource,
                    id: String?,
                    type: String?,
                    data: String,
                ) {
                    val sseBean = EDUAIHttpSSEResponseBean()
                    sseBean.id = id
                    sseBean.type = type
                    sseBean.data = data
                    c.onResponse(sseBean)
                }

                override fun onClosed(eventSource: EventSource) {
                    EDUAILogcat.d(TAG, "onClosed 关闭连接")
                    c.onClosed()
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?,
                ) {
                    handleResponseFailure(t,response,c)
                }

            }
            eventSource = RealEventSource(request, sseListener)
            eventSource?.connect(client)
        } else {
            // This message matches no keyword in handleFailure, so it ends as error 1003.
            c.onFailure(Exception("SSERequestClient创建失败"))
        }
    }

    /**
     * Maps a transport failure to a code by a case-insensitive substring match on the exception
     * message, checked in map order. For example, "Unable to resolve host ..." lowercases to
     * contain the first key, which gives 1060 and a possible retry. A null message or no match
     * gives 1003 and no retry.
     */
    private fun handleFailure(t: Throwable,request: Request,canRetry: Boolean,callback: IEDUAIHttpCallback) {
        // 检查是否包含云解析关键字
        val keywordCodeMap = mapOf(
            "unable to resolve host" to "1060",
            "can not to resolve host" to "1061",
            "no address associated with hostname" to "1062",
            "failed to connect to" to "1063",
            "invalid content-type" to "1065",
        )
        EDUAILogcat.e(TAG, "handleFailure:${t.message}")
        // 匹配成功触发重试
        val matchedEntry = keywordCodeMap.entries.firstOrNull { t.message?.lowercase()
            ?.contains(it.key) == true
        }
        if (matchedEntry != null) {
            retryOrFail(
                errCode = matchedEntry.value,  // 对应的错误码
                errMsg = "${matchedEntry.key}:${t.javaClass.simpleName},${t.message}",   // 匹配的关键字及异常信息
                request = request,
                canRetry = canRetry,
                callback = callback
            )
        } else {
            cancelTimeout()
            dealError("1003", "通信失败:${t.javaClass.simpleName},${t.message}", callback)
        }
    }

    /**
     * 统一处理失败逻辑
     * [errCode] 异常错误码
     * [errMsg] 异常错误信息
     * [callback] 请求回调，用于统一处理错误结果中间逻辑，然后通过回调函数返回给调用方
     *            1. 关闭连接
     *            2. 取消超时定时器【SSE特有】
     */
    private fun retryOrFail(
        errCode: String,
        errMsg: String,
        request: Request,
        canRetry: Boolean,
        callback: IEDUAIHttpCallback,
    ) {
        // A retry happens only when canRetry is set and DnsDataParser accepts the code. The retry
        // passes canRetry false, so at most one extra attempt is made, and useDns false, so its
        // client is built with the other DNS setting.
        if (canRetry && DnsDataParser.isRetryableErrorCode(errCode)) {
            val originUrl = request.url.toString()
            // 上报触发云解析后再请求一次，不再允许重试
            EDUAIDataReportManager.storeDataWithErrorCode("1082","触发云解析",errCode,errMsg,"","",originUrl)
            // The old timer is cancelled here, and openEventSource's onStart starts a fresh one
            // for the new attempt.
            cancelTimeout()
            connect2(request, false, false, callback)
        } else {
            cancelTimeout()
            dealError(errCode, errMsg, callback)
        }
    }

    /**
     * [callback] 请求回调，用于统一处理错误结果中间逻辑，然后通过回调函数返回给调用方
     *            1. 关闭连接
     *            2. 取消超时定时器【SSE特有】
     */
    private fun dealError(errCode: String, errMsg: String,callback: IEDUAIHttpCallback) {
        // Set first so that events or timer runs arriving while the error is delivered are
        // dropped.
        closed = true
        val statusBean = EDUAIStatusBean().apply {
            this.code = errCode
            this.msg = errMsg
        }
        EDUAILogcat.e(TAG, "dealError code:${statusBean.code},msg:${statusBean.msg}")
        // The error result carries empty data, and close then cancels the stream and the timer.
        EDUAIThreadManager.uiRun(ResultRunnable(callback,statusBean))
        close()
    }

    /**
     * When OkHttp gives no throwable, an exception is built from the HTTP status. For example,
     * code 401 with message "Unauthorized" gives "code:401,message:Unauthorized", which matches no
     * keyword and ends as 1003. With no response the message is empty.
     */
    private fun handleResponseFailure(throwable: Throwable?,response: Response?,c:IEDUAIOKHttpCallback<EDUAIHttpSSEResponseBean>){
        if (throwable != null) {
            c.onFailure(throwable)
        } else {
            val sb = StringBuilder()
            if (response != null) {
                sb.append("code:" + response.code)
                if (!TextUtils.isEmpty(response.message)) {
                    sb.append(",message:" + response.message)
                }
            }
            c.onFailure(Exception(sb.toString()))
        }
    }

    /**
     * @return 返回【ture：进入流式返回，需等待下一次数据返回，false：结束流式返回】
     */
    private fun handleSseMessage(sseBean: EDUAIHttpSSEResponseBean,callback: IEDUAIHttpCallback):Boolean{
        // The status is posted before "message" is read, so the caller sees every event. Invalid
        // JSON, or a "message" that is absent or not an object, throws, and ParseTask.catchCore
        // turns that into 1007. A missing responseFinish counts as finished, while
        // {"message":{"responseFinish":false}} returns true and keeps the stream open.
        val jsonResult = JSONObject(sseBean.data)
        val statusBean = EDUAIStatusBean()
        statusBean.code = jsonResult.optString("code", "")
        statusBean.msg = jsonResult.optString("msg", "")
        statusBean.traceId = jsonResult.optString("traceId", "")
        EDUAIThreadManager.uiRun(ResponseRunnable(callback,statusBean,sseBean))
        jsonResult.getJSONObject("message")?.let {
            val responseFinish = it.optBoolean("responseFinish", true)
            if (responseFinish) {
                EDUAILogcat.d(TAG, "onSSEHttp 原始数据:${sseBean.data}")
            }
            // 进入流式，等待下一次数据返回
            return !responseFinish
            // 收到服务器最后一次返回，不用再重置超时，更不能进行重试
        }
        return false
    }

    fun close() {
        // May run more than once: later calls find eventSource null and only clear the timer
        // again.
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            override fun tryCore() {
                if (!closed) {
                    EDUAILogcat.d(TAG, "关闭or取消")
                    closed = true
                }
                //移除工作
                eventSource?.also {
                    it.cancel()
                    eventSource = null
                }
                cancelTimeout()
            }
        })
    }

    /**
     * Binds one attempt's callback, request and retry flag. Each event entry point returns early
     * once closed is set, so nothing is delivered after an error or close.
     */
    inner class SseCallback(private val callback: IEDUAIHttpCallback,
                            private val request: Request,
                            private val canRetry:Boolean):IEDUAIOKHttpCallback<EDUAIHttpSSEResponseBean>{

        override fun onResponse(response: EDUAIHttpSSEResponseBean) {
            if (closed) return
            EDUAIBaseUtils.tryMethod(ParseTask(response))
        }

        /**
         * After a finished message, close has already set closed and this is skipped; a stream
         * that ends any other way is reported as 1005.
         */
        override fun onClosed() {
            if (closed) return
            dealError("1005", "通信已关闭",callback)
        }

        override fun onFailure(t: Throwable) {
            if (closed) return
            handleFailure(t,request,canRetry,callback)
        }

        override fun onStart() {
            startTimeout(callback)
        }

        inner class ParseTask(private val sseBean:EDUAIHttpSSEResponseBean):EDUAIBaseUtils.Companion.EDUAITryMethod(){

            override fun tryCore() {
                // true means more events are expected; false means the last message arrived, so
                // the stream and timer are stopped.
                val hasNext = handleSseMessage(sseBean,callback)
                if (hasNext) {
                    // 进入流式，等待下一次数据返回
                    armTimeout(callback)
                }else{
                    close()
                    cancelTimeout()
                }
            }

            /**
             * Any exception thrown while parsing ends up here. close runs before retryOrFail, so
             * the old stream is cancelled before a retry opens a new one.
             */
            override fun catchCore(e: Throwable) {
                close()
                val errMsg = "数据异常:${e.javaClass.simpleName},${e.message}"
                retryOrFail("1007", errMsg, request, canRetry, callback)
            }
        }
    }

    /**
     * Delivers an error status with empty data.
     */
    class ResultRunnable(private val callback:IEDUAIHttpCallback,private val bean:EDUAIStatusBean):IEDUAIThreadRunnable(){

        override fun run() {
            callback.onResult(bean,"")
        }
    }

    /**
     * Delivers each parsed event's status together with its raw data, or empty data if that is
     * null.
     */
    class ResponseRunnable(private val callback:IEDUAIHttpCallback,private val statusBean:EDUAIStatusBean,private val sseBean:EDUAIHttpSSEResponseBean):
        IEDUAIThreadRunnable(){

        override fun run() {
            callback.onResult(statusBean,sseBean.data?:"")
        }
    }

    companion object {
        const val TAG = "EDUAIHttpSSEPresenter"
    }

}
