/*
 * Listener contract with three methods: engine errors arrive with a stats string, digital-human
 * SEI updates arrive as a status and sequence pair, and data-channel messages arrive as raw text.
 */
package com.velriria.multimodal_dialog.alirtc.callback;

/**
 * RTC 引擎事件回调：错误（也携带网络质量和统计报告）、数字人 SEI 状态、数据通道消息。
 */
public interface IRTCEventCallback {
    void RTCErrorCallback(String message, int errorCode, String stats);

    void RTCSEICallback(long status, long sequentialId);

    void RTCDataChannelCallback(String message);
}
