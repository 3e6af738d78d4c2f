/*
 * Download-now handler for the evaluation resource prompt; the flag fixed at construction tells
 * showDownloadDialog whether to fetch the catalog or the current unit.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 评测资源下载提示框的“立即下载”：打开目录或当前单元的下载框
 */
class DownloadConfirmListener implements View.OnClickListener {

    private final SpeechActivity activity;
    private final boolean isCatalog;

    DownloadConfirmListener(SpeechActivity activity, boolean isCatalog) {
        this.activity = activity;
        this.isCatalog = isCatalog;
    }

    @Override
    public void onClick(View v) {
        activity.showDownloadDialog(isCatalog);
    }
}
