/*
 * Provides a non-cancelable progress dialog whose bar and texts the caller drives. newInstance
 * only builds the fragment with a title, optional left text and optional CancelListener; the
 * caller must show it. Only after initView has looked up the views can the caller push values
 * through setProgress, updateProgressBar, setLeftText and setRightText. The cancel button is made
 * visible only when a listener is given.
 */
package com.evrovo.yyb.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.base.BaseDialogFragment;

public class ProgressDialog extends BaseDialogFragment {

    /**
     * Read from the arguments in initView; null leaves the layout's own title text in place.
     */
    private String title;

    private TextView titleView, leftTextView, rightTextView;
    private ProgressBar progressBar;

    private Button cancelButton;

    /**
     * Besides being called on cancel, it decides in initView whether the cancel button is made
     * visible.
     */
    private CancelListener cancelListener;

    public interface CancelListener {
        // 回调。
        void onCancel();
    }

    /**
     * Returns the dialog without showing it; the caller is responsible for showing it.
     */
    public static ProgressDialog newInstance(String title, CancelListener listener) {

        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString("title", title);

        dialog.setArguments(args);
        dialog.cancelListener = listener;

        return dialog;

    }

    public static ProgressDialog newInstance(String title, String leftText, CancelListener listener) {

        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("leftText", leftText);

        dialog.setArguments(args);
        dialog.cancelListener = listener;

        return dialog;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.progress_dialog;
    }

    @Override
    protected void initView(View rootView) {

        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);

        titleView = findTextView(R.id.progress_title);
        leftTextView = findTextView(R.id.progress_left_text);
        rightTextView = findTextView(R.id.progress_right_text);
        title = getArguments().getString("title");
        String leftText = getArguments().getString("leftText");

        if (title != null) {
            titleView.setText(title);
        }

        // A null leftText keeps the layout's own text; setLeftText can change it later.
        if (leftText != null) {
            leftTextView.setText(leftText);
        }

        progressBar = (ProgressBar) findView(R.id.progressbar);

        cancelButton = findButton(R.id.btn_progress_cancel);
        cancelButton.setOnClickListener(this);

        // Made visible only when a listener exists; otherwise the button keeps the visibility set
        // in the layout.
        if (cancelListener != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // onCancel runs first, then the dialog closes whatever the listener does.
            case R.id.btn_progress_cancel: {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                closeDialog();
                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onDialogStart() {

    }

    @Override
    protected void onDialogResume() {

    }

    @Override
    protected void onDialogPause() {

    }

    @Override
    protected void onDialogDestroy() {

    }

    /**
     * Always reports the dialog as not cancelable.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * Values at or above 100 are capped, so 130 becomes 100 and the right text reads "100%".
     * Values below 100, including negative ones, pass through unchanged.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            progress = 100;
        }
        updateProgressBar(progress);
        setRightText(progress + "%");
    }

    /**
     * Same cap as setProgress but leaves the right text unchanged; progressBar is only set once
     * initView has run.
     */
    public void updateProgressBar(int progress) {
        if (progress >= 100) {
            progress = 100;
        }
        progressBar.setProgress(progress);
    }

    public void setLeftText(String str) {
        leftTextView.setText(str);
    }

    public void setRightText(String str) {
        rightTextView.setText(str);
    }
}
