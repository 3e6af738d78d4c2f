/*
 * Shows a bottom-anchored dialog where the user picks one grade from a list passed in through
 * fragment arguments, and reports the pick to a listener. showDialog packs the default grade id
 * and the list into a Bundle, shows the fragment, and only then stores the listener on the
 * instance. initViewsAndEvents reads the arguments back, fills a NumberPicker with item titles and
 * preselects the item whose value matches the default id. onClick maps the picker position back to
 * a list item and calls the listener only when that item's value differs from the default id.
 */
package com.evrovo.framework.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.evrovo.framework.R;
import com.evrovo.framework.helper.GradeHelper;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 年级选择器
 */

public class GradePickerDialog extends BaseDialogFragment {

    /**
     * 默认的年级ID
     */
    private String mDefGradeId;

    private NumberPicker mGradePicker;

    private List<SpinnerItem> mGradeInfoList;

    private GradeHelper.OnSwitchGradeListener mListener;

    /**
     * 显示年级选择对话框
     */
    public static GradePickerDialog showDialog(Activity activity, String defGradeId, List<SpinnerItem> gradeInfoList, GradeHelper.OnSwitchGradeListener listener){
        GradePickerDialog mDialog = new GradePickerDialog();
        Bundle mBundle = new Bundle();
        mBundle.putString("DEF_GRADE_ID", defGradeId);
        // The cast means callers must pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        mBundle.putParcelableArrayList("GRADE_INFO_LIST", (ArrayList<SpinnerItem>) gradeInfoList);
        mDialog.setArguments(mBundle);
        mDialog.showDialog(activity, mDialog);
        mDialog.setUserVisibleHint(true);

        // The listener is kept only in this field and is not in the Bundle, so an instance
        // recreated from its arguments has no listener and the confirm button just dismisses.
        mDialog.mListener = listener;

        return mDialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public void setDialogWidth() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_grade_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // getWindow can return null, in which case the dialog keeps its style's default placement.
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_grade_picker;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mGradePicker = (NumberPicker)$(R.id.numberpicker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value can only be changed by scrolling.
        mGradePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setNumberPickerDividerColor(mGradePicker, Color.parseColor("#F5F5F5"));

        getButton(R.id.pick_cancel_btn).setOnClickListener(this);
        getButton(R.id.pick_sure_btn).setOnClickListener(this);

        // 默认的年级ID
        mDefGradeId = getArguments() != null ? getArguments().getString("DEF_GRADE_ID") : "";

        // 获取年级列表
        mGradeInfoList = getArguments() != null ? getArguments().<SpinnerItem>getParcelableArrayList("GRADE_INFO_LIST") : null;

        // With a null or empty list the picker stays unconfigured; both buttons are already wired,
        // and confirm then finds no item and only dismisses.
        if(TextTools.isEmpty(mGradeInfoList)){
            return;
        }

        String[] values = new String[mGradeInfoList.size()];
        // 当前选择的年级index
        int selectIndex = 0;
        // Null items show as an empty title. There is no break, so the last item whose value
        // equals the default id wins; with no match or an empty default id the index stays 0, e.g.
        // default "2" over values "1","2","3" selects index 1.
        for(int i=0; i<mGradeInfoList.size(); i++){
            SpinnerItem item = mGradeInfoList.get(i);
            values[i] = item != null ? TextTools.toString(item.getTitle()) : "";
            if(item != null && !TextUtils.isEmpty(mDefGradeId)){
                if(mDefGradeId.equals(item.getValue())){
                    selectIndex = i;
                }
            }

        }

        // The range 0..length-1 must be set before setDisplayedValues, which requires at least
        // max-min+1 entries; here the array length matches exactly.
        mGradePicker.setMaxValue(values.length-1);
        mGradePicker.setMinValue(0);
        mGradePicker.setWrapSelectorWheel(false);
        mGradePicker.setDisplayedValues(values);

        mGradePicker.setValue(selectIndex);

        setNumberPickerDividerColor(mGradePicker);

    }

    /**
     * Looks up NumberPicker's private field mSelectionDivider by name and replaces it with a
     * ColorDrawable built from R.color.devidebg. If no field has that name, the picker is left
     * unchanged. Any reflection or resource failure is logged rather than thrown.
     */
    private void setNumberPickerDividerColor(NumberPicker picker){
        try {
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(getResources().getColor(R.color.devidebg)));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    break;
                }
            }

        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.pick_cancel_btn ){
            dismiss();
        } else if(id == R.id.pick_sure_btn){
            // Returns null when the list is empty, the picker was never bound, or the picker value
            // is past the end of the list, so the get call cannot go out of range.
            SpinnerItem selectItem = TextTools.isEmpty(mGradeInfoList) || mGradePicker == null || mGradeInfoList.size() <= mGradePicker.getValue() ? null : mGradeInfoList.get(mGradePicker.getValue());

            // 返回选中的年级
            if(mListener != null && selectItem != null){
                // A pick equal to the default id sends no callback, but the dialog still closes;
                // TextTools.toString makes the comparison work even when the item's value is null.
                if(!TextTools.toString(selectItem.getValue()).equals(mDefGradeId)){
                    mListener.onGrade(selectItem.getValue(), selectItem.getTitle());
                }
            }
            dismiss();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
