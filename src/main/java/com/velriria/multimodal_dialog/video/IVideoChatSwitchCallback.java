package com.velriria.multimodal_dialog.video;

/**
 * 切换对话类型（语音/视频）结果回调
 */
public interface IVideoChatSwitchCallback {
    /**
     * Single-method listener told whether switching between voice and video chat succeeded.
     */
    void onSwitchChatTypeResult(boolean result, String message);
}
