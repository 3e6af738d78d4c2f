/*
 * Runs one streaming speech-evaluation session over a protobuf HTTP channel. init stores the
 * config. start checks the access token and builds the client. send pushes audio frames, and stop
 * sends the end frame, or reports a failure if no connection was ever made. Every outgoing frame
 * passes through getRequest, which creates a shared Base on the first frame and reuses it
 * afterwards. Replies arrive in onResult, are parsed by ParseResponseTask and are handed to the
 * callback on the UI thread by NotifyResultRunnable. All error paths go through sendFailInfo,
 * which clears the running flag, reports the error and notifies the callback on the UI thread.
 */
package com.iflytek.edu.ai.audio.evaluate

import com.google.protobuf.InvalidProtocolBufferException
import com.iflytek.edu.ai.audio.dictate.presenter.EvaluateRequestBuilder
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateBean
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateConfig
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateRespBean
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateResultInfo
import com.iflytek.edu.ai.audio.evaluate.callback.IEDUAIEvaluateBaseCallback
import com.iflytek.edu.ai.base.constants.EDUAICommonConstant
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.bean.EDUAIWebSocketTempDataBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpPbCallback
import com.iflytek.edu.ai.network.channel.IEDUAIHttpPb
import edu_ai_api_ise.EduAiApiIse
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import okio.ByteString

/**
 * @Description: 语音评测管理类
 */
class EDUAIDataEvaluateManager : IEDUAIHttpPbCallback {

    private var mHttpClient: IEDUAIHttpPb? = null
    /**
     * Null means the next request is a first frame; getRequest creates it and clearCallback resets
     * it, and its requestId tags every result and failure.
     */
    private var mBase: EduAiApiIse.Base? = null
    /**
     * JSON of the cache and retry limits, built once per session by getRequest and dropped by
     * destroy.
     */
    private var mTempData: String? = null
    private var mCallback: IEDUAIEvaluateBaseCallback? = null
    private var mEvaluateBean: EDUAIEvaluateBean? = null
    /**
     * Only stopMode is read in this class, to decide whether stop sends an end frame without a
     * live connection.
     */
    private var mConfig = EDUAIEvaluateConfig()
    /**
     * Set true only by start, and set false by stop, destroy and sendFailInfo; send is accepted
     * only while it is true.
     */
    private val isRunning: AtomicBoolean = AtomicBoolean()
    private var mHttpConfig = EDUAIHttpConfig()

    /**
     * @Description: 数据上传，可单次可多次，上传音频数据
     *
     * @param buffer :上传数据
     */
    fun send(buffer: ByteArray) {
        // Audio is dropped before start has succeeded, and after stop, cancel or any failure.
        if (!isRunning()) {
            EDUAILogcat.e("EDUAIEvaluateManager", "manager not start, dataEvaluate not allowed")
            return
        }
        sendMessage(buffer, false)
    }

    /**
     * @Description: 评测开始
     *
     * @param evaluateBean :评测传入参数
     * @param callback :过程回调
     */
    fun start(evaluateBean: EDUAIEvaluateBean, callback: IEDUAIEvaluateBaseCallback) {
        val accessToken = EDUAITokenManager.getInitConfig()?.accessToken
        // The callback is stored before failing so that sendFailInfo's UI-thread runnable has
        // someone to notify; mEvaluateBean stays null, so sendMessage ignores later frames.
        if (accessToken.isNullOrEmpty()) {
            EDUAILogcat.w("EDUAIEvaluateManager", "accessToken为空")
            mCallback = callback
            sendFailInfo("1008", "Token为空", "", mBase?.requestId ?: "")
            return
        }
        mCallback = callback
        mEvaluateBean = evaluateBean
        // Defaults come from the builder, then the per-request values from the bean override them,
        // and frame timeout is always turned off.
        mHttpConfig = EvaluateRequestBuilder.createIseConfig()
        mHttpConfig.apply {
            host = evaluateBean.host
            timeout = evaluateBean.timeout
            sendInterval = evaluateBean.sendInterval
            isFrameTimeout = false
            connectTimeout = evaluateBean.connectTimeout
        }
        mHttpClient = EvaluateRequestBuilder.createPbClient(mHttpConfig)
        // The running flag is raised only after the client has been created.
        isRunning.set(true)
        EDUAILogcat.d("EDUAIEvaluateManager", "evaluate start point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1401",
            "评测 开始",
            EDUAIGsonUtils.toJson(evaluateBean),
            mHttpConfig.host + mHttpConfig.path
        )
    }

