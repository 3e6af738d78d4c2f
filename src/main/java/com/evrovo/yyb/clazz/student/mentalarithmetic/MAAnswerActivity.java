/*
 * Runs one timed mental-arithmetic session. A countdown animation plays while the questions either
 * come from the launching intent (wrong-topic practice) or are loaded through the presenter, and
 * the one-second timer starts only once both have happened. Each question title is split into left
 * text, a placeholder marker and right text. These fill a current row and a preview row of the
 * next question, and keyboard input is checked against the comma-separated answers in the
 * question's remarks. A correct answer, a third wrong answer or a skip advances mCurrPos and
 * animates both rows out before they are redrawn; after the last question the timer stops and the
 * record is saved, and a successful save opens the report screen. The flags isCountDownSVGAStop,
 * isQuestionFail and isPendingSwitch coordinate these asynchronous steps.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.hubert.guide.listener.AnimationListenerAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.dialog.MAExitConfirmDialog;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAReportInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.lanmerex.mathkeyboard.MathFormulaKeyboardView;
import com.lanmerex.mathkeyboard.utils.LatexUtil;
import com.ztzb.flexiblerichtextview.FlexibleRichTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 口算页
 */
public class MAAnswerActivity extends BaseActivity<MentalArithmeticPersenter> implements MentalArithmeticView<MentalArithmeticViewBean>, View.OnClickListener {

    /**
     * Marks wrong-topic practice: questions come from the intent instead of the network, finishing
     * saves no record, and leaving needs no confirmation.
     */
    public static final String SOURCE_TYPE_WRONG_TOPIC = "WrongTopic";

    //来源类型
    private String mSourceType;

    /**
     * Book, chapter and chapter name come from the intent and are passed on to the record save and
     * the report screen; the wrong-topic intent sets only the book id, so the chapter fields stay
     * null there.
     */
    private String mBookId;
    private String mChapterId;
    private String mChapterName;
    //难度
    private int mQuestionGear;

    //答题耗时
    private int mAnswerTime;

    //当前题目展示的布局控件宽度
    private int mShowQuestionWidth;

    //题目列表
    private List<MAQuestionInfo> mQuestionInfoList;

    //计时器
    private Timer mTimer;

    //是否在绘制中
    private boolean isDrawing;

    //当前第几道题
    private int mCurrPos;

    /**
     * Shows progress as "current/total", rewritten by updateCurrQuestion for every question.
     */
    private TextView mQuestionsNumTextView;

    /**
     * Shows how much of the session remains, not how much is done; touches are swallowed in
     * initView, so only setProgress moves it.
     */
    private SeekBar mProgressSeekBar;

    /**
     * Its width times 0.9 becomes mShowQuestionWidth, the width limit the current question row is
     * shrunk to fit.
     */
    private ConstraintLayout mQuestionLayout;

    private TextView mSkipTextView;

    private TextView mStemTextView;

    /**
     * Current question row (left text, answer slot, right text); it is the row that slides and
     * fades out on a switch.
     */
    private ConstraintLayout mCurrQuestionLayout;

    private FlexibleRichTextView mCurrQuestionLeftTextView;

    /**
     * Base text size captured once in initView and restored before each question, so a shrink made
     * for a wide question does not carry over to the next.
     */
    private float mCurrQuestionTextSize;

    /**
     * Circle image shown behind the answer slot when the question's placeholder marker is the
     * circle.
     */
    private ImageView mCurrQuestionRoundImageView;

    /**
     * Answer slot: shows "  ？" until the user submits, then the submitted answer formatted by the
     * presenter.
     */
    private FlexibleRichTextView mCurrQuestionResultTextView;

    private FlexibleRichTextView mCurrQuestionRightTextView;

    /**
     * Wrong-answer icon; it is hidden again after a one-second delay, on a correct answer, or when
     * a new question is drawn.
     */
    private ImageView mAnswerStatusImageView;

    /**
     * Plays the correct-answer animation; its finish triggers the switch to the next question.
     */
    private SVGAImageView mSvgaResultImageView;

    /**
     * Preview of the question after the current one; made invisible when the current question is
     * the last.
     */
    private ConstraintLayout mNextQuestionLayout;

    private FlexibleRichTextView mNextQuestionLeftTextView;

    private ImageView mNextQuestionRoundImageView;

    private FlexibleRichTextView mNextQuestionResultTextView;

