/*
 * Handles confirm on the logged-in-elsewhere dialog by finishing the words menu activity.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 账号在别处登录（8001）提示框的“确定”：关闭记单词界面
 */
class VerificationFailedListener implements View.OnClickListener {

    private final WordsMenuActivity activity;

    VerificationFailedListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
