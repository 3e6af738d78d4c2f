/*
 * Click listener that keeps the VideoListActivity it was created with in a final field; its
 * onClick runs no statements.
 */
package com.galveren.ienglish.video.activity;

import android.view.View;

/**
 * 购买提示框的“取消”：只关闭提示框
 */
class CancelDialogListener implements View.OnClickListener {

    private final VideoListActivity activity;

    CancelDialogListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
