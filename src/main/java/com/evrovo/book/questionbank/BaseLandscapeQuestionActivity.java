/*
 * Runs a full-screen question session. It reads question items and an optional JSON list of
 * learning points from the launching intent, builds one pager page per supported question, and
 * sends a knowledge mark to the presenter each time questionResult is called. With no
 * learning-point list (index -1), questionResult moves the pager forward page by page. Otherwise
 * this activity is one step of a sequence: it launches the next step, either a video activity or a
 * new instance of itself, and finishes. When the pages or steps run out, a completion panel with
 * an animation, the time spent and a five-second auto-close countdown appears, and a local
 * broadcast is sent.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.book.questionbank.model.IWordCourseView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SubmitKnowlegeMarkBean;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.jetbrains.annotations.NotNull;

/**
 * The index and learPointList fields pick between the standalone flow and the sequence flow in
 * nearly every method, so both must stay consistent with the intent overload used to launch the
 * activity.
 */
public class BaseLandscapeQuestionActivity extends BaseActivity<BookPresenter> implements IWordCourseView, CancelAdapt {

    /**
     * Questions from the intent; null entries are skipped when pages are built.
     */
    private List<QuestionItem> mQuestionLists;
    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Kept parallel to fragments: entry n is the question shown on page n. Skipped questions are
     * missing from both lists, which lets currentPosition index this list directly.
     */
    private ArrayList<QuestionItem> pageQuestions;
    private TextView tvSort;
    /**
     * Changed only by onPageSelected, so it stays 0 until the pager moves.
     */
    private int currentPosition;
    private LinearLayout llContainer;
    private SVGAImageView mSVGAImage;
    private LinearLayout llExitContainer;
    private TextView ivBack;
    private String currentLearnId;
    /**
     * Null when the first newIntent overload was used, because no JSON extra is present. A null
     * list makes back navigation finish at once and changes the progress label.
     */
    private ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean> learPointList;
    /**
     * Position of this step within learPointList, or -1 in standalone mode, which is the default
     * when no "index" extra is present.
     */
    private int index;
    private String courseId;
    private String periodId;
    private String word;
    /**
     * Copied into every submitted mark. It is 3 when the extra is absent, and both restart paths
     * pass 3 explicitly.
     */
    private int type;
    private CountDownTimer countDownTimer;
    /**
     * Reset on each page change, so every mark reports only the time spent on its own question.
     */
    private long startTime;
    /**
     * Set once, and used for the total time shown on the completion panel in standalone mode.
     */
    private long exerciseStartTime;

