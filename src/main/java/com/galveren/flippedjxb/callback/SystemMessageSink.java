package com.galveren.flippedjxb.callback;

/**
 * 接收 SDK 的系统消息码（8001 账号在别处登录、8002 服务器繁忙、9001 应用授权失效）
 */
public interface SystemMessageSink {
    void sendSystemMessage(int code);
}
