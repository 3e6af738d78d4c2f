/*
 * Builds the platform AudioRecord from the settings inherited from EDUAIBaseRecorder and gives
 * concrete recorders shared error and teardown handling. The constructor runs initConfig, which
 * tries channel masks in turn until a recorder initializes and then makes sure the save folder
 * exists. onRecordError reports to the tracker and the listener and then ends the session through
 * the subclass stopRecord. releaseAudioRecord stops and frees the recorder and then interrupts the
 * record thread through destroyThread.
 */
package com.iflytek.ai.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.iflytek.ai.audio.listener.IEDUAIAudioRecordListener;
import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.recorder.presenter.EDUAIRecorderPresenter;
import com.iflytek.ai.audio.utils.EDUAIAudioFileUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 提供录音回调,基础配置录音器
 */
public abstract class EDUAIAbstractRecorder extends EDUAIBaseRecorder {

    protected static final String TAG = "EDUAIAbstractRecorder";

    /**
     * 录制器:volatile,AudioRecord
     */
    protected volatile AudioRecord mAudioRecord;

    public EDUAIAbstractRecorder() {
        // This runs with the base-class defaults (mic, 16000 Hz, 16-bit) because setters can only
        // be called after construction; later setting changes apply only when initConfig runs
        // again, for example from getAudio after a release.
        initConfig();
    }

    /**
     * 配置基础录音器
     * <p>
     * 首先使用 AudioFormat.CHANNEL_IN_MONO 初始化,<br>
     * 失败使用 AudioFormat.CHANNEL_CONFIGURATION_MONO 初始化,<br>
     * 再次失败使用 AudioFormat.CHANNEL_CONFIGURATION_DEFAULT 初始化;<br>
     * 并且判断录音文件夹是否存在，不存在创建文件夹;
     */
    public void initConfig() {
        //先用单声道初始化，检验通道是否可用
        initAudioRecord(AudioFormat.CHANNEL_IN_MONO);
        // An unusable configuration is reported as STATE_UNINITIALIZED, and the failed instance is
        // released before the next attempt so its native resources are freed.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            EDUAIAudioLog.w(TAG,
                    "initConfig 使用AudioFormat.CHANNEL_IN_MONO 初始化失败，更换为AudioFormat.CHANNEL_CONFIGURATION_MONO");
            mAudioRecord.release();
            initAudioRecord(AudioFormat.CHANNEL_CONFIGURATION_MONO);
        }
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            EDUAIAudioLog.w(TAG,
                    "initConfig 使用AudioFormat.CHANNEL_CONFIGURATION_MONO 初始化失败，更换为AudioFormat" +
                            ".CHANNEL_CONFIGURATION_DEFAULT");
            mAudioRecord.release();
            initAudioRecord(AudioFormat.CHANNEL_IN_DEFAULT);
        }
        if (!EDUAIAudioFileUtils.isFileExist(mPathName)) {
            EDUAIAudioLog.d(TAG, "initConfig 文件夹不存在，创建" + ":" + mPathName);
            EDUAIAudioFileUtils.createFolder(mPathName);
        }
    }

    /**
     * 快速配置录音类型
     */
    private void initAudioRecord(int voiceChannel) {
        this.mVoiceChannel = voiceChannel;
        // The size is computed only while it is still 0, so a value from setBufferSize, or the one
        // computed for the first channel mask, is reused by the fallback attempts.
        if (mBufferSize == 0) {
            mBufferSize = EDUAIRecorderPresenter.getMinBufferSize(mSampleRate,
                    mVoiceChannel, mAudioFormat);
        }
        mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, this.mVoiceChannel, mAudioFormat, mBufferSize);
        EDUAIAudioLog.i(TAG,
            "mBufferSize:" + mBufferSize +
            ",mSampleRate:" + mSampleRate +
            ",mVoiceChannel:" + this.mVoiceChannel +
            ",mAudioFormat:" + mAudioFormat);
    }

    /**
     * 返回录音器
     */
    public AudioRecord getAudio() {
        // After releaseAudioRecord nulls the field, this rebuilds a recorder from the current
        // settings.
        if (mAudioRecord == null) {
            initConfig();
        }
        return mAudioRecord;
    }

    /**
     * 录音错误
     *
     * @param errorCode    错误包装码,见包装错误码常量
     * @param errorMessage 错误信息
     */
    protected synchronized void onRecordError(int errorCode, @NotNull String errorMessage) {
        // The inner catch keeps a failing listener from blocking stopRecord; the outer catch keeps
        // any failure in reporting or stopping from propagating to the caller.
        try {
            EDUAIAudioLog.trackEvent(errorCode, errorMessage);
            if (mMicroRecordListener != null) {
                try {
                    mMicroRecordListener.onError(errorCode, errorMessage);
                } catch (Throwable e) {
                    EDUAIAudioLog.w(TAG, "onRecordError 处理异常:" + e);
                }
            }
            EDUAIAudioLog.i(TAG, "recorderError执行关闭");
            stopRecord();
        } catch (Throwable e) {
            EDUAIAudioLog.w(TAG, "onRecordError 处理异常:" + e);
        }
    }

    /**
     * 释放 线程、录音器
     */
    protected void releaseAudioRecord() {
        EDUAIAudioLog.i(TAG, "releaseAudioRecord 释放读写线程和录音器");
        // The flag is cleared first, so code checking isRecordingNow sees false before the
        // recorder goes away.
        isRecording.set(false);
        if (mAudioRecord != null) {
            // stop is attempted only on an initialized recorder, and its exceptions are swallowed
            // so that release still runs.
            if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                try {
                    EDUAIAudioLog.i(TAG, "录音器停止");
                    mAudioRecord.stop();
                } catch (Throwable e) {
                }
            }
            EDUAIAudioLog.i(TAG, "录音器车彻底释放");
            mAudioRecord.release();
            // Nulling the field lets getAudio build a fresh recorder on next use.
            mAudioRecord = null;
        }
        destroyThread();
    }

    /**
     * 开始录音
     */
    public abstract void startRecord();

    /**
     * 开始录音
     *
     * @param samplingRate 采样率
     * @param audioSource  音频源
     */
    public abstract void startRecord(int samplingRate, int audioSource);

    /**
     * 停止录音
     */
    public abstract void stopRecord();

}
