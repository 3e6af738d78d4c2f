/*
 * Shows the result screen after a quiz or exam paper. initView reads the question list, elapsed
 * milliseconds and paper from the launching Intent and binds the views. initData depends on those
 * fields: it builds the time text, works out a score unless the paper carries its own, then drives
 * a circular progress bar and a level dialog and lays the questions out as tiles. Tapping a tile
 * hands its index back to the caller with GOTO_QUESTION_POSITION and finishes. Restart re-fetches
 * the paper and opens a new quiz, while back navigation clears this screen and KnowAndGramActivity
 * from ActivityCollector's stack.
 */
package com.evrovo.book.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.book.unitevaluation.UnitEvaluationExamActivity;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * mPresenter is created in initData rather than initView, so the restart button depends on
 * initData having already run.
 */
public class AnswerReportActivity extends BaseActivity<ModulePresenter> {

    private TextView tvCostTime, tvQuestionTotal;

    private ImageView ivArrow;
    private CircleProgressView circleProgressView; // 进度条
    private TextView tvProgress; // 进度条上的分数

    private MRecyclerView mRecyclerView1, mRecyclerView2;
    /**
     * Elapsed time in milliseconds; it falls back to 0 when the extra is absent, which displays as
     * "用时：0秒".
     */
    private long costTime; // 做题用时（MS）
    /**
     * Starts as the full list from the Intent. When there are more than six questions, initData
     * replaces it with only the first six.
     */
    private List<QuestionItem> mQuestionLists;
    /**
     * Holds the questions from index 6 onward, shown in the collapsible second grid. It stays null
     * when there are six questions or fewer.
     */
    private List<QuestionItem> mQuestionLists2;

    /**
     * Nothing in the shown code sets this before initData, so the score is always computed there.
     * A non-empty paper score then overrides the computed value.
     */
    private String useScore;
    /**
     * When true, initData skips the result dialog.
     */
    private boolean isFromCheckReport;

    /**
     * @param questionListBean 题目列表
     * @param costTime         用时
     * @param paper            试卷
     */
    public static Intent newIntent(Context context, QuestionListBean questionListBean, long costTime, AppExamPaperBean paper) {
        // This overload writes neither flag, so initView reads both as false and the result dialog
        // is shown.
        Intent intent = new Intent(context, AnswerReportActivity.class);
        intent.putExtra("questionListBean", questionListBean);
        intent.putExtra("costTime", costTime);
        intent.putExtra("appExamPaperBean", paper);
        return intent;
    }

    /**
     * @param questionListBean 题目列表
     * @param costTime         用时
     * @param paper            试卷
     */
    public static Intent newIntent(Context context, QuestionListBean questionListBean, long costTime,
                                   AppExamPaperBean paper, boolean isFromCheckReport, boolean isFromWebCheck) {
        // Passing isFromCheckReport as true opens the report without the result dialog.
        Intent intent = new Intent(context, AnswerReportActivity.class);
        intent.putExtra("questionListBean", questionListBean);
        intent.putExtra("costTime", costTime);
        intent.putExtra("appExamPaperBean", paper);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("isFromWebCheck", isFromWebCheck);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.answer_report_activity;
    }

    private AppExamPaperBean appExamPaperBean;
    private ModuleModel moduleModel;

    @Override
    protected void initView() {
        // Both parcelable extras are dereferenced without a null check, so every launch must
        // supply questionListBean and appExamPaperBean.
        QuestionListBean questionListBean = getIntent().getParcelableExtra("questionListBean");
        mQuestionLists = questionListBean.getQuestionItems();
        costTime = getIntent().getLongExtra("costTime", 0);
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        getIntent().getBooleanExtra("isFromWebCheck", false);

        setStatusBarColor(R.color.status_color);

        getTextView(R.id.tv_title).setText(appExamPaperBean.getExamName());

        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);

        ivArrow = getImageView(R.id.iv_down_arrow);
        getLinearLayout(R.id.ll_arrow).setOnClickListener(this);

        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2 = getMRecyclerView(R.id.recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);
        getButton(R.id.btn_restart).setOnClickListener(this);
        tvProgress = getTextView(R.id.progress_tv);
        // The cast truncates the total, so a total of 99.5 is shown as "总分99".
        getTextView(R.id.tv_total_score).setText("总分" + (int) appExamPaperBean.getTotalScore());
        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        // The maximum is the truncated total, matching the truncated score later passed to
        // setProgress.
        circleProgressView.setMaxProgress((int) appExamPaperBean.getTotalScore());
        getImageView(R.id.iv_back).setOnClickListener(this);
        getImageView(R.id.iv_download).setOnClickListener(this);

