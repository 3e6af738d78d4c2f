package com.galveren.flippedjxb.sdk.Listener;

/**
 * SDK 系统消息（如 8002 任务超时）
 */
public interface SystemListener {
    void onMessage(int code, Object message);
}
