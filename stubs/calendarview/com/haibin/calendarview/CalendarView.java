// Stands in for CalendarView (huanghaibin)'s com.haibin.calendarview.CalendarView (library not
// served here): a week bar above the days of one month (a MonthView, or the class named by the
// layout attribute month_view), the days of setSchemeDate marked, a tapped day reported.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one month is shown, with no paging or swiping, unlike the library, which pages through
 * months in a view pager.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls this, since it has no date range, unlike the library, which
         * reports taps outside the bounds set by setRange.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    int mItemHeight;
    private final LinearLayout mWeekBar;
    private final MonthView mMonthView;
    private final List<Calendar> mMonthDays = new ArrayList<>();
    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private int mWeekStart = java.util.Calendar.SUNDAY;
    private int mYear;
    private int mMonth;
    private int mFirstDayOffset;
    private Calendar mSelected;
    private OnCalendarSelectListener mListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes (declared by the app): month_view (class name of a MonthView),
     * calendar_height, day_text_size, current_month_text_color, current_day_text_color,
     * scheme_text_color, selected_theme_color.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (52 * density);
        MonthView monthView = null;
        String monthViewClass = getString(attrs, "month_view");
        if (monthViewClass != null) {
            try {
                monthView = (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
            } catch (Exception ignored) {
            }
        }
        mMonthView = monthView != null ? monthView : new MonthView(context);
        float textSize = getDimension(attrs, "day_text_size", 14 * getResources().getDisplayMetrics().scaledDensity);
        mItemHeight = (int) getDimension(attrs, "calendar_height", mItemHeight);
        mMonthView.mCurMonthTextPaint.setColor(getColor(attrs, "current_month_text_color", 0xFF333333));
        mMonthView.mCurDayTextPaint.setColor(getColor(attrs, "current_day_text_color", 0xFFFF6B3D));
        mMonthView.mSchemeTextPaint.setColor(getColor(attrs, "scheme_text_color", 0xFFFFFFFF));
        mMonthView.mSelectedPaint.setColor(getColor(attrs, "selected_theme_color", 0x50CFCFCF));
        mMonthView.mSchemePaint.setColor(0xFFFF6B3D);
        mMonthView.mCurMonthTextPaint.setTextSize(textSize);
        mMonthView.mCurDayTextPaint.setTextSize(textSize);
        mMonthView.mSchemeTextPaint.setTextSize(textSize);
        mMonthView.setup(this);

        mWeekBar = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            day.setTextColor(0xFF999999);
            mWeekBar.addView(day, new LayoutParams(0, (int) (40 * density), 1));
        }
        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        java.util.Calendar today = java.util.Calendar.getInstance();
        showMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
    }

    /** Shows the month of the given day (month 1..12) and selects that day. */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        if (day >= 1 && day <= mMonthDays.size()) {
            mSelected = mMonthDays.get(day - 1);
            if (mListener != null) {
                mListener.onCalendarSelect(mSelected, false);
            }
        }
        mMonthView.invalidate();
    }

    /** The days to mark, keyed by Calendar.toString(); each carries its scheme and colour. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates != null ? schemeDates : new HashMap<String, Calendar>();
        showMonth(mYear, mMonth);
    }

    /** Weeks start on Monday (instead of Sunday). */
    public void setWeekStarWithMon() {
        mWeekStart = java.util.Calendar.MONDAY;
        showMonth(mYear, mMonth);
    }

    /** Weeks start on Sunday (the default). */
    public void setWeekStarWithSun() {
        mWeekStart = java.util.Calendar.SUNDAY;
        showMonth(mYear, mMonth);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    List<Calendar> getMonthDays() {
        return mMonthDays;
    }

    int getFirstDayOffset() {
        return mFirstDayOffset;
    }

    int getRowCount() {
        return (mFirstDayOffset + mMonthDays.size() + 6) / 7;
    }

    boolean isSelected(Calendar calendar) {
        return mSelected != null && mSelected.toString().equals(calendar.toString());
    }

    void onDayClick(Calendar calendar) {
        mSelected = calendar;
        mMonthView.invalidate();
        if (mListener != null) {
            mListener.onCalendarSelect(calendar, true);
        }
    }

    private void showMonth(int year, int month) {
        mYear = year;
        mMonth = month;
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        // Leading cells stay blank here, whereas the library fills them with the previous month's
        // days. For example, March 2024 starts on a Friday, which gives 5 blanks when weeks start
        // on Sunday and 4 when they start on Monday.
        mFirstDayOffset = (date.get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7;
        int dayCount = date.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        mMonthDays.clear();
        for (int day = 1; day <= dayCount; day++) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setCurrentDay(year == today.get(java.util.Calendar.YEAR)
                    && month == today.get(java.util.Calendar.MONTH) + 1 && day == today.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar scheme = mSchemeDates.get(calendar.toString());
            if (scheme != null) {
                calendar.setScheme(scheme.getScheme());
                calendar.setSchemeColor(scheme.getSchemeColor());
            }
            mMonthDays.add(calendar);
        }
        if (mSelected != null && (mSelected.getYear() != year || mSelected.getMonth() != month)) {
            mSelected = null;
        } else if (mSelected != null) {
            mSelected = mMonthDays.get(mSelected.getDay() - 1);
        }
        for (int i = 0; i < 7; i++) {
            ((TextView) mWeekBar.getChildAt(i)).setText(WEEK_NAMES[(mWeekStart - 1 + i) % 7]);
        }
        mMonthView.requestLayout();
        mMonthView.invalidate();
    }

    private TypedArray obtain(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        // Attributes are looked up by name in the app's own package, so one the app does not
        // declare gives the default; the library declares these attributes itself.
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        return id == 0 ? null : getContext().obtainStyledAttributes(attrs, new int[]{id});
    }

    private String getString(AttributeSet attrs, String name) {
        TypedArray a = obtain(attrs, name);
        if (a == null) {
            return null;
        }
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    private float getDimension(AttributeSet attrs, String name, float defValue) {
        TypedArray a = obtain(attrs, name);
        if (a == null) {
            return defValue;
        }
        float value = a.getDimension(0, defValue);
        a.recycle();
        return value;
    }

    private int getColor(AttributeSet attrs, String name, int defValue) {
        TypedArray a = obtain(attrs, name);
        if (a == null) {
            return defValue;
        }
        int value = a.getColor(0, defValue);
        a.recycle();
        return value;
    }
}
