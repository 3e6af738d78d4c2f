/*
 * Drives one SingEngine through a recording-and-scoring session tied to a LifecycleOwner.
 * Construction checks the caller and the config signature, then registers for lifecycle events and
 * creates and configures the engine on the IO dispatcher. ResultListener.onReady moves engineState
 * out of DEFAULT and replays any startEval request that arrived too early. startEval configures
 * and starts a recording, together with a timeout job that calls stopEval. Engine results are
 * parsed by parseResult into an EvalResult, chosen by evalType. Results and errors reach the
 * caller's EvaluationCallback on the main thread through lifecycleScope, and onDestroy releases
 * the engine and resets all session state.
 */
package com.valletix.sdk.evaluate

import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.valletix.sdk.evaluate.data.EvaluationEngineConfig
import android.Manifest
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.constraint.ResultBody
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.context
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.UploadLogControl
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.network.NetworkUtil
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.valletix.sdk.evaluate.constant.EngineState
import com.valletix.sdk.evaluate.data.Detail
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import com.valletix.sdk.evaluate.data.EvaluationParam
import com.valletix.sdk.evaluate.data.EvaluationServerType
import com.valletix.sdk.evaluate.data.ParagraphResult
import com.valletix.sdk.evaluate.data.XSResult
import com.valletix.sdk.evaluate.data.XSWordResult
import com.xs.SingEngine
import com.xs.impl.ResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every NBLog call in this class passes this value. A config whose engineType equals
 * "engine_sdk_renjiao" logs as PDP_RJ, and any other config logs as OTHER.
 */
internal fun EvaluationEngineConfig.printerType() = if (engineType == "engine_sdk_renjiao") PrinterType.PDP_RJ else PrinterType.OTHER

/**
 * Registers itself as a lifecycle observer only after both verifications in init pass, so only
 * then does onDestroy release the engine.
 */
