/*
 * Shows the result of a mistakes-review session. It reads the answered questions, elapsed time,
 * subject and two flags from the launching intent, then fills in the question count, the time, a
 * percentage ring and a comment graded by the share of right answers. The first six questions go
 * into one six-column grid and the rest into a second grid that the arrow row expands on demand;
 * tapping any cell ends the screen with GOTO_QUESTION_POSITION and that question's index in the
 * full list. Unless the city flag is set, recommended resources are fetched through
 * RevisionPresenter. Back closes this screen and MistakesQuestionActivity through
 * ActivityCollector.
 */
package com.evrovo.yyb.book.mistakes;

import android.annotation.SuppressLint;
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

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter;
import com.evrovo.book.knowledge.bean.QuestionListBean;
import com.evrovo.book.knowledge.dialog.MistakesResultDialog;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuReportRecAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * function：错题报告
 */
public class MistakesReportActivity extends BaseActivity<RevisionPresenter> {

    /**
     * Result code passed to setResult when a question cell is tapped, with the tapped question's
     * index in the "position" extra.
     */
    public static final int GOTO_QUESTION_POSITION = 160;

    private TextView tvCostTime, tvQuestionTotal, tvComment, tvProgress;

    private ImageView ivArrow;

    private MRecyclerView mRecyclerView1, mRecyclerView2, mRecyclerView3;

    private StuReportRecAdapter stuReportRecAdapter;

    private String subject;

    private long costTime;

    /**
     * True skips the result dialog in initData.
     */
    private boolean isFromCheckReport;
    /**
     * True hides the recommendation block and keeps the short comment set in initView, whatever
     * the score.
     */
    private boolean isFromCityQn;

    /**
     * Holds every answered question until initData runs; when there are more than six, it is cut
     * down to the first six and the rest move to mQuestionLists2.
     */
    private List<QuestionItem> mQuestionLists;
    /**
     * Stays null when there are six questions or fewer, which makes the arrow row do nothing.
     */
    private List<QuestionItem> mQuestionLists2;

    private CircleProgressView circleProgressView;

    /**
     * This overload leaves out the "isFromCityQn" extra, so initView reads it as false.
     */
    public static Intent newIntent(Context context, QuestionListBean questionListBean, long costTime, String subject,boolean isFromCheckReport,String title) {
        Intent intent = new Intent(context, MistakesReportActivity.class);
        intent.putExtra("questionListBean", questionListBean);
        intent.putExtra("costTime", costTime);
        intent.putExtra("subject", subject);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("resourceName",title);
        return intent;
    }

