/*
 * Draws a text view whose background is a shape built from XML attributes or setters: a solid fill
 * or a two-colour gradient, a rectangle, oval, line or ring, rounded corners on every corner or on
 * one, an optional stroke, and optionally a press ripple. The constructor and setters write the
 * fields, and onMeasure rebuilds the shared drawable from them and assigns it as the background on
 * each measure pass, so a field that is not updated is lost on the next pass. Setters change the
 * drawable at once and only invalidate. Separately, onLayout measures the text plus one compound
 * drawable, and onDraw shifts the canvas so both are drawn centred together.
 */
package com.renvatec.sdk.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R

class FlatTextView : AppCompatTextView {
    /**
     * Also works as the "unset" marker for the gradient colours: a gradient is used only when both
     * ends differ from white.
     */
    private val defaultColor = Color.WHITE
    private var mFillColor = defaultColor // Fill color
    /**
     * Values outside 0..3 leave the drawable's shape as it is, which is rectangle by default.
     */
    private var mShapeMode = 0 // 0 rectangle, 1 oval, 2 line, 3 ring

    /**
     * Used only as the ripple colour, and only when mActiveEnable is true.
     */
    private var mPressedColor = 0 // Color when clicked

    private var mActiveEnable = false // Do you support clicking effects, such as ripples
    private var mStrokeColor = 0 // border color
    private var mStrokeWidth = 0 // Border thickness
    /**
     * Pixels, kept as an Int, so setShapeCornerRadius(7.8f) stores 7 while the drawable keeps 7.8
     * until the next measure.
     */
    private var mCornerRadius = 0 // radius, square corner when 0

    // Corner position, -1 rounds every corner
    private var mCornerPosition = -1
    /**
     * When false, onDraw draws normally with no centring shift.
     */
    private var mContentCenter = true

    // Position of the compound drawable, -1 when none
    private var mDrawablePosition = -1

