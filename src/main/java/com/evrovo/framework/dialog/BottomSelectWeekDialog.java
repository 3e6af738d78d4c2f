/*
 * Shows a bottom-anchored dialog with a NumberPicker for choosing a number of days, from 1 up to a
 * maximum given by the caller. The initial and maximum values pass through the fragment arguments
 * and are applied in initViewsAndEvents, which also builds one label per value. Confirm hands the
 * picked number to the listener and closes only on a true result, while cancel closes and then
 * notifies. Window placement and width follow the same pattern as the other bottom dialogs.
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

/**
 * 选择天数的底部Dialog
 */
public class BottomSelectWeekDialog extends BaseDialogFragment {

    /**
     * The selected_days and max_days keys must match what initViewsAndEvents reads, and the
     * listener lives only in a field.
     */
    public static BottomSelectWeekDialog showDialog(Activity acticity, int selectedDays, int maxDays, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        BottomSelectWeekDialog fragmentTransection = new BottomSelectWeekDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_days", selectedDays);
        bundle.putInt("max_days", maxDays);
        fragmentTransection.onAssignModuleUnitListener = onAssignModuleUnitListener;
        fragmentTransection.showDialog(acticity, fragmentTransection);
        fragmentTransection.setArguments(bundle);
        fragmentTransection.setUserVisibleHint(true);
        return fragmentTransection;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_days_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        mLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mLayout.findViewById(R.id.confirm_btn).setOnClickListener(this);
        int selectedDays = getArguments().getInt("selected_days");
        int maxDays = getArguments().getInt("max_days");
        mDaysPicker = (NumberPicker) mLayout.findViewById(R.id.days_picker);
        // The minimum is 1 because the label array is indexed by value minus one.
        // setDisplayedValues needs at least as many labels as the range max minus min plus one,
        // which here is exactly maxDays.
        mDaysPicker.setMinValue(1);
        mDaysPicker.setMaxValue(maxDays);
        // Builds labels such as 1天 and 2天. With maxDays 7 the array holds seven entries: index 0
        // shows 1天 and index 6 shows 7天.
        String[] stringArr = new String[maxDays];
        for (int i = 1; i <= maxDays; i++) {
            stringArr[i - 1] = String.format("%d天", i);
        }
        mDaysPicker.setDisplayedValues(stringArr);
        // This is set only after the range and labels are in place. A selectedDays outside 1 to
        // maxDays is adjusted into that range by NumberPicker.
        mDaysPicker.setValue(selectedDays);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    private NumberPicker mDaysPicker;
    private TextView mSelectDateTextView;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_btn) { // 点击确定选择
            if (onAssignModuleUnitListener != null) { // 处理业务
                // getValue returns the number, not the label, so the listener receives 3 when 3天
                // is showing.
                if (onAssignModuleUnitListener.rightBtnClick(mDaysPicker.getValue())) {
                    closeDialog();
                }

            } else { // 不处理业务
                closeDialog();
            }

        } else if (view.getId() == R.id.cancel_btn) { // 点击取消关闭
            if (onAssignModuleUnitListener != null) {
                // Closes before notifying, and the return value of leftBtnClick is ignored.
                closeDialog();
                onAssignModuleUnitListener.leftBtnClick();
            } else {
                closeDialog(); // 不处理业务
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    private OnAssignModuleUnitListener onAssignModuleUnitListener;

    public interface OnAssignModuleUnitListener {
        boolean leftBtnClick();

        boolean rightBtnClick(int selectedDays);
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        if (window != null) {
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            //将属性设置给窗口
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dialog;
    }

    //设置宽度为屏宽
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(Utils.getScreenWidth(mActivity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
