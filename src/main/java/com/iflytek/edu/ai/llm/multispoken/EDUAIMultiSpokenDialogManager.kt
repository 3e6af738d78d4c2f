/*
 * Runs a multimodal spoken-dialog session: the caller sets a callback, may call init and preStart,
 * then calls start, which either records audio and streams its encoded frames or sends text as one
 * end-flagged request. Every request goes through a protobuf HTTP client whose responses come back
 * to onResult. getRequest builds each request and shares one Base, and so one requestId, plus one
 * cached temp-content JSON across the session; clearCallback and destroy drop them. Responses are
 * parsed into a response bean and dispatched on the UI thread by type, and a dialogLast flag ends
 * the session through cancel. Failures at every stage go through sendFailInfo, which clears the
 * running flag, stores an error report and calls onFailure on the UI thread.
 */
package com.iflytek.edu.ai.llm.multispoken

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import com.google.protobuf.InvalidProtocolBufferException
import com.iflytek.ai.audio.EDUAIAudioRecorder
import com.iflytek.ai.audio.listener.IEDUAIAudioRecordListener
import com.iflytek.edu.ai.base.constants.EDUAICommonConstant
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.multispoken.bean.EDUAIMultiSpokenConfig
import com.iflytek.edu.ai.llm.multispoken.bean.request.EDUAIMultiSpokenDialogRequestBean
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAIMultiSpokenDialogRespBean
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenAudioContentInfo
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenDetectData
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenDetectResult
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenTtsData
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenVmrData
import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAlMultiSpokenWordInfo
import com.iflytek.edu.ai.llm.multispoken.callback.EDUAIMultiSpokenDialogCallback
import com.iflytek.edu.ai.llm.multispoken.presenter.MultiSpokenDialogPresenter
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.bean.EDUAIWebSocketTempDataBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpPbCallback
import com.iflytek.edu.ai.network.channel.IEDUAIHttpPb
import edu_ai_api_multi_spoken.EduAiApiMultiSpoken
import okio.ByteString
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as its own HTTP callback, so requests from either sendMessage overload route their
 * responses and end-frame status back into this instance.
 */
@Suppress("UNUSED")
class EDUAIMultiSpokenDialogManager : IEDUAIHttpPbCallback {

    companion object {
        const val TAG = "EDUAIMultiSpokenDialogManager"
    }

    /**
     * Created lazily in doStartRecord and reused until destroy nulls it; its isRecordingNow value
     * guards start, stopRecord and onEncodeData.
     */
    private var mAudioRecorder: EDUAIAudioRecorder? = null//录音处理器

    /**
     * Created lazily by preStart or start; destroy cancels and nulls it, so the next start builds
     * a fresh client from the current mHttpConfig.
     */
    private var mHttpClient: IEDUAIHttpPb? = null//http client

    /**
     * Current request bean; both sendMessage overloads send nothing while it is null.
     */
    private var mMultiSpokenBean: EDUAIMultiSpokenDialogRequestBean? = null//业务数据

    /**
     * Built by the first getRequest call of a session and reused, so all frames share one
     * requestId; after clearCallback resets it, the next request is marked as a first frame again.
     */
    private var mBase: EduAiApiMultiSpoken.Base? = null//base对象

    private var mCallback: EDUAIMultiSpokenDialogCallback? = null//回调

    /**
     * Set true only by the recorder's startRecord callback and cleared by destroy and
     * sendFailInfo, so text mode never marks the session as running.
     */
    private var isRunning: AtomicBoolean = AtomicBoolean(false)//是否正在识别中

    /**
     * Temp-content JSON built from the bean's cache and retry limits on the first getRequest and
     * reused until destroy clears it.
     */
    private var mTempData: String? = null

    /**
     * Set once preStart has sent its setup request.
     */
    private var isInited = false

    /**
     * preStart replaces this with a config taken from the bean; start uses whatever is current
     * when it must create a client, and failure reports log its host plus path.
     */
    var mHttpConfig: EDUAIHttpConfig = EDUAIHttpConfig()

    var mConfig: EDUAIMultiSpokenConfig = EDUAIMultiSpokenConfig()

