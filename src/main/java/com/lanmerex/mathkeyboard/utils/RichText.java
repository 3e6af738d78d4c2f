/*
 * Shows an HTML string in a TextView through Html.fromHtml and is used as
 * RichText.fromHtml(html).with(context).into(view, getter). The HTML is kept until into is called;
 * a null string shows as empty text, and a null TextView is ignored.
 */
package com.lanmerex.mathkeyboard.utils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * 把 HTML 显示到 TextView
 */
public class RichText {

    private final String mHtml;

    private RichText(String html) {
        mHtml = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public RichText with(Context context) {
        return this;
    }

    /**
     * imageGetter 加载 HTML 中的图片，可为 null
     */
    public void into(TextView textView, Html.ImageGetter imageGetter) {
        if (textView != null) {
            textView.setText(Html.fromHtml(mHtml == null ? "" : mHtml, imageGetter, null));
        }
    }
}
