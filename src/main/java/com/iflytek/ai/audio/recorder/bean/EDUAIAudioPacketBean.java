/*
 * Holds one recorded chunk as its raw bytes and its encoded bytes; EDUAIRecorderPresenter sums and
 * merges queued instances of it.
 */
package com.iflytek.ai.audio.recorder.bean;

/**
 * 录音数据包Bean--获取录音分包使用
 */
public class EDUAIAudioPacketBean {

    private byte[] originalData; // 原始录音数据

    private byte[] encodeData; // 编码数据

    /**
     * Stores both arrays as given, without copying. Either may be null, and the presenter's
     * summing and merging skip a null array.
     */
    public EDUAIAudioPacketBean(byte[] originalData, byte[] encodeData) {
        this.originalData = originalData;
        this.encodeData = encodeData;
    }

    public byte[] getEncodeData() {
        return encodeData;
    }

    public byte[] getOriginalData() {
        return originalData;
    }

    public void setEncodeData(byte[] encodeData) {
        this.encodeData = encodeData;
    }

    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }
}
