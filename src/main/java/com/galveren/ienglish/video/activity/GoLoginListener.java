/*
 * A click only finishes the VideoListActivity it holds; no login screen is opened from this
 * handler.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 未登录提示框的“前往登陆”：登录由宿主应用负责（SDK 入口未接），关闭看动画界面回到宿主
 */
class GoLoginListener implements View.OnClickListener {

    private final VideoListActivity activity;

    GoLoginListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
