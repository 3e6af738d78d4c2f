/*
 * Runs one speech-evaluation session: it records microphone audio, streams the encoded frames over
 * a protobuf channel, and hands parsed results or failures to the caller's callback on the main
 * thread. start configures the client and calls doStartRecord, which checks the preconditions,
 * builds the recorder and installs a listener. That listener pushes each frame through sendMessage
 * and getRequest. The first request creates mBase, whose requestId then ties every later frame and
 * failure together until clearCallback resets it. stop, or reaching the maximum recording time,
 * sends a final end frame, and onResult parses replies; a finishing or failing reply tears the
 * session down through destroy and clearCallback.
 */
package com.iflytek.edu.ai.audio.evaluate

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.ArrayMap

import com.iflytek.ai.audio.EDUAIAudioRecorder
import com.iflytek.ai.audio.listener.IEDUAIAudioRecordListener
import com.iflytek.edu.ai.audio.dictate.presenter.EvaluateRequestBuilder
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateBean
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateConfig
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateRespBean
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateResultInfo
import com.iflytek.edu.ai.audio.evaluate.callback.IEDUAIEvaluateCallback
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

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import okio.ByteString

/**
 * Implements the channel callback so that mHttpClient, which receives this instance in
 * sendMessage, reports replies to onResult and end-frame delivery to onEndFrameSendStatus.
 */
class EDUAIEvaluateManager : IEDUAIHttpPbCallback {

    private val TAG = "EDUAIEvaluateManager"
    /**
     * Created in start only while null; destroy nulls it, so the session after a cancel or failure
     * builds a new client from that session's configuration.
     */
    private var mHttpClient: IEDUAIHttpPb? = null
    /**
     * Built on the first frame of a session, and its presence makes later frames non-first.
     * destroy leaves it alone; only clearCallback resets it, so failures reported before the first
     * frame carry an empty requestId.
     */
    private var mBase: EduAiApiIse.Base? = null
    private val mHeaders = ArrayMap<String, Any>()
    /**
     * JSON of the cache and retry limits, built once per session by getRequest and cleared by
     * destroy.
     */
    private var mTempData: String? = null
    private var mEvaluateBean: EDUAIEvaluateBean? = null
    private var mLastAudioBytes: ByteArray? = null
    private var mAudioRecorder: EDUAIAudioRecorder? = null
    private var mCallback: IEDUAIEvaluateCallback? = null
    /**
     * Only stopMode is read, in stop, where it decides whether an unconnected session still gets
     * an end frame.
     */
    private var mConfig = EDUAIEvaluateConfig()
    /**
     * Set by the recorder's startRecord callback and cleared by sendFailInfo and destroy; while it
     * is true, start refuses a new session.
     */
    private var isRunning = AtomicBoolean(false)
    private var mHttpConfig: EDUAIHttpConfig = EDUAIHttpConfig()

    /**
     * Stores the configuration and reports point 1400; it performs no check that could fail, so it
     * returns true every time.
     */
    fun init(config: EDUAIEvaluateConfig): Boolean {
        mConfig = config
        EDUAILogcat.d(TAG, "evaluate init point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1400",
            "评测 初始化"
        )
        return true
    }

