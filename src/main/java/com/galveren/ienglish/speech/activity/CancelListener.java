/*
 * Cancel handler for the login prompt on the word list screen; its onClick body runs no code.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 未登录提示框的“取消”：只关闭提示框
 */
class CancelListener implements View.OnClickListener {

    private final WordsMenuActivity activity;

    CancelListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
