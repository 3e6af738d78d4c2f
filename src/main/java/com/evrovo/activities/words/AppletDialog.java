/*
 * Shows a two-button dialog fragment and reports each press to an OnConfirmListener, whose boolean
 * answer decides whether the dialog closes. showDialog builds the fragment, attaches the listener
 * and shows it. initViewsAndEvents then clears the window background and routes both buttons to
 * onClick.
 */
package com.evrovo.activities.words;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

import me.jessyan.autosize.internal.CancelAdapt;

public class AppletDialog extends BaseDialogFragment implements CancelAdapt {

    private OnConfirmListener onConfirmListener;

    /**
     * The listener is kept in a plain field, and the arguments Bundle stays empty. A fragment
     * recreated by the system therefore has no listener, and onClick then simply closes the dialog
     * on either button.
     */
    public static AppletDialog showDialog(Activity context, OnConfirmListener onConfirmListener){
        AppletDialog dialog = new AppletDialog();
        Bundle bundle = new Bundle();
        dialog.onConfirmListener = onConfirmListener;
        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if(getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        getImageView(R.id.confirm_left_btn).setOnClickListener(this);
        getImageView(R.id.confirm_right_btn).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        // When a listener is set, true closes the dialog and false keeps it open. Without a
        // listener, either button closes it.
        if(v.getId()==R.id.confirm_left_btn){
            if(onConfirmListener!=null){
                if(onConfirmListener.doLeftBtn()){
                    closeDialog();
                }
            }else{
                closeDialog();
            }
        }else if(v.getId() == R.id.confirm_right_btn){
            if(onConfirmListener!=null){
                if(onConfirmListener.doRightBtn()){
                    closeDialog();
                }
            }else{
                closeDialog();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.evrovo.activities.R.layout.applet_dialog;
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
     * Each method is called on its button's click and returns true to let the dialog close, or
     * false to keep it showing.
     */
    public interface OnConfirmListener{
        boolean doLeftBtn();
        boolean doRightBtn();
    }

}
