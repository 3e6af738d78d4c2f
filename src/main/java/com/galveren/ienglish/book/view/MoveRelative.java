/*
 * Stores a translation string and shows it in a full-width text strip. setTranlate only stores the
 * text and moveInvalidate copies it to the screen, so callers need both calls, in that order.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 连读时书页上方显示当前句翻译的条
 */
public class MoveRelative extends RelativeLayout {

    private final TextView textView;
    private String tranlate = "";

    public MoveRelative(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#99000000"));
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getTranlate() {
        return tranlate;
    }

    public void setTranlate(String tranlate) {
        // null is stored as an empty string, so getTranlate never returns null.
        this.tranlate = tranlate == null ? "" : tranlate;
    }

    public void moveInvalidate() {
        textView.setText(tranlate);
    }
}
