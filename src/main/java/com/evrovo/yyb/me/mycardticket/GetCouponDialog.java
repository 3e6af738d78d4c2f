/*
 * Shows a dialog from get_coupon_dialog with a text field and two buttons, passing the typed text
 * to the OnEditListener given to showDialog. The boolean that confim returns decides whether
 * confirm closes the dialog, so invalid input can keep it open.
 */
package com.evrovo.yyb.me.mycardticket;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class GetCouponDialog extends BaseDialogFragment {

    OnEditListener onEditListener;

    public static void showDialog(Activity activity, OnEditListener onEditListener){
        GetCouponDialog dialog = new GetCouponDialog();
        dialog.onEditListener = onEditListener;
        dialog.showDialog(activity,dialog);
    }

    @Override
    protected void initViewsAndEvents(View view) {

        if (getDialog().getWindow() != null){
            // A transparent window background lets only the layout's own shapes show.
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        getButton(R.id.edit_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm closes immediately; with one, the dialog closes only
                // when confim returns true, so a false for rejected text keeps it open.
                if (onEditListener == null || onEditListener.confim(getEditTextValue(R.id.edit_dialog_et)))
                    closeDialog();
            }
        });

        getButton(R.id.edit_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog only when a listener was set.
                if (onEditListener != null){
                    closeDialog();
                }
            }
        });


    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.get_coupon_dialog;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    public interface OnEditListener{
        boolean confim(String edit);
    }

}
