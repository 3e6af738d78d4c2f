/*
 * Shows the result report for a finished unit evaluation paper: a score ring, time used, question
 * count and an answer sheet grid, all built from extras passed by newIntent. initView reads those
 * extras and binds the views, then initData fills the texts, turns the score percentage into a
 * level for SubmitResultDialog and attaches the sheet adapter. Tapping a sheet cell returns the
 * chosen question index to the caller through setResult. Restart asks ModulePresenter for a fresh
 * copy of the paper and opens either KnowAndGramActivity or UnitEvaluationExamActivity. Back, the
 * back icon and a successful restart all call exit, which closes the exam and report activities on
 * the ActivityCollector stack.
 */
package com.evrovo.book.unitevaluation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.KnowAndGramActivity;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告结果页
 */
public class UnitEvaluationReportActivity extends BaseActivity<ModulePresenter> {

    public static final int GOTO_QUESTION_POSITION = 160;
    private MRecyclerView mRecyclerView1;
    /**
     * Time spent on the paper in milliseconds; initData divides it by 1000 before formatting it.
     */
    private long costTime;
    private int questionCount;
    private TextView tvCostTime,tvQuestionTotal,tvProgress;
    private AppExamPaperBean appExamPaperBean;
    /**
     * When true the page is a reopened report, so initData skips SubmitResultDialog.
     */
    private boolean isFromCheckReport;
    /**
     * 得分
     */
    private String useScore = "0";
    private StaQuestionSheetDilaogAdapter mAdapter;
    private ArrayList<QuestionSheetBean> questionSheetItemList;

    private CircleProgressView circleProgressView;

    /**
     * Result code set when a sheet cell is tapped; the returned Intent carries the question index
     * under "position".
     */
    public static final int SELECT_QUESTION = 565;


    /**
     * Packs the sheet list, elapsed milliseconds, question count, paper bean and check-report flag
     * under the keys initView reads back, so renaming a key here means changing it there too. The
     * list is cast to ArrayList for putParcelableArrayListExtra, so it has to be an ArrayList of
     * Parcelable items.
     */
    public static Intent newIntent(Context packageContext, List<QuestionSheetBean> list,long costTime,int questionCount,AppExamPaperBean appExamPaperBean,boolean isFromCheckReport) {
        Intent intent = new Intent(packageContext, UnitEvaluationReportActivity.class);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("costTime",costTime);
        intent.putExtra("questionCount",questionCount);
        intent.putExtra("appExamPaperBean",appExamPaperBean);
        intent.putExtra("isFromCheckReport",isFromCheckReport);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unit_evaluation_report_activity;
    }

