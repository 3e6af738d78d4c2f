package com.evrovo.yyb.framework.messagepush;

import com.evrovo.yyb.framework.messagepush.jpush.JupshManager;

/**
 * 消息推送: hands out the push manager for a push type (10: JPush).
 */
public class MessagePushFactory {

    public static final int TYPE_JPUSH = 10;

    public static Object createMessagePush(int type) {
        if (type == TYPE_JPUSH) {
            return JupshManager.getInstance();
        }
        return null;
    }
}
