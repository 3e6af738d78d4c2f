/*
 * Coordinates a dubbing screen in which one video, two AudioPlayer instances and the shared
 * EvalEngineMgr speech evaluator work in step. The first player plays the original audio of the
 * current sentence, and the second plays back the user's recorded take. The OnDubbingListener
 * supplies the current sentence id and its [start, end] time nodes in milliseconds, and it
 * receives play, pause, progress, error and completion callbacks, each tagged with an AUDIO_TYPE
 * code. Flags shared across calls keep the three sources apart: isPlaySysAudio, isEvaluatoring,
 * mDubbingAudioId and isUpdatePlayBackPath. The owner must forward onResume, onPause and
 * onDestroy. Once onDestroy has run, isFinishing stays true and every callback stops doing work.
 */
package com.evrovo.yyb.clazz.student.dubbing.mgr;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;

import java.util.UUID;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * D-Dubbing 控制器
 */

public class DubbingController {

    public static final String RES_AUDIO_NAME_COOPERATE = "coo_faudio.wav";
    public static final String RES_AUDIO_NAME_COOPERATE_MOV = "coo_faudio.mov";
    public static final String RES_AUDIO_NAME_WAV = "faudio.wav";
    public static final String RES_AUDIO_NAME = "audio.mp3";
    public static final String RES_VIDEO_NAME = "video.mp4";
    public static final String RES_BACK_NAME = "back.wav";

    /**
     * Audio type codes that tag listener callbacks. SYS is the original audio, DUBBING is the live
     * recording and PLAYBACK is the recorded take.
     */
    public static final int AUDIO_TYPE_INIT = 0;
    public static final int AUDIO_TYPE_SYS = 1;
    public static final int AUDIO_TYPE_DUBBING = 2;
    public static final int AUDIO_TYPE_PLAYBACK = 3;

    /**
     * A recording is written under this prefix plus the audio id. For example, id "a1" records to
     * the "TMP_a1" path. onResult renames the file to the plain id only after the take passes
     * every check, so a rejected take leaves the previously saved file in place.
     */
    private static final String TMP_DUBBING_FILE_PREFIX = "TMP_";

    private Activity mActivity;
    private OnDubbingListener mDubbingListener;

    private TxVideoPlayerController mController;
    private MyVideoPlayer mVideoPlayer;

    private String mResPackAudioCachePath;
    private String mResPackVideoCachePath;
    private String mSpeechDirPath;

    private AudioPlayer mSysAudioPlayer;
    private AudioPlayer mPlaybackAudioPlayer;

    /**
     * True while the original audio is the active source. Both players share mAudioPlayerListener,
     * so this flag decides whether an event is reported as SYS or PLAYBACK.
     */
    private boolean isPlaySysAudio;
    /**
     * Holds the value returned by startEvaluator. While it is true, the next onStartDubbing call
     * stops the evaluation instead of starting another one.
     */
    private boolean isEvaluatoring = false;
    /**
     * Passed to setPath on the next playback. It is set to true after a new take has been saved or
     * on onResume, and cleared after that playback starts.
     */
    private boolean isUpdatePlayBackPath;
    /**
     * Id of the take being evaluated. While it is non-empty, onStartDubbing will not start a new
     * take. Results are accepted only if it still equals the listener's current getAudioId.
     */
    private String mDubbingAudioId;
    private CountDownTimer mDubbingAudioTimer;

