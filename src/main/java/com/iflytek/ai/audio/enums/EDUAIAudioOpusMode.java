package com.iflytek.ai.audio.enums;

/**
 * Callers get mCode from getCode, not the ordinal, so codes must stay fixed even if constants are
 * reordered.
 */
public enum EDUAIAudioOpusMode {
    /**
     * 行业标准模式
     */
    STANDARD(0, "行业标准模式"),
    /**
     * 厂商定制模式
     */
    IFLYTEK(1, "示例定制模式");
    /**
     * 编码
     */
    private final int mCode;
    /**
     * 介绍
     */
    private final String mDec;

    /**
     * 枚举
     *
     * @param code 编码
     * @param dec  介绍
     */
    EDUAIAudioOpusMode(int code, String dec) {
        this.mCode = code;
        this.mDec = dec;
    }

    /**
     * 获取编码
     *
     * @return 编码
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 获取文字描述
     *
     * @return 文字描述
     */
    public String getDec() {
        return mDec;
    }
}
