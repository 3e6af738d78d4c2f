/*
 * Draws a grey 270-degree arc open at the bottom and, over it, a green arc covering the share of
 * current in max. Both arcs have round caps and a 10dp stroke.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc (270 degrees, gap at the bottom) filled in proportion to current of max.
 */
public class ColorArcProgressBar extends View {

    /**
     * Angles run clockwise from 3 o'clock, so 135 is lower left and 135 plus 270 ends at lower
     * right.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMaxValues = 100;
    private float mCurrentValues = 0;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(10 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxValues(float maxValues) {
        this.mMaxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        // Negative values are clamped to 0 here; values above max are capped only when drawing.
        this.mCurrentValues = Math.max(0, currentValues);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // A centred square inset by half the stroke, so the stroke and its round caps stay within
        // the view.
        mRect.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        mPaint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mPaint);
        if (mMaxValues > 0 && mCurrentValues > 0) {
            mPaint.setColor(Color.parseColor("#33CC66"));
            // Example: current 50 of max 200 sweeps 270*50/200 = 67.5 degrees, while current 300
            // of max 200 fills the whole 270.
            canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * Math.min(mCurrentValues, mMaxValues) / mMaxValues, false, mPaint);
        }
    }
}
