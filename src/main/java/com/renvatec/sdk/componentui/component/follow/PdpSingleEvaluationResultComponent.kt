/*
 * Shows the score card for one follow-read or recite evaluation and lets the learner replay the
 * recording, retry, close, or jump to the previous or next track. initView lays out the buttons
 * and wires the clicks, and initData fills in the scores and subscribes to the view model's flows.
 * Neighbouring tracks are found by matching evaluationData.trackId in the current page's
 * follow-read track list. The entrance animation runs from show(). hide() animates the card out,
 * then removes the component and calls exitEvaluation(true) on the host view model. The recording
 * is played on the activity's shared player, which this component listens to so it can reset the
 * play animation.
 */
package com.renvatec.sdk.componentui.component.follow

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutSingleEvaluationResultComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.util.BookUtil
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.nextElement
import com.renvatec.sdk.nb_tools.previousElement
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.launch

/**
 *  单条评测结果组件
 */
class PdpSingleEvaluationResultComponent private constructor(
    private val evaluationData: EvaluationData,
    private val hostViewModel: PdpFollowReciteViewModel?,
    private val trackMode: TrackMode,
    override val componentType: ComponentType
) : BaseBindingComponent<PdpLayoutSingleEvaluationResultComponentBinding>(), PlayerListener {

    companion object {
        /**
         * Builds the component with the EVALUATION_RESULT type fixed; trackMode defaults to follow
         * reading, so recite mode must be passed explicitly.
         */
        fun getInstance(
            evaluationData: EvaluationData,
            hostViewModel: PdpFollowReciteViewModel?,
            trackMode: TrackMode = TrackMode.FOLLOW_READING
        ): IComponent {
            return PdpSingleEvaluationResultComponent(
                evaluationData,
                hostViewModel,
                trackMode,
                ComponentType.EVALUATION_RESULT
            )
        }
    }

    /**
     * Created on first use and registers this component as a listener at that point, so
     * onPlayerStateChanged only fires after the player has been touched. release() also reads it,
     * which creates it if needed and then removes the listener straight away.
     */
    private val player by lazy {
        activity.normalPlayer.also {
            it.addListener(this)
        }
    }

    private val result by lazy {
        evaluationData.evaluationResult
    }

    override fun initView() {
        // The root stays invisible rather than gone, so it still takes part in layout. The click
        // sound and the entrance animation are posted to run after the current pass.
        binding.root.invisible()
        binding.root.post {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            show()
        }
        // 背诵模式隐藏按钮组
        if (trackMode.isRecite()) {
            binding.groupBtn.gone()
        } else {
            binding.groupBtn.visible()
        }
        // ENGLISH_NSP results hide the whole score block; every other evaluation type shows it.
        binding.clScore.visibility=if (evaluationData.evaluationType==EvaluationCoreType.ENGLISH_NSP) View.GONE else View.VISIBLE
        // 控制当前评分结果的 上一题、下一题的禁用状态
        viewModel.currentBookPage?.getAllFollowReadTrackInfoList()?.let {
            // A null currentTrackInfo is passed on as is; only a null neighbour disables a button
            // here. The enabled state of ivNext set here is read again in initData.
            val currentTrackInfo = it.find {
                if (it.track_id == evaluationData.trackId) true else false
            }
            val nextInfo = it.nextElement(currentTrackInfo)
            if (nextInfo === null) {
                binding.ivNext.isEnabled = false
                binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_disable)
            }

            val preInfo = it.previousElement(currentTrackInfo)
            if (preInfo === null) {
                binding.ivPrevious.isEnabled = false
                binding.ivPrevious.setImageResource(R.drawable.pdp_evaluation_pre_disable)
            }
        }
        // 添加点击事件
        with(binding) {
            ivClose.clickScaleEffect()
            ivPlayRecord.clickScaleEffect()
            ivRetry.clickScaleEffect()
            ivNext.clickScaleEffect()
            ivPrevious.clickScaleEffect()
            ivClose.clickScaleEffect()
            // Closing goes through hide(), so it also removes the component and exits the
            // evaluation.
            ivClose.limitFastClick {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                hide()
            }
            ivPlayRecord.limitFastClick {
                val drawable = binding.ivPlayRecord.drawable
                val animationDrawable = drawable as? AnimationDrawable
                val path = evaluationData.evaluationResult?.localpath
                // Starts playback only when the animation is not already running and a local
                // recording path exists. In any other case the click stops both the animation and
                // the player, so a second click while playing acts as stop.
                if (((animationDrawable == null) || !animationDrawable.isRunning) && !path.isNullOrEmpty()) {
                    animationDrawable?.start()
                    player.playAudio(path)
                    return@limitFastClick
                }
                stopRecordAnimation()
                player.stop()
            }
            // 设置分数
            tvResult.setWorld(
                result?.detail.orEmpty(),
                viewModel.initRepo.subject.isEnglish(),
                evaluationData.textType
            )
            // 重试
            ivRetry.limitFastClick {
                // Restarts the evaluation for the track this result belongs to, found by trackId.
                viewModel.enterFollowEvaluation(viewModel.currentBookPage?.getAllFollowReadTrackInfoList()?.find {
                    if (it?.track_id == evaluationData.trackId) {
                        return@find true
                    } else {
                        return@find false
                    }
                })
            }
            // 上一题
            ivPrevious.limitFastClick {
                viewModel.currentBookPage?.getAllFollowReadTrackInfoList()?.let {
                    val currentTrackInfo = it.find {
                        if (it.track_id == evaluationData.trackId) true else false
                    }
                    val preInfo = it.previousElement(currentTrackInfo)
                    // A neighbour that already has a followScore opens its saved result; one
                    // without a score, or a null neighbour, is sent to enterFollowEvaluation.
                    if (preInfo?.followScore != null) {
                        viewModel.showTrackEvaluationResult(preInfo)
                    } else {
                        viewModel.enterFollowEvaluation(preInfo)
                    }
                }
            }
            // 下一题
            ivNext.limitFastClick {
                viewModel.currentBookPage?.getAllFollowReadTrackInfoList()?.let {
                    val currentTrackInfo = it.find {
                        if (it.track_id == evaluationData.trackId) true else false
                    }
                    val nextInfo = it.nextElement(currentTrackInfo)
                    if (nextInfo?.followScore != null) {
                        viewModel.showTrackEvaluationResult(nextInfo)
                    } else {
                        viewModel.enterFollowEvaluation(nextInfo)
                    }
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        viewModelStatusListener()

        // A null result shows only the error text. The fluency, integrity and accuracy lines below
        // still run and show 0%.
        if (result == null) {
            binding.tvErrorDesc.visible()
            binding.groupScore.gone()
        } else {
            binding.tvErrorDesc.gone()
            binding.groupScore.visible()
            // A missing score counts as 0, which picks the low-score branch and its colour.
            val score = result?.score?.toInt() ?: 0
            binding.tvScore.text = score.toString()

            // 评分的字颜色
            binding.tvScore.setTextColor(BookUtil.getScoreColor(score))
            binding.tvScoreUnit.setTextColor(BookUtil.getScoreColor(score))

            // The threshold is strict. For example, 85 makes the re-follow icon small (40dp) and,
            // when a next track exists, enlarges ivNext to 50dp. A score of exactly 80 does the
            // reverse: retry is 50dp and next is 40dp.
            if (score > 80) {
                binding.ivRetry.setImageResource(R.drawable.pdp_ic_refollow)
                binding.ivRetry.let {
                    val lp = it.layoutParams
                    lp.height = context.getPxWithDp(R.dimen.nbsdk_dp_40)
                    it.layoutParams = lp
                }
                // Depends on initView having already run, because the disabled state of ivNext is
                // set there.
                if (binding.ivNext.isEnabled) {
                    binding.ivNext.setImageResource(R.drawable.pdp_follow_next_hight_score)
                    binding.ivNext.let {
                        val lp = it.layoutParams
                        lp.height = context.getPxWithDp(R.dimen.nbsdk_dp_50)
                        it.layoutParams = lp
                    }
                } else {
                    binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_disable)
                    binding.ivNext.let {
                        val lp = it.layoutParams
                        lp.height = context.getPxWithDp(R.dimen.nbsdk_dp_40)
                        it.layoutParams = lp
                    }
                }
            } else {
                binding.ivRetry.setImageResource(R.drawable.pdp_evaluation_retry_icon)
                binding.ivRetry.let {
                    val lp = it.layoutParams
                    lp.height = context.getPxWithDp(R.dimen.nbsdk_dp_50)
                    it.layoutParams = lp
                }
                // In the low-score branch the next button keeps 40dp whether or not it is enabled;
                // only its icon changes.
                if (binding.ivNext.isEnabled) {
                    binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_icon)
                } else {
                    binding.ivNext.setImageResource(R.drawable.pdp_evaluation_next_disable)
                }
                binding.ivNext.let {
                    val lp = it.layoutParams
                    lp.height = context.getPxWithDp(R.dimen.nbsdk_dp_40)
                    it.layoutParams = lp
                }
            }
        }


        // Each value is truncated to an integer percentage, and a null result or field shows 0%.
        binding.tvFluency.text = "${(result?.fluency ?: 0).toInt()}%"
        binding.tvIntegrity.text = "${(result?.integrity ?: 0).toInt()}%"
        binding.tvAccuracy.text = "${(result?.pron ?: 0).toInt()}%"
    }

    private fun viewModelStatusListener() {
        // Each collector runs in this component's own scope for as long as that scope lives.
        this@PdpSingleEvaluationResultComponent.launch {
            viewModel.followTrackClickFlow.collect {
                // A follow-track click only animates the card away. Removal and exitEvaluation are
                // left out here, because those happen only in hide().
                with(AnimationHelper) { binding.root.hideAlphaTranslateToBottomAnimate(
                    BaseComponent.animationDuration
                ) {
                } }
            }
        }
        this@PdpSingleEvaluationResultComponent.launch {
            // A click on an empty area of the track container goes through the full hide(), which
            // removes the component.
            viewModel.trackContainerEmptyClickFlow.collect {
                hide()
            }
        }
        this@PdpSingleEvaluationResultComponent.launch {
            viewModel.scoreTrackClickFlow.collect {
                with(AnimationHelper) { binding.root.hideAlphaTranslateToBottomAnimate(
                    BaseComponent.animationDuration
                ) {
                } }
            }
        }
    }

    /**
     * Idle or ended playback resets the play button animation; other states leave it running.
     */
    override fun onPlayerStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE,
            Player.STATE_ENDED -> {
                stopRecordAnimation()
            }
        }
    }

    private fun stopRecordAnimation() {
        val drawable = binding.ivPlayRecord.drawable
        val animationDrawable = drawable as? AnimationDrawable
        // Stopping alone would leave whichever frame was showing. Selecting frame 0 puts the
        // button back in its resting image.
        animationDrawable?.stop()
        animationDrawable?.selectDrawable(0)
    }

    override fun show() {
        super.show()
        // Makes the root visible again after the invisible state set in initView, before the
        // slide-in animation starts.
        binding.root.visible()
        with(AnimationHelper) { binding.root.showAlphaTranslateFromBottomAnimate(
            BaseComponent.animationDuration
        ) }
    }

    override fun hide() {
        super.hide()
        with(AnimationHelper) { binding.root.hideAlphaTranslateToBottomAnimate(
            BaseComponent.animationDuration
        ) {
            // Runs only once the exit animation ends, so the view is removed after it has slid out
            // and the host is told afterwards.
            removeSelf()
            hostViewModel?.exitEvaluation(true)
        } }
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only while the card is shown; otherwise it is left to other handlers.
        if (isShown) {
            hide()
            return true
        }
        return false
    }

    override fun release() {
        super.release()
        // Unregisters from the shared player so a released component no longer gets state
        // callbacks.
        player.removeListener(this)
    }
}
