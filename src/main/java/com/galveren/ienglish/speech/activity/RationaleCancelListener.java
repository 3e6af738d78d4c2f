/*
 * Handles the cancel button of the recording-permission rationale dialog by sending it down the
 * activity's denial path.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 录音权限说明框的“取消”：同权限被拒（提示并退出）
 */
class RationaleCancelListener implements View.OnClickListener {

    private final SpeechActivity activity;

    RationaleCancelListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDenied();
    }
}