    /**
     * 开始评测
     */
    fun start(evaluateBean: EDUAIEvaluateBean, callback: IEDUAIEvaluateCallback) {
        // A duplicate start is ignored with only a log entry and no callback. Either an active
        // recorder or the running flag is enough to block it.
        if (((mAudioRecorder?.isRecordingNow() == true))
            || isRunning()
        ) {
            EDUAILogcat.d(TAG, "重复启动")
            return
        }

        // The bean and callback are stored before any precondition check, because every failure
        // path in doStartRecord reports through mCallback.
        mEvaluateBean = evaluateBean
        mCallback = callback

        //创建httpConfig
        val httpConfig = EvaluateRequestBuilder.createIseConfig()
        httpConfig.host = evaluateBean.host
        httpConfig.timeout = evaluateBean.timeout
        httpConfig.sendInterval = evaluateBean.sendInterval
        httpConfig.isFrameTimeout = false
        httpConfig.connectTimeout = evaluateBean.connectTimeout

        // Kept in a field so failure and start reports can include host plus path.
        mHttpConfig = httpConfig

        // A client left from an earlier session is reused as it is. The httpConfig built above
        // reaches a client only when one is created here.
        if (mHttpClient == null) {
            mHttpClient = EvaluateRequestBuilder.createPbClient(
                httpConfig
            )
        }
        EDUAILogcat.d(TAG, "evaluate start point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1401",
            "评测 开始",
            EDUAIGsonUtils.toJson(evaluateBean),
            mHttpConfig.host + mHttpConfig.path
        )

        doStartRecord(evaluateBean)

    }

    /**
     * 停止评测
     */
    fun stop() {
        //尚未开始评测，无法停止
        if (mAudioRecorder?.isRecordingNow() != true || isRunning() == false) {
            EDUAILogcat.d(TAG, "尚未启动，无法停止")
            return
        }
        // This point is reached only when the recorder is recording and the running flag is set.
        // Stopping the recorder first ends the flow of encoded frames before the end frame is
        // sent.
        mAudioRecorder?.stopRecord()
        val connectStatus = mHttpClient?.getConnectStatus() ?: false
        EDUAILogcat.d(TAG, "stop connectStatus:$connectStatus")
        // With no connection and stopMode not 1, such as stopMode 0, the caller receives a
        // synthetic 1403 failure and cancel runs after it on the main thread. With a live
        // connection, or with stopMode 1, the end frame is sent instead.
        if (!connectStatus && mConfig.stopMode != 1) {
            EDUAILogcat.d(TAG, "connectStatus is false,so final mock finishMessage callback")
            sendFailInfo(
                "1403",
                "评测正常终止，但连接并未在过程中建连成功",
                "",
                mBase?.requestId ?: ""
            ) {
                cancel()
            }
        } else {
            autoStop()
        }

        // Point 1403 is reported on both branches, including the synthetic-failure one.
        EDUAILogcat.d(TAG, "evaluate stop point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1403",
            "评测 结束"
        )

    }

    /**
     * 发送最后一帧
     */
    private fun autoStop() {
        EDUAILogcat.d(TAG, "send end audio bytes")
        // An end flag of true makes getRequest mark the request as the end frame. The server's
        // reply with endFlag then leads onResult to call cancel.
        sendMessage(EDUAICommonConstant.LAST_INDEX_PCM, true)
    }

