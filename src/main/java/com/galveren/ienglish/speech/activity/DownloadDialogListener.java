/*
 * After an evaluation resource download, tells the speech fragment to reload using the activity's
 * current module name and voice name.
 */
package com.galveren.ienglish.speech.activity;

import com.galveren.flippedjxb.dialog.DownloadDialog;

/**
 * 评测资源下载完：评测页重新读目录和当前课
 */
class DownloadDialogListener implements DownloadDialog.OnDownloadListener {

    private final SpeechActivity activity;

    DownloadDialogListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.speechFragment.changeModule(activity.moduleName, activity.voiceName);
    }
}
