/*
 * Shows the report after a read-aloud, word-group or sentence-pattern speaking practice. initData
 * reads the launch extras and asks NewSpeechPresenter for the result, with the type extra picking
 * one of three loaders, and for recommended modules. Both answers come back through
 * onSuccess/onFailure, keyed by a string tag in args[0]. onRefreshView fills in the ranking, the
 * counts, an optional radar chart, a medal animation and a score-sorted analysis list whose retry
 * dialog writes new scores back and saves them. The user's recordings play through the shared
 * AudioPlayerMgr, with a listener and a delayed Runnable keeping the play/pause icon in step; the
 * bottom buttons relaunch the practice list for this or the next section, or simply return.
 */
package com.evrovo.book.newspeech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.book.newspeech.dialog.NewSpeechCompletionTipsDialog;
import com.evrovo.book.newspeech.dialog.NewSpeechPracticeReportShareDialog;
import com.evrovo.book.newspeech.dialog.NewSpeechReportRehearseDialog;
import com.evrovo.book.newspeech.model.bean.NewSpeechPracticeResultInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechViewBean;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.book.newspeech.view.NewSpeechView;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 【新版口语】 -- 朗读类练习报告
 */
public class NewSpeechReadPracticeReportActivity extends BaseActivity<NewSpeechPresenter> implements View.OnClickListener, NewSpeechView<NewSpeechViewBean> {

    /**
     * Filled from intent extras in initData; type and typeId are only supplied by the unit-review
     * overload of newIntent, and their "cz"/"jz" values choose which result loader and which
     * retry-save call are used.
     */
    private String mUnitName, mChapterId, mChapterName, mType, mTypeId, title;
    /**
     * Stars earned in the practice; a value above zero makes onRefreshView show the completion
     * dialog, and the overloads that don't pass it leave it at the default 0.
     */
    private int point;
    private TextView mNameTV;
    private ConstraintLayout mRadarChartLayout;
    private CustomizeWebView mRadarChartWebView;
    private SVGAImageView mMedalSvgaIV;
    private TextView mRankingScaleTV, mRankingTagTV, mRankingTipsTV;
    private ConstraintLayout mMyWorkLayout;
    private ImageView mMyWorkIV;
    private ConstraintLayout mDetailLayout;
    private TextView mTotalTV, mNotBadTV, mUnderperformTV, mAnalysisMoreTV;
    private RecyclerView mAnalysisRV, mImproveRV;
    private AnalysisAdapter mAnalysisAdapter;
    private ImproveAdapter mImproveAdapter;
    private ConstraintLayout mAnalysisLayout, mImproveLayout;
    private TextView mNextTV;
    private ConstraintLayout mTitleLayout;
    private TextView mTitleTV;
    /**
     * Kept in 0..100 by the scroll listener; it stops changing once it reaches 100 and goes back
     * to 0 only when the scroll returns to 20px or less.
     */
    private int mTitleBarAlpha; // 标题栏透明度
    private NestedScrollView mScrollView;
    /**
     * Null until a result arrives; the share dialog, the detail page and the retry-save flow all
     * read it afterwards.
     */
    private NewSpeechPracticeResultInfo mReadResultInfo;
    /**
     * A separate copy of the result's answer list, sorted by ascending score so the weakest
     * sentences come first; it also fixes the playlist order for "my work".
     */
    private List<NewSpeechReadAnswerInfo> mSortReadAnswerInfoList;// 排序后的朗读列表
    private boolean isLastChapter;//是否是最后一节.
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes onCompletion report a play to the server only once per activity instance, however many
     * times playback finishes.
     */
    private boolean isAddPlayRecord; // 是否增加播放记录
    /**
     * Run one second after a pause to switch the icon back to "play"; onStart cancels it, so if
     * playback resumes within that second the icon stays on "pause".
     */
    private Runnable mWorksAudioPauseRunable = new Runnable() {

        @Override
        public void run() {
            if (mMyWorkIV != null) {
                mMyWorkIV.setImageResource(R.drawable.icon_yellow_play);
            }
        }
    };

