/*
 * Shows the result of one finished test. initData reads the period id, record id, paper name and
 * submit flag from the intent that newIntent builds, asks PeiShengPresenter for the report, and
 * passes the result or error to onRefreshView. That method fills the header, score ring, stars and
 * a six-column answer card. The "#@"- and comma-separated answer strings from the report are split
 * into per-question lists, which mark each QuestionItem and are handed to PeiShengTestActivity
 * when a card item is tapped. The star level and level name kept by onRefreshView are read later
 * by the share action.
 */
package com.evrovo.yyb.english.peisheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter;
import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.share.YYBShareHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.english.peisheng.model.bean.PeiShengAnswerInfo;
import com.evrovo.yyb.english.peisheng.model.bean.PeiShengReportInfo;
import com.evrovo.yyb.english.peisheng.presenter.PeiShengPresenter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PeiShengReportActivity extends BaseActivity<PeiShengPresenter> {
    private TextView mNameTV;
    private TextView mTotalScoreTV;
    private TextView mFinishTimeTV;
    private TextView mUsedTimeTV;
    private CircleProgressView mScoreProgressView;
    private TextView mScoreTV;
    private TextView mLevelTagTV;
    private TextView mNickNameTV;
    private RatingBar mScopeRB;
    private TextView mTotalQuestionTV;
    private RecyclerView mAnswerCardRV;
    private QuestionItemAdapter mAnswerCardAdapter;
    private TextView mLookAllTV;
    /**
     * Only used to build the recent-evaluation link opened from the details button.
     */
    private String mPearsonPeriodsId;

    @Override
    protected int getLayoutId() { return R.layout.activity_peisheng_report; }

    /**
     * 进入报告界面
     */
    public static Intent newIntent(Context mContext, String mPearsonPeriodsId, String recordId, String paperName, boolean isSubmit){
        // These extra keys must match the ones read back in initData; IS_SUBMIT decides whether
        // the result dialog pops up after loading.
        Intent intent = new Intent(mContext, PeiShengReportActivity.class);
        intent.putExtra("PEARSON_PERIODS_ID", mPearsonPeriodsId);
        intent.putExtra("RECORD_ID", recordId);
        intent.putExtra("PAPER_NAME", paperName);
        intent.putExtra("IS_SUBMIT", isSubmit);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mNameTV = findViewById(R.id.name_tv);
        mTotalScoreTV = findViewById(R.id.total_score_tv);
        mFinishTimeTV = findViewById(R.id.finish_time_tv);
        mUsedTimeTV = findViewById(R.id.used_time_tv);
        // 分享
        findViewById(R.id.share_tv).setOnClickListener(this);
        mScoreProgressView = findViewById(R.id.score_progress_view);
        mScoreTV = findViewById(R.id.score_tv);
        mLevelTagTV = findViewById(R.id.level_tag_tv);
        mNickNameTV = findViewById(R.id.nick_name_tv);
        mScopeRB = findViewById(R.id.scope_rb);
        mTotalQuestionTV = findViewById(R.id.total_question_tv);
        mAnswerCardRV = findViewById(R.id.answer_card_rv);
        mAnswerCardRV.setNestedScrollingEnabled(false);
        // Six columns, matching the six items the card shows before "look all" is tapped.
        mAnswerCardRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 6));
        mLookAllTV = findViewById(R.id.look_all_tv);
        mLookAllTV.setOnClickListener(this);
        // 查看近期测评数据
        findViewById(R.id.evaluation_details_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new PeiShengPresenter(this);
        mPearsonPeriodsId = getIntent().getStringExtra("PEARSON_PERIODS_ID");
        mRecordId = getIntent().getStringExtra("RECORD_ID");
        mPaperName = TextTools.toString(getIntent().getStringExtra("PAPER_NAME"));
        isSubmit = getIntent().getBooleanExtra("IS_SUBMIT", false);
        // Success and error both go through onRefreshView, which closes the screen when no report
        // progress is available.
        mPresenter.loadPeiShengQuestionProgressInfo(mRecordId, new BaseHttpViewListener<PeiShengReportInfo>() {
            @Override
            public void setSuccess(@Nullable PeiShengReportInfo entity, @Nullable List<PeiShengReportInfo> resultList, int sum, Object... works) {
                onRefreshView(entity, null);
            }

            @Override
            public void setError(HttpErrorItem error, Object... works) {
                onRefreshView(null, error);
            }
        });
    }

    /**
     * Full question list from the report; the adapter starts with only its first six items and
     * gets the whole list on "look all".
     */
    private List<QuestionItem> mQuestionList;
    private String mRecordId;
    private String mPaperName;
    private boolean isSubmit;
    /**
     * Clamped to 0..5 in onRefreshView; it stays 0 if sharing happens before the report loads.
     */
    private int mStarLevel;
    private String mLevelName;

    @SuppressLint("DefaultLocale")
    private void onRefreshView(PeiShengReportInfo entity, HttpErrorItem error){
        // The progress object holds every score field, so without it the screen shows the error
        // message, or a fallback text, and closes.
        PeiShengAnswerInfo mReportInfo = entity != null ? entity.getProgress() : null;
        if (null == mReportInfo){
            if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                showToast(error.getMsg());
            } else {
                showToast("未查询到练习报告数据");
            }
            finish();
            return;
        }
        mQuestionList = entity.getQuestion();
        TextViewUtils.setText(mNameTV, mPaperName);
        TextViewUtils.setText(mTotalScoreTV, String.format("总分%d分", mReportInfo.getTotalScore()));
        TextViewUtils.setText(mFinishTimeTV, String.format("完成时间：%s", TimeUtils.formatTime(mReportInfo.getCreateDate(), "yyyy-MM-dd")));
        // Seconds are multiplied by 1000L, so the product is computed as a long milliseconds
        // value; for example, 90 s becomes 90000 ms.
        TextViewUtils.setText(mUsedTimeTV, String.format("用时：%s", TimeUtils.parseDuration(mReportInfo.getCostSecond() * 1000L, true)));
        if (null != mScoreProgressView) {
            mScoreProgressView.setMaxProgress(mReportInfo.getTotalScore());
            mScoreProgressView.setProgress(mReportInfo.getScore());
        }
        TextViewUtils.setText(mScoreTV, String.valueOf(mReportInfo.getScore()));
        mLevelName = TextTools.toString(mReportInfo.getLevelName());
        TextViewUtils.setText(mLevelTagTV, mLevelName);
        String mNickName = GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getName()) : "";
        // "同学" is appended only when the name is non-empty and does not already end with it, so it
        // is never doubled.
        TextViewUtils.setText(mNickNameTV, !TextUtils.isEmpty(mNickName) && !mNickName.endsWith("同学") ? mNickName + "同学" : mNickName);
        // The star level is clamped into the rating bar's range: 7 becomes 5 and -1 becomes 0.
        mStarLevel = Math.min(mReportInfo.getStarLevel(), 5);
        if (mStarLevel < 0){
            mStarLevel = 0;
        }
        if (null != mScopeRB) {
            mScopeRB.setRating(mStarLevel);
        }
        // 设置答题卡
        TextViewUtils.setText(mTotalQuestionTV, TextTools.isEmpty(mQuestionList) ? "" : String.format("共%d题", mQuestionList.size()));
        if (null != mAnswerCardRV && !TextTools.isEmpty(mQuestionList)){
            String studentResult = mReportInfo.getStudentResult();
            List<String> list = null;
            if (!TextUtils.isEmpty(studentResult)) {
                // The student and system answers are "#@"-separated, one entry per question, and
                // pass through PeiShengTestActivity's helper before use.
                list = PeiShengTestActivity.onRemoveIOSAnswerNum(TextTools.arrayToArrayList(studentResult.split("#@")));
            }
            final List<String> studentResultList = list;

            String sysResult = mReportInfo.getSysResult();
            List<String> list1 = null;
            if (!TextUtils.isEmpty(sysResult)){
                list1 = PeiShengTestActivity.onRemoveIOSAnswerNum(TextTools.arrayToArrayList(sysResult.split("#@")));
            }
            final List<String> sysResultList = list1;

            String tf = mReportInfo.getTf();
            List<String> list2 = null;
            if (!TextUtils.isEmpty(tf)){
                // The tf and answer-score strings are comma-separated and indexed by question
                // position.
                list2 = TextTools.arrayToArrayList(tf.split(","));
            }
            final List<String> tfList = list2;

            String answerScore = mReportInfo.getAnswerScore();
            List<String> list3 = null;
            if (!TextUtils.isEmpty(answerScore)) {
                list3 = TextTools.arrayToArrayList(answerScore.split(","));
            }
            final List<String> scoreList = list3;

            for (int i = 0; i < mQuestionList.size(); i++) {
                QuestionItem mQuestionItem = mQuestionList.get(i);
                if (null != mQuestionItem){
                    mQuestionItem.setFromReport(true);
                    mQuestionItem.setSourceType("PeiShengReport");
                    //对话题判断对错方式不一样,按对错状态生成用户作答情况
                    if ("question_type_con".equals(mQuestionItem.getQuestionType())) {
                        List<String> userAnswers = new ArrayList<>();
                        if (!TextTools.isEmpty(studentResultList) && i < studentResultList.size()) {
                            String tf_state = "0";
                            if (!TextTools.isEmpty(tfList) && tfList.size()>i) {
                                tf_state = tfList.get(i);
                            }
                            if("2".equals(tf_state)) {
                                userAnswers.add("0"); userAnswers.add("1");
                            } else {
                                userAnswers.add(tf_state);
                            }
                            mQuestionItem.setUserAnswers(userAnswers);
                        } else {
                            userAnswers.add("0");
                            mQuestionItem.setUserAnswers(userAnswers);
                        }
                    }
                    //普通题目直接使用返回的对错信息
                    else {
                        // An ordinary question takes its tf entry directly, or "0" when the tf
                        // list is empty or shorter than the question count.
                        mQuestionItem.setTf(!TextTools.isEmpty(tfList) && tfList.size()>i? tfList.get(i) : "0");
                    }
                }
            }
            // 设置是否显示查看全部
            ViewUtils.setVisibility(mLookAllTV, mQuestionList.size() > 6 ? View.VISIBLE : View.GONE);
            // Only the first min(size, 6) questions are shown at first. For example, 10 questions
            // show 6 and make "look all" visible; 4 questions show all 4 and hide it. subList is a
            // view of mQuestionList, so the indexes match the full list.
            mAnswerCardAdapter = new QuestionItemAdapter(getApplicationContext(), mQuestionList.subList(0, Math.min(mQuestionList.size(), 6))
                    , false, (position, type) -> {
                // 跳转到答题页面
                try {
                    // The tapped position is passed as it is. Because the preview is the head of
                    // mQuestionList, it points at the same question in the full list sent along.
                    Intent intent = PeiShengTestActivity.newIntent(PeiShengReportActivity.this
                            , studentResultList, tfList, sysResultList
                            , scoreList, mQuestionList
                            , mReportInfo.getTotalScore(), mReportInfo.getScore(), "", ""
                            , mReportInfo.getExamName()
                            , TextTools.toString(GloableParams.getCurrUserClazzName())
                            , (null != GloableParams.getCurrUser() ? TextTools.toString(GloableParams.getCurrUser().getName()) : "")
                            , TimeUtils.formatTime(mReportInfo.getCreateDate(), "yyyy-MM-dd")
                            , position);
                    intent.putExtra("isTeacherCheck", true);
                    startActivity(intent);
                }catch (Throwable e){ LogUtils.e(e); }
            });
            // The layout manager is set again before the adapter, using the same six-column grid.
            mAnswerCardRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 6));
            mAnswerCardRV.setAdapter(mAnswerCardAdapter);
        }

        // 首次提交答案  弹出提交成功的弹窗
        if (isSubmit){
            // The score percentage is truncated to an int and then mapped to a dialog level. For
            // example, 45/60 gives 75, which maps to level 1, and 60/60 gives 100, which maps to
            // level 3.
            int progress = (int) ((float) mReportInfo.getScore() / mReportInfo.getTotalScore() * 100f);
            SubmitResultDialog.showDialog(this
                    , progress == 100 ? 3 : progress >= 80 ? 2 : progress >= 60 ? 1 : 0
                    , mReportInfo.getTrueCount() , true, TimeUtils.parseDuration(mReportInfo.getCostSecond() * 1000L, true), 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_iv){
            finish();
        }
        // 分享
        else if (v.getId() == R.id.share_tv){
            // The share link is filled with the user id, record id, URI-encoded user name and the
            // clamped star level from onRefreshView.
            String url = String.format(Constants.PEI_SHENG_PRACTICE_REPORT_SHARE, GloableParams.getCurrUserId(), mRecordId, Uri.encode(null != GloableParams.getCurrUser() ? TextTools.toString(GloableParams.getCurrUser().getName()) : ""), mStarLevel);
            YYBShareHelper.onShare(PeiShengReportActivity.this, "我参加了培生少儿认证（考试等级）模拟测评，邀请你来体验~"
                    , "斩获【" + (!TextUtils.isEmpty(mLevelName) ? mLevelName : "优秀") + "】成绩，这测评超神！接轨国际，精准定位，速来👉"
                    , url);
        }
        // 查看全部
        else if (v.getId() == R.id.look_all_tv) {
            // The adapter exists only after a report with questions has loaded, so the tap is
            // ignored before then.
            if (null == mAnswerCardAdapter){ return; }
            // Swapping in the full list and hiding the button makes the expansion one-way.
            mAnswerCardAdapter.setListData(mQuestionList);
            // 设置是否显示查看全部
            ViewUtils.setVisibility(mLookAllTV, View.GONE);
        }
        //查看近期测评数据
        else if (v.getId() == R.id.evaluation_details_tv) {
            try {
                // The formatted page address is URL-encoded as UTF-8 so it survives as the link
                // parameter of the applet path; any failure is only logged.
                String mAppletPath = "pages-h5/openH5/index?link=" + URLEncoder.encode(String.format(Constants.PEI_SHENG_REPORT_STUDY_DATA, mPearsonPeriodsId), "UTF-8");
                WXHelper.getInstance(getApplicationContext()).openApplet(mAppletPath);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 计算星级数
     */
    private int getReportStarNum(float score) {
        // Maps a score to 2-5 stars using thresholds chosen by the level mark found in mPaperName,
        // checked in the order 一级, 二级, 四级, then the rest. For example, a paper containing "二级"
        // with score 40 gets 3 stars, and any score below the lowest threshold still gets 2.
        int mStarNum;
        if (mPaperName.contains("一级")){       //一级
            if (score >= 67){
                mStarNum = 5;
            }else if (score >= 51){
                mStarNum = 4;
            }else if (score >= 35){
                mStarNum = 3;
            }else{
                mStarNum = 2;
            }
        }else if (mPaperName.contains("二级")){     //二级
            if (score >= 67){
                mStarNum = 5;
            }else if (score >= 51){
                mStarNum = 4;
            }else if (score >= 37){
                mStarNum = 3;
            }else{
                mStarNum = 2;
            }
        }else if (mPaperName.contains("四级")){     //四级
            if (score >= 67){
                mStarNum = 5;
            }else if (score >= 56){
                mStarNum = 4;
            }else if (score >= 44){
                mStarNum = 3;
            }else{
                mStarNum = 2;
            }
        }else{     //其他级别
            if (score >= 66){
                mStarNum = 5;
            }else if (score >= 50){
                mStarNum = 4;
            }else if (score >= 35){
                mStarNum = 3;
            }else{
                mStarNum = 2;
            }
        }
        return mStarNum;
    }
}
