/*
 * Handles the download-now button of the role-play resource prompt by passing the stored module
 * name and index to the activity's network check and download.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 扮角色资源下载提示框的“立即下载”：看网络后下载这个单元
 */
class RoleDownloadListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;
    private final String moduleName;
    private final int index;

    RoleDownloadListener(RoleTalkChoicesActivity activity, String moduleName, int index) {
        this.activity = activity;
        this.moduleName = moduleName;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.checkNetworkAndDownload(moduleName, index);
    }
}
