/*
 * Reports a PCM-to-MP3 conversion: the MP3 path on success, otherwise an error code and message.
 */
package com.iflytek.ai.audio.listener;

import org.jetbrains.annotations.NotNull;

/**
 * Pcm 文件转化 Mp3 文件监听
 */
public interface IEDUAIAudioPcm2Mp3Callback {

    void onSuccess(@NotNull String mp3Path);

    void onFail(int errorCode, @NotNull String errorMessage);

}
