/*
 * Shows one evaluation sentence as a component anchored above the evaluation container, fading it
 * in at setup and fading it out, then removing it, when the evaluation ends. initView sets the
 * layout anchor and texts and then calls show. initData starts two coroutines: one reacts to the
 * host view model's evaluation state flow by changing the tips, and the other asks the host to
 * start playback and evaluation for this sentence. Before fading out, hide re-anchors the root to
 * the parent's bottom with a margin.
 */
package com.renvatec.sdk.componentui.component.follow

import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutSingleEvaluationComponentBinding
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.nb_tools.NBViewKt.getViewRectF
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.data.EvaluationData
import com.valletix.sdk.evaluate.extension.getHandledShowText
import kotlinx.coroutines.launch

class PdpSingleEvaluationComponent private constructor(
    private val evaluationData: EvaluationData,
    private val hostViewModel: PdpFollowReciteViewModel?
) :
    BaseBindingComponent<PdpLayoutSingleEvaluationComponentBinding>() {

    companion object {
        fun getInstance(evaluationData: EvaluationData,hostViewModel: PdpFollowReciteViewModel?): IComponent {
            return PdpSingleEvaluationComponent(evaluationData,hostViewModel)
        }
    }

    override fun initView() {
        // The cast assumes the root's parent is a ConstraintLayout; any other parent makes it
        // throw ClassCastException.
        val layoutParams = binding.root.layoutParams as ConstraintLayout.LayoutParams

        // Anchoring the bottom to the top of cl_evaluation_container places the sentence directly
        // above the evaluation area.
        layoutParams.bottomToTop = R.id.cl_evaluation_container
        binding.root.layoutParams = layoutParams
        binding.tvSingleEvaluationContent.addTypefaceWithEvaluationType(evaluationData.textType)
        binding.tvSingleEvaluationContent.text = evaluationData.showText.getHandledShowText()
        binding.tvEvaluationListTips.text = "播放原声"

        // Calling show here means the fade-in starts as soon as the view is set up, before
        // initData begins collecting states.
        show()
    }

    override fun hide() {
        super.hide()
        //hide 之前变为边到边,为了显示动画
        val layoutParams = binding.root.layoutParams as ConstraintLayout.LayoutParams
        // The margin is the distance from the view's bottom to the screen's bottom: with a screen
        // height of 2000 and a view bottom at 1400, the margin is 600.
        layoutParams.bottomMargin =
            context.getScreenHeight() - binding.root.getViewRectF().bottom.toInt()

        // Clearing bottomToTop leaves the parent's bottom as the only bottom constraint, so the
        // margin above is measured from there.
        layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        binding.root.layoutParams = layoutParams
        // removeSelf is in the end callback, so the component leaves the hierarchy only after the
        // fade-out finishes.
        with(AnimationHelper) { binding.root.hideAlphaAnimate(animationDuration) {
            removeSelf()
        } }
    }

    override fun show() {
        super.show()
        // Making the root visible first lets the alpha fade-in be seen; the end callback does
        // nothing.
        binding.root.visible()
        with(AnimationHelper) { binding.root.showAlphaAnimate(animationDuration) {
        } }
    }

    override fun initData() {
        // Update the tips while following along; leave once the evaluation is over.
        launch {
            // With a null hostViewModel nothing is collected, and the later playback launch does
            // nothing either.
            hostViewModel?.evaluationStateFlow
                ?.collect{
                  when(it){
                      is EvaluationState.Evaluating->{
                          binding.tvEvaluationListTips.text ="请跟读"
                      }
                      EvaluationState.StopEvaluation->{
                          binding.tvTips.visible()
                      }
                      EvaluationState.CancelEvaluate,
                      is EvaluationState.EvaluationSuccess,
                      is EvaluationState.EvaluationFail->{
                          // Cancel, success and fail all end the component the same way; any other
                          // state falls into the empty else branch.
                          hide()
                      }
                      else->{

                      }
                  }
                }
        }
        // The sentence is read after as soon as it shows (its original first, with 跟读时先播放原声 on).
        launch { hostViewModel?.startEvaluationPlayTrack(evaluationData, true) }
    }
}