    private FlexibleRichTextView mNextQuestionRightTextView;

    private TextView mTimeTextview;

    /**
     * Its listener hands every submitted answer string to handlerUserAnswer.
     */
    private MathFormulaKeyboardView mKeyboardView;

    /**
     * Countdown animation whose onFinished reveals the stem and both question rows.
     */
    private SVGAImageView mSvgaCountDownImageView;

    //动画是否结束
    private boolean isCountDownSVGAStop;

    //拉取题目出错了
    private boolean isQuestionFail;

    //是否有待执行的切题
    private boolean isPendingSwitch;

    //新建意图
    public static Intent newIntent(Context context, String bookId, String chapterId, String chapterName, int questionGear) {
        // Intent for a normal chapter session, where questions are loaded by chapter id and gear
        // (questionGear).
        Intent intent = new Intent(context, MAAnswerActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("questionGear", questionGear);
        return intent;
    }

    /**
     * Intent for wrong-topic practice; the list is cast to ArrayList, so the caller must pass an
     * ArrayList instance or the cast fails at runtime.
     */
    public static Intent newIntent(Context context, String bookId, List<MAQuestionInfo> questionInfoList, String sourceType) {
        Intent intent = new Intent(context, MAAnswerActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sourceType", sourceType);
        intent.putParcelableArrayListExtra("question_info_list", (ArrayList<? extends Parcelable>) questionInfoList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status-bar text suits the white bar colour returned by getBarColor.
        setStatusFontColorDark(true);
    }

    @Override
    protected void initView() {
        // Back goes through exit(), which may show a confirm dialog instead of closing.
        findViewById(R.id.back_imageview).setOnClickListener(this);

        mQuestionsNumTextView = findViewById(R.id.questions_num_textview);

        //处理seekbar禁掉拖动
        mProgressSeekBar = findViewById(R.id.progress_seekbar);
        // Returning true consumes every touch, so the user cannot drag the bar.
        mProgressSeekBar.setOnTouchListener((v, ev) -> true);

        mQuestionLayout = findViewById(R.id.question_layout);

        mSkipTextView = findViewById(R.id.skip_textview);
        mSkipTextView.setOnClickListener(this);
        mStemTextView = findViewById(R.id.stem_textview);

        mCurrQuestionLayout = findViewById(R.id.curr_question_layout);
        mCurrQuestionLeftTextView = findViewById(R.id.curr_question_left_textview);
        // Read once here as the base size that updateCurrQuestion restores.
        mCurrQuestionTextSize = mCurrQuestionLeftTextView.getTextSize();
        mCurrQuestionRoundImageView = findViewById(R.id.curr_question_round_imageview);
        mCurrQuestionResultTextView = findViewById(R.id.curr_question_result_textview);
        mCurrQuestionRightTextView = findViewById(R.id.curr_question_right_textview);
        mAnswerStatusImageView = findViewById(R.id.answer_status_imageview);
        mSvgaResultImageView = findViewById(R.id.svga_result_imageview);
        // Each SVGA view plays once and clears its last frame when stopped.
        mSvgaResultImageView.setLoops(1);
        mSvgaResultImageView.setClearsAfterStop(true);
        //下一道题
        mNextQuestionLayout = findViewById(R.id.next_question_layout);
        mNextQuestionLeftTextView = findViewById(R.id.next_question_left_textview);
        mNextQuestionRoundImageView = findViewById(R.id.next_question_round_imageview);
        mNextQuestionResultTextView = findViewById(R.id.next_question_result_textview);
        mNextQuestionRightTextView = findViewById(R.id.next_question_right_textview);

        //已经耗时
        mTimeTextview = findViewById(R.id.time_textview);

        findViewById(R.id.draft_cardview).setOnClickListener(this);
        //初始化键盘
        mKeyboardView = findViewById(R.id.math_keyboard_view);
        // Every keyboard submission is judged immediately by handlerUserAnswer.
        mKeyboardView.setOnMathKeyboardListener(this::handlerUserAnswer);

        mSvgaCountDownImageView = findViewById(R.id.svga_countdown_imageview);
        mSvgaCountDownImageView.setLoops(1);
        mSvgaCountDownImageView.setClearsAfterStop(true);

        //倒计时动画
        playSvga(mSvgaCountDownImageView, "ma_questions_countdown.svga", new SVGACallback() {
            @Override
            public void onPause() { }

            @Override
            public void onRepeat() { }

            // The countdown's end is one of two events needed to start a session. If the list has
            // already arrived, the timer starts here; if loading already failed, a toast is shown
            // and the screen closes. If the questions are still loading, onRefreshView starts the
            // timer when they arrive, because isCountDownSVGAStop is now true.
            @Override
            public void onFinished() {
                isCountDownSVGAStop = true;
                findViewById(R.id.svga_countdown_layout).setVisibility(View.GONE);

                //然后将所有的题目控件展示出来, 并且开始计时
                if (null != mStemTextView) {
                    mStemTextView.setVisibility(View.VISIBLE);
                }
                if (null != mCurrQuestionLayout) {
                    mCurrQuestionLayout.setVisibility(View.VISIBLE);
                }
                if (null != mNextQuestionLayout) {
                    mNextQuestionLayout.setVisibility(View.VISIBLE);
                }

                //如果这个时候题目已经处理好了, 那么这里直接开启计时就好了
                if (!TextTools.isEmpty(mQuestionInfoList)) {
                    startTimeTask();
                } else {
                    if (isQuestionFail) {
                        showToast("未找到对应试题, 请稍后再试");
                        finish();
                    }
                }
            }

            @Override
            public void onStep(int frame, double percentage) { }
        });
    }

    @Override
    protected void initData() {
        // Reads the launch parameters from either newIntent variant; extras that variant did not
        // set come back null.
        mBookId = getIntent().getStringExtra("bookId");
        mChapterId = getIntent().getStringExtra("chapterId");
        mChapterName = getIntent().getStringExtra("chapterName");
        // The gear defaults to 10 when the extra is absent, as with wrong-topic intents.
        mQuestionGear = getIntent().getIntExtra("questionGear", 10);
        mSourceType = getIntent().getStringExtra("sourceType");
        // Wrong-topic questions are used as passed, and no presenter is created on this branch.
        if (SOURCE_TYPE_WRONG_TOPIC.equals(mSourceType)) {
            //直接初始化试题数据即可, 不需要再去拉取试题
            List<MAQuestionInfo> questionList = getIntent().getParcelableArrayListExtra("question_info_list");
            // Whether the timer starts now or at the countdown's end is decided inside
            // onRefreshView by isCountDownSVGAStop.
            onRefreshView(questionList, null);
        } else {
            // The load result comes back through onSuccess or onFailure tagged
            // "MA_CHAPTER_QUESTION".
            mPresenter = new MentalArithmeticPersenter(this);
            //根据指定参数拉取题库
            mPresenter.loadMAChapterQuestionList(mChapterId, mQuestionGear, false);
        }
    }

    /**
     * The first extra argument is a tag naming the request that answered: the chapter question
     * load or the record save.
     */
    @Override
    public void onSuccess(MentalArithmeticViewBean viewBean, List<MentalArithmeticViewBean> listData, Object... objects) {
        // The tag is null when no extras were passed, and then neither branch runs.
        final String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("MA_CHAPTER_QUESTION".equals(tag)) {
            List<MAQuestionInfo> questionList = viewBean != null ? viewBean.getQuestionInfoList() : null;
            onRefreshView(questionList, null);
        } else if ("MA_QUESTION_RECORD".equals(tag)) {
            MAReportInfo reportInfo = viewBean != null ? viewBean.getReportInfo() : null;
            // After a successful save, the report screen is opened with the server's report, an
            // event announces the completed chapter and gear, and this screen closes.
            startActivity(MAReportActivity.newIntent(this, mBookId, mChapterId, mChapterName, mQuestionGear, reportInfo));
            EventBus.getDefault().post(new Event.MentalArithmenticEvent(mChapterId, mQuestionGear, "CompleteExercise"));
            finish();
        }
    }

    /**
     * A failed load goes through onRefreshView with a null list; a failed save only shows the
     * error toast, and the timer stays stopped because submitAnswer already cancelled it.
     */
    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        final String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("MA_CHAPTER_QUESTION".equals(tag)) {
            onRefreshView(null, httpErrorItem);
        } else if ("MA_QUESTION_RECORD".equals(tag)) {
            if (null != mPresenter) {
                mPresenter.showHttpErrorToast(httpErrorItem);
            }
        }
    }

    /**
     * 刷新视图
     */
    private void onRefreshView(List<MAQuestionInfo> questionInfoList, HttpErrorItem httpErrorItem) {
        // The list is stored even when empty, so the later emptiness checks in the countdown
        // callback and in onClick see the same value.
        mQuestionInfoList = questionInfoList;
        if (TextTools.isEmpty(mQuestionInfoList)) {
            //当前布局跟试题布局没出来之前先不提示网络错误, 有可能动画播放到一半, 网络接口直接报错了, 这里直接等动画播放完之后, 直接提示报错即可
            isQuestionFail = true;
            // If the countdown is still playing, the error is only recorded in isQuestionFail, and
            // the countdown's onFinished reports it and closes the screen.
            if (isCountDownSVGAStop) {
                //直接提示报错, 返回上一层
                showToast("未找到对应试题, 请稍后再试");
                finish();
            }
            return;
        }

        // Always starts from the first question.
        mCurrPos = 0;
        // The timer starts at whichever comes last: the data arriving here or the countdown
        // ending.
        if (isCountDownSVGAStop) {
            //看下动画有没有播放完毕
            startTimeTask();
        }
        // Both rows are drawn even during the countdown; they only become visible when it
        // finishes.
        updateCurrQuestion();
        updateNextQuestion();
    }

    /**
     * 启动计时器
     */
    private void startTimeTask() {
        //开启计时
        mTimer = new Timer();
        // The TimerTask runs on the Timer's background thread, so it only increments mAnswerTime
        // and posts the text update to the UI thread. The first tick comes after one second and
        // then one each second; after 75 ticks the label shows parseDuration(75000).
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mAnswerTime++;
                if (null != mTimeTextview) {
                    mTimeTextview.post(() -> {
                        if (null != mTimeTextview) {
                            mTimeTextview.setText(TimeUtils.parseDuration(mAnswerTime * 1000, false));
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * 更新题目
     */
    private void updateCurrQuestion() {
        // Draws the question at mCurrPos into the current row and returns silently when the index
        // is out of range; every exception is caught and only printed.
        try {
            MAQuestionInfo questionInfo = null;
            if (mQuestionInfoList.size() > mCurrPos) {
                questionInfo = mQuestionInfoList.get(mCurrPos);
            }
            if (null == questionInfo) {
                return;
            }
            if (null != mStemTextView) {
                mStemTextView.setText(TextTools.toString(questionInfo.getCaption()));
            }
            //获取结果
            String leftStr = "";
            String rightStr = "";
            //根据分隔符切分题目
            mCurrQuestionLeftTextView.setTextSize(mCurrQuestionTextSize);
            mCurrQuestionResultTextView.setTextSize(mCurrQuestionTextSize);
            mCurrQuestionRightTextView.setTextSize(mCurrQuestionTextSize);
            // The title is split at the separator into parts. Two shapes are recognised: marker
            // first ([marker, right]) or marker second ([left, marker, optional right]), where the
            // marker is the circle or square character. For parts "12+5" and the square, the left
            // view gets the formatted "12+5", the slot shows "  ？" with a border, and the right
            // view is hidden. If neither shape matches, no text is set and queType stays null.
            String[] questionInfoList = questionInfo.getTitle().split("&@#&");
            String queType = null;
            if (questionInfoList.length > 0 && ("○".equals(TextTools.trim(questionInfoList[0])) || "□".equals(TextTools.trim(questionInfoList[0])))) {
                //占位符在最左侧
                if (questionInfoList.length > 1) {
                    rightStr = MentalArithmeticPersenter.getFormulaText(TextTools.toString(questionInfoList[1]));
                }
                mCurrQuestionLeftTextView.setText("");
                mCurrQuestionResultTextView.setText("  ？");
                mCurrQuestionRightTextView.setText(rightStr);
                queType = questionInfoList[0];
            } else if (questionInfoList.length > 1 && ("○".equals(TextTools.trim(questionInfoList[1])) || "□".equals(TextTools.trim(questionInfoList[1])))) {
                //占位符在中间
                leftStr = MentalArithmeticPersenter.getFormulaText(TextTools.toString(questionInfoList[0]));
                if (questionInfoList.length > 2) {
                    rightStr = MentalArithmeticPersenter.getFormulaText(TextTools.toString(questionInfoList[2]));
                }
                mCurrQuestionLeftTextView.setText(leftStr);
                mCurrQuestionResultTextView.setText("  ？");
                mCurrQuestionRightTextView.setText(rightStr);
                queType = questionInfoList[1];
            }
            // A hidden right view counts as zero width in the measurement below.
            mCurrQuestionRightTextView.setVisibility(!TextUtils.isEmpty(rightStr) ? View.VISIBLE : View.GONE);

            //题目过宽时按比例缩小字号, 最小为 180
            final String finalLeftStr = leftStr;
            final String finalRightStr = rightStr;
            // Posted so the widths are read after layout of the new text. When the row exceeds the
            // limit, size becomes size − (excess/limit)·size, floored at 180. For example, with
            // size 300, limit 900 and width 1080: 300 − 180/900·300 = 240. Only the left and right
            // texts are resized; the answer slot keeps the base size.
            mCurrQuestionLeftTextView.post(() -> {
                try {
                    //当前视图长度
                    int viewWidth = mCurrQuestionLeftTextView.getWidth() + mCurrQuestionResultTextView.getWidth() + (mCurrQuestionRightTextView.getVisibility() == View.VISIBLE ? mCurrQuestionRightTextView.getWidth() : 0);
                    // The limit is computed once, the first time the question layout has a width,
                    // and reused for every later question.
                    if (mShowQuestionWidth <= 0 && null != mQuestionLayout) {
                        mShowQuestionWidth = (int) (mQuestionLayout.getWidth() * 0.9f);
                    }
                    if (mShowQuestionWidth > 0 && viewWidth > mShowQuestionWidth) {
                        float leftTextSize = mCurrQuestionLeftTextView.getTextSize();
                        float result = leftTextSize - (viewWidth - mShowQuestionWidth) / (float) mShowQuestionWidth * leftTextSize;
                        //设置展示
                        if (result < 180) {
                            result = 180;
                        }
                        mCurrQuestionLeftTextView.setTextSize(result);
                        mCurrQuestionLeftTextView.setText(finalLeftStr);

                        mCurrQuestionRightTextView.setTextSize(result);
                        mCurrQuestionRightTextView.setText(finalRightStr);
                    }
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            });

            // A circle marker shows the circle image with no slot background; any other case,
            // including a null queType, shows the bordered slot.
            if (!TextUtils.isEmpty(queType) && "○".equals(TextTools.trim(queType))) {
                //显示空心圆
                if (null != mCurrQuestionRoundImageView) {
                    mCurrQuestionRoundImageView.setVisibility(View.VISIBLE);
                }
                mCurrQuestionResultTextView.setBackground(null);

            } else {
                if (null != mCurrQuestionRoundImageView) {
                    mCurrQuestionRoundImageView.setVisibility(View.GONE);
                }
                //显示边框
                mCurrQuestionResultTextView.setBackgroundResource(R.drawable.cf5fafc_round_10_border_1);
            }

            //更新进行度
            if (mCurrPos >= 0 && null != mProgressSeekBar) {
                // For question 3 of 10, progress is (3/10)·100 = 30, and the bar is set to 70, the
                // share still remaining.
                int progress = (int) ((mCurrPos + 1) / ((float) mQuestionInfoList.size()) * 100);
                //更新进度
                mProgressSeekBar.setProgress(100 - progress);
            }
            //控制答题状态消失
            if (null != mAnswerStatusImageView) {
                mAnswerStatusImageView.setVisibility(View.INVISIBLE);
            }
            //更新数量
            if (null != mQuestionsNumTextView) {
                // For example, "3/10" followed by the question unit.
                mQuestionsNumTextView.setText(String.format("%d/%d题", mCurrPos + 1, mQuestionInfoList.size()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新准备进行答题
     */
    private void updateNextQuestion() {
        // Fills the preview row from the question at mCurrPos + 1 using the same title parsing as
        // the current row, but with no stem text and no text-size adjustment.
        try {
            //判断是不是最后一题了
            if (mCurrPos + 1 >= mQuestionInfoList.size()) {
                if (null != mNextQuestionLayout) {
                    mNextQuestionLayout.setVisibility(View.INVISIBLE);
                }
                return;
            }
            MAQuestionInfo questionInfo = null;
            if (mQuestionInfoList.size() > mCurrPos + 1) {
                //获取下一个
                questionInfo = mQuestionInfoList.get(mCurrPos + 1);
            }
            if (null == questionInfo) {
                return;
            }
            //根据分隔符切分题目
            String[] questionInfoList = questionInfo.getTitle().split("&@#&");
            String queType = null;
            if (questionInfoList.length > 0 && ("○".equals(TextTools.trim(questionInfoList[0])) || "□".equals(TextTools.trim(questionInfoList[0])))) {
                //占位符在最左侧
                mNextQuestionLeftTextView.setText("");
                mNextQuestionResultTextView.setText("  ？");
                mNextQuestionRightTextView.setText(questionInfoList.length > 1 ? MentalArithmeticPersenter.getFormulaText(TextTools.toString(questionInfoList[1])) : "");
                queType = questionInfoList[0];
            } else if (questionInfoList.length > 1 && ("○".equals(TextTools.trim(questionInfoList[1])) || "□".equals(TextTools.trim(questionInfoList[1])))) {
                //占位符在中间
                mNextQuestionLeftTextView.setText(MentalArithmeticPersenter.getFormulaText(TextTools.toString(questionInfoList[0])));
                mNextQuestionResultTextView.setText("  ？");
                mNextQuestionRightTextView.setText(questionInfoList.length > 2 ? MentalArithmeticPersenter.getFormulaText(TextTools.toString(questionInfoList[2])) : "");
                queType = questionInfoList[1];
            }
            if (!TextUtils.isEmpty(queType) && "○".equals(TextTools.trim(queType))) {
                //显示空心圆
                if (null != mNextQuestionRoundImageView) {
                    mNextQuestionRoundImageView.setVisibility(View.VISIBLE);
                }
                mNextQuestionResultTextView.setBackground(null);

            } else {
                if (null != mNextQuestionRoundImageView) {
                    mNextQuestionRoundImageView.setVisibility(View.GONE);
                }
                //显示边框
                mNextQuestionResultTextView.setBackgroundResource(R.drawable.cf5fafc_round_10_border_1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换下一道题目, 向上淡出
     */
    private void onNextQuestion() {
        // Callers advance mCurrPos before calling. Clearing isPendingSwitch here lets skip work
        // again as soon as the animation begins. Each row is redrawn for the new index in its own
        // animation-end callback, and clearing the animation drops the faded state, so the redrawn
        // row appears in place.
        isPendingSwitch = false;
        startAnimation(mCurrQuestionLayout, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (null != mCurrQuestionLayout) {
                    mCurrQuestionLayout.clearAnimation();
                }
                updateCurrQuestion();
            }
        });
        startAnimation(mNextQuestionLayout, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (null != mNextQuestionLayout) {
                    mNextQuestionLayout.clearAnimation();
                }
                updateNextQuestion();
            }
        });
    }

    /**
     * Builds a 500 ms set that moves the view up 100 pixels while fading it from opaque to
     * transparent. The listener is attached to the alpha child, which runs for the set's full
     * duration. If building or starting the animation throws, the error is swallowed and the
     * listener is never called.
     */
    private void startAnimation(View view, Animation.AnimationListener listener) {
        try {
            //执行切换动画
            AnimationSet animationSet = new AnimationSet(true);
            float fromXDelta = 0;
            float toXDelta = 0;
            float fromYDelta = 0;
            float toYDelta = -100;
            //透明度
            float fromAlpha = 1;
            float toAlpha = 0;
            //定义一个移动动画
            TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
            //透明度动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
            //设置播放一次
            animationSet.setRepeatCount(0);
            //持续时长
            animationSet.setDuration(500);
            //移动的同时进行透明度的变更这样看起来效果好一些
            alphaAnimation.setAnimationListener(listener);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            //进行动画的切换
            view.startAnimation(animationSet);
        } catch (Throwable ignore) {

        }
    }

    @Override
    public void onClick(View v) {
        // Back asks exit(); skip advances or submits; the draft screen opens only after the
        // countdown.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_imageview:
                if (exit()) {
                    finish();
                }
                break;
            case R.id.skip_textview:
                // Skip is ignored until the questions are loaded and the countdown has ended, and
                // while a switch to the next question is already pending.
                if (TextTools.isEmpty(mQuestionInfoList) || !isCountDownSVGAStop || isPendingSwitch) {
                    return;
                }
                // Skipping the last question ends the session with that question unanswered.
                if (mCurrPos >= mQuestionInfoList.size() - 1) {
                    //已经是最后一题了, 这里答题结束了, 只不过没答正确而已
                    submitAnswer();
                } else {
                    //切换到下一题
                    mCurrPos++;
                    // The index is advanced before onNextQuestion, because the animation callbacks
                    // redraw from mCurrPos.
                    onNextQuestion();
                }
                break;
            case R.id.draft_cardview:
                if (isCountDownSVGAStop) {
                    startActivity(MADraftActivity.newIntent(this));
                }
                break;
        }
    }

    /**
     * 答题结束或者强制提交
     */
    private void submitAnswer() {
        // The timer is cancelled first, so mAnswerTime is frozen at the value sent with the
        // record.
        if (null != mTimer) {
            mTimer.cancel();
        }
        //如果是错题练习, 那么退出当前页面即可, 不再提交答题记录
        if (SOURCE_TYPE_WRONG_TOPIC.equals(mSourceType)) {
            finish();
            return;
        }
        // With no presenter the method returns without saving or closing the screen.
        if (null == mPresenter) {
            return;
        }
        // The full list is sent, carrying each question's user answer, correctness and fail count;
        // the result returns tagged "MA_QUESTION_RECORD".
        mPresenter.saveMAQuestionRecord(mBookId, mChapterId, mChapterName, mQuestionGear, mAnswerTime, mQuestionInfoList);
    }

    /**
     * 处理用户答题
     */
    private void handlerUserAnswer(String answer) {
        LogUtils.d("用户输入结果:" + answer);
        // The answer is shown in the slot and stored on the current question before it is judged.
        if (null != mCurrQuestionResultTextView) {
            mCurrQuestionResultTextView.setText(MentalArithmeticPersenter.getFormulaText(answer, true));
        }

        MAQuestionInfo info = null;
        if (null != mQuestionInfoList && mQuestionInfoList.size() > mCurrPos) {
            info = mQuestionInfoList.get(mCurrPos);
        }
        if (null != info) {
            info.setUserAnswer(answer);
        }

        //答案有可能情况
        String mAnswer = !TextUtils.isEmpty(answer) ? answer.replace(" ", "").replace("$", "") : "";
        // Spaces and "$" are stripped from both the input and the remarks, and the remarks may
        // list several accepted answers separated by commas. Remarks "$1/2$, 0.5" give ["1/2",
        // "0.5"], so input "$0.5$" becomes "0.5" and matches. Empty remarks produce no list, so
        // every answer counts as wrong.
        String mRightAnswer = (null != info && !TextUtils.isEmpty(info.getRemarks())) ? info.getRemarks().replace(" ", "").replace("$", "") : "";

        //通过list 进行判断
        List<String> correctAnswerList = null;
        if (!TextUtils.isEmpty(mRightAnswer)) {
            //直接进行,分割校验
            correctAnswerList = TextTools.arrayToArrayList(mRightAnswer.split(","));
        }

        if (!TextTools.isEmpty(correctAnswerList) && correctAnswerList.contains(mAnswer)) {
            //清除失败提示图标
            if (null != mAnswerStatusImageView && mAnswerStatusImageView.getVisibility() != View.INVISIBLE) {
                mAnswerStatusImageView.setVisibility(View.INVISIBLE);
            }
            //回答正确时的操作, 此时如果后面没有题目的话, 则直接结束答题
            SoundPoolUtils.playQuestionSuccess();
            if (null != info) {
                info.setCorrectAnswer(true);
            }
            // A correct answer on the last question submits right away, without the correct-answer
            // animation.
            if (mCurrPos < mQuestionInfoList.size() - 1) {
                //切换到下一题
                mCurrPos++;
                // The index moves now, while isPendingSwitch keeps skip from advancing again until
                // the animation hands off to onNextQuestion.
                isPendingSwitch = true;

                playSvga(mSvgaResultImageView, "ma_correct.svga", new SVGACallback() {
                    @Override
                    public void onPause() { }

                    @Override
                    public void onRepeat() { }

                    @Override
                    public void onFinished() {
                        //等待动画结束之后执行
                        onNextQuestion();
                    }

                    @Override
                    public void onStep(int frame, double percentage) { }
                });
            } else {
                //回答完最后一题, 答题结束
                submitAnswer();
            }
        } else {
            // A wrong answer shows the icon, plays the wrong sound and counts one more failure on
            // the question.
            if (null != mAnswerStatusImageView) {
                mAnswerStatusImageView.setVisibility(View.VISIBLE);
                mAnswerStatusImageView.setImageResource(R.drawable.answer_wrong_icon);
            }

            //回答错误时的操作, 这里需要判断一下, 如果累计错误未达到三次, 那么不让切换到下一题
            SoundPoolUtils.playQuestionWrong();
            //进行失败累计
            if (null != info) {
                info.setCorrectAnswer(false);
                info.setFailCount(info.getFailCount() + 1);
            }

            //判断一下累计之后的结果是否达到三次了, 如果达到三次的话, 那么跳转下一题
            if (null == info || info.getFailCount() < 3) {
                // Below three failures the user retries the same question: after one second the
                // icon hides and the slot resets to "  ？". The first and second wrong answers take
                // this path, and the third advances.
                mCurrQuestionLayout.postDelayed(() -> {
                    if (null != mAnswerStatusImageView) {
                        mAnswerStatusImageView.setVisibility(View.INVISIBLE);
                    }
                    if (null != mCurrQuestionResultTextView) {
                        //输入框恢复空值
                        mCurrQuestionResultTextView.setText("  ？");
                    }
                }, 1000);
            } else {
                //如果达到了三次的话, 那么直接跳转到下一题
                if (mCurrPos < mQuestionInfoList.size() - 1) {
                    // As with a correct answer, the index moves first and isPendingSwitch blocks
                    // skip during the 500 ms delay before the switch.
                    mCurrPos++;
                    isPendingSwitch = true;
                    mCurrQuestionLayout.postDelayed(() -> {
                        //切换到下一题
                        onNextQuestion();
                    }, 500);
                } else {
                    //已经是最后一题了, 这里答题结束了, 只不过没答正确而已
                    submitAnswer();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The screen closes when the base class no longer needs to check permissions, not all of
        // them are granted, and no permission dialog is visible; a missing dialog counts as not
        // visible.
        super.onResume();

        //如果不需要权限, 而且也不是正在弹出权限窗口, 那就说明用户点击禁止权限所造成的, 直接finish 处理
        if (!isNeedCheckPermission() && !isGrantedAllPermission() && (getPermissionDialog() == null || getPermissionDialog().getDialog() == null || !getPermissionDialog().getDialog().isShowing())) {
            finish();
        }
    }

    @Override
    protected boolean permissionGrantedFail(String[] deniedPermissions) {
        // The storage warning toast is shown at most once, even if both storage permissions were
        // denied.
        for (String permission : deniedPermissions) {
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showToast("当前应用缺少文件存储权限, 大部分功能将暂时无法使用。");
                break;
            }
        }
        return false;
    }

    @Override
    protected boolean permissionGrantedSuccess(String[] grantPermissions) {
        // Once write-storage permission is granted, LatexUtil is initialised here, before the base
        // class handles the grant.
        if (null != grantPermissions && grantPermissions.length > 0) {
            for (String grantPermission : grantPermissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(grantPermission)) {
                    //存储权限, 这里直接初始化一次
                    LatexUtil.init(this);
                    break;
                }
            }
        }
        return super.permissionGrantedSuccess(grantPermissions);
    }

    @Override
    protected void permissionDeny() {
        // Refusing the permissions ends the session.
        finish();
    }

    @Override
    protected String[] getNeedPermissions() {
        // Both storage permissions are requested.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected String getDialogTipsPart() {
        return "当前应用缺少存储权限，";
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when exit() allows it.
        if (exit()) {
            super.onBackPressed();
        }
    }

    private boolean exit() {
        // Wrong-topic sessions leave at once. Otherwise the confirm dialog is shown and false is
        // returned, so the caller does not close the screen: the bottom button closes it itself,
        // and the top button keeps the session going. The timer keeps counting while the dialog is
        // open.
        if (SOURCE_TYPE_WRONG_TOPIC.equals(mSourceType)) {
            return true;
        }
        MAExitConfirmDialog.showDialog(this, "中途退出无法记录已完成题目，再坚持一下", "坚持练完这一次", "退出练习", new MAExitConfirmDialog.OnConfirmListener() {
            @Override
            public boolean onClickTopBtn() {
                return true;
            }

            @Override
            public boolean onClickBottomBtn() {
                finish();
                return true;
            }
        });
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the background timer thread from ticking after the screen is gone.
        if (null != mTimer) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ma_answer;
    }

    @Override
    protected int getBarColor() {
        // White bar, paired with the dark status-bar text set in onCreate.
        return R.color.white;
    }
}
