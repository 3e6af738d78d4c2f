/*
 * A click finishes the VideoListActivity passed in at construction, so the user leaves the screen
 * whose list could not load.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 加载提示框（如无网络）的“确定”：列表出不来，关闭看动画界面
 */
class DismissListener implements View.OnClickListener {

    private final VideoListActivity activity;

    DismissListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
