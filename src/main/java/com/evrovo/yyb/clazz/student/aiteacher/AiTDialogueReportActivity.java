/*
 * Shows the report of one AI-teacher dialogue. It polls the server for the report by its id until
 * the report is marked finished, then fills in the score, the counts and a list of
 * question-and-answer rows. onRefreshView pairs each assistant message with the next user reply
 * into AnalysisAdapterItem rows, which AnalysisAdapter binds. Tapping a row's speaker fetches the
 * audio URL when needed and plays it through either the PCM player or AudioPlayer, and their
 * callbacks drive that row's speaker animation. A payment event from EventBus marks the user as
 * VIP, refreshes the token and reloads the report.
 */
package com.evrovo.yyb.clazz.student.aiteacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.audioplayer.PcmAudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.http.AiTHttpMgr;
import com.evrovo.yyb.clazz.student.aiteacher.mgr.AiTAudioRecordMgr;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportEvaluateInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportGrammarInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportMessageInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportWordInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTokenInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AI老师--对话报告界面
 */
public class AiTDialogueReportActivity extends BaseActivity<AiTeacherPresenter> {
    /**
     * Loading layer shown while the report is still being generated; onRefreshView hides it on
     * both the success path and the error path.
     */
    private ConstraintLayout mReportCreatingLayout;
    private SVGAImageView mReportCreatingSvgaIV;

    /**
     * Score animation, chosen by AiTeacherPresenter.getScoreSVGA from the score; initView sets its
     * loop count to 1 so it plays once.
     */
    private SVGAImageView mSvgaIV;
    private ImageView mScoreIV;
    private TextView mScoreTV;
    private TextView mResultTV;
    private TextView mMouthNumTV;
    private TextView mViewPromptsNumTV;
    private MRecyclerView mAnalysisRV;
    /**
     * Rebuilt on each onRefreshView that yields at least one paired row, and null until then,
     * which is why the player callbacks check it before use.
     */
    private AnalysisAdapter mAnalysisAdapter;

    /** 是否VIP用户 */
    private boolean isVip;
    /** 用户VIP到期时间 */
    private String mExpireTime;
    /** 对话剩余次数 */
    private int mRemainingNum;

    /** 书籍ID */
    private String mBookId;
    /** 书籍单元ID */
    private String mUnitId;
    /** 书籍章节ID */
    private String mChapterId;
    /** 课程ID */
    private String mLessonId;
    /** 话题ID */
    private String mArticleUid;
    /** 对话ID */
    private String mReportId;
    /** 对话类型(htlx、tbgg、jjpy 等) */
    private String mDialogueType;
    /** 是否来自对话流程 */
    private boolean isDialogue;


    /** 分享参数 */
    private List<ShareBean> mShareInfoList;

    /**
     * Main-looper handler that schedules the one-second report polling retries.
     */
    private Handler mHander = new Handler(Looper.getMainLooper());
    /**
     * Report requests made in the current polling round. It is incremented before each request,
     * and onMessage resets it to 0 after a payment so that round gets all 30 attempts again.
     */
    private int mLoadReportCount = 0;
    /** 音频播放器 */
    private AudioPlayer mAudioPlayer;

