/*
 * Shows a centred, translucent dialog that plays the wrong-answer speech animation and then closes
 * itself. showDialog takes only the activity, so nothing is reported back to the caller.
 * initViewsAndEvents looks up and sizes the image, onFirstUserVisible attaches a FrameAnimation to
 * it, and detoryViewAndThing releases the animation.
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

public class SpeechWrongDialog extends BaseDialogFragment{

    private ImageView imageView;

    FrameAnimation frameAnimation;

    public static void showDialog(Activity activity){
        // Typed as BaseDialogFragment because nothing specific to this class is set before it is
        // shown.
        BaseDialogFragment answerDialog = new SpeechWrongDialog();
        answerDialog.showDialog(activity,answerDialog);
        answerDialog.setUserVisibleHint(true);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_answer_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
        // Depends on imageView having been set in initViewsAndEvents.
        frameAnimation = new FrameAnimation(mActivity,imageView,R.drawable.question_speech_wrong_anim,false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // When isDelete is set, the dialog is left open and nothing else happens at the
                // end.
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
        imageView = getImageView(R.id.answer_iv);
        // Fits the image to the design size 150 by 223.33 through FitUtils. The height is not a
        // whole number.
        FitUtils.setWidthAndHeight(imageView,150.0, 223.33);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets the window gravity to centre on the translucent no-title style. This step is
        // skipped if the dialog has no window.
        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle_Dialog);
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity =Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog   = getDialog();
        if (dialog.getWindow() != null){
            // Stretches the window to the full screen, while the image keeps its fitted size
            // inside it.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        }
    }

}
