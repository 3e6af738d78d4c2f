/*
 * Click listener that keeps the VideoListActivity it was created with in a final field; its
 * onClick runs no statements.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 退出确认框的“返回课本”：只关闭提示框
 */
class BackToBookListener implements View.OnClickListener {

    private final VideoListActivity activity;

    BackToBookListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
