/*
 * Shows a centred, translucent dialog that plays the drag-success frame animation and reports
 * completion to the caller. showDialog stores the OnCompleteListener and shows the fragment.
 * initViewsAndEvents looks up and sizes the image, which onFirstUserVisible then hands to a new
 * FrameAnimation. When the animation ends, the dialog closes and complete() fires, both only while
 * isDelete is unset. detoryViewAndThing releases the animation.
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

public class DragSuccessDialog extends BaseDialogFragment{

    /**
     * Set in initViewsAndEvents. onFirstUserVisible needs it to be set already, because the
     * animation is built on this view.
     */
    private ImageView imageView;

    FrameAnimation frameAnimation;

    private OnCompleteListener onCompleteListener;

    public static void showDialog(Activity activity, OnCompleteListener onCompleteListener){
        DragSuccessDialog answerDialog = new DragSuccessDialog();
        answerDialog.onCompleteListener = onCompleteListener;
        answerDialog.showDialog(activity,answerDialog);
        answerDialog.setUserVisibleHint(true);
    }

    @Override
    public boolean isCancelable() {
        // Always returns true, whatever cancelable flag the base class or a caller has set.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.drag_success_answer_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
        frameAnimation = new FrameAnimation(mActivity,imageView,R.drawable.question_drag_success_anim,false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The listener is called only inside this guard, so when isDelete is set no
                // completion is reported at all. The countdown dialog, by contrast, still notifies
                // its caller in that case.
                if (!isDelete) {
                    closeDialog();
                    if (onCompleteListener != null){
                        onCompleteListener.complete();
                    }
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
        // Fits the image to the design size 212 by 239. The window itself is later stretched to
        // full screen in setDialogWidth.
        FitUtils.setWidthAndHeight(imageView,212.0, 239.0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the translucent no-title style and sets the window gravity to
        // centre. If there is no window, only the style applies.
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
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        }
    }

    public interface OnCompleteListener{
        void complete();
    }

}