    /**
     * @Description: 评测结束
     */
    fun stop() {
        // Clearing the flag first rejects any send that arrives while the end frame is being sent.
        isRunning.set(false)
        val connectStatus = mHttpClient?.getConnectStatus() ?: false
        EDUAILogcat.d("EDUAIEvaluateManager", "stop connectStatus:$connectStatus")
        // With stopMode 1 the end frame is attempted even when the client reports no connection.
        if (connectStatus || mConfig.stopMode == 1) {
            EDUAILogcat.d("EDUAIEvaluateManager", "send end audio bytes")
            // isFinish true makes getRequest mark this request as the end frame.
            sendMessage(EDUAICommonConstant.LAST_INDEX_PCM, true)
        } else {
            // connectStatus为false，说明从握手建立连接到结束帧整个过程，从未链接成功,此时模拟返回即可finishMessage
            EDUAILogcat.d("EDUAIEvaluateManager", "connectStatus is false,so final mock finishMessage callback")
            // The failure is delivered to the callback first, and cancel then runs on the UI
            // thread to tear down and report 1404.
            sendFailInfo(
                "1403",
                "评测正常终止，但连接并未在过程中建连成功",
                "",
                mBase?.requestId ?: "",
                "",
                f = { cancel() })
        }
        EDUAILogcat.d("EDUAIEvaluateManager", "evaluate stop point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1403",
            "评测 结束"
        )
    }

