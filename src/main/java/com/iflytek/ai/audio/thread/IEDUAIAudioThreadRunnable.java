/*
 * Single-callback task that EDUAIAudioThread runs on the main thread or its pool.
 */
package com.iflytek.ai.audio.thread;

/**
 * 线程任务回调
 */

public interface IEDUAIAudioThreadRunnable {

    void dealWithCallBack();
}
