/*
 * Streams mono 16-bit PCM through one AudioTrack in stream mode. Producers queue chunks with
 * setAudioData; play starts a background thread that, while the state is PLAYING, polls the queue
 * and writes each chunk to the track, then reports it through onPlayerData. The thread ends when
 * it is no longer mPlayThread, which stop clears, or when the queue runs dry after
 * isFinishSend(true), which sets IDLE and calls playOver. Public state changes lock the player;
 * mState and mFinishSend are volatile so the loop sees them without the lock.
 */
package com.evrovo.yyb.main.aistudy.rtc;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * AI响应音频播放器：播放SDK合成的PCM数据(单声道16位)，数据由setAudioData按块送入，
 * isFinishSend(true)后缓冲播完即回调playOver
 */
public class AliyunRTCAudioPlayer {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final AliyunRTCAudioPlayerCallback mCallback;
    private final LinkedBlockingQueue<byte[]> mAudioQueue = new LinkedBlockingQueue<>();
    private AudioTrack mAudioTrack;
    private Thread mPlayThread;
    private volatile int mState = STATE_IDLE;
    private volatile boolean mFinishSend;

    public AliyunRTCAudioPlayer(AliyunRTCAudioPlayerCallback callback, int sampleRate) {
        mCallback = callback;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 2048 bytes: if getMinBufferSize returns 1600, or a negative error
        // code, 2048 is used instead.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048), AudioTrack.MODE_STREAM);
    }

    public void setAudioData(byte[] data) {
        // Null and empty chunks are dropped, so no empty array reaches the track or onPlayerData;
        // the queue is unbounded, so offer never refuses.
        if (data != null && data.length > 0) {
            mAudioQueue.offer(data);
        }
    }

    /**
     * 数据是否已全部送入
     */
    public void isFinishSend(boolean finish) {
        mFinishSend = finish;
    }

    public synchronized void play() {
        if (mAudioTrack == null || mState == STATE_PLAYING) {
            return;
        }
        // Cleared so a finish flag from an earlier run cannot end this one at once;
        // isFinishSend(true) has to come after play for the loop to finish.
        mFinishSend = false;
        mAudioTrack.play();
        setState(STATE_PLAYING);
        // A thread is started only when none is set; after pause and resume the running loop keeps
        // going and is reused.
        if (mPlayThread == null) {
            mPlayThread = new Thread(this::playLoop, "AliyunRTCAudioPlayer");
            mPlayThread.start();
        }
        if (mCallback != null) {
            mCallback.playStart();
        }
    }

    /**
     * @param clear 是否丢弃未播放的数据
     */
    public synchronized void pause(boolean clear) {
        if (clear) {
            mAudioQueue.clear();
        }
        // Only a playing player is paused; the loop then sleeps in 20 ms steps and leaves the
        // queue alone until resume.
        if (mState == STATE_PLAYING && mAudioTrack != null) {
            mAudioTrack.pause();
            setState(STATE_PAUSED);
        }
    }

    public synchronized void resume() {
        if (mState == STATE_PAUSED && mAudioTrack != null) {
            mAudioTrack.play();
            setState(STATE_PLAYING);
        }
    }

    /**
     * @param clear 是否丢弃未播放的数据
     * @param wait  是否等待播放线程结束
     */
    public void stop(boolean clear, boolean wait) {
        Thread thread;
        // mPlayThread is swapped out under the lock so the loop's identity checks see null and
        // exit. The join below runs outside the lock because the loop's finish block locks this
        // same object.
        synchronized (this) {
            if (clear) {
                mAudioQueue.clear();
            }
            thread = mPlayThread;
            mPlayThread = null;
            if (mAudioTrack != null && mState != STATE_IDLE) {
                // pause then flush drops audio already written to the track but not yet heard.
                mAudioTrack.pause();
                mAudioTrack.flush();
            }
            setState(STATE_IDLE);
        }
        if (wait && thread != null) {
            try {
                // Waits at most 500 ms for the loop to exit; an interrupt here is swallowed.
                thread.join(500);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Nothing happens unless release is true; once the track is null, play returns at once.
     */
    public synchronized void releaseAudioTrack(boolean release) {
        if (release && mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private void playLoop() {
        // The loop runs only while this thread is still the registered one, so stop or a finished
        // run ends it.
        while (Thread.currentThread() == mPlayThread) {
            if (mState != STATE_PLAYING) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            byte[] data;
            try {
                // A timed poll lets the loop wake every 20 ms to recheck mPlayThread and
                // mFinishSend even when no data arrives.
                data = mAudioQueue.poll(20, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (data != null) {
                // Read once into a local so the null check and the write use the same reference.
                AudioTrack track = mAudioTrack;
                if (track != null) {
                    track.write(data, 0, data.length);
                }
                if (mCallback != null) {
                    mCallback.onPlayerData(data, data.length);
                }
            } else if (mFinishSend) {
                // 数据已全部送入且播完
                mFinishSend = false;
                // State is reset only if this thread is still current; if stop already cleared it,
                // the state stop set is kept, yet playOver below still fires.
                synchronized (this) {
                    if (Thread.currentThread() == mPlayThread) {
                        mPlayThread = null;
                        setState(STATE_IDLE);
                    }
                }
                if (mCallback != null) {
                    // buffOver is always true here; the remaining count covers chunks queued after
                    // the poll came back empty.
                    mCallback.playOver(true, mAudioQueue.size());
                }
                return;
            }
        }
    }

    /**
     * The callback gets the previous state and only on a real change; play from IDLE reports 0.
     * Public callers hold the lock, so the callback runs under it.
     */
    private void setState(int state) {
        int older = mState;
        mState = state;
        if (older != state && mCallback != null) {
            mCallback.playerStateChanged(older);
        }
    }
}
