/*
 * Wraps a single untitled Android Dialog whose only content is a spinning ProgressBar; show,
 * dismiss and isShowing pass straight through to it.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * SDK 的加载框：转圈，不能取消
 */
public class LoadingDialog {

    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Back presses and outside taps are ignored, so the dialog stays up until dismiss is
        // called.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