    /**
     * 取消评测
     */
    fun cancel() {
        // Resources are released at once, but clearing the callback, bean and base is posted to
        // the main thread. mCallback therefore stays usable until that runnable runs.
        destroy()
        EDUAILogcat.d(TAG, "evaluate cancel point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1404",
            "评测 取消"
        )
        //主线程回调
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                clearCallback()
            }
        })
    }

    /**
     * 处理录音数据
     */
    private fun initRecordListener(param: EDUAIEvaluateBean) {
        // The listener is replaced on every doStartRecord, so each session starts with its own
        // maxTimeReached flag.
        mAudioRecorder?.setMicroRecordListener(object : IEDUAIAudioRecordListener {

            private var maxTimeReached = AtomicBoolean(false)

            override fun onEncodeData(type: String, encodeBytes: ByteArray) {
                // Frames stop once the recorder reports it is no longer recording. When
                // mAudioRecorder is null, isRecordingNow() yields null, so this check passes and
                // the format check decides.
                if (mAudioRecorder?.isRecordingNow() != null && mAudioRecorder?.isRecordingNow() == false) {
                    return
                } else if (!TextUtils.equals(type, param.transFormat)) {
                    return
                }
                mLastAudioBytes = encodeBytes
                sendMessage(encodeBytes, false)
            }

            override fun onError(errCode: Int, errMsg: String) {
                EDUAILogcat.d(TAG, "onError code:$errCode,msg:$errMsg")
                // A recorder error is passed on to the caller with its own code, and the session
                // is then cancelled.
                sendFailInfo(
                    errCode.toString(),
                    errMsg,
                    "",
                    mBase?.requestId ?: ""
                )
                cancel()
            }

            // The buffer is returned unchanged. Volume and raw data are copied to the caller on
            // the main thread.
            override fun onRecordData(buffer: ByteArray, percent: Int): ByteArray {
                //主线程回调
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        mCallback?.onVolumeChanged(percent)
                        mCallback?.onRecordData(buffer)
                    }
                })
                return buffer
            }

            // Only a flag is set here; the end frame waits until the recorder reports that it has
            // finished.
            override fun onRecordMaxTime() {
                EDUAILogcat.d(TAG, "达到最大录制时长")
                maxTimeReached.set(true)
            }

            override fun onRecorderFinish(outPaths: MutableMap<String, String>) {
                EDUAILogcat.d(TAG, "onRecorderFinish outPaths:${EDUAIGsonUtils.toJson(outPaths)}")
                //结束录音后回调音频路径
                //主线程回调
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        mCallback?.onAudioPath(outPaths)
                    }
                })
                // Only a stop caused by the time limit sends the end frame from here, since a
                // manual stop already sent it through stop.
                if (maxTimeReached.get()) {
                    EDUAILogcat.d(TAG, "发送自动结束的最后一帧")
                    autoStop()
                }
            }

            // This callback, not start, marks the session as running.
            override fun startRecord() {
                isRunning.set(true)
                maxTimeReached.set(false)
            }
        })
    }

    /**
     * Checks run in order: audio configuration, token, context, then permission. The first one to
     * fail reports its error and returns, and only the permission failure also calls destroy.
     */
    private fun doStartRecord(param: EDUAIEvaluateBean) {
        if (!param.audioAbilityConfig.isValid()) {
            sendFailInfo(
                "1400",
                "录音参数异常",
                "",
                mBase?.requestId ?:""
            )
            return
        }
        val token = EDUAITokenManager.getInitConfig()?.accessToken
        if (TextUtils.isEmpty(token)) {
            EDUAILogcat.w(TAG, "accessToken为空")
            sendFailInfo("1008",
                "Token为空",
                "",
                mBase?.requestId ?:"")
            return
        }

        val context = EDUAITokenManager.getContext()

        if (context == null) {
            sendFailInfo("1400",
                "录音参数异常",
                "",
                mBase?.requestId ?:"")
            return
        }

        if (context.checkSelfPermission(
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            sendFailInfo("1401",
                "没有录音权限",
                "",
                mBase?.requestId ?:"")
            destroy()
            return
        }

        // Recorder settings are applied only when the recorder is created. A recorder left from an
        // earlier session, which is possible because destroy alone nulls it, keeps its previous
        // settings.
        if (mAudioRecorder == null) {
            mAudioRecorder = EDUAIAudioRecorder()
            mAudioRecorder?.fileName = param.audioAbilityConfig.audioFileName
            mAudioRecorder?.pathName = param.audioAbilityConfig.audioFileFolder
            mAudioRecorder?.setChannel(param.audioAbilityConfig.audioChannel)
            mAudioRecorder?.setSampleRateInHz(param.audioAbilityConfig.audioSampleRate)
            mAudioRecorder?.audioDataPacketSize = param.audioAbilityConfig.audioDataPacketSize
            if (param.audioAbilityConfig.audioMaxRecordTime > 0) {
                mAudioRecorder?.setMaxRecordMillisecond(param.audioAbilityConfig.audioMaxRecordTime)
            }
        }

        // Duplicates are skipped, so equal record and transfer formats give a one-entry list,
        // while different ones give two entries in the order record, transfer.
        val types = ArrayList<String>()
        if (!types.contains(param.audioAbilityConfig.audioRecordFormat)) {
            types.add(param.audioAbilityConfig.audioRecordFormat)
        }

        if (!types.contains(param.transFormat)) {
            types.add(param.transFormat)
        }

        mAudioRecorder?.setType(types)


        // The listener must be installed before startRecord so that its startRecord callback can
        // set the running flag.
        initRecordListener(param)

        //录音器不可用时按参数异常处理
        if (mAudioRecorder?.startRecord() == null) {
            sendFailInfo("1400",
                "录音参数异常",
                "",
                mBase?.requestId ?:"")
        }

    }

    /**
     * isFirstFrame is read before mBase is created. The first call of a session therefore yields
     * true, and every later call yields false until clearCallback resets mBase.
     */
    private fun getRequest(
        endFlag: Boolean,
        buffer: ByteArray,
        param: EDUAIEvaluateBean
    ): EDUAIBaseRequestBean {
        val request = EDUAIBaseRequestBean()
        val isFirstFrame = mBase == null
        if (mBase == null) {
            mBase = EvaluateRequestBuilder.createIseBase(param)
        }

        request.params = EvaluateRequestBuilder.buildIseRequest(
            isFirstFrame, mBase, endFlag, buffer, param
        )
        // The cached JSON is reused for every frame of a session and rebuilt only after destroy
        // clears it.
        val tempData = mTempData
        if (tempData != null) {
            request.tempContent = tempData
        } else {
            val tempDataBean = EDUAIWebSocketTempDataBean()
            tempDataBean.maxCacheSize = param.maxCacheSize
            tempDataBean.maxRetryTimes = param.maxRetryTimes
            mTempData = EDUAIGsonUtils.toJson(tempDataBean)
            request.tempContent = mTempData ?: ""
        }

        request.isFirstFrame = isFirstFrame
        request.isEndFrame = endFlag

        return request
    }

    /**
     * Frames are dropped without notice when the callback, bean or buffer is null, for example
     * after clearCallback has run. Nothing is sent while mHttpClient is null.
     */
    private fun sendMessage(buffer: ByteArray?, endFlag: Boolean) {
        val mCallback = mCallback
        val param = mEvaluateBean
        if (mCallback != null && param != null && buffer != null) {
            val request = getRequest(endFlag, buffer, param)
            if (request.params != null) {
                mHttpClient?.start(request, this)
            }
        }
    }

    /**
     * Only the data report records the outcome, as point 1406 on success or 1407 on failure; the
     * caller is not notified.
     */
    override fun onEndFrameSendStatus(status: Boolean) {
        val statusDes = if (status) "end frame send success" else "end frame send fail"
        EDUAILogcat.d(TAG, statusDes)
        val point = if (status) {
            "1406"
        } else {
            "1407"
        }
        val pointDes =
            if (status) "评测 结束帧发送成功" else "评测 结束帧发送失败"
        EDUAIDataReportManager.storeDataNoErrorCode(point, pointDes)
    }

    fun isConnected(): Boolean {
        return mHttpClient?.getConnectStatus() ?: false
    }

    fun isRunning(): Boolean {
        return isRunning.get()
    }

    /**
     * Clears the running flag and reports point 1405 at once. On the main thread it then delivers
     * the error response through onResult, and only after that runs the optional follow-up, which
     * runs even if mCallback is null. tempData is used only in the report.
     */
    private fun sendFailInfo(
        errorCode: String,
        errorMsg: String,
        errorDescribe: String,
        requestId: String,
        tempData: String? = null,
        callback: (() -> Unit)? = null
    ) {
        val response = EvaluateRequestBuilder.buildEvaluateResponse(
            errorCode, errorMsg, errorDescribe, requestId
        )
        isRunning.set(false)
        EDUAILogcat.d(TAG, "evaluate sendFailInfo point")
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1405",
            "评测 异常",
            errorCode,
            errorMsg,
            tempData ?: "",
            errorDescribe,
            mHttpConfig.host + mHttpConfig.path
        )
        //主线程回调
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                mCallback?.let {
                    EDUAILogcat.e(
                        TAG,
                        "onError:code=$errorCode,msg=$errorMsg,traceId=$errorDescribe"
                    )
                    it.onResult(response)
                }
                callback?.invoke()
            }
        })
    }

    override fun onResult(statusBean: EDUAIStatusBean, text: ByteString) {
        // The requestId of the session's base replaces the one in the status, so every reply
        // carries the same ID; it is empty if no frame was ever built.
        statusBean.requestId = mBase?.requestId ?: ""
        EDUAILogcat.d(TAG, "onResult status:${EDUAIGsonUtils.toJson(statusBean)}" + " 原始数据:$text")
        // Replies that arrive after the callback has been cleared are ignored.
        if (mCallback != null) {
            if (statusBean.isSuccess()) {
                var isSuccess = true
                val response = EDUAIEvaluateRespBean()
                // tryCore copies the parsed protobuf reply into the response bean; if parsing
                // throws, catchCore runs and sets isSuccess to false.
                EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
                    override fun tryCore() {
                        response.statusBean = statusBean
                        val ret = EduAiApiIse.IseResponseStreaming.parseFrom(text.toByteArray())
                        val dataBean = ret.data
                        response.mode = dataBean.mode
                        response.topicType = dataBean.topicType.number
                        val resultInfo = EDUAIEvaluateResultInfo()
                        val rsInfo = dataBean.resultInfo
                        resultInfo.resultType = rsInfo.resultType
                        resultInfo.resultContent = rsInfo.resultContent
                        resultInfo.resultKey = rsInfo.resultKey
                        resultInfo.meepoKey = rsInfo.meepoKey
                        response.resultInfo = resultInfo
                        response.userModel = dataBean.userModel
                        response.channelType = dataBean.channelType
                        response.content = dataBean.xml
                        response.responseFinish = dataBean.endFlag
                        if (response.responseFinish) {
                            EDUAILogcat.d(TAG, "onResult ${EDUAIGsonUtils.toJson(response)}")
                        }
                    }

                    override fun catchCore(t: Throwable) {
                        isSuccess = false
                        // Resources are released before the failure is posted, and the callback is
                        // cleared only after the caller has received that failure.
                        destroy()
                        sendFailInfo(
                            "1402",
                            "评测返回数据异常",
                            statusBean.traceId,
                            statusBean.requestId,
                            text.toString()
                        ) {
                            clearCallback()
                        }
                    }
                })

                // Parsing failed. catchCore has already destroyed the session and posted the
                // failure; the callback is cleared after that failure is delivered.
                if (!isSuccess) {
                    return
                }

                // Point 1402 is reported only for the final reply, the one with endFlag set.
                if (response.responseFinish) {
                    EDUAILogcat.d(TAG, "evaluate end point")
                    EDUAIDataReportManager.storeDataNoErrorCode(
                        "1402",
                        "评测 完成"
                    )
                }

                //主线程回调
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        mCallback?.onResult(response)
                        if (response.responseFinish) {
                            // The final reply ends the session. cancel runs after the caller has
                            // seen the result, so it releases the client and recorder and clears
                            // the callback.
                            this@EDUAIEvaluateManager.cancel()
                        }
                    }
                })
            } else {
                // A server error code closes the session and passes the server's code, message and
                // traceId to the caller before the callback is cleared.
                destroy()
                sendFailInfo(
                    statusBean.code,
                    statusBean.msg,
                    statusBean.traceId,
                    statusBean.requestId
                ) {
                    clearCallback()
                }
            }

        }
    }

    /**
     * 销毁资源
     */
    fun destroy() {
        isRunning.set(false)
        mAudioRecorder?.stopRecord()
        mHttpClient?.cancel()
        mAudioRecorder = null
        mHttpClient = null
        mLastAudioBytes = null
        mTempData = null
    }

    /**
     *释放评测相关的回调
     */
    private fun clearCallback() {
        mCallback = null
        mEvaluateBean = null
        mBase = null
    }

}
