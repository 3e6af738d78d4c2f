/*
 * Runs one text-to-speech request from start to finish. `start` checks the request bean against
 * the stored config and builds a `SynthesisAudioManager` to collect and convert audio. It then
 * opens a websocket client to the workflow dialogue endpoint and sends the whole text in one
 * frame. The client calls back into `onResult`, which checks and parses each response, passes it
 * to the caller on the UI thread and queues its audio. Failures go through `sendFailInfo`, and the
 * audio outcome goes through `onCallAudioPath`. Both are followed by `cancel`, which clears the
 * callback, bean and audio manager so that later responses are dropped.
 */
package com.iflytek.edu.ai.audio.synthesis

import android.text.TextUtils
import android.util.ArrayMap
import com.iflytek.ai.audio.format.EDUAIAudioMp3
import com.iflytek.ai.audio.format.EDUAIAudioOpus
import com.iflytek.edu.ai.audio.dictate.presenter.EvaluateRequestBuilder
import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisBean
import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisConfig
import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisResultBean
import com.iflytek.edu.ai.audio.synthesis.callback.IEDUAISynthesisCallback
import com.iflytek.edu.ai.audio.synthesis.presenter.SynthesisResultParser
import com.iflytek.edu.ai.audio.synthesis.utils.AudioFileCreateTask
import com.iflytek.edu.ai.audio.synthesis.utils.SynthesisAudioCallback
import com.iflytek.edu.ai.audio.synthesis.utils.SynthesisAudioManager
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
import com.iflytek.edu.ai.network.EDUAIHttpFactory
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpChannel
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import com.iflytek.edu.ai.network.channel.IEDUAIHttp
import org.json.JSONObject

/**
 * The manager passes itself to `mHttpClient.start`, so the HTTP client calls `onResult` and
 * `onEndFrameSendStatus` here.
 */
class EDUAISynthesisManager : IEDUAIHttpCallback{

    /**
     * Holds a default config until `init` replaces it. `start` validates against it, and
     * `sendData` reads its `debugMode`.
     */
    private var mConfig = EDUAISynthesisConfig()
    /**
     * Every use goes through `?.` and `cancel` sets this to null, so results that arrive after
     * cancellation reach no one.
     */
    private var mCallback: IEDUAISynthesisCallback? = null
    private var mHttpClient: IEDUAIHttp? = null
    /**
     * This map is reused by every `sendData` call and only gets `putAll` merged into it, so keys
     * from an earlier request stay unless the same key is written again.
     */
    private val mHeaders = ArrayMap<String, Any>()
    private var mRequestBean: EDUAIBaseRequestBean = EDUAIBaseRequestBean()
    private var mSynthesisBean: EDUAISynthesisBean? = null
    private var mAudioManager: SynthesisAudioManager? = null
    /**
     * Only used to build the host+path string in data reports. A validation failure in `start`
     * happens before this is replaced, so that report uses the previous value.
     */
    private var mHttpConfig = EvaluateRequestBuilder.createDialogueConfig()

    companion object {
        const val TAG = "EDUAISynthesisManager"
    }

