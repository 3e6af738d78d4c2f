/*
 * Shows a bottom-anchored dialog listing a lesson's goal entries under its title. showDialog packs
 * the goal list and title into the fragment's arguments. initViewsAndEvents reads them back, puts
 * a blank GoalsBean at the front of a copy of the list and hands that copy to
 * HomeworkTargetAdapter. The confirm text only dismisses the dialog.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.HomeworkTargetAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomTableDialog extends BaseDialogFragment {
    /**
     * The goal list must be an ArrayList (or null) for the Parcelable list cast to succeed.
     */
    public static com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.BottomTableDialog showDialog(Activity mActivity, String hourName, List<OneOverAllDataBean.GoalsBean> hourTargetList) {
        com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.BottomTableDialog dialog = new com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.BottomTableDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("hourTargetList", (ArrayList<? extends Parcelable>) hourTargetList);
        bundle.putString("hourName", hourName);
        dialog.showDialog(mActivity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Uses the BottomDialog style and pins the window to the bottom edge; the null check
        // covers a dialog that has no window.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Stretches the dialog to the full screen width and lets its height follow the
            // content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        ArrayList<OneOverAllDataBean.GoalsBean> hourTargetList = getArguments().getParcelableArrayList("hourTargetList");
        getTextView(R.id.tv_title).setText(getArguments().getString("hourName"));
        // The extra empty GoalsBean at index 0 makes the adapter one row longer than the argument
        // list, so 3 goals give 4 rows. Building a new list leaves the argument list itself
        // unchanged.
        OneOverAllDataBean.GoalsBean goalsBean = new OneOverAllDataBean.GoalsBean();
        ArrayList<OneOverAllDataBean.GoalsBean> dataList = new ArrayList<>(hourTargetList);
        dataList.add(0, goalsBean);
        getMRecyclerView(R.id.recyclerview).setAdapter(new HomeworkTargetAdapter(mActivity, dataList));
        getTextView(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bottom_table_dialog;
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
    protected void detoryViewAndThing() {

    }
}
