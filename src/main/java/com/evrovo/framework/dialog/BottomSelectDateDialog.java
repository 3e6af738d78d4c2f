/*
 * Lets the user pick one day on a CalendarView in a bottom dialog and returns it through a
 * callback as year, month and day. The three showDialog overloads all lead to the one taking
 * minDate and maxDate, which stores the bounds and a default date array in the arguments.
 * initViewsAndEvents applies the bounds, shows the default date, and keeps mSelecteDateArray in
 * step with each change on the calendar. On confirm, onClick passes that array to rightBtnClick
 * and closes only if it returns true; cancel closes and then calls leftBtnClick.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import androidx.annotation.NonNull;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;

public class BottomSelectDateDialog extends BaseDialogFragment {

    public interface OnAssignModuleUnitListener {

        boolean leftBtnClick();

        boolean rightBtnClick(int year, int month, int dayOfMonth);
    }
    private OnAssignModuleUnitListener onAssignModuleUnitListener;
    private CalendarView mCalendarView;
    /**
     * Holds {year, month, day} with a 1-based month; it starts as the default date argument and is
     * replaced on each calendar change.
     */
    private int[] mSelecteDateArray;

    public static BottomSelectDateDialog showDialog(Activity activity, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        // Bounds of 0 mean no explicit bound later on: the minimum becomes the current time and no
        // maximum is set.
        return showDialog(activity, 0L, 0L, TimeUtils.getCurrentDate(), onAssignModuleUnitListener);
    }

    public static BottomSelectDateDialog showDialog(Activity activity, int[] selecteDateArray, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        return showDialog(activity, 0L, 0L, selecteDateArray, onAssignModuleUnitListener);
    }

    public static BottomSelectDateDialog showDialog(Activity activity, long minDate, long maxDate, int[] selecteDateArray, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        BottomSelectDateDialog dialog = new BottomSelectDateDialog(); // 初始化Dialog
        Bundle bundle = new Bundle();
        bundle.putLong("min_date", minDate);
        bundle.putLong("max_date", maxDate);
        // A null array, or one shorter than three entries, falls back to
        // TimeUtils.getCurrentDate(); a longer array is kept, and only its first three entries are
        // read.
        bundle.putIntArray("default_date", selecteDateArray == null || selecteDateArray.length < 3 ? TimeUtils.getCurrentDate() : selecteDateArray);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    public void setDialogWidth() {
        final Dialog d = getDialog();
        if (d.getWindow() != null)
            d.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_date_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        setBackgroundTranslucent();

        mLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mLayout.findViewById(R.id.confirm_btn).setOnClickListener(this);

        long minDate = getArguments().getLong("min_date");
        long maxDate = getArguments().getLong("max_date");

        mSelecteDateArray = getArguments().getIntArray("default_date");

        mCalendarView = mLayout.findViewById(R.id.calendar_view);
        // A minimum of 0 or less is replaced by the current time, so by default days before today
        // cannot be picked.
        mCalendarView.setMinDate(minDate <= 0 ? TimeUtils.currentTimeMillis() : minDate);

        // A maximum is applied only when positive; otherwise the calendar keeps its own upper
        // limit.
        if (maxDate > 0) {
            mCalendarView.setMaxDate(maxDate);
        }
        // The date string is built without zero padding, so a month of 3 appears as "-3-" rather
        // than "-03-", and is converted to a timestamp by TimeUtils.dateToStamp with the
        // "yyyy-MM-dd" pattern.
        mCalendarView.setDate(TimeUtils.dateToStamp(String.format("%d-%d-%d", mSelecteDateArray[0], mSelecteDateArray[1], mSelecteDateArray[2]), "yyyy-MM-dd"));
        mCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView counts months from 0, so 1 is added: picking the first month of the
                // year stores 1, and callers receive a 1-based month.
                mSelecteDateArray = new int[]{year, month + 1, dayOfMonth};
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_btn) {
            if (onAssignModuleUnitListener != null) {
                // The array is read whether or not the user touched the calendar, so the default
                // date is returned unchanged when no day was picked; a false return keeps the
                // dialog open.
                if (onAssignModuleUnitListener.rightBtnClick(mSelecteDateArray[0], mSelecteDateArray[1], mSelecteDateArray[2]))
                    closeDialog();
            } else {
                closeDialog();
            }

        } else if (v.getId() == R.id.cancel_btn) {
            if (onAssignModuleUnitListener != null) {
                // Closes first and ignores leftBtnClick's result.
                closeDialog();
                onAssignModuleUnitListener.leftBtnClick();
            } else {
                closeDialog();
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return false;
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
}
