/*
 * Lets a TextView start a SpannableHelper chain over the given content.
 */
package com.renvatec.sdk.widgets

import android.widget.TextView

fun TextView.builderSpannable(content: String): SpannableHelper {
    return SpannableHelper.init(this, content)
}
