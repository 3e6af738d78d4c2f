/*
 * Wraps one shared EDUAIAudioOpusCodec in a process-wide singleton that encodes PCM to Opus and
 * decodes Opus back to PCM. The file-backed registerPcm2Opus recreates an empty ".opus-wb" file
 * and opens it, so each later encode call appends its output there. registerOpus2Pcm sets up
 * decoding for decoder and for opusWbFile2PcmFile, which decodes a whole file on a background
 * thread. A register call must come before encode or decoder, and each unregister call releases
 * its side of the codec.
 */
package com.iflytek.ai.audio.format;

import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.thread.EDUAIAudioThread;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;
import com.iflytek.ai.audio.utils.EDUAIAudioFileUtils;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioEChannelConfig;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioOpusCodec;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioOpusDecodeParams;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioOpusEncodeParams;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioSampleRateInHz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * @see com.iflytek.edu.ai.platform.tools.EDUAIAudioOpusCodec
 */
public class EDUAIAudioOpus {
    private static final String TAG = EDUAIAudioOpus.class.getSimpleName();
    /**
     * Holds the full path of the file opened by the file-backed registration; it stays "" until
     * one succeeds.
     */
    private String mCompletePath = "";

    /**
     * Both constants are passed into every encode params build, and the flag also into decode
     * params.
     */
    private static final boolean IS_HIGH_COMPRESS = true;
    private static final int DEFAULT_COMPLEXITY = 7;

    /**
     * Created lazily by whichever register method runs first and then reused for both directions;
     * the unregister methods never clear it.
     */
    private EDUAIAudioOpusCodec mOpusCodec;
    /**
     * Holds the info from the most recent createEncoder or createDecoder call, so a later
     * registration in either direction replaces it.
     */
    private EDUAIAudioOpusCodec.OpusCodecInfo mOpusCodecInfo;
    /**
     * Open only between a successful file-backed registerPcm2Opus and unRegisterPcm2Opus; encode
     * writes to it whenever it is non-null.
     */
    private RandomAccessFile mFile;
    private static EDUAIAudioOpus instance;

    private EDUAIAudioOpus() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized EDUAIAudioOpus getInstance() {
        if (instance == null) {
            instance = new EDUAIAudioOpus();
        }
        return instance;
    }

    /**
     * 注册pcm转opus工具
     *
     * @param sampleRate       采样率
     * @param channel          通道 16：单通道，其他：双通道
     * @param opusDirPath      存储opus文件的路径
     * @param opusFileName     存储opus文件的文件名
     * @param encodeSize       编码大小
     * @param encodeCheckSize  编码检查大小
     * @return 是否注册成功
     */
    public boolean registerPcm2Opus(
            int sampleRate,
            int channel,
            @NotNull String opusDirPath,
            @NotNull String opusFileName,
            int encodeSize,
            int encodeCheckSize
    ) {
        boolean ret = false;
        if (mOpusCodec == null) {
            mOpusCodec = new EDUAIAudioOpusCodec();
        }

        EDUAIAudioSampleRateInHz sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_8000;
        // Any rate not listed keeps the RATE_8000 default, e.g. 44100 or 22050 is encoded as 8000
        // Hz.
        switch (sampleRate) {
            case 8000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_8000;
                break;
            case 12000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_12000;
                break;
            case 16000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_16000;
                break;
            case 24000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_24000;
                break;
            case 48000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_48000;
                break;
        }
        // Only the value 16 selects mono; any other value, e.g. 12 or 2, selects stereo.
        EDUAIAudioEChannelConfig clannelConfig = (channel == 16 ? EDUAIAudioEChannelConfig.CHANNEL_MONO : EDUAIAudioEChannelConfig.RATE_STEREO);
        // 设置编码信息
        EDUAIAudioOpusEncodeParams encodeParams = new EDUAIAudioOpusEncodeParams
                .Build(sampleRateInHz, clannelConfig)
                .setMode(0)
                .setComplexity(DEFAULT_COMPLEXITY)
                .setHighCompress(IS_HIGH_COMPRESS)
                .setEncodeSize(encodeSize)
                .setEncodeCheckSize(encodeCheckSize)
                .build();
        // A returned encode handle of 0 means the native encoder was not created; unregistering
        // then releases the file and encoder before returning false.
        mOpusCodecInfo = mOpusCodec.createEncoder(encodeParams);
        if (mOpusCodecInfo.getEncodeHandle() == 0) {
            EDUAIAudioLog.e(TAG, "registerPcm2Opus 初始化PCM转换为OPUS失败");
            // 反注册
            unRegisterPcm2Opus();
            return false;
        }

        // Deleting and then recreating makes the file start empty, so output from an earlier
        // session is not mixed in.
        EDUAIAudioFileUtils.deleteFile(opusDirPath, opusFileName + ".opus-wb");
        EDUAIAudioFileUtils.createFile(opusDirPath, opusFileName + ".opus-wb");
        mCompletePath = opusDirPath + "/" + opusFileName + ".opus-wb";
        // The existence check catches a failed create, since the file utility results are not
        // inspected.
        if (!(new File(mCompletePath).exists())) {
            EDUAIAudioLog.e(TAG, "registerPcm2Opus 初始化PCM转OPUS工具失败:OPUS文件地址不存在");
            unRegisterPcm2Opus();
            return false;
        }

        try {
            String mode = "rw";
            // Closes a file left open by an earlier registration before reopening, so the old
            // handle is not leaked.
            if (mFile != null) {
                mFile.close();
                mFile = null;
            }
            // Opens in "rw" mode at offset 0; because the file was just recreated, each encode
            // write lands after the previous one.
            mFile = new RandomAccessFile(new File(mCompletePath), mode);
        } catch (Throwable e) {
            EDUAIAudioLog.e(TAG, "registerPcm2Opus 初始化PCM转OPUS工具失败:" + EDUAIAudioBaseUtils.getErrorMessage(e));
            // 反注册
            unRegisterPcm2Opus();
            return false;
        }

        ret = mOpusCodecInfo.getEncodeHandle() != 0;

        if (ret) {
            EDUAIAudioLog.i(TAG, "registerPcm2Opus 初始化PCM转换为OPUS成功");
        } else {
            EDUAIAudioLog.e(TAG, "registerPcm2Opus 初始化PCM转换为OPUS失败");
            // 反注册
            unRegisterPcm2Opus();
        }
        return ret;
    }

