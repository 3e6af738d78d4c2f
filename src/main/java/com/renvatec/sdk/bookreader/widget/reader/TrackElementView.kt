/*
 * A page element view for one TrackInfo that draws the track region, a frame-animation play
 * indicator and a border, and hands its click-scale animation to a TrackClickAnimationDelegate
 * bound to this view during init. initElementInfo places the view from the info's locationRect,
 * then starts or stops the play indicator by comparing the info with the view model's currently
 * playing track. When the view is not being added, a rect returned by
 * TrackTranslationProcessor.scanning replaces that locationRect. updateTopSpace and
 * updateBottomSpace stretch the rect to make room for a translation placed above or below the
 * track.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import androidx.annotation.DrawableRes

import androidx.media3.common.Player

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.delegate.track.ITrackClickScale
import com.renvatec.sdk.bookreader.delegate.track.TrackClickAnimationDelegate
import com.renvatec.sdk.bookreader.widget.reader.translation.TrackTranslationProcessor
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.PdpTrackViewBinding

/**
 * Track elementView
 */
@SuppressLint("ViewConstructor")
class TrackElementView(context: Context) : BaseElementView<TrackInfo>(context), PlayerListener, ITrackClickScale {

    companion object {
        //点击轨道动画上升的最大比例
        const val MAX_SCALE = 1.4F
    }

    /**
     * Holds the scale state, so afterScaleRect and currentScaleValue only read and write through
     * it.
     */
    private val delegate = TrackClickAnimationDelegate()

    /**
     * Attaching to this view (third argument true) adds the inflated children at construction
     * time, before init runs.
     */
    val binding = PdpTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    //翻译任务队列
    private val trackTranslationTask = TrackTranslationProcessor(viewModel, this)

    private val borderWidth by lazy {
        context.getPxWithDp(com.renvatec.sdk.sdk_rj.R.dimen.nbsdk_dp_2)
    }

    /**
     * Runs after the property initializers above, so the delegate and binding already exist when
     * the delegate is bound to this view.
     */
    init {
        //子视图可超出边界绘制
        clipChildren = false

        //初始化轨道动画
        initTrackClickScaleDelegate(this)
    }

    override fun initTrackClickScaleDelegate(view: TrackElementView) {
        delegate.initTrackClickScaleDelegate(view)
    }

    override fun showTrackAndScaleAnimation() {
        delegate.showTrackAndScaleAnimation()
    }

    override fun hideTrack() {
        delegate.hideTrack()
    }

    override val afterScaleRect: RectF
        get() = delegate.afterScaleRect

    override var currentScaleValue: Float
        get() = delegate.currentScaleValue
        set(value) {
            delegate.currentScaleValue = value
        }

    private fun anim(isStart: Boolean) {
        val drawable = binding.ivTrackPlayAnim.drawable

        // A missing drawable or one that is not an AnimationDrawable gives null, and then both
        // start and stop are skipped.
        val animDrawable = if (drawable == null || drawable !is AnimationDrawable) {
            null
        } else {
            drawable
        }


        if (isStart) {

            // Leaves an animation that is already running alone, so repeated play calls do not
            // restart it.
            animDrawable?.let { ad ->
                if (!ad.isRunning) ad.start()
            }

        } else {
            animDrawable?.stop()
            // Setting the resource again replaces the stopped drawable, so the view shows the
            // animation's initial state instead of the frame where it stopped.
            binding.ivTrackPlayAnim.setImageResource(com.renvatec.sdk.sdk_rj.R.drawable.pdp_repeat_play_icon_frame_anim)
        }
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        return rectF
    }