class EvaluationManager(private val lifecycleOwner: LifecycleOwner, var engineConfig: EvaluationEngineConfig) :
    DefaultLifecycleObserver {

    private val TAG = "VoiceEngineManager"
    /**
     * Stored encoded and passed through EncipherUtils.decrypt, together with the next field, only
     * when buildInitJson runs during engine creation.
     */
    private val key = "Mt+CyFTiHNzo+vvQHa2LUw=="
    private val secret = "Bt8Z7rl/FaubVuhmY0A+aFeRNp1qj4Or+RRV5ZvCFrjwcyvlbMwSFnfo+qC8Pgiu"

    /**
     * Set on the IO dispatcher during init and cleared asynchronously in releaseEngine. Every
     * engine call uses a safe call, so calls made before creation or after release do nothing.
     */
    private var singEngine: SingEngine? = null

    /**
     * serverType holds the current choice, and lastTypeEnum holds the value last pushed to the
     * engine, so setServerType forwards only changes.
     */
    private var serverType: EvaluationServerType? = null
    private var lastTypeEnum: EvaluationServerType? = null
    /**
     * Recording path of the current evaluation. parseResult copies it into EvalResult.localpath.
     */
    private var wavPath: String? = null

    /**
     * Selects the engine timeout, the coreType sent to the engine, the parseResult branch and the
     * Chinese-network error check. Its value comes from the config in init and can be replaced by
     * each startEval.
     */
    private var evalType = EvaluationCoreType.ENGLISH_SENTENCE

    /**
     * DEFAULT means not ready yet. startEval treats every other state as ready, and isEvaluating
     * is true only in START.
     */
    private var engineState = EngineState.DEFAULT

    /**
     * Only the latest early request is kept. It is cleared when an evaluation actually starts or
     * the engine is released.
     */
    private var evaluationParamWhenNotReady: EvaluationParam? = null
    /**
     * onReady, every error path and releaseEngine clear it. onResult does not, so the callback
     * stays set after a successful result.
     */
    private var evaluationCallback: EvaluationCallback? = null

    private val evaluationUtil: EvaluationUtil by lazy { EvaluationUtil() }

    /**
     * 评测超时定时器
     */
    private var evalTimer: Job? = null

    private val context: Context by lazy { lifecycleOwner.context }

    /**
     * Lazy, so the same listener object is registered with the engine. Callbacks meant for the
     * caller are moved to the main thread through dispatchMainThread.
     */
    private val resultListener by lazy {
        object : ResultListener {
            /**
             * READY is set before the parked request is replayed, otherwise startEval would see
             * DEFAULT and park the request again.
             */
            override fun onReady() {
                NBLog.d(engineConfig.printerType(), TAG, "ResultListener 初始化评测引擎成功")
                evaluationCallback = null
                setEngineState(EngineState.READY)
                dispatchMainThread { engineConfig.engineInitCallback?.onInitResult(true, 0, "") }
                evaluationParamWhenNotReady?.run { startEval(this) }
            }

            override fun onBegin() {
                NBLog.d(engineConfig.printerType(), TAG, "ResultListener onBegin:开始录音评测")
            }

            override fun onUpdateVolume(volume: Int) {
                dispatchMainThread { evaluationCallback?.onVolume(volume) }
            }

            override fun onFrontVadTimeOut() {
                NBLog.d(engineConfig.printerType(), TAG, "ResultListener onFrontVadTimeOut")
            }

            override fun onBackVadTimeOut() {
                NBLog.d(engineConfig.printerType(), TAG, "ResultListener onBackVadTimeOut")
            }

            override fun onRecordLengthOut() {
                NBLog.e(engineConfig.printerType(), TAG, "ResultListener onRecordLengthOut，评测超长，自动停止并获取结果")
                // The state check in stopEval keeps this call from stopping the engine twice when
                // the timeout job also fires.
                stopEval()
            }

            override fun onPlayCompeleted() {
                NBLog.d(engineConfig.printerType(), TAG, "ResultListener onPlayCompeleted")
            }

            override fun onRecordStop() {
                NBLog.d(
                    engineConfig.printerType(),
                    TAG,
                    "ResultListener onRecordStop：录音结束，等待评测结果"
                )
            }

            /**
             * A code of 0 ends the session quietly, with the score delivered through onResult. A
             * null code is reported as -1 with an empty message, and any other code goes to
             * handleEngineError; for example, 60001 is reported as an initialisation failure.
             */
            override fun onEnd(result: ResultBody?) {
                setEngineState(EngineState.END)
                val code = result?.code
                val message = result?.message
                NBLog.d(
                    engineConfig.printerType(),
                    TAG,
                    "ResultListener onEnd 本次评测结束：code=$code,msg=$message"
                )
                if (code == null || code != 0) {
                    //中断引擎，此处处理异常结果业务
                    handleEngineError(code ?: -1, message ?: "")
                }
            }

            override fun onResult(result: JSONObject?) {
                NBLog.d(
                    engineConfig.printerType(),
                    TAG,
                    "ResultListener onResult 评测结果完成：$result,callback:${evaluationCallback.toString()}"
                )
                // A null result sets GET_RESULT but notifies nobody. parseResult runs inside the
                // main-thread block, so it reads evalType and wavPath as they are at that moment.
                setEngineState(EngineState.GET_RESULT)
                dispatchMainThread {
                    if (result != null) {
                        //正常结果处理
                        evaluationCallback?.onSuccess(parseResult(result), result)
                    }
                }
            }

            //录音数据，按需使用
            override fun onRecordingBuffer(buffers: ByteArray?, buffersize: Int) {}
        }
    }

    /**
     * If the caller check fails, the failure is only logged. If the signature check fails, nothing
     * happens at all: no observer, no engine and no engineInitCallback.
     */
    init {
        NBLog.d(engineConfig.printerType(), TAG, "初始化参数：$engineConfig")
        val callerVerify = EvaluationUtil.verifyCaller(context)
        val signVerify = EvaluationUtil.verifySign(
            engineConfig.userId,
            engineConfig.bookId,
            engineConfig.evalType.name,
            engineConfig.serverType.name,
            engineConfig.sign
        )
        if (!callerVerify) {
            NBLog.e(engineConfig.printerType(), TAG, "非法调用者")
        } else if (signVerify) {
            lifecycleOwner.lifecycle.addObserver(this)

            evalType = engineConfig.evalType
            //防止多次创建
            if (singEngine == null) {
                // Engine setup runs on the IO dispatcher inside lifecycleScope. If newInstance
                // returns null, every setup step is skipped and no init result is reported.
                lifecycleOwner.lifecycleScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            SingEngine.newInstance(context)?.run {
                                singEngine = this
                                setListener(resultListener)
                                // Audio errors pass only a code, so the message defaults to an
                                // empty string.
                                setAudioErrorCallback {
                                    handleEngineError(it)
                                }
                                // The call is qualified because SingEngine also has setServerType
                                // inside this receiver block. Going through the manager keeps
                                // lastTypeEnum in step with the engine.
                                this@EvaluationManager.setServerType(engineConfig.serverType)
                                setLogEnable(4L)

                                //设置服务超时时间，英文预测和中文句子、预测使用较长超时
                                val timeout = when (evalType) {
                                    EvaluationCoreType.ENGLISH_PRED,
                                    EvaluationCoreType.CHINESE_SENT,
                                    EvaluationCoreType.CHINESE_PRED-> 30L
                                    else ->5L
                                }
                                setServerTimeout(timeout)

                                //设置初始化json
                                setNewCfg(
                                    buildInitJson(
                                        EncipherUtils.decrypt(key),
                                        EncipherUtils.decrypt(secret)
                                    )
                                )

                                //设置VAD配置
                                if (engineConfig.useVad) {
                                    // VAD is loaded only when useVad is set, which is why openVad
                                    // checks the same flag before toggling it for each evaluation.
                                    setOpenVad(true, "vad.0.1.bin")
                                    setFrontVadTime(engineConfig.frontVadTime)
                                    setBackVadTime(engineConfig.backVadTime)
                                }

                                //设置主资源文件
                                setNativeZip("pdp_3.0.2_resources_en.zip")

                                //设置完配置后初始化引擎，通过ResultListener.OnReady()判断初始化结果
                                createEngine()
                            }
                        }
                    } catch (e: Exception) {
                        NBLog.e(engineConfig.printerType(), TAG, "初始化评测引擎失败：$e")
                        // Any exception thrown during setup is reported on the main thread as a
                        // failed init with code -1 and an empty message.
                        dispatchMainThread { engineConfig.engineInitCallback?.onInitResult(false, -1, "") }
                    }
                }
            } else {
                NBLog.d(engineConfig.printerType(), TAG, "引擎已经实例化")
            }
        }
    }

    /**
     * For example, setting OFFLINE twice in a row touches the engine only once. After
     * releaseEngine resets lastTypeEnum to null, the next value is forwarded again.
     */
    private fun setServerType(value: EvaluationServerType?) {
        serverType = value
        if (lastTypeEnum != serverType) {
            singEngine?.setServerType(serverType?.value)
            lastTypeEnum = serverType
        }
    }

    private fun setEngineState(value: EngineState) {
        NBLog.d(engineConfig.printerType(), TAG, "engineState:before:$engineState,after:$value")
        engineState = value
    }

    /**
     * The checks run in a fixed order: permission, then text, then cancelling the timer,
     * converting the text, and finally starting or parking the request. The permission and text
     * errors are sent straight to evalParam's callback on the calling thread, not through
     * dispatchMainThread.
     */
    fun startEval(evalParam: EvaluationParam) {
        NBLog.d(
            engineConfig.printerType(),
            TAG,
            "startEval ,开始评测 engineState:$engineState,参数：$evalParam"
        )

        //检查权限
        if (!PermissionHelper.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
            evalParam.evaluationCallback?.onError(EvaluationErrorCode.EvaluationErrorNoPermission)
            return
        }

        //检查评测文本
        val text = evalParam.text
        if (text == null || text.isEmpty()) {
            NBLog.d(engineConfig.printerType(), TAG, "startEval 评测验证失败，文本：$text")
            evalParam.evaluationCallback?.onError(EvaluationErrorCode.CustomError(desc = "评测文本错误"))
            return
        }

        //取消上次的超时定时器
        evalTimer?.cancel()

        //英文字母评测时将文本转换为音标文本
        val evalText = handleEvalText(evalParam.evalType, evalParam.text as String)

        //已就绪，开始评测
        if (engineState != EngineState.DEFAULT) {
            NBLog.d(engineConfig.printerType(), TAG, "startEval 评测文本：$evalText")
            evaluationParamWhenNotReady = null
            evaluationCallback = evalParam.evaluationCallback
            // A null vad turns VAD off for this evaluation.
            openVad(evalParam.vad ?: false)
            wavPath =
                evalParam.wavPath ?: EvaluationUtil.initWavPath(engineConfig.defaultBaseFile)
            // A missing type or server type keeps the previous value, and the new values carry
            // over to later calls.
            evalType = evalParam.evalType ?: evalType
            setServerType(evalParam.serverType ?: serverType)
            singEngine?.run {
                val param = JSONObject()
                // ENGLISH_WORD is sent to the engine with the sentence coreType, but parseResult
                // still reports the ENGLISH_WORD coreType.
                when (evalType) {
                    EvaluationCoreType.ENGLISH_WORD,
                    EvaluationCoreType.ENGLISH_SENTENCE -> param.put(
                        "coreType",
                        EvaluationCoreType.ENGLISH_SENTENCE.coreType
                    )
                    else -> param.put("coreType", evalType.coreType)
                }
                //1开启，0关闭
                param.put("symbol", 1)
                param.put("refText", evalText)
                param.put("rank", 100)

                //静音拒识阈值
                param.put("typeThres", 2)

                //导入参数
                setStartCfg(this.buildStartJson(engineConfig.userId, param))

                //设置录音路径
                setWavPath(this@EvaluationManager.wavPath)
                //开启连续录音
                setEnableContonative(1)
                //开始录音评测
                start()
                // START is set only after start() returns, so isEvaluating stays false during the
                // call.
                setEngineState(EngineState.START)

                //开启定时评测超时定时器
                evalTimer = delayJob(evalParam.timeOutMillis) {
                    NBLog.d(engineConfig.printerType(), TAG, "评测超时，停止评测")
                    stopEval()
                }
            }
        } else {
            // A later call made while still not ready overwrites this one. onReady replays only
            // the last request.
            evaluationParamWhenNotReady = evalParam
        }
    }

    /**
     * Only ENGLISH_ALPHA text is converted. Any other type, and any conversion that yields empty
     * text, returns the input unchanged.
     */
    private fun handleEvalText(evalType: EvaluationCoreType?, text: String): String {
        //如果是英文字母，将其转换为音标文本
        if (evalType == EvaluationCoreType.ENGLISH_ALPHA) {
            evaluationUtil.updateSourceMap(text)
            val phonets = evaluationUtil.replaceAlpha(text)
            val phonetsText = if (!phonets.isNullOrEmpty()) {
                evaluationUtil.convertAlpha(phonets)
            } else {
                ""
            }
            //转换成功则使用转换后的文本评测
            if (!(TextUtils.isEmpty(phonetsText))) return phonetsText
        }
        return text
    }

    /**
     * 停止评测，等待结果回调
     */
    fun stopEval() {
        NBLog.d(
            engineConfig.printerType(),
            TAG,
            "停止评测，等待结果回调:$engineState"
        )
        // Stopping again while STOP or END only logs, so the timeout, the length limit and the
        // caller can all call this safely.
        if (engineState != EngineState.STOP && engineState != EngineState.END) {
            setEngineState(EngineState.STOP)
            singEngine?.stop()
        } else {
            NBLog.d(engineConfig.printerType(), TAG, "stopEval 评测已经停止,不重复停止")
        }
    }

    /**
     * 取消评测，丢弃结果
     */
    fun cancelEval() {
        NBLog.d(
            engineConfig.printerType(),
            TAG,
            "取消评测，丢弃结果"
        )
        // CANCEL is set whatever the current state. Because it is not DEFAULT, a following
        // startEval starts immediately.
        setEngineState(EngineState.CANCEL)
        singEngine?.cancel()
    }

    /**
     * 销毁
     */
    private fun releaseEngine() {
        // NonCancellable lets the deletion finish even if lifecycleScope is cancelled as the owner
        // is destroyed. singEngine becomes null only after that IO work, while every field below
        // is reset right away.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO + NonCancellable) {
            singEngine?.deleteSafe()
            singEngine = null
        }
        engineConfig.clearConfig()
        lastTypeEnum = null

        evalType = EvaluationCoreType.ENGLISH_SENTENCE
        // After this, any further startEval is parked, because only onReady leaves DEFAULT.
        setEngineState(EngineState.DEFAULT)
        evaluationParamWhenNotReady = null
        wavPath = null
        evaluationCallback = null
    }

    /**
     * 是否开启vad
     */
    private fun openVad(open: Boolean) {
        // Toggling is skipped when VAD was never loaded during init.
        if (engineConfig.useVad) {
            singEngine?.setVadEnable(if (open) 1 else 0)
        }
    }

    /**
     * The error log is uploaded first, then one of three paths clears the callback on the main
     * thread. For example, code 28700 during a Chinese evaluation with no network gives
     * EvaluationErrorNoNetwork. Code 60001 is sent to engineInitCallback instead of the evaluation
     * callback. Every other code becomes a CustomError that carries the code and message.
     */
    private fun handleEngineError(errorCode: Int = -1, errorMsg: String = "") {
        NBLog.e(
            engineConfig.printerType(),
            TAG,
            "handleEngineError errorCode = $errorCode,errorMsg = $errorMsg"
        )

        //评测异常上传日志
        uploadErrorLog()

        //中文评测因无网络导致的调用失败单独回调
        if (isChineseEval() && errorCode == 28700 && !(NetworkUtil.isNetworkConnected())) {
            dispatchMainThread {
                evaluationCallback?.onError(EvaluationErrorCode.EvaluationErrorNoNetwork)
                evaluationCallback = null
            }
        } else {
            //错误60001，认为是初始化失败
            if (errorCode == 60001) {
                dispatchMainThread {
                    engineConfig.engineInitCallback?.apply { onInitResult(false, errorCode, errorMsg) }
                    evaluationCallback = null
                }
            } else {
                dispatchMainThread {
                    evaluationCallback?.onError(EvaluationErrorCode.CustomError(code = errorCode, desc = errorMsg))
                    evaluationCallback = null
                }
            }
        }
    }

    private fun uploadErrorLog() {
        // Fire-and-forget: the upload runs in lifecycleScope and its outcome is not checked.
        lifecycleOwner.lifecycleScope.launch { UploadLogControl.instance.uploadSpeechEvaluationLog() }
    }

    /**
     * Only these four types count as Chinese, so CHINESE_RAW errors never take the no-network
     * path.
     */
    private fun isChineseEval() = when (evalType) {
        EvaluationCoreType.CHINESE_SENT,
        EvaluationCoreType.CHINESE_PRED,
        EvaluationCoreType.CHINESE_WORD,
        EvaluationCoreType.CHINESE_POET -> true
        else -> false
    }

    /**
     * Parses the engine JSON by its text form, choosing the data class by the current evalType.
     * Empty text or a parse failure gives result_type "exception". Types without a branch return
     * an EvalResult whose fields are untouched.
     */
    private fun parseResult(obj: Any): EvalResult {
        val result = EvalResult()
        when (evalType) {
            //英文单词、英文句子、英文预测、英文字母、中文字、中文预测
            EvaluationCoreType.ENGLISH_WORD,
            EvaluationCoreType.ENGLISH_SENTENCE,
            EvaluationCoreType.ENGLISH_PRED,
            EvaluationCoreType.ENGLISH_ALPHA,
            EvaluationCoreType.CHINESE_WORD,
            EvaluationCoreType.CHINESE_PRED -> {
                val bean = obj.toString().let {
                    if (it.isEmpty()) {
                        null
                    } else {
                        try {
                            NBMoshi.moshi.adapter(XSResult::class.java)
                                .fromJson(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            NBLog.d("moshi报错", "content:$it \n errMes : ${e.message}")
                            null
                        }
                    }
                } as? XSResult
                if (bean?.result != null) {
                    val result_bean = bean.result
                    result.result_type = "success"
                    // Reports the current evalType's coreType, not the coreType sent to the
                    // engine.
                    result.enginetype = evalType.coreType

                    // An empty top-level refText falls back to the refText echoed in
                    // params.request.
                    result.content = when {
                        bean.refText.isNullOrEmpty() -> bean.params?.request?.refText
                        else -> bean.refText
                    }
                    //英文字母使用发音分，不计完整度
                    val isEnglishAlpha = evalType == EvaluationCoreType.ENGLISH_ALPHA
                    if (result_bean != null) {
                        result.wavetime = result_bean.wavetime
                        result.score = result_bean.overall.toFloat()
                        // For ENGLISH_ALPHA, pron comes from the pron score and integrity is -1.
                        // Other types use accuracy and the real integrity.
                        result.pron = (if (isEnglishAlpha) result_bean.pron else result_bean.accuracy).toFloat()
                        // A missing fluency object scores 0.
                        result.fluency = (result_bean.fluency?.overall ?: 0).toFloat()
                        result.integrity = if (isEnglishAlpha) -1f else result_bean.integrity.toFloat()
                        result_bean.details?.let {
                            result.detail = arrayListOf()
                            it.forEach {
                                result.detail?.add(Detail().apply {
                                    word = it.char
                                    chWord = it.chn_char
                                    score = "" + it.score
                                })
                            }
                        }

                    }
                    if (!bean.audioUrl.isNullOrEmpty()) {
                        if (bean.audioUrl?.startsWith("http") != true) {
                            result.url = "http://${bean.audioUrl}.mp3"
                        } else {
                            result.url = "${bean.audioUrl}.mp3"
                        }
                    }
                    wavPath?.let { result.localpath = it }
                } else {
                    result.result_type = "exception"
                }
            }
            //中文句子、古诗词
            EvaluationCoreType.CHINESE_SENT,
            EvaluationCoreType.CHINESE_POET,
            //中文自由说
            EvaluationCoreType.CHINESE_RAW -> {
                val bean = obj.toString().let {
                    if (it.isEmpty()) {
                        null
                    } else {
                        try {
                            NBMoshi.moshi.adapter(XSWordResult::class.java)
                                .fromJson(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            NBLog.d("moshi报错", "content:$it \n errMes : ${e.message}")
                            null
                        }
                    }
                } as? XSWordResult
                if (bean?.result != null) {
                    val result_bean = bean.result!!
                    result.result_type = "success"
                    result.content = bean.refText
                    result.wavetime = result_bean.wavetime
                    result.score = result_bean.overall.toFloat()
                    result.pron = result_bean.pron.toFloat()
                    if (!TextUtils.isEmpty(bean.audioUrl)) {
                        if (bean.audioUrl?.startsWith("http") != true) {
                            result.url = "http://${bean.audioUrl}.mp3"
                        } else {
                            result.url = "${bean.audioUrl}.mp3"
                        }
                    }
                    //判断是否是中文自由说
                    val isChangRawScore = EvaluationCoreType.CHINESE_RAW == evalType
                    if (isChangRawScore) {
                        result.integrity = result_bean.integrity.toFloat()
                        result_bean.fluency?.let { result.fluency = it.overall.toFloat() }
                        result.isRaw = true
                    }
                    wavPath?.let { result.localpath = it }
                    result_bean.details?.let {
                        result.detail = arrayListOf()
                        it.forEach {
                            result.detail?.add(Detail().apply {
                                if (isChangRawScore) {
                                    // Raw words pass through convertRawWord, and chWord repeats
                                    // the same value.
                                    word = if (it.char != null) {
                                        EvaluationUtil.convertRawWord(it.char ?: "")
                                    } else {
                                        null
                                    }
                                    chWord = word
                                } else {
                                    word = it.char
                                    chWord = it.chn_char
                                }
                                score = "" + it.score
                            })
                        }
                    }
                } else {
                    result.result_type = "exception"
                }
            }
            //段落
            EvaluationCoreType.ENGLISH_NSP -> {
                val bean = obj.toString().let {
                    if (it.isEmpty()) {
                        null
                    } else {
                        try {
                            NBMoshi.moshi.adapter(ParagraphResult::class.java)
                                .fromJson(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            NBLog.d("moshi报错", "content:$it \n errMes : ${e.message}")
                            null
                        }
                    }
                } as? ParagraphResult
                if (bean?.result != null) {
                    val result_bean = bean.result!!
                    result.result_type = "success"
                    result.wavetime = result_bean.wavetime
                    result.score = result_bean.overall.toFloat()
                    result.content = bean.refText
                    result.pron = result_bean.pron.toFloat()
                    result.fluency = result_bean.fluency.toFloat()
                    result.integrity = result_bean.integrity.toFloat()
                    bean.audioUrl?.let { result.url = it }
                    wavPath?.let { result.localpath = it }
                    result_bean.details?.takeIf { it.isNotEmpty() }?.let {
                        result.detail = arrayListOf()
                        it.forEach {
                            result.detail?.add(Detail().apply {
                                word = it.text
                                score = "" + it.score
                            })
                        }
                    }
                } else {
                    result.result_type = "exception"
                }
            }
            else -> {
            }
        }
        return result
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Runs only when the observer was registered, which happens after init's caller and
        // signature checks pass.
        releaseEngine()
    }

    /**
     * Blocks are launched in lifecycleScope, so a block scheduled after the scope is cancelled
     * does not run.
     */
    private fun dispatchMainThread(block: () -> Unit) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { block() }
    }

    /**
     * Runs on lifecycleScope's default dispatcher and is cancelled with the scope or by
     * evalTimer.cancel().
     */
    private fun delayJob(delayMillis: Long, block: () -> Unit): Job {
        return lifecycleOwner.lifecycleScope.launch {
            delay(delayMillis)
            block()
        }
    }

    /**
     * 是否在评测中
     */
    fun isEvaluating(): Boolean {
        // Returns false once recording stops, even while the result is still pending.
        val result = engineState == EngineState.START
        return result
    }
}
