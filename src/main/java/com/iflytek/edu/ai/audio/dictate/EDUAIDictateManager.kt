/*
 * Records microphone audio and streams each encoded frame of the chosen transfer format over a
 * websocket client as a dictation request, passing parsed replies back to the caller's callback on
 * the UI thread. start stores the bean and callback and builds the HTTP config and client.
 * doStartRecord then checks parameters, token and record permission, configures the recorder and
 * attaches a listener whose onEncodeData feeds sendMessage and getRequest. stop, or a finish after
 * the maximum record time, sends a final frame flagged as the end through autoStop. Replies arrive
 * in onResult, where a failed status, unparseable text or a finished response ends the session
 * through destroy and clearCallback.
 */
package com.iflytek.edu.ai.audio.dictate

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Base64

import com.iflytek.ai.audio.EDUAIAudioRecorder
import com.iflytek.ai.audio.listener.IEDUAIAudioRecordListener
import com.iflytek.edu.ai.audio.dictate.bean.EDUAIDictateBean
import com.iflytek.edu.ai.audio.dictate.bean.EDUAIDictateRespBean
import com.iflytek.edu.ai.audio.dictate.bean.EDUAIDictationConfig
import com.iflytek.edu.ai.audio.dictate.callback.IEDUAIDictateCallback
import com.iflytek.edu.ai.base.constants.EDUAICommonConstant
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIAppUtil
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMReqMacro
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMRequest
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMResponse
import com.iflytek.edu.ai.network.EDUAIHttpFactory
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpChannel
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.bean.EDUAIWebSocketTempDataBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import com.iflytek.edu.ai.network.channel.IEDUAIHttp

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 听写主控对象
 */
class EDUAIDictateManager : IEDUAIHttpCallback {
    companion object {
        private const val TAG = "EDUAIDictateManager"
    }

    /**
     * Created lazily in doStartRecord and nulled by destroy, so a session after cancel builds a
     * fresh recorder from its own bean.
     */
    private var mAudioRecorder: EDUAIAudioRecorder? = null
    /**
     * Replaced only by init; its debugMode feeds getRequest and its stopMode decides in stop
     * whether an unconnected session still sends an end frame.
     */
    private var mConfig: EDUAIDictationConfig = EDUAIDictationConfig()
    /**
     * Set by start and nulled by clearCallback; sendMessage sends nothing while it is null, so
     * frames after cancel are dropped.
     */
    private var mCallback: IEDUAIDictateCallback? = null
    private var mDictateBean: EDUAIDictateBean? = null
    /**
     * Created in start only when null and reused otherwise; destroy cancels it and nulls it.
     */
    private var mHttpClient: IEDUAIHttp? = null
    private var mHttpConfig = EDUAIHttpConfig()
    /**
     * Filled on the first getRequest of a session and reused for every later frame, so all frames
     * of one session share one trace id; clearCallback empties it.
     */
    private val mHeaders = ArrayMap<String, Any>()

    /**
     * Most recent encoded frame of the transfer format; autoStop resends it as the end frame.
     */
    private var mLastAudioBytes: ByteArray? = null
    /**
     * Cached JSON of the websocket cache settings, built on the first request and cleared by
     * destroy.
     */
    private var mTempData: String? = null
    /**
     * Set true by the recorder's startRecord callback, false by destroy and sendFailInfo; start
     * refuses to run while it is true.
     */
    private var isRunning = AtomicBoolean(false)

    /**
     * 自动关闭
     */
    private fun autoStop() {
        // With no bean the format defaults to pcm, which picks the constant end marker below.
        val format = mDictateBean?.transFormat ?: "pcm"
        EDUAILogcat.d(TAG, "send last stop audio bytes")
        // If any frame was encoded this session it is sent again with endFlag true; otherwise the
        // PCM or non-PCM constant frame is sent as the end frame.
        mLastAudioBytes?.also {
            sendMessage(it, true)
        } ?: run {
            sendMessage(
                if (TextUtils.equals("pcm", format)) {
                    EDUAICommonConstant.LAST_INDEX_PCM
                } else {
                    EDUAICommonConstant.LAST_INDEX_OPUS
                }, true
            )
        }
    }

