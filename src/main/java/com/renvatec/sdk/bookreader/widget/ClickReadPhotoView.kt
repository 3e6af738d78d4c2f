/*
 * Shows one book page image in a zoomable photo view and draws reading overlays on top of it,
 * driven by the reader activity's view model. setBookPageInfo sets the page, lays out padding and
 * scale type, and loads the image. onDraw then paints a title strip, the image, and an offscreen
 * layer that can dim the page, cut highlighted track boxes out of the dimming, and draw video tags
 * in image coordinates. The track mode and zoom flows, plus page changes, re-evaluate whether
 * zooming is allowed. getOriginalBitmap can decrypt the page's local file and caches the result
 * until the next page is set.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.delegate.track.ITrackTagDraw
import com.renvatec.sdk.bookreader.delegate.track.TrackTagDrawImpl
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.widget.photoview.PhotoView
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.toHttpUrlOrNull
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * Tag drawing is delegated to TrackTagDrawImpl, and init binds that delegate to this view through
 * initPlayTagDraw.
 */
class ClickReadPhotoView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : PhotoView(context, attributeSet),
    ITrackTagDraw by TrackTagDrawImpl(),
    BookPageChangeListener {
    /**
     * Cache for the bitmap decrypted by getOriginalBitmap. It is cleared whenever setBookPageInfo
     * assigns a page.
     */
    private var _bitmap: Bitmap? = null

    var bookPage: BookPage? = null

    /**
     * The context must itself be a BookReaderActivity, because init reaches viewModel through this
     * cast during construction.
     */
    private val activity by lazy { context as BookReaderActivity }
    private val bookDataProvider by lazy { activity.bookDataProvider }
    private val backgroundPaint = Paint().apply { color = "#b3000000".toColorInt() }
    private val rectRadius by lazy { context.tabletDp2px(5f) }
    private val viewModel by lazy { activity.viewModel }
    /**
     * CLEAR erases pixels inside the layer saved in onDraw, which opens holes in the dimming
     * overlay.
     */
    private val transparentRectPaint =
        Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val repeatRectPaint = Paint().apply { color = "#F6C344".toColorInt();alpha = 76 }
    private val borderPaint =
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.pdp_theme)
            style = Paint.Style.STROKE
            strokeWidth = context.tabletDp2px(1f)
            isAntiAlias = true
        }

    /**
     * Each list setter calls invalidate so the overlays are redrawn with the new data.
     */
    var videoInfoList: List<VideoInfo> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }
    var trackVideoList: List<BaseElementInfo> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    var trackInfoList: List<TrackInfo> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * flowWithLifecycle collects only while the activity is at least started. Every emission from
     * either flow recomputes isZoomEnabled.
     */
    init {
        initPlayTagDraw(this)
        viewModel.addPageChangeListener(this)

        activity.lifecycleScope.launch {
            viewModel.trackModeFlow.flowWithLifecycle(activity.lifecycle).collect {
                updateImageZoomEnable()
            }
        }

        activity.lifecycleScope.launch {
            viewModel.tempZoomEnableFlow.flowWithLifecycle(activity.lifecycle).collect {
                updateImageZoomEnable()
            }
        }
    }

    /**
     * The first argument passed to requestListener is the request's success flag. The bitmap is
     * read after a post, so a non-bitmap drawable yields null. A null page only clears the page
     * and cache; it starts no load.
     */
    fun setBookPageInfo(bookPage: BookPage?, requestListener: (isGif: Boolean, bitmap: Bitmap?) -> Unit) {
        this.bookPage = bookPage
        _bitmap = null

        bookPage?.run {
            setImageScaleType()

            PhotoView.setPageImage(
                pageUrl = page_url,
                imageView = this@ClickReadPhotoView,
            ) { imageRequest ->
                imageRequest.requestListener = { isSuccess ->
                    // Glide calls this before the target sets the picture: read it once it is set.
                    post { requestListener.invoke(isSuccess, getImageBitmap()) }
                }
            }
        }
    }

    /**
     * In landscape the padding is dropped. A left page is aligned to the end edge and any other
     * page to the start edge. In portrait the provider's top and bottom padding apply, and null is
     * passed to the scale type setter.
     */
    internal fun setImageScaleType() {
        setPadding(
            0,
            if (viewModel.isLandscape) 0 else bookDataProvider.bookItemPadding.top,
            0,
            if (viewModel.isLandscape) 0 else bookDataProvider.bookItemPadding.bottom
        )

        adjustViewBounds = true
        scaleType = if (viewModel.isLandscape) {
            if (bookPage?.isLeftPage == true) ImageView.ScaleType.FIT_END
            else ImageView.ScaleType.FIT_START
        } else null
    }

    /**
     * 获取原始本地图片资源（本地文件可能是加密后的数据）
     */
    fun getOriginalBitmap(): Bitmap? {
        // The fallback result is whatever bitmap is currently displayed, or null if the drawable
        // is not a BitmapDrawable.
        val drawable: Drawable? = drawable
        var bitmap: Bitmap? = when (drawable) {
            is BitmapDrawable -> {
                drawable.bitmap
            }

            else -> {
                null
            }
        }

        // Decryption is attempted only once the page reports its resources loaded. A cached valid
        // result is returned without reading the file again.
        if (bookPage?.resourceLoadComplete() == true) {
            if (_bitmap.isValid()) return _bitmap
            try {
                // A missing book id, missing file, missing key or failed decryption returns the
                // displayed bitmap instead.
                val bookId = bookPage?.bookInfo?.getBookId() ?: return bitmap
                val file = BookDirHelper.getBookDetailResource(
                    "$bookId",
                    bookPage?.page_url
                )
                if (!file.exists()) {
                    return bitmap
                }

                // 以 url 的文件名作为解密 key
                val fileName = bookPage?.page_url?.toHttpUrlOrNull()?.pathSegments?.last()
                    ?: return bitmap

                // For example, a page_url ending in /img/p12.jpg gives the key "p12.jpg".
                val data = EncipherUtils.decryptByByteArray(
                    fileName,
                    file.readBytes()
                )
                if (data == null) {
                    return bitmap
                }

                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                // The decode result is cached even when it is null or invalid, but it is returned
                // only if valid; otherwise the displayed bitmap is returned.
                return BitmapFactory.decodeByteArray(data, 0, data.size, options)
                    .apply {
                        _bitmap = this
                    }.run {
                        if (_bitmap.isValid()) {
                            _bitmap
                        } else {
                            bitmap
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    fun getImageBitmap(): Bitmap? {
        // Returns what is on screen, without decrypting anything.
        return (drawable as? BitmapDrawable)?.bitmap
    }

    fun bitmapHasShow(): Boolean {
        return getImageBitmap().isValid()
    }

    /**
     * Both arguments are ignored; only the zoom permission is refreshed for the new page.
     */
    override fun onBookPageChange(index: Int, bookPage: BookPage?) {
        updateImageZoomEnable()
    }

    override fun onDraw(canvas: Canvas) {
        val paddingTop = paddingTop

        // Drawn before super.onDraw so the image paints over the title strip rather than under it.
        drawTitlePaddingRectBg(canvas)

        super.onDraw(canvas)

        // The offscreen layer keeps the CLEAR paint from erasing the page image. Only the dimming
        // drawn in this layer is cut, and restoreToCount composites it back.
        val sc = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        val currentTrackMode = viewModel.currentTrackMode
        when (currentTrackMode) {
            TrackMode.RECITE, TrackMode.FOLLOW_READING -> {
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
            }

            TrackMode.REPEAT_READING -> {
                // In repeat reading the whole page is dimmed only while the helper is not in
                // process.
                if (!activity.repeatReadingHelper.inProcess()) {
                    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
                }
            }

            else -> {

            }
        }

        // Translating by the padding and applying imageMatrix puts the track rectangles and tags
        // in image coordinates, so they follow zoom and pan.
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.concat(imageMatrix)

        // 只在重复朗读模式下绘制轨迹框
        if (currentTrackMode == TrackMode.REPEAT_READING) {
            drawTrackRect(
                canvas,
                if (activity.repeatReadingHelper.inProcess()) {
                    // While in process, only tracks that the helper's allTrackInfoList contains by
                    // equality are boxed. For example, with 5 page tracks of which 2 are in the
                    // helper's list, 2 boxes are drawn.
                    trackInfoList.filter {
                        activity.repeatReadingHelper.allTrackInfoList.indexOf(
                            it
                        ) != -1
                    }
                } else {
                    trackInfoList
                }
            )
        }
        // Video tags are drawn in every track mode, inside the same layer.
        drawTrackVideoTag(canvas)

        canvas.restoreToCount(sc)
    }

    /**
     * 绘制标题头背景
     */
    private fun drawTitlePaddingRectBg(canvas: Canvas) {
        // The drawable spans the full width and the top padding height. In landscape the padding
        // is 0, so it covers no area.
        ContextCompat.getDrawable(context, R.drawable.pdp_shape_title_bg)?.apply {
            setBounds(0, 0, width, paddingTop)
        }?.draw(canvas)
    }

    private fun drawTrackRect(canvas: Canvas, trackList: List<TrackInfo>) {
        // For each box, the first pass clears the dimming, the second tints the area, and the
        // third outlines it, all with the same corner radius.
        trackList.forEach {
            val rectF = it.getShowRect()
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, transparentRectPaint)
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, repeatRectPaint)
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, borderPaint)
        }
    }

    internal fun updateImageZoomEnable() {
        // Zoom is allowed only in NORMAL track mode and only when the view model's flag allows it.
        // This is re-evaluated on page changes and on both flows.
        isZoomEnabled = viewModel.currentTrackMode == TrackMode.NORMAL && viewModel.isImageZoomEnable
    }
}
