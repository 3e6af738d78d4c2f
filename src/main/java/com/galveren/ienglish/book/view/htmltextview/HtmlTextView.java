/*
 * Shows HTML as styled text with tappable links; the nested getter loads each img src as a local
 * file path at the image's intrinsic size.
 */
package com.galveren.ienglish.book.view.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示 HTML 文本的 TextView；本地图片（img 的 src 为文件路径）按原大小显示
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parses in legacy mode with the caller's image getter and no tag handler; the link movement
     * method is what makes taps on links work.
     */
    public void setHtmlFromString(String html, Html.ImageGetter imageGetter) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * img 的 src 为本地文件路径
     */
    public static class LocalImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = Drawable.createFromPath(source);
            if (drawable != null) {
                // Bounds must be set or the image is laid out with zero size; a null from an
                // unreadable path is returned unchanged.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    }
}
