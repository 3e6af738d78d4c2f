/*
 * Shows a translucent, centred dialog that plays the wrong-answer frame animation and then
 * dismisses itself. showDialog creates and shows the fragment. initViewsAndEvents binds and sizes
 * the image view that onFirstUserVisible later animates, so that order is required. The animation
 * listener closes the dialog at the end unless isDelete is set, and detoryViewAndThing releases
 * the animation.
 */
package com.evrovo.book.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

/**
 * 答题错误动画弹窗
 */
public class AnswerWrongDialog extends BaseDialogFragment {

    private ImageView imageView;

    public static void showDialog(Activity activity) {
        BaseDialogFragment dialog = new AnswerWrongDialog();
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_answer_dialog;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // This relies on imageView having been assigned in initViewsAndEvents. The error animation
        // drawable is the only difference from the correct-answer dialog.
        frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.question_error_anim, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // No close is attempted while isDelete is set.
                if(!isDelete) {
                    closeDialog();
                }
            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    /**
     * This is created lazily on first visibility, so it is null until then and null again after
     * teardown.
     */
    private FrameAnimation frameAnimation;

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        imageView = getImageView(R.id.answer_iv);
        FitUtils.setWidthAndHeight(imageView, 100, 156.61);
    }

    @Override
    protected void detoryViewAndThing() {
        // Releasing and clearing the field makes repeated teardown harmless, because the null
        // check then skips it.
        if(frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The layout is forced to the full screen size on both axes, and the gravity from
            // onCreateDialog keeps the content centred.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        }
    }
}