    /**
     * 释放回调
     */
    @Synchronized
    private fun clearCallback() {
        // Emptying the headers makes the next session's first request build new headers with a new
        // trace id.
        mHeaders.clear()
        // The cancel event is reported only while a callback is still attached, so a second
        // clearCallback in a row reports nothing.
        mCallback?.also {
            EDUAILogcat.d(TAG, "dictate cancel point")
            EDUAIDataReportManager.storeDataNoErrorCode("1204", "听写 取消")
        }
        mCallback = null
        mDictateBean = null
    }

    /**
     * 释放资源
     */
    @Synchronized
    private fun destroy() {
        // Leaves mCallback and mDictateBean in place so a following sendFailInfo can still reach
        // the caller; clearCallback removes them separately.
        isRunning.set(false)
        mAudioRecorder?.also {
            it.stopRecord()
        }
        mHttpClient?.also {
            it.cancel()
        }
        mAudioRecorder = null
        mHttpClient = null
        mLastAudioBytes = null
        mTempData = null
    }

    /**
     * 执行开始录音任务
     */
    private fun doStartRecord(dictateBean: EDUAIDictateBean) {
        // Bad audio parameters fail with 1200 before the token or recorder is touched; isRunning
        // stays false, so start can be called again.
        if (!dictateBean.audioAbilityConfig.isValid()) {
            sendFailInfo("1200", "参数异常", "")
            return
        }
        EDUAITokenManager.also {
            val accessToken = it.getInitConfig()?.accessToken
            if (accessToken.isNullOrEmpty()) {
                EDUAILogcat.w(TAG, "accessToken为空")
                sendFailInfo("1008", "Token为空", "")
                return
            }
            // If getContext returns null this block is skipped and control falls through to the
            // 1200 failure at the end.
            it.getContext()?.also { context ->
                if (PackageManager.PERMISSION_GRANTED !=
                    context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                ) {
                    sendFailInfo("1201", "没有录音权限", "")
                    // Cancels the client that start created, while keeping the callback that was
                    // just told about the missing permission.
                    destroy()
                    return
                }
                // An existing recorder is reused as is, so new audio settings in a later bean
                // apply only after destroy has nulled it.
                if (mAudioRecorder == null) {
                    mAudioRecorder = EDUAIAudioRecorder().apply {
                        fileName = dictateBean.audioAbilityConfig.audioFileName
                        pathName = dictateBean.audioAbilityConfig.audioFileFolder
                        setChannel(dictateBean.audioAbilityConfig.audioChannel)
                        setSampleRateInHz(dictateBean.audioAbilityConfig.audioSampleRate)
                        audioDataPacketSize =
                            dictateBean.audioAbilityConfig.audioDataPacketSize
                        if (dictateBean.audioAbilityConfig.audioMaxRecordTime > 0) {
                            setMaxRecordMillisecond(dictateBean.audioAbilityConfig.audioMaxRecordTime)

                        }
                    }
                }
                // Collects the record format and the transfer format without duplicates, e.g. both
                // "pcm" gives one entry, while a different transFormat gives two entries.
                val list: ArrayList<String> = ArrayList()
                if (!list.contains(
                        dictateBean.audioAbilityConfig.audioRecordFormat
                    )
                ) {
                    list.add(dictateBean.audioAbilityConfig.audioRecordFormat)
                }
                if (!list.contains(dictateBean.transFormat)) {
                    list.add(dictateBean.transFormat)
                }
                mAudioRecorder?.setType(list)

                // The listener is attached before startRecord so the first callbacks reach it.
                initRecordListener(dictateBean)
                // A successful start returns here; only a null context lets control reach the
                // failure below.
                mAudioRecorder?.also { recorder ->
                    recorder.startRecord()
                    return
                }
            }
        }
        sendFailInfo("1200", "参数异常", "")
    }

