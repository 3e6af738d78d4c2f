/*
 * Shows a full-screen role-switch frame animation with a text box pulled up over it, notifying the
 * caller and closing when the animation ends. initViewsAndEvents sizes the image and the text box,
 * builds the FrameAnimation and attaches the end listener, and the visibility hooks stay empty. On
 * end, animComplete runs first, then closeDialog runs unless isDelete is set. detoryViewAndThing
 * releases the animation.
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

public class RoleSwitchAnimDialog extends BaseDialogFragment {

    FrameAnimation frameAnimation;

    /**
     * May be null. The end callback checks it before calling animComplete.
     */
    OnRoleSwitchAnimListener onRoleSwitchAnimListener;

    public static void showDialog(Activity activity,OnRoleSwitchAnimListener onRoleSwitchAnimListener){
        RoleSwitchAnimDialog roleSwitchAnimDialog = new RoleSwitchAnimDialog();
        roleSwitchAnimDialog.onRoleSwitchAnimListener = onRoleSwitchAnimListener;
        roleSwitchAnimDialog.showDialog(activity,roleSwitchAnimDialog);
        roleSwitchAnimDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_role_switch_anim_dialog;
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
        if (frameAnimation != null){
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        ImageView animIv = getImageView(R.id.anim_iv);
        // Fits the animation image to the design size 375 by 134.
        FitUtils.setWidthAndHeight(animIv,375.0, 134.0);
        View textView = $(R.id.txt_box);
        // A top margin of -140 in FitUtils units pulls the text box upward, so it overlaps the
        // 134-high animation image above it.
        FitUtils.setMargin(textView,0.0,-140.0,0.0,0.0);
        // Built on the same anim_iv view that was sized just above.
        frameAnimation = new FrameAnimation(mActivity,getImageView(R.id.anim_iv),R.drawable.question_role_anim,false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Runs whether or not isDelete is set. Only the close below depends on it.
                if (onRoleSwitchAnimListener != null){
                    onRoleSwitchAnimListener.animComplete();
                }
                if (!isDelete) {
                    closeDialog();
                }
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null){
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        }
    }

    public interface OnRoleSwitchAnimListener{
        void animComplete();
    }

}
