/*
 * Shrinks the text size in 1px steps, starting from the size set at construction, until the text's
 * width fits the view's inner width. The fit runs again when the text changes, when the width
 * changes, or when fitting is switched on.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that, when enabled, makes its text smaller until it fits on one line of its width
 * (never larger than the size it was given).
 */
public class AutoFitTextView extends AppCompatTextView {

    private boolean mEnable;
    private float mMaxTextSize;
    private final Paint mTestPaint = new Paint();

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the starting size for every fit, so text that gets shorter later grows back to
        // it.
        mMaxTextSize = getTextSize();
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
        refitText();
    }

    private void refitText() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Returns before touching mTestPaint while fitting is off. That is the case during the
        // superclass constructor, because mEnable starts false. A width of 0 means the view is not
        // laid out yet.
        if (!mEnable || available <= 0) {
            return;
        }
        String text = getText().toString();
        float size = mMaxTextSize;
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        while (size > 1 && mTestPaint.measureText(text) > available) {
            size -= 1;
            mTestPaint.setTextSize(size);
        }
        // Skipping an unchanged size avoids a needless relayout. Example: text of max 48px that
        // measures 260 in 200 available steps down until it measures 200 or less.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText();
        }
    }
}
