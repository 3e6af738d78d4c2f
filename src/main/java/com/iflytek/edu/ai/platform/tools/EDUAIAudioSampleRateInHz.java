package com.iflytek.edu.ai.platform.tools;

/**
 * Each constant holds its rate in Hz, which is passed unchanged to the native Opus encoder and
 * decoder create calls.
 */
public enum EDUAIAudioSampleRateInHz {

    /**
     * 采样率 8000Hz
     */
    RATE_8000(8000),
    /**
     * 采样率 12000Hz
     */
    RATE_12000(12000),
    /**
     * 采样率 16000Hz
     */
    RATE_16000(16000),
    /**
     * 采样率 24000Hz
     */
    RATE_24000(24000),
    /**
     * 采样率 48000Hz
     */
    RATE_48000(48000);
    /**
     * 采样率
     */
    private final int mSampleRate;

    /**
     * 采样率
     * @param sampleRate int 音频采样率
     **/
    EDUAIAudioSampleRateInHz(int sampleRate) {
        mSampleRate = sampleRate;
    }
    /**
     * 获取采样率
     * @return int
     **/
    public int getSampleRate() {
        return mSampleRate;
    }
}
