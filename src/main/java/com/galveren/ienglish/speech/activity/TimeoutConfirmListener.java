/*
 * Confirm button of the no-network dialog on the words menu; onClick runs no code of its own.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 无网络提示框的“确定”：只关闭提示框
 */
class TimeoutConfirmListener implements View.OnClickListener {

    private final WordsMenuActivity activity;

    TimeoutConfirmListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
