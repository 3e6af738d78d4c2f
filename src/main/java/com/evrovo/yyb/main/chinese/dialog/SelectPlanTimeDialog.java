/*
 * Lets the user pick reading weekdays from a seven-row list and returns them as one
 * comma-separated string. showDialog stores a mode type and an optional preselected list of day
 * numbers in the arguments. initViewsAndEvents turns that list into "1"/"0" flags for Monday to
 * Sunday and feeds them to SelectPlanTimeAdapter. On confirm, the adapter's selection is checked
 * against the mode's count rule, sorted, joined and passed to the callback before the dialog
 * dismisses.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.SelectPlanTimeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择计划时间
 */

public class SelectPlanTimeDialog extends BaseDialogFragment {

    private SelectPlanTimeAdapter selectPlanTimeAdapter;

    /**
     * This field is public and set after the dialog is shown; it is null on a recreated fragment,
     * so the confirm handler checks it.
     */
    public OnConfirmCallback listener;

    public static SelectPlanTimeDialog showDialog(Activity activity, int type, OnConfirmCallback listener){
        // Opens with no weekday preselected.
        return showDialog(activity, type, "", listener);
    }

    public static SelectPlanTimeDialog showDialog(Activity activity, int type, String selectDate, OnConfirmCallback listener){
        SelectPlanTimeDialog fragment=new SelectPlanTimeDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("selected_weeks", selectDate);
        fragment.setArguments(bundle);
        fragment.showDialog(activity,fragment);
        fragment.listener = listener;
        fragment.setUserVisibleHint(true);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_plan_time_dialog;
    }



    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(null!=dialog.getWindow()) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    protected void initViewsAndEvents(View currentView) {
        setBackgroundTranslucent();
        setCancelable(true);
        // type selects the count rule on confirm: 1 needs exactly 3 days, 2 needs exactly 5, and 3
        // needs at least 3; any other value only needs one.
        int type = getArguments().getInt("type", 1);

        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        List<String[]> list = new ArrayList<>();

        getTextView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getTextView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectPlanTimeAdapter is assigned at the end of initViewsAndEvents, before any
                // click can arrive.
                List<String> selectPosition = selectPlanTimeAdapter.getSelectPosition();
                if(selectPosition.size()==0){
                    showToast("请选择阅读时间");
                    return;
                }

                if(type==1&&selectPosition.size()!=3){
                    showToast("兴趣模式需要选择3个日期");
                    return;
                }
                if(type==2&&selectPosition.size()!=5){
                    showToast("勤奋模式需要选择5个日期");
                    return;
                }
                if(type==3&&selectPosition.size()<3){
                    showToast("打卡重复模式不能少于3个日期");
                    return;
                }
                // This is plain string order; for single-digit values it matches numeric order, so
                // 5, 1, 3 becomes 1, 3, 5.
                Collections.sort(selectPosition, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                });
                StringBuilder builder = new StringBuilder();
                // Joins the values with commas and no trailing comma, so 1, 3, 5 becomes "1,3,5".
                for (int i = 0; i < selectPosition.size(); i++) {
                    if(i==selectPlanTimeAdapter.getSelectPosition().size()-1){
                        builder.append(selectPosition.get(i));
                    }else{
                        builder.append(selectPosition.get(i));
                        builder.append(",");
                    }
                }
                OnConfirmCallback listener = SelectPlanTimeDialog.this.listener;
                if (listener != null) {
                    listener.onConfirm(builder.toString());
                }
                dismiss();
            }
        });

        String selectDate = getArguments().getString("selected_weeks", "");
        // Wrapping the list in commas lets each day be found as ",n," so a number matches only
        // whole; for example, "2,5" becomes ",2,5," and flags Tuesday and Friday. An empty value
        // stays empty and leaves all seven rows unflagged.
        if (!TextUtils.isEmpty(selectDate)) {
            if (!selectDate.startsWith(",")) {
                selectDate = "," + selectDate;
            }
            if (!selectDate.endsWith(",")) {
                selectDate += ",";
            }
        }
        // Each row is a label and a flag, set to "1" when that day's number, 1 to 7 for Monday to
        // Sunday, appears in selectDate.
        list.add(new String[]{"周一", selectDate.indexOf(",1,") >= 0 ? "1" : "0"});
        list.add(new String[]{"周二", selectDate.indexOf(",2,") >= 0 ? "1" : "0"});
        list.add(new String[]{"周三", selectDate.indexOf(",3,") >= 0 ? "1" : "0"});
        list.add(new String[]{"周四", selectDate.indexOf(",4,") >= 0 ? "1" : "0"});
        list.add(new String[]{"周五", selectDate.indexOf(",5,") >= 0 ? "1" : "0"});
        list.add(new String[]{"周六", selectDate.indexOf(",6,") >= 0 ? "1" : "0"});
        list.add(new String[]{"周日", selectDate.indexOf(",7,") >= 0 ? "1" : "0"});

        selectPlanTimeAdapter = new SelectPlanTimeAdapter(mActivity,list);
        mRecyclerView.setAdapter(selectPlanTimeAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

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


    public interface OnConfirmCallback {
        void onConfirm(String date);
    }
}
