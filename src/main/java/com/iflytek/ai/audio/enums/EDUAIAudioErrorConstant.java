/*
 * Numeric error codes from 8001 to 8010, plus two message strings, that the audio code passes to
 * failure callbacks. The MP3 class reports EDU_ERROR_PCM_2_MP3_FAIL for a missing source, a file
 * it cannot create or a conversion error, and EDU_ERROR_REGISTER_MP3_LAME when the encoder will
 * not initialise.
 */
package com.iflytek.ai.audio.enums;

public class EDUAIAudioErrorConstant {
    /**
     * 开启录音线程失败
     */
    public static final int EDU_ERROR_START_RECORD_THREAD_FAIL = 8001;
    /**
     * Has no doc comment of its own. The message paired with it, on the next line, is used for the
     * same case.
     */
    public static final int EDU_ERROR_AUDIO_CLIENT_EMPTY = 8002;
    public static final String EDU_ERROR_AUDIO_CLIENT_EMPTY_MSG = "录音器对象为空，可能是快速开关导致的";
    /**
     * 写入流线程或者读取流线程执行失败
     */
    public static final int EDU_ERROR_AUDIO_THREAD_READ_WRITE_FAIL = 8003;
    /**
     * 开启录音前置客户端失败
     */
    public static final int EDU_ERROR_AUDIO_START_RECORD_CLIENT_FAIL = 8004;
    /**
     * 注册MP3编码器失败
     */
    public static final int EDU_ERROR_REGISTER_MP3_LAME = 8005;
    /**
     * 录制SPEEX音频失败
     */
    public static final int EDU_ERROR_PCM_2_SPEEX_REGISTER_FAIL = 8006;
    /**
     * 录制OPUS音频失败
     */
    public static final int EDU_ERROR_PCM_2_OPUS_REGISTER_FAIL = 8007;
    /**
     * 录制WAV音频失败
     */
    public static final int EDU_ERROR_PCM_2_WAV_FAIL = 8008;
    /**
     * WAV转PCM失败
     */
    public static final int EDU_ERROR_WAV_2_PCM_FAIL = 8009;
    /**
     * PCM转MP3失败
     */
    public static final int EDU_ERROR_PCM_2_MP3_FAIL = 8010;
    /**
     * PCM转换为其他格式工具初始化失败提示
     */
    public static final String EDU_ERROR_PCM_2_ANY_REGISTER_FAIL_MSG = "PCM转换为其他格式工具初始化失败";
}
