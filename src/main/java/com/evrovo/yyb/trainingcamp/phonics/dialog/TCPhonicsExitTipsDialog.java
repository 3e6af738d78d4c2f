/*
 * Asks whether to give up or persist, reports the choice through OnExitTipsListener, and then
 * closes. The window is sized from the shorter screen side, so its width does not change with
 * orientation.
 */
package com.evrovo.yyb.trainingcamp.phonics.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.trainingcamp.R;

public class TCPhonicsExitTipsDialog extends BaseDialogFragment {

    /**
     * onExit follows the give-up button and onCancel follows the persist button. These two buttons
     * are the only callers in this class.
     */
    public interface OnExitTipsListener{

        void onExit();

        void onCancel();
    }

    public static TCPhonicsExitTipsDialog showDialog(Activity mActivity,
                                                     OnExitTipsListener listener){
        TCPhonicsExitTipsDialog mDialog = new TCPhonicsExitTipsDialog();
        mDialog.mListener = listener;
        mDialog.showDialog(mActivity, mDialog);
        mDialog.setUserVisibleHint(true);
        return mDialog;
    }

    private OnExitTipsListener mListener;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tc_phonics_exit_tips;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        // Any throwable raised while sizing the window is logged rather than propagated. This
        // includes the exception a null getDialog result would cause.
        try {
            float ratio = 0.85F;
            if(dialog.getWindow() != null) {
                // On a 1080 by 2340 screen the width is 1080 × 0.85, truncated to 918 pixels, and
                // the height wraps the content.
                dialog.getWindow().setLayout((int) (Math.min(DeviceUtil.getScreenWidth(getContext()),
                        DeviceUtil.getScreenHeight(getContext())) * ratio),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View root) {
        setBackgroundTranslucent();

        root.findViewById(R.id.give_up_tv).setOnClickListener(v -> {
            if(mListener != null) mListener.onExit();
            closeDialog();
        });
        root.findViewById(R.id.persist_in_tv).setOnClickListener(v -> {
            if(mListener != null) mListener.onCancel();
            closeDialog();
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
