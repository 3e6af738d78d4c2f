/*
 * Converts audio between PCM and Speex through one shared instance that holds a Speex encoder, a
 * Speex decoder and an optional output file. To encode, call registerPcm2Speex, then encode for
 * each PCM chunk, then unRegisterPcm2Speex. When the two-argument register has opened a .speex
 * file, each encoded chunk is also appended to it. To decode, call registerSpeex2Pcm before
 * decoder or speexFile2PcmFile, which otherwise report an uninitialised decoder. The encoder,
 * decoder and file fields are shared mutable state, and only getInstance is synchronized.
 */
package com.iflytek.ai.audio.format;

import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.thread.EDUAIAudioThread;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;
import com.iflytek.ai.audio.utils.EDUAIAudioFileUtils;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioSpeexDecoder;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioSpeexEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.jetbrains.annotations.NotNull;

/**
 * 音频SPEEX相关
 */
public class EDUAIAudioSpeex {
    private static final String TAG = EDUAIAudioSpeex.class.getSimpleName();
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static EDUAIAudioSpeex INSTANCE;

    private EDUAIAudioSpeexEncoder mEncoder;
    /**
     * Opened only by the two-argument registerPcm2Speex; while it is null, encode just returns the
     * bytes without saving them.
     */
    private RandomAccessFile mFile;
    private EDUAIAudioSpeexDecoder mDecoder;
    /**
     * Set by the two-argument register and not cleared by unRegisterPcm2Speex, so it keeps the
     * last path that was built.
     */
    private String mCompletePath = "";