    /**
     * Holds the latest encoded frame in the transfer format; destroy clears it.
     */
    private var mLastAudioBytes: ByteArray? = null

    /**
     * Sends the end marker as a final frame with endFlag true: the opus constant only when
     * transFormat is exactly "opus-wb", the PCM constant otherwise, including when no bean is set.
     */
    private fun autoStop() {
        EDUAILogcat.d(TAG, "send end audio bytes")
        if (mMultiSpokenBean?.transFormat == "opus-wb") {
            sendMessage(EDUAICommonConstant.LAST_INDEX_OPUS, true)
        } else {
            sendMessage(EDUAICommonConstant.LAST_INDEX_PCM, true)
        }
    }

    /**
     * Drops the bean and the Base, so the next getRequest builds a new Base and flags its frame as
     * first; mCallback is left in place.
     */
    private fun clearCallback(isNeedCleanCallback: Boolean = false) {
        mMultiSpokenBean = null
        mBase = null
    }

    /**
     * Clears isRunning first, then stops the recorder and cancels the client before dropping both
     * along with the cached frame and temp content. The callback, bean and Base survive, which is
     * why callers pair it with clearCallback.
     */
    private fun destroy() {
        isRunning.set(false)
        mAudioRecorder?.stopRecord()
        mHttpClient?.cancel()
        mAudioRecorder = null
        mHttpClient = null
        mLastAudioBytes = null
        mTempData = null
    }

