/*
 * Keeps one app-wide audio playback controller that wraps a single media player, holds the current
 * playlist and position, and passes player events on to the registered screen listeners. Playback
 * starts through playAudio or setAudioInfoList: these store the list and position, then either
 * resume the same track or call startPlay, which loads the resolved URL. Player callbacks go
 * through audioPlayerListener into the on*Event methods, which move mCurrState between IDLE, PAUSE
 * and PLAY and notify each listener. A completion event runs playCompletion, which applies the
 * auto-close count and then picks the next track through cutoverAudio according to mPlayMode. A
 * position change in cutoverAudio waits 500 ms on the main-thread handler and is dropped if
 * pause() sets isPause first, and listeners can veto the switch through onCutoverAudio.
 */
package com.evrovo.framework.media.audioplayer;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.AndroidMediaPlayer;
import com.evrovo.framework.media.audio.AudioPlayer2;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audio.IMyMediaPlayer;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音频播放管理
 */
public class AudioPlayerMgr {

    //播放速度数组
    public static final float[] PLAY_SPEED_ARRAY = new float[]{1.0f, 0.5f, 0.75f, 1.25f, 1.5f, 2.0f};
    //播放器实例
    private static AudioPlayerMgr sInstance;
    //当前应用上下文
    private Context mContext;
    //延时任务句柄
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    //播放器状态
    private static final int IDLE = 0;
    /**
     * Values for mCurrState; onPauseEvent and onCompletionEvent compare against them to skip
     * repeated notifications.
     */
    private static final int PAUSE = 1;
    private static final int PLAY = 2;
    //当前播放器状态
    private int mCurrState = IDLE;
    //当前播放模式
    private int mPlayMode = 0;
    //自动关闭模式
    private int mAutoCloseMode = 0;
    //播放速度模式
    private int mPlaySpeedMode = 0;
    //当前播放音频列表的位置
    private int mCurrPlayPos;
    //当前播放音频列表
    private List<AudioInfo> mAudioInfoList;
    //播放剩余次数
    private int mPlayRemainingNumber;
    //定时关闭播放器计时器
    private CountDownTimer mTimer;
    //播放器
    private IMyMediaPlayer mMediaPlayer;
    //界面监听回调列表
    private List<OnAudioPlayerListener> mPlayerListenerList = new ArrayList<>();
    //是否在暂停播放的信息
    private boolean isPause;
    //是否显示歌词
    private boolean isShowLyric = true;

