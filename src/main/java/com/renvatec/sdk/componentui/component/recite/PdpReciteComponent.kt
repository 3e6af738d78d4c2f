/*
 * Runs a recitation session over the recite tracks of the current book page: the user picks
 * tracks, starts reciting, and each track is evaluated in turn until a score sheet is shown.
 * initData fills the shared selected-track list from the page, and a flow observer keeps that
 * list, the counter and the start button in step with checkbox changes. The start button copies
 * the ordered selection into a queue. startEvaluating then takes one track at a time from it.
 * Results come back on the host's evaluation state flow, where they are recorded, saved and
 * animated before startEvaluating is called again, so the queue drains through that loop. Tracks
 * with several evaluation entries go to a sentence component, which stops the listener and resumes
 * the loop through reciteLongSentenceFinish.
 */
package com.renvatec.sdk.componentui.component.recite

import android.graphics.Color
import android.view.View
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.componentui.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.component.PdpScoresComponent
import com.renvatec.sdk.componentui.component.follow.PdpEvaluationComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutReciteComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.customEnable
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromLeftAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showRepeatAlpha
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.showToast
import com.valletix.sdk.evaluate.data.EvaluationData
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PdpReciteComponent : PdpBaseFollowReciteComponent<PdpLayoutReciteComponentBinding>() {

    /**
     * Holds the delayed start of the current track. It is cancelled before a new one is launched
     * and in evaluationExit, so a pending start cannot fire after the session ends.
     */
    private var startEvaluationJob: Job? = null

    override val componentType: ComponentType = ComponentType.RECITE

    // 记录跟读评测轨道
    private val evaluationTrackQueue: ConcurrentLinkedQueue<TrackInfo> = ConcurrentLinkedQueue()

    // 轨道总数量
    private var totalTrackCount = 0

    // 收集评测数据
    private var collectJob: Job? = null
    /**
     * Set in initReciteView for each session. reciteFinish hides it, and restart requests from the
     * flow or from restartEvaluation are forwarded to it.
     */
    internal var evaluationComponent: PdpEvaluationComponent? = null

    // 数据是否已加载
    internal var isInitialize: Boolean = false
    /**
     * assembleData fills this with one prefilled entry per evaluation unit before the session
     * starts. The reciteResult method swaps the entry matching both trackId and evaluationId for
     * the returned result, so the final sheet keeps queue order. A result with no matching entry
     * is not added.
     */
    private var reciteResult = mutableListOf<EvaluationData>()

    override fun initView() {
        super.initView()
        // In portrait on full-screen devices the top spacer collapses to zero height. In landscape
        // the interaction shadow's width is set to the book item's left padding instead.
        if (!viewModel.isLandscape) {
            if (context.isAllScreenDevice()) {
                binding.topSpace.layoutParams = binding.topSpace.layoutParams.apply {
                    height = 0
                }
            }
        } else {
            // 左侧距离
            binding.includeInteract.viewShadow.layoutParams =
                binding.includeInteract.viewShadow.layoutParams.apply {
                    width = bookDataProvider.bookItemPadding.left
                }
        }
        binding.tvSelection.clickScaleEffect()
        binding.ivTopTag.clickScaleEffect()
        initBottom(binding.includeInteract, "背诵成绩")
        initClickListener()
        initObserver()
        // Listening starts at view setup as well as on each start press, so host evaluation states
        // are handled from the beginning.
        startListening()
    }

    companion object {

        const val TAG = "PdpReciteComponent"

        /**
         * Returns a new instance on every call; nothing is shared between instances.
         */
        fun getInstance(): PdpReciteComponent {
            return PdpReciteComponent()
        }
    }

    override fun initData() {
        super.initData()
        // The list is cleared first and then refilled with every recite track on the page, so the
        // counter starts with all selected. For example, a page with 5 tracks shows "5/5" with the
        // select-all box checked.
        bookDataProvider.getReciteSelectedTrackList().clear()
        // 获取朗读轨道数据消息
        viewModel.currentBookPage?.getAllReciteTrackInfoList()?.toMutableList()?.let {
            totalTrackCount = it.size
            setSelectedCount(totalTrackCount)
            bookDataProvider.getReciteSelectedTrackList().addAll(it)
        }
        // The score button starts disabled and is enabled once any stored evaluation for the page
        // has a result. return@launch ends the scan at the first such entry.
        binding.includeInteract.ivScore.customEnable(false)
        launch {
            viewModel.getPageTrackReciteEvaluationFromDB(null)?.forEach {
                it.evaluationResult?.let {
                    binding.includeInteract.ivScore.customEnable(true)
                    return@launch
                }
            }
        }
    }

    private fun initClickListener() {
        // 查看背诵成绩
        binding.includeInteract.ivScore.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // isInitialize is driven by followReciteEnableFlow. Until it is true, each action here
            // only shows the waiting toast.
            if (isInitialize) {
                viewModel.currentPlayTrack = null
                // 获取全部背诵测评数据弹层
                val reciteScoresComponent = PdpScoresComponent.getInstance(
                    trackMode = TrackMode.RECITE,
                    title = "背诵成绩",
                    container = binding.containerRecite
                )
                addChildComponent(binding.containerRecite, reciteScoresComponent)
            } else {
                showToast("等待数据加载...")
            }
        }
        binding.tvCheckCount.setOnClickListener {
            if (isInitialize) {
                // Tapping the counter acts exactly like tapping the select-all box.
                binding.tvSelection.performClick()
            } else {
                showToast("等待数据加载...")
            }
        }
        // 全选或取消全选
        binding.tvSelection.setOnClickListener {
            if (isInitialize) {
                // The box has already toggled its checked state by the time this runs, and that
                // new state is sent as select-all or clear-all. In the not-ready branch the toggle
                // is reverted.
                viewModel.reciteState(ReciteState.SelectAll(binding.tvSelection.isChecked))
            } else {
                binding.tvSelection.isChecked = !binding.tvSelection.isChecked
                showToast("等待数据加载...")
            }
        }
        // 开始背诵
        binding.btnStartRecite.limitFastClick(1000) {
            // Acts only when the button is fully opaque and visible, so a tap during a fade or
            // while enterEvaluationState has hidden it does nothing.
            if (binding.btnStartRecite.alpha == 1f) {
                if (binding.btnStartRecite.visibility == View.VISIBLE) {
                    activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                    if (isInitialize) {
                        // The order here matters. The result list is cleared before assembleData
                        // refills it, and the queue must be filled before initReciteView reads its
                        // track ids. Listening is restarted before the first track is polled.
                        reciteResult.clear()
                        updateBtnStatus(true)
                        assembleData()
                        initReciteView()
                        startListening()
                        startEvaluating()
                    } else {
                        showToast("等待数据加载...")
                    }
                }
            }
        }
    }

    // 填充背诵视图
    private fun initReciteView() {
        // The ids are read before any track is polled, so the whole session's track list is
        // announced.
        viewModel.reciteState(ReciteState.Recitation(evaluationTrackQueue.map { it.track_id }))
        binding.clCheck.hideAlphaTranslateToBottomAnimate(animationDuration)
        binding.btnStartRecite.hideAlphaTranslateToBottomAnimate(
            animationDuration
        )

        enterEvaluationState()

        // A fresh evaluation component is made per session and kept for the later hide and restart
        // calls.
        val reciteComponent = PdpEvaluationComponent.getInstance(hostViewModel)
        addChildComponent(binding.containerRecite, reciteComponent)
        evaluationComponent = reciteComponent
    }

    // 组装数据
    private fun assembleData() {
        evaluationTrackQueue.clear()
        // Uses the ordered user selection when any track is selected. Otherwise it falls back to
        // all of the page's recite tracks in order.
        val dataList: List<TrackInfo> = if (bookDataProvider.getReciteSelectedTrackList().isNotEmpty()) {
            bookDataProvider.getOrderedSelectedReciteList()
        } else {
            bookDataProvider.getOrderedReciteList(viewModel.currentBookPage)
        }
        // createEvaluationData is called here only to prefill reciteResult. startEvaluating calls
        // it again for the same track when that track's turn comes.
        dataList.forEach { trackInfo ->
            hostViewModel?.createEvaluationData(
                trackInfo,
                viewModel.initRepo.subject,
                TrackMode.RECITE
            )?.let {
                reciteResult.addAll(it)
            }
        }
        evaluationTrackQueue.addAll(dataList)
        // The selection is emptied once it has been copied into the queue.
        bookDataProvider.getReciteSelectedTrackList().clear()
    }

    // 开始轮询评测数据
    internal fun startEvaluating() {
        // Each call consumes one track. An empty queue ends the session through reciteFinish.
        val trackInfo = evaluationTrackQueue.poll()
        if (trackInfo == null) {
            // 完成了全部评测
            reciteFinish()
            return
        }
        val evaluationList = hostViewModel?.createEvaluationData(
            trackInfo,
            viewModel.initRepo.subject,
            TrackMode.RECITE
        )
        // A track that yields no evaluation data is skipped by recursing straight to the next
        // queued track.
        if (evaluationList.isNullOrEmpty().not()) {
            NBLog.d(context.printerType(), TAG, "startEvaluating：${trackInfo.track_text}")
            startEvaluationJob?.cancel()
            startEvaluationJob = launch {
                // The 200 ms wait is cancellable, so a later startEvaluating or an evaluationExit
                // prevents this track from starting.
                delay(200)
                // A single entry is played directly by the host view model. Several entries go to
                // a sentence component, and this component's listener is stopped while that
                // component runs. It resumes the loop through reciteLongSentenceFinish.
                if (evaluationList!!.size == 1) {
                    hostViewModel?.startEvaluationPlayTrack(evaluationList.first())
                } else {
                    stopListening()
                    val reciteSentenceComponent = PdpReciteSentenceComponent.getInstance(
                        this@PdpReciteComponent,
                        evaluationList
                    )
                    addChildComponent(binding.containerRecite, reciteSentenceComponent)
                }
            }
        } else {
            NBLog.d(context.printerType(), TAG, "背诵创建评测数据为空")
            startEvaluating()
        }
    }

    // 背诵完成，显示本次背诵成绩
    internal fun reciteFinish(isError: Boolean = false) {
        // Builds the sheet from reciteResult and passes isError when the session ended on a failed
        // evaluation. show() then brings the selection controls back.
        viewModel.reciteState(ReciteState.Finish)
        evaluationComponent?.hide()
        addChildComponent(
            binding.containerRecite,
            PdpScoresComponent.getInstance(
                trackMode = TrackMode.RECITE,
                title = "本次背诵成绩",
                container = binding.containerRecite,
                currentScoreList = reciteResult,
                isError = isError
            )
        )
        show()
    }

    internal fun updateBtnStatus(enable: Boolean) {
        // Colour and enabled state always change together: blue when enabled, grey when disabled.
        val color = if (enable) {
            Color.parseColor("#3CC5FB")
        } else {
            Color.parseColor("#888C92")
        }
        binding.btnStartRecite.setShapeFillColor(color)
        binding.btnStartRecite.customEnable(enable)
    }

    private fun initObserver() {
        launch {
            viewModel.componentLifecycleFlow.collect {
                // Only the scores popup matters here. While it is shown, the selection controls
                // and bottom buttons are hidden; when it closes, show() restores them.
                if (it.first.componentType == ComponentType.EVALUATION_SCORES) {
                    if (it.second) {
                        // 正在显示评测弹层
                        enterEvaluationState()
                    } else {
                        // 评测弹层已关闭
                        show()
                    }
                }
            }
        }
        launch {
            viewModel.reciteCheckedTrackInfoFlow.collect {
                // Each item pairs a checked flag with a track. A null track changes nothing but
                // still refreshes the counter and button. For example, unchecking one of 5 tracks
                // gives "4/5" with the box unchecked, and the button stays enabled until the count
                // reaches 0.
                if (it.second != null) {
                    if (it.first) {
                        bookDataProvider.getReciteSelectedTrackList().add(it.second!!)
                    } else {
                        bookDataProvider.getReciteSelectedTrackList().remove(it.second!!)
                    }
                }
                val trackSize = bookDataProvider.getReciteSelectedTrackList().size
                setSelectedCount(trackSize)
                updateBtnStatus(trackSize != 0)
            }
        }
        launch {
            viewModel.restartEvaluationFlow.collect {
                evaluationComponent?.restartEvaluation(it)
            }
        }

        launch {
            viewModel.followReciteEnableFlow.collect {
                // This flag gates every click handler set up in initClickListener.
                isInitialize = it
            }
        }
    }

    internal fun setSelectedCount(selectedCount: Int) {
        binding.tvCheckCount.text = "$selectedCount/$totalTrackCount"
        // The box is checked only when the count equals the total. With 0 tracks and nothing
        // selected it reads "0/0" and is checked.
        binding.tvSelection.isChecked = selectedCount == totalTrackCount
    }

    // 开始监听评测唤醒数据
    private fun startListening() {
        // Any earlier collector is cancelled so only one runs at a time. collectJob stays null
        // when the host view model or its flow is absent.
        collectJob?.cancel()
        collectJob = hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect { state ->
                    when (state) {
                        is EvaluationState.StartPlayTrack -> {
                            // A restart state re-runs the same evaluation. Otherwise the 3-2-1
                            // countdown runs before the track.
                            state.evaluationData!!.let { eData ->
                                if (state.isRestart) {
                                    hostViewModel?.restartEvaluation(eData)
                                } else {
                                    // 开始播放轨道，3..2..1
                                    hostViewModel?.startEvaluationCountingDown(eData)
                                }
                            }
                        }

                        is EvaluationState.Evaluating -> {
                            viewModel.reciteState(ReciteState.Reciting(state.data.trackId))
                        }

                        is EvaluationState.EvaluationSuccess -> {
                            NBLog.d(context.printerType(), TAG, "EvaluationSuccess:${state.data.showText}")
                            reciteResult(state.data)
                            // 判断背诵效果
                            val isTrue = (state.data.evaluationResult?.score?.toInt() ?: 0) > 75
                            if (isTrue) {
                                viewModel.reciteState(
                                    ReciteState.EvaluatedAnimation(
                                        state.data.trackId,
                                        true
                                    )
                                )
                                activity.playBookSound("sounds/背诵成功音效.mp3")
                            } else {
                                viewModel.reciteState(
                                    ReciteState.EvaluatedAnimation(
                                        state.data.trackId,
                                        false
                                    )
                                )
                                // On failure, the side views also blink when animations are
                                // enabled in the SDK config.
                                evaluateAfterAnimation()
                                activity.playBookSound("sounds/单句背诵失败音效.mp3")
                            }
                            // The one-second pause lets the pass or fail animation play before the
                            // track is marked evaluated and the next track is polled.
                            delay(1000)
                            viewModel.reciteState(
                                ReciteState.Evaluated(
                                    getEvaluatedTrack(state.data)
                                )
                            )
                            startEvaluating()
                        }

                        is EvaluationState.EvaluationFail -> {
                            NBLog.d(
                                context.printerType(),
                                TAG,
                                "背诵单句评测失败：${state.data.trackId}"
                            )
                            reciteResult(state.data)
                            // A single failed evaluation ends the whole session with an error
                            // sheet. Tracks still queued are not evaluated.
                            reciteFinish(true)
                        }

                        is EvaluationState.CancelEvaluate -> {
                            // 退出评测
                            evaluationExit()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun saveDataToDB(evaluation: EvaluationData) {
        // The page comes from the scored track. If no track is found, a null page and null track
        // are passed with the evaluation.
        val evaluatedTrack = getEvaluatedTrack(evaluation)
        viewModel.saveTrackReciteEvaluationToDB(
            evaluatedTrack?.bookPage,
            evaluatedTrack,
            evaluation
        )
    }

    // 获取评测后的轨道
    internal fun getEvaluatedTrack(evaluation: EvaluationData): TrackInfo? {
        // Scoring runs against every recite track on the page, not just the queued ones. It
        // returns null when there is no current page or no host view model.
        return viewModel.currentBookPage?.getAllReciteTrackInfoList()?.let {
            val evaluatedTrack =
                hostViewModel?.calculateEvaluationScore(it, evaluation, TrackMode.RECITE)
            evaluatedTrack
        }
    }

    // 取消监听评测唤醒数据
    internal fun stopListening() {
        collectJob?.cancel()
        collectJob = null
    }

    // 退出评测
    fun evaluationExit(error: Boolean = false) {
        NBLog.d(context.printerType(), TAG, "evaluationExit,error=$error")
        // Any pending track start is cancelled first. With error set, the session ends with the
        // error sheet. Otherwise it is marked finished without a sheet, listening resumes, and the
        // controls are shown again.
        startEvaluationJob?.cancel()
        if (error) {
            reciteFinish(true)
        } else {
            viewModel.reciteState(ReciteState.Finish)
            startListening()
            show()
        }
    }

    /**
     * Called when a multi-sentence track is done. Listening restarts because startEvaluating
     * stopped it for that track, and then the next queued track is polled.
     */
    fun reciteLongSentenceFinish(evaluation: EvaluationData) {
        viewModel.reciteState(
            ReciteState.Evaluated(
                getEvaluatedTrack(evaluation)
            )
        )
        startListening()
        startEvaluating()
    }

    fun reciteResult(evaluationData: EvaluationData) {
        // Steps run in order: enable the score button, update the scored track, save it, then
        // replace the matching in-session entry.
        binding.includeInteract.ivScore.customEnable(true)
        viewModel.updateEvaluationTrack(getEvaluatedTrack(evaluationData))
        saveDataToDB(evaluationData)
        reciteResult.firstOrNull { it.trackId == evaluationData.trackId && it.evaluationId == evaluationData.evaluationId }
            ?.let { data ->
                val index = reciteResult.indexOf(data)
                reciteResult.removeAt(index)
                reciteResult.add(index, evaluationData)
            }
    }

    fun restartEvaluation(restartEvaluation: Boolean) {
        evaluationComponent?.restartEvaluation(restartEvaluation)
    }

    override fun show() {
        super.show()
        binding.root.visible()
        // The top tag animates in only when it is hidden or fully transparent, so it is not
        // replayed while already showing.
        if (binding.ivTopTag.visibility != View.VISIBLE || binding.ivTopTag.alpha == 0f) {
            binding.ivTopTag.showAlphaTranslateFromTopAnimate(
                animationDuration
            )
        }
        binding.clCheck.showAlphaTranslateFromBottomAnimate(animationDuration)
        binding.btnStartRecite.showAlphaTranslateFromBottomAnimate(
            animationDuration
        )
        // The bottom bar slides in from the left in landscape and from the bottom in portrait.
        if (viewModel.isLandscape) {
            binding.includeInteract.clBottomContainer.showAlphaTranslateFromLeftAnimate(
                animationDuration
            )
        } else {
            binding.includeInteract.clBottom.showAlphaTranslateFromBottomAnimate(
                animationDuration
            )
        }
    }

    override fun hide() {
        super.hide()
        binding.ivTopTag.hideAlphaTranslateToTopAnimate(animationDuration)
        // Hiding reuses the same control-hiding steps as entering an evaluation.
        enterEvaluationState()
    }

    // 进入评测状态
    internal fun enterEvaluationState() {
        binding.clCheck.hideAlphaTranslateToBottomAnimate(animationDuration)
        binding.btnStartRecite.hideAlphaTranslateToBottomAnimate(
            animationDuration
        )
        hideBottomButton(binding.includeInteract.clBottom, binding.includeInteract.clBottomContainer)
    }

    fun evaluateAfterAnimation() {
        // Returns early when animations are turned off in the SDK config; otherwise both side
        // views blink every 500 ms.
        if (!PdpSDKManager.config.isEnableAnimation) return
        binding.errorBlinkLeft.showRepeatAlpha(500L)
        binding.errorBlinkRight.showRepeatAlpha(500L)
    }

    override fun onBackPressed(): Boolean {
        // Once recitation has ended (hidden, then removed) back is left to the reader.
        if (!isShown) return false
        // While shown, back reports the page's evaluation results, leaves recite mode and consumes
        // the event.
        exitCallbackPageEvaluationResult()
        viewModel.exitReciteMode()
        return true
    }

    override fun release() {
        super.release()
        // Clears the shared selection so it does not carry over to a later recite component.
        bookDataProvider.getReciteSelectedTrackList().clear()
    }
}
