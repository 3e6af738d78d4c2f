/*
 * Plays raw PCM audio, from a local file or an HTTP URL, through one shared mono AudioTrack in
 * streaming mode. Callers get the lazily created singleton, call init before play, and may
 * register an AudioTrackListener. play passes the path and item position to a background
 * AsyncTask, which picks network or local playback and blocks while writing samples. Start and
 * stop notifications are posted to the main thread, tagged with the item position. onDestroy stops
 * and releases the track and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.evrovo.framework.media.audioplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PcmAudioPlayerMgr {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PcmAudioPlayerMgr sInstance;
    /**
     * Bound to the main looper so listener callbacks posted from the worker thread run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mStatusCheckRunnable;

    /**
     * Ensures the status poll reports a start only once per polling session.
     */
    private boolean isPlaying;

    /**
     * Minimum buffer size from init; it is used both as the AudioTrack buffer and as the local
     * file read chunk.
     */
    private int mBufferSize;
    private AudioTrackListener mListener;
    private AudioTrack mAudioTrack;
    /**
     * Position from the most recent playback, reported by stop and by the status poll.
     */
    private int mItemPos;

    public static PcmAudioPlayerMgr getInstance() {
        if (sInstance == null) {
            synchronized (PcmAudioPlayerMgr.class) {
                if (sInstance == null) {
                    sInstance = new PcmAudioPlayerMgr();
                }
            }
        }
        return sInstance;
    }

    public void init(int sampleRateInHz, int channelCount, int audioFormat) {
        // A sample rate of 0 falls back to 44100 Hz; output is always mono whatever channel count
        // is passed.
        int sampleRate = sampleRateInHz == 0 ? 44100 : sampleRateInHz;
        mBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, audioFormat);
        // Streaming mode on the music stream, so each write blocks until its data is queued in the
        // track buffer.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                audioFormat,
                mBufferSize,
                AudioTrack.MODE_STREAM);
    }

    /**
     * Needs init first, otherwise it shows a toast and returns; an empty path is ignored. The
     * position is turned into a string because the task takes only String parameters.
     */
    public void play(int itemPos, String pcmPath) {
        if (mAudioTrack == null) {
            Utils.showToast("未初始化");
            return;
        }
        if (TextUtils.isEmpty(pcmPath)) {
            return;
        }
        // execute uses AsyncTask's default serial executor, so a second play call waits until the
        // earlier task finishes writing.
        new PlayAudioTask().execute(pcmPath, String.valueOf(itemPos));
    }

    private class PlayAudioTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the path and params[1] the position; a missing or empty position
            // becomes -1, so ("a.pcm", "3") plays with position 3.
            String childpath = params != null && params.length > 0 ? TextTools.toString(params[0]) : "";
            if (TextUtils.isEmpty(childpath)) {
                return null;
            }
            int itemPos = params != null && params.length > 1 && !TextUtils.isEmpty(params[1]) ? TextTools.toInteger(params[1]) : -1;
            if (Utils.isNetWorkUrl(childpath)) {
                playAudioByNetwork(childpath, itemPos);
            } else {
                playAudioByLocal(childpath, itemPos);
            }
            return null;
        }
    }

    //播放本地音频
    private void playAudioByLocal(String path, int itemPos) {
        // Start is reported before any data is read; the file is then streamed in mBufferSize
        // chunks until read returns 0 or -1.
        mItemPos = itemPos;
        if (mListener != null) {
            mHandler.post(() -> mListener.onPlayStarted(itemPos));
        }
        mAudioTrack.play();
        InputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new FileInputStream(path);
            byte[] buffer = new byte[mBufferSize];
            int read;
            while ((read = bufferedInputStream.read(buffer)) > 0) {
                mAudioTrack.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            // Sent from finally, so the stop notice follows both normal completion and any
            // failure.
            if (mListener != null) {
                mHandler.post(() -> mListener.onPlayStopped(itemPos));
            }
        }
    }

    //播放网络音频
    public void playAudioByNetwork(String location, int itemPos) {
        // Unlike local playback, the whole response is downloaded into memory first, so
        // onPlayStarted fires only after the download and the audio is written in one blocking
        // call.
        mItemPos = itemPos;
        HttpURLConnection urlConnection = null;
        InputStream bufferedInputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(location);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept", "audio/*");
            urlConnection.connect();
            bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            outputStream = new ByteArrayOutputStream();
            int read;
            byte[] tempData = new byte[4096];
            while ((read = bufferedInputStream.read(tempData)) != -1) {
                outputStream.write(tempData, 0, read);
            }
            if (mListener != null) {
                mHandler.post(() -> mListener.onPlayStarted(itemPos));
            }
            mAudioTrack.play();

            byte[] audio = outputStream.toByteArray();
            mAudioTrack.write(audio, 0, audio.length);
        } catch (Throwable e) {
            LogUtils.e(e);
        } finally {
            // Each resource is closed separately, so one close failure is logged without skipping
            // the rest.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (mListener != null) {
                mHandler.post(() -> mListener.onPlayStopped(itemPos));
            }
        }
    }

    public boolean isPlaying() {
        // Reads the track's live state rather than the isPlaying field.
        return mAudioTrack != null && (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
    }

    public void pause() {
        if (mAudioTrack != null) {
            mAudioTrack.pause();
        }
    }

    /**
     * The listener runs synchronously on the caller's thread with the last position, even when no
     * track exists.
     */
    public void stop() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
        if (mListener != null) {
            mListener.onPlayStopped(mItemPos);
        }
    }

    /**
     * Polls the track on the main thread every 500 ms, reporting onPlayStarted once while it is
     * PLAYING and onPlayStopped once it is not.
     */
    private void startStatusCheck() {
        isPlaying = false;
        mStatusCheckRunnable = new Runnable() {
            @Override
            public void run() {
                if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    if (mListener != null && !isPlaying) {
                        isPlaying = true;
                        mListener.onPlayStarted(mItemPos);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onPlayStopped(mItemPos);
                    }
                    stopStatusCheck();
                }
                mHandler.postDelayed(this, 500);
            }
        };
        mHandler.post(mStatusCheckRunnable);
    }

    private void stopStatusCheck() {
        if (mHandler != null && mStatusCheckRunnable != null) {
            mHandler.removeCallbacks(mStatusCheckRunnable);
        }
    }

    /**
     * The listener and handler stay with this old instance; a new getInstance needs init again
     * before play.
     */
    public void onDestroy() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            stopStatusCheck();
        }
        sInstance = null;
    }

    public void setListener(AudioTrackListener listener) {
        mListener = listener;
    }

    /**
     * itemPos is the position given to play, or -1 when none was supplied.
     */
    public interface AudioTrackListener {
        void onPlayStarted(int itemPos);

        void onPlayStopped(int itemPos);
    }

}
