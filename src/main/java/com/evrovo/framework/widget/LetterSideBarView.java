/*
 * Draws 27 labels in equal slots over the padded height and maps a touch's y to a slot. Drawing
 * and touch handling use the same slot height, so the highlighted label is the one under the
 * finger; the highlight index is -1 while nothing is touched.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A to Z (and #) index down the side of a list. Touching or sliding over a letter tells the
 * listener the letter and whether the finger is still down.
 */
public class LetterSideBarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SideBarTouchListener mListener;
    private int mTouchIndex = -1;

    public LetterSideBarView(Context context) {
        this(context, null);
    }

    public LetterSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSideBarTouchListener(SideBarTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a height of 540 and no padding each slot is 20 pixels high.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? Color.parseColor("#33CC66") : Color.parseColor("#666666"));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting half of ascent plus descent puts the middle of the glyphs, not their
            // baseline, on the slot centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // A y of 105 in 20-pixel slots gives index 5, "F"; clamping makes a drag above or below
        // the bar pick "A" or "#".
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears of a letter only when the finger enters a new slot, not on
                // every move inside one.
                if (index != mTouchIndex) {
                    mTouchIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouch(LETTERS[index], true);
                    }
                }
                break;
            // Up, cancel and any other action clear the highlight and report the letter under the
            // last position with touching false.
            default:
                mTouchIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouch(LETTERS[index], false);
                }
                break;
        }
        // Returning true claims the whole gesture, so the moves and the up reach this view.
        return true;
    }

    public interface SideBarTouchListener {
        void onTouch(String letter, boolean touching);
    }
}
