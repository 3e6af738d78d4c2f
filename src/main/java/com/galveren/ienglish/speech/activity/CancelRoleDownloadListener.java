/*
 * Cancel handler for the role-play resource download prompt; its onClick body runs no code, so the
 * role-choice screen stays open.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 扮角色资源下载提示框的“取消”：只关闭提示框
 */
class CancelRoleDownloadListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    CancelRoleDownloadListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
