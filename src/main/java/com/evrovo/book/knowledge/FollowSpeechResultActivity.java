/*
 * Shows the scores and colour-marked text of one speech evaluation, and lets the learner play the
 * reference audio and their own recording. initView reads the SpeechResult and both audio sources
 * from the intent that newIntent builds, fills the score labels and text, and wires up the
 * buttons. Playback follows the recording screen's scheme: onClick sets isPlaySys or isPlayReplay,
 * then playAudio drives one AudioPlayer whose listener updates the matching view. The back key and
 * the back icon close both this screen and the recording screen through exit, while the
 * study-again button closes only this one.
 */
package com.evrovo.book.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;

/**
 * 结果展示页面
 */
public class FollowSpeechResultActivity extends BaseActivity {

    private ImageView currentPlayView;

    private boolean isPlaySys;
    private boolean isPlayReplay;
    /**
     * Reference audio URL; when it is empty its row is hidden.
     */
    private String sysMp3;
    /**
     * Path of the learner's recorded file, played by the replay icon.
     */
    private String userMp3;
    private AudioPlayer audioPlayer;
    private ImageView imageAnim;
    private FrameAnimation replayAnimation;

    public static Intent newIntent(Context context, SpeechResult result, String content, int reportType, String sysMp3, String userMp3) {
        Intent intent = new Intent(context, FollowSpeechResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("content", content);
        intent.putExtra("reportType", reportType);
        intent.putExtra("sysMp3", sysMp3);
        intent.putExtra("userMp3", userMp3);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.follow_speech_result_activity;
    }

    @Override
    protected void initView() {
        getImageView(R.id.iv_back).setOnClickListener(v -> exit());
        // The result is dereferenced without a null check, so the intent must carry it.
        SpeechResult result  = getIntent().getParcelableExtra("result");
        String content = getIntent().getStringExtra("content");
        sysMp3 = getIntent().getStringExtra("sysMp3");
        getLinearLayout(R.id.lin_sysvoice).setVisibility(TextUtils.isEmpty(sysMp3) ? View.GONE : View.VISIBLE);
        userMp3 = getIntent().getStringExtra("userMp3");
        int type = getIntent().getIntExtra("reportType", 0);
        getTextView(R.id.tv_title).setText(type == 0 ? "短文跟读纠音" : "答案跟读纠音");
        // Each score is cast to int, so any fraction is dropped: an overall score of 87.9 shows as
        // "综合得分  87分".
        getTextView(R.id.tv_score).setText("综合得分  " + (int)result.getOverall() + "分");
        getTextView(R.id.tv_accarcuy).setText((int)result.getAccuracy() + "分");
        getTextView(R.id.tv_integrity).setText((int)result.getIntegrity() + "分");
        // The fluency detail may be null, in which case 0 is shown.
        getTextView(R.id.tv_fluency).setText((result.getFluency() !=null ? (int)result.getFluency().getOverall() : 0) + "分");

        // The paragraph details are matched against the content after fromHtml has turned it into
        // plain text.
        String textStr = MySpeech.createColorText3(result.getParagraphDetails(), Utils.fromHtml(content).toString());
        // The cleanup runs before the second fromHtml, so that fragment never reaches the text
        // view.
        textStr = textStr.replace("</f<font color='#FE3B14'>on</font>t>", "");//去掉被拆坏的标签
        getTextView(R.id.tv_content).setText(Utils.fromHtml(textStr));
        // Finishes only this screen and leaves the recording screen open.
        getTextView(R.id.tv_again_study).setOnClickListener(v -> finish());

        setImageToStatus();
        currentPlayView = getImageView(R.id.iv_play_sysvoice);
        currentPlayView.setOnClickListener(this);
        imageAnim = getImageView(R.id.iv_my_record);
        imageAnim.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play_sysvoice) {
            if (currentPlayView != null) {
                currentPlayView.setImageResource(R.drawable.tch_spoken_not_play);
            }
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            isPlaySys = true;
            isPlayReplay = false;
            playAudio(sysMp3);
        } else {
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
            // A fresh animation is built for every replay tap, after the old one is released.
            replayAnimation = new FrameAnimation(FollowSpeechResultActivity.this, imageAnim, R.drawable.yellow_replay_play_anmilist, true);
            playAudio(userMp3);
        }
    }

    /**
     * Same rules as in the recording screen: a network is required unless the path is a local
     * file, and new paths start 200 ms after setPath.
     */
    public void playAudio(final String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(FollowSpeechResultActivity.this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(FollowSpeechResultActivity.this) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // onDestroy may null the player during the 200 ms delay, so the play call is
                    // guarded.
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
     * Handles states the same way as the recording screen's listener, using this screen's flags
     * and views.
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

    /**
     * Nothing is loaded here; all data comes from the intent in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != audioPlayer) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Walks the activity stack and kills every instance of this screen and of the recording
     * screen, matched by simple class name; the size is read again on each pass.
     */
    public void exit() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityName = activity.getClass().getSimpleName();
            if (activityName.equals(FollowSpeechResultActivity.class.getSimpleName()) || activityName.equals(FollowSpeechActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                // Steps back so the entry that moves into slot i is checked when killActivity
                // removes the killed one. Example: with [Main, FollowSpeech, FollowSpeechResult],
                // i=1 kills FollowSpeech, i returns to 1 and then kills FollowSpeechResult.
                i--;
            }
        }
    }
}
