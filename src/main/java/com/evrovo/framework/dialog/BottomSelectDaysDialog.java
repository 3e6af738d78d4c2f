/*
 * Lets the user choose a number of days from a NumberPicker in a bottom dialog. showDialog stores
 * the selected, minimum and maximum day counts in the arguments and keeps the listener on the
 * instance. initViewsAndEvents sets the picker's range and labels from those values. On confirm,
 * the picker's value goes to rightBtnClick, and a true result closes the dialog; cancel closes and
 * then calls leftBtnClick.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

public class BottomSelectDaysDialog extends BaseDialogFragment {

    public interface OnAssignModuleUnitListener {

        boolean leftBtnClick();

        /**
         * Receives the picked count as a plain number, not the label shown on the picker.
         */
        boolean rightBtnClick(int days);
    }
    private NumberPicker mDaysPicker;
    private TextView mSelectDateTextView;
    private OnAssignModuleUnitListener onAssignModuleUnitListener;

    public static BottomSelectDaysDialog showDialog(Activity activity, int selectedDays, int minDays, int maxDays, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        BottomSelectDaysDialog dialog = new BottomSelectDaysDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_days", selectedDays);
        bundle.putInt("min_days", minDays);
        bundle.putInt("max_days", maxDays);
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
        return R.layout.select_days_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        setBackgroundTranslucent();

        mLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mLayout.findViewById(R.id.confirm_btn).setOnClickListener(this);

        int selectedDays = getArguments().getInt("selected_days");
        int minDays = getArguments().getInt("min_days");
        int maxDays = getArguments().getInt("max_days");
        mDaysPicker = mLayout.findViewById(R.id.days_picker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value is changed by scrolling rather than by typing.
        mDaysPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With wrapping off, scrolling stops at each end instead of jumping from the maximum back
        // to the minimum.
        mDaysPicker.setWrapSelectorWheel(false);
        // A minimum of zero or less becomes 1; maxDays is applied as given.
        mDaysPicker.setMinValue(minDays <= 0 ? 1 : minDays);
        mDaysPicker.setMaxValue(maxDays);

        // The minimum is at least 1 here, so both branches give max - min + 1 entries: for min 3
        // and max 7 that is 5 labels, which is as many as setDisplayedValues needs for that range.
        String[] displayedValues = new String[mDaysPicker.getMinValue() > 1 ? mDaysPicker.getMaxValue() - mDaysPicker.getMinValue() + 1 : mDaysPicker.getMaxValue()];
        for (int i = mDaysPicker.getMinValue(); i <= mDaysPicker.getMaxValue(); i++) {
            // Indexes from 0 by subtracting the minimum: for min 3, value 3 goes to slot 0 and
            // value 7 to slot 4, each labelled as the number followed by 天.
            displayedValues[i-mDaysPicker.getMinValue()] = String.format("%d天", i);
        }
        mDaysPicker.setDisplayedValues(displayedValues);
        // The value is set after the range, and since wrapping is off, NumberPicker clamps an
        // out-of-range selectedDays to the nearer bound.
        mDaysPicker.setValue(selectedDays);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_btn) {
            if (onAssignModuleUnitListener != null) {
                // Passes the picker's current value; a false return keeps the dialog open.
                if (onAssignModuleUnitListener.rightBtnClick(mDaysPicker.getValue()))
                    closeDialog();
            } else {
                closeDialog();
            }

        } else if (v.getId() == R.id.cancel_btn) {
            if (onAssignModuleUnitListener != null) {
                // Closes before notifying and ignores leftBtnClick's result.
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
