/*
 * Coordinates three audio activities for one Activity: playing a sample clip, recording speech
 * through the shared EvalEngineMgr evaluator, and playing back a recording. Two AudioPlayer
 * instances share one AudioPlayerListener, and the isPlaySysAudio flag decides which player a
 * callback is reported for. A recording starts when onStartRecord stores mRecordAudioId and starts
 * the evaluator. The evaluator's onBeginOfSpeech then starts a progress CountDownTimer, and
 * onResult or onError cancels it. The score reaches the caller through onRecordComplete, which
 * fires only when the listener's getAudioId still matches the id the recording was started with.
 * onDestroy releases both players and drops the Activity, after which the callbacks that check
 * isFinishing return early.
 */
package com.evrovo.framework.media.record;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.UUID;

/**
 * 音频录制播放工具类
 */
public class RecordController {

    /**
     * Values for the type argument of OnRecordListener callbacks: SYS for the sample clip in
     * mSysAudioPlayer, RECORD for the evaluator recording, PLAYBACK for mPlaybackAudioPlayer.
     */
    public static final int AUDIO_TYPE_SYS = 1;
    public static final int AUDIO_TYPE_RECORD = 2;
    public static final int AUDIO_TYPE_PLAYBACK = 3;

    /**
     * When true, onResult discards any result whose overall score is below 20 and shows a toast
     * instead of calling onRecordComplete.
     */
    private boolean isLimitScore;

    private Activity mActivity;
    private OnRecordListener mRecordListener;

    private AudioPlayer mSysAudioPlayer;
    private AudioPlayer mPlaybackAudioPlayer;
    private CountDownTimer mRecordAudioTimer;

    /**
     * Id of the pending or running recording, set in onStartRecord and cleared by most result
     * paths, by onError and by onPlaySysAudio; with "_tmp" appended it is also the evaluator's
     * file name.
     */
    private String mRecordAudioId;
    /**
     * Recording length in milliseconds, passed to the evaluator and used as the CountDownTimer
     * total.
     */
    private int mRecordTime;
    private String mSpeechDirPath;
    /**
     * True while the sample player is the active one, so the shared player listener reports SYS
     * rather than PLAYBACK.
     */
    private boolean isPlaySysAudio;
    private long mSpeechStartTime;

    /**
     * Counts start taps ignored while a recording id is pending but the evaluator is not yet
     * running.
     */
    private int mClickInvalidNum = 0;

    /**
     * Delegates with score limiting switched on.
     */
    public RecordController(Activity activity, String speechDirPath, OnRecordListener listener) {
        this(activity, speechDirPath,true, listener);
    }

    public RecordController(Activity activity, String speechDirPath, boolean isLimitScore, OnRecordListener listener) {
        mActivity = activity;
        mRecordListener = listener;
        mSpeechDirPath = speechDirPath;
        this.isLimitScore = isLimitScore;
        initView();
    }

