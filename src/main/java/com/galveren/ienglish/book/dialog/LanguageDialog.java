/*
 * Builds and immediately shows a modal dialog with a plain title above a scrollable HTML body,
 * laid out entirely in code with 16 dp padding.
 */
package com.galveren.ienglish.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.view.htmltextview.HtmlTextView;

/**
 * 语言知识框：标题和正文（HTML），构造即显示；返回键可关，cancelable 决定点外面能否关闭
 */
public class LanguageDialog extends Dialog {

    public LanguageDialog(Context context, String title, String content, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = FlippedjxbUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        HtmlTextView contentView = new HtmlTextView(context);
        // Images referenced inside the HTML are loaded through HtmlTextView.LocalImageGetter.
        contentView.setHtmlFromString(content, new HtmlTextView.LocalImageGetter());
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(contentView);
        root.addView(scrollView);
        setContentView(root);
        setCanceledOnTouchOutside(cancelable);
        // show() runs inside the constructor, so creating the dialog displays it; callers should
        // not call show() again and must construct it on the UI thread.
        show();
    }
}
