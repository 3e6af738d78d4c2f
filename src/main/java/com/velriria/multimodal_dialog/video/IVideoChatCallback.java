package com.velriria.multimodal_dialog.video;

/**
 * 视频通话错误回调
 */
public interface IVideoChatCallback {
    /**
     * Single-method listener receiving a video-chat error code and its message text.
     */
    void onError(int code, String message);
}
