// Stands in for Alibaba's "conv" voice-conversation SDK (com.alibaba.ty.conv.INativeConvCallback):
// what the conversation reports to the app.
package com.alibaba.ty.conv;

public interface INativeConvCallback {
    int onConvDataReceivedCallback(byte[] audioData);

    void onConvEventCallback(ConvEvent convEvent);

    void onConvRequestCallback(ConvEvent convEvent);

    void onConvConnectionChangedCallback(int state);

    void onConvStateChangedCallback(int state);

    void onConvSoundLevelCallback(int soundLevel, float soundDuration);

    void onConvNetworkEventCallback(ConvEvent convEvent, int traceId, int requestResponseTime);

    void onConvEventTrackCallback(int level, String message);

    /** An audio frame the conversation has taken to send; stage carries the microphone level (0 here: no level is measured). */
    int onConvDataSendCallback(byte[] audioData, int requestId, int stage, int length);
}
