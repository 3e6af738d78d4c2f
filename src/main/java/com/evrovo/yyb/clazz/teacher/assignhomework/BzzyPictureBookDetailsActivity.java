/*
 * Shows one picture book's details in a homework context and routes the user to its reading,
 * dubbing and exercise screens, in a teacher mode or a student mode chosen by
 * GloableParams.isIsTeacherApp(). initData resolves the picture book id from the launch intent and
 * asks PictureBookPresenter to load details; results come back through onSuccess and onFailure,
 * keyed by the first tag string. onRefreshView fills the views and picks which action rows appear,
 * and updatePictureBookStatus sets mExercisesBtnType and mDubbingBtnType, which onClick later
 * branches on. Completion events from the child screens arrive in onMessage, update the shared
 * mPictureBookInfo and mZyDetailsInfo, rerun the status update and set RESULT_OK. EventBus
 * registration happens in onCreate and is removed in onDestroy.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.ExpandTextView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.DubbingExerciseActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.picturebook.PictureBookPreviewActivity;
import com.evrovo.yyb.picturebook.PictureBookReadActivity;
import com.evrovo.yyb.picturebook.PictureBookRecordActivity;
import com.evrovo.yyb.picturebook.dialog.PictureBookVocabularyDialog;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAnswerProgressInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookDialogInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookQuestionAnswerInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.model.bean.PictureBookVocabularyInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绘本阅读 详情页
 */
public class BzzyPictureBookDetailsActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean> {

    /**
     * @param context context
     * @param bookId 教材id
     * @param pictureBookId 绘本id
     * @param pos item位置
     * @return intent
     */
    public static Intent newIntent(Context context, String bookId, String pictureBookId, int pos) {
        // Teacher-side launch. initData reads these three extras only when running as the teacher
        // app, and ITEM_POS is returned unchanged with result code 1001 when the teacher taps the
        // select button.
        Intent intent = new Intent(context, BzzyPictureBookDetailsActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("PICTUREBOOK_ID", pictureBookId);
        intent.putExtra("ITEM_POS", pos);
        return intent;
    }

    /**
     * @param context context
     * @param bookId 教材id
     * @return intent
     */
    public static Intent newIntent(Context context, String bookId, ZybDetailItem detailItem) {
        // Launch with a homework item. No ITEM_POS is set, so in teacher mode mItemPos falls back
        // to -1, and the picture book id comes from the item's resource id.
        Intent intent = new Intent(context, BzzyPictureBookDetailsActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ZY_DETAILS_INFO", detailItem);
        return intent;
    }

    /**
     * Passed as the third argument of the details request.
     */
    private String mBookId;
    /**
     * May be null, for example after the first newIntent. onMessage updates it in place after
     * reading, dubbing or exercises, so later status updates and clicks reflect progress without
     * reloading.
     */
    private ZybDetailItem mZyDetailsInfo;
    /**
     * Stays null until a details response with a non-empty id arrives. Every click handler that
     * opens a child screen checks it first and shows a toast when it is null.
     */
    private PictureBookInfo mPictureBookInfo;

    private int mItemPos; // 作业模块, 绘本类item位置
    /**
     * Built only when the book has a word list, and holds one dialog entry for each named word.
     * Tapping the vocabulary title does nothing while it is empty.
     */
    private List<PictureBookDialogInfo> mVocabularyInfoList;

    private ImageView mCoverIV;
    private TextView mNameTV;
    private TextView mTranslateNameTV;
    private TextView mThemeTV;
    private TextView mVocabularyNumTV;
    private TextView mReadDurationTV;
    private TextView mDifficultyTV;
    private ConstraintLayout mIntroductionLayout;
    private ExpandTextView mIntroductionTV;
    private ConstraintLayout mVocabularyLayout;
    private TextView mVocabularyTV;

    private ConstraintLayout mActionLayout;
    private TextView mActionTipsTV;
    private ConstraintLayout mReadLayout; // 开始绘本阅读
    private ImageView mReadTagsIV;
    private ConstraintLayout mRecordLayout, mRecordResultLayout; // 配音练习 + 分数
    private RatingBar mRecordResultRB;
    private TextView mRecordResultScoreTV;
    private ImageView mRecordTagsIV;
    private ConstraintLayout mDoExercisesLayout;
    private TextView mDoExercisesResultTV; // 练习正确率
    private ImageView mDoExercisesTagsIV;
    private TextView mExercisesTV;
    private View mDivisionView;
    private TextView mDubbingTV;

    /**
     * Set by updatePictureBookStatus to 100 for the teacher select button, 1 for start reading, 2
     * for start exercises or 4 for view the report. onClick reads it, and it stays 0 until the
     * status is first computed.
     */
    private int mExercisesBtnType;
    /**
     * 1 means start dubbing, 2 means continue from a cached recording and 3 means view the
     * uploaded work. It stays 0 when dubbing is not open, which keeps the final hide rule in
     * updatePictureBookStatus from applying.
     */
    private int mDubbingBtnType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bzzy_picturebook_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes after super.onCreate. Any error is swallowed, and in that case events
        // from the child screens never reach onMessage, so the tags and buttons do not update
        // until the screen is reopened.
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
        }
    }

