/*
 * Reports a WAV-to-PCM conversion: a path string on success, otherwise an error code and message.
 */
package com.iflytek.ai.audio.listener;

import org.jetbrains.annotations.NotNull;

/**
 * Wav 文件转化 Pcm 文件监听
 */
public interface IEDUAIAudioWav2PcmCallback {

    void onSuccess(@NotNull String wavPath);

    void onFail(int errorCode, @NotNull String errorMessage);

}