    /**
     * 获取EDUAIAudioSpeex实例
     *
     * @return 单例
     */
    public static synchronized EDUAIAudioSpeex getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUAIAudioSpeex();
        }
        return INSTANCE;
    }

    private EDUAIAudioSpeex() {
    }

    /**
     * 注册PCM转SPEEX工具
     *
     * @param audioPath 完整地址
     * @param audioName 文件名（不带格式）
     * @return true 注册成功 false注册失败
     */
    public boolean registerPcm2Speex(@NotNull String audioPath, @NotNull String audioName) {
        // Closes any earlier file and releases any earlier encoder, so registering again replaces
        // them instead of leaving them open.
        unRegisterPcm2Speex();
        mEncoder = EDUAIAudioSpeexEncoder.nonStandard();
        boolean initEncoder = mEncoder.init(1, true);
        if (!initEncoder) {
            // Frees the encoder that failed to initialise, so mEncoder ends up null and encode
            // returns null.
            unRegisterPcm2Speex();
            EDUAIAudioLog.e(TAG, "registerPcm2Speex 初始化PCM转SPEEX工具失败:初始化失败");
            return false;
        } else {
            // Deleting and then recreating the file gives each session an empty file; for example,
            // path "/a" and name "rec" give "/a/rec.speex".
            EDUAIAudioFileUtils.deleteFile(audioPath, audioName + ".speex");
            EDUAIAudioFileUtils.createFile(audioPath, audioName + ".speex");
            mCompletePath = audioPath + "/" + audioName + ".speex";
            // createFile's result is not checked, so existence is tested here before the file is
            // opened for read-write.
            if (new File(mCompletePath).exists()) {
                try {
                    mFile = new RandomAccessFile(new File(mCompletePath), "rw");
                    EDUAIAudioLog.i(TAG, "registerPcm2Speex 初始化PCM转SPEEX工具成功");
                    return true;
                } catch (Throwable e) {
                    EDUAIAudioLog.e(TAG, "registerPcm2Speex 初始化PCM转SPEEX工具失败:" + EDUAIAudioBaseUtils.getErrorMessage(e));
                    unRegisterPcm2Speex();
                    return false;
                }
            } else {
                EDUAIAudioLog.e(TAG, "registerPcm2Speex 初始化PCM转SPEEX工具失败:speex文件地址不存在");
                unRegisterPcm2Speex();
                return false;
            }
        }
    }

    /**
     * 注册PCM转SPEEX工具
     *
     * @return true 注册成功 false注册失败
     */
    public boolean registerPcm2Speex() {
        // Replaces only the encoder and leaves mFile as it is, so a file opened by an earlier
        // two-argument call still receives the encoded output.
        boolean init;
        if (mEncoder != null) {
            try {
                mEncoder.release();
            } catch (Throwable ignored) {
            }
        }
        mEncoder = EDUAIAudioSpeexEncoder.nonStandard();
        init = mEncoder.init(1, true);
        if (!init) {
            // Nulled first so the unregister below does not release the failed encoder; that
            // unregister still closes any open file.
            mEncoder = null;
            EDUAIAudioLog.e(TAG, "registerPcm2Speex error:初始化PCM转SPEEX工具失败");
            unRegisterPcm2Speex();
            return false;
        }
        EDUAIAudioLog.i(TAG, "registerPcm2Speex 初始化PCM转SPEEX工具成功");
        return true;
    }

    /**
     * pcm转speex
     *
     * @param pcmData pcm
     * @return speex数据
     */
    public byte[] encode(byte[] pcmData) {
        // Empty input, null input or an unregistered encoder all return null without logging.
        if (pcmData == null || pcmData.length == 0 || mEncoder == null) {
            return null;
        }
        byte[] result;
        try {
            // The output buffer is the same size as the input; transform returns the number of
            // bytes it filled, and only that many are copied out.
            byte[] temp = new byte[pcmData.length];
            int len = mEncoder.transform(pcmData, 0, pcmData.length, temp);
            result = new byte[len];
            //noinspection SuspiciousSystemArraycopy
            System.arraycopy(temp, 0, result, 0, len);
            if (mFile != null) {
                // Writes at the current file position, which is never moved, so chunks are stored
                // in the order encode is called.
                mFile.write(result, 0, len);
            }
            return result;
        } catch (Throwable e) {
            EDUAIAudioLog.e(TAG, "encode error:" + EDUAIAudioBaseUtils.getErrorMessage(e));
        }
        return null;
    }

    /**
     * 反注册PCM转SPEEX工具
     */
    public void unRegisterPcm2Speex() {
        // Each field is cleared only if its close or release succeeds; if that call throws, the
        // reference is kept.
        if (mFile != null) {
            try {
                mFile.close();
                mFile = null;
            } catch (Throwable ignored) {
            }
        }
        if (mEncoder != null) {
            try {
                mEncoder.release();
                mEncoder = null;
            } catch (Throwable ignored) {
            }
        }
        EDUAIAudioLog.i(TAG, "unRegisterPcm2Speex 反初始化PCM转SPEEX工具成功");
    }

    /**
     * 注册SPEEX转PCM工具
     */
    public void registerSpeex2Pcm() {
        // The decoder must be registered before decoding; if init fails, mDecoder stays null and
        // both decode methods report it as uninitialised.
        mDecoder = EDUAIAudioSpeexDecoder.nonStandard();
        boolean init = mDecoder.init(1, true);
        if (!init) {
            mDecoder = null;
            EDUAIAudioLog.e(TAG, "registerSpeex2Pcm error:初始化SPEEX转PCM工具失败");
            unRegisterSpeex2Pcm();
        }
    }

    /**
     * 反注册SPEEX转PCM工具
     */
    public void unRegisterSpeex2Pcm() {
        if (mDecoder != null) {
            try {
                mDecoder.release();
                mDecoder = null;
            } catch (Throwable ignored) {
            }
        }
        EDUAIAudioLog.i(TAG, "unRegisterSpeex2Pcm 反初始化SPEEX转PCM工具成功");
    }

    /**
     * speex转pcm
     *
     * @param data speex
     * @return pcm数据
     */
    public byte[] decoder(byte[] data) {
        if (mDecoder == null) {
            EDUAIAudioLog.e(TAG, "decoder error:解码器未初始化");
            return null;
        }
        if (data == null || data.length == 0) {
            EDUAIAudioLog.e(TAG, "decoder error:解码原始数据为空");
            return null;
        }
        byte[] result;
        try {
            // The output buffer is ten times the input size, for example 2120 bytes for 212 input
            // bytes; a len of zero or less counts as failure.
            byte[] temp = new byte[data.length * 10];
            int len = mDecoder.transform(data, 0, data.length, temp);
            if (len > 0) {
                result = new byte[len];
                System.arraycopy(temp, 0, result, 0, len);
                return result;
            } else {
                EDUAIAudioLog.e(TAG, "decoder error:解码失败");
                return null;
            }
        } catch (Throwable e) {
            EDUAIAudioLog.e(TAG, "decoder error:" + EDUAIAudioBaseUtils.getErrorMessage(e));
        }
        return null;
    }

    /**
     * speex文件转换为pcm文件
     *
     * @param speexPath       speex文件路径
     * @param newSpeexPcmPath 转换后的pcm文件路径
     * @param frameSize       每次循环读取的数据长度
     * @param callBack        回调函数
     */
    public void speexFile2PcmFile(@NotNull String speexPath, @NotNull String newSpeexPcmPath, int frameSize, @NotNull final IEDUAISpeex2PcmCallback callBack) {
        // These checks run on the caller's thread and report failure through onFailure before any
        // work is handed off.
        if (!EDUAIAudioFileUtils.isFileExist(speexPath)) {
            EDUAIAudioLog.e(TAG, "speex文件不存在:" + speexPath);
            callBack.onFailure("speex文件不存在:" + speexPath);
            return;
        }
        if (EDUAIAudioFileUtils.isFileExist(newSpeexPcmPath)) {
            boolean delPcmFileResult = EDUAIAudioFileUtils.deleteFile(newSpeexPcmPath);
            if (!delPcmFileResult) {
                EDUAIAudioLog.e(TAG, "pcm文件删除失败:" + newSpeexPcmPath);
                callBack.onFailure("pcm文件删除失败:" + newSpeexPcmPath);
                return;
            }
        }
        boolean createResult = EDUAIAudioFileUtils.createFile(newSpeexPcmPath);
        if (!createResult) {
            EDUAIAudioLog.e(TAG, "pcm文件创建失败:" + newSpeexPcmPath);
            callBack.onFailure("pcm文件创建失败:" + newSpeexPcmPath);
            return;
        }
        if (mDecoder == null) {
            EDUAIAudioLog.e(TAG, "decoder error:解码器未初始化");
            callBack.onFailure("decoder error:解码器未初始化");
            return;
        }
        // 默认帧长
        if (frameSize <= 0) {
            // Used when the caller passes zero or a negative value.
            frameSize = 212;
        }
        // Copied into a final local so the lambda below can use it.
        final int frameSizeTemp = frameSize;
        // The conversion runs inside the lambda given to EDUAIAudioThread, and the callbacks are
        // called from wherever that lambda runs.
        EDUAIAudioThread.getInstance().getDirectThreadRun(() -> {
            try (FileInputStream bufferedReader = new FileInputStream(speexPath);
                 FileOutputStream bufferedWriter = new FileOutputStream(newSpeexPcmPath)) {
                //读取数据
                byte[] encoded_data = new byte[frameSizeTemp];
                int readLen;
                // Each read returns up to frameSizeTemp bytes, and the last one may be shorter;
                // readLen passes the real count to transform.
                while ((readLen = bufferedReader.read(encoded_data)) != -1) {
                    byte[] temp_data = new byte[frameSizeTemp * 10];
                    // 每次读取一帧并解码，直到读取完毕
                    int len = mDecoder.transform(encoded_data, 0, readLen, temp_data);
                    // Chunks that decode to no bytes are skipped without stopping the conversion.
                    if (len > 0) {
                        byte[] result = new byte[len];
                        System.arraycopy(temp_data, 0, result, 0, len);
                        bufferedWriter.write(result);
                    }
                }
                callBack.onSuccess();
            } catch (Throwable e) {
                EDUAIAudioLog.e("AudioReadWrite", "Error during audio read/write" + ":" + e.getClass().getName() + "," + e.getMessage());
                callBack.onFailure("Error during audio read/write" + e.getClass().getName() + "," + e.getMessage());

            } finally {
                // Runs after success or after an error. If both files exist it only logs their
                // sizes; otherwise it also calls onFailure.
                if (EDUAIAudioFileUtils.isFileExist(speexPath) && EDUAIAudioFileUtils.isFileExist(newSpeexPcmPath)) {
                    long speexLength = new File(speexPath).length();
                    long pcmLength = new File(newSpeexPcmPath).length();
                    EDUAIAudioLog.d(TAG, "speex文件大小:" + EDUAIAudioFileUtils.convertFileSize(speexLength) + ",pcm文件大小:" + EDUAIAudioFileUtils.convertFileSize(pcmLength) + "，newSpeexPcmPath:" + newSpeexPcmPath);
                } else {
                    callBack.onFailure("文件不存在");
                }
            }
        });
    }

    /**
     * 获取完整地址
     *
     * @return path
     */
    public String getCompletePath() {
        // Guards against a null path so callers always get a string, which is "" until the
        // two-argument register has run.
        if (mCompletePath == null) {
            mCompletePath = "";
        }
        return mCompletePath;
    }

    /**
     * Receives the outcome of speexFile2PcmFile; onFailure carries a readable message describing
     * the cause.
     */
    public interface IEDUAISpeex2PcmCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