    /**
     * Points the singleton engine at this controller's directory and listener; onStartRecord
     * repeats the path and listener calls before each recording.
     */
    private void initView() {
        // Falls back to the application instance when no Activity was given.
        EvalEngineMgr.getInstance().initEngine(mActivity != null ? mActivity.getApplicationContext() : BaseApp.getInstance());
        EvalEngineMgr.getInstance().setEvaluatorPath(mSpeechDirPath);
        EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);
        // Both players report to the same listener, so the callbacks cannot tell them apart and
        // rely on isPlaySysAudio.
        mSysAudioPlayer = new AudioPlayer(mActivity, mAudioPlayerListener);
        mPlaybackAudioPlayer = new AudioPlayer(mActivity, mAudioPlayerListener);

    }

    /**
     * 语音播放
     */
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int type, int errorCode, Object... extra) {
        }

        @Override
        public void audioPlayerUpdate(int type, Object... extra) {
            // Codes not handled here produce no callback; 3 and 5 are reported as a pause, and 4
            // also resets isPlaySysAudio so later callbacks are attributed to the playback player.
            switch (type) {
                case 2: // 语音开始播放
                    if (isPlaySysAudio) {
                        mRecordListener.onAudioPlay(AUDIO_TYPE_SYS, (int) mSysAudioPlayer.getDuration());
                    } else {
                        mRecordListener.onAudioPlay(AUDIO_TYPE_PLAYBACK, (int) mPlaybackAudioPlayer.getDuration());
                    }
                    break;
                case 3:
                case 5:
                    if (isPlaySysAudio) {
                        mRecordListener.onAudioPause(AUDIO_TYPE_SYS);
                    } else {
                        mRecordListener.onAudioPause(AUDIO_TYPE_PLAYBACK);
                    }
                    break;
                case 4:
                    if (isPlaySysAudio) {
                        mRecordListener.onAudioPause(AUDIO_TYPE_SYS);
                    } else {
                        mRecordListener.onAudioPause(AUDIO_TYPE_PLAYBACK);
                    }
                    isPlaySysAudio = false;
                    break;
                case 6: // 播放进度
                    if (isPlaySysAudio) {
                        mRecordListener.onAudioProgress(AUDIO_TYPE_SYS, mSysAudioPlayer != null ? ((int) mSysAudioPlayer.getProgress()) : 0);
                    } else {
                        mRecordListener.onAudioProgress(AUDIO_TYPE_PLAYBACK, mPlaybackAudioPlayer != null ? (int) mPlaybackAudioPlayer.getProgress() : 0);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int progress, Object... extra) {

        }
    };

    /**
     * Cancels any running or pending recording, pauses both players, then plays path on the sample
     * player; an empty path only stops things, and any exception is reported through onAudioError
     * as SYS.
     */
    public void onPlaySysAudio(String path) {
        try {
            // A pending id counts even when the evaluator has not started yet, so a recording that
            // has not begun is cancelled too.
            if (EvalEngineMgr.getInstance().isEvaluator() || !TextUtils.isEmpty(mRecordAudioId)) {
                EvalEngineMgr.getInstance().stopEvaluator();
                mRecordAudioId = null;
            }

            if (mPlaybackAudioPlayer != null && mPlaybackAudioPlayer.isPlaying())
                mPlaybackAudioPlayer.pause();
            if (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying())
                mSysAudioPlayer.pause();

            if (mSysAudioPlayer != null && !TextUtils.isEmpty(path)) {
                // Set before play so the start callback reports SYS.
                isPlaySysAudio = true;
                mSysAudioPlayer.setPath(path);
                mSysAudioPlayer.play();
            }
        } catch (Throwable ex) {
            if (mRecordListener != null) {
                mRecordListener.onAudioError(AUDIO_TYPE_SYS, ex.getMessage());
            }
        }
    }

    public boolean isSysAudioPlaying() {
        return (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying());
    }

    public void onSysAudioPause() {
        if (mSysAudioPlayer != null)
            mSysAudioPlayer.pause();
    }

    /**
     * 录音
     */
    private SpeechListener mSpeechListener = new SpeechListener() {

        @Override
        public void onBeginOfSpeech() {
            // Read by onResult to measure speech length.
            mSpeechStartTime = System.currentTimeMillis();
            // 录制音开始
            if (mRecordListener == null
                    || TextUtils.isEmpty(mRecordListener.getAudioId())
                    || !mRecordListener.getAudioId().equalsIgnoreCase(
                    mRecordAudioId)) {
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }

            if (isFinishing()) {
                return;
            }

            mRecordListener.onAudioPlay(AUDIO_TYPE_RECORD, mRecordTime);

            // Ticks every 200 ms and reports elapsed time: with mRecordTime 10000 and
            // millisUntilFinished 7400, progress is 2600.
            mRecordAudioTimer = new CountDownTimer(mRecordTime, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (isFinishing()) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        return;
                    }

                    // 正在录音
                    if (TextUtils.isEmpty(mRecordListener
                            .getAudioId())
                            || !mRecordListener
                            .getAudioId().equalsIgnoreCase(
                                    mRecordAudioId)) {

                        EvalEngineMgr.getInstance().stopEvaluator();
                        return;
                    }

                    if (mRecordListener != null) {
                        mRecordListener.onAudioProgress(
                                AUDIO_TYPE_RECORD,
                                (int) (mRecordTime - millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    // 录制完
                    if (mRecordListener != null) {
                        // Reports the full duration so the progress display ends at its maximum.
                        mRecordListener.onAudioProgress(
                                AUDIO_TYPE_RECORD, mRecordTime);
                    }
                }
            };
            mRecordAudioTimer.start();
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onResult(SpeechResult result) {

            long speechEndTime = System.currentTimeMillis();
            // If onBeginOfSpeech never ran, mSpeechStartTime is 0 and this difference is very
            // large, so the short-speech check below does not apply.
            long speechTime = speechEndTime - mSpeechStartTime;
            mSpeechStartTime = 0;

            // 录制完
            if (mRecordAudioTimer != null) {
                mRecordAudioTimer.cancel();
                mRecordAudioTimer = null;
            }

            String audioId = null;
            if (mRecordListener != null)
                audioId = mRecordListener.getAudioId();

            if (isFinishing()) {
                return;
            }

            // A result under 500 ms after speech began is dropped with a RECORD pause; if the
            // listener has no id it returns without clearing mRecordAudioId.
            if (speechTime < 500) {
                // 录音时间过短, 放弃本次结果
                if(TextUtils.isEmpty(audioId)) return ;

                mRecordAudioId = null;
                if (mRecordListener != null) {
                    mRecordListener.onAudioPause(AUDIO_TYPE_RECORD);
                }
                if (mRecordAudioTimer != null) {
                    mRecordAudioTimer.cancel();
                    mRecordAudioTimer = null;
                }
                return;
            }

            // With a score of 15 and isLimitScore true, the result is dropped; with isLimitScore
            // false it continues.
            if (result.getOverall() < 20 && isLimitScore) {
                mRecordAudioId = null;
                if (mRecordListener != null) {
                    mRecordListener.onAudioPause(AUDIO_TYPE_RECORD);
                }
                Utils.showLongToast("此句录音得分较低, 请重新录制");
                return;
            }

            // The id was already cleared elsewhere, for example by onPlaySysAudio, so only a pause
            // is reported.
            if (TextUtils.isEmpty(mRecordAudioId)) {
                if (mRecordListener != null) {
                    mRecordListener.onAudioPause(AUDIO_TYPE_RECORD);
                }
                return;
            }

            if (!TextUtils.isEmpty(audioId) && audioId.equalsIgnoreCase(mRecordAudioId)) {
                if (EvalEngineMgr.getInstance() != null) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }

                if (mRecordListener != null) {
                    // The path asks for the same id + "_tmp" name that onStartRecord gave
                    // startEvaluator.
                    mRecordListener.onRecordComplete(mRecordAudioId, result.getOverall(), result,
                            EvalEngineMgr.getInstance().getEvaluatorPath(mRecordAudioId + "_tmp"));
                }
            }

            // Cleared on every path that reaches here, matched or not.
            mRecordAudioId = null;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // The timer is cancelled before the finishing check so it stops even after onDestroy.
            if (mRecordAudioTimer != null) {
                mRecordAudioTimer.cancel();
                mRecordAudioTimer = null;
            }

            if (isFinishing()) {
                return;
            }

            if (mRecordListener != null) {
                mRecordListener.onAudioError(AUDIO_TYPE_RECORD, errorMsg);
                // The id is cleared only when a listener exists.
                mRecordAudioId = null;

                Utils.showShortToast(errorMsg);
            }
        }

        @Override
        public void onProgress(int dx, int dt) {
            if (mRecordListener != null) {
                // Forwards engine progress with the current id, which may already be null.
                mRecordListener.onRecordProgress(mRecordAudioId, dx, dt);
            }
        }

        @Override
        public void onUpdate(int waitSocketTime) {
        }
    };


    /**
     * Acts as a toggle: while the evaluator runs, a call stops it instead of starting. Without a
     * network it only shows a toast. If an id is pending, the first two calls are ignored: counter
     * 0 becomes 1, then 2, and the third call resets it to 0 and starts a new recording.
     */
    public void onStartRecord(String recordAudioId, String recordText, String evalTitle, int recordTime) {
        LogUtils.d("onStartRecord::->" + recordText + ", " + evalTitle + ">>" + recordTime);
        EvalEngineMgr.getInstance().setEvaluatorPath(mSpeechDirPath);
        EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);
        if (!Utils.isNetworkAvailable(getContext())) {
            Utils.showShortToast("网络不可用, 请检查后重试");
            return;
        }

        if (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying()) mSysAudioPlayer.pause();
        if (mPlaybackAudioPlayer != null && mPlaybackAudioPlayer.isPlaying())
            mPlaybackAudioPlayer.pause();

        if (EvalEngineMgr.getInstance().isEvaluator()) {

            mClickInvalidNum = 0;

            EvalEngineMgr.getInstance().stopEvaluator();
        } else {

            // 上一次录音尚未开始时, 忽略前两次重复点击
            if (!TextUtils.isEmpty(mRecordAudioId) && mClickInvalidNum < 2) {
                mClickInvalidNum = mClickInvalidNum + 1;
                return;
            }

            mClickInvalidNum = 0;

            mRecordAudioId = recordAudioId;
            mRecordTime = recordTime;
            // Fresh request id per recording: a random UUID with its dashes removed.
            GloableParams.setRequestId(UUID.randomUUID().toString().replace("-", ""));
            // The first argument is "1" or "0" depending on GloableParams.isJuniorHighSchool.
            EvalEngineMgr.getInstance().startEvaluator(GloableParams.isJuniorHighSchool() ? "1" : "0",
                    recordAudioId + "_tmp", recordText, evalTitle, mRecordTime, 0.0);
        }
    }

    /**
     * Only stops a running evaluator; the outcome still arrives through mSpeechListener.
     */
    public void onStopRecord() {
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }
    }

    /**
     * Toggles playback: pauses if playing, otherwise plays path; setPath is skipped when the same
     * local path is already loaded, while network paths are always set again.
     */
    public void onPlayRecord(String path, boolean isNetRecord) {
        if (TextUtils.isEmpty(path)) {
            Utils.showShortToast("请先录音");
            return;
        }

        if (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying()) mSysAudioPlayer.pause();
        // Cleared so the shared listener reports PLAYBACK.
        isPlaySysAudio = false;
        if (mPlaybackAudioPlayer != null && mPlaybackAudioPlayer.isPlaying())
            mPlaybackAudioPlayer.pause();
        else if (mPlaybackAudioPlayer != null) {
            if(isNetRecord || !path.equals(mPlaybackAudioPlayer.getPlayPath())) {
                mPlaybackAudioPlayer.setPath(path, isNetRecord);
            }
            mPlaybackAudioPlayer.play();
        }
    }

    /**
     * Implemented by the caller; getAudioId is polled during recording to check that it still
     * belongs to the current item.
     */
    public interface OnRecordListener {

        /**
         * 返回录音的ID
         */
        String getAudioId();

        /**
         * 播放
         *
         * @param type  1 示例 2录音 3播放
         * @param millis 时间
         */
        void onAudioPlay(int type, int millis);

        /**
         * 播放的进度
         *
         * @param type  1 示例 2录音 3播放
         * @param millis 时间
         */
        void onAudioProgress(int type, int millis);

        /**
         * 播放的停止
         *
         * @param type  1 示例 2录音 3播放
         */
        void onAudioPause(int type);

        /**
         * 播放出错
         *
         * @param type  1 示例 2录音 3播放
         */
        void onAudioError(int type, String error);

        /**
         * score is the result's overall value, and path comes from the evaluator for the id +
         * "_tmp" name.
         */
        void onRecordComplete(String audioId, float score, SpeechResult result, String path);

        void onRecordProgress(String mRecordAudioId, int dx, int dt);
    }


    /**
     * Null without an Activity; used only for the network check.
     */
    private Context getContext() {
        return mActivity != null ? mActivity.getApplicationContext() : null;
    }

    /**
     * True after onDestroy, since mActivity is then null.
     */
    private boolean isFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Cancels the timer, clears the keep-screen-on flag, stops and releases both players and drops
     * the Activity, swallowing any exception. The evaluator is not stopped here.
     */
    public void onDestroy() {
        try {
            if (mRecordAudioTimer != null) {
                mRecordAudioTimer.cancel();
                mRecordAudioTimer = null;
            }

            if (mActivity != null)
                mActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (mSysAudioPlayer != null) {
                mSysAudioPlayer.stop();
                mSysAudioPlayer.release();
                mSysAudioPlayer = null;
            }

            if (mPlaybackAudioPlayer != null) {
                mPlaybackAudioPlayer.stop();
                mPlaybackAudioPlayer.release();
                mPlaybackAudioPlayer = null;
            }

            mActivity = null;
        } catch (Throwable e) {

        }
    }

}
