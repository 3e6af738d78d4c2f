/*
 * Records microphone audio on a worker thread into a raw PCM file and, once the take ends, scores
 * it by how many 20 ms frames rise above a loudness threshold. A single shared instance holds the
 * current AudioRecord and a session counter. start ends any earlier take, bumps the session and
 * launches a worker. stop lets that worker post a score or error to the main thread, while cancel
 * marks the session so its worker posts nothing.
 */
package com.galveren.ienglish.speech.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音评测：录音（16 kHz、双声道、16 位 PCM，同最佳成绩页的放音参数）写进文件，停止后给分。
 * 评测引擎不在本项目里，这里是替身：按录音里有声的 20 ms 帧占的比例给 0–100 分，没有声音时报错
 */
public class SpeechManager {

    public interface Callback {
        void onResult(int score, String recordPath);

        void onError(String message);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int SILENCE_RMS = 500;
    private static SpeechManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecord audioRecord;
    private volatile boolean recording;
    private volatile boolean cancelled;
    /**
     * Bumped by each start; a worker keeps reading only while its own id still equals this, so an
     * older worker quits once a newer take begins.
     */
    private volatile int session;
    /**
     * Session last cancelled; its worker releases the recorder and returns without any callback.
     */
    private volatile int cancelledSession;
    private SpeechOverlay overlay;

    public static synchronized SpeechManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    void setOverlay(SpeechOverlay overlay) {
        this.overlay = overlay;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start(final String recordPath, final Callback callback) {
        // Ends any take in progress first; that take's worker still posts its own result to its
        // callback unless it was cancelled.
        stop();
        audioRecord = null;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // Bytes in 20 ms of audio: 16000 samples/s × 2 channels × 2 bytes = 64000 bytes/s, divided
        // by 50 = 1280.
        final int frame = SAMPLE_RATE * 2 * 2 / 50;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, frame));
            audioRecord.startRecording();
        } catch (Exception e) {
            // A constructor failure leaves audioRecord null, and a failed startRecording leaves
            // one to release. Either way onError runs at once on the caller's thread and no
            // session starts.
            if (audioRecord != null) {
                audioRecord.release();
            }
            callback.onError("录音失败，请检查录音权限");
            return;
        }
        final int id = ++session;
        recording = true;
        cancelled = false;
        if (overlay != null) {
            overlay.show();
        }
        final AudioRecord record = audioRecord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int frames = 0;
                int voiced = 0;
                boolean failed = false;
                byte[] buffer = new byte[frame];
                File file = new File(recordPath);
                // recordPath must have a parent directory part; the file is overwritten on each
                // take.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    while (recording && id == session) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read <= 0) {
                            continue;
                        }
                        out.write(buffer, 0, read);
                        frames++;
                        if (rms(buffer, read) > SILENCE_RMS) {
                            voiced++;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                }
                record.release();
                if (cancelledSession == id) {
                    return;
                }
                final boolean writeFailed = failed;
                // Integer percentage of voiced frames: 150 frames (3 s) with 90 voiced gives
                // 9000/150 = 60; no frames gives 0.
                final int score = frames == 0 ? 0 : Math.min(100, voiced * 100 / frames);
                final int voicedFrames = voiced;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (writeFailed) {
                            // Stops only if no newer take has started, so a failed old take does
                            // not end the new one.
                            if (id == session) {
                                stop();
                            }
                            callback.onError("录音保存失败，请检查存储空间");
                        } else if (voicedFrames == 0) {
                            // A take with frames but none voiced is reported as silence rather
                            // than scored 0.
                            callback.onError("没有检测到声音，请大声朗读");
                        } else {
                            callback.onResult(score, recordPath);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads little-endian signed 16-bit samples, both channels interleaved, and returns their root
     * mean square; a trailing odd byte is ignored and an empty buffer gives 0.
     */
    private static double rms(byte[] data, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += sample * sample;
        }
        return samples == 0 ? 0 : Math.sqrt((double) sum / samples);
    }

    /**
     * 结束录音并给分
     */
    public void stop() {
        if (recording) {
            recording = false;
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (overlay != null) {
            overlay.hide();
        }
    }

    /**
     * 结束录音，不给分
     */
    public void cancel() {
        cancelled = true;
        // Set before stop, so the worker, once it leaves its loop, finds its session marked
        // cancelled.
        cancelledSession = session;
        stop();
    }

    /**
     * 界面关闭：结束录音，不给分，不再用它的录音提示
     */
    public void release() {
        cancel();
        overlay = null;
    }
}
