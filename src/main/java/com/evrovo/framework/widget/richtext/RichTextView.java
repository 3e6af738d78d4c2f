/*
 * Turns an HTML string into styled text with Html.fromHtml in legacy mode and shows it; a null
 * string sets empty text instead of being parsed.
 */
package com.evrovo.framework.widget.richtext;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows HTML-marked text.
 */
public class RichTextView extends AppCompatTextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String text) {
        setText(text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }
}