    @Override
    protected void initView() {
        // Only looks up views and attaches listeners. Clicks on the vocabulary title, the three
        // action rows and the two bottom buttons all go through this activity's onClick.
        setToolBarTitle("绘本阅读");
        mCoverIV = findViewById(R.id.cover_iv);
        mNameTV = findViewById(R.id.name_tv);
        mTranslateNameTV = findViewById(R.id.translate_name_tv);
        mThemeTV = findViewById(R.id.theme_tv);
        mVocabularyNumTV = findViewById(R.id.vocabulary_num_tv);
        mReadDurationTV = findViewById(R.id.read_duration_tv);
        mDifficultyTV = findViewById(R.id.difficulty_tv);

        mIntroductionLayout = findViewById(R.id.introduction_layout);
        mIntroductionTV = findViewById(R.id.introduction_tv);
        // The introduction starts collapsed to two lines, with animated expand and collapse
        // suffixes drawn in the same colour.
        mIntroductionTV.setMaxLines(2);
        mIntroductionTV.setHasAnimation(true);
        mIntroductionTV.setCloseInNewLine(true);
        mIntroductionTV.setOpenSuffixColor(ContextCompat.getColor(getApplicationContext(), R.color.cfc9003));
        mIntroductionTV.setCloseSuffixColor(ContextCompat.getColor(getApplicationContext(), R.color.cfc9003));

        mVocabularyLayout = findViewById(R.id.vocabulary_layout);
        findViewById(R.id.vocabulary_title_tv).setOnClickListener(this);
        mVocabularyTV = findViewById(R.id.vocabulary_tv);

        mActionLayout = findViewById(R.id.action_layout);
        mActionTipsTV = findViewById(R.id.action_tips_tv);
        mReadLayout = findViewById(R.id.read_layout);
        mReadLayout.setOnClickListener(this);
        mReadTagsIV = findViewById(R.id.read_tags_iv);
        mRecordLayout = findViewById(R.id.record_layout);
        mRecordLayout.setOnClickListener(this);
        mRecordResultLayout = findViewById(R.id.record_result_layout);
        mRecordResultRB = findViewById(R.id.record_result_rb);
        mRecordResultScoreTV = findViewById(R.id.record_result_score_tv);
        mRecordTagsIV = findViewById(R.id.record_tags_iv);
        mDoExercisesLayout = findViewById(R.id.do_exercises_layout);
        mDoExercisesLayout.setOnClickListener(this);
        mDoExercisesResultTV = findViewById(R.id.do_exercises_result_tv);
        mDoExercisesTagsIV = findViewById(R.id.do_exercises_tags_iv);
        mExercisesTV = findViewById(R.id.exercises_tv);
        mExercisesTV.setOnClickListener(this);
        mDivisionView = findViewById(R.id.division_view);
        mDubbingTV = findViewById(R.id.dubbing_tv);
        mDubbingTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter takes this activity as its view, so every response from it arrives in
        // onSuccess or onFailure.
        mPresenter = new PictureBookPresenter(this);
        mBookId = TextTools.toString(getIntent().getStringExtra("BOOK_ID"));
        mZyDetailsInfo = getIntent().getParcelableExtra("ZY_DETAILS_INFO");
        String pictureBookId = "";
        // In teacher mode the id comes from the PICTUREBOOK_ID extra, falling back to the homework
        // item's resource id when that extra is empty, which is the case for the second newIntent.
        // In student mode only the homework item is used.
        if (GloableParams.isIsTeacherApp()) {
            // 教师端
            mItemPos = getIntent().getIntExtra("ITEM_POS", -1);
            pictureBookId = getIntent().getStringExtra("PICTUREBOOK_ID");
            if (TextUtils.isEmpty(pictureBookId)) {
                pictureBookId = null != mZyDetailsInfo ? mZyDetailsInfo.getResourceId() : "";
            }
            TextViewUtils.setText(mActionTipsTV, "点击以下各环节可体验");
        } else {
            TextViewUtils.setText(mActionTipsTV, "完成以下环节，即完成了绘本作业");
            // 学生端
            pictureBookId = null != mZyDetailsInfo ? mZyDetailsInfo.getResourceId() : "";
            TextViewUtils.setText(mActionTipsTV, "完成以下环节，即完成了绘本作业");
        }

        // Without an id there is nothing to load, so the screen shows a toast and closes. The
        // return keeps the request below from being sent.
        if (TextUtils.isEmpty(pictureBookId)) {
            showToast("绘本作业数据缺失，请稍后再试~");
            finish();
            return;
        }

        // The second argument is always "1". The response comes back tagged "PB_DETIALS", spelled
        // exactly as the comparisons in onSuccess and onFailure expect.
        mPresenter.loadPictureBookDetailsInfo(pictureBookId, "1", mBookId);
    }

