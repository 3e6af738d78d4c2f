/*
 * Plays one PCM byte array through a streaming AudioTrack on a worker thread. Callers set data,
 * and optionally params, then call prepare to build the track and play to start it. The worker
 * writes the data in 4096-byte chunks and waits for the buffered audio to drain. It then stops the
 * track, but only if that track is still the current one.
 */
package com.galveren.ienglish.speech.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

/**
 * 用 AudioTrack 播放一段 PCM 数据；状态变化以 what 发给 handler：
 * 0 未初始化、1 已准备、2 播放中、3 暂停、4 停止
 */
public class AudioPlayer2 {

    public static final int MPS_UNINIT = 0;
    public static final int MPS_PREPARE = 1;
    public static final int MPS_PLAYING = 2;
    public static final int MPS_PAUSE = 3;
    public static final int MPS_STOP = 4;

    private final Handler handler;
    private AudioParams audioParams = new AudioParams();
    private byte[] data;
    private AudioTrack track;
    /**
     * Volatile so that a stop on another thread ends the worker's write and wait loops.
     */
    private volatile boolean stopped;

    public AudioPlayer2(Handler handler) {
        this.handler = handler;
    }

    public void setAudioParams(AudioParams audioParams) {
        this.audioParams = audioParams;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean prepare() {
        if (data == null) {
            setState(MPS_UNINIT);
            return false;
        }
        // Any channel count other than 2 plays mono, and any bit depth other than 1 plays 16-bit.
        int channel = audioParams.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = audioParams.bitDepth == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minSize = AudioTrack.getMinBufferSize(audioParams.sampleRate, channel, encoding);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, audioParams.sampleRate, channel, encoding,
                Math.max(minSize, 4096), AudioTrack.MODE_STREAM);
        setState(MPS_PREPARE);
        return true;
    }

    public void play() {
        if (track == null) {
            return;
        }
        stopped = false;
        // Captured so the worker keeps its own track, data and params even after stop clears track
        // or the setters run again.
        final AudioTrack playing = track;
        final byte[] bytes = data;
        final AudioParams params = audioParams;
        new Thread(new Runnable() {
            @Override
            public void run() {
                playing.play();
                setState(MPS_PLAYING);
                int offset = 0;
                while (!stopped && offset < bytes.length) {
                    int written = playing.write(bytes, offset, Math.min(4096, bytes.length - offset));
                    // A zero or negative write result ends the loop early.
                    if (written <= 0) {
                        break;
                    }
                    offset += written;
                }
                int frameSize = (params.channels == 2 ? 2 : 1) * (params.bitDepth == 1 ? 1 : 2);
                try {
                    // Remaining milliseconds are the written frames minus the frames already
                    // played: 32000 bytes of 16 kHz mono 16-bit is 16000 frames, and with 6400
                    // played, 9600 remain, or 600 ms.
                    long remain = (offset / frameSize - playing.getPlaybackHeadPosition()) * 1000L
                            / params.sampleRate;
                    // stop on a streaming track lets the data already written finish, so the loop
                    // below waits that long unless stop is called.
                    playing.stop();
                    long end = System.currentTimeMillis() + remain;
                    while (!stopped && System.currentTimeMillis() < end) {
                        Thread.sleep(10);
                    }
                } catch (IllegalStateException | InterruptedException e) {
                }
                synchronized (AudioPlayer2.this) {
                    // Only the worker whose track is still current releases it, so a worker from
                    // an earlier play leaves a newer track alone.
                    if (track == playing) {
                        stop();
                    }
                }
            }
        }).start();
    }

    public synchronized void stop() {
        stopped = true;
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
            }
            // After release, prepare is needed before playing again; MPS_STOP is sent only when a
            // track existed.
            track.release();
            track = null;
            setState(MPS_STOP);
        }
    }

    private void setState(int state) {
        if (handler != null) {
            handler.sendEmptyMessage(state);
        }
    }
}
