/*
 * Holds the PCM playback format, by default 16 kHz mono with 2-byte samples.
 */
package com.galveren.ienglish.speech.audio;

/**
 * PCM 格式：采样率、声道数、每个采样的字节数
 */
public class AudioParams {
    public int sampleRate = 16000;
    public int channels = 1;
    public int bitDepth = 2;
}
