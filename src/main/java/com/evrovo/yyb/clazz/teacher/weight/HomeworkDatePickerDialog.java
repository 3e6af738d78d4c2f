/*
 * A bottom-sheet dialog where the user picks a day from a wheel and a time from a 24-hour
 * TimePicker. The newDialog factories put the start date, the preselected date, a type and
 * optional tips into the fragment's arguments. initViewsAndEvents reads them back and fills the
 * day wheel starting from the start date. On confirm, the chosen day and time are combined into a
 * Calendar. If it is not earlier than the start, it goes to the static callback together with the
 * type. The callback field is cleared when the view is torn down.
 */
package com.evrovo.yyb.clazz.teacher.weight;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.util.Calendar;

public class HomeworkDatePickerDialog extends BaseDialogFragment {

    /**
     * This field is static, so every instance shares it. Each newDialog call replaces it, and
     * detoryViewAndThing on any instance clears it.
     */
    private static HomeworkDatePickerCallBack mHomeworkDatePickerCallBack;

    public interface HomeworkDatePickerCallBack {

        /**
         * type is passed back exactly as given to newDialog, so one callback can tell start-time
         * picks from deadline picks.
         */
        void setData(Calendar calendar,int type);

        void btnSureClick();

    }

    NumberPicker numberPicker;

    TimePicker timePicker;

    Calendar startDate;

    Calendar currentDate;

    int type = 0;

    public static HomeworkDatePickerDialog newDialog(long startDate, long currentDate, int type, HomeworkDatePickerCallBack homeworkDatePickerCallBack) {

        HomeworkDatePickerDialog dialog = new HomeworkDatePickerDialog();
        Bundle data = new Bundle();

        data.putLong("startDate", startDate);
        data.putLong("currentDate", currentDate);
        data.putInt("type", type);
        dialog.setArguments(data);

        mHomeworkDatePickerCallBack = homeworkDatePickerCallBack;

        return dialog;
    }

    /**
     * Same as the other factory, plus a tips string that initViewsAndEvents shows in tv_tips when
     * it is not empty.
     */
    public static HomeworkDatePickerDialog newDialog(long startDate, long currentDate, int type, String tips, HomeworkDatePickerCallBack homeworkDatePickerCallBack) {

        HomeworkDatePickerDialog dialog = new HomeworkDatePickerDialog();
        Bundle data = new Bundle();

        data.putLong("startDate", startDate);
        data.putLong("currentDate", currentDate);
        data.putInt("type", type);
        data.putString("tips", tips);
        dialog.setArguments(data);

        mHomeworkDatePickerCallBack = homeworkDatePickerCallBack;

        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.homework_date_picker_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    /**
     * Builds a title-less dialog in the BottomDialog style, anchored to the bottom of the screen
     * at full width.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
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
    public void setDialogWidth() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        getButton(R.id.pick_cancel_btn).setOnClickListener(this);
        getButton(R.id.pick_sure_btn).setOnClickListener(this);

        numberPicker = (NumberPicker) $(R.id.numberpicker);
        //阻止子控件获取焦点，避免弹出输入法
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker = (TimePicker) $(R.id.timepicker);
        //阻止子控件获取焦点，避免弹出输入法
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        //24小时制
        timePicker.setIs24HourView(true);

        // Missing keys come back as 0, so a dialog created without a factory starts at the epoch.
        long start = getArguments().getLong("startDate");
        long current = getArguments().getLong("currentDate");
        type = getArguments().getInt("type");

        String tips = getArguments().getString("tips");
        if (!TextUtils.isEmpty(tips)){
            getTextView(R.id.tv_tips).setText(tips);
        }

        startDate = Calendar.getInstance();
        startDate.setLenient(true);
        startDate.setTimeInMillis(start);

        currentDate = Calendar.getInstance();
        currentDate.setLenient(true);
        currentDate.setTimeInMillis(current);

        // Works on a copy, so startDate itself stays the fixed reference used later in onClick.
        Calendar c = (Calendar) startDate.clone();
        // There is one wheel entry per day of the start date's year, 365 or 366. The count starts
        // at the start date, so the list can run on into the next year.
        int maxIndex = c.getActualMaximum(Calendar.DAY_OF_YEAR);
        int value = 0;
        String[] data = new String[maxIndex];
        for (int i = 0; i < data.length; i++) {
            // Entry 0 is the start day itself. Each later entry moves one more day forward, and
            // day numbers are used as offsets in onClick.
            if (i > 0) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Matches only year, month and day, ignoring the time. If currentDate falls outside
            // the list, value stays 0 and the wheel opens on the start day.
            if (c.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && c.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH)) {
                value = i;
            }
            data[i] = Utils.dateToString(c.getTime(), "yyyy年MM月dd日") + " " + Utils.getWeek(c);
        }
        // The range 0 to maxIndex - 1 matches the label array length, which NumberPicker requires
        // for displayed values.
        numberPicker.setMaxValue(maxIndex - 1);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(data);
        numberPicker.setValue(value);

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pick_cancel_btn:
                dismiss();
                break;

            case R.id.pick_sure_btn:

                // Wheel index n means n days after the start. The hour and minute come from the
                // TimePicker, and seconds and milliseconds are kept from startDate. For example,
                // index 2 at 14:30 gives the start day plus two days at 14:30.
                Calendar calendar = (Calendar) startDate.clone();

                calendar.add(Calendar.DAY_OF_MONTH, numberPicker.getValue());
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                calendar.set(Calendar.MINUTE, timePicker.getMinute());

                // Only a pick on index 0 with an earlier time can be rejected. For example, with a
                // start of 10:15, choosing index 0 at 09:00 shows the toast and leaves the dialog
                // open. Choosing exactly 10:15 is accepted.
                if (calendar.getTimeInMillis() < startDate.getTimeInMillis()) {
                    showToast(type == 0 ? "开始时间必须大于当前时间" : "截止时间不能小于发布时间");
                } else {
                    // With no callback set, confirm does nothing and the dialog stays open.
                    if (null != mHomeworkDatePickerCallBack) {
                        mHomeworkDatePickerCallBack.setData(calendar,type);
                        mHomeworkDatePickerCallBack.btnSureClick();
                        dismiss();
                    }
                }
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Clears the shared static callback so it no longer holds a reference to its caller.
        mHomeworkDatePickerCallBack = null;
    }

}
