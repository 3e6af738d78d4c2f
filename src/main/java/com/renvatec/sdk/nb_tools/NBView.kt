/*
 * Extension helpers for views. limitFastClick and limitFastTouchClick throttle clicks and taps,
 * and both check the enable flag that customEnable stores in a view tag, which is separate from
 * View.isEnabled. Other helpers set visibility, size compound drawables, scale text size, gray out
 * images, and add a full-size overlay that swallows touches until a timer removes it.
 * lastClickTime is one value for the whole object, so throttling applies across all views, not per
 * view.
 */
package com.renvatec.sdk.nb_tools

import android.content.res.Configuration
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.sound_pool.SoundPoolUtils
import com.renvatec.sdk.sdk_rj.R
import kotlin.math.ceil

object NBViewKt {

    /**
     * Shared by every view using limitFastClick, so a click on one view within delayTime of an
     * accepted click on another view is ignored.
     */
    private var lastClickTime: Long = 0
    /**
     * Hash code of the view last tapped through limitFastTouchClick. A tap on a different view
     * skips the delay check.
     */
    internal var lastTouchHashCode = 0
    private var lastHashCode = 0

    /**
     * 防止View快速点击，
     * @param: delayTime:延迟时间
     */
    fun View.limitFastClick(delayTime: Long = 500, listener: (View) -> Unit) {
        this.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Example with delayTime 500 and the last accepted click at 1000: a click at 1400 is
            // dropped (400 < 500) and a click at 1500 passes. The timestamp is updated before the
            // enable check, so a click on a disabled view also starts a new window.
            if (currentTime - lastClickTime >= delayTime) {
                lastClickTime = currentTime
                // Views disabled through customEnable(false) play the asset sound instead of
                // calling listener.
                if (!isCustomEnable()) {
                    SoundPoolUtils.getInstance().playImmediatelyWithAssetsName(
                        this.context,
                        "sounds/1_按钮点击、开关音效_禁用.mp3",
                        0
                    )
                    return@setOnClickListener
                }
                listener(it)
            }
        }
    }

    /**
     * 防止快速触摸点击
     * listener第二个参数表示View是否可用
     */
    @Deprecated("不实用")
    fun View.limitFastTouchClick(delayTime: Long = 500, listener: (View, Boolean) -> Unit) {
        // Captured separately for each call, so each view keeps its own last-tap time, while
        // lastTouchHashCode is shared.
        var lastTouchTime: Long = 0
        val gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                // Returning true here lets GestureDetector keep tracking the gesture, so it can
                // report onSingleTapUp.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // Disabled views report false without updating the stored time or hash.
                    if (!isCustomEnable()) {
                        listener(this@limitFastTouchClick, false)
                        return true
                    }
                    val currentTime = System.currentTimeMillis()
                    val hashCode = this@limitFastTouchClick.hashCode()
                    // Time and hash are updated even when the tap is dropped. With a 500 delay,
                    // taps at 0, 300 and 600 fire only at 0, because 600 - 300 = 300 is still too
                    // short.
                    if (currentTime - lastTouchTime >= delayTime || hashCode != lastTouchHashCode) {
                        listener(this@limitFastTouchClick, true)
                    }
                    lastTouchHashCode = hashCode
                    lastTouchTime = currentTime
                    return super.onSingleTapUp(e)
                }
            })
        // Returns the detector's result, which is true on every ACTION_DOWN because of onDown.
        // Those events are then not passed to the view's own onTouchEvent.
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
    }

    /**
     * Disabled is stored as the tag value false. Enabling clears the tag instead of storing true.
     */
    fun View.customEnable(enable: Boolean) {
        if (!enable) {
            setTag(R.id.pdp_view_enable_tag, false)
        } else {
            setTag(R.id.pdp_view_enable_tag, null)
        }
    }

    fun View.isCustomEnable(): Boolean {
        // A missing tag, or a tag that is not a Boolean, reads as enabled.
        return getTag(R.id.pdp_view_enable_tag) as? Boolean ?: true
    }

    /**
     * 从父布局中移除
     */
    fun View.removeFromParent() {
        // Nothing happens when the view has no parent or its parent is not a ViewGroup.
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

    fun View.gone() {
        visibility = View.GONE
    }

    fun View.visible() {
        visibility = View.VISIBLE
    }

    fun View.invisible() {
        visibility = View.INVISIBLE
    }

    /**
     * 文字加粗
     */
    fun TextView.textBoldStyle(width: Float = 0.7f) {
        paint.boldStyle(width)
    }

    /**
     * Stroking the glyph outlines as well as filling them thickens text to imitate bold. Width is
     * in pixels.
     */
    private fun Paint.boldStyle(width: Float) {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = width
    }

    /**
     * 获取view的宽高位置
     */
    fun View.getViewRectF(): RectF {
        // Uses the measured size, so before measurement the rect has zero size at the view's
        // window position.
        val measuredWidth: Int = this.measuredWidth
        val measuredHeight: Int = this.measuredHeight
        val location = IntArray(2)
        this.getLocationInWindow(location)
        val x: Int = location[0]
        val y: Int = location[1]
        return RectF(x.toFloat(), y.toFloat(), (x + measuredWidth).toFloat(), (y + measuredHeight).toFloat())
    }

    /**
     * 删除所有compound的drawable
     */
    fun TextView.removeDrawable() {
        this.setCompoundDrawables(null, null, null, null)
    }

    /**
     * 设置文字drawable以及大小
     * @param size 设置Drawable的大小 不传递不设置
     * @param drawablePadding 与文字的padding 不传递不设置，默认取原值
     * @param startDrawable xml已设置时，后面可以不传递
     */
    fun TextView.setDrawableAndSize(
        size: Int = 0,
        drawablePadding: Int = 0,
        startDrawable: Drawable? = compoundDrawables[0],
        topDrawable: Drawable? = compoundDrawables[1],
        endDrawable: Drawable? = compoundDrawables[2],
        bottomDrawable: Drawable? = compoundDrawables[3]
    ) {
        // setCompoundDrawables draws each drawable within its current bounds, which is why bounds
        // are set here. With size 0 the existing bounds are kept. Omitted drawables default to the
        // view's current ones.
        if (size != 0 && startDrawable != null) {
            startDrawable.setBounds(0, 0, size, size)
        }
        if (size != 0 && topDrawable != null) {
            topDrawable.setBounds(0, 0, size, size)
        }
        if (size != 0 && endDrawable != null) {
            endDrawable.setBounds(0, 0, size, size)
        }
        if (size != 0 && bottomDrawable != null) {
            bottomDrawable.setBounds(0, 0, size, size)
        }

        // A value of 0 leaves the current padding unchanged.
        if (drawablePadding != 0) {
            this.compoundDrawablePadding = drawablePadding
        }
        this.setCompoundDrawables(
            startDrawable,
            topDrawable,
            endDrawable,
            bottomDrawable,
        )
    }

    /**
     * 文字大小适配
     * 判断平板设备调整文字大小
     * @param textSize:文字原大小
     */
    fun TextView.computeTextSizeFromOrientation(textSize: Int): Int {
        var textSize = textSize
        if (context.isTablet() && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only for tablet landscape, rounded up. Example: 20 gives 16, and 21 gives ceil(16.8)
            // = 17.
            textSize = ceil((textSize / 1.25f).toDouble()).toInt()
        }
        return textSize
    }

    /**
     * 图片着色
     */
    fun ImageView.setImageColorMatrix(enable: Boolean) {
        // 不可用时图标转灰，可用时显示原图标颜色
        if(enable){
            this.clearColorFilter()
        }else{
            // Saturation 0 turns the image gray. Enabling clears any color filter, including one
            // set elsewhere.
            val matrix = ColorMatrix()
            matrix.setSaturation(0F)
            colorFilter = ColorMatrixColorFilter(matrix)
        }
        // Sets View.isEnabled as well; this does not touch the customEnable tag.
        this.isEnabled = enable
    }

    /**
     * 增加拦截点击布局
     * @param removeTime:移除时间
     */
    fun ViewGroup.addInterceptView(removeTime: Long = 500) {
        // If an overlay already exists and removeTime is positive, only another removal is
        // scheduled. If removeTime is 0 or less, a new overlay is always added and stays until
        // removeInterceptView is called.
        var interView = children.find { child -> child.tag == "interceptView" }
        if (interView != null && removeTime > 0) {
            postDelayed({ removeInterceptView() }, removeTime)
            return
        }
        // Added as the last child with MATCH_PARENT size and clickable, so it sits above its
        // siblings and consumes taps across the parent.
        interView = View(context)
        NBLog.d("addInterceptView：$interView")
        interView.tag = "interceptView"
        interView.isFocusable = true
        interView.isClickable = true
        interView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(interView)
        if (removeTime > 0) {
            // Removal deletes every tagged overlay, so a timer from an earlier call can remove an
            // overlay added later.
            postDelayed({ removeInterceptView() }, removeTime)
        }
    }

    /**
     * 移除拦截点击布局
     */
    fun ViewGroup.removeInterceptView() {
        // Walks backwards so that removing a child does not shift the indices still to be checked.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.tag == "interceptView") {
                NBLog.d("removeInterceptView:$child")
                this.removeView(child)
            }
        }
    }

    /**
     * Replaces any existing click listeners on both views, with no throttling.
     */
    fun View.withClick(view: View, action: () -> Unit) {
        this.setOnClickListener { action() }
        view.setOnClickListener { action() }
    }

    fun View.safePost(callback: () -> Unit) {
        post {
            // The callback is dropped if the view was detached before the posted runnable ran.
            if (isAttachedToWindow) {
                callback()
            }
        }
    }
}
