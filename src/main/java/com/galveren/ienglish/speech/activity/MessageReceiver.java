/*
 * Broadcast receiver that forwards a status code to the evaluation screen's onMessage. A missing
 * code counts as 8002, codes 8001 and 8002 carry fixed text, and any other code gets an empty
 * message.
 */
package com.galveren.ienglish.speech.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SDK 系统消息广播（"code"，缺省 8002）交给评测界面的 onMessage
 */
class MessageReceiver extends BroadcastReceiver {

    private final SpeechActivity activity;

    MessageReceiver(SpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("code", 8002);
        String message = "";
        if (code == 8001) {
            message = "你的账号已在别的设备登录，如不是你本人操作，请更改密码！";
        } else if (code == 8002) {
            message = "服务器繁忙，请返回重试";
        }
        activity.onMessage(code, message);
    }
}
