/*
 * Shows a tips panel that explains evaluation scoring as soon as its view is set up. All its texts
 * are worded for either recitation or read-along, chosen from the track mode given at creation.
 * Tapping the panel, its close button or its confirm button hides it again.
 */
package com.renvatec.sdk.componentui.common

import android.view.View
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.CommonEvaluationTipsComponentBinding
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.NBViewKt

/**
 * The constructor is private, so instances come only from getInstance, which hands them out typed
 * as IComponent.
 */
class EvaluationTipsComponent private constructor(private val trackMode : TrackMode): BaseBindingComponent<CommonEvaluationTipsComponentBinding>() {

    override fun initView() {
        show()
        // limitFastClick is a member extension of NBViewKt
        with(NBViewKt) {
            // A listener on the root means a tap anywhere on the panel dismisses it, not only the
            // two buttons.
            binding.root.limitFastClick {
                hide()
            }
            binding.dialogClose.limitFastClick {
                hide()
            }
            binding.tvKnow.limitFastClick {
                hide()
            }
        }
        // The mode word is picked once: "背诵" when isRecite() is true, otherwise "跟读". It is then
        // inserted into every text below.
        val score = if (trackMode.isRecite()) "背诵" else "跟读"
        binding.title.text = "${score}打分"
        binding.score3.text = "${score}基本完整，发音很好"
        binding.score31.text = "${score}部分完整，发音一般"
        binding.score32.text = "${score}不太完整，发音需提高"
        binding.score33.text = "${score}不完整，需加强练习"
        binding.tvVip.text = "为什么本页${score}结果中我的总分数不高？"
        binding.tvKefu.text = "你需要完成本页所有句子的${score}才能得到高分哦～"
    }

    override fun show() {
        this.binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE only hides the view and leaves it in the container, so isShown turns false while
        // the panel stays attached.
        this.binding.root.visibility = View.GONE
    }

    override fun orientationChange(isLandscape: Boolean) {
    }

    override fun initData() {

    }

    companion object{
        fun getInstance(trackMode: TrackMode) : IComponent {

            return EvaluationTipsComponent(trackMode)
        }
    }
}