    /**
     * @Description: 评测取消
     */
    fun cancel() {
        // Network state is released at once, while the callback, bean and Base are cleared later
        // in a UI-thread task.
        destroy()
        EDUAILogcat.d("EDUAIEvaluateManager", "evaluate cancel point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1404",
            "评测 取消"
        )
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                clearCallback()
            }
        })
    }

    /**
     * @Description: 评测初始化
     *
     * @param config :评测初始化参数
     */
    fun init(config: EDUAIEvaluateConfig): Boolean {
        mConfig = config
        EDUAILogcat.d("EDUAIEvaluateManager", "evaluate init point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1400",
            "评测 初始化"
        )
        // Always succeeds; the config is only stored, not checked.
        return true
    }

    /**
     * @Description: 评测释放
     */
    internal fun destroy() {
        // The callback, bean and Base survive destroy, so a failure that follows can still reach
        // the callback with the request id; clearCallback removes them.
        isRunning.set(false)
        mHttpClient?.cancel()
        mHttpClient = null
        mTempData = null
    }

    fun isConnected(): Boolean {
        return mHttpClient?.getConnectStatus() ?: false
    }

    fun isRunning(): Boolean {
        return isRunning.get()
    }

    private fun clearCallback() {
        mCallback = null
        mEvaluateBean = null
        mBase = null
    }

    private fun getRequest(
        isFinish: Boolean,
        data: ByteArray,
        bean: EDUAIEvaluateBean
    ): EDUAIBaseRequestBean {
        val requestBean = EDUAIBaseRequestBean()
        var firstFrame = false
        // For example, the first send finds mBase null and produces firstFrame true; later sends
        // and stop's end frame find it set, so they produce firstFrame false.
        if (mBase == null) {
            firstFrame = true
            mBase = EvaluateRequestBuilder.createIseBase(bean)
        }
        requestBean.params =
            EvaluateRequestBuilder.buildIseRequest(firstFrame, mBase!!, isFinish, data, bean)
        // After the first request, the cached JSON is reused so that every frame of the session
        // carries the same limits.
        if (mTempData != null) {
            requestBean.tempContent = mTempData!!
        } else {
            val tempDataBean = EDUAIWebSocketTempDataBean().apply {
                maxCacheSize = bean.maxCacheSize
                maxRetryTimes = bean.maxRetryTimes
            }
            mTempData = EDUAIGsonUtils.toJson(tempDataBean)
            requestBean.tempContent = mTempData ?: ""
        }
        requestBean.isFirstFrame = firstFrame
        requestBean.isEndFrame = isFinish
        return requestBean
    }

    override fun onEndFrameSendStatus(status: Boolean) {
        EDUAILogcat.d("EDUAIEvaluateManager", if (status) "end frame send success" else "end frame send fail")
        EDUAIDataReportManager.storeDataNoErrorCode(
            if (status) "1406" else "1407",
            if (status) "评测 结束帧发送成功" else "评测 结束帧发送失败"
        )
    }

    override fun onResult(statusBean: EDUAIStatusBean, text: ByteString) {
        // The status is tagged with this session's request id, or with an empty string once mBase
        // has been cleared.
        statusBean.requestId = mBase?.requestId ?: ""
        EDUAILogcat.d("EDUAIEvaluateManager", "onResult status:${EDUAIGsonUtils.toJson(statusBean)} 原始数据:$text")
        // Replies that arrive after the callback has been cleared, or before one was ever set, are
        // ignored.
        if (mCallback == null) {
            return
        }

        // On a server error the connection is torn down before the error is reported, and the
        // callback is cleared after it has been notified.
        if (!statusBean.isSuccess()) {
            destroy()
            sendFailInfo(
                statusBean.code,
                statusBean.msg,
                statusBean.traceId,
                statusBean.requestId,
                f = { clearCallback() }
            )
            return
        }

        // Starts as true; ParseResponseTask's catchCore sets it to false if parsing throws.
        val ref = Ref.BooleanRef()
        ref.element = true
        val bean = EDUAIEvaluateRespBean()
        EDUAIBaseUtils.tryMethod(ParseResponseTask(bean, ref, this, statusBean, text))

        // catchCore has already torn down and reported the failure, so all that is left is to
        // clear the callback.
        if (!ref.element) {
            EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                override fun run() {
                    clearCallback()
                }
            })
            return
        }

        if (bean.responseFinish) {
            EDUAILogcat.d("EDUAIEvaluateManager", "evaluate end point")
            EDUAIDataReportManager.storeDataNoErrorCode(
                "1402",
                "评测 完成"
            )
        }

        // Delivery happens on the UI thread; a final reply also triggers cancel there.
        EDUAIThreadManager.uiRun(NotifyResultRunnable(bean, this, statusBean, text))
    }

    private fun sendMessage(data: ByteArray?, isFinish: Boolean) {
        // Any frame sent without a callback or bean is silently skipped, for example after a token
        // failure or after clearCallback.
        if (mCallback == null || data == null || mEvaluateBean == null) {
            return
        }
        val request = getRequest(isFinish, data, mEvaluateBean!!)
        // A request whose params are null is never passed to the client.
        if (request.params != null) {
            mHttpClient?.start(request, this)
        }
    }

    private fun sendFailInfo(
        code: String,
        msg: String,
        traceId: String,
        requestId: String,
        sid: String? = null,
        f: (() -> Unit)? = null
    ) {
        val evaluateResponse = EvaluateRequestBuilder.buildEvaluateResponse(
            code,
            msg,
            traceId,
            requestId
        )

        // Any failure ends the running state, so further send calls are rejected.
        isRunning.set(false)

        EDUAILogcat.d("EDUAIEvaluateManager", "evaluate sendFailInfo point")
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1405",
            "评测 异常",
            code,
            msg,
            sid ?: "",
            traceId,
            mHttpConfig.host + mHttpConfig.path
        )
        // The error response is delivered first, and then the optional follow-up runs on the UI
        // thread.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                mCallback?.let {
                    EDUAILogcat.e("EDUAIEvaluateManager", "onError:code=$code,msg=$msg,traceId=$traceId")
                    it.onResult(evaluateResponse)
                }
                f?.invoke()
            }
        })
    }

    /**
     * Passes a parsed reply to the callback; when the reply has its end flag set, it cancels the
     * session right afterwards, which releases the client and clears the callback.
     */
    private class NotifyResultRunnable(
        private val bean: EDUAIEvaluateRespBean,
        private val manager: EDUAIDataEvaluateManager,
        private val statusBean: EDUAIStatusBean,
        private val text: ByteString
    ) : IEDUAIThreadRunnable() {
        override fun run() {
            manager.mCallback?.onResult(bean)
            if (bean.responseFinish) {
                manager.cancel()
            }
        }
    }

    /**
     * Copies the fields of a streaming protobuf reply into the response bean; topicType is stored
     * as the enum's numeric value, and responseFinish is taken from the end flag.
     */
    private class ParseResponseTask(
        private val bean: EDUAIEvaluateRespBean,
        private val ref: Ref.BooleanRef,
        private val manager: EDUAIDataEvaluateManager,
        private val statusBean: EDUAIStatusBean,
        private val text: ByteString
    ) :
        EDUAIBaseUtils.Companion.EDUAITryMethod() {
        @Throws(InvalidProtocolBufferException::class)
        override fun tryCore() {
            bean.apply {
                statusBean = this@ParseResponseTask.statusBean
                val result = EduAiApiIse.IseResponseStreaming.parseFrom(text.toByteArray())
                mode = result.data.mode
                topicType = result.data.topicType.number
                resultInfo = EDUAIEvaluateResultInfo().apply {
                    resultType = result.data.resultInfo.resultType
                    resultContent = result.data.resultInfo.resultContent
                    resultKey = result.data.resultInfo.resultKey
                    meepoKey = result.data.resultInfo.meepoKey
                }
                userModel = result.data.userModel
                channelType = result.data.channelType
                content = result.data.xml
                responseFinish = result.data.endFlag
                if (responseFinish) {
                    EDUAILogcat.d("EDUAIEvaluateManager", "onResult ${EDUAIGsonUtils.toJson(bean)}")
                }
            }
        }

        /**
         * Runs for any throwable during parsing: it flags the failure to onResult, tears down the
         * connection and reports code 1402 with the status's trace and request ids.
         */
        override fun catchCore(th: Throwable) {
            ref.element = false
            manager.destroy()
            manager.sendFailInfo(
                "1402",
                "评测返回数据异常",
                statusBean.traceId,
                statusBean.requestId
            )
        }
    }

}
