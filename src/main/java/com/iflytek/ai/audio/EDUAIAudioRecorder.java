/*
 * Records microphone PCM through AudioRecord on a worker thread and passes each read to the
 * listener as raw data. When file saving is on, each read is also encoded by the mp3, speex,
 * opus-wb and pcm encoder singletons for the requested types. A start call marks the recorder
 * busy, resets paths and packet queues, starts AudioRecord, registers encoders, and then launches
 * mRecordRunnable. Output for types with a packet size above one is queued in mPacketMap, with
 * counters in mPacketIndexMap, and delivered merged. stopRecord flushes leftover packets,
 * unregisters encoders to collect file paths into mPathMap, optionally builds a WAV, and reports
 * through onRecorderFinish; start, stop and realStartRecord share this object's monitor.
 */
package com.iflytek.ai.audio;

import android.media.AudioRecord;

import com.iflytek.ai.audio.format.EDUAIAudioMp3;
import com.iflytek.ai.audio.format.EDUAIAudioOpus;
import com.iflytek.ai.audio.format.EDUAIAudioPcm;
import com.iflytek.ai.audio.format.EDUAIAudioSpeex;
import com.iflytek.ai.audio.format.EDUAIAudioWav;
import com.iflytek.ai.audio.listener.IEDUAIAudioOpenListener;
import com.iflytek.ai.audio.listener.IEDUAIAudioPcm2WavCallback;
import com.iflytek.ai.audio.listener.IEDUAIAudioRecordListener;
import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.recorder.EDUAIAbstractRecorder;
import com.iflytek.ai.audio.recorder.bean.EDUAIAudioPacketBean;
import com.iflytek.ai.audio.recorder.presenter.EDUAIRecorderPresenter;
import com.iflytek.ai.audio.utils.EDUAIAudioBaseUtils;
import com.iflytek.ai.audio.utils.EDUAIAudioFileUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 根据系统提供的android.media.AudioRecord 类进行音频录制，默认支持PCM录制，根据设置可输出mp3/speex/opus/wav格式
 * <p>录制的基础音频数据为 PCM 数据 </p>
 * 1.通过{@link AudioRecord} 启动一条新线程，来收集音频pcm数据<br>
 * 2.将收集的音频数据第一时间回传给外部<br>
 * 3.同时根据需求将其转换为其他格式，如转为mp3,speex等格式
 */
public class EDUAIAudioRecorder extends EDUAIAbstractRecorder {
    private static final String TAG = "EDUAIAudioRecorder";

    /**
     * 启动录音
     */
    @Override
    public synchronized void startRecord() {
        // Repeated starts are ignored while isRecording is true, so a session must be stopped
        // before sample rate or bit rate can change.
        if (isRecording.get()) {
            EDUAIAudioLog.w(TAG, "startRecord 正在录制中");
            return;
        }

        destroyThread();

        // mStartRecordTime is the base for the maximum-duration check in mRecordRunnable, so it
        // must be set before the thread exists.
        mStartRecordTime = System.currentTimeMillis();

        // Setting the flag before AudioRecord starts makes a second start call during setup return
        // early.
        isRecording.set(true);//标记录音状态
        // Clearing paths at start rather than at stop keeps the last session's paths in mPathMap
        // until the next start.
        mPathMap.clear();
        clearPacket();
        //上报UI，录音开始
        if (mMicroRecordListener != null) {
            mMicroRecordListener.startRecord();
        }

        realStartRecord(() -> {
            try {
                // Passing 0, 0 makes getRegisterEncodeStatus fall back to the mp3 defaults; any
                // code other than -1 aborts before the thread is created, although AudioRecord has
                // already started recording.
                int errorType = getRegisterEncodeStatus(0, 0);
                if (errorType != -1) {
                    onRecordError(errorType, "PCM转换为其他格式工具初始化失败");
                    return;
                }

                //开启录音线程
                mRecordThread = new Thread(mRecordRunnable);
                mRecordThread.start();
            } catch (Throwable e) {
                //错误回调
                onRecordError(8001, EDUAIAudioBaseUtils.getErrorMessage(e));

                EDUAIAudioLog.e(TAG, "startRecord 开始录制失败:" + EDUAIAudioBaseUtils.getErrorMessage(e));
            }

        });
    }


