/*
 * Shows a short feedback dialog for a correct answer. It starts a frame animation, plays the
 * right-answer sound, and after one second closes itself and calls the optional OnCancelListener.
 * The timed close shares two flags with onSaveInstanceState and onResume. If the timer fires after
 * state was saved, the close is recorded in pendingClose and carried out by the next onResume
 * instead. The window width is fixed in setDialogWidth.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;

/**
 * 答题正确的反馈
 */
public class SubmitSuccessDialog extends BaseDialogFragment {

    private FrameAnimation frameAnimation;

    /**
     * Set only by the two-argument factory; when it is null, closing notifies nobody.
     */
    private OnCancelListener onCancelListener;

    //标识是否已执行onSaveInstanceState，期间暂缓自动关闭弹窗，恢复后再关闭
    private boolean hasSaveInstance = false;

    /**
     * Set when the timed close finds saved state; onResume clears it before closing, so the
     * deferred close runs once.
     */
    private boolean pendingClose = false;

    public static SubmitSuccessDialog showDialog(Activity context) {
        SubmitSuccessDialog dialog = new SubmitSuccessDialog();
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    public static SubmitSuccessDialog showDialog(Activity context, OnCancelListener onCancelListener) {
        SubmitSuccessDialog dialog = new SubmitSuccessDialog();
        dialog.onCancelListener = onCancelListener;
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.submit_success_dialog;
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
        setBackgroundTranslucent();
        setCancelable(true);
        frameAnimation = new FrameAnimation(mActivity, getImageView(R.id.iv_image), R.drawable.submit_success_anim, false);
        SoundPoolUtils.playQuestionRight();
        // A Handler created without a looper binds to the looper of the thread that creates it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once state has been saved, the automatic close is deferred until the dialog
                // resumes, and the listener is called then.
                if(hasSaveInstance) {
                    pendingClose = true;
                    return;
                }
                closeAndNotify();
            }
        }, 1000);
    }

    /**
     * Dismisses first and then notifies, so the listener runs after the dismiss is requested; both
     * the timer and onResume close through here.
     */
    private void closeAndNotify() {
        dismiss();
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once resumed, state is no longer considered saved, so a timer that fires later closes at
        // once.
        hasSaveInstance = false;
        if (pendingClose) {
            pendingClose = false;
            closeAndNotify();
        }
    }


    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Width is 240 converted by FitUtils.getRealSize, and the height follows the content.
            dialog.getWindow().setLayout(FitUtils.getRealSize(240.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Clearing the field after release keeps a repeated call from releasing twice.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Setting this flag defers the pending timed close until the dialog resumes.
        hasSaveInstance =true;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