    /**
     * 注册pcm转opus工具
     *
     * @param sampleRate      采样率
     * @param channel         通道 16：单通道，其他：双通道
     * @param encodeSize      编码大小
     * @param encodeCheckSize 编码检查大小
     * @return 是否注册成功
     */
    public boolean registerPcm2Opus(int sampleRate, int channel, int encodeSize, int encodeCheckSize) {
        boolean ret = false;
        if (mOpusCodec == null) {
            mOpusCodec = new EDUAIAudioOpusCodec();
        }

        EDUAIAudioSampleRateInHz sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_8000;
        switch (sampleRate) {
            case 8000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_8000;
                break;
            case 12000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_12000;
                break;
            case 16000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_16000;
                break;
            case 24000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_24000;
                break;
            case 48000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_48000;
                break;
        }
        EDUAIAudioEChannelConfig clannelConfig = channel == 16 ? EDUAIAudioEChannelConfig.CHANNEL_MONO : EDUAIAudioEChannelConfig.RATE_STEREO;
        EDUAIAudioOpusEncodeParams encodeParams = new EDUAIAudioOpusEncodeParams
                .Build(sampleRateInHz, clannelConfig)
                .setMode(0)
                .setComplexity(DEFAULT_COMPLEXITY)
                .setHighCompress(IS_HIGH_COMPRESS)
                .setEncodeSize(encodeSize)
                .setEncodeCheckSize(encodeCheckSize)
                .build();
        mOpusCodecInfo = mOpusCodec.createEncoder(encodeParams);
        if (mOpusCodecInfo.getEncodeHandle() == 0) {
            EDUAIAudioLog.e(TAG, "registerPcm2Opus 注册PCM转换为OPUS失败");
            // 反注册
            unRegisterPcm2Opus();
            return false;
        }
        ret = mOpusCodecInfo.getEncodeHandle() != 0;
        if (ret) {
            EDUAIAudioLog.i(TAG, "registerPcm2Opus 注册PCM转换为OPUS成功");
        } else {
            EDUAIAudioLog.e(TAG, "registerPcm2Opus 注册PCM转换为OPUS失败");
            // 反注册
            unRegisterPcm2Opus();
        }
        return ret;
    }

    /**
     * 编码PCM原始数据
     *
     * @param pcm pcm原始数据
     * @return opus格式数据
     */
    public byte[] encode(byte pcm[]) {
        // Every failed precondition returns null, which callers can tell apart from the empty
        // array returned when the codec yields nothing.
        if (mOpusCodec == null) {
            EDUAIAudioLog.e(TAG, "encode error:编码器未初始化");
            return null;
        }
        if (pcm == null || pcm.length == 0) {
            EDUAIAudioLog.e(TAG, "encode error:编码原始数据为空");
            return null;
        }
        if (mOpusCodecInfo == null || mOpusCodecInfo.getEncodeHandle() == 0) {
            EDUAIAudioLog.e(TAG, "encode error:Opus编码器未初始化或初始化失败");
            return null;
        }
        // The whole input is passed in one call; its length is taken from the array itself.
        byte[] data = mOpusCodec.encode(pcm, pcm.length);
        if (data == null) {
            // A null result from the codec gives an empty array, and nothing is written to the
            // file.
            return new byte[0];
        }
        try {
            // Output is written to the file before it is returned; if the write throws, null is
            // returned even though encoding succeeded.
            if (mFile != null) {
                mFile.write(data, 0, data.length);
            }
        } catch (Throwable e) {
            return null;
        }
        return data;
    }

