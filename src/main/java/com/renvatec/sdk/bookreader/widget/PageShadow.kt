/*
 * An overlay that dims the page according to the view model's current track mode. RECITE and
 * FOLLOW_READING fill the whole view with translucent black. In REPEAT_READING, unless the
 * activity's repeatReadingHelper reports it is in process, the dim is drawn into an offscreen
 * layer, a transparent rounded hole is cut for each TrackInfo's show rect, and each hole is
 * outlined in the theme colour. Other modes add nothing. setTrackInfoList only stores the rects,
 * and they are used on the next draw.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

class PageShadow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    private val activity: BookReaderActivity by lazy { context as BookReaderActivity }

    private val rectRadius: Float by lazy { context.tabletDp2px(12F) }

    private val viewModel: BookVM by lazy { (context as BookReaderActivity).viewModel }

    // 背景黑色半透明画笔
    private val backgroundPaint = Paint().apply {
        // ARGB with alpha 0xb3, which is 179 of 255, or about 70% opaque black.
        color = Color.parseColor("#b3000000")
    }

    // 创建用于绘制的画笔
    private val rectPaint = Paint().apply {
        // CLEAR zeroes whatever pixels it covers, so it has to draw inside the offscreen layer
        // that onDraw opens. There it opens holes in the dim rather than in the window.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    //描边画笔
    private val borderPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.pdp_theme)
        style = Paint.Style.STROKE
        strokeWidth = context.tabletDp2px(1F)
        isAntiAlias = true
    }

    private var trackInfoList: List<TrackInfo> = ArrayList()

    override fun onDraw(canvas: Canvas) {
        when(viewModel.currentTrackMode){
            TrackMode.RECITE,
            TrackMode.FOLLOW_READING -> {
                canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), backgroundPaint)

            }

            TrackMode.REPEAT_READING -> {
                // While a repeat-reading run is in process, no dim or holes are drawn at all.
                if (activity.repeatReadingHelper.inProcess()) {
                    super.onDraw(canvas)
                    return
                }
                //创建新的图层
                val save = canvas.save()
                // The layer covers the whole view. restoreToCount(saveLayer) composites the dim
                // and holes back in one step, and restoreToCount(save) then returns the canvas to
                // its state before this branch.
                val saveLayer = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null)
                canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), backgroundPaint)

                for (element in trackInfoList) {
                    val convertRectF = element.getShowRect()
                    // (clear模式)抠出长条高亮区域（此透明区域在屏幕最终呈现效果上最终呈现的是半透明效果，即高亮效果）
                    canvas.drawRoundRect(convertRectF, rectRadius, rectRadius, rectPaint)
                    //绘制描边
                    canvas.drawRoundRect(convertRectF, rectRadius, rectRadius, borderPaint)
                }
                //还原之前保存的图层 到原始图层
                canvas.restoreToCount(saveLayer)

                // 让高亮区域下方的图层呈现出来
                super.onDraw(canvas)
                canvas.restoreToCount(save)
                return
            }

            else -> {}
        }
        super.onDraw(canvas)
    }

    fun setTrackInfoList(value: List<TrackInfo>?) {
        // Null becomes an empty list, so REPEAT_READING then shows the full dim with no holes.
        this.trackInfoList = value ?: listOf()
    }
}
