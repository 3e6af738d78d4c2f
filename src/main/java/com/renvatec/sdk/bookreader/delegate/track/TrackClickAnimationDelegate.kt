/*
 * Enlarges a tapped track element by replaying it in an overlay inflated into
 * PdpSDKManager.config.pageView. initTrackClickScaleDelegate must come first. It stores the
 * element and clamps currentScaleValue, and it works out translations that keep the enlarged rect
 * on screen; afterScaleRect reports the rect those values give. showTrackAndScaleAnimation closes
 * the previously shown last view and animates the overlay in. The play icon follows one duration
 * later. The close animation scales the overlay back to 1, and its end listener empties the
 * overlay layout; most paths force-unwrap elementView, so they need init to have run.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.ViewCompat

import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding

class TrackClickAnimationDelegate : ITrackClickScale {
    /**
     * Set by the caller before init. calculateMaxScaleValue drops it to 1 when the enlarged height
     * would not fit on screen.
     */
    override var currentScaleValue: Float = 0F

    //目标平移值
    private var needTranslationX = 0F
    private var needTranslationY = 0F

    //当前点击的最顶部的view
    private var elementView: TrackElementView? = null

    /**
     * Uses the strict comparison regionHeight * scale < screen height. For example, a region of
     * 200 at scale 1.5 gives 300, which keeps 1.5 on a 2000-pixel-high screen.
     */
    private fun calculateMaxScaleValue() {
        val screenW = context.resources.displayMetrics.widthPixels.toFloat()
        val screenH = context.resources.displayMetrics.heightPixels.toFloat()
        //校准scaleValue
        //若图标可显示的最大值高度大于页面可显示的最大值，也就是说，超出屏幕范围，则不放大，保持大小不变
        currentScaleValue = if (elementView!!.regionHeight * currentScaleValue <
            screenH
        ) {
            currentScaleValue
        } else {
            1F
        }
        //校准目标偏移x
        val rect = elementView!!.getShowRect()
        //目标偏移值
        val nearLeft = rect.left - (currentScaleValue - 1F) * rect.width() / 2F + 0F
        val nearRight = rect.right + (currentScaleValue - 1F) * rect.width() / 2F + 0F
        //需要偏移的值
        needTranslationX = when {
            //需要整体向左偏移
            0F > nearLeft -> 0F - nearLeft
            //需要整体向右偏移
            nearRight > screenW -> -(nearRight - screenW)
            //不需要偏移
            else -> 0F
        }

        //校准目标偏移y
        val bottom = rect.bottom + (currentScaleValue - 1F) * rect.height() / 2F + 0F
        val top = rect.top - (currentScaleValue - 1F) * rect.height() / 2F + 0F
        // The vertical shift works the same way as the horizontal one, with the top edge checked
        // before the bottom.
        needTranslationY = when {
            //需要整体向下偏移
            0F > top -> 0F - top
            //需要整体向上偏移
            bottom > screenH -> -(bottom - screenH)
            //不需要偏移
            else -> 0F
        }
    }

    /**
     * Inflating with attachToParent true adds the overlay to the page view on the first access to
     * binding.
     */
    private val binding: PdpTrackViewBinding by lazy {
        PdpTrackViewBinding.inflate(LayoutInflater.from(context), PdpSDKManager.config.pageView, true)
    }

    private val context: Context by lazy { PdpSDKManager.getContext() }
    override val afterScaleRect: RectF
        get() {
        // Applies the same growth formula as calculateMaxScaleValue plus the stored translations.
        // In the example above, the left edge is 20 - 50 + 30 = 0 and the right edge is 220 + 50 +
        // 30 = 300.
        val rect = elementView!!.getShowRect()
        return RectF().apply {
            left = rect.left - (currentScaleValue - 1F) * rect.width() / 2F + needTranslationX
            right = rect.right + (currentScaleValue - 1F) * rect.width() / 2F + needTranslationX
            bottom = rect.bottom + (currentScaleValue - 1F) * rect.height() / 2F + needTranslationY
            top = rect.top - (currentScaleValue - 1F) * rect.height() / 2F + needTranslationY
        }
        }

    override fun hideTrack() {
        if (elementView == null) return
        // Hiding proceeds only when elementView is also a TrackInfoContainer whose last view is
        // itself.
        val bottomLayout = elementView as? TrackInfoContainer ?: return
        //找到最后一个view
        val lastView = bottomLayout.findLastView() ?: return
        if (lastView != elementView) return
        // Only a fully visible view is stopped and animated out, so a hidden or partly faded view
        // is left alone.
        if (lastView.alpha == 1F && lastView.visibility == View.VISIBLE) {
            elementView!!.playAudioStatus(isPlayingAudio = false)
            startClickAnimation(show = false)
        }
    }

    override fun initTrackClickScaleDelegate(view: TrackElementView) {
        elementView = view
        calculateMaxScaleValue()
    }

    /**
     * Order matters. The overlay is cleared, the previous last view stops audio and animates
     * closed, and only then is trackClickView re-added, positioned on the element and marked as
     * playing before the animations start.
     */
    override fun showTrackAndScaleAnimation() {
        if (elementView == null) return
        val bottomLayout = elementView as? TrackInfoContainer ?: return
        //找到最后一个view
        val lastView = bottomLayout.findLastView() ?: return
        //如果是当前点击的view则不加入（当前view已存在）
        if (lastView == elementView) {
            return
        }
        //移除底部图标
        removeFromParent()
        //执行关闭动画
        lastView.playAudioStatus(isPlayingAudio = false)
        lastView.startClickAnimation(show = false)
        //重新add到屏幕上
        binding.trackClickView?.apply {
            binding.trackClickLayout.addView(this)
            updateTrackElementRect(elementView!!)
            playAudioStatus(isPlayingAudio = true)
            startClickAnimation(show = true)
            startPlayIconTransitionAnim(
                show = true,
                duration = PdpSDKManager.config.animationDuration,
                toScale = currentScaleValue
            )
        }
    }

    private fun removeFromParent() {
        binding.trackClickLayout.removeAllViews()
    }

    /**
     * On show, the view's pivot is set to the element centre and its scale to initialScaleTRel,
     * and the layout jumps by initialScaleTRel - 1 at zero duration. The layout then animates by
     * the remaining currentScaleValue - initialScaleTRel. On hide, it animates by 1 - current
     * scale, which returns it to 1.
     */
    internal fun startClickAnimation(
        show: Boolean,
        duration: Long = PdpSDKManager.config.animationDuration
    ) {
        // Cancelling first makes a new show or hide start from the layout's current values instead
        // of racing a running animation.
        ViewCompat.animate(binding.trackClickLayout).cancel()
        if (show) {
            //修改 initialScaleTRel 与 initialScale 的比例为当前的比例
            binding.trackClickView!!.pivotX = elementView!!.getShowRect().centerX()
            binding.trackClickView!!.pivotY = elementView!!.getShowRect().centerY()
            binding.trackClickView!!.scaleX = elementView!!.initialScaleTRel
            binding.trackClickView!!.scaleY = elementView!!.initialScaleTRel

            binding.trackClickLayout.animate()
                .scaleXBy(elementView!!.initialScaleTRel - 1F)
                .scaleYBy(elementView!!.initialScaleTRel - 1F)
                .setDuration(0)
                .withLayer()
                .start()
        }
        //最终图形
        binding.trackClickLayout.translationX = 0F
        binding.trackClickLayout.translationY = 0F
        // Translation was just reset to 0. A show therefore moves from 0 to the computed offsets,
        // and a hide ends at 0.
        ViewCompat.animate(binding.trackClickLayout)
            .scaleXBy(if (show) currentScaleValue - elementView!!.initialScaleTRel else 1F - binding.trackClickLayout.scaleX)
            .scaleYBy(if (show) currentScaleValue - elementView!!.initialScaleTRel else 1F - binding.trackClickLayout.scaleY)
            .setDuration(duration)
            .translationX(if (show) needTranslationX else 0F)
            .translationY(if (show) needTranslationY else 0F)
            .withLayer()
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // Only the hide animation clears the overlay; after a show the enlarged view
                    // stays in place.
                    if (!show) {
                        removeFromParent()
                    }
                }
            })
            .start()
        binding.trackClickView!!.requestFocus()
    }

    /**
     * On show, the icon starts at scale 1 and transparent, pivots on the element centre, and waits
     * one duration before scaling to toScale and fading in. It therefore appears after the main
     * scale-in of the same length. On hide, it shrinks and fades with no delay.
     */
    private fun startPlayIconTransitionAnim(
        show: Boolean,
        duration: Long,
        toScale: Float
    ) {
        ViewCompat.animate(binding.trackPlay).cancel()
        if (show) {
            binding.trackPlay.pivotX = elementView!!.getShowRect().centerX()
            binding.trackPlay.pivotY = elementView!!.getShowRect().centerY()
            binding.trackPlay.scaleX = 1F
            binding.trackPlay.scaleY = 1F
            binding.trackPlay.alpha = 0F
            binding.trackPlay.animate()
                .scaleX(toScale)
                .scaleY(toScale)
                .setDuration(duration)
                .alpha(1F)
                .withLayer()
                .setStartDelay(duration)
                .start()
        } else {
            //最终图形
            binding.trackPlay.animate()
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(duration)
                .alpha(0F)
                .withLayer()
                .start()
        }

    }

}
