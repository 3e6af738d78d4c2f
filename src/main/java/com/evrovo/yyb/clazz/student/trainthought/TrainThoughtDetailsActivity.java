/*
 * Shows one solution-approach question: its text and image, an analysis video, reference answer
 * steps, a summary, a like or useless vote, and a link to a related knowledge video. initData
 * either renders a question passed in the intent or asks TrainThoughtPresenter to load one by its
 * ids. The presenter replies through onSuccess and onFailure, whose first flag names the request
 * being answered. onRefreshView is the one place that fills every section from mQuestionInfo, so
 * moving to the next question reuses the same views and adapter. The class hour id is kept in step
 * with the shown question and is handed back to the caller in finish.
 */
package com.evrovo.yyb.clazz.student.trainthought;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.adapter.TTSolutionAdapter;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionAnswerInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionResourceInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TrainThoughtViewBean;
import com.evrovo.yyb.clazz.student.trainthought.presenter.TrainThoughtPresenter;
import com.evrovo.yyb.clazz.student.trainthought.view.TrainThoughtView;
import com.evrovo.yyb.main.math.MathVideoPlayActivity;
import com.evrovo.yyb.main.math.feedback.MathFeedbackActivity;
import com.evrovo.yyb.main.math.feedback.model.bean.MathFeedbackProblemInfo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implements CancelAdapt so the AndroidAutoSize library leaves this screen out of its density
 * adaptation; clicks from every registered view arrive in onClick.
 */
