/*
 * Caps the view's maximum width at a fraction of the display width. The fraction comes from a
 * string resource named in an XML attribute, and the resource id is kept so the cap is
 * recalculated from the resource on configuration changes.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R

/**
 * 具备最大宽度百分比的TextView
 */
class MaxWidthPercentTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    //最大宽度百分比资源id
    private var maxWidthPercentResId = -1

    init {
        attrs?.parseAttrs(context, R.styleable.MaxWidthPercentTextView) {
            val maxWidthResId = getResourceId(R.styleable.MaxWidthPercentTextView_nb_textview_max_width_percent, -1)
            if (maxWidthResId != -1) {
                maxWidthPercentResId = maxWidthResId
                // The string resource must hold a number such as 0.6, because it is parsed with
                // toFloat.
                val percentString = resources.getString(maxWidthPercentResId)
                val percent = percentString.toFloat()
                setMaxWidthPercent(percent)
            }
        }
    }

    /**
     * The resource is read again here, so a different value for the new configuration and the new
     * display width both take effect.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // 横竖屏的百分比资源可能不同，屏幕宽度也变了，重新计算
        if (maxWidthPercentResId != -1) {
            setMaxWidthPercent(resources.getString(maxWidthPercentResId).toFloat())
        }
    }

    /**
     * 设置最大宽度百分比
     */
    fun setMaxWidthPercent(percent: Float) {
        // Example: a 1080 px wide display at 0.6 gives a maximum width of 648 px.
        maxWidth = (resources.displayMetrics.widthPixels * percent).toInt()
    }

}
