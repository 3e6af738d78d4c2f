/*
 * Confirm handler for the exit-while-downloading prompt; it leaves the evaluation screen through
 * exit(true).
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 正在下载时退出提示框的“继续退出”：停止下载并退出
 */
class ExitConfirmListener implements View.OnClickListener {

    private final SpeechActivity activity;

    ExitConfirmListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exit(true);
    }
}