    /**
     * 调用此方法，详细设置采样率、比特率等参数。
     *
     * @param sampleRate 采样率
     * @param bitRate    比特率
     */
    @Override
    public synchronized void startRecord(int sampleRate, int bitRate) {
        if (isRecording.get()) {
            EDUAIAudioLog.w(TAG, "startRecord2 正在录制中");
            return;
        }

        destroyThread();

        try {
            mStartRecordTime = System.currentTimeMillis();
            //标记录音状态
            isRecording.set(true);
            mPathMap.clear();

            clearPacket();

            //上报UI，录音开始
            if (mMicroRecordListener != null) {
                mMicroRecordListener.startRecord();
            }

            // This callback has no try of its own, so an exception while registering encoders or
            // creating the thread is caught in realStartRecord and reported as 8004, not 8001; the
            // outer catch only sees failures outside that call.
            realStartRecord(() -> {
                //1.注册各格式编码工具
                int errorType = getRegisterEncodeStatus(sampleRate, bitRate);
                if (errorType != -1) {
                    onRecordError(errorType, "PCM转换为其他格式工具初始化失败");
                    return;
                }

                //2.开启录音线程
                mRecordThread = new Thread(mRecordRunnable);
                mRecordThread.start();
            });
        } catch (Throwable e) {
            //错误回调
            onRecordError(8001, EDUAIAudioBaseUtils.getErrorMessage(e));

            EDUAIAudioLog.e(TAG, "startRecord2 开始录制失败:" + EDUAIAudioBaseUtils.getErrorMessage(e));
        }
    }


    /**
     * 注册PCM转换为其他格式的编码工具，成功返回-1，否则返回错误码
     */
    private int getRegisterEncodeStatus(int sampleRate, int bitRate) {
        //0.实例化原始PCM编码类
        EDUAIAudioPcm.getInstance().registerPcm(mPathName, mFileName);

        // -1 means success, and the loop stops at the first failing type, so later types stay
        // unregistered; pcm and wav have no branch here, as the PCM writer above is registered for
        // every session.
        int errorType = -1;

        for (String type : getTypes()) {
            if ("mp3".equals(type)) {

                // If either value is not positive, both are replaced, e.g. startRecord(16000, 0)
                // still encodes mp3 at 44100 and 32; the input side always uses mSampleRate and
                // mVoiceChannel.
                if (bitRate <= 0 || sampleRate <= 0) {
                    sampleRate = 44100;
                    bitRate = 32;
                }
                //是否保存音频文件
                if (isSaveAudioFile) {
                    if (!EDUAIAudioMp3.getInstance().registerPcm2Mp3(mSampleRate,
                            mVoiceChannel, sampleRate, bitRate, 2, mPathName, mFileName)) {
                        errorType = 8005;
                    }
                } else {
                    if (!EDUAIAudioMp3.getInstance().registerPcm2Mp3(mSampleRate,
                            mVoiceChannel, sampleRate, bitRate, 2)) {
                        errorType = 8005;
                    }
                }
            } else if ("speex".equals(type)) {
                //是否保存音频文件
                if (isSaveAudioFile) {
                    if (!EDUAIAudioSpeex.getInstance().registerPcm2Speex(mPathName, mFileName)) {
                        errorType = 8006;
                    }
                } else {
                    if (!EDUAIAudioSpeex.getInstance().registerPcm2Speex()) {
                        errorType = 8006;
                    }
                }
            } else if ("opus-wb".equals(type)) {
                //是否保存音频文件
                if (isSaveAudioFile) {
                    // Opus takes its encode and check sizes from mAudioCodeBean, whose piece size
                    // also drives the chunking in onBuffer.
                    if (!EDUAIAudioOpus.getInstance().registerPcm2Opus(mSampleRate, mVoiceChannel,
                            mPathName, mFileName, mAudioCodeBean.getOpusEncodeSize(), mAudioCodeBean.getOpusEncodeCheckSize())) {
                        errorType = 8007;
                    }
                } else {
                    if (!EDUAIAudioOpus.getInstance().registerPcm2Opus(mSampleRate, mVoiceChannel,
                            mAudioCodeBean.getOpusEncodeSize(), mAudioCodeBean.getOpusEncodeCheckSize())) {
                        errorType = 8007;
                    }
                }
            }

            if (errorType != -1) {
                break;
            }
        }
        return errorType;
    }