        // Only papers whose from value is "xxjh" report completion. With an empty reviewId the
        // record endpoint is called; otherwise finishPlan is called and given the reviewId.
        if ("xxjh".equals(appExamPaperBean.getFrom())) {
            if (TextUtils.isEmpty(appExamPaperBean.getReviewId())) {
                saveUserRecord();
            } else {
                saveUserPlan();
            }
        }
    }

    /**
     * The ModuleModel is created lazily and shared with saveUserPlan. Every listener callback is
     * empty, so neither success nor failure changes the UI.
     */
    private void saveUserRecord() {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        moduleModel.saveuserrecord(appExamPaperBean.getStudyPlanId(), appExamPaperBean.getPlanModuleId(), appExamPaperBean.getResourceId(), appExamPaperBean.getExamName(), "", new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> datas, int code) {
            }

            @Override
            public void setItem(Boolean data) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
            }
        });
    }

    /**
     * Sends the same plan identifiers as saveUserRecord, but passes the reviewId in place of the
     * exam name. Its result is ignored in the same way.
     */
    private void saveUserPlan() {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        moduleModel.finishPlan(appExamPaperBean.getStudyPlanId(), appExamPaperBean.getPlanModuleId(), appExamPaperBean.getResourceId(), appExamPaperBean.getReviewId(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> datas, int code) {
            }

            @Override
            public void setItem(Boolean data) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The arrow only has an effect when there are more than six questions, that is, when
        // mQuestionLists2 has entries.
        if (v.getId() == R.id.ll_arrow) {
            if (mQuestionLists2 != null && mQuestionLists2.size() > 0) {
                // The rotation is chosen from the visibility before the toggle: 180 while
                // expanding and 0 while collapsing.
                ivArrow.setRotation(mRecyclerView2.getVisibility() == View.GONE ? 180 : 0);
                if (mRecyclerView2.getVisibility() == View.GONE) {
                    // A new adapter is built on every expand. It is passed true where the first
                    // grid passes false.
                    QuestionItemAdapter adapter = new QuestionItemAdapter(this, mQuestionLists2, true, new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int viewId) {
                            Intent intent = new Intent();
                            // Adding 6 maps back into the full list, so tile 0 of this grid
                            // returns question index 6.
                            intent.putExtra("position", position + 6);
                            setResult(GOTO_QUESTION_POSITION, intent);
                            finish();
                        }
                    });
                    mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 6));
                    mRecyclerView2.setAdapter(adapter);
                    mRecyclerView2.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView2.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.btn_restart) {
            //再来一次
            mPresenter.queryappexamPaper(appExamPaperBean.getId(), new BaseHttpViewListener<AppExamPaperBean>() {
                @Override
                public void setSuccess(@Nullable AppExamPaperBean item, @Nullable List<AppExamPaperBean> list, int code, Object... objects) {
                    hideLoading();
                    if (item != null) {
                        // A volume structure of 0 builds a fresh paper: id, total, duration and
                        // name come from the server, and the plan fields come from the current
                        // paper, reviewId included. Any other value reuses the returned item and
                        // copies the same plan fields onto it, but not reviewId.
                        if (item.getVolumeStructure() == 0) {
                            //非卷子
                            AppExamPaperBean paper = new AppExamPaperBean();
                            paper.setId(item.getId());
                            paper.setTotalScore(item.getTotalScore());
                            paper.setExamDuration(item.getExamDuration());
                            paper.setExamName(item.getExamName());
                            paper.setAccuracy(appExamPaperBean.getAccuracy());
                            paper.setModuleId(appExamPaperBean.getModuleId());
                            paper.setExamTypeName(appExamPaperBean.getExamTypeName());
                            paper.setJointExamineName(appExamPaperBean.getJointExamineName());
                            paper.setFrom(appExamPaperBean.getFrom());
                            paper.setPlanModuleId(appExamPaperBean.getPlanModuleId());
                            paper.setStudyPlanId(appExamPaperBean.getStudyPlanId());
                            paper.setResourceId(appExamPaperBean.getResourceId());
                            paper.setReviewId(appExamPaperBean.getReviewId());
                            // The new quiz is fed the question list just returned by the server,
                            // not the answered list shown here.
                            startActivity(KnowAndGramActivity.newIntent(AnswerReportActivity.this,
                                    "", "", item.getQuestionList(),
                                    false, null, null,
                                    null, false, false,
                                    item.getExamName(), true, paper));
                        } else {
                            //是卷子
                            item.setAccuracy(appExamPaperBean.getAccuracy());
                            item.setModuleId(appExamPaperBean.getModuleId());
                            item.setExamTypeName(appExamPaperBean.getExamTypeName());
                            item.setJointExamineName(appExamPaperBean.getJointExamineName());
                            item.setFrom(appExamPaperBean.getFrom());
                            item.setPlanModuleId(appExamPaperBean.getPlanModuleId());
                            item.setStudyPlanId(appExamPaperBean.getStudyPlanId());
                            item.setResourceId(appExamPaperBean.getResourceId());
                            startActivity(UnitEvaluationExamActivity.newIntent(AnswerReportActivity.this, item, 0));
                        }
                        // KnowAndGramActivity instances are removed only after the new screen has
                        // been started. The i-- re-checks the same index, so if killActivity drops
                        // an entry from the list, the entry that shifts into its place is not
                        // skipped.
                        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                            if (activity.getClass().getSimpleName().equals(KnowAndGramActivity.class.getSimpleName())) {
                                ActivityCollector.INSTANCE.killActivity(activity);
                                i--;
                            }
                        }
                    } else {
                        // A null item with a success callback only shows a toast and starts
                        // nothing.
                        showToast("数据不存在");
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... objects) {
                    hideLoading();
                    showToast(error.getMsg());
                }
            });
        } else if (v.getId() == R.id.iv_back) {
            // Behaves the same as onBackPressed: it removes this screen and any
            // KnowAndGramActivity, and no result is set for the caller.
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                String simpleName = activity.getClass().getSimpleName();
                if (simpleName.equals(AnswerReportActivity.class.getSimpleName()) || simpleName.equals(KnowAndGramActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(activity);
                    i--;
                }
            }
        }
    }

    @Override
    protected void initData() {
        mPresenter = new ModulePresenter(this);
        tvQuestionTotal.setText("共" + mQuestionLists.size() + "题");
        // totalSec feeds the formatted cost string that is passed to the dialog.
        int totalSec = (int) (costTime / 1000);
        String cost = Utils.secToTime(totalSec);// 做题耗时

        // For example, 125000 ms gives min 2 and s 5, which shows "用时：2分5秒". 45000 ms gives min 0,
        // which shows "用时：45秒". Minutes are not wrapped at 60.
        int min = (int) (costTime / (1000 * 60));
        int s = (int) ((costTime / 1000) % 60);

        // The site average is appended only when the paper's accuracy is non-empty.
        if (!TextUtils.isEmpty(appExamPaperBean.getAccuracy())) {
            if (min > 0) {
                tvCostTime.setText("用时：" + min + "分" + s + "秒" + "  全站平均分：" + appExamPaperBean.getAccuracy());
            } else {
                tvCostTime.setText("用时：" + s + "秒" + "  全站平均分：" + appExamPaperBean.getAccuracy());
            }
        } else {
            if (min > 0) {
                tvCostTime.setText("用时：" + min + "分" + s + "秒");
            } else {
                tvCostTime.setText("用时：" + s + "秒");
            }
        }

        double score = 0.0;
        if (TextUtils.isEmpty(useScore)) {
            for (int i = 0; i < mQuestionLists.size(); i++) {
                QuestionItem item = mQuestionLists.get(i);
                // 1,非常规题型（听说题型特殊处理，开口说特殊处理 ）
                if (!"question_type_con".equals(item.getQuestionType())) {
                    // 1.1,听说题型
                    if (item.getTfRate() == -1 || "question_type_spoken_test".equals(item.getQuestionType())) {
                        if (item.isRight()) {
                            score += item.getScoreVal();
                        }
                    } else {
                        // 1.2,正误题型
                        if (item.getTfRate() == 0) {
                            // A tfRate of 0 earns nothing. 100 earns the full score. Any other
                            // rate is prorated by the number of "1" entries, and a null or empty
                            // answer list earns 0.
                            continue;
                        } else if (item.getTfRate() == 100) {
                            score += item.getScoreVal();
                        } else {
                            // 1.3,部分答对，按比例得分
                            List<String> userAnswers = item.getUserAnswers();
                            if (userAnswers != null && userAnswers.size() > 0) {
                                double right = 0;
                                for (int j = 0; j < userAnswers.size(); j++) {
                                    // "1":正确 "0":错误
                                    if ("1".equals(userAnswers.get(j))) {
                                        right += 1;
                                    }
                                }
                                // 每小题得分=总分/题目个数*答对个数
                                double i1 = item.getScoreVal() / userAnswers.size();
                                score += (i1 * right);
                            }
                        }
                    }
                } else {
                    // 2,常规题型
                    List<String> userAnswers = item.getUserAnswers();
                    if (userAnswers != null && userAnswers.size() > 0) {
                        // "question_type_con" earns full marks whenever no entry is "0", and is
                        // prorated like the case above otherwise. A null or empty answer list
                        // earns 0.
                        if (userAnswers.contains("0")) {
                            // 每小题得分=总分/题目个数*答对个数
                            double right = 0;
                            for (int j = 0; j < userAnswers.size(); j++) {
                                // "1":正确 "0":错误
                                if ("1".equals(userAnswers.get(j))) {
                                    right += 1;
                                }
                            }
                            double i1 = item.getScoreVal() / userAnswers.size();
                            score += (i1 * right);
                        } else {
                            score += item.getScoreVal();
                        }
                    }
                }
            }


            // Locale.ROOT keeps '.' as the separator so Double.valueOf can parse the result. "#.0"
            // keeps one decimal, so 7.26 becomes "7.3", and 0 formats as ".0", which parses back
            // to 0.0.
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
            String decimal = df.format(score);

            // A whole score is stored with one decimal, so 8 becomes "8.0".
            useScore = Double.valueOf(decimal) + "";
        }

        // A score supplied on the paper takes precedence over the computed one.
        if (!TextUtils.isEmpty(appExamPaperBean.getScore())) {
            useScore = appExamPaperBean.getScore();
        }
        tvProgress.setText(TextTools.retainDecimals1(TextTools.toDouble(useScore), false));
        double usePoint = 0d;
        // A non-numeric score leaves the points at 0 instead of throwing from parseDouble.
        if (Utils.isAnyNumeric(useScore)) {
            usePoint = Double.parseDouble(useScore);
        }
        // The cast truncates, so 7.9 points fill the circle to 7.
        circleProgressView.setProgress((int) usePoint);
        double percent = 0;
        // A zero total leaves percent at 0, which yields level 0.
        if (appExamPaperBean.getTotalScore() != 0)
            percent = usePoint / appExamPaperBean.getTotalScore() * 100d;
        // Under 60% is level 0, 60 to under 80 is 1, 80 to under 100 is 2, and 100% or more keeps
        // 3. For example, 72 of 100 gives level 1.
        int level = 3; //等级
        if (percent < 60) {
            level = 0;
        } else if (percent < 80) {
            level = 1;
        } else if (percent < 100) {
            level = 2;
        }
        if (!isFromCheckReport)
            SubmitResultDialog.showDialog(AnswerReportActivity.this, level, usePoint, cost);

        // For example, 10 questions become six tiles in the first grid and four in
        // mQuestionLists2, which is shown when the arrow is expanded.
        if (mQuestionLists.size() > 6) {
            List<QuestionItem> items = new ArrayList<>();
            mQuestionLists2 = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                items.add(mQuestionLists.get(i));
            }
            for (int i = 6; i < mQuestionLists.size(); i++) {
                mQuestionLists2.add(mQuestionLists.get(i));
            }
            mQuestionLists = items;
        }
        // In this grid a tile's position equals its index in the full list, so no offset is added.
        QuestionItemAdapter adapter = new QuestionItemAdapter(this, mQuestionLists, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewId) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(GOTO_QUESTION_POSITION, intent);
                finish();
            }
        });
        // Six columns match the six-question split, so the first grid fills exactly one row.
        mRecyclerView1.setLayoutManager(new GridLayoutManager(this, 6));
        mRecyclerView1.setAdapter(adapter);
    }

    /**
     * The result code set together with the "position" extra when a tile is tapped.
     */
    public static final int GOTO_QUESTION_POSITION = 160;

    /**
     * super is not called, so the screen closes only through killActivity. Both this screen and
     * KnowAndGramActivity are removed, and no result is set.
     */
    @Override
    public void onBackPressed() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String simpleName = activity.getClass().getSimpleName();
            if (simpleName.equals(AnswerReportActivity.class.getSimpleName()) || simpleName.equals(KnowAndGramActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }
}
