/*
 * Holds immutable decoder settings built through the nested builder. The builder needs the sample
 * rate and channel layout up front and lets the other values be changed by chained setters.
 * build() copies the builder's current values into a new instance, so later setter calls do not
 * change params already built. The codec reads the sample rate and channels when it creates the
 * decoder, and the check size on every decode call.
 */
package com.iflytek.edu.ai.platform.tools;

public class EDUAIAudioOpusDecodeParams {

    private final EDUAIAudioSampleRateInHz mSampleRateInHz;
    private final EDUAIAudioEChannelConfig mChannelConfig;
    private final boolean mIsHighCompress;
    private final int mDecodeSize;
    /**
     * Number of 16-bit samples the codec allocates for the output of one decode call.
     */
    private final int mDecodeCheckSize;

    private EDUAIAudioOpusDecodeParams(Build build) {
        this.mSampleRateInHz = build.mSampleRateInHz;
        this.mChannelConfig = build.mChannelConfig;
        this.mIsHighCompress = build.mIsHighCompress;
        this.mDecodeSize = build.decodeSize;
        this.mDecodeCheckSize = build.decodeCheckSize;
    }

    public EDUAIAudioEChannelConfig getChannelConfig() {
        return mChannelConfig;
    }

    public int getDecodeCheckSize() {
        return mDecodeCheckSize;
    }

    public int getDecodeSize() {
        return mDecodeSize;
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
        private boolean mIsHighCompress = false;
        /**
         * The defaults come from the codec's decode piece constants, 42 and 320.
         */
        private int decodeSize = EDUAIAudioOpusCodec.DEFAULT_DECODE_PIECE_SIZE;
        private int decodeCheckSize = EDUAIAudioOpusCodec.DEFAULT_DECODE_PIECE_CHECK_SIZE;

        public Build(EDUAIAudioSampleRateInHz sampleRate, EDUAIAudioEChannelConfig channelConfig) {
            mSampleRateInHz = sampleRate;
            mChannelConfig = channelConfig;
        }

        public Build setDecodeCheckSize(int decodeCheckSize) {
            this.decodeCheckSize = decodeCheckSize;
            return this;
        }

        public Build setDecodeSize(int decodeSize) {
            this.decodeSize = decodeSize;
            return this;
        }

        public Build setHighCompress(boolean highCompress) {
            this.mIsHighCompress = highCompress;
            return this;
        }

        public EDUAIAudioOpusDecodeParams build() {
            return new EDUAIAudioOpusDecodeParams(this);
        }
    }
}
