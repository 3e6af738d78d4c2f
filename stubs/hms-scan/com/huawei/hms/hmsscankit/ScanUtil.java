// Stands in for HMS Scan Kit (com.huawei.hms.hmsscankit.ScanUtil): starts the scan screen for a
// result, which comes back to the caller's onActivityResult under the same request code.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final int SUCCESS = 0;
    public static final int ERROR_ABNORMAL_RESTART = 3;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(activity, ScanKitActivity.class);
        if (options != null) {
            intent.putExtra("ScanGuide", options.showGuide);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            return ERROR_ABNORMAL_RESTART;
        }
        return SUCCESS;
    }
}