    //合成结束
    private fun onCallAudioPath(audioPath: String?) {
        // `mCallback` is read when the runnable runs on the UI thread, not when it is posted.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                EDUAILogcat.d(TAG, "mCallback :$mCallback")
                mCallback?.onAudioPath(audioPath)
            }
        })
    }

    //Error Info
    private fun sendFailInfo(code: String, msg: String, traceId: String,  resultJson: String? = null) {
        // Builds a result bean that carries only the failure status. It reports the error under
        // 1304 with the endpoint, then delivers the bean through `onResult` like a normal result.
        val statusBean = EDUAIStatusBean()
        statusBean.code = code
        statusBean.msg = msg
        statusBean.traceId = traceId
        EDUAILogcat.e(TAG, "onError:code=$code,msg=$msg,traceId=$traceId")
        val sentenceBean = EDUAISynthesisResultBean()
        sentenceBean.statusBean = statusBean
        EDUAILogcat.d(TAG, "synthesis sendFailInfo point")
        // `resultJson` is optional and reported as an empty string when absent.
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1304", "合成 异常",
            code, msg, "", resultJson?:"", "${mHttpConfig.host}${mHttpConfig.path}"
        )
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                mCallback?.onResult(sentenceBean)
            }
        })
    }
    // 取消合成
    fun cancel() {
        // All cleanup runs inside a UI-thread runnable, so fields are cleared only once it
        // executes, not when `cancel` returns.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                EDUAILogcat.d(TAG, "synthesis cancel point")
                EDUAIDataReportManager.storeDataNoErrorCode(
                    "1303", "合成 取消"
                )
                mHttpClient?.cancel()
                //清除音频相关资源
                mAudioManager?.let {
                    //清除数据
                    it.audioQueue.clear()
                    it.audioCallback = null
                    it.errorMsg = null
                    it.outputStream?.close()
                    it.outputStream = null
                    it.audioPath = null
                    // 注销音频格式转换
                    val fromType = it.fromType
                    val toType = it.toType
                    if (fromType.isEmpty() || toType.isEmpty()) {
                        EDUAILogcat.e("EDUAIAudioUtils", "unRegisterAudioFormatConverter:参数异常")
                    } else if (fromType == "pcm" && toType == "mp3") {
                        EDUAIAudioMp3.getInstance().unRegisterPcm2Mp3()
                    } else if (fromType == "opus-wb" && toType == "pcm") {
                        EDUAIAudioOpus.getInstance().unRegisterOpus2Pcm()
                    } else if (fromType == "opus-wb" && toType == "mp3") {
                        EDUAIAudioOpus.getInstance().unRegisterOpus2Pcm()
                        EDUAIAudioMp3.getInstance().unRegisterPcm2Mp3()
                    }
                }
                EDUAILogcat.d(TAG, "mCallback = null")
                //清空资源
                mCallback = null
                mSynthesisBean = null
                mAudioManager = null
            }
        })
    }

    // 判断连接状态
    fun isConnected(): Boolean {
        // Returns false before `start` has created a client.
        if (mHttpClient != null) {
            return mHttpClient!!.getConnectStatus()
        }
        return false
    }

    /**
     * Only stores the config and reports 1300; it always returns true.
     */
    fun init(config: EDUAISynthesisConfig): Boolean {
        mConfig = config
        EDUAILogcat.d(TAG, "synthesis init point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1300", "合成 初始化")
        return true
    }

    private fun sendData(content: String) {
        val config = mConfig
        val bean = mSynthesisBean
        // Nothing is sent once `cancel` has cleared the bean.
        if (config == null || bean == null) {
            return
        }
        val requestBean = EDUAIBaseRequestBean()
        //header
        val headers: ArrayMap<String, Any> = mHeaders
        val extraMap = ArrayMap<String, Any>()
        // Each request gets a fresh UUID as X-TRACE-ID. The same value is copied into
        // `customVariables` as `traceId`.
        if (config.debugMode) {
            extraMap["X-TRACE-ID"] = "" + EDUAIBaseUtils.getUUIDStr()
        } else {
            extraMap["X-TRACE-ID"] = EDUAIBaseUtils.getUUIDStr()
        }
        extraMap["X-USER-ID"] = EDUAITokenManager.getInitConfig()?.userId ?: ""
        extraMap["X-USER-TAG"] = EDUAITokenManager.getInitConfig()?.userTag ?: ""
        extraMap["X-DEVICE-ID"] = EDUAITokenManager.getInitConfig()?.devId ?: ""
        extraMap["X-APPID"] = EDUAITokenManager.getInitConfig()?.appId ?: ""
        extraMap["X-PLATFORM"] = "Android"
        extraMap["Authorization"] = "Bearer ${EDUAITokenManager.getInitConfig()?.accessToken}"
        val appInfoMap = ArrayMap<String, Any?>()
        appInfoMap["appVersion"] = EDUAIAppUtil.getCurrentAppVersionCode(EDUAITokenManager.getContext())
        appInfoMap["sdkVersion"] = EDUAIAppUtil.getCurrentSDKVersion()
        appInfoMap["appVersionCode"] = EDUAIAppUtil.getCurrentAppVersionCode(EDUAITokenManager.getContext())
        appInfoMap["packageName"] = EDUAIAppUtil.getAppPackageName(EDUAITokenManager.getContext())
        val currentTimeMillis = System.currentTimeMillis()
        appInfoMap["localDeviceTime"] = currentTimeMillis.toString()
        appInfoMap["localDeviceTimeFormat"] = EDUAIBaseUtils.timestamp2Format(currentTimeMillis)
        extraMap["X-EXTRA"] = appInfoMap
        // 日志中不输出 Authorization
        EDUAILogcat.d(TAG, EDUAIGsonUtils.toJson(ArrayMap(extraMap).apply { remove("Authorization") }))
        // Merges into the shared `mHeaders`, so the new trace id overwrites the previous one.
        headers.putAll(extraMap)
        requestBean.headers = headers
        val traceId = requestBean.headers["X-TRACE-ID"] as String

        // These synthesis settings are sent to the workflow as `customVariables`.
        val extra = ArrayMap<String, Any>()
        extra["traceId"] = traceId
        extra["appId"] = (EDUAITokenManager.getInitConfig()?.appId ?: "")
        extra["toolId"] = bean.toolId
        extra["toolVersion"] = bean.toolVersion
        extra["endFlag"] = true
        extra["text"] = content
        extra["format"] = bean.transFormat
        extra["voiceName"] = bean.voiceName
        extra["speed"] = bean.speed
        extra["samplingRate"] = bean.samplingRate
        extra["volume"] = bean.volume
        extra["pitch"] = bean.pitch
        extra["phoneticAlphabet"] = bean.phoneticAlphabet
        // `engineParams` is sent as a JSON string, and only when it has entries.
        if(bean.engineParams.isNotEmpty()){
            extra["engineParams"] = EDUAIGsonUtils.toJson(bean.engineParams)
        }

        val params = EDULLMRequest()
        params.debugMode = config.debugMode
        params.agentId = bean.agentId
        params.chatId = bean.chatId
        params.versionId = bean.versionId
        params.isFinish = true
        // The request is sent as a SKILL-type agent call that targets the given workflow id and
        // version.
        params.agentType = EDULLMEnumMacro.EDULLMChatEnum.SKILL.value

        val shortcutDataBean = EDULLMReqMacro.EDULLMShortCutDataBean()
        shortcutDataBean.workflowId = bean.workflowId
        shortcutDataBean.workflowVersion = bean.workflowVersion
        params.shortcutData = shortcutDataBean

        params.customVariables = extra
        params.extra = bean.extra
        requestBean.params = params
        // The entire text goes out as a single frame that is both first and end.
        requestBean.isFirstFrame = true
        requestBean.isEndFrame = true
        mRequestBean = requestBean
        EDUAILogcat.d(TAG, "语音合成 msg ${EDUAIGsonUtils.toJson(mRequestBean.params)}")

        mHttpClient?.start(mRequestBean, this)
    }


    /**
     * 设置相关参数
     */
    fun start(
        synthesisBean: EDUAISynthesisBean,
        callback: IEDUAISynthesisCallback
    ) {
        // The callback and bean are stored before validation so that `sendFailInfo` can reach the
        // caller and `cancel` can clear them.
        mCallback = callback
        mSynthesisBean = synthesisBean
        //初始校验参数
        val bParamInvalid = EvaluateRequestBuilder.isSynthesisInvalid(mConfig, synthesisBean)
        // On invalid parameters, no client is created and no audio manager exists; a 1300 failure
        // is delivered and state is cleared.
        if (bParamInvalid) {
            EDUAILogcat.w(TAG, "start:参数异常")
            sendFailInfo("1300", "参数异常", "")
            cancel()
            return
        }
        // The audio manager is built before the client starts, so it exists by the time the first
        // `onResult` queues audio.
        mAudioManager = SynthesisAudioManager().apply {
            audioCallback = object : SynthesisAudioCallback {
                // The saved path is delivered before `cancel` releases the stream and converters.
                override fun synthesisAudioDealSuccess(audioPath: String?) {
                    EDUAILogcat.d(TAG, "synthesisAudioDealSuccess:$audioPath")
                    onCallAudioPath(audioPath);
                    cancel()
                }

                // On a storage failure, the caller first gets a null path, then a 1302 failure
                // result.
                override fun synthesisAudioDealFail(msg: String?) {
                    onCallAudioPath(null);
                    sendFailInfo("1302", "本地文件存储异常：$msg", "")
                    cancel()
                }
            }
            // `fromType` is the network format and `toType` is the saved format. `cancel` relies
            // on this pair to pick which converters to unregister.
            toType = synthesisBean.saveFormat
            fromType = synthesisBean.transFormat
            sampleRate = synthesisBean.samplingRate
            EDUAIBaseUtils.tryMethod(AudioFileCreateTask(this, synthesisBean))
        }
        // net　http
        val httpConfig: EDUAIHttpConfig =
            EDUAIHttpConfig().apply {
                // Fixed endpoint path sent over websocket; only the host, timeout and send
                // interval come from the bean.
                path = "/ai-thor-dispatcher/api/v1/workflow/dialogue"
                channel = EDUAIHttpChannel.WEBSOCKET
                host = synthesisBean.host
                timeout = synthesisBean.timeout
                sendInterval = synthesisBean.sendInterval
            }
        mHttpConfig = httpConfig
        mHttpClient = EDUAIHttpFactory.create(httpConfig)
        EDUAILogcat.d(TAG, "start:config:${EDUAIGsonUtils.toJson(httpConfig)}")
        EDUAILogcat.d(TAG, "synthesis start point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1301", "合成 开始",
            EDUAIGsonUtils.toJson(synthesisBean), "${mHttpConfig.host}${mHttpConfig.path}"
        )
        // Synthesis is started right after setup with the bean's content.
        sendData(synthesisBean.content)
    }

    /**
     * 发送结束帧回调
     */
    override fun onEndFrameSendStatus(isSendSuccess: Boolean) {
        // Only logs and reports 1305 or 1306; the synthesis flow itself is not changed.
        EDUAILogcat.d(TAG, if (isSendSuccess) "end frame send success" else "end frame send fail")
        EDUAIDataReportManager.storeDataNoErrorCode(
            if (isSendSuccess) "1305" else "1306",
            if (isSendSuccess) "合成 结束帧发送成功" else "合成 结束帧发送失败"
        )
    }

    /**
     * 合成返回的结果
     */
    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        //解析转换
        EDUAILogcat.d(TAG, "onResult---------")
        // A failing server status is forwarded as is, and then everything is cleared.
        if (!statusBean.isSuccess()) {
            //错误情况
            sendFailInfo(
                statusBean.code, statusBean.msg,
                statusBean.traceId
            )
            cancel()
            return
        }
        val target = EDUAISynthesisResultBean()
        //数据有效性校验
        val bDataValidity = try {
            if (TextUtils.isEmpty(text)) {
                false
            } else {
                val jsonObject = JSONObject(text)
                jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.optString("message", ""))
            }
        } catch (e: Throwable) {
            EDUAILogcat.e(TAG, "dataValidity failed :${e.message}")
            false
        }
        if (bDataValidity) {
            //数据转换
            EDUAIBaseUtils.tryMethod(SynthesisResultParser(text, target, statusBean))
            target.statusBean = statusBean
        } else {
            statusBean.code = "1301"
            statusBean.msg = "返回数据异常"
            target.statusBean = statusBean
        }
        // This catches both the invalid-data case and any failure status left on `statusBean`
        // after parsing.
        if (!target.statusBean.isSuccess()) {
            sendFailInfo(
                statusBean.code, statusBean.msg,
                statusBean.traceId
            )
            cancel()
            return
        }
        //结束帧 数据统计
        if (target.responseFinish) {
            EDUAILogcat.d(TAG, "synthesis onResult point")
            EDUAIDataReportManager.storeDataWithErrorCode(
                "1302", "合成 完成",
                target.statusBean.code, target.statusBean.msg, "",
                text, "${mHttpConfig.host}${mHttpConfig.path}"
            )
        }
        //合成结果
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                mCallback?.onResult(target)
            }
        })
        //音频处理
        mAudioManager?.let {
            var audioData = target.audio
            val isEnd = target.responseFinish
            // Locks on the audio manager so the end flag and queue change together. An empty audio
            // array is treated as no audio and not queued, but `dealAudio` still runs. For
            // example, a final frame with empty audio sets `inputFinished` true, queues nothing
            // and calls `dealAudio`.
            synchronized(it) {
                it.inputFinished.set(isEnd)
                audioData?.let { data ->
                    if (data.isEmpty()) {
                        audioData = null
                    }
                    audioData?.let { audio ->
                        it.audioQueue.add(audio)
                    }
                }
                it.dealAudio()
            }
        }
    }
}
