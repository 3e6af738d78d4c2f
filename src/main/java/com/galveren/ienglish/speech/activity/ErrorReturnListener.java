/*
 * Confirm handler for the server-error prompt on the word list screen; it finishes the activity.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 服务器出错（8002）提示框的“确定”：关闭记单词界面
 */
class ErrorReturnListener implements View.OnClickListener {

    private final WordsMenuActivity activity;

    ErrorReturnListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
