/*
 * Shows a practice report for a finished set of questions, reading the question list, a
 * BreakThroughLevelBean and the elapsed milliseconds from the launching Intent. initView reads the
 * extras and binds views, and initData then computes a percentage score, a rating level and the
 * question grid, so initData depends on fields that initView sets first. For the "xxjh" source the
 * screen also reports completion to the server through ModuleModel. The restart button asks
 * ModulePresenter for the unit's levels and replaces the quiz screens with a new run. Tapping a
 * question cell, or going back, closes the report in different ways.
 */
package com.evrovo.book.knowledge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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
import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习报告
 */
public class ExerciseReportActivity extends BaseActivity<ModulePresenter> {
    /**
     * Result code given to setResult when a question cell is tapped; the caller matches on it and
     * reads the "position" extra to jump to that question.
     */
    public static final int GOTO_QUESTION_POSITION = 159;
    private ArrayList<QuestionItem> mQuestionLists;
    private MRecyclerView mRecyclerView1;
    private TextView tvQuestionTotal;
    private TextView tvCostTime;
    private TextView tvProgress;
    private BreakThroughLevelBean breakThroughLevelBean;
    /**
     * Elapsed time in milliseconds; initData splits it into whole minutes and leftover seconds.
     */
    private long costTime;
    private CircleProgressView circleProgressView;
    /**
     * Created lazily by saveUserRecord or saveUserPlan, so whichever runs first builds it and the
     * other reuses it.
     */
    private ModuleModel moduleModel;
    /**
     * When true, initData draws the report but skips the SubmitResultDialog.
     */
    private boolean isFromCheckReport;
    /**
     * chapterId and resourceId are only passed on: into the restarted screens and into the
     * study-complete info string.
     */
    private String chapterId;
    private String resourceId;//通过该资源学习

    /**
     * Short form without the check flags, so initView reads them back as false and the ids as
     * null; the list must really be an ArrayList at runtime or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<QuestionItem> troughLevelBean, BreakThroughLevelBean bean,
                                   long costTime) {
        Intent intent = new Intent(context, ExerciseReportActivity.class);
        intent.putParcelableArrayListExtra("mQuestionLists", (ArrayList<? extends Parcelable>) troughLevelBean);
        intent.putExtra("breakThroughLevelBean", bean);
        intent.putExtra("costTime", costTime);
        return intent;
    }

    /**
     * Full form; the extra keys written here are the ones initView reads back.
     */
    public static Intent newIntent(Context context, List<QuestionItem> troughLevelBean, BreakThroughLevelBean bean,
                                   long costTime, boolean isFromCheckReport, boolean isFromWebCheck, String chapterId, String resourceId) {
        Intent intent = new Intent(context, ExerciseReportActivity.class);
        intent.putParcelableArrayListExtra("mQuestionLists", (ArrayList<? extends Parcelable>) troughLevelBean);
        intent.putExtra("breakThroughLevelBean", bean);
        intent.putExtra("costTime", costTime);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("isFromWebCheck", isFromWebCheck);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("resourceId", resourceId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_report_activity;
    }

    @Override
    protected void initView() {
        mQuestionLists = getIntent().getParcelableArrayListExtra("mQuestionLists");
        breakThroughLevelBean = getIntent().getParcelableExtra("breakThroughLevelBean");
        costTime = getIntent().getLongExtra("costTime", 0);
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        getIntent().getBooleanExtra("isFromWebCheck", false);
        chapterId = getIntent().getStringExtra("chapterId");
        resourceId = getIntent().getStringExtra("resourceId");

        setStatusBarColor(R.color.status_color);
        // initView dereferences breakThroughLevelBean without a null check, so every caller must
        // put the "breakThroughLevelBean" extra.
        getTextView(R.id.tv_title).setText(breakThroughLevelBean.getUnitName());
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);
        getImageView(R.id.iv_down_arrow).setOnClickListener(this);
        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        getMRecyclerView(R.id.recyclerview2);
        View btn_restart = getButton(R.id.btn_restart);
        btn_restart.setOnClickListener(this);
        View btn_back = getButton(R.id.btn_back);
        btn_back.setOnClickListener(this);
        //错题消灭，隐藏restart
        if ("my_homework_weaknesses".equals(breakThroughLevelBean.getFrom())) {
            ViewUtils.setVisibility(btn_restart, View.GONE);
            ViewUtils.setVisibility(btn_back, View.VISIBLE);
        }
        tvProgress = getTextView(R.id.progress_tv);
        getTextView(R.id.tv_info);
        getTextView(R.id.tv_total_score);
        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        // A scale of 100 matches the percentage that initData clamps to at most 100 before setting
        // the progress.
        circleProgressView.setMaxProgress(100);
        getImageView(R.id.iv_back).setOnClickListener(this);
        getImageView(R.id.iv_download).setOnClickListener(this);
        // Only the "xxjh" source reports completion, once per creation: with an empty reviewId it
        // saves a user record, otherwise it finishes the plan with that review id.
        if("xxjh".equals(breakThroughLevelBean.getFrom())){
            if(TextUtils.isEmpty(breakThroughLevelBean.getReviewId())) {
                saveUserRecord();//保存学习记录
            }else{
                saveUserPlan();
            }
        }
    }

