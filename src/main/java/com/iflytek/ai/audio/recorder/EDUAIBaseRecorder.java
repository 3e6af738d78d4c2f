/*
 * Holds every configurable recording setting with its default, validates setter input, and keeps
 * per-type packet queues and counters for subclasses. Most setters ignore out-of-range input and
 * keep the earlier value. The thread-count setters instead write static fields in
 * EDUAIAudioConstant, so they affect every recorder. getTypes makes sure pcm is in the output
 * list, and getAudioDataPacketSizeByType scales the merge count for opus-wb.
 */
package com.iflytek.ai.audio.recorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.iflytek.ai.audio.enums.EDUAIAudioConstant;
import com.iflytek.ai.audio.format.bean.EDUAIAudioCodeBean;
import com.iflytek.ai.audio.listener.IEDUAIAudioRecordListener;
import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.recorder.bean.EDUAIAudioPacketBean;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;

/**
 * 全部公开数据接口
 */
public class EDUAIBaseRecorder {

    protected static final String TAG = "EDUAIBaseRecorder";

    /**
     * 音频源：麦克风
     */
    protected int mAudioSource = MediaRecorder.AudioSource.MIC;

    /**
     * 采样频率
     */
    protected int mSampleRate = 16000;

    /**
     * 录音通道
     * 单声道
     */
    protected int mVoiceChannel = AudioFormat.CHANNEL_IN_MONO;

    /**
     * 采样精度
     * 量化精度
     */
    protected int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Zero means unset; the subclass then fills it from the platform minimum when it first builds
     * a recorder.
     */
    protected int mBufferSize;

    /**
     * 录音存放文件夹
     */
    protected String mPathName = EDUAIAudioConstant.BASE_VOICE_SAVE_PATH;

    /**
     * 录音格式
     */
    private List<String> mTypes = new ArrayList<>();

    /**
     * 录音名称
     */
    protected String mFileName = "recorder";

    protected IEDUAIAudioRecordListener mMicroRecordListener;

    /**
     * Read and written from more than one thread, hence atomic; destroyThread clears it.
     */
    protected AtomicBoolean isRecording = new AtomicBoolean(false);

    /**
     * 录音文件集合
     */
    protected Map<String, String> mPathMap = new HashMap<>();

    /**
     * 录音最大长度
     */
    protected long mMaxRecordMillisecond = 18000000L;

    /**
     * 录音启动时间
     */
    protected long mStartRecordTime = 0L;

    /**
     * 是否需要保存文件,默认true
     */
    protected boolean isSaveAudioFile = true;

    /**
     * 录音线程
     */
    protected Thread mRecordThread;

    /**
     * 音频编码入参bean类
     */
    protected EDUAIAudioCodeBean mAudioCodeBean = new EDUAIAudioCodeBean();

    /**
     * Keyed by output type; each queue holds packets paired with a Long, and ConcurrentLinkedQueue
     * lets different threads add and poll.
     */
    protected Map<String, ConcurrentLinkedQueue<Pair<Long, EDUAIAudioPacketBean>>> mPacketMap = new ArrayMap<>();

    /**
     * Per-type counters, emptied together with mPacketMap in clearPacket.
     */
    protected Map<String, AtomicLong> mPacketIndexMap = new ArrayMap<>();

    /**
     * 录音数据包合并大小
     */
    private int mAudioDataPacketSize = 1;

    /**
     * Empty and non-opus types use the merge count unchanged. For opus-wb it is multiplied by the
     * number of whole opus pieces in the buffer: with a count of 2, mBufferSize 1280 and piece
     * size 640, the result is 2 * (1280 / 640) = 4. Integer division drops any remainder, and a
     * buffer smaller than one piece gives 0.
     */
    public int getAudioDataPacketSizeByType(@Nullable String type) {
        if (TextUtils.isEmpty(type)) {
            return getAudioDataPacketSize();
        }
        if (TextUtils.equals("opus-wb", type)) {
            return getAudioDataPacketSize() * (mBufferSize / mAudioCodeBean.getOpusDataPieceSize());
        } else {
            return getAudioDataPacketSize();
        }
    }

