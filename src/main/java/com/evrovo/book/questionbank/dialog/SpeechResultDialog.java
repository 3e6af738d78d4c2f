/*
 * Shows a bottom-anchored dialog that plays one of three speech-result frame animations, chosen by
 * an integer type, and then closes itself. showDialog puts the type into the fragment arguments.
 * initViewsAndEvents reads the type back and looks up the image, and onFirstUserVisible builds the
 * animation for that type. No listener is passed in, so the caller gets no signal at the end.
 * detoryViewAndThing releases the animation.
 */
package com.evrovo.book.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

public class SpeechResultDialog extends BaseDialogFragment{

    private ImageView imageView;

    FrameAnimation frameAnimation;

    /**
     * Read from the arguments in initViewsAndEvents. The value 0, the value 1 and any other value
     * each select a different animation.
     */
    private int type;

    /**
     * The type travels in the arguments Bundle rather than a field, so it is still there if the
     * framework recreates the fragment.
     */
    public static void showDialog(Activity activity,int type){
        SpeechResultDialog answerDialog = new SpeechResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        answerDialog.setArguments(bundle);
        answerDialog.showDialog(activity,answerDialog);
        answerDialog.setUserVisibleHint(true);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_new_answer_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
        // Relies on initViewsAndEvents having already set type and imageView. For example, type 1
        // picks question_speech_good_anim, while 2 and -1 both fall through to
        // question_speech_well_anim.
        if (type == 0) {
            frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.question_speech_come_anim, false);
        } else if (type == 1){
            frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.question_speech_good_anim, false);
        } else {
            frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.question_speech_well_anim, false);
        }
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // With isDelete set, nothing happens when the animation ends. There is no
                // completion callback in either case.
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
        // Falls back to 0, the come animation, when the "type" key is missing.
        type = getArguments().getInt("type",0);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style plus bottom gravity anchors the window to the bottom edge of the
        // screen.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    /**
     * Lifts the root layout 70 dp, converted through Utils.dip2px, above the bottom. The cast
     * throws ClassCastException if mLayout's layout params are not margin params. Unlike the
     * full-screen dialogs, the window is then given a fixed fitted size of 210 by 254.
     */
    @Override
    public void setDialogWidth() {
        ((ViewGroup.MarginLayoutParams) mLayout.getLayoutParams()).bottomMargin = (int) Utils.dip2px(70.0F);
        Dialog dialog   = getDialog();
        if (dialog.getWindow() != null){
            dialog.getWindow().setLayout(FitUtils.getRealSize(210.0), FitUtils.getRealSize(254.0));
        }
    }

}
