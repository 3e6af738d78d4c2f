package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line TextView whose text size follows its height.
 */
public class FitHeightTextView extends AppCompatTextView {

    public FitHeightTextView(Context context) {
        super(context);
    }

    public FitHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int available = h - getPaddingTop() - getPaddingBottom();
        if (available > 0 && h != oldh) {
            // The line box is about 1.2 times the text size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, available / 1.2f);
        }
    }
}
