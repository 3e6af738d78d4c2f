package com.velriria.multimodal_dialog.alirtc.callback;

/**
 * RTC 引擎的运行日志回调，level 取 android.util.Log 的级别。
 */
public interface IRTCTrackCallback {
    void onConvEventTrackCallback(int level, String message);
}
