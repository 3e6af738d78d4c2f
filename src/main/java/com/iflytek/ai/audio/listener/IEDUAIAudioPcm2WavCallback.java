/*
 * Reports a PCM-to-WAV conversion: the WAV path on success, otherwise an error code and message.
 */
package com.iflytek.ai.audio.listener;

import org.jetbrains.annotations.NotNull;

/**
 * Pcm 文件转化 Wav 文件监听
 */
public interface IEDUAIAudioPcm2WavCallback {

    void onSuccess(@NotNull String wavPath);

    void onFail(int errorCode, @NotNull String errorMessage);

}
