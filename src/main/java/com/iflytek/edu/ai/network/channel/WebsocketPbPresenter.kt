/*
 * Streams protobuf request frames over an OkHttp WebSocket and returns binary replies and error
 * statuses to an IEDUAIHttpPbCallback. send validates token, URL and network, puts each frame in a
 * bounded queue and opens the socket when none exists. Once ResultCallback.onSuccess sets running,
 * the queue is drained one frame per worker task, paced by config.sendInterval and retried up to
 * maxRetryTimes. Incoming frames travel WebSocketCallback, TaskRun, ResultCallback and then
 * ResultRunnable on the UI thread. Errors go through reportError, which delivers at most one
 * status until failureReported is cleared and then calls close; close resets the queue, counters,
 * flags and both main-thread timeouts.
 */
package com.iflytek.edu.ai.network.channel

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.base.utils.EDUAINetUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.dns.EDUAIDNSManager
import com.iflytek.edu.ai.dns.IEDUAIDNSCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.bean.EDUAIWebSocketTempDataBean
import com.iflytek.edu.ai.network.bean.EDUAIWebsocketPbMsgBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpPbCallback
import com.iflytek.edu.ai.network.callback.IEDUAIProtobufAdapter
import com.iflytek.edu.ai.network.callback.IEDUAIWebSocketPbCallback
import com.iflytek.edu.ai.network.okhttp.EDUAIOKHttpPool
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

internal class WebsocketPbPresenter(adapter: IEDUAIProtobufAdapter? = null) {

    companion object {
        const val LOG_TAG: String = "EDUAIWebsocketPbPresenter"
    }

    // webSocket 实例对象
    @Volatile
    private var webSocket: WebSocket? = null

    // okhttp 实例对象
    private var httpClient = EDUAIOKHttpPool(false).client

    // 请求的参数配置信息
    var config = EDUAIHttpConfig()

    // 帧：首帧、中间帧、结束帧
    private val messageQueue = ConcurrentLinkedQueue<Pair<Long, EDUAIWebsocketPbMsgBean>>() // 线程安全
    /**
     * Numbers queued frames starting at 1; close sets it back to 0, so numbering restarts after
     * each close.
     */
    private val frameCounter = AtomicLong(0)

    /**
     * Set true only in onSuccess once the socket opens, and false only in close; frames queued
     * before the socket opens wait in messageQueue.
     */
    private var running = AtomicBoolean(false)//线程安全
    /**
     * sendNextMessage sets this on its first poll and clears it only when poll finds the queue
     * empty, so enqueueMessage does not start a second drain while one is running.
     */
    private var sending = AtomicBoolean(false)//防止多次并发

    /**
     * Gate for reportError: only one error reaches the caller until enqueueMessage clears it on
     * the next frame. close sets it so that pending timeout runnables exit without reporting.
     */
    private var failureReported = AtomicBoolean(false)

    private var maxCacheSize = 200 //最大缓存长度，默认200帧，超过200帧会去除最早入队的

    get() {
        // Clamped on every read, so a parsed 0 or 500 is read as 200.
        if (field <= 0 || field > 200) {
            field = 200
        }
        return field
    }

    var maxRetryTimes = 2 //最大重试次数

    get() {
        // Negative or above-3 values are read as 3, so a parsed 5 gives 3 attempts; 0 stays 0 and
        // selects the single-attempt branch in sendNextMessage.
        if (field < 0 || field > 3) {
            field = 3
        }
        return field
    }

    /**
     * 0 means nothing has been sent since the last close, which skips the pacing sleep for the
     * first frame.
     */
    private var lastSendTime = AtomicLong(0) //上次发送时间
    var protobufAdapter: IEDUAIProtobufAdapter? = adapter
    /**
     * Two separate main-looper handlers, so that clearing one timeout with
     * removeCallbacksAndMessages(null) leaves the other armed.
     */
    private val requestTimeoutHandler = Handler(Looper.getMainLooper())
    private val connectTimeoutHandler = Handler(Looper.getMainLooper())

