/*
 * Wraps an IjkExo2MediaPlayer so callers can load a path, play all of it or only a millisecond
 * range, pause, seek and change speed. Each event goes to an AudioPlayerListener on the main
 * thread, together with the caller's tag objects. Loading is asynchronous: setPath and the
 * path-taking createPlayer call prepareAsync, and a play request made before onPrepared only sets
 * isAutoPlay, which onPrepared then carries out through play or playByRange. While playing, a
 * one-thread scheduled executor posts a check to the main looper every 200 ms that reports
 * progress and, when an end bound is set, pauses and reports completion at that bound. The range
 * bounds and the isCanPlay and isAutoPlay flags are shared between the public calls, the timer
 * tasks and the player callbacks.
 */
package com.evrovo.framework.media.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AndroidMediaPlayer2 implements IMyMediaPlayer,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener {
    /**
     * Replaced by a fresh instance when a new path replaces a loaded one or stop() runs; release()
     * leaves it null until something rebuilds it.
     */
    private IjkExo2MediaPlayer mPlayer;
    private Context mContext;
    /**
     * An empty string means no source is loaded; stop, setPath and play test its length to decide
     * whether to tear down or reload.
     */
    private String playPath = "";
    private AudioPlayerListener mAudioPlayerListener;
    /**
     * Stored by setCallBackinterval, but the timer period comes from audioListenerTimeout.
     */
    private int callBackinterval = 1000;
    private boolean isStop = false;
    /**
     * Set by onPrepared and onSeekComplete and cleared by createPlayer; while false, play() only
     * records the request, and getProgress, getDuration and getPercentage return 0.
     */
    private boolean isCanPlay = false;
    /**
     * A pending play request, set by play and playByRange and carried out in onPrepared or
     * onSeekComplete once the player is ready.
     */
    private boolean isAutoPlay = false;
    /**
     * Lets the volume check in play() run only once per object.
     */
    private boolean isShowTip = true;
    private float speed = 1f;
    /**
     * Range start in ms still to be applied; onPrepared replays the range when it is above 0, and
     * a successful seek in playByRange resets it to 0.
     */
    private int audioLength = 0;
    /**
     * Range end in ms; 0 means play to the natural end with no early completion.
     */
    private int audioEndLength = 0;
    /**
     * Period in ms of the progress tick, and also the margin under which a range counts as
     * finished.
     */
    private int audioListenerTimeout = 200;
    /**
     * Duration recorded in onPrepared and reset to 0 when a new path is loaded.
     */
    private int totalLength;
    /**
     * Non-null only while the timer runs; stopTimer shuts it down and nulls it so runTimer can
     * build a new one.
     */
    private ScheduledExecutorService service;
    private Object[] mTag;
    /**
     * Every listener callback is posted here, so it runs on the main thread whichever thread the
     * player or the timer calls from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Object[] mObjs;

    /**
     * Builds an idle player with no source; a path must come later through setPath.
     */
    @Override
    public void createPlayer(Context context, AudioPlayerListener audioPlayerListener, Object... obj) {
        mContext = context;
        this.mAudioPlayerListener = audioPlayerListener;
        setmTag(obj);
        createPlayer();
    }

    /**
     * Loads the path at once. If isPlay is set, play() runs before preparation ends, so it only
     * sets isAutoPlay and playback begins in onPrepared. A failure in setDataSource or
     * prepareAsync is reported as audioPlayerError with what 0, extra -1 and the exception message
     * in place of the tags.
     */
    @Override
    public void createPlayer(Context context, String path, AudioPlayerListener audioPlayerListener, boolean isPlay, Object... obj) {
        mAudioPlayerListener = audioPlayerListener;
        setmTag(obj);
        mContext = context;
        createPlayer();
        playPath = path;
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
            if (isPlay) {
                play();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("PcmPlayer", "创建播放器失败");
            if (mAudioPlayerListener != null) {
                mAudioPlayerListener.audioPlayerError(0, -1, ex.getMessage());
            }
        }
    }

    /**
     * Second timer task, armed by runTimer only when an end bound is set; it pauses and reports
     * completion once progress reaches audioEndLength.
     */
    private Runnable audioEndTime = () -> {
        mHandler.post(() -> {
            if (isPlaying()) {
                if ((int) getProgress() >= audioEndLength) {
                    stopTimer(true);
                    doListener(1);
                }
            }
        });
    };
    /**
     * Runs every audioListenerTimeout ms (200). When the range end is less than one tick away,
     * completion fires early and stopTimer(true) clears the bounds. Example: end 5000, progress
     * 4850, 150 < 200, so it completes instead of overshooting to about 5050.
     */
    private Runnable target = () -> {
        mHandler.post(() -> {
            if (isPlaying()) {
                if (audioEndLength > 0) {
                    int audioTime = (int) getProgress();
                    if (audioTime >= audioEndLength) {
                        stopTimer(true);
                        doListener(1);
                    } else if (audioEndLength - audioTime < audioListenerTimeout) {
                        stopTimer(true);
                        doListener(1);
                    } else {
                        doListener(2);
                    }
                } else {
                    // With no end bound, the tick only reports progress.
                    doListener(2);
                }
            }
        });
    };

    //初始化播放器
    public void createPlayer() {
        // The new instance has no prepared source; onPrepared sets this again.
        isCanPlay = false;
        mPlayer = new IjkExo2MediaPlayer(mContext);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        // Speed resets with the new instance, so a later setSpeed(1f) is skipped as unchanged.
        speed = 1f;
    }

    /**
     * Applies only a value whose float bits differ from the stored one, so 0.0f and -0.0f count as
     * different and NaN equals NaN. The value is stored before the player is asked, so it is kept
     * even if the player throws.
     */
    public void setSpeed(float speed) {
        if (Float.floatToIntBits(this.speed) != Float.floatToIntBits(speed)) {
            this.speed = speed;
            try {
                if (null != mPlayer) {
                    try {
                        mPlayer.setSpeed(speed, 1f);
                    } catch (IllegalStateException e) {
                        Log.e("AndroidMediaPlayer", "setSpeed - IllegalStateException");
                    }
                }
            } catch (Exception ex) {
                LogUtils.e(Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * A null or empty path stops any current source and clears the range. Otherwise the source is
     * reloaded only when the path differs or isPlay is set, and isPlay does not start playback by
     * itself.
     */
    public void setPath(String path, boolean isPlay) {
        if (TextUtils.isEmpty(path)) {
            if (isPlaying() || playPath.length() > 0) {
                stop();
            }

            stopTimer(true);
            playPath = "";
            return;
        }

        // Drops a pending range start, so onPrepared of the new source plays from the beginning.
        audioLength = 0;
        if (mPlayer == null) {
            createPlayer();
        }

        try {
            if (!TextUtils.isEmpty(playPath) && playPath.length() > 0) {
                if (isPlaying()) {
                    stop();
                }

            }

            stopTimer(true);

            // Example: the same path with isPlay false keeps the current prepared source
            // untouched, while the same path with isPlay true reloads it.
            if (!playPath.equals(path) || isPlay) {
                isAutoPlay = false;
                isCanPlay = false;
                // A loaded source is released and replaced by a fresh player before the new path
                // is set.
                if (playPath.length() > 0) {
                    mPlayer.release();
                    mPlayer = null;
                    createPlayer();
                }
                totalLength = 0;
                playPath = path;
                if (!TextUtils.isEmpty(playPath)) {
                    mPlayer.setDataSource(playPath);
                    mPlayer.prepareAsync();
                }
            }
        } catch (Throwable throwable) {
            // Loading errors are only printed; no listener callback is made.
            throwable.printStackTrace();
        }
    }

    /**
     * If the source is not prepared, the request stays in isAutoPlay for onPrepared to repeat.
     * Once prepared, it starts the timer and the player and posts STATUS_START.
     */
    public void play() {
        try {
            // A missing player is rebuilt and the last path reloaded with isPlay, which prepares
            // it asynchronously.
            if (mPlayer == null) {
                createPlayer();
                if (!TextUtils.isEmpty(playPath)) {
                    setPath(playPath, true);
                } else {
                    Utils.showLongToast("音频地址不存在，请重试");
                }
            }
            isAutoPlay = true;
            if (isCanPlay) {
                isAutoPlay = false;
                runTimer();
                mPlayer.start();
                this.setSpeed(speed);
                mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_START, getmTag()));
            }

            if (isShowTip) {
                Utils.checkVolume(mContext);
                isShowTip = false;
            }
        } catch (Throwable throwable) {
            // Any failure here is only logged.
            Log.e("AndroidMediaplayer", "IllegalStateException");
        }
    }

    /**
     * Plays from start to end in ms. When prepared and more than 50 ms from start, it seeks first;
     * otherwise start stays in audioLength so onPrepared repeats this call. Example: start 3000,
     * end 5000 and position 2980 give a gap of 20, which is not above 50, so there is no seek and
     * playback continues from 2980 toward 5000.
     */
    public void playByRange(int start, int end) {
        // Passing true clears the previous bounds before the new ones are set.
        stopTimer(true);
        if (mPlayer == null) {
            createPlayer();
            if (!TextUtils.isEmpty(playPath)) {
                setPath(playPath, true);
            } else {
                Utils.showLongToast("音频地址不存在，请重试");
            }
        }

        audioLength = start;
        audioEndLength = end;
        isAutoPlay = true;
        if (isCanPlay
                && (Math.abs(start - getProgress()) > 50)) {
            try {
                mPlayer.seekTo(start);
                mPlayer.start();
                // The start has been applied, so it is cleared to keep onPrepared from seeking
                // again.
                audioLength = 0;
            } catch (Throwable ex) {
                Log.e("AndroidMediaPlayer", "seekTo - AndroidMediaPlayer");
            }
        }

        play();
    }

    /**
     * STATUS_PAUSE is posted even when nothing was playing. Passing false to stopTimer keeps the
     * range bounds, so resume() continues within the same range.
     */
    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            stopTimer(false);
        }

        mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_PAUSE, getmTag()));
    }

    /**
     * Unlike play(), this neither checks isCanPlay nor posts STATUS_START.
     */
    public void resume() {
        if (mPlayer == null) return;
        mPlayer.start();
        runTimer();
    }

    /**
     * With a source loaded, it discards the player, clears the path and builds an unloaded player,
     * so the next play needs a new setPath. STATUS_STOP is posted in every case.
     */
    public void stop() {
        if (mPlayer != null) {
            if (playPath.length() > 0 && isPlaying()) {
                mPlayer.stop();
            }

            if (playPath.length() > 0) {
                release();
                playPath = "";
                mPlayer = null;
                createPlayer();
            }
        }

        stopTimer(true);

        mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_STOP, getmTag()));
    }

    /**
     * Leaves mPlayer null; play, playByRange and setPath build a new player when they find it
     * null.
     */
    public void release() {
        if (mPlayer != null) {
            if (isPlaying()) {
                stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns false when there is no player or the player throws in its current state.
     */
    public boolean isPlaying() {
        if (mPlayer != null) {
            try {
                return mPlayer.isPlaying();
            } catch (Throwable ex) {
                ex.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Returns 0 until the source is prepared.
     */
    public long getDuration() {
        if (mPlayer == null) return 0;
        if (!isCanPlay) return 0;

        return mPlayer.getDuration();
    }

    /**
     * Position in ms; 0 without a prepared source or when the player throws.
     */
    public long getProgress() {
        if (mPlayer == null) return 0;
        if (!isCanPlay) return 0;

        try {
            return mPlayer.getCurrentPosition();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Seeks and starts at once without starting the progress timer; onSeekComplete then posts
     * STATUS_SEEKCOMPLETE.
     */
    public void setProgress(int start) {
        if (null == mPlayer) return;
        mPlayer.seekTo(start);
        mPlayer.start();
    }

    /**
     * Position divided by duration as a double; for example, 1500 of 6000 ms gives 0.25. A zero
     * duration returns 0 instead of dividing.
     */
    public double getPercentage() {
        if (!isCanPlay) return 0;
        try {
            if (null != mPlayer && mPlayer.getDuration() != 0) {
                return (double) getProgress() / mPlayer.getDuration();
            }

            return 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Does nothing while a timer already exists, so repeated play calls do not stack ticks. The
     * progress tick starts at once. With an end bound, a second task runs with a period equal to
     * the remaining time: end 5000 and position 2000 give a period of 3000 ms, firing at 0, 3000
     * and 6000 ms.
     */
    public void runTimer() {
        if (null == service) {

            ThreadFactory threadFactory = Executors.defaultThreadFactory();
            //创建一个单线程执行程序，它可安排在给定延迟后运行命令或者定期地执行。
            service = new ScheduledThreadPoolExecutor(1, threadFactory);
            service.scheduleAtFixedRate(target, 0, audioListenerTimeout, TimeUnit.MILLISECONDS);

            if (audioEndLength > 0) {
                int millis = audioEndLength - (int) getProgress();
                if (millis > 0 && audioEndTime != null && service != null) {
                    service.scheduleAtFixedRate(audioEndTime,
                            0, millis,
                            TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Step 1 ends a range while playing: pause() posts STATUS_PAUSE, then STATUS_COMPLETION
     * follows. Step 2 posts STATUS_PROGRESS.
     */
    private void doListener(int step) {
        if (null != mAudioPlayerListener) {
            switch (step) {
                case 1:
                    if (isPlaying()) {
                        pause();
                        mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_COMPLETION, getmTag()));
                    }

                    break;

                case 2:
                    mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_PROGRESS, getmTag()));
                    break;
            }
        }
    }

    /**
     * shutdownNow cancels both periodic tasks. true also clears the range bounds, while false
     * keeps them for resume.
     */
    public void stopTimer(boolean isClearTimer) {
        if (null != service) {
            service.shutdownNow();
            service = null;
        }

        if (isClearTimer) {
            audioLength = 0;
            audioEndLength = 0;
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mPlayer == null) return;
        mPlayer.setLooping(looping);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        mHandler.post(() -> mAudioPlayerListener.audioPlayerBufferingUpdate(percent, getmTag()));
    }

    /**
     * Natural end of the source: clears the timer and bounds, and posts STATUS_COMPLETION only
     * when getDuration is above 0.
     */
    public void onCompletion(IMediaPlayer mp) {
        stopTimer(true);
        if (mPlayer == null) return;
        if (getDuration() > 0) {
            mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_COMPLETION, getmTag()));
        }
    }

    /**
     * The listener receives what and extra on the main thread; what -38 also releases the player.
     */
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogUtils.e("audioPlay_Error:what=" + what + ";extra=" + extra);

        mHandler.post(() -> mAudioPlayerListener.audioPlayerError(what, extra, getmTag()));

        if (what == -38) {
            release();
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        isCanPlay = true;
        totalLength = (int) (null != mPlayer ? mPlayer.getDuration() : 0);
        mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_PREPARED, getmTag()));
        if (isAutoPlay) {
            LogUtils.d("onPrepared:播放");
            if (audioLength > 0) {
                playByRange(audioLength, audioEndLength);
            } else {
                play();
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        isCanPlay = true;

        if (isAutoPlay) {
            play();
        }
        mHandler.post(() -> mAudioPlayerListener.audioPlayerUpdate(AudioPlayerListener.STATUS_SEEKCOMPLETE, getmTag()));
    }

    public String getPlayPath() {
        return playPath;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public Object[] getmTag() {
        return mTag;
    }

    public void setCallBackinterval(int callBackinterval) {
        this.callBackinterval = callBackinterval;
    }

    /**
     * The tag array is passed back with each listener callback.
     */
    public void setmTag(Object... mTag) {
        this.mTag = mTag;
        this.mObjs = mTag;
    }
}
