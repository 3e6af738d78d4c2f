/*
 * Listener contract through which captured and played audio frames, playback volume, video frames,
 * the first-frame delay and the results of joining a channel and switching chat type reach the
 * caller.
 */
package com.velriria.multimodal_dialog.alirtc.callback;

import com.velriria.multimodal_dialog.RTCAudioFrame;
import com.velriria.multimodal_dialog.RTCVideoFrame;

/**
 * RTC 引擎的音视频数据与频道结果回调。
 */
public interface IRTCExternalCallback {
    void RTCCapturedAudioFrameCallback(RTCAudioFrame frame);

    void RTCPlaybackAudioFrameCallback(RTCAudioFrame audioFrame);

    void RTCPlaybackAudioVolumeCallback(int soundLevel);

    void RTCFirstFrameCallback(int timeCost);

    void RTCJoinChannelResult(int code);

    void RTCSwitchChatTypeResult(boolean ret);

    void RTCVideoFrameCallback(RTCVideoFrame frame);
}
