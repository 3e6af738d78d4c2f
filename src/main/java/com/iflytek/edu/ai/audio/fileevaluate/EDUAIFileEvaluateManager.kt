/*
 * Streams an audio file to a speech evaluation service and passes the parsed results to a caller.
 * start checks the file, builds the HTTP config and client, then reads the file on an IO
 * coroutine; each chunk from onProgress goes through sendMessage and getRequest, and a final end
 * frame follows onComplete. Replies arrive in onResult, which decodes the protobuf data and posts
 * it to the callback on the main thread. A finished reply or any failure leads to cancel. An
 * atomic flag tracks whether a session is running, and mSession counts starts so that a delayed
 * callback clear cannot wipe a newer session.
 */
package com.iflytek.edu.ai.audio.fileevaluate

import com.iflytek.edu.ai.audio.dictate.presenter.EvaluateRequestBuilder
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateConfig
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateRespBean
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateResultInfo
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIFileEvaluateBean
import com.iflytek.edu.ai.audio.evaluate.callback.IEDUAIFileEvaluateCallback
import com.iflytek.edu.ai.base.bean.OnReadBytesListener
import com.iflytek.edu.ai.base.constants.EDUAICommonConstant
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIFileUtils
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okio.ByteString

/**
 * Description：文件评测
 * -------------------------------
 */
class EDUAIFileEvaluateManager : IEDUAIHttpPbCallback {

    /**
     * Coroutine that reads the file. destroy cancels it.
     */
    private var mJob: Job? = null
    /**
     * Reused by later starts while not null; destroy drops it, so the next start builds a fresh
     * client from that start's config.
     */
    private var mHttpClient: IEDUAIHttpPb? = null
    /**
     * Set by start and cleared by destroy and sendFailInfo. While it is set, start ignores repeat
     * calls.
     */
    private val mIsRunning = AtomicBoolean(false)
    private var mCallback: IEDUAIFileEvaluateCallback? = null
    private var mFileEvaluateBean: EDUAIFileEvaluateBean? = null
    private var mHttpConfig: EDUAIHttpConfig = EDUAIHttpConfig()
    /**
     * JSON of the cache and retry limits. It is built on the first request of a session, reused
     * for every later frame, and reset by destroy.
     */
    private var mTempData: String? = null
    /**
     * Null marks that the next request is the session's first frame. Its requestId is also stamped
     * on every result and error.
     */
    private var mBase: EduAiApiIse.Base? = null
    /**
     * Chunk-size argument for readFileBytesSync. Speex files always use this fixed value; other
     * files use the bean's localTransmission.
     */
    private var mLocalTransmission: Int = 636
    private var mConfig: EDUAIEvaluateConfig = EDUAIEvaluateConfig()
    /**
     * Bumped on every start. cancel compares it later on the main thread, so it is read across
     * threads.
     */
    @Volatile
    private var mSession: Int = 0

