/*
 * Shows a two-button confirmation dialog and passes the user's choice to an OnConfirmListener the
 * caller supplies. showDialog creates the fragment, stores the listener on it and displays it. The
 * close icon and the left button both call doLeftBtn, and the right button calls doRightBtn.
 */
package com.evrovo.yyb.main.profile;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class TchAuthDialog extends BaseDialogFragment {

    private OnConfirmListener onConfirmListener;

    public static void showDialog(Activity activity, OnConfirmListener onConfirmListener) {
        TchAuthDialog dialog = new TchAuthDialog();
        dialog.onConfirmListener = onConfirmListener;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tch_auth;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Clears the window background so that only the layout's own drawing shows. The null check
        // skips this when the dialog has no window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        $(R.id.iv_close_dialog).setOnClickListener(this);
        $(R.id.confirm_left_btn).setOnClickListener(this);
        $(R.id.confirm_right_btn).setOnClickListener(this);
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
    public void onClick(View v) {
        int id = v.getId();
        // Each branch closes the dialog only after the listener has run, and only when a listener
        // is set. With no listener, taps on any of the three views leave the dialog open. The
        // boolean the listener returns is ignored.
        if (id == R.id.iv_close_dialog) {
            if (onConfirmListener != null) {
                onConfirmListener.doLeftBtn();
                closeDialog();
            }
        } else if (id == R.id.confirm_left_btn) {
            if (onConfirmListener != null) {
                onConfirmListener.doLeftBtn();
                closeDialog();
            }
        } else if (id == R.id.confirm_right_btn) {
            if (onConfirmListener != null) {
                onConfirmListener.doRightBtn();
                closeDialog();
            }
        }
    }

    /**
     * Callbacks for the two choices. Tapping the close icon counts as the left choice.
     */
    public interface OnConfirmListener {
        boolean doLeftBtn();

        boolean doRightBtn();

    }
}