    /**
     * 获取请求参数
     */
    private fun getRequest(
        con: EDUAIDictationConfig,
        endFlag: Boolean,
        buffer: ByteArray?,
        bean: EDUAIDictateBean
    ): EDUAIBaseRequestBean {
        // Assembles one frame's request: the session's shared headers, an LLM request carrying the
        // bean's agent and workflow ids, and customVariables holding the audio settings and base64
        // audio.
        val requestBean = EDUAIBaseRequestBean()
        if (mHeaders.isEmpty()) {
            mHeaders.putAll(ArrayMap<String, Any>().apply {
                if (con.debugMode) {
                    this["X-TRACE-ID"] = "${EDUAIBaseUtils.getUUIDStr()}"
                } else {
                    this["X-TRACE-ID"] = EDUAIBaseUtils.getUUIDStr()
                }
                // Missing init config fields become empty strings rather than the text "null".
                this["X-USER-ID"] = "${EDUAITokenManager.getInitConfig()?.userId ?: ""}"
                this["X-USER-TAG"] = "${EDUAITokenManager.getInitConfig()?.userTag ?: ""}"
                this["X-DEVICE-ID"] = "${EDUAITokenManager.getInitConfig()?.devId ?: ""}"
                this["X-APPID"] = "${EDUAITokenManager.getInitConfig()?.appId ?: ""}"
                this["X-PLATFORM"] = "Android"
                this["Authorization"] = "Bearer ${EDUAITokenManager.getInitConfig()?.accessToken}"
                this["X-EXTRA"] = ArrayMap<String, Any>().apply {
                    this["appVersion"] =
                        EDUAIAppUtil.getCurrentAppVersionCode(EDUAITokenManager.getContext())
                    this["sdkVersion"] = EDUAIAppUtil.getCurrentSDKVersion()
                    this["appVersionCode"] =
                        EDUAIAppUtil.getCurrentAppVersionCode(EDUAITokenManager.getContext())
                    this["packageName"] =
                        EDUAIAppUtil.getAppPackageName(EDUAITokenManager.getContext())

                    // The device time is captured only when the headers are built, so later frames
                    // carry the first frame's timestamp.
                    val currentTime = System.currentTimeMillis()
                    this["localDeviceTime"] = "$currentTime"
                    this["localDeviceTimeFormat"] = EDUAIBaseUtils.timestamp2Format(currentTime)
                }
            })
        }
        requestBean.headers = mHeaders
        // The cast holds because both branches above store the trace id as a String.
        val traceId = requestBean.headers["X-TRACE-ID"] as String
        val debugMode = con.debugMode
        val request = EDULLMRequest().apply {
            this.debugMode = debugMode
            this.agentId = bean.agentId
            this.chatId = bean.chatId
            this.versionId = bean.versionId
            this.agentType = EDULLMEnumMacro.EDULLMChatEnum.SKILL.value
            this.shortcutData = EDULLMReqMacro.EDULLMShortCutDataBean().apply {
                this.workflowId = bean.workflowId
                this.workflowVersion = bean.workflowVersion
            }
        }
        val variables = ArrayMap<String, Any>().apply {
            this["traceId"] = traceId
            this["toolId"] = bean.toolId
            this["toolVersion"] = bean.toolVersion
            this["appId"] = "${EDUAITokenManager.getInitConfig()?.appId ?: ""}"
            this["samplingRate"] = "${bean.audioAbilityConfig.audioSampleRate}"
            // PCM is labelled "raw" and other formats pass through unchanged, e.g. transFormat
            // "pcm" gives format "raw".
            this["format"] = if (bean.transFormat == "pcm") "raw" else bean.transFormat
            this["dwa"] = bean.isNeedProcessData
            this["language"] = bean.language
            this["endFlag"] = endFlag
            this["vad"] = bean.vadEnable
            this["vadTimeout"] = bean.vadBeforePointTimeout
            this["vadSpeechTail"] = bean.vadBehindPointTimeout
            // A null buffer leaves out the audio key; NO_WRAP keeps the base64 text free of line
            // breaks.
            buffer?.also {
                this["audio"] = Base64.encodeToString(it, Base64.NO_WRAP)
            }
            // ext is added only for a non-empty extra and is sent as JSON, while request.extra
            // gets the map itself.
            bean.extra?.also {
                if (it.isNotEmpty()) {
                    this["ext"] = EDUAIGsonUtils.toJson(bean.extra)
                }
            }
        }
        request.customVariables = variables
        request.extra = bean.extra
        request.isFinish = endFlag
        val params = ArrayMap<String, Any>().apply {
            request.customVariables?.also {
                this.putAll(it)
                this.remove("audio")
            }
        }
        requestBean.params = request
        // The first request serializes the cache size and retry count; later frames reuse that
        // string until destroy clears it.
        val tempData = mTempData
        if (tempData != null) {
            requestBean.tempContent = tempData
        } else {
            mTempData = EDUAIGsonUtils.toJson(EDUAIWebSocketTempDataBean().apply {
                this.maxCacheSize = bean.maxCacheSize
                this.maxRetryTimes = bean.maxRetryTimes
            })
            requestBean.tempContent = mTempData ?: ""
        }
        requestBean.isEndFrame = endFlag
        return requestBean
    }