    //region ～～～～～～～～～～～～～～～～～初始化参数～～～～～～～～～～～～～～～～～
    /** 构建意图
     * @param isVip             是否VIP用户
     * @param expireTime        VIP到期时间
     * @param remainingNum      对话剩余次数
     * @param bookId            书籍ID
     * @param unitId            书籍单元ID
     * @param chapterId         书籍章节ID
     * @param lessonId          课程ID
     * @param articleUid        话题ID
     * @param reportId          对话ID
     * @param dialogueType      对话类型(htlx、tbgg、jjpy 等)
     * @param isDialogue        是否来自对话流程
     */
    public static Intent newIntent(Context context, boolean isVip, String expireTime, int remainingNum,
                                   String bookId, String unitId, String chapterId, String lessonId,
                                   String articleUid, String reportId, String dialogueType, boolean isDialogue) {
        // Each key here must match the key read back in initData; a mismatched key silently yields
        // the default value (false, 0 or null).
        Intent intent = new Intent(context, AiTDialogueReportActivity.class);
        intent.putExtra("IS_VIP", isVip);
        intent.putExtra("EXPIRE_TIME", expireTime);
        intent.putExtra("REMAINING_NUM", remainingNum);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("UNIT_ID", unitId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("LESSON_ID", lessonId);
        intent.putExtra("ARTICLE_UID", articleUid);
        intent.putExtra("REPORT_ID", reportId);
        intent.putExtra("DIALOGUE_TYPE", dialogueType);
        intent.putExtra("IS_DIALOGUE", isDialogue);
        return intent;
    }
    //endregion ～～～～～～～～～～～～～～～～～初始化参数～～～～～～～～～～～～～～～～

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        try {
            // Paired with unregister in onDestroy; it lets onMessage receive payment events while
            // this screen exists, and a failure is only logged.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mSvgaIV = findViewById(R.id.svga_iv);
        // A single loop keeps the score animation from repeating after onRefreshView starts it.
        mSvgaIV.setLoops(1);
        mScoreIV = findViewById(R.id.score_iv);
        mScoreTV = findViewById(R.id.score_tv);
        mResultTV = findViewById(R.id.result_tv);
        mMouthNumTV = findViewById(R.id.mouth_num_tv);
        mViewPromptsNumTV = findViewById(R.id.view_prompts_num_tv);
        mAnalysisRV = findViewById(R.id.analysis_rv);
        mAnalysisRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAnalysisRV.setNestedScrollingEnabled(false);
        findViewById(R.id.share_tv).setOnClickListener(this);
        findViewById(R.id.complete_tv).setOnClickListener(this);
        mReportCreatingLayout = findViewById(R.id.report_creating_layout);
        mReportCreatingSvgaIV = findViewById(R.id.report_creating_svga_iv);
        // In the SVGA library a loop count of 0 repeats without end, so the loading animation runs
        // until onRefreshView stops it.
        mReportCreatingSvgaIV.setLoops(0);
        SVGAUtils.playSvga(getApplicationContext(), mReportCreatingSvgaIV, "ait_loading.svga", null);
        // 监听音频播放器回调
        PcmAudioPlayerMgr.getInstance().init(AiTAudioRecordMgr.getSampleRateInHz(), AiTAudioRecordMgr.getAudioChannel(),
                AiTAudioRecordMgr.getAudioFormatEncoding());
        // The player is set up with the recorder's sample rate, channel and encoding so recorded
        // PCM plays back in its own format. The index it reports is the one playAudio passes to
        // play, which is the adapter position, so it maps straight to a row.
        PcmAudioPlayerMgr.getInstance().setListener(new PcmAudioPlayerMgr.AudioTrackListener() {
            @Override
            public void onPlayStarted(int index) {
                if (mAnalysisAdapter == null || mAnalysisRV == null) {
                    return;
                }
                mAnalysisAdapter.onChangerPlayAnimation(mAnalysisRV, index, true);
            }

            @Override
            public void onPlayStopped(int index) {
                if (mAnalysisAdapter == null || mAnalysisRV == null) {
                    return;
                }
                mAnalysisAdapter.onChangerPlayAnimation(mAnalysisRV, index, false);
            }
        });
    }

    @Override
    protected void initData() {
        // All values come from newIntent; missing extras fall back to false, 0 or null.
        isVip = getIntent().getBooleanExtra("IS_VIP", false);
        mExpireTime = getIntent().getStringExtra("EXPIRE_TIME");
        mRemainingNum = getIntent().getIntExtra("REMAINING_NUM", 0);
        mBookId = getIntent().getStringExtra("BOOK_ID");
        mUnitId = getIntent().getStringExtra("UNIT_ID");
        mChapterId = getIntent().getStringExtra("CHAPTER_ID");
        mLessonId = getIntent().getStringExtra("LESSON_ID");
        mArticleUid = getIntent().getStringExtra("ARTICLE_UID");
        mReportId = getIntent().getStringExtra("REPORT_ID");
        mDialogueType = getIntent().getStringExtra("DIALOGUE_TYPE");
        isDialogue = getIntent().getBooleanExtra("IS_DIALOGUE", false);

        // The presenter must exist before loadAiTStudyReportInfo below, which calls it.
        mPresenter = new AiTeacherPresenter(this);
        // Plays non-PCM answer audio; its status updates go to mAudioPlayerListener, which moves
        // the speaker animation.
        mAudioPlayer = new AudioPlayer(this, "", mAudioPlayerListener, false);
        // Polling starts at once; it does not wait for the token request below.
        loadAiTStudyReportInfo();
        // A token is requested only when AiTHttpMgr has none. A failed or empty response leaves
        // the stored token as it was.
        if (TextUtils.isEmpty(AiTHttpMgr.getInstance().getToken())) {
            mPresenter.loadAiTeacherToken(new BaseHttpViewListener<AiTTokenInfo>() {
                @Override
                public void setSuccess(AiTTokenInfo obj, List<AiTTokenInfo> list, int total, Object... objs) {
                    if (obj != null && !TextUtils.isEmpty(obj.getToken())) {
                        AiTHttpMgr.getInstance().setToken(obj.getToken());
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... objs) {}
            });
        }
    }

    //region ～～～～～～～～～～～～～～～～～ 加载报告数据～～～～～～～～～～～～～～～～～
    /** 加载对话报告信息 */
    private void loadAiTStudyReportInfo() {
        // Counting before the request means the response to the 30th call already meets the limit,
        // so that response is rendered even if the report is still unfinished.
        mLoadReportCount++;
        mPresenter.loadAiTStudyReportInfo(mReportId, new BaseHttpViewListener<AiTStudyReportInfo>() {
            @Override
            public void setSuccess(AiTStudyReportInfo obj, List<AiTStudyReportInfo> list, int total, Object... objs) {
                // && binds tighter than ||, so the view renders when obj is finished, or once the
                // count reaches 30 whatever obj is; a null obj then ends in the empty state.
                // Example: if every reply says unfinished, calls 1 to 29 each schedule the next
                // call one second later, and the reply to call 30 is rendered.
                if (obj != null && obj.isFinish() || mLoadReportCount >= 30) {
                    onRefreshView(obj, null);
                } else {
                    // 报告暂未生成完成时，每秒请求一次，最多请求30次
                    mHander.postDelayed(() -> loadAiTStudyReportInfo(), 1000);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objs) {
                // Any request error ends polling at once and passes the error to the list.
                onRefreshView(null, error);
            }
        });
    }

    private void onRefreshView(AiTStudyReportInfo entity, HttpErrorItem error) {
        // The loading layer goes away first so that both the error path and the content path show
        // the report area.
        ViewUtils.setVisibility(mReportCreatingLayout, View.GONE);
        SVGAUtils.stopAnimation(mReportCreatingSvgaIV);
        if (entity != null) {
            int score = TextTools.toIntValue(entity.getScore());
            SVGAUtils.playSvga(getApplicationContext(), mSvgaIV, AiTeacherPresenter.getScoreSVGA(score), null);
            // The score picks the badge and sound: 80 gives excellent, 60 gives great (at least
            // 55, below 75), and 40 gives good.
            if (score >= 75) {
                mScoreIV.setImageResource(R.drawable.ait_score_excellent);
                SoundPoolUtils.playExcellent();
            } else if (score >= 55) {
                mScoreIV.setImageResource(R.drawable.ait_score_great);
                SoundPoolUtils.playGreat();
            } else {
                mScoreIV.setImageResource(R.drawable.ait_score_good);
                SoundPoolUtils.playGood();
            }
            TextViewUtils.setText(mScoreTV, String.valueOf(score));
            // The remark depends on both the dialogue type and the score, and it is rendered as
            // HTML.
            TextViewUtils.setTextFromHtml(mResultTV, AiTeacherPresenter.getScoreRemark(mDialogueType, score));
            TextViewUtils.setText(mMouthNumTV, String.valueOf(entity.getSpeakCount()));
            TextViewUtils.setText(mViewPromptsNumTV, String.valueOf(entity.getHelpCount()));
            // 如果当前对话报告是实时对话产生
            if (isDialogue) {
                // 保存对话报告结果
                if ("htlx".equals(mDialogueType)) {
                    // Topic practice saves through its own request. No callback is passed, so the
                    // result of the save is not observed here.
                    mPresenter.saveAiTTopicReport(mBookId, mLessonId, mUnitId, mChapterId, mReportId, score,
                            AiTeacherPresenter.getScoreStarNum(score), null);
                } else if ("tbgg".equals(mDialogueType) || "jjpy".equals(mDialogueType)) {
                    // tbgg is sent as type 2 and jjpy as type 3. Any other dialogue type is not
                    // saved, but it still posts the event below.
                    mPresenter.saveAiTTbggOrJjpyReport(mBookId, mUnitId, mChapterId, mLessonId, mReportId,
                            "tbgg".equals(mDialogueType) ? 2 : 3, score, AiTeacherPresenter.getScoreStarNum(score), null);
                }
                // 通知AI老师对话报告生成完成事件
                EventBus.getDefault().post(new Event.AITeacherEvent(mDialogueType));
            }
        }
        // Both the success path and the error path reach this point, and the list then shows the
        // error, empty or content state.
        if (mAnalysisRV == null) return;
        List<AiTStudyReportMessageInfo> messages = entity != null ? entity.getMessages() : null;
        // With no messages, an error takes priority over the empty view; a null entity with no
        // error shows empty.
        if (TextTools.isEmpty(messages)) {
            if (error != null) {
                mAnalysisRV.handleHttpError(error);
            } else {
                mAnalysisRV.showEmpty();
            }
            return;
        }
        //region -------------------构建适配Item数据-------------------
        List<AnalysisAdapterItem> analysisList = new ArrayList<>();
        // Holds the latest unanswered assistant question. It pairs with the next user message and
        // is then cleared.
        String questionStr = null;
        // Example: assistant Q1, user A1, user A2, assistant Q2, user A3 gives two rows, Q1/A1 and
        // Q2/A3. A2 is dropped because Q1 was already used, and a user message before any question
        // is skipped.
        for (AiTStudyReportMessageInfo item : messages) {
            if (item == null) continue;
            // 1、先获取AI老师的问
            if ("assistant".equalsIgnoreCase(item.getRole()) && !TextUtils.isEmpty(item.getContent())) {
                // A later assistant message replaces an earlier unanswered one, so only the last
                // question before a reply appears. An assistant message with empty content changes
                // nothing.
                questionStr = item.getContent();
                continue;
            }
            // 2、再获取用户的答
            if ("user".equalsIgnoreCase(item.getRole()) && !TextUtils.isEmpty(questionStr)) {
                // 用户的答为空时，从 evaluate 获取
                AiTStudyReportEvaluateInfo evaluate = item.getEvaluate();
                String answerStr = item.getContent();
                // The evaluation's reference text is used only when the user's own content is
                // empty.
                if (TextUtils.isEmpty(answerStr) && evaluate != null) {
                    answerStr = evaluate.getRefText();
                }
                // 如果用户的答能匹配到发音评测 words，则需要对文字进行着色处理
                List<AiTStudyReportWordInfo> words = evaluate != null ? evaluate.getWords() : null;
                if (!TextTools.isEmpty(words)) {
                    // The colored result is markup; bindData renders it with setTextFromHtml.
                    answerStr = AiTeacherPresenter.createColorText(answerStr, words);
                }
                // 3、获取对应的分析
                AiTStudyReportGrammarInfo grammarInfo = item.getGrammar();
                // The audio field holds only the key from the message; the playable URL and its
                // fetch time are filled in on the first tap. A missing grammar object gives empty
                // strings, which hide the correction block.
                AnalysisAdapterItem adapterItem = new AnalysisAdapterItem()
                        .setProblemText(questionStr)
                        .setAnswerText(answerStr)
                        .setAnswerAudio(item.getAudioFile())
                        .setSuggestionText(AiTeacherPresenter.getWordPronounceSuggestionText(words))
                        .setCorrectContent(grammarInfo != null ? TextTools.toString(grammarInfo.getCorrected()) : "")
                        .setAnalysisContent(grammarInfo != null ? TextTools.toString(grammarInfo.getContent()) : "");
                analysisList.add(adapterItem);
                // Clearing the question stops a second user reply from reusing it.
                questionStr = null;
            }
        }
        // Messages can exist yet produce no pairs, for example when there are only assistant
        // messages, and the empty state is shown then.
        if (TextTools.isEmpty(analysisList)) {
            mAnalysisRV.showEmpty();
            return;
        }
        //endregion -------------------构建适配Item数据-------------------

        mAnalysisAdapter = new AnalysisAdapter(getApplicationContext(), analysisList, (position, tag) -> {
            // The item is looked up from the current adapter by the position reported by
            // bindData's click listener.
            AnalysisAdapterItem item = mAnalysisAdapter != null ? mAnalysisAdapter.getItem(position) : null;
            if (item == null) {
                return;
            }
            // Tag 1 is the only click kind bindData sends, for the speaker icon; items with no
            // audio key do nothing.
            if (tag == 1) {
                if (TextUtils.isEmpty(item.getAnswerAudio())) {
                    return;
                }
                // 如果是 PCM 格式则采用 PCM 播放器播放
                boolean isPlaying = false;
                // A URL counts as PCM when ".pcm" occurs after its first character in lower case;
                // for example "x/a.pcm" gives index 3. On the first tap the URL is still null, so
                // playAudio returns false and the fetch below runs.
                if (TextTools.toLowerCase(item.getAnswerAudioUrl()).indexOf(".pcm") > 0) {
                    isPlaying = playAudio(item, position, true);
                } else {
                    if (mAudioPlayer == null) return;
                    // Tapping the row that is already playing pauses it instead of restarting it;
                    // only the non-PCM player has this toggle.
                    if (mAudioPlayer.isPlaying() && !TextUtils.isEmpty(mAudioPlayer.getPlayPath()) &&
                            mAudioPlayer.getPlayPath().equals(item.getAnswerAudioUrl())) {
                        mAudioPlayer.pause();
                        return;
                    }
                    isPlaying = playAudio(item, position, false);
                }
                // false means there is no usable URL, either because none has been fetched or
                // because the stored one is older than playAudio's time window, so a fresh URL is
                // requested.
                if (!isPlaying && mPresenter != null) {
                    mPresenter.loadAudioUrl(item.getAnswerAudio(), new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(String audioUrl, List<String> t2, int total, Object... objs) {
                            if (TextUtils.isEmpty(audioUrl)) {
                                showToast("未获取到音频文件");
                                return;
                            }
                            item.setAnswerAudioUrl(audioUrl);
                            // The stored time is set 200 ms in the past. playAudio checks it
                            // against a ten-minute window, and once that passes the next tap
                            // fetches a new URL.
                            item.setmAnswerAudioTime(TimeUtils.currentTimeMillis() - 200);
                            playAudio(item, position, TextTools.toLowerCase(item.getAnswerAudioUrl()).indexOf(".pcm") > 0);
                        }
                        @Override
                        public void setError(HttpErrorItem error, Object... objs) {
                            showToast("获取音频文件失败:" + (error != null ? error.getMsg() : "未知错误"));
                        }
                    });
                }
            }
        });
        mAnalysisRV.setAdapter(mAnalysisAdapter);
    }

    /** 播放音频文件（http格式与pcm格式各对应一种播放器）
     * @param isPcmExt 是否为pcm拓展名音频
     */
    private boolean playAudio(AnalysisAdapterItem item, int position, boolean isPcmExt) {
        // false tells the caller to fetch a URL; true means playback was attempted.
        if (TextUtils.isEmpty(item.getAnswerAudioUrl())) {
            return false;
        }
        // Uses the time the click handler stored. Items never fetched have time 0, but the
        // empty-URL check above has already returned for them.
        if (TimeUtils.isTimeOut(item.getAnswerAudioTime(), 10 * 60 * 1000)) {
            return false;
        }
        try {
            if (isPcmExt) {
                // The PCM player is paused first so only one PCM clip plays at a time; its
                // listener then updates the speaker animations.
                PcmAudioPlayerMgr.getInstance().pause();
                PcmAudioPlayerMgr.getInstance().play(position, Common.getOssUrl(item.getAnswerAudioUrl()));
            } else {
                if (mAudioPlayer == null) return false;
                mAudioPlayer.setPath(Common.getOssUrl(item.getAnswerAudioUrl()), true);
                // mAudioPlayerListener expects the report id in the first tag value and the
                // position in the second; this tag is set so those values match.
                mAudioPlayer.setmTag(mReportId, position);
                mAudioPlayer.play();
            }
        } catch (Throwable e) {
            // A thrown error is only logged and the method still returns true, so no new URL is
            // requested for that tap.
            LogUtils.e(e);
        }
        return true;
    }
    //endregion ～～～～～～～～～～～～～～～～～ 加载报告数据～～～～～～～～～～～～～～～～～

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Back and complete both just close the screen.
        if (id == R.id.back_iv || id == R.id.complete_tv) {
            finish();
        } else if (id == R.id.share_tv) {
            // Sharing is refused with a toast whenever the pocket model type is not 0.
            if (GloableParams.getPocketModelType() != 0) {
                showToast("学习机不支持分享！");
                return;
            }
            ShareItem shareItem = new ShareItem();
            shareItem.setTitle("快来围观我和AI老师的精彩对话吧！");
            shareItem.setDesc("");
            // Report kind in the share link: tbgg is 1 and jjpy is 2; any other type, htlx or null
            // included, is 3.
            String type = "tbgg".equals(mDialogueType) ? "1" : ("jjpy".equals(mDialogueType) ? "2" : "3");
            // The current user id, the topic id and the report id fill the link template; null ids
            // pass through TextTools.toString first.
            shareItem.setTarget(String.format(Constants.AI_TEACHER_REPORT_SHARE, GloableParams.getCurrUserId(),
                    TextTools.toString(mArticleUid), TextTools.toString(mReportId), type));
            shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
            // The index passed back is the position in getShareInfoList, 0 to 4, and each branch
            // calls the helper for that entry.
            InterrestShareDialog.showDialog(this, getShareInfoList(), 5, (type1 -> {
                if (type1 == 0) {
                    WXHelper.getInstance(getApplicationContext()).shareToWeixin(shareItem);
                } else if (type1 == 1) {
                    WXHelper.getInstance(getApplicationContext()).shareToPengyouQuan(shareItem);
                }else if(type1==2){
                    QWHelper.getInstance(this).shareToQYWeixin(shareItem);
                } else if (type1 == 3) {
                    // Only this target reports an outcome, as a success or failure toast; a cancel
                    // shows nothing.
                    QQShareHelper.getInstance(getApplicationContext()).qqShare(this, shareItem, false, new ShareDialog.OnShareListener() {
                        @Override
                        public void onComplete(Object value) {
                            showToast("分享成功");
                        }

                        @Override
                        public void onError(String error) {
                            showToast("分享失败");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else if (type1 == 4) {
                    DdHelper.getInstance(getApplicationContext()).shareToDd(shareItem);
                }
            }));
            // The click is logged under topic practice for htlx and under sync practice for every
            // other type.
            if ("htlx".equals(mDialogueType)) {
                StatsMgr.addClickEvent("english", "3013", "AI口语学", "301302", "话题练习", "30130202", "分享对话");
            } else {
                StatsMgr.addClickEvent("english", "3013", "AI口语学", "301301", "同步练习", "30130102", "分享对话");
            }
        }
    }

    private List<ShareBean> getShareInfoList() {
        // Built on the first share and reused afterwards; its order must stay in step with the
        // index branches in onClick.
        if (mShareInfoList == null) {
            mShareInfoList = new ArrayList<>();
            mShareInfoList.add(new ShareBean("微信好友", R.drawable.share_weichat_friend));
            mShareInfoList.add(new ShareBean("朋友圈", R.drawable.share_weichat_timeline));
            mShareInfoList.add(new ShareBean("企业微信", R.drawable.qw_share_icon));
            mShareInfoList.add(new ShareBean("QQ好友", R.drawable.share_qq));
            mShareInfoList.add(new ShareBean("钉钉", R.drawable.share_dingding_icon));
        }
        return mShareInfoList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.AITeacherEvent event) {
        // Only a paySucc event is acted on; a null event is compared as an empty string and
        // ignored.
        if ("paySucc".equals(event != null ? event.getEventType() : "")) {
            isVip = true;
            // Holds 365 days in milliseconds, 365 × 24 × 3600 × 1000 = 31,536,000,000. The long
            // literal keeps the product from overflowing int, and the expiry becomes a year from
            // now.
            long daySecond = 365L * 24 * 3600 * 1000;
            mExpireTime = TimeUtils.formatTime(TimeUtils.currentTimeMillis() + daySecond, "yyyy-MM-dd HH:mm:ss");
            mPresenter.loadAiTeacherToken(new BaseHttpViewListener<AiTTokenInfo>() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void setSuccess(@Nullable AiTTokenInfo obj, @Nullable List<AiTTokenInfo> list, int total, Object... objs) {
                    // Without a new token the report is not reloaded, but rebinding still hides
                    // the VIP tip because isVip is now true.
                    if (obj == null || TextUtils.isEmpty(obj.getToken())) {
                        if (mAnalysisAdapter != null) {
                            mAnalysisAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    AiTHttpMgr.getInstance().setToken(obj.getToken());
                    // Resetting the count gives the reload a full 30-attempt polling round, and
                    // its result rebuilds the report and the adapter.
                    mLoadReportCount = 0;
                    loadAiTStudyReportInfo();
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void setError(HttpErrorItem error, Object... objs) {
                    if (mAnalysisAdapter != null) {
                        mAnalysisAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {}

        @Override
        public void audioPlayerUpdate(int status, Object... objects) {
            // Only statuses 2 and 3 are handled: 2 starts the row animation and 3 stops it.
            if (status != 2 && status != 3) {
                return;
            }
            String tag = "";
            if (objects != null && objects.length > 0) {
                tag = TextTools.toString(objects[0]);
            }
            // Updates with any other tag are ignored, so only playback started from this report
            // moves an animation.
            if (TextUtils.isEmpty(tag) || !tag.equals(mReportId)) {
                return;
            }
            String code = "";
            if (objects != null && objects.length > 1) {
                code = TextTools.toString(objects[1]);
            }
            if (TextUtils.isEmpty(code)) {
                return;
            }

            if (mAnalysisAdapter != null) {
                // The second tag value is the position set in playAudio; onChangerPlayAnimation
                // rejects positions outside the list.
                mAnalysisAdapter.onChangerPlayAnimation(mAnalysisRV, TextTools.toInteger(code), status == 2);
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Only the non-PCM player is paused when the screen goes to the background.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and cleared, so later callbacks see null and return early. The
        // shared PCM player instance is only paused.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        PcmAudioPlayerMgr.getInstance().pause();
        try {
            // Matches the register call in onCreate; a failure is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ait_dialogue_report;
    }

    //region ～～～～～～～～～～～～～～～～～ AnalysisAdapterItem ～～～～～～～～～～～～～～～～～～～～～～～～

    /** 解析适配器item参数 */
    class AnalysisAdapterItem {
        private String mProblemText;
        private String mAnswerText;
        /**
         * Audio key from the report message, passed to loadAudioUrl to get a playable URL; when it
         * is empty the speaker icon is hidden.
         */
        private String mAnswerAudio;
        /**
         * Resolved URL; it stays null until the first tap fetches it.
         */
        private String mAnswerAudioUrl;
        /**
         * When the URL was stored; playAudio uses it to decide whether the URL is still fresh
         * enough to play.
         */
        private long mAnswerAudioTime;
        private String mSuggestionText;
        private String mCorrectContent;
        private String mAnalysisContent;

        public AnalysisAdapterItem() {}

        public String getAnalysisContent() {
            return mAnalysisContent;
        }

        public String getAnswerAudio() {
            return mAnswerAudio;
        }

        public long getAnswerAudioTime() {
            return mAnswerAudioTime;
        }

        public String getAnswerAudioUrl() {
            return mAnswerAudioUrl;
        }

        public String getAnswerText() {
            return mAnswerText;
        }

        public String getCorrectContent() {
            return mCorrectContent;
        }

        public String getProblemText() {
            return mProblemText;
        }

        public String getSuggestionText() {
            return mSuggestionText;
        }

        public AnalysisAdapterItem setAnalysisContent(String analysisContent) {
            mAnalysisContent = analysisContent;
            return this;
        }

        public AnalysisAdapterItem setAnswerAudio(String answerAudio) {
            mAnswerAudio = answerAudio;
            return this;
        }

        public AnalysisAdapterItem setAnswerAudioUrl(String answerAudioUrl) {
            mAnswerAudioUrl = answerAudioUrl;
            return this;
        }

        public AnalysisAdapterItem setAnswerText(String answerText) {
            mAnswerText = answerText;
            return this;
        }

        public AnalysisAdapterItem setCorrectContent(String correctContent) {
            mCorrectContent = correctContent;
            return this;
        }

        public AnalysisAdapterItem setProblemText(String problemText) {
            mProblemText = problemText;
            return this;
        }

        public AnalysisAdapterItem setSuggestionText(String suggestionText) {
            mSuggestionText = suggestionText;
            return this;
        }

        public AnalysisAdapterItem setmAnswerAudioTime(long answerAudioTime) {
            mAnswerAudioTime = answerAudioTime;
            return this;
        }
    }
    //endregion ～～～～～～～～～～～～～～～～～ AnalysisAdapterItem ～～～～～～～～～～～～～～～～～～～～～～～～

    //region ～～～～～～～～～～～～～～～～～ AnalysisAdapter ～～～～～～～～～～～～～～～～～～～～～～～～

    /** 答案解析适配器 */
    private class AnalysisAdapter extends MRecyclerAdapter<AnalysisAdapterItem> {
        /**
         * Receives (position, 1) when a speaker icon is tapped; the handler from the activity does
         * the playing and fetching.
         */
        private OnBaseRecyclerViewChildClick mChildClick;

        public AnalysisAdapter(Context mContext,
                               List<AnalysisAdapterItem> mList, OnBaseRecyclerViewChildClick childClick) {
            super(mContext, mList);
            mChildClick = childClick;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_dialogue_analysis;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, AnalysisAdapterItem item) {
            TextViewUtils.setText(holder.getTextView(R.id.problem_content_tv), item.getProblemText());
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.answer_content_tv), item.getAnswerText());
            View answerAudioIV = holder.getImageView(R.id.answer_audio_iv);
            ViewUtils.setVisibility(answerAudioIV, !TextUtils.isEmpty(item.getAnswerAudio()) ? View.VISIBLE : View.GONE);
            // The listener captures the position given to this bind and reports it with tag 1.
            answerAudioIV.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
            ViewUtils.setVisibility(holder.getView(R.id.suggestion_layout), !TextUtils.isEmpty(item.getSuggestionText()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.suggestion_content_tv), item.getSuggestionText());
            // The correction block shows only when corrected text exists and the analysis is not
            // INVALID_SENTENCE, compared ignoring case.
            ViewUtils.setVisibility(holder.getView(R.id.analysis_layout),
                    !TextUtils.isEmpty(item.getCorrectContent()) && !"INVALID_SENTENCE".equalsIgnoreCase(item.getAnalysisContent()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.correct_content_tv),
                    String.format("<font color='#333333'>纠正：</font>%s", item.getCorrectContent()));
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.analysis_content_tv),
                    String.format("<font color='#333333'>分析：</font>%s", item.getAnalysisContent()));
            // The VIP prompt appears on the last row only, and only for non-VIP users; after
            // payment a rebind hides it.
            ViewUtils.setVisibility(holder.getView(R.id.vip_tips_layout), !isVip && position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
            holder.setClickListener(R.id.recharge_vip_tv, v -> {
                // 充值VIP
                if (mPresenter != null) {
                    mPresenter.showPurchaseDialog(AiTDialogueReportActivity.this, isVip, mExpireTime, mRemainingNum);
                }
            });
        }

        /** 改变播放音频动画(status=true 表示开始播放，并停止其他条目的动画)*/
        public void onChangerPlayAnimation(RecyclerView recyclerView, int position, boolean status) {
            // Positions outside the list, such as -1, are ignored.
            if (recyclerView == null || position < 0 || position >= getItemCount()) return;
            try {
                AnimationDrawable animation = null;
                // Only rows that are currently bound have a view holder; if the row has none,
                // nothing changes.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
                ImageView imageView = null;
                if (vh != null) {
                    imageView = vh.itemView.findViewById(R.id.answer_audio_iv);
                }
                if (imageView != null) {
                    // The icon's drawable is cast to AnimationDrawable; any other drawable throws,
                    // and the outer catch logs it.
                    animation = (AnimationDrawable) imageView.getDrawable();
                }
                if (animation == null) return;
                if (!status) {
                    animation.stop();
                    // Stopping resets the icon to anim_speaker_grey_play, which also gives a fresh
                    // drawable for the next start.
                    imageView.setImageResource(R.drawable.anim_speaker_grey_play);
                    return;
                }
                animation.start();
                // Starting one row stops every other bound row, so at most one visible speaker
                // animates; errors here are logged without undoing the start.
                try {
                    // 关闭其他以外动画
                    for (int i = 0; i < getItemCount(); i++) {
                        if (i == position) continue;
                        vh = recyclerView.findViewHolderForAdapterPosition(i);
                        if (vh == null) continue;
                        imageView = vh.itemView.findViewById(R.id.answer_audio_iv);
                        animation = imageView != null ? (AnimationDrawable) imageView.getDrawable() : null;
                        if (animation == null) continue;
                        animation.stop();
                        imageView.setImageResource(R.drawable.anim_speaker_grey_play);
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

    }
    //endregion ～～～～～～～～～～～～～～～～～ AnalysisAdapter ～～～～～～～～～～～～～～～～～～～～～～～～
}
