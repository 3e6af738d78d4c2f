/*
 * Runs one streaming speech transcription session: it checks the parameters, records and encodes
 * microphone audio, and sends each chunk in the transcription format as a protobuf frame over a
 * WebSocket client, one request at a time. Server replies come back through onResult, are parsed,
 * and are passed to the caller's callback on the UI thread. Failures from parameter checks, the
 * recorder, the server or parsing all go through sendFailInfo. The session state is shared by
 * these paths: the running flag, the recorder, the client, the callback, the current parameters,
 * the Base and the cached retry settings. destroy releases the recorder and the client, and
 * clearCallback drops the listener. init sets the stop mode, start opens a session, and stop or
 * cancel ends it.
 */
package com.iflytek.edu.ai.audio.transfer

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import com.iflytek.ai.audio.EDUAIAudioRecorder
import com.iflytek.ai.audio.listener.IEDUAIAudioRecordListener
import com.iflytek.edu.ai.audio.dictate.presenter.EvaluateRequestBuilder
import com.iflytek.edu.ai.audio.transfer.bean.EDUAITransferBean
import com.iflytek.edu.ai.audio.transfer.bean.EDUAITransferConfig
import com.iflytek.edu.ai.audio.transfer.bean.EDUAITransferRespBean
import com.iflytek.edu.ai.audio.transfer.callback.IEDUAITransferCallback
import com.iflytek.edu.ai.audio.transfer.presenter.TransferProtobufAdapter
import com.iflytek.edu.ai.base.constants.EDUAICommonConstant
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.network.EDUAIHttpFactory
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpChannel
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.bean.EDUAIWebSocketTempDataBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpPbCallback
import com.iflytek.edu.ai.network.channel.IEDUAIHttpPb
import edu_ai_api_ist.EduAiApiIst
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.nio.ByteBuffer
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 语音转写
 */
internal class EDUAITransferManager : IEDUAIHttpPbCallback {

    /**
     * Parameters of the current session, set by start only after the checks pass; clearCallback
     * nulls it, after which sendMessage and autoStop do nothing.
     */
    private var mTransferBean: EDUAITransferBean? = null
    /**
     * Created lazily in start only while null, and nulled by destroy, so a start after destroy
     * builds a fresh client from that start's config.
     */
    private var mHttpClient: IEDUAIHttpPb? = null
    /**
     * A null callback means the session was cancelled: sendMessage then drops every frame and
     * UI-thread deliveries are skipped.
     */
    private var mCallback: IEDUAITransferCallback? = null
    /**
     * Created lazily in doStartRecord and nulled by destroy, so an existing recorder keeps the
     * settings it was built with.
     */
    private var mAudioRecorder: EDUAIAudioRecorder? = null
    /**
     * Only stopMode is read, in stop.
     */
    private var mConfig = EDUAITransferConfig()
    /**
     * Set true by the recorder's startRecord callback and set false by destroy and sendFailInfo;
     * start and stop use it to reject calls.
     */
    private var isRunning = AtomicBoolean(false)
    /**
     * JSON of the cache and retry limits, built on the first request and reused until destroy
     * clears it.
     */
    private var mTempData: String? = null
    /**
     * Protobuf Base shared by every frame of a session; its requestId is attached to error
     * reports.
     */
    private var mBase: EduAiApiIst.Base? = null
    /**
     * Rebuilt on every start; error and start reports read its host and path.
     */
    private var mHttpConfig: EDUAIHttpConfig = EDUAIHttpConfig()

    //检查一遍参数
    private fun checkParams(transferBean: EDUAITransferBean): Boolean {
        //录音参数检查
        if (!transferBean.audioAbilityConfig.isValid()) {
            // start resets mBase only after these checks, so a failure here carries the previous
            // session's requestId, or an empty one if there was none.
            sendFailInfo(
                "1500",
                "参数异常",
                "",
                mBase?.requestId ?: ""
            )
            return false
        }

        //token检查
        val token = EDUAITokenManager.getInitConfig()?.accessToken
        // A missing init config and an empty token both end up here, as failure 1008.
        if (token.isNullOrEmpty()) {
            EDUAILogcat.w(TAG, "accessToken为空")
            sendFailInfo("1008", "Token为空", "", mBase?.requestId ?: "")
            return false
        }

        return true
    }

