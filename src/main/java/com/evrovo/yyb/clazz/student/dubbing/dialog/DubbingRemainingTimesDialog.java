/*
 * Shows how many dubbing attempts remain and offers two actions: joining a membership, or starting
 * to dub when at least one attempt is left. The count travels through the fragment arguments, and
 * each button reports to the listener before the dialog closes itself.
 */
package com.evrovo.yyb.clazz.student.dubbing.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * 配音剩余次数的dialog
 *
 */

public class DubbingRemainingTimesDialog extends BaseDialogFragment {

    private OnDialogListener onDailogListener;

    public static void showDialog(Activity activity, int count, OnDialogListener onDailogListener) {
        DubbingRemainingTimesDialog dialog = new DubbingRemainingTimesDialog();
        dialog.onDailogListener = onDailogListener;
        Bundle args = new Bundle();
        args.putInt("count", count);
        // The arguments are set before the dialog is shown, so initViewsAndEvents can read the
        // count.
        dialog.setArguments(args);
        dialog.showDialog(activity, dialog);
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // A missing count reads as 0, which leaves the start button disabled.
        int count = getArguments().getInt("count", 0);
        TextView countTextView = rootView.findViewById(R.id.count_textview);
        countTextView.setText(String.valueOf(count));
        rootView.findViewById(R.id.join_membership_btn).setOnClickListener(this);
        // Only a positive count wires the start button; at 0 it is disabled and never reaches
        // onClick.
        if (count > 0) {
            rootView.findViewById(R.id.start_dubbing_btn).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.start_dubbing_btn).setEnabled(false);
        }
    }

    /**
     * Each button calls its listener method and then closes the dialog; the boolean the listener
     * returns is not used.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.join_membership_btn) {
            if (onDailogListener != null) {
                onDailogListener.doLeftBtn();
            }
            closeDialog();

        } else if (id == R.id.start_dubbing_btn) {
            if (onDailogListener != null) {
                onDailogListener.doRightBtn();
            }
            closeDialog();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_remaining_times;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * doLeftBtn is called by the join-membership button and doRightBtn by the start-dubbing
     * button.
     */
    public interface OnDialogListener {

        /**
         * 确定按钮
         */
        boolean doRightBtn();

        /**
         * 取消按钮
         */
        boolean doLeftBtn();
    }

}
