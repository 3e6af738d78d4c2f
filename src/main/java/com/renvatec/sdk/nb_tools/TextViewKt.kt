/*
 * Sets a TextView's font according to a text type and renders HTML strings into it.
 */
package com.renvatec.sdk.nb_tools

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.renvatec.sdk.sdk_rj.R

const val TYPE_ENGLISH = 1
const val TYPE_RAW = 0
/**
 * 设置是拼音还是英文
 */
fun TextView.addTypefaceWithEvaluationType(textType: Int?) {
    // TYPE_RAW selects the pinyin font and TYPE_ENGLISH selects abeezee_regular, while null or any
    // other value resets to the default typeface.
    when (textType) {
        TYPE_RAW -> typeface = ResourcesCompat.getFont(context, R.font.pinyin)
        TYPE_ENGLISH -> typeface = ResourcesCompat.getFont(
            context,
            R.font.abeezee_regular
        )
        else -> typeface = null
    }
}

fun TextView.setHtmlText(textStr: String) {
    text = HtmlCompat.fromHtml(textStr, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
