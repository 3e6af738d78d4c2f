/*
 * Cancel handler for the login prompt on the evaluation screen; its onClick body runs no code.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 未登录提示框的“取消”：只关闭提示框
 */
class LoginCancelListener implements View.OnClickListener {

    private final SpeechActivity activity;

    LoginCancelListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
