/*
 * Holds immutable encoder settings created through the nested builder. The builder takes the
 * sample rate and channel layout in its constructor and everything else through chained setters.
 * build() copies the builder's current fields into a new instance. The codec passes mode, rate,
 * channels and complexity to the native encoder, derives the bitrate from the high-compression
 * flag, and uses the two piece sizes on every encode call.
 */
package com.iflytek.edu.ai.platform.tools;

public class EDUAIAudioOpusEncodeParams {

    private final EDUAIAudioSampleRateInHz mSampleRateInHz;
    private final EDUAIAudioEChannelConfig mChannelConfig;
    private final int mComplexity;
    /**
     * Mode 1 also makes the codec write its two-byte packet length header little-endian. Other
     * values make it big-endian.
     */
    private final int mMode;
    private final boolean mIsHighCompress;
    private final int mEncodeSize;
    private final int mEncodeCheckSize;

    private EDUAIAudioOpusEncodeParams(Build build) {
        this.mSampleRateInHz = build.mSampleRateInHz;
        this.mChannelConfig = build.mChannelConfig;
        this.mComplexity = build.mComplexity;
        this.mMode = build.mMode;
        this.mIsHighCompress = build.mIsHighCompress;
        this.mEncodeSize = build.encodeSize;
        this.mEncodeCheckSize = build.encodeCheckSize;
    }

    public EDUAIAudioEChannelConfig getChannelConfig() {
        return mChannelConfig;
    }

    public int getComplexity() {
        return mComplexity;
    }

    public int getEncodeCheckSize() {
        return mEncodeCheckSize;
    }

    public int getEncodeSize() {
        return mEncodeSize;
    }

    public int getMode() {
        return mMode;
    }

    public EDUAIAudioSampleRateInHz getSampleRateInHz() {
        return mSampleRateInHz;
    }

    public boolean isHighCompress() {
        return mIsHighCompress;
    }


    public static class Build {
        private final EDUAIAudioSampleRateInHz mSampleRateInHz;
        private final EDUAIAudioEChannelConfig mChannelConfig;
        /**
         * Defaults are complexity 8 and mode 1. High compression is off, which the codec turns
         * into 32000 bps. The pieces are 40 and 320, taken from the codec constants.
         */
        private int mComplexity = 8;
        private int mMode = 1;
        private boolean mIsHighCompress = false;
        private int encodeSize = EDUAIAudioOpusCodec.DEFAULT_ENCODE_PIECE_SIZE;
        private int encodeCheckSize = EDUAIAudioOpusCodec.DEFAULT_ENCODE_PIECE_CHECK_SIZE;

        public Build(EDUAIAudioSampleRateInHz sampleRate, EDUAIAudioEChannelConfig channelConfig) {
            mSampleRateInHz = sampleRate;
            mChannelConfig = channelConfig;
        }

        public Build setComplexity(int complexity) {
            mComplexity = complexity;
            return this;
        }

        public Build setEncodeCheckSize(int encodeCheckSize) {
            this.encodeCheckSize = encodeCheckSize;
            return this;
        }

        public Build setEncodeSize(int encodeSize) {
            this.encodeSize = encodeSize;
            return this;
        }

        public Build setHighCompress(boolean highCompress) {
            mIsHighCompress = highCompress;
            return this;
        }

        public Build setMode(int mode) {
            mMode = mode;
            return this;
        }

        public EDUAIAudioOpusEncodeParams build() {
            return new EDUAIAudioOpusEncodeParams(this);
        }
    }
}