    public static Intent newIntent(Context context,QuestionListBean questionListBean, long costTime, String subject,boolean isFromCheckReport, boolean isFromCityQn,String title) {
        Intent intent = new Intent(context, MistakesReportActivity.class);
        intent.putExtra("questionListBean", questionListBean);
        intent.putExtra("costTime", costTime);
        intent.putExtra("subject", subject);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("isFromCityQn", isFromCityQn);
        intent.putExtra("resourceName",title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mistakes_report_activity;
    }

    @Override
    protected void initView() {

        // Assumes the "questionListBean" extra is present, since the cast result is used right
        // away.
        mQuestionLists = ((QuestionListBean)getIntent().getParcelableExtra("questionListBean")).getQuestionItems();
        costTime = getIntent().getLongExtra("costTime", 0);
        subject = getIntent().getStringExtra("subject");
        String title = getIntent().getStringExtra("resourceName");
        isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
        isFromCityQn = getIntent().getBooleanExtra("isFromCityQn", false);
        setStatusBarColor(R.color.yybColorPrimary);
        TextView tvTitle = getTextView(R.id.tv_title);
        TextView tvSubject = getTextView(R.id.tv_subject);
        tvComment = getTextView(R.id.tv_comment);
        // Sets the default comment; initData replaces it with a score-based text only when there
        // are at least five questions and the city flag is off.
        if(isFromCityQn){
            tvComment.setText("今天的认真能成就明天的优秀，加油吧，少年！");
        }else{
            tvComment.setText("学习需要温故知新，教你一个秘诀：第二天去错题本把错题重做一遍，效果更佳哦！");
        }
        if ("english".equals(subject)) {
            tvSubject.setText("英语");
        } else if ("chinese".equals(subject)) {
            tvSubject.setText("语文");
        } else {
            tvSubject.setText("数学");
        }
        tvTitle.setText("           "+title);
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);
        ivArrow = getImageView(R.id.iv_down_arrow);
        // Clicks on this row and on the back icon are both handled in onClick.
        getLinearLayout(R.id.ll_arrow).setOnClickListener(this);

        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        // Nested scrolling is turned off for all three lists, so each lays out in full inside the
        // page's scrolling parent.
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2 = getMRecyclerView(R.id.recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView3 = getMRecyclerView(R.id.recommend_recyclerview);
        mRecyclerView3.setNestedScrollingEnabled(false);

        tvProgress = getTextView(R.id.progress_tv);


        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        // The maximum of 100 matches the percentage computed in initData.
        circleProgressView.setMaxProgress(100);

        getImageView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_arrow) {
            // Only acts when overflow questions exist, so with six questions or fewer the arrow
            // does nothing.
            if (mQuestionLists2 != null && mQuestionLists2.size() > 0) {
                // The arrow turns to 180 degrees when the hidden grid is about to open and back to
                // 0 when it closes.
                ivArrow.setRotation(mRecyclerView2.getVisibility() == View.GONE ? 180 : 0);
                if (mRecyclerView2.getVisibility() == View.GONE) {

                    // A new adapter is built on every expand, so the grid reflects the current
                    // mQuestionLists2.
                    QuestionItemAdapter adapter = new QuestionItemAdapter(MistakesReportActivity.this, mQuestionLists2, true, new OnBaseRecyclerViewChildClick() {

                        @Override
                        public void childClick(int position, int tag) {

                            Intent intent = new Intent();
                            // The second grid starts at the seventh question, so adding 6 maps its
                            // cell back to the full-list index: its first cell, position 0,
                            // returns 6.
                            intent.putExtra("position", position + 6);
                            setResult(GOTO_QUESTION_POSITION, intent);
                            finish();
                        }
                    });
                    mRecyclerView2.setLayoutManager(new GridLayoutManager(MistakesReportActivity.this, 6));
                    mRecyclerView2.setAdapter(adapter);

                    mRecyclerView2.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView2.setVisibility(View.GONE);
                }
            }
        }else if(id == R.id.iv_back){
            // Walks the activity stack and kills every instance of this screen and of
            // MistakesQuestionActivity.
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                String classNmae = activity.getClass().getSimpleName();
                if (classNmae.equals(MistakesReportActivity.class.getSimpleName())) {
                    ActivityCollector.INSTANCE.killActivity(activity);
                    // i is stepped back after each kill so that, if the kill removes the entry
                    // from the stack list, the next entry is not skipped.
                    i--;
                } else if(classNmae.equals(MistakesQuestionActivity.class.getSimpleName())){
                    ActivityCollector.INSTANCE.killActivity(activity);
                    i--;
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        mPresenter = new RevisionPresenter(this);


        tvQuestionTotal.setText("共" + mQuestionLists.size() + "题");
        // costTime is in milliseconds: 125000 gives totalSec 125, min 2 and sec 5, shown as
        // "2分5秒"; under a minute only seconds are shown.
        int totalSec = (int) (costTime / 1000);
        String answerTime = Utils.secToTime2(totalSec);
        int min = (int) (costTime / 1000 / 60);
        int sec = (int) (costTime / 1000 % 60);
        if (min > 0) {
            tvCostTime.setText("答题:  " + mQuestionLists.size() + "道" + "   用时：" + min + "分" + sec + "秒");
        } else {
            tvCostTime.setText("答题:  " + mQuestionLists.size() + "道" + "   用时：" + sec + "秒");
        }

        // Counted as a double so the division below keeps fractions.
        double rightNum = 0;
        for (int i = 0; i < mQuestionLists.size(); i++) {
            if (mQuestionLists.get(i).isRight()) {
                rightNum++;
            }
        }
        // Example: 7 right out of 10 gives 70.0, shown as 70 and graded level 2. With an empty
        // list the result is NaN, which shows as 0 but fails both comparisons below and ends up at
        // level 3.
        double rate = rightNum / mQuestionLists.size() * 100;
        int level = 1;
        circleProgressView.setProgress((int) rate);
        tvProgress.setText("" + (int) rate);
        // Grading: below 60 is level 1, 60 up to below 100 is level 2, and only a full score is
        // level 3.
        if (rate < 60) {
            level = 1;
            // The longer comments only appear for sets of five or more questions outside the city
            // flow; otherwise the initView text stays.
            if(mQuestionLists.size() >=5&&!isFromCityQn) {
                tvComment.setText("发现问题并不可怕，放任问题才可怕，再多练习一组吧！学习是急不来的，静下心来，认真做题，多反思，多整理错题，不懂多问。聪明出于勤奋，天才在于积累，再练一组，巩固基础题！");
            }
        } else if (rate < 100) {
            level = 2;
            if( mQuestionLists.size() >=5&&!isFromCityQn) {
                tvComment.setText("你与成功的距离只差一点，消灭错题吧。学习需要温故知新，教你一个秘诀：第二天去错题本把错题重做一遍，效果更佳哦！勤学好问，让智慧的火花早日闪烁起来吧。");
            }
        } else {
            level = 3;
            if( mQuestionLists.size() >=5&&!isFromCityQn) {
                tvComment.setText("今天的认真能成就明天的优秀，加油吧，少年！掌声属于持续努力的你，为自己喝彩吧。");
            }
        }
        // The score summary dialog appears on a fresh finish but not when the report is only being
        // reviewed.
        if (!isFromCheckReport) {
            MistakesResultDialog.showDialog(this, level, rightNum, answerTime);
        }

        // Splits the list at six to match the six-column grid: with 10 questions, indices 0 to 5
        // stay here and 6 to 9 go to mQuestionLists2.
        if (mQuestionLists.size() > 6) {
            List<QuestionItem> list = new ArrayList<>();
            mQuestionLists2 = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                list.add(mQuestionLists.get(i));
            }
            for (int i = 6; i < mQuestionLists.size(); i++) {
                mQuestionLists2.add(mQuestionLists.get(i));
            }
            mQuestionLists = list;
        }

        // Cells in this grid already hold full-list indices, so position is returned unchanged.
        QuestionItemAdapter adapter = new QuestionItemAdapter(MistakesReportActivity.this, mQuestionLists, false, new OnBaseRecyclerViewChildClick() {

            @Override
            public void childClick(int position, int tag) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(GOTO_QUESTION_POSITION, intent);
                finish();
            }
        });
        mRecyclerView1.setLayoutManager(new GridLayoutManager(MistakesReportActivity.this, 6));
        mRecyclerView1.setAdapter(adapter);
        // The city flow ends setup here, so no recommendation request is sent.
        if(isFromCityQn){
            getLinearLayout(R.id.ll_recommend).setVisibility(View.GONE);
            return;
        }
        // Falls back to "threeGrade" when the current user has no grade id.
        String gradeId =   TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId())?"threeGrade":GloableParams.getCurrUser().getGradeId();
        // Recommendations for the subject under the "ctb" key; an empty result hides the whole
        // recommendation block.
        mPresenter.queryrecommendList(subject,"", gradeId,"ctb", new BaseHttpViewListener<StuHomeworkRecBean>() {
            @Override
            public void setSuccess(@Nullable StuHomeworkRecBean data, @Nullable List<StuHomeworkRecBean> items, int count, Object... objects) {
                if(items==null||items.size()==0){
                    getLinearLayout(R.id.ll_recommend).setVisibility(View.GONE);
                    return;
                }
                stuReportRecAdapter = new StuReportRecAdapter(MistakesReportActivity.this, items, "", new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int tag) {
                        StuHomeworkRecBean recBean = stuReportRecAdapter.getItem(position);
                        // Items of type "yy" open nothing, but the click is still reported below.
                        if (!"yy".equals(recBean.getType())) {
                            String bookId="";
                            // The book id comes from the stored book info for the subject, with
                            // any subject other than math or chinese using the general book info;
                            // it stays empty when that info is null.
                            if("math".equals(subject)){
                                if(GloableParams.getMathBookInfoItem()!=null){
                                    bookId=GloableParams.getMathBookInfoItem().getId();
                                }
                            }else if("chinese".equals(subject)){
                                if(GloableParams.getCnBookInfoItem()!=null){
                                    bookId=GloableParams.getCnBookInfoItem().getId();
                                }
                            }else{
                                if(GloableParams.getBookInfoItem()!=null){
                                    bookId=GloableParams.getBookInfoItem().getId();
                                }
                            }
                            // A web link is used first; the in-app link is tried only when the web
                            // link is empty, and a toast appears if it yields no intent.
                            if(!TextUtils.isEmpty(recBean.getH5LinkUrl())) {
                                Intent intent = BannerPageUtils.adJumpToWebPage(recBean.getH5LinkUrl(), recBean.getParamSet(), MistakesReportActivity.this, bookId, recBean.getVersion(), recBean.getGrade(), recBean.getFascicule());
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }else{
                                Intent intent = BannerPageUtils.adJumpToActPage(recBean.getAndroidLinkUrl(), MistakesReportActivity.this, bookId, recBean.getName());
                                if (intent != null) {
                                    startActivity(intent);
                                } else {
                                    showToast("错误的类型跳转！");
                                }
                            }
                        }
                        // Every tap is reported, whether or not a page was opened.
                        mPresenter.clickRecommend(recBean,"ctb");
                    }
                });
                mRecyclerView3.setAdapter(stuReportRecAdapter);

            }
            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());
            }
        });


    }

    @Override
    public void onBackPressed() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String classNmae = activity.getClass().getSimpleName();
            if (classNmae.equals(MistakesReportActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            } else if(classNmae.equals(MistakesQuestionActivity.class.getSimpleName())){
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }
}