public class TrainThoughtDetailsActivity extends BaseActivity<TrainThoughtPresenter> implements TrainThoughtView<TrainThoughtViewBean>, View.OnClickListener, CancelAdapt {
    /**
     * Callers pass either a ready TTQuestionInfo, which travels as a Parcelable extra and lets the
     * ids be empty, or the unit, class hour and question ids that initData needs to load the
     * question.
     */
    public static Intent newIntent(Context context, String bookId, String segment, String unitId, String classHourId, String questionId, TTQuestionInfo questionInfo) {
        Intent intent = new Intent(context, TrainThoughtDetailsActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("SEGMENT", segment);
        intent.putExtra("UNIT_ID", unitId);
        intent.putExtra("CLASS_HOUR_ID", classHourId);
        intent.putExtra("QUESTION_ID", questionId);
        intent.putExtra("QUESTION_INFO", questionInfo);
        return intent;
    }

    /**
     * Book and segment are reused for the VIP check, the detail request and the saved study
     * record.
     */
    private String mBookId;
    private String mSegment;
    private String mUnitId;
    /**
     * Class hour of the shown question; it changes when the next question belongs to another class
     * hour and is returned to the caller from finish.
     */
    private String mClassHourId;
    /**
     * Question currently on screen; stays null until the first render, which is how the load
     * callbacks decide whether a failure should close the page.
     */
    private TTQuestionInfo mQuestionInfo;

    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private ImageView mKnowledgeImageView;
    private TextView mStudyCountTextView;
    private NestedScrollView mScrollView;
    private TextView mQuestionTextView;
    private ImageView mQuestionImageView;
    private TextView mQuestionImageEnlargeTextView;
    private ConstraintLayout mVideoLayout;
    private SampleCoverVideoPlayer mVideoPlayer;
    private ConstraintLayout mTextParsingLayout;
    private ConstraintLayout mParsingTipsLayout;
    private TextView mKnowledgeTextView;
    private MRecyclerView mSolutionRecyclerView;
    /**
     * Built on the first render that has reference answers, then reused for later questions.
     */
    private TTSolutionAdapter mSolutionAdapter;
    private ImageView mNextQuestionImageView;
    private ConstraintLayout mSummaryLayout;
    private TextView mSummaryContentTextView;
    private ImageView mSummaryContentImageView;
    private TextView mSummaryImageEnlargeTextView;
    private ImageView mLikeImageView;
    private ImageView mUselessImageView;
    private ConstraintLayout mKnowledgePointsLayout;
    private TextView mKnowledgeNameTextView;

    @Override
    protected void initView() {
        // Every listener set here is this activity, so onClick tells the views apart by id.
        findViewById(R.id.back_imageview).setOnClickListener(this);
        mTitleTextView = findViewById(R.id.title_textview);
        mSubTitleTextView = findViewById(R.id.sub_title_textview);
        mKnowledgeImageView = findViewById(R.id.knowledge_imageview);
        mKnowledgeImageView.setOnClickListener(this);
        mStudyCountTextView = findViewById(R.id.study_count_textview);
        mQuestionTextView = findViewById(R.id.question_textview);
        mQuestionImageView = findViewById(R.id.question_imageview);
        mQuestionImageView.setOnClickListener(this);
        mQuestionImageEnlargeTextView = findViewById(R.id.question_image_enlarge_textview);
        mQuestionImageEnlargeTextView.setOnClickListener(this);
        mScrollView = findViewById(R.id.scrollview);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoPlayer = findViewById(R.id.video_player);
        mTextParsingLayout = findViewById(R.id.text_parsing_layout);
        mParsingTipsLayout = findViewById(R.id.parsing_tips_layout);
        mKnowledgeTextView = findViewById(R.id.knowledge_textview);
        mSolutionRecyclerView = findViewById(R.id.solution_recyclerview);
        // The solution list needs its vertical layout manager before onRefreshView attaches the
        // adapter.
        mSolutionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mNextQuestionImageView = findViewById(R.id.next_question_imageview);
        mNextQuestionImageView.setOnClickListener(this);
        mSummaryLayout = findViewById(R.id.summary_layout);
        mSummaryContentTextView = findViewById(R.id.summary_content_textview);
        mSummaryContentImageView = findViewById(R.id.summary_content_imageview);
        mSummaryContentImageView.setOnClickListener(this);
        mSummaryImageEnlargeTextView = findViewById(R.id.summary_image_enlarge_textview);
        mSummaryImageEnlargeTextView.setOnClickListener(this);
        findViewById(R.id.like_layout).setOnClickListener(this);
        mLikeImageView = findViewById(R.id.like_imageview);
        findViewById(R.id.useless_layout).setOnClickListener(this);
        mUselessImageView = findViewById(R.id.useless_imageview);
        mKnowledgePointsLayout = findViewById(R.id.knowledge_points_layout);
        mKnowledgeNameTextView = findViewById(R.id.knowledge_name_textview);
        findViewById(R.id.study_imageview).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mBookId = getIntent().getStringExtra("BOOK_ID");
        mSegment = getIntent().getStringExtra("SEGMENT");
        mUnitId = getIntent().getStringExtra("UNIT_ID");
        mClassHourId = getIntent().getStringExtra("CLASS_HOUR_ID");
        String questionId = getIntent().getStringExtra("QUESTION_ID");
        TTQuestionInfo questionInfo = getIntent().getParcelableExtra("QUESTION_INFO");

        // Closes only when an id needed for loading is missing and no question was passed; for
        // example QUESTION_INFO with empty ids still renders.
        if ((TextUtils.isEmpty(mUnitId) || TextUtils.isEmpty(mClassHourId) || TextUtils.isEmpty(questionId)) && questionInfo == null) {
            showToast("参数错误");
            finish();
            return;
        }

        // Created only after validation, so a rejected start issues no requests.
        mPresenter = new TrainThoughtPresenter(this);
        if (questionInfo != null) {
            // A passed-in question is shown at once without a network request.
            onRefreshView(questionInfo);
        } else {
            // The detail reply is handled in onSuccess or onFailure under the TT_QUESTION_DETAIL
            // tag.
            mPresenter.loadTTQuestionDetailInfo(null, mSegment, null, null, mUnitId, mClassHourId, questionId);
        }
    }

    private void initVideoPlayer(String videoUrl) {
        // Without a URL the player is left unconfigured.
        if (mVideoPlayer == null || TextUtils.isEmpty(videoUrl)) return;

        mVideoPlayer.loadCoverImage(videoUrl, R.color.ce1f3ff);
        // Lazy setup delays preparing the stream until playback starts, so rendering a question
        // does not begin loading the video.
        mVideoPlayer.setUpLazy(videoUrl, false, null, null, "");
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getTopContainer().setVisibility(View.GONE);
        // The fullscreen button is rebound so window fullscreen opens from this activity;
        // onBackPressed later leaves it.
        mVideoPlayer.getFullscreenButton().setOnClickListener(view -> {
            if (mVideoPlayer != null) {
                mVideoPlayer.startWindowFullscreen(this, false, true);
            }
        });
        mVideoPlayer.setPlayTag("id");
        // Fullscreen is locked to landscape, and touch gestures, the full-screen animation and the
        // Wi-Fi prompt are turned off below.
        mVideoPlayer.setLockLand(true);
        mVideoPlayer.setPlayPosition(0);
        mVideoPlayer.setAutoFullWithSize(false);
        mVideoPlayer.setReleaseWhenLossAudio(false);
        mVideoPlayer.setShowFullAnimation(false);
        mVideoPlayer.setIsTouchWiget(false);
        mVideoPlayer.setNeedShowWifiTip(false);
        // Back inside the player goes through onBackPressed, which first leaves window fullscreen.
        mVideoPlayer.getBackButton().setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onSuccess(TrainThoughtViewBean result, List<TrainThoughtViewBean> resultList, Object... flags) {
        // flags[0] names the presenter request this reply belongs to; an absent or unknown tag
        // makes the reply a no-op.
        String tag = null;
        if (flags != null && flags.length > 0) {
            tag = TextTools.toString(flags[0]);
        }

        if ("TT_QUESTION_DETAIL".equals(tag)) {
            // 获取题目详情信息
            TTQuestionInfo questionInfo = null;
            if (result != null) {
                questionInfo = result.getQuestionInfo();
            }
            // A missing question closes the page only when nothing is shown yet, so a failed
            // next-question load keeps the current question on screen.
            if (questionInfo == null) {
                showToast("未找到题目信息");
                if (mQuestionInfo == null) {
                    finish();
                }
                return;
            }
            onRefreshView(questionInfo);
        } else if ("TT_QUESTION_USER_FUL".equals(tag)) {
            // 是否满意: 0-不满意; 1-满意
            if (result.isSuccess()) {
                // flags[1] carries the vote value that was sent: 1, 0, or -1 when the user
                // withdraws an earlier vote.
                String isUseful = null;
                if (flags.length > 1) {
                    isUseful = TextTools.toString(flags[1]);
                }
                if (mQuestionInfo != null) {
                    // Updating the local copy makes the next tap on like or useless toggle from
                    // this new value.
                    mQuestionInfo.setIsUseful(isUseful);
                }

                if ("0".equals(isUseful)) {
                    if (mLikeImageView != null) {
                        mLikeImageView.setImageResource(R.drawable.tt_like_unok);
                    }
                    if (mUselessImageView != null) {
                        mUselessImageView.setImageResource(R.drawable.tt_useless_ok);
                    }

                    // 不满意，打开反馈页面
                    List<MathFeedbackProblemInfo> feedbackProblemInfoList = new ArrayList<>();
                    feedbackProblemInfoList.add(new MathFeedbackProblemInfo("1", "没有我要的题"));
                    feedbackProblemInfoList.add(new MathFeedbackProblemInfo("2", "视频讲解不清晰"));
                    feedbackProblemInfoList.add(new MathFeedbackProblemInfo("3", "解析/答案有错"));
                    feedbackProblemInfoList.add(new MathFeedbackProblemInfo("4", "没学过相关知识"));
                    feedbackProblemInfoList.add(new MathFeedbackProblemInfo("5", "其他"));
                    startActivity(MathFeedbackActivity.newIntent(this, "92", "解题思路", feedbackProblemInfoList));
                } else if ("1".equals(isUseful)) {
                    if (mLikeImageView != null) {
                        mLikeImageView.setImageResource(R.drawable.tt_like_ok);
                    }
                    if (mUselessImageView != null) {
                        mUselessImageView.setImageResource(R.drawable.tt_useless_unok);
                    }
                } else {
                    // Any other value, such as -1 after a withdrawn vote, clears both icons.
                    if (mLikeImageView != null) {
                        mLikeImageView.setImageResource(R.drawable.tt_like_unok);
                    }
                    if (mUselessImageView != null) {
                        mUselessImageView.setImageResource(R.drawable.tt_useless_unok);
                    }
                }
            } else {
                showToast("操作失败, 请稍后再试");
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... flags) {
        String tag = null;
        if (flags != null && flags.length > 0) {
            tag = TextTools.toString(flags[0]);
        }

        if ("TT_QUESTION_DETAIL".equals(tag)) {
            showToast("获取题目信息失败:" + (item != null ? TextTools.toString(item.getMsg()) : "服务器处理错误"));
            // Same rule as in onSuccess: a failed load closes the page only when no question has
            // been shown yet.
            if (mQuestionInfo == null) {
                finish();
            }
        } else if ("TT_QUESTION_USER_FUL".equals(tag)) {
            showToast("操作失败:" + (item != null ? TextTools.toString(item.getMsg()) : "服务器处理错误"));
        }
    }

    /**
     * Hides each section that has no data and fills the rest; called for the first question and
     * again for each next question.
     */
    private void onRefreshView(TTQuestionInfo questionInfo) {
        if (questionInfo == null) {
            return;
        }

        // Stored first because the code below, the click handlers and the vote replies all read
        // mQuestionInfo.
        mQuestionInfo = questionInfo;
        // The class name may hold HTML markup and is rendered through Utils.fromHtml.
        mTitleTextView.setText(Utils.fromHtml(TextTools.toString(questionInfo.getClassName())));

        // 教材第X页，第X题
        mSubTitleTextView.setText(String.format("(教材第%s页) 第%s题", mQuestionInfo.getPageNumber(), mQuestionInfo.getQuestionPage()));

        // 已学习X次
        mStudyCountTextView.setText(String.format("已学习%d次", mQuestionInfo.getQuestionCount()));

        // 题目
        if (mQuestionTextView != null) {
            TextViewUtils.setTextFromHtml(mQuestionTextView, TextTools.toString(mQuestionInfo.getTitle()));
            try {
                // The question text shares its row with the image: 66% of the width when an image
                // exists, full width otherwise; the cast is guarded in case the params are not
                // ConstraintLayout's.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mQuestionTextView.getLayoutParams();
                layoutParams.matchConstraintPercentWidth = !TextUtils.isEmpty(mQuestionInfo.getTitleImage()) ? .66f : 1.0f;
            } catch (Throwable ignored) {
            }
            // Text and image are shown independently, so a question may show only text, only an
            // image, or both.
            ViewUtils.setVisibility(mQuestionTextView, !TextUtils.isEmpty(mQuestionInfo.getTitle()) ? View.VISIBLE : View.GONE);
        }

        // 题目图片
        if (!TextUtils.isEmpty(mQuestionInfo.getTitleImage())) {
            ViewUtils.setVisibility(mQuestionImageView, View.VISIBLE);
            ViewUtils.setVisibility(mQuestionImageEnlargeTextView, View.VISIBLE);

            // The container, the image path, the value 300 and whether text exists are handed to
            // the presenter, which decides how the image is loaded and sized.
            TrainThoughtPresenter.loadQuestionImage(getApplicationContext(), findViewById(R.id.question_layout), mQuestionImageView, mQuestionInfo.getTitleImage(), 300, !TextUtils.isEmpty(mQuestionInfo.getTitle()));
        } else {
            ViewUtils.setVisibility(mQuestionImageView, View.GONE);
            ViewUtils.setVisibility(mQuestionImageEnlargeTextView, View.GONE);
        }

        // 视频
        if (!TextUtils.isEmpty(mQuestionInfo.getAnalyzesMp4())) {
            ViewUtils.setVisibility(mVideoLayout, View.VISIBLE);
            // The stored video path is turned into a full URL through Common.getOssUrl before the
            // player is set up.
            initVideoPlayer(Common.getOssUrl(mQuestionInfo.getAnalyzesMp4()));
        } else {
            ViewUtils.setVisibility(mVideoLayout, View.GONE);
        }

        // 文字分析
        if (!TextTools.isEmpty(mQuestionInfo.getReferenceList())) {
            ViewUtils.setVisibility(mTextParsingLayout, View.VISIBLE);

            // 解析小贴士
            if (!TextUtils.isEmpty(mQuestionInfo.getCaption())) {
                ViewUtils.setVisibility(mParsingTipsLayout, View.VISIBLE);
                if (mKnowledgeTextView != null) {
                    mKnowledgeTextView.setText(TextTools.toString(mQuestionInfo.getCaption()));
                }
            } else {
                ViewUtils.setVisibility(mParsingTipsLayout, View.GONE);
            }

            if (mSolutionRecyclerView != null) {
                // The adapter is built once; later questions only replace its data, so the
                // listener created here stays attached.
                if (mSolutionAdapter == null) {
                    mSolutionAdapter = new TTSolutionAdapter(getApplicationContext(), mQuestionInfo.getReferenceList(), (position, itemId) -> {
                        TTQuestionAnswerInfo info = null;
                        // The item is looked up at click time, so it comes from the current
                        // question's list rather than the list the adapter was built with.
                        if (mSolutionAdapter != null) {
                            info = mSolutionAdapter.getItem(position);
                        }

                        TrainThoughtPresenter.previewPhoto(this, info != null ? info.getReferenceImage() : null);
                    });
                    mSolutionRecyclerView.setAdapter(mSolutionAdapter);
                } else {
                    mSolutionAdapter.setListData(mQuestionInfo.getReferenceList());
                }
            }
        } else {
            ViewUtils.setVisibility(mTextParsingLayout, View.GONE);
        }

        // 总的思路和方法
        if (mSummaryContentTextView != null) {
            TextViewUtils.setTextFromHtml(mSummaryContentTextView, TextTools.toString(mQuestionInfo.getSummary()));
            try {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSummaryContentTextView.getLayoutParams();
                // Summary text narrows to 55% of the width when a summary image sits beside it.
                layoutParams.matchConstraintPercentWidth = !TextUtils.isEmpty(mQuestionInfo.getSummaryImage()) ? .55f : 1.0f;
            } catch (Throwable ignored) {
            }
            ViewUtils.setVisibility(mSummaryContentTextView, !TextUtils.isEmpty(mQuestionInfo.getSummary()) ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(mQuestionInfo.getSummaryImage())) {
            ViewUtils.setVisibility(mSummaryContentImageView, View.VISIBLE);
            ViewUtils.setVisibility(mSummaryImageEnlargeTextView, View.VISIBLE);

            TrainThoughtPresenter.loadQuestionImage(getApplicationContext(), findViewById(R.id.summary_content_layout), mSummaryContentImageView, mQuestionInfo.getSummaryImage(), 300, !TextUtils.isEmpty(mQuestionInfo.getSummary()));
        } else {
            ViewUtils.setVisibility(mSummaryContentImageView, View.GONE);
            ViewUtils.setVisibility(mSummaryImageEnlargeTextView, View.GONE);
        }
        // The summary card hides only when both its text and its image are empty.
        ViewUtils.setVisibility(mSummaryLayout, !TextUtils.isEmpty(mQuestionInfo.getSummary()) || !TextUtils.isEmpty(mQuestionInfo.getSummaryImage()) ? View.VISIBLE : View.GONE);

        // 是否满意: 0-不满意; 1-满意
        // 喜欢
        if (mLikeImageView != null) {
            // Vote icons follow isUseful: 1 lights like, 0 lights useless, any other value,
            // including null, lights neither.
            mLikeImageView.setImageResource("1".equals(mQuestionInfo.getIsUseful()) ? R.drawable.tt_like_ok : R.drawable.tt_like_unok);
        }
        // 不满意
        if (mUselessImageView != null) {
            mUselessImageView.setImageResource("0".equals(mQuestionInfo.getIsUseful()) ? R.drawable.tt_useless_ok : R.drawable.tt_useless_unok);
        }

        // 知识点视频
        TTQuestionResourceInfo resourceInfo = mQuestionInfo.getResourceInfo();
        // The knowledge video section and the header shortcut icon show only when a resource with
        // a video URL exists.
        if (resourceInfo != null && !TextUtils.isEmpty(resourceInfo.getVideoUrl())) {
            ViewUtils.setVisibility(mKnowledgePointsLayout, View.VISIBLE);
            if (mKnowledgeNameTextView != null) {
                mKnowledgeNameTextView.setText(TextTools.toString(resourceInfo.getName()));
            }

            ViewUtils.setVisibility(mKnowledgeImageView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mKnowledgePointsLayout, View.GONE);
            ViewUtils.setVisibility(mKnowledgeImageView, View.GONE);
        }

        // 下一题
        if (mNextQuestionImageView != null) {
            // Next is offered only when both the next class id and the next question id are
            // present.
            mNextQuestionImageView.setVisibility(!TextUtils.isEmpty(mQuestionInfo.getNextClassId()) && !TextUtils.isEmpty(mQuestionInfo.getNextQuestionId()) ? View.VISIBLE : View.GONE);
        }

        if (mPresenter != null) {
            // 增加题目学习次数
            mPresenter.addTTQuestionStudyCount(mQuestionInfo.getQuestionId());
        }

        if (mScrollView != null) {
            // New content starts scrolled to the top, which matters when next replaces a question
            // the user had scrolled through.
            mScrollView.fullScroll(View.FOCUS_UP);
        }

        // 保持学习进度
        if (!TextUtils.isEmpty(mClassHourId) && !TextUtils.isEmpty(mQuestionInfo.getClassId()) && !mQuestionInfo.getClassId().equals(mClassHourId)) {
            mClassHourId = mQuestionInfo.getClassId();
            Map<String, String> dataMap = TrainThoughtPresenter.getStudyRecordInfo(getApplicationContext());
            // Nothing is saved when no earlier study record is stored.
            if (dataMap != null) {
                TrainThoughtPresenter.saveStudyRecordInfo(getApplicationContext(), dataMap.get("versionId"), mBookId, mSegment, dataMap.get("versionGradeName"), mUnitId, dataMap.get("unitName"), dataMap.get("chapterId"), mClassHourId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Dispatches by view id after the base class sees the click. Like and useless work as
        // toggles: tapping the one already chosen sends -1 to withdraw the vote, otherwise it
        // sends 1 or 0, and the reply updates the icons in onSuccess.
        int i = v.getId();
        if (i == R.id.back_imageview) {
            finish();
        } else if (i == R.id.knowledge_imageview) {
            if (mScrollView != null) {
                // The knowledge icon jumps to the bottom of the page.
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        } else if (i == R.id.question_imageview || i == R.id.question_image_enlarge_textview) {
            // Question and summary images open in the same photo preview, from either the image or
            // its enlarge label.
            TrainThoughtPresenter.previewPhoto(this, mQuestionInfo.getTitleImage());
        } else if (i == R.id.summary_content_imageview || i == R.id.summary_image_enlarge_textview) {
            TrainThoughtPresenter.previewPhoto(this, mQuestionInfo.getSummaryImage());
        } else if (i == R.id.next_question_imageview) {
            // 下一题
            if (mQuestionInfo == null) {
                return;
            }

            if (mVideoPlayer != null) {
                // The video is paused before switching so it does not keep playing behind the next
                // question.
                mVideoPlayer.onVideoPause();
            }

            // checkVip decides from the book and the next question's free flag whether the user
            // may continue; when it returns false no load happens.
            if (TrainThoughtPresenter.checkVip(this, mBookId, "1".equals(mQuestionInfo.getNextIsFree()))) {
                if (mPresenter != null && !TextUtils.isEmpty(mQuestionInfo.getNextQuestionId())) {
                    // The reply reaches onRefreshView through onSuccess, which then updates the
                    // class hour id if the next question belongs to another one.
                    mPresenter.loadTTQuestionDetailInfo(null, mSegment, null, null, mUnitId, mQuestionInfo.getNextClassId(), mQuestionInfo.getNextQuestionId());
                }
            }
        } else if (i == R.id.like_layout) {
            // 喜欢
            if (mPresenter != null && mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getQuestionId())) {
                // 是否满意: 0-不满意; 1-满意
                mPresenter.saveTTQuestionUserFul(mQuestionInfo.getQuestionId(), "1".equals(mQuestionInfo.getIsUseful()) ? "-1" : "1");
            }
        } else if (i == R.id.useless_layout) {
            // 不满意
            if (mPresenter != null && mQuestionInfo != null && !TextUtils.isEmpty(mQuestionInfo.getQuestionId())) {
                // 是否满意: 0-不满意; 1-满意
                mPresenter.saveTTQuestionUserFul(mQuestionInfo.getQuestionId(), "0".equals(mQuestionInfo.getIsUseful()) ? "-1" : "0");
            }
        } else if (i == R.id.study_imageview) {
            // 相关知识点视频学习
            TTQuestionResourceInfo resourceInfo = mQuestionInfo != null ? mQuestionInfo.getResourceInfo() : null;
            // Without a resource there is nothing to play.
            if (resourceInfo == null) {
                showToast("未找到视频资源");
                return;
            }

            // The resource is repackaged into the bean the math video player takes, with a single
            // gear entry built from the same resource.
            MathVideoBean.ResultVoListBean.InfoVoList infoVoList = new MathVideoBean.ResultVoListBean.InfoVoList();
            infoVoList.setBookId(resourceInfo.getBookId());
            infoVoList.setUnitId(resourceInfo.getUnitId());
            infoVoList.setOneUnitId(resourceInfo.getOneUnitId());
            infoVoList.setId(resourceInfo.getKnowledgeId());
            infoVoList.setName(resourceInfo.getName());
            infoVoList.setDuration(resourceInfo.getTimes());
            infoVoList.setCourseId(resourceInfo.getCourseId());
            infoVoList.setCourseImage(resourceInfo.getVideoImage());
            infoVoList.setCourseUrl(resourceInfo.getVideoUrl());
            infoVoList.setIsFree(resourceInfo.getIsFree());
            infoVoList.setFreeTimes(resourceInfo.getFreeTimes());

            List<MathVideoBean.ResultVoListBean.InfoVoList.GearList> gearList = new ArrayList<>();
            MathVideoBean.ResultVoListBean.InfoVoList.GearList itemGear = new MathVideoBean.ResultVoListBean.InfoVoList.GearList();
            itemGear.setId(resourceInfo.getGearId());
            itemGear.setKnowledgeId(resourceInfo.getKnowledgeId());
            itemGear.setName(resourceInfo.getName());
            itemGear.setLevel(resourceInfo.getLevel());
            itemGear.setQuestionNum(resourceInfo.getQuestionNum());
            gearList.add(itemGear);

            infoVoList.setGearList(gearList);
            infoVoList.setOptionList(resourceInfo.getOptionList());
            startActivity(MathVideoPlayActivity.newIntent(this, resourceInfo.getBookId(), "92", "1105", infoVoList, "1"));
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            // A back press that only leaves window fullscreen is consumed and does not close the
            // page.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the page leaves the foreground.
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // 回传当前课时ID
        Intent intent = new Intent();
        // Every exit, including the parameter-error finish in initData and the system back press,
        // returns RESULT_OK with the current class hour id, which may be null.
        intent.putExtra("class_hour_id", mClassHourId);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the players held by the shared GSYVideoManager once this page is gone.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected int getBarColor() {
        return R.color.c5079f8;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_thought_details;
    }
}
