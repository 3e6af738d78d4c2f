/*
 * Download-now handler for the empty-catalog prompt; it asks the role-choice activity to request
 * the module list again.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 目录为空提示框的“立即下载”：重新向服务端要目录
 */
class DownloadNowListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    DownloadNowListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadModuleList();
    }
}
