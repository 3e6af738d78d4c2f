/*
 * Draws a filled circle with centered text and a ring arc over its edge that starts at the top and
 * sweeps clockwise in proportion to a percentage. The constructor reads radius and colors from XML
 * attributes, init builds the three paints scaled from that radius, onMeasure and onLayout size
 * the view and may shrink the radius to fit, and onDraw paints circle, text, then arc. setProgress
 * and setCircleText change the sweep angle and label and request a redraw.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.utils.FitUtils;

public class PercentCircleView extends View {

    //圆颜色
    private Paint mBackgroundPaint;
    //上边进度条颜色
    private Paint mRingPaint;
    //文字颜色
    private Paint mTextPaint;
    //文字大小
    private int mTextSize;
    //圆半径
    private int mRadius;
    //圆心x,y
    private int mCircleX, mCircleY;
    //默认圆半径
    private int mDefaultRadius = 30;
    //圆心默认背景颜色
    private int mDefaultBackgroundColor = -5262117;
    //默认环形颜色
    private int mDefaultRingColor = -9875295;
    //默认文字颜色
    private int mDefaultTextColor = -1;
    //默认字体大小
    private int mDefaultTextSize;
    //起始角度
    private float mStartSweepValue;
    //当前角度
    private float mCurrentAngle;
    //当前百分比
    private int mCurrentPercent;
    //目标百分比
    private int mTargetPercent;
    //进度速率
    private int mProgressRate = 1000;
    //内容文字
    private String mCircleText = "";

    /**
     * Bounds shared by the text center and the ring arc; it is created in onLayout, so onDraw
     * depends on layout having run first.
     */
    private RectF mArcRectF;

    private int mBackgroundColor; //圆心背景颜色
    private int mTextColor; //文字颜色
    private int mRingColor; //环形颜色

    public PercentCircleView(Context context) {
        this(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With null attrs, as from the one- and two-argument constructors, the radius and the
        // three colors keep their zero field values, so init scales every paint from a radius of
        // 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentageRing);
            mRadius = FitUtils.getRealSize(ta.getInt(R.styleable.PercentageRing_bg_radius, mDefaultRadius));
            mBackgroundColor = ta.getColor(R.styleable.PercentageRing_circleBackground, mDefaultBackgroundColor);
            mTextColor = ta.getColor(R.styleable.PercentageRing_textColor, mDefaultTextColor);
            mRingColor = ta.getColor(R.styleable.PercentageRing_ringColor, mDefaultRingColor);
            ta.recycle();
        }
        init(context);
    }

    public void setBgColor(int color) {
        this.mBackgroundColor = color;
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(mBackgroundColor);
        }
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
        if (mTextPaint != null) {
            mTextPaint.setColor(mTextColor);
        }
    }

    public void setProgress(int percent, String text) {
        if (percent >= 100) {
            mCurrentAngle = 360;
        } else {
            // Maps 0 to 99 percent to degrees with truncation: 25 gives 90, and 33 gives 118.8 cut
            // to 118; 100 or more is clamped to a full 360 circle.
            mCurrentAngle = (int) (percent * 3.6f);
        }
        // An empty or null label falls back to the number with a percent sign, so 25 shows 25%.
        if (TextUtils.isEmpty(text)) {
            this.mCircleText = percent + "%";
        } else {
            this.mCircleText = text;
        }
        // postInvalidate lets this be called from a non-UI thread; the new angle appears on the
        // next onDraw.
        postInvalidate();
    }

    public void setCircleText(String text) {
        // Zeroing the sweep hides the ring so that only the text shows.
        mCurrentAngle = 0;
        this.mCircleText = text;
        postInvalidate();
    }

    private void init(Context context) {
        mStartSweepValue = -90;
        mCurrentAngle = 0;
        mCurrentPercent = 0;
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth((int) (mRadius * 0.025));
        // Text size and ring stroke scale with the radius: radius 100 gives text size 45 and a
        // ring stroke of 7.5.
        mTextPaint.setTextSize((int) (mRadius * 0.45f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth((float) (mRadius * 0.075));
        mTextSize = (int) mTextPaint.getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高都按宽度测量，保持正方形
        int widthMeasure = measure(widthMeasureSpec);
        int heightMeasure = measure(widthMeasureSpec);
        setMeasuredDimension(widthMeasure, heightMeasure);
    }

    private int measure(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The unconstrained size is the diameter plus two ring stroke widths, because the
            // stroke is centered on the radius and would otherwise be clipped; radius 100 with
            // stroke 7.5 gives 215, and AT_MOST caps that at the parent's limit.
            result = (int) (mRadius * 2 + mRingPaint.getStrokeWidth() * 2.0f);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mCircleX = getMeasuredWidth() / 2;
        mCircleY = getMeasuredHeight() / 2;

        // If half the measured width is smaller than the radius, the radius shrinks to 92.5% of
        // half the width and the paints are rescaled: width 150 gives center 75, radius 69 and
        // text size 34. mRadius is overwritten here, so a later, larger layout does not grow it
        // back.
        if (mRadius > mCircleX) {
            mRadius = (int) (mCircleX - mCircleX * 0.075);
            mTextPaint.setStrokeWidth((float) (mRadius * 0.025));
            mTextPaint.setTextSize(mRadius / 2);
            mRingPaint.setStrokeWidth((float) (mRadius * 0.075));
            mTextSize = (int) mTextPaint.getTextSize();
        }

        mArcRectF = new RectF(mCircleX - mRadius, mCircleY - mRadius, mCircleX + mRadius,
                mCircleY + mRadius);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing order matters: the filled circle goes first, then the text on top of it, and the
        // arc drawn last overlaps the circle's edge.
        canvas.drawCircle(mCircleX, mCircleY, mRadius, mBackgroundPaint);

        //百分比文字
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Shifts the baseline so the glyph box, from top to bottom, is centered on the circle's
        // middle instead of resting on it.
        float offsetBaseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(mCircleText, mArcRectF.centerX(), mArcRectF.centerY() + offsetBaseline, mTextPaint);
        //环形上色

        canvas.drawArc(mArcRectF, mStartSweepValue, mCurrentAngle, false, mRingPaint);

    }

    public void setProgressRate(int rate) {
        this.mProgressRate = rate;
    }

    public void setTargetPercent(int mTargetPercent) {
        this.mTargetPercent = mTargetPercent;
    }
}
