/*
 * A TimerTask that keeps the Context and SystemMessageSink given at construction. Its run method
 * returns at once on every tick, so each scheduled run finishes immediately.
 */
package com.galveren.flippedjxb.sdk.task;

import android.content.Context;

import com.galveren.flippedjxb.callback.SystemMessageSink;

import java.util.TimerTask;

/**
 * SystemService 每 10 分钟运行一次的同步任务。
 * SDK 服务端的账号/授权核对不在本项目里，这里不发请求，因此也不会发出系统消息。
 */
public class PeriodicSyncTask extends TimerTask {

    private final Context context;
    private final SystemMessageSink sink;

    public PeriodicSyncTask(Context context, SystemMessageSink sink) {
        this.context = context;
        this.sink = sink;
    }

    @Override
    public void run() {
    }
}
