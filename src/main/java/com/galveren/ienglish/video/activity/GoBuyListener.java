/*
 * A click only finishes the VideoListActivity it holds; no purchase screen is opened from this
 * handler.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 购买提示框的“前往购买”：购买由宿主应用负责（SDK 入口未接），关闭看动画界面回到宿主
 */
class GoBuyListener implements View.OnClickListener {

    private final VideoListActivity activity;

    GoBuyListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
