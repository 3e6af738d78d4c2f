/*
 * Holds the VideoListActivity it was built with; its click handler performs no action of its own.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 未登录提示框的“取消”：只关闭提示框
 */
class CancelLoginListener implements View.OnClickListener {

    private final VideoListActivity activity;

    CancelLoginListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
