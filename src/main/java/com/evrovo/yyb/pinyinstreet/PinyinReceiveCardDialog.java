/*
 * A dialog with a receive button and a close button, where the caller's listener decides whether
 * receiving closes it. showDialog builds the dialog, stores the listener and shows it. onClick
 * closes after onReceived returns true, or whenever close is tapped.
 */
package com.evrovo.yyb.pinyinstreet;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class PinyinReceiveCardDialog extends BaseDialogFragment
{

    private OnReceivedListener callback;

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The transparent background is set only when the dialog has a window.
        if (getDialog().getWindow() != null)
        {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        $(R.id.tv_received).setOnClickListener(this);
        $(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pinyin_receive_card_dialog;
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

    public static void showDialog(Activity activity, OnReceivedListener callback)
    {
        PinyinReceiveCardDialog dialog = new PinyinReceiveCardDialog();
        // Set only here; if callback is null, the receive button does nothing and only close
        // dismisses.
        dialog.callback = callback;
        dialog.showDialog(activity, dialog);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_received:
                if(null!=callback) {
                    if(callback.onReceived()) {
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


    public interface OnReceivedListener
    {
        /**
         * True closes the dialog, and false keeps it open.
         */
        boolean onReceived();
    }
}
