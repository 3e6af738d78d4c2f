/*
 * When the download dialog reports success, the activity's adapter is told its data changed, so
 * each row re-checks whether its unit is downloaded; nothing happens if no adapter is set.
 */
package com.galveren.ienglish.video.activity;

import com.galveren.flippedjxb.dialog.DownloadDialog;

/**
 * 单元下载完成：刷新列表（下载状态）
 */
class DownloadDialogListener implements DownloadDialog.OnDownloadListener {

    private final VideoListActivity activity;

    DownloadDialogListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
