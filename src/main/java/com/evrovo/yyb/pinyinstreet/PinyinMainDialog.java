/*
 * A dialog with open-VIP, invite and close buttons whose outcome is decided by the caller.
 * showDialog creates the dialog, stores the listener and shows it. onClick asks the listener and
 * closes only when it returns true, while the close button always dismisses.
 */
package com.evrovo.yyb.pinyinstreet;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class PinyinMainDialog extends BaseDialogFragment
{

    private OnItemClickListner callback;

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The window background is made transparent only when the dialog has a window; otherwise
        // nothing changes.
        if (getDialog().getWindow() != null)
        {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        $(R.id.iv_open_vip).setOnClickListener(this);
        $(R.id.iv_invite).setOnClickListener(this);
        $(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pinyin_street_main_dialog;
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

    public static void showDialog(Activity activity, OnItemClickListner callback)
    {
        PinyinMainDialog dialog = new PinyinMainDialog();
        // The listener is set only here, before the dialog is shown. With a null listener the
        // open-VIP and invite buttons do nothing.
        dialog.callback = callback;
        dialog.showDialog(activity, dialog);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_vip:
                if(null!=callback) {
                    if(callback.openVip()) {
                        closeDialog();
                    }
                }
                break;
            case R.id.iv_invite:
                if(null!=callback) {
                    if(callback.invite()) {
                        closeDialog();
                    }
                }
                break;
            case R.id.iv_close:
                closeDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Returning true from either method closes the dialog; false leaves it open for another tap.
     */
    public interface OnItemClickListner
    {
        boolean openVip();
        boolean invite();
    }
}
