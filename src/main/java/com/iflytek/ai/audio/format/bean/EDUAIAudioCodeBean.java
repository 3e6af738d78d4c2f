package com.iflytek.ai.audio.format.bean;

/**
 * 声音编码入参实体类
 */
public class EDUAIAudioCodeBean {

    /**
     * OPUS 音频编码切分数据大小
     */
    private static final int OPUS_DATA_PIECE = 640;

    /**
     * 开放给用户的修改值
     */
    private int opusEncodeSize = 40;

    /**
     * 存储数据定长 opus编码检测数据大小
     */
    private int opusEncodeCheckSize = 320;

    /**
     * 存储数据定长 opus编码数据大小
     */
    private int opusDataPieceSize = 640;

    /**
     * 获取 OPUS 音频编码切分数据大小:int
     */
    public int getOpusDataPieceSize() {
        return opusDataPieceSize;
    }

    /**
     * 获取 opus编码检测数据大小:int
     */
    public int getOpusEncodeCheckSize() {
        return opusEncodeCheckSize;
    }

    /**
     * 获取 Opus Encode Size:int
     * 记录需要编码的大小
     */
    public int getOpusEncodeSize() {
        return opusEncodeSize;
    }

    /**
     * 设置 OPUS 音频编码切分数据大小
     *
     * @param opusDataPieceSize OPUS 音频编码切分数据大小:Int
     */
    public void setOpusDataPieceSize(int opusDataPieceSize) {
        // Zero or negative values are ignored and the previous size stays. Opus packet counts
        // divide the recorder buffer by this size, so zero must never be stored here.
        if (opusDataPieceSize <= 0) {
            return;
        }
        this.opusDataPieceSize = opusDataPieceSize;
    }

    /**
     * 设置 opus编码检测数据大小
     *
     * @param opusEncodeCheckSize opus编码检测数据大小:Int
     */
    public void setOpusEncodeCheckSize(int opusEncodeCheckSize) {
        // Non-positive values are ignored, so the default of 320 stays.
        if (opusEncodeCheckSize <= 0) {
            return;
        }
        this.opusEncodeCheckSize = opusEncodeCheckSize;
    }

    /**
     * 设置Opus Encode Size
     * <p>
     * 记录需要编码的大小
     *
     * @param opusEncodeSize Opus Encode Size:Int
     */
    public void setOpusEncodeSize(int opusEncodeSize) {
        // Non-positive values are ignored, so the default of 40 stays.
        if (opusEncodeSize <= 0) {
            return;
        }
        this.opusEncodeSize = opusEncodeSize;
    }

}
