/*
 * A confirm dialog with a cancel button and a right-hand button. Cancel closes the dialog itself.
 * The right button only calls the supplied OnButtonClicklistener and leaves the dialog open, so
 * the caller closes it through the returned instance if needed.
 */
package com.evrovo.yyb.clazz.teacher.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class CreateClazzDialog extends BaseDialogFragment {

    public interface OnButtonClicklistener {
        void onRightClick();
    }

    private OnButtonClicklistener onButtonClicklistener;

    /**
     * Shows the dialog first and then stores the listener; the instance is returned so the caller
     * can close it later.
     */
    public static CreateClazzDialog showDialog(Activity activity, OnButtonClicklistener onButtonClicklistener) {
        CreateClazzDialog dialog = new CreateClazzDialog();
        dialog.setArguments(new Bundle());
        dialog.showDialog(activity, dialog);
        dialog.onButtonClicklistener = onButtonClicklistener;
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_create_clazz;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // Makes the window background translucent before the buttons are wired.
        setBackgroundTranslucent();

        getButton(R.id.btn_cancel).setOnClickListener(this);
        getButton(R.id.btn_open_vip).setOnClickListener(this);

        getArguments();

    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every tap, before this switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                closeDialog();
                break;
            case R.id.btn_open_vip:
                // With no listener the right button does nothing, and the dialog stays open in
                // either case.
                if (onButtonClicklistener != null) {
                    onButtonClicklistener.onRightClick();
                }
                break;
        }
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
