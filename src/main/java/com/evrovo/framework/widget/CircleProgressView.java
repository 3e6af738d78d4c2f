/*
 * Draws a progress ring: a full background circle, then an arc from 12 o'clock clockwise that
 * sweeps progress/max of 360 degrees, and optionally the integer percent centred in a quarter-size
 * font. Each setter stores its value and calls invalidate so onDraw repaints. The single Paint is
 * reconfigured for each part, in order, on every draw.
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
 * A ring showing progress of max: a background ring, and an arc from the top, clockwise, for the
 * part done. The view's own background (an icon) shows inside the ring. Optionally the percent
 * is written in the middle.
 */
public class CircleProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mMaxProgress = 100;
    private int mProgress = 0;
    private int mCircleLineStrokeWidth;
    private int mProgressColor = Color.parseColor("#33CC66");
    private int mBgColor = Color.parseColor("#E6E6E6");
    private boolean mShowProgressText;
    private int mProgressTextColor = Color.parseColor("#333333");

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring stroke defaults to 3dp, converted to pixels.
        mCircleLineStrokeWidth = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height);
        float half = mCircleLineStrokeWidth / 2f;
        // A square centred on the view, inset by half the stroke so the stroke stays inside it.
        // Width 200, height 100 and stroke 6 give (53, 3, 147, 97).
        mRectF.set((width - size) / 2f + half, (height - size) / 2f + half,
                (width + size) / 2f - half, (height + size) / 2f - half);

        // Style and width are set again on each draw because the text step leaves the shared Paint
        // in FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setColor(mBgColor);
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        mPaint.setColor(mProgressColor);
        // Uses float maths: progress 30 of max 120 sweeps 90 degrees, and a max of 0 or less draws
        // no arc.
        float sweep = mMaxProgress > 0 ? 360f * mProgress / mMaxProgress : 0;
        canvas.drawArc(mRectF, -90, sweep, false, mPaint);

        if (mShowProgressText) {
            // Integer division truncates, so 1 of 3 shows 33%.
            int percent = mMaxProgress > 0 ? mProgress * 100 / mMaxProgress : 0;
            String text = percent + "%";
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mProgressTextColor);
            mPaint.setTextSize(size / 4f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Putting the baseline at the centre minus half of ascent plus descent puts the
            // glyphs' vertical middle on the view's centre.
            canvas.drawText(text, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.mProgressColor = color;
        invalidate();
    }

    /**
     * Colour of the progress arc, under its older name.
     */
    public void setpColor(int color) {
        setProgressColor(color);
    }

    public void setBgColor(int color) {
        this.mBgColor = color;
        invalidate();
    }

    public void setmCircleLineStrokeWidth(int width) {
        this.mCircleLineStrokeWidth = width;
        invalidate();
    }

    public void setShowProgressText(boolean show) {
        this.mShowProgressText = show;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        this.mProgressTextColor = color;
        invalidate();
    }
}
