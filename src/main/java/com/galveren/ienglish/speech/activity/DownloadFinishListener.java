/*
 * After a module download, starts a fresh role-choice screen for the same book at the stored
 * lesson index and passes the module list along; the current screen is not finished here.
 */
package com.galveren.ienglish.speech.activity;

import android.content.Intent;

import com.galveren.flippedjxb.dialog.DownloadDialog;

import java.io.Serializable;

/**
 * 单元下载完：在下载的那一课重新打开选角色界面
 */
class DownloadFinishListener implements DownloadDialog.OnDownloadListener {

    private final RoleTalkChoicesActivity activity;
    private final int index;

    DownloadFinishListener(RoleTalkChoicesActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(activity, RoleTalkChoicesActivity.class);
        intent.putExtra("bookID", activity.bookId);
        intent.putExtra("position", index);
        // The list is sent as a Serializable extra, so its runtime type must implement
        // Serializable or the cast throws.
        intent.putExtra("mainList", (Serializable) activity.moduleList);
        activity.startActivity(intent);
    }
}
