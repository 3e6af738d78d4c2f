/*
 * Lets the user change a homework's start and end time and returns both to a caller-supplied
 * listener. The static factory puts the initial times in the arguments and attaches the listener.
 * The start time is changed through a date picker. The end time is chosen from a list of 23:59
 * deadlines or from the same picker, and both pickers report back through one shared callback.
 * Both Calendar fields are the working state: they are built in initViewsAndEvents, replaced by
 * the list and the picker, and read again when the user sends.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChangeHomeworkTimeDialog extends BaseDialogFragment {

    /**
     * Both methods return whether the dialog should close. doRightBtn gets the current start and
     * end as Date values only after the start has been checked not to be later than the end.
     */
    public interface OnChangeDialogListener {
        public boolean doLeftBtn();

        public boolean doRightBtn(Date startDate, Date endDate);
    }

    /**
     * This is held only in this field and is not stored in the argument Bundle, so it is set only
     * by showDialog below.
     */
    private OnChangeDialogListener mOnEditTextDialogListener;

    public static void showDialog(Activity activity, long startTime, long endTime, OnChangeDialogListener onDialogListener) {
        ChangeHomeworkTimeDialog dialog = new ChangeHomeworkTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        // Unlike the two times, the listener is assigned straight onto the new instance.
        dialog.mOnEditTextDialogListener = onDialogListener;
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    private TextView mBeginTimeValueTextView;
    private TextView mEndTimeValueTextView;
    private Calendar mStartDate;
    private Calendar mEndDate;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.change_homework_time_dialog;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        // Makes the window behind the layout transparent, so the inflated layout alone sets what
        // is visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setCancelable(true);
        // The close icon dismisses directly and never asks the listener, unlike btn_cancel.
        getImageView(R.id.iv_close).setOnClickListener(view -> dismiss());
        $(R.id.begin_time_layout).setOnClickListener(this);
        $(R.id.end_time_layout).setOnClickListener(this);
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_send).setOnClickListener(this);
        // getLong returns 0 for a missing key, which would show and use the epoch as the time.
        long startTime = getArguments().getLong("startTime");
        long endTime = getArguments().getLong("endTime");


        mBeginTimeValueTextView = getTextView(R.id.begin_time_value_textview);
        mEndTimeValueTextView = getTextView(R.id.end_time_value_textview);

        // longToString can throw ParseException. The error is only printed, and the Calendars
        // below are still built from the raw longs.
        try {
            mBeginTimeValueTextView.setText(Utils.longToString(startTime, "yyyy-MM-dd HH:mm"));
            mEndTimeValueTextView.setText(Utils.longToString(endTime, "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // These must be set before any click arrives, because onClick and setEndDate clone or read
        // them without null checks.
        mStartDate = Calendar.getInstance();
        mStartDate.setTime(new Date(startTime));
        mEndDate = Calendar.getInstance();
        mEndDate.setTime(new Date(endTime));
    }


    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.begin_time_layout:
                // Date type 0 routes the picked value back into mStartDate through
                // mDatePickerCallback.setData. Changing the start does not move the end, so the
                // send check is the only place where the two are compared.
                BaseDialogFragment newDialog3 = HomeworkDatePickerDialog.newDialog(Calendar.getInstance().getTimeInMillis(), mStartDate.getTimeInMillis(), 0, mDatePickerCallback);
                newDialog3.showDialog(mActivity, newDialog3);
                break;
            case R.id.end_time_layout:
                setEndDate();
                break;

            case R.id.btn_cancel:
                // The dialog closes only if a listener exists and doLeftBtn returns true. With no
                // listener, cancel leaves it open and only the close icon dismisses it.
                if (mOnEditTextDialogListener != null && mOnEditTextDialogListener.doLeftBtn()) {
                    closeDialog();
                }
                break;
            case R.id.btn_send:
                // A start after the end shows a toast and keeps the dialog open without calling the
                // listener. Otherwise the dialog closes only when the listener returns true.
                if (mStartDate.getTimeInMillis() > mEndDate.getTimeInMillis()) {
                    showToast("开始时间不能大于结束时间");
                    return;
                }
                if (mOnEditTextDialogListener != null && mOnEditTextDialogListener.doRightBtn(mStartDate.getTime(), mEndDate.getTime())) {
                    closeDialog();
                }
                break;
        }
    }


    private void setEndDate() {
        // Each preset keeps the start's date, adds 0, 1 or 2 days and fixes the time at
        // 23:59:00.000. For example, a start at 14:30 gives that day 23:59, the next day 23:59 and
        // the day after that 23:59.
        Calendar deadlineOneDay = (Calendar) mStartDate.clone();
        deadlineOneDay.add(Calendar.DAY_OF_MONTH, 0);
        deadlineOneDay.set(Calendar.HOUR_OF_DAY, 23);
        deadlineOneDay.set(Calendar.MINUTE, 59);
        deadlineOneDay.set(Calendar.SECOND, 0);
        deadlineOneDay.set(Calendar.MILLISECOND, 0);
        Calendar deadlineTwoDay = (Calendar) mStartDate.clone();
        deadlineTwoDay.add(Calendar.DAY_OF_MONTH, 1);
        deadlineTwoDay.set(Calendar.HOUR_OF_DAY, 23);
        deadlineTwoDay.set(Calendar.MINUTE, 59);
        deadlineTwoDay.set(Calendar.SECOND, 0);
        deadlineTwoDay.set(Calendar.MILLISECOND, 0);
        Calendar deadlineSevenDay = (Calendar) mStartDate.clone();
        deadlineSevenDay.add(Calendar.DAY_OF_MONTH, 2);
        deadlineSevenDay.set(Calendar.HOUR_OF_DAY, 23);
        deadlineSevenDay.set(Calendar.MINUTE, 59);
        deadlineSevenDay.set(Calendar.SECOND, 0);
        deadlineSevenDay.set(Calendar.MILLISECOND, 0);


        // The item values drive itemClick below: "0", "1" and "4" are the three deadlines at
        // offsets 0, 1 and 2 days, and "2" opens the picker. The third deadline uses value "4",
        // not "2".
        List<ListSelectItem> items = new ArrayList<>();
        items.add(new ListSelectItem(Utils.dateToString(deadlineOneDay.getTime(), "MM月dd日 HH:mm") + "(当天)", String.valueOf(0)));
        items.add(new ListSelectItem(Utils.dateToString(deadlineTwoDay.getTime(), "MM月dd日 HH:mm"), String.valueOf(1)));
        items.add(new ListSelectItem(Utils.dateToString(deadlineSevenDay.getTime(), "MM月dd日 HH:mm"), String.valueOf(4)));
        items.add(new ListSelectItem("设定其他时间...", String.valueOf(2)));

        ListSelectDialog.showDialog(mActivity, "", "", "取 消", items, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean bottomClick() {
                return true;
            }

            @Override
            public boolean itemClick(int pos, ListSelectItem selectItem) {
                // The deadline is rebuilt from mStartDate at click time instead of reusing the
                // Calendars behind the labels. Both start from the same mStartDate, because the
                // start can only change through the picker, not while this list is open.
                Calendar deadlineNoDay = (Calendar) mStartDate.clone();
                deadlineNoDay.set(Calendar.HOUR_OF_DAY, 23);
                deadlineNoDay.set(Calendar.MINUTE, 59);
                deadlineNoDay.set(Calendar.SECOND, 0);
                deadlineNoDay.set(Calendar.MILLISECOND, 0);

                switch (selectItem.getValue()) {
                    case "0":
                        deadlineNoDay.add(Calendar.DAY_OF_MONTH, 0);
                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText(Utils.dateToString(deadlineNoDay.getTime(), "yyyy-MM-dd HH:mm"));
                        }
                        mEndDate = deadlineNoDay;
                        break;
                    case "1":

                        deadlineNoDay.add(Calendar.DAY_OF_MONTH, 1);

                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText(Utils.dateToString(deadlineNoDay.getTime(), "yyyy-MM-dd HH:mm"));
                        }
                        mEndDate = deadlineNoDay;
                        break;
                    case "2":
                        // The end picker gets the start time as its first argument, and the
                        // current end, or the start when the end is null, as its second. Date type
                        // 1 sends the result into mEndDate.
                        BaseDialogFragment newDialog = HomeworkDatePickerDialog.newDialog(mStartDate.getTimeInMillis(), (mEndDate == null ? mStartDate : mEndDate).getTimeInMillis(), 1, mDatePickerCallback);
                        newDialog.showDialog(mActivity, newDialog);
                        break;
                    case "3":
                        mEndDate = null;
                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText("不设定截止时间");
                        }
                        break;
                    case "4":
                        deadlineNoDay.add(Calendar.DAY_OF_MONTH, 2);

                        if (mEndTimeValueTextView != null) {
                            mEndTimeValueTextView.setText(Utils.dateToString(deadlineNoDay.getTime(), "yyyy-MM-dd HH:mm"));
                        }
                        mEndDate = deadlineNoDay;
                        break;
                }
                // Returns true for every item, including the picker item, whose result arrives
                // later through the callback.
                return true;
            }

            @Override
            public boolean leftBtnClick(int pos, ListSelectItem s) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int pos, ListSelectItem s) {
                return false;
            }

            @Override
            public boolean rightImgClick(int pos, ListSelectItem s) {
                return false;
            }
        });
    }

    /**
     * Shared by both pickers. The dateType the picker was created with decides which field and
     * which label are updated.
     */
    private HomeworkDatePickerDialog.HomeworkDatePickerCallBack mDatePickerCallback = new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
        @Override
        public void btnSureClick() {

        }

        @Override
        public void setData(Calendar data, int dateType) {
            if (dateType == 0) {
                // Cloning means later changes to the picker's Calendar cannot change the value
                // stored here.
                mStartDate = (Calendar) data.clone();
                if (mBeginTimeValueTextView != null) {
                    mBeginTimeValueTextView.setText(Utils.dateToString(mStartDate.getTime(), "yyyy-MM-dd HH:mm"));
                }
            } else {
                mEndDate = (Calendar) data.clone();
                if (mEndTimeValueTextView != null) {
                    mEndTimeValueTextView.setText(Utils.dateToString(mEndDate.getTime(), "yyyy-MM-dd HH:mm"));
                }
            }
        }
    };


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
