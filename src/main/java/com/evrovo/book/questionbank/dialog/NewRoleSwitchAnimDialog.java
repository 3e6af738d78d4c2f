/*
 * Plays the role-switch frame animation across the whole screen while blocking the back and menu
 * keys, then notifies the caller and closes. Unlike the countdown and drag-success dialogs, this
 * one creates the animation and its listener in initViewsAndEvents, and onFirstUserVisible is
 * empty. When the animation ends, animComplete runs first, and closeDialog follows unless isDelete
 * is set. detoryViewAndThing releases the animation.
 */
package com.evrovo.book.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

/**
 * 角色切换界面
 */
public class NewRoleSwitchAnimDialog extends BaseDialogFragment {

    /**
     * Package-private. It is created in initViewsAndEvents and released and nulled in
     * detoryViewAndThing.
     */
    FrameAnimation frameAnimation;

    OnRoleSwitchAnimListener onRoleSwitchAnimListener;

    public static void showDialog(Activity activity, OnRoleSwitchAnimListener onRoleSwitchAnimListener){
        NewRoleSwitchAnimDialog newRoleSwitchAnimDialog = new NewRoleSwitchAnimDialog();
        newRoleSwitchAnimDialog.onRoleSwitchAnimListener = onRoleSwitchAnimListener;
        newRoleSwitchAnimDialog.showDialog(activity,newRoleSwitchAnimDialog);
        newRoleSwitchAnimDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newspeech_role_switch_anim_dialog;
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
        // The image gets no FitUtils sizing here, so it keeps the size the layout gives it.
        frameAnimation = new FrameAnimation(mActivity,getImageView(R.id.anim_iv),R.drawable.newspeech_roleswich_anim,false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The listener runs before the dialog closes, and it runs even when isDelete is
                // set.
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
        Dialog dialog   = getDialog();
        if (dialog.getWindow() != null){
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
            // The key listener is registered only when the dialog has a window, because it sits
            // inside this check.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Returning true consumes the back and menu keys, so neither can cancel the
                    // dialog while the animation plays. Every other key returns false and gets the
                    // default handling.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return true;
                        case KeyEvent.KEYCODE_MENU:
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    public interface OnRoleSwitchAnimListener{
        void animComplete();
    }

}
