/*
 * A vertical LinearLayout shows an image above a single-line text, both read from styled XML
 * attributes. Changing the enable tag switches the image between grayscale and normal colors.
 * Click handling comes from PdpViewClickDelegate, which receives this view during construction.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.delegate.IPdpViewClick
import com.renvatec.sdk.widgets.delegate.PdpViewClickDelegate

import kotlin.jvm.JvmOverloads

class TextImageButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), IPdpViewClick by PdpViewClickDelegate() {

    private var textView: TextView? = null
    private var imageView: ImageView? = null

    /**
     * Children are built first. initView then sets the delegate's lateinit view in the
     * constructor, so it is set before any caller can reach setOnViewClickListener.
     */
    init {
        init(context, attrs)
        initView(this)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val mOrientation = VERTICAL
        orientation = mOrientation
        gravity = Gravity.CENTER
        val nb = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton)
        val mText = nb.getString(R.styleable.TextImageButton_nb_text)
        // Both the default and the attribute value are in pixels, matching the COMPLEX_UNIT_PX
        // used below.
        val mTextSize = nb.getDimension(R.styleable.TextImageButton_nb_textSize, 10F)
        val mTextColor = nb.getColor(R.styleable.TextImageButton_nb_textColor, Color.parseColor("#424242"))

        // A result of 0 means no image attribute, and the ImageView is then left empty.
        val mImageRes = nb.getResourceId(R.styleable.TextImageButton_nb_image, 0)

        val mImageSize = nb.getDimension(R.styleable.TextImageButton_nb_image_size, 0.0f)
        val mInterval = nb.getDimension(R.styleable.TextImageButton_nb_image_text_interval, 0F)

        val tv = TextView(context)
        tv.id = View.generateViewId()
        tv.text = mText
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        tv.setTextColor(mTextColor)
        tv.gravity = Gravity.CENTER
        tv.maxLines = 1
        tv.includeFontPadding = false
        textView = tv

        val iv = ImageView(context)
        iv.id = View.generateViewId()
        if (mImageRes != 0){
            iv.setImageResource(mImageRes)
        }
        imageView = iv

        val layoutParams1 = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // A size of 0 keeps wrap-content. Otherwise the value is used as a square side in pixels,
        // truncated by toInt(), so 24.7 gives 24.
        if (mImageSize != 0F){
            layoutParams1.width = mImageSize.toInt()
            layoutParams1.height = mImageSize.toInt()
        }
        layoutParams1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams1.bottomToTop = imageView!!.id
        layoutParams1.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        layoutParams1.bottomMargin = mInterval.toInt()

        addView(imageView, layoutParams1)
        val layoutParams2 = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams2.topToBottom = imageView!!.id
        layoutParams2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        addView(textView, layoutParams2)

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used afterwards.
        nb.recycle()

    }

    /**
     * Only the exact Boolean false desaturates the image (saturation 0 gives grayscale). True,
     * null or any other value clears the filter. The text color is never changed here.
     */
    override fun setTag(key: Int, tag: Any?) {
        super.setTag(key, tag)
        if (key == R.id.pdp_view_enable_tag){
            if (tag == false){
                val cm = ColorMatrix()
                cm.setSaturation(0F)
                val filter = ColorMatrixColorFilter(cm)
                imageView?.colorFilter = filter
            }else{
                imageView?.clearColorFilter()
            }
        }
    }

    /**
     * textView and imageView are assigned in init, so after construction these safe calls always
     * reach a view.
     */
    fun setTextColor(@ColorInt color: Int) {
        textView?.setTextColor(color)
    }

    fun setImageRes(@DrawableRes res: Int) {
        imageView?.setImageResource(res)
    }

    fun setText(text: CharSequence) {
        textView?.text = text
    }
}
