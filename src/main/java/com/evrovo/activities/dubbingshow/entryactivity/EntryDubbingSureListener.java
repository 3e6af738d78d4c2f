/*
 * Alert listener holding the entry activity; its sure-button handler always returns true and does
 * nothing else.
 */
package com.evrovo.activities.dubbingshow.entryactivity;

import com.evrovo.framework.dialog.AlertDialog;

class EntryDubbingSureListener implements AlertDialog.OnAlertListener {
    final EntryDubbingActivity activity;

    EntryDubbingSureListener(final EntryDubbingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean doSureBtn() {
        return true;
    }
}
