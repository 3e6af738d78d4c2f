/*
 * Bottom-anchored dialog fragment for choosing a date and time. The "startDate" and "currentDate"
 * arguments are epoch milliseconds. Each day picker value is a day offset from the start date, and
 * the picker opens on the entry matching the current date. On confirm, the chosen offset and the
 * 24-hour time are combined into a Calendar. When a listener is set, it receives that Calendar and
 * decides whether the dialog closes.
 */
package com.evrovo.yyb.message;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.NetworkUtils;
import com.evrovo.yyb.R;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePickerDialog extends BaseDialogFragment {

    Calendar startCalendar;
    Calendar currentCalendar;

    NumberPicker dayPicker;
    TimePicker timePicker;

    OnDateConfirmListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog window itself: no title, the same picker layout, pinned to the bottom
        // edge at full screen width, and closed by a touch outside.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.homework_date_picker_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_date_picker_dialog;
    }

    @Override
    protected void initView(View v) {
        findClickView(R.id.pick_cancel_btn).setOnClickListener(this);
        findClickView(R.id.pick_sure_btn).setOnClickListener(this);

        dayPicker = (NumberPicker) findView(R.id.numberpicker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard, so values change only by scrolling.
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker = (TimePicker) findView(R.id.timepicker);
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setIs24HourView(true);

        // A missing key reads as 0 here, which puts that calendar at the epoch.
        long startInt = getArguments().getLong("startDate");
        long currentInt = getArguments().getLong("currentDate");

        startCalendar = Calendar.getInstance();
        startCalendar.setLenient(true);
        startCalendar.setTimeInMillis(startInt);

        currentCalendar = Calendar.getInstance();
        currentCalendar.setLenient(true);
        currentCalendar.setTimeInMillis(currentInt);

        Calendar calendar = (Calendar) startCalendar.clone();
        // The list holds as many days as the start year has, 365 or 366. It runs forward from the
        // start date and may cross into the next year.
        String[] daysNames = new String[calendar.getActualMaximum(Calendar.DAY_OF_YEAR)];
        // 这里生成daysNames的时候, dayPicker中的默认值, 和选择日期的默认值需要单独处理
        int nowValue = 0;
        for (int k = 0; k < daysNames.length; k++) {
            // The first entry is the start day itself, and each later pass advances one day, so
            // index k is always start plus k days.
            if (k > 0) {
                calendar.add(Calendar.DATE, 1);
            }

            // Only month and day of month are compared, not year. If that pair appears twice in
            // the range, the later index wins. If it never appears, nowValue stays 0 and the start
            // day is preselected.
            if (calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                    && calendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)) {
                nowValue = k;
            }

            // Calendar.MONTH is zero-based, hence the +1. A label reads as month 月, day 日, then
            // the weekday text returned by NetworkUtils.getWeekDay.
            daysNames[k] = String.format(Locale.CHINA, " %d月%d日 %s ", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE), NetworkUtils.getWeekDay(calendar));
        }

        // The maximum is set before the displayed values, so the label array exactly covers the
        // 0..length-1 range. With wrapping off, scrolling stops at the first and last day.
        dayPicker.setMaxValue(daysNames.length - 1);
        dayPicker.setMinValue(0);
        dayPicker.setWrapSelectorWheel(false);
        dayPicker.setDisplayedValues(daysNames);
        dayPicker.setValue(nowValue); // 当前值, 为daysNames的索引

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_sure_btn:
                // This repeats the label construction: cloning the start date and adding the
                // picked index gives the same day that label showed. Seconds and milliseconds from
                // startDate are kept, because only hour and minute are overwritten below.
                Calendar calendar = (Calendar) startCalendar.clone();
                calendar.add(Calendar.DATE, dayPicker.getValue());
                int hour;
                int minute;
                // getHour and getMinute exist from API 23. Older devices use the deprecated
                // getters, which return the same values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();
                } else {
                    //noinspection deprecation
                    hour = timePicker.getCurrentHour();
                    //noinspection deprecation
                    minute = timePicker.getCurrentMinute();
                }
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                // With a listener, the dialog stays open unless onConfirm returns true, so the
                // caller can reject a choice. Without a listener, it closes at once.
                if (listener != null) {
                    if (listener.onConfirm(calendar)) {
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                }
                break;
            case R.id.pick_cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * Returning true from both methods lets the back key and outside touches dismiss the picker.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isTouchOutsideCancelable() {
        return true;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initExtra() {
    }

    /**
     * The Calendar handed over is a fresh clone, so the receiver can keep or change it without
     * affecting the dialog's start date.
     */
    public interface OnDateConfirmListener {
        // return 是否关闭dialog
        boolean onConfirm(Calendar calendar);
    }
}
