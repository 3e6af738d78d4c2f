/*
 * Full-screen dialog with three buttons, continue, again and exit, each of which reports the
 * choice to a callback and then closes the dialog. showDialog builds the fragment with an empty
 * argument bundle, stores the callback in a plain field and shows it. The callback is not kept in
 * the arguments, so each click checks it for null before calling it and closes the dialog either
 * way.
 */
package com.evrovo.book.newspeechassessment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

public class NewSpeechDialogueExitDialog extends BaseDialogFragment {

    /**
     * Actions the host implements; each button calls exactly one of them at most once per click.
     */
    public interface onClick{
        void Continue();
        void Agin();
        void Exit();
    }
    /**
     * Set only by showDialog; may be null, which every click handler allows for.
     */
    onClick onClick;
    public static void showDialog(Activity activity,onClick onClick) {
        NewSpeechDialogueExitDialog dialog = new NewSpeechDialogueExitDialog();
        Bundle bundle=new Bundle();
        dialog.setArguments(bundle);
        dialog.onClick=onClick;
        dialog.showDialog(activity, dialog);
    }
    @Override
    protected int getContentViewLayoutID() {
        return com.evrovo.book.R.layout.newspeech_exit_dialog;
    }



    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        // The window is resized only when it exists, and then fills the full screen width and
        // height that Utils reports.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
            // Swallow the back and menu keys so the dialog can only be left through its buttons
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    // KEYCODE_MENU is also consumed by returning true; every other key returns
                    // false and is handled normally.
                    return keyCode == KeyEvent.KEYCODE_MENU;
                }
            });

        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        $(com.evrovo.book.R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before closeDialog, so the host gets the choice while the
                // dialog is still showing.
                if (onClick!=null)onClick.Continue();
                closeDialog();
            }
        });
        $(com.evrovo.book.R.id.tv_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null)onClick.Agin();
                closeDialog();
            }
        });
        $(com.evrovo.book.R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null)onClick.Exit();
                closeDialog();
            }
        });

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
