/*
 * Shows a prompt with a create-class button and a cancel image on a transparent window background.
 * Create launches CreateClazzActivity2 for a result and then closes the prompt, and cancel only
 * closes it.
 */
package com.evrovo.yyb.clazz.teacher.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;

/**
 * 创建班级提示框
 */
public class AlertCreateClazzDialog extends BaseDialogFragment {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_alert_create_clazz;
    }

    /**
     * Builds a fresh instance and hands it to the base class's showDialog with the given activity
     * as host.
     */
    public static void showDialog(Activity activity) {
        AlertCreateClazzDialog dialog = new AlertCreateClazzDialog();
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The window can be null, so the transparent background is only set when it exists.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // 所需要的变量--宽度
        DisplayMetrics dis = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dis);
        getButton(R.id.btn_create_clazz).setOnClickListener(this);
        getImageView(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    public void onClick(View v) {
        // 取消
        if (v.getId() == R.id.btn_cancel) {
            closeDialog();
        } else if (v.getId() == R.id.btn_create_clazz) {
            // Starts the activity through the fragment with request code 0 and then closes. This
            // class defines no onActivityResult, so the result is not read here.
            startActivityForResult(CreateClazzActivity2.newIntent(getActivity()), 0);
            closeDialog();
        }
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
