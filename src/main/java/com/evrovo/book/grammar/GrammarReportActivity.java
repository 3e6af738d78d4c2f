/*
 * Shows the result of a grammar practice round. The question list, time spent and correct rate
 * arrive as Intent extras, are read in initView and rendered in initData, and a grade dialog
 * appears unless the screen reviews an earlier report. Questions are split into a grid of six plus
 * an optional second grid that the arrow toggles. Tapping a question returns its index in the full
 * list through setResult and closes the screen. Restarting clears every answer and starts a new
 * round. Back, the back icon and restart all close this screen together with the question screens
 * through ActivityCollector.
 */
package com.evrovo.book.grammar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter;
import com.evrovo.book.knowledge.dialog.StuReportDialog;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

public class GrammarReportActivity extends BaseActivity<ModulePresenter> {

    /**
     * Result code returned with a "position" extra when a cell is tapped; the position counts from
     * the start of the full list.
     */
    public static final int GOTO_QUESTION_POSITION = 160;

    /**
     * Holds all questions until initData. When there are more than six, it is cut to the first six
     * and the rest move to mQuestionLists2, which otherwise stays null.
     */
    private List<QuestionItem> mQuestionLists;
    private List<QuestionItem> mQuestionLists2;
    private MRecyclerView mRecyclerView1, mRecyclerView2;
    private long costTime;
    private TextView tvCostTime;
    private TextView tvQuestionTotal, tvProgress;
    private ImageView ivArrow;
    private CircleProgressView circleProgressView;
    private String point;
    private String name;
    /**
     * Correct rate as a percentage: it fills the ring whose maximum is 100 and is graded in
     * initData.
     */
    private int tfRate;
    /**
     * When true, the grade dialog is skipped.
     */
    private boolean isFromCheckReport;

    private String firstId;
    private String secondId;
    private String grammarColumnId;


    /**
     * Builds the Intent for a freshly finished round and carries the point text for the grade
     * dialog. The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable items
     * or the cast throws.
     */
    public static Intent newIntent(Context context, List<QuestionItem> item, long costTime, int rate, String name, String point,
                                     String firstIdStr, String secondIdStr, String grammarColumnIdStr) {
        Intent intent = new Intent(context, GrammarReportActivity.class);
        intent.putParcelableArrayListExtra("questionItems", (ArrayList<? extends Parcelable>) item);
        intent.putExtra("costTime", costTime);
        intent.putExtra("tfRate", rate);
        intent.putExtra("name", name);
        intent.putExtra("point", point);

        intent.putExtra("firstId", firstIdStr);
        intent.putExtra("secondId", secondIdStr);
        intent.putExtra("grammarColumnId", grammarColumnIdStr);
        return intent;
    }


    /**
     * Passes isFromCheckReport in place of the point text, so the "point" extra reads as null.
     */
    public static Intent newIntent(Context context, List<QuestionItem> item, long costTime, int rate, String name, boolean isFromCheckReport,
                                   String firstIdStr, String secondIdStr, String grammarColumnIdStr) {
        Intent intent = new Intent(context, GrammarReportActivity.class);
        intent.putParcelableArrayListExtra("questionItems", (ArrayList<? extends Parcelable>) item);
        intent.putExtra("costTime", costTime);
        intent.putExtra("tfRate", rate);
        intent.putExtra("name", name);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("firstId", firstIdStr);
        intent.putExtra("secondId", secondIdStr);
        intent.putExtra("grammarColumnId", grammarColumnIdStr);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grammar_study_report_activity;
    }

    @Override
    protected void initView() {
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItems");
        costTime = getIntent().getLongExtra("costTime", 0);
        name = getIntent().getStringExtra("name");
        point = getIntent().getStringExtra("point");
        tfRate = getIntent().getIntExtra("tfRate", 0);
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);

        firstId = getIntent().getStringExtra("firstId");
        secondId = getIntent().getStringExtra("secondId");
        grammarColumnId = getIntent().getStringExtra("grammarColumnId");