    private var mStartColor = defaultColor // Gradient start color
    private var mEndColor = defaultColor // Gradient end color
    private var mOrientation = 0 // Gradient direction
    /**
     * Written in onLayout and read in onDraw, so onDraw depends on a layout pass having run first.
     */
    private var contentWidth = 0f // View width
    private var contentHeight = 0f // View Height
    /**
     * One instance is shared by the setters and onMeasure, and is also the ripple's content, so
     * any change shows in both.
     */
    private val normalGradientDrawable: GradientDrawable by lazy { GradientDrawable() }
    /**
     * Infix or binds tighter than ==, so this is true when every bit of flag is already in
     * flagSet: 5 with 4 gives 5, true; 5 with 2 gives 7, false.
     */
    private fun containsFlag(flagSet: Int, flag: Int) = flagSet or flag == flagSet

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // With no attributes, every field keeps its default: white fill, no stroke, rectangle,
        // every corner rounded, centring on but with no drawable chosen.
        if (null == attrs) return
        attrs.parseAttrs(
            context,
            R.styleable.FlatTextView
        ) {
            mShapeMode = getInt(R.styleable.FlatTextView_shapeMode, 0)
            mContentCenter = getBoolean(R.styleable.FlatTextView_flat_content_center, true)
            mShapeMode = getInt(R.styleable.FlatTextView_shapeMode, 0)
            mFillColor = getColor(R.styleable.FlatTextView_flat_fillColor, defaultColor) // Fill color
            // The press colour falls back to the theme's colorControlHighlight, or to white if the
            // theme lacks it. Recycling returns the TypedArray.
            val highlight = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorControlHighlight))
            val highlightColor = highlight.getColor(0, defaultColor)
            highlight.recycle()
            mPressedColor = getColor(
                R.styleable.FlatTextView_flat_pressedColor,
                highlightColor
            ) // Color when clicked

            mStrokeColor = getColor(R.styleable.FlatTextView_flat_strokeColor, 0) // border color
            mStrokeWidth =
                getDimensionPixelSize(R.styleable.FlatTextView_flat_strokeWidth, 0) // Border thickness
            mCornerRadius =
                getDimensionPixelSize(R.styleable.FlatTextView_flat_cornerRadius, 0) // corner radius
            // -1 rounds every corner, and 1, 2, 4 or 8 round a single corner. Any other value also
            // rounds every corner, through the else branch in getCornerRadiusByPosition.
            mCornerPosition =
                getInt(R.styleable.FlatTextView_flat_cornerPosition, -1) // corner position
            mActiveEnable =
                getBoolean(R.styleable.FlatTextView_flat_activeEnable, false) // Do you support ripple effects?
            // Index into compoundDrawables (left, top, right, bottom). An index of -1 or an
            // out-of-range index makes getOrNull return null, which turns centring off.
            mDrawablePosition =
                getInt(R.styleable.FlatTextView_flat_drawablePosition, -1) // supported drawable position
            mStartColor = getColor(R.styleable.FlatTextView_flat_startColor, defaultColor) // Gradient start color
            mEndColor = getColor(R.styleable.FlatTextView_flat_endColor, defaultColor) // Gradient end color
            mOrientation = getColor(R.styleable.FlatTextView_flat_orientation, 0) // gradient direction
        }
    }

    /**
     * Bit values for mCornerPosition, in the same clockwise order as the pairs in the cornerRadii
     * array.
     */
    private companion object {
        const val TOP_LEFT = 1
        const val TOP_RIGHT = 2
        const val BOTTOM_RIGHT = 4
        const val BOTTOM_LEFT = 8
    }

    // Applies a change to the shape drawable and redraws the view
    private fun updateDrawable(block: (GradientDrawable?) -> Unit) {
        // Uses invalidate rather than requestLayout, so the change is drawn without a new measure
        // pass.
        block(normalGradientDrawable)
        invalidate()
    }

    /**
     * Shows a solid fill until the next measure, which again prefers the gradient when both
     * gradient colours are set.
     */
    fun setShapeFillColorInt(@ColorInt fillColor: Int) {
        mFillColor = fillColor
        updateDrawable {
            it?.setColor(mFillColor)
        }
    }

    /**
     * Same effect as setShapeFillColorInt.
     */
    fun setShapeFillColor(@ColorInt fillColor: Int) {
        mFillColor = fillColor
        updateDrawable {
            it?.setColor(mFillColor)
        }
    }

    /** 文字的主题色 */
    fun setTextTheme(@ColorInt color: Int) {
        setTextColor(color)
    }

    /**
     * If mCornerPosition is not -1, the next measure replaces this uniform radius with per-corner
     * radii built from the truncated Int.
     */
    fun setShapeCornerRadius(radius: Float) {
        mCornerRadius = radius.toInt()
        updateDrawable {
            it?.cornerRadius = radius
        }
    }

    /**
     * Converts dp to pixels and truncates: 1.5dp at density 2.0 gives 3px, but 0.4dp gives 0.8,
     * which becomes 0.
     */
    fun setShapeStorkColorInt(@ColorInt storkColor: Int, strokeWidth: Float = 0f) {
        mStrokeColor = storkColor
        // strokeWidth is given in dp
        mStrokeWidth = (strokeWidth * resources.displayMetrics.density).toInt()
        updateDrawable {
            it?.setStroke(mStrokeWidth, mStrokeColor)
        }
    }

    /**
     * Resolves the colour resource ID against the view's context before applying it like
     * setShapeStorkColorInt.
     */
    fun setShapeStorkColor(@ColorRes storkColor: Int, strokeWidth: Float = 0f) {
        mStrokeColor = ContextCompat.getColor(context, storkColor)
        // strokeWidth is given in dp
        mStrokeWidth = (strokeWidth * resources.displayMetrics.density).toInt()
        updateDrawable {
            it?.setStroke(mStrokeWidth, mStrokeColor)
        }
    }

    fun setShapeActiveEnable() {
        mActiveEnable = true
        // Requests a layout so that onMeasure runs again and wraps the shape in a RippleDrawable.
        requestLayout()
    }

    /**
     * 设置每个角单独的CornerRadius
     */
    private fun getCornerRadiusByPosition(): FloatArray {
        // 角半径;依次为左上角xy半径，右上角，右下角，左下角
        return when (mCornerPosition) {
            TOP_LEFT -> floatArrayOf(
                mCornerRadius.toFloat(), mCornerRadius.toFloat(),
                0f, 0f, 0f, 0f, 0f, 0f
            )

            TOP_RIGHT -> floatArrayOf(
                0f, 0f, mCornerRadius.toFloat(),
                mCornerRadius.toFloat(), 0f, 0f, 0f, 0f
            )

            BOTTOM_RIGHT -> floatArrayOf(
                0f, 0f, 0f, 0f, mCornerRadius.toFloat(),
                mCornerRadius.toFloat(), 0f, 0f
            )

            BOTTOM_LEFT -> floatArrayOf(
                0f, 0f, 0f, 0f, 0f, 0f, mCornerRadius.toFloat(), mCornerRadius.toFloat()
            )

            else -> floatArrayOf(
                mCornerRadius.toFloat(), mCornerRadius.toFloat(), mCornerRadius.toFloat(), mCornerRadius.toFloat(),
                mCornerRadius.toFloat(), mCornerRadius.toFloat(), mCornerRadius.toFloat(), mCornerRadius.toFloat()
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Size of the text together with the drawable at mDrawablePosition
        contentWidth = paint.measureText(text.toString())
        // ascent is negative, so ascent -30 and descent 8 give a height of 38.
        contentHeight = paint.fontMetrics.let { it.descent - it.ascent }
        // With no drawable at that index, only the text size is kept, and onDraw will not centre
        // anyway.
        val drawable = compoundDrawables.getOrNull(mDrawablePosition) ?: return
        when (mDrawablePosition) {
            // Text 100px wide, a drawable 24px wide and padding 8 give a content width of 132.
            0, 2 -> contentWidth += drawable.bounds.width() + compoundDrawablePadding
            1, 3 -> contentHeight += drawable.bounds.height() + compoundDrawablePadding
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!mContentCenter || compoundDrawables.getOrNull(mDrawablePosition) == null) {
            super.onDraw(canvas)
            return
        }
        // Shift the canvas so that text and drawable are centred together
        val offsetX = (width - paddingLeft - paddingRight - contentWidth) / 2
        val offsetY = (height - paddingTop - paddingBottom - contentHeight) / 2
        // save and restore keep the shift limited to this one super.onDraw call.
        canvas.save()
        when (mDrawablePosition) {
            0 -> canvas.translate(offsetX, 0f)
            1 -> canvas.translate(0f, offsetY)
            2 -> canvas.translate(-offsetX, 0f)
            3 -> canvas.translate(0f, -offsetY)
        }
        super.onDraw(canvas)
        canvas.restore()
    }

    /**
     * Creates a new RippleDrawable on each measure when ripples are enabled.
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The shape drawable to be displayed
        val shapeDrawable = normalGradientDrawable
        if (mStartColor != defaultColor && mEndColor != defaultColor) {
            // 设置了渐变起止色时使用渐变
            shapeDrawable.colors = intArrayOf(mStartColor, mEndColor)
            when (mOrientation) {
                0 -> shapeDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                1 -> shapeDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            }
        } else {
            shapeDrawable.setColor(mFillColor)
        }
        when (mShapeMode) {
            0 -> shapeDrawable.shape = GradientDrawable.RECTANGLE
            1 -> shapeDrawable.shape = GradientDrawable.OVAL
            2 -> shapeDrawable.shape = GradientDrawable.LINE
            3 -> shapeDrawable.shape = GradientDrawable.RING
        }
        // -1 applies one radius to all corners. Any other value uses the per-corner array.
        if (mCornerPosition == -1) {
            shapeDrawable.cornerRadius = mCornerRadius.toFloat()
        } else {
            // 角半径;依次为左上角xy半径，右上角，右下角，左下角
            shapeDrawable.cornerRadii = getCornerRadiusByPosition()
        }


        // A stroke colour of 0 means no stroke is applied, even when a width is set.
        if (mStrokeColor != 0) {
            shapeDrawable.setStroke(mStrokeWidth, mStrokeColor)
        }
        // With a null mask, the ripple is clipped to the shape drawn by the content drawable.
        background = if (mActiveEnable) {
            RippleDrawable(
                ColorStateList.valueOf(mPressedColor),
                normalGradientDrawable,
                null
            )
        } else {
            normalGradientDrawable
        }
    }
}
