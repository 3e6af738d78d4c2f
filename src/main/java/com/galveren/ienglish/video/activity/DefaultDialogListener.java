/*
 * Keeps the VideoListActivity given at construction; onClick performs no action of its own when
 * the button is pressed.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 其他消息提示框的“确定”：只关闭提示框
 */
class DefaultDialogListener implements View.OnClickListener {

    private final VideoListActivity activity;

    DefaultDialogListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
