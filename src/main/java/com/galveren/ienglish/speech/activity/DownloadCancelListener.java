/*
 * Cancel handler for the evaluation resource download prompt; it leaves the screen through
 * exit(false).
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 评测资源下载提示框的“取消”：没有资源不能评测，退出
 */
class DownloadCancelListener implements View.OnClickListener {

    private final SpeechActivity activity;

    DownloadCancelListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exit(false);
    }
}
