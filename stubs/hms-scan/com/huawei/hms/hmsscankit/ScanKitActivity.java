// Stands in for HMS Scan Kit's scan screen (com.huawei.hms.hmsscankit.ScanKitActivity), a camera
// device. The host has no camera, so the screen closes at once with RESULT_CANCELED and no data,
// as the SDK's screen does when the user backs out without a code.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