    /**
     * Reacts to only two numeric player states. State 3 keeps the screen on and reports video
     * play. State 4 pauses the original audio and reports video pause. Every other state is
     * ignored.
     */
    private MyVideoPlayer.OnVideoPlayerListener mPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int state) {
            if (state == 3) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (mDubbingListener != null) {
                    mDubbingListener.onVideoPlay();
                }
            } else if (state == 4) {
                if (mSysAudioPlayer != null) {
                    mSysAudioPlayer.pause();
                }
                if (mDubbingListener != null) {
                    mDubbingListener.onVideoPause();
                }
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }
    };

    /**
     * Shared by both players. Every event, including playback events, is dropped when the activity
     * is finishing or when the listener gives no [start, end] pair.
     */
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... params) {
            long startTime = 0;
            long endTime = 0;
            int[] times = null;

            if(mDubbingListener != null){
                times = mDubbingListener.getAudioTimeNode();
            }

            if (!isFinishing() && times != null && times.length >= 2) {
                startTime = times[0];
                endTime = times[1];
                switch (type) {
                    case 2:// 准备完成
                        if (isPlaySysAudio) {
                            if(mVideoPlayer != null){
                                // The video seeks to the original audio's current position so
                                // picture and sound match. The reported duration is the sentence
                                // length; times {1000, 4000} report 3000.
                                mVideoPlayer.start(mSysAudioPlayer.getProgress());
                            }
                            mDubbingListener.onAudioPlay(AUDIO_TYPE_SYS, (int) (endTime - startTime));
                        } else {
                            if(mVideoPlayer != null){
                                // A recorded take always plays over the video from the sentence
                                // start, whatever the playback position.
                                mVideoPlayer.start(startTime);
                            }

                            mDubbingListener.onAudioPlay(AUDIO_TYPE_PLAYBACK, (int) mPlaybackAudioPlayer.getDuration());
                        }
                        break;
                    case 5:// 播放结束
                        if (isPlaySysAudio) {
                            mDubbingListener.onAudioPause(AUDIO_TYPE_SYS);
                        } else {
                            mDubbingListener.onAudioPause(AUDIO_TYPE_PLAYBACK);
                        }
                        if(mVideoPlayer != null){
                            mVideoPlayer.pause();
                        }
                        break;
                    case 3:// 暂停播放
                        if (isPlaySysAudio) {
                            mDubbingListener.onAudioPause(AUDIO_TYPE_SYS);
                        } else {
                            mDubbingListener.onAudioPause(AUDIO_TYPE_PLAYBACK);
                        }
                        if(mVideoPlayer != null && mVideoPlayer.isPlaying()){
                            mVideoPlayer.pause();
                        }
                        break;
                    case 6:// 更新播放进度
                        if (isPlaySysAudio) {
                            // Original-audio progress is reported relative to the sentence start.
                            // At position 2500 with start 1000, the listener gets 1500.
                            mDubbingListener.onAudioProgress(AUDIO_TYPE_SYS, (int) (mSysAudioPlayer.getProgress() - startTime));
                        } else {
                            mDubbingListener.onAudioProgress(AUDIO_TYPE_PLAYBACK, (int) mPlaybackAudioPlayer.getProgress());
                        }
                        break;
                    case 4:
                        if (isPlaySysAudio) {
                            mDubbingListener.onAudioPause(AUDIO_TYPE_SYS);
                        } else {
                            mDubbingListener.onAudioPause(AUDIO_TYPE_PLAYBACK);
                        }
                        // This event also drops the original-audio mode, so later events count as
                        // playback until onPlaySysAudio sets the flag again.
                        isPlaySysAudio = false;
                        break;
                }
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int state, Object... params) {

        }

        @Override
        public void audioPlayerError(int errorCode, int type, Object... params) {

        }
    };

    /**
     * The host screen implements this. getAudioTimeNode must return at least {startMs, endMs} for
     * the current sentence, and getAudioId identifies that sentence.
     */
    public interface OnDubbingListener {
        void onVideoPlay();

        void onVideoPause();

        void onAudioPlay(int type, int duration);

        void onAudioPause(int type);

        void onAudioProgress(int type, int progress);

        void onAudioError(int type, String message);

        int[] getAudioTimeNode();

        String getAudioId();

        void onDubbingComplete(String audioId, float overall, SpeechResult result, String filePath);
    }

    /**
     * initView runs here and ends by calling onPlaySysAudio. The listener must therefore already
     * answer getAudioTimeNode while the constructor is running.
     */
    public DubbingController(Activity activity, MyVideoPlayer videoPlayer, String resPackAudioCachePath, String resPackVideoCapthPath, String sppechDirPath, OnDubbingListener listener) {
        mActivity = activity;
        mDubbingListener = listener;
        mVideoPlayer = videoPlayer;
        mResPackAudioCachePath = resPackAudioCachePath;
        mResPackVideoCachePath = resPackVideoCapthPath;
        mSpeechDirPath = sppechDirPath;
        initView();
    }

    /**
     * The video is set up only when both a player and a video path are given. Its height comes
     * from the screen width through Utils.scaling with 375 and 211. The original-audio player
     * exists only when an audio path is given, and every later use checks it for null.
     */
    private void initView() {
        // 初始化视频播放器
        if (mVideoPlayer != null && !TextUtils.isEmpty(mResPackVideoCachePath)) {
            mController = new TxVideoPlayerController(getContext());
            mController.setClickable(false);
            mController.setShowPlay(false);
            mController.setSeekEnable(false);
            mController.setReplayShow(false);
            mVideoPlayer.setController(mController);
            mVideoPlayer.setVideoPlayerListener(mPlayerListener);
            mVideoPlayer.setPlayerType(222);
            mVideoPlayer.setClickable(false);

            ViewGroup.LayoutParams lp = mVideoPlayer.getLayoutParams();
            lp.height = Utils.scaling(Utils.getScreenWidth(getContext()), 375.0, 211.0);
            mVideoPlayer.setLayoutParams(lp);

            mVideoPlayer.setUp(mResPackVideoCachePath, null, null);
        }

        // 初始化语音评测模块
        EvalEngineMgr.getInstance().initEngine(mActivity != null ? mActivity.getApplicationContext() : BaseApp.getInstance());

        // 初始化语音播放器
        if (!TextUtils.isEmpty(mResPackAudioCachePath)) {
            mSysAudioPlayer = new AudioPlayer(mActivity, mResPackAudioCachePath, mAudioPlayerListener, false);
        }
        // The playback player starts with no file and receives one in onPlayDubbing.
        mPlaybackAudioPlayer = new AudioPlayer(mActivity, mAudioPlayerListener);

        onPlaySysAudio();
    }

    /**
     * 播放原音
     */
    public void onPlaySysAudio() {
        onPlaySysAudio(false);
    }

    /**
     * 播放原音
     *
     * @param isCoover 是否是重唱
     */
    public void onPlaySysAudio(final boolean isCoover) {
        // Any pending take is stopped first and its id cleared, so a result arriving later is
        // discarded as "dubbing id empty". If the original audio is already playing, the call acts
        // as a pause toggle. With isCoover true it pauses and then restarts from the range logic
        // below. Throwables are swallowed.
        try {
            if (isEvaluatoring || !TextUtils.isEmpty(mDubbingAudioId)) {
                EvalEngineMgr.getInstance().stopEvaluator();
                mDubbingAudioId = null;
            }

            if (mPlaybackAudioPlayer != null && mPlaybackAudioPlayer.isPlaying()) {
                mPlaybackAudioPlayer.pause();
            }
            if (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying()) {
                mSysAudioPlayer.pause();
                if (!isCoover) {
                    return;
                }
            }

            if (mSysAudioPlayer != null) {
                int[] times = null;
                if(mDubbingListener != null){
                    times = mDubbingListener.getAudioTimeNode();
                }
                if (times != null && times.length >= 2) {
                    isPlaySysAudio = true;
                    final int startPoint = times[0];
                    final int endPoint = times[1];

                    // Playback starts after a single 200 ms delay, and the null check covers a
                    // release by onDestroy during that wait. With times {1000, 4000}: at position
                    // 2000 it resumes from 2000 to 4000; at 3600, since 3600 + 500 is not below
                    // 4000, it restarts at 1000; at 0, being before the start, it plays from 1000.
                    new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (mSysAudioPlayer == null) {
                                return;
                            }
                            if (startPoint == 0 && endPoint == 0) {// 说明时间点数据有问题，则直接播放全篇
                                mSysAudioPlayer.play();
                            } else if (mSysAudioPlayer.getProgress() + 500 < endPoint
                                    && mSysAudioPlayer.getProgress() >= startPoint) {// 其他情况，如顺畅播放，则直接从当前进度开始播放
                                mSysAudioPlayer.playByRange((int) mSysAudioPlayer.getProgress(), endPoint);
                            } else {
                                mSysAudioPlayer.playByRange(startPoint, endPoint);
                            }
                        }
                    }.start();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 开始录音
     *
     * @param audioId        要评测的音频id
     * @param speechText     要评测的文本
     * @param ttsText        打分文本中的关键字
     * @param micVolumeLimit 麦克风音量阈值
     */
    public void onStartDubbing(String audioId, String speechText, String ttsText, int micVolumeLimit) {
        onStartDubbing(audioId, speechText, ttsText, micVolumeLimit, false);
    }

    /**
     * 开始录音
     *
     * @param audioId        要评测的音频id
     * @param speechText     要评测的文本
     * @param ttsText        打分文本中的关键字
     * @param micVolumeLimit 麦克风音量阈值
     * @param isCooperate    是否是合作配音
     */
    public void onStartDubbing(final String audioId, String speechText, String ttsText, int micVolumeLimit, boolean isCooperate) {
        // Without network it only shows a toast, and neither player is paused.
        if (!Utils.isNetworkAvailable(getContext())) {
            Utils.showShortToast("网络不可用, 请检查后重试");
            return;
        }

        if (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying()) {
            mSysAudioPlayer.pause();
        }
        if (mPlaybackAudioPlayer != null && mPlaybackAudioPlayer.isPlaying()) {
            mPlaybackAudioPlayer.pause();
        }

        // The listener and output directory are set again on the singleton engine for every take,
        // as onResume also does, so engine callbacks reach this controller.
        EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(mSpeechDirPath);

        // A second call while recording stops the evaluator. mDubbingAudioId stays set, so a
        // result delivered for this take can still pass the checks in onResult.
        if (isEvaluatoring) {
            isEvaluatoring = false;
            EvalEngineMgr.getInstance().stopEvaluator();
        } else if (TextUtils.isEmpty(mDubbingAudioId)) {
            mDubbingAudioId = audioId;
            // Each take gets a fresh request id: a random UUID with its dashes removed.
            GloableParams.setRequestId(UUID.randomUUID().toString().replace("-", ""));
            if (isCooperate) {
                // Cooperative dubbing uses the int-mode overload and the other path uses the
                // string-mode overload. Both record into the TMP_ file.
                isEvaluatoring = EvalEngineMgr.getInstance().startEvaluator(2, TMP_DUBBING_FILE_PREFIX + audioId, speechText, ttsText, micVolumeLimit);
            } else {
                isEvaluatoring = EvalEngineMgr.getInstance().startEvaluator("1", TMP_DUBBING_FILE_PREFIX + audioId, speechText, ttsText, micVolumeLimit, 0.0);
            }
        }
    }

    /**
     * 播放评测音频
     *
     * @param audioPath 要播放的音频路径
     */
    public void onPlayDubbing(String audioPath) {
        // Acts as a toggle: if the take is playing it pauses, otherwise it loads audioPath and
        // plays. An empty path only shows a toast.
        if(TextUtils.isEmpty(audioPath)){
            Utils.showShortToast("请先配音");
            return;
        }

        if (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying()) {
            mSysAudioPlayer.pause();
        }

        // Cleared before playback starts so listener events for this player are reported as
        // PLAYBACK.
        isPlaySysAudio = false;
        if (mPlaybackAudioPlayer != null && mPlaybackAudioPlayer.isPlaying()) {
            mPlaybackAudioPlayer.pause();
        } else if (mPlaybackAudioPlayer != null) {
            // isUpdatePlayBackPath is true only for the first play after a new take or after
            // onResume. It is then cleared, so replays of the same file pass false.
            mPlaybackAudioPlayer.setPath(audioPath, isUpdatePlayBackPath);
            mPlaybackAudioPlayer.play();
            isUpdatePlayBackPath = false;
        }
    }

    /**
     * D-Dubbing语音测评监听
     */
    private SpeechListener mSpeechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // Stored before the id check, so onResult always measures from the latest begin.
            mSpeechStartTime = System.currentTimeMillis();
            // If the user has moved to another sentence, the evaluator is stopped instead of
            // starting the progress countdown.
            if (mDubbingListener != null && !TextUtils.isEmpty(mDubbingListener.getAudioId()) && mDubbingListener.getAudioId().equalsIgnoreCase(mDubbingAudioId)) {
                if (isFinishing()) {
                    return;
                }

                int audioTime = 0;
                int[] dubbingAudioArry = mDubbingListener.getAudioTimeNode();
                if (dubbingAudioArry != null && dubbingAudioArry.length >= 2) {
                    audioTime = dubbingAudioArry[1] - dubbingAudioArry[0];
                }

                mDubbingListener.onAudioPlay(AUDIO_TYPE_DUBBING, audioTime);
                final int finalAudioTime = audioTime;
                // Counts down the sentence length and reports elapsed time every 200 ms. With
                // audioTime 3000, a tick with 2400 remaining reports 600. If time nodes are
                // missing, audioTime is 0.
                mDubbingAudioTimer = new CountDownTimer(audioTime, 200) {
                    @Override
                    public void onTick(long l) {
                        // Each tick stops evaluation if the activity is finishing or the
                        // listener's sentence has changed.
                        if (isFinishing()) {
                            EvalEngineMgr.getInstance().stopEvaluator();
                            return;
                        } else if (!TextUtils.isEmpty(mDubbingListener.getAudioId()) && mDubbingListener.getAudioId().equalsIgnoreCase(mDubbingAudioId)) {
                            if (mDubbingListener != null) {
                                mDubbingListener.onAudioProgress(AUDIO_TYPE_DUBBING, (int) (finalAudioTime - l));
                            }
                        } else {
                            EvalEngineMgr.getInstance().stopEvaluator();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mDubbingListener != null) {
                            mDubbingListener.onAudioProgress(AUDIO_TYPE_DUBBING, finalAudioTime);
                        }
                    }
                };
                mDubbingAudioTimer.start();
            } else {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(SpeechResult speechResult) {
            // Checks run in order: finishing, too short, score below 20, empty id, id mismatch.
            // Only a take that passes all of them is saved and reported.
            isEvaluatoring = false;
            // A result 300 ms after onBeginOfSpeech gives 300, below 500, so it is reported as
            // "Time is too short". If onBeginOfSpeech never ran, mSpeechStartTime is 0 and the
            // difference is large enough to pass.
            long speechTime = System.currentTimeMillis() - mSpeechStartTime;
            mSpeechStartTime = 0;
            if (mDubbingAudioTimer != null) {
                mDubbingAudioTimer.cancel();
                mDubbingAudioTimer = null;
            }

            String cancelAudioId = null;
            if (mDubbingListener != null) {
                cancelAudioId = mDubbingListener.getAudioId();
            }

            if (isFinishing()) {
                return;
            } else if (speechTime < 500) {
                if (!TextUtils.isEmpty(cancelAudioId)) {
                    mDubbingAudioId = null;
                    // 取消当前动画和计时器
                    if (mDubbingAudioTimer != null) {
                        mDubbingAudioTimer.cancel();
                        mDubbingAudioTimer = null;
                    }
                    if (mDubbingListener != null) {
                        mDubbingListener.onAudioError(AUDIO_TYPE_DUBBING, "Time is too short");
                    }
                }
                return;
            } else if (speechResult.getOverall() < 20) {
                mDubbingAudioId = null;

                if (mDubbingListener != null) {
                    mDubbingListener.onAudioError(AUDIO_TYPE_DUBBING, "Score too low");
                }

                Utils.showLongToast("此句录音得分较低, 请重新录制");
                return;
            }

            // An empty id means onPlaySysAudio, onPause or onError cancelled the take, so the
            // result is dropped.
            if (TextUtils.isEmpty(mDubbingAudioId)) {
                if (mDubbingListener != null) {
                    mDubbingListener.onAudioError(AUDIO_TYPE_DUBBING, "dubbing id empty");
                }
                return;
            } else if (!TextUtils.isEmpty(cancelAudioId) && cancelAudioId.equalsIgnoreCase(mDubbingAudioId)) {
                // 停止评测, 继续处理
                EvalEngineMgr.getInstance().stopEvaluator();

                // 重命名评测文件
                FileHelper.deleteFile(EvalEngineMgr.getInstance().getEvaluatorPath(mDubbingAudioId));
                // The old final file is deleted first so the rename of the TMP_ file can take its
                // name. The path passed to onDubbingComplete then points at the new take.
                FileHelper.renameFile(EvalEngineMgr.getInstance().getEvaluatorPath(TMP_DUBBING_FILE_PREFIX + mDubbingAudioId),
                        EvalEngineMgr.getInstance().getEvaluatorPath(mDubbingAudioId));

                // Makes the next onPlayDubbing reload the file that has just been replaced.
                isUpdatePlayBackPath = true;
                // 评测完成回调
                onDubbingComplete(mDubbingAudioId, speechResult.getOverall(), speechResult, EvalEngineMgr.getInstance().getEvaluatorPath(mDubbingAudioId));
            }
            // Reached when the id was non-empty, whether or not the take was saved, so the next
            // onStartDubbing can begin.
            mDubbingAudioId = null;// 重置
        }

        @Override
        public void onError(int code, String message) {
            // isEvaluatoring is cleared even while finishing, but the id is cleared and the error
            // reported only when the screen is still alive and the listener is set.
            isEvaluatoring = false;
            if (isFinishing() || mDubbingListener == null) {
                return;
            }

            mDubbingListener.onAudioError(AUDIO_TYPE_DUBBING, message);
            mDubbingAudioId = null;
            Utils.showShortToast(message);
        }

        @Override
        public void onUpdate(int volume) {

        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onProgress(int total, int progress) {

        }
    };

    /**
     * 录音完成回调
     */
    private void onDubbingComplete(String audioId, float overall, SpeechResult speechResult, String filePath) {
        if (mDubbingListener != null) {
            mDubbingListener.onDubbingComplete(audioId, overall, speechResult, filePath);
        }
    }

    /**
     * Time in milliseconds of the last onBeginOfSpeech, reset to 0 by onResult. It drives the 500
     * ms minimum-length check.
     */
    private long mSpeechStartTime;

    /**
     * 开始动画
     */
    public static void startDubbingAnim(View animView, float fromScale, float toScale, long duration) {
        if (animView == null) {
            return;
        }

        AnimationSet dubbingAnimationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        Animation alphaAnimation = new AlphaAnimation(1, 0f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        dubbingAnimationSet.setDuration(duration);
        dubbingAnimationSet.addAnimation(scaleAnimation);
        dubbingAnimationSet.addAnimation(alphaAnimation);
        animView.startAnimation(dubbingAnimationSet);
    }

    /**
     * Returns the application context, or null once onDestroy has cleared the activity.
     */
    private Context getContext() {
        return mActivity != null ? mActivity.getApplicationContext() : null;
    }

    /**
     * True after onDestroy because mActivity is nulled there. Every callback checks it before
     * touching the listener or the players.
     */
    private boolean isFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Forces the next playback to pass true to setPath, and re-registers this controller's
     * listener and directory on the shared engine.
     */
    public void onResume() {
        isUpdatePlayBackPath = true;
        EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(mSpeechDirPath);
    }

    public void onPause() {
        // Cancels a pending take the same way onPlaySysAudio does, so its result is discarded,
        // then pauses whichever player is running.
        if (isEvaluatoring || !TextUtils.isEmpty(mDubbingAudioId)) {
            EvalEngineMgr.getInstance().stopEvaluator();
            mDubbingAudioId = null;
        }

        if (mPlaybackAudioPlayer != null && mPlaybackAudioPlayer.isPlaying()) {
            mPlaybackAudioPlayer.pause();
        }
        if (mSysAudioPlayer != null && mSysAudioPlayer.isPlaying()) {
            mSysAudioPlayer.pause();
        }
    }

    public void onDestroy() {
        try {
            // The keep-screen-on flag must be cleared before mActivity is nulled. Each player is
            // stopped, released and nulled, so onFinish and the null guards see it as gone.
            // Throwables are swallowed.
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
            mActivity = null;
        } catch (Throwable e) {
        }
    }

}