    /**
     * Uses the application instance from BaseApp as context, so the singleton holds no Activity.
     * Field initializers run before this body, so mPhoneStateListener is already set here. Any
     * Throwable from the telephony service is swallowed, so construction still succeeds; playback
     * then just won't react to calls.
     */
    private AudioPlayerMgr() {
        mContext = BaseApp.getInstance();
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Throwable t) {
        }
    }

    //通话状态监听, 来电或拨出电话时暂停播放
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both pause. Idle does nothing, so playback is not resumed by
            // itself after a call ends.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pause();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pause();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * The method is synchronized, so the inner block never races. The instance is built on the
     * first call and again after onDestroy clears sInstance.
     */
    public static synchronized AudioPlayerMgr getInstance() {
        if (sInstance == null) {
            synchronized (AudioPlayerMgr.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlayerMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps the player's integer event codes to handlers: 3 and 4 both go to pause handling, and
     * any code not listed, such as 1, is ignored.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int event, Object... objects) {
            switch (event) {
                case 0:
                    onPreparedEvent();
                    break;
                case 2:
                    onStartEvent();
                    break;
                case 3:
                case 4:
                    onPauseEvent();
                    break;
                case 5:
                    onCompletionEvent();
                    break;
                case 6:
                    onProgressEvent();
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {
            // Errors are reported to listeners as a pause, so screens show a stopped state instead
            // of waiting for progress.
            onPauseEvent();
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {
        }
    };

    /**
     * 设置各界面播放事件监听器
     */
    public synchronized void setOnPlayerListener(OnAudioPlayerListener listener) {
        // Replaces every registered listener with this one. A null listener is ignored and leaves
        // the current list untouched.
        if (listener == null) return;
        if (mPlayerListenerList == null) {
            mPlayerListenerList = new ArrayList<>();
        } else {
            mPlayerListenerList.clear();
        }
        mPlayerListenerList.add(listener);
    }

    /**
     * 添加各界面播放事件监听器
     */
    public synchronized void addOnPlayerListener(OnAudioPlayerListener listener) {
        if (listener == null) return;
        // Duplicates are skipped by equals, so one listener is never notified twice per event.
        if (!mPlayerListenerList.contains(listener)) mPlayerListenerList.add(listener);
    }

    /**
     * 移除各界面播放事件监听器
     */
    public void removeOnPlayerListener(OnAudioPlayerListener listener) {
        mPlayerListenerList.remove(listener);
    }

    /**
     * 清除各界面播放事件监听器
     */
    public void clearOnPlayerListener() {
        if (mPlayerListenerList != null) {
            mPlayerListenerList.clear();
        }
    }

    /**
     * 设置单个音频信息(适用于单个音频播放控制)
     */
    public void setAudioInfo(AudioInfo audioInfo, boolean autoPlay) {
        // Wraps the item in a one-element list at position 0. The new list goes into
        // mAudioInfoList by reference.
        if (audioInfo == null) return;
        List<AudioInfo> list = new ArrayList<>();
        list.add(audioInfo);
        setAudioInfoList(list, 0, autoPlay);
    }

    /**
     * 设置音频列表(需要传入当前音频列表位置)
     */
    public void setAudioInfoList(List<AudioInfo> list, int currPlayPos, boolean autoPlay) {
        // An empty or null list is ignored. The current track's id is read before the list is
        // replaced, because afterwards getCurrPlayAudioInfo would look at the new list.
        if (TextTools.isEmpty(list)) return;
        AudioInfo currAudioInfo = getCurrPlayAudioInfo();
        String currAudioId = currAudioInfo == null ? null : currAudioInfo.getId();
        // A position outside the list falls back to 0; for example, -1 or 5 in a 3-item list both
        // become 0.
        if (currPlayPos < 0 || currPlayPos >= list.size()) currPlayPos = 0;
        mAudioInfoList = list;
        mCurrPlayPos = currPlayPos;
        // Without autoPlay only the list and position are stored. No player is created here, so
        // startPlay and play do nothing until playAudio has built one.
        if (!autoPlay) return;
        // If the chosen item has the same id as the track already loaded, play() resumes it
        // instead of reloading. For example, current id "a" with new list [b, a] and position 1
        // resumes "a".
        if (TextUtils.isEmpty(currAudioId) || !currAudioId.equals(mAudioInfoList.get(currPlayPos).getId())) {
            startPlay();
        } else {
            play();
        }
    }

    /**
     * 单个音频播放
     */
    public void playAudio(Context context, AudioInfo audioInfo) {
        // Defaults to false, so the same-track shortcut in the list overload can resume instead of
        // reload.
        playAudio(context, audioInfo, false);
    }

    /**
     * 单个音频播放
     */
    public void playAudio(Context context, AudioInfo audioInfo, boolean isNewPlay) {
        if (audioInfo == null) return;
        List<AudioInfo> list = new ArrayList<>();
        list.add(audioInfo);
        // true forces the list overload to reload even when the id matches the loaded track.
        if (isNewPlay)
            playAudio(context, list, 0, true);
        else
            playAudio(context, list);
    }

    /**
     * 音频列表播放
     */
    public void playAudio(Context context, List<AudioInfo> list) {
        playAudio(context, list, 0);
    }

    /**
     * 音频列表播放
     */
    public void playAudio(Context context, List<AudioInfo> list, int currPlayPos) {
        playAudio(context, list, currPlayPos, false);
    }

    /**
     * 音频列表播放
     */
    public void playAudio(Context context, List<AudioInfo> list, int currPlayPos, boolean isNewPlay) {
        // Main entry for starting playback; every other playAudio overload ends here.
        if (TextTools.isEmpty(list)) {
            return;
        }

        // The network check runs on every call, including for paths under the SD card; without a
        // connection a toast is shown and nothing changes.
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
            return;
        }

        // The player is created once, lazily. A non-Activity context is swapped for the top
        // Activity from ActivityCollector. GloableParams.isLearningMachine() chooses which
        // implementation gets built.
        if (mMediaPlayer == null) {
            context = context instanceof Activity ? context : ActivityCollector.INSTANCE.peek();
            if (GloableParams.isLearningMachine()) {
                mMediaPlayer = new AndroidMediaPlayer();
                mMediaPlayer.createPlayer(context, audioPlayerListener);
            } else {
                mMediaPlayer = new AudioPlayer2(context, audioPlayerListener);
            }
        }

        // Clears the manual-pause flag so completion auto-advance and pending delayed switches are
        // not dropped.
        isPause = false;
        // Same-track shortcut: only taken when not forced and the player already holds a path. Ids
        // are compared ignoring case; a missing new item compares against "", which a non-empty id
        // never equals.
        if (!isNewPlay && mMediaPlayer != null && !TextUtils.isEmpty(mMediaPlayer.getPlayPath())) {
            AudioInfo currAudioInfo = getCurrPlayAudioInfo();
            AudioInfo newAudioInfo = currPlayPos >= 0 && !TextTools.isEmpty(list) && list.size() > currPlayPos ? list.get
                    (currPlayPos) : null;
            if (currAudioInfo != null && !TextUtils.isEmpty(currAudioInfo.getId())) {
                if (currAudioInfo.getId().equalsIgnoreCase(newAudioInfo != null ? newAudioInfo.getId() : "")) {
                    mAudioInfoList = list;
                    mCurrPlayPos = currPlayPos;
                    // Re-sends the prepared event so listeners for the new list get the duration
                    // and item again. Then the track either resumes, or start is announced again
                    // if it is already playing.
                    onPreparedEvent();
                    if (!isPlaying()) {
                        play();
                    } else {
                        onStartEvent();
                    }
                    return;
                }
            }
        }

        // Tells listeners the old track stopped before switching. This is a no-op if the state is
        // already PAUSE.
        onPauseEvent();
        mAudioInfoList = list;
        mCurrPlayPos = currPlayPos;
        startPlay();
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // The speed is forced so the stored mode is sent to the player even though mPlaySpeedMode
        // has not changed. Any failure, such as a position past the list end, is logged and not
        // thrown.
        if (mMediaPlayer == null) {
            return;
        }
        try {
            isPause = false;
            setPlaySpeedMode(mPlaySpeedMode, true);
            mMediaPlayer.setPath(getFullAudioUrl(mAudioInfoList.get(mCurrPlayPos).getUrl()), true);
            mMediaPlayer.play();
        } catch (Throwable t) {
            LogUtils.e(t);
        }
    }

    /**
     * 切换到指定音频
     */
    public void switchAudio(final String audioId, final boolean toastSwitchFailure) {
        // Pauses at once, then waits 500 ms on the main thread. If pause() is called in that time,
        // the switch is abandoned. The first item whose id matches is used; an unknown id leaves
        // the player paused.
        isPause = false;
        if (mMediaPlayer != null) mMediaPlayer.pause();
        mHandler.postDelayed(() -> {
            if (isPause) {
                return;
            }
            if (TextTools.isEmpty(mAudioInfoList) || TextUtils.isEmpty(audioId)) {
                return;
            }
            for (int i = 0; i < mAudioInfoList.size(); i++) {
                AudioInfo audioInfo = mAudioInfoList.get(i);
                if (audioInfo != null && audioId.equals(audioInfo.getId())) {
                    // When failures should not be reported, or nobody listens, the switch happens
                    // directly without asking listeners.
                    if (!toastSwitchFailure || TextTools.isEmpty(mPlayerListenerList)) {
                        mCurrPlayPos = i;
                        startPlay();
                        return;
                    }
                    // Asks listeners from the last added to the first, passing true only to the
                    // last one. A single false vetoes the switch and leaves the position
                    // unchanged.
                    for (int j = mPlayerListenerList.size() - 1; j >= 0; j--) {
                        if (!mPlayerListenerList.get(j).onCutoverAudio(audioInfo, j == mPlayerListenerList.size() - 1)) {
                            return;
                        }
                    }
                    mCurrPlayPos = i;
                    startPlay();
                    return;
                }
            }
        }, 500);
    }

    /**
     * 开始或暂停播放
     */
    public void changePlayStatus(boolean isChecked) {
        if (isChecked) {
            play();
        } else {
            pause();
        }
    }

    /**
     * 播放
     */
    public void play() {
        // Only acts when not already playing. It resumes from the current progress unless that is
        // within 500 ms of the end, in which case it starts over at 0. For example, progress
        // 179800 of 180000 gives 180300 ≥ 180000, so it plays from 0. Errors are swallowed.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            isPause = false;
            try {
                int progress = mMediaPlayer.getProgress() + 500 < mMediaPlayer.getDuration() ? (int) mMediaPlayer
                        .getProgress
                                () : 0;
                mMediaPlayer.playByRange(progress, (int) mMediaPlayer.getDuration());
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 播放一定范围的音乐
     */
    public void playByRange(int start) {
        // The end defaults to the full duration. Before a player exists this does nothing, since
        // the two-argument overload checks for null.
        playByRange(start, (int) getDuration());
    }

    /**
     * 播放一定范围的音乐
     */
    public void playByRange(int start, int end) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.playByRange(start, end);
            } catch (Throwable t) {
                LogUtils.e(t);
            }
        }
    }

    /**
     * 暂停播放器
     */
    public void pause() {
        // The flag is set even when nothing is playing, which cancels pending delayed switches and
        // stops auto-advance on completion.
        isPause = true;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 停止播放器
     */
    public void stop() {
        // Also sets isPause, so a delayed switch or completion afterwards won't restart playback.
        isPause = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * 切换上一首
     */
    public void previous() {
        isPause = false;
        // Type 6 moves back one; it clears isPause first so the 500 ms delayed switch is not
        // dropped.
        cutoverAudio(6);
    }

    /**
     * 切换下一首
     */
    public void next() {
        isPause = false;
        // Type 7 moves forward one; at the list end its behaviour depends on mPlayMode.
        cutoverAudio(7);
    }

    /**
     * 获取当前播放进度
     */
    public long getProgress() {
        return mMediaPlayer != null ? mMediaPlayer.getProgress() : 0;
    }

    /**
     * 获取音频总时长
     */
    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 设置播放速度(默认非强制切换)
     *
     * @param playSpeedMode 播放速度
     */
    public boolean setPlaySpeedMode(int playSpeedMode) {
        // Not forced, so the player is only told when the mode differs from the stored one.
        return setPlaySpeedMode(playSpeedMode, false);
    }

    /**
     * 设置播放速度
     *
     * @param playSpeedMode 播放速度
     * @param isForceSwitch 是否强制切换
     */
    public boolean setPlaySpeedMode(int playSpeedMode, boolean isForceSwitch) {
        // The mode is an index into PLAY_SPEED_ARRAY, valid from 0 to 5; for example, mode 2 sends
        // 0.75f. Player errors are ignored and the method always returns true.
        if (mPlaySpeedMode != playSpeedMode || isForceSwitch) {
            mPlaySpeedMode = playSpeedMode;
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.setSpeed(PLAY_SPEED_ARRAY[mPlaySpeedMode]);
                } catch (Throwable t) {

                }
            }
        }
        return true;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    /**
     * 设置自动关闭模式(1-4: 按剩余播放次数关闭, 5-8: 按分钟定时关闭)
     */
    public void setAutoCloseMode(int mode) {
        // The remaining count and any running timer are reset before the new mode is applied.
        // Modes 1–4 set counts of 1, 2, 5 and 10 tracks; modes 5–8 start timers of 60, 45, 30 and
        // 15 minutes. Any other value, such as 0, leaves auto-close off.
        mAutoCloseMode = mode;
        mPlayRemainingNumber = 0;
        cancelDownTimer();
        switch (mAutoCloseMode) {
            case 1:
                mPlayRemainingNumber = 1;
                break;
            case 2:
                mPlayRemainingNumber = 2;
                break;
            case 3:
                mPlayRemainingNumber = 5;
                break;
            case 4:
                mPlayRemainingNumber = 10;
                break;
            case 5:
                startDownTimer(60);
                break;
            case 6:
                startDownTimer(45);
                break;
            case 7:
                startDownTimer(30);
                break;
            case 8:
                startDownTimer(15);
                break;
        }
    }

    /**
     * 定时关闭播放器
     */
    private void startDownTimer(int count) {
        cancelDownTimer();
        // Minutes are turned into milliseconds; for example, 30 gives 1,800,000 ms. Each second
        // sends the remaining time, formatted by Utils.secToTime, as type 1. When it finishes,
        // playback pauses and listeners are told.
        mTimer = new CountDownTimer(1000 * 60 * count, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                onCountDownProgressEvent(1,
                        Utils.secToTime((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                pause();
                onCountDownFinishEvent();
            }
        }.start();
    }

    /**
     * 取消定时关闭播放器
     */
    private void cancelDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 播放完成
     */
    private void playCompletion() {
        // In count mode each completion takes one off the count. With 2 left, the first completion
        // reports "1" as type 2 and advances. The second reaches 0, pauses and sends the finish
        // event without advancing.
        if (mMediaPlayer == null) {
            return;
        }
        if (mPlayRemainingNumber > 0) {
            mPlayRemainingNumber = mPlayRemainingNumber - 1;
            if (mPlayRemainingNumber > 0) {
                onCountDownProgressEvent(2, String
                        .valueOf(mPlayRemainingNumber));
            } else {
                pause();
                onCountDownFinishEvent();
                return;
            }
        } else if (isPause) {
            return;
        }
        // cutoverAudio handles modes 0, 2 and 3. Any other mode leaves the position unchanged, so
        // the same track starts again.
        final int currPlayMode = mPlayMode;
        cutoverAudio(currPlayMode);
    }

    /**
     * 切换音频信息
     */
    private void cutoverAudio(int type) {
        // Type 6 and 7 are previous and next; any other value is read as a play mode. An empty
        // list does nothing.
        if (TextTools.isEmpty(mAudioInfoList)) return;
        final int lastPos = mCurrPlayPos;
        int pos = mCurrPlayPos;
        switch (type) {
            //上一首
            case 6:
                pos = mCurrPlayPos - 1;
                if (pos < 0) {
                    Toast.makeText(mContext, "第一首了, 不能再上一首", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            //下一首
            case 7:
                pos = mCurrPlayPos + 1;
                // Past the end, mode 3 wraps to 0 and mode 2 picks a random index. Any other mode
                // shows a toast and keeps the current track.
                if (pos >= mAudioInfoList.size()) {
                    if (mPlayMode != 3) {
                        if (mPlayMode == 2) {
                            pos = new Random().nextInt(mAudioInfoList.size());
                        } else {
                            Toast.makeText(mContext, "最后一首了, 不能再下一首", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        pos = 0;
                    }
                }
                break;
            //顺序播放, 到列表末尾停止
            case 0:
                pos += 1;
                // In sequential mode the end of the list just returns, so playback stays stopped
                // after the last track.
                if (pos >= mAudioInfoList.size()) {
                    return;
                }
                break;
            //列表循环
            case 3:
                pos += 1;
                if (pos >= mAudioInfoList.size()) {
                    pos = 0;
                }
                break;
            //随机播放
            case 2:
                // The random pick can equal the current index, and then the track restarts at
                // once. With a one-item list the pick is always 0.
                pos = new Random().nextInt(mAudioInfoList.size());
                break;
        }
        // The same position restarts at once without asking listeners. A new position is set only
        // after 500 ms, unless isPause was set in the meantime.
        if (pos == mCurrPlayPos) {
            startPlay();
        } else {
            final int currPos = pos;
            mHandler.postDelayed(() -> {
                if (isPause) {
                    return;
                }
                // The position is set before asking listeners so that getCurrPlayAudioInfo hands
                // them the candidate. A veto from any listener restores lastPos and skips
                // playback.
                mCurrPlayPos = currPos;
                if (!TextTools.isEmpty(mPlayerListenerList)) {
                    for (int j = mPlayerListenerList.size() - 1; j >= 0; j--) {
                        if (!mPlayerListenerList.get(j).onCutoverAudio(getCurrPlayAudioInfo(), j == mPlayerListenerList
                                .size() - 1)) {
                            mCurrPlayPos = lastPos;
                            return;
                        }
                    }
                }
                startPlay();
            }, 500);
        }
    }

    /**
     * 获取播放详细信息
     */
    public AudioInfo getCurrPlayAudioInfo() {
        // Returns null when there is no list or the position is past its end.
        if (mAudioInfoList != null && mAudioInfoList.size() > mCurrPlayPos) {
            return mAudioInfoList.get(mCurrPlayPos);
        }
        return null;
    }

    /**
     * 获取正在播放的音频Id
     */
    public String getPlayingAudioId() {
        // Gives an id only while the player is actually playing. A paused track returns null even
        // though getCurrPlayAudioInfo still has it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            AudioInfo playingAudioInfo = getCurrPlayAudioInfo();
            if (playingAudioInfo != null) {
                return playingAudioInfo.getId();
            }
        }
        return null;
    }

    /**
     * 播放事件：准备
     */
    private void onPreparedEvent() {
        LogUtils.d("<MediaPlayer>onPreparedEvent::" + mCurrState + ", " + (mMediaPlayer == null ? "NULL" : mMediaPlayer
                .getDuration()));
        setPlaySpeedMode(mPlaySpeedMode);
        if (!TextTools.isEmpty(mPlayerListenerList)) {
            for (int i = 0; i < mPlayerListenerList.size(); i++) {
                // Sends the duration and current item to every listener. mCurrState is not changed
                // by this event.
                mPlayerListenerList.get(i).onPrepared(mMediaPlayer.getDuration(), getCurrPlayAudioInfo());
            }
        }
    }

    /**
     * 播放事件：立即播放
     */
    private void onStartEvent() {
        LogUtils.d("<MediaPlayer>onStartEvent::" + mCurrState + ", " + (mMediaPlayer == null ? "NULL" : mMediaPlayer
                .getDuration()));
        // Setting PLAY lets the next pause or completion event through their state guards.
        mCurrState = PLAY;
        if (!TextTools.isEmpty(mPlayerListenerList)) {
            for (int i = 0; i < mPlayerListenerList.size(); i++) {
                mPlayerListenerList.get(i).onStart(getCurrPlayAudioInfo());
            }
        }
    }

    /**
     * 播放事件：进度
     */
    private void onProgressEvent() {
        try {
            long current = mMediaPlayer != null ? mMediaPlayer.getProgress() : 0;
            long duration = mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
            // Only reports while playing. The percent is progress over duration; for example,
            // 45000 of 180000 ms gives 25, and a duration of 0 gives 0. Any exception is ignored.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (!TextTools.isEmpty(mPlayerListenerList)) {
                    for (int i = 0; i < mPlayerListenerList.size(); i++) {
                        mPlayerListenerList.get(i).onProgress((int) (current),
                                duration > 0 ? (int) (((float) current / duration) * 100) : 0, getCurrPlayAudioInfo());
                    }
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * 播放事件：暂停
     */
    private synchronized void onPauseEvent() {
        // Repeated pause events notify only once until a start event sets PLAY again. With no
        // current item the state still becomes PAUSE, but no listener is called.
        if (mCurrState == PAUSE) return;
        LogUtils.d("<MediaPlayer>onPauseEvent::" + mCurrState + ", " + (mMediaPlayer == null ? "NULL" : mMediaPlayer
                .getDuration()) + ", " + (mMediaPlayer == null ? "NULL" : mMediaPlayer.getProgress()));
        mCurrState = PAUSE;
        AudioInfo audioInfo = getCurrPlayAudioInfo();
        if (!TextTools.isEmpty(mPlayerListenerList) && audioInfo != null) {
            for (int i = 0; i < mPlayerListenerList.size(); i++) {
                mPlayerListenerList.get(i).onPause(audioInfo);
            }
        }
    }

    /**
     * 播放事件：播放完成
     */
    private void onCompletionEvent() {
        // Ignored once IDLE, so the completion is handled at most once per start. It reports a
        // pause first, then sets IDLE, tells listeners, and lets playCompletion pick what plays
        // next.
        if (mCurrState == IDLE) return;
        onPauseEvent();
        LogUtils.d("<MediaPlayer>onCompletionEvent::" + mCurrState);
        if (mCurrState == IDLE) return;
        mCurrState = IDLE;
        if (!TextTools.isEmpty(mPlayerListenerList)) {
            for (int i = 0; i < mPlayerListenerList.size(); i++) {
                mPlayerListenerList.get(i).onCompletion(getCurrPlayAudioInfo());
            }
        }
        playCompletion();
    }

    /**
     * 播放事件：倒计时(类型、倒计时)
     */
    public void onCountDownProgressEvent(int type, String s) {
        // Within this class, type 1 comes from the countdown timer with a formatted time, and type
        // 2 from playCompletion with the remaining track count.
        LogUtils.d("<MediaPlayer>onCountDownProgressEvent::" + mCurrState + ", " + type + ", " + s);
        if (!TextTools.isEmpty(mPlayerListenerList)) {
            for (int i = 0; i < mPlayerListenerList.size(); i++) {
                mPlayerListenerList.get(i).onCountDownProgress(type, s);
            }
        }
    }

    /**
     * 播放事件：倒计时完成
     */
    public void onCountDownFinishEvent() {
        LogUtils.d("<MediaPlayer>onCountDownFinishEvent::" + mCurrState + ", " + mAutoCloseMode);
        if (!TextTools.isEmpty(mPlayerListenerList)) {
            for (int i = 0; i < mPlayerListenerList.size(); i++) {
                mPlayerListenerList.get(i).onCountDownFinish();
            }
        }
    }

    /**
     * 是否为最后一首音频
     */
    public boolean isLastAudio(String audioId) {
        // An empty id or an empty list counts as last. Only the final item's id is compared, so an
        // id not in the list gives false.
        if (TextUtils.isEmpty(audioId)) {
            return true;
        }
        if (TextTools.isEmpty(mAudioInfoList)) {
            return true;
        }
        try {
            return audioId.equals(mAudioInfoList.get(mAudioInfoList.size() - 1).getId());
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * 获取完整播放音频路径
     */
    private String getFullAudioUrl(String path) {
        // Empty paths and http URLs are returned as is, and so are paths under the SD card root.
        // Everything else is passed to Common.getOssUrl to build the full address.
        if (TextUtils.isEmpty(path) || TextTools.isHttpUrl(path)) return path;
        //判断是否为SD卡路径
        String sdCardPath = FileHelper.SDCardPath();
        if (!TextUtils.isEmpty(sdCardPath)) {
            if (path.startsWith(sdCardPath)) return path;
        }
        //拼接地址前缀
        return Common.getOssUrl(path);
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Cancels the timer, stops listening for calls, then stops and releases the player.
        cancelDownTimer();
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Throwable t) {
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mAudioInfoList != null) {
            // The stored list is the caller's own list, so clearing it also empties the list that
            // was passed in. Nulling sInstance makes the next getInstance build a fresh controller
            // with no listeners.
            mAudioInfoList.clear();
            mAudioInfoList = null;
        }
        mCurrPlayPos = 0;
        sInstance = null;
    }

    /*
     *  Getter/Setter
     */
    public List<AudioInfo> getAudioInfoList() {
        // Returns the stored list itself, so changes by the caller affect what plays next.
        return mAudioInfoList;
    }

    public int getAutoCloseMode() {
        return mAutoCloseMode;
    }

    public int getCurrPlayPos() {
        return mCurrPlayPos;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getPlayRemainingNumber() {
        return mPlayRemainingNumber;
    }

    public int getPlaySpeedMode() {
        return mPlaySpeedMode;
    }

    public void setCurrPlayPos(int currPlayPos) {
        // Stored as given. getCurrPlayAudioInfo returns null for an index past the end, and
        // startPlay logs the failure.
        mCurrPlayPos = currPlayPos;
    }

    public void setPlayMode(int playMode) {
        // cutoverAudio reads this on each completion: 0 plays in order and stops at the end, 2 is
        // random, 3 loops the list, and anything else repeats the current track.
        mPlayMode = playMode;
    }

    public boolean isShowLyric() {
        return isShowLyric;
    }

    /**
     * Only stored here, for screens to read through isShowLyric.
     */
    public void showLyric(boolean isShowLyric) {
        this.isShowLyric = isShowLyric;
    }


}
