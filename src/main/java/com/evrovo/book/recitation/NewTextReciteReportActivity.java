/*
 * Shows the score report after a text recitation. It reads a SpeechResult, a recording path and a
 * TextReciteInfoBean from the launching Intent. showDetails fills a medal, the overall score and
 * three seek bars, then renders the recited text with paragraphs scoring under 50 marked and lists
 * up to three of the weakest. Two buttons share one lazily created AudioPlayer through playAudio:
 * one plays the bean's sample audio, the other the user's recording. The isPlaySys and isReplay
 * flags tell the player listener which button's icon or frame animation to update, and onDestroy
 * releases both the player and the animation.
 */
package com.evrovo.book.recitation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.book.recitation.adapter.ReciteTextReportAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.NewSpeechDetails;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewTextReciteReportActivity extends BaseActivity<ModulePresenter> {

    private MRecyclerView mRecyclerView;
    /**
     * Action of the local broadcast sent when the user taps next, just before closePage removes
     * this page and the play page.
     */
    public static final String openNext = "com.evrovo.yyb.recite.report.next";

    /**
     * The extra keys must match the reads in initView; result and the info bean are read back with
     * getParcelableExtra, so both types must stay Parcelable.
     */
    public static Intent newIntent(Context context, SpeechResult result, String mp3File, TextReciteInfoBean reciteInfoBean) {
        Intent intent = new Intent(context, NewTextReciteReportActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("mp3Url", mp3File);
        intent.putExtra("reciteInfoBean", reciteInfoBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_text_recite_report_activity;
    }

    @Override
    protected void initView() {

        setToolBarTitle("");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // result and reciteInfoBean must be assigned here, before showDetails at the end of
        // initView reads them.
        result = getIntent().getParcelableExtra("result");
        String mp3Url = getIntent().getStringExtra("mp3Url");
        reciteInfoBean = getIntent().getParcelableExtra("reciteInfoBean");

        ivPlay = getImageView(R.id.iv_sys_play);
        // Switches the flags to sample mode and pauses any replay animation, so later listener
        // callbacks drive ivPlay rather than the replay animation.
        ivPlay.setOnClickListener(view -> {
            isPlaySys = true;
            isReplay = false;
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            playAudio(reciteInfoBean.getMp3File());
        });

        getImageView(R.id.iv_reset).setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
        ivReplay = getImageView(R.id.iv_replay);
        // Resets the sample icon and creates the frame animation only on the first tap, then
        // reuses it on later taps.
        ivReplay.setOnClickListener(view -> {
            isPlaySys = false;
            isReplay = true;
            ivPlay.setImageResource(R.drawable.btn_sys_play_icon);
            if (replayAnimation == null) {
                replayAnimation = new FrameAnimation(NewTextReciteReportActivity.this, ivReplay, R.drawable.chinese_recita_replay_anim, true);
            }
            playAudio(mp3Url);
        });
        getImageView(R.id.iv_next).setOnClickListener(view -> {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(openNext));
            closePage();

        });
        showDetails();
    }

    /**
     * Walks the ActivityCollector stack and kills every entry whose simple class name is this
     * report or NewTextRecitePlayActivity. The index steps back after each kill so that, if the
     * list shrinks, the element that moves into slot i is still checked.
     */
    private void closePage() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {

            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityClassName = activity.getClass().getSimpleName();
            if (activityClassName.equals(NewTextReciteReportActivity.class.getSimpleName())

                    || activityClassName.equals(NewTextRecitePlayActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

    private SpeechResult result;
    private TextReciteInfoBean reciteInfoBean;

    private void showDetails() {
        // The overall score is truncated before banding: below 60 gives the medium medal, 60 to 89
        // the good medal, 90 and up the third icon; for example 89.7 becomes 89 and gets the good
        // medal.
        int overall = (int) result.getOverall();

        ImageView imageView = getImageView(R.id.iv_image);
        if (overall < 60) {
            imageView.setImageResource(R.drawable.dubbing_medal_medium);
        } else if (overall < 90) {
            imageView.setImageResource(R.drawable.dubbing_medal_good);
        } else {
            imageView.setImageResource(R.drawable.new_text_recite_report_left_icon);
        }

        getTextView(R.id.tv_score).setText(overall + "");

        SeekBar coherence_seekbar = $(R.id.coherence_seekbar);
        // Only fluency is null-checked and falls back to 0; integrity and accuracy are read
        // directly from result.
        int fluency = result.getFluency() == null ? 0 : (int) result.getFluency().getOverall();
        coherence_seekbar.setProgress(fluency);
        getTextView(R.id.coherence_num_textview).setText(fluency + "");

        SeekBar completeness_seekbar = $(R.id.completeness_seekbar);
        int integrity = (int) result.getIntegrity();
        completeness_seekbar.setProgress(integrity);
        getTextView(R.id.completeness_num_textview).setText(integrity + "");

        SeekBar accuracy_seekbar = $(R.id.accuracy_seekbar);
        int accuracy = (int) result.getAccuracy();
        accuracy_seekbar.setProgress(accuracy);
        getTextView(R.id.accuracy_num_textview).setText(accuracy + "");

        List<NewSpeechDetails> paragraphDetails = result.getParagraphDetails();

        // With no paragraph details, the weak-paragraph list is hidden and the raw result text is
        // shown as HTML instead.
        if (paragraphDetails == null || paragraphDetails.size() <= 0) {
            getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
            getTextView(R.id.tv_content).setText(Utils.fromHtml(result.getRes()));
        } else {
            // For type "1", the bean's paragraphs line up with paragraphDetails by index. The
            // score is written back onto the bean's own detail object, and details beyond the bean
            // list's length are skipped.
            if ("1".equals(reciteInfoBean.getType())) {
                List<TextReciteInfoBean.ReciteDetailBean> textReciteDetailApiVOList = reciteInfoBean.getTextReciteDetailApiVOList();
                showResult(textReciteDetailApiVOList);

                List<TextReciteInfoBean.ReciteDetailBean> newDetailBeanList = new ArrayList<>();
                for (int i = 0; i < paragraphDetails.size(); i++) {
                    NewSpeechDetails details = paragraphDetails.get(i);
                    float score = details.getScore();
                    if (i < textReciteDetailApiVOList.size()) {
                        if (score < 50) {
                            TextReciteInfoBean.ReciteDetailBean detailBean = textReciteDetailApiVOList.get(i);
                            detailBean.setScore(score);
                            newDetailBeanList.add(detailBean);
                        }
                    }
                }

                // Sorts ascending, so the three lowest scores are kept. The difference is cast to
                // int, so scores less than 1 apart compare equal: 20.3 against 20.9 gives (int)
                // -0.6 = 0, and Collections.sort, being stable, keeps their input order.
                Collections.sort(newDetailBeanList, (textReciteDetailApiVO, t1) -> (int) (textReciteDetailApiVO.getScore() - t1.getScore()));
                if (newDetailBeanList.size() > 3) {
                    newDetailBeanList = newDetailBeanList.subList(0, 3);
                }

                if (newDetailBeanList.size() == 0) {
                    getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
                } else {
                    ReciteTextReportAdapter adapter = new ReciteTextReportAdapter(this, newDetailBeanList);
                    mRecyclerView.setAdapter(adapter);
                }
            } else {
                // Joins every bean paragraph, prefixing "nickname:" when present and turning
                // newlines into <br>. Paragraphs are separated by a blank line, with a single <br>
                // after the last one, before createColorText2 colours the text from result.
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < reciteInfoBean.getTextReciteDetailApiVOList().size(); j++) {
                    TextReciteInfoBean.ReciteDetailBean infoBean = reciteInfoBean.getTextReciteDetailApiVOList().get(j);
                    if (!TextUtils.isEmpty(infoBean.getNickName())) {
                        builder.append(infoBean.getNickName());
                        builder.append(":");
                        builder.append(infoBean.getContent().replace("\n", "<br>"));
                    } else {
                        builder.append(infoBean.getContent().replace("\n", "<br>"));
                    }

                    if (j == reciteInfoBean.getTextReciteDetailApiVOList().size() - 1) {
                        builder.append("<br>");
                    } else {
                        builder.append("<br><br>");
                    }
                }
                getTextView(R.id.tv_content).setText(Utils.fromHtml(MySpeech.createColorText2(result, builder.toString())));

                // Unlike the type "1" branch, weak entries here are new beans built from the
                // recognised paragraph text rather than from the bean's content.
                List<TextReciteInfoBean.ReciteDetailBean> newDetailBeanList = new ArrayList<>();
                for (int i = 0; i < paragraphDetails.size(); i++) {
                    NewSpeechDetails details = paragraphDetails.get(i);
                    float score = details.getScore();
                    if (score < 50) {
                        TextReciteInfoBean.ReciteDetailBean detailBean = new TextReciteInfoBean.ReciteDetailBean();
                        detailBean.setScore(score);
                        detailBean.setContent(details.getText());
                        newDetailBeanList.add(detailBean);
                    }
                }

                Collections.sort(newDetailBeanList, (textReciteDetailApiVO, t1) -> (int) (textReciteDetailApiVO.getScore() - t1.getScore()));
                if (newDetailBeanList.size() > 3) {
                    newDetailBeanList = newDetailBeanList.subList(0, 3);
                }

                if (newDetailBeanList.size() == 0) {
                    getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
                } else {
                    ReciteTextReportAdapter adapter = new ReciteTextReportAdapter(this, newDetailBeanList);
                    mRecyclerView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * 显示比较结果
     */
    private void showResult(List<TextReciteInfoBean.ReciteDetailBean> detailBeans) {
        StringBuilder sb = new StringBuilder();
        // The loop runs over paragraphDetails, not detailBeans. With 3 details and 2 beans, the
        // third paragraph gets empty text and no nickname, but still receives its score colouring
        // and separator.
        for (int i = 0; i < result.getParagraphDetails().size(); i++) {
            NewSpeechDetails details = result.getParagraphDetails().get(i);
            String desc = "";
            String nickName = "";
            if (i < detailBeans.size()) {
                desc = detailBeans.get(i).getContent().replace("\n", "<br>");
                nickName = detailBeans.get(i).getNickName();
            }

            float score = details.getScore();
            // Paragraphs under 50 are wrapped in a red font tag that Utils.fromHtml later
            // interprets.
            if (score < 50) {
                desc = "<font color='#FE3B14'>" + desc + "</font>";
            }

            if (TextUtils.isEmpty(nickName)) {
                sb.append(desc);
            } else {
                sb.append(nickName);
                sb.append(":");
                sb.append(desc);
            }

            if (i == result.getParagraphDetails().size() - 1) {
                sb.append("<br>");
            } else {
                sb.append("<br><br>");
            }

        }
        getTextView(R.id.tv_content).setText(Utils.fromHtml(sb.toString()));
    }

    private ImageView ivPlay;
    private ImageView ivReplay;
    /**
     * After either play button is tapped, exactly one of these two flags is true; the listener
     * uses them to pick which control reacts.
     */
    private boolean isPlaySys;
    private boolean isReplay;
    private FrameAnimation replayAnimation;
    private AudioPlayer audioPlayer;

    /**
     * The player is created on the first call. The network check runs before any path change, so
     * when offline nothing else changes. An empty play path loads the url and starts after 200 ms;
     * the same url toggles pause and play; a different url pauses, switches the path and starts
     * after 200 ms.
     */
    private void playAudio(String url) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }

        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(url);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The null check covers onDestroy clearing the player before the 200 ms timer
                    // fires.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else {
            if (audioPlayer.getPlayPath().equals(url)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(url);
                new CountDownTimer(200, 200) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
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
     * Action 2 shows the pause icon and restarts the replay animation. Actions 3 and 4 restore the
     * play icon and pause the animation. Action 5 does the same and also resets the replay icon
     * after 500 ms. Each change applies only to the control whose flag is set.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int action, Object... args) {
            switch (action) {
                case 2:
                    if (isPlaySys) {
                        ivPlay.setImageResource(R.drawable.question_spoke_sys_pause);
                    }
                    if (replayAnimation != null && isReplay)
                        replayAnimation.restartAnimation();
                    break;
                case 3:
                    if (isPlaySys) {
                        ivPlay.setImageResource(R.drawable.btn_sys_play_icon);
                    }
                    if (replayAnimation != null && isReplay)
                        replayAnimation.pauseAnimation();
                    break;
                case 4:
                    if (replayAnimation != null && isReplay) {
                        replayAnimation.pauseAnimation();
                    }
                    if (isPlaySys) {
                        ivPlay.setImageResource(R.drawable.btn_sys_play_icon);
                    }
                    break;
                case 5:
                    if (isPlaySys) {
                        ivPlay.setImageResource(R.drawable.btn_sys_play_icon);
                    }
                    if (replayAnimation != null && isReplay)
                        replayAnimation.pauseAnimation();

                    if (isReplay && ivReplay != null) {
                        new Handler().postDelayed(() -> ivReplay.setImageResource(R.drawable.btn_replay_icon), 500);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int action, Object... args) {
        }

        @Override
        public void audioPlayerError(int action, int action1, Object... args) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses before releasing, and nulls the field so a pending CountDownTimer's onFinish
        // skips play.
        if (audioPlayer != null) {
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
    protected void initData() {

    }
}