    /**
     * 初始化录音回调
     */
    private fun initRecordListener(dictateBean: EDUAIDictateBean) {
        // The anonymous listener captures dictateBean, so frames are filtered against the bean
        // given to this start.
        mAudioRecorder?.apply {
            setMicroRecordListener(object : IEDUAIAudioRecordListener {
                // Belongs to this listener; cleared at each recorder start and set on max time, so
                // the finish callback knows it must send the end frame itself.
                var maxRecordReached = AtomicBoolean(false)

                override fun onEncodeData(type: String, bytes: ByteArray) {
                    // Frames that arrive once the recorder no longer reports recording are
                    // dropped.
                    if (mAudioRecorder?.isRecordingNow == false) {
                        return
                    }
                    // The recorder may encode several types from the list; only frames of
                    // transFormat are kept and streamed.
                    if (!TextUtils.equals(type, dictateBean.transFormat)) {
                        return
                    }
                    mLastAudioBytes = bytes
                    sendMessage(bytes, false)
                }

                // Volume is posted to the UI thread; the callback may replace the buffer,
                // otherwise the original buffer is returned to the recorder.
                override fun onRecordData(buffer: ByteArray, b: Int): ByteArray {
                    EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                        override fun run() {
                            mCallback?.onVolumeChanged(b)
                        }
                    })
                    return mCallback?.onRecordData(buffer) ?: buffer
                }

                // Output paths go to the caller on the UI thread; the end frame is sent here only
                // after a max-time stop, because stop sends its own.
                override fun onRecorderFinish(outPaths: MutableMap<String, String>) {
                    EDUAILogcat.d(TAG, "onRecorderFinish outPaths:${EDUAIGsonUtils.toJson(outPaths)}")
                    EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                        override fun run() {
                            mCallback?.onAudioPath(outPaths)
                        }
                    })
                    if (maxRecordReached.get()) {
                        EDUAILogcat.d(TAG, "发送自动结束的最后一帧")
                        autoStop()
                    }
                }

                override fun onRecordMaxTime() {
                    EDUAILogcat.d(TAG, "达到最大录制时长")
                    maxRecordReached.set(true)
                }

                override fun startRecord() {
                    isRunning.set(true)
                    maxRecordReached.set(false)
                }

