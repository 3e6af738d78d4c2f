/*
 * Holds shared audio settings as static fields: packet bounds, cache counts, PCM capture
 * parameters, the default save folder and name, format type strings, the chunk size and MP3
 * encoder defaults. BASE_VOICE_SAVE_PATH is built once, when the class is first loaded.
 */
package com.iflytek.ai.audio.enums;

import android.os.Environment;

public class EDUAIAudioConstant {
    /**
     * 录音最小分包
     */
    public static final int MIN_PACKETS = 1;
    /**
     * 录音最大分包
     */
    public static final int MAX_PACKETS = 10;
    /**
     * 录音最大缓存数据包数量
     */
    public static int AUDIO_THREAD_MAX_CACHE = 5;
    /**
     * 录音默认缓存大小
     */
    public static int AUDIO_THREAD_DEFAULT_CACHE = 2;
    /**
     * 音频默认采样率
     */
    public static final int SIMPLE_RATE_16000 = 16000;
    /**
     * 音频源信息
     */
    public static final int AUDIO_SOURCE_FORMAT = 1;
    /**
     * 音频通道
     */
    public static final int AUDIO_CHANNEL_IN_MONO = 16;
    /**
     * 音频采样点
     */
    public static final int AUDIO_FORMAT_ENCODING_PCM_16BIT = 2;
    /**
     * 存储地址根目录为手机内存根目录
     */
    public static final String BASE_VOICE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioRecordFile";
    /**
     * 默认存储文件名为recorder
     */
    public static final String BASE_VOICE_SAVE_NAME = "recorder";

    /**
     * Format type strings. The MP3 class puts VOICE_TYPE_MP3 after a dot to build output names, so
     * file name recorder becomes recorder.mp3.
     */
    public static final String VOICE_TYPE_PCM = "pcm";
    public static final String VOICE_TYPE_SPEEX = "speex";
    public static final String VOICE_TYPE_OPUS = "opus-wb";
    public static final String VOICE_TYPE_MP3 = "mp3";
    public static final String VOICE_TYPE_WAV = "wav";
    /**
     * Byte count that pcm2Mp3Sync reads per pass. 1280 bytes give 640 16-bit samples, which is 40
     * ms of mono audio at 16000 Hz.
     */
    public static final int TARGET_SIZE_BY_PART = 1280;
    /**
     * 默认mp3音质
     */
    public static final int DEFAULT_LAME_MP3_QUALITY_7 = 7;
    /**
     * 默认mp3音质
     */
    public static final int DEFAULT_LAME_MP3_QUALITY_2 = 2;
    /**
     * 默认mp3采样率44100
     */
    public static final int DEFAULT_LAME_SAMPLE_RATE = 44100;
    /**
     * 默认mp3比特率32
     */
    public static final int DEFAULT_LAME_MP3_BIT_RATE = 32;



}
