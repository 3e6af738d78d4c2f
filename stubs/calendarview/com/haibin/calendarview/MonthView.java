// Stands in for CalendarView (huanghaibin)'s com.haibin.calendarview.MonthView (library not served
// here): draws the days of the CalendarView's month in a 7-column grid, one cell at a time through
// the hooks below, and reports a tapped day. Subclasses override the hooks to draw their own cells.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

public class MonthView extends View {
    /** Normal days of the month. */
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Today. */
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The text of days with a scheme. */
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The mark of days with a scheme; its colour is each day's scheme colour. */
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The mark of the selected day. */
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    /** The text baseline from a cell's top. */
    protected float mTextBaseLine;

    private CalendarView mCalendarView;
    private float mDownX;
    private float mDownY;

    public MonthView(Context context) {
        super(context);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mCurDayTextPaint, mSchemeTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
        }
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    void setup(CalendarView calendarView) {
        mCalendarView = calendarView;
        mItemHeight = calendarView.mItemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    /** Runs before the cells are drawn, to set up paints. */
    protected void onPreviewHook() {
    }

    /**
     * Draws the selected day's mark. Returns true when the scheme mark is to be drawn on it too.
     */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 2, mSelectedPaint);
        return true;
    }

    /** Draws the mark of a day that has a scheme. */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
    }

    /** Draws the day number. */
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint paint = hasScheme ? mSchemeTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mCalendarView == null ? 0 : mCalendarView.getRowCount();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCalendarView == null) {
            return;
        }
        onPreviewHook();
        List<Calendar> days = mCalendarView.getMonthDays();
        int offset = mCalendarView.getFirstDayOffset();
        for (int i = 0; i < days.size(); i++) {
            Calendar calendar = days.get(i);
            int x = ((offset + i) % 7) * mItemWidth;
            int y = ((offset + i) / 7) * mItemHeight;
            boolean hasScheme = calendar.getScheme() != null;
            boolean isSelected = mCalendarView.isSelected(calendar);
            if (hasScheme && calendar.getSchemeColor() != 0) {
                mSchemePaint.setColor(calendar.getSchemeColor());
            }
            if (isSelected) {
                boolean drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
                if (hasScheme && drawScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCalendarView == null || mItemWidth <= 0 || mItemHeight <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) {
                    return true;
                }
                int index = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth))
                        - mCalendarView.getFirstDayOffset();
                List<Calendar> days = mCalendarView.getMonthDays();
                if (index >= 0 && index < days.size()) {
                    mCalendarView.onDayClick(days.get(index));
                }
                return true;
            default:
                return true;
        }
    }
}
