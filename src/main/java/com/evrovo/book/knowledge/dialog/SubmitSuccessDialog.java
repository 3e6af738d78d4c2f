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

    private OnCancelListener onCancelListener;

    //标识是否已执行onSaveInstanceState，之后不再自动关闭弹窗
    private boolean hasSaveInstance = false;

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
        // new Handler() binds to the looper of the thread running initViewsAndEvents. The close
        // fires after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once state has been saved, the dialog is not dismissed automatically. In that
                // case it stays open and the listener is not called.
                if(hasSaveInstance) return;
                dismiss();
                // The listener runs only on this timed close. Closing the dialog by cancelling it
                // does not invoke it.
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        }, 1000);
    }


    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The width is 240 scaled by FitUtils, and the height wraps the content.
            dialog.getWindow().setLayout(FitUtils.getRealSize(240.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Setting this flag stops the pending timed close from dismissing the dialog.
        hasSaveInstance =true;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
