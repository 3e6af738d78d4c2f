/*
 * A single-line, centred score badge in white text, whose background colour band is chosen from
 * the score that setScore receives.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.renvatec.sdk.nb_tools.getColorRes
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.sdk_rj.R

class EvaluationScoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var paddingHorizontal = 0;

    init {
        maxLines = 1
        includeFontPadding = false
        gravity = Gravity.CENTER
        paddingHorizontal = context.getPxWithDp(R.dimen.nbsdk_dp_1)
        setTextColor(context.getColorRes(R.color.pdp_main_white))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getPxWithDp(R.dimen.nbsdk_sp_12).toFloat())
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        // Keeps one-digit scores at least the nbsdk_dp_17 dimension wide.
        minWidth = context.getPxWithDp(R.dimen.nbsdk_dp_17)
    }

    fun setScore(score: Float) {
        // 99.5 展示 100
        val l = if (score > 99f) 100 else score.toInt()

        // toInt truncates, so 84.9 gives 84 (yellow), 49.99 gives 49 (red) and 85.0 gives 85
        // (green). Scores below 50 are red, 50 to 84 are yellow, and 85 or more are green.
        if (l < 50) {
            setBackgroundResource(R.drawable.shape_evaluation_score_red_bg)
        } else if (l < 85) {
            setBackgroundResource(R.drawable.shape_evaluation_score_yellow_bg)
        } else {
            setBackgroundResource(R.drawable.shape_evaluation_score_green_bg)
        }

        text = l.toString()
    }
}