                override fun onError(i: Int, msg: String) {
                    EDUAILogcat.d(TAG, "onError code:$i,msg:$msg")
                    // cancel runs on the UI thread after the error has been delivered, so the
                    // caller sees the failure before the callback is dropped.
                    sendFailInfo("$i", msg, "", "") {
                        cancel()
                    }
                }

            })
        }
    }

    /**
     * 发送错误信息
     */
    private fun sendFailInfo(
        code: String,
        msg: String,
        traceId: String,
        originResult: String = "",
        action: (() -> Unit)? = null
    ) {
        // Builds a response holding only a status, clears isRunning, reports the error with the
        // request URL and posts the result to the UI thread.
        val statusBean = EDUAIStatusBean().apply {
            this.code = code
            this.msg = msg
            this.traceId = traceId
        }
        val didiFailBean = EDUAIDictateRespBean().apply {
            this.statusBean = statusBean
        }
        isRunning.set(false)
        EDUAILogcat.d(TAG, "dictate sendFailInfo point")
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1205", "听写 异常", code, msg, originResult, traceId,
            mHttpConfig.host + mHttpConfig.path
        )
        // The callback is captured now, so a clearCallback right after this call, as in onResult,
        // does not stop the error reaching the caller.
        val callback = mCallback
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                callback?.also {
                    EDUAILogcat.e(TAG, "onError:code=$code,msg=$msg,traceId=$traceId")
                    it.onResult(didiFailBean)
                }
                // The action runs even when no callback is attached.
                action?.invoke()
            }
        })
    }

    /**
     * 取消收听
     */
    @Synchronized
    fun cancel() {
        // Recording and the network are stopped before the callback is dropped; the cancel report
        // in clearCallback fires only if a callback was still set.
        destroy()
        clearCallback()
    }

    /**
     * 当前网络连接状态
     */
    fun isConnected() = mHttpClient?.getConnectStatus() ?: false

    /**
     * 是否运行中
     */
    fun isRunning() = isRunning.get()

    /**
     * Only logs and reports whether the end frame was sent; the session stays open either way.
     */
    override fun onEndFrameSendStatus(status: Boolean) {
        EDUAILogcat.d(TAG, if (status) "end frame send success" else "end frame send fail")
        EDUAIDataReportManager.storeDataNoErrorCode(
            if (status) "1206" else "1207",
            if (status) "听写 结束帧发送成功" else "听写 结束帧发送失败"
        )
    }

    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        // Cleared by catchCore so the check after tryMethod ends the session instead of delivering
        // a partial response.
        var parse = true
        // Failed status: release resources, deliver the error through the captured callback, then
        // drop the callback.
        if (!statusBean.isSuccess()) {
            destroy()
            sendFailInfo(statusBean.code, statusBean.msg, statusBean.traceId, text)
            clearCallback()
            return
        }
        val dictateRespBean = EDUAIDictateRespBean()
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            override fun tryCore() {
                dictateRespBean.statusBean = statusBean
                // A reply without a message parses to responseFinish false and empty content, so
                // the session stays open.
                val llmMainBaseBean = EDUAIGsonUtils.jsonToBean(text, EDULLMResponse::class.java)
                dictateRespBean.responseFinish =
                    llmMainBaseBean.message?.responseFinish ?: false
                if (dictateRespBean.responseFinish) {
                    EDUAILogcat.d(TAG, "onResult ${EDUAIGsonUtils.toJson(dictateRespBean)}")
                }
                dictateRespBean.content = llmMainBaseBean.message?.content ?: ""
            }

            override fun catchCore(ex: Throwable) {
                parse = false
                destroy()
                sendFailInfo("1202", "听写返回数据异常", "", text)
            }
        })
        if (!parse) {
            clearCallback()
            return
        }
        // Completion is reported only for the finished response, not for intermediate ones.
        if (dictateRespBean.responseFinish) {
            EDUAILogcat.d(TAG, "dictate onResult point")
            EDUAIDataReportManager.storeDataWithErrorCode(
                "1202",
                "听写 完成",
                statusBean.code,
                statusBean.msg,
                "",
                text,
                "${mHttpConfig.host}${mHttpConfig.path}"
            )
        }
        // Each reply goes to the caller on the UI thread; after the finished reply cancel releases
        // recorder, client and callback.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                mCallback?.also {
                    it.onResult(dictateRespBean)
                }
                if (dictateRespBean.responseFinish) {
                    cancel()
                }
            }
        })
    }

    /**
     * 启动配听写
     */
    fun start(dictateBean: EDUAIDictateBean, callback: IEDUAIDictateCallback) {
        // A second start while recording or running is ignored and keeps the current bean and
        // callback.
        if (mAudioRecorder?.isRecordingNow == true || isRunning()) {
            EDUAILogcat.d(TAG, "重复启动")
            return
        }
        mDictateBean = dictateBean
        mCallback = callback
        // A new config is built on every start, but an existing client is not rebuilt, so a
        // changed host only takes effect after destroy has nulled the client.
        mHttpConfig = EDUAIHttpConfig().apply {
            path = "/ai-thor-dispatcher/api/v1/workflow/dialogue"
            this.channel = EDUAIHttpChannel.WEBSOCKET
            this.host = dictateBean.host
            this.timeout = dictateBean.timeout
            this.sendInterval = dictateBean.sendInterval
            this.isFrameTimeout = true
            this.connectTimeout = dictateBean.connectTimeout
        }
        if (mHttpClient == null) {
            mHttpClient = EDUAIHttpFactory.create(mHttpConfig)
            EDUAILogcat.d(TAG, "start:config:${EDUAIGsonUtils.toJson(mHttpConfig)}")
        }
        EDUAILogcat.d(TAG, "dictate start point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1201", "听写 开始", EDUAIGsonUtils.toJson(dictateBean),
            "${mHttpConfig.host}${mHttpConfig.path}"
        )
        doStartRecord(dictateBean)
    }

    /**
     * 终止收听
     */
    @Synchronized
    fun stop() {
        // stop acts only while the recorder is recording and the session is running.
        if (mAudioRecorder?.isRecordingNow == true && isRunning()) {
            mAudioRecorder?.stopRecord()
            val connectStatus = mHttpClient?.getConnectStatus() ?: false
            EDUAILogcat.d(TAG, "stop connectStatus:$connectStatus")
            // e.g. stopMode 0 and no connection: failure 1203 is delivered and then cancel runs;
            // with stopMode 1 or a live connection the end frame is sent through autoStop.
            if (!connectStatus && mConfig.stopMode != 1) {
                EDUAILogcat.d(TAG, "connectStatus is false,so final mock finishMessage callback")
                sendFailInfo("1203", "听写正常终止，但连接并未在过程中建连成功", "", "") {
                    cancel()
                }
            } else {
                autoStop()
            }
            EDUAILogcat.d(TAG, "dictate stop point")
            EDUAIDataReportManager.storeDataNoErrorCode("1203", "听写 结束")
        } else {
            EDUAILogcat.d(TAG, "尚未启动，无法停止")
        }
    }

    /**
     * 初始化配置
     */
    fun init(config: EDUAIDictationConfig): Boolean {
        // Only stores the config, which sendMessage reads on the next frame, and always returns
        // true.
        mConfig = config
        EDUAILogcat.d(TAG, "dictate init point")
        EDUAIDataReportManager.storeDataNoErrorCode("1200", "听写 初始化")
        return true
    }

    /**
     * 发送消息
     */
    private fun sendMessage(buffer: ByteArray?, endFlag: Boolean) {
        // Frames are sent only while a callback, a buffer and a bean are present; each frame
        // builds a full request and hands it to the client with this manager as the reply
        // callback.
        val config = mConfig.takeIf { mCallback != null && buffer != null }
        val dictateBean = mDictateBean
        config?.takeIf {
            mCallback != null && buffer != null && dictateBean != null
        }?.also {
            getRequest(it, endFlag, buffer, dictateBean!!).let {
                // With no client, nothing is sent.
                mHttpClient?.start(it, this)
            }
        }
    }
}
