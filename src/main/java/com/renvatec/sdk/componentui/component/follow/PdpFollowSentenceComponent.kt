/*
 * Shows a list of long sentences for follow-reading and keeps each row in step with evaluation
 * states pushed by the host view model. Setting up the view builds one model per entry of dataList
 * and hands them to the adapter, while initData collects the host's evaluation state flow in the
 * activity's lifecycle scope. A successful evaluation updates the matching model, refreshes its
 * row and smooth-scrolls to it, and the scroller reports scroll start and stop back to the host. A
 * failed or cancelled evaluation hides the component, which stops collection, fades the root out
 * and then removes the component.
 */
package com.renvatec.sdk.componentui.component.follow

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller

import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.componentui.adapter.FollowLongSentenceAdapter
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.data.LongSentenceModel
import com.renvatec.sdk.componentui.databinding.PdpLayoutLongSentenceBinding
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.scrollToTarget
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.recyclerview.CenterSmoothScroller
import com.renvatec.sdk.widgets.recyclerview.BottomSpaceItemDecoration
import com.valletix.sdk.evaluate.data.EvaluationData

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onEach

/**
 * 跟读长句组件
 */
class PdpFollowSentenceComponent private constructor(
    val hostViewModel: PdpFollowReciteViewModel?,
    private val dataList: List<EvaluationData>
) : BaseBindingComponent<PdpLayoutLongSentenceBinding>() {

    companion object {
        /**
         * Builds a new component on each call; a null host view model means no states are
         * collected and no scroll events are reported.
         */
        fun getInstance(
            hostViewModel: PdpFollowReciteViewModel?, dataList: List<EvaluationData>
        ): PdpFollowSentenceComponent =
            PdpFollowSentenceComponent(
                hostViewModel, dataList
            )
    }

    public override fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // With animation turned off in the SDK config, rows appear without the list's layout
        // animation.
        if (!PdpSDKManager.config.isEnableAnimation) {
            binding.recyclerView.layoutAnimation = null
        }
        // Adds a bottom gap of 10 dp, converted through the tablet dp helper, under each row.
        val itemDecoration = BottomSpaceItemDecoration(context.tabletDp2px(10f).toInt())
        binding.recyclerView.addItemDecoration(itemDecoration)
        dataList.forEachIndexed { index, it ->
            // only the first sentence starts in follow mode
            longSentenceList.add(LongSentenceModel(0, it, index == 0))
        }
        adapter = FollowLongSentenceAdapter(this,
            longSentenceList,
            activity.normalPlayer,
            viewModel.initRepo.subject.isEnglish()) {
            // Tapping a row plays the locally stored audio of that sentence's evaluation result.
            activity.normalPlayer.playAudio(it.evaluation?.evaluationResult?.localpath)
        }
        // Allowing zero pooled views of type 1 means holders of that type are dropped rather than
        // reused for other positions.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(1, 0)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Created lazily on first use, so it exists only once a successful evaluation triggers a
     * scroll.
     */
    private val smoothScroller: LinearSmoothScroller by lazy {
        object : CenterSmoothScroller(context) {
            override fun onStart() {
                hostViewModel?.interactionLiveData?.followInteraction(FollowInteractionState.Scroll)
                super.onStart()
            }

            override fun onStop() {
                hostViewModel?.interactionLiveData?.followInteraction(FollowInteractionState.ScrollStop)
                super.onStop()
            }
        }
    }

    private val longSentenceList = mutableListOf<LongSentenceModel>()
    private var adapter: FollowLongSentenceAdapter? = null
    private var evaluationJob: Job? = null


    override fun initData() {
        // Collection runs in the activity's lifecycle scope, so it stops when the activity is
        // destroyed or when this component is hidden.
        evaluationJob = hostViewModel?.evaluationStateFlow?.onEach {
            when (it) {
                is EvaluationState.EvaluationSuccess -> {
                    // Looks up the first model whose evaluation id matches the result; if none
                    // matches, find yields null, apply changes nothing and indexOfFirst returns
                    // -1.
                    val itemIndex = longSentenceList.find { itemData ->
                        itemData.evaluation?.evaluationId == it.evaluationData?.evaluationId
                    }.apply {
                        this?.evaluation = it.evaluationData
                        // Type 1 marks the row as evaluated, replacing the 0 each model starts
                        // with.
                        this?.type = 1
                        this?.isEvaluating = false
                    }.let { id ->
                        longSentenceList.indexOfFirst { it == id }
                    }

                    // For example, a result matching the third sentence gives index 2, so only row
                    // 2 is rebound and scrolled to; -1 skips both.
                    if (itemIndex >= 0) {
                        adapter?.notifyItemChanged(itemIndex)
                        binding.recyclerView.scrollToTarget(itemIndex, smoothScroller)
                    }
                }
                is EvaluationState.RestartEvaluate -> {
                    adapter?.againFollow()
                }
                is EvaluationState.Evaluating -> {
                    adapter?.itemEvaluating()
                }
                is EvaluationState.EvaluationFail, EvaluationState.CancelEvaluate -> {
                    // States not listed below are ignored.
                    hide()
                }
                else -> {
                }
            }
        }?.launchIn(activity.lifecycleScope)
    }

    /**
     * Never consumes the back press, leaving it to the caller.
     */
    override fun onBackPressed(): Boolean = false

    override fun show() {

    }

    override fun hide() {
        // Cancelling first stops further states from updating the list while it fades out.
        evaluationJob?.cancel()
        super.hide()
        // The component is removed only after the fade finishes.
        with(AnimationHelper) { binding.root.hideAlphaAnimate(animationDuration) {
            removeSelf()
        } }
    }

}