    override fun addElementToPage(container: BaseElementContainer<*>, elementInfo: TrackInfo): BaseElementView<TrackInfo> {
        return super.addElementToPage(container, elementInfo)
    }

    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {

        isAddStatus = isAdd

        if (isAdd) {
            // While being added the view stays transparent; both paths below set alpha back to 1
            // once the rect is applied.
            alpha = 0f
        } else {
            with(NBViewKt) { this@TrackElementView.visible() }
            border = 0f

            //通过现有运行的扫描翻译任务查看当前是否有翻译任务，如果有，则修改原本的 locationRect 为当前翻译后的矩形
            trackTranslationTask.scanning(info)?.let {
                // This writes into the shared info object, so the translated rect is kept for
                // later uses of the same info.
                info.locationRect = it
            }

        }

        // Works on a copy so info.locationRect is untouched, and returns early, which skips the
        // play-indicator sync below.
        if (info.modifyLocationRect) {
            val new = modifiedLocationRect(RectF(info.locationRect))
            changeLocationRect(new)
            alpha = 1.0f
            return
        }

        // The play state is matched with ==, so it depends on TrackInfo's equals and not on
        // identity.
        changeLocationRect(info.locationRect)
        alpha = 1.0f

        //当前正在播放的轨道播放动画，否则停止
        if (viewModel.nowPlayTrackInfo1.value == info) {
            playTrackInfo()
        } else {
            stopPlayTrackInfo()
        }

    }

    override fun onElementClick() {
        // Sends elementInfo as it stands, which may be null if no info has been set.
        viewModel.sendTrackClickEvent(elementInfo)
    }

    /**
     * 显示轨道
     * @param isVisible Boolean
     */
    fun trackVisibility(isVisible: Boolean) {
        //通过透明来控制,因为paint在绘制的时候，不能复用
        binding.rivTrackBg.alpha = if (isVisible) 1f else 0f

        //通过透明来控制,因为paint在绘制的时候，不能复用
        binding.ivTrack.alpha = if (isVisible) 1f else 0f
    }

    //是否正在播放
    private var isPlaying = false

    fun playTrackInfo() {
        // Playing shows ivTrack and starts the indicator; stopping hides ivTrack with gone and
        // resets the indicator image.
        with(NBViewKt) { binding.ivTrack.visible() }

        anim(true)
    }

    fun stopPlayTrackInfo() {
        with(NBViewKt) { binding.ivTrack.gone() }
        anim(false)
    }

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }

    override fun onPlayerError(e: Exception) {
    }

    override fun onPlayerStateChanged(state: Int) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onPlayerSpeedChanged(speed: Float) {
    }

    override fun onProgressUpdate(progress: Long) {
    }

    override fun translationElementView(elementInfo: TrackInfo, desiredRectF: RectF?) {
    }

    /** 轨道在页面上的显示位置 */
    fun getShowRect(): RectF = elementShowRect

    /** 轨道区域的高度 */
    val regionHeight: Float
        get() = showViewRectF.height()

    /** 点击动画开始时轨道的缩放 */
    val initialScaleTRel: Float
        get() = scaleX

    /** 轨道边框宽度 */
    var border: Float
        get() = binding.viewTrack.borderWidth
        set(value) {
            // Forwards to viewTrack, so the border has no storage of its own here.
            binding.viewTrack.borderWidth = value
        }

    fun playAudioStatus(isPlayingAudio: Boolean) {
        if (isPlayingAudio) playTrackInfo() else stopPlayTrackInfo()
    }

    fun startClickAnimation(show: Boolean) {
        delegate.startClickAnimation(show)
    }

    /** 移到被点击轨道的位置 */
    fun updateTrackElementRect(view: TrackElementView) {
        // Copies the other view's shown rect into this view's location, placing it over the
        // clicked track.
        changeLocationRect(view.getShowRect())
    }

    /** 译文放在轨道下方：轨道矩形向下加上译文的高度 */
    fun updateBottomSpace(space: Int) {
        // Returns without change when there is no info, and copies the rect so locationRect is not
        // mutated: with bottom 200 and space 40 the view gets bottom 240. Each call starts again
        // from locationRect, so calls do not add up, and a later top or bottom call replaces the
        // earlier one.
        val rect = RectF(elementInfo?.locationRect ?: return)
        rect.bottom += space
        changeLocationRect(rect)
    }

    /** 译文放在轨道上方：轨道矩形向上加上译文的高度 */
    fun updateTopSpace(space: Int) {
        // With top 100 and space 40 the view gets top 60.
        val rect = RectF(elementInfo?.locationRect ?: return)
        rect.top -= space
        changeLocationRect(rect)
    }

    fun changeTrackImageSize(width: Int, @DrawableRes resId: Int) {
        binding.rivTrackBg.setImageResource(resId)
        // The params are changed in place and then assigned back, so the new width takes effect
        // through setLayoutParams.
        binding.rivTrackBg.layoutParams = binding.rivTrackBg.layoutParams.apply { this.width = width }
    }
}
