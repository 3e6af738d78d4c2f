/*
 * Click listener that keeps the VideoListActivity it was built with; its onClick has an empty
 * body, so a click runs nothing here.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 无网络提示框的“确定”：只关闭提示框
 */
class NetworkErrorListener implements View.OnClickListener {

    private final VideoListActivity activity;

    NetworkErrorListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
