/*
 * Converts 16-bit PCM to MP3 through a native encoder held by one process-wide instance, either
 * chunk by chunk or for a whole file. A register call starts the encoder once, guarded by
 * isRegister. The longer register overload also recreates an output file and keeps it open in
 * mFile, and each encode call then appends its MP3 bytes to that file. unRegisterPcm2Mp3 flushes
 * the encoder's remaining output through mTempBytes, then closes the file and the encoder.
 * pcm2Mp3Sync runs that whole register, encode, flush and unregister cycle on a file and reports
 * through a callback. Its final unregister also ends any streaming session that is open at the
 * time.
 */
package com.iflytek.ai.audio.format;

import static com.iflytek.ai.audio.enums.EDUAIAudioConstant.TARGET_SIZE_BY_PART;
import static com.iflytek.ai.audio.enums.EDUAIAudioConstant.VOICE_TYPE_MP3;

import com.iflytek.ai.audio.enums.EDUAIAudioErrorConstant;
import com.iflytek.ai.audio.listener.IEDUAIAudioPcm2Mp3Callback;
import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.thread.EDUAIAudioThread;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;
import com.iflytek.ai.audio.utils.EDUAIAudioFileUtils;
import com.iflytek.edu.ai.platform.tools.EDUAIAudioMp3Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class EDUAIAudioMp3 {
    /**
     * True while the native encoder is started. Register calls skip init while it is set, and
     * encode returns null while it is clear.
     */
    private final AtomicBoolean isRegister = new AtomicBoolean();
    private static volatile EDUAIAudioMp3 INSTANCE = null;
    private static final String TAG = "EDUAIAudioMp3";
    /**
     * Output buffer from the latest encode. unRegisterPcm2Mp3 reuses it for flush, so no flush
     * happens until encode has run at least once.
     */
    private byte[] mTempBytes;
    /**
     * Path set by the seven-argument register. It is not cleared by unRegisterPcm2Mp3.
     */
    private String mCompletePath = "";
    /**
     * Open from a successful file register until unRegisterPcm2Mp3. encode appends to it whenever
     * it is non-null.
     */
    private RandomAccessFile mFile;

    private EDUAIAudioMp3() {
    }

    /**
     * Lazily creates the single instance. The method is synchronized on the class, so two first
     * calls cannot build two instances.
     */
    public synchronized static EDUAIAudioMp3 getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUAIAudioMp3();
        }
        return INSTANCE;
    }

    /**
     * 初始化PCM转MP3工具
     *
     * @param inSampleRate  输入流的采样频率
     * @param inChannel     输入流的声道
     * @param outSampleRate 输出的采样频率
     * @param outBitrate    比特率
     * @param quality       音质0~7 音质越差 速度越快
     * @return 是否初始化成功
     */
    public boolean registerPcm2Mp3(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        try {
            EDUAIAudioLog.i(TAG, "inSampleRate:" + inSampleRate + ",inChannel:" + inChannel + ",outSampleRate:" + outSampleRate + ",outBitrate:" + outBitrate + ",quality:" + quality);
            // Init runs only once. A later call with different parameters keeps the first settings
            // and still returns true.
            if (!isRegister.get()) {
                EDUAIAudioMp3Encoder.init(inSampleRate, inChannel, outSampleRate, outBitrate, quality);
                isRegister.set(true);
                EDUAIAudioLog.i(TAG, "registerPcm2Mp3 初始化PCM转MP3工具成功");
            } else {
                EDUAIAudioLog.i(TAG, "registerPcm2Mp3 初始化PCM转MP3工具成功(已经初始化过了)");
            }
            return true;
        } catch (Throwable error) {
            // Any throw from init clears the flag and releases the encoder.
            unRegisterPcm2Mp3();
            EDUAIAudioLog.e(TAG, "registerPcm2Mp3 初始化PCM转MP3工具失败:" + EDUAIAudioBaseUtils.getErrorMessage(error));
            return false;
        }
    }


    /**
     * 初始化PCM转MP3工具，并创建MP3输出文件
     *
     * @param inSampleRate  输入流的采样频率
     * @param inChannel     输入流的声道
     * @param outSampleRate 输出的采样频率
     * @param outBitrate    比特率
     * @param quality       音质0~7 音质越差 速度越快
     * @param folderPath    文件文件夹名称
     * @param fileName      文件名称
     * @return 是否初始化成功
     */
    public boolean registerPcm2Mp3(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality, @NotNull String folderPath, @NotNull String fileName) {
        try {
            EDUAIAudioLog.i(TAG, "inSampleRate:" + inSampleRate + ",inChannel:" + inChannel + ",outSampleRate:" + outSampleRate + ",outBitrate:" + outBitrate + ",quality:" + quality
                    + ",folderPath:" + folderPath + ",fileName:" + fileName);
            // The same one-time init rule as the five-argument overload applies here.
            if (!isRegister.get()) {
                EDUAIAudioMp3Encoder.init(inSampleRate, inChannel, outSampleRate, outBitrate, quality);
                isRegister.set(true);
                EDUAIAudioLog.i(TAG, "registerPcm2Mp3 初始化PCM转MP3工具成功");
            } else {
                EDUAIAudioLog.i(TAG, "registerPcm2Mp3 初始化PCM转MP3工具成功(已经初始化过了)");
            }

            // Delete then create so the MP3 starts empty. For example, folder /x and name rec give
            // /x/rec.mp3.
            EDUAIAudioFileUtils.deleteFile(folderPath, fileName + "." + VOICE_TYPE_MP3);
            EDUAIAudioFileUtils.createFile(folderPath, fileName + "." + VOICE_TYPE_MP3);
            mCompletePath = folderPath + "/" + fileName + "." + VOICE_TYPE_MP3;
            // This check catches a createFile that did not produce the file without throwing.
            if (new File(mCompletePath).exists()) {
                try {
                    // Closes a file left open from an earlier session before replacing the handle.
                    if (mFile != null) {
                        mFile.close();
                    }
                    mFile = new RandomAccessFile(new File(mCompletePath), "rw");
                    return true;
                } catch (Throwable ioException) {
                    EDUAIAudioLog.e(TAG, "registerPcm2Mp3 初始化PCM转MP3工具失败:" + EDUAIAudioBaseUtils.getErrorMessage(ioException));
                    // Unregistering here also closes the encoder, even though init succeeded.
                    unRegisterPcm2Mp3();
                    return false;
                }
            } else {
                EDUAIAudioLog.e(TAG, "registerPcm2Mp3 初始化PCM转MP3工具失败:MP3文件地址不存在");
                unRegisterPcm2Mp3();
                return false;
            }
        } catch (Throwable error) {
            unRegisterPcm2Mp3();
            EDUAIAudioLog.e(TAG, "registerPcm2Mp3 初始化PCM转MP3工具失败:" + EDUAIAudioBaseUtils.getErrorMessage(error));
            return false;
        }
    }

    /**
     * 反初始化PCM转MP3工具
     */
    public synchronized void unRegisterPcm2Mp3() {
        // The flag is cleared first. encode and this method are both synchronized, so an encode
        // call cannot run in the middle of teardown.
        isRegister.set(false);
        if (mTempBytes != null) {
            try {
                // Flush writes the trailing frames into the buffer sized by the last encode. They
                // reach disk only when the result is positive and a file is open. Errors are
                // ignored so that closing still happens.
                int flushedBytes = EDUAIAudioMp3Encoder.flush(mTempBytes);
                if (flushedBytes > 0 && mFile != null) {
                    mFile.write(mTempBytes, 0, flushedBytes);
                }
            } catch (Throwable error) {
            }
        }
        if (mFile != null) {
            try {
                // mFile is set to null only when close succeeds.
                mFile.close();
                mFile = null;
            } catch (Throwable error) {
            }
        }
        try {
            // Runs on every call, whether or not the encoder was registered.
            EDUAIAudioMp3Encoder.close();
            EDUAIAudioLog.i(TAG, "unRegisterPcm2Mp3 反初始化PCM转MP3工具成功");
        } catch (Throwable error) {
            EDUAIAudioLog.i(TAG, "unRegisterPcm2Mp3 反初始化PCM转MP3工具失败:" + EDUAIAudioBaseUtils.getErrorMessage(error));
        }
    }


    /**
     * PCM数据转码为MP3，已打开输出文件时同时写入文件
     *
     * @param pcmBytes PCM数据
     * @return MP3数据缓冲区，失败时为null
     */
    public synchronized byte[] encode(byte[] pcmBytes) {
        if (pcmBytes == null) {
            return null;
        }
        // Returns null until a register succeeds, and again after unRegisterPcm2Mp3.
        if (!isRegister.get()) {
            return null;
        }
        try {
            short[] shorts = EDUAIAudioBaseUtils.bytesToShort(pcmBytes);
            // A fresh buffer is allocated per call. For 1280 input bytes, that is 640 shorts, and
            // 7200 + 640*2*1.25 = 8800 bytes.
            mTempBytes = new byte[(int) (7200 + (shorts.length * 2 * 1.25))];
            // The same sample array is passed as both channel inputs.
            int encodedBytes = EDUAIAudioMp3Encoder.encode(shorts, shorts, shorts.length, mTempBytes);
            // Zero bytes is a valid result and returns an empty array. A negative result returns
            // null.
            if (encodedBytes >= 0) {
                if (mFile != null) {
                    try {
                        mFile.write(mTempBytes, 0, encodedBytes);
                    } catch (Throwable error) {
                    }
                }
                // Returns only the first encodedBytes of the buffer. A failed file write still
                // returns data.
                return Arrays.copyOf(mTempBytes, encodedBytes);
            } else {
                return null;
            }
        } catch (Throwable error) {
            EDUAIAudioLog.e(TAG, "pcm2Mp3Sync mp3转码失败:" + EDUAIAudioBaseUtils.getErrorMessage(error));
            return null;
        }
    }


    /**
     * pcm转MP3
     *
     * @param filePath      原始的pcm文件地址
     * @param inSampleRate  输入流的采样频率
     * @param inChannel     输入流的声道
     * @param outSampleRate 输出的采样频率
     * @param outBitrate    比特率
     * @param quality       音质0~7 音质越差 速度越快
     * @param callback      完成回调
     */
    public void pcm2Mp3Sync(@NotNull final String filePath, int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality, @NotNull IEDUAIAudioPcm2Mp3Callback callback) {
        // The source is checked first, so a missing file fails before the encoder is touched.
        if (!EDUAIAudioFileUtils.isFileExist(filePath)) {
            callback.onFail(EDUAIAudioErrorConstant.EDU_ERROR_PCM_2_MP3_FAIL, "文件不存在");
            return;
        }
        boolean registerPcm2Mp3 = registerPcm2Mp3(inSampleRate, inChannel, outSampleRate, outBitrate, quality);
        if (!registerPcm2Mp3) {
            callback.onFail(EDUAIAudioErrorConstant.EDU_ERROR_REGISTER_MP3_LAME, "初始化失败");
            return;
        }
        EDUAIAudioLog.i(TAG, "filePath:" + filePath + ",inSampleRate:" + inSampleRate + ",inChannel:" + inChannel + ",outSampleRate:" + outSampleRate + ",outBitrate:" + outBitrate + ",quality:" + quality);
        // 输出文件与原文件同路径同名，扩展名改为mp3
        String newFileSavePath = filePath.substring(0, filePath.lastIndexOf(".") + 1) + VOICE_TYPE_MP3;
        // Replaces any older output. With no dot in filePath, lastIndexOf gives -1 and the output
        // path becomes just mp3.
        EDUAIAudioFileUtils.deleteFile(newFileSavePath);
        EDUAIAudioFileUtils.createFile(newFileSavePath);
        if (!EDUAIAudioFileUtils.isFileExist(newFileSavePath)) {
            callback.onFail(EDUAIAudioErrorConstant.EDU_ERROR_PCM_2_MP3_FAIL, "创建文件失败");
            // The encoder is already started at this point, so this early exit must release it.
            unRegisterPcm2Mp3();
            return;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(filePath);
            fos = new FileOutputStream(newFileSavePath);
            byte[] tempBuffer = new byte[TARGET_SIZE_BY_PART];
            int readBytes;
            // Reads 1280-byte chunks. copyOf trims the last chunk to the bytes actually read.
            while ((readBytes = fis.read(tempBuffer)) != -1) {
                short[] shorts = EDUAIAudioBaseUtils.bytesToShort(Arrays.copyOf(tempBuffer, readBytes));
                mTempBytes = new byte[(int) (7200 + (shorts.length * 2 * 1.25))];
                int encodedBytes = EDUAIAudioMp3Encoder.encode(shorts, shorts, shorts.length, mTempBytes);
                // A negative encoder result makes this write throw, which sends control to the
                // catch and to onFail.
                fos.write(mTempBytes, 0, encodedBytes);
            }
            // An empty source leaves mTempBytes null, so there is no flush and the MP3 file stays
            // empty.
            if (mTempBytes != null) {
                int flushedBytes = EDUAIAudioMp3Encoder.flush(mTempBytes);
                if (flushedBytes > 0) {
                    fos.write(mTempBytes, 0, flushedBytes);
                }
            }
            // The streams are closed before onSuccess, so the file is complete when the callback
            // runs.
            fis.close();
            fos.flush();
            fos.close();
            EDUAIAudioLog.i(TAG, "wav2Pcm WAV转PCM工具成功");
            callback.onSuccess(newFileSavePath);
        } catch (Throwable error) {
            // Best-effort close. Errors here are dropped so that the original error is still
            // reported.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Throwable closeError) {
            }
            EDUAIAudioLog.e(TAG, "wav2Pcm 转换失败，error:" + EDUAIAudioBaseUtils.getErrorMessage(error));
            callback.onFail(EDUAIAudioErrorConstant.EDU_ERROR_PCM_2_MP3_FAIL, EDUAIAudioBaseUtils.getErrorMessage(error));
        } finally {
            // Runs on both success and failure. When no streaming file is open, mFile is null, so
            // the flush inside unRegisterPcm2Mp3 writes nothing.
            unRegisterPcm2Mp3();
        }
    }

    /**
     * pcm转MP3
     *
     * @param filePath      原始的pcm文件地址
     * @param inSampleRate  输入流的采样频率
     * @param inChannel     输入流的声道
     * @param outSampleRate 输出的采样频率
     * @param outBitrate    比特率
     * @param quality       音质0~7 音质越差 速度越快
     * @param callback      完成回调
     */
    public void pcm2Mp3(@NotNull final String filePath, int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality, @NotNull IEDUAIAudioPcm2Mp3Callback callback) {
        // Hands the whole conversion to EDUAIAudioThread. The callback fires from wherever that
        // runner executes the lambda.
        EDUAIAudioThread.getInstance().getDirectThreadRun(() -> pcm2Mp3Sync(filePath, inSampleRate, inChannel, outSampleRate, outBitrate, quality, callback));
    }

    public String getCompletePath() {
        // Guarantees a non-null result: an empty string when no file was registered.
        if (mCompletePath == null) {
            mCompletePath = "";
        }
        return mCompletePath;
    }
}
