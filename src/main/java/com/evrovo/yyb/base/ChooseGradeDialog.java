/*
 * Bottom dialog that lets the user pick an enrolment grade from a fixed list of nine, first to
 * ninth grade, and hands the chosen grade code and label to a ChooseClickListener. showDialog sets
 * the listener and shows the fragment. initViewsAndEvents builds the list, tagging each row with a
 * join year worked out from today's date, and wires single selection through ChooseGradeAdapter.
 * Confirm reads the adapter's selection, calls the listener, then closes; cancel and close just
 * close.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.ChooseGradeAdapter;
import com.evrovo.yyb.base.model.ChooseGradeItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择过滤年级条件
 */

public class ChooseGradeDialog extends BaseDialogFragment {

    public ChooseClickListener mListener;
    private ChooseGradeAdapter adapter;

    /**
     * Stores the listener before showing, so it is already set by the time any button in the
     * dialog can be pressed.
     */
    public static ChooseGradeDialog showDialog(Activity activity, ChooseClickListener function) {
        ChooseGradeDialog gradeDialog = new ChooseGradeDialog();
        gradeDialog.mListener = function;
        gradeDialog.showDialog(activity, gradeDialog);
        gradeDialog.setUserVisibleHint(true);
        return gradeDialog;
    }

    public interface ChooseClickListener {
        /**
         * Receives the grade value, such as nineGrade, and its Chinese label.
         */
        void onConfirmClick(String GradeCode, String gradeLabel);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_choose_grade;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        $(R.id.close_btn).setOnClickListener(this);
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_confirm).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) $(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setBackgroundTranslucent();

        List<ChooseGradeItemBean> list = new ArrayList<>(6);
        Calendar mCalendar = Calendar.getInstance();    //当前日期
        int mYear = mCalendar.get(Calendar.YEAR); // 获取当前年份
        int mMonth = mCalendar.get(Calendar.MONTH);// 获取当前月份
        // Calendar.MONTH counts from zero, so any month from January to July belongs to the school
        // year that began in the previous calendar year; e.g. in March of year N, mYear becomes
        // N-1, so 七年级 gets join year N-1 and 九年级 gets N-3.
        if(mMonth < Calendar.AUGUST)
            mYear = mYear - 1;

        // Rows run from ninth grade down to first. Junior-high grades count from seventh grade
        // joining in mYear, while primary grades count from first grade joining in mYear, so 九年级
        // and 三年级 share the same join year.
        list.add(new ChooseGradeItemBean().setGradeLabel("九年级").setGradeValue("nineGrade").setJoinYear(mYear-2).setJuniorHighSchool(true));
        list.add(new ChooseGradeItemBean().setGradeLabel("八年级").setGradeValue("eightGrade").setJoinYear(mYear-1).setJuniorHighSchool(true));
        list.add(new ChooseGradeItemBean().setGradeLabel("七年级").setGradeValue("sevenGrade").setJoinYear(mYear).setJuniorHighSchool(true));
        list.add(new ChooseGradeItemBean().setGradeLabel("六年级").setGradeValue("sixGrade").setJoinYear(mYear-5));
        list.add(new ChooseGradeItemBean().setGradeLabel("五年级").setGradeValue("fiveGrade").setJoinYear(mYear-4));
        list.add(new ChooseGradeItemBean().setGradeLabel("四年级").setGradeValue("fourGrade").setJoinYear(mYear-3));
        list.add(new ChooseGradeItemBean().setGradeLabel("三年级").setGradeValue("threeGrade").setJoinYear(mYear-2));
        list.add(new ChooseGradeItemBean().setGradeLabel("二年级").setGradeValue("twoGrade").setJoinYear(mYear-1));
        list.add(new ChooseGradeItemBean().setGradeLabel("一年级").setGradeValue("oneGrade").setJoinYear(mYear));

        adapter = new ChooseGradeAdapter(getContext(), list);

        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking the row already selected does nothing; otherwise the new position is
                // stored and notifyDataSetChanged redraws every row so the previous highlight is
                // cleared.
                if (adapter.getSelectPostion() == position)
                    return;
                adapter.setSelectPostion(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style and bottom gravity so the dialog sits along the bottom edge;
        // the window can be null, hence the check.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }
        return dialog;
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
    protected void detoryViewAndThing() {

    }



    @Override
    public void setDialogWidth() {
        // Stretches the window to the full screen width, with the height following the content.
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(Utils.getScreenWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                closeDialog();

                break;
            case R.id.btn_confirm:
                // Without a selection, shows a toast and keeps the dialog open.
                if(adapter.getSelectedPos() == -1){
                    showToast("请选择入学年级");
                    return;
                }

                if (mListener != null) {
                    mListener.onConfirmClick(adapter.getItem(adapter.getSelectPostion()).getGradeValue(),
                            adapter.getItem(adapter.getSelectPostion()).getGradeLabel());
                }


                closeDialog();
                break;
            case R.id.close_btn:
                closeDialog();
                break;
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

}
