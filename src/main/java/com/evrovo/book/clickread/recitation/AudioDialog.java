/*
 * Provides a centred dialog fragment, using the audio_dialog layout, with one prompt text. The
 * caller switches that text between a red release-to-cancel warning and a white swipe-up-to-cancel
 * hint during a recitation. Callers create it through showDialog and then call setCancelState as
 * the gesture changes. Its base-class lifecycle hooks are left empty.
 */
package com.evrovo.book.clickread.recitation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;

public class AudioDialog extends BaseDialogFragment {


    /**
     * Creates the fragment, shows it on the given activity through the base class, and marks it
     * user-visible. The instance is returned so the caller can keep updating its prompt.
     */
    public static AudioDialog showDialog(
            Activity activity) {
        AudioDialog dialog = new AudioDialog();


        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //dialog中包含一个Dialog,然后让Dialog自动创建对话框
        Dialog builder = new Dialog(getActivity(), R.style.Audio_Dialog);

        // The window can be null, so the centre gravity is applied only when a window exists.
        Window window = builder.getWindow();
        //获取window的LayoutParams
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            //一定要重新设置,才能生效
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }


        return builder;
    }

    /**
     * True shows the red release-to-cancel text; false restores the white swipe-up hint. Both
     * branches update the same audio_nofity view.
     */
    public void setCancelState(boolean isCancel){

        // Any exception while looking up or updating the prompt view is logged rather than
        // propagated, so the caller's gesture handling keeps running.
        try {
            if (isCancel) {
                getTextView(com.evrovo.book.R.id.audio_nofity).setText("松开取消");
                getTextView(com.evrovo.book.R.id.audio_nofity).setTextColor(ContextCompat.getColor(mActivity, com.evrovo.book.R.color.subRed));

            } else {
                getTextView(com.evrovo.book.R.id.audio_nofity).setText("手指上滑，取消背诵");
                getTextView(com.evrovo.book.R.id.audio_nofity).setTextColor(ContextCompat.getColor(mActivity, com.evrovo.book.R.color.white));
            }
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }

    }



    @Override
    protected int getContentViewLayoutID() {
        return com.evrovo.book.R.layout.audio_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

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
}
