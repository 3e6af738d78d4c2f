/*
 * Draws each day cell of a month grid for the sign calendar. Days with scheme "0" get a filled
 * rounded background in the scheme paint and a tick icon under the day number. Every day without a
 * scheme gets the coin icon, and if it is today it also gets a tinted rounded background with an
 * orange border. onPreviewHook sets the corner radius and paints that these draw calls use.
 * onDrawSelected draws nothing for the selection itself.
 */
package com.evrovo.yyb.point.sign.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SignCalendarMonthView extends MonthView {

    /**
     * 今日边框画笔
     */
    private Paint myDayBorderPaint = new Paint();
    /**
     * 今日背景画笔
     */
    private Paint myDayBgPaint = new Paint();

    /**
     * 获得自定义图标的尺寸
     */
    private int bitmapSize = FitUtils.getRealSize(13.0);

    /**
     * Inset of the rounded rectangles from each cell edge.
     */
    private int itemPadding = FitUtils.getRealSize(3.0);


    /**
     * Corner radius for every rounded rectangle, set in onPreviewHook.
     */
    private int mRadius;

    private Bitmap mBitmapCoin, mBitmapTick;

    public SignCalendarMonthView(Context context) {
        super(context);

        // Both icons are decoded once here and reused for every cell drawn.
        mBitmapCoin = BitmapFactory.decodeResource(getResources(), R.drawable.sign_coin_one);
        mBitmapTick = BitmapFactory.decodeResource(getResources(), R.drawable.sign_tick);

        // Puts the view on a software layer; the second call sets the layer paint to the scheme
        // paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
    }

    @Override
    protected void onPreviewHook() {
        mRadius = FitUtils.getRealSize(10.0);
        mSchemePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        myDayBorderPaint.setStyle(Paint.Style.STROKE);
        myDayBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.subOrange));

        myDayBgPaint.setStyle(Paint.Style.FILL);
        myDayBgPaint.setColor(Color.parseColor("#24feae7a"));
    }

    /**
     * 绘制标记的日期
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Inset on all sides, e.g. with x 0, a cell width of 40 and padding 3 the rectangle spans
        // 3 to 37 horizontally.
        RectF rectF = new RectF(x + itemPadding, y + itemPadding, x + mItemWidth - itemPadding, y + mItemHeight - itemPadding);

        // Only scheme "0" paints a background; any other scheme value draws nothing here.
        switch (calendar.getScheme()) {
            case "0":
                canvas.drawRoundRect(rectF, mRadius, mRadius, mSchemePaint);
                break;
        }
    }

    /**
     * 绘制文本
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        // The number sits 10 px above the library's baseline, which leaves room for the icon drawn
        // below it.
        final float baselineY = mTextBaseLine + y - 10;
        final int cx = x + mItemWidth / 2;
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSchemeTextPaint);
            switch (calendar.getScheme()) {
                case "0":
                    Rect rect2 = new Rect();
                    rect2.left = 0;
                    rect2.top = 0;
                    // The source rectangle covers the whole bitmap, so the full icon is scaled
                    // into the bitmapSize square.
                    rect2.right = mBitmapTick.getWidth();
                    rect2.bottom = mBitmapTick.getHeight();
                    Rect rectF2 = new Rect();
                    // Centers the icon on the cell, e.g. cx 50 and bitmapSize 13 give left 44 (13
                    // / 2 is 6) and right 57.
                    rectF2.left = cx - bitmapSize / 2;
                    // Adding back the 10 px puts the icon's top at the library's own text
                    // baseline.
                    rectF2.top = (int) (baselineY + 10);
                    rectF2.right = rectF2.left + bitmapSize;
                    rectF2.bottom = rectF2.top + bitmapSize;
                    canvas.drawBitmap(mBitmapTick, rect2, rectF2, null);
                    break;

            }
        } else {
            // The today highlight appears only on days without a scheme; the fill is drawn before
            // the border so the border stays visible on top.
            if (calendar.isCurrentDay()) {
                RectF rectF = new RectF(x + itemPadding, y + itemPadding, x + mItemWidth - itemPadding, y + mItemHeight - itemPadding);
                canvas.drawRoundRect(rectF, mRadius, mRadius, myDayBgPaint);
                canvas.drawRoundRect(rectF, mRadius, mRadius, myDayBorderPaint);
            }
             // Every unmarked day, today or not, uses the current-day text paint.
             canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);

            Rect rect1 = new Rect();
            rect1.left = 0;
            rect1.top = 0;
            rect1.right = mBitmapCoin.getWidth();
            rect1.bottom = mBitmapCoin.getHeight();
            Rect rectF1 = new Rect();
            rectF1.left = cx - bitmapSize / 2;
            rectF1.top = (int) (baselineY + 10);
            rectF1.right = rectF1.left + bitmapSize;
            rectF1.bottom = rectF1.top + bitmapSize;
            canvas.drawBitmap(mBitmapCoin, rect1, rectF1, null);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws no selection decoration and returns true.
        return true;
    }

}
