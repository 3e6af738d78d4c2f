/*
 * Shows a rules notice before a timed test. The notice says time keeps running if the user leaves,
 * that re-entry resumes at the last question, and that the paper is submitted automatically if the
 * user does not return. The static showDialog shows the fragment, stores the time and a mode flag
 * as arguments, and keeps the confirm callback in a field. initViewsAndEvents reads those
 * arguments to choose one of two wordings. OK notifies the callback and dismisses the dialog,
 * while the close icon only dismisses it.
 */
package com.evrovo.book.statistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class ExamGuideDialog extends BaseDialogFragment {

    private OnExamGuideListener mListener;

    /**
     * The listener is kept only in a field and not in the bundle. A fragment recreated by the
     * system therefore has a null listener, and the OK handler's null check covers that case.
     */
    public static ExamGuideDialog showDialog(Activity activity, int examTime, boolean isFromStageTest, OnExamGuideListener
            examGuideListener) {
        ExamGuideDialog mDialog = new ExamGuideDialog();
        mDialog.showDialog(activity, mDialog);
        Bundle bundle = new Bundle();
        bundle.putInt("examTime", examTime);
        bundle.putBoolean("isFromStageTest", isFromStageTest);
        mDialog.setArguments(bundle);
        mDialog.setUserVisibleHint(true);
        mDialog.mListener = examGuideListener;
        return mDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.exam_guide_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        setCancelable(true);

        // A missing argument reads as 0, which would show "0分钟".
        int examTime = getArguments().getInt("examTime", 0);
        String textContent;
        String title;
        String resultText;

        // When true, the stage-test wording "测评" is used; otherwise "测试". Both texts embed
        // examTime as minutes, so 30 gives "测评时间30分钟" or "测试时间30分钟".
        if (getArguments().getBoolean("isFromStageTest", false)) {
            textContent = "同学，测评正式开始，测评时间" + examTime + "分钟，中途请勿退出，若不小心退出，请重新进入，中途退出重新进入测评，规则如下：";
            title = "测评规则说明";
            resultText = "1.时间不会暂停，仍然需在规定时间内交卷；\n2.再次进入测评，默认进入上次离开的试题页面，接着上次未完成的试题进行测评；\n3" +
                    ".没有再次进入测评，" +
                    "测评结束，系统将自动交卷。";
        } else {
            textContent = "同学，测试正式开始，测试时间" + examTime + "分钟，中途请勿退出，若不小心退出，请重新进入，中途退出重新进入测试，规则如下：";
            title = "测试规则说明";
            resultText = "1.时间不会暂停，仍然需在规定时间内交卷；\n2.再次进入测试，默认进入上次离开的试题页面，接着上次未完成的试题进行测试；\n3" +
                    ".没有再次进入测试，" +
                    "测试结束，系统将自动交卷。";
        }
        getTextView(R.id.tv_remarks).setText(title);
        getTextView(R.id.tv_exam_time).setText(textContent);
        getTextView(R.id.guide_info).setText(resultText);

        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        // The callback runs before dismiss, so it fires while the dialog is still attached.
        getButton(R.id.btn_ok).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onConfirm();
            dismiss();
        });

    }


    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Fills the screen width while the height follows the content.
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


    public interface OnExamGuideListener {
        void onConfirm();
    }
}
