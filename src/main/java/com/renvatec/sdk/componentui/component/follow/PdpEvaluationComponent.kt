/*
 * Runs a slide-up panel for one follow-along or recite evaluation round: it collects the host view
 * model's evaluation state flow, runs a per-second countdown before recording, then records with a
 * ring progress animation and two lottie animations. State events StartCountDown and
 * RestartEvaluate lead into countdownEvaluation, whose timer either finishes or is cancelled with
 * TIMER_CANCEL_TAG to reach startEvaluationAnimation. The ring running out or a mic tap then asks
 * the view model to stop. Exit, back press and onStop share the cancelEvaluation flag, so hide
 * also cancels the view model's evaluation and no recording can start until the hide animation
 * ends.
 */
package com.renvatec.sdk.componentui.component.follow

import android.view.View
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutEvaluationComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.NBTimer
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.widgets.RingCountdownView
import com.valletix.sdk.evaluate.data.EvaluationData
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Built only through getInstance. When hostViewModel is null, the state flow is never collected
 * and every start, stop and cancel request does nothing.
 */
class PdpEvaluationComponent private constructor(
    private val hostViewModel: PdpFollowReciteViewModel?,
    private val evalData: EvaluationData?,
    override val componentType: ComponentType?
) : BaseBindingComponent<PdpLayoutEvaluationComponentBinding>(), DefaultLifecycleObserver {

    companion object {

        /**
         * Marks a user skip of the countdown. The completion handler in countdownEvaluation starts
         * recording only when the timer is cancelled with this exact message, so plain cancels
         * from stopEvaluationAnimation or StartPlayTrack just end it.
         */
        const val TIMER_CANCEL_TAG = "clickForCancel"

        /**
         * Takes its parameters in a different order than the constructor; callers may omit both
         * componentType and evalData.
         */
        fun getInstance(
            hostViewModel: PdpFollowReciteViewModel?,
            componentType: ComponentType? = null,
            evalData: EvaluationData? = null
        ): PdpEvaluationComponent {
            return PdpEvaluationComponent(hostViewModel, evalData, componentType)
        }
    }

    /**
     * While true, startEvaluationAnimation refuses to start and hide cancels the view model's
     * evaluation. hide resets it only once its exit animation has ended.
     */
    private var cancelEvaluation = false
    private var timer: Job? = null
    /**
     * Starts from the constructor argument and is replaced by StartCountDown, RestartEvaluate and
     * ShowEvaluationResult events. While it is null, both the countdown and recording are blocked.
     */
    private var evaluationData: EvaluationData? = evalData
    /**
     * Milliseconds, used only in recite mode. countdownEvaluation zeroes it after one use, so a
     * later recite countdown lasts 0 ms and shows no number unless restartEvaluation sets it
     * again.
     */
    private var initCountDown = 3000L
    /**
     * Restored by every stopEvaluationAnimation; the text depends on whether data was given at
     * construction.
     */
    private val initTips = if (evalData == null) "等待录音" else "点击话筒开始跟读"

    override fun initView() {
        // The root starts invisible, and show is posted so the slide-in runs after layout. The
        // visibility check keeps it from running twice.
        binding.root.invisible()
        //退出
        binding.tvExit.clickScaleEffect()
        binding.tvExit.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            cancelEvaluation = true
            hide()
        }
        //评测
        binding.ivMic.limitFastClick(1000L) {
            if (isEvaluation()) {
                hostViewModel?.stopEvaluation()
            } else {
                evaluationData?.let {
                    hostViewModel?.startEvaluationPlayTrack(it, true)
                }
            }
        }

        // 背诵只能被动跟读
        binding.tvCountdown.isEnabled = !viewModel.currentTrackMode.isRecite()
        binding.tvCountdown.limitFastClick {
            //重新评测倒计时
            if (timer == null) {
                startEvaluationAnimation()
            } else {
                timer?.cancel(CancellationException(TIMER_CANCEL_TAG))
            }
        }

        binding.root.post {
            if (binding.root.visibility != View.VISIBLE) {
                show()
            }
        }
        binding.tvTips.text = initTips
    }

    override fun initData() {
        // Lets onStop hide the panel and cancel when the activity goes to the background; release
        // removes it.
        activity.lifecycle.addObserver(this)
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect {
                    when (it) {
                        is EvaluationState.EvaluationSuccess -> {
                            // In follow mode, a result without an evaluation id closes the panel.
                            // Any other follow-mode result re-enables the mic for another attempt.
                            if (it.evaluationData?.evaluationId == null && viewModel.currentTrackMode.isFollow()) {
                                hide()
                            }else {
                                if (viewModel.currentTrackMode.isFollow()) {
                                    binding.ivMic.isEnabled = true
                                    binding.tvTips.text = "点击话筒再次跟读"
                                }
                            }
                        }
                        is EvaluationState.EvaluationFail -> {
                            hide()
                        }
                        is EvaluationState.StartPlayTrack -> {
                            // A new track playback drops any pending countdown. The number is
                            // shown in whole seconds, so 3000 ms gives "3", and a duration of 0 or
                            // less leaves the countdown view untouched.
                            timer?.cancel()
                            binding.ivMic.isEnabled = true
                            val duration = if (viewModel.currentTrackMode.isRecite()) initCountDown
                            else it.data.evaluationCountdown
                            if (duration > 0) {
                                binding.tvCountdown.visible()
                                binding.tvCountdown.text = (duration / 1000).toInt().toString()
                            }
                            if (viewModel.currentTrackMode.isFollow()) {
                                binding.tvTips.text = "点击话筒立即开始跟读"
                            }
                        }
                        is EvaluationState.StartCountDown, is EvaluationState.RestartEvaluate -> {
                            // Stores the event's data before counting down, so the recording that
                            // follows uses it.
                            evaluationData = it.evaluationData
                            countdownEvaluation()
                            if (viewModel.currentTrackMode.isFollow()) {
                                binding.tvTips.text = "点击话筒立即开始跟读"
                            }
                        }
                        is EvaluationState.StopEvaluation -> {
                            stopEvaluationAnimation()
                        }
                        is EvaluationState.ShowEvaluationResult -> {
                            evaluationData = it.data
                            stopEvaluationAnimation()
                            binding.ivMic.isEnabled = true
                        }
                        is EvaluationState.Evaluating -> {
                            binding.tvTips.text = "点击结束录音"
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * With isRestart and data present, cancels the current evaluation and replays the track with a
     * recite countdown of duration ms. Without isRestart, skips the running countdown through the
     * tag so recording starts at once.
     */
    fun restartEvaluation(isRestart: Boolean, duration : Long = 3000L) {
        if (isRestart) {
            hostViewModel?.cancelEvaluation(false)
            evaluationData?.let {
                initCountDown = duration
                hostViewModel?.startEvaluationPlayTrack(it)
            }
        }else {
            timer?.cancel(CancellationException(TIMER_CANCEL_TAG))
        }
    }

    private fun countdownEvaluation() {
        if (evaluationData == null) return
        // Clears the ring, animations and any older timer first. This also disables the mic and
        // resets the tip, which the follow-mode branches then overwrite.
        stopEvaluationAnimation()

        val duration =
            if (viewModel.currentTrackMode.isRecite()) initCountDown
            else evaluationData!!.evaluationCountdown
        if (duration > 0) {
            binding.tvCountdown.visible()
        }
        initCountDown = 0L
        hostViewModel?.startCountDownAnimation()
        // Ticks every 1000 ms; onTick shows the tick value divided by 1000, and onFinish starts
        // recording automatically.
        timer = NBTimer.startTimer(
            this,
            duration,
            interval = 1000L
        ) {
            onTick = {
                binding.tvCountdown.text = (it / 1000).toString()
            }
            // 倒计时结束后自动开始评测
            onFinish = {
                startEvaluationAnimation()
            }
        }

        // Normal completion is handled by onFinish, so only a cancel carrying TIMER_CANCEL_TAG
        // starts recording here. Untagged cancels end the countdown silently.
        timer?.invokeOnCompletion { exception ->
            if (exception is CancellationException) {
                if (exception.message == TIMER_CANCEL_TAG) {
                    startEvaluationAnimation()
                }
            }
        }
    }


    /**
     * Recording counts as in progress exactly while the ring countdown runs.
     */
    private fun isEvaluation() = binding.evaluationCountdownRing.isProgressing()

    private fun startEvaluationAnimation() {
        if (evaluationData == null || cancelEvaluation) return
        binding.ivMic.isEnabled = true
        hostViewModel?.startEvaluation(evaluationData, viewModel.initRepo.subject)
        binding.tvCountdown.gone()
        // When the ring runs out after evaluationDuration, the view model is told to stop, which
        // ends recording without a tap.
        binding.evaluationCountdownRing.setProgressListener(object :
            RingCountdownView.ProgressListener {
            override fun onAnimateEnd() {
                hostViewModel?.stopEvaluation()
            }
        })
        binding.evaluationCountdownRing.startCountDown(evaluationData!!.evaluationDuration)
        binding.lottieLeft.playAnimation()
        binding.lottieRight.playAnimation()
    }

    private fun stopEvaluationAnimation() {
        binding.evaluationCountdownRing.stopCountDown()
        binding.lottieLeft.cancelAnimation()
        binding.lottieRight.cancelAnimation()
        binding.tvCountdown.gone()
        binding.ivMic.isEnabled = false
        binding.tvTips.text = initTips
        timer?.cancel()
    }

    override fun onStop(owner: LifecycleOwner) {
        //进入后台 cancel录音
        NBLog.d(context.printerType(), TAG, "进入后台，退出评测状态")
        cancelEvaluation = true
        hide()
    }

    //region Trigger

    override fun show() {
        binding.root.visible()
        with(AnimationHelper) {
            binding.root.showAlphaTranslateFromBottomAnimate(animationDuration)
        }
    }

    override fun hide() {
        // Local animations and the timer always stop. The view model's evaluation is cancelled
        // only for user or background exits, so hides caused by success or failure events leave it
        // alone.
        stopEvaluationAnimation()
        if (cancelEvaluation) {
            hostViewModel?.cancelEvaluation()
        }
        with(AnimationHelper) { binding.root.hideAlphaTranslateToBottomAnimate(animationDuration) {
            removeSelf()
            cancelEvaluation = false
        } }
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only while the panel is shown, and it acts like the exit button.
        if (isShown) {
            cancelEvaluation = true
            hide()
            return true
        }
        return false
    }

    override fun release() {
        super.release()
        activity.lifecycle.removeObserver(this)
        // Passes false, the same argument restartEvaluation uses, whereas hide calls
        // cancelEvaluation without arguments.
        hostViewModel?.cancelEvaluation(false)
    }


}
