/*
 * Shows one choice-type question in a fragment: true/false ("judge"), multiple answer ("multi") or
 * single answer (any other child type). It builds its views when the fragment first becomes
 * visible, and grades the answer when a check is run. newFragment puts the position and question
 * into the arguments. initQuestion fills in the header and the fill-in area, then calls
 * initOptions. initOptions wraps each option in an OptionViewItem kept in options, and its click
 * handlers track the selection through mCurrentPosition. onCheckQuestion sets isSubmit to lock
 * input, runs checkJudge or checkChoice on every option to record answers and set userAnswerRight,
 * then notifies listeners and shows the result views.
 */
package com.evrovo.book.questionbank;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.utils.BtnClickUtils;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择题题库Fragment
 */
public class ChoiceQuestionFragment extends BaseQuestionFragment {

    /**
     * Stores the position under "position" and the question under "question" in the argument
     * bundle, which Android keeps when it re-creates the fragment.
     */
    public static ChoiceQuestionFragment newFragment(int position, QuestionItem questionItem) {
        ChoiceQuestionFragment questionFragment = new ChoiceQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        super.initViewsAndEvents(contentView);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // If questionFlexBox has not been measured yet (width 0), building is posted to run after
        // the pending layout pass. The return stops initQuestion from also running now, which
        // would build the question twice.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
            return;
        }
        initQuestion();
    }

    /**
     * Does nothing when there is no question. Parts are added in a fixed order: caption, image
     * file, fill-in words, audio title, then title image. Options come next, and grading runs last
     * only when mTf is set.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        //题干说明
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }
        //显示图片
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        //选词填空
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE rather than GONE, so the box is still laid out and its flex lines can be
            // counted before it is shown.
            questionFlexBox.setVisibility(View.INVISIBLE);
            final int line;
            int temLine = 0;
            // temLine counts the items whose view type is 0. It is copied into the final variable
            // line so the anonymous timer can read it.
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    temLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            line = temLine;
            // A single 500 ms timer waits for the layout to settle, then picks the alignment.
            // Example: 2 type-0 items and 3 flex lines gives 3 - 2 = 1, so the text is centered; 4
            // flex lines gives 2, so it is left-aligned.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // If the flex lines are not available, the text falls back to left alignment.
                    if (questionFlexBox.getFlexLines() == null || questionFlexBox.getFlexLines().size() - line > 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
        }
        //语音标题
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        //显示addQuestionImage
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())
                && TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        //选项/答案
        initOptions();
        //初始化选项完成
        initQuestionFinish();
        //检查自动显示结果
        if (!TextUtils.isEmpty(mTf)) {
            // A non-empty mTf grades the question as soon as it is built. The null listener means
            // no upload callback is made.
            onCheckQuestion(null);
        }
    }

    /**
     * Replaces options with a new list in which index i matches both getOptionList index i and the
     * view tag. View type: judge questions use a true/false view, checked when the content equals
     * "T". Otherwise an option with image and text gets a text-plus-image view, image only gets an
     * image view, and anything else gets a text view.
     */
    private void initOptions() {
        options = new ArrayList<>();
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            View mOptionView;
            //选项显示文字图片
            QuestionOptionItem mQuestionOption = mQuestionItem.getOptionList().get(i);
            if ("judge".equals(mQuestionItem.getQuestionChildType())) {
                mOptionView = addJudgeOption(optionFlexBox, TextUtils.equals("T", mQuestionOption.getContent()), i);
            } else if (!TextUtils.isEmpty(mQuestionOption.getContentImage()) && !TextUtils.isEmpty(mQuestionOption.getContent())) {
                mOptionView = addTxtImageOption(optionFlexBox, mQuestionOption.getAbc(), mQuestionOption.getContent(), mQuestionOption.getContentImage());
            } else if (!TextUtils.isEmpty(mQuestionOption.getContentImage())) {
                mOptionView = addImageOption(optionFlexBox, mQuestionOption.getAbc(), mQuestionOption.getContentImage());
            } else {
                mOptionView = addTxtOption(optionFlexBox, mQuestionOption.getAbc(), mQuestionOption.getContent());
            }
            // The tag holds the option index, which the click handler reads back through
            // getViewIndex; a result of -1 is ignored.
            mOptionView.setTag(i);
            mOptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks repeated too quickly are dropped, so one tap cannot toggle an option
                    // twice.
                    if (BtnClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    int index = getViewIndex(v);
                    // Once the question is submitted, every click is ignored, which freezes the
                    // selection that was graded.
                    if (isSubmit || index == -1) {
                        return;
                    }
                    // Judge and single-answer questions behave like radio buttons. Clicking the
                    // current option does nothing; otherwise the previous option is cleared before
                    // the new one is checked and stored in mCurrentPosition.
                    if ("judge".equals(mQuestionItem.getQuestionChildType())) {
                        if (mCurrentPosition == index) {
                            return;
                        }
                        if (mCurrentPosition != -1) {
                            OptionViewItem mCacheOption = options.get(mCurrentPosition);
                            mCacheOption.setChecked(false);
                            optionsViewChangeStatus(mCacheOption);
                        }
                        OptionViewItem mOption = options.get(index);
                        if (!mOption.isChecked()) {
                            mOption.setChecked(true);
                            optionsViewChangeStatus(mOption);
                            mCurrentPosition = index;
                        }
                        showCheckBtn();
                    } else if ("multi".equals(mQuestionItem.getQuestionChildType())) {
                        // Multi-answer questions toggle the tapped option, and mCurrentPosition
                        // only records the last option tapped. Example: check A, then uncheck A;
                        // no option is left checked, so the check button is hidden again.
                        OptionViewItem optionViewItem = options.get(index);
                        optionViewItem.setChecked(!optionViewItem.isChecked());
                        optionsViewChangeStatus(optionViewItem);
                        mCurrentPosition = index;
                        if (queryOptionIsEmpty()) {
                            hideCheckBtn();
                        } else {
                            //点击过一项或全项后操作
                            showCheckBtn();
                        }
                    } else {
                        if (mCurrentPosition == index) {
                            return;
                        }
                        if (mCurrentPosition != -1) {
                            OptionViewItem mCacheOption = options.get(mCurrentPosition);
                            mCacheOption.setChecked(false);
                            optionsViewChangeStatus(mCacheOption);
                        }
                        OptionViewItem mOption = options.get(index);
                        if (!mOption.isChecked()) {
                            mOption.setChecked(true);
                            optionsViewChangeStatus(mOption);
                            mCurrentPosition = index;
                        }
                        showCheckBtn();
                    }
                }
            });
            OptionViewItem mOptionViewItem = new OptionViewItem().setItem(mQuestionOption).setView(mOptionView);
            options.add(mOptionViewItem);
        }
    }

    /**
     * 查询选项卡是否全空
     */
    private boolean queryOptionIsEmpty() {
        // With no options list this returns false, meaning "not empty"; otherwise it returns true
        // only when no option is checked.
        if (options == null) {
            return false;
        }
        boolean isBool = true;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                isBool = false;
            }
        }
        return isBool;
    }

    /**
     * 选择改变CheckBox状态
     */
    private void optionsViewChangeStatus(OptionViewItem optionViewItem) {
        // Copies the model's checked state onto the views. Judge options have one box, cb_judge;
        // choice options have both abc_cb and option_cb, kept the same.
        switch (mQuestionItem.getQuestionChildType()) {
            case "judge":
                CheckBox judgeCheckBox = optionViewItem.getView().findViewById(R.id.cb_judge);
                judgeCheckBox.setChecked(optionViewItem.isChecked());
                break;
            default:
                CheckBox mAbcCb = optionViewItem.getView().findViewById(R.id.abc_cb);
                mAbcCb.setChecked(optionViewItem.isChecked());

                CheckBox mOptionCb = optionViewItem.getView().findViewById(R.id.option_cb);
                mOptionCb.setChecked(optionViewItem.isChecked());
                break;
        }
    }

    @Override
    protected void onResetUserAnswer() {
    }

    @Override
    protected void onCheckQuestion(OnUploadListener listener) {
        // isSubmit is set first so that option clicks stop. userAnswerRight starts true and the
        // checker methods can only overwrite it.
        isSubmit = true;
        userAnswerRight = true;
        List<String> rightResult = null;
        // mResult holds semicolon-separated entries, e.g. "A;C" becomes ["A", "C"]. During
        // grading, the options whose letter (choice) or content (judge) matches an entry are
        // marked checked.
        if (!TextUtils.isEmpty(mResult)) {
            rightResult = Arrays.asList(mResult.split(";"));
        }
        // With no options, this returns after setting isSubmit, skipping the view notification,
        // the listener and the result views.
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            switch (mQuestionItem.getQuestionChildType()) {
                case "judge"://判断题
                    checkJudge(i, rightResult);
                    break;
                default: //选择题
                    checkChoice(i, rightResult);
                    break;
            }
        }

        // After every option has been graded, the question view is told the position, the listener
        // gets onUploadEnd, the check button is hidden, and the bottom bar and analysis are added.
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }
        if (listener != null) {
            listener.onUploadEnd();
        }
        //隐藏CheckButton
        hideCheckBtn();
        //校验选项完成显示底部
        showNextBottom();
        //如果有解析
        addAnalysisView();
    }

    /**
     * Disables the box and applies the submitted background. The right option is recorded with
     * addRightAnswer and shown checked in white. A checked option is recorded with addUserAnswer,
     * and its box stays checked only if it is right, so a wrong pick shows enabled but unchecked.
     * userAnswerRight takes the value of each checked option in turn.
     */
    private void checkJudge(int i, List<String> rightResult) {
        CheckBox judgeCheckBox = options.get(i).getView().findViewById(R.id.cb_judge);
        judgeCheckBox.setBackgroundResource(R.drawable.question_cb_option_submit_bg);
        judgeCheckBox.setEnabled(false);
        if (rightResult != null && rightResult.contains(options.get(i).getItem().getContent())) {
            options.get(i).setChecked(true);
            judgeCheckBox.setChecked(true);
        }
        if (options.get(i).getItem().isRight()) {
            judgeCheckBox.setEnabled(true);
            judgeCheckBox.setChecked(true);
            judgeCheckBox.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            addRightAnswer(options.get(i).getItem().getId(), options.get(i).getItem().getContent());
        }
        if (options.get(i).isChecked()) {
            //保存选项
            addUserAnswer(options.get(i).getItem().getId(), options.get(i).getItem().getContent());
            judgeCheckBox.setEnabled(true);
            judgeCheckBox.setChecked(options.get(i).getItem().isRight());
            judgeCheckBox.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            userAnswerRight = options.get(i).getItem().isRight();
        }

    }

    /**
     * Clears option_cb first, then uses the multi or single submitted background for the letter
     * box. Right options get white, enabled, checked letters and are recorded with addRightAnswer;
     * checked options are recorded with addUserAnswer, and their letter stays checked only when
     * right.
     */
    private void checkChoice(int i, List<String> rightResult) {
        CheckBox abcCb = options.get(i).getView().findViewById(R.id.abc_cb);
        CheckBox optionCb = options.get(i).getView().findViewById(R.id.option_cb);
        optionCb.setChecked(false);
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            abcCb.setBackgroundResource(R.drawable.question_cb_abc_multi_submit_bg);
        } else {
            abcCb.setBackgroundResource(R.drawable.question_cb_abc_submit_bg);
        }
        abcCb.setEnabled(false);
        if (rightResult != null && rightResult.contains(options.get(i).getItem().getAbc())) {
            options.get(i).setChecked(true);
            abcCb.setChecked(true);
            optionCb.setChecked(true);
        }
        if (options.get(i).getItem().isRight()) {
            abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            abcCb.setEnabled(true);
            abcCb.setChecked(true);
            addRightAnswer(options.get(i).getItem().getId(), options.get(i).getItem().getAbc());
        }

        if (options.get(i).isChecked()) {
            //保存选项
            addUserAnswer(options.get(i).getItem().getId(), options.get(i).getItem().getAbc());
            abcCb.setEnabled(true);
            abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            abcCb.setChecked(options.get(i).getItem().isRight());
        } else if (options.get(i).getItem().isRight()) {
            abcCb.setEnabled(true);
            abcCb.setChecked(true);
            abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        }
        // For multi-answer questions, every option must be checked exactly when it is right.
        // Example: right answers A and C with only A checked; C is right but unchecked, so
        // userAnswerRight becomes false and C's letter shows unchecked.
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            if (((!options.get(i).isChecked() && !options.get(i).getItem().isRight()) || (options.get(i).isChecked() && options.get(i).getItem().isRight()))) {
            } else {
                userAnswerRight = false;
                abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                abcCb.setEnabled(true);
                abcCb.setChecked(false);
            }
        } else {
            // For single-answer questions, the result follows whether the checked option is right;
            // options that are not checked leave it unchanged.
            if (options.get(i).isChecked()) {
                userAnswerRight = options.get(i).getItem().isRight();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }
}
