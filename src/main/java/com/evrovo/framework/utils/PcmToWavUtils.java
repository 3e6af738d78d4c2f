package com.evrovo.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PcmToWavUtils {

    /**
     * 转换pcm文件为wav文件
     *
     * @param inFileName  输入的pcm文件路径
     * @param outFileName 输出的wav文件路径
     */
    public static boolean convertPcmToWav(String inFileName, String outFileName) {
        // Defaults: 44100 Hz, mono, 16-bit.
        return convertPcmToWav(inFileName, outFileName, 44100, 1, 16);
    }

    /**
     * 转换pcm文件为wav文件
     *
     * @param inFileName    输入的pcm文件路径
     * @param outFileName   输出的wav文件路径
     * @param sampleRate    采样率 例如 44100 等 单位：Hz
     * @param channels      声道数 例如 单声道 通常为 1
     * @param bitsPerSample 每次采样得到的样本位数 例如 16
     */
    public static boolean convertPcmToWav(String inFileName, String outFileName,
                                          int sampleRate, int channels, int bitsPerSample) {
        // Writes a 44-byte header, then copies the PCM bytes unchanged. Returns true only when
        // every byte was copied; on failure a partly written output file remains.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File pcmFile = new File(inFileName);
            in = new FileInputStream(pcmFile);
            // Header sizes come from the input file length taken before copying.
            long totalAudioLen = pcmFile.length();
            out = new FileOutputStream(outFileName);
            writeWavHeader(out, sampleRate, channels, bitsPerSample, totalAudioLen);

            byte[] data = new byte[1024];
            int len = 0;
            while ((len = in.read(data)) > 0) {
                out.write(data, 0, len);
            }
            return true;
        } catch (Throwable e) {
            LogUtils.e(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        }
        return false;
    }

    /**
     * wav文件的文件头
     *
     * @param out           FileOutputStream
     * @param sampleRate    采样率 例如 44100 等 单位：Hz
     * @param channels      声道数 例如 单声道 通常为 1
     * @param bitsPerSample 每次采样得到的样本位数 例如 16
     * @param totalAudioLen 总数据字节大小
     * @throws Throwable IOException
     */
    private static void writeWavHeader(FileOutputStream out, int sampleRate,
                                       int channels, int bitsPerSample, long totalAudioLen) throws Throwable {
        // 音频传输速率
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        // 采样一次占用字节数
        int blockAlign = channels * bitsPerSample / 8;
        // For 44100 Hz mono 16-bit, byteRate = 44100*1*16/8 = 88200 and blockAlign = 2. The RIFF
        // size is the data length plus the 36 header bytes after this 8-byte RIFF id and size:
        // 88200 data bytes give 88236.
        out.write("RIFF".getBytes());
        // block size
        writeInt(out, (int) (totalAudioLen + 36));
        out.write("WAVE".getBytes());
        // 子块标识 Subchunk ID
        out.write("fmt ".getBytes());
        // 子块大小字节数 Subchunk Size
        writeInt(out, 16);
        // 编码方式 Audio Format
        writeShort(out, (short) 1);
        // 声道数 Num Channels
        writeShort(out, (short) channels);
        // 采样率 SampleRate
        writeInt(out, sampleRate);
        // 音频数据传送速率  Byte Rate
        writeInt(out, byteRate);
        // 一次采样大小  BlockAlign
        writeShort(out, (short) blockAlign);
        // 每次采样得到的样本位数 BitsPerSample
        writeShort(out, (short) bitsPerSample);
        // The (int) cast truncates lengths above Integer.MAX_VALUE.
        out.write("data".getBytes());
        // 子块内容字节数
        writeInt(out, (int) totalAudioLen);
    }

    /**
     * 以小端字节序写入int
     * @param out FileOutputStream
     * @param value 待转换值
     */
    private static void writeInt(FileOutputStream out, int value) throws Throwable {
        // Low byte first: 0x12345678 is written as 78 56 34 12. write(int) keeps only the low 8
        // bits.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 24) & 0xFF);
    }

    /**
     * 以小端字节序写入short
     * @param out FileOutputStream
     * @param value 待转换值
     */
    private static void writeShort(FileOutputStream out, short value) throws Throwable {
        // The mask drops sign extension from the shift: (short)-1 is written as FF FF.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