    fun isRunning(): Boolean {
        return running.get()
    }

    /**
     * Joins host and path with no separator; the same string is validated, used as the request URL
     * and passed to the DNS reports.
     */
    private fun buildUrl(): String {
        return config.host + config.path
    }


    private fun removeRequestTimeout() {
        requestTimeoutHandler.removeCallbacksAndMessages(null)
    }

    private fun removeConnectTimeout() {
        connectTimeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Only resetTimeouts arms this, and only for an end frame, so the request timeout counts from
     * the last frame; a non-positive config.timeout disables it.
     */
    private fun scheduleRequestTimeout(callback: IEDUAIHttpPbCallback) {
        val requestTimeout = config.timeout
        if (requestTimeout <= 0) {
            return
        }

        requestTimeoutHandler.postDelayed(object : Runnable {
            override fun run() {
                // An error was already delivered or close ran, so the timeout is dropped without
                // reporting.
                if (failureReported.get()) {
                    removeRequestTimeout()
                    return
                }
                reportError("1006", "请求超时", callback)
            }
        }, requestTimeout)
    }

    /**
     * Armed from onStart just before the socket is created and cancelled in onSuccess; a
     * non-positive config.connectTimeout disables it.
     */
    private fun scheduleConnectTimeout(callback: IEDUAIHttpPbCallback) {
        val connectTimeout = config.connectTimeout
        if (connectTimeout <= 0) {
            return
        }

        connectTimeoutHandler.postDelayed(object : Runnable {
            override fun run() {
                if (failureReported.get()) {
                    removeConnectTimeout()
                    return
                }
                reportError("1018", "连接超时", callback)
            }
        }, connectTimeout)
    }

    /**
     * Each call queues one frame. The preconditions are checked in the order token, URL, network;
     * the first that fails reports its code, and reportError then closes the presenter without
     * queuing the frame.
     */
    fun send(baseRequestBean: EDUAIBaseRequestBean, callback: IEDUAIHttpPbCallback) {
        // 获取token
        val accessToken = EDUAITokenManager.getInitConfig()?.accessToken
        if (accessToken.isNullOrEmpty()) {
            //token为空
            EDUAILogcat.w(LOG_TAG, "accessToken为空")
            reportError("1008", "Token为空", callback)
            return
        }

        if (!EDUAIBaseUtils.isCanUseWebSocketPath(buildUrl())) {
            EDUAILogcat.w(LOG_TAG, "请求地址异常:${buildUrl()}")
            reportError("1000", "请求地址异常", callback)
            return
        }
        // 检查网络连接状态
        if (!EDUAINetUtils.isNetworkAvailableStatus(EDUAITokenManager.getContext())) {
            reportError("1001", "网络连接异常", callback)
            return
        }

        // 检查请求对象
        httpClient?.let {
            // 加入队列缓存
            enqueueMessage(false, baseRequestBean, callback)

            // Restarting the request timeout here replaces any earlier one, so it counts from the
            // end frame.
            if (baseRequestBean.isEndFrame) {
                // 修改超时时间
                resetTimeouts(callback)
            }
            // 尚未连接时建立websocket连接
            webSocket?.let {

            } ?: run {
                // Here `it` is the OkHttpClient from the outer let. newWebSocket assigns webSocket
                // before returning, so later frames skip this branch while the connection is still
                // opening.
                connect(it, baseRequestBean, callback)
            }

        } ?: run {
            // Reached when the pool gave no client; the frame is not queued.
            reportError("1002", "请求对象创建失败", callback)
        }
    }

    private fun resetTimeouts(callback: IEDUAIHttpPbCallback) {
        removeRequestTimeout()
        scheduleRequestTimeout(callback)
    }


    // 关闭webSocket
    @Synchronized
    fun close() {
        // The reset runs later on the UI thread, not during this call. Code 1000 is the WebSocket
        // normal-closure code.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
                    override fun tryCore() {
                        failureReported.compareAndSet(false, true)
                        webSocket?.close(1000, "")

                        if (messageQueue.isNotEmpty()) {
                            messageQueue.clear()
                        }

                        // Restores the cache limit that initWebSocketConfig may have changed;
                        // maxRetryTimes keeps its last value.
                        maxCacheSize = 200

                        if (frameCounter.get() > 0) {
                            frameCounter.set(0)
                        }
                        if (webSocket != null) {
                            EDUAILogcat.d(LOG_TAG, "关闭or取消")
                            webSocket = null
                        }
                        running.set(false)
                        sending.set(false)
                        lastSendTime.set(0)
                        removeRequestTimeout()
                        removeConnectTimeout()
                    }
                })
            }
        })
    }


    /**
     * The config must be parsed before the request is built. If buildRequest fails it has already
     * reported 1002, and no socket is opened.
     */
    private fun connect(
        client: OkHttpClient, bean: EDUAIBaseRequestBean, callback: IEDUAIHttpPbCallback
    ) {
        initWebSocketConfig(bean)
        val request = buildRequest(bean, callback)

        request?.let {
            openWebSocket(client, it, ResultCallback(callback, bean))
        }
    }

    // WebSocket 回调
    inner class ResultCallback(
        val callback: IEDUAIHttpPbCallback, private val bean: EDUAIBaseRequestBean
    ) : IEDUAIWebSocketPbCallback {
        /**
         * Close notifications pass straight through on the calling thread, unlike results, which
         * are posted to the UI thread.
         */
        override fun onClosing(code: Int, reason: String) {
            EDUAILogcat.d(LOG_TAG, "onClosing code:$code,reason:$reason")
            callback.onClosing(code, reason)
        }


        override fun onClosed(code: Int, reason: String) {
            EDUAILogcat.d(LOG_TAG, "onClosed code:$code,reason:$reason")
            callback.onClosed(code, reason)
        }

        /**
         * Maps the error text to a DNS re-resolution report, then delivers code 1007 directly on
         * the calling thread. This path bypasses reportError, so it neither touches
         * failureReported nor calls close.
         */
        override fun onFailure(throwable: Throwable) {
            handleFailure(throwable)
            EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
                override fun tryCore() {
                    val bean = EDUAIStatusBean()
                    bean.code = "1007"
                    bean.msg = throwable.toString()
                    callback.onResult(bean, ByteString.EMPTY)
                }
            })
        }
        /**
         * Calls enqueueMessage with addCache true, which queues nothing and only starts draining
         * the frames cached while the socket was connecting.
         */
        override fun onSuccess(webSocket: WebSocket, response: Response) {
            // 连接建立后开始发送缓存的帧
            removeConnectTimeout()
            running.set(true)
            enqueueMessage(true, bean, callback)
        }
        override fun onStart() {
            scheduleConnectTimeout(callback)
        }
        /**
         * Frames received by TaskRun on the worker thread arrive here and are posted to the UI
         * thread through ResultRunnable.
         */
        override fun onResult(bean: EDUAIStatusBean, params: ByteString?) {
            // 在主线程回调结果
            EDUAIThreadManager.uiRun(ResultRunnable(this, bean, params))
        }
    }


    private fun handleFailure(throwable: Throwable) {

        val mapAreaCode = mapOf(
            "unable to resolve host" to "1060",
            "can not to resolve host" to "1061",
            "no address associated with hostname" to "1062",
            "failed to connect to" to "1063",
            "expected http 101 response but was '200 ok'" to "1066"
        )

        EDUAILogcat.w(
            LOG_TAG,
            "handleFailure:${throwable.javaClass.simpleName},${throwable.message}"
        )

        val errorMsg = throwable.message?.lowercase() ?: ""
        // mapOf keeps insertion order, so the first listed key found in the message wins. 'Unable
        // to resolve host "a.b": No address associated with hostname' contains both the 1060 and
        // the 1062 keys and yields 1060. A message that matches no key triggers no DNS report.
        val mappedErrorCode = mapAreaCode.entries.find { errorMsg.contains(it.key) }


        mappedErrorCode?.let { entry ->
            reportDnsResolution(entry.value, errorMsg)
        }
    }

    /**
     * Records event 1082 with the mapped code, clears the cached IPs for the URL, then asks for a
     * fresh resolution; DnsResolveCallback records the outcome.
     */
    private fun reportDnsResolution(code: String, msg: String) {
        val id = "1082"
        val id_msg = "触发云解析"
        val errorCode = code
        val errorMessage = msg
        val logId = ""
        val httpCode = ""
        val url = buildUrl()

        EDUAIDataReportManager.storeDataWithErrorCode(
            id, id_msg, errorCode, errorMessage, logId, httpCode, url
        )
        //触发二次解析
        val urlList = ArrayList<String>()
        urlList.add(url)
        EDUAIDNSManager.cleanIpWithHosts(urlList)

        EDUAIDNSManager.startDnsAnalysis(
            urlList,
            DnsResolveCallback(url, errorCode, errorMessage)
        )
    }

    class DnsResolveCallback(
        private val url: String, private val code: String, private val msg: String
    ) : IEDUAIDNSCallback {
        /**
         * These parameters shadow the constructor's code and msg, so this report carries the DNS
         * failure's own code and message, not the socket error.
         */
        override fun onFailed(code: String, msg: String, type: String) {
            EDUAIDataReportManager.storeDataWithErrorCode(
                "1084",
                "云解析失败:请求失败",
                code,
                msg + "云解析类型:" + type,
                "",
                "",
                url
            )
        }

        override fun onResult(dnsBeanList: List<EDUAIDNSBean>) {
            // Only the first returned entry is checked. An empty ip records 1085; otherwise 1083
            // is recorded with the original socket error code and message.
            val ip = dnsBeanList[0].ip
            if (ip.isNullOrEmpty()) {
                EDUAIDataReportManager.storeDataWithErrorCode(
                    "1085",
                    "云解析失败:无可用ip返回",
                    "",
                    "",
                    "",
                    "",
                    url
                )

            } else {
                EDUAIDataReportManager.storeDataWithErrorCode(
                    "1083",
                    "云解析成功",
                    code,
                    msg,
                    "",
                    "",
                    url
                )
            }

        }
    }

    // 解析并配置WebSocket配置
    private fun initWebSocketConfig(bean: EDUAIBaseRequestBean) {
        // Null or empty tempContent keeps the current limits. JSON that fails to parse falls back
        // to 200 frames and 3 retries. Parsed values still pass through the clamping getters.
        bean.tempContent?.let {
            if (TextUtils.isEmpty(it)) {
                return@let
            }
            EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
                override fun tryCore() {
                    val tempData = EDUAIGsonUtils.jsonToBean(it, EDUAIWebSocketTempDataBean::class.java)
                    maxCacheSize = tempData.maxCacheSize
                    maxRetryTimes = tempData.maxRetryTimes
                }
                override fun catchCore(t: Throwable) {
                    maxCacheSize = 200
                    maxRetryTimes = 3
                }
            })
        }
        EDUAILogcat.d(
            LOG_TAG, "initWebSocketConfig mLocalMaxCacheSize:$maxCacheSize,mLocalMaxRetryTimes:$maxRetryTimes"
        )
    }

    // 打开WebSocket连接并开始监听
    private fun openWebSocket(
        client: OkHttpClient, request: Request, callback: IEDUAIWebSocketPbCallback
    ) {
        // onStart arms the connect timeout before newWebSocket, so the timeout is in place before
        // any listener callback can cancel it.
        callback.onStart()

        val webSocketCallback = WebSocketCallback(callback)

        webSocket = client.newWebSocket(request, webSocketCallback)
    }

    /**
     * compareAndSet lets only the first caller through, and that caller's status is posted to the
     * UI thread. Every error that gets through also closes the presenter.
     */
    private fun reportError(code: String, msg: String, callback: IEDUAIHttpPbCallback) {
        if (!failureReported.compareAndSet(false, true)) {
            return
        }
        val bean = EDUAIStatusBean()
        bean.code = code
        bean.msg = msg
        EDUAIThreadManager.uiRun(FailureRunnable(msg, callback, bean))
        close()
    }

    // 在主线程回调错误状态
    internal class FailureRunnable(
        private val msg: String,
        private val callback: IEDUAIHttpPbCallback,
        private val bean: EDUAIStatusBean
    ) : IEDUAIThreadRunnable() {
        override fun run() {
            EDUAILogcat.w(LOG_TAG, msg)
            callback.onResult(bean, ByteString.EMPTY)
        }
    }

    /**
     * A String header value is added only when it is non-empty; any other value is serialized to
     * JSON. A thrown exception leaves request null and reports 1002.
     */
    private fun buildRequest(
        bean: EDUAIBaseRequestBean, callback: IEDUAIHttpPbCallback
    ): Request? {
        var request: Request? = null
        EDUAILogcat.d(LOG_TAG, "ws 地址 ${buildUrl()},header:${EDUAIGsonUtils.toJson(bean.headers)}")

        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            override fun tryCore() {
                val requestBuilder = Request.Builder()
                bean.headers.forEach {
                    val value = it.value
                    if (value is String) {
                        if (!TextUtils.isEmpty(value)) {
                            requestBuilder.addHeader(it.key, value)
                        }
                    } else {
                        requestBuilder.addHeader(it.key, EDUAIGsonUtils.toJson(value))
                    }
                }
                request = requestBuilder.url(buildUrl()).build()
            }

            override fun catchCore(t: Throwable) {
                request = null
                reportError("1002", "请求对象创建失败", callback)
            }
        })


        return request
    }

    /**
     * Adapts OkHttp's listener to IEDUAIWebSocketPbCallback. Only binary messages are forwarded,
     * because the String onMessage keeps WebSocketListener's empty default.
     */
    internal class WebSocketCallback(val callback: IEDUAIWebSocketPbCallback) : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            callback.onSuccess(webSocket, response)
        }

        /**
         * The bytes go to TaskRun on the LOG_TAG worker; ResultCallback.onResult then moves them
         * to the UI thread.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // 将解析数据传递下去
            EDUAIThreadManager.directSingleThreadRun(LOG_TAG, TaskRun(bytes, this))
        }


        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            callback.onClosing(code, reason)
        }


        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            callback.onClosed(code, reason)
        }


        override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
            callback.onFailure(throwable)
        }
    }

    // 数据接收
    internal class TaskRun(val bytes: ByteString, val outer: WebSocketCallback) :
        IEDUAIThreadRunnable() {
        /**
         * Every received frame is reported with code 0 and message success; the bytes are left for
         * the caller to interpret.
         */
        override fun run() {
            val bean = EDUAIStatusBean()
            bean.code = "0"
            bean.msg = "success"
            outer.callback.onResult(bean, bytes)
        }
    }


    // 发送消息到队列
    private fun enqueueMessage(
        addCache: Boolean, bean: EDUAIBaseRequestBean, callback: IEDUAIHttpPbCallback
    ) {
        // When the cache is full the oldest frame is dropped first: with the limit at 200 and 200
        // frames queued, frame 201 evicts frame 1.
        if (!addCache) {
            if (messageQueue.size >= maxCacheSize) {
                messageQueue.remove()  // 删除最早加入的帧
            }
            // bean.params must be a ByteString; any other type makes the cast throw
            // ClassCastException.
            messageQueue.offer(
                frameCounter.incrementAndGet() to EDUAIWebsocketPbMsgBean().apply {
                    isFirstFrame = bean.isFirstFrame
                    isEndFrame = bean.isEndFrame
                    // 转
                    params = bean.params as ByteString
                })
        }

        // Draining starts only once the socket is connected and no drain is in progress.
        if (running.get() && sending.get().not()) {
            scheduleSendNext(callback)
        }
        // Clearing this after every enqueue lets reportError deliver the next failure.
        failureReported.set(false)
    }

    /**
     * Each frame is sent in its own task on the LOG_TAG worker, and each task schedules the next,
     * so the queue drains one frame per task.
     */
    private fun scheduleSendNext(callback: IEDUAIHttpPbCallback) {

        EDUAIThreadManager.directSingleThreadRun(LOG_TAG, object : IEDUAIThreadRunnable() {
            override fun run() {
                sendNextMessage(callback)
            }
        })
    }


    // 发送下一条消息
    // 发送结果返回
    private fun sendNextMessage(callback: IEDUAIHttpPbCallback) {
        // poll removes the frame before sending, so a frame that fails every attempt is not
        // requeued.
        val pair = messageQueue.poll()
        pair?.let {
            val now = System.currentTimeMillis()
            sending.compareAndSet(false, true)
            // Keeps frames at least sendInterval apart. Example: interval 40 ms, last send 15 ms
            // ago, so it sleeps 25 ms. The stamp is taken after the sleep.
            if (lastSendTime.get() != 0L) {
                val elapsed = now - lastSendTime.get()
                val delta = config.sendInterval - elapsed
                if (delta > 0) {
                    Thread.sleep(delta)
                }
            }
            lastSendTime.set(System.currentTimeMillis())
            if (it.second.isFirstFrame) {
                EDUAILogcat.d(LOG_TAG, "sendNextMessage 发送第 ${it.first} 帧,数据长度：${it.second.params?.size}")
            }
            // With maxRetryTimes 2 the attempts are i = 0 and i = 1. OkHttp's send returns false
            // when it cannot enqueue the frame, for example when the socket is closing or closed
            // or its outgoing buffer is full.
            if (maxRetryTimes > 0) {
                for (i in 0 until maxRetryTimes) {
                    val ds = it.second.params

                    if (ds == null) {
                        reportError("1002", "请求对象创建失败", callback)
                        return
                    }
                    val socket = webSocket
                    if (socket == null) {
                        reportError("1002", "请求对象创建失败", callback)
                        return
                    }
                    val status = socket.send(ds)

                    if (status) {
                        if (it.second.isEndFrame) {
                            callback.onEndFrameSendStatus(true)
                        }
                        break
                    } else {
                        EDUAILogcat.d(LOG_TAG, "sendNextMessage 重试第 ${i + 1} 次")
                    }
                    // This check runs before the end-frame check, so a frame flagged as both first
                    // and end reports 1006 when isFrameTimeout is false. A middle frame that fails
                    // every attempt is dropped, and the drain moves on.
                    if (config.isFrameTimeout.not() && it.second.isFirstFrame && i == maxRetryTimes - 1) {
                        reportError("1006", "请求超时", callback)
                        return
                    }
                    if (it.second.isEndFrame && (i == maxRetryTimes - 1)) {
                        callback.onEndFrameSendStatus(false)
                        reportError("1009", "结束帧发送失败", callback)
                        return
                    }
                }
            } else {
                // 发送数据
                val ds = it.second.params

                if (ds == null) {
                    reportError("1002", "请求对象创建失败", callback)
                    return
                }
                val socket = webSocket
                if (socket == null) {
                    reportError("1002", "请求对象创建失败", callback)
                    return
                }
                // With zero retries each frame gets one attempt, and only an end frame's result is
                // checked; a failed middle frame is skipped.
                val status = socket.send(ds)
                if (it.second.isEndFrame) {
                    callback.onEndFrameSendStatus(status)
                    if (!status) {
                        reportError("1009", "结束帧发送失败", callback)
                        return
                    }
                }

            }
            // Unless an error returned above, the next frame is scheduled whether or not this one
            // was sent.
            scheduleSendNext(callback)
        } ?: run {
            // An empty queue ends the drain; the next enqueueMessage call while the socket is
            // running starts it again.
            sending.set(false)
        }
    }


}