    /**
     * Both maps are cleared together, so no counter outlives its queue.
     */
    protected void clearPacket() {
        mPacketMap.clear();
        mPacketIndexMap.clear();
    }

    /**
     * 录制器是否处于录制状态
     *
     * @return true 正在录制, false 未开始录制或结束
     */
    public boolean isRecordingNow() {
        return isRecording.get();
    }

    /**
     * 设置缓冲区大小,不能小于1280
     *
     * @param bufferSize:Int
     */
    public void setBufferSize(int bufferSize) {
        // Smaller values are logged and ignored and the earlier size stays; a new size affects
        // only a recorder built afterwards.
        if (bufferSize < 1280) {
            EDUAIAudioLog.w(TAG, "setBufferSize bufferSize不能小于目标大小");
            return;
        }
        this.mBufferSize = bufferSize;
    }

    /**
     * 设置录音音频压缩最大线程数
     *
     * @param threadNum:Int
     */
    public void setAudioCodeMaxThreadNum(int threadNum) {
        // This writes a static field, so the limit applies to all recorders; zero is accepted.
        if (threadNum < 0) {
            EDUAIAudioLog.w(TAG, "setAudioCodeThreadNum threadNum不能小于0");
            return;
        }
        EDUAIAudioLog.d(TAG, "setAudioCodeThreadNum 设置线程池最大可用线程数:" + threadNum);
        EDUAIAudioConstant.AUDIO_THREAD_MAX_CACHE = threadNum;
    }

    /**
     * 设置录音音频压缩默认线程数,不超过最大线程数
     *
     * @param threadNum:Int
     */
    public void setAudioCodeDefaultThreadNum(int threadNum) {
        if (threadNum < 0) {
            EDUAIAudioLog.w(TAG, "setAudioCodeDefaultThreadNum threadNum不能小于0");
            return;
        }
        // The default may not exceed the current maximum, so raise the maximum first when raising
        // both.
        if (EDUAIAudioConstant.AUDIO_THREAD_MAX_CACHE < threadNum) {
            EDUAIAudioLog.w(TAG, "setAudioCodeDefaultThreadNum threadNum不能大于最大线程数");
            return;
        }
        EDUAIAudioLog.d(TAG, "setAudioCodeDefaultThreadNum 设置线程池默认可用线程数:" + threadNum);
        EDUAIAudioConstant.AUDIO_THREAD_DEFAULT_CACHE = threadNum;
    }

