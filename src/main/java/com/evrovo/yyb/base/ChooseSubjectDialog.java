/*
 * Dialog listing three subjects: Chinese, English and math. Tapping one reports a fixed subject
 * code and Chinese label to the listener set by showDialog and then closes the dialog, so there is
 * no separate confirm step.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

/**
 * 选择科目
 */
public class ChooseSubjectDialog extends BaseDialogFragment {

    public ChooseClickListener mListener;

    /**
     * Sets the listener before showing, so taps can reach it as soon as the dialog is visible.
     */
    public static ChooseSubjectDialog showDialog(Activity activity, ChooseClickListener function) {
        ChooseSubjectDialog subjectDialog = new ChooseSubjectDialog();
        subjectDialog.mListener = function;
        subjectDialog.showDialog(activity, subjectDialog);
        subjectDialog.setUserVisibleHint(true);
        return subjectDialog;
    }

    public interface ChooseClickListener {
        /**
         * Called with the subject code first, e.g. "math", and its label second, e.g. 数学.
         */
        void onConfirmClick(String GradeCode, String gradeLabel);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_subject_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Each of the three subject rows routes its click to onClick below.
        $(R.id.item_chinese).setOnClickListener(this);
        $(R.id.item_english).setOnClickListener(this);
        $(R.id.item_math).setOnClickListener(this);
        setBackgroundTranslucent();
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
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Fixes the width at FitUtils.getRealSize(300.0) and lets the height follow the
            // content; the window may be null, hence the check.
            window.setLayout(FitUtils.getRealSize(300.0), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_chinese:
                // The listener is optional; the dialog closes whether or not one is set.
                if (mListener != null) {
                    mListener.onConfirmClick("chinese", "语文");
                }
                closeDialog();
                break;
            case R.id.item_english:
                if (mListener != null) {
                    mListener.onConfirmClick("english", "英语");
                }
                closeDialog();
                break;
            case R.id.item_math:
                if (mListener != null) {
                    mListener.onConfirmClick("math", "数学");
                }
                closeDialog();
                break;
        }
    }

}