    /**
     * 反注册PCM转换为OPUS工具
     */
    public void unRegisterPcm2Opus() {
        // Does nothing if no codec was ever created. It leaves mOpusCodec and mOpusCodecInfo in
        // place and logs success even when closing or destroying throws.
        if (mOpusCodec == null) {
            return;
        }
        if (mFile != null) {
            try {
                mFile.close();
                mFile = null;
            } catch (Throwable throwable) {
                // Ignore exceptions, no need to handle them here
            }
        }
        try {
            mOpusCodec.destroyEncoder();
        } catch (Throwable throwable) {

        }
        EDUAIAudioLog.i(TAG, "unRegisterPcm2Opus 反初始化PCM转OPUS工具成功");
    }

    /**
     * 注册Opus转换为PCM工具
     *
     * @param sampleRate    采样率
     * @param channel       通道 16：单通道，其他：双通道
     * @param decodeSize    解码大小
     * @param decodeCheckSize 解码检查大小
     * @return 是否注册成功
     */
    public boolean registerOpus2Pcm(int sampleRate, int channel, int decodeSize, int decodeCheckSize) {
        // Uses the same rate and channel mapping as encoding. It replaces mOpusCodecInfo with the
        // decoder info and opens no file.
        boolean ret = false;
        if (mOpusCodec == null) {
            mOpusCodec = new EDUAIAudioOpusCodec();
        }

        EDUAIAudioSampleRateInHz sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_8000;
        switch (sampleRate) {
            case 8000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_8000;
                break;
            case 12000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_12000;
                break;
            case 16000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_16000;
                break;
            case 24000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_24000;
                break;
            case 48000:
                sampleRateInHz = EDUAIAudioSampleRateInHz.RATE_48000;
                break;
        }

        EDUAIAudioEChannelConfig clannelConfig = (channel == 16 ? EDUAIAudioEChannelConfig.CHANNEL_MONO : EDUAIAudioEChannelConfig.RATE_STEREO);
        // Decode params take no mode or complexity, only the compression flag and the two sizes.
        EDUAIAudioOpusDecodeParams decodeParams = new EDUAIAudioOpusDecodeParams
                .Build(sampleRateInHz, clannelConfig)
                .setHighCompress(IS_HIGH_COMPRESS)
                .setDecodeSize(decodeSize)
                .setDecodeCheckSize(decodeCheckSize)
                .build();
        String tag = TAG;
        EDUAIAudioLog.d(tag, "registerOpus2Pcm sampleRate:" + sampleRate + ",voiceChannel:" + channel + ",decodeSize:" + decodeSize);
        mOpusCodecInfo = mOpusCodec.createDecoder(decodeParams);
        if (mOpusCodecInfo.getDecodeHandle() == 0) {
            EDUAIAudioLog.e(tag, "registerOpus2Pcm 注册OPUS转换为PCM失败");
            // 反注册
            unRegisterOpus2Pcm();
            return false;
        }

        EDUAIAudioLog.i(tag, "registerOpus2Pcm 注册OPUS转换为PCM成功");
        ret = true;
        return ret;
    }

    /**
     * 解码Opus数据
     *
     * @param opus opus数据
     * @return pcm原始数据
     */
    public byte[] decoder(byte opus[]) {
        // Returns null for a missing codec, empty input, missing decode handle or a failed decode,
        // so callers must null-check.
        if (mOpusCodec == null) {
            EDUAIAudioLog.e(TAG, "decoder error:解码器未初始化");
            return null;
        }
        if (opus == null || opus.length == 0) {
            EDUAIAudioLog.e(TAG, "decoder error:解码原始数据为空");
            return null;
        }
        if (mOpusCodecInfo == null || mOpusCodecInfo.getDecodeHandle() == 0) {
           EDUAIAudioLog.e(TAG, "decoder error:Opus解码器未初始化或初始化失败");
            return null;
        }
        byte[] bytes = mOpusCodec.decoder(opus, opus.length);

        if (bytes == null) {
            EDUAIAudioLog.e(TAG, "decoder error:解码失败");
            return null;
        }
        return bytes;
    }

    /**
     * 反注册Opus转PCM工具
     */
    public void unRegisterOpus2Pcm() {
        // Destroy failures are swallowed and success is still logged; the encoder side is left
        // untouched.
        if (mOpusCodec == null) {
            return;
        }
        try {
            mOpusCodec.destroyDecoder();
        } catch (Throwable throwable) {
        }
        EDUAIAudioLog.i(TAG, "unRegisterOpus2Pcm 反初始化OPUS转PCM工具成功");
    }

