/*
 * Lets the learner hear a question's reference audio, record a read-aloud attempt that the shared
 * speech evaluation engine scores, and replay that recording. initView reads the intent extras,
 * and initData points the engine at a recording path built from questionId and at this screen's
 * listener; onResume applies both again. Each play tap sets isPlaySys or isPlayReplay before
 * calling playAudio, so the single AudioPlayer listener knows which view to update. A result marks
 * the recording as available and opens FollowSpeechResultActivity with the score, the text and
 * both audio sources.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evrovo.book.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;

/**
 * 跟读纠音
 */
public class FollowSpeechActivity extends BaseActivity {

    /**
     * Reference-audio play button; the player listener swaps its icon while isPlaySys is set.
     */
    private ImageView currentPlayView;
    /**
     * Shows evaluation progress; its max follows the values the engine passes to onProgress.
     */
    private SeekBar seekBar;

    // 评测组件
    /** 录音路径 **/
    private String mEvaluatorPath;
    /**
     * True from startEvaluator until onResult or onError clears it; it decides whether a tap on
     * the record button starts or stops the engine.
     */
    private boolean isEvaluatoring = false;
    private String questionId;
    private String audioUrl;
    /**
     * Set to 90 in initView, shown as "90s" and passed to the engine as 90 * 1000 = 90000 ms.
     */
    private int time;//录音时间
    private String content;
    /**
     * Not used on this screen; it is forwarded unchanged to the result screen, which picks its
     * title from it (0 gives the passage title).
     */
    private int reportType;

    /**
     * Each play tap sets exactly one of these two flags, which routes player updates to the
     * reference icon or to the replay animation.
     */
    private boolean isPlaySys;
    private boolean isPlayReplay;
    private AudioPlayer audioPlayer;

    private ImageView imageAnim;
    /**
     * Recreated on every replay tap; the previous instance is paused and released first.
     */
    private FrameAnimation replayAnimation;
    /**
     * Set only in onResult; until then the replay button shows a toast instead of playing.
     */
    private boolean isRecordSuccess;

