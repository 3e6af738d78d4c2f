/*
 * Shows recitation tips and a success animation over a TrackInfoContainer, and picks tracks from
 * touches. initReciteTips must run first: it inflates the tips layout into the container, caches
 * pixel sizes and the book view model, and installs a touch listener that hit-tests the
 * container's TrackReciteElementView children. The other methods return early until the binding
 * exists. showReciteTips and showReciteSuccessLottie both hide their view, wait for a layout pass
 * with post, then place it with translations computed from the track's show rect. The hide methods
 * make the view gone again.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.children

import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.bookreader.widget.reader.TrackReciteElementView
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.HtmlLabel2Text
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.reader.databinding.PdpReciteTipsBinding
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.extension.removeLineSeparator
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets

internal class ReciteTrackTipsDelegate : IReciteTrackTips {

    private lateinit var container: TrackInfoContainer
    /**
     * Set only in initReciteTips; every other method checks isInitialized, so it does nothing
     * before that call.
     */
    lateinit var binding: PdpReciteTipsBinding
    /**
     * Gap in px (3dp) between the track rect and the tip bubble.
     */
    private var padding = 0
    /**
     * The 5dp and 14dp text paddings are swapped between top and bottom depending on which side of
     * the track the tip sits.
     */
    private var dp5 = 0
    private var dp14 = 0
    private var viewModel: BookVM? = null


    @SuppressLint("ClickableViewAccessibility")
    override fun initReciteTips(container: TrackInfoContainer) {
        with(container) {
            viewModel = context.getBookViewModel()
            this@ReciteTrackTipsDelegate.container = container
            padding = context.getPxWithDp(R.dimen.nbsdk_dp_3)
            dp5 = context.getPxWithDp(R.dimen.nbsdk_dp_5)
            dp14 = context.getPxWithDp(R.dimen.nbsdk_dp_14)
            binding = PdpReciteTipsBinding.inflate(LayoutInflater.from(context), container, true)
            // 监听所有的 点击事件
            var touchedView: View? = null
            // Touches are handled only while no add-track job is active and the recite state is
            // null, SelectAll or Finish. The listener then returns true and consumes the gesture;
            // otherwise it returns false so events pass on.
            binding.root.setOnTouchListener { _, event ->
                // 添加轨道任务进行中时不处理触摸
                if (addTrackJob?.isActive != true) {
                    val reciteState = reciteState
                    if (reciteState == null || reciteState is ReciteState.SelectAll || reciteState is ReciteState.Finish) {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                                var parentClickFlag = false
                                run loop@{
                                    // Children are walked in reverse so the topmost drawn element
                                    // wins where show rects overlap. Hits are tested in container
                                    // coordinates against each element's show rect, not its view
                                    // bounds.
                                    children.toList().reversed().forEach { child ->
                                        if (child is TrackReciteElementView) {
                                            child.elementInfo?.let { info ->
                                                info.getShowRect()?.let { rect ->
                                                    if (rect.contains(event.x, event.y)) {
                                                        // touchedView makes a drag fire checkTrack once per
                                                        // element: moving from element A onto B checks B,
                                                        // and moving within B does nothing more.
                                                        if (touchedView != child) {
                                                            child.checkTrack()
                                                            touchedView = child
                                                            return@loop
                                                        }
                                                        // 重复点击无反应
                                                        parentClickFlag = true
                                                        return@loop
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Over no element, touchedView is cleared so that re-entering
                                    // the same element checks it again.
                                    if (!parentClickFlag) {
                                        touchedView = null
                                    }
                                }
                            }

                            // Lifting the finger resets the state, so a new tap on the last
                            // element checks it again.
                            MotionEvent.ACTION_UP -> {
                                touchedView = null
                            }
                        }
                        true
                    } else false
                } else false
            }
            binding.lottieResult.apply {
                val ll = layoutParams
                val targetDp =
                    viewModel?.currentBookPage?.imageShowWidth?.toInt()
                        ?: container.context.dp2px(300f).toInt()
                // The animation is half the page image width, e.g. 600 px gives 300. Without page
                // data it falls back to 300dp converted to px, then halved.
                ll.width = targetDp / 2
                layoutParams = ll
            }
        }
    }

    override fun bringSelectLayerToFront() {
        if (!::binding.isInitialized) return
        binding.root.bringToFront()
    }

    override fun showReciteTips(track: TrackInfo) {
        if (!::binding.isInitialized) return
        // Horizontal fraction passed to setPositionPer when the bubble is clamped at the right
        // edge.
        val per = 0.7f
        track.track_text?.let {
            binding.tipContainer.invisible()
            val courseId = viewModel?.initRepo?.subject
            // The subject decides whether the English evaluation typeface is used.
            val isEn = courseId.isEnglish()
            val evComponentType =
                EvaluationUtil.getEvaluationTextTypeBySubject(isEn)
            binding.tvContent.addTypefaceWithEvaluationType(evComponentType)
            // Line separators are removed and square brackets replaced before the labels are
            // turned into styled text.
            binding.tvContent.text =
                HtmlLabel2Text.applyStyles(
                    it.removeLineSeparator().replaceSquareBrackets()
                )
            // Content is set while the bubble is invisible, so it still takes layout space; post
            // runs after layout, so height and width are measured.
            binding.tvContent.post {
                binding.root.bringToFront()
                binding.tipContainer.visible()
                binding.tipContainer.alpha = 0f
                // Fades in from alpha 0 over the SDK's configured animation duration.
                ViewCompat.animate(binding.tipContainer)
                    .alpha(1f)
                    .setDuration(PdpSDKManager.config.animationDuration)
                    .setListener(object : SimplePropertyAnimatorListener() {
                        override fun onAnimationEnd(view: View) {
                            super.onAnimationEnd(view)
                            // Pins alpha at 1 once the fade ends.
                            binding.tipContainer.alpha = 1f
                        }
                    }).start()
                val height = binding.tipContainer.height
                val tipsWidth = binding.tipContainer.width
                val r = track.getShowRect()
                // Centers the bubble above the track: rect left 100, width 200 and bubble width
                // 120 give x = 100 + 100 - 60 = 140. Here y is the rect top minus the bubble
                // height, and the padding is then subtracted.
                var displayX: Float = r.left + r.width() / 2 - tipsWidth / 2
                var displayY: Float = r.top - height
                // 默认上方
                displayY -= padding
                // If less than 10 px would remain above, the bubble goes under the track instead.
                // The 14dp padding then moves to the top edge, the side facing the track.
                if (displayY < 10f) {
                    // 下方
                    displayY = r.bottom + padding
                    binding.tipContainer.setPosition(2)
                    binding.tvContent.apply {
                        setPadding(paddingLeft, dp14, paddingRight, dp5)
                    }
                } else {
                    // 上方
                    binding.tipContainer.setPosition(1)
                    binding.tvContent.apply {
                        setPadding(paddingLeft, dp5, paddingRight, dp14)
                    }
                }
                // Keeps a 10 px margin at both container edges. When clamped, setPositionPer gets
                // 0.3 at the left edge or 0.7 at the right.
                if (displayX < 10f) {
                    displayX = 10f
                    binding.tipContainer.setPositionPer(0.3f)
                } else if (displayX + tipsWidth > container.width - 10f) {
                    displayX = container.width - tipsWidth - 10f
                    binding.tipContainer.setPositionPer(per)
                }
                binding.tipContainer.translationX = displayX
                binding.tipContainer.translationY = displayY
            }
        }
    }

    override fun hideReciteTips() {
        if (!::binding.isInitialized) return
        binding.tipContainer.gone()
        // Offsets are reset so the next show starts from the layout position.
        binding.tipContainer.translationX = 0f
        binding.tipContainer.translationY = 0f
    }

    override fun showReciteSuccessLottie(track: TrackInfo) {
        if (!::binding.isInitialized) return
        // With animations disabled in the SDK config, the success animation is hidden rather than
        // played.
        if (!PdpSDKManager.config.isEnableAnimation) {
            hideReciteSuccessLottie()
            return
        }
        // 显示在轨道的中心位置
        binding.lottieResult.invisible()
        binding.lottieResult.post {
            val r = track.getShowRect()
            // Subtracting half the view size centers the animation on the track rect; post ensures
            // the size is measured first.
            binding.lottieResult.translationX = r.centerX() - binding.lottieResult.width / 2
            binding.lottieResult.translationY = r.centerY() - binding.lottieResult.height / 2
            binding.lottieResult.visible()
            binding.lottieResult.playAnimation()
        }
    }

    override fun hideReciteSuccessLottie() {
        if (!::binding.isInitialized) return
        binding.lottieResult.gone()
    }
}
