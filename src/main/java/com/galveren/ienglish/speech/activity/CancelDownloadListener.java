/*
 * Cancel handler for the empty-catalog prompt on the role-choice screen; it finishes the activity.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 目录为空提示框的“取消”：关闭界面
 */
class CancelDownloadListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    CancelDownloadListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