    /**
     * 设置录音存储路径
     *
     * @param pathName,Path
     */
    public void setPathName(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return;
        }
        this.mPathName = pathName;
    }

    /**
     * 设置录音保存名称
     *
     * @param fileName,Path
     */
    public void setFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        this.mFileName = fileName;
    }

    /**
     * 获取录音输出格式,始终包含pcm
     *
     * @return 类型
     */
    public @NotNull List<String> getTypes() {
        // Returns the live list rather than a copy and appends pcm when it is missing; a null or
        // empty list ends up holding only pcm. If the list cannot be changed, for example an
        // unmodifiable list passed to setType, the exception is caught and the list is replaced by
        // a pcm-only one, which drops the other types.
        try {
            if (EDUAIAudioBaseUtils.isEmptyList(mTypes)) {
                mTypes = new ArrayList<>();
                mTypes.add("pcm");
            }
            if (!mTypes.contains("pcm")) {
                mTypes.add("pcm");
            }
            return mTypes;
        } catch (Throwable e) {
            mTypes = new ArrayList<>();
            mTypes.add("pcm");
            return mTypes;
        }
    }

    /**
     * 中断录音线程并置空
     */
    protected void destroyThread() {
        try {
            // The flag is cleared before the interrupt. interrupt only signals the thread and does
            // not wait for it to finish, and the field is nulled either way.
            isRecording.set(false);
            if (mRecordThread != null) {
                EDUAIAudioLog.d(TAG, "destroyThread 录制线程中断执行");
                mRecordThread.interrupt();
            }
        } catch (Throwable e) {
        }
        mRecordThread = null;
    }

    /**
     * 获取录音的压缩编码设置
     *
     * @return EDUAIAudioCodeBean
     */
    @NotNull
    public EDUAIAudioCodeBean getAudioCodeBean() {
        return mAudioCodeBean;
    }

    /**
     * 获取录音数据包合并个数
     *
     * @return int，默认：1
     */
    public int getAudioDataPacketSize() {
        return mAudioDataPacketSize;
    }

    /**
     * 获取录音保存名称
     *
     * @return FileName: String
     */
    @NotNull
    public String getFileName() {
        return mFileName;
    }

    /**
     * 获取录音存储路径|获取文件夹名称
     *
     * @return PathName:String
     */
    @NotNull
    public String getPathName() {
        return mPathName;
    }

    /**
     * 设置录音的压缩编码设置
     *
     * @param audioCodeBean，EDUAIAudioCodeBean
     */
    public void setAudioCodeBean(EDUAIAudioCodeBean audioCodeBean) {
        // Null is ignored, so the bean is never null and getAudioCodeBean can promise @NotNull.
        if (audioCodeBean == null) {
            return;
        }
        this.mAudioCodeBean = audioCodeBean;
    }

    /**
     * 设置录音数据包合并个数
     * <p>范围: 1&lt;=audioDataPacketSize&lt;=10
     *
     * @param audioDataPacketSize:默认：1
     */
    public void setAudioDataPacketSize(int audioDataPacketSize) {
        // Values outside 1 to 10 are silently ignored.
        if ((audioDataPacketSize >= 1) && (audioDataPacketSize <= 10)) {
            mAudioDataPacketSize = audioDataPacketSize;
        }
    }

    /**
     * 设置采样格式
     *
     * @param audioFormat,AudioFormat,audioFormat
     */
    public void setAudioFormat(int audioFormat) {
        // Zero and negative formats are rejected; the audio source setter below accepts zero.
        if (audioFormat <= 0) {
            return;
        }
        this.mAudioFormat = audioFormat;
    }

    /**
     * 设置音频源
     *
     * @param audioSource,MediaRecorder.AudioSource
     */
    public void setAudioSource(int audioSource) {
        if (audioSource < 0) {
            return;
        }
        this.mAudioSource = audioSource;
    }


    /**
     * 设置录音信道
     *
     * @deprecated 通道在初始化AudioRecord时设置
     */
    @Deprecated
    public void setChannel(int voiceChannel) {
        // The subclass overwrites this value each time it builds an AudioRecord.
        if (voiceChannel < 0) {
            return;
        }
        this.mVoiceChannel = voiceChannel;
    }

    /**
     * 设置最大录音时间,不小于10000毫秒
     *
     * @param maxRecordMillisecond,Time
     */
    public void setMaxRecordMillisecond(long maxRecordMillisecond) {
        // Anything under 10000 ms keeps the earlier value; the default of 18000000 ms is five
        // hours.
        if (maxRecordMillisecond < 10000L) {
            return;
        }
        this.mMaxRecordMillisecond = maxRecordMillisecond;
    }

    /**
     * 录音回调
     *
     * @param listener,IEDUAIAudioRecordListener
     */
    public void setMicroRecordListener(IEDUAIAudioRecordListener listener) {
        // Null is accepted and clears the listener; onRecordError checks for null before calling
        // it.
        this.mMicroRecordListener = listener;
    }

    /**
     * 设置采样率
     *
     * @param sampleRateInHz,SampleRate,sampleRateInHz
     */
    public void setSampleRateInHz(int sampleRateInHz) {
        if (sampleRateInHz <= 0) {
            return;
        }
        this.mSampleRate = sampleRateInHz;
    }

    /**
     * 设置录音输出格式
     *
     * @param type,类型
     */
    public void setType(List<String> type) {
        // Stored as given, even null; getTypes repairs the list later and may add pcm to this same
        // list object.
        this.mTypes = type;
    }

}
