/*
 * Runs one streaming WebSocket session: sendRequest checks token, URL and network, queues each
 * frame and opens the socket lazily, and once onOpen fires the queue is drained one frame at a
 * time on a single background thread with throttling and retries. Server replies are parsed into
 * EDUAIStatusBean and delivered to the caller's IEDUAIHttpCallback, and any code other than
 * "000000" closes the session. Error paths go through failWithCode, which reports once and calls
 * close to reset the state. The atomic flags isRunning, isSending and hasFailed are shared by the
 * send thread, OkHttp callbacks and two main-looper timers.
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
import com.iflytek.edu.ai.network.bean.EDUAIWebsocketMsgBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import com.iflytek.edu.ai.network.callback.IEDUAIWebSocketCallback
import com.iflytek.edu.ai.network.okhttp.EDUAIOKHttpPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class WebSocketConnector {

    //长连接对象
    @Volatile
    private var socket: WebSocket? = null
    /**
     * Client for the socket; a null client makes sendRequest fail with 1002.
     */
    private var httpClient: OkHttpClient? = EDUAIOKHttpPool(false).client
    private var config: EDUAIHttpConfig = EDUAIHttpConfig()

    //缓存发送消息的队列
    private val messageQueue: ConcurrentLinkedQueue<Pair<Long, EDUAIWebsocketMsgBean>> = ConcurrentLinkedQueue()
    /**
     * Sequence number stored with each queued frame; close resets it to 0.
     */
    private val messageSeq = AtomicLong(0)

    //是否正在运行
    private var isRunning = AtomicBoolean(false)

    //是否正在发送消息中
    private var isSending = AtomicBoolean(false)

    //是否发送失败、结束响应
    private var hasFailed = AtomicBoolean(false)

    //上次发送时间
    private var lastSendTime = AtomicLong(0)

    /**
     * Queue cap, 100 at first; initWebSocketConfig and close replace it, and getMaxCacheSize
     * clamps it on read.
     */
    private var maxCacheSize = 100
    /**
     * Send attempts per frame in sendNextMessage, clamped on read by getMaxRetryTimes.
     */
    private var maxRetryTimes = 1


    //超时时间
    private var requestTimeoutHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Connect and request timers use separate main-looper handlers, so clearing one never cancels
     * the other.
     */
    private var connectTimeoutHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Each check that fails reports its own code and stops. A frame that passes is queued first,
     * and the connection is opened only while no socket exists, so frames sent before the
     * handshake wait in the queue until onOpen drains it.
     */
    fun sendRequest(baseRequestBean: EDUAIBaseRequestBean, callback: IEDUAIHttpCallback) {
        if (EDUAITokenManager.getInitConfig()?.accessToken.isNullOrEmpty()) {
            EDUAILogcat.w(TAG, "accessToken为空")
            failWithCode(
                "1008",
                "Token为空",
                callback
            )
            return
        }
        //请求地址合法性检查
        if (!EDUAIBaseUtils.isCanUseWebSocketPath(getUrl())) {
            EDUAILogcat.w(TAG, "请求地址异常:${getUrl()}")
            failWithCode(
                "1000",
                "请求地址异常",
                callback
            )
            return
        }
        //网络连接检查
        if (!EDUAINetUtils.isNetAvailableSync(EDUAITokenManager.getContext(), getUrl())) {
            failWithCode(
                "1001",
                "网络连接异常",
                callback
            )
            return
        }
        (if (null == httpClient) {
            null
        } else {
            //先将消息存入缓存
            enqueueMessage(false, baseRequestBean, callback)
            // Restarting the request timer here makes the timeout count from the moment the end
            // frame is queued.
            if (baseRequestBean.isEndFrame) {
                //如果是结束帧，则开启请求结束倒计时
                stopAndScheduleRequestTimeout(callback)
            }
            if (null == socket) {
                httpClient?.let {
                    openConnection(it, baseRequestBean, callback)
                }
            } else {
                Unit
            }
        }) ?: failWithCode(
            "1002",
            "请求对象创建失败",
            callback
        )
    }

    /**
     * 缓存数据并触发发送
     */
    private fun enqueueMessage(
        fromRetry: Boolean,
        baseRequestBean: EDUAIBaseRequestBean,
        listener: IEDUAIHttpCallback
    ) {
        // fromRetry is true only from onOpen, which adds nothing and just starts draining queued
        // frames. When full, the oldest frame is dropped: with a cap of 100 and 100 queued, the
        // head goes and the new frame joins the tail, keeping the size at 100.
        if (!fromRetry) {
            if (messageQueue.size >= getMaxCacheSize()) {
                messageQueue.remove()
            }
            messageQueue.offer(
                messageSeq.incrementAndGet() to EDUAIWebsocketMsgBean().also {
                    it.isFirstFrame = baseRequestBean.isFirstFrame
                    it.isEndFrame = baseRequestBean.isEndFrame
                    it.params =
                        EDUAIGsonUtils.toJson(if (baseRequestBean.params == null) "" else baseRequestBean.params)
                }
            )
        }
        // Sending starts only after onOpen sets isRunning and only if no send chain is active;
        // otherwise the running chain picks the new frame up.
        if (isRunning.get() && !isSending.get()) {
            scheduleNextSend(listener)
        }
        // Clearing hasFailed re-arms failWithCode and the timer actions for the next failure.
        hasFailed.set(false)
    }

    /**
     * Each send runs as a task on EDUAIThreadManager's single-thread runner keyed by TAG, and
     * sendNextMessage schedules the next one, forming a chain that works through the queue in
     * order.
     */
    private fun scheduleNextSend(callback: IEDUAIHttpCallback) {
        EDUAIThreadManager.directSingleThreadRun(
            TAG,
            object : IEDUAIThreadRunnable() {

                override fun run() {
                    sendNextMessage(callback)
                }
            }
        )
    }

    private fun sendNextMessage(callback: IEDUAIHttpCallback) {
        // An empty queue ends the chain and clears isSending, so the next enqueueMessage can start
        // a new one.
        val qm: Pair<Long, EDUAIWebsocketMsgBean> = messageQueue.poll() ?: run {
            isSending.set(false)
            return
        }
        val curr = System.currentTimeMillis()
        isSending.compareAndSet(false, true)
        // A lastSendTime of 0, at first or after close, skips the wait; otherwise the thread
        // sleeps out the rest of sendInterval. For example, an interval of 40 ms with the last
        // send 15 ms ago gives a 25 ms sleep.
        if (lastSendTime.get() != 0L) {
            val t = curr - lastSendTime.get()
            if (config.sendInterval - t > 0) {
                Thread.sleep(config.sendInterval - t)
            }
        }
        lastSendTime.set(System.currentTimeMillis())
        // 发送失败时按最大重试次数重发
        if (getMaxRetryTimes() > 0) {
            for (i in 0 until getMaxRetryTimes()) {
                val isSend = socket?.send(qm.second.params) ?: run {
                    failWithCode(
                        "1002",
                        "请求对象创建失败",
                        callback
                    )
                    return
                }
                // On success an end frame reports true, and any frame stops retrying.
                if (isSend) {
                    if (qm.second.isEndFrame) {
                        callback.onEndFrameSendStatus(true)
                    }
                    break
                }
                EDUAILogcat.d(TAG, "sendNextMessage 重试第 ${i + 1} 次")
                // After the last attempt a first frame fails with 1006 unless
                // config.isFrameTimeout is set, and an end frame reports false and then fails with
                // 1009. Any other frame that never went out is dropped and the chain moves on.
                if (!config.isFrameTimeout && qm.second.isFirstFrame && i + 1 == getMaxRetryTimes()) {
                    failWithCode(
                        "1006",
                        "请求超时",
                        callback
                    )
                    return
                }
                if (qm.second.isEndFrame && i + 1 == getMaxRetryTimes()) {
                    callback.onEndFrameSendStatus(false)
                    failWithCode(
                        "1009",
                        "结束帧发送失败",
                        callback
                    )
                    return
                }
            }
        } else {
            // With zero retries each frame is sent once; only an end frame's result is reported,
            // and its failure ends the session with 1009.
            val send = socket?.send(qm.second.params) ?: run {
                failWithCode(
                    "1002",
                    "请求对象创建失败",
                    callback
                )
                return
            }
            if (qm.second.isEndFrame) {
                callback.onEndFrameSendStatus(send)
                if (!send) {
                    failWithCode(
                        "1009",
                        "结束帧发送失败",
                        callback
                    )
                    return
                }
            }
        }
        scheduleNextSend(callback)
    }

    /**
     * Per-request limits from tempContent are applied before the request is built. buildRequest
     * returns null only after it has already reported 1002, so no socket is started then.
     */
    private fun openConnection(
        client: OkHttpClient,
        baseRequestBean: EDUAIBaseRequestBean,
        callback: IEDUAIHttpCallback
    ) {
        initWebSocketConfig(baseRequestBean)
        buildRequest(baseRequestBean, callback)?.let {
            startSocket(client, it, WebSocketListener(this, callback, baseRequestBean))
        }
    }

    /**
     * onStart runs before newWebSocket so the connect timer is armed before the handshake begins.
     * The returned socket is stored at once, so later sendRequest calls do not open a second one.
     */
    private fun startSocket(client: OkHttpClient, request: Request, listener: IEDUAIWebSocketCallback) {
        listener.onStart()
        this.socket = client.newWebSocket(
            request,
            WebSocketEventListener(listener)
        )
    }

    /**
     * Passes each OkHttp event on to IEDUAIWebSocketCallback without the WebSocket argument.
     */
    class WebSocketEventListener(private val listener: IEDUAIWebSocketCallback): okhttp3.WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            listener.onOpen()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            listener.onMessage(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            listener.onClosing(code, reason)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            listener.onFailure(t, response)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            listener.onMessage(bytes)
        }
    }
    /**
     * Reports a cloud DNS trigger (1082) with the failing code and message, clears cached IPs for
     * the full URL (host plus path), then starts a new lookup. Its outcome is reported as 1084 on
     * failure, 1085 when the first result has no IP, or 1083 with the original code on success.
     */
    internal fun triggerCloudDns(retCode: String, retMsg: String) {
        val url = getUrl()

        //触发云解析打点
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1082", "触发云解析", retCode, retMsg, "", "",
            url
        )
        val hosts = ArrayList<String>()
        hosts.add(url)
        //清空之前的DNS结果
        EDUAIDNSManager.cleanIpWithHosts(hosts)

        //启动云解析
        EDUAIDNSManager.startDnsAnalysis(hosts, object : IEDUAIDNSCallback {

            override fun onFailed(code: String, msg: String, type: String) {
                //上传云解析失败数据
                EDUAIDataReportManager.storeDataWithErrorCode(
                    "1084",
                    "云解析失败:请求失败",
                    code,
                    "${msg}云解析类型:$type",
                    "",
                    "",
                    url
                )
            }

            override fun onResult(dnsBeanList: List<EDUAIDNSBean>) {
                if (dnsBeanList[0].ip.isEmpty()) {
                    //上传云解析失败数据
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
                    //上传云解析成功数据
                    EDUAIDataReportManager.storeDataWithErrorCode(
                        "1083",
                        "云解析成功",
                        retCode,
                        retMsg,
                        "",
                        "",
                        url
                    )
                }
            }
        })
    }

    /**
     * Delivers at most one failure per session. The compare-and-set lets only the first caller
     * since hasFailed was last cleared (by enqueueMessage or onOpen) post a status, and later
     * calls return silently. The status goes to the callback, then close tears the session down.
     */
    internal fun failWithCode(
        retCode: String,
        retMsg: String,
        callback: IEDUAIHttpCallback
    ) {
        if (!hasFailed.compareAndSet(false, true)) {
            return
        }
        EDUAIThreadManager.uiRun(StatusCallbackRunnable(callback,
            EDUAIStatusBean().apply {
                code = retCode
                msg = retMsg
            }
        ))
        close()
    }

    /**
     * The lock only covers posting; the reset runs later in the posted task, so state is not yet
     * cleared when close returns. Setting hasFailed first makes the timer actions and failWithCode
     * do nothing until the next enqueueMessage or onOpen.
     */
    @Synchronized
    fun close() {
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {

            override fun run() {
                EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {

                    override fun tryCore() {
                        hasFailed.compareAndSet(false, true)
                        // 1000 is the WebSocket normal-closure code.
                        socket?.close(1000, "")
                        if (!messageQueue.isEmpty()) {
                            messageQueue.clear()
                        }
                        // After a close the cache limit is 500 until initWebSocketConfig reads a
                        // new value.
                        maxCacheSize = 500
                        if (messageSeq.get() > 0L) {
                            messageSeq.set(0)
                        }
                        socket?.let {
                            EDUAILogcat.d(TAG, "关闭or取消")
                            socket = null
                        }
                        isRunning.set(false)
                        isSending.set(false)
                        lastSendTime.set(0)
                        clearRequestTimeout()
                        clearConnectTimeout()
                    }
                })
            }
        })
    }

    /**
     * 获取数据缓存最大值
     */
    private fun getMaxCacheSize(): Int {
        // Clamps to 1..500 and stores the result: 0, -5 or 600 all become 500.
        if (maxCacheSize <= 0 || maxCacheSize > 500) {
            maxCacheSize = 500
        }
        return maxCacheSize
    }

    /**
     * 初始化websocket配置信息
     */
    private fun initWebSocketConfig(baseRequestBean: EDUAIBaseRequestBean) {
        // Empty tempContent keeps the previous limits; content that fails to parse falls back to
        // 500 frames and 3 retries.
        if (!TextUtils.isEmpty(baseRequestBean.tempContent)) {
            val tempContent = baseRequestBean.tempContent
            EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {

                override fun tryCore() {
                    val tempDataBean = EDUAIGsonUtils.jsonToBean(
                        tempContent,
                        EDUAIWebSocketTempDataBean::class.java
                    )
                    maxCacheSize = tempDataBean.maxCacheSize
                    setMaxRetryTimes(tempDataBean.maxRetryTimes)
                }

                override fun catchCore(t: Throwable) {
                    maxCacheSize = 500
                    setMaxRetryTimes(3)
                }
            })
        }
        EDUAILogcat.d(
            TAG,
            "initWebSocketConfig mLocalMaxCacheSize:${getMaxCacheSize()},mLocalMaxRetryTimes:${getMaxRetryTimes()}"
        )
    }

    /**
     * 设置WebSocket重发次数值
     */
    public fun setMaxRetryTimes(maxRetryTimes: Int) {
        this.maxRetryTimes = maxRetryTimes
    }

    public fun setConfig(config: EDUAIHttpConfig) {
        this.config = config
    }

    public fun getConfig(): EDUAIHttpConfig {
        return this.config
    }

    /**
     * 获取WebSocket重发次数
     */
    public fun getMaxRetryTimes(): Int {
        // Clamps to 0..3 and stores the result: -1 or 5 become 3. A value of 0 means a single send
        // without the retry loop.
        if (maxRetryTimes < 0 || maxRetryTimes > 3) {
            maxRetryTimes = 3
        }
        return maxRetryTimes
    }

    /**
     * String header values are added only when non-empty, and any other value is sent as its JSON.
     * An exception anywhere reports 1002 and returns null.
     */
    private fun buildRequest(
        baseRequestBean: EDUAIBaseRequestBean,
        callback: IEDUAIHttpCallback
    ): Request? {
        var request: Request? = null
        EDUAILogcat.d(TAG, "ws 地址 " + getUrl() + ",header:" + EDUAIGsonUtils.toJson(baseRequestBean.headers))
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {

            override fun tryCore() {
                val builder = Request.Builder()
                for (entry in baseRequestBean.headers.entries) {
                    val key = entry.key
                    val value = entry.value
                    if (value is String) {
                        if (!TextUtils.isEmpty(value)) {
                            builder.addHeader(key, value)
                        }
                    } else {
                        builder.addHeader(key, EDUAIGsonUtils.toJson(value))
                    }
                }
                request = builder.url(getUrl()).build()
            }

            override fun catchCore(t: Throwable) {
                request = null
                failWithCode(
                    "1002",
                    "请求对象创建失败",
                    callback
                )
            }
        })
        return request
    }

    /**
     * 处理连接失败
     */
    private fun handleFailure(t: Throwable) {
        // The lowercased failure message is matched against the keys in insertion order and the
        // first key it contains picks the DNS trigger code. For example, "Failed to connect to
        // ..." becomes "failed to connect to ..." and triggers 1063, while a message that matches
        // no key starts no lookup.
        val failMsg = mapOf(
            "unable to resolve host" to "1060",
            "can not to resolve host" to "1061",
            "no address associated with hostname" to "1062",
            "failed to connect to" to "1063",
            "expected http 101 response but was '200 ok'" to "1066"
        )
        EDUAILogcat.e(TAG, "handleFailure:${t.message}")
        val message = t.message?.lowercase(Locale.ROOT) ?: ""
        failMsg.entries.find {
            message.contains(it.key)
        }?.let {
            triggerCloudDns(it.value, message)
        }
    }

    public fun isRunning(): Boolean {
        return isRunning.get()
    }

    /**
     * Per-connection bridge between socket events and the connector: it arms and clears timers,
     * starts draining the queue on open, parses replies into EDUAIStatusBean and reports failures
     * through the shared connector and callback.
     */
    class WebSocketListener(internal val connector: WebSocketConnector, internal val callback: IEDUAIHttpCallback, private val baseRequestBean: EDUAIBaseRequestBean): IEDUAIWebSocketCallback {

        override fun onStart() {
            //开启连接超时倒计时
            connector.scheduleConnectTimeout(callback)
        }

        /**
         * WebSocket 接口回调
         */
        override fun onOpen() {
            //重置socket结果
            connector.hasFailed.compareAndSet(true,false)
            connector.clearConnectTimeout() //清除超时
            //启动请求的倒计时
            connector.stopAndScheduleRequestTimeout(callback)
            //连接建立后开始发送缓存的消息
            connector.isRunning.set(true)
            // isRunning must be set before this call, since enqueueMessage starts the send chain
            // only while running. With fromRetry true no frame is added; the frames queued before
            // the handshake are drained.
            connector.enqueueMessage(true, baseRequestBean, callback)
        }

        /**
         * Binary frames are decoded as UTF-8 and then handled like text frames.
         */
        override fun onMessage(bytes: ByteString?) {
            bytes?.let {
                val text = it.string(Charset.forName("UTF-8"))
                executeListenerStatus(EDUAIGsonUtils.jsonToBean(text, EDUAIStatusBean::class.java), text)
            }
        }

        override fun onMessage(text: String?) {
            // An empty text frame becomes a 1003 status and goes through normal dispatch. It
            // therefore closes the session and reaches the callback through onResult rather than
            // through failWithCode.
            if (text.isNullOrEmpty()) {
                executeListenerStatus(EDUAIStatusBean().apply {
                    code = "1003"
                    msg = "服务器返回数据为空"
                }, "")
            } else {
                executeListenerStatus(
                    EDUAIGsonUtils.jsonToBean(
                        text,
                        EDUAIStatusBean::class.java
                    ),
                    text
                )
            }
        }

        override fun onClosing(code: Int, reason: String) {
            // While no failure is recorded, closing restarts the request timer, so the session
            // fails with 1006 after config.timeout unless hasFailed is set first.
            if (!connector.hasFailed.get()) {
                connector.stopAndScheduleRequestTimeout(callback)
            }
        }

        /**
         * Runs the DNS check on the error text, stops both timers, then reports 1065 with the
         * exception class and message; failWithCode drops the report if a failure was already
         * delivered.
         */
        override fun onFailure(t: Throwable, response: Response?) {
            connector.handleFailure(t)
            connector.clearRequestTimeout()
            connector.clearConnectTimeout()
            connector.failWithCode(
                "1065",
                "${t.javaClass.simpleName}:${t.message}",
                callback
            )
        }

        /**
         * 处理请求状态
         */
        private fun executeListenerStatus(message: EDUAIStatusBean?, text: String) {
            // A reply that parses to null is reported as 1003 through failWithCode.
            if (message == null) {
                //消息对象为空
                connector.failWithCode(
                    "1003",
                    "服务器返回数据为空",
                    callback
                )
                return
            }
            // Dispatch runs inside ListenerStatusTryMethod, so an exception thrown while
            // dispatching becomes a 1007 failure.
            EDUAIBaseUtils.tryMethod(ListenerStatusTryMethod(this, message, text))
        }

        /**
         * 分发请求状态并回调结果
         */
        internal fun dispatchStatus(message: EDUAIStatusBean, text: String) {
            // Any code other than "000000" marks the session failed and closes it before the
            // status is delivered, so no later failWithCode sends a second status. The reply still
            // reaches the callback through ListenerStatusRunnable.
            if ("000000" != message.code) {
                //请求过程返回状态异常，关闭长连接
                connector.hasFailed.compareAndSet(false, true)
                connector.close()
            }
            EDUAIThreadManager.uiRun(ListenerStatusRunnable(this, message, text))
        }

    }

    /**
     * 停止之前的计时，开启新计时的方法
     */
    private fun stopAndScheduleRequestTimeout(callback: IEDUAIHttpCallback) {
        // removeCallbacksAndMessages(null) drops every pending task on this handler. Each timer
        // has its own handler, so this cancels only the request timer.
        clearRequestTimeout()
        scheduleRequestTimeout(callback)
    }

    /**
     * 请求超时计时
     */
    private fun scheduleRequestTimeout(callback: IEDUAIHttpCallback) {
        //小于等于0时不开启计时器
        val timeout = config.timeout
        if (timeout <= 0) {
            return
        }
        val requestTimeoutAction = Runnable {
            // A timer that fires after a failure was recorded only clears itself, which keeps it
            // from reporting 1006 after another error or a close.
            if(hasFailed.get()) {
                clearRequestTimeout()
                return@Runnable
            }
            failWithCode(
                 "1006",
                 "请求超时",
                callback
            )
        }
        requestTimeoutHandler.postDelayed(requestTimeoutAction, timeout)
    }

    private fun clearRequestTimeout() {
        requestTimeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 连接超时计时
     */
    private fun scheduleConnectTimeout(callback: IEDUAIHttpCallback) {
        //0 就是完全不进行connect timeout倒计时的
        if (config.connectTimeout <= 0) {
            return
        }
        val connectTimeoutAction = Runnable {
            // As with the request timer, a recorded failure keeps a late connect timer from
            // reporting 1018.
            if(hasFailed.get()) {
                clearConnectTimeout()
                return@Runnable
            }
            failWithCode(
                "1018",
                "连接超时",
                callback
            )
        }
        // config.connectTimeout is used as milliseconds, as postDelayed expects.
        connectTimeoutHandler.postDelayed(connectTimeoutAction, config.connectTimeout)
    }

    private fun clearConnectTimeout() {
        connectTimeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Host and path are joined with nothing between them. The result is used for validation, the
     * request, logging and DNS reports.
     */
    private fun getUrl(): String {
        return config.host + config.path
    }

    companion object {

        const val TAG = "EDUAIWebSocketPresenter"
    }

}
