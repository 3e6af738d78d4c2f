/*
 * Download-finished callback for the word list screen; it redraws the list so rows show their new
 * state, and skips the refresh if the adapter was never created.
 */
package com.galveren.ienglish.speech.activity;

import com.galveren.flippedjxb.dialog.DownloadDialog;

/**
 * 单元下载完成：刷新单词表（下载状态）
 */
class AnimationListener implements DownloadDialog.OnDownloadListener {

    private final WordsMenuActivity activity;

    AnimationListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
