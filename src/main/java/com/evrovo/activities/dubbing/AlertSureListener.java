/*
 * Alert-dialog listener that keeps the detail activity it was built with; its confirm handler only
 * returns true.
 */
package com.evrovo.activities.dubbing;

import com.evrovo.framework.dialog.AlertDialog;

class AlertSureListener implements AlertDialog.OnAlertListener {
    final NewInterestDubbingDetailActivity activity;
    AlertSureListener(NewInterestDubbingDetailActivity ac) {
        activity = ac;
    }
    @Override
    public boolean doSureBtn() {
        return true;
    }
}
