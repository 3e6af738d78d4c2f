/*
 * Shows the result screen for a finished review exercise. initView reads the question list, level
 * bean and elapsed milliseconds from the launch intent and posts a daily review record. initData
 * then builds the time text, works out a 0 to 100 score and fills a six-column grid of questions.
 * Tapping a grid cell hands its position back to the caller. Restart fetches the module's
 * questions again and opens a new answer screen. Back and the back arrow clear the report and
 * answer screens from the ActivityCollector stack.
 */
package com.evrovo.book.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

public class CommonQsReportActivity extends BaseActivity<ModulePresenter> {


    /**
     * Result code passed to setResult when a grid cell is tapped, along with a "position" extra.
     */
    public static final int GOTO_QUESTION_POSITION = 159;
    private CircleProgressView circleProgressView;
    private MRecyclerView mRecyclerView1;
    private TextView tvProgress;

    private ArrayList<QuestionItem> mQuestionLists;
    private ModuleModel moduleModel;
    private BreakThroughLevelBean breakThroughLevelBean;
    private TextView tvCostTime;
    private TextView tvQuestionTotal;
    /**
     * Elapsed time in milliseconds, as initData divides it by 1000 to get seconds.
     */
    private long costTime;
    private boolean isFromCheckReport;

    /**
     * The extra keys here must match the ones initView reads. lists must be an ArrayList at
     * runtime, because it is cast rather than copied.
     */
    public static Intent newIntent(Context mContext, List<QuestionItem> lists, BreakThroughLevelBean breakThroughLevelBean, long costTime) {
        Intent intent = new Intent(mContext, CommonQsReportActivity.class);
        intent.putParcelableArrayListExtra("mQuestionLists", (ArrayList) lists);
        intent.putExtra("breakThroughLevelBean", breakThroughLevelBean);
        intent.putExtra("costTime", costTime);
        return intent;
    }