    /**
     * @param content    题干
     * @param reportType 报告类型：0短文，其他为答案
     * @param audioUrl   题目音频
     * @param questionId 题目ID
     */
    public static Intent newIntent(Context context, String content, int reportType, String audioUrl, String questionId, String tikleName) {
        // initView reads back the keys written here; the title extra fills the type label.
        Intent intent = new Intent(context, FollowSpeechActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("reportType", reportType);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("questionId", questionId);
        intent.putExtra("title", tikleName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.follow_speech_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("跟读纠音");

        content = getIntent().getStringExtra("content");
        audioUrl = getIntent().getStringExtra("audioUrl");
        // With no audio URL the reference-audio row is hidden, so its button can't be tapped.
        getLinearLayout(R.id.lin_sysvoice).setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
        questionId = getIntent().getStringExtra("questionId");
        String tikleName = getIntent().getStringExtra("title");
        reportType = getIntent().getIntExtra("reportType", 0);
        time = 90;
        getTextView(R.id.tv_content).setText(Utils.fromHtml(content));
        getTextView(R.id.tv_type).setText(tikleName);
        seekBar = (SeekBar) $(R.id.seekbar);
        getTextView(R.id.tv_time).setText(time + "s");

        currentPlayView = getImageView(R.id.iv_play_sysvoice);
        currentPlayView.setOnClickListener(this);
        getImageView(R.id.iv_speech).setOnClickListener(this);
        getTextView(R.id.tv_press_record);
        imageAnim = getImageView(R.id.iv_my_record);
        imageAnim.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play_sysvoice) {
            // The icon is reset before playback; the listener switches it to the pause icon once
            // the player reports state 2.
            if (currentPlayView != null) {
                currentPlayView.setImageResource(R.drawable.tch_spoken_not_play);
            }
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            isPlaySys = true;
            isPlayReplay = false;
            playAudio(audioUrl);
        } else if (v.getId() == R.id.iv_speech) {
            // Playback and the replay animation are paused before recording starts.
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            //按下语音录音开始
            $(R.id.fl_record_bg).setVisibility(View.VISIBLE);
            // Starts the ripple on two views, the second 500 ms after the first so the rings are
            // staggered.
            setAnim($(R.id.view1));
            new Handler().postDelayed(() -> setAnim($(R.id.view2)), 500);
            // The same button toggles. A tap while evaluating stops the engine. Otherwise
            // evaluation starts with the content as reference text and the 90000 ms limit.
            if (isEvaluatoring) {
                //关闭评测引擎
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                isEvaluatoring = true;
                String model = "en.pred.score";
                EvalEngineMgr.getInstance().startEvaluator(model, questionId, content, "", time * 1000);
            }
        } else if (v.getId() == R.id.iv_my_record) {
            // Replay needs a scored recording, and isRecordSuccess is set only by onResult.
            if (!isRecordSuccess) {
                showToast("请先录音！");
                return;
            }
            isPlaySys = false;
            isPlayReplay = true;
            if (currentPlayView != null) {
                currentPlayView.setImageResource(R.drawable.tch_spoken_not_play);
            }
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
                replayAnimation.release();
                replayAnimation = null;
            }
            replayAnimation = new FrameAnimation(FollowSpeechActivity.this, imageAnim, R.drawable.yellow_replay_play_anmilist, true);
            // Plays the file the engine wrote for this questionId.
            playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(questionId));
        }
    }

    /**
     * Scales the view from 1x to 1.8x about its centre while fading alpha from 1 to 0, over 2000
     * ms and repeating indefinitely, so it reads as an expanding, fading ring.
     */
    private void setAnim(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
    }

    @Override
    protected void initData() {
        // Relies on initView having already read questionId, since the recording path is built
        // from it.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                DownLoadFileDefine.eDownLoadFileName.eCnRecitation, questionId);
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
    }

    /**
     * One player is created lazily and reused. If no path is loaded yet, or a different path is
     * loaded, the method sets the path and plays after a 200 ms timer; if the same path is loaded,
     * it toggles between pause and play. Example: two taps on the reference button first call
     * setPath and then play after 200 ms, and the second tap pauses.
     */
    public void playAudio(final String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(FollowSpeechActivity.this, audioPlayerListener);
        }
        // Without a network, playback of the reference audio is refused with a toast.
        if (isPlaySys && !Utils.isNetworkAvailable(FollowSpeechActivity.this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                public void onTick(long millisUntilFinished) {
                }

                // onDestroy may null audioPlayer during the 200 ms wait, hence the check.
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else {
            if (audioPlayer.getPlayPath().equals(path)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (audioPlayer != null) {
                            audioPlayer.play();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Player states reach the view chosen by the flags. State 2 shows the pause icon or restarts
     * the replay animation. States 3 and 4 restore the play icon or pause the animation. State 5
     * does the same and also restores the static replay image 500 ms later.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int state, Object... arg1) {
            switch (state) {
                case 2:
                    if (isPlaySys && currentPlayView != null) {
                        currentPlayView.setImageResource(R.drawable.icon_yellow_pause);
                    }
                    if (isPlayReplay && replayAnimation != null) {
                        replayAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                    if (isPlaySys && currentPlayView != null) {
                        currentPlayView.setImageResource(R.drawable.tch_spoken_not_play);
                    }
                    if (isPlayReplay && replayAnimation != null) {
                        replayAnimation.pauseAnimation();
                    }
                    break;
                case 5:
                    if (isPlaySys && currentPlayView != null) {
                        currentPlayView.setImageResource(R.drawable.tch_spoken_not_play);
                    }
                    if (isPlayReplay && replayAnimation != null) {
                        replayAnimation.pauseAnimation();
                    }
                    if (isPlayReplay && imageAnim != null) {
                        // Puts back the static replay image 500 ms after the frame animation is
                        // paused.
                        new Handler().postDelayed(() -> {
                            imageAnim.setImageResource(R.drawable.question_spoke_reply);
                        }, 500);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... arg1) {

        }

        @Override
        public void audioPlayerError(int arg0, int arg1, Object... arg2) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Applies this screen's path and listener to the singleton engine again each time the
        // screen returns to the foreground.
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "FollowSpeechActivity", false);
    }

    private final SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int code, String error) {
            // Clearing the flag lets the next record tap start a new evaluation; only the
            // permission error shows a toast, and all other errors are silent.
            isEvaluatoring = false;
            if ("no record authority".equals(error)) {
                showToast("未开启录音权限！");
            }
        }

        @Override
        public void onProgress(int progress, int max) {
            if (!isFinishing() && seekBar != null) {
                // The max is reset only when it differs, then progress is applied.
                if (seekBar.getMax() != max)
                    seekBar.setMax(max);
                seekBar.setProgress(progress);
            }

            // Evaluation stops when the app is in the background or the network is gone. The
            // network toast appears on every progress call without a network, even when no
            // evaluation is running.
            if (BaseApp.getBaseApp().isBackground()) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
            }
            if (!Utils.isNetworkAvailable(FollowSpeechActivity.this)) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
                showToast("请检查网络连接后重试");
            }
        }

        @Override
        public void onResult(final SpeechResult result) {
            // Results that arrive while the screen is finishing are ignored.
            if (isFinishing()) {
                return;
            }
            isRecordSuccess = true;
            isEvaluatoring = false;
            imageAnim.setImageResource(R.drawable.question_spoke_reply);
            $(R.id.fl_record_bg).setVisibility(View.GONE);
            // The reference audio URL becomes sysMp3 on the result screen, and the engine's
            // recorded file path becomes userMp3.
            startActivity(FollowSpeechResultActivity.newIntent(FollowSpeechActivity.this, result, content, reportType, audioUrl, EvalEngineMgr.getInstance().getEvaluatorPath(questionId)));
        }

        @Override
        public void onUpdate(int sec) {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player and replay animation are released with the screen. Both are nulled so no later
        // timer or callback drives them.
        if (null != audioPlayer) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        // A running evaluation is stopped and the flag cleared along with the screen.
        if (isEvaluatoring) {
            EvalEngineMgr.getInstance().stopEvaluator();
            isEvaluatoring = false;
        }
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
    }
}
