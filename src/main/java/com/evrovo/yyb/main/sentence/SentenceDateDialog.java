/*
 * Bottom-anchored dialog with two NumberPickers for choosing a year and a month, no later than the
 * current month. showDialog puts the starting year and month in the arguments and stores the
 * listener, and initViewsAndEvents reads them. It builds year labels from the current year down to
 * 2010, and the month labels, and keeps the month range short while the current year is selected.
 * On save, the picker indexes become a calendar year and a 1-based month, which go to the listener
 * before the dialog closes.
 */
package com.evrovo.yyb.main.sentence;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

import java.util.Calendar;

/**
 * 选择年月
 */

public class SentenceDateDialog extends BaseDialogFragment {

    /**显示月*/
    private String[] monthValues ;

    /**年、月控件*/
    private NumberPicker dateYear,dateMonth;

    /**
     * The current year and the zero-based current month, taken when the views are built. Index
     * conversions and the month limit depend on them.
     */
    private int mYear,mMonth;

    //今年的月份列表
    private String[] nowYearMonthValues;

    public static void showDialog(Activity context, int year,int month, OnSentenceDateListener listener){

        SentenceDateDialog dialog = new SentenceDateDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        dialog.setArguments(bundle);
        // The listener is set directly on the new instance, not put in the Bundle.
        dialog.callback=listener;
        dialog.showDialog(context,dialog);
    }

    private SentenceDateDialog.OnSentenceDateListener callback;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sentence_date_dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Full display width in pixels, with height following the content.
            dialog.getWindow().setLayout(metrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //初始化dialog样式
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the window to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {


        int valueYear = getArguments().getInt("year");
        int valueMonth = getArguments().getInt("month");

        getButton(R.id.date_save).setOnClickListener(this);
        getButton(R.id.date_cancel).setOnClickListener(this);

        dateYear = (NumberPicker) $(R.id.date_year);
        dateMonth = (NumberPicker) $(R.id.date_month);

        // Keeps focus off the pickers' inner edit field, so values change by scrolling, not
        // typing.
        dateYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dateMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dateYear.setMinValue(0);
        dateMonth.setMinValue(0);
        Calendar calendar = Calendar.getInstance();
        mYear=calendar.get(Calendar.YEAR);
        mMonth=calendar.get(Calendar.MONTH);
        if (valueMonth==0){
            valueMonth=mYear;
        }

        // One label per year, from the current year down to 2010, with the newest at index 0. In
        // 2024 this gives 15 entries, and index 2 is 2022. A requested year in range sets the
        // starting index; otherwise the picker starts at index 0.
        String[] yearValues = new String[mYear-2009];
        int yearValue=0;
        for (int i = mYear; i >= 2010; i--) {
            yearValues[mYear-i]=i+"年";
            if (i==valueYear){
                yearValue=mYear-i;
            }
        }

        // Labels are cleared before the range changes, so the old label array never has to fit a
        // range of a different size.
        dateYear.setDisplayedValues(null);
        dateYear.setMaxValue(yearValues.length - 1);
        dateYear.setDisplayedValues(yearValues);

        dateYear.setValue(yearValue);

        dateYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Index 0 is the current year, so the later months are dropped. A selection past
                // the current month goes back to the first month.
                if (newVal==0){
                    if ((dateMonth.getValue()>mMonth)){
                        dateMonth.setValue(0);
                    }
                    //不能超过今天的时间
                    dateMonth.setDisplayedValues(null);
                    dateMonth.setMaxValue(nowYearMonthValues.length - 1);
                    dateMonth.setDisplayedValues(nowYearMonthValues);
                    dateMonth.setWrapSelectorWheel(false);
                }else{
                    // Leaving the current year restores all 12 months. Moving between two past
                    // years needs no change.
                    if (oldVal==0){
                        dateMonth.setDisplayedValues(null);
                        dateMonth.setMaxValue(monthValues.length - 1);
                        dateMonth.setDisplayedValues(monthValues);
                        dateMonth.setWrapSelectorWheel(false);
                    }
                }
            }
        });

        //日期 年月
        monthValues = new String[12];
        // Calendar.MONTH is zero-based, so mMonth+1 labels run through the current month. In
        // March, mMonth is 2 and three labels are built.
        nowYearMonthValues = new String[mMonth+1];
        for (int i = 0; i < 12; i++) {
            monthValues[i]=(i+1)+"月";
            if (i<=mMonth) {
                nowYearMonthValues[i] = (i + 1) + "月";
            }
        }

        dateMonth.setDisplayedValues(null);
        // The shortened month list is used only when the picker starts on the current year.
        String[] initMonthValues = yearValue==0 ? nowYearMonthValues : monthValues;
        dateMonth.setMaxValue(initMonthValues.length - 1);
        dateMonth.setDisplayedValues(initMonthValues);
        // Picker indexes are zero-based and the passed month is 1-based, so one is subtracted. A
        // month of 0 selects the first entry.
        dateMonth.setValue(valueMonth>0?valueMonth-1:0);

        dateYear.setWrapSelectorWheel(false);
        dateMonth.setWrapSelectorWheel(false);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.date_cancel:
                closeDialog();
                break;
            case R.id.date_save:
                // Indexes are converted back. Year index 2 with mYear 2024 gives 2022, and month
                // index 0 gives 1.
                int year=mYear-dateYear.getValue();
                int month=dateMonth.getValue()+1;
                callback.saveDate(year,month);
                closeDialog();
                break;
        }
    }

    /**
     * 结构保存日期选中事件回调接口
     */
    public interface OnSentenceDateListener {
        /**
         * Receives the calendar year and a month from 1 to 12.
         */
        void saveDate(int year,int month);
    }

    @Override
    protected void detoryViewAndThing() {

    }


}