    /**
     * Checks audio settings, access token and RECORD_AUDIO permission in that order, and reports
     * 1600, 1008 or 1601 on the first one that fails; otherwise it configures, wires and starts
     * the recorder.
     */
    private fun doStartRecord(multiSpokenBean: EDUAIMultiSpokenDialogRequestBean) {
        EDUAILogcat.d(TAG, "doStartRecord ...")
        if (!multiSpokenBean.inputConfig.audioAbilityConfig.isValid()) {
            sendFailInfo(
                failCode = "1600",
                failMsg = "录音参数异常",
                traceId = "",
                requestId = mBase?.requestId ?: ""
            )
        } else {
            val token = EDUAITokenManager.getInitConfig()?.accessToken
            if (token.isNullOrEmpty()) {
                EDUAILogcat.w(TAG, "accessToken为空")
                sendFailInfo(
                    failCode = "1008",
                    failMsg = "Token为空",
                    traceId = "",
                    requestId = mBase?.requestId ?: ""
                )
                return
            }
            // A null context skips recording and ends in the 1600 report after this block.
            val context = EDUAITokenManager.getContext()
            if (context != null) {
                if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                ) {
                    sendFailInfo(
                        failCode = "1601",
                        failMsg = "没有录音权限",
                        traceId = "",
                        requestId = mBase?.requestId ?: ""
                    )
                    return
                }

                if (mAudioRecorder == null) {
                    mAudioRecorder = MultiSpokenDialogPresenter.createAudioRecorder(multiSpokenBean)
                }

                // Output formats are the capture format plus the transfer format, each added once;
                // for example capture "pcm" and transfer "pcm" give ["pcm"], and "pcm" with
                // "opus-wb" give both.
                val outputTypes = ArrayList<String>()
                if (!outputTypes.contains(multiSpokenBean.inputConfig.audioAbilityConfig.format)) {
                    outputTypes.add(multiSpokenBean.inputConfig.audioAbilityConfig.format)
                }

                if (!outputTypes.contains(multiSpokenBean.transFormat)) {
                    outputTypes.add(multiSpokenBean.transFormat)
                }

                mAudioRecorder?.setType(outputTypes)

                // The listener is attached before recording begins, so its callbacks cover the
                // whole recording.
                initRecordListener(multiSpokenBean)

                mAudioRecorder?.startRecord()

                // A created recorder returns here, so the 1600 report below fires only when
                // creation gave null or the context was missing.
                if (mAudioRecorder != null) {
                    return
                }
            }
            sendFailInfo(
                failCode = "1600",
                failMsg = "录音参数异常",
                traceId = "",
                requestId = mBase?.requestId ?: ""
            )
        }
    }

    /**
     * Wraps the presenter-built payload in a base request bean and mirrors endFlag into
     * isEndFrame. isFirstFrame is true only when this call created the Base: the first audio frame
     * after start finds mBase null and is marked first, and the frames after it are not.
     */
    private fun getRequest(
        dialogId: String,
        endFlag: Boolean,
        audioBytes: ByteArray?,
        multiSpokenBean: EDUAIMultiSpokenDialogRequestBean
    ): EDUAIBaseRequestBean {
        val pbRequestBean = EDUAIBaseRequestBean()
        var isFirst = false
        if (mBase == null) {
            mBase = MultiSpokenDialogPresenter.buildBase(multiSpokenBean)
            isFirst = true
        }
        pbRequestBean.params = MultiSpokenDialogPresenter.buildRequestPayload(
            dialogId = dialogId,
            base = mBase!!,
            dialogLast = endFlag,
            audioContent = audioBytes,
            bean = multiSpokenBean
        )
        // The temp content is computed once, so later changes to the bean's maxCacheSize or
        // maxRetryTimes have no effect until destroy clears mTempData.
        if (null != mTempData) {
            pbRequestBean.tempContent = mTempData!!
        } else {
            val tempDataBean = EDUAIWebSocketTempDataBean().apply {
                maxCacheSize = multiSpokenBean.maxCacheSize
                maxRetryTimes = multiSpokenBean.maxRetryTimes
            }
            mTempData = EDUAIGsonUtils.toJson(tempDataBean)
            pbRequestBean.tempContent = mTempData ?: ""
        }
        pbRequestBean.isFirstFrame = isFirst
        pbRequestBean.isEndFrame = endFlag
        return pbRequestBean
    }

    /**
     * Bridges recorder events into the session: transfer-format frames are streamed as non-final
     * messages, raw data and volume reach the callback on the UI thread, and a stop on max time
     * becomes an end frame once the recorder finishes.
     */
    private fun initRecordListener(multiSpokenBean: EDUAIMultiSpokenDialogRequestBean) {
        mAudioRecorder?.setMicroRecordListener(object : IEDUAIAudioRecordListener {
            override fun startRecord() {
                // Resets the max-time flag so an earlier timeout cannot trigger autoStop for this
                // recording.
                isRunning.set(true)
                maxTimeReached.set(false)
            }

            override fun onError(code: Int, msg: String) {
                EDUAILogcat.d(TAG, "onError code:$code,msg:$msg")
                sendFailInfo(
                    failCode = "$code",
                    failMsg = msg,
                    traceId = "",
                    requestId = mBase?.requestId ?: ""
                )
                // After the failure report, cancel tears down the recorder and client and also
                // notifies onCancel.
                cancel()
            }

            override fun onEncodeData(type: String, bytes: ByteArray) {
                val recorder = mAudioRecorder
                // A null recorder, as after destroy, does not stop the frame here; only an
                // existing recorder that reports not recording does.
                if (null != recorder && !recorder.isRecordingNow) {//说明当前已经结束录制,则抛弃所有没编码或者编码了没发送出去的buffer
                    return
                }
                // The recorder encodes every format given to setType, but only frames in
                // transFormat are sent.
                if (!TextUtils.equals(type, multiSpokenBean.transFormat)) {
                    return
                }
                mLastAudioBytes = bytes
                sendMessage(bytes, false)
            }

            // Returns the buffer unchanged to the recorder, while volume and raw data go to the
            // callback on the UI thread.
            override fun onRecordData(buffer: ByteArray, volume: Int): ByteArray {
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        mCallback?.onVolumeChanged(volume)
                        mCallback?.onRecordData(buffer)
                    }
                })
                return buffer
            }

            // Each initRecordListener call creates a new listener, so each listener starts with
            // its own false flag.
            private val maxTimeReached = AtomicBoolean(false)

            override fun onRecordMaxTime() {
                EDUAILogcat.d(TAG, "达到最大录制时长")
                maxTimeReached.set(true)
                // 最后一帧的结束符在onRecorderFinish中发送
            }

            // Paths go to the callback first. The end frame follows only when recording stopped on
            // max time, because a manual stopRecord already sends its own end frame through
            // autoStop.
            override fun onRecorderFinish(outPaths: MutableMap<String, String>) {
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        mCallback?.onAudioPath(outPaths)
                    }
                })
                if (maxTimeReached.get()) {
                    EDUAILogcat.d(TAG, "发送自动结束的最后一帧")
                    autoStop()
                }
            }
        })

    }

    /**
     * Builds a status response, clears isRunning at once and stores a 1605 report holding the
     * failing code and endpoint. On the UI thread it then calls onFailure if a callback exists,
     * and runs onFinished afterwards even when no callback is set.
     */
    @Suppress("LongParameterList")
    private fun sendFailInfo(
        failCode: String, failMsg: String, traceId: String,
        requestId: String, data: String? = null,
        onFinished: (() -> Unit)? = null
    ) {
        val respBean = MultiSpokenDialogPresenter.createStatusResponse(
            code = failCode,
            message = failMsg,
            traceId = traceId,
            requestId = requestId
        )
        isRunning.set(false)
        EDUAILogcat.d(TAG, "multi spoken sendFailInfo point")
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1605",
            "多模态口语对话 异常",
            failCode,
            failMsg,
            "",
            traceId,
            mHttpConfig.host + mHttpConfig.path
        )
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                if (mCallback != null) {
                    EDUAILogcat.e(TAG, "onError:code=$failCode,msg=$failMsg,traceId=$traceId")
                    mCallback?.onFailure(respBean)
                }
                onFinished?.invoke()
            }
        })
    }

    /**
     * 取消当前所有正在做的事情
     */
    fun cancel() {
        // Teardown runs at once; the bean and Base are cleared later on the UI thread, just before
        // onCancel.
        destroy()
        EDUAILogcat.d(TAG, "multi spoken cancel point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1604",
            "多模态口语对话 取消"
        )
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                clearCallback(true)
                mCallback?.onCancel()
            }
        })
    }

    /**
     * 是否正常连接仍然可用中
     */
    fun isConnected(): Boolean {
        // False when no client exists, such as after destroy or before preStart or start.
        return mHttpClient?.getConnectStatus() ?: false
    }

    /**
     * 是否还在识别中
     */
    fun isRunning(): Boolean {
        return isRunning.get()
    }

    /**
     * Only stores report 1606 or 1607; delivering the end frame does not change session state.
     */
    override fun onEndFrameSendStatus(status: Boolean) {
        EDUAILogcat.d(TAG, if (status) "end frame send success" else "end frame send fail")
        EDUAIDataReportManager.storeDataNoErrorCode(
            if (status) "1606" else "1607",
            if (status) "多模态口语对话 结束帧发送成功" else "多模态口语对话 结束帧发送失败"
        )
    }

    /**
     * 设置业务识别结构的回调
     */
    fun setCallback(callback: EDUAIMultiSpokenDialogCallback) {
        this.mCallback = callback
    }

    /**
     * 停止录音
     */
    fun stopRecord() {
        // Stops only when the recorder is recording and isRunning is set; otherwise it returns
        // early without storing a stop report.
        val recordState =
            if (null != mAudioRecorder) mAudioRecorder!!.isRecordingNow else false

        if (!recordState || !isRunning()) {
            EDUAILogcat.d(TAG, "尚未启动，无法停止")
            return
        }
        mAudioRecorder?.stopRecord()
        val connectStatus = mHttpClient?.getConnectStatus() ?: false
        EDUAILogcat.d(TAG, "stop connectStatus:$connectStatus")
        // With a live connection, the end marker is sent right after the recorder stops.
        if (connectStatus) {
            //如果当前是连接状态，则发送尾帧
            autoStop()
        } else {
            // Without a connection, fail with 1603 and, once onFailure has run on the UI thread,
            // cancel, so the callback then gets onCancel and resources are released.
            EDUAILogcat.d(TAG, "connectStatus is false,so final mock finishMessage callback")
            //如果当前不是连接状态，则直接mock一个错误回调方便也做结束
            sendFailInfo(
                failCode = "1603",
                failMsg = "多模态口语正常终止，但连接并未在过程中建连成功",
                traceId = "",
                requestId = mBase?.requestId ?: "",
                data = "",
                onFinished = {
                    cancel()
                }
            )
        }
        // The stop report is stored in both branches.
        EDUAILogcat.d(TAG, "multi spoken stop point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1602",
            "多模态口语对话 结束"
        )
    }

    /**
     * 初始化配置
     */
    fun init(config: EDUAIMultiSpokenConfig): Boolean {
        // Only stores the config and a 1600 report; it returns true on every call and creates no
        // client.
        mConfig = config
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1600",
            "多模态口语对话 初始化"
        )
        return true
    }

    /**
     * 开始初始化
     */
    fun preStart(multiSpokenBean: EDUAIMultiSpokenDialogRequestBean) {
        // Sends a setup request before the session: it rebuilds mHttpConfig from the bean, creates
        // a client only if none exists, forces contentType to "text" and sends inputConfig.content
        // as one end-flagged frame. An existing client keeps its earlier config.
        mMultiSpokenBean = multiSpokenBean
        val httpConfig = MultiSpokenDialogPresenter.createHttpConfig().apply {
            host = multiSpokenBean.host
            timeout = multiSpokenBean.timeout
            sendInterval = multiSpokenBean.sendInterval
            isFrameTimeout = false
            connectTimeout = multiSpokenBean.connectTimeout
        }
        mHttpConfig = httpConfig

        if (mHttpClient == null) {
            mHttpClient = MultiSpokenDialogPresenter.createPbClient(httpConfig)
        }
        EDUAILogcat.d(TAG, "初始化模式....")
        if (multiSpokenBean.inputConfig.contentType != "text") {
            multiSpokenBean.inputConfig.contentType =
                "text"
        }
        // A callback must be set before this; with mCallback null, sendMessage silently drops the
        // request.
        sendMessage(multiSpokenBean.inputConfig.content, true)
        isInited = true
    }

    /**
     * 开始多口语业务
     */
    fun start(multiSpokenBean: EDUAIMultiSpokenDialogRequestBean) {
        // Refuses to start while isRunning is set, or when an audio start finds the recorder still
        // recording. Otherwise it notifies onStart, replaces the bean, makes sure a client exists
        // and branches into recording or a single text request.
        val recordState =
            if (null != mAudioRecorder) mAudioRecorder!!.isRecordingNow else false

        if (isRunning()) {
            EDUAILogcat.d(TAG, "重复启动")
            return
        }

        if (multiSpokenBean.inputConfig.contentType == "audio" && recordState) {
            EDUAILogcat.d(TAG, "重复启动")
            return
        }

        // onStart runs on the calling thread, unlike the other callbacks, and before any check in
        // doStartRecord can fail.
        mCallback?.onStart()
        if (null != mMultiSpokenBean) {
            mMultiSpokenBean = null
        }
        mMultiSpokenBean = multiSpokenBean

        // Uses the mHttpConfig set by preStart, or the default config when preStart was not
        // called.
        if (mHttpClient == null) {
            mHttpClient = MultiSpokenDialogPresenter.createPbClient(mHttpConfig)
        }

        EDUAIDataReportManager.storeDataNoErrorCode(
            "1601",
            "多模态口语对话 开始",
            EDUAIGsonUtils.toJson(mMultiSpokenBean),
            mHttpConfig.host + mHttpConfig.path
        )

        if (multiSpokenBean.inputConfig.contentType == "audio") {
            EDUAILogcat.d(TAG, "录音器模式...")
            doStartRecord(multiSpokenBean)
        } else {
            EDUAILogcat.d(TAG, "文本模式...." + multiSpokenBean.inputConfig.content)
            // Text mode sends one end-flagged request and never sets isRunning, so it does not
            // block a second start.
            sendMessage(multiSpokenBean.inputConfig.content, true)
        }
    }

    /**
     * 退出多模态口语对话
     */
    fun exit() {
        // Works without an active session by creating an empty bean to carry the end-flagged empty
        // text frame; if no Base exists, getRequest builds one.
        if (null == mMultiSpokenBean) {
            mMultiSpokenBean = EDUAIMultiSpokenDialogRequestBean()
        }
        mMultiSpokenBean?.endFlag = true
        sendMessage("", true)
    }

    /**
     * Audio path: each frame gets a new random dialogId. Nothing is sent without a callback, a
     * buffer, a bean or a client, and a request whose payload is null is dropped.
     */
    private fun sendMessage(buffer: ByteArray?, endFlag: Boolean) {
        if (mCallback == null || buffer == null) {
            return
        }
        val id = UUID.randomUUID().toString()
        mMultiSpokenBean?.let {
            val requestBean = getRequest(
                dialogId = id,
                endFlag = endFlag,
                audioBytes = buffer,
                multiSpokenBean = it
            )
            if (requestBean.params != null) {
                mHttpClient?.start(
                    baseRequestBean = requestBean,
                    callback = this@EDUAIMultiSpokenDialogManager
                )
            }
        }
    }

    /**
     * Text path: writes the text into the bean's inputConfig.content before building, so exit's
     * empty string replaces whatever content the bean held.
     */
    private fun sendMessage(text: String, endFlag: Boolean) {
        if (mCallback == null) {
            return
        }
        val id = UUID.randomUUID().toString()
        mMultiSpokenBean?.let {
            it.inputConfig.content = text
            val requestBean = getRequest(
                dialogId = id,
                endFlag = endFlag,
                audioBytes = null,
                multiSpokenBean = it
            )
            if (requestBean.params != null) {
                mHttpClient?.start(
                    baseRequestBean = requestBean,
                    callback = this@EDUAIMultiSpokenDialogManager
                )
            }
        }
    }

    /**
     * Stamps the session requestId on the status. It tears down when no callback is listening or
     * the status failed; otherwise it parses the protobuf body into a response bean and dispatches
     * it on the UI thread by type.
     */
    override fun onResult(statusBean: EDUAIStatusBean, text: ByteString) {
        statusBean.requestId = mBase?.requestId ?: ""
        if (!statusBean.isSuccess()) {
            EDUAILogcat.d(TAG, "onResult status:$statusBean 原始数据:$text")
        }
        // With no listener, transport and request state are released without any callback.
        if (mCallback == null) {
            destroy()
            clearCallback(true)
            return
        }

        // destroy runs before sendFailInfo, so the failure is delivered after recording and the
        // client have stopped.
        if (!statusBean.isSuccess()) {
            destroy()
            sendFailInfo(
                failCode = statusBean.code,
                failMsg = statusBean.msg,
                traceId = statusBean.traceId,
                requestId = statusBean.requestId
            )
            clearCallback()
            return
        }

        var isDataSuccess = true
        val respWrapBean = EDUAIMultiSpokenDialogRespBean()
        // On any parse or conversion error, catchCore sets isDataSuccess to false and reports
        // 1602, so the dispatch below is skipped.
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            @Throws(InvalidProtocolBufferException::class)
            override fun tryCore() {
                respWrapBean.statusBean = statusBean
                val multiSpokenResponse =
                    EduAiApiMultiSpoken.MultiSpokenDialogResponse.parseFrom(text.toByteArray())
                respWrapBean.traceId = multiSpokenResponse.traceId
                respWrapBean.dialogId = multiSpokenResponse.data.dialogId
                respWrapBean.endFlag = multiSpokenResponse.data.endFlag
                respWrapBean.chatId = multiSpokenResponse.data.chatId
                respWrapBean.type = multiSpokenResponse.data.type
                respWrapBean.sceneLast = multiSpokenResponse.data.sceneLast
                respWrapBean.dialogLast = multiSpokenResponse.data.dialogLast
                respWrapBean.content = multiSpokenResponse.data.content
                //解析语音识别
                respWrapBean.iatData =
                    MultiSpokenDialogPresenter.convertIatData(multiSpokenResponse.data.iatData)
                //解析语音合成
                val ttsData = multiSpokenResponse.data.ttsData
                // Nested protobuf messages are copied field by field into SDK beans; protobuf
                // getters return default instances for unset messages rather than null.
                respWrapBean.ttsData = EDUAlMultiSpokenTtsData().apply {
                    audioContent = ttsData.audioContent
                    val audioContentInfoData = ttsData.audioContentInfo
                    audioContentInfo = EDUAlMultiSpokenAudioContentInfo().apply {
                        this.text = audioContentInfoData.text
                        py = audioContentInfoData.py
                        curStart = audioContentInfoData.curStart
                        curEnd = audioContentInfoData.curEnd
                    }
                }
                //解析安全检测
                val detectData = multiSpokenResponse.data.detectData
                respWrapBean.detectData = EDUAlMultiSpokenDetectData().apply {
                    this.detectType = detectData.detectType
                    this.detectContent = detectData.detectContent
                    val detectResultList = ArrayList<EDUAlMultiSpokenDetectResult>()
                    // Each detect result keeps its word list and per-word positions in response
                    // order.
                    detectData.detectResultsList.forEach {
                        val detectResult = EDUAlMultiSpokenDetectResult().apply {
                            this.detectType = it.detectType
                            this.confidence = it.confidence
                            this.category = it.category
                            this.subCategory = it.subCategory
                            this.wordList = it.wordListList
                            this.categoryDescription = it.categoryDescription
                            val wordInfoList = ArrayList<EDUAlMultiSpokenWordInfo>()
                            it.wordInfosList.forEach {
                                val wordInfo = EDUAlMultiSpokenWordInfo().apply {
                                    this.word = it.word
                                    this.positions = it.positionsList
                                }
                                wordInfoList.add(wordInfo)
                            }
                            this.wordInfos = wordInfoList
                        }
                        detectResultList.add(detectResult)
                    }
                    this.detectResults = detectResultList
                }
                //解析虚拟人表情
                val vmrData = multiSpokenResponse.data.vmrData
                respWrapBean.vmrData = EDUAlMultiSpokenVmrData().apply {
                    this.streamUrl = vmrData.streamUrl
                    this.vmrInfo = vmrData.vmrInfoMap
                }
                // 添加唇部驱动数据
                respWrapBean.lipsData = multiSpokenResponse.data.lipsData.toByteArray()
            }

            override fun catchCore(t: Throwable) {
                isDataSuccess = false
                destroy()
                sendFailInfo(
                    failCode = "1602",
                    failMsg = "多模态口语返回数据异常",
                    traceId = statusBean.traceId,
                    requestId = statusBean.requestId
                )
            }
        })

        if (!isDataSuccess) {
            clearCallback()
            return
        }

        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                // Types not listed here go to onDefaultResult; for example "asr" or an empty type
                // would land there.
                when (respWrapBean.type) {
                    "ise" -> {
                        mCallback?.onEvaluateResult(respWrapBean)
                    }

                    "iat" -> {
                        mCallback?.onDictateResult(respWrapBean)
                    }

                    "tts" -> {
                        mCallback?.onSynthesisResult(respWrapBean)
                    }

                    "gpt" -> {
                        mCallback?.onChatResult(respWrapBean)
                    }

                    "detect" -> {
                        mCallback?.onDetectResult(respWrapBean)
                    }

                    "vmr" -> {
                        mCallback?.onVirtualHumanResult(respWrapBean)
                    }

                    "lips" -> {
                        mCallback?.onLipsResult(respWrapBean)
                    }

                    "itrans-req" -> {
                        mCallback?.onTransferReqResult(respWrapBean)
                    }

                    "itrans-resp" -> {
                        mCallback?.onTransferRespResult(respWrapBean)
                    }

                    else -> {
                        mCallback?.onDefaultResult(respWrapBean)
                    }
                }
                //最后一个对话到达
                if (respWrapBean.dialogLast) {
                    EDUAILogcat.d(TAG, "multi spoken dialogLast")
                    mCallback?.onCurrentSessionLast(true)
                    EDUAIDataReportManager.storeDataNoErrorCode(
                        "1603",
                        "多模态口语对话 完成"
                    )
                    cancel()
                }
                // endFlag detaches the callback after this dispatch. Later responses then take the
                // no-listener teardown, and sendMessage calls do nothing until setCallback is
                // called again.
                if (respWrapBean.endFlag) {
                    mCallback = null
                }
            }
        })
    }
}
