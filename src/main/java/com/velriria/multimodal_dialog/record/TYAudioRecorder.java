/*
 * Captures 16 kHz mono 16-bit microphone audio on a worker thread and pushes it frame by frame to
 * an IRecorderCallback, optionally copying the raw PCM to a file. prepare creates the AudioRecord,
 * lock, buffer and thread, then leaves the thread parked on the condition. resume starts the
 * hardware and wakes the thread, and pause makes it park again at its next loop turn. release ends
 * and joins the thread before freeing the file, echo canceler and AudioRecord. The running and
 * finish flags carry state changes from the public methods to the loop, and each transition is
 * reported through onRecordStateChanged.
 */
package com.velriria.multimodal_dialog.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TYAudioRecorder implements Runnable {

    private static final String TAG = "MainRecorder";
    public static final int SAMPLE_RATE = 16000; ///sample rate for audio record
    private static final int SPEAKER_MIC = 23;
    private AudioRecord mAudioRecorder;
    private Condition condition;
    private ReentrantLock reentrantLock;
    private Thread mThread;
    private IRecorderCallback cb = null;
    private Context context = null;
    private RecordState recordState;
    /**
     * One frame, allocated in prepare and reused for every read; on a full read the callback
     * receives this same array, so data it keeps is overwritten by the next frame.
     */
    private byte buffer[];
    private FileOutputStream fout;
    /**
     * False parks the worker thread on condition; prepare sets it false before starting the
     * thread, so no audio is read until resume.
     */
    private boolean running = true;
    /**
     * Set only by release; the loop checks it at the top and again right after leaving the wait.
     */
    private boolean finish = false;
    private AtomicBoolean mMonkeyMode = new AtomicBoolean(false); /// donot read audio when monkey mode
    private AcousticEchoCanceler mEchoCanceler;

    /**
     * At 16000 samples per second, 60 ms is 960 samples, and at 2 bytes per mono sample that is
     * 1920 bytes; the same size is used for the read buffer and for the AudioRecord buffer.
     */
    static final int WAVE_FRAM_SIZE = 1920; /// 16bit = 2B, mono, 60 ms frame

    public enum RecordState {
        idle,
        recording,
        pause,
        release
    }

    /**
     * Returns the byte count from AudioRecord.read, or -1 without touching the recorder in monkey
     * mode, which the loop treats like a read error.
     */
    private int audioRead(byte[] byteData, int realWavSize) {
        if (mMonkeyMode.get()) {
            return -1;
        }
        int readBytes = mAudioRecorder.read(byteData, 0, realWavSize);
        return readBytes;
    }
    @Override
    public void run() {
        while (!finish) {
            reentrantLock.lock();
            try {
                // Loops rather than waiting once, since await can return without a signal; resume
                // and release both set running to true before signalAll.
                while (!running) {
                    condition.await();
                    Log.i(TAG, "recorder resume" + mThread.getName());
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                reentrantLock.unlock();
            }

            // release sets finish and running and then signals, so a thread woken from the wait
            // leaves here instead of reading another frame.
            if (finish) {
                break;
            }

            int outByteCount = audioRead(buffer, TYAudioRecorder.WAVE_FRAM_SIZE);
            // Zero or negative counts, including the monkey-mode -1 and AudioRecord error codes,
            // skip the callback and the file but still sleep and loop.
            if (outByteCount <= 0) {
                // recording is not stopped here; pause is called on audio focus loss
                Log.i(TAG, "read error");
            } else {
                if (cb == null) {
                    Log.i(TAG, "no callback for recorder, exit ...");
                    // Throwing here ends the worker thread without any state callback.
                    throw new RuntimeException("no callback for recorder");
                }

                // A short read is passed as a copy of just the bytes read, so a callback that
                // ignores the count gets no stale bytes either.
                byte[] data = outByteCount < buffer.length ? Arrays.copyOf(buffer, outByteCount) : buffer;
                // A nonzero return is only logged; the frame is not retried.
                int ret = cb.onRecorderData(data, outByteCount, false);
                if (ret != 0) {
                    Log.e(TAG, "update audio failed:ret:" + ret);
                }

                if (fout != null) {
                    try {
                        // Writes from buffer rather than data, which hold the same first
                        // outByteCount bytes either way; a failed write is logged and later frames
                        // are still written.
                        fout.write(buffer, 0, outByteCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            try {
                // The 10 ms pause follows every frame or failed read, so a read that keeps failing
                // loops at most about a hundred times a second instead of spinning.
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "recorder thread finish");
    }

    public TYAudioRecorder() {
    }

    /**
     * Uses the voice-communication source and names the worker thread; mThread stays null when
     * permission is missing, hence the check.
     */
    public TYAudioRecorder(String fileName, Context context, IRecorderCallback cb) {
        prepare(fileName, context, cb, MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        if (mThread != null) {
            mThread.setName("TYAudioRecorder");
        }
    }

    /**
     * Leaves the worker thread with its default name.
     */
    public TYAudioRecorder(String fileName, Context context, IRecorderCallback cb, int audioSource) {
        prepare(fileName, context, cb, audioSource);
    }

    /**
     * Must run before resume, pause or release, which use the recorder, lock and thread created
     * here.
     */
    public synchronized void prepare(String fileName, Context context, IRecorderCallback cb, int audioSource) {
        this.context = context;
        this.cb = cb;
        if (cb == null) {
            Log.i(TAG, "no callback for recorder, exit ...");
            throw new RuntimeException("no callback for recorder");
        }

        // Without RECORD_AUDIO granted, returns after storing context and callback, creating no
        // recorder, lock, buffer or thread and sending no state callback.
        boolean hasRecordPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!hasRecordPermission) {
            return;
        }

        final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int miniBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, channelConfig, audioFormat);
        Log.i(TAG, "miniBufferSize:" + miniBufferSize);
        mAudioRecorder = new AudioRecord(audioSource, SAMPLE_RATE, channelConfig, audioFormat, WAVE_FRAM_SIZE);
        Log.i(TAG, "audioRecord constructed, state:" + mAudioRecorder.getState());
        reentrantLock = new ReentrantLock();
        condition = reentrantLock.newCondition();
        buffer = new byte[WAVE_FRAM_SIZE];

        if (!TextUtils.isEmpty(fileName)) {
            try {
                fout = new FileOutputStream(fileName);
                Log.i(TAG, "open debug file " + fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The echo canceler is bound to this recorder's session id and kept only so release can
        // free it; when it is unavailable or create returns null, audio is captured without it.
        if (AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler aec = AcousticEchoCanceler.create(mAudioRecorder.getAudioSessionId());
            if (aec != null) {
                aec.setEnabled(true);
                mEchoCanceler = aec;
            }
        }

        // running is set false before start, so the new thread parks on its first pass.
        mThread = new Thread(this);
        running = false;
        finish = false;
        mThread.start();
        recordState = RecordState.idle;
        cb.onRecordStateChanged(recordState);
    }

    /**
     * Does nothing when already running. A recorder that is not initialized is only logged and
     * startRecording is still called; if that throws, the exception is logged and running stays
     * false, so the thread keeps waiting.
     */
    public synchronized void resume() {
        if (running) {
            Log.i(TAG, "recorder is running, skip resume.");
            return;
        }

        Log.i(TAG, "start recording ...");
        reentrantLock.lock();
        try {
            if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "audioRecord init failed:curState:" + mAudioRecorder.getState());
            }
            mAudioRecorder.startRecording();
            recordState = RecordState.recording;
            // running is still false here because of the early return, so onRecorderStart and the
            // state change are sent once per resume.
            if (!running) {
                cb.onRecorderStart();
                cb.onRecordStateChanged(recordState);
            }
            running = true;
            // Wakes the worker thread out of its await in run.
            condition.signalAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Callbacks fire only on a running-to-paused change, but recordState is set to pause and stop
     * is called every time. The thread is not waited for: it may finish a read already in progress
     * before parking at its next check.
     */
    public synchronized void pause() {
        Log.d(TAG, "pause recording ...");
        reentrantLock.lock();
        try {
            recordState = RecordState.pause;
            if (running) {
                cb.onRecorderStop();
                cb.onRecordStateChanged(recordState);
            }
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reentrantLock.unlock();
        }

        try {
            // Called after the lock is released; any exception from stop is only logged.
            mAudioRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both calls re-enter this object's monitor, which Java allows for the same thread, so the
     * recorder is stopped and started again with stop and start callbacks.
     */
    public synchronized void restart() {
        pause();
        resume();
    }

    public synchronized void setDebugMode(boolean debugMode) {
    }
    /**
     * Must follow a successful prepare. When running, the loop sees finish after its current
     * frame. When parked, running is also set true so the woken thread passes the wait loop and
     * leaves at the finish check.
     */
    public synchronized void release() {
        if (running) {
            // stop running
            finish = true;
        } else {
            reentrantLock.lock();
            try {
                finish = true;
                running = true;
                condition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                reentrantLock.unlock();
            }
        }

        Log.i(TAG, "wait recorder exit");
        try {
            // Blocks until run returns, so the file, echo canceler and AudioRecord are freed only
            // after the last read and write.
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "recorder exit done");
        if (fout != null) {
            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mEchoCanceler != null) {
            mEchoCanceler.release();
            mEchoCanceler = null;
        }

        try {
            // recordState becomes release and the callback fires only if AudioRecord.release does
            // not throw.
            mAudioRecorder.release();
            recordState = RecordState.release;
            cb.onRecordStateChanged(recordState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null before prepare reaches its end, and stays null when permission was missing.
     */
    public RecordState getRecordState() {
        return recordState;
    }
}
