/*
 * Shows an answer sheet of questions passed in through the launching Intent and lets the user pick
 * one, returning the choice to the caller. newIntent packs the exam labels, sheet rows, score
 * figures and a report flag as extras. initView reads them back and, in report mode, fills a score
 * ring and titles the toolbar with class and student names. initData then builds the adapter over
 * the same list and flag. Picking a question sets result code SELECT_QUESTION and finishes, while
 * back and the toolbar home button go through exit, which in report mode clears this screen and
 * StatisticsTestActivity from the activity stack.
 */
package com.evrovo.book.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 */
public class StatisticsQuestionSheetActivity extends BaseActivity {

    /**
     * Result code given to setResult when a question is picked, so the caller must compare against
     * this value rather than RESULT_OK.
     */
    public static final int SELECT_QUESTION = 514;
    private MRecyclerView mRecyclerView;
    private StaQuestionSheetDilaogAdapter mAdapter;
    /**
     * Read from the Intent in initView; it decides the header layout, the adapter's mode, what the
     * pick result carries and how exit closes the screen.
     */
    private boolean isFromReport;
    private ArrayList<QuestionSheetBean> questionSheetItemList;

    /**
     * The cast needs data to be an ArrayList of Parcelable items; any other List implementation
     * throws ClassCastException here. The extra keys written below must match those read in
     * initView.
     */
    public static Intent newIntent(final Context context, final String seriesName, final String examName,
                                   final String clazzName, final String studentName,
                                   final List<QuestionSheetBean> data,
                                   final boolean isFromReport,
                                   final int totalScore, final double score,
                                   final String time) {
        final Intent intent = new Intent(context, StatisticsQuestionSheetActivity.class);
        intent.putExtra("seriesName", seriesName);
        intent.putExtra("examName", examName);
        intent.putExtra("clazzName", clazzName);
        intent.putExtra("studentName", studentName);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) data);
        intent.putExtra("isFromReport", isFromReport);
        intent.putExtra("totalScore", totalScore);
        intent.putExtra("score", score);
        intent.putExtra("time", time);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar back arrow takes the same exit path as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_question_sheet_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        final String seriesName = getIntent().getStringExtra("seriesName");
        final String examName = getIntent().getStringExtra("examName");
        final String clazzName = getIntent().getStringExtra("clazzName");
        final String studentName = getIntent().getStringExtra("studentName");
        final String time = getIntent().getStringExtra("time");
        final int totalScore = getIntent().getIntExtra("totalScore", 0);
        final double score = getIntent().getDoubleExtra("score", 0);

        isFromReport = getIntent().getBooleanExtra("isFromReport", false);
        if (isFromReport) {
            $(R.id.fl_result).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_answer).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_result).setVisibility(View.GONE);
            CircleProgressView progressView = (CircleProgressView) $(R.id.circleprogressview);
            progressView.setProgressColor(ContextCompat.getColor(this, R.color.green16));
            progressView.setMaxProgress(totalScore);
            // Progress is truncated to int, so a score of 87.5 out of 100 fills the ring to 87.
            progressView.setProgress((int) score);
            // Concatenation gives Double's text, so 87.0 becomes "87.0" and the regex strips the
            // trailing ".0" to show "87"; 87.5 is left as "87.5".
            getTextView(R.id.progress_tv).setText((score + "").replaceAll("\\.0$", ""));
            getTextView(R.id.tv_total_score).setText("总分" + totalScore);
            setToolBarTitle(clazzName + "-" + studentName);
        } else {
            setToolBarTitle("答题卡");
        }
        getTextView(R.id.tv_seriesName).setText(seriesName);
        getTextView(R.id.tv_examName).setText(examName);
        getTextView(R.id.tv_time).setText(time);
        // Null if the extra was never put.
        questionSheetItemList = getIntent().getParcelableArrayListExtra("questionSheetItemList");

        mToolbar.setBackgroundResource(R.color.green16);
        setStatusBarColor(R.color.green16);

    }

    @Override
    protected void initData() {
        // Uses questionSheetItemList and isFromReport set in initView, so initView must have run
        // first.
        mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList, isFromReport,
                new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int itemposition) {
                        // position selects the adapter row and itemposition the question inside
                        // it; only rows of view type 1 respond to taps.
                        if (mAdapter.getItem(position).getItemViewType() == 1) {

                            Intent data = new Intent();
                            // In report mode the caller gets the index within the row; otherwise
                            // it gets the id of the question at that index in the row's sheet item
                            // list.
                            if (isFromReport) {
                                data.putExtra("position", itemposition);
                            } else {
                                data.putExtra("questionId", mAdapter.getItem(position).getQuestionSheet().getQuestionSheetItemList().get(itemposition).getQuestionId());
                            }
                            setResult(SELECT_QUESTION, data);
                            finish();

                        }

                    }
                });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        exit();
    }


    private void exit() {
        // In report mode every instance of this screen and of StatisticsTestActivity found on the
        // collector's stack is killed, this one included, instead of calling finish.
        if (isFromReport) {
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity act = ActivityCollector.INSTANCE.getStackList().get(i);
                String name = act.getClass().getSimpleName();
                if (name.equals(StatisticsQuestionSheetActivity.class.getSimpleName()) || name.equals(StatisticsTestActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(act);
                    // Steps back one so index i is checked again, since after a removal the next
                    // entry sits at i.
                    i--;
                }
            }

        } else {
            // Outside report mode only this screen closes.
            finish();
        }
    }

}
