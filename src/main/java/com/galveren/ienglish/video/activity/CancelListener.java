/*
 * A click finishes the VideoListActivity passed in at construction, taking the user out of the
 * list screen entirely.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * “当前目录资源未下载”的“取消”：没有列表可看，关闭看动画界面
 */
class CancelListener implements View.OnClickListener {

    private final VideoListActivity activity;

    CancelListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
