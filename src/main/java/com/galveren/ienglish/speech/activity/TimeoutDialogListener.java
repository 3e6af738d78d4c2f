/*
 * Confirm button of the network-failure dialog on the role choices screen; onClick runs no code of
 * its own.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 网络不通提示框的“确定”：只关闭提示框
 */
class TimeoutDialogListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    TimeoutDialogListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
