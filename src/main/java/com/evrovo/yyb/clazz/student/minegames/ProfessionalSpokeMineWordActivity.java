/*
 * Shows one practice word and lets the student hear its reference recording, record and score
 * themselves through the evaluation engine, and replay their own take. initData reads the word,
 * score and details that newIntent packed, cleans the word, connects the engine to speechListener
 * and looks up the word's reference audio. onClick drives the AudioPlayer and the engine;
 * speechListener and audioPlayerListener update the rings, buttons, score and word color. The two
 * playback flags are shared between onClick and audioPlayerListener, and canSpeech blocks repeated
 * record taps until the engine answers.
 */
package com.evrovo.yyb.clazz.student.minegames;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechPhone;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里是当前项目单词的页面
 */
public class ProfessionalSpokeMineWordActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    /**
     * Set by onClick when the reference clip is started and cleared when the own recording is
     * started; audioPlayerListener uses it to pick which icon to change.
     */
    boolean mIsPlaySoundtracking = false;
    /**
     * Set only when the own recording actually starts playing; in update codes 3 and 5 it is
     * checked only after mIsPlaySoundtracking is false.
     */
    boolean mIsPlayMySound = false;
    /**
     * Holds the word after initData lowercases it and strips punctuation; it is shown on screen,
     * sent to the engine as the reference text, used as the key for the saved recording path and
     * used for the reference audio lookup.
     */
    String text;

    /**
     * Starts as the intent value and is replaced by each accepted evaluation result;
     * initQuestionFinish reads it to choose the word color.
     */
    int score = 0;
    //评测
    private long speechTime = 0;
    /**
     * Cleared by a record tap and set back by each engine callback, so a second tap before the
     * engine responds is ignored.
     */
    private boolean canSpeech = true;
    private String mEvaluatorPath;
    /**
     * Background behind the two ring views, shown while recording and hidden when a result or
     * error arrives.
     */
    private FrameLayout flRecodeBg;
    private View view1;
    private View view2;
    /**
     * Taken from the intent at first, then replaced by the first entry of each accepted result's
     * details; initQuestionFinish reads its phone list.
     */
    SpeechDetails details;
    SpeechResult speechResult;

    private TextView tvWord;

    AudioPlayer mAudioPlayer;
    LayoutInflater mFactory;
    /**
     * Stays null until the word lookup finds a matching entry; an empty value keeps the
     * reference-voice row invisible and makes the play tap do nothing.
     */
    private String mp3Url;
    /**
     * Passed as the last argument to startEvaluator; the word lookup sets it and falls back to
     * 2000 when no usable value is found or the lookup fails.
     */
    private int mp3Time;
    private String bookId;

    /**
     * Created lazily by whichever of onClick or the player listener needs it first and then
     * reused, so both animate the same image.
     */
    private FrameAnimation frameAnimation;

    NationwideDubbingShowPresenter showPresenter;

    /**
     * The keys written here must match the ones initData reads back; score is shown as the
     * starting score and details drive the first word coloring.
     */
    public static Intent newIntent(Context context, SpeechDetails details, String text, int score, String bookId) {
        Intent intent = new Intent(context, ProfessionalSpokeMineWordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("details", details);
        bundle.putString("text", text);
        bundle.putInt("score", score);
        bundle.putString("bookId", bookId);
        intent.putExtras(bundle);
        return intent;
    }

    // 评测回调
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // Start time kept so onResult can measure how long the take lasted.
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);

            // The second ring starts 500 ms after the first so the two expanding rings are
            // staggered rather than in step.
            setAnim(view1, 1f, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1f, 1.8f, 2000);
                }
            }, 500);
            // INVISIBLE rather than GONE keeps the layout fixed while both playback rows are
            // hidden during recording.
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_press_record).setText("点击完成");
        }

        @Override
        public void onEndOfSpeech() {
            // onEndOfSpeech resets the guard and restarts the same staggered rings as
            // onBeginOfSpeech, but leaves the buttons and label unchanged.
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1f, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1f, 1.8f, 2000);
                }
            }, 500);
        }

        @Override
        public void onResult(SpeechResult speechResult) {
            canSpeech = true;
            // Elapsed time of the take; for example a begin at 10 000 ms and a result at 10 300 ms
            // gives 300, which the check below drops.
            long times = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (!TextUtils.isEmpty(mp3Url)) {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            } else {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            }
            // Restores the same buttons and label as onError before the result is judged, so the
            // screen is usable even when the result is dropped.
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            // A result that arrives less than 500 ms after onBeginOfSpeech is dropped, once the
            // buttons are back and the rings stopped. speechTime is reset to 0 first, so a result
            // with no new begin is timed from zero and is never dropped.
            if (times < 500) {
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
                return;
            }
            // Only results that pass the length check replace the stored result, details, score
            // and word color.
            ProfessionalSpokeMineWordActivity.this.speechResult = speechResult;
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            details = speechResult.getDetails().get(0);
            // The cast truncates the overall score, so 87.9 is shown and stored as 87.
            score = (int) speechResult.getOverall();
            getTextView(R.id.tv_wordsocre).setText(score + "");
            initQuestionFinish();
            ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineWordActivity.this, getImageView(R.id.iv_my_record), R.drawable.newspeech_my_voice2);
        }

        @Override
        public void onError(int i, String s) {
            // Same restore steps as onResult, then the engine's message is shown; score, details
            // and word color keep their previous values.
            canSpeech = true;
            if (!TextUtils.isEmpty(mp3Url)) {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            } else {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            }
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            showToast(s);
        }

        @Override
        public void onProgress(int i, int i1) {

        }

        @Override
        public void onVolumeChanged(int i) {
        }

        @Override
        public void onUpdate(int i) {
        }
    };

    /**
     * 录音播放监听
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... args) {
            // The what codes 2, 3 and 5 are the only ones handled; the flags decide whether the
            // reference icon or the own-recording image is changed.
            switch (what) {
                case 2:
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: " + mIsPlaySoundtracking);
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineWordActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_playing);
                    } else {
                        // When the reference flag is false this branch runs even if the
                        // own-recording flag is also false, and creates the shared animation if
                        // needed.
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(ProfessionalSpokeMineWordActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3:
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineWordActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        // Pauses the animation before swapping the image, so the default icon is
                        // not overwritten by the next animation frame.
                        frameAnimation.pauseAnimation();
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineWordActivity.this, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
                    }
                    break;
                case 5:
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate:1111 " + mIsPlaySoundtracking);
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineWordActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        // The null check here covers the case where no own recording has been
                        // played yet.
                        if (frameAnimation != null){
                            frameAnimation.pauseAnimation();
                        }
                        // The default image is set 200 ms later rather than immediately, after the
                        // animation has been paused.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                            }
                        }, 200);
                    }
                    break;

            }
        }


        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {
        }

    };

    List<ShareBean> list;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newspeech_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The positions 0 to 4 match, in order, the five entries that initView puts into list.
        int id = item.getItemId();
        if (id == R.id.newspeech_setting) {
            InterrestShareDialog.showDialog(this, list, 3, new InterrestShareDialog.OnSpeechSetListener() {
                @Override
                public void onClick(int position) {
                    if (position == 0) {
                        startActivity(NewSpeech_NetworkerronActivity.newIntent(ProfessionalSpokeMineWordActivity.this));
                    } else if (position == 1) {
                        startActivity(NewSpeech_NotRecordingAcitivty.newIntent(ProfessionalSpokeMineWordActivity.this));
                    } else if (position == 2) {
                        startActivity(NewSpeech_LowScoresActivity.newIntent(ProfessionalSpokeMineWordActivity.this));
                    } else if (position == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("unitId", "");
                        // Passes the cleaned word, not the raw intent text, as the unit field.
                        bundle.putString("unitAndPart", text);
                        bundle.putString("moduleName", "口语排雷");
                        bundle.putString("moduleId", "spokeMine");
                        bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                        BroadcastUtils.openActivity(ProfessionalSpokeMineWordActivity.this, 116, bundle);
                    } else if (position == 4) {
                        BroadcastUtils.openActivity(ProfessionalSpokeMineWordActivity.this, 117, null);
                    }
                }
            });
        } else if (id == android.R.id.home) {
            finish();
        }
        // Always hands the item to the superclass as well, including after the dialog is shown or
        // finish is called.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        // Order matters: the dialog reports the tapped position, and onOptionsItemSelected maps
        // positions 0 to 4 to actions by this order.
        list = new ArrayList<>();
        list.add(new ShareBean("网络不好", R.drawable.newspeech_setting_icon_1));
        list.add(new ShareBean("无法录音", R.drawable.newspeech_setting_icon_2));
        list.add(new ShareBean("录音得分低", R.drawable.newspeech_setting_icon_3));
        list.add(new ShareBean("反馈", R.drawable.newspeech_setting_icon_4));
        list.add(new ShareBean("客服中心", R.drawable.newspeech_setting_icon_5));

        flRecodeBg = (FrameLayout) $(R.id.fl_record_bg);
        tvWord = getTextView(R.id.tv_word_context);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        // All five clickable views share this activity as listener and are told apart in onClick
        // by id.
        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);
        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.iv_my_record), R.drawable.newspeech_my_voice1);
        setToolBarTitle("单词练习");
        getImageView(R.id.iv_ad1).setOnClickListener(this);
        getImageView(R.id.iv_ad2).setOnClickListener(this);
    }

    /**
     * 根据得分设置单词的颜色
     */
    private void initQuestionFinish() {
        int color;
        List<SpeechPhone> phones = details.getPhone();
        // With a null or empty phone list the word keeps whatever color it already had.
        if (phones != null && phones.size() > 0) {

            // Bands are below 60, 60 to 89 and 90 and above; for example a score of 75 fails the
            // first test and passes the second, giving "#FEBF17".
            if (score < 60) {
                color = Color.parseColor("#FE3B14");
            } else if (score < 90) {
                color = Color.parseColor("#FEBF17");
            } else {
                color = Color.parseColor("#37CE8D");
            }
            tvWord.setTextColor(color);
        }
    }

    /**
     * The inflater is created once and reused; inflating with a null parent means the root's
     * layout parameters from the XML are not applied.
     */
    protected View createViewById(int layoutId) {
        if (mFactory == null)
            mFactory = LayoutInflater.from(this);
        return mFactory.inflate(layoutId, null);
    }

    @Override
    protected void initData() {
        text = getIntent().getStringExtra("text");
        bookId = getIntent().getStringExtra("bookId");
        // For example "Hello, World!" becomes "hello world"; the same cleaned string is used for
        // display, evaluation and the recording file lookup.
        if (!TextUtils.isEmpty(text)) {
            text = text.toLowerCase().replace(",", "").replace(".", "").replace("!", "");
        }
        details = getIntent().getParcelableExtra("details");
        score = getIntent().getIntExtra("score", 0);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        tvWord.setVisibility(View.VISIBLE);
        // The presenter is created here, after the intent is read, rather than injected.
        mPresenter = new SpeechPresenter(false, this);

        // Recordings for the current user are saved under this folder; onResume hands it to the
        // engine again.
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, GloableParams.getCurrUserId());

        //初始化评测引擎
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        //设置评测音频输出路径
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        // Path and listener are registered after the engine is initialised; onResume sets both
        // again on every return to this screen.
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        getTextView(R.id.tv_wordsocre).setText(score + "");
        tvWord.setText(text);
        initQuestionFinish();
        // Picks the own-recording icon from whether a recording for this word already exists on
        // disk.
        if (FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(text))) {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.newspeech_my_voice2);
        } else {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.newspeech_my_voice1);
        }
        tvWord.setText(text);

        showPresenter = new NationwideDubbingShowPresenter(this);

        // The reference audio is fetched asynchronously; until the callback runs, mp3Url is empty
        // and the reference row stays as laid out.
        showPresenter.findByName(text, new BaseHttpViewListener<WordDetailBean>() {
            @Override
            public void setSuccess(@Nullable WordDetailBean bean, @Nullable List<WordDetailBean> list, int responseCode, Object... objects) {
                // Every entry of type "dcyp" is processed, so when several match, the last one's
                // file path wins and mp3Time keeps the last parsed value.
                if (bean.getExpendList() != null && bean.getExpendList().size() > 0) {
                    for (int i = 0; i < bean.getExpendList().size(); i++) {
                        if ("dcyp".equals(bean.getExpendList().get(i).getType())) {
                            mp3Url = bean.getExpendList().get(i).getFilePath();
                            if (bean.getExpendList().get(i).getSentenceInfo() != null && !TextUtils.isEmpty(bean.getExpendList().get(i).getSentenceInfo().getMp3Time())) {
                                mp3Time = Integer.valueOf(bean.getExpendList().get(i).getSentenceInfo().getMp3Time());
                            }
                            // A missing or zero time falls back to 2000, so startEvaluator never
                            // receives zero after a lookup that found an entry.
                            if (mp3Time == 0) {
                                mp3Time = 2000;
                            }
                            if (!TextUtils.isEmpty(mp3Url)) {
                                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                            } else {
                                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // On failure the time falls back to 2000 and the reference row stays invisible
                // unless an earlier success already set mp3Url.
                mp3Time = 2000;
                if (!TextUtils.isEmpty(mp3Url)) {
                    getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                } else {
                    getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play_sysvoice) {
            if (!TextUtils.isEmpty(mp3Url)){
                // A tap while anything is playing pauses it, even when the playing clip is the own
                // recording.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    // Flags are set before play so the player callbacks that follow pick the
                    // reference icon.
                    mIsPlayMySound = false;
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.setPath(mp3Url);
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                }
            }

        } else if (view.getId() == R.id.iv_speech) {
            if (mAudioPlayer == null) {
                return;
            }
            // Playback is paused before recording so the clip is not picked up by the microphone.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            if (!canSpeech) {
                return;
            }
            canSpeech = false;
            // The same button both starts and stops a take; stopping clears the rings at once, and
            // the result then arrives through speechListener.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
            } else {
                // The cleaned word is passed for both text arguments together with mp3Time from
                // the lookup.
                EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt("1"), text, text, "", mp3Time);
            }
        } else if (view.getId() == R.id.iv_my_record) {
            if (mAudioPlayer == null) {
                return;
            }
            // Stopping, not pausing, so the next tap replays from the start, and the shared
            // animation is paused too.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
            } else {
                String path = EvalEngineMgr.getInstance().getEvaluatorPath(text);
                if (TextUtils.isEmpty(path)) {
                    showToast("请先评测~");
                    return;
                }
                mIsPlaySoundtracking = false;
                // When the player already holds this path it is played again without setPath;
                // otherwise the file must exist on disk before it is loaded.
                if (!TextUtils.isEmpty(mAudioPlayer.getPlayPath()) && mAudioPlayer.getPlayPath().equals(path)) {
                    mAudioPlayer.play();
                    mIsPlayMySound = true;
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                    }
                    frameAnimation.restartAnimation();
                } else {
                    if (FileHelper.fileIsExists(path)) {
                        mAudioPlayer.setPath(path);
                        mAudioPlayer.play();
                        mIsPlayMySound = true;
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    } else {
                        showToast("请先评测~");
                    }
                }
            }
        }else if (view.getId() == R.id.iv_ad1) {
            // Falls back to the book of the global book info when no bookId came with the intent.
            if (TextUtils.isEmpty(bookId)) {
                bookId = GloableParams.getBookInfoItem().getId();
            }
            startActivity(NewListenListActivity.newIntent(this,
                    GloableParams.getCurrUserId(), bookId, "", "20", "语音评测"));
        }  else if (view.getId() == R.id.iv_ad2){
            BroadcastUtils.openActivity(this,120,null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.professional_mine_word_activity;
    }

    @Override
    public void setError(HttpErrorItem item) {
    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> list) {
    }

    @Override
    public void uploadRecordSuccess(String url) {
    }

    /**
     * Builds a repeating pulse: the view scales from start to end around its center while fading
     * from opaque to clear; with 1f, 1.8f and 2000 it grows to 1.8 times its size over 2 seconds.
     */
    private void setAnim(final View v, float start, float end, long time) {
        AnimationSet animSet = new AnimationSet(true);
        final ScaleAnimation scaleAnim = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        scaleAnim.setDuration(time);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animSet.setDuration(time);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnimation);

        // The set is attached, not started explicitly; callers stop it with clearAnimation.
        v.setAnimation(animSet);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the path and listener with the engine each time the screen returns to the
        // foreground, so callbacks go to this activity again.
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }

        EvalEngineMgr.getInstance().onResume("english", "ProfessionalSpokeMineWordActivity", false);
    }


    @Override
    protected void onDestroy() {
        // Player resources are released, then the engine is deleted; after this neither can be
        // used by late callbacks from this screen.
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
    }
}
