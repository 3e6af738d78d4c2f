/*
 * Callback with no arguments that signals a result to the listener.
 */
package com.iflytek.ai.audio.listener;

/**
 * 数据格式状态监听器
 */
public interface IEDUAIAudioOpenListener {

    void onResult();

}
