/*
 * Click handler for the return-to-course button on the exit prompt shown while downloading;
 * onClick runs no code of its own.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 正在下载时退出提示框的“返回课本”：只关闭提示框
 */
class ReturnCourseListener implements View.OnClickListener {

    private final SpeechActivity activity;

    ReturnCourseListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
