/*
 * Draws hint borders and tag bitmaps over a ClickReadPhotoView's track and video areas, fading
 * them in and out a requested number of times. initPlayTagDraw must run first, because the lazy
 * resources and animators read the view and its context. On each animator frame the alpha is
 * stored and the view invalidated, and drawTrackVideoTag then paints at that alpha. The listeners
 * chain show into hide until the requested count is met.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.data.isRepeat
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

class  TrackTagDrawImpl : ITrackTagDraw {

    internal lateinit var view: ClickReadPhotoView

    private lateinit var context: Context

    private val trackTagBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.pdp_track_tag)
    }

    private val videoTagBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.pdp_video_tag)
    }

    private val rectRadius by lazy { context.tabletDp2px(5F) }

    private val trackTagSize by lazy { context.tabletDp2px(10F).toInt() }

    private val videoTagSize by lazy { context.tabletDp2px(14F).toInt() }

    private val tagPaint = Paint()

    /**
     * Scratch rectangle shared by both tag-rect helpers, so a returned rect stays valid only until
     * the next helper call.
     */
    private val tagRect = RectF()

    private val borderPaint by lazy{
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.pdp_theme)
            style = Paint.Style.STROKE
            strokeWidth = context.tabletDp2px(1F)
            isAntiAlias = true
        }
    }

    /**
     * Fades alpha from 0 to 255 over 150 ms after its start delay; its end listener then starts
     * the hide fade.
     */
    internal val trackShowTipsAnim by lazy {
        ValueAnimator.ofInt(0, 255).apply {
            interpolator = LinearInterpolator()
            duration = 150
            startDelay = DEFAULT_START_DELAY
            addUpdateListener {
                trackTipsAlpha = it.animatedValue as Int
                view.invalidate()
            }
            addListener(ShowTipsCancelListener(this@TrackTagDrawImpl))
            addListener(ShowTipsEndListener(this@TrackTagDrawImpl))
        }
    }

    /**
     * Fades alpha back to 0. Its start delay is rewritten by each startTrackHintFlicker, which
     * sets how long the tags stay fully visible.
     */
    internal val trackHideTipsAnim by lazy {
        ValueAnimator.ofInt(255, 0).apply {
            interpolator = LinearInterpolator()
            duration = 150
            startDelay = DEFAULT_START_DELAY
            addUpdateListener {
                trackTipsAlpha = it.animatedValue as Int
                view.invalidate()
            }
            addListener(HideTipsCancelListener(this@TrackTagDrawImpl))
            addListener(HideTipsEndListener(this@TrackTagDrawImpl))
        }
    }

    private var trackTipsAlpha = 0

    internal var targetFlickerCount = 0

    /**
     * Completed cycles. The hide fade's end listener increments it, and each new flicker resets it
     * to zero.
     */
    internal var tempFlickerCount = 0

    /**************************ITrackTagDraw START*********************************/
    override fun initPlayTagDraw(view: ClickReadPhotoView) {
        this.view = view
        this.context = view.context
    }

    override fun drawTrackVideoTag(canvas: Canvas) {
        // Nothing is drawn unless a flicker is active, the list has entries and the page bitmap is
        // already shown.
        if (targetFlickerCount <= 0) return
        if (view.trackVideoList.isEmpty()) return
        if (!view.bitmapHasShow()) return
        borderPaint.alpha = trackTipsAlpha
        tagPaint.alpha = trackTipsAlpha
        view.trackVideoList.forEach {
            if (it is TrackInfo) {
                // A track whose related video has exactly one related track gets no border or tag.
                // A null relatedTracks fails the size check, so that track is drawn.
                if (it.relatedVideoInfo != null && it.relatedVideoInfo!!.relatedTracks?.size == 1) {
                    //do nothing
                } else {
                    canvas.drawRoundRect(
                        it.getShowRect(),
                        rectRadius,
                        rectRadius,
                        borderPaint
                    )
                    canvas.drawBitmap(trackTagBitmap, null, getTrackTagRect(it), tagPaint)
                }
            } else if (it is VideoInfo) {
                canvas.drawBitmap(videoTagBitmap, null, getVideoTagRect(it), tagPaint)
            }
        }
    }

    /**
     * Builds a trackTagSize square centred on the show rect's top-right corner. For example, right
     * 100, top 50 and size 10 give left 95, top 45, right 105, bottom 55; the left offset uses
     * integer halving.
     */
    private fun getTrackTagRect(trackInfo: TrackInfo): RectF {
        trackInfo.getShowRect(tagRect)
        tagRect.left = tagRect.right - trackTagSize / 2
        tagRect.top -= trackTagSize / 2F
        tagRect.right = tagRect.left + trackTagSize
        tagRect.bottom = tagRect.top + trackTagSize
        return tagRect
    }

    /**
     * Builds a videoTagSize square centred on the show rect's centre. For example, a rect spanning
     * 0 to 100 by 0 to 60 with size 14 gives left 100 - 50 - 7 = 43 and top 60 - 30 - 7 = 23.
     */
    private fun getVideoTagRect(videoInfo: VideoInfo): RectF {
        videoInfo.getShowRect(tagRect)
        tagRect.left = tagRect.right - tagRect.width() / 2 - videoTagSize / 2
        tagRect.top = tagRect.bottom - tagRect.height() / 2 - videoTagSize / 2F
        tagRect.right = tagRect.left + videoTagSize
        tagRect.bottom = tagRect.top + videoTagSize
        return tagRect
    }

    override fun startTrackHintFlicker(type: TrackTagFlickerType) {
        // No flicker in repeat, follow or recite modes. If the view model is null, these checks
        // pass.
        val bookVM = context.getBookViewModel()
        if (bookVM?.currentTrackMode?.isRepeat() == true || bookVM?.currentTrackMode?.isFollow() == true ||
            bookVM?.currentTrackMode?.isRecite() == true
        ) return
        val bookPage = view.bookPage
        val currentBookPage = bookVM?.currentBookPage
        // The view's page must be the current page, or in landscape the current page's right-hand
        // page; otherwise any running flicker is cancelled.
        if (bookPage != currentBookPage && (bookVM?.isLandscape != true || bookPage != currentBookPage?.rightBookPage)) {
            cancelTrackHintFlicker()
            return
        }
        // A request made while either fade is running is ignored, so the cycle count in progress
        // is not reset.
        if (trackShowTipsAnim.isStarted || trackHideTipsAnim.isStarted) return
        targetFlickerCount = type.count
        tempFlickerCount = 0
        // A single flicker keeps the tags fully visible for 800 ms before fading; more flickers
        // use 300 ms.
        trackHideTipsAnim.startDelay = if(targetFlickerCount == 1) SINGLE_START_DELAY else DEFAULT_START_DELAY
        trackShowTipsAnim.start()
    }

    private fun cancelTrackHintFlicker() {
        // Cancelling a running fade fires its cancel listener, which zeroes the target count and
        // redraws so the tags disappear.
        trackShowTipsAnim.cancel()
        trackHideTipsAnim.cancel()
    }


    /**************************ITrackTagDraw END**********************************/

    companion object{
        private const val SINGLE_START_DELAY = 800L
        private const val DEFAULT_START_DELAY = 300L
    }
}