    /**
     * @param transferBean 转写参数
     * @param callback     转写回调
     */
    fun start(transferBean: EDUAITransferBean, callback: IEDUAITransferCallback) {
        // A repeat start while recording or running is ignored and keeps the running session's
        // callback.
        if (mAudioRecorder?.isRecordingNow == true || isRunning()) {
            EDUAILogcat.d(TAG, "重复启动")
            return
        }
        // The callback is stored before the checks so that their failures can reach it through
        // sendFailInfo.
        this.mCallback = callback
        //检查参数
        if (!checkParams(transferBean)) {
            return
        }
        this.mTransferBean = transferBean
        // Clearing mBase makes the next getRequest mark its frame as first and create a new Base
        // with a new requestId.
        mBase = null

        // The new config reaches the factory only when a client has to be created; a client that
        // already exists keeps the config it was given.
        this.mHttpConfig = EDUAIHttpConfig().apply {
            this.path = "/ws/v2/ist"
            this.channel = EDUAIHttpChannel.WEBSOCKET
            this.host = transferBean.host
            this.timeout = transferBean.timeout
            this.sendInterval = transferBean.sendInterval
            this.isFrameTimeout = true
            this.connectTimeout = transferBean.connectTimeout
        }

        if (mHttpClient == null) {
            this.mHttpClient =
                EDUAIHttpFactory.createPbClient(mHttpConfig, TransferProtobufAdapter())
            EDUAILogcat.d(TAG, "start:config:" + EDUAIGsonUtils.toJson(mHttpConfig))
        }

        EDUAILogcat.d(TAG, "transfer start point:${mHttpConfig.host}${mHttpConfig.path}")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1501",
            "转写 开始",
            EDUAIGsonUtils.toJson(transferBean),
            "${mHttpConfig.host}${mHttpConfig.path}"
        )
        // isRunning becomes true only later, when the recorder calls startRecord on the listener.
        doStartRecord(transferBean)
    }

    /**
     * 执行音频录制工作
     */
    private fun doStartRecord(transferBean: EDUAITransferBean) {
        val context = EDUAITokenManager.getContext()
        // A missing context reports 1500 but, unlike a missing permission, does not call destroy.
        if (context == null) {
            sendFailInfo(
                "1500",
                "参数异常",
                "",
                mBase?.requestId ?: ""
            )
            return
        }
        // A missing microphone permission reports 1501 and then tears down the client that start
        // may have just created.
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            sendFailInfo(
                "1501",
                "没有录音权限",
                "",
                mBase?.requestId ?: ""
            )
            destroy()
            return
        }
        if (mAudioRecorder == null) {
            mAudioRecorder = EDUAIAudioRecorder().apply {
                fileName = transferBean.audioAbilityConfig.audioFileName
                pathName = transferBean.audioAbilityConfig.audioFileFolder
                setChannel(transferBean.audioAbilityConfig.audioChannel)
                setSampleRateInHz(transferBean.audioAbilityConfig.audioSampleRate)
                audioDataPacketSize = transferBean.audioAbilityConfig.audioDataPacketSize
                if (transferBean.audioAbilityConfig.audioMaxRecordTime > 0) {
                    setMaxRecordMillisecond(transferBean.audioAbilityConfig.audioMaxRecordTime)
                }
            }
        }
        //录制类型与转写类型都需要编码，去重后组成编码类型列表
        val encodeType: MutableSet<String> = LinkedHashSet()
        // LinkedHashSet keeps the recording format first and removes duplicates, so "pcm" for both
        // gives the single-entry list ["pcm"].
        encodeType.add(transferBean.audioAbilityConfig.audioRecordFormat)//默认录制的类型
        encodeType.add(transferBean.transFormat)//转写需要的类型
        val finalEncodeType = ArrayList(encodeType)

        //设置编码类型
        mAudioRecorder?.setType(finalEncodeType)
        // The listener is installed before startRecord so that the recorder's startRecord callback
        // can set isRunning.
        initRecordListener(transferBean)
        mAudioRecorder?.startRecord()
    }

    /**
     * 初始化录音监听
     */
    private fun initRecordListener(transferBean: EDUAITransferBean) {
        mAudioRecorder?.setMicroRecordListener(object : IEDUAIAudioRecordListener {
            // Held by this listener instance and cleared on each recording start, so an earlier
            // session's limit does not trigger autoStop.
            var maxTimeReached = AtomicBoolean(false)
            override fun onRecordMaxTime() {
                EDUAILogcat.d(TAG, "达到最大录制时长")
                maxTimeReached.set(true)
            }

            override fun startRecord() {

                isRunning.set(true)
                maxTimeReached.set(false)
            }

            // The recorder can encode several formats, but only chunks whose type equals
            // transFormat are sent to the server.
            override fun onEncodeData(type: String, data: ByteArray) {
                //当前已经停止录制，再返回的数据不进行发送处理
                if (mAudioRecorder?.isRecordingNow == false) {
                    return
                }
                if (!TextUtils.equals(
                        type,
                        transferBean.transFormat
                    )
                ) {
                    return
                }
                // Every live chunk is sent as a non-final frame; only autoStop sends the end flag.
                sendMessage(data, false)
            }

            // The data is returned unchanged; the volume and raw bytes are posted to the callback
            // on the UI thread.
            override fun onRecordData(data: ByteArray, volume: Int): ByteArray {
                //主线程通知回调
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        mCallback?.onVolumeChanged(volume)
                        mCallback?.onRecordData(data)
                    }
                })
                return data
            }

            //录音过程中发生异常回调
            override fun onError(code: Int, msg: String) {
                EDUAILogcat.d(TAG, "onError code:$code,msg:$msg")
                // A recorder error is reported first; after it is delivered, recording stops, the
                // connection closes and the callback is cleared.
                sendFailInfo(code.toString(), msg, "", mBase?.requestId ?: "", onDone = { cancel() })
            }

            // The end frame is sent here only when the maximum duration stopped the recording; a
            // manual stop sends its own end frame from stop.
            override fun onRecorderFinish(outPaths: Map<String, String>) {
                EDUAILogcat.d(
                    TAG,
                    "onRecorderFinish outPaths:${EDUAIGsonUtils.toJson(outPaths)}"
                )
                //主线程通知回调
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        mCallback?.onAudioPath(outPaths)
                    }
                })

                //达到最大录制时长后自动发送结束帧给云端
                if (maxTimeReached.get()) {
                    EDUAILogcat.d(TAG, "发送自动结束的最后一帧")
                    autoStop()
                }
            }
        })
    }

    /**
     * 发送最后一帧结束帧
     */
    private fun autoStop() {
        EDUAILogcat.d(TAG, "send end audio bytes")
        // Returns without sending if clearCallback has already run.
        val transferBean = mTransferBean ?: return
        // The end-frame payload depends on transFormat: exactly "pcm" selects LAST_INDEX_PCM, and
        // any other format selects LAST_INDEX_OPUS.
        sendMessage(
            if (transferBean.transFormat == "pcm") EDUAICommonConstant.LAST_INDEX_PCM
            else EDUAICommonConstant.LAST_INDEX_OPUS, true
        )
    }

    /**
     * 停止录音并断开连接
     */
    @Synchronized
    private fun destroy() {
        // mBase and the callback survive destroy; only cancel, through clearCallback, also drops
        // the listener.
        isRunning.set(false)
        mAudioRecorder?.stopRecord()
        mHttpClient?.cancel()
        mAudioRecorder = null
        mHttpClient = null
        mTempData = null
    }

    /**
     * Builds a protobuf frame from the session parameters and hands it to the current client.
     */
    private fun sendMessage(buffer: ByteArray?, isFinishFrame: Boolean) {
        //说明此时录音已经触发了取消回调
        if (mCallback == null || buffer == null) return

        val transferBean = mTransferBean ?: return
        val baseRequestBean = getRequest(buffer, transferBean, isFinishFrame)
        // params is null only for a null chunk, which is already rejected above.
        baseRequestBean.params ?: return
        mHttpClient?.let {
            // Each frame passes this manager as the handler, so server replies come back to
            // onResult and onEndFrameSendStatus.
            it.start(baseRequestBean, this)
        }
    }

    /**
     * Only logs and reports the end-frame outcome as 1506 or 1507; the caller's callback is not
     * notified.
     */
    override fun onEndFrameSendStatus(isSuccess: Boolean) {
        val endStatus = if (isSuccess) "end frame send success" else "end frame send fail"
        val errorCode =
            if (isSuccess) "1506" else "1507"
        val errorMsg =
            if (isSuccess) "转写 结束帧发送成功" else "转写 结束帧发送失败"
        EDUAILogcat.d(TAG, endStatus)
        EDUAIDataReportManager.storeDataNoErrorCode(
            errorCode,
            errorMsg
        )
    }

    override fun onResult(statusBean: EDUAIStatusBean, data: ByteString) {
        // The reply's requestId is replaced by the session's own, so results and errors carry the
        // same id.
        statusBean.requestId = mBase?.requestId ?: ""
        // destroy runs first so recording and sending stop before the failure is reported.
        // clearCallback runs after the failure has been delivered to the callback.
        if (!statusBean.isSuccess()) {
            destroy()
            sendFailInfo(
                statusBean.code,
                statusBean.msg,
                statusBean.traceId,
                statusBean.requestId,
                onDone = { clearCallback() }
            )
            return
        }
        // Set false by catchCore so that a reply that fails to parse is not also delivered as a
        // result.
        var result = true
        val transferRespBean = EDUAITransferRespBean()
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            override fun tryCore() {
                transferRespBean.statusBean = statusBean
                var istResp =
                    EduAiApiIst.IstResponseStreaming.parseFrom(data.toByteArray())
                transferRespBean.content = istResp.data.content
                transferRespBean.type = istResp.data.type
                transferRespBean.responseFinish = istResp.data.endFlag
                if (transferRespBean.responseFinish) {
                    EDUAILogcat.d(TAG, "onResult ${EDUAIGsonUtils.toJson(transferRespBean)}")
                }
            }

            override fun catchCore(e: Throwable) {
                result = false
                destroy()
                sendFailInfo(
                    "1502",
                    "转写返回数据异常",
                    statusBean.traceId,
                    statusBean.requestId,
                    onDone = { clearCallback() }
                )
            }
        })
        if (!result) {
            return
        }
        if (transferRespBean.responseFinish) {
            EDUAILogcat.d(TAG, "transfer end point")
            EDUAIDataReportManager.storeDataNoErrorCode(
                "1502",
                "转写 完成"
            )
        }

        // The result is delivered on the UI thread; when the server marks it final, cancel runs
        // right after delivery, so it cannot come before the last result.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                mCallback?.onResult(transferRespBean)
                if (transferRespBean.responseFinish) {
                    //云端告知结束，这个时候客户端也主动关闭连接
                    cancel()
                }
            }
        })
    }

    private fun getRequest(
        audioChunk: ByteArray?,
        transferBean: EDUAITransferBean,
        isFinishFrame: Boolean
    ): EDUAIBaseRequestBean {
        //构造base
        val baseRequestBean = EDUAIBaseRequestBean()
        // mBase is created only when null; start resets it, while destroy and clearCallback leave
        // it as is. So the first frame flag is true for the first request of each session, and that
        // Base, with its requestId, is reused by later frames and by error reports.
        val isFirstFrame = mBase == null
        if (isFirstFrame) {
            mBase = EvaluateRequestBuilder.createIstBase()
        }
        val base = mBase
        baseRequestBean.apply {
            // Wraps the serialized IstRequestStreaming; the requested sample rate is sent as a
            // string and the extra map is merged into its ext params.
            params = audioChunk?.let { chunk ->
                ByteBuffer.wrap(
                    EduAiApiIst.IstRequestStreaming.newBuilder()
                        .setBase(base)
                        .setEndFlag(isFinishFrame)
                        .setLanguage(transferBean.language)
                        .setAudioContent(com.google.protobuf.ByteString.copyFrom(chunk))
                        .setSampleRate(transferBean.audioAbilityConfig.audioSampleRate.toString())
                        .setFormat(transferBean.transFormat)
                        .setHotWordId(transferBean.hotWordId)
                        .setTransLanguage(transferBean.transLanguage)
                        .putAllExtParams(transferBean.extra)
                        .build()
                        .toByteArray()
                ).toByteString()
            }
            // The cached JSON is reused, so changes to maxCacheSize or maxRetryTimes take effect
            // only after destroy clears the cache.
            val tempData = mTempData
            if (tempData == null) {
                val bean = EDUAIWebSocketTempDataBean().apply {
                    maxCacheSize = transferBean.maxCacheSize
                    maxRetryTimes = transferBean.maxRetryTimes
                }
                mTempData = EDUAIGsonUtils.toJson(bean)
                tempContent = mTempData ?: ""
            } else {
                tempContent = tempData
            }
            // The first-frame flag is true only on the request that created the Base, for example
            // the first audio chunk after start.
            this.isFirstFrame = isFirstFrame
            isEndFrame = isFinishFrame
        }
        return baseRequestBean
    }

    /**
     * After this, sendMessage and autoStop stop at their null checks.
     */
    @Synchronized
    private fun clearCallback() {
        //取消所有的监听回调
        mCallback = null
        mTransferBean = null
    }

    /**
     * Always returns true; the config is only stored.
     */
    fun init(config: EDUAITransferConfig): Boolean {
        this.mConfig = config

        EDUAIDataReportManager.storeDataNoErrorCode(
            "1500",
            "转写 初始化"
        )
        return true
    }

    @Synchronized
    fun stop() {
        // Returns early when there is no recorder, when the recorder is not recording, or when the
        // session is not running.
        if ((mAudioRecorder == null || mAudioRecorder?.isRecordingNow == false) || !isRunning()) {
            EDUAILogcat.d(TAG, "尚未启动，无法停止")
            return
        }
        mAudioRecorder?.stopRecord()
        // A missing client counts as not connected.
        val isConnected = mHttpClient?.getConnectStatus() == true
        EDUAILogcat.d(TAG, "stop connectStatus:$isConnected")
        //如果未连接成功
        if (!isConnected && mConfig.stopMode != 1) {
            EDUAILogcat.d(TAG, "connectStatus is false,so final mock finishMessage callback")
            sendFailInfo(
                "1503",
                "转写正常终止，但连接并未在过程中建连成功",
                "",
                mBase?.requestId ?: "",
                onDone = { cancel() }
            )
        } else {
            autoStop()
        }
        EDUAILogcat.d(TAG, "transfer stop point")
        // Reported in both branches, right after the end frame or the 1503 failure is started.
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1503",
            "转写 结束"
        )
    }

    /**
     * Stops recording and sending, then drops the callback and parameters, so any later UI-thread
     * delivery finds mCallback null.
     */
    @Synchronized
    fun cancel() {
        destroy()
        clearCallback()
        EDUAILogcat.d(TAG, "transfer cancel point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1504",
            "转写 取消"
        )
    }

    /**
     * Marks the session as stopped at once, reports 1505 with the given code, and delivers a
     * response that holds only the status, on the UI thread.
     */
    fun sendFailInfo(
        code: String,
        message: String,
        traceId: String,
        requestId: String,
        onDone: (() -> Unit)? = null
    ) {
        val statusBean = EDUAIStatusBean().apply {
            this.code = code
            this.msg = message
            this.traceId = traceId
            this.requestId = requestId
        }
        val respBean = EDUAITransferRespBean().apply {
            this.statusBean = statusBean
        }
        isRunning.set(false)
        EDUAILogcat.d(TAG, "transfer sendFailInfo point")
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1505",
            "转写 异常",
            code,
            message,
            "",
            traceId,
            "${mHttpConfig.host}${mHttpConfig.path}"
        )
        //主线程通知回调
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                mCallback?.let {
                    EDUAILogcat.e(TAG, "onError:code=$code,msg=$message,traceId=$traceId")
                    it.onResult(respBean)
                }
                // onDone runs after the delivery even when no callback is set, so its cleanup
                // always follows the attempt to notify.
                onDone?.invoke()
            }
        })
    }

    /**
     * False when no client exists.
     */
    fun isConnected(): Boolean = mHttpClient?.getConnectStatus() ?: false
    fun isRunning(): Boolean {
        return isRunning.get()
    }

    companion object {
        private const val TAG = "EDUAITransferManager"
    }
}
