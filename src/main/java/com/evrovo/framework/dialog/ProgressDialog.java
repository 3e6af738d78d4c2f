/*
 * Shows a progress dialog with a title, a left label, a progress bar and a percentage label, which
 * callers update through setters after it is shown. The factories put the title and the optional
 * left text into the arguments and attach the listener. initViewsAndEvents then binds the views
 * and shows the cancel button only when a listener exists. Setters change views only once they are
 * bound. Pressing cancel calls the listener's cancelUpload and then closes the dialog.
 */
package com.evrovo.framework.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class ProgressDialog extends BaseDialogFragment {


    public static ProgressDialog newDialog(String title, OnProgressListener onProgressListener) {

        ProgressDialog dialogFragment = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialogFragment.setArguments(bundle);
        // The listener is kept in a field, not in the arguments, and whether it is set decides if
        // initViewsAndEvents shows the cancel button.
        dialogFragment.onProgressListener = onProgressListener;
        return dialogFragment;
    }

    public static ProgressDialog newDialog(String title, String leftText, OnProgressListener onProgressListener) {

        ProgressDialog dialogFragment = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("leftText", leftText);
        dialogFragment.setArguments(bundle);
        dialogFragment.onProgressListener = onProgressListener;
        return dialogFragment;
    }

    private ProgressBar mProgressBar;
    private TextView mProgressTitle;
    private TextView mProgressLeftText;
    private TextView mProgressRightText;
    private Button btnCancel;

    private String mTitle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.progress_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        mProgressTitle = getTextView(R.id.progress_title);
        mProgressLeftText = getTextView(R.id.progress_left_text);
        mProgressRightText = getTextView(R.id.progress_right_text);

        mTitle = getArguments().getString("title");
        String leftText = getArguments().getString("leftText");

        if (mTitle != null) {
            mProgressTitle.setText(mTitle);
        }
        if (leftText != null) {
            mProgressLeftText.setText(leftText);
        }

        mProgressBar = (ProgressBar) $(R.id.progressbar);

        btnCancel = getButton(R.id.btn_progress_cancel);
        btnCancel.setOnClickListener(this);

        // The button is only made visible here; with no listener it keeps whatever visibility the
        // layout gives it.
        if (onProgressListener != null) {
            btnCancel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean isCancelable() {
        // Reports the dialog as not cancelable, so the cancel button, through closeDialog, is the
        // way this class closes it.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_progress_cancel) {
            if (onProgressListener != null) {
                // The listener is told before the dialog closes, so it can stop the work while the
                // dialog is still on screen.
                onProgressListener.cancelUpload();
            }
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

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Clamps, then updates the bar and the label together: 130 becomes 100 and shows "100%", while
     * 42 shows "42%". Values below zero pass through unchanged.
     */
    public void setProgressRightText(int progress) {

        if (progress >= 100) {
            progress = 100;
        }

        setProgress(progress);
        setRightText(progress + "%");
    }

    public void setProgress(int progress) {

        if (progress >= 100) {
            progress = 100;
        }

        // Views are bound only in initViewsAndEvents, so calls made before then are dropped; the
        // text setters use the same guard.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public void setLeftText(String leftText) {
        if (mProgressLeftText != null) {
            mProgressLeftText.setText(leftText);
        }
    }

    public void setRightText(String rightText) {
        if (mProgressRightText != null) {
            mProgressRightText.setText(rightText);
        }
    }

    private OnProgressListener onProgressListener;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        if (btnCancel != null) {
            // Keeps the button's visibility in step with the listener once the views exist; before
            // then, initViewsAndEvents applies the same rule.
            btnCancel.setVisibility(onProgressListener == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 获取标准的百分比
     *
     * @param done  已经完成的
     * @param total 总数
     */
    public int getPercent(int done, int total) {

        // Rounds up, so 1 of 3 gives 34 rather than 33. With total 0 the double division gives
        // infinity, clamped to 100, or NaN for 0 of 0, which casts to 0.
        int percent = (int) Math.ceil(done * 100.0 / total);
        if (percent > 100) {
            percent = 100;
        }

        return percent;
    }

    public interface OnProgressListener {

        /**
         * 取消上传文件
         */
        void cancelUpload();
    }

}