    /**
     * Same extras as the shorter overload, plus two boolean flags that initView reads with a
     * default of false.
     */
    public static Intent newIntent(Context mContext, List<QuestionItem> lists, BreakThroughLevelBean breakThroughLevelBean, long costTime, boolean isFromCheckReport, boolean isFromWebCheck) {
        Intent intent = new Intent(mContext, CommonQsReportActivity.class);
        intent.putParcelableArrayListExtra("mQuestionLists", (ArrayList) lists);
        intent.putExtra("breakThroughLevelBean", breakThroughLevelBean);
        intent.putExtra("costTime", costTime);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("isFromWebCheck", isFromWebCheck);
        return intent;
    }
    @Override
    protected void initView() {
        // The launch intent must carry a breakThroughLevelBean, because its unit name is read a
        // few lines below without a null check.
        mQuestionLists = getIntent().getParcelableArrayListExtra("mQuestionLists");
        breakThroughLevelBean = getIntent().getParcelableExtra("breakThroughLevelBean");
        costTime = getIntent().getLongExtra("costTime", 0);
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        getIntent().getBooleanExtra("isFromWebCheck", false);
        setStatusBarColor(R.color.status_color);
        getTextView(R.id.tv_title).setText(breakThroughLevelBean.getUnitName());
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);
        getImageView(R.id.iv_down_arrow).setOnClickListener(this);
        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        getMRecyclerView(R.id.recyclerview2);
        getButton(R.id.btn_restart).setOnClickListener(this);
        tvProgress = getTextView(R.id.progress_tv);
        getTextView(R.id.tv_info);
        getTextView(R.id.tv_total_score);
        circleProgressView = $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this,R.color.yybColorPrimary));
        circleProgressView.setMaxProgress(100);
        getImageView(R.id.iv_back).setOnClickListener(this);
        getImageView(R.id.iv_download).setOnClickListener(this);

        // Posts the review record every time initView runs, using ids taken from
        // breakThroughLevelBean.
        saveUserRecord();
    }

    //保存用户每日复习记录
    private void saveUserRecord(){
        // Creates the model lazily on first use and reuses it after that.
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        // All four callbacks are empty, so neither success nor an error changes the screen.
        moduleModel.saveuserreviewrecord(breakThroughLevelBean.getStudyPlanId(), breakThroughLevelBean.getReviewModuleId(), breakThroughLevelBean.getId(), breakThroughLevelBean.getUnitName(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> result, int totalPageCount) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_restart) {
            showLoading();
            // mPresenter is only assigned in initData, so this handler depends on initData having
            // run first.
            ModulePresenter presenter = mPresenter;
            presenter.listreviewplanresourcequestion(breakThroughLevelBean.getReviewModuleId(), new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> result, int totalPageCount, Object... object) {
                            if (result != null && result.size() > 0) {
                                    // The restart launch passes the fresh questions, the unit
                                    // name, a true flag and the same level bean.
                                    Intent intent = CommonEnglishAnswerActivity.newIntent(CommonQsReportActivity.this, result, breakThroughLevelBean.getUnitName(), true, breakThroughLevelBean);
                                    startActivity(intent);
                                    // Killing through the index loop steps i back after each kill,
                                    // so the same index is read again if the kill shortens the
                                    // stack list; otherwise the next entry would be skipped. This
                                    // activity is among those cleared.
                                    for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                                        Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                                        String activityName = activity.getClass().getSimpleName();
                                        if (activityName.equals(CommonQsReportActivity.class.getSimpleName()) || activityName.equals(CommonEnglishAnswerActivity.class.getSimpleName())) {
                                            ActivityCollector.INSTANCE.killActivity(activity);
                                            i--;
                                        }
                                    }
                            } else {
                                // A null or empty question list is reported as a configuration
                                // error and no screen is opened.
                                hideLoading();
                                showToast("参数配置错误");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... object) {
                            hideLoading();
                            showToast(httpErrorItem.getMsg());
                        }
                    }
            );

        } else if (vId == R.id.iv_back) {
            // Same clearing loop as onBackPressed: removes every report and answer screen whose
            // simple class name matches.
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                String activityName = activity.getClass().getSimpleName();
                if (activityName.equals(CommonQsReportActivity.class.getSimpleName()) || activityName.equals(CommonEnglishAnswerActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(activity);
                    i--;
                }
            }
        }
    }

    @Override
    protected void initData() {
        mPresenter=new ModulePresenter(this);
        //试题总数
        tvQuestionTotal.setText("共" + mQuestionLists.size() + "题");
        // Splits milliseconds into minutes and leftover seconds. For example, 125000 ms gives m=2
        // and s=5, shown as "用时：2分5秒". Under one minute only the seconds are shown.
        int m = (int) (costTime / 1000 / 60);
        int s = (int) (costTime / 1000 % 60);
        if (breakThroughLevelBean != null) {
            if (m > 0) {
                tvCostTime.setText("用时：" + m + "分" + s + "秒");
            } else {
                tvCostTime.setText("用时：" + s + "秒");
            }
        }
        double count = 0;
        for (int i = 0; i < mQuestionLists.size(); i++) {
            // Multi-part questions are scored from their per-part user answers instead of isRight.
            // Null or empty answers add nothing to the count.
            if ("question_type_con".equals(mQuestionLists.get(i).getQuestionType())){
                List<String> answerSelected = mQuestionLists.get(i).getUserAnswers();
                if (answerSelected != null && answerSelected.size() >0) {
                    // Partially answered: score the share of correct parts
                    if (answerSelected.contains("0")){
                        // Counts the "1" entries as a share of all parts. For example,
                        // ["1","0","1"] adds 2/3.
                        double count1 = 0;
                        for (int j =0; j < answerSelected.size(); j++){
                            if ("1".equals(answerSelected.get(j))) {
                                count1 = count1 + 1;
                            }
                        }
                        count = count + (count1/answerSelected.size());
                        continue;
                    }
                    // A multi-part answer with no "0" counts as one full correct question,
                    // whatever its other entries are.
                    count++;
                }
            }else {
                // Every other question type adds 1 only when isRight is true.
                if (mQuestionLists.get(i).isRight()) {
                    count++;
                }
            }
        }

        // Turns the fractional correct count into a rounded percentage. For example, counts of 2/3
        // + 1 + 1 + 0 over 4 questions give 0.667 × 100 = 66.67, which rounds to 67. With an empty
        // list, 0/0 is NaN and Math.round returns 0.
        long score = Math.round(100 * (count / mQuestionLists.size()));
        // A non-empty tfRate on the bean replaces the computed score, both for the label and for
        // the ring. It must parse as a long.
        if (breakThroughLevelBean != null && !TextUtils.isEmpty(breakThroughLevelBean.getTfRate())){
            score = Long.parseLong(breakThroughLevelBean.getTfRate());
            tvProgress.setText(breakThroughLevelBean.getTfRate());
        }else {
            tvProgress.setText("" + score);
        }
        // The ring's maximum was set to 100 in initView, so the score reads as a percentage.
        circleProgressView.setProgress((int) score);


        // Tapping a cell returns its position under GOTO_QUESTION_POSITION and closes this screen.
        QuestionItemAdapter questionAdapter = new QuestionItemAdapter(this, mQuestionLists, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int childPosition) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(GOTO_QUESTION_POSITION, intent);
                finish();
            }
        });
        mRecyclerView1.setLayoutManager(new GridLayoutManager(this, 6));
        mRecyclerView1.setAdapter(questionAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_report_activity;
    }

    @Override
    public void onBackPressed() {
        // Does not call super. Instead it clears every report and answer screen through the
        // collector, with the same index step-back as the other loops.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityName = activity.getClass().getSimpleName();
            if (activityName.equals(CommonQsReportActivity.class.getSimpleName()) || activityName.equals(CommonEnglishAnswerActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

}
