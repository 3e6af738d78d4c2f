/*
 * Shows the report for an answered question set: a score ring, the time used, the question count
 * and a six-column grid of the questions. All input comes as intent extras packed by newIntent and
 * read in initView, which must run before initData because initData uses those fields. When the
 * report is not opened from a check, a result dialog shows a level derived from rate. Restart
 * clears the answers and opens DubbingExerciseActivity, first reloading the questions by id when
 * the source is "cz_review". Back, the back icon and the back button all close every report and
 * exercise screen on the collector's stack.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter;
import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.flutter.module.czreview.CZReviewMgr;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 答题报告界面
 */
public class DubbingReportActivity extends BaseActivity<ModulePresenter> {

    /**
     * Passed as the result code, not a request code, together with a "position" extra when a grid
     * item is tapped.
     */
    public static final int GOTO_QUESTION_POSITION = 159;
    private CircleProgressView circleProgressView;
    private TextView tvCostTime, tvQuestionTotal, tvProgress;
    private MRecyclerView mRecyclerView1;
    private ArrayList<QuestionItem> mQuestionLists;

    private String bookReadName;
    private long costTime;
    private boolean isFromCheckReport;
    private String submitData, bookReadId;
    private int trueCount;
    private int point;
    /**
     * Used as a score on a 0–100 scale: the ring's maximum is 100, and initData maps the score to
     * a level.
     */
    private int rate;

    private boolean isBzzy;
    private ZybDetailItem mBzzyDetailInfo;
    private String mFromType;
    private SerializableMap mFromParamMap;

    /**
     * Short form that passes point 0, an empty fromType and no parameter map.
     */
    public static Intent newIntent(Context mContext, List<QuestionItem> mQuestionLists, String bookReadName,
                                   String bookReadId, long costTime, int rate, int trueCount, String submitData,
                                   boolean isFromCheckReport, boolean isBzzy, ZybDetailItem bzzyDetailInfo){
        return newIntent(mContext, mQuestionLists, bookReadName, bookReadId,costTime,
                rate, trueCount,  submitData, isFromCheckReport, 0, isBzzy, bzzyDetailInfo, "", null);
    }

    public static Intent newIntent(Context mContext, List<QuestionItem> mQuestionLists, String bookReadName,
                                   String bookReadId, long costTime, int rate, int trueCount, String submitData,
                                   boolean isFromCheckReport,int point, boolean isBzzy, ZybDetailItem bzzyDetailInfo,
                                   String fromType,Map<String, String> fromParamMap){
        Intent intent = new Intent(mContext, DubbingReportActivity.class);
        // The cast needs the list to really be an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("mQuestionLists", (ArrayList<? extends Parcelable>) mQuestionLists);
        intent.putExtra("name", bookReadName);
        intent.putExtra("bookReadId", bookReadId);
        intent.putExtra("costTime", costTime);
        intent.putExtra("rate", rate);
        intent.putExtra("trueCount", trueCount);
        intent.putExtra("submitData", submitData);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("point", point);
        intent.putExtra("isBzzy", isBzzy);
        intent.putExtra("bzzyDetailInfo", bzzyDetailInfo);
        intent.putExtra("fromType", fromType);
        // The map is wrapped only when it is given, so without it there is no "fromParamMap" extra
        // and mFromParamMap is read back as null.
        if(fromParamMap != null) {
            SerializableMap fromParamMapTem = new SerializableMap();
            fromParamMapTem.setMap(fromParamMap);
            intent.putExtra("fromParamMap", fromParamMapTem);
        }
        return intent;
    }

    @Override
    protected void initView() {
        // These keys must match those written in newIntent; a missing number reads as 0 and a
        // missing flag as false.
        mQuestionLists = getIntent().getParcelableArrayListExtra("mQuestionLists");
        costTime = getIntent().getLongExtra("costTime", 0);
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        bookReadName = getIntent().getStringExtra("name");
        bookReadId = getIntent().getStringExtra("bookReadId");
        submitData = getIntent().getStringExtra("submitData");
        trueCount = getIntent().getIntExtra("trueCount", 0);
        point = getIntent().getIntExtra("point", 0);
        rate = getIntent().getIntExtra("rate", 0);
        isBzzy = getIntent().getBooleanExtra("isBzzy", false);
        mBzzyDetailInfo = getIntent().getParcelableExtra("bzzyDetailInfo");
        mFromType = getIntent().getStringExtra("fromType");
        mFromParamMap = getIntent().getParcelableExtra("fromParamMap");

        setStatusBarColor(R.color.status_color);

        getTextView(R.id.tv_title).setText(bookReadName);
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);

