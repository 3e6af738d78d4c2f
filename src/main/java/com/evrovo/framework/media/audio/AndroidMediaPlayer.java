/*
 * Wraps an Android MediaPlayer behind IMyMediaPlayer to play audio from a path or URL, and reports
 * state changes to an AudioPlayerListener as integer codes along with the caller's tag array.
 * Preparation is asynchronous: setPath or createPlayer starts prepareAsync, and a play() call made
 * before preparation only sets isAutoPlay. onPrepared then starts playback, or a ranged play, once
 * isCanPlay is true. While playing, a single-thread scheduler polls every 100 ms to send progress
 * ticks and, when an end position is set, pauses there. Most callbacks are posted through the
 * Context cast to Activity, so the context is expected to be an Activity.
 */
package com.evrovo.framework.media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AndroidMediaPlayer implements IMyMediaPlayer, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * An empty playPath means no source is loaded; stop and setPath check its length to decide
     * whether the current player has to be released.
     */
    private String playPath = "";
    private MediaPlayer mPlayer;
    /**
     * The tag array is handed back unchanged with every listener callback.
     */
    private Object[] mTag;
    private Object[] mObjs;
    private Context mContext;
    /**
     * Holds the polling scheduler while a timer runs and is null otherwise; runTimer relies on
     * this null to avoid starting a second scheduler.
     */
    private ScheduledExecutorService service;
    private int callBackinterval = 1000;
    private boolean isStop = false;
    /**
     * Becomes true only in onPrepared and onSeekComplete, and is cleared for each new MediaPlayer
     * or path; while it is false, duration, progress and percentage all read 0.
     */
    private boolean isCanPlay = false;
    /**
     * play and playByRange set this so that onPrepared or onSeekComplete starts playback once the
     * player is ready; play clears it once start has actually been called.
     */
    private boolean isAutoPlay = false;//是否自动播放
    private boolean isShowTip = true;//是否显示音量检查提示
    /**
     * createPlayer resets this to 1.0, and play reapplies it after every start.
     */
    private float   speed = 1.0f;//音速

    //回调
    private AudioPlayerListener mAudioPlayerListener;
    /**
     * Duration in ms, captured in onPrepared and reset to 0 whenever setPath loads a new path.
     */
    private int totalLength;

    /**
     * 当前音频播放时间
     */
    private int audioLength   = 0;
    /**
     * 当前音频结束播放时间
     */
    private int audioEndLength = 0;
    /**
     * 定时器监听时间
     */
    private final int audioListenerTimeout = 100;

    public AndroidMediaPlayer() {

    }

    /**
     * Stores the context, listener and tag, and builds a fresh player with no data source; setPath
     * must follow before anything can play.
     */
    @Override
    public void createPlayer(Context context,AudioPlayerListener listener,Object... tag) {
        this.mContext = context;
        this.mAudioPlayerListener = listener;
        setmTag(tag);
        createPlayer();
    }

    /**
     * 播放音频
     *
     * @param context
     * @param path
     * @param listener
     * @param autoPlay
     * @param tag
     */
    @Override
    public void createPlayer(Context context, String path ,AudioPlayerListener listener,boolean autoPlay,Object... tag) {
        this.mAudioPlayerListener = listener;
        setmTag(tag);

        mContext = context;
        createPlayer();
        playPath = path;
        // prepareAsync returns before preparation finishes, so play() here only marks isAutoPlay;
        // onPrepared starts the actual playback.
        try {
            mPlayer.setDataSource(playPath);
            mPlayer.prepareAsync();
            if (autoPlay) {
                play();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PcmPlayer", "创建播放器失败");
            // Failures are reported with what 0 and extra -1, and the exception message is passed
            // where the tag normally goes.
            if (mAudioPlayerListener != null) {
                mAudioPlayerListener.audioPlayerError(0, -1, e.getMessage());
            }
        }
    }

    /**
     * Registers this object for every MediaPlayer callback. Callers that already hold a player
     * release it before calling this, as setPath and stop do.
     */
    @Override
    public void createPlayer() {

        isCanPlay = false;

        mPlayer = new MediaPlayer();

        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        speed =1.0f;
    }


    @Override
    public  void  setSpeed( float speed){
        // Compares exact float bits, so asking again for the current speed (for example 1.5 twice)
        // does nothing; the value is stored even with no player and applied at the next play().
        if(Float.floatToIntBits(this.speed)!=Float.floatToIntBits(speed)){
            this.speed=speed;
            try {
                if (mPlayer != null) {
                    try {
                        // A player that is not yet prepared throws IllegalStateException; it is
                        // logged here, and the stored speed is applied later by play().
                        mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(speed));
                    }catch (IllegalStateException e){
                        Log.e("AndroidMediaPlayer", "setSpeed - IllegalStateException");
                    }
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }

    }


    /**
     * 加载音频Stream
     *
     * @param path
     * @param reStart
     */
    @Override
    public void setPath(String path, boolean reStart) {

        // A null or empty path unloads: it stops if playing or loaded, cancels the timer and any
        // range, and leaves playPath empty.
        if (TextUtils.isEmpty(path)) {
            if (isPlaying() || playPath.length() > 0) {
                stop();
            }
            stopTimer(true);
            playPath = "";
            return;
        }

        audioLength = 0;

        if (mPlayer == null) {
            createPlayer();
        }
        try {

            // When playing, stop() already swaps in a fresh player and empties playPath, so the
            // same-path shortcut and the release below both get skipped.
            if (!TextUtils.isEmpty(playPath) && playPath.length() > 0) {
                if (isPlaying()) {
                    this.stop();
                }
            }
            stopTimer(true);
            // Keeps the existing prepared player when the same path is requested without restart;
            // the range was still cleared by stopTimer(true) above.
            if (path.equals(playPath) && !reStart) {
                return;
            }
            isAutoPlay = false;
            isCanPlay = false;
            // A MediaPlayer accepts setDataSource only in its idle state, so a player that already
            // had a source is released and replaced.
            if (playPath.length() > 0) {
                mPlayer.release();
                mPlayer = null;
                createPlayer();
            }
            totalLength = 0;
            playPath = path;
            if (!TextUtils.isEmpty(path)) {
                Map<String, String> requestHeaders = new HashMap<>();
                // The Uri-based setDataSource overload is used so a Referer header taken from the
                // base constants goes with the request.
                requestHeaders.put("Referer", GloableParams.getBaseConstants().getReferer());

                mPlayer.setDataSource(mContext, Uri.parse(playPath), requestHeaders);
                mPlayer.prepareAsync();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            final AudioPlayerListener listener_f = mAudioPlayerListener;
            if (listener_f != null) {
                listener_f.audioPlayerError(0, -1, e.getMessage());
            }
        }
    }

    /**
     * If the player is gone, it is rebuilt and the current path reloaded with restart. Playback
     * starts only when prepared; otherwise isAutoPlay defers it to onPrepared.
     */
    @Override
    public void play() {
        try {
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
                // Starts polling before start(); if a scheduler is already running, runTimer does
                // nothing.
                runTimer();
                mPlayer.start();
                try {
                    mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(speed));
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 2 tells the listener that playback has started.
                        mAudioPlayerListener.audioPlayerUpdate(2,getmTag() );
                    }
                });
            }
            // The volume check runs only on the first play() of this instance.
            if(isShowTip) {
                Utils.checkVolume(mContext);
                isShowTip = false;
            }
        }catch(IllegalStateException e){
            Log.e("AndroidMediaplayer", "IllegalStateException");
        }
    }

    /**
     * Plays from startLength up to endLength in ms. stopTimer(true) first clears any previous
     * range before the new bounds are stored.
     */
    @Override
    public void playByRange( int startLength,int endLength){

        stopTimer(true);

        if (mPlayer == null) {
            createPlayer();
            if (!TextUtils.isEmpty(playPath)) {
                setPath(playPath, true);
            } else {
                Utils.showLongToast("音频地址不存在，请重试");
            }
        }
        this.audioLength = startLength;
        this.audioEndLength = endLength;
        isAutoPlay = true;
        // Seeks only when prepared and more than 50 ms away: at position 1000, a start of 1030
        // plays on without seeking, while 1200 seeks.
        if (isCanPlay && Math.abs(startLength - getProgress()) > 50) {
            try {
                mPlayer.seekTo(startLength);
                mPlayer.start();
                // Zeroed after the seek so that onPrepared does not treat the start as still
                // pending.
                audioLength = 0;
            }catch (IllegalStateException e){
                Log.e("AndroidMediaPlayer", "seekTo - AndroidMediaPlayer");
            }
        }
        // When not yet prepared, this only marks auto-play, and onPrepared calls playByRange again
        // with the stored bounds.
        play();
    }

    /**
     * Code 3 is posted even when nothing was playing. The range is kept (stopTimer(false)) so that
     * resume still stops at the same end.
     */
    @Override
    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            stopTimer(false);
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlayerListener.audioPlayerUpdate(3,getmTag() );
            }
        });
    }

    /**
     * Does not check isCanPlay; runTimer reschedules the end check from the position at resume
     * time.
     */
    @Override
    public void resume() {
        if (mPlayer == null) return;
        mPlayer.start();
        runTimer();
    }

    /**
     * Instead of resetting, this releases the player and builds an empty one while clearing
     * playPath, so setPath must be called again before play. Code 4 is always posted.
     */
    @Override
    public void stop() {
        if (mPlayer != null) {
            if (playPath.length() > 0) {
                if (isPlaying()) {
                    mPlayer.stop();
                }
                if (playPath.length() > 0) {
                    release();
                    playPath = "";
                    mPlayer = null;
                    createPlayer();
                }
            }
        }

        stopTimer(true);
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlayerListener.audioPlayerUpdate(4,getmTag() );
            }
        });
    }

    /**
     * Leaves mPlayer null; play and playByRange rebuild it on their next call.
     */
    @Override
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
     * Returns false when there is no player or when the player is in a state that throws
     * IllegalStateException.
     */
    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            try {
                return mPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public long getDuration() {
        if (mPlayer == null) {
            return 0;
        } else {
            if (!isCanPlay) {
                return 0;
            } else {
                // Duration in ms from the prepared player.
                return mPlayer.getDuration();
            }
        }
    }

    @Override
    public long getProgress() {
        if (mPlayer == null) {
            return 0;
        } else {
            if (!isCanPlay) {
                return 0;
            } else {
                try {
                    // Current position in ms; any exception reads as 0.
                    return mPlayer.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
    }

    /**
     * Seeks and starts without checking preparation; onSeekComplete then sets isCanPlay and posts
     * code 1.
     */
    @Override
    public void setProgress(int progress) {
        if (mPlayer != null) {
            mPlayer.seekTo(progress);
            mPlayer.start();
        }
    }

    /**
     * 播放进度
     *
     * @return
     */
    @Override
    public double getPercentage() {
        // Returns a fraction from 0 to 1; for example, 30000 ms of 120000 ms gives 0.25. A
        // duration of 0 or any exception yields 0.
        if (!isCanPlay) {
            return 0;
        } else {
            double percentage = 0;
            try {
                if (mPlayer != null && mPlayer.getDuration() != 0) {
                    percentage = ((double) getProgress() / (double) mPlayer.getDuration());
                }
            } catch (Exception e) {
            }
            return percentage;
        }
    }

    /**
     * 开始计时器
     */
    @Override
    public void runTimer() {
        // Polls target immediately and then every 100 ms. With an end set, a second task runs at
        // period diff: end 5000 at position 2000 gives a check now and another 3000 ms later.
        if (service == null) {
            ThreadFactory namedThreadFactory = Executors.defaultThreadFactory();
            service = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
            service.scheduleAtFixedRate(target, 0, audioListenerTimeout, TimeUnit.MILLISECONDS);
            if (audioEndLength> 0) {
                int diff =audioEndLength - (int) getProgress();
                if (diff > 0 && audioEndTime != null && service != null) {
                    service.scheduleAtFixedRate(audioEndTime, 0, diff, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Runs on the scheduler thread. Type 1 (range end) pauses, which posts code 3, then posts code
     * 5; type 2 posts progress tick code 6.
     */
    private void doListener(final int type){
        if (mAudioPlayerListener == null) {
            return;
        }
        switch (type){
            case 1:
            if(isPlaying()){
                pause();
                if (mContext instanceof Activity) {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAudioPlayerListener.audioPlayerUpdate(5,getmTag() );
                        }
                    });
                }
            }
                break;
            case 2:
                if (mContext instanceof Activity) {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAudioPlayerListener.audioPlayerUpdate(6,getmTag() );
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * On each tick while playing, pauses once the end is reached or is less than one tick away.
     * For example, with end 5000 and position 4950, the gap of 50 ms is under 100, so playback
     * pauses now rather than running past the end.
     */
    private Runnable target = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (audioEndLength > 0) {
                    int curLength = (int) getProgress();
                    if (curLength >= audioEndLength) {
                        stopTimer(true);
                        doListener(1);
                    } else if ((audioEndLength - curLength) < audioListenerTimeout) {
                        // As in the branch above, the range values are cleared here.
                        stopTimer(true);
                        doListener(1);
                    }else{
                        doListener(2);
                    }
                }
                else {
                    doListener(2);
                }
            }
        }
    };


    /**
     * 播放结束计数器
     */
    private Runnable audioEndTime = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("时间到："+getProgress());
            if (isPlaying()&&(int) getProgress() >= audioEndLength) {
                stopTimer(true);
                doListener(1);
            }
        }
    };

    /**
     * 停止定时器
     */
    @Override
    public void stopTimer(boolean resetAudioRange) {
        // shutdownNow cancels both periodic tasks. Passing false keeps the range so pause and
        // resume can keep the same end.
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
        if (resetAudioRange) {
            this.audioLength = 0;
            this.audioEndLength = 0;
        }
    }

    /**
     * Applies only to the current player; a player rebuilt by createPlayer starts with
     * MediaPlayer's default of no looping.
     */
    @Override
    public void setLooping(boolean looping) {
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    /**
     * Code 5 is sent only when a duration is known; the same code also signals that a range end
     * was reached.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopTimer(true);
        if (mPlayer != null) {
            long duration = this.getDuration();
            if (duration > 0) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAudioPlayerListener.audioPlayerUpdate(5, getmTag());
                    }
                });
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        LogUtils.e("audioPlay_Error:" + "what=" + what + ";extra=" + extra);

        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlayerListener.audioPlayerError(what, extra, getmTag());
            }
        });
        // For what -38 the player is released. Returning false makes MediaPlayer also call
        // onCompletion afterwards.
        if(what==-38){
            release();
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reports code 0, then starts any playback requested earlier; a pending start above 0
        // replays the range instead of a plain play.
        isCanPlay = true;
        this.totalLength = mPlayer.getDuration();
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlayerListener.audioPlayerUpdate(0, getmTag());
            }
        });
        if(isAutoPlay){
            LogUtils.d("onPrepared:播放");
            if(audioLength>0){
                playByRange(audioLength,audioEndLength);
            }else{
                play();
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Seeking leaves the player ready, so a pending auto-play starts here before code 1 is
        // posted.
        isCanPlay = true;
        if(isAutoPlay){
            play();
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudioPlayerListener.audioPlayerUpdate(1, getmTag());
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards the buffering percent, 0 to 100, from the MediaPlayer.
                mAudioPlayerListener.audioPlayerBufferingUpdate(percent, getmTag());
            }
        });
    }

    @Override
    public String getPlayPath() {
        return playPath;
    }

    @Override
    public int getTotalLength() {
        return totalLength;
    }

    @Override
    public Object[] getmTag() {
        return mTag;
    }

    @Override
    public void setCallBackinterval(int callBackinterval) {
        this.callBackinterval = callBackinterval;
    }

    @Override
    public void setmTag(Object... objs) {
        // The same array is stored in both fields, and getmTag returns it unchanged.
        this.mTag = objs;
        mObjs = objs;
    }

}