    /**
     * Sends the plan, review module, unit id and unit name with an empty fifth argument; every
     * listener callback is empty, so success, messages and errors are all ignored.
     */
    private void saveUserRecord() {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        moduleModel.saveuserrecord(breakThroughLevelBean.getStudyPlanId(),breakThroughLevelBean.getReviewModuleId(),
                breakThroughLevelBean.getUnitId(), breakThroughLevelBean.getUnitName(), "",
                new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setListData(List<Boolean> list, int total) {

                    }

                    @Override
                    public void setItem(Boolean item) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {

                    }
                });
    }

    /**
     * Same pattern as saveUserRecord, but calls finishPlan with the reviewId in place of the unit
     * name; responses are likewise ignored.
     */
    private void saveUserPlan() {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        moduleModel.finishPlan(breakThroughLevelBean.getStudyPlanId(), breakThroughLevelBean.getReviewModuleId(),
                breakThroughLevelBean.getUnitId(), breakThroughLevelBean.getReviewId(),
                new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setListData(List<Boolean> list, int total) {

                    }

                    @Override
                    public void setItem(Boolean item) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The identifiers are captured before the async call so they can be copied onto the
        // freshly fetched level bean, which keeps the next screens on the same unit, module, plan
        // and source.
        if (id == R.id.btn_restart) {//重新闯关
            showLoading();
            final String unitId = breakThroughLevelBean.getUnitId();
            final String unitName = breakThroughLevelBean.getUnitName();
            final String modelId = breakThroughLevelBean.getModuleId();
            final String studyPlanId = breakThroughLevelBean.getStudyPlanId();//学习计划ID
            final String reviewModuleId = breakThroughLevelBean.getReviewModuleId();
            final String from = breakThroughLevelBean.getFrom();

            mPresenter.querybreakthroughlevel(unitId, modelId, new BaseHttpViewListener<BreakThroughLevelBean>() {
                @Override
                public void setSuccess(@Nullable BreakThroughLevelBean bean, @Nullable List<BreakThroughLevelBean> list, int i, Object... objects) {
                    // A single level opens its questions directly, several levels go to a
                    // selection screen, and a null or empty list only shows a toast.
                    if (list != null && list.size() > 0) {
                        if (list.size() == 1) {
                            // This local shadows the field, so the setters below change the
                            // fetched bean and the field keeps describing the finished run.
                            final BreakThroughLevelBean breakThroughLevelBean = list.get(0);
                            breakThroughLevelBean.setUnitName(unitName);
                            breakThroughLevelBean.setUnitId(unitId);
                            breakThroughLevelBean.setModuleId(modelId);
                            breakThroughLevelBean.setStudyPlanId(studyPlanId);//学习计划ID
                            breakThroughLevelBean.setReviewModuleId(reviewModuleId);
                            breakThroughLevelBean.setFrom(from);
                            // The question count is sent as a string, for example 10 becomes "10".
                            mPresenter.queryapplevelquestion(breakThroughLevelBean.getId(), breakThroughLevelBean.getQuestionNum() + "", new BaseHttpViewListener<QuestionItem>() {
                                @Override
                                public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> list, int i, Object... objects) {
                                    hideLoading();

                                    //关闭页面
                                    for (int j = 0; j < ActivityCollector.INSTANCE.getStackList().size(); j++) {
                                        Activity activity = ActivityCollector.INSTANCE.getStackList().get(j);
                                        String className = activity.getClass().getSimpleName();
                                        if (className.equals(KnowAndGramActivity.class.getSimpleName())) {
                                            ActivityCollector.INSTANCE.killActivity(activity);
                                            j--;
                                        }
                                    }
                                    // Stored as "chapterId,levelId,resourceId", for example
                                    // "c1,L7,r3"; a null chapterId or resourceId is joined in as
                                    // the text "null".
                                    GloableParams.setStudyCompleteInfo(chapterId + "," + (breakThroughLevelBean != null ? breakThroughLevelBean.getId() : "") + "," + resourceId);
                                    startActivity(KnowAndGramActivity.newIntent(ExerciseReportActivity.this, "", "", list, false, null, null, null, false, false, breakThroughLevelBean.getName(), true, breakThroughLevelBean, chapterId, resourceId));

                                    // Finishing after the start keeps the report out of the back
                                    // stack of the new run.
                                    finish();
                                }

                                @Override
                                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                    hideLoading();
                                    showToast(httpErrorItem.getMsg());
                                }
                            });
                        } else {
                            hideLoading();
                            //关闭页面
                            for (int j = 0; j < ActivityCollector.INSTANCE.getStackList().size(); j++) {
                                Activity activity = ActivityCollector.INSTANCE.getStackList().get(j);
                                String className = activity.getClass().getSimpleName();
                                if (className.equals(KnowAndGramActivity.class.getSimpleName())) {
                                    ActivityCollector.INSTANCE.killActivity(activity);
                                    j--;
                                }
                            }
                            // For several levels the whole list goes to SelectExerciseActivity,
                            // which lets the user pick one.
                            startActivity(SelectExerciseActivity.newIntent(ExerciseReportActivity.this, list, unitName, unitId, modelId, chapterId, resourceId));

                            finish();
                        }
                    } else {
                        hideLoading();
                        showToast("参数配置错误");
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    hideLoading();
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else if (id == R.id.iv_back || id == R.id.btn_back) {
            // Both close buttons reuse onBackPressed, which clears the report and quiz screens
            // together.
            onBackPressed();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void initData() {
        mPresenter = new ModulePresenter(this);
        tvQuestionTotal.setText("共" + mQuestionLists.size() + "题");

        // For example, 125000 ms gives 125 seconds, so min is 2 and sec is 5.
        int min = (int) (costTime / 1000 / 60);
        int sec = (int) (costTime / 1000 % 60);
        if (breakThroughLevelBean != null) {
            //错题消灭
            if ("my_homework_weaknesses".equals(breakThroughLevelBean.getFrom())) {
                // The minutes part is left out when zero, so 125000 ms shows "用时: 2分5秒" and 5000
                // ms shows "用时: 5秒".
                TextViewUtils.setText(tvCostTime, String.format("用时: %s%d秒", min > 0 ? min + "分" : "", sec));
            } else if (min > 0) {
                tvCostTime.setText(breakThroughLevelBean.getLevelName() + " " + breakThroughLevelBean.getName() + " | 用时：" + min + "分" + sec + "秒");
            } else {
                tvCostTime.setText(breakThroughLevelBean.getLevelName() + " " + breakThroughLevelBean.getName() + " | 用时：" + sec + "秒");
            }
        }

        // correctNum adds 1 for each fully right question and a fraction for partly right ones;
        // rightNum counts only the fully right ones.
        double correctNum = 0;//答对得分（含部分得分）
        int rightNum = 0;//完全答对的题目数量
        for (int i = 0; i < mQuestionLists.size(); i++) {
            QuestionItem questionItem = mQuestionLists.get(i);
            // For question_type_con, null or empty answers score nothing, a list with no "0" gets
            // full credit, and otherwise the share of "1" entries is added.
            if ("question_type_con".equals(questionItem.getQuestionType())) {
                List<String> S = questionItem.getUserAnswers();
                if (S == null || S.size() <= 0) {
                } else if (!S.contains("0")) {
                    correctNum++;
                    rightNum++;
                } else {
                    int sc = 0;
                    for (int j = 0; j < S.size(); j++) {
                        String a = S.get(j);
                        if ("1".equals(a)) {//答对的精确率
                            sc++;
                        }
                    }
                    // For example, answers "1","0","1","1" add 3/4 = 0.75 and leave rightNum
                    // unchanged.
                    correctNum += (sc + 0.0) / (S.size() + 0.0);
                }
            } else {
                // tfRate of -1, or a spoken-test question, follows isRight; 0.0 scores nothing;
                // 100 is full credit; any other value falls back to the share of "1" answers.
                double tfRate = questionItem.getTfRate();//-- 0.0不计分，-1.0 跟随大题，100.0对 其他检查答案
                if (tfRate == -1 || "question_type_spoken_test".equals(questionItem.getQuestionType())) {//跟随大题
                    if (questionItem.isRight()) {
                        correctNum++;
                        rightNum++;
                    }
                } else if (tfRate == 0.0) {//不计分

                } else if (tfRate == 100) {
                    correctNum++;
                    rightNum++;
                } else {
                    List<String> S = questionItem.getUserAnswers();
                    if (S == null || S.size() <= 0) {
                    } else {
                        int sc = 0;
                        for (int j = 0; j < S.size(); j++) {
                            String a = S.get(j);
                            if ("1".equals(a)) {//答对的精确率
                                sc++;
                            }
                        }
                        correctNum += (sc + 0.0) / (S.size() + 0.0);
                    }
                }
            }
        }
        // For example, a correctNum of 7.75 over 10 questions gives 77.5, which rounds to 78; an
        // empty list gives NaN, and Math.round turns NaN into 0.
        long tfRate = Math.round((correctNum / mQuestionLists.size()) * (100.0));
        if (breakThroughLevelBean != null) {
            // A non-empty tfRate on the bean replaces the computed score; text that is not a whole
            // number makes parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(breakThroughLevelBean.getTfRate())) {
                tfRate = Long.parseLong(breakThroughLevelBean.getTfRate());
            }
        }
        // Both the text and the ring are capped at 100, but the uncapped value still drives the
        // level below.
        tvProgress.setText(String.valueOf(Math.min(tfRate, 100)));

        circleProgressView.setProgress((int) Math.min(tfRate, 100));

        // Bands: below 60 is level 0, 60 to 79 is 1, 80 to 99 is 2, and 100 or more is 3, so 78
        // gives level 1.
        int level = 0;//评级
        if (tfRate < 60) {
            level = 0;
        } else if (tfRate < 80) {
            level = 1;
        } else if (tfRate < 100) {
            level = 2;
        } else if (tfRate >= 100) {
            level = 3;
        }
        // The result dialog appears only for a freshly finished run; the weaknesses variant passes
        // a true flag and 0 instead of the level bean.
        if (!isFromCheckReport) {
            if ("my_homework_weaknesses".equals(breakThroughLevelBean.getFrom())) {
                // costTime is passed as seconds formatted by Utils.secToTime.
                SubmitResultDialog.showDialog(this, level, rightNum, true, Utils.secToTime((int) costTime / 1000), 0);
            } else {
                SubmitResultDialog.showDialog(this, level, rightNum, breakThroughLevelBean, Utils.secToTime((int) costTime / 1000));
            }
        }


        // Tapping a cell hands its position back to the caller under GOTO_QUESTION_POSITION and
        // closes the report.
        final QuestionItemAdapter questionItemAdapter = new QuestionItemAdapter(this, mQuestionLists, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int entity) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(GOTO_QUESTION_POSITION, intent);
                finish();
            }
        });
        // Question cells are laid out six per row.
        mRecyclerView1.setLayoutManager(new GridLayoutManager(this, 6));

        mRecyclerView1.setAdapter(questionItemAdapter);
    }

    @Override
    public void onBackPressed() {
        // Does not call super: it kills every ExerciseReportActivity, KnowAndGramActivity and
        // DubbingExerciseActivity in the collector stack, including this one, matching by simple
        // class name; i is stepped back after each kill for the same reason as in the restart
        // loops.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String className = activity.getClass().getSimpleName();

            boolean xx = className.equals(ExerciseReportActivity.class.getSimpleName());
            if (xx || className.equals(KnowAndGramActivity.class.getSimpleName())
                    || className.equals("DubbingExerciseActivity")) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

}
