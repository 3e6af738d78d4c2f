/*
 * Full-screen dialog that plays a one-shot countdown frame animation before a speech test, then
 * closes itself and notifies the caller. showDialog builds the dialog, stores the listener, shows
 * it and sets it user-visible. The animation is created in onFirstUserVisible and released in
 * detoryViewAndThing. Back and menu key presses are consumed while it is showing, so the user
 * cannot cancel the countdown.
 */
package com.evrovo.book.newspeechassessment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

/**
 * 新语音测评动画弹窗
 */
public class NewSpeewchReadyAnimDialog extends BaseDialogFragment {

    /**
     * Set only by showDialog and called once when the animation ends. It may be null, which is
     * checked before the call.
     */
    private OnCountDownTimeAnimListener onCountDownTimeAnimListener;
    /**
     * Held so it can be released when the dialog's views are destroyed. It is null before
     * onFirstUserVisible and after release.
     */
    private FrameAnimation frameAnimation;


    public interface OnCountDownTimeAnimListener {
        void animComplete();
    }

    public static void showDialog(Activity context, OnCountDownTimeAnimListener onCountDownTimeAnimListener) {
        NewSpeewchReadyAnimDialog dialog = new NewSpeewchReadyAnimDialog();
        dialog.onCountDownTimeAnimListener = onCountDownTimeAnimListener;
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        if (window != null) {
            // Sizes the window to the full screen width and height so the animation covers the
            // whole display.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
            // Returning true consumes the event, so back cannot dismiss the dialog and menu does
            // nothing until the animation finishes. Every other key is passed on.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onFirstUserVisible() {
        ImageView mAnimation = getImageView(R.id.countdown_iv);
        frameAnimation = new FrameAnimation(mActivity, mAnimation, R.drawable.newspeewch_ready_anim, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // 弹窗已被移除时不再关闭
                if(!isDelete){
                    closeDialog();
                }
                // The listener is notified even when the dialog was already removed, so the caller
                // still learns that the countdown finished.
                if (null != onCountDownTimeAnimListener) {
                    onCountDownTimeAnimListener.animComplete();
                }
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    @Override
    protected void detoryViewAndThing() {
        // Releasing the animation and clearing the field lets a repeated teardown skip this step.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newspeewch_ready_anim_dialog;
    }
}
