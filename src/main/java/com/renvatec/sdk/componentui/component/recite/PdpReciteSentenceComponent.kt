/*
 * Displays a long sentence that has already been split into short sentences, lets the user recite
 * them one by one, and reacts to evaluation states sent by the host view model. initView sets the
 * tip text and fills the RecyclerView with one model per sentence. The adapter's callback either
 * scrolls to and plays the next sentence or, when it passes null, reports completion to the host
 * and hides. initData collects the host's evaluation state flow. Success updates the matching row,
 * plays feedback, refreshes it and starts the next evaluation; failure and cancel hide the
 * component and tell the host to exit.
 */
package com.renvatec.sdk.componentui.component.recite

import android.graphics.Rect
import android.view.View
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.componentui.adapter.ReciteLongSentenceAdapter
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.data.LongSentenceModel
import com.renvatec.sdk.componentui.databinding.PdpLayoutLongSentenceBinding
import com.renvatec.sdk.componentui.util.addConstrain
import com.renvatec.sdk.componentui.util.removeConstrain
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.recyclerview.CenterSmoothScroller
import com.renvatec.sdk.nb_tools.scrollToTarget
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.widgets.recyclerview.BottomSpaceItemDecoration
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pdp课本站长句背诵拆分组件
 */
class PdpReciteSentenceComponent private constructor(
    private val hostComponent: PdpReciteComponent, private val dataList: MutableList<EvaluationData>
) : BaseBindingComponent<PdpLayoutLongSentenceBinding>() {

    private var adapter: ReciteLongSentenceAdapter? = null

    /**
     * Running total: every success event adds its score converted with toInt, so a sentence
     * evaluated twice is counted twice.
     */
    private var score = 0

    /**
     * Shared with the adapter; initData writes updated evaluations into these models, and
     * notifyItemChanged lets the adapter redraw them.
     */
    private val longSentenceList: MutableList<LongSentenceModel> = mutableListOf()

    private val hostViewModel = hostComponent.hostViewModel

    override fun initView() {
        addConstrain(binding.contentContainer)
        // The tip reports how many short sentences the long one was split into.
        binding.tvTotalTips.text = "已自动拆分成${dataList.size}个短句，请开始背诵吧！"
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // With animations turned off, the layout animation is cleared so rows appear without an
        // entry animation.
        if (!PdpSDKManager.config.isEnableAnimation) {
            binding.recyclerView.layoutAnimation = null
        }
        val spaceDecoration = BottomSpaceItemDecoration(context.tabletDp2px(10f).toInt())
        binding.recyclerView.addItemDecoration(spaceDecoration)
        // Models are added in the same order as dataList, so a dataList index also serves as the
        // adapter position for scrolling.
        dataList.forEach {
            longSentenceList.add(LongSentenceModel(0, it))
        }

        adapter = ReciteLongSentenceAdapter(
            hostComponent, viewModel.initRepo.subject.isEnglish(),
            longSentenceList
        ) {
            // Null means there is no sentence left. The host gets the first item of dataList, and
            // an empty list skips that report but still hides.
            if (it == null) {
                if (dataList.isNotEmpty()) hostComponent.reciteLongSentenceFinish(dataList.first())
                hide()
            } else {
                // Scrolls that sentence's row to the centre and then asks the view model to play
                // its track.
                it.evaluation?.let { evaluation ->
                    binding.recyclerView.scrollToTarget(
                        dataList.indexOf(evaluation), smoothScroller
                    )
                    hostViewModel?.startEvaluationPlayTrack(evaluation)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        with(NBViewKt) {
            // Posting makes the first evaluation start after the adapter has been attached to the
            // RecyclerView.
            binding.recyclerView.safePost { adapter?.startEvaluate() }
        }
    }

    /**
     * 平滑滚动
     */
    private val smoothScroller by lazy {
        CenterSmoothScroller(context)
    }

    override fun initData() {
        // Collection starts only when both the view model and its flow are non-null.
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect {
                    when (it) {
                        is EvaluationState.StartPlayTrack -> {
                            val data = it.evaluationData!!
                            // A restart re-runs the evaluation; otherwise a countdown comes before
                            // evaluating.
                            if (it.isRestart) {
                                hostViewModel?.restartEvaluation(data)
                            } else {
                                hostViewModel?.startEvaluationCountingDown(data)
                            }
                        }

                        is EvaluationState.Evaluating -> {
                            adapter?.showShader()
                        }

                        is EvaluationState.EvaluationSuccess -> {
                            hostComponent.reciteResult(it.data)
                            // The row is matched by evaluationId. With no match, model is null and
                            // position is -1, so the row refresh below is skipped.
                            val model =
                                longSentenceList.firstOrNull { model -> model.evaluation?.evaluationId == it.evaluationData?.evaluationId }
                            val position = longSentenceList.indexOf(model)
                            model?.evaluation = it.evaluationData
                            val value = it.evaluationData?.evaluationResult?.score?.toInt() ?: 0
                            score += value
                            val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position)
                            val targetView = viewHolder?.itemView
                            // Passing needs a score strictly above 75. A score of 80 plays the
                            // success animation and sound, while 75 takes the failure branch.
                            if (value > 75f) {
                                playSuccessLottie(targetView)
                                activity.playBookSound("sounds/背诵成功音效.mp3")
                            } else {
                                hostComponent.evaluateAfterAnimation()
                                activity.playBookSound("sounds/单句背诵失败音效.mp3")
                            }
                            // The row shakes on both pass and fail, for 900 ms, or 0 ms when
                            // animations are off.
                            val duration = if (PdpSDKManager.config.isEnableAnimation) 900L else 0L
                            if (targetView != null) {
                                with(AnimationHelper) {
                                    targetView.shake(duration, 4f)
                                }
                            }
                            // The delay suspends the collector, so later states wait one second
                            // before the row is refreshed and the next evaluation starts.
                            delay(1000)
                            if (position >= 0) {
                                adapter?.notifyItemChanged(position)
                            }
                            adapter?.startEvaluate()
                        }

                        is EvaluationState.EvaluationFail -> {
                            // Failure reports the result before exiting with true; cancel exits
                            // with the default argument.
                            hide()
                            hostComponent.reciteResult(it.data)
                            hostComponent.evaluationExit(true)
                        }

                        is EvaluationState.CancelEvaluate -> {
                            hide()
                            hostComponent.evaluationExit()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 播放背诵成功的动画
     */
    private fun playSuccessLottie(targetView: View?) {
        // Nothing plays when the row view is not found or animations are disabled.
        if (targetView != null && PdpSDKManager.config.isEnableAnimation) {
            with(NBViewKt) {
                binding.lottieResult.invisible()
            }
            // Positioning runs in a post so the animation view's height is available. For example,
            // a row bottom of 400 and a height of 200 give a translationY of 300.
            binding.lottieResult.post {
                val rect = Rect().also { targetView.getHitRect(it) }
                binding.lottieResult.translationY =
                    (rect.bottom - binding.lottieResult.height / 2).toFloat()  //动画图片的上半部分对齐rect.bottom
                with(NBViewKt) {
                    binding.lottieResult.visible()
                }
                binding.lottieResult.playAnimation()
            }
        }

    }

    /**
     * Hiding removes the constraint and fades the container out; the component removes itself only
     * after the fade finishes.
     */
    override fun hide() {
        super.hide()
        removeConstrain(binding.root)
        with(AnimationHelper) {
            binding.contentContainer.hideAlphaAnimate(BaseComponent.animationDuration) { removeSelf() }
        }
    }

    override fun show() {
        super.show()
        with(AnimationHelper) {
            binding.contentContainer.showAlphaAnimate(BaseComponent.animationDuration)
        }
    }

    companion object {

        /**
         * 创建一个[PdpReciteSentenceComponent]的实例对象
         * @param hostComponent 承载跟读组件的父组件
         * @param dataList 已拆分过的句子集合
         */
        fun getInstance(
            hostComponent: PdpReciteComponent, dataList: MutableList<EvaluationData>
        ): PdpReciteSentenceComponent {
            // The constructor is private, so this is the only way to create the component.
            return PdpReciteSentenceComponent(hostComponent, dataList)
        }
    }

}