    @Override
    public void onSuccess(PictureBookViewBean data, List<PictureBookViewBean> dataList, Object... tag) {
        // The first tag names the request. With no tags, requestTag stays null and no branch below
        // matches, so the response is ignored.
        String requestTag = null;
        if (null != tag && tag.length > 0) {
            requestTag = TextTools.toString(tag[0]);
        }

        if ("PB_DETIALS".equals(requestTag)) {
            // A null body still goes through onRefreshView, which then shows the book-not-found
            // toast.
            onRefreshView(null == data ? null : data.getPictureBookInfo(), null);
        } else if ("PB_QUESTION".equals(requestTag)) {
            // 查看该绘本的练习题
            List<QuestionItem> questionInfoList = null == data ? null : data.getQuestionInfoList();
            // With no questions the user stays on this screen and only sees a toast.
            if (TextTools.isEmpty(questionInfoList)) {
                showToast("未查询到练习题, 请稍后再试");
                return;
            }

            // When the homework item already holds the student's answers, the exercise screen
            // opens in review mode. Student and system answers are split on "#@" and the
            // right/wrong flags on ",", so "a#@b" becomes ["a","b"] and "1,0" becomes ["1","0"].
            if (null != mZyDetailsInfo && !TextUtils.isEmpty(mZyDetailsInfo.getStudentResult())) {
                // 查看已完成练习的结果
                ArrayList<String> studentResultList = TextTools.arrayToArrayList(TextTools.splitString(mZyDetailsInfo.getStudentResult(), "#@"));
                ArrayList<String> tfList = TextTools.arrayToArrayList(TextTools.splitString(mZyDetailsInfo.getTf(), ","));
                ArrayList<String> sysResultList = TextTools.arrayToArrayList(TextTools.splitString(mZyDetailsInfo.getSysResult(), "#@"));
                int costSecond = mZyDetailsInfo.getCostSecond();
                // Name and id fall back to "" when the details have not been loaded.
                String bookName = (null != mPictureBookInfo) ? mPictureBookInfo.getName() : "";
                String bookId = (null != mPictureBookInfo) ? mPictureBookInfo.getId() : "";
                String nowDate = mZyDetailsInfo.getUpdateDate();
                startActivity(DubbingExerciseActivity.newIntent(this, studentResultList, tfList, sysResultList, questionInfoList, costSecond, bookName, bookId, nowDate, true, mZyDetailsInfo));
            } else {
                // 去做题
                String bookId = (null != mPictureBookInfo) ? mPictureBookInfo.getId() : "";
                String bookName = (null != mPictureBookInfo) ? mPictureBookInfo.getName() : "";
                startActivity(DubbingExerciseActivity.newIntent(this, bookId, bookName, questionInfoList, true, mZyDetailsInfo, "", null));
            }
        } else if ("PB_QUESTION_ANSWER".equals(requestTag)) {
            // 练习结果查看
            PictureBookQuestionAnswerInfo questionAnswerInfo = null == data ? null : data.getQuestionAnswerInfo();
            PictureBookAnswerProgressInfo progressInfo = null == questionAnswerInfo ? null : questionAnswerInfo.getProgress();
            if (null == progressInfo) {
                showToast("未查询到练习题答案信息, 请稍后再试");
                return;
            }

            // The answers are split on the same separators as in the PB_QUESTION branch: "#@" for
            // answers and "," for flags.
            ArrayList<String> studentResultList = TextTools.arrayToArrayList(TextTools.splitString(progressInfo.getStudentResult(), "#@"));
            ArrayList<String> tfList = TextTools.arrayToArrayList(TextTools.splitString(progressInfo.getTf(), ","));
            ArrayList<String> sysResultList = TextTools.arrayToArrayList(TextTools.splitString(progressInfo.getSysResult(), "#@"));
            List<QuestionItem> questionInfoList = questionAnswerInfo.getQuestion();
            int costSecond = progressInfo.getCostSecond();
            String bookName = (null != mPictureBookInfo) ? mPictureBookInfo.getName() : "";
            String bookId = (null != mPictureBookInfo) ? mPictureBookInfo.getId() : "";
            String nowDate = progressInfo.getCreateTime();
            startActivity(DubbingExerciseActivity.newIntent(this, studentResultList, tfList, sysResultList, questionInfoList, costSecond, bookName, bookId, nowDate, true, mZyDetailsInfo));
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... tag) {
        // The tag is read the same way as in onSuccess. Failures with any other tag are ignored.
        String requestTag = null;
        if (null != tag && tag.length > 0) {
            requestTag = TextTools.toString(tag[0]);
        }

        // A details failure goes through onRefreshView, so the presenter's error toast replaces
        // the generic not-found toast.
        if ("PB_DETIALS".equals(requestTag)) {
            onRefreshView(null, error);
        } else if ("PB_COLLECT".equals(requestTag)) {
            if (null != mPresenter) {
                mPresenter.showHttpErrorToast(error);
            }
        } else if ("PB_QUESTION".equals(requestTag) || "PB_QUESTION_ANSWER".equals(requestTag)) {
            if (null != mPresenter) {
                mPresenter.showHttpErrorToast(error);
            }
        }
    }

    private void onRefreshView(PictureBookInfo pictureBookInfo, HttpErrorItem error) {
        // The field is assigned before the check, so a failed or empty response leaves it null,
        // and later clicks then show the parameter-error toasts.
        mPictureBookInfo = pictureBookInfo;
        if (mPictureBookInfo == null || TextUtils.isEmpty(pictureBookInfo.getId())) {
            // 未找到绘本信息
            if (null != error) {
                mPresenter.showHttpErrorToast(error);
            } else {
                showToast("未找到绘本数据");
            }
            return;
        }

        // 检查绘本是否读过
        mPictureBookInfo.setHasRead(Utils.getBooleanValue(getApplicationContext(), getReadKey()));

        // The cover path is turned into a full OSS URL before Glide loads it into the cover view.
        Glide.with(getApplicationContext()).load(Common.getOssUrl(mPictureBookInfo.getImage1())).into(mCoverIV);
        TextViewUtils.setText(mNameTV, mPictureBookInfo.getName());
        // Each optional detail below is only ever made visible here, never hidden, and only when
        // its value is present or positive.
        if (!TextUtils.isEmpty(mPictureBookInfo.getTranslateName())) {
            TextViewUtils.setText(mTranslateNameTV, mPictureBookInfo.getTranslateName());
            ViewUtils.setVisibility(mTranslateNameTV, View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mPictureBookInfo.getTopicName())) {
            TextViewUtils.setText(mThemeTV, String.format("主题：%s", TextTools.toString(mPictureBookInfo.getTopicName())));
            ViewUtils.setVisibility(mThemeTV, View.VISIBLE);
        }
        if (mPictureBookInfo.getVocabularyQuantity() > 0) {
            // %d is filled with the vocabulary count, so a count of 12 gives "词汇量：12".
            TextViewUtils.setText(mVocabularyNumTV, String.format("词汇量：%d", mPictureBookInfo.getVocabularyQuantity()));
            ViewUtils.setVisibility(mVocabularyNumTV, View.VISIBLE);
        }
        if (mPictureBookInfo.getReadTime() > 0) {
            TextViewUtils.setText(mReadDurationTV, String.format("建议阅读时长：%d分钟", mPictureBookInfo.getReadTime()));
            ViewUtils.setVisibility(mReadDurationTV, View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mPictureBookInfo.getDifficultyLevelName())) {
            TextViewUtils.setText(mDifficultyTV, String.format("难度：%s", TextTools.toString(mPictureBookInfo.getDifficultyLevelName())));
            ViewUtils.setVisibility(mDifficultyTV, View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mPictureBookInfo.getIntroduction())) {
            ViewUtils.setVisibility(mIntroductionLayout, View.VISIBLE);
            if (mIntroductionTV != null) {
                mIntroductionTV.setOriginalText(mPictureBookInfo.getIntroduction());
            }
        }

        // The loop joins word names with ", ", skipping null entries and entries without a name,
        // so "cat", a null entry and "dog" give "cat, dog". Each kept word also becomes a dialog
        // entry, with a play icon when it has an audio path and a grey speaker icon otherwise.
        StringBuilder sb = new StringBuilder();
        if (!TextTools.isEmpty(mPictureBookInfo.getWordVoList())) {
            mVocabularyInfoList = new ArrayList<>();
            for (PictureBookVocabularyInfo info : mPictureBookInfo.getWordVoList()) {
                if (null == info || TextUtils.isEmpty(info.getWordName())) {
                    continue;
                }

                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(info.getWordName());

                // 词汇弹出框使用
                mVocabularyInfoList.add(new PictureBookDialogInfo(new PictureBookDialogInfo.VocabularyInfo(!TextUtils.isEmpty(info.getFilePath()) ? R.drawable.icon_yellow_play3 : R.drawable.icon_gray_speaker, info.getWordName(), info.getMeaningNames(), Common.getOssUrl(info.getFilePath()))));
            }
        }
        // The vocabulary block appears only when at least one named word was kept.
        if (sb.length() > 0) {
            TextViewUtils.setText(mVocabularyTV, TextTools.toString(sb));
            ViewUtils.setVisibility(mVocabularyLayout, View.VISIBLE);
        }

        if (GloableParams.isIsTeacherApp()) {
            // In teacher mode the dubbing and exercise rows appear only when the book's flags are
            // the string "0".
            if ("0".equals(mPictureBookInfo.getIsTranscribe())) {
                // 开放配音练习
                ViewUtils.setVisibility(mRecordLayout, View.VISIBLE);
                mPictureBookInfo.isHasDubbing();
            }

            if ("0".equals(mPictureBookInfo.getIsPractise())) {
                // 开放绘本练习
                ViewUtils.setVisibility(mDoExercisesLayout, View.VISIBLE);
                mPictureBookInfo.isHasPractice();
            }
        } else {
            // A student whose item has readTimes "1" gets dubbing in place of reading. If uploaded
            // audios exist, the row also shows the done tag, a star rating worked out by the
            // presenter and the whole-number score.
            if (null != mZyDetailsInfo && "1".equals(mZyDetailsInfo.getReadTimes())) {
                // 开放配音练习
                ViewUtils.setVisibility(mReadLayout, View.GONE);
                ViewUtils.setVisibility(mRecordLayout, View.VISIBLE);

                // 已完成配音练习
                if (!TextUtils.isEmpty(mZyDetailsInfo.getAudios())) {
                    ViewUtils.setVisibility(mRecordTagsIV, View.VISIBLE);

                    ViewUtils.setVisibility(mRecordResultLayout, View.VISIBLE);
                    mRecordResultRB.setRating(PictureBookPresenter.getRatingValue(mZyDetailsInfo.getScoreDou()));
                    TextViewUtils.setText(mRecordResultScoreTV, String.format("%d分", TextTools.toIntValue(mZyDetailsInfo.getScoreDou())));
                }
            }

            if (null != mZyDetailsInfo && !TextUtils.isEmpty(mZyDetailsInfo.getChapterNo())) {
                // 开放绘本阅读
                ViewUtils.setVisibility(mReadLayout, View.VISIBLE);
                ViewUtils.setVisibility(mDoExercisesLayout, View.VISIBLE);

                // 已完成绘本阅读
                if (mPictureBookInfo.isHasRead()) {
                    ViewUtils.setVisibility(mReadTagsIV, View.VISIBLE);
                }

                // 已完成绘本练习
                if (!TextUtils.isEmpty(mZyDetailsInfo.getStudentResult())) {
                    // A stored student result marks the practice as done. The accuracy is shown as
                    // a whole number followed by "%".
                    mPictureBookInfo.setHasPractice(true);
                    ViewUtils.setVisibility(mDoExercisesTagsIV, View.VISIBLE);
                    TextViewUtils.setText(mDoExercisesResultTV, String.format("正确率%s", TextTools.toIntValue(mZyDetailsInfo.getQnTfDou()) + "%"));
                }
            }
        }

        // 控制操作布局显隐
        ViewUtils.setVisibility(mActionLayout, View.VISIBLE);

        updatePictureBookStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookOperateEvent event) {
        if (null == event || TextUtils.isEmpty(event.getPictureBookId())) {
            return;
        }

        if (null == mPictureBookInfo || !event.getPictureBookId().equals(mPictureBookInfo.getId())) {
            // 无效的绘本信息
            return;
        }

        if (event.getType() == 1) {
            // 绘本阅读
            mPictureBookInfo.setHasRead(true);
            ViewUtils.setVisibility(mReadTagsIV, View.VISIBLE);

            String str = getReadKey();
            // getReadKey returns "" unless both the homework item and the details are present, and
            // in that case nothing is stored.
            if (!TextUtils.isEmpty(str)) {
                Utils.putBooleanValue(getApplicationContext(), str, true);
            }

            updatePictureBookStatus();
        } else if (event.getType() == 2) {
            // 配音
            mPictureBookInfo.setHasDubbing(true);
            ViewUtils.setVisibility(mRecordTagsIV, View.VISIBLE);

            if (null != mZyDetailsInfo) {
                if (TextUtils.isEmpty(mZyDetailsInfo.getProgressId()) && !TextUtils.isEmpty(event.getBzzySubmitId())) {
                    mZyDetailsInfo.setProgressId(event.getBzzySubmitId());
                }

                if (!TextUtils.isEmpty(event.getScore())) {
                    mZyDetailsInfo.setScoreDou(TextTools.toDouble(event.getScore()));
                }
                String audios = event.getParamValue("audioResults");
                if (!TextUtils.isEmpty(audios)) {
                    mZyDetailsInfo.setAudios(audios);
                }
            }

            ViewUtils.setVisibility(mRecordResultLayout, View.VISIBLE);
            // With no homework item the rating falls back to 0. The score text is built from the
            // event itself either way.
            mRecordResultRB.setRating(null != mZyDetailsInfo ? PictureBookPresenter.getRatingValue(mZyDetailsInfo.getScoreDou()) : 0);
            TextViewUtils.setText(mRecordResultScoreTV, String.format("%d分", TextTools.toInteger(event.getScore())));

            updatePictureBookStatus();

            // 通知上一层界面刷新作业数据
            setResult(Activity.RESULT_OK);
        } else if (event.getType() == 3) {
            // 做练习
            mPictureBookInfo.setHasPractice(true);
            ViewUtils.setVisibility(mDoExercisesTagsIV, View.VISIBLE);
            if (null != mZyDetailsInfo) {
                if (TextUtils.isEmpty(mZyDetailsInfo.getProgressId()) && !TextUtils.isEmpty(event.getBzzySubmitId())) {
                    mZyDetailsInfo.setProgressId(event.getBzzySubmitId());
                }
                mZyDetailsInfo.setQnTfDou(TextTools.toDouble(event.getScore()));
                mZyDetailsInfo.setStudentResult(event.getParamValue("studentResult"));
                mZyDetailsInfo.setTf(event.getParamValue("tf"));
                mZyDetailsInfo.setSysResult(event.getParamValue("sysResult"));
                mZyDetailsInfo.setCostSecond(TextTools.toInteger(event.getParamValue("costSecond")));
                mZyDetailsInfo.setUpdateDate(event.getParamValue("createData"));
                TextViewUtils.setText(mDoExercisesResultTV, String.format("正确率%s", TextTools.toIntValue(mZyDetailsInfo.getQnTfDou()) + "%"));
            }

            updatePictureBookStatus();

            // 通知上一层界面刷新作业数据
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vocabulary_title_tv:
                // Nothing happens when the book had no named words.
                if (TextTools.isEmpty(mVocabularyInfoList)) {
                    return;
                }
                PictureBookVocabularyDialog.showDialog(BzzyPictureBookDetailsActivity.this, mVocabularyInfoList);
                break;
            case R.id.read_layout:
                // 开始绘本阅读
                if (null == mPictureBookInfo) {
                    showToast("绘本参数错误");
                    return;
                }

                String enterType = "";
                // The reading screen is told what comes next: "exercise" when a chapter is
                // assigned and not yet answered, otherwise "dubbing" when dubbing is open and
                // nothing has been uploaded, otherwise "". The read-auth argument is 2 once the
                // book has been read, and the book's own auth value before that.
                if (null != mZyDetailsInfo && !TextUtils.isEmpty(mZyDetailsInfo.getChapterNo()) && TextUtils.isEmpty(mZyDetailsInfo.getStudentResult())) {
                    enterType = "exercise";
                } else if (null != mZyDetailsInfo && "1".equals(mZyDetailsInfo.getReadTimes()) && TextUtils.isEmpty(mZyDetailsInfo.getAudios())) {
                    enterType = "dubbing";
                }

                startActivity(PictureBookReadActivity.newIntent(this, mPictureBookInfo.getId(), mPictureBookInfo.getName(), mPictureBookInfo.getTranslateName(), mPictureBookInfo.getImage1(), mPictureBookInfo.getSecondCategoryName(), mPictureBookInfo.isHasExchange(), mPictureBookInfo.isHasRead() ? 2 : mPictureBookInfo.getBookReadAuth(), PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), true, enterType, ""));
                break;
            case R.id.do_exercises_layout:
                // 做绘本阅读的题
                if (null == mPictureBookInfo) {
                    showToast("未找到绘本资源");
                    return;
                }

                // Students must read the book first, unless answers are already stored, in which
                // case the tap leads to the review. Teachers skip this check.
                if (!GloableParams.isIsTeacherApp()) {
                    if (!mPictureBookInfo.isHasRead() && (null == mZyDetailsInfo || TextUtils.isEmpty(mZyDetailsInfo.getStudentResult()))) {
                        showToast("请先完成绘本阅读, 再进行练习");
                        return;
                    }
                }
                if (null == mPresenter) {
                    showToast("进入练习失败, 请稍后重试");
                    return;
                }
                // The questions arrive in onSuccess under "PB_QUESTION", and that branch decides
                // between answering and reviewing.
                mPresenter.loadPictureBookQuestionInfo(mPictureBookInfo.getId());
                break;
            case R.id.record_layout:
                // 去做配音, 或查看已保存的配音结果
                if (null == mPictureBookInfo) {
                    showToast("绘本参数错误");
                    return;
                }

                // Uploaded audios open the preview of the saved work. Otherwise the recording
                // screen opens.
                if (null != mZyDetailsInfo && !TextUtils.isEmpty(mZyDetailsInfo.getAudios())) {
                    startActivity(PictureBookPreviewActivity.newIntent(this, mPictureBookInfo.getId(), mPictureBookInfo.getName(), GloableParams.getCurrUserId(), true, 2, PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), null, true, mZyDetailsInfo));
                } else {
                    startActivity(PictureBookRecordActivity.newIntent(this, mPictureBookInfo.getId(), mPictureBookInfo.getName(), mPictureBookInfo.getTranslateName(), mPictureBookInfo.getImage1(), mPictureBookInfo.getSecondCategoryName(),  true, 2, PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), true, mZyDetailsInfo, ""));
                }
                break;
            case R.id.exercises_tv:
                // In teacher mode the button selects the book: its id and the list position go
                // back with result code 1001, and the screen closes before the checks below.
                if (mExercisesBtnType == 100) {
                    Intent intent = new Intent();
                    intent.putExtra("PICTUREBOOK_ID", null != mPictureBookInfo ? mPictureBookInfo.getId() : "");
                    intent.putExtra("ITEM_POS", mItemPos);
                    setResult(1001, intent);
                    finish();
                    return;
                }

