/*
 * Handles the confirm button of the server-message dialog by finishing the role choices activity.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 服务器消息（8002）提示框的“确定”：关闭界面
 */
class ServerBusyDialogListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    ServerBusyDialogListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
