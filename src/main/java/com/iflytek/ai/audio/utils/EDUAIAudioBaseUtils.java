/*
 * Stateless helpers for the audio code. They convert little-endian PCM bytes to 16-bit samples,
 * split a byte array into fixed-size parts, join two arrays, format throwables and millisecond
 * spans as text, and check whether a code string is one of the recording error codes 8001 to 8010.
 * Most methods answer null input with false, an empty value or null rather than throwing;
 * byteArray2ShortArray does no checks on its arguments.
 */
package com.iflytek.ai.audio.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.iflytek.ai.audio.logcat.EDUAIAudioLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * EDUAI工具类
 */
public class EDUAIAudioBaseUtils {

    private static final String TAG = "EDUAIAudioBaseUtils";

    /**
     * 判断 list is empty
     *
     * @param list list
     * @return true 集合为空
     */
    public static boolean isEmptyList(List list) {
        // A null list counts as empty, so callers need no separate null check.
        return list == null || list.size() == 0;
    }

    /**
     * bytes[] 转 short[]
     * @param bytes byte[]
     * @return short[]
     */
    public static short[] bytesToShort(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // An odd trailing byte is dropped, so 3 bytes yield 1 short.
        short[] shorts = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    /**
     * byte[] 按小端序转 short[]
     * @param buf 原始数据
     * @param size 转换的 short 个数
     * @return short[]
     */
    public static short[] byteArray2ShortArray(byte[] buf, int size) {
        // Reads exactly size samples from the first 2·size bytes, with the low byte first: bytes
        // 0x34, 0x12 give 0x1234 (4660). A shorter buf throws ArrayIndexOutOfBoundsException.
        short[] audioShorts = new short[size];
        for (int i = 0; i < size; i++) {
            audioShorts[i] = (short) ((buf[i * 2] & 0xff) | (buf[2 * i + 1] & 0xff) << 8);
        }
        return audioShorts;
    }

    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            EDUAIAudioLog.d(TAG, "getErrorMessage执行失败, throwable为空");
            return "";
        }
        // Produces "SimpleName,message"; an IOException without a message gives "IOException,".
        String className = throwable.getClass().getSimpleName();
        String message = throwable.getMessage();
        if (message == null) {
            message = "";
        }
        return className + "," + message;
    }

    /**
     * 时间戳差值(两个时间戳) 转 时间,单位 时:分:秒
     */
    @SuppressLint("DefaultLocale")
    public static String convertTimestampDifferenceToTime(long timestamps) {
        // Spans of one second or less give an empty string instead of "00:00:01" or "00:00:00".
        if (timestamps <= 1000) {
            return "";
        }
        // Each unit subtracts the larger units already taken. 3,725,000 ms gives 1 hour, 62 − 60 =
        // 2 minutes and 3725 − 3600 − 120 = 5 seconds, so "01:02:05". Hours are not wrapped at 24.
        long hours = TimeUnit.MILLISECONDS.toHours(timestamps);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timestamps) - hours * 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timestamps) - (3600 * hours + 60 * minutes);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    /**
     * 拆分包
     *
     * @param data     原始音频数据
     * @param partSize 分包大小
     * @return list
     */
    public static List<byte[]> splitBytes(byte[] data, int partSize) {
        List<byte[]> segmentsList = new ArrayList<>();
        if (data == null || partSize <= 0) {
            return segmentsList;
        }
        try {
            int offset = 0;
            // Every part has partSize bytes except possibly the last. 2500 bytes with partSize
            // 1280 give parts of 1280 and 1220; empty data gives an empty list.
            while (offset < data.length) {
                int end = Math.min(offset + partSize, data.length);
                int length = end - offset;
                byte[] segment = new byte[length];
                System.arraycopy(data, offset, segment, 0, length);
                segmentsList.add(segment);
                offset += partSize;
            }
        } catch (Throwable ignore) {
        }
        return segmentsList;
    }


    public static boolean isAudioErrorCode(String errorCode) {
        // Match is exact string equality, so " 8001" or "08001" returns false.
        if (TextUtils.isEmpty(errorCode)) {
            return false;
        }
        // 录音错误码 8001 ~ 8010
        return errorCode.equals(String.valueOf(8001)) ||
                errorCode.equals(String.valueOf(8002)) ||
                errorCode.equals(String.valueOf(8003)) ||
                errorCode.equals(String.valueOf(8004)) ||
                errorCode.equals(String.valueOf(8005)) ||
                errorCode.equals(String.valueOf(8006)) ||
                errorCode.equals(String.valueOf(8007)) ||
                errorCode.equals(String.valueOf(8008)) ||
                errorCode.equals(String.valueOf(8009)) ||
                errorCode.equals(String.valueOf(8010));

    }

    /**
     * 数据拼接
     */
    public static byte[] concat(byte[] bufferA, byte[] bufferB) {
        // 处理 bufferA 为 null 的情况
        if (bufferA == null) {
            // When either input is null the other array itself is returned, not a copy, so later
            // writes to the result reach the caller's array. Two nulls give a new empty array.
            return bufferB == null ? new byte[0] : bufferB;
        }

        // 处理 bufferB 为 null 的情况
        if (bufferB == null) {
            return bufferA;
        }

        // 创建合并后的数组
        byte[] result = new byte[bufferA.length + bufferB.length];

        // 拷贝 bufferA 到结果数组
        System.arraycopy(bufferA, 0, result, 0, bufferA.length);

        // 拷贝 bufferB 到结果数组
        System.arraycopy(bufferB, 0, result, bufferA.length, bufferB.length);

        return result;
    }

}