    /**
     * Registered with the shared player only when the user starts "my work" playback, and removed
     * in onDestroy.
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            if (mMyWorkIV != null) {
                mMyWorkIV.setImageResource(R.drawable.icon_yellow_pause);
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(mWorksAudioPauseRunable);
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if (mHandler != null) {
                mHandler.removeCallbacks(mWorksAudioPauseRunable);
                // Any earlier pending reset is removed before a new one is posted, so only one
                // delayed icon change is ever queued.
                mHandler.postDelayed(mWorksAudioPauseRunable, 1000);
            }
        }

        @Override
        public void onCompletion(AudioInfo audioInfo) {
            super.onCompletion(audioInfo);
            if (mPresenter != null && !isAddPlayRecord) {
                isAddPlayRecord = true;
                // Sends an empty string as the result id when no result has been loaded.
                mPresenter.addNewSpeechReadWorksPlay(mChapterId, (mReadResultInfo != null ? mReadResultInfo.getId() : ""));
            }
        }
    };
    private ModuleListItem mModuleListItem;
    private UnitReviewListBean reviewListBean;
    private List<ModuleListItem> listItems;


    /**
     * Launch from a module practice list; isLastChapter, point and title are not put, so the
     * "next" button looks up the next section itself and no star dialog appears.
     */
    public static Intent newIntent(Context context, String unitName, String chapterId, String chapterName, ModuleListItem item, List<ModuleListItem> itemList) {
        Intent intent = new Intent(context, NewSpeechReadPracticeReportActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("moduleListItem", item);
        // The cast assumes the caller passes an ArrayList of Parcelable items; any other List
        // implementation makes the cast fail here.
        intent.putParcelableArrayListExtra("listItems", (ArrayList<? extends Parcelable>) itemList);
        return intent;
    }

    //带是否是最后一个章节 过来的
    public static Intent newIntent(Context context, String unitName, String chapterId, String chapterName, ModuleListItem item, List<ModuleListItem> itemList, boolean isLastChapter) {
        Intent intent = new Intent(context, NewSpeechReadPracticeReportActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("moduleListItem", item);
        intent.putParcelableArrayListExtra("listItems", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtra("isLastChapter", isLastChapter);
        return intent;
    }

    //带获得星星 过来的
    public static Intent newIntent(Context context, String unitName, String chapterId, String chapterName, ModuleListItem item, List<ModuleListItem> itemList, int point, String title, boolean isLastChapter) {
        Intent intent = new Intent(context, NewSpeechReadPracticeReportActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("moduleListItem", item);
        intent.putParcelableArrayListExtra("listItems", (ArrayList<? extends Parcelable>) itemList);
        intent.putExtra("point", point);
        intent.putExtra("title", title);
        intent.putExtra("isLastChapter", isLastChapter);
        return intent;
    }

    //带获得星星 过来的
    public static Intent newIntent(Context context, String unitName, String chapterId, String chapterName, UnitReviewListBean bean, int point, String title, String type, String typeId) {
        Intent intent = new Intent(context, NewSpeechReadPracticeReportActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("unitReviewListBean", bean);
        intent.putExtra("point", point);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("typeId", typeId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newspeech_read_exercise_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, which is where BaseActivity is expected to set the layout
        // and run initView/initData.
        setImageToStatus();
    }

    @Override
    protected void initView() {
        mTitleLayout = findViewById(R.id.title_layout);
        // The name text needs a top margin equal to the title bar's height, which is only known
        // after layout; the listener waits for a non-zero height and then removes itself so the
        // margin is set only once.
        mTitleLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mTitleLayout != null) {
                            if (mTitleLayout.getHeight() > 0) {
                                try {
                                    mTitleLayout.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    // 这里设置上面距离
                                    if (mNameTV != null) {
                                        ConstraintLayout.LayoutParams paramsNameTV =
                                                (ConstraintLayout.LayoutParams) mNameTV.getLayoutParams();
                                        // The margin is written onto the existing LayoutParams
                                        // object without a requestLayout call, so it takes effect
                                        // when the view is next laid out.
                                        paramsNameTV.topMargin = mTitleLayout.getHeight();
                                    }
                                } catch (Throwable th) {
                                }
                            }
                        }
                    }
                });
        findViewById(R.id.back_iv).setOnClickListener(this);
        mTitleTV  = findViewById(R.id.title_tv);
        findViewById(R.id.share_iv).setOnClickListener(this);
        mScrollView = findViewById(R.id.scrollview);
        mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (mTitleLayout == null) {
                return;
            }

            // The first 20px of scrolling keep the bar transparent; past that, the alpha grows one
            // step per pixel up to 100.
            if (scrollY <= 20) {
                if (mTitleBarAlpha > 0) {
                    mTitleBarAlpha = 0;
                    mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (mTitleBarAlpha < 100) {
                mTitleBarAlpha = scrollY - 20;
                mTitleBarAlpha = mTitleBarAlpha > 100 ? 100 : mTitleBarAlpha;
                mTitleLayout.setBackgroundColor(
                        Color.parseColor("#" + (mTitleBarAlpha == 100 ? "" : ((mTitleBarAlpha < 10 ? "0" : "") + mTitleBarAlpha)) + "A0DDB4"));
            }
        });

        mNameTV = findViewById(R.id.name_tv);
        mRadarChartLayout = findViewById(R.id.radar_chart_layout);
        mRadarChartWebView = findViewById(R.id.radar_chart_webview);
        mMedalSvgaIV = findViewById(R.id.medal_svga_iv);
        // The medal animation plays a single time and its last frame stays on screen instead of
        // being cleared.
        mMedalSvgaIV.setLoops(1);
        mMedalSvgaIV.setClearsAfterStop(false);
        mRankingScaleTV = findViewById(R.id.ranking_scale_tv);
        mRankingTagTV = findViewById(R.id.ranking_tag_tv);
        mRankingTipsTV = findViewById(R.id.ranking_tips_tv);
        mMyWorkLayout = findViewById(R.id.my_work_layout);
        mMyWorkLayout.setOnClickListener(this);
        mMyWorkIV = findViewById(R.id.my_work_iv);
        mDetailLayout = findViewById(R.id.detail_layout);
        mDetailLayout.setOnClickListener(this);
        mTotalTV = findViewById(R.id.total_tv);
        mNotBadTV = findViewById(R.id.not_bad_tv);
        mUnderperformTV = findViewById(R.id.underperform_tv);
        mAnalysisLayout = findViewById(R.id.analysis_layout);
        mAnalysisRV = findViewById(R.id.analysis_rv);
        mAnalysisRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // rather than on its own.
        mAnalysisRV.setNestedScrollingEnabled(false);
        mAnalysisMoreTV = findViewById(R.id.analysis_more_tv);
        mAnalysisMoreTV.setOnClickListener(this);
        mImproveLayout = findViewById(R.id.improve_layout);
        mImproveRV = findViewById(R.id.improve_rv);
        mImproveRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mImproveRV.setNestedScrollingEnabled(false);
        findViewById(R.id.re_practice_tv).setOnClickListener(this);
        mNextTV = findViewById(R.id.next_tv);
        mNextTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than in initView, so view setup has to finish
        // without it.
        mPresenter = new NewSpeechPresenter(this);
        mUnitName = TextTools.toString(getIntent().getStringExtra("unitName"));
        mChapterId = TextTools.toString(getIntent().getStringExtra("chapterId"));
        mChapterName = TextTools.toString(getIntent().getStringExtra("chapterName"));
        point = getIntent().getIntExtra("point", 0);
        title = getIntent().getStringExtra("title");
        mModuleListItem = getIntent().getParcelableExtra("moduleListItem");
        reviewListBean = getIntent().getParcelableExtra("unitReviewListBean");
        listItems = getIntent().getParcelableArrayListExtra("listItems");
        mType = TextTools.toString(getIntent().getStringExtra("type"));
        mTypeId = TextTools.toString(getIntent().getStringExtra("typeId"));
        isLastChapter = getIntent().getBooleanExtra("isLastChapter", false);
        if (mTitleTV != null) {
            mTitleTV.setText(mChapterName);
        }

        // The bottom buttons only make sense when there is somewhere to go back to, either a
        // module item or a unit review bean.
        if (mModuleListItem != null || reviewListBean != null)
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);

        // Without a module item there is no next section to open, so the button only returns,
        // matching the finish() branch in onClick.
        if (mModuleListItem==null&&mNextTV!=null)
            mNextTV.setText("返回");
        // The type extra chooses the result endpoint: "cz" loads a word-group result, "jz" a
        // sentence-pattern result, and anything else (including no type) loads a read-aloud
        // result. The matching tag comes back in onSuccess.
        if ("cz".equalsIgnoreCase(mType)) {
            mPresenter.loadNewSpeechWordGroupResultInfo(mChapterId, mTypeId);
        } else if ("jz".equalsIgnoreCase(mType)) {
            mPresenter.loadNewSpeechSentencePatternResultInfo(mChapterId, mTypeId);
        } else {
            mPresenter.loadNewSpeechReadResultInfo(mChapterId);
        }
        // Recommendations are requested only when a current book is set; the grade id falls back
        // to an empty string when there is no current user.
        BookInfoItem bookItem = GloableParams.getBookInfoItem();
        if (bookItem != null) {
            mPresenter.loadRecommendModuleInfo("english", bookItem.getId(), GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getGradeId() : "");
        }
    }

    @Override
    public void onSuccess(NewSpeechViewBean data, List<NewSpeechViewBean> list, Object... args) {
        String type = null;
        // args[0] is the request tag set by the presenter; without it no branch matches and the
        // callback is ignored.
        if (args != null && args.length > 0) {
            type = TextTools.toString(args[0]);
        }
        if ("WORD_GROUP_RESULT_INFO".equals(type) || "SENTENCE_PATTERN_RESULT_INFO".equals(type)
                || "READ_RESULT_INFO".equals(type)) {
            // All three result tags share one renderer, and a null bean or a null result both lead
            // to the error path in onRefreshView.
            onRefreshView(data == null ? null : data.getPracticeResultInfo(), null);
        } else if ("RECOMMEND_MODULE_INFO".equals(type)) {
            List<StuHomeworkRecBean> recBeanList = data == null ? null : data.getRecommendModuleInfoList();
            // The improve section stays hidden when the list is empty or missing, and a later
            // success replaces the adapter.
            if (!TextTools.isEmpty(recBeanList) && mImproveLayout != null && mImproveRV != null) {
                mImproveLayout.setVisibility(View.VISIBLE);
                mImproveAdapter = new ImproveAdapter(getApplicationContext(), recBeanList);
                mImproveRV.setAdapter(mImproveAdapter);
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... args) {
        String type = null;
        if (args != null && args.length > 0) {
            type = TextTools.toString(args[0]);
        }
        // Only failures of the result requests close the screen; a failed recommendation request
        // leaves the report as it is.
        if ("WORD_GROUP_RESULT_INFO".equals(type) || "SENTENCE_PATTERN_RESULT_INFO".equals(type)
                || "READ_RESULT_INFO".equals(type)) {
            onRefreshView(null, httpErrorItem);
        }
    }

    private void onRefreshView(NewSpeechPracticeResultInfo resultInfo, HttpErrorItem httpErrorItem) {

        // With no result there is nothing to show, so the server message is used when present,
        // otherwise a fixed message, and the activity finishes.
        if (resultInfo == null) {
            String msg = "内容不见了";

            if (httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
                msg = httpErrorItem.getMsg();
            }
            showToast(msg);
            finish();
            return;
        }


        mReadResultInfo = resultInfo;
        // The radar chart is only shown for sentence results (isSentence == 1). Its URL is built
        // by putting fluency, integrity and accuracy, in that order, into the SPEECH_RESULT_VIEW
        // format.
        if (mRadarChartLayout != null && mRadarChartWebView != null && resultInfo.getIsSentence() == 1) {
            mRadarChartLayout.setVisibility(View.VISIBLE);
            mRadarChartWebView.setVisibility(View.VISIBLE);
            mRadarChartWebView.loadUrl(String.format(Constants.SPEECH_RESULT_VIEW, resultInfo.getFluency(), resultInfo.getIntegrity(), resultInfo.getAccuracy()));
        }
        if (mRankingScaleTV != null) {
            String rankingScaleText = "你已经超过了 %s 的用户啦";
            String rankingTagText = "";
            String rankingTipsText = "";
            // Three score bands pick the wording and tag: 80 and above, 60 to below 80, and below
            // 60. For example, a score of 72 with peopleCount 45 gives the general sentence with
            // "45%" and the second-tier tag and tip.
            if (resultInfo.getScore() >= 80.0F) {
                rankingScaleText = String.format(rankingScaleText, (resultInfo.getPeopleCount() + "%"));
                rankingTagText = "厉害啊";
                rankingTipsText = "非常棒，多听多读，建议做些口语提升训练";
            } else if (resultInfo.getScore() >= 60.0F) {
                rankingScaleText = String.format(rankingScaleText, (resultInfo.getPeopleCount() + "%"));
                rankingTagText = "还不错";
                rankingTipsText = "成绩还可以提高，多听多读，巩固基础，适当拓展";
            } else {
                // Below 60, a peopleCount under 20 switches to a different ranking sentence, and
                // the empty tag hides the tag view.
                if (resultInfo.getPeopleCount() < 20) {
                    rankingScaleText = String.format("你仅超过 %s 的用户", (resultInfo.getPeopleCount() + "%"));
                } else {
                    rankingScaleText = String.format(rankingScaleText, (resultInfo.getPeopleCount() + "%"));
                }
                rankingTagText = "";
                rankingTipsText = "还需要加油，反复多听多读，巩固基础";
            }
            mRankingScaleTV.setText(rankingScaleText);
            if (mRankingTagTV != null) {
                mRankingTagTV.setVisibility(TextUtils.isEmpty(rankingTagText) ? View.GONE : View.VISIBLE);
                mRankingTagTV.setText(TextTools.toString(rankingTagText));
            }
            if (mRankingTipsTV != null) {
                mRankingTipsTV.setText(rankingTipsText);
            }
        }
        //显示获得几个星星
        if (point>0){
            // The score is truncated, not rounded, for the dialog: 87.6 shows as 87.
            int score = (int) resultInfo.getScore();
            NewSpeechCompletionTipsDialog.showDialog(this,title,score,point,"", () -> {
            });
        }

        if (mTotalTV != null) {
            mTotalTV.setText(String.valueOf(resultInfo.getTotal()));
        }
        if (mNotBadTV != null) {
            mNotBadTV.setText(String.valueOf(resultInfo.getFineTotal()));
        }
        if (mUnderperformTV != null) {
            mUnderperformTV.setText(String.valueOf(resultInfo.getBadTotal()));
        }
        // Everything from here down, including the medal animation, only happens when the result
        // has at least one answer.
        if (!TextTools.isEmpty(resultInfo.getAnswerslist()) && mAnalysisLayout != null) {
            mAnalysisLayout.setVisibility(View.VISIBLE);
            mSortReadAnswerInfoList = new ArrayList<>();
            mSortReadAnswerInfoList.addAll(resultInfo.getAnswerslist());
            // The sort is ascending by score, so the lowest scores are at the top. The difference
            // is cast to int, so scores less than one point apart, such as 70.4 and 70.9, compare
            // as equal and keep their relative order.
            Collections.sort(mSortReadAnswerInfoList, (NewSpeechReadAnswerInfo o1, NewSpeechReadAnswerInfo o2) -> (int) (o1.getScore() - o2.getScore()));
            if (mSortReadAnswerInfoList.size() > 3 && mAnalysisMoreTV != null) {
                mAnalysisMoreTV.setVisibility(View.VISIBLE);
            }
            // The collapsed view shows the first three sorted items through a subList view; "more"
            // later swaps in the full sorted list. Click positions are indexes into whichever list
            // the adapter holds.
            mAnalysisAdapter = new AnalysisAdapter(getApplicationContext(), mSortReadAnswerInfoList.size() > 3 ? mSortReadAnswerInfoList.subList(0, 3) : mSortReadAnswerInfoList, (position, type) -> {
                NewSpeechReadAnswerInfo works = null;
                if (mAnalysisAdapter != null) {
                    works = mAnalysisAdapter.getItem(position);
                }
                if (works == null) {
                    return;
                }
                switch (type) {
                    case 1:// 再试一次
                        // Type 1 opens the retry dialog, keyed "resultId_answerId". Its callback
                        // copies the new score onto the matching answer by id, refreshes the list,
                        // and saves.
                        NewSpeechReportRehearseDialog.showDialog(this, String.format("%s_%s", TextTools.toString(mReadResultInfo.getId()), TextTools.toString(works.getId())), works, sentenceInfo -> {
                            if (sentenceInfo == null || TextUtils.isEmpty(sentenceInfo.getId())) {
                                return;
                            }

                            // list is the result's own answer list, so the save call below sends
                            // every answer, with the updated scoreNew on the matched one.
                            List<NewSpeechReadAnswerInfo> list = null;
                            boolean isReplace = false;
                            if (mReadResultInfo != null) {
                                list = mReadResultInfo.getAnswerslist();
                                if (!TextTools.isEmpty(list)) {
                                    for (NewSpeechReadAnswerInfo info : list) {
                                        if (info != null && sentenceInfo.getId().equals(info.getId())) {
                                            info.setScoreNew(sentenceInfo.getScoreNew());
                                            isReplace = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The sorted copy is what the adapter shows, so it is searched and
                            // refreshed too.
                            if (!TextTools.isEmpty(mSortReadAnswerInfoList)) {
                                for (NewSpeechReadAnswerInfo info : mSortReadAnswerInfoList) {
                                    if (info != null && sentenceInfo.getId().equals(info.getId())) {
                                        info.setScoreNew(sentenceInfo.getScoreNew());
                                        break;
                                    }
                                }
                                if (mAnalysisAdapter != null) {
                                    mAnalysisAdapter.notifyDataSetChanged();
                                }
                            }
                            // A save is only sent when the answer was found in the result's list,
                            // and it goes to the endpoint that matches the type chosen in
                            // initData.
                            if (isReplace && mPresenter != null) {
                                if ("cz".equalsIgnoreCase(mType)) {
                                    mPresenter.saveNewSpeechWordGroupTryAgainResult(mChapterId, mTypeId, list);
                                } else if ("jz".equalsIgnoreCase(mType)) {
                                    mPresenter.saveNewSpeechSentencePatternTryAgainResult(mChapterId, mTypeId, list);
                                } else {
                                    mPresenter.saveNewSpeechReadTryAgainResult(mChapterId, list);
                                }
                            }
                        });
                        break;
                    case 2:// 视频播放
                        // Type 2 opens the pronunciation video through the broadcast router with
                        // code 124, passing the full OSS URL of the answer's video file.
                        Bundle bundle = new Bundle();
                        bundle.putString("filePath", Common.getOssUrl(works.getVideoFile()));
                        BroadcastUtils.openActivity(this, 124, bundle);
                        break;
                }
            });
            mAnalysisRV.setAdapter(mAnalysisAdapter);
            // The medal SVGA is chosen from the score by the presenter, and the truncated score is
            // drawn into it as text.
            SVGAUtils.playSvga(getApplicationContext(), mMedalSvgaIV, NewSpeechPresenter.getStarSVGA(resultInfo.getScore()), String.valueOf((int) resultInfo.getScore()), SVGAUtils.createSVGATextPaint(26, Color.parseColor("#F87438"), true), "66", null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.share_iv) {
            // The last argument tells the share dialog whether the radar chart is visible, which
            // only happens for sentence results.
            NewSpeechPracticeReportShareDialog.showDialog(this, mUnitName, mChapterName, mReadResultInfo, mRadarChartLayout != null && mRadarChartLayout.getVisibility() == View.VISIBLE);
        } else if (id == R.id.my_work_layout) {
            // The same button toggles playback: if the shared player is already playing, this
            // click only pauses it.
            if (AudioPlayerMgr.getInstance().isPlaying()) {
                AudioPlayerMgr.getInstance().pause();
                return;
            }
            List<AudioInfo> mAudioInfoList = null;
            if (!TextTools.isEmpty(mSortReadAnswerInfoList)) {
                mAudioInfoList = new ArrayList<>();
                AudioInfo audioInfo;
                NewSpeechReadAnswerInfo info;
                // The playlist follows the sorted order and skips answers without a recording. Ids
                // are 1-based positions in the sorted list, so skipped entries leave gaps; with
                // recordings only at indexes 0 and 2, the ids are "1" and "3".
                for (int i = 0; i < mSortReadAnswerInfoList.size(); i++) {
                    info = mSortReadAnswerInfoList.get(i);
                    if (info == null || TextUtils.isEmpty(info.getUserMp3())) {
                        continue;
                    }
                    audioInfo = new AudioInfo(String.valueOf(i + 1), Common.getOssUrl(info.getUserMp3()));
                    mAudioInfoList.add(audioInfo);
                }
            }
            if (TextTools.isEmpty(mAudioInfoList)) {
                return;
            }
            // The icon is switched before playback starts, and the listener is added just before
            // play so it can receive onStart.
            if (mMyWorkIV != null) {
                mMyWorkIV.setImageResource(R.drawable.icon_yellow_pause);
            }
            AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), mAudioInfoList);
        } else if (id == R.id.detail_layout) {
            // The detail page opens in "gd" mode with whichever launch context exists, module item
            // and list first, then review bean, and otherwise neither.
            if (mModuleListItem != null) {
                startActivity(NewSpeechPracticeDetailsActivity.newIntent(this, mUnitName, mChapterId, mChapterName, "gd", "", mReadResultInfo, mModuleListItem,listItems));
            } else if (reviewListBean != null) {
                startActivity(NewSpeechPracticeDetailsActivity.newIntent(this, mUnitName, mChapterId, mChapterName, "gd", "", mReadResultInfo, reviewListBean));
            } else {
                startActivity(NewSpeechPracticeDetailsActivity.newIntent(this, mUnitName, mChapterId, mChapterName, "gd", mReadResultInfo));
            }
        } else if (id == R.id.analysis_more_tv) {
            if (mAnalysisMoreTV != null) {
                mAnalysisMoreTV.setVisibility(View.GONE);
            }
            if (mAnalysisAdapter != null) {
                // Swaps the three-item subList for the full sorted list; the more button is hidden
                // so the list can't be expanded twice.
                mAnalysisAdapter.setListData(mSortReadAnswerInfoList);
                mAnalysisAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.re_practice_tv) {
            // Re-practice reopens the practice list for the same section at index 0, then closes
            // the list and report activities on the stack so that back doesn't return to them.
            if (mModuleListItem!=null){
                startActivity(NewSpeechListActivity.newIntent(this,
                        mModuleListItem.getBookId(), mModuleListItem.getModuleItem().getId(),
                        mModuleListItem.getTitle(), mModuleListItem.getModuleSubUnitItem(),
                        mModuleListItem.getModuleItem().getConfigId(),
                        mModuleListItem,listItems, 0));
                close();
            }else{
                // In review mode the review list is reopened and only this screen finishes; with
                // neither context the button does nothing.
                if (reviewListBean != null) {
                    startActivity(UnitReviewSpeechListActivity.newIntent(NewSpeechReadPracticeReportActivity.this, reviewListBean));
                    finish();
                }
            }


        } else if (id == R.id.next_tv) {
            if (isLastChapter){
                showToast("已经没有下一节了！");
                return;
            }
            // Finds the current section in listItems by parent id, taken from the chapter id or,
            // if that is empty, from the module item's sub-unit. When nothing matches, position
            // stays 0, so the section at index 1 opens.
            if (mModuleListItem != null) {
                String parentId=mChapterId;
                if (TextUtils.isEmpty(mChapterId)){
                    parentId=mModuleListItem.getModuleSubUnitItem()!=null?mModuleListItem.getModuleSubUnitItem().getParentId():"";
                }
                if (listItems != null && listItems.size() > 0) {
                    int position=0;
                    for (int i = 0; i < listItems.size(); i++) {
                        ModuleSubUnitItem moduleSubUnitItem = listItems.get(i).getModuleSubUnitItem();
                        if (moduleSubUnitItem != null && TextTools.toString(parentId).equals(moduleSubUnitItem.getParentId())) {
                            position=i;
                            break;
                        }
                    }
                    int nextIndex = position + 1;//下一节下标
                    // For example, with 5 sections and a match at index 2, index 3 opens; a match
                    // at index 4 gives nextIndex 5, and the toast is shown instead.
                    if (nextIndex < listItems.size()) {
                        ModuleListItem nextItem = listItems.get(nextIndex);
                        // The next item is given the current module's ModuleItem before launch,
                        // because the list activity reads its id and config id from the module
                        // item.
                        nextItem.setModuleItem(mModuleListItem.getModuleItem());
                        ModuleSubUnitItem nextSubUnitItem=nextItem.getModuleSubUnitItem();
                        startActivity(NewSpeechListActivity.newIntent(this,
                                mModuleListItem.getBookId(), mModuleListItem.getModuleItem().getId(),
                                nextItem.getTitle(), nextSubUnitItem,
                                mModuleListItem.getModuleItem().getConfigId(), nextItem, listItems, 0));
                        close();
                    }else{
                        showToast("已经没有下一节了！");
                    }
                } else {
                    showToast("章节列表为空！");
                }
            }else{
                // Without a module item, "next" was relabelled as return in initData and simply
                // finishes.
                finish();
            }
        }
    }


    /**
     * 关闭栈中的口语列表页、单元复习列表页和报告页 .
     */
    public void close() {
        // Walks the shared activity stack and kills every speech list, report and review list
        // activity, including this one. After each kill the index is stepped back, so if the kill
        // removes the entry, the next entry that moves into slot i is checked.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityName =ActivityCollector.INSTANCE.getStackList().get(i).getClass().getSimpleName();
            if (activityName.equals(NewSpeechListActivity.class.getSimpleName())
                    || activityName.equals(NewSpeechReadPracticeReportActivity.class.getSimpleName())
                    ||activityName.equals(UnitReviewSpeechListActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

    /**
     * Renders the recommended-module cards; each card's study button goes through
     * onClickRecommendModule.
     */
    private class ImproveAdapter extends MRecyclerAdapter<StuHomeworkRecBean> {

        public ImproveAdapter(Context mContext, List<StuHomeworkRecBean> mListData) {
            super(mContext, mListData);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, StuHomeworkRecBean bean) {
            // Uses the OSS image when the bean has one, otherwise the default picture, so a
            // recycled holder never keeps an earlier card's image.
            if (!TextUtils.isEmpty(bean.getImage())) {
                Glide.with(getApplicationContext()).load(Common.getOssUrl(bean.getImage())).into(holder.getImageView(R.id.icon_iv));
            } else {
                holder.getImageView(R.id.icon_iv).setImageResource(R.drawable.pic_default);
            }
            holder.setText(R.id.name_tv, TextTools.toString(bean.getName()));
            holder.setText(R.id.desc_tv, TextTools.toString(bean.getRemark()));
            holder.setClickListener(R.id.study_tv, v -> onClickRecommendModule(bean));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_newspeech_report_improve;
        }
    }

    /**
     * An H5 link takes priority: it is sent as type "h5" with optional paramSet. Otherwise the
     * Android link is sent as type "act". The router opens it with code 112, and the click is then
     * reported with the book's grade, or an empty string when no book is set.
     */
    private void onClickRecommendModule(StuHomeworkRecBean bean) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(bean.getH5LinkUrl())) {
            bundle.putString("type", "h5");
            bundle.putString("url", bean.getH5LinkUrl());
            if (!TextUtils.isEmpty(bean.getParamSet())) {
                bundle.putString("paramSet", bean.getParamSet());
            }
        } else {
            bundle.putString("type", "act");
            bundle.putString("url", bean.getAndroidLinkUrl());
        }
        BroadcastUtils.openActivity(this, 112, bundle);
        if (mPresenter != null) {
            BookInfoItem bookItem = GloableParams.getBookInfoItem();
            mPresenter.clickRecommendModule("english", (bookItem == null ? "" : bookItem.getGrade()), bean.getId(), bean.getName());
        }
    }

    /**
     * Renders one analysis row per answer. Taps on the video icon report type 2 and taps on retry
     * report type 1 to the click handler built in onRefreshView.
     */
    private class AnalysisAdapter extends MRecyclerAdapter<NewSpeechReadAnswerInfo> {

        private OnBaseRecyclerViewChildClick mChildClick;

        public AnalysisAdapter(Context mContext, List<NewSpeechReadAnswerInfo> mListData, OnBaseRecyclerViewChildClick listener) {
            super(mContext, mListData);
            this.mChildClick = listener;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, final int position, NewSpeechReadAnswerInfo info) {
            holder.getTextView(R.id.sentence_tv).setText(Utils.fromHtml(info.getContent()));

            if (!TextUtils.isEmpty(info.getPhoneticSymbol())) {
                holder.getTextView(R.id.problem_tv).setText(Utils.fromHtml(String.format("单词 %s 发音中 <font color='#FE6D50'>/ %s /</font> 还没有掌握哦，试试点击发音视频进行学习。",
                        TextTools.toString(info.getProblemWord()), TextTools.toString(info.getPhoneticSymbol()))));
            }
            // The problem hint row is shown only when the answer has a phonetic symbol; its text
            // is still set either way.
            holder.getView(R.id.problem_layout).setVisibility(TextUtils.isEmpty(info.getPhoneticSymbol()) ? View.GONE : View.VISIBLE);
            holder.getTextView(R.id.problem_tv).setText(
                    Utils.fromHtml(
                            String.format("单词 %s 发音中 <font color='#FE6D50'>/ %s /</font> 还没有掌握哦，试试点击发音视频进行学习。", TextTools.toString(info.getProblemWord()), TextTools.toString(info.getPhoneticSymbol()))
                    ));
            ImageView videoImageView = holder.getImageView(R.id.video_iv);
            videoImageView.setVisibility(TextUtils.isEmpty(info.getVideoFile()) ? View.GONE : View.VISIBLE);
            videoImageView.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 2);
                }
            });
            // 80 is the pass line for the face icon and both score colours, the same threshold the
            // ranking text uses.
            holder.getImageView(R.id.scope_iv).setImageResource(info.getScore() >= 80.0F ? R.drawable.smiling_face_icon : R.drawable.blush_icon);
            TextView scopeTextView = holder.getTextView(R.id.scope_tv);
            scopeTextView.setTextColor(Color.parseColor(info.getScore() >= 80.0F ? "#37CE8D" : "#FE6D50"));
            scopeTextView.setText(String.valueOf((int) info.getScore()));
            RatingBar scopeRatingBar = holder.itemView.findViewById(R.id.scope_ratingbar);
            scopeRatingBar.setRating(NewSpeechPresenter.getScopeStar(info.getScore()));
            // The retry score row appears only when the new score beats the original, and a
            // scoreNew of 0 or less shows an empty text.
            holder.getView(R.id.new_scope_layout).setVisibility(info.getScoreNew() > info.getScore() ? View.VISIBLE : View.GONE);
            TextView newScopeTextView = holder.getTextView(R.id.new_scope_tv);
            newScopeTextView.setTextColor(Color.parseColor(info.getScoreNew() >= 80.0F ? "#37CE8D" : "#FE6D50"));
            newScopeTextView.setText(info.getScoreNew() > 0f ? String.valueOf((int) info.getScoreNew()) : "");
            RatingBar newScopeRatingBar = holder.itemView.findViewById(R.id.new_scope_ratingbar);
            newScopeRatingBar.setRating(NewSpeechPresenter.getScopeStar(info.getScoreNew()));
            holder.getTextView(R.id.again_tv).setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_newspeech_report_analysis;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground, which also posts the
        // delayed icon reset through the listener.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the shared player is torn down, and the pending icon
        // Runnable is cleared so it can't run after the activity is gone.
        if (mAudioPlayerListener != null) {
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        }
        AudioPlayerMgr.getInstance().onDestroy();
        mHandler.removeCallbacks(mWorksAudioPauseRunable);
    }
}
