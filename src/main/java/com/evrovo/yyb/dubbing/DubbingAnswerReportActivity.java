/*
 * Shows the result report after an answer sheet has been submitted: title, total score, score
 * ring, time used, question count and a clickable answer sheet. All of its input arrives as Intent
 * extras built by newIntent and is read in initView, before initData formats it. On a fresh
 * submission it also shows a graded result dialog. Picking a question returns its id to the caller
 * with result code SELECT_QUESTION. Back removes this screen and any SpokeTestActivity from the
 * activity stack.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuReportRecAdapter;
import com.evrovo.yyb.main.book.SpokeTestActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;

import java.util.ArrayList;
import java.util.List;

public class DubbingAnswerReportActivity extends BaseActivity<ModulePresenter> {

    public static final int GOTO_QUESTION_POSITION = 0x00a0;

    /**
     * Evaluates to 0xa0 + 405 = 160 + 405 = 565, the result code sent back when a question is
     * picked.
     */
    public static final int SELECT_QUESTION = GOTO_QUESTION_POSITION + 405;

    private ZzyModel zzyModel;
    //答题卡
    private MRecyclerView mRecyclerView1, mRecyclerView2;
    private StuReportRecAdapter stuReportRecAdapter;
    private ArrayList<QuestionSheetBean> questionSheetItemList;
    private StaQuestionSheetDilaogAdapter mAdapter;

    private long costTime;
    private int questionCount;
    private AppExamPaperBean appExamPaperBean;

    private TextView tvCostTime, tvQuestionTotal, tvProgress;

    private String useScore;
    private CircleProgressView circleProgressView;//圆形进度条

    //isCheckReport  是否从判卷报告调过来
    private boolean isFromCheckReport;

    /**
     * The list is cast to ArrayList for putParcelableArrayListExtra, so callers must pass an
     * ArrayList of Parcelable items or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<QuestionSheetBean> questionSheetItemList, long costTime,
                                   int questionCount, AppExamPaperBean appExamPaperBean, boolean isFromCheckReport) {
        Intent intent = new Intent(context, DubbingAnswerReportActivity.class);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) questionSheetItemList);
        intent.putExtra("costTime", costTime);
        intent.putExtra("questionCount", questionCount);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_answer_report_activity;
    }

    @Override
    protected void initView() {
        // Missing numeric extras default to 0. appExamPaperBean has no default and is dereferenced
        // right away, so it must always be supplied.
        costTime = getIntent().getLongExtra("costTime", 0);
        questionCount = getIntent().getIntExtra("questionCount", 0);
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        questionSheetItemList = getIntent().getParcelableArrayListExtra("questionSheetItemList");

        setStatusBarColor(R.color.status_color);

        TextView tvTitle = getTextView(R.id.tv_title);
        tvTitle.setText(appExamPaperBean.getExamName());
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);

        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2 = getMRecyclerView(R.id.recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);

        tvProgress = getTextView(R.id.progress_tv);
        // The total is cast to int, which truncates, so a total of 99.5 shows as "总分99".
        getTextView(R.id.tv_total_score).setText("总分" + (int) appExamPaperBean.getTotalScore());

        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        // The ring's maximum uses the same truncated total, so the score set in initData is drawn
        // relative to it.
        circleProgressView.setMaxProgress((int) appExamPaperBean.getTotalScore());


        getImageView(R.id.iv_back).setOnClickListener(this);

        ImageView ivOpenVip = getImageView(R.id.iv_open_vip);
        // Members of either tier never see the VIP entry; only non-members get the click listener.
        if (GloableParams.isIsPtMember() || GloableParams.isIsGlodMember()) {
            ivOpenVip.setVisibility(View.GONE);
        } else {
            ivOpenVip.setVisibility(View.VISIBLE);
            ivOpenVip.setOnClickListener(this);
        }

        if (Common.isTeacherOrVip()) {
            getLinearLayout(R.id.ll_recommend_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Kills every stacked instance of this screen and of SpokeTestActivity. Stepping i
            // back after each kill assumes killActivity drops the entry from the stack list, so
            // the entry that shifts into slot i is still checked.
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity a = ActivityCollector.INSTANCE.getStackList().get(i);
                String activityName = a.getClass().getSimpleName();
                if (activityName.equals(DubbingAnswerReportActivity.class.getSimpleName()) || activityName.equals(SpokeTestActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(a);
                    i--;
                }
            }
        } else if (id == R.id.iv_open_vip) {
            BroadcastUtils.openMemberActivity(this, "133", Utils.getVipType("english"));
        }

    }

    @Override
    protected void initData() {
        zzyModel = new ZzyModel();

        tvQuestionTotal.setText("共" + questionCount + "题");

        // costTime is in milliseconds. For 125000 ms this gives 125 s, so min = 2 and sec = 5,
        // shown as "用时：2分5秒". The secToTime string is only passed to the result dialog.
        String time = Utils.secToTime((int) (costTime / 1000));
        int min = (int) ((costTime / 1000) / 60);
        int sec = (int) ((costTime / 1000) % 60);
        // The site-wide average is appended only when the paper supplies a non-empty value.
        if (!TextUtils.isEmpty(appExamPaperBean.getAccuracy())) {
            if (min > 0) {
                tvCostTime.setText("用时：" + min + "分" + sec + "秒" + "  全站平均分：" + appExamPaperBean.getAccuracy());
            } else {
                tvCostTime.setText("用时：" + sec + "秒" + "  全站平均分：" + appExamPaperBean.getAccuracy());
            }
        } else {
            if (min > 0) {
                tvCostTime.setText("用时：" + min + "分" + sec + "秒");
            } else {
                tvCostTime.setText("用时：" + sec + "秒");
            }
        }
        // An empty score falls back to "0", so the ring and the level below still get a value.
        if (!TextUtils.isEmpty(appExamPaperBean.getScore())) {
            useScore = appExamPaperBean.getScore();
        } else {
            useScore = "0";
        }
        // Strips a trailing dot followed only by zeros: "85.0" becomes "85", while "85.50" is left
        // as it is.
        tvProgress.setText(useScore.replaceAll("\\.0+$", ""));
        // Non-numeric score text counts as 0 for the ring and the level.
        double progress = Utils.isAnyNumeric(useScore) ? Double.parseDouble(useScore) : 0;
        circleProgressView.setProgress((int) progress);

        //等级
        double score = 0;
        // Converts the score to a percentage of the total. With a total of 0 the percentage stays
        // 0, which gives level 0. Example: 45 of 50 is 90, which is level 2.
        if (appExamPaperBean.getTotalScore() != 0) {
            score = progress / appExamPaperBean.getTotalScore() * 100;
        }

        int scoreLevel;
        // Bands: below 60 is 0, 60 up to but not including 80 is 1, 80 up to but not including 100
        // is 2, and 100 or more is 3.
        if (score < 60) {
            scoreLevel = 0;
        } else if (score >= 60 && score < 80) {
            scoreLevel = 1;
        } else if (score >= 80 && score < 100) {
            scoreLevel = 2;
        } else {
            scoreLevel = 3;
        }

        // The result dialog appears only on a fresh submission, not when the report is reopened
        // from a check report.
        if (isFromCheckReport == false) {
            SubmitResultDialog.showDialog(this, scoreLevel, progress, time);
        }

        showQuestionData();


    }

    private void showQuestionData() {
        // Only items whose view type is 1 (question rows) react. They return the question id under
        // the extra "position" with SELECT_QUESTION and close the report.
        mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList,
                true, (position, QuestionId) -> {
            // 1 是题目条目的类型
            if (mAdapter.getItem(position).getItemViewType() == 1) {
                Intent intent = new Intent();
                intent.putExtra("position", QuestionId);
                setResult(SELECT_QUESTION, intent);
                finish();
            }
        });
        mRecyclerView1.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // super is not called; back runs the same stack cleanup as the back icon.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity a = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityName = a.getClass().getSimpleName();
            if (activityName.equals(DubbingAnswerReportActivity.class.getSimpleName()) || activityName.equals(SpokeTestActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(a);
                i--;
            }
        }
    }
}
