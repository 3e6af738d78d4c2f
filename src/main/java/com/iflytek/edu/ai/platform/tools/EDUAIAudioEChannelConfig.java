package com.iflytek.edu.ai.platform.tools;

/**
 * Each constant holds the channel count, 1 or 2, which is passed unchanged to the native Opus
 * create calls.
 */
public enum EDUAIAudioEChannelConfig {

    /**
     * 单声道
     */
    CHANNEL_MONO(1),
    /**
     * 双声道
     */
    RATE_STEREO(2);
    /**
     * 声道数
     */
    private final int mChannelConfig;

    /**
     * 音频通道的配置
     * @param channelConfig int 音频通道数量
     **/
    EDUAIAudioEChannelConfig(int channelConfig) {
        mChannelConfig = channelConfig;
    }

    /**
     * 获取音频通道
     * @return int
     **/
    public int getChannelConfig() {
        return mChannelConfig;
    }
}
