package com.iflytek.ai.audio.format;

import com.iflytek.ai.audio.listener.IEDUAIAudioPcm2WavCallback;
import com.iflytek.ai.audio.listener.IEDUAIAudioWav2PcmCallback;
import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.thread.EDUAIAudioThread;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;
import com.iflytek.ai.audio.utils.EDUAIAudioFileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 音频WAV相关
 */
public class EDUAIAudioWav {
    private static final String TAG = EDUAIAudioWav.class.getSimpleName();

    private EDUAIAudioWav() {
    }

    /**
     * pcm转wav
     *
     * @param fileName  pcm路径
     * @param simpleRate    采样率
     * @param channel   声道
     * @param callBack  wav回调
     */
    public static void pcm2Wav(@NotNull String fileName, int simpleRate, int channel, @NotNull final IEDUAIAudioPcm2WavCallback callBack) {
        // Runs the synchronous version inside an EDUAIAudioThread task, so the callback is invoked
        // from there.
        EDUAIAudioThread.getInstance().getDirectThreadRun(() -> {
            pcm2WavSync(fileName,simpleRate,channel,callBack);
        });
    }

    /**
     * pcm转wav 同步版本
     *
     * @param fileName  pcm路径
     * @param simpleRate    采样率
     * @param channel   声道
     * @param callBack  wav回调
     */
    public static void pcm2WavSync(@NotNull String fileName, int simpleRate, int channel, @NotNull final IEDUAIAudioPcm2WavCallback callBack) {
        if (!EDUAIAudioFileUtils.isFileExist(fileName)) {
            callBack.onFail(8008, "文件不存在");
            return;
        }
        EDUAIAudioLog.i(TAG,"pcm2Wav fileName:" + fileName + ",simpleRate:" + simpleRate + ",channel:" + channel);
        //pcm转换wav
        String newWavFileName = fileName.replace(fileName.substring(fileName.lastIndexOf(".") + 1), "wav");
        // Removes any earlier output. The existence check then detects a createFile that failed.
        EDUAIAudioFileUtils.deleteFile(newWavFileName);
        EDUAIAudioFileUtils.createFile(newWavFileName);
        if (!EDUAIAudioFileUtils.isFileExist(newWavFileName)) {
            callBack.onFail(8008, "创建文件失败");
            return;
        }
        long byteRate;//码率 采样率 * 通道数 * 采样位数 / 8
        long totalAudioLen = 0;//pcm文件的大小
        // Bits per sample are 16 only when the rate is exactly 16000; every other rate is written
        // as 8-bit.
        int perByteBit = simpleRate == 16000 ? 16 : 8;// 采样位数
        long channels = channel;
        long totalDataLen;//wav文件的大小
        // channels is a long, so the product is computed in long. For 16000 Hz mono 16-bit,
        // byteRate = 16000*1*16/8 = 32000.
        byteRate = simpleRate * channels * perByteBit / 8;
        byte[] buffer = new byte[1280];
        FileInputStream pcmInputStream = null;
        FileOutputStream wavOutputStream = null;
        try {
            pcmInputStream = new FileInputStream(fileName);
            wavOutputStream = new FileOutputStream(newWavFileName);

            //读取pcm文件的大小
            totalAudioLen = pcmInputStream.getChannel().size();
            totalDataLen = totalAudioLen + 36;

            //写入wav文件头
            writeWavHeader(wavOutputStream, totalAudioLen, totalDataLen, simpleRate, channel, byteRate, perByteBit);
            int ch;
            while ((ch = pcmInputStream.read(buffer)) != -1) {
                wavOutputStream.write(buffer, 0, ch);
            }
            EDUAIAudioLog.i(TAG,"pcm2Wav PCM转WAV工具成功");
            // Streams are closed before onSuccess, so the WAV is fully flushed when the callback
            // reads it.
            closeQuietly(pcmInputStream, wavOutputStream);
            callBack.onSuccess(newWavFileName);
        } catch (Throwable e) {
            // Every pcm2Wav failure reports code 8008; wav2Pcm uses 8009.
            closeQuietly(pcmInputStream, wavOutputStream);
            EDUAIAudioLog.e(TAG,"pcm2Wav 转换失败，error:" + EDUAIAudioBaseUtils.getErrorMessage(e));
            callBack.onFail(8008, EDUAIAudioBaseUtils.getErrorMessage(e));
        }
    }

    /**
     * wav转pcm
     *
     * @param fileName  wav路径
     * @param callBack  pcm回调
     */
    public static void wav2Pcm(@NotNull String fileName, @NotNull final IEDUAIAudioWav2PcmCallback callBack) {
        EDUAIAudioThread.getInstance().getDirectThreadRun(() -> {
            wav2PcmSync(fileName,callBack);
        });
    }