                // 去做练习, 或者查看练习结果
                if (null == mPictureBookInfo || null == mZyDetailsInfo) {
                    showToast("绘本参数错误");
                    return;
                }

                // Types 2, 3 and 4 all fetch the questions. The PB_QUESTION branch of onSuccess
                // then picks answering or review from the stored student result.
                if (mExercisesBtnType == 2) {
                    mPresenter.loadPictureBookQuestionInfo(mPictureBookInfo.getId());
                } else if (mExercisesBtnType == 3) {
                    mPresenter.loadPictureBookQuestionInfo(mPictureBookInfo.getId());
                } else if (mExercisesBtnType == 4) {
                    // 查看题目结果
                    mPresenter.loadPictureBookQuestionInfo(mPictureBookInfo.getId());
                } else {
                    // Type 1, or type 0 before any status update, opens the reading screen, with
                    // the next-step hint chosen the same way as for the reading row.
                    String readEnterType = "";
                    if (null != mZyDetailsInfo && !TextUtils.isEmpty(mZyDetailsInfo.getChapterNo()) && TextUtils.isEmpty(mZyDetailsInfo.getStudentResult())) {
                        readEnterType = "exercise";
                    } else if (null != mZyDetailsInfo && "1".equals(mZyDetailsInfo.getReadTimes()) && TextUtils.isEmpty(mZyDetailsInfo.getAudios())) {
                        readEnterType = "dubbing";
                    }
                    startActivity(PictureBookReadActivity.newIntent(this, mPictureBookInfo.getId(), mPictureBookInfo.getName(), mPictureBookInfo.getTranslateName(), mPictureBookInfo.getImage1(), mPictureBookInfo.getSecondCategoryName(), mPictureBookInfo.isHasExchange(), mPictureBookInfo.isHasRead() ? 2 : mPictureBookInfo.getBookReadAuth(), PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), true, readEnterType, ""));
                }
                break;
            case R.id.dubbing_tv:
                if (null == mPictureBookInfo || null == mZyDetailsInfo) {
                    showToast("绘本参数错误");
                    return;
                }
                // Types 2 and 1 both open the recording screen. Type 3 opens the preview of the
                // uploaded work.
                if (mDubbingBtnType == 2) {
                    // 继续配音(查看缓存的配音数据)
                    startActivity(PictureBookRecordActivity.newIntent(this, mPictureBookInfo.getId(), mPictureBookInfo.getName(), mPictureBookInfo.getTranslateName(), mPictureBookInfo.getImage1(), mPictureBookInfo.getSecondCategoryName(), true, 2, PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), true, mZyDetailsInfo, ""));
                } else if (mDubbingBtnType == 3) {
                    // 查看配音
                    startActivity(PictureBookPreviewActivity.newIntent(this, mPictureBookInfo.getId(), mPictureBookInfo.getName(), GloableParams.getCurrUserId(), true, 2, PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), null, true, mZyDetailsInfo));
                } else {
                    // 开始配音练习
                    startActivity(PictureBookRecordActivity.newIntent(this, mPictureBookInfo.getId(), mPictureBookInfo.getName(), mPictureBookInfo.getTranslateName(), mPictureBookInfo.getImage1(), mPictureBookInfo.getSecondCategoryName(), true, 2, PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), true, mZyDetailsInfo, ""));
                }
                break;
        }
    }

    private void updatePictureBookStatus() {
        // Starts false but is set to true for students with a homework item. If that item has
        // neither a chapter nor dubbing open, the congratulation text is shown at once.
        boolean allOperateEnd = false;

        // 更新绘本的操作状态
        if (GloableParams.isIsTeacherApp()) {
            // 教师
            TextViewUtils.setText(mExercisesTV, "选入");
            ViewUtils.setVisibility(mExercisesTV, View.VISIBLE);
            mExercisesBtnType = 100;
            return;
        } else {
            // Without a homework item the student buttons keep their current labels and types.
            if (null == mZyDetailsInfo) {
                return;
            }

            allOperateEnd = true;
            mExercisesBtnType = 1;
            // Example: a chapter with stored answers gives type 4, so allOperateEnd is true; if
            // dubbing is also open with no audios and no cache, the dubbing type is 1 and
            // allOperateEnd becomes false.
            if (!TextUtils.isEmpty(mZyDetailsInfo.getChapterNo())) {
                ViewUtils.setVisibility(mExercisesTV, View.VISIBLE);
                // 做绘本阅读的题目
                if (TextUtils.isEmpty(mZyDetailsInfo.getStudentResult())) {
                    if (null != mPictureBookInfo && mPictureBookInfo.isHasRead()) {
                        // 还没做绘本题
                        mExercisesBtnType = 2;
                        TextViewUtils.setText(mExercisesTV, "开始做练习");
                    } else {
                        mExercisesBtnType = 1;
                        TextViewUtils.setText(mExercisesTV, "开始阅读绘本");
                    }
                } else {
                    // 已完成题目, 查看题目结果
                    mExercisesBtnType = 4;
                    TextViewUtils.setText(mExercisesTV, "查看练习报告");
                }

                allOperateEnd = (mExercisesBtnType == 4);
            }

            if ("1".equals(mZyDetailsInfo.getReadTimes())) {
                // 开放配音练习
                if (null != mExercisesTV && mExercisesTV.getVisibility() == View.VISIBLE) {
                    ViewUtils.setVisibility(mDivisionView, View.VISIBLE);
                }
                ViewUtils.setVisibility(mDubbingTV, View.VISIBLE);

                if (!TextUtils.isEmpty(mZyDetailsInfo.getAudios())) {
                    // 已上传配音作业
                    mDubbingBtnType = 3;
                    TextViewUtils.setText(mDubbingTV, "查看配音作品");
                } else {
                    // A recording cached locally for this homework item turns the button into
                    // continue (type 2).
                    if (PictureBookPresenter.isExistCacheRecordInfoByBzzy(getApplicationContext(), mZyDetailsInfo)) {
                        mDubbingBtnType = 2;
                        TextViewUtils.setText(mDubbingTV, "继续配音练习");
                    } else {
                        mDubbingBtnType = 1;
                        TextViewUtils.setText(mDubbingTV, "开始配音练习");
                    }
                }

                // With both parts open, the homework counts as finished only when the report is
                // available and the dubbing has been uploaded.
                allOperateEnd = allOperateEnd && mDubbingBtnType == 3;
            }
        }

        // The selected state lets the tip's styling change when everything is done.
        TextViewUtils.setText(mActionTipsTV, allOperateEnd ? "恭喜你完成了绘本作业!" : "完成以下环节，即完成了绘本作业");
        if (null != mActionTipsTV) {
            mActionTipsTV.setSelected(allOperateEnd);
        }

        // When a chapter is assigned and neither part has been started, the dubbing button and
        // divider are hidden. If dubbing is not open, its type stays at 0 and this does not apply.
        if (mExercisesBtnType == 1 && mDubbingBtnType == 1 && !TextUtils.isEmpty(mZyDetailsInfo.getChapterNo())) {
            // mZyDetailsInfo cannot be null here, because the teacher branch and the null case
            // both return earlier.
            ViewUtils.setVisibility(mDivisionView, View.GONE);
            ViewUtils.setVisibility(mDubbingTV, View.GONE);
        }
    }

    /**
     * 本地记录绘本阅读的key值
     */
    private String getReadKey() {
        // The key joins the user id, the module, class, homework and item ids, and the book id, so
        // read state is stored per user and per homework item. For example, it could read
        // "bzzy_u1_m1_c1_h1_d1_p1". It is "" when either object is missing.
        return (null != mZyDetailsInfo && null != mPictureBookInfo) ? String.format("bzzy_%s_%s_%s_%s_%s_%s", GloableParams.getCurrUserId(), mZyDetailsInfo.getModuleId(), mZyDetailsInfo.getClazzId(), mZyDetailsInfo.getHomeworkId(), mZyDetailsInfo.getId(), mPictureBookInfo.getId()) : "";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any playback on the shared audio player is stopped when the screen goes away.
        AudioPlayerMgr.getInstance().stop();
        try {
            // Unregistering mirrors onCreate, and any error here is swallowed as well.
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
        }
    }
}
