/*
 * A follow-reading overlay for one TrackInfo that starts disabled and reacts to three view-model
 * flows. The follow and score flows either run a fly-away animation when the emitted track equals
 * this view's elementInfo, or cancel animation and hide the view. The judgement flow sets
 * isEnabled. The fly-away shrinks and fades the view while moving it toward the lower centre of
 * the screen, then hides it and restores its transform so it can be shown again. Its position
 * comes straight from locationRect, and clicks go to sendFollowTrackClickEvent.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.ViewCompat

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getScreenSize
import com.renvatec.sdk.reader.databinding.PdpFollowTrackViewBinding

import kotlinx.coroutines.flow.FlowCollector

/**
 * track elementView
 */
class TrackFollowElementView(context: Context) : BaseElementView<TrackInfo>(context) {

    val binding = PdpFollowTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        //子视图可超出边界绘制
        clipChildren = false

        // Stays unclickable until judgementEnabled emits true.
        isEnabled = false
    }

    override fun initObserver() {
        // 跟读观察者
        viewModel.followTrackClickFlow.collectStateLaunchIn(FollowTrackCollector(this))

        // 打分观察者
        viewModel.scoreTrackClickFlow.collectStateLaunchIn(ScoreTrackCollector(this))

        // 是否可点击
        viewModel.judgementEnabled.collectStateLaunchIn(EnabledCollector(this))
    }

    private class EnabledCollector(private val outer: TrackFollowElementView) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            outer.isEnabled = value
        }
    }

    private class FollowTrackCollector(private val outer: TrackFollowElementView) : FlowCollector<TrackInfo?> {
        override suspend fun emit(value: TrackInfo?) {
            // Matched by equals; a null emission while elementInfo is set takes the hide branch.
            if (value == outer.elementInfo) {
                outer.translateAnimator()
            } else {
                outer.animate().cancel()
                with(NBViewKt) { outer.gone() }
            }
        }
    }

    private class ScoreTrackCollector(private val outer: TrackFollowElementView) : FlowCollector<TrackInfo?> {
        override suspend fun emit(value: TrackInfo?) {
            // Only tracks with a long-sentence split are handled; any other emission, including
            // null, leaves the view as it is.
            if (value?.hasLongSentenceSplit() == true) {
                if (value == outer.elementInfo) {
                    outer.translateAnimator()
                } else {
                    outer.animate().cancel()
                    with(NBViewKt) { outer.gone() }
                }
            }
        }
    }

    private fun showFollowReadTrackBitmapView(trackInfo: TrackInfo) {
        // Pops the cropped bitmap in by starting at 1.2x scale and 0.7 alpha and animating back to
        // full size and opacity over the configured duration.
        alpha = 0.7f
        scaleX = 1.2f
        scaleY = 1.2f
        with(NBViewKt) { binding.viewTrack.visible() }
        binding.ivTrack.setImageBitmap(cropTrackTargetBitmap())

        ViewCompat.animate(this)
            .scaleX(1F)
            .scaleY(1F)
            .alpha(1F)
            .setDuration(PdpSDKManager.config.animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                }
            }).start()
    }

    internal fun translateAnimator() {
        val (width, height) = context.getScreenSize(resources.configuration)
        val trackAloneDstDirectRectF = with(NBViewKt) { this@TrackFollowElementView.getViewRectF() }

        // The current translations are captured before animating so the end listener can restore
        // them, because the animator's targets are absolute values.
        val translationXf = translationX
        val translationYf = translationY

        // Moves the rect's centre to x = width/2 and y = height - 100dp; with width 1080, left 100
        // and rect width 200, the X target is translationX + 540 - 100 - 100 = translationX + 340.
        val startTranslationXf = translationX + (width / 2F) - trackAloneDstDirectRectF.left - (trackAloneDstDirectRectF.width() / 2F)
        val endTranslationYf = translationY + height - context.dp2px(100F) - trackAloneDstDirectRectF.bottom + (trackAloneDstDirectRectF.height() / 2F)

        ViewCompat.animate(this)
            .scaleX(0F)
            .scaleY(0F)
            .alpha(0F)
            .translationX(startTranslationXf)
            .translationY(endTranslationYf)
            .setDuration(PdpSDKManager.config.animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    // Hiding first and then resetting translation, alpha and scale leaves the view
                    // ready to show in its normal place.
                    with(NBViewKt) { view.gone() }
                    view.translationX = translationXf
                    view.translationY = translationYf
                    view.alpha = 1F
                    view.scaleX = 1F
                    view.scaleY = 1F
                }
            }).start()
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        return rectF
    }

    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {
        // isAdd is ignored; the view only takes the info's rect.
        changeLocationRect(info.locationRect)
    }

    override fun onElementClick() {
        viewModel.sendFollowTrackClickEvent(elementInfo)
    }

    /**
     * 显示轨道蒙层
     * @param show True为显示
     */
    fun showTrackShadow(show: Boolean) {
        if (show) {
            with(NBViewKt) { binding.vSelect.visible() }
            with(NBViewKt) { binding.ivStar.visible() }
        } else {
            // vSelect becomes INVISIBLE and keeps its layout space, while ivStar is removed with
            // gone.
            binding.vSelect.visibility = View.INVISIBLE
            with(NBViewKt) { binding.ivStar.gone() }
        }
    }
}
