/*
 * A prompt dialog with two buttons on a transparent window: cancel closes it, and the other button
 * starts CreateClazzActivity2 and then closes it.
 */
package com.evrovo.yyb.clazz.teacher.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;

/**
 * 创建班级弹框提示
 */
public class CraeteClazzDialog2 extends BaseDialogFragment {


    public CraeteClazzDialog2() {

    }

    /**
     * Creates a fresh instance and shows it through the base class's showDialog; no arguments are
     * set.
     */
    public static void showDialog(Activity activity) {
        CraeteClazzDialog2 dialog = new CraeteClazzDialog2();
        dialog.showDialog(activity, dialog);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_holiday;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // Clears the window background so only the layout's own drawables show around the content.
        if (getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        DisplayMetrics dmOne = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmOne);


        getButton(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        getButton(R.id.btn_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from this fragment with request code 0, and the dialog
                // is closed straight after the launch call.
                startActivityForResult(CreateClazzActivity2.newIntent(CraeteClazzDialog2.this.getActivity()), 0);
                closeDialog();
            }
        });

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


}
