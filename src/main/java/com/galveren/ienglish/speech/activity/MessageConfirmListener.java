/*
 * Confirm handler for the general message prompt on the word list screen; its onClick body runs no
 * code.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 其他消息提示框的“确定”：只关闭提示框
 */
class MessageConfirmListener implements View.OnClickListener {

    private final WordsMenuActivity activity;

    MessageConfirmListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