    /**
     * 录音的主要核心方法
     */
    private synchronized void realStartRecord(IEDUAIAudioOpenListener listener) {
        EDUAIAudioLog.i(TAG, "realStartRecord");

        // initConfig runs both when no AudioRecord exists and when the existing one is
        // uninitialized; the state check below dereferences mAudioRecord, so it relies on
        // initConfig having assigned it.
        if (mAudioRecord == null) {
            initConfig();
        }

        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            initConfig();
        }

        try {
            mAudioRecord.startRecording();

            // With a null listener, recording starts but no encoder is registered and no thread
            // reads data.
            if (listener == null) {
                return;
            }

            // The callback runs synchronously under this object's lock, and any exception it
            // throws lands in the catch below as 8004.
            listener.onResult();
        } catch (Throwable e) {
            //录音异常
            EDUAIAudioLog.e(TAG, "realStartRecord执行失败:" + EDUAIAudioBaseUtils.getErrorMessage(e));
            //错误回调
            onRecordError(8004, EDUAIAudioBaseUtils.getErrorMessage(e));
        }
    }

    /**
     * 停止录音
     */
    @Override
    public synchronized void stopRecord() {
        // Stopping an idle recorder is a no-op, so a later stop after the max-time stop changes
        // nothing.
        if (!isRecording.get()) {
            return;
        }

        // Leftover packets are flushed before the queues are cleared, and encoders are
        // unregistered before pcm2Wav reads the pcm path they added; isRecording turns false only
        // after pcm2Wav returns, so start calls are rejected until then.
        releaseAudioRecord();
        //将剩余集合的数据以此处理
        sendSurplusData();

        clearPacket();

        encodeUnRegister();

        pcm2Wav();

        EDUAIAudioLog.i(TAG, "stopRecord 停止录音方法");

        isRecording.set(false);//更新状态
    }

    /**
     * Passing the queue's own size as the packet size lets contactData merge a partial group; e.g.
     * with a packet size of 4 and 3 packets left, contactData(3, ...) passes its size check and
     * emits them.
     */
    private void sendSurplusData() {
        if (mPacketIndexMap == null || mPacketIndexMap.isEmpty()) {
            return;
        }

        Set<String> keys = mPacketIndexMap.keySet();
        for (String key : keys) {
            if (!mPacketMap.containsKey(key)) {
                continue;
            }

            ConcurrentLinkedQueue<Pair<Long, EDUAIAudioPacketBean>> val = mPacketMap.get(key);
            if (val == null || val.isEmpty()) {
                continue;
            }

            contactData(val.size(), key, val);
        }
    }


    /**
     * Each requested encoder is unregistered before its getCompletePath is checked, and a path is
     * recorded only if that file exists; the PCM writer is unregistered in every case, but its
     * path is reported only when pcm was requested.
     */
    private void encodeUnRegister() {
        if (getTypes().contains("mp3")) {
            EDUAIAudioMp3.getInstance().unRegisterPcm2Mp3();
            if (!mPathMap.containsKey("mp3")) {
                if (EDUAIAudioFileUtils.isFileExist(EDUAIAudioMp3.getInstance().getCompletePath())) {
                    mPathMap.put("mp3", EDUAIAudioMp3.getInstance().getCompletePath());
                }
            }
        }

        if (getTypes().contains("speex")) {
            EDUAIAudioSpeex.getInstance().unRegisterPcm2Speex();
            if (!mPathMap.containsKey("speex")) {
                if (EDUAIAudioFileUtils.isFileExist(EDUAIAudioSpeex.getInstance().getCompletePath())) {
                    mPathMap.put("speex", EDUAIAudioSpeex.getInstance().getCompletePath());
                }
            }
        }

        if (getTypes().contains("opus-wb")) {
            EDUAIAudioOpus.getInstance().unRegisterPcm2Opus();
            if (!mPathMap.containsKey("opus-wb")) {
                if (EDUAIAudioFileUtils.isFileExist(EDUAIAudioOpus.getInstance().getCompletePath())) {
                    mPathMap.put("opus-wb", EDUAIAudioOpus.getInstance().getCompletePath());
                }
            }
        }

        EDUAIAudioPcm.getInstance().unRegisterPcm();
        if (getTypes().contains("pcm")) {
            if (!mPathMap.containsKey("pcm")) {
                if (EDUAIAudioFileUtils.isFileExist(EDUAIAudioPcm.getInstance().getCompletePath())) {
                    mPathMap.put("pcm", EDUAIAudioPcm.getInstance().getCompletePath());
                }
            }
        }
    }


    /**
     * 最后录制完成调用此方法，设置了需要wav->则根据pcm生成wav文件
     */
    private void pcm2Wav() {
        // Without wav, finishing is reported immediately with whatever paths encodeUnRegister
        // collected.
        if (!getTypes().contains("wav")) {
            if (mMicroRecordListener != null) {
                mMicroRecordListener.onRecorderFinish(mPathMap);
            }
            return;
        }

        // The WAV source is the pcm entry, which encodeUnRegister adds only when pcm is also a
        // requested type and its file exists; if the file check fails, the pcm key is removed and
        // finish is reported without a wav entry.
        String pcmPath = mPathMap.get("pcm");
        if (!EDUAIAudioFileUtils.isFileExist(pcmPath)) {
            EDUAIAudioLog.w(TAG, "stopRecord 录制完成->需要生成WAV文件，但PCM原始文件已不存在");
            mPathMap.remove("pcm");

            if (mMicroRecordListener != null) {
                mMicroRecordListener.onRecorderFinish(mPathMap);
            }
            return;
        }

        //根据PCM文件生成单声道WAV文件
        EDUAIAudioWav.pcm2Wav(pcmPath, mSampleRate, 1, new IEDUAIAudioPcm2WavCallback() {
            @Override
            public void onSuccess(@NotNull String path) {
                mPathMap.put("wav", path);

                if (mMicroRecordListener != null) {
                    mMicroRecordListener.onRecorderFinish(mPathMap);
                }
            }

            @Override
            public void onFail(int code, @NotNull String message) {
                // On failure only the error is reported; onRecorderFinish is not called on this
                // path.
                onRecordError(code, message);
            }
        });
    }

    /**
     * 整体逻辑：
     * 收集录音数据，并且第一时间进行录音数据回传<br>
     * 这里使用了最原始的PCM数据，以获取最大兼容性<br>
     * 随后根据具体{@link #getTypes()}需要，选择转换为何种格式，进行数据回传<br>
     */
    private final Runnable mRecordRunnable = () -> {
        // Set again on the worker thread; the loop below stops once stopRecord clears it.
        isRecording.set(true);//更新录音状态

        //根据定义好的缓冲大小创建缓冲区
        int bufferSize = mBufferSize;
        // One buffer is allocated per session and reused by every read, so onRecordData receives
        // an array that the next read overwrites. A short read is passed on as a copy trimmed
        // to the bytes read.
        byte[] buffer = new byte[bufferSize];
        try {
            if (mAudioRecord == null) {
                EDUAIAudioLog.e(TAG, "startRecord 执行失败，录音器对象为空");
                //录音失败
                onRecordError(8002, "录音器对象为空，可能是快速开关导致的");
                return;
            }

            EDUAIAudioLog.i(TAG, "RecordRunnable 开始读写音频 PCM为默认支持格式");

            // The loop also ends when AudioRecord leaves the recording state, which returns from
            // the runnable without calling stopRecord.
            while (isRecording.get() && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                long val = (System.currentTimeMillis() - mStartRecordTime);
                // Example: with mMaxRecordMillisecond at 60000, the first pass after more than
                // 60000 ms reports onRecordMaxTime, runs stopRecord on this worker thread, then
                // returns.
                if (val > mMaxRecordMillisecond) {
                    //超时，通知上层并停止录音
                    EDUAIAudioLog.w(TAG, "最大时长已到，执行关闭操作————>时长:" + EDUAIAudioBaseUtils.convertTimestampDifferenceToTime(val));

                    if (mMicroRecordListener != null) {
                        mMicroRecordListener.onRecordMaxTime();
                    }

                    stopRecord();
                    return;
                }

                //读出的数据 写入字节缓冲区
                int bufferReadResult = mAudioRecord.read(buffer, 0, bufferSize);
                //没有读到数据则继续读取
                if (bufferReadResult <= 0) {
                    // A zero or negative result, which AudioRecord uses for errors, is skipped,
                    // and the read is retried while the loop condition holds.
                    continue;
                }

                //回调最原始的pcm数据
                byte[] readBuffer = bufferReadResult < bufferSize ? Arrays.copyOf(buffer, bufferReadResult) : buffer;
                byte[] callBuffer = null;
                if (mMicroRecordListener != null) {
                    // Volume is computed from the byte count and the shared buffer, and a
                    // non-empty array returned by the listener replaces the PCM as encoding input.
                    callBuffer = mMicroRecordListener.onRecordData(readBuffer, EDUAIRecorderPresenter.getVolume(bufferReadResult, buffer));
                }

                //切换为其他格式，将pcm数据写入文件
                if (!isSaveAudioFile) {
                    //不需要保存音频
                    EDUAIAudioLog.e(TAG, "没有开启音频保存 不能进行格式转换");
                    // Without saving, no encoder runs and onEncodeData is never raised; only
                    // onRecordData reaches the listener, and this log line is written on every
                    // read.
                    continue;
                }

                if (callBuffer == null || callBuffer.length == 0) {
                    callBuffer = readBuffer;
                }

                onBuffer(callBuffer);
            }
        } catch (Throwable e) {
            // Any exception in the loop, including those from listener callbacks or encoders, ends
            // the thread and is reported as 8003.
            EDUAIAudioLog.d(TAG, "RecordRunnable 读写音频失败:" + EDUAIAudioBaseUtils.getErrorMessage(e));
            //录音失败
            onRecordError(8003, EDUAIAudioBaseUtils.getErrorMessage(e));
        }

    };

    /**
     * 将数据按各格式编码并回传
     */
    private void onBuffer(@NotNull byte[] buffer) {
        // Types are handled in the order getTypes returns them; wav has no branch because it is
        // built from the PCM file at stop.
        for (String type : getTypes()) {
            if ("mp3".equals(type)) {
                //转换为MP3，并写入文件
                onEncodeCall("mp3", buffer, EDUAIAudioMp3.getInstance().encode(buffer));
            } else if ("speex".equals(type)) {
                //转换为speex，并写入文件
                onEncodeCall("speex", buffer, EDUAIAudioSpeex.getInstance().encode(buffer));
            } else if ("opus-wb".equals(type)) {

                // Input is split only when its length is an exact multiple of the piece size, e.g.
                // 1280 bytes with a piece size of 640 gives two encode calls, each reported with
                // the whole 1280-byte buffer as source; 1000 bytes is encoded in one call.
                if (buffer.length % mAudioCodeBean.getOpusDataPieceSize() == 0) {
                    List<byte[]> chunkBuffers = EDUAIAudioBaseUtils.splitBytes(buffer, mAudioCodeBean.getOpusDataPieceSize());
                    if (!chunkBuffers.isEmpty()) {
                        for (int i = 0; i < chunkBuffers.size(); i++) {
                            onEncodeCall("opus-wb", buffer, EDUAIAudioOpus.getInstance().encode(chunkBuffers.get(i)));
                        }
                    } else {
                        onEncodeCall("opus-wb", buffer, EDUAIAudioOpus.getInstance().encode(buffer));
                    }
                } else {
                    onEncodeCall("opus-wb", buffer, EDUAIAudioOpus.getInstance().encode(buffer));
                }
            } else if ("pcm".equals(type)) {
                //实际为PCM
                onEncodeCall("pcm", buffer, EDUAIAudioPcm.getInstance().encode(buffer));
            }
        }
    }

    private void onEncodeCall(@NotNull String encodeType, @NotNull byte[] sourceBuffer, byte[] buffer) {
        if (mMicroRecordListener == null) {
            return;
        }

        // Types with a packet size above 1 are batched; others go out at once, with the source
        // data sent when the encoder returned null.
        if (getAudioDataPacketSizeByType(encodeType) > 1) {
            //按包缓存数据，凑够指定包数后再合并回调
            ConcurrentLinkedQueue<Pair<Long, EDUAIAudioPacketBean>> vals;
            if (mPacketMap.containsKey(encodeType)) {
                vals = mPacketMap.get(encodeType);
                if (vals == null) {
                    vals = new ConcurrentLinkedQueue<>();
                    mPacketMap.put(encodeType, vals);
                }
            } else {
                vals = new ConcurrentLinkedQueue<>();
                mPacketMap.put(encodeType, vals);
            }

            AtomicLong packetIndexVal;
            // A type's first packet gets index 0 and each later one increments the stored counter,
            // so with a packet size of 3 the packets carry 0, 1 and 2, and the third call is the
            // first to reach the limit.
            if (mPacketIndexMap.containsKey(encodeType) && mPacketIndexMap.get(encodeType) != null) {
                packetIndexVal = mPacketIndexMap.get(encodeType);
                packetIndexVal.incrementAndGet();
            } else {
                packetIndexVal = new AtomicLong(0L);
            }
            mPacketIndexMap.put(encodeType, packetIndexVal);

            vals.add(new Pair<>(packetIndexVal.get(), new EDUAIAudioPacketBean(sourceBuffer, buffer)));

            contactData(getAudioDataPacketSizeByType(encodeType), encodeType, vals);
        } else {
            mMicroRecordListener.onEncodeData(encodeType, buffer == null ? sourceBuffer : buffer);
        }
    }

    private void contactData(int maxPacketSize, @NotNull String encodeType, ConcurrentLinkedQueue<Pair<Long, EDUAIAudioPacketBean>> vals) {
        // calculateDataLengths sizes two slices for mergeData to fill, and only one is delivered:
        // lastSlice when it has bytes, otherwise firstSlice; a failed merge delivers nothing.
        if (vals == null || vals.isEmpty() || vals.size() < maxPacketSize) {
            return;
        }

        int[] result = EDUAIRecorderPresenter.calculateDataLengths(vals);
        byte[] firstSlice = new byte[result[0]];
        byte[] lastSlice = new byte[result[1]];

        //合并失败则不回调
        if (!EDUAIRecorderPresenter.mergeData(maxPacketSize, vals, firstSlice, lastSlice)) {
            return;
        }

        if (lastSlice.length == 0) {
            //没有最后一份数据
            mMicroRecordListener.onEncodeData(encodeType, firstSlice);
        } else {
            mMicroRecordListener.onEncodeData(encodeType, lastSlice);
        }
    }
}
