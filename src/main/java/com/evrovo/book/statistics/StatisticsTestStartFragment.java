/*
 * Shows the intro card before a question or test section and hands the user's choice back through
 * an OnBtnListener. A newFragment overload stores the position, the QuestionItem and mode flags in
 * the arguments and keeps the listener in a field. initViewsAndEvents reads them, fills the title
 * and score lines, and picks the button labels. When the item has no total score and teacher-check
 * mode is off, the start button shows a continue label and, on becoming visible, a three-second
 * countdown moves to the next page by itself. Hiding the fragment cancels the countdown and resets
 * the label.
 */
package com.evrovo.book.statistics;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.ui.BaseFragment;

public class StatisticsTestStartFragment extends BaseFragment {

    /**
     * Held in a field rather than the arguments, so it is null in an instance not made by
     * newFragment; each call below checks for null.
     */
    private OnBtnListener onBtnListener;
    private Button btnBack, btnStart;
    /**
     * Page index from the arguments, echoed back in every listener call.
     */
    private int mPosition;
    /**
     * Set when a countdown starts and cleared when onUserInvisible cancels it.
     */
    private CountDownTimer mCountDownTimer;

    public interface OnBtnListener {
        void openBackClick(int page);

        void openNextClick(int page, boolean isAnswering);
    }

    /**
     * The overloads differ only in which extra flag they store; a flag not stored reads as false
     * in initViewsAndEvents.
     */
    public static StatisticsTestStartFragment newFragment(int position,
                                                          QuestionItem item, boolean isFromTeacherCheckQuestion,
                                                          OnBtnListener onBtnListener) {
        StatisticsTestStartFragment fragment = new StatisticsTestStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", item);
        bundle.putBoolean("isFromTeacherCheckQuestion", isFromTeacherCheckQuestion);
        fragment.onBtnListener = onBtnListener;
        fragment.setArguments(bundle);

        return fragment;
    }

    public static StatisticsTestStartFragment newFragment(int position,
                                                          boolean isFromUnitTest, QuestionItem item, boolean isFromTeacherCheckQuestion,
                                                          OnBtnListener onBtnListener) {
        StatisticsTestStartFragment fragment = new StatisticsTestStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isFromUnitTest", isFromUnitTest);
        bundle.putParcelable("question", item);
        bundle.putBoolean("isFromTeacherCheckQuestion", isFromTeacherCheckQuestion);
        fragment.onBtnListener = onBtnListener;
        fragment.setArguments(bundle);

        return fragment;
    }

    public static StatisticsTestStartFragment newFragment(int position,
                                                          QuestionItem item, boolean isFromTeacherCheckQuestion,
                                                          boolean isFromExerciseBook, OnBtnListener onBtnListener) {
        StatisticsTestStartFragment fragment = new StatisticsTestStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", item);
        bundle.putBoolean("isFromTeacherCheckQuestion", isFromTeacherCheckQuestion);
        bundle.putBoolean("isFromExerciseBook", isFromExerciseBook);
        fragment.onBtnListener = onBtnListener;
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.statistics_test_start_fragment;
    }


    @Override
    protected void initViewsAndEvents(View mRootView) {
        mPosition = getArguments().getInt("position");
        QuestionItem item = getArguments().getParcelable("question");
        boolean isFromTeacherCheckQuestion = getArguments().getBoolean("isFromTeacherCheckQuestion");
        boolean isFromExerciseBook = getArguments().getBoolean("isFromExerciseBook");
        boolean isFromUnitTest = getArguments().getBoolean("isFromUnitTest");
        // Returning here leaves btnBack and btnStart null, which is why onUserVisible and
        // startCountDown check them.
        if (item == null) {
            return;
        }
        btnBack = getButton(R.id.btn_back);
        btnStart = getButton(R.id.btn_start);
        getTextView(R.id.tv_title).setText(item.getExamName());
        TextView timeScoreTxt = getTextView(R.id.tv_score_time);
        if (item.getTotalScore() != 0) {//有总分时隐藏返回按钮
            timeScoreTxt.setVisibility(View.VISIBLE);
            // Values are cast to int, so a total of 90.5 shows as 90.
            timeScoreTxt.setText("总分" + ((int) item.getTotalScore()) + "分" + "     时间" + ((int) item.getExamDuration()) + "分钟");
            btnBack.setVisibility(View.GONE);
            // This exact label is what makes isAnswering true in the start click handler.
            btnStart.setText("开始答题");
        } else {
            timeScoreTxt.setVisibility(View.GONE);
            // startCountDown looks for this continue text; without it no countdown runs.
            btnStart.setText("继续答题（3s）");
            btnBack.setVisibility(isFromUnitTest ? View.GONE : View.VISIBLE);
        }
        // Teacher-check mode replaces both labels, so the start label no longer holds the continue
        // text and no countdown starts.
        if (isFromTeacherCheckQuestion) {
            btnBack.setText("上一题");
            btnStart.setText("下一题");
        }
        View flContainer = $(R.id.fl_container);
        // The subsection header shows only when a subsection name is set.
        if (!TextUtils.isEmpty(item.getSubsectionName())) {
            flContainer.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_content).setText(item.getSubsectionName() + "   ");
            getTextView(R.id.tv_total_score).setText((int) item.getSubsectionScoreVal() + "");
        } else {
            flContainer.setVisibility(View.GONE);
        }
        getTextView(R.id.tv_sub_title).setText(item.getChildName());
        // When isHideScore is true, tv_score keeps whatever text the layout gives it.
        if (!item.isHideScore()) {
            getTextView(R.id.tv_score).setText("分值：" + ((int) item.getScoreVal()) + "分");
        }
        // The remarks line shows only on the first page of an exercise book.
        getTextView(R.id.tv_remarks).setVisibility(isFromExerciseBook && mPosition == 0 ? View.VISIBLE : View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnListener != null) {
                    onBtnListener.openBackClick(mPosition);
                }
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnListener != null) {
                    // isAnswering is true only when the label is exactly "开始答题", that is, the item
                    // had a total score and teacher-check mode is off.
                    onBtnListener.openNextClick(mPosition, "开始答题".equals(btnStart.getText().toString()));
                }
            }
        });
    }


    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (btnBack != null) {
            btnBack.setGravity(Gravity.CENTER);
        }
        if (btnStart != null) {
            btnStart.setGravity(Gravity.CENTER);
        }
        startCountDown();
    }

    private void startCountDown() {
        // Runs only while the label holds the continue text, which initViewsAndEvents and
        // onUserInvisible set.
        if (btnStart != null && btnStart.getText().toString().contains("继续答题")) {
            mCountDownTimer = new CountDownTimer(4000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division turns ticks near 3999, 2998 and 1997 ms into 3, 2 and 1. A
                    // tick reporting the full 4000 ms would give 4, so it is clamped to 3 to keep
                    // the label at or below the starting 3s.
                    int time = (int) (millisUntilFinished / 1000);
                    if (time == 4) {
                        time = 3;
                    }

                    btnStart.setText("继续答题（" + time + "s）");
                    Log.e("1111", (time + ""));
                }

                @Override
                public void onFinish() {
                    // The label still reads the continue text here, so isAnswering is passed as
                    // false.
                    if (onBtnListener != null) {
                        onBtnListener.openNextClick(mPosition, "开始答题".equals(btnStart.getText().toString()));
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Cancelling and restoring the 3s label lets the next visibility restart the count from 3
        // and keeps the contains check in startCountDown true.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            btnStart.setText("继续答题（3s）");
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Starts the same countdown as onUserVisible, under the same label condition.
        startCountDown();
    }


}
