/*
 * Shows a loading spinner with an optional message and can close itself after a timeout.
 * showDialog only builds the instance: the message, cancel flag and timeout go into the arguments
 * and the callback onto the field, and the caller shows the returned dialog. initViewsAndEvents
 * then applies the cancel flag, fills in the message and starts a one-shot CountDownTimer.
 * detoryViewAndThing stops that timer and notifies the callback.
 */
package com.evrovo.framework.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * 加载中dialog
 */

public class LoadingDialog extends BaseDialogFragment {

    /**
     * Stays false until initViewsAndEvents copies the argument in, so isCancelable reports false
     * before the views are set up.
     */
    private boolean isCanCancel = false;

    private ProgressBar proLoadingDialog;
    private TextView textLoadingDialog;
    private String mMsg = "";

    public interface LoadingCallbackListener {
        void cancel();
    }

    private LoadingCallbackListener mCallback;

    /**
     * Timeout in milliseconds; a timeout argument of 0 or below leaves it at 0, which means no
     * auto-close.
     */
    private int mTimeout = 0;
    private CountDownTimer mCountDownTimer;

    public static LoadingDialog showDialog(String msg, LoadingCallbackListener callback, boolean isCanCancel, int timeout) {
        LoadingDialog loadingDialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putBoolean("isCanCancel", isCanCancel);
        bundle.putInt("timeout", timeout);
        loadingDialog.setArguments(bundle);
        loadingDialog.mCallback = callback;

        return loadingDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loadingDialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.view_dialog_loading;
    }

    @Override
    public boolean isCancelable() {
        return isCanCancel;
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
    protected void initViewsAndEvents(View view) {
        isCanCancel = getArguments().getBoolean("isCanCancel", false);
        setCancelable(isCanCancel);
        mMsg = getArguments().getString("msg");
        proLoadingDialog = (ProgressBar) $(R.id.pro_loading_dialog);
        textLoadingDialog = (TextView) $(R.id.text_loading_dialog);

        if (!TextUtils.isEmpty(mMsg)) {
            textLoadingDialog.setText(mMsg);
        }

        if (getArguments().getInt("timeout", 0) > 0) {
            // The argument is in seconds: a timeout of 5 gives an mTimeout of 5000.
            mTimeout = getArguments().getInt("timeout", 0) * 1000;
        }

        if (mTimeout > 0) {

            // Because the total time and the tick interval are equal, the timer acts as a single
            // delayed close, and onTick does nothing.
            mCountDownTimer = new CountDownTimer(mTimeout, mTimeout) {

                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    closeDialog();
                }
            };

            mCountDownTimer.start();

        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Cancelling keeps a pending timer from calling closeDialog after teardown. The callback's
        // cancel then runs every time this hook runs, not only when the user cancels.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mCallback != null) {
            mCallback.cancel();
        }
    }

    @Override
    public void setDialogWidth() {

    }
}
