/*
 * Shows a dialog asking which picture book practice types to assign, exercises and/or dubbing, and
 * reports the choice to a listener. showDialog packs the availability and earlier-selection flags
 * into the arguments, which initViewsAndEvents reads to reveal only the offered checkboxes and set
 * their starting state. Confirm requires at least one box to be checked, closes the dialog, and
 * then calls onResult. Close and cancel only dismiss the dialog.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

public class BzzyPictureBookTypeDialog extends BaseDialogFragment {

    /**
     * Assigned by showDialog before the dialog is shown; when it is null, confirm just closes the
     * dialog.
     */
    public OnPictureBookTypeListener mResultListener;
    private CheckBox mExercisesCB, mDubbingCB;

    /**
     * 显示Dialog
     */
    public static void showDialog(Activity activity, boolean isExercises, boolean isDubbing, boolean isCheckedExercises,
                                  boolean isCheckedDubbing, OnPictureBookTypeListener listener) {
        BzzyPictureBookTypeDialog dialog = new BzzyPictureBookTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_EXERCISES", isExercises);
        bundle.putBoolean("IS_DUBBING", isDubbing);
        bundle.putBoolean("IS_CHECKED_EXERCISES", isCheckedExercises);
        bundle.putBoolean("IS_CHECKED_DUBBING", isCheckedDubbing);
        dialog.setArguments(bundle);
        dialog.mResultListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Sets a transparent background only when the dialog has a window, avoiding a null
        // dereference.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        boolean isExercises = getArguments().getBoolean("IS_EXERCISES");
        boolean isDubbing = getArguments().getBoolean("IS_DUBBING");
        boolean isCheckedExercises = getArguments().getBoolean("IS_CHECKED_EXERCISES");
        boolean isCheckedDubbing = getArguments().getBoolean("IS_CHECKED_DUBBING");
        rootView.findViewById(R.id.close_iv).setOnClickListener(this);
        mExercisesCB = (CheckBox) rootView.findViewById(R.id.exercises_cb);
        if (isExercises) {
            ViewUtils.setVisibility(mExercisesCB, View.VISIBLE);
            ViewUtils.setVisibility(rootView.findViewById(R.id.exercises_tips_tv), View.VISIBLE);
            // 都没有选中，则添加绘本练习类型
            mExercisesCB.setChecked((!isCheckedExercises && !isCheckedDubbing) || isCheckedExercises);
        }
        // Looked up regardless of isDubbing so onClick can always query it; when dubbing is not
        // offered, this code never sets it checked and it keeps the layout's state.
        mDubbingCB = (CheckBox) rootView.findViewById(R.id.dubbing_cb);
        if (isDubbing) {
            ViewUtils.setVisibility(mDubbingCB, View.VISIBLE);
            ViewUtils.setVisibility(rootView.findViewById(R.id.dubbing_tips_tv), View.VISIBLE);
            mDubbingCB.setChecked(isCheckedDubbing);
        }
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(this);
        rootView.findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_bzzy_picturebook_type;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
            case R.id.cancel_tv:
                closeDialog();
                break;
            case R.id.confirm_tv:
                // With no listener there is nothing to report, so confirm behaves like cancel.
                if (mResultListener == null) {
                    closeDialog();
                    return;
                }
                // An empty selection keeps the dialog open and shows a toast, so onResult is only
                // called with at least one true flag.
                if (!mExercisesCB.isChecked() && !mDubbingCB.isChecked()) {
                    showToast("请选择绘本练习类型~");
                    return;
                }
                // The dialog is closed first, and then the listener gets both checkbox states.
                closeDialog();
                mResultListener.onResult(mExercisesCB.isChecked(), mDubbingCB.isChecked());
                break;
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

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnPictureBookTypeListener {
        /**
         * 选择之后的回调
         */
        void onResult(boolean isExercises, boolean isDubbing);
    }
}
