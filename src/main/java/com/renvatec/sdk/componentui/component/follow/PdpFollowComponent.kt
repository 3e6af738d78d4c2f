/*
 * Runs the reader's follow-reading mode. It shows a top tag and a score button, collects
 * view-model flows, and stacks child components over its root for evaluations, per-sentence views
 * and score lists. A tapped follow track becomes evaluation data through the host view model.
 * Evaluation states then decide whether the original audio plays first, and playingEvaluation ties
 * that playback to a restart of the evaluation once the audio ends. Audio ends either through the
 * player's STATE_ENDED event or, for a single sentence, through a polling job that stops at the
 * sentence's end. initView starts every collector and registers the player listener.
 */
package com.renvatec.sdk.componentui.component.follow

import android.view.View
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.component.PdpScoresComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutFollowComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.customEnable
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PdpFollowComponent private constructor() : PdpBaseFollowReciteComponent<PdpLayoutFollowComponentBinding>(),
    PlayerListener {

    companion object {
        /**
         * Each call builds a new instance and nothing is cached, so every use gets its own state,
         * collectors and player listener.
         */
        fun getInstance(): PdpFollowComponent {
            return PdpFollowComponent()
        }
    }

    override val componentType: ComponentType = ComponentType.FOLLOW

    /**
     * Mirrors the latest followReciteEnableFlow value; until it is true, tapping the score button
     * only shows a waiting toast.
     */
    private var isInitialize = false

    /**
     * Set only just before audio starts in StartPlayTrack. Every new evaluation state clears it
     * first, so a state that arrives while audio plays, such as Evaluating, cancels the follow-up
     * in onTrackEnded.
     */
    private var playingEvaluation: Pair<Boolean, EvaluationData>? = null//正在播放的评测，first 表示是否重新开始

    override fun initView() {
        binding.root.setOnClickListener(null)
        super.initView()
        //横屏时阴影宽度与左边距一致，全面屏设备去掉顶部留白
        if (viewModel.isLandscape) {
            binding.includeInteract.viewShadow.apply {
                layoutParams = layoutParams.apply {
                    this.width = bookDataProvider.bookItemPadding.left
                }
            }
        } else {
            if (context.isAllScreenDevice()) {
                binding.topSpace.apply {
                    layoutParams = layoutParams.apply {
                        this.height = 0
                    }
                }
            }
        }

        binding.ivTopTag.clickScaleEffect()
        initBottom(binding.includeInteract, "跟读成绩")

        // Opens the score list only once follow data is ready. The scores component's add and
        // remove then arrive through componentLifecycleFlow, which hides or restores this button.
        binding.includeInteract.ivScore.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            if (isInitialize) {
                addChildComponent(
                    binding.root,
                    PdpScoresComponent.getInstance(TrackMode.FOLLOW_READING, "跟读成绩", binding.root)
                )
            } else {
                showToast("等待数据加载...")
            }
        }
        initObserver()

        // The player is the activity's normalPlayer, so onEvents can fire for any audio on it;
        // onTrackEnded acts only while playingEvaluation is set.
        activity.normalPlayer.addListener(this)
    }

    override fun initData() {
        super.initData()
        /**
         * 初次加载判断是否已有评测结果
         */
        binding.includeInteract.ivScore.customEnable(false)
        launch {
            viewModel.getPageTrackFollowEvaluationFromDB(null)?.forEach {
                if (it.evaluationResult != null) {
                    binding.includeInteract.ivScore.customEnable(true)
                    return@launch
                }
            }
        }
    }

    override fun show() {
        super.show()
        binding.root.visible()
        binding.root.isClickable = false
        // Animates only when the tag is hidden, so repeated show() calls, for example from
        // showMainStateFlow, don't replay it.
        if (binding.ivTopTag.visibility != View.VISIBLE) {
            with(AnimationHelper) { binding.ivTopTag.showAlphaTranslateFromTopAnimate(BaseComponent.animationDuration) {
            } }
        }
        // showBottomButton reveals the score button only if the tag already reports VISIBLE.
        showBottomButton()
    }

    /**
     * Leaving follow reading: playback stops and the component goes, as recitation's does.
     */
    override fun hide() {
        // Stopping first also cancels any sentence polling job, so it cannot stop the player after
        // hiding.
        stopPlayTrack()
        super.hide()
        with(AnimationHelper) { binding.ivTopTag.hideAlphaTranslateToTopAnimate(animationDuration) }
        // This two-argument hideBottomButton is not the private no-argument one below, which only
        // hides the score button.
        hideBottomButton(binding.includeInteract.clBottom, binding.includeInteract.clBottomContainer)
    }

    override fun onBackPressed(): Boolean {
        // Once follow reading has ended (hidden, then removed) back is left to the reader.
        if (!isShown) return false
        // Posted, so playback stops on a later main-loop pass, after the back press has left
        // follow reading.
        binding.root.post {
            stopPlayTrack()
        }
        exitCallbackPageEvaluationResult()
        viewModel.exitFollowReadingMode()
        // Returning true consumes the back press after follow reading is exited.
        return true
    }

    private fun hideBottomButton() {
        // GONE, so the button also takes no layout space; used whenever a child evaluation or
        // score component covers the root.
        binding.includeInteract.ivScore.visibility = View.GONE
    }

    private fun showBottomButton() {
        if (binding.ivTopTag.visibility == View.VISIBLE) {//TopTag可见才展示底部按钮
            binding.includeInteract.ivScore.visible()
        }
    }

    private fun initObserver() {
        launch {
            viewModel.followTrackClickFlow.collect { trackInfo ->
                trackInfo?.let {
                    // hostViewModel may be null, which gives a null list and takes the empty-list
                    // branch below.
                    val evaluationDataList = hostViewModel?.createEvaluationData(
                        it,
                        viewModel.initRepo.subject,
                        TrackMode.FOLLOW_READING,
                        bookDataProvider.isFollowBeforePlay
                    )
                    if (evaluationDataList.isNullOrEmpty()) {
                        NBLog.d(context.printerType(), TAG, "跟读点击track后创建评测数据为空")
                        return@collect
                    }
                    // With several entries, the first is passed to the header component as the
                    // page-level evaluation, while the sentence component still receives the full
                    // list. For example, 3 entries give the header entry 0 and the sentence list
                    // entries 0 to 2. A single entry gives the header null and goes to
                    // PdpSingleEvaluationComponent instead.
                    val pageEvaluationData = if (evaluationDataList.size > 1) {
                        evaluationDataList.first()
                    } else {
                        null
                    }
                    addChildComponent(
                        binding.root, PdpEvaluationComponent.getInstance(
                            hostViewModel, ComponentType.EVALUATION_FOLLOW, pageEvaluationData
                        )
                    )
                    if (evaluationDataList.size == 1) {
                        evaluationDataList.first().apply {
                            addChildComponent(
                                binding.root, PdpSingleEvaluationComponent.getInstance(this, hostViewModel)
                            )
                        }
                    } else {
                        addChildComponent(
                            binding.root, PdpFollowSentenceComponent.getInstance(hostViewModel, evaluationDataList)
                        )
                    }
                    //需要隐藏下查分按钮
                    hideBottomButton()
                }
            }

        }
        launch {
            // Only true values act; false is ignored here.
            hostViewModel?.showMainStateFlow?.collect {
                if (it) {
                    show()
                }
            }
        }

        launch {
            hostViewModel?.evaluationStateFlow?.collect {
                // Cleared on every state before the branch, so only a StartPlayTrack that actually
                // starts audio sets it again.
                playingEvaluation = null
                when (it) {
                    is EvaluationState.StartPlayTrack -> { //开始播放track
                        // StartPlayTrack must carry evaluation data; a null here throws.
                        val evaluation = it.evaluationData!!
                        val restart = it.isRestart
                        // The track is played first only when a countdown is set (跟读时先播放原声);
                        // otherwise the evaluation starts at once, as in recitation.
                        if (evaluation.evaluationCountdown <= 0) {
                            if (restart) {
                                hostViewModel?.restartEvaluation(evaluation)
                            } else {
                                hostViewModel?.startEvaluationCountingDown(evaluation)
                            }
                        } else {
                            // If no follow track matches trackId, or the sentence id is not found,
                            // nothing plays and playingEvaluation stays null, so no restart
                            // follows.
                            viewModel.currentBookPage?.getAllFollowReadTrackInfoList()?.firstOrNull {
                                evaluation.trackId == it.track_id
                            }?.let {
                                if (evaluation.evaluationId != null) {
                                    it.sentence_evaluating?.apply {
                                        this.firstOrNull { sentence ->
                                            sentence.id == evaluation.evaluationId
                                        }?.let { sentence ->
                                            val index = this.indexOf(sentence)
                                            // audio_end is written onto the sentence object
                                            // itself. It becomes 100 before the next sentence's
                                            // audio_start, or the full track length for the last
                                            // sentence. For example, with starts 0, 2500 and 5200,
                                            // sentence 1 ends at 5100, and with track_duration 8
                                            // the last ends at 8000.
                                            sentence.audio_end = if (index + 1 < this.size) {
                                                this[index + 1].audio_start.toLong() - 100//获取下一句的audio_start 做判断
                                            } else {
                                                (it.track_duration * 1000).toLong()
                                            }
                                            playingEvaluation = Pair(restart, evaluation)
                                            playSplitTrack(it, sentence)
                                        }
                                    }
                                } else {
                                    playingEvaluation = Pair(restart, evaluation)
                                    // The whole track plays for a non-sentence evaluation, and its
                                    // end arrives through onEvents as STATE_ENDED.
                                    playTrack(it)
                                }
                            }
                        }
                    }

                    is EvaluationState.Evaluating -> {
                        // Once the evaluation is running, the original audio is cut and any
                        // polling job is cancelled.
                        stopPlayTrack()
                    }

                    is EvaluationState.EvaluationSuccess -> {
                        //评测成功
                        viewModel.currentBookPage?.getAllFollowReadTrackInfoList()?.let { tracks ->
                            val newTrack =
                                hostViewModel?.calculateEvaluationScore(tracks, it.data, TrackMode.FOLLOW_READING)
                            //更新track并保存评测结果
                            viewModel.updateEvaluationTrack(newTrack)
                            // The score button is enabled only inside this let block, that is,
                            // when the page returns a follow-track list.
                            viewModel.saveTrackFollowEvaluationToDB(newTrack?.bookPage, newTrack, it.data)
                            binding.includeInteract.ivScore.customEnable(true)
                        }
                        //非分句评测时展示结果
                        if (it.evaluationData?.evaluationId == null) {
                            addChildComponent(
                                binding.root, PdpSingleEvaluationResultComponent.getInstance(it.data, hostViewModel)
                            )
                            binding.root.isClickable = false
                        }
                    }

                    is EvaluationState.EvaluationFail -> {
                        //评测失败
                        addChildComponent(
                            binding.root, PdpSingleEvaluationResultComponent.getInstance(it.data, hostViewModel)
                        )
                    }

                    is EvaluationState.ShowEvaluationResult -> {
                        //展示评测结果，停止播放
                        stopPlayTrack()

                    }

                    EvaluationState.CancelEvaluate -> {
                        stopPlayTrack()
                        // After a cancel, show() brings back the tag and, if the tag is visible,
                        // the score button.
                        show()
                    }

                    else -> {

                    }
                }
            }
        }
        launch {
            viewModel.componentLifecycleFlow.collect {

                // Only the scores list matters here. While it is attached the score button is
                // hidden, and on removal it is shown again if the top tag is visible.
                if (it.first.componentType == ComponentType.EVALUATION_SCORES) {
                    if (it.second) {//为true，表示添加view
                        hideBottomButton()
                    } else {
                        showBottomButton()
                    }
                }
            }
        }

        launch {
            viewModel.followReciteEnableFlow.collect {
                isInitialize = it
            }
        }

        launch {
            viewModel.scoreTrackClickFlow.collect { trackInfo ->
                if (trackInfo == null) {
                    NBLog.e(context.printerType(), TAG, "有分数的track点击后track为空")
                    return@collect
                }
                // Results for this one track are read from the DB. A single result shows directly,
                // and several use the same header-plus-sentences layout as a new follow
                // evaluation, with entry 0 as the header.
                val evaluationDataList = viewModel.getTrackFollowEvaluationFromDB(listOf(trackInfo))
                if (evaluationDataList.isNullOrEmpty()) {
                    NBLog.e(context.printerType(), TAG, "有分数的track点击后评测结果为空")
                    return@collect
                }
                if (evaluationDataList.size == 1) {
                    addChildComponent(
                        binding.root,
                        PdpSingleEvaluationResultComponent.getInstance(evaluationDataList.first(), hostViewModel)
                    )
                } else {
                    addChildComponent(
                        binding.root, PdpEvaluationComponent.getInstance(
                            hostViewModel, ComponentType.EVALUATION_FOLLOW, evaluationDataList.first()
                        )
                    )
                    addChildComponent(
                        binding.root, PdpFollowSentenceComponent.getInstance(hostViewModel, evaluationDataList)
                    )
                }
                hideBottomButton()
            }
        }
    }


    /**
     * 播放track
     */
    private fun playTrack(trackInfo: TrackInfo) {
        viewModel.updateEvaluationTrack(trackInfo)
        // A missing URL becomes an empty string and is passed on as is.
        activity.normalPlayer.playAudio(trackInfo.track_url ?: "", false)
    }

    /**
     * 分句评测，播放片段
     */
    private fun playSplitTrack(trackInfo: TrackInfo, evaluation: Evaluation) {
        viewModel.updateEvaluationTrack(trackInfo)
        // Playback starts at the sentence's audio_start; the polling below compares against
        // audio_end, which StartPlayTrack has just set.
        activity.normalPlayer.playAudio(trackInfo.track_url ?: "", false, evaluation.audio_start.toLong())
        // Polls the position every 50 ms and stops once it reaches audio_end, so the stop point
        // can overrun by up to one polling interval; the sentence has then ended, as a track does.
        timer?.cancel()
        timer = launch {
            while (isActive) {
                delay(50)
                if (activity.normalPlayer.currentPosition >= evaluation.audio_end) {
                    activity.normalPlayer.stop()
                    // onTrackEnded is called here directly, because onEvents handles only
                    // STATE_ENDED.
                    onTrackEnded()
                    // The job cancels itself, so the next delay throws cancellation and ends the
                    // loop.
                    timer?.cancel()
                }
            }
        }
    }

    /**
     * Holds the current sentence-polling job; it is null until the first split play.
     */
    private var timer: Job? = null

    private fun onTrackEnded() {
        playingEvaluation?.let {
            // Only a restart evaluation is triggered here; with restart false the pair is just
            // cleared. Clearing it makes each playback's follow-up fire at most once.
            if (it.first) {
                hostViewModel?.restartEvaluation(it.second)
            }
            playingEvaluation = null
        }
    }

    /**
     * 停止播放音频
     */
    private fun stopPlayTrack() {
        // Stops the player and the sentence poll but leaves playingEvaluation as is; the next
        // evaluation state clears it.
        activity.normalPlayer.stop()
        timer?.cancel()
    }

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
        // Only state changes are inspected, and of those only STATE_ENDED; all other player events
        // are ignored.
        if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
            when (player.playbackState) {
                Player.STATE_ENDED -> onTrackEnded()

                else -> {

                }
            }
        }
    }

}
