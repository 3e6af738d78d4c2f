package com.iflytek.ai.audio.listener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 原始数据监听
 */
public interface IEDUAIAudioRecordListener {

    /**
     * 录音开始回调
     */
    void startRecord();

    /**
     * 录音数据回调
     *
     * @param pcmBuffer 录音数据
     * @param length    实际数据长度
     * @return 返回值修正数据
     */
    byte[] onRecordData(@NotNull byte[] pcmBuffer, int length);

    /**
     * 压缩数据回调
     *
     * @param fileType    文件类型
     * @param encodeArray 压缩后的数据
     */
    void onEncodeData(@NotNull String fileType, @NotNull byte[] encodeArray);

    /**
     * 录制所有内容录制完回调
     *
     * @param fileData 录制完成文件路径,key:文件类型,value:文件绝对路径
     */
    void onRecorderFinish(@NotNull Map<String, String> fileData);

    /**
     * 到达最大时长回调
     */
    void onRecordMaxTime();

    /**
     * 错误信息回调
     *
     * @param errorCode    错误包装码,见包装错误码常量
     * @param errorMessage 错误信息
     */
    void onError(int errorCode, @NotNull String errorMessage);

}
