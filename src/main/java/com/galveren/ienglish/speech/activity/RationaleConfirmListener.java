/*
 * Handles the confirm button of the recording-permission rationale dialog by asking the activity's
 * permission manager to request permissions from the system.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 录音权限说明框的“确定”：向系统申请权限
 */
class RationaleConfirmListener implements View.OnClickListener {

    private final SpeechActivity activity;

    RationaleConfirmListener(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionManager.requestPermissions();
    }
}
