/*
 * Confirm handler for the wait-for-purchase-sync prompt on the role-choice screen; it finishes the
 * activity.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 等待购买信息同步提示框的“确定”：关闭界面
 */
class PurchaseInfoDialogListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    PurchaseInfoDialogListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
