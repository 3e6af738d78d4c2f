/*
 * Static helpers that size recording buffers, estimate a volume level from PCM bytes, and flatten
 * a queue of timestamped audio packets into two contiguous arrays. Buffer sizing starts from the
 * platform minimum, falls back to a 40 ms × 10 frame formula, and never returns less than 1280
 * bytes. Merging is a two-step protocol. calculateDataLengths measures the queued raw and encoded
 * bytes without removing anything. The caller then allocates buffers of those sizes, and mergeData
 * drains entries in queue order into them.
 */
package com.iflytek.ai.audio.recorder.presenter;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.recorder.bean.EDUAIAudioPacketBean;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Pair;

/**
 * 录音帮助类--获取录音的音量等信息
 */

public class EDUAIRecorderPresenter {
    private static final String TAG = "EDUAIRecorderPresenter";

    private static final int DEFAULT_TIMER_INTERVAL = 40; //默认定时器定时间隔

    private static final int RECORD_BUFFER_TIMES_FOR_FRAME = 10; //缓冲区包含的帧数

    private EDUAIRecorderPresenter() {
    }

    /**
     * 获取最小缓冲大小
     */
    public static int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
        int miniBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // AudioRecord.getMinBufferSize reports errors as non-positive values, so a size is
        // computed instead. The integer math runs left to right: 16000 Hz with 16-bit PCM
        // gives 640, then 1280, then 12800 bytes.
        if (miniBufferSize <= 0) {
            //公式: 采样率*编码字节数 其中转成千*帧率  = 数据大小Bytes.
            miniBufferSize = sampleRateInHz * DEFAULT_TIMER_INTERVAL / 1000 * getAudioFormatByte(audioFormat) * RECORD_BUFFER_TIMES_FOR_FRAME;
        }
        // Raises the size to at least the 1280-byte part size, so a platform answer of 640 becomes
        // 1280.
        miniBufferSize = Math.max(miniBufferSize, getTargetSizeByPart());
        EDUAIAudioLog.d(TAG, "getMinBufferSize miniBufferSize = " + miniBufferSize);
        return miniBufferSize;
    }

    /**
     * 取对数*20 算法
     */
    public static int getVolume(int audioFormat, byte[] buffer) {
        // Converts the peak amplitude to 20·log10, so a peak of 1000 gives 60 and a full-scale
        // 32767 gives 90.
        int volume = (int) (Math.log10(getVolumeAmplitude(audioFormat, buffer.clone())) * 20);
        // A silent buffer gives log10(0) = -Infinity, which casts to a large negative int. That
        // value and anything above 100 are all replaced by 20.
        if (volume < 0 || volume > 100) {
            volume = 20;
        }
        return volume;
    }

    /**
     * 获取声音振幅
     */
    private static int getVolumeAmplitude(int audioFormat, byte[] audioData) {
        // Examines audioFormat / 2 samples, each built from two little-endian bytes. The result is
        // the largest absolute sample value, at most 32768.
        int size = audioFormat / 2;
        short[] shorts = EDUAIAudioBaseUtils.byteArray2ShortArray(audioData, size);
        int maxVolume = 0;
        if (audioFormat > 0) {
            for (int i = 0; i < size; i++) {
                int v = Math.abs(shorts[i]);
                if (v > maxVolume) {
                    maxVolume = Math.abs(shorts[i]);
                }
            }
        }
        return maxVolume;
    }

    /**
     * 获取每秒数据大小
     *
     * 公式: 采样率*声道*编码字节数
     */
    public static int getSecondBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
        // Example: 16000 Hz mono 16-bit gives 16000 × 1 × 2 = 32000 bytes per second.
        return sampleRateInHz * getChannelCount(channelConfig) * getAudioFormatByte(audioFormat);
    }

    /**
     * 计算缓冲区的各个长度
     *
     * @return 数组 original 原始录制数据 0; encode 编码数据 1;
     */
    public static int[] calculateDataLengths(ConcurrentLinkedQueue<Pair<Long, EDUAIAudioPacketBean>> queuePairs) {
        // Only iterates, leaving the queue intact, so the returned {original, encode} totals can
        // size the buffers passed to mergeData. Null pairs, null packets and null arrays add
        // nothing.
        int originalCalculate = 0;
        int encodeCalculate = 0;
        for (Pair<Long, EDUAIAudioPacketBean> queuePair : queuePairs) {
            if (queuePair == null || queuePair.getSecond() == null) {
                continue;
            }
            EDUAIAudioPacketBean other = queuePair.getSecond();
            if (other.getOriginalData() != null) {
                originalCalculate += other.getOriginalData().length;
            }
            if (other.getEncodeData() != null) {
                encodeCalculate += other.getEncodeData().length;
            }
        }
        return new int[]{originalCalculate, encodeCalculate};
    }

    /**
     * 合并数据
     */
    public static boolean mergeData(int recordCount, ConcurrentLinkedQueue<Pair<Long, EDUAIAudioPacketBean>> queuePairs, byte[] originalDataBuff, byte[] encodeDataBuff) {
        int originalCalculate = 0;
        int encodeCalculate = 0;
        // Polls up to recordCount entries and removes each one from the queue. A null or empty
        // poll is skipped but still uses up one iteration.
        for (int i = 0; i < recordCount; i++) {
            Pair<Long, EDUAIAudioPacketBean> poll = queuePairs.poll();
            if (poll == null || poll.getSecond() == null) {
                continue;
            }
            EDUAIAudioPacketBean other = poll.getSecond();
            if (other.getOriginalData() != null) {
                // Arrays are copied back to back in queue order. The target buffers must hold the
                // summed lengths, or System.arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(other.getOriginalData(), 0, originalDataBuff, originalCalculate, other.getOriginalData().length);
                originalCalculate += other.getOriginalData().length;
            }
            if (other.getEncodeData() != null) {
                System.arraycopy(other.getEncodeData(), 0, encodeDataBuff, encodeCalculate, other.getEncodeData().length);
                encodeCalculate += other.getEncodeData().length;
            }
        }
        // Returns true whenever the loop finishes; a failure surfaces as an exception instead.
        return true;
    }

    /**
     * 获取编码字节大小
     */
    private static int getAudioFormatByte(int audioFormat) {
        // Only 16-bit PCM counts as two bytes per sample; 8-bit and every other encoding count as
        // one.
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT: {
                return 2;
            }
            case AudioFormat.ENCODING_PCM_8BIT: {
                return 1;
            }
            default: {
                return 1;
            }
        }
    }

    /**
     * 获取声道数量
     */
    private static int getChannelCount(int channelConfig) {
        // The three stereo layouts count as two channels; any other configuration counts as one.
        switch (channelConfig) {
            case AudioFormat.CHANNEL_IN_STEREO:
            case AudioFormat.CHANNEL_IN_FRONT | AudioFormat.CHANNEL_IN_BACK:
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO: {
                return 2;
            }
            default: {
                return 1;
            }
        }
    }

    public static int getTargetSizeByPart() {
        // Fixed part size in bytes, used as the floor in getMinBufferSize.
        return 1280;
    }

}
