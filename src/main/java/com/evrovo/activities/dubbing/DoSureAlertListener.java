/*
 * Confirm-button listener for an alert dialog, built with the dubbing detail activity; its confirm
 * handler takes no action and returns true.
 */
package com.evrovo.activities.dubbing;

import com.evrovo.framework.dialog.AlertDialog;

/***
 * 确定按钮监听
 *
 */
class DoSureAlertListener implements AlertDialog.OnAlertListener {

    final InterestDubbingDetailActivity activity;

    DoSureAlertListener(InterestDubbingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean doSureBtn() {//点击确定按钮后的事件
        return true;
    }

}
