/*
 * Shows the rules notice for a training session, filling only the sentence that states the time.
 * It has no callback: the close icon and the OK button both just dismiss it. The training time
 * travels under the "examTime" argument key, which initViewsAndEvents reads back with a default of
 * 0.
 */
package com.evrovo.book.statistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class ExamGuideDialog2 extends BaseDialogFragment {

    public static ExamGuideDialog2 showDialog(Activity activity, int trainTime) {

        ExamGuideDialog2 mDialog = new ExamGuideDialog2();
        mDialog.showDialog(activity, mDialog);
        Bundle bundle = new Bundle();
        // The key is "examTime" even though the value is a training time, and initViewsAndEvents
        // reads it back under that same key.
        bundle.putInt("examTime", trainTime);
        mDialog.setArguments(bundle);
        mDialog.setUserVisibleHint(true);
        return mDialog;

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.exam_guide_dialog2;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        setCancelable(true);


        int examTime = getArguments().getInt("examTime", 0);

        // For example, trainTime 20 produces "训练时间20分钟".
        String textContent = "同学，训练正式开始，训练时间" + examTime + "分钟，中途请勿退出，若不小心退出，请重新进入，中途退出重新进入训练，规则如下：";

        getTextView(R.id.tv_exam_time).setText(textContent);

        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        // OK only closes the dialog because nothing is waiting for a confirmation.
        getButton(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        // Full width, with the height wrapping the content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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

}
