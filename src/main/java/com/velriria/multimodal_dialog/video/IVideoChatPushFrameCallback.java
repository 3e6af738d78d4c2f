package com.velriria.multimodal_dialog.video;

/**
 * 视频帧推送结果回调
 */
public interface IVideoChatPushFrameCallback {
    /**
     * Single-method listener told whether pushing a video frame succeeded, with a message.
     */
    void onFinishPushFrame(boolean success, String message);
}