    /**
     * 解析Opus-wb文件为PCM文件
     *
     * @param opusPath opud-wb文件地址
     * @param pcmPath  解析的pcm文件地址
     */
    public void opusWbFile2PcmFile(
            @NotNull String opusPath,
            @NotNull String pcmPath,
            @NotNull IEDUAIOpusWb2PcmCallback callback
    ) {
        // These checks run on the caller's thread and report through callback.onFailure there,
        // while decoding results arrive on the background thread. registerOpus2Pcm must have run
        // first, or every decoder call returns null.
        if (!EDUAIAudioFileUtils.isFileExist(opusPath)) {
            callback.onFailure("Opus文件不存在");
            return;
        }
        if (EDUAIAudioFileUtils.isFileExist(pcmPath)) {
            boolean deleteFileRet = EDUAIAudioFileUtils.deleteFile(pcmPath);
            if (!deleteFileRet) {
                EDUAIAudioLog.e(TAG, "pcm文件删除失败:" + pcmPath);
                callback.onFailure("pcm文件删除失败:" + pcmPath);
                return;
            }
        }
        boolean createFileRet = EDUAIAudioFileUtils.createFile(pcmPath);
        if (!createFileRet) {
            EDUAIAudioLog.e(TAG, "pcm文件创建失败:" + pcmPath);
            callback.onFailure("pcm文件创建失败:" + pcmPath);
            return;
        }
        if (mOpusCodec == null) {
            EDUAIAudioLog.e(TAG, "decoder error:解码器未初始化");
            callback.onFailure("decoder error:解码器未初始化");
            return;
        }
        // The chunk size is the registered decode size; without decode params or with a size of 0
        // or below it falls back to 42.
        int bufferOpusDataSize = 0;
        if (mOpusCodec.getOpusDecodeParams() != null) {
            bufferOpusDataSize = mOpusCodec.getOpusDecodeParams().getDecodeSize();
        }
        if (bufferOpusDataSize <= 0) {
            bufferOpusDataSize = 42;
        }
        final int bufferSize = bufferOpusDataSize;
        // 解析opus数据
        EDUAIAudioThread.getInstance().getDirectThreadRun(() -> {
            try (FileInputStream fileInputStream = new FileInputStream(opusPath);
                 FileOutputStream fileOutputStream = new FileOutputStream(pcmPath)) {
                // Each read is decoded as one frame of bufferSize bytes; a short last read is
                // decoded at its own length. The file holds no frame boundaries, so this only
                // lines up when every encoded frame has that same size.
                byte[] buffer = new byte[bufferSize];
                int readLen;
                while ((readLen = fileInputStream.read(buffer)) != -1) {
                    // Full reads pass the reused buffer itself, and only a short final read is
                    // copied to its exact length, e.g. a 100-byte file with size 42 is decoded as
                    // 42, 42 and 16 bytes.
                    byte[] decodeBytes = EDUAIAudioOpus.getInstance().decoder(readLen == bufferSize ? buffer : Arrays.copyOf(buffer, readLen));
                    fileOutputStream.write(decodeBytes);
                }
                callback.onSuccess();
            } catch (Throwable e) {
                EDUAIAudioLog.e(TAG, "Error during audio read/write:" +  e.getClass().getName() +  "," + e.getMessage());
                callback.onFailure("Error during audio read/write：" +  e.getClass().getName() +  "," + e.getMessage());
            } finally {
                // Runs after success and failure alike, so a caller can get onFailure after
                // onSuccess, or a second onFailure, if either file is gone by then.
                if (EDUAIAudioFileUtils.isFileExist(opusPath) && EDUAIAudioFileUtils.isFileExist(pcmPath)) {
                    File opusFile = new File(opusPath);
                    File pcmFile = new File(pcmPath);
                    long opusFileLength = opusFile.length();
                    long opusFileSize = pcmFile.length();
                    EDUAIAudioLog.d(TAG, "opud-wb文件大小:" + EDUAIAudioFileUtils.convertFileSize(opusFileLength) + ",pcm文件大小:" + EDUAIAudioFileUtils.convertFileSize(opusFileSize) + "，newOpusWbCpmPath:" + pcmPath);
                } else {
                    callback.onFailure("文件不存在");
                }
            }
        });
    }

    /**
     * Callbacks from the background decode run on that thread, not on the caller's.
     */
    public interface IEDUAIOpusWb2PcmCallback {
        void onSuccess();
        void onFailure(String message);
    }

    /**
     * 获取生成的文件路劲
     *
     * @return 生成的文件路劲
     */
    public String getCompletePath() {
        // Returns the path from the last file-backed registration, or "" if none has succeeded.
        if (mCompletePath == null) {
            mCompletePath = "";
        }
        return mCompletePath;
    }
}
