package com.velriria.multimodal_dialog.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs the start, end and failure of each API call (debug builds only) with its duration.
 */
public class OKEventListener extends EventListener {
    private static final String TAG = "OKEventListener";
    private long callStartTime;

    @Override
    public void callStart(Call call) {
        callStartTime = System.currentTimeMillis();
        ConvLog.d(TAG, "callStart: " + call.request().url());
    }

    @Override
    public void callEnd(Call call) {
        ConvLog.d(TAG, "callEnd: " + call.request().url() + " cost:" + (System.currentTimeMillis() - callStartTime));
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ConvLog.e(TAG, "callFailed: " + call.request().url() + " " + ioe.getMessage());
    }
}
