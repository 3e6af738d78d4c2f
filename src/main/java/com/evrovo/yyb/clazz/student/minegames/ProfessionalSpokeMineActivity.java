/*
 * Shows the professional evaluation of one sentence item passed in the launching intent: an
 * overall score, three sub-scores, per-word score chips, and a list of words scoring below 60 that
 * each open a word-practice screen. initData reads the SpeechItem, points the EvalEngineMgr
 * singleton at a save path built from mainId, and fills the views. onClick plays the reference
 * audio, starts or stops a new recording, or plays back the student's recording, all through one
 * AudioPlayer. On an accepted result, speechListener overwrites the item's score and result,
 * rebuilds the views and stores score, position and result as the activity result.
 */
package com.evrovo.yyb.clazz.student.minegames;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.dubbing.adapter.NewVideoProfessionalStrengthenAdapter;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

//专业评测（错句子）
public class ProfessionalSpokeMineActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    /**
     * Container for the recording rings; view1 and view2 get the same pulsing animation from
     * setAnim, with view2 started 500 ms later.
     */
    private FrameLayout flRecodeBg;
    private View view1;
    private View view2;

    //播放器
    private int freeCount = 0;
    /**
     * The one player for both the reference audio and the student's recording; it is created in
     * initData (or again in onClick if null) and stopped and released in onDestroy.
     */
    AudioPlayer mAudioPlayer;
    LayoutInflater mFactory;
    /**
     * Before each play, onClick sets one of these flags and clears the other, so
     * audioPlayerListener knows which button's icon or animation to update; pausing does not
     * change them.
     */
    boolean mIsPlaySoundtracking = false; // 是否正在播放原文录音
    boolean mIsPlayMySound = false; // 是否正在播放我的录音
    /**
     * tvScore shows the overall score, tvScore1 fluency (or "-" when the result has no fluency),
     * tvScore2 integrity and tvScore3 accuracy, each cast to int before display.
     */
    TextView tvScore;
    TextView tvScore1;
    TextView tvScore2;
    TextView tvScore3;
    /**
     * Overall score of the latest accepted evaluation; it stays 0 until onResult sets it, and it
     * is the "score" value in the result bundle.
     */
    int score = 0;

    /**
     * The sentence being evaluated, read from the intent; onResult updates its result, score and
     * evaluation path in place.
     */
    SpeechItem item;

    /**
     * Frame animation on the my-record button; it is created lazily on first playback and reused
     * by onClick and the player callbacks.
     */
    private FrameAnimation frameAnimation;

    /**
     * Index received from the caller and returned unchanged in the result bundle.
     */
    int position;

    //流式布局
    private FlexboxLayout resultFlexbox;
    private MRecyclerView myRecyclerView;

    /**
     * Rebuilt by initQuestionFinish each time it finds failed words; the click callback reads
     * entries back from it by index.
     */
    private NewVideoProfessionalStrengthenAdapter strengthenAdapter;

    /**
     * Starts as the item's stored result and is replaced by each accepted evaluation; it is the
     * "speechResult" value in the result bundle.
     */
    SpeechResult speechResult;

    /**
     * The keys "item", "position" and "mainId" must match the ones initData reads; the item
     * travels as a Parcelable.
     */
    public static Intent newIntent(Context context, int position, SpeechItem item, String mainId) {
        Intent intent = new Intent(context, ProfessionalSpokeMineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putInt("position", position);
        bundle.putString("mainId", mainId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Binds the score views, the recording rings and the flexbox, and routes every clickable view
     * to this activity's onClick.
     */
    @Override
    protected void initView() {

        tvScore = getTextView(R.id.tv_score);
        tvScore1 = getTextView(R.id.tv_score1);
        tvScore2 = getTextView(R.id.tv_score2);
        tvScore3 = getTextView(R.id.tv_score3);

        flRecodeBg = (FrameLayout) $(R.id.fl_record_bg);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);

        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);

        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);

        setToolBarTitle("专业评测");
        myRecyclerView = getMRecyclerView(R.id.recy);
        // The strengthen list does not take part in nested scrolling.
        myRecyclerView.setNestedScrollingEnabled(false);

        $(R.id.tv_plus).setOnClickListener(this);

        getImageView(R.id.iv_ad1).setOnClickListener(this);
        getImageView(R.id.iv_ad2).setOnClickListener(this);

    }

    /**
     * Rebuilds the word chips from the item's current result. It runs from initData and again
     * after every accepted result, so removeAllViews clears the previous chips first. Each detail
     * scoring under 60 also goes into detailsFail, so a word at 59 is listed for practice and one
     * at 60 is not.
     */
    private void initQuestionFinish() {
        List<SpeechDetails> details = item.getSpeechResult().getDetails();
        List<SpeechDetails> detailsFail = new ArrayList<>();
        resultFlexbox.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            View contentView = createViewById(R.layout.newspeech_professional_result);
            addResultView(contentView, details.get(i).getContent(), details.get(i).getScore());
            if (details.get(i).getScore() < 60) {
                detailsFail.add(details.get(i));
            }
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixel values: 15 on the left, top and right, and none at the bottom.
            layoutParams.setMargins(15, 15, 15, 0);
            resultFlexbox.addView(contentView, layoutParams);
        }

        // With at least one failed word, the strengthen section is shown with a new adapter over
        // only those words. Otherwise the section is hidden, which also hides a list left from an
        // earlier result.
        if (detailsFail.size() > 0) {
            getLinearLayout(R.id.lin_strengthen).setVisibility(View.VISIBLE);

            // The callback uses its first argument as the adapter index and acts only when the
            // flag is 0. It opens the word screen with that detail, its content, its score and the
            // item's book id, using request code 0.
            strengthenAdapter = new NewVideoProfessionalStrengthenAdapter(this, detailsFail, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int type, int flag) {
                    if (flag == 0) {
                        startActivityForResult(ProfessionalSpokeMineWordActivity.newIntent(ProfessionalSpokeMineActivity.this, strengthenAdapter.getItem(type), strengthenAdapter.getItem(type).getContent(), strengthenAdapter.getItem(type).getScore(), item.getBookId()), 0);
                    }
                }
            });
            myRecyclerView.setAdapter(strengthenAdapter);


        } else {
            getLinearLayout(R.id.lin_strengthen).setVisibility(View.GONE);
        }
    }

    /**
     * Fills one chip and picks its style from three score bands. Below 60 uses the first color and
     * the bg_60 background, 60 to 89 the second, and 90 or more the third. For example, 75 fails
     * the first test and passes score < 90, so it gets the middle color.
     */
    private void addResultView(View contentView, String content, int score) {
        TextView titleView = (TextView) contentView.findViewById(R.id.list_content);
        TextView scoreView = (TextView) contentView.findViewById(R.id.list_name);
        titleView.setText(content);
        scoreView.setText(score + "");
        int color;
        if (score < 60) {
            color = Color.parseColor("#FE3B14");
            scoreView.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else if (score < 90) {
            color = Color.parseColor("#FEBF17");
            scoreView.setBackgroundResource(R.drawable.newspeech_score_bg_70);
        } else {
            color = Color.parseColor("#37CE8D");
            scoreView.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }

        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(color);
    }

    /**
     * Creates the inflater on first use and reuses it afterwards; inflating with a null parent
     * leaves the layout params to the caller, as initQuestionFinish does in addView.
     */
    protected View createViewById(int resource) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        View view = mFactory.inflate(resource, null);
        return view;
    }

    /**
     * Reads the launch extras, sets up the evaluation engine, fills the score views, status and
     * hint, builds the word chips, and sets the my-record icon depending on whether a recording
     * file exists.
     */
    @Override
    protected void initData() {
        // The player is created before any click handler can use it.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);

        item = (SpeechItem) getIntent().getParcelableExtra("item");
        // position falls back to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        String mainId = getIntent().getStringExtra("mainId");
        speechResult = item.getSpeechResult();

        /*******************************语音评测*******************************************************/
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        //设置评测数据保存路径
        mEvaluatorPath = "";
        // The save path is built from mainId and kept in mEvaluatorPath so onResume can apply it
        // again.
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(mEvaluatorPath, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, mainId);
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);


        // Integrity and accuracy are truncated to int for display, for example 87.9 shows as 87.
        tvScore.setText(item.getScore() + "");
        if (item.getSpeechResult().getFluency() == null) {
            tvScore1.setText("-");
        } else {
            tvScore1.setText((int) item.getSpeechResult().getFluency().getOverall() + "");
        }
        tvScore2.setText((int) item.getSpeechResult().getIntegrity() + "");
        Log.e("initData", "initData: " + item.getSpeechResult().getIntegrity() + " " + item.getSpeechResult().getAccuracy());
        tvScore3.setText((int) item.getSpeechResult().getAccuracy() + "");

        // Hint bands match the chip colors: under 60, 60 to 89, and 90 or more.
        if (item.getScore() < 60) {
            getTextView(R.id.tv_hint).setText("还需继续努力哦~");
        } else if (item.getScore() < 90) {
            getTextView(R.id.tv_hint).setText("你可以读的更好哦~");
        } else {
            getTextView(R.id.tv_hint).setText("你读的真棒！");
        }

        // The status uses its own threshold of 70, so a score of 65 gets the middle hint but still
        // shows the second status text and blue color.
        if (item.getScore() >= 70) {
            getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_un_sm_icon);
            getTextView(R.id.tv_status).setText("已排雷");
            getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(this, R.color.textGray));
        } else {
            getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_sm_icon);
            getTextView(R.id.tv_status).setText("待排雷");
            getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(this, R.color.textBule));
        }

        initQuestionFinish();

        SpeechEvaluationDetailItem detailItem = item.getItem();
        // The icon shows that no recording exists when the engine returns no path for this detail
        // id or the file is missing on disk.
        String urlMy = EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId());
        if (TextUtils.isEmpty(urlMy) || !FileHelper.fileIsExists(urlMy)) {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
        } else {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
        }
    }

    /**
     * Dispatches on view id: reference audio, record or stop, my recording, membership, and the
     * two banner images.
     */
    @Override
    public void onClick(View v) {
        //播放原音
        if (v.getId() == R.id.iv_play_sysvoice) {

            if (mAudioPlayer == null) {
                return;
            } else {
                // 如果正在播放语音则暂停
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mIsPlayMySound = false;
                    SpeechEvaluationDetailItem detail = item.getItem();
                    if (detail != null && !TextUtils.isEmpty(detail.getMp3File())) {
                        mAudioPlayer.setPath(detail.getMp3File());
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.play();
                    }

                }
            }
        }
        //语音评测
        else if (v.getId() == R.id.iv_speech) {
            //如果本地原音在后台播放，则暂停
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }

            // canSpeech is closed here and reopened only by a speechListener callback, so taps
            // made before the engine reports back are ignored.
            if (!canSpeech) {
                return;
            }
            canSpeech = false;
            //停止录音
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
                return;
            }

            SpeechEvaluationDetailItem detail = item.getItem();
            if (detail == null) {
                return;
            }

            String father = "";
            // The detail type is stored as a string; Integer.parseInt throws NumberFormatException
            // if it is not an integer.
            int type = Integer.parseInt(detail.getType());
            // Starts the engine with the detail's id, sound text, read time and an empty father
            // value; the recording is saved under the id, which getEvaluatorPath later uses to
            // find it.
            EvalEngineMgr.getInstance().startEvaluator(type, detail.getId(), detail.getSoundText(), father, detail.getReadTime());
        }
        //播放学生录音
        else if (v.getId() == R.id.iv_my_record) {
            //如果本地原音在后台播放，则暂停
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                //动画
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
            } else {
                SpeechEvaluationDetailItem detail = item.getItem();
                String urlMy = EvalEngineMgr.getInstance().getEvaluatorPath(detail.getId());
                if (!TextUtils.isEmpty(urlMy)) {
                    mIsPlaySoundtracking = false;
                    // When the player already holds this path it is played again without setPath;
                    // otherwise the path is set first. Both branches start the frame animation.
                    if (mAudioPlayer != null && mAudioPlayer.getPlayPath().equals(urlMy)) {
                        mAudioPlayer.play();
                        mIsPlayMySound = true;
                        //动画
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    } else {
                        if (mAudioPlayer == null) {
                            mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                        }
                        mAudioPlayer.setPath(urlMy);
                        mAudioPlayer.play();
                        mIsPlayMySound = true;

                        //动画
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    }
                } else {
                    // With no saved path there is nothing to play yet, so the user is asked to
                    // record first.
                    showToast("请先评测~");
                }
            }
        } else if (v.getId() == R.id.tv_plus) {
            // Opens the membership screen with the source code "20" and the english VIP type.
            BroadcastUtils.openMemberActivity(this, "20", Utils.getVipType("english"));
        } else if (v.getId() == R.id.iv_ad1) {
            // Falls back to the globally selected book when the item carries no book id.
            String bookId = item.getBookId();
            if (TextUtils.isEmpty(bookId)) {
                bookId = GloableParams.getBookInfoItem().getId();
            }
            startActivity(NewListenListActivity.newIntent(ProfessionalSpokeMineActivity.this, GloableParams.getCurrUserId(), bookId, "", "20", "语音评测"));
        } else if (v.getId() == R.id.iv_ad2) {
            // Opens the screen that BroadcastUtils maps to code 120, with no extra data.
            BroadcastUtils.openActivity(this, 120, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spoke_mine_professional_activity;
    }

    /**
     * Scales the view about its center from start to end while fading it from opaque to
     * transparent, repeating forever. The set's duration applies to both child animations and they
     * share its interpolator. Called with 1 to 1.8 over 2000 ms, a ring grows to 1.8 times its
     * size as it fades out, then restarts.
     */
    private void setAnim(View view, float start, float end, long dur) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(dur);
        animation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(dur);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
    }

    /**************************************语音评测***************************************/
    private String mEvaluatorPath;
    /**
     * Time onBeginOfSpeech was called; onResult compares it to the result time and then resets it
     * to 0.
     */
    private long speechTime = 0;
    /**
     * Gate that keeps the record button from acting while a start or stop is still pending.
     */
    private boolean canSpeech = true;
    private final SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onVolumeChanged(int volume) {

        }

        // Records the start time and reopens the gate so the next tap can stop the recording. It
        // also shows the pulsing rings, hides the two playback rows and changes the button label.
        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1f, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1f, 1.8f, 2000);
                }
            }, 500);

            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_press_record).setText("点击完成");
        }

        // Reopens the gate and starts the ring animation again while the engine scores the
        // recording.
        @Override
        public void onEndOfSpeech() {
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

        // Every callback re-opens the canSpeech gate. A short result shows the views hidden in
        // onBeginOfSpeech again and clears the ring animation before returning.
        @Override
        public void onResult(final SpeechResult speechResult) {
            canSpeech = true;
            long currentTime = System.currentTimeMillis();
            // For example, a result 300 ms after onBeginOfSpeech gives differ 300, which is under
            // 500, so the result is dropped and the item keeps its old score. If onBeginOfSpeech
            // never ran, speechTime is 0, differ is the whole clock value, and the result is kept.
            long differ = currentTime - speechTime;
            speechTime = 0;
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            // 录音时间过短时忽略结果
            if (differ < 500) {
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
                return;
            }

            SpeechEvaluationDetailItem entity = ProfessionalSpokeMineActivity.this.item.getItem();

            //更新界面上的句子
            SpeechItem sItem = ProfessionalSpokeMineActivity.this.item;
            if (sItem == null) {
                return;
            }
            // The item keeps the new result and a colored version of the sentence text built from
            // it, so later reads of item see this evaluation.
            sItem.setSpeechResult(speechResult);// 分析后设置测评结果
            sItem.setResultContext(MySpeech.createColorText(ProfessionalSpokeMineActivity.this, entity.getText(), speechResult));
            ProfessionalSpokeMineActivity.this.speechResult = speechResult;

            //停止录音动画
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            // The overall score is truncated, for example 89.7 becomes 89.
            int score = (int) speechResult.getOverall();
            //保存录音文件路径
            entity.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(entity.getId()));
            ProfessionalSpokeMineActivity.this.item.setEvaluationPath(entity.getEvaluationPath());
            entity.setScore(score);//更新当前题分数
            ProfessionalSpokeMineActivity.this.item.setScore(score);

            freeCount++;

            tvScore.setText("" + (int) speechResult.getOverall());
            ProfessionalSpokeMineActivity.this.score = (int) speechResult.getOverall();
            if (speechResult.getFluency() == null) {
                tvScore1.setText("-");
            } else {
                tvScore1.setText((int) speechResult.getFluency().getOverall() + "");
            }
            tvScore2.setText("" + (int) speechResult.getIntegrity());
            tvScore3.setText((int) speechResult.getAccuracy() + "");
            // !!!每次评测重新设置控件
            if (ProfessionalSpokeMineActivity.this.score >= 70) {
                getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_un_sm_icon);
                getTextView(R.id.tv_status).setText("已排雷");
                getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(ProfessionalSpokeMineActivity.this, R.color.textGray));
            } else {
                getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_sm_icon);
                getTextView(R.id.tv_status).setText("待排雷");
                getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(ProfessionalSpokeMineActivity.this, R.color.textBule));
            }

            if (speechResult.getOverall() < 60) {
                getTextView(R.id.tv_hint).setText("还需继续努力哦~");
            } else if (speechResult.getOverall() < 90) {
                getTextView(R.id.tv_hint).setText("你可以读的更好哦~");
            } else {
                getTextView(R.id.tv_hint).setText("你读的真棒！");
            }

            // Rebuilds the chips and the failed-word list from the new result.
            initQuestionFinish();

            ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);

            // Reuses the launching intent as the result data, adding score, position and the new
            // result with result code 1. Each later accepted result replaces them, so the caller
            // gets the last one.
            Intent intent = getIntent();
            Bundle mBundle = new Bundle();
            mBundle.putInt("score", ProfessionalSpokeMineActivity.this.score);
            mBundle.putInt("position", ProfessionalSpokeMineActivity.this.position);
            mBundle.putParcelable("speechResult",ProfessionalSpokeMineActivity.this.speechResult);
            intent.putExtras(mBundle);
            Log.e("onActivityResult", "onDestroy: "+intent);
            setResult(1, intent);
        }

        @Override
        public void onProgress(int current, int total) {

        }

        @Override
        public void onUpdate(int value) {

        }

        @Override
        public void onError(int code, String message) {
            canSpeech = true;
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);

            showToast(message);
        }
    };

    /**
     * Updates the play buttons from player events; the existing labels mark 2 as playing, 3 as
     * paused and 5 as finished.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(final int what, Object... params) {
            switch (what) {
                case 2: // 播放
                    // The reference button gets its playing icon; otherwise the student recording
                    // is playing and the frame animation is started, created first if needed.
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_playing);

                    } else {
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    }
                    break;
                // A pause returns the active button to its idle icon, and for the student
                // recording it also stops the frame animation.
                case 3: // 播放暂停
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else {
                        if (mIsPlayMySound) {
                            frameAnimation.pauseAnimation();
                            ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
                        }
                    }
                    break;
                case 5: // 播放完成
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: ");
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ProfessionalSpokeMineActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else {
                        // The animation is paused first, and the default icon is set 200 ms later
                        // on the main thread.
                        if (mIsPlayMySound) {
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            final Handler animationHandler = new Handler();
                            animationHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);

                                }
                            }, 200);

                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... params) {
        }
    };

    /**
     * Registers this activity's save path and listener with the shared engine each time the screen
     * comes to the front, then lets the engine resume under the "english" subject and this
     * screen's name. The path step is skipped while mEvaluatorPath is empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //设置评测数据保存路径

        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "ProfessionalSpokeMineActivity", false);
    }

    /**
     * Stops and releases the shared player, then calls delete on the evaluation engine.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();

    }

    /**
     * The ISpeechView callbacks are left empty; nothing on this screen depends on the presenter
     * reporting back.
     */
    @Override
    public void uploadRecordSuccess(String url) {

    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> list) {

    }

    @Override
    public void setError(HttpErrorItem errorItem) {

    }

}
