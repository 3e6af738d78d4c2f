/*
 * Calls the book service's stopAllDownloads with the activity as context, then finishes the
 * activity; the stop runs first, while the activity is still alive.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 退出确认框的“继续退出”：停止所有下载并关闭看动画界面
 */
class ExitConfirmListener implements View.OnClickListener {

    private final VideoListActivity activity;

    ExitConfirmListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.galveren.flippedjxb.sdk.SDKClient.getService(com.galveren.flippedjxb.sdk.service.BookService.class).stopAllDownloads(activity);
        activity.finish();
    }
}
