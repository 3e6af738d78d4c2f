/*
 * Plays a one-shot sign-in reward animation in a translucent dialog showing the awarded count,
 * then notifies an optional listener and closes itself. showDialog stores the count in the
 * fragment arguments and the listener in a field before showing. initViewsAndEvents reads the
 * count back and starts the animation, and its end callback does the rest.
 */
package com.evrovo.yyb.point.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * 签到动画
 */

public class SignAnimBgDialog extends BaseDialogFragment {

    /**
     * Held only in this field, not in the arguments, so a dialog recreated by the system has no
     * listener and the null check in onAnimationEnd skips it.
     */
    private OnDialogListener onDialogListener;

    public static SignAnimBgDialog showDialog(Activity activity, String count,OnDialogListener onDialogListener) {
        SignAnimBgDialog dialog = new SignAnimBgDialog();
        Bundle arguments = new Bundle();
        arguments.putString("count", count);
        dialog.setArguments(arguments);
        dialog.onDialogListener = onDialogListener;
        dialog.showDialog(activity, dialog);
        return dialog;

    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sign_anim_bg;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        String count = getArguments().getString("count");
        // With count "20" the label reads "积分 +20"; a null count shows as "积分 +null".
        getTextView(R.id.tv_count).setText("积分 +"+count);

        View viewById = getImageView(R.id.iv_image);

        // The cast requires the sign_anim resource's root element to be a set; any other root
        // would throw ClassCastException.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.sign_anim);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // attached.
                if (onDialogListener != null){
                    onDialogListener.doSuccess();
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewById.startAnimation(animationSet);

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

    @Override
    public boolean isCancelable() {
        return true;
    }


    public interface OnDialogListener{
        public void doSuccess();
    }
}
