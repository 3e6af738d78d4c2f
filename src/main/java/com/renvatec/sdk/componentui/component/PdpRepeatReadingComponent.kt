/*
 * Shows the repeat-reading overlay, in which the user picks a start track and an end track and
 * then controls playback. After layout, a top tag and a bottom panel slide in, and the hint text
 * is then typed out one character at a time by a main-looper Handler. Three coroutines collect
 * view-model and helper flows: the track mode hides the overlay, the start/end pair switches the
 * flag GIF and hint, and the pause state drives the play button. Hiding animates both views out
 * and then removes the component.
 */
package com.renvatec.sdk.componentui.component

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.core.view.ViewCompat
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.helper.RepeatReadingHelper
import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding
import com.renvatec.sdk.componentui.delegate.IPdpRepeatComponentUI
import com.renvatec.sdk.componentui.delegate.PdpRepeatComponentUIDelegate
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.glide.loadGif
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.sdk_rj.R
import kotlin.Pair
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 选择复读区间 UI
 */
class PdpRepeatReadingComponent private constructor() :
    BaseBindingComponent<PdpLayoutRepeatReadingComponentBinding>(),
    IPdpRepeatComponentUI by PdpRepeatComponentUIDelegate() {

    override val componentType: ComponentType = ComponentType.REPEAT

    /**
     * Lazy, so the activity is read only on first use, after the component is attached.
     */
    private val readingHelper: RepeatReadingHelper by lazy {
        activity.repeatReadingHelper
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        // Collectors start before the entry animation, so flow values emitted early already update
        // the flag and button.
        viewModelStatusListener()
        // 先隐藏 等待入场动画
        binding.ivTopTag.alpha = 0f
        binding.clBottom.alpha = 0f

        // binding.clBottom 需要测量后才能拿 measuredWidth 进行动画 不然是 0
        binding.root.post {
            show()
        }

        binding.ivPlayState.clickScaleEffect()
        binding.ivCatalog.clickScaleEffect()
        binding.ivTopTag.clickScaleEffect()
        binding.ivFlag.clickScaleEffect()
        binding.ivQuit.clickScaleEffect()

        binding.tvRepeatHint.textBoldStyle()


        binding.ivQuit.limitFastClick {
            // 退出复读模式
            viewModel.exitRepeatReadingMode()
        }


        binding.ivCatalog.limitFastClick {
            // 展示目录
            viewModel.setShowCatalogComponent(true)
        }

        binding.ivPlayState.limitFastClick {
            // isActivated mirrors the inverse of the helper's pause flow, so the button acts as a
            // toggle between pauseReading and continueReading.
            if (binding.ivPlayState.isActivated) {     // 当前状态是播放中 那么就是暂停播放动作
                pauseRepeatReading()
            } else {
                // 暂停状态
                continueRepeatReading()
            }
        }
    }

    private fun viewModelStatusListener() {
        launch {
            viewModel.currentTrackModeFlow.collect {
                // Any switch back to NORMAL mode hides the overlay, which ends in removeSelf().
                if (it == TrackMode.NORMAL) {
                    // 隐藏
                    hide()
                }
            }
        }

        launch {
            viewModel.repeatReadScopeTrackFlow.collect {
                // A null pair gives two nulls, which shows the start-selection GIF.
                startAndEndTrackUpdate(it?.first, it?.second)
            }
        }

        launch {
            readingHelper.isPauseReadingFlow.collect {
                // 根据复读的暂停 / 播放来修改 UI
                binding.ivPlayState.isActivated = !it
            }
        }
    }

    /**
     * Each typing step arrives here with the Pair that setAnimationText stored in obj. Returning
     * false lets the Handler's own handleMessage also run.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == WHAT_UPDATE_TEXT) {
            val pair = it.obj as Pair<Boolean, Int>
            val first = pair.first
            val second = pair.second
            setAnimationText(first, second)
        }
        false
    }

    /**
     * For example, start hint in portrait gives "1.请点击上方点读区选择复读起始位置". Landscape swaps only 上 for
     * 右, so both orientations give strings of equal length.
     */
    private fun getSelectHintText(isStartHint: Boolean): String {
        val suffix = if (isStartHint) {
            1
        } else {
            2
        }
        val toString = StringBuilder()
            .append(suffix)
            .append(".请点击")
            .append(
                if (viewModel.isLandscape) {
                    "右"
                } else "上"
            )
            .append("方点读区选择复读")
            .append(if (isStartHint) "起始" else "结束")
            .append("位置")
            .toString()
        return toString
    }


    /**
     * 根据起始值来判断需要加载的正确数据
     *
     * @param startTrack 复读起始位置
     * @param endTrack 复读结束位置
     */
    private fun startAndEndTrackUpdate(
        startTrack: TrackInfo?,
        endTrack: TrackInfo?,
    ) {
        // No start: start GIF. Start only: end GIF and the end hint retyped from index 0. Both
        // set: switch to the playback controls.
        if (startTrack == null) {
            // 无起始位置
            binding.ivFlag.loadGif(R.drawable.pdp_repeat_start_gif)
        } else {
            if (endTrack == null) {
                // 有起始位置 无结束位置
                binding.ivFlag.loadGif(R.drawable.pdp_repeat_end_gif)
                setAnimationText(false)
            } else {
                // 起始位置和结束位置都有了 直接开始复读
                updateStartRepeatReadUI()
            }
        }
    }

    /**
     * 变更 UI: 展示播放中的复读状态
     */
    private fun updateStartRepeatReadUI() {
        // Once both tracks are chosen, the selection-phase group goes away and the play/pause
        // button shows, starting in the playing state.
        binding.beforeGroup.visibility = View.GONE
        binding.ivPlayState.visibility = View.VISIBLE
        binding.ivPlayState.isActivated = true
    }

    private fun pauseRepeatReading() {
        // 暂停复读
        readingHelper.pauseReading()
    }

    private fun continueRepeatReading() {
        // 继续复读
        readingHelper.continueReading()
    }


    override fun initData() {
        // 没有需要初始化的数据
    }


    override fun show() {
        super.show()
        // 顶部动画 从上边滑出 需要设置初始的偏移距离
        binding.ivTopTag.translationY = -binding.ivTopTag.measuredHeight.toFloat()
        ViewCompat
            .animate(binding.ivTopTag)
            .alpha(1f)
            .translationY(0f)
            .setDuration(animationDuration)
            .start()

        // 左下和右下动画 左/下 滑出动画
        binding.clBottom.translationX = if (viewModel.isLandscape) {
            // 横屏
            -landscapeRootWidth().toFloat()
        } else 0f
        binding.clBottom.translationY = if (viewModel.isLandscape) {
            0f
        } else {
            // 竖屏
            portraitRootHeight().toFloat()
        }

        ViewCompat
            .animate(binding.clBottom)
            .translationX(0f)
            .translationY(0f)
            .alpha(1f)
            .setDuration(animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                // The start hint is typed only after the panel finishes entering.
                override fun onAnimationEnd(view: View) {
                    // UI 动画结束后再显示复读标记开始的文字内容
                    setAnimationText(true)
                }
            })
            .start()
    }


    /**
     * Reverses show(): the views move back to their off-screen offsets and fade out, and the
     * component is removed when the bottom animation ends.
     */
    override fun hide() {
        super.hide()
        // 向上淡出 复原初始状态
        ViewCompat
            .animate(binding.ivTopTag)
            .translationY(-binding.ivTopTag.measuredHeight.toFloat())
            .alpha(0f)
            .setDuration(animationDuration)
            .start()


        ViewCompat.animate(binding.clBottom)
            .translationX(
                if (viewModel.isLandscape) {
                    // 横屏
                    -landscapeRootWidth().toFloat()
                } else 0f
            )
            .translationY(
                if (viewModel.isLandscape) {
                    0f
                } else {
                    // 竖屏
                    portraitRootHeight().toFloat()
                }
            )
            .alpha(0f)
            .setDuration(animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // 组件自身移除自己
                    removeSelf()
                }
            })
            .start()
    }

    /**
     * 设置动画效果 文字逐字显示 根据起始还是结束展示不同的文字
     *
     * @param isStartHint 是否是【选择起始位置】的提醒，false 代表是结束的提醒
     */
    private fun setAnimationText(isStartHint: Boolean, index: Int = 0) {
        // Drops any pending step, so that only one typing sequence runs. For example, switching to
        // the end hint cancels the rest of the start hint.
        handler.removeMessages(WHAT_UPDATE_TEXT)
        val hintText: String = getSelectHintText(isStartHint)
        // With animations off, the full text is set at once and no messages are queued.
        if (!PdpSDKManager.config.isEnableAnimation) {
            binding.tvRepeatHint.text = hintText
            return
        }

        // Trace: index 0 sets "" and posts index 1 after 50 ms. Each step shows one more character
        // until index equals the length, then the full text stays and posting stops. A
        // 17-character hint takes about 850 ms.
        if (index >= hintText.length) {
            binding.tvRepeatHint.text = hintText
        } else {
            binding.tvRepeatHint.text = hintText.substring(0, index)

            val mkHan = Message()
            mkHan.what = WHAT_UPDATE_TEXT
            mkHan.obj = Pair(isStartHint, index + 1)
            handler.sendMessageDelayed(mkHan, 50)
        }

    }

    companion object {
        // handler 动画更新文字的 What
        private const val WHAT_UPDATE_TEXT = 100

        /**
         * Each read builds a new component, because the constructor is private.
         */
        val instance: IComponent
            get() {
                return PdpRepeatReadingComponent()
            }
    }

    override fun onBackPressed(): Boolean {
        // Once repeat reading has ended (hidden, then removed) back is left to the reader.
        if (!isShown) return false
        // 返回键直接退出复读模式
        viewModel.exitRepeatReadingMode()
        // Consumes the back press while the overlay is visible.
        return true
    }


    override fun orientationChange(isLandscape: Boolean) {
        orientationChangeUI(binding, isLandscape)
        amendHintText()
    }

    // 修正提示语的横竖屏文字
    private fun amendHintText() {
        val start = viewModel.repeatStartTrack
        val end = viewModel.repeatEndTrack
        // With both tracks set the hint is no longer in use, so nothing is corrected.
        if (start != null && end != null) {
            return
        }
        val text = binding.tvRepeatHint.text
        // 这里需要纠正一下横竖屏方向
        val amendText = getSelectHintText(start == null)
        // 文字长度相同 可能需要纠正的点读区指向为 上 <--> 右
        if (text.length == amendText.length) {
            binding.tvRepeatHint.text = amendText
        }

    }
}
