/*
 * Reacts to the background download of one file. Errors only go to logcat under tag WK-LOG with
 * their code and text. A finished unzip asks the activity's adapter, if it has one, to redraw so
 * the rows show the new download state.
 */
package com.galveren.ienglish.video.activity;

import android.util.Log;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;

/**
 * 公共 "base" 单元的后台下载：完成后刷新列表，出错只记日志
 */
class DownloadCallback extends DownloadSingleFileListener {

    private final VideoListActivity activity;

    DownloadCallback(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errcode, String errinfo) {
        Log.e("WK-LOG", "base download error " + errcode + ": " + errinfo);
    }

    @Override
    public void onUnzipSuccess() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