    /**
     * Standalone-mode intent: it carries no learPointList or index extras, so initView leaves the
     * list null and index at -1.
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItemList, String currentLearnId, String word, String courseId, String periodId, int type) {
        Intent mIntent = new Intent(context, BaseLandscapeQuestionActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItemList);
        mBundle.putString("currentLearnId",currentLearnId);
        mBundle.putString("word",word);
        mBundle.putString("courseId",courseId);
        mBundle.putString("periodId",periodId);
        mBundle.putInt("type",type);
        mIntent.putExtras(mBundle);
        return mIntent;
    }

    /**
     * Sequence-mode intent. The learning points travel as a JSON string, and index says which
     * entry this instance presents. The activity uses it on itself to chain steps.
     */
    public static Intent newIntent(Context context, List<QuestionItem> questionItemList, String currentLearnId, String learPointListBeans, int index, String courseId, String periodId, int type, String word) {
        Intent mIntent = new Intent(context, BaseLandscapeQuestionActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("questionItem", (ArrayList<? extends Parcelable>) questionItemList);
        mBundle.putString("learPointList",learPointListBeans);
        mBundle.putString("currentLearnId",currentLearnId);
        mBundle.putInt("index",index);
        mBundle.putString("courseId",courseId);
        mBundle.putString("periodId",periodId);
        mBundle.putInt("type",type);
        mBundle.putString("word",word);
        mIntent.putExtras(mBundle);
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_course_question_bank_activity;
    }

    @Override
    protected void initView() {
        enterFullScreen();
        mQuestionLists = getIntent().getParcelableArrayListExtra("questionItem");
        currentLearnId = getIntent().getStringExtra("currentLearnId");
        word = getIntent().getStringExtra("word");
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        type = getIntent().getIntExtra("type",3);
        String learPointListJson = getIntent().getStringExtra("learPointList");
        Gson gson = new Gson();
        // This local Type shadows the int field; the field has already been read above, so only
        // the Gson call sees this variable.
        Type type = new TypeToken<List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean>>() {
        }.getType();
        // Gson returns null for null JSON input, which is how the standalone launch ends up with a
        // null learPointList.
        learPointList = (ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean>) gson.fromJson(learPointListJson, type);
        index = getIntent().getIntExtra("index", -1);
        mViewPager = ((NoScrollViewPager) $(R.id.view_pager));
        // Swiping is disabled, so pages change only through questionResult.
        mViewPager.setCanScroll(false);
        tvSort = getTextView(R.id.tv_sort);
        llContainer = getLinearLayout(R.id.ll_container);
        mSVGAImage = (SVGAImageView) $(R.id.svga_play);
        mSVGAImage.setLoops(1);
        mSVGAImage.setClearsAfterStop(false);
        llExitContainer = getLinearLayout(R.id.ll_exit_container);
        ivBack = getTextView(R.id.iv_back2);
        // Hides the back-to-previous-step button on the first step, where no earlier step exists.
        ivBack.setVisibility(index==0 ? View.INVISIBLE : View.VISIBLE);
        getImageView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        mPresenter = new BookPresenter(this);
        // Both clocks start together; startTime is moved later by page changes and
        // exerciseStartTime is not.
        exerciseStartTime = Calendar.getInstance().getTimeInMillis();
        startTime = Calendar.getInstance().getTimeInMillis();

    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Standalone sessions close at once. Sequence sessions show a panel that lets the user exit,
     * go back one step, or continue.
     */
    private void close() {
        if (learPointList==null) {
            finish();
        } else {
            exit();
        }
    }

    /**
     * Listeners are set again each time the panel opens; each set replaces the previous one on the
     * same view.
     */
    private void exit() {
        llExitContainer.setVisibility(View.VISIBLE);
        getTextView(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds entry index-1 and relaunches it the same way questionResult launches the
                // next step. For example, index 3 reopens entry 2. An entry with neither learning
                // nor point does nothing.
                for (int i = 0; i < learPointList.size(); i++) {
                    if (i == index-1) {
                        WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean learPointListBean = learPointList.get(i);
                        if (learPointListBean.getLearning()!=null) {
                            startActivity(HotMarkVideoPlayActivity.newIntent(BaseLandscapeQuestionActivity.this, learPointList, currentLearnId, i, courseId, periodId, word));
                            finish();
                        } else if (learPointListBean.getPoint()!=null){
                            List<QuestionItem> questionItems = new ArrayList<>();
                            QuestionItem questionObj = learPointListBean.getPoint().getQuestion();
                            // A point of type "4" gets a new h5 question in place of its stored
                            // one. Its URL is the point data, and its id is currentLearnId with
                            // the position appended, so "w1" at position 2 becomes "w12".
                            if ("4".equals(learPointListBean.getPoint().getType())) {
                                questionObj = new QuestionItem();
                                questionObj.setQuestionType("question_type_h5");
                                questionObj.setUrl(learPointListBean.getPoint().getPointData());
                                questionObj.setId(currentLearnId+i);
                            }
                            questionObj.setIdKey(learPointListBean.getPoint().getIdKey());
                            questionItems.add(questionObj);
                            // The whole list is serialized again so the next instance receives the
                            // same sequence and can keep navigating.
                            String learPointJson = new Gson().toJson(learPointList);
                            startActivity(newIntent(BaseLandscapeQuestionActivity.this, questionItems, currentLearnId, learPointJson,i,courseId,periodId,type,word));
                            finish();
                        }
                    }
                }
            }
        });
        getTextView(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue simply hides the panel and leaves the current question as it was.
                llExitContainer.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void initData() {
        // An empty or missing list shows a dialog, and the activity finishes once it is confirmed.
        if (mQuestionLists == null || mQuestionLists.isEmpty()) {
            AlertDialog.showDialog(this, "", "获取题目参数无效", "我知道了", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });

        } else {
            createFragment();
        }
    }

    private void createFragment() {
        fragments = new ArrayList<>();
        pageQuestions = new ArrayList<>();
        for (int i = 0; i < mQuestionLists.size(); i++) {
            if (mQuestionLists.get(i) != null) {
                // Snapshot of the page count, so the code below can tell whether this question
                // produced a page and keep pageQuestions aligned with fragments.
                int pageCount = fragments.size();
                switch (mQuestionLists.get(i).getQuestionType()) {
                    case "question_type_chiose"://选择
                        fragments.add(WordCourseChoiceQuestionFragment.newFragment(i, mQuestionLists.get(i)));
                        break;
                    case "question_type_drag"://拖动
                        if (mQuestionLists.get(i).getQuestionOptionList() != null) {
                            // A drag question becomes a page only with exactly six options; any
                            // other count or a null list skips it.
                            if (mQuestionLists.get(i).getQuestionOptionList().size() == 6) {
                                fragments.add(DragMoveFragment.newFragment(i, mQuestionLists.get(i)));
                            }
                        }
                        break;
                    case "question_type_spoken_test"://口语
                        mQuestionLists.get(i).setWordName(word);
                        mQuestionLists.get(i).setWordId(currentLearnId);
                        // The spoken fragment receives a total count: the sequence length in
                        // sequence mode, otherwise the number of raw questions, including any that
                        // were skipped.
                        if (learPointList!=null) {
                            fragments.add(NewWordCorseSpokenQuestionFragment.newFragment(i, mQuestionLists.get(i),learPointList.size()));
                        } else {
                            fragments.add(NewWordCorseSpokenQuestionFragment.newFragment(i,mQuestionLists.get(i),mQuestionLists.size()));
                        }
                        break;
                    case "question_type_h5"://拖动构句
                        if (learPointList!=null) {
                            fragments.add(DragComposeFragment.newFragment(mQuestionLists.get(i).getUrl(),mQuestionLists.get(i).getId(),index,learPointList,currentLearnId,courseId,periodId,word));
                        } else {
                            // Standalone h5 pages get a position label built from the raw index,
                            // e.g. question i=1 of 3 gives "2/3".
                            fragments.add(DragComposeFragment.newFragment(mQuestionLists.get(i).getUrl(),mQuestionLists.get(i).getId(), (i + 1) + "/" + mQuestionLists.size(),word));
                        }
                        break;
                }
                if (fragments.size() > pageCount) {
                    pageQuestions.add(mQuestionLists.get(i));
                }
            }
        }
        // With no pages at all, a dialog finishes the activity once it is confirmed; the adapter
        // below is still set to the empty list.
        if (fragments.size() == 0) {
            AlertDialog.showDialog(this, "", "暂无数据", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), fragments));

        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Standalone shows page progress starting at "1/N". Sequence mode shows step progress,
        // e.g. index 2 of 5 learning points gives "3/5".
        if (learPointList==null) {
            tvSort.setText( 1 + "/" + fragments.size());
        } else {
            tvSort.setText( (index+1) + "/" + learPointList.size());
        }

    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition in step with the pager so the next mark reads the right
            // question. The label then counts pages, e.g. position 1 of 4 pages gives "2/4".
            currentPosition = position;
            tvSort.setText( position + 1 + "/" + fragments.size());
            startTime = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void questionResult() {
        addCompleteMark();
        if (index != -1) {
            // Moves to the next step. With 5 learning points, index 2 becomes 3 and entry 3 is
            // launched, while index 4 becomes 5, fails the bound check and completes the exercise.
            index++;
            if (index<learPointList.size()) {
                WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean learPointListBean = learPointList.get(index);
                WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean learning = learPointListBean.getLearning();
                WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.PointListBean point = learPointListBean.getPoint();
                if (learning!=null) {
                    startActivity(HotMarkVideoPlayActivity.newIntent(BaseLandscapeQuestionActivity.this, learPointList, currentLearnId, index, courseId, periodId,word));
                    finish();
                } else if (point!=null){
                    List<QuestionItem> questionItems = new ArrayList<>();
                    QuestionItem questionObj = point.getQuestion();
                    if ("4".equals(point.getType())) {
                        questionObj = new QuestionItem();
                        questionObj.setQuestionType("question_type_h5");
                        questionObj.setUrl(point.getPointData());
                        questionObj.setId(currentLearnId+index);
                    }
                    questionObj.setIdKey(point.getIdKey());
                    questionItems.add(questionObj);
                    String learPointJson = new Gson().toJson(learPointList);
                    startActivity(newIntent(BaseLandscapeQuestionActivity.this, questionItems, currentLearnId, learPointJson,index,courseId,periodId,type,word));
                    finish();
                }
            } else {
                completeExercise();
            }
        } else {
            // Standalone mode moves one page forward and completes only after the last page is
            // answered.
            if (mViewPager.getCurrentItem() < fragments.size() - 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            } else {
                completeExercise();
            }
        }


    }

    /**
     * Shows the completion overlay, plays the finishing animation, starts the countdown, and sends
     * a local broadcast with currentLearnId to receivers registered in this process.
     */
    private void completeExercise() {
        llContainer.setVisibility(View.VISIBLE);
        mSVGAImage.setVisibility(View.VISIBLE);
        playSvga("spoke_anim_five.svga");
        setListener();
        Intent intent =new Intent();
        intent.setAction("com.evrovo.yyb.complete.wordcourse");
        intent.putExtra("currentLearnId",currentLearnId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // 提交当前题目的学习记录
    private void addCompleteMark() {
        // Whole seconds on the current page, truncated: 12,700 ms gives 12.
        int time = (int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
        SubmitKnowlegeMarkBean submitKnowlegeMarkBean = new SubmitKnowlegeMarkBean();
        submitKnowlegeMarkBean.setCourseId(courseId);
        submitKnowlegeMarkBean.setPeriodId(periodId);
        submitKnowlegeMarkBean.setKnowlegeId(currentLearnId);
        submitKnowlegeMarkBean.setName(word);
        submitKnowlegeMarkBean.setType(type);
        submitKnowlegeMarkBean.setUserId(GloableParams.getCurrUserId());
        submitKnowlegeMarkBean.setLearnTime(time);
        submitKnowlegeMarkBean.setPlanId(GloableParams.getPlanId());
        // Depends on pageQuestions matching the pager pages; the id key identifies which question
        // the mark belongs to.
        submitKnowlegeMarkBean.setBusiId(pageQuestions.get(currentPosition).getIdKey());
        mPresenter.addPeriodKnowlegeMark(submitKnowlegeMarkBean);
    }




    private void setListener() {
        // Standalone time is measured from this activity's start. In sequence mode each step is a
        // new activity, so the start time shared through GloableParams is used; for example, 95
        // elapsed seconds is formatted by Utils.secToTime2.
        String costTime = Utils.secToTime2((int) ((Calendar.getInstance().getTimeInMillis() - (index==-1 ? exerciseStartTime : GloableParams.getWordStartTime())) / 1000));
        getTextView(R.id.tv_cost_time).setText("单词"+word+"本次学习用时 " + costTime);
        // Restarting replays the sequence from entry 0 with type 3, or relaunches the standalone
        // session with the same question list.
        getTextView(R.id.tv_again_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                if (learPointList!=null) {
                    WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean learPointListBean = learPointList.get(0);
                    if (learPointListBean.getLearning()!=null) {
                        startActivity(HotMarkVideoPlayActivity.newIntent(BaseLandscapeQuestionActivity.this,learPointList,currentLearnId,0,courseId,periodId,word));
                        finish();
                    } else if (learPointListBean.getPoint()!=null){
                        List<QuestionItem> questionItems = new ArrayList<>();
                        QuestionItem questionObj = learPointListBean.getPoint().getQuestion();
                        if ("4".equals(learPointListBean.getPoint().getType())) {
                            questionObj = new QuestionItem();
                            questionObj.setQuestionType("question_type_h5");
                            questionObj.setUrl(learPointListBean.getPoint().getPointData());
                            questionObj.setId(currentLearnId+0);
                        }
                        questionObj.setIdKey(learPointListBean.getPoint().getIdKey());
                        questionItems.add(questionObj);
                        String learPointJson = new Gson().toJson(learPointList);
                        startActivity(newIntent(BaseLandscapeQuestionActivity.this, questionItems, currentLearnId, learPointJson,0,courseId,periodId,3,word));
                        finish();
                    }
                } else {
                    startActivity(newIntent(BaseLandscapeQuestionActivity.this, mQuestionLists, currentLearnId, word, courseId, periodId, 3));
                }
            }
        });
        getTextView(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTime = getTextView(R.id.tv_time);
        // Five-second countdown that ticks every second; its label wording depends on the mode,
        // and the activity finishes when it reaches zero unless a button closes it first.
        long countdown = 5000;
        countDownTimer = new CountDownTimer(countdown, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                if (index==-1) {
                    tvTime.setText(second + "s 后自动返回");
                } else {
                    tvTime.setText(second + "s 后自动进入下一环节");
                }

            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Decodes the named asset in the background and starts the animation once it is ready. The
     * settings made in initView play it once and keep the last frame visible. Decode errors and
     * animation callbacks are ignored.
     */
    private void playSvga(String url) {
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                final SVGADrawable drawable = new SVGADrawable(videoItem);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending tick or finish call from running after the activity is
        // destroyed.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    @Override
    protected boolean isShowTitle() {
        // Tells the base activity not to show its title bar, leaving the full-screen layout
        // uncovered.
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; no layout work happens here on rotation.
        super.onConfigurationChanged(newConfig);
    }


}
