/*
 * Confirm button of the generic message dialog on the role choices screen; onClick runs no code of
 * its own.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 其他消息提示框的“确定”：只关闭提示框
 */
class SystemMessageDialogListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    SystemMessageDialogListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