        getImageView(R.id.iv_down_arrow).setOnClickListener(this);
        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        Button btnRestart = getButton(R.id.btn_restart);
        // Restart is hidden when isBzzy is set.
        ViewUtils.setVisibility(btnRestart,isBzzy ? View.GONE : View.VISIBLE);
        Button btnBack = getButton(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(v -> killActivity());
        btnRestart.setText("重新答题");
        btnRestart.setOnClickListener(this);
        tvProgress = getTextView(R.id.progress_tv);
        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this,R.color.yybColorPrimary));
        circleProgressView.setMaxProgress(100);
        getImageView(R.id.iv_back).setOnClickListener(this);
        getImageView(R.id.iv_download).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iv_back){
            killActivity();
        }else if (id == R.id.btn_restart) {//重新答题
            SerializableMap mFromParamMapTem = mFromParamMap;
            String mFromNodeIdsTem = null;
            if(mFromParamMapTem != null && mFromParamMapTem.getMap() != null){
                // The reload path is taken only when the source is "cz_review" and the map holds a
                // non-empty "QUESTION_IDS" value; every other case resets the current list below.
                mFromNodeIdsTem = TextTools.toString(mFromParamMapTem.getMap().get("QUESTION_IDS"));
            }
            if("cz_review".equals(mFromType) && !TextUtils.isEmpty(mFromNodeIdsTem)){
                showLoading();
                // The loading indicator stays up until one of the callbacks runs.
                CZReviewMgr.getInstance().loadQuestionInfoList(mFromNodeIdsTem, null, new BaseHttpViewListener<QuestionItem>() {
                    @Override
                    public void setSuccess(@Nullable QuestionItem single, @Nullable List<QuestionItem> questions, int totalPages, Object... objects) {
                        hideLoading();
                        // If the reload returns no questions, the report stays open with nothing
                        // started.
                        if(TextTools.isEmpty(questions)){
                            return;
                        }

                        if(mFromParamMap != null && mFromParamMap.getMap() != null) {
                            mFromParamMap.getMap().put("questionIds", "");
                        }

                        // The old screens are closed before the new exercise starts, so the kill
                        // loop cannot find and close the new DubbingExerciseActivity.
                        killActivity();
                        startActivity(DubbingExerciseActivity.newIntent(
                                DubbingReportActivity.this, bookReadId,
                                bookReadName, questions, isBzzy, mBzzyDetailInfo, mFromType, mFromParamMap != null ? mFromParamMap.getMap() : null));
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... objects) {
                        hideLoading();
                        for (int i = 0; i < mQuestionLists.size(); i++) {
                            mQuestionLists.get(i).setUserAnswer("");
                            mQuestionLists.get(i).setUserAnswers(null);
                            mQuestionLists.get(i).setTf("");
                        }

                        killActivity();
                        startActivity(DubbingExerciseActivity.newIntent(
                                DubbingReportActivity.this, bookReadId,
                                bookReadName, mQuestionLists, isBzzy, mBzzyDetailInfo, mFromType, mFromParamMap != null ? mFromParamMap.getMap() : null));
                    }
                });
                return;
            }

            // Clears each question's answer, answer list and tf value, so the same question
            // objects start the exercise blank.
            for (int i = 0; i < mQuestionLists.size(); i++) {
                mQuestionLists.get(i).setUserAnswer("");
                mQuestionLists.get(i).setUserAnswers(null);
                mQuestionLists.get(i).setTf("");
            }
            killActivity();
            startActivity(DubbingExerciseActivity.newIntent(this, bookReadId, bookReadName, mQuestionLists, isBzzy, mBzzyDetailInfo, mFromType, mFromParamMap != null ? mFromParamMap.getMap() : null));
        }
    }

    /**
     * Closes this screen and any exercise screen by matching the simple class name. The index
     * steps back after each kill so that, if the kill removes the entry from the stack list, the
     * item moved into slot i is not skipped.
     */
    private void killActivity(){
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity copyactivity = ActivityCollector.INSTANCE.getStackList().get(i);
            String oldClassName = copyactivity.getClass().getSimpleName();
            if ( oldClassName.equals(DubbingReportActivity.class.getSimpleName())
                    || oldClassName.equals(DubbingExerciseActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(copyactivity);
                --i;
            }
        }
    }

    @Override
    protected void initData() {
        mPresenter = new ModulePresenter(this);
        tvQuestionTotal.setText("共" + mQuestionLists.size() + "题");

        // Converts milliseconds to minutes and seconds: 125000 gives 125 s, so min 2 and sec 5 and
        // the text "用时：2分5秒"; for 45000 the minute part is left out and the text is "用时：45秒". A
        // date prefix is added only when submitData is non-empty.
        int min = (int) (costTime / 1000 / 60);
        int sec = (int) (costTime / 1000 % 60);

        StringBuilder costTimeTemSB = new StringBuilder();
        if(!TextUtils.isEmpty(submitData)) {
            costTimeTemSB.append("日期：").append(submitData).append(" | ");
        }
        costTimeTemSB.append("用时：");
        if(min > 0){
            costTimeTemSB.append(min).append("分");
        }
        costTimeTemSB.append(sec).append("秒");
        TextViewUtils.setText(tvCostTime, TextTools.toString(costTimeTemSB));

        tvProgress.setText("" + rate);
        circleProgressView.setProgress(rate);
        int level;
        // Scores below 60 give level 0, 60–79 give 1, 80–99 give 2, and 100 or more give 3; for
        // example, rate 75 gives level 1.
        if (rate < 60) {
            level = 0;
        } else if (rate < 80) {
            level = 1;
        } else if (rate < 100) {
            level = 2;
        } else {
            level = 3;
        }
        //查看报告时不显示评分弹窗
        if (!isFromCheckReport) {
            SubmitResultDialog.showDialog(
                    DubbingReportActivity.this, level,
                    trueCount, true, Utils.secToTime((int) costTime / 1000), point);
        }

        QuestionItemAdapter adapter = new QuestionItemAdapter(this, mQuestionLists, false,
                (v, position) -> {
                    //跳回到答题界面
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    // Only this activity finishes here; the exercise screen below it gets the
                    // position through its activity result.
                    setResult(GOTO_QUESTION_POSITION, intent);
                    finish();
                });
        mRecyclerView1.setLayoutManager(new GridLayoutManager(this, 6));
        mRecyclerView1.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        killActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_report_activity;
    }
}
