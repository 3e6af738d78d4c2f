/*
 * Confirm handler for the message prompt on the evaluation screen; its onClick body runs no code.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 消息提示框的“确定”：只关闭提示框
 */
class MessageOkListener implements View.OnClickListener {

    private final SpeechActivity activity;

    MessageOkListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
