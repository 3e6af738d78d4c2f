/*
 * Click listener that keeps the RoleTalkChoicesActivity it was built with; its onClick has an
 * empty body, so a click runs nothing here.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 移动网络下载提示框的“取消下载”：只关闭提示框
 */
class CloseDownloadListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    CloseDownloadListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