    /**
     * Stops the session at once but keeps the callback, bean and base, so results already posted
     * to the main thread can still be delivered. clearCallback removes them later.
     */
    private fun destroy() {
        mIsRunning.set(false)
        // Job cancellation runs inside tryMethod so that an exception there does not skip the
        // client teardown below.
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            override fun tryCore() {
                mJob?.cancel()
                mJob = null
            }
        })
        mHttpClient?.cancel()
        mHttpClient = null
        mTempData = null
    }

    /**
     * first is true only when mBase was null. For example, the first chunk after start creates the
     * base and passes true, and every later chunk, including the end frame, passes false.
     */
    private fun getRequest(status: Boolean, buffer: ByteArray, fileEvaluateBean: EDUAIFileEvaluateBean): EDUAIBaseRequestBean {
        val request = EDUAIBaseRequestBean()
        var first = false
        if (mBase == null) {
            mBase = EvaluateRequestBuilder.createIseBase(fileEvaluateBean)
            first = true
        }

        request.params = EvaluateRequestBuilder.buildIseRequest(first, mBase, status, buffer, fileEvaluateBean)
        // After the first frame, the cached limits JSON is reused instead of being serialized
        // again.
        val tempData = mTempData
        if (tempData != null) {
            request.tempContent = tempData
        } else {
            val tempDataBean = EDUAIWebSocketTempDataBean()
            tempDataBean.maxCacheSize = fileEvaluateBean.maxCacheSize
            tempDataBean.maxRetryTimes = fileEvaluateBean.maxRetryTimes
            mTempData = EDUAIGsonUtils.toJson(tempDataBean)
            request.tempContent = mTempData ?: ""
        }
        // The end-frame flag is the same status that was passed to buildIseRequest.
        request.isEndFrame = status
        return request
    }

    /**
     * Shared failure path for bad status replies, parse errors, file check failures and read
     * errors. The running flag is cleared right away, but the error is delivered later on the main
     * thread.
     */
    internal fun sendFailInfo(code: String, msg: String, traceId: String, requestId: String) {
        val evaluateBean = EvaluateRequestBuilder.buildEvaluateResponse(code, msg, traceId, requestId)
        mIsRunning.set(false)
        EDUAILogcat.d(TAG, "evaluate sendFailInfo point")
        EDUAIDataReportManager.storeDataWithErrorCode("1405",
                "评测 异常",
                code, msg, "", traceId, mHttpConfig.host + mHttpConfig.path)
        // The error goes to the callback before cancel, while mCallback is still set; cancel then
        // schedules the clear.
        CoroutineScope(Dispatchers.Main).launch {
            mCallback?.let {
                EDUAILogcat.e(TAG, "onError:code=$code,msg=$msg,traceId=$traceId")
                it.onResult(evaluateBean)
            }
            cancel()
        }
    }

    /**
     * Also called after a finished result and after every failure. Because destroy nulls what it
     * releases, repeated calls only repeat the log and report.
     */
    fun cancel() {
        destroy()
        EDUAILogcat.d(TAG, "file evaluate cancel point")
        EDUAIDataReportManager.storeDataNoErrorCode("1404",
                "评测 取消")
        // Clearing is posted to the main thread so that results already queued there still find
        // the callback; destroy itself runs at once. A session started in between is left alone.
        val session = mSession
        CoroutineScope(Dispatchers.Main).launch {
            if (session == mSession) clearCallback()
        }
    }

    /**
     * Reports false when no client exists, for example after destroy.
     */
    fun isConnected(): Boolean {
        return mHttpClient?.getConnectStatus() ?: false
    }

    fun isRunning(): Boolean {
        return mIsRunning.get()
    }

    /**
     * Only logs and reports whether the end frame was sent; the session state is left unchanged.
     */
    override fun onEndFrameSendStatus(status: Boolean) {
        EDUAILogcat.d(TAG, if (status) "end frame send success" else "end frame send fail")
        EDUAIDataReportManager.storeDataNoErrorCode(if (status) "1406" else "1407",
                if (status) "评测 结束帧发送成功" else "评测 结束帧发送失败")
    }

    /**
     * Does nothing once clearCallback has run, so late replies from a cancelled session are
     * dropped.
     */
    override fun onResult(statusBean: EDUAIStatusBean, text: ByteString) {
        statusBean.requestId = mBase?.requestId ?: ""
        EDUAILogcat.d(TAG, "onResult status:${EDUAIGsonUtils.toJson(statusBean)} 原始数据:$text")
        mCallback?.let {
            if (!statusBean.isSuccess()) {
                sendFailInfo(statusBean.code, statusBean.msg, statusBean.traceId, statusBean.requestId)
                return
            }
            val evaluateResponse = EDUAIEvaluateRespBean()
            var success = true
            EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
                override fun tryCore() {
                    evaluateResponse.statusBean = statusBean
                    // parseFrom throws on malformed bytes, which sends control to catchCore and
                    // reports error 1402.
                    val iseResponseStreaming: EduAiApiIse.IseResponseStreaming = EduAiApiIse.IseResponseStreaming.parseFrom(text.toByteArray())
                    val iseData = iseResponseStreaming.data
                    evaluateResponse.mode = iseData.mode
                    evaluateResponse.topicType = iseData.topicType.number
                    evaluateResponse.resultInfo = EDUAIEvaluateResultInfo().apply {
                        resultType = iseData.resultInfo.resultType
                        resultContent = iseData.resultInfo.resultContent
                        resultKey = iseData.resultInfo.resultKey
                        meepoKey = iseData.resultInfo.meepoKey
                    }
                    evaluateResponse.userModel = iseData.userModel
                    evaluateResponse.channelType = iseData.channelType
                    evaluateResponse.content = iseData.xml
                    evaluateResponse.responseFinish = iseData.endFlag
                    if (evaluateResponse.responseFinish) {
                        EDUAILogcat.d(TAG, "onResult ${EDUAIGsonUtils.toJson(evaluateResponse)}")
                    }
                }

                override fun catchCore(t: Throwable) {
                    success = false
                    sendFailInfo("1402",
                            "评测返回数据异常",
                            statusBean.traceId, statusBean.requestId)
                }
            })
            // A return inside the anonymous object cannot leave onResult, so the success flag
            // carries the parse outcome out of it.
            if (!success) return
            if (evaluateResponse.responseFinish) {
                EDUAILogcat.d(TAG, "evaluate end point")
                EDUAIDataReportManager.storeDataNoErrorCode("1402",
                        "评测 完成")
            }
            // Delivery happens on the main thread. When endFlag is set, cancel runs only after the
            // callback has received the final result.
            CoroutineScope(Dispatchers.Main).launch {
                it.onResult(evaluateResponse)
                if (evaluateResponse.responseFinish) {
                    cancel()
                }
            }
            return
        }
    }

    /**
     * Calls made while a session runs are ignored, not queued.
     */
    fun start(fileEvaluateBean: EDUAIFileEvaluateBean, callback: IEDUAIFileEvaluateCallback) {
        if (isRunning()) {
            EDUAILogcat.d(TAG, "重复启动")
            return
        }
        mIsRunning.set(true)
        // Incremented before any other state is set, so a clear scheduled by an earlier cancel
        // sees a different value and skips.
        mSession++
        mFileEvaluateBean = fileEvaluateBean
        // Reset so that the first request of this session builds a new base with a new requestId.
        mBase = null
        // The suffix is lowercased, so "a.SPEEX" also takes the fixed speex size.
        mLocalTransmission = if ("speex" == EDUAIFileUtils.getFileSuffix(fileEvaluateBean.filePath).lowercase()) {
            636
        } else {
            mFileEvaluateBean!!.localTransmission
        }
        mCallback = callback
        // onStart fires before the file check, so a caller can receive onStart followed directly
        // by an error.
        callback.onStart()

        // mHttpConfig is assigned the fresh config object first; the field writes below change
        // that same object.
        with(EvaluateRequestBuilder.createIseConfig()) {
            mHttpConfig = this
            host = fileEvaluateBean.host
            timeout = fileEvaluateBean.timeout
            sendInterval = fileEvaluateBean.sendInterval
            isFrameTimeout = false
            connectTimeout = fileEvaluateBean.connectTimeout
        }
        mHttpClient = mHttpClient ?: EvaluateRequestBuilder.createPbClient(mHttpConfig)
        EDUAILogcat.d(TAG, "file evaluate start point")
        EDUAIDataReportManager.storeDataNoErrorCode("1401",
                "评测 开始",
                EDUAIGsonUtils.toJson(mFileEvaluateBean), mHttpConfig.host + mHttpConfig.path)
        // When the check fails, no read job is launched. requestId is empty here because mBase is
        // still null.
        if (!EDUAIFileUtils.verifyFile(fileEvaluateBean.filePath, fileEvaluateBean.transFormat)) {
            EDUAILogcat.e(TAG, "文件校验失败:" + fileEvaluateBean.filePath)
            val code = "1404"
            val info = "文件评测校验文件失败"
            val requestId: String = mBase?.requestId ?: ""
            sendFailInfo(code, info, "", requestId)
            return
        }
        // sendMessage runs from the listener callbacks of readFileBytesSync. Each onProgress chunk
        // is a normal frame, and onComplete sends the end frame.
        mJob = CoroutineScope(Dispatchers.IO).launch {
            EDUAIFileUtils.readFileBytesSync(mLocalTransmission, fileEvaluateBean.filePath, fileEvaluateBean.sendInterval, object : OnReadBytesListener {
                override fun onComplete() {
                    // 结束帧
                    sendMessage(EDUAICommonConstant.LAST_INDEX_PCM, true)
                }

                override fun onError(e: Exception?) {
                    EDUAILogcat.d(TAG, "文件读取失败")
                    sendFailInfo("1402",
                            "评测返回数据异常",
                            "", mBase?.requestId ?: "")
                }

                override fun onProgress(bytes: ByteArray?, offset: Long) {
                    sendMessage(bytes, false)
                }
            })
        }
    }

    /**
     * Only stores the config and records a report. It always returns true.
     */
    fun init(config: EDUAIEvaluateConfig): Boolean {
        mConfig = config
        EDUAILogcat.d(TAG, "file evaluate init point")
        EDUAIDataReportManager.storeDataNoErrorCode("1400", "评测 初始化")
        return true
    }

    /**
     * Frames are dropped once the callback or bean has been cleared, or when the buffer is null.
     * This stops chunks that the reader still emits after a cancel from reaching the client.
     */
    private fun sendMessage(buffer: ByteArray?, statusLast: Boolean) {
        val fileEvaluateBean = mFileEvaluateBean
        if (mCallback == null || buffer == null || fileEvaluateBean == null) return
        val request: EDUAIBaseRequestBean = getRequest(statusLast, buffer, fileEvaluateBean)
        if (request.params == null) return
        mHttpClient?.start(request, this)
    }

    /**
     * Runs on the main thread from cancel, and only when no new start has happened since that
     * cancel.
     */
    private fun clearCallback() {
        mCallback = null
        mFileEvaluateBean = null
        mBase = null
    }

    companion object {
        private const val TAG = "EDUAIFileEvaluateManager"
    }
}
