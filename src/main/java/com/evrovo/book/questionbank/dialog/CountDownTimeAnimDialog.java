/*
 * Plays the ready countdown frame animation across the whole screen and hands control back to the
 * caller when it finishes. showDialog creates the fragment, stores the listener and shows it.
 * onFirstUserVisible sizes the image and builds the FrameAnimation, whose end callback closes the
 * dialog unless isDelete is set and then calls animComplete. detoryViewAndThing releases the
 * animation.
 */
package com.evrovo.book.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

/**
 * 倒计时动画弹出框
 */

public class CountDownTimeAnimDialog extends BaseDialogFragment {

    /**
     * Null until onFirstUserVisible creates it, and null again after detoryViewAndThing releases
     * it.
     */
    private FrameAnimation frameAnimation;

    private OnCountDownTimeAnimListener onCountDownTimeAnimListener;

    /**
     * The listener is stored on the new instance before it is shown, so the end callback can see
     * it. A null listener is allowed and is skipped when the animation ends.
     */
    public static void showDialog(Activity activity,OnCountDownTimeAnimListener onCountDownTimeAnimListener){
        CountDownTimeAnimDialog countDownTimeAnimDialog = new CountDownTimeAnimDialog();
        countDownTimeAnimDialog.onCountDownTimeAnimListener = onCountDownTimeAnimListener;
        countDownTimeAnimDialog.showDialog(activity,countDownTimeAnimDialog);
        countDownTimeAnimDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_countdown_time_anim_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
        ImageView countDownIv = getImageView(R.id.countdown_iv);
        // Sized from the design values 200 by 168 through FitUtils before the animation is
        // attached to the view.
        FitUtils.setWidthAndHeight(countDownIv,200.0, 168.0);
        frameAnimation = new FrameAnimation(mActivity,countDownIv,R.drawable.easyword_ready_anim,false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Closing is skipped when isDelete is set, but animComplete below still runs in
                // that case, so the caller is notified either way.
                if (!isDelete) {
                    closeDialog();
                }
                if (onCountDownTimeAnimListener != null){
                    onCountDownTimeAnimListener.animComplete();
                }
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        if (frameAnimation != null){
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog   = getDialog();
        if (dialog.getWindow() != null){
            // Stretches the window to the full screen width and height. If the dialog has no
            // window, its size is left as it is.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        }
    }

    public interface OnCountDownTimeAnimListener{
        void animComplete();
    }

}