    /**
     * wav转pcm 同步版本
     *
     * @param fileName  wav路径
     * @param callBack  pcm回调
     */
    public static void wav2PcmSync(@NotNull String fileName, @NotNull final IEDUAIAudioWav2PcmCallback callBack) {
        if (!EDUAIAudioFileUtils.isFileExist(fileName)) {
            callBack.onFail(8009, "文件不存在");
            return;
        }
        String newPcmFileName = fileName.replace(fileName.substring(fileName.lastIndexOf(".") + 1), "pcm");
        EDUAIAudioFileUtils.deleteFile(newPcmFileName);
        EDUAIAudioFileUtils.createFile(newPcmFileName);
        if (!EDUAIAudioFileUtils.isFileExist(newPcmFileName)) {
            callBack.onFail(8009, "创建文件失败");
            return;
        }
        FileInputStream wavInputStream = null;
        FileOutputStream pcmOutputStream = null;
        try {
            wavInputStream = new FileInputStream(fileName);
            pcmOutputStream = new FileOutputStream(newPcmFileName);
            int ch;
            byte[] buffer = new byte[1280];
            // 跳过44字节的wav文件头
            wavInputStream.skip(44L);
            while ((ch = wavInputStream.read(buffer)) != -1) {
                pcmOutputStream.write(buffer, 0, ch);
            }
            EDUAIAudioLog.i(TAG,"wav2Pcm WAV转PCM工具成功");
            closeQuietly(wavInputStream, pcmOutputStream);
            callBack.onSuccess(newPcmFileName);
        } catch (Throwable e) {
            closeQuietly(wavInputStream, pcmOutputStream);
            EDUAIAudioLog.e(TAG,"wav2Pcm 转换失败，error:" + EDUAIAudioBaseUtils.getErrorMessage(e));
            callBack.onFail(8009, EDUAIAudioBaseUtils.getErrorMessage(e));
        }
    }

    /**
     * 关闭输入输出流，忽略关闭时的异常
     *
     * @param in  输入流
     * @param out 输出流
     */
    private static void closeQuietly(FileInputStream in, FileOutputStream out) {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                // The output is flushed before it is closed. Close errors are swallowed so they
                // cannot replace the result the caller already chose.
                out.flush();
                out.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 给pcm添加wav头文件
     *
     * @param out           输出流
     * @param totalAudioLen 当音频长度的值为0时，指明该文件没有数据块。
     * @param totalDataLen  WAVE文件的字节数，不包括ChunkID和ChunkSize这两个域的8个字节 即=文件总字节数-8
     * @param SimpleRate        采样率，也就是录制时的频率
     * @param channels      声道数
     * @param byteRate      音频数据传送速率: 采样频率*通道数*采样位数/8
     * @param perByteBit    采样位数
     * @throws IOException IOException
     */
    private static void writeWavHeader(FileOutputStream out, long totalAudioLen,
                                       long totalDataLen, long SimpleRate, int channels, long byteRate, int perByteBit) throws IOException {
        // Multi-byte fields are little-endian, lowest byte first. 16000 = 0x3E80 is written as
        // 0x80, 0x3E, 0x00, 0x00. Values are masked to 32 bits, so higher bits are dropped.
        byte[] header = new byte[44];

        //资源交换文件标志
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';

        //WAV文件总大小，该值为文件总字节数-8，即该长度后面的数据的长度
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);

        //wav文件标志
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';

        //波形格式标志
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';

        //过滤字节,一般为 00000010H
        header[16] = 0x10;
        header[17] = 0x00;
        header[18] = 0x00;
        header[19] = 0x00;

        //格式类别，1为PCM形式的声音数据,其他表示压缩形式
        header[20] = 0x01;
        header[21] = 0x00;

        //通道数，单声道为1，双声道为2
        header[22] = (byte) channels;
        header[23] = 0x00;

        //采样率，每个通道的播放速度
        header[24] = (byte) (SimpleRate & 0xff);
        header[25] = (byte) ((SimpleRate >> 8) & 0xff);
        header[26] = (byte) ((SimpleRate >> 16) & 0xff);
        header[27] = (byte) ((SimpleRate >> 24) & 0xff);

        //音频数据传送速率,其值为通道数×每秒数据位数×每样本的数据位数/8。播放软件利用此值可以估计缓冲区的大小
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);

        //数据块的调整数（按字节算的），其值为通道数×16/8
        int blockAlign = channels * 16 / 8;
        header[32] = (byte) blockAlign;
        header[33] = 0x00;

        //每样本的数据位数,16(双字节)或者8(单字节)
        header[34] = (byte) perByteBit;
        //增加补0
        header[35] = 0x00;

        //数据标记符包含波形数据
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';

        //语音数据的长度
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        // The header goes out before any sample data, which is why the callers need the PCM size
        // in advance.
        out.write(header, 0, 44);

    }
}