        getTextView(R.id.tv_title).setText(name + "巩固练习");
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);
        ivArrow = getImageView(R.id.iv_down_arrow);

        // The arrow row, restart button and back icon all go to onClick, which tells them apart by
        // view id.
        getLinearLayout(R.id.ll_arrow).setOnClickListener(this);
        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);

        mRecyclerView2 = getMRecyclerView(R.id.recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);

        getButton(R.id.btn_restart).setOnClickListener(this);

        tvProgress = getTextView(R.id.progress_tv);
        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        circleProgressView.setMaxProgress(100);

        getImageView(R.id.iv_back).setOnClickListener(this);
        setStatusBarColor(R.color.yybColorPrimary);

    }

    @Override
    protected void initData() {
        mPresenter = new ModulePresenter(this);

        tvQuestionTotal.setText("共" + mQuestionLists.size() + "题");
        // costTimeStr is used only by the dialog; the label is built separately from minutes and
        // seconds. For 125000 ms, 125 s gives 2 minutes and 5 seconds, shown as 2分5秒; for 45000 ms
        // minutes is 0, so only 45秒 is shown.
        String costTimeStr = Utils.secToTime((int) (costTime / 1000));
        int minutes = (int) (costTime / 1000 / 60);
        int seconds = (int) (costTime / 1000 % 60);
        if (minutes > 0) {
            tvCostTime.setText("用时：" + minutes + "分" + seconds + "秒");
        } else {
            tvCostTime.setText("用时：" + seconds + "秒");
        }
        tvProgress.setText("" + tfRate);
        circleProgressView.setProgress(tfRate);

        // Maps the rate to a grade index for the dialog: below 60 gives 0, 60 to 79 gives 1, 80 to
        // 99 gives 2, and 100 or more gives 3. For example, 75 gives 1.
        int tfResult;
        if (tfRate < 60) {
            tfResult = 0;
        } else if (tfRate < 80) {
            tfResult = 1;
        } else if (tfRate < 100) {
            tfResult = 2;
        } else {
            tfResult = 3;
        }
        if(!isFromCheckReport){
            StuReportDialog.showDialog(this, tfResult, tfRate + "%", costTimeStr, point);
        }
        // Only lists longer than six are split. With exactly six, mQuestionLists2 stays null and
        // the arrow does nothing. With ten questions, the first grid gets indexes 0 to 5 and the
        // second gets 6 to 9.
        if (mQuestionLists.size() > 6) {
            List<QuestionItem> tmps1 = new ArrayList<>();
            mQuestionLists2 = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                tmps1.add(mQuestionLists.get(i));
            }
            for (int i = 6; i < mQuestionLists.size(); i++) {
                mQuestionLists2.add(mQuestionLists.get(i));
            }
            mQuestionLists = tmps1;
        }
        QuestionItemAdapter adapter1 = new QuestionItemAdapter(this, mQuestionLists, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(GOTO_QUESTION_POSITION, intent);
                finish();
            }
        });
        mRecyclerView1.setLayoutManager(new GridLayoutManager(this, 6));
        mRecyclerView1.setAdapter(adapter1);
    }

    @Override
    public void onBackPressed() {
        // Uses exit rather than finish, so the question screen behind this one is closed as well.
        exit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_arrow) {
            if (mQuestionLists2 != null && mQuestionLists2.size() > 0) {
                // The rotation is set before the visibility flips: 180 when the second grid is
                // about to open, 0 when it is about to close.
                ivArrow.setRotation(mRecyclerView2.getVisibility() == View.GONE ? 180 : 0);
                if (mRecyclerView2.getVisibility() == View.GONE) {
                    // A new adapter is built on every expand. Its positions are offset by 6 to
                    // index the full list, so the first cell of this grid returns 6.
                    QuestionItemAdapter adapter2 = new QuestionItemAdapter(this, mQuestionLists2, true, new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int v) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position + 6);
                            setResult(GOTO_QUESTION_POSITION, intent);
                            finish();
                        }
                    });
                    mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 6));
                    mRecyclerView2.setAdapter(adapter2);
                    mRecyclerView2.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView2.setVisibility(View.GONE);
                }
            }
        } else if (view.getId() == R.id.btn_restart) {
            // Rejoins the two halves in their original order. The items are the same objects, so
            // clearing their answers and tf marks also changes the lists held here.
            List<QuestionItem> allQuestions = new ArrayList<>(mQuestionLists);
            if (mQuestionLists2 != null) {
                allQuestions.addAll(mQuestionLists2);
            }
            for(int i=0;i<allQuestions.size();i++){
                allQuestions.get(i).setUserAnswer("");
                allQuestions.get(i).setUserAnswers(null);
                allQuestions.get(i).setTf("");
            }
            startActivity(GrammarQuestionActivity.newIntent(this,firstId,secondId,grammarColumnId,allQuestions,name));
            exit();
        }else if(view.getId()==R.id.iv_back){
            exit();
        }
    }

    /**
     * 关闭该页面及答题页面
     */
    private void exit() {
        // Matches activities by simple class name. After each kill, i is stepped back so that, if
        // the kill removes the entry, the activity that shifts into slot i is still checked.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String className = activity.getClass().getSimpleName();
            if (className.equals(GrammarReportActivity.class.getSimpleName()) || className.equals(GrammarQuestionActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }
}
