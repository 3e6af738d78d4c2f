/*
 * Shows a translucent dialog with a get image and a close image, both routed to onClick.
 * showDialog stores the CouponClickListener on the new instance before showing it. A tap on the
 * get image calls onReceiveClick if a listener was given and then closes the dialog, while the
 * close image only closes it.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class NoviceTaskDialog extends BaseDialogFragment {

    private CouponClickListener couponClickListener;

    public static NoviceTaskDialog showDialog(Activity context, CouponClickListener couponClickListener) {
        NoviceTaskDialog dialog = new NoviceTaskDialog();
        dialog.couponClickListener = couponClickListener;
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);

        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.novice_task_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        getImageView(R.id.iv_get).setOnClickListener(this);
        getImageView(R.id.iv_close).setOnClickListener(this);

    }

    @Override
    public void setDialogWidth() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                closeDialog();
                break;
            // Closes the dialog even when no listener was passed in.
            case R.id.iv_get:
                if (couponClickListener != null) {
                    couponClickListener.onReceiveClick();
                }
                closeDialog();
                break;
        }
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

    /**
     * Declares its own single-method callback, separate from
     * NoviceCouponDialog.CouponClickListener despite the shared name.
     */
    public interface CouponClickListener {
        void onReceiveClick();

    }
}
