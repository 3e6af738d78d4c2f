// Stands in for the app's copy of FlexibleRichTextView (com.ztzb.flexiblerichtextview, not served
// here): a text whose $...$ parts are LaTeX formulas. This stand-in shows the formulas as plain text
// (\frac{a}{b} as a/b, \times, \div and the like as their signs) in one TextView; the text size is
// in pixels.
package com.ztzb.flexiblerichtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlexibleRichTextView extends LinearLayout {
    private final TextView mTextView;

    public FlexibleRichTextView(Context context) {
        this(context, null);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mTextView.setText(toPlain(text == null ? "" : text));
    }

    public float getTextSize() {
        return mTextView.getTextSize();
    }

    public void setTextSize(float size) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static String toPlain(String text) {
        String s = text.replace("$", "");
        s = s.replaceAll("\\\\[dt]?frac\\s*\\{([^{}]*)\\}\\s*\\{([^{}]*)\\}", "$1/$2");
        s = s.replace("\\times", "×").replace("\\div", "÷").replace("\\pm", "±").replace("\\cdot", "·")
                .replace("\\leq", "≤").replace("\\geq", "≥").replace("\\neq", "≠").replace("\\left", "")
                .replace("\\right", "").replace("\\quad", " ").replace("\\underline", "");
        return s.replaceAll("\\\\[a-zA-Z]+", "").replace("{", "").replace("}", "");
    }
}
