/*
 * Shows an overlay with a top tag and a bottom bar during continuous reading, sliding both in on
 * show and out on hide, then removing itself. Two coroutines started in initView watch the view
 * model's track mode and the reading helper's pause flow. A NORMAL mode triggers hide, and the
 * pause flow sets the play button's activated state, which its click handler reads to choose
 * between pause and continue. Orientation layout and the root sizes used for the bottom bar's
 * off-screen offsets come from the delegate.
 */
package com.renvatec.sdk.componentui.component

import android.view.View

import androidx.core.view.ViewCompat

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding
import com.renvatec.sdk.componentui.delegate.IPdpContinueComponentUI
import com.renvatec.sdk.componentui.delegate.PdpContinueComponentUIDelegate
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener

import kotlinx.coroutines.launch

/**
 * Continue reading mode component
 * Implements IPdpContinueComponentUI through PdpContinueComponentUIDelegate
 */
class PdpContinueReadingComponent :
    BaseBindingComponent<PdpLayoutContinueReadingComponentBinding>(),
    IPdpContinueComponentUI {

    companion object {
        /**
         * The getter builds a new component on every access, so callers never share an instance.
         */
        val instance: IComponent
            get() = PdpContinueReadingComponent()
    }

    private val delegate = PdpContinueComponentUIDelegate()

    /**
     * Lazy, so the activity is first read when viewModelStatusListener starts collecting inside
     * initView.
     */
    private val readingHelper by lazy {
        activity.continueReadingHelper
    }

    override fun initData() = Unit

    override fun initView() {
        viewModelStatusListener()
        // Both parts start transparent, and show animates their alpha to 1.
        binding.ivTopTag.alpha = 0f
        binding.clBottom.alpha = 0f
        // Posting defers show until after layout, so the measured height of ivTopTag used as its
        // off-screen offset is known.
        binding.root.post {
            show()
        }

        binding.ivQuit.clickScaleEffect()
        binding.ivTopTag.clickScaleEffect()
        binding.ivPlayState.clickScaleEffect()

        // Exit button
        binding.ivQuit.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            viewModel.exitContinueReadingMode()
        }

        // Play/pause toggle
        binding.ivPlayState.isActivated = true
        binding.ivPlayState.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            // The click does not flip the state itself; the state changes only when the helper's
            // pause flow emits.
            if (binding.ivPlayState.isActivated) {
                pauseContinueReading()
            } else {
                continueContinueReading()
            }
        }
    }

    private fun viewModelStatusListener() {
        launch {
            viewModel.currentTrackModeFlow.collect { mode ->
                if (mode == TrackMode.NORMAL) {
                    // Back in normal mode, so hide this component
                    this@PdpContinueReadingComponent.hide()
                }
            }
        }
        launch {
            // For example, isPaused true clears activated, so the next click calls
            // continueReading.
            readingHelper.isPauseReadingFlow.collect { isPaused ->
                binding.ivPlayState.isActivated = !isPaused
            }
        }
    }

    private fun pauseContinueReading() {
        readingHelper.pauseReading()
    }

    private fun continueContinueReading() {
        readingHelper.continueReading()
    }

    override fun show() {
        super.show()
        // A tag 48 px high starts at translationY -48 and slides down to 0.
        binding.ivTopTag.translationY = -binding.ivTopTag.measuredHeight.toFloat()
        ViewCompat.animate(binding.ivTopTag)
            .alpha(1f)
            .translationY(0f)
            .setDuration(animationDuration)
            .start()
        // In landscape the bar starts one root width to the left; in portrait it starts one root
        // height below.
        binding.clBottom.translationX = if (viewModel.isLandscape) -landscapeRootWidth().toFloat() else 0f
        binding.clBottom.translationY = if (viewModel.isLandscape) 0f else portraitRootHeight().toFloat()
        ViewCompat.animate(binding.clBottom)
            .translationX(0f)
            .translationY(0f)
            .alpha(1f)
            .setDuration(animationDuration)
            .setListener(null)
            .start()
    }

    /**
     * The component is removed only when the bottom bar's animation ends; the tag animation has no
     * listener.
     */
    override fun hide() {
        super.hide()
        ViewCompat.animate(binding.ivTopTag)
            .translationY(-binding.ivTopTag.measuredHeight.toFloat())
            .alpha(0f)
            .setDuration(animationDuration)
            .start()
        ViewCompat.animate(binding.clBottom)
            .translationX(if (viewModel.isLandscape) -landscapeRootWidth().toFloat() else 0f)
            .translationY(if (viewModel.isLandscape) 0f else portraitRootHeight().toFloat())
            .alpha(0f)
            .setDuration(animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    this@PdpContinueReadingComponent.removeSelf()
                }
            })
            .start()
    }

    override fun onBackPressed(): Boolean {
        // Once continuous reading has ended (hidden, then removed) back is left to the reader.
        if (!isShown) return false
        // Consumes the back press; the component hides only when the mode flow later reports
        // NORMAL.
        viewModel.exitContinueReadingMode()
        return true
    }

    override fun orientationChange(isLandscape: Boolean) {
        orientationChangeUI(binding, isLandscape)
    }

    override fun orientationChangeUI(binding: PdpLayoutContinueReadingComponentBinding, landscape: Boolean) {
        delegate.orientationChangeUI(binding, landscape)
    }

    /**
     * This width and the portrait height below set the bottom bar's start and end offsets in show
     * and hide.
     */
    override fun landscapeRootWidth(): Int = delegate.landscapeRootWidth()

    override fun portraitRootHeight(): Int = delegate.portraitRootHeight()
}