    @Override
    protected void initView() {

        costTime = getIntent().getLongExtra("costTime",0);
        questionCount = getIntent().getIntExtra("questionCount",0);
        // The bean is used right below for the title, total score and ring maximum, so the intent
        // must carry it.
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport",false);
        questionSheetItemList = getIntent().getParcelableArrayListExtra("questionSheetItemList");
        setStatusBarColor(R.color.status_color);
        getTextView(R.id.tv_title).setText(appExamPaperBean.getExamName());
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);
        mRecyclerView1=getMRecyclerView(R.id.recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);
        tvProgress=getTextView(R.id.progress_tv);
        getTextView(R.id.tv_total_score).setText("总分"+((int)appExamPaperBean.getTotalScore()));
        circleProgressView=(CircleProgressView) $(R.id.circleprogressview);
        int color= ContextCompat.getColor(this,R.color.yybColorPrimary);
        circleProgressView.setProgressColor(color);
        // The ring maximum is the total score cut to an int, and initData sets progress on the
        // same scale; a total of 87.5 gives a maximum of 87.
        circleProgressView.setMaxProgress((int) appExamPaperBean.getTotalScore());
        getImageView(R.id.iv_back).setOnClickListener(this);
        getButton(R.id.btn_restart).setOnClickListener(this);
        // The presenter is created here, and onClick uses it for restart, so it must exist before
        // any click arrives.
        mPresenter =new ModulePresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == R.id.iv_back) {
            exit();
        }else if(id==R.id.btn_restart){
            // Fetches the paper again by id. On success the next page is started first and exit
            // runs after it. A null item only shows a toast and keeps this page open.
            mPresenter.queryappexamPaper(appExamPaperBean.getId(), new BaseHttpViewListener<AppExamPaperBean>() {
                @Override
                public void setSuccess(@Nullable AppExamPaperBean item, @Nullable List<AppExamPaperBean> dataList, int pageNumber, Object... args) {
                    if(item != null){
                        // In this branch a local appExamPaperBean shadows the field, so the field
                        // is reached through UnitEvaluationReportActivity.this. The new bean takes
                        // total score, duration and name from the server item and carries
                        // accuracy, module, plan and resource fields over from the current report.
                        if(item.getVolumeStructure() == 0){
                            AppExamPaperBean appExamPaperBean = new AppExamPaperBean();
                            appExamPaperBean.setTotalScore(item.getTotalScore());
                            appExamPaperBean.setExamDuration(item.getExamDuration());
                            appExamPaperBean.setExamName(item.getExamName());
                            appExamPaperBean.setAccuracy(UnitEvaluationReportActivity.this.appExamPaperBean.getAccuracy());
                            appExamPaperBean.setModuleId(UnitEvaluationReportActivity.this.appExamPaperBean.getModuleId());
                            appExamPaperBean.setExamTypeName(UnitEvaluationReportActivity.this.appExamPaperBean.getExamTypeName());
                            appExamPaperBean.setJointExamineName(UnitEvaluationReportActivity.this.appExamPaperBean.getJointExamineName());
                            appExamPaperBean.setFrom(UnitEvaluationReportActivity.this.appExamPaperBean.getFrom());
                            appExamPaperBean.setPlanModuleId(UnitEvaluationReportActivity.this.appExamPaperBean.getPlanModuleId());
                            appExamPaperBean.setStudyPlanId(UnitEvaluationReportActivity.this.appExamPaperBean.getStudyPlanId());
                            appExamPaperBean.setResourceId(UnitEvaluationReportActivity.this.appExamPaperBean.getResourceId());

                            startActivity(KnowAndGramActivity.newIntent(UnitEvaluationReportActivity.this,"","",item.getQuestionList(),false,null,null,null,false,false,item.getExamName(),true,appExamPaperBean));
                        }else{
                            // No local shadows the field here, so the server item itself gets the
                            // same carried-over fields from the current report and is passed on
                            // with 0 as the third argument.
                            item.setAccuracy(appExamPaperBean.getAccuracy());
                            item.setModuleId(appExamPaperBean.getModuleId());
                            item.setExamTypeName(appExamPaperBean.getExamTypeName());
                            item.setJointExamineName(appExamPaperBean.getJointExamineName());
                            item.setFrom(appExamPaperBean.getFrom());
                            item.setPlanModuleId(appExamPaperBean.getPlanModuleId());
                            item.setStudyPlanId(appExamPaperBean.getStudyPlanId());
                            item.setResourceId(appExamPaperBean.getResourceId());
                            startActivity(UnitEvaluationExamActivity.newIntent(UnitEvaluationReportActivity.this,item,0));
                        }

                        //结束掉上一个页面
                        exit();
                    }else{
                        showToast("数据不存在");
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                    showToast(errorItem.getMsg());
                }
            });
        }
    }

    //关闭堆栈中所有的单元测评考试页和报告页
    private void exit(){
        // The size is read again on each pass, and i is decremented after each kill. If
        // killActivity drops the entry from the list, the entry that shifts into index i is still
        // checked. Matching is by simple class name.
        for (int i=0;i<ActivityCollector.INSTANCE.getStackList().size();i++){
            Activity activity=ActivityCollector.INSTANCE.getStackList().get(i);
            String className = activity.getClass().getSimpleName();
            if(className.equals(UnitEvaluationExamActivity.class.getSimpleName())){
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }else if(className.equals(UnitEvaluationReportActivity.class.getSimpleName())){
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

    @Override
    protected void initData() {
        tvQuestionTotal.setText("共"+questionCount+"题");

        // Example: a costTime of 125000 ms is 125 s, so minute is 2 and second is 5. The minute
        // part is left out under one minute, and the site-wide average is added only when accuracy
        // is non-empty.
        String secToTimeStr = Utils.secToTime((int)(costTime/1000));
        int minute =  (int)(costTime/1000/60);
        int second =  (int)((costTime/1000)%60);
        if(!TextUtils.isEmpty(appExamPaperBean.getAccuracy())){
            if(minute > 0){
                tvCostTime.setText("用时："+minute+"分"+second+"秒  全站平均分："+appExamPaperBean.getAccuracy());
            }else{
                tvCostTime.setText("用时："+second+"秒  全站平均分："+appExamPaperBean.getAccuracy());
            }
        }else{
            if(minute > 0){
                tvCostTime.setText("用时："+minute+"分"+second+"秒");
            }else{
                tvCostTime.setText("用时："+second+"秒");
            }
        }
        // A missing or empty score keeps the default "0".
        if (!TextUtils.isEmpty(appExamPaperBean.getScore())) {
            useScore = appExamPaperBean.getScore();
        }
        // Strips a trailing dot followed only by zeros, so "85.0" shows as "85", while "85.5" and
        // "85.50" stay as they are.
        tvProgress.setText(useScore.replaceAll("\\.0+$",""));
        double dscore=0;
        // A non-numeric score leaves dscore at 0 instead of letting parseDouble throw.
        if(Utils.isAnyNumeric(useScore)){
            dscore=Double.parseDouble(useScore);
        }
        circleProgressView.setProgress((int)dscore);


        int level;
        double ret=0f;
        // The score becomes a percentage of the total. A zero total leaves ret at 0, which gives
        // level 0.
        if (appExamPaperBean.getTotalScore() != 0) {
            ret = dscore / appExamPaperBean.getTotalScore()*100;
        }
        // Below 60 is level 0, 60 up to 80 is level 1, 80 up to 100 is level 2, and 100 or more is
        // level 3. For example, 72 out of 100 gives ret 72 and level 1.
        if (ret < 60) {
            level = 0;
        }else if (ret < 80) {
            level = 1;
        } else if (ret < 100) {
            level = 2;
        } else {
            level = 3;
        }
        // The dialog shows only when arriving after a submit, not when reopening a report.
        if(!isFromCheckReport){
            SubmitResultDialog.showDialog(this, level,dscore,secToTimeStr);
        }
        showQuestionData();
    }

    private void showQuestionData(){
        mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList, true,new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position,int questionIndex) {
                // Only cells whose view type is 1 react. Their questionIndex goes back to the
                // caller under "position" with SELECT_QUESTION, and then this page finishes.
                if(mAdapter.getItem(position).getItemViewType()== 1){
                    Intent intent=new Intent();
                    intent.putExtra("position",questionIndex);
                    setResult(SELECT_QUESTION,intent);
                    finish();
                }
            }
        });
        mRecyclerView1.setAdapter(mAdapter);
    }

    /**
     * Calls exit instead of super, so back closes this report together with every exam activity in
     * the stack, not just this page.
     */
    @Override
    public void onBackPressed() {
        exit();
    }
}
