/*
 * Continue handler for the mobile-network download warning: opens a download dialog for one module
 * of the current book, titled with the module name plus the role-play suffix.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.ienglish.speech.R;

/**
 * 移动网络下载提示框的“继续下载”：打开这个单元的下载框
 */
class ContinueDownloadListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;
    private final String moduleName;
    /**
     * Position of the lesson in the module list; it is handed to the finish listener so the
     * reopened screen starts at this lesson.
     */
    private final int index;

    ContinueDownloadListener(RoleTalkChoicesActivity activity, String moduleName, int index) {
        this.activity = activity;
        this.moduleName = moduleName;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        DownloadDialog downloadDialog = new DownloadDialog(activity, R.style.dialog);
        downloadDialog.setBookID(activity.bookId);
        downloadDialog.setModuleName(moduleName);
        downloadDialog.setDialogTitle(moduleName + "扮角色");
        downloadDialog.setListener(new DownloadFinishListener(activity, index));
        downloadDialog.show();
    }
}
