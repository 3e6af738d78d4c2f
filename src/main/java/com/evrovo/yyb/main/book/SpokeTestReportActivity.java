/*
 * Shows the result of a spoken test: the title, a score ring, the time spent, a sheet of
 * questions, and, for users who are neither teachers nor members, a list of recommended items
 * fetched from the server. newIntent packs the question list, elapsed milliseconds, question
 * count, paper bean and a flag into extras. initView reads them and binds views, then initData
 * fills the text, ring and lists, so initView must run first. Picking an answerable question
 * returns SELECT_QUESTION with a position to the caller, while the back arrow and the back key
 * close every open report and test screen on the activity stack.
 */
package com.evrovo.yyb.main.book;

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
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuReportRecAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.news.model.BannerPageUtils;

import java.util.ArrayList;
import java.util.List;

public class SpokeTestReportActivity extends BaseActivity<ModulePresenter> {
    private long costTime;
    private int questionCount;
    private AppExamPaperBean appExamPaperBean;
    private TextView tvCostTime;
    private TextView tvQuestionTotal;
    private StaQuestionSheetDilaogAdapter mAdapter;
    private ArrayList<QuestionSheetBean> questionSheetItemList;
    private MRecyclerView mRecyclerView1, mRecyclerView2;
    private String useScore;//分数
    private TextView tvProgress;//分数
    private CircleProgressView circleProgressView;
    /**
     * Result code set when a question in the sheet is picked; the chosen position travels in the
     * "position" extra.
     */
    public final static int SELECT_QUESTION = 565;
    public final static int GOTO_QUESTION_POSITION = 160;
    private ZzyModel zzyModel;
    private StuReportRecAdapter stuReportRecAdapter;
    /**
     * True when the screen is opened only to review a report; it suppresses the result dialog in
     * initData.
     */
    private boolean isFromCheckReport;

