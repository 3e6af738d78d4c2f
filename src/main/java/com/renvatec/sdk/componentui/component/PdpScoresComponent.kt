/*
 * Shows a sheet of evaluation scores for one track mode, with an average score at the top and a
 * list of entries below. initView sets the title and the close and tips clicks, and in portrait it
 * caps the list height. initData then takes the scores passed in, or loads them from the view
 * model when none were given. Only after the data is ready does it show the root and animate it
 * in. hide stops the shared player, animates the sheet out and removes it, and back presses go to
 * hide while the sheet is shown.
 */
package com.renvatec.sdk.componentui.component

import android.graphics.Color
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.helper.setTotalScore
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.componentui.adapter.PdpScoreAdapter
import com.renvatec.sdk.componentui.common.EvaluationTipsComponent
import com.renvatec.sdk.componentui.data.ScoreModel
import com.renvatec.sdk.componentui.databinding.PdpScoresComponentBinding
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromBottomAnimate
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.recyclerview.BottomSpaceItemDecoration
import com.valletix.sdk.evaluate.data.EvaluationData
import kotlinx.coroutines.launch

/**
 * Built only through getInstance. An empty currentScoreList makes initData load scores for the
 * track mode instead. isError replaces the average with a failure message, but the list is still
 * built.
 */
class PdpScoresComponent private constructor(
    private val trackMode: TrackMode,
    private val title: String,
    private val container: ComponentContainer,
    private val currentScoreList: List<EvaluationData>,
    private val isError: Boolean
) : BaseBindingComponent<PdpScoresComponentBinding>() {

    companion object {
        fun getInstance(
            trackMode: TrackMode,
            title: String,
            container: ComponentContainer,
            currentScoreList: List<EvaluationData> = arrayListOf(),
            isError: Boolean = false
        ) = PdpScoresComponent(trackMode, title, container, currentScoreList, isError)
    }

    override val componentType: ComponentType = ComponentType.EVALUATION_SCORES

    override fun initView() {
        initViewInfo()
    }

    private fun initViewInfo() {
        binding.tvTitle.text = title
        if (!viewModel.isLandscape) {
            // In portrait, cap the list height at 65% of the screen
            binding.recyclerView.apply {
                // The cast assumes the list sits directly in a ConstraintLayout. Example: a 2000
                // px screen gives a maximum of 1300 px, and setLayoutParams applies the new value.
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintMaxHeight = (this@PdpScoresComponent.context.getScreenHeight() * 0.65f).toInt()
                setLayoutParams(layoutParams)
            }
        }

        binding.root.setOnClickListener {
            hide()
        }

        binding.icClose.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            hide()
        }

        binding.imgQuestion.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // The tips component goes into the same container, and this sheet stays open beneath
            // it.
            container.addComponent(EvaluationTipsComponent.getInstance(trackMode))
        }

    }


    override fun initData() {
        // Work runs inside a coroutine so both lookups finish before the score and list are
        // filled.
        launch {
            val dataList = arrayListOf<EvaluationData>()
            if (currentScoreList.isNotEmpty()) {
                dataList.addAll(currentScoreList)
            } else {
                // Other modes, or a null result, leave dataList empty, so the list has no rows and
                // setScore writes nothing.
                when (trackMode) {
                    TrackMode.FOLLOW_READING -> {
                        viewModel.getPageTrackFollowEvaluationFromDB(null)?.let { dataList.addAll(it) }
                    }

                    TrackMode.RECITE -> {
                        viewModel.getPageTrackReciteEvaluationFromDB(null)?.let { dataList.addAll(it) }
                    }

                    else -> {}
                }
            }
            // On error the average is skipped, but the list below still shows whatever data was
            // found.
            if (isError) {
                binding.tvScore.text = "评测失败，请重试"
                binding.tvScore.setTextColor(Color.parseColor("#FE555C"))
                binding.tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getPxWithDp(R.dimen.nbsdk_dp_15).toFloat())
            } else {
                setScore(dataList)
            }

            initRecyclerView(dataList)
        }
    }

    private fun setScore(dataList: List<EvaluationData>) {
        // Empty data leaves tvScore untouched, which avoids dividing by zero.
        if (dataList.isNotEmpty()) {
            var scoreTotal = 0
            dataList.forEach {
                // Each score is cut to an int before it is added, and a missing result counts as
                // zero but still adds to the divisor. Example: 85.6, 90.2 and null give
                // 85+90+0=175, and 175/3 ≈ 58.33.
                scoreTotal += it.evaluationResult?.score?.toInt() ?: 0
            }
            val averageScore = scoreTotal.toFloat() / dataList.size
            binding.tvScore.setTotalScore(averageScore)
        }
    }

    private fun initRecyclerView(dataList: List<EvaluationData>) {
        // Each call adds one more decoration, so this must run only once per view; initData calls
        // it once.
        binding.recyclerView.addItemDecoration(
            BottomSpaceItemDecoration(
                context.tabletDp2px(
                    10f
                ).toInt()
            )
        )
        val isEn = viewModel.initRepo.subject.isEnglish()

        binding.recyclerView.adapter = PdpScoreAdapter(
            trackMode, activity.normalPlayer, isEn,
            dataList.map { ScoreModel(it) })
        // The sheet is shown only here, once the adapter is set, so it appears with its rows
        // filled in.
        binding.root.visible()
        binding.root.showAlphaTranslateFromBottomAnimate(animationDuration)
    }

    override fun hide() {
        super.hide()
        // Stops any audio that the list's adapter started through the same player.
        activity.normalPlayer.stop()
        binding.root.hideAlphaTranslateToBottomAnimate(animationDuration) {
            // The component is removed only after the exit animation ends.
            removeSelf()
        }
    }

    override fun onBackPressed(): Boolean {
        // Takes the back press only while the sheet is shown; otherwise it is passed on.
        if (this.isShown) {
            hide()
            return true
        }
        return false
    }
}
