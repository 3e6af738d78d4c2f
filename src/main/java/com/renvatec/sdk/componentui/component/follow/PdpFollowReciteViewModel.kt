/*
 * Turns a track's text into evaluation items, runs them on an injected EvaluationManager, and
 * writes follow or recite scores back onto the track. Every state change goes through
 * updateEvaluationState, which stores it in currentEvaluationState and emits it on
 * evaluationStateFlow for the UI to react to countdown, playback, evaluating, success, failure,
 * cancel and result states. initEvaluationManager must run before startEvaluation or
 * exitEvaluation(true), because both use the lateinit manager. showMainStateFlow tells the UI to
 * return to the main view after an exit.
 */
package com.renvatec.sdk.componentui.component.follow

import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.base.BaseVM
import com.renvatec.sdk.nb_tools.log.NBLog
import com.valletix.sdk.evaluate.EvaluationManager
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.SimpleEvaluationCallback
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationData
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import com.valletix.sdk.evaluate.data.EvaluationParam
import com.valletix.sdk.evaluate.extension.removeSpecialSymbol
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class PdpFollowReciteViewModel : BaseVM() {
    /**
     * Assigned only by initEvaluationManager; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var evaluationManger: EvaluationManager
    /**
     * Created with no replay, so a collector that subscribes late misses earlier states;
     * currentEvaluationState keeps the latest one for such checks.
     */
    internal val _evaluationStateFlow = MutableSharedFlow<EvaluationState>()
    val evaluationStateFlow: SharedFlow<EvaluationState> = _evaluationStateFlow.asSharedFlow()

    internal val _showMainStateFlow = MutableSharedFlow<Boolean>()
    val showMainStateFlow: SharedFlow<Boolean> = _showMainStateFlow.asSharedFlow()

    /**
     * Used only as the receiver of printerType when logging.
     */
    private var engineType: String? = null

    /**
     * Set synchronously before the matching emission, so it is current even while that emission is
     * still pending.
     */
    var currentEvaluationState: EvaluationState? = null

    /** 长句列表的滚动状态 */
    val interactionLiveData = FollowInteractionLiveData()

    /**
     * 创建评测数据，根据题目是否是英文来创建对应的评测类型，同时根据是否先播放再跟读来决定是否需要添加额外的前置时间
     * @param trackInfo 题目信息
     * @param subject 题目学科信息
     * @param trackMode 跟读还是背诵模式
     * @param isFollowBeforePlay 是否先播放再跟读，非背诵时附加播放时长及1秒前置时间
     */
    @Suppress("LocalVariableName")
    fun createEvaluationData(
        trackInfo: TrackInfo,
        subject: BookSubject,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean = false
    ): MutableList<EvaluationData>? {
        // The core type only feeds the duration calculation; English subjects use ENGLISH_SENTENCE
        // and all others CHINESE_SENT.
        val isEnglish = subject.isEnglish()
        val coreType =
            if (isEnglish) EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        // 如果存在句子评测数据，则需要取每个句子的评测数据来生成对应的评测数据集合
        if (!trackInfo.sentence_evaluating.isNullOrEmpty()) {
            val evaluationDataList = mutableListOf<EvaluationData>()
            val sentences = trackInfo.sentence_evaluating!!
            // Sentences missing text or evaluation text are skipped, so the list can be shorter
            // than sentence_evaluating or even empty, and an empty list is returned rather than
            // null.
            sentences.forEachIndexed { index, evaluation ->
                val next = index + 1
                if (!evaluation.text.isNullOrEmpty() && !evaluation.evaluation.isNullOrEmpty()) {
                    // For example, a sentence starting at 2000 with the next starting at 5000 ends
                    // at 4900. The next sentence is used even if it was skipped.
                    val audioEnd: Number = if (next < sentences.size) {
                        // 以下一句开始前100毫秒作为本句结束时间
                        sentences[next].audio_start - 100
                    } else {
                        // The last sentence ends at the track end, with track_duration scaled by
                        // 1000 to match audio_start.
                        trackInfo.track_duration * 1000
                    }
                    // 非背诵且先播放时，附加本句播放时长及1秒前置时间
                    val exPlayTmpDuration =
                        if (!trackMode.isRecite() && isFollowBeforePlay) ((audioEnd.toLong() - evaluation.audio_start).toLong().coerceAtLeast(
                            0L
                        )) + 1000 else 0L
                    val text = evaluation.text ?: ""
                    val evaluationText =
                        evaluation.evaluation?.removeSpecialSymbol() ?: ""
                    // 句子评测的textType
                    val textType = EvaluationUtil.getEvaluationTextType(
                        text, evaluationText, subject.isEnglish()
                    )
                    // The first value becomes evaluationType and the second evaluationServerType.
                    val pair = EvaluationUtil.getEvaluationTypeByShowText(
                        text,
                        evaluationText,
                        subject.isEnglish()
                    )
                    // The extra playback time both lengthens the duration and becomes the
                    // countdown, which is 0 in recite mode or when playback does not come first.
                    evaluationDataList.add(
                        EvaluationData(
                            trackId = trackInfo.track_id,
                            evaluationId = evaluation.id,
                            showText = text,
                            evaluationText = evaluationText,
                            evaluationType = pair.first,
                            evaluationServerType = pair.second,
                            evaluationDuration = EvaluationUtil.calculateEvaluationMillis(
                                coreType,
                                evaluation.evaluation!!, exPlayTmpDuration.toLong()
                            ),
                            evaluationCountdown = exPlayTmpDuration.toLong(),
                            textType = textType
                        )
                    )
                }
            }
            return evaluationDataList
        } else if (trackInfo.track_text.isNullOrEmpty() || trackInfo.track_evaluation.isNullOrEmpty()) {
            return null
        } else {
            // For example, a 12-second track played first gives 12000 + 1000 = 13000 ms.
            val exPlayTmpDuration =
                if (!trackMode.isRecite() && isFollowBeforePlay) (trackInfo.track_duration * 1000).toLong() + 1000 else 0L
            val text = trackInfo.track_text ?: ""
            val evaluationText = trackInfo.track_evaluation?.removeSpecialSymbol() ?: ""
            val textType = EvaluationUtil.getEvaluationTextType(
                text, evaluationText, subject.isEnglish()
            )
            val pair = EvaluationUtil.getEvaluationTypeByShowText(
                text, evaluationText, subject.isEnglish()
            )
            // A null evaluationId marks a whole-track item, which sends calculateEvaluationScore
            // to its whole-track branch. The duration here always includes the full track length,
            // whatever the mode.
            return mutableListOf(
                EvaluationData(
                    trackId = trackInfo.track_id,
                    evaluationId = null,
                    showText = text,
                    evaluationText = evaluationText,
                    evaluationType = pair.first,
                    evaluationServerType = pair.second,
                    evaluationDuration = EvaluationUtil.calculateEvaluationMillis(
                        coreType, trackInfo.track_evaluation!!, (trackInfo.track_duration * 1000).toLong()
                    ),
                    evaluationCountdown = exPlayTmpDuration,
                    textType = textType
                )
            )
        }
    }

    /**
     * 开始评测
     */
    fun startEvaluation(
        evaluation: EvaluationData?,
        subject: BookSubject,
    ) {
        // A null item only logs and publishes no state.
        if (evaluation == null) {
            NBLog.d(engineType?.printerType(), TAG, "startEvaluation 开始评测时evaluation为空")
            return
        }
        // Evaluating is published before the engine is started.
        updateEvaluationState(EvaluationState.Evaluating(evaluation))
        // The type pair is recomputed from the item's texts rather than read from its stored
        // evaluationType fields, and evaluationDuration becomes the engine timeout.
        val typePair = EvaluationUtil.getEvaluationTypeByShowText(
            evaluation.showText, evaluation.evaluationText, subject.isEnglish()
        )
        val param = EvaluationParam.Builder()
            .timeOutMillis(evaluation.evaluationDuration).evalType(typePair.first)
            .serverType(typePair.second)
            .text(evaluation.evaluationText).isEnglish(subject.isEnglish())
            .evaluationCallback(object : SimpleEvaluationCallback() {
                // Every error code maps to the same EvaluationFail state carrying the item.
                override fun onError(error: EvaluationErrorCode) {
                    updateEvaluationState(EvaluationState.EvaluationFail(evaluation))
                }

                // The result is stored on the item itself, which is where calculateEvaluationScore
                // later reads it from.
                override fun onSuccess(
                    data: EvalResult?,
                    originalResult: JSONObject?,
                ) {
                    // 更新评测状态成功
                    evaluation.evaluationResult = data
                    updateEvaluationState(EvaluationState.EvaluationSuccess(evaluation))
                }
            })
            .build()
        evaluationManger.startEval(param)
    }

    /**
     * 计算评测分数
     * @param tracks 题目列表 有可能找不到
     * @param evaluation 当前的评测数据，不能代表所有的题目都要加入当前计算
     * @param trackMode 背诵 or 跟读
     */
    fun calculateEvaluationScore(
        tracks: MutableList<TrackInfo>,
        evaluation: EvaluationData,
        trackMode: TrackMode,
    ): TrackInfo? {
        // Returns null when no track has the item's trackId.
        val find = tracks.firstOrNull { it.track_id == evaluation.trackId } ?: return null
        var score = 0f
        if (evaluation.evaluationId != null && !find.sentence_evaluating.isNullOrEmpty()) {
            // 这里重新计算每个句子的评测分数
            find.sentence_evaluating?.forEach {
                // Only the matching sentence gets the new score, but the sum covers every
                // sentence's stored score, counting null as 0.
                if (it.id == evaluation.evaluationId) {
                    val evalScore = evaluation.evaluationResult?.score
                    if (trackMode.isFollow()) {
                        it.followScore = evalScore
                    } else if (trackMode.isRecite()) {
                        it.reciteScore = evalScore
                    }
                }
                score += if (trackMode.isFollow()) {
                    it.followScore ?: 0f
                } else if (trackMode.isRecite()) {
                    it.reciteScore ?: 0f
                } else {
                    0f
                }
            }
            if (trackMode.isFollow()) {
                // The divisor is the full sentence count, including sentences createEvaluationData
                // skipped. For example, follow scores 80, null and 90 give (80 + 0 + 90) / 3 ≈
                // 56.67.
                find.followScore = score / (find.sentence_evaluating?.size ?: 1)
            } else if (trackMode.isRecite()) {
                find.reciteScore = score / (find.sentence_evaluating?.size ?: 1)
            }
        } else {
            // Whole-track items take the result score directly, or 0 when there is no result.
            if (trackMode.isFollow()) {
                find.followScore = evaluation.evaluationResult?.score ?: 0f
            } else if (trackMode.isRecite()) {
                find.reciteScore = evaluation.evaluationResult?.score ?: 0f
            }
        }
        // Returns the same track instance it changed, not a copy.
        return find
    }

    /**
     * 更新评测状态
     */
    private fun updateEvaluationState(evaluationState: EvaluationState) {
        currentEvaluationState = evaluationState
        // Emission runs in a new coroutine so callers return at once. Because the flow has no
        // buffer, emit suspends until collectors take the value.
        viewModelScope.launch {
            _evaluationStateFlow.emit(evaluationState)
        }
    }

    /**
     * 取消评测
     * @param dispatchState 是否分发取消状态
     */
    fun cancelEvaluation(dispatchState: Boolean = true) {
        // With false, nothing is published and the engine is not touched.
        if (dispatchState) {
            updateEvaluationState(EvaluationState.CancelEvaluate)
        }
    }

    /**
     * 退出评测
     * @param finalExit 是否是最终退出
     */
    fun exitEvaluation(finalExit: Boolean = false) {
        // Only a final exit cancels the running engine evaluation.
        if (finalExit) {
            evaluationManger.cancelEval()
        }
        viewModelScope.launch {
            // 最终退出或当前为退出状态时通知显示主界面
            val state = currentEvaluationState
            // The state is read when the coroutine runs, not when exitEvaluation is called.
            // isExitState is resolved with CancelEvaluate in scope as its receiver context.
            if (finalExit || (state != null && with(EvaluationState.CancelEvaluate) { state.isExitState() })) {
                _showMainStateFlow.emit(true)
            }
        }
    }

    /**
     * Must be called before any method that touches the engine. engineType only affects logging.
     */
    fun initEvaluationManager(evaluationManger: EvaluationManager, engineType: String?) {
        this.evaluationManger = evaluationManger
        this@PdpFollowReciteViewModel.engineType = engineType
    }

    /**
     * 重新评测评测
     * @param evaluation 评测数据
     */
    fun restartEvaluation(
        evaluation: EvaluationData,
    ) {
        // A non-final exit never cancels the engine. It may emit showMainStateFlow if the current
        // state is an exit state, and then StartCountDown is published for the same item.
        exitEvaluation()
        startEvaluationCountingDown(evaluation)
    }

    /**
     * 展示题目评测结果
     */
    fun showTrackEvaluationResult(evaluationData: EvaluationData?) {
        // 展示评测结果View
        updateEvaluationState(
            EvaluationState.ShowEvaluationResult(evaluationData)
        )
    }

    /**
     * Publishes CountingDown, which carries no item, unlike StartCountDown.
     */
    fun startCountDownAnimation() {
        // 更新评测状态
        updateEvaluationState(EvaluationState.CountingDown)
    }

    /**
     * Publishes StartCountDown: the evaluation component counts down and then starts the
     * evaluation. The engine is not started here.
     */
    fun startEvaluationCountingDown(evaluation: EvaluationData) {
        updateEvaluationState(EvaluationState.StartCountDown(evaluation))
    }

    /**
     * 开始评测播放题目任务
     */
    fun startEvaluationPlayTrack(
        evaluation: EvaluationData,
        isRestart: Boolean = false,
    ) {
        // isRestart is passed through to the state unchanged for the UI to use.
        updateEvaluationState(
            EvaluationState.StartPlayTrack(
                evaluation,
                isRestart
            )
        )
    }

    /**
     * Publishes StopEvaluation only and does not call the engine.
     */
    fun stopEvaluation() {
        updateEvaluationState(EvaluationState.StopEvaluation)
    }
}