    /**
     * Extra keys here must match the ones read in initView. The list is cast to ArrayList, so
     * callers must pass an ArrayList of Parcelable items. costTime is expected in milliseconds, as
     * initData divides it by 1000.
     */
    public static Intent newIntent(Context context, List<QuestionSheetBean> questionSheetItemList, long costTime,
                                   int questionCount, AppExamPaperBean appExamPaperBean, boolean isFromCheckReport) {
        Intent intent = new Intent(context, SpokeTestReportActivity.class);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) questionSheetItemList);
        intent.putExtra("costTime", costTime);
        intent.putExtra("questionCount", questionCount);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spoke_test_report_activity;
    }

    @Override
    protected void initView() {
        // Missing extras fall back to 0 or false, but appExamPaperBean is dereferenced right
        // after, so that extra must always be supplied.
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
        // The total score is truncated to int for both the label and the ring maximum. For
        // example, 99.5 shows as 99 and caps the ring at 99, which keeps the label and the scale
        // consistent.
        getTextView(R.id.tv_total_score).setText("总分" + (int) appExamPaperBean.getTotalScore());
        circleProgressView = $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this,
                R.color.yybColorPrimary));
        circleProgressView.setMaxProgress((int) appExamPaperBean.getTotalScore());
        getImageView(R.id.iv_back).setOnClickListener(this);

        ImageView ivVip = getImageView(R.id.iv_open_vip); //开通会员
        //当前是普通用户
        if (!GloableParams.isIsPtMember() && !GloableParams.isIsGlodMember()) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setOnClickListener(this);
        } else {
            ivVip.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            //关闭测评及报告页面
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                String activityName = activity.getClass().getSimpleName();
                if (activityName.equals(SpokeTestReportActivity.class.getSimpleName()) ||
                        activityName.equals(SpokeTestActivity.class.getSimpleName())
                ) {
                    ActivityCollector.INSTANCE.killActivity(activity);
                    i--;
                }
            }
        } else if (viewId == R.id.iv_open_vip) {
            BroadcastUtils.openMemberActivity(this, "133", Utils.getVipType("english"));
        }
    }

    @Override
    protected void initData() {
        zzyModel = new ZzyModel();
        tvQuestionTotal.setText("共" + questionCount + "题");
        // costTime is in milliseconds. For 125000 ms the seconds are 125, giving minutes 2 and
        // seconds 5 and the text 用时：2分5秒; under a minute, only the seconds are shown. costTimeStr
        // is formed separately for the result dialog.
        String costTimeStr = Utils.secToTime((int) (costTime / 1000));
        int minutes = (int) (costTime / 1000 / 60);
        int seconds = (int) (costTime / 1000 % 60);
        // The site-wide average is appended only when the paper reports a non-empty accuracy.
        if (!TextUtils.isEmpty(appExamPaperBean.getAccuracy())) {
            if (minutes > 0) {
                tvCostTime.setText("用时：" + minutes + "分" + seconds + "秒" + "  全站平均分：" + appExamPaperBean.getAccuracy());
            } else {
                tvCostTime.setText("用时：" + seconds + "秒" + "  全站平均分：" + appExamPaperBean.getAccuracy());
            }
        } else {
            if (minutes > 0) {
                tvCostTime.setText("用时：" + minutes + "分" + seconds + "秒");
            } else {
                tvCostTime.setText("用时：" + seconds + "秒");
            }
        }

        // useScore takes the paper's score only when it is non-empty; otherwise it keeps its
        // earlier value.
        if (!TextUtils.isEmpty(appExamPaperBean.getScore())) {
            useScore = appExamPaperBean.getScore();
        }
        // Strips a trailing dot followed only by zeros, so 90.00 shows as 90 while 85.50 stays as
        // is.
        tvProgress.setText(useScore.replaceAll("\\.0+$", ""));
        double score = 0;
        // A non-numeric score leaves score at 0, which sets the ring to 0 and falls in the lowest
        // band below.
        if (Utils.isAnyNumeric(useScore)) {
            score = Double.parseDouble(useScore);
        }
        circleProgressView.setProgress((int) score);
        // Computes the score as a percentage of the total, guarded against a zero total. With a
        // score of 72 out of 100 the ratio is 72, so percent is 1. A ratio under 60 gives 0, 80 to
        // under 100 gives 2, and 100 or more gives 3.
        double ratio = appExamPaperBean.getTotalScore() == 0 ? 0 : (score / appExamPaperBean.getTotalScore()) * 100;
        int percent = ratio < 60 ? 0 : (ratio < 80 ? 1 : (ratio < 100 ? 2 : 3));
        // The result dialog appears only after a fresh submission, not when reviewing an existing
        // report.
        if (!isFromCheckReport) {
            SubmitResultDialog.showDialog(this, percent, score, costTimeStr);
        }
        showQuestionData();

        //不是老师和vip就展示推荐数据
        if (!Common.isTeacherOrVip()) {
            showRecommendData();
        }
    }

    //查询推荐数据
    private void showRecommendData() {
        // The book id is preferred; grade is sent only when the id is empty, and both are sent as
        // empty strings when neither is set.
        BookInfoItem item = GloableParams.getBookInfoItem();
        String bookId = "";
        String grade = "";
        if (!TextUtils.isEmpty(item.getId())) {
            bookId = item.getId();
        } else if (!TextUtils.isEmpty(item.getGrade())) {
            grade = item.getGrade();
        }

        zzyModel.queryrecommendList("english", bookId, grade, "kymc", new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setListData(List<StuHomeworkRecBean> list, int pageNo) {
                // The recommendation block is hidden for an empty or missing list and shown
                // otherwise; the adapter is built only for a non-empty list.
                ViewUtils.setVisibility(getLinearLayout(R.id.ll_recommend_container), TextTools.isEmpty(list) ? View.GONE : View.VISIBLE);
                if (TextTools.isEmpty(list)) return;

                // Clicks read the book id from global state at click time. An item with a
                // non-empty H5 link opens a web page; any other item uses its Android link, and a
                // toast reports when no in-app page can be resolved.
                stuReportRecAdapter = new StuReportRecAdapter(SpokeTestReportActivity.this, list, "",
                        (itemPosition, viewType) -> {
                            StuHomeworkRecBean bean = stuReportRecAdapter.getItem(itemPosition);
                            String bookId1 = GloableParams.getBookInfoItem().getId();
                            if (!TextUtils.isEmpty(bean.getH5LinkUrl())) {//webUrl
                                //外链接
                                Intent intent = BannerPageUtils.adJumpToWebPage(bean.getH5LinkUrl(), bean.getParamSet(), SpokeTestReportActivity.this, bookId1, bean.getVersion(), bean.getGrade(), bean.getFascicule());
                                if (intent != null) {
                                    startActivity(intent);
                                }

                            } else {
                                //应用内的跳转
                                Intent intent = BannerPageUtils.adJumpToActPage(bean.getAndroidLinkUrl(), SpokeTestReportActivity.this, bookId1, bean.getName());
                                if (intent != null) {
                                    startActivity(intent);
                                } else {
                                    showToast("错误的类型跳转！");
                                }
                            }
                        });
                mRecyclerView2.setAdapter(stuReportRecAdapter);
            }

            // Only list results are used; single items and messages are ignored.
            @Override
            public void setItem(StuHomeworkRecBean stuHomeworkRecBean) {

            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                // Errors are shown to the user as a toast with the returned message.
                showToast(httpErrorItem.getMsg());
            }
        });

    }


    /**
     * Binds the question sheet. A tap on an item whose view type is 1 sets SELECT_QUESTION, puts
     * the listener's second argument in "position", and finishes, so the caller can jump to that
     * question. Taps on other item types do nothing.
     */
    private void showQuestionData() {
        mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList, true,
                (itemPosition, viewType) -> {
                    if (mAdapter.getItem(itemPosition).getItemViewType() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("position", viewType);
                        setResult(SELECT_QUESTION, intent);
                        finish();
                    }
                });
        mRecyclerView1.setAdapter(mAdapter);

    }

    /**
     * Replaces the default back handling with the same stack sweep as the back arrow, closing
     * every report and test screen instead of only this one.
     */
    @Override
    public void onBackPressed() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityName = activity.getClass().getSimpleName();
            if (activityName.equals(SpokeTestReportActivity.class.getSimpleName()) ||
                    activityName.equals(SpokeTestActivity.class.getSimpleName())
            ) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }
}
