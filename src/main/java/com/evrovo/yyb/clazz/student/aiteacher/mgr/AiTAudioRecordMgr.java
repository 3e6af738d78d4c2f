/*
 * Records microphone audio as 16 kHz mono 16-bit PCM and writes the raw bytes to a file on a
 * background thread. One shared instance holds the recorder, its buffer size, a recording flag and
 * the current writer thread. startRecording builds the recorder if needed and launches a writer,
 * stopRecording stops capture and clears the flag, and onDestroy releases the recorder. A writer
 * keeps reading only while the flag is set and it is still the current writer, so a newer start
 * retires an older one. At 16000 two-byte samples per second, a file grows by 32000 bytes each
 * second.
 */
package com.evrovo.yyb.clazz.student.aiteacher.mgr;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.evrovo.framework.utils.LogUtils;

import java.io.FileOutputStream;

/**
 * 录音管理类
 */
public class AiTAudioRecordMgr {

    // 单例
    private static AiTAudioRecordMgr sInstance;

    // 录音对象
    private AudioRecord mAudioRecord;

    // 最小缓冲区大小
    private int mBufferSize;

    // 录音状态标志
    private volatile boolean isRecording;

    // 当前写文件线程
    private volatile Thread mWriterThread;

    private AiTAudioRecordMgr() {
    }

    /**
     * The second null check under the lock stops two racing first callers from each creating an
     * instance.
     */
    public static AiTAudioRecordMgr getInstance() {
        if (sInstance == null) {
            synchronized (AiTAudioRecordMgr.class) {
                if (sInstance == null) {
                    sInstance = new AiTAudioRecordMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * 开始录音
     */
    public synchronized void startRecording(Activity activity, String filePath) {

        if (mAudioRecord == null) {
            mAudioRecord = createAudioRecord();
        }

        if (mAudioRecord != null) {
            // The thread is stored before the recorder starts and the flag is set, and it is
            // started only after both, so its loop condition holds from its first pass. Replacing
            // an older writer here makes that older writer exit at its next check.
            mWriterThread = new Thread(() -> writeAudioDataToFile(mBufferSize, filePath));
            mAudioRecord.startRecording();
            isRecording = true;

            // 在单独的线程中写入音频数据
            mWriterThread.start();

        }
    }

    /**
     * 将音频数据写入文件
     */
    private void writeAudioDataToFile(int mBufferSize, String filePath) {

        byte[] buffer = new byte[mBufferSize];
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filePath);

            // Each read waits for up to one buffer of samples. Only positive counts are written,
            // so negative error codes returned by read never reach the file.
            while (isRecording && mWriterThread == Thread.currentThread()) {
                int bytesRead = mAudioRecord.read(buffer, 0, mBufferSize);

                if (bytesRead > 0) {
                    os.write(buffer, 0, bytesRead);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Throwable ex) {
                LogUtils.e(ex);
            }
            // This runs on every exit from the loop, including a failed open or read, so the
            // recorder is stopped and the flag is cleared, unless a newer recording owns it.
            synchronized (this) {
                if (mWriterThread == Thread.currentThread()) {
                    stopRecording();
                }
            }
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        // Clearing the flag ends the writer loop after its current read. If no recorder exists,
        // neither the recorder nor the flag changes.
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            isRecording = false;
        }
    }

    /**
     * 是否正在录音
     */
    public boolean isRecording() {
        // Reports the recorder's own state rather than the flag.
        return mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * 创建AudioRecord对象
     */
    private AudioRecord createAudioRecord() {
        // The recorder's internal buffer and each read in the writer both use this minimum size.
        mBufferSize = AudioRecord.getMinBufferSize(getSampleRateInHz(), getAudioChannel(), getAudioFormatEncoding());
        return new AudioRecord.Builder()
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(getAudioFormatEncoding())
                        .setSampleRate(getSampleRateInHz())
                        .setChannelMask(getAudioChannel())
                        .build())
                .setAudioSource(getAudioSource())
                .setBufferSizeInBytes(mBufferSize)
                .build();
    }

    public static int getSampleRateInHz() {
        return 16000;
    }

    public static int getAudioChannel() {
        return AudioFormat.CHANNEL_IN_MONO;
    }

    public static int getAudioFormatEncoding() {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    public static int getAudioSource() {
        return MediaRecorder.AudioSource.DEFAULT;
    }

    /**
     * 释放录音资源
     */
    public void onDestroy() {
        try {
            if (mAudioRecord != null) {
                mAudioRecord.release();
                // 已释放的对象不能再用，下次录音时重新创建
                mAudioRecord = null;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
}
