/*
 * A click calls the activity's requestVideoList and asks the server again for the unit list,
 * instead of closing the screen.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * “当前目录资源未下载”的“立即下载”：向服务端重新要单元列表
 */
class DownloadNowListener implements View.OnClickListener {

    private final VideoListActivity activity;

    DownloadNowListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestVideoList();
    }
}
