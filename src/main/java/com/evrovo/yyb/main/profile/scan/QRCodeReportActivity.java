/*
 * Shows the result of a finished paper. The intent carries the answer-sheet list, the elapsed
 * milliseconds, the question count and the paper bean. initView and initData turn these into a
 * title, a question total, the time text, a score ring and the answer-sheet list. The score ratio
 * picks a level from 0 to 3, which is passed to a result dialog; the dialog is skipped when the
 * screen is opened with the check-report flag. Tapping a sheet item returns its question position
 * to the caller, while back and the back icon close every report and question activity held by
 * ActivityCollector.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuReportRecAdapter;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;

import java.util.ArrayList;
import java.util.List;

public class QRCodeReportActivity extends BaseActivity<ModulePresenter> {
    public final static int GOTO_QUESTION_POSITION = 0Xa0;
    /**
     * Result code sent back, together with the chosen question position, when an item of view type
     * 1 is tapped.
     */
    public final static int SELECT_QUESTION = 0X235;

    private StuReportRecAdapter stuReportRecAdapter;
    private TextView tvProgress;
    private TextView tvCostTime;
    private TextView tvQuestionTotal;
    private CircleProgressView circleProgressView;

    private ZzyModel zzyModel;
    /**
     * Answer-sheet entries from the intent; the adapter shows them, and the tap handler returns
     * their question positions.
     */
    private ArrayList<QuestionSheetBean> questionSheetItemList;


    private MRecyclerView mRecyclerView;
    private StaQuestionSheetDilaogAdapter mAdapter;


    /**
     * Raw score text from the paper bean; it stays null when the bean has no score.
     */
    private String useScore;
    /**
     * Elapsed answering time in milliseconds, or 0 if the extra is missing.
     */
    private long costTime;
    private int questionCount;


    // 试卷信息
    private AppExamPaperBean appExamPaperBean;
    private boolean isFromCheckReport;

    /**
     * The list is cast to ArrayList for the parcel extra, so callers must pass an ArrayList of
     * parcelable items or the cast fails.
     */
    public static Intent newIntent(Context context, List<QuestionSheetBean> questionSheetItemList, long costTime, int questionCount, AppExamPaperBean appExamPaperBean) {
        Intent intent = new Intent(context, QRCodeReportActivity.class);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) questionSheetItemList);
        intent.putExtra("costTime", costTime);
        intent.putExtra("questionCount", questionCount);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        return intent;
    }

    /**
     * Takes the same extras plus the check-report flag, which stops initData from showing the
     * result dialog.
     */
    public static Intent newIntent(Context context, List<QuestionSheetBean> questionSheetItemList, long costTime, int questionCount, AppExamPaperBean appExamPaperBean, boolean isFromCheckReport) {
        Intent intent = new Intent(context, QRCodeReportActivity.class);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) questionSheetItemList);
        intent.putExtra("costTime", costTime);
        intent.putExtra("questionCount", questionCount);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qr_code_report_activity;
    }

    @Override
    protected void initView() {
        costTime = getIntent().getLongExtra("costTime", 0);
        questionCount = getIntent().getIntExtra("questionCount", 0);
        // appExamPaperBean must be present, because the title, the total score and the ring
        // maximum below all read from it.
        appExamPaperBean = getIntent().getParcelableExtra("appExamPaperBean");
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);

        questionSheetItemList = getIntent().getParcelableArrayListExtra("questionSheetItemList");


        setStatusBarColor(R.color.status_color);

        getTextView(R.id.tv_title).setText(appExamPaperBean.getExamName());
        tvCostTime = getTextView(R.id.tv_cost_time);// 用时
        tvQuestionTotal = getTextView(R.id.tv_question_total);// 题目总数
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);
        tvProgress = getTextView(R.id.progress_tv);
        // The total score is truncated to an int for both the label and the ring maximum; for
        // example, 99.5 shows as 99.
        getTextView(R.id.tv_total_score).setText("总分" + (int) appExamPaperBean.getTotalScore());
        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        circleProgressView.setMaxProgress((int) appExamPaperBean.getTotalScore());
        getImageView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Removes both report and question activities from the stack. Stepping i back re-reads
            // the same index, so the next entry is not skipped when the closed activity leaves the
            // list.
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity mActivity = ActivityCollector.INSTANCE.getStackList().get(i);
                String name = mActivity.getClass().getSimpleName();
                if (name.equals(QRCodeReportActivity.class.getSimpleName()) || name.equals(QRCodeQuestionActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(mActivity);
                    i--;
                }
            }
        } else if (id == R.id.iv_open_vip) {
            // Opens the member page with the vip type for english.
            BroadcastUtils.openMemberActivity(this, "133", Utils.getVipType("english"));
        }
    }

    @Override
    protected void initData() {
        zzyModel = new ZzyModel();
        tvQuestionTotal.setText("共" + questionCount + "题");

        //  用时显示规则：如果用户使用时间小于1分钟，用时显示：用时xx秒  如果用户使用时间大于1分钟，用时显示：用时xx分xx秒
        String time = Utils.secToTime((int) (costTime / 1000));
        // Worked example: 125400 ms is 125 s, giving min 2 and second 5, shown as 2分5秒; 45000 ms
        // gives min 0, so only 45秒 is shown.
        int min = (int) (costTime / 1000 / 60);
        int second = (int) (costTime / 1000 % 60);
        if (min > 0) {
            tvCostTime.setText("用时：" + min + "分" + second + "秒");
        } else {
            tvCostTime.setText("用时：" + second + "秒");
        }

        if (!TextUtils.isEmpty(appExamPaperBean.getScore())) {
            useScore = appExamPaperBean.getScore();
            // Only a decimal tail made entirely of zeros is removed: "85.0" shows as "85", while
            // "85.5" stays as it is.
            tvProgress.setText(useScore.replaceAll("\\.0+$", ""));
        }

        // The score stays 0 unless useScore passes the numeric check, and the ring receives the
        // value truncated to an int.
        double userScore = 0;
        if (Utils.isAnyNumeric(useScore)) {
            userScore = Double.parseDouble(useScore);
        }
        circleProgressView.setProgress((int) userScore);

        // 根据得分比例计算等级
        double percentage;
        // A total of zero gives 0 percent instead of dividing by zero.
        if (appExamPaperBean.getTotalScore() == 0) {
            percentage = 0;
        } else {
            percentage = (userScore / appExamPaperBean.getTotalScore()) * 100;
        }
        int level;
        // Below 60 percent is level 0, 60 up to 80 is level 1, 80 up to 100 is level 2, and 100 or
        // more is level 3; for example, 72 out of 100 gives level 1.
        if (percentage < 60) {
            level = 0;
        } else if (percentage < 80) {
            level = 1;
        } else if (percentage < 100) {
            level = 2;
        } else {
            level = 3;
        }
        if (!isFromCheckReport) {
            SubmitResultDialog.showDialog(this, level, userScore, time);
        }
        showQuestionData();
    }


    private void showQuestionData() {
        // Only taps on items of view type 1 return a result: SELECT_QUESTION with the question
        // position, after which this screen closes.
        mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList, true, (position, questionPosition) -> {
            if (mAdapter.getItem(position).getItemViewType() == 1) {
                Intent i = new Intent();
                i.putExtra("position", questionPosition);
                setResult(SELECT_QUESTION, i);
                finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it closes the report and question activities in the same way
        // as the back icon.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity mActivity = ActivityCollector.INSTANCE.getStackList().get(i);
            String name = mActivity.getClass().getSimpleName();
            if (name.equals(QRCodeReportActivity.class.getSimpleName()) || name.equals(QRCodeQuestionActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(mActivity);
                i--;
            }
        }
    }
}
