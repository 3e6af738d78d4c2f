/*
 * Builds and grades one fill-in-the-blank question page. newFragment sends the three sort types to
 * NewFillSortQuestionFragment and wraps every other type in this fragment with the position and
 * question as arguments. When the page first becomes visible, initQuestion builds the header, then
 * the blanks into options (initHeader), then the tappable answer chips (initOptions or
 * initNewOption), and fills mapSortAnswer from blank number to expected option. The fields
 * options, mCurrentPosition (the blank that takes the next chip) and isSubmit (which freezes
 * input) are shared by the click handlers, the text watchers and the grading code. onCheckQuestion
 * either shows the right answers or compares each blank with its expected option, colours it, and
 * stores the result, user answer and score rate on the QuestionItem.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.keyboard.SecurityEditText;
import com.google.android.flexbox.FlexboxLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Uses views and answer bookkeeping that are not declared here and so come from the base class:
 * layoutHeader, questionFlexBox, optionFlexBox, fillFlexbox, mCurrentPosition, isSubmit, mResult,
 * mTf and the add*Answer helpers.
 */
public class NewFillQuestionFragment extends NewBaseQuestionFragment {

    private View dragView;
    /**
     * Assigned only in initNewOption for word_sel_tk and sentence_sel_tk, so it is null for every
     * other type; each use outside initNewOption checks for null first.
     */
    private LinearLayout llCenterContainer;
    /**
     * Set in initQuestion and hidden there. It becomes visible when the user score is shown, and
     * after checking when isShowVideo is true and the answer was wrong or the right answers are
     * displayed.
     */
    private View llVideoExplain;

    /**
     * Key is the option's answer index, which is read as a 1-based blank number: blank i in
     * options is graded against key i+1. An option whose answer index repeats replaces the earlier
     * one. An option whose index matches no blank is never looked at.
     */
    Map<Integer, QuestionOptionItem> mapSortAnswer;
    /**
     * True only when the analyze file ends in ".mp4" and the user is neither teacher nor VIP.
     */
    private boolean isShowVideo;
    /**
     * Switches on the child type string, so a question with a null child type throws
     * NullPointerException here. For the default case the fragment reads "position" and "question"
     * back from this bundle.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem question) {
        String type = question.getQuestionChildType();
        NewBaseQuestionFragment newBaseQuestionFragment = null;
        switch (type) {
            case "sort_sentence":
            case "sort_word":
            case "sort_image":
                newBaseQuestionFragment = NewFillSortQuestionFragment.newFragment(position, question);
                break;
            default:
                NewFillQuestionFragment fragment = new NewFillQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelable("question", question);
                fragment.setArguments(bundle);
                newBaseQuestionFragment = fragment;
                break;
        }
        return newBaseQuestionFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }


    /**
     * currentEditView is cleared before any blank exists. Only optionsViewChangeStatus sets it,
     * when a text blank becomes the checked one.
     */
    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
        currentEditView = null;
    }

    /**
     * initOptions sizes select_word chips from optionFlexBox.getWidth(), which is 0 before layout.
     * If the box has no measured height yet, initQuestion is posted so that it runs after the box
     * has been laid out; otherwise it runs at once.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        optionFlexBox.setJustifyContent(0);
        if (optionFlexBox.getMeasuredHeight() == 0) {
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        } else {
            initQuestion();
        }


    }

    /**
     * Text blank that most recently became the current one. hideSoftInput targets it, and the
     * delayed focus timer in optionsViewChangeStatus reads it when it fires.
     */
    EditText currentEditView;

    //初始化问题
    private void initQuestion() {
        // Order matters below: changeIosResult must rewrite mResult before onCheckQuestion reads
        // it. mapSortAnswer and options must exist before initHeader and the option builders fill
        // them. setNextNoAnswerOption needs the blanks in place to pick the first empty one.
        if (null == mQuestionItem) return;
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        View captionTimeView = createViewById(R.layout.new_question_caption_time_item);
        View flVideoExplain = captionTimeView.findViewById(R.id.fl_video_explain);
        llVideoExplain = captionTimeView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        String analyzeFile = mQuestionItem.getAnalyzeFile();
        isShowVideo = !TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4") && !Common.isTeacherOrVip();
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        // Score badge. Text that is numeric is parsed: a value with a fraction such as "7.5"
        // prints as 7.5, otherwise the int cast prints "8.0" as 8. Empty or non-numeric text shows
        // 0.
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tvReadTime = (TextView) captionTimeView.findViewById(R.id.tv_read_time);
            tvReadTime.setVisibility(View.VISIBLE);
            // The badge is still styled and filled in afterwards, only kept GONE.
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                //如果隐藏得分，并且不是老师或VIP，则隐藏得分
                tvReadTime.setVisibility(View.GONE);
            }
            tvReadTime.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvReadTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScore = mQuestionItem.getAnswerScore();
            if (!TextUtils.isEmpty(answerScore) && Utils.isAnyNumeric2(answerScore)) {
                double score = Double.parseDouble(answerScore);
                if (Utils.isContainDecimal(score)) {
                    tvReadTime.setText("得分  " + score + "分");
                } else {
                    tvReadTime.setText("得分  " + (int) score + "分");
                }
            } else {
                tvReadTime.setText("得分  0分");
            }
        }
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(captionTimeView);
        // The question image goes in after the caption/time row because both are appended to
        // layoutHeader in call order.
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        // Any exception from changeIosResult is caught here, so the question builds with the
        // original mResult.
        try {
            changeIosResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both collections are recreated on every run, so blanks and expected answers from an
        // earlier build are not reused.
        mapSortAnswer = new HashMap<>();
        options = new ArrayList<>();
        initHeader();
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        // The two sel_tk types place their chips in the fillFlexbox pop-up through initNewOption.
        // All other types use optionFlexBox, and the text-entry types get no chips at all.
        if ("word_sel_tk".equals(mQuestionItem.getQuestionChildType()) || "sentence_sel_tk".equals(mQuestionItem.getQuestionChildType())) {
            initNewOption();
        } else {
            initOptions();
        }
        // Marks the first unanswered blank as current. If there are no blanks, mCurrentPosition
        // stays -1 and chip taps are ignored.
        setNextNoAnswerOption();
        initQuestionFinish();
        // With no mTf and no teacher-look mode this is a live attempt. A teacher check shows the
        // right answers and analysis, and a stored user answer is refilled into the blanks. With
        // mTf set or in teacher-look mode, the question is graded immediately, with no upload
        // listener.
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion()) {
            if (mQuestionItem.isTeacherCheck()) {
                getRightAnswer();
                addTecCheckAnalysisView(false, null, null, null);
            } else if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) { // 说明做过
                showUserAnswer();
            }
        } else {
            onCheckQuestion(false, null);
            showAnalysisBtn();
        }
        // In teacher-check mode getRightAnswer has already set isSubmit, which stops the delayed
        // focus. Any soft keyboard already shown is hidden here.
        if (mQuestionItem.isTeacherCheck()) {
            if (null != currentEditView) {
                hideSoftInput(currentEditView);
            }
        }
        if (!Common.isTeacherOrVip()) {
            $(R.id.bottom_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets isSubmit before the null checks, so input is frozen even when it returns early with an
     * empty list. For each blank it adds the expected option from mapSortAnswer, or an empty pair,
     * so the right-answer list stays aligned one-to-one with the blanks. It also disables the
     * blank's input view.
     */
    private List<String> getRightAnswer() {
        isSubmit = true;
        if (null == options || null == mQuestionItem) return new ArrayList<>();
        if (null != currentEditView) {
            hideSoftInput(currentEditView);
        }
        List<String> changeList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            // Produces one label per blank for the analysis view: three blanks give "1 ", "2 ", "3
            // ".
            changeList.add((i + 1) + " ");
            int index = i + 1;
            QuestionOptionItem questionOptionItem = null;
            if (mapSortAnswer.containsKey(index)) {
                questionOptionItem = mapSortAnswer.get(index);
                if (null != questionOptionItem) {
                    addRightAnswer(questionOptionItem.getId(), questionOptionItem.getContent());
                }
            }
            // The three text-entry types hold an edit text in each blank. Every other type holds a
            // CheckBox that shows the chosen chip.
            if (mQuestionItem.getQuestionChildType().equals("hand_written") || mQuestionItem.getQuestionChildType().equals("word_input_tk") || mQuestionItem.getQuestionChildType().equals("sentence_input_tk")) {
                SecurityEditText tvOptionEditView = (SecurityEditText) options.get(i).getView().findViewById(R.id.question_title_et);
                tvOptionEditView.setEnabled(false);
                tvOptionEditView.setFocusable(false);
                if (null == questionOptionItem) {
                    addRightAnswer("", "");
                }
            } else {
                CheckBox tvOption = (CheckBox) options.get(i).getView().findViewById(R.id.select_tv);
                tvOption.setEnabled(false);
                if (null == questionOptionItem) {
                    addRightAnswer("", "");
                }
            }
        }
        return changeList;
    }

    /**
     * Runs only for teacher or VIP users, and only when mResult is non-empty and contains "1,".
     * Any other mResult is left untouched.
     */
    private void changeIosResult() {
        if (Common.isTeacherOrVip() && !TextUtils.isEmpty(mResult) && mResult.contains("1,")) {
            String[] split = mResult.split(";");
            StringBuilder sb = new StringBuilder();
            for (String a : split) {
                if (!TextUtils.isEmpty(a)) {
                    // Each segment loses its index prefix up to the first comma, so "1,a;2,b;"
                    // becomes "a;b;". A segment without a comma is kept whole. mResult is only
                    // assigned after the loop.
                    sb.append(a.substring(a.indexOf(",") + 1)).append(";");
                }
            }
            mResult = sb.toString();
        }
    }

    /**
     * Splits the stored answer on ";" and gives entry i to blank i. Extra entries are ignored and
     * blanks without an entry keep their text. String.split drops trailing empty entries, so
     * "a;b;" gives two entries and "a;;b" gives three, the middle one empty.
     */
    private void showUserAnswer() {
        List<String> userAnswerList = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        if (null == options) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            if (mQuestionItem.getQuestionChildType().equals("hand_written") || mQuestionItem.getQuestionChildType().equals("word_input_tk") || mQuestionItem.getQuestionChildType().equals("sentence_input_tk")) {
                SecurityEditText tvOption = (SecurityEditText) options.get(i).getView().findViewById(R.id.question_title_et);
                if (!TextTools.isEmpty(userAnswerList) && i < userAnswerList.size()) {
                    TextViewUtils.setText(tvOption, userAnswerList.get(i));
                }
            } else {
                CheckBox tvOption = (CheckBox) options.get(i).getView().findViewById(R.id.select_tv);
                if (!TextTools.isEmpty(userAnswerList) && i < userAnswerList.size()) {
                    tvOption.setText(TextTools.toString(userAnswerList.get(i)));
                }
            }
        }
    }

    /**
     * Only view items of type 2 (typed blank) and type 3 (chip blank) are added to options. Views
     * of every other type are added to the row but never graded. Each view is tagged with
     * options.size() before its own add, which equals its index in options: for items [text,
     * blank, text, blank] the two blanks get tags 0 and 1.
     */
    private void initHeader() {
        if (null != mQuestionItem.newGetViewItemList() && !mQuestionItem.newGetViewItemList().isEmpty()) {
            // INVISIBLE keeps the row's space while its children are added. The timer at the end
            // of this method makes it visible.
            questionFlexBox.setVisibility(View.INVISIBLE);
            int index = 0;
            for (int j = 0; j < mQuestionItem.newGetViewItemList().size(); j++) {
                ListenExerciseViewItem itemViewValue = mQuestionItem.newGetViewItemList().get(j);
                itemViewValue.getViewType();
                ListenExerciseViewItem questionViewItem = mQuestionItem.newGetViewItemList().get(j);
                View view = addNewFillChildView(questionFlexBox, questionViewItem.getViewType(), questionViewItem.getDefaultValue(), false, 0);
                if(null != options){
                    view.setTag(options.size());
                }
                if (questionViewItem.getViewType() == 2) {
                    SecurityEditText editText = view.findViewById(R.id.question_title_et);
                    // In teacher-check or teacher-look mode typed blanks are read-only from the
                    // start.
                    if (mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
                        editText.setEnabled(false);
                        editText.setFocusable(false);
                    }
                    //手写的时候限制长度
                    if ("hand_written".equals(mQuestionItem.getQuestionChildType())) {
                        //限制文本长度
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                        if(null != options) {
                            // The text watcher reads this tag only in its hand_written branch,
                            // which is the only type for which it is set here.
                            editText.setTag(options.size());
                        }
                    }
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if ((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_GO)) {
                                // The IME action is consumed and the keyboard hidden only when no
                                // typed blank is left empty. Otherwise returning false lets the
                                // editor run its default action.
                                if (!queryEditViewIsEmpty()) {
                                    hideSoftInput(v);
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // On clearing a box, the check button is hidden only if every blank's
                            // edit text is empty. The next button is hidden on any clearing.
                            if (TextUtils.isEmpty(s)) {
                                boolean isShow = false;
                                //所有输入框都没有内容时才隐藏检查按钮
                                for (int i = 0; i < options.size(); i++) {
                                    EditText read_fill = (SecurityEditText) options.get(i).getView().findViewById(R.id.question_title_et);
                                    if (read_fill.getText() != null && !TextUtils.isEmpty(read_fill.getText().toString())) {
                                        isShow = true;
                                        break;
                                    }
                                }
                                if (!isShow) {
                                    hideCheckBtn();
                                }
                                hideNextBtn();
                            } else {
                                //手写时输入后跳到下一个输入框
                                if ("hand_written".equals(mQuestionItem.getQuestionChildType())) {
                                    // The tag is this box's index in options: typing into box 2
                                    // focuses box 3 if it exists, and typing into the last box
                                    // leaves focus there.
                                    int currentPo = (int) editText.getTag() + 1;
                                    if (currentPo < options.size()) {
                                        EditText nextBlank = (EditText) options.get(currentPo).getView().findViewById(R.id.question_title_et);
                                        nextBlank.requestFocus();
                                    }
                                }
                                showCheckBtn();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    options.add(new OptionViewItem().setQuestionViewItem(questionViewItem).setView(view));
                } else if (questionViewItem.getViewType() == 3) {
                    // Numbers only the chip blanks, from 1: the second chip blank shows "2",
                    // whatever text views come before it.
                    index++;
                    if ("sentence_sel_tk".equals(mQuestionItem.getQuestionChildType())) {
                        // For sentence_sel_tk each chip blank takes a full row.
                        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        view.setLayoutParams(layoutParams);
                    }
                    // select_word, select_sentence and spell_word show no number on their blanks.
                    if (!"select_word".equals(mQuestionItem.getQuestionChildType())
                            && !"select_sentence".equals(mQuestionItem.getQuestionChildType())
                            && !"spell_word".equals(mQuestionItem.getQuestionChildType())) {
                        TextView textView;
                        if ("word_sel_tk".equals(mQuestionItem.getQuestionChildType()) || "sentence_sel_tk".equals(mQuestionItem.getQuestionChildType())) {
                            textView = view.findViewById(R.id.new_tv_sort);
                        } else {
                            textView = view.findViewById(R.id.tv_sort);
                        }
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("" + index);
                    }
                    // Tapping a chip blank makes it the current target. The previous current blank
                    // is unchecked. If this blank already held a chip, that answer is cancelled,
                    // so the next chip tap replaces it. The check on -1 covers a view that
                    // getViewIndex cannot place.
                    view.setOnClickListener(v -> {
                        int viewIndex = getViewIndex(v);
                        if (BtnClickUtils.isFastDoubleClick2() || isSubmit || viewIndex == -1) {
                            return;
                        }
                        OptionViewItem optionViewItem = options.get(viewIndex);
                        if (optionViewItem == null) {
                            return;
                        }
                        // Shows the chip pop-up again if it was closed. This happens before the
                        // current blank changes.
                        if (fillFlexbox.getVisibility() == View.GONE || fillFlexbox.getVisibility() == View.INVISIBLE) {
                            fillFlexbox.setVisibility(View.VISIBLE);
                            if (llCenterContainer != null) {
                                llCenterContainer.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mCurrentPosition != -1) {
                            OptionViewItem optionOldViewItem = options.get(mCurrentPosition);
                            if (optionOldViewItem != null) {
                                optionOldViewItem.setChecked(false);
                                optionsViewChangeStatus(optionOldViewItem);

                                mCurrentPosition = -1;
                            }
                        }
                        // Cancelling must come after the old blank is unchecked and before this
                        // blank is checked, because doCancelAnswer may hide the check button.
                        if (optionViewItem.getUserAnswerIndex() != -1) {
                            doCancelAnswer(optionViewItem);
                        }
                        optionViewItem.setChecked(true);
                        optionsViewChangeStatus(optionViewItem);
                        mCurrentPosition = viewIndex;
                    });
                    options.add(new OptionViewItem().setQuestionViewItem(questionViewItem).setView(view));

                }
            }
            // Fires once after 500 ms, then resets the row's alignment and reveals it.
            CountDownTimer countDownTimer = new CountDownTimer(500,
                    500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    questionFlexBox.setJustifyContent(0);
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Returns the tag of the focused EditText in the window, which initHeader sets to its blank
     * index for hand-written boxes, or 0 when the focus is elsewhere.
     */
    private int getCurrentPosition() {
        int po = 0;
        View current = getActivity().getWindow().getDecorView().findFocus();
        if (current instanceof EditText) {
            po = (int) current.getTag();
        }
        return po;
    }

    /**
     * Chip width for select_word is derived from the measured optionFlexBox width less 20 dp. It
     * is applied only when the computed cell size is positive.
     */
    private void initOptions() {
        if (null != mQuestionItem.getOptionList() && !mQuestionItem.getOptionList().isEmpty()) {
            int width = optionFlexBox.getWidth() - Utils.dip2px(mActivity, 20);
            int cellSize = Utils.scaling(width, 5, 1);
            int margin = Utils.scaling(cellSize, 10, 1);
            for (int k = 0; k < mQuestionItem.getOptionList().size(); k++) {
                QuestionOptionItem option = mQuestionItem.getOptionList().get(k);
                // Filled before the skip below, so the text-entry types still have expected
                // answers for grading even though they create no chips.
                mapSortAnswer.put(option.getAnswerIndex(), option);
                View view;
                if (mQuestionItem.getQuestionChildType().equals("hand_written") || mQuestionItem.getQuestionChildType().equals("sentence_input_tk") || mQuestionItem.getQuestionChildType().equals("word_input_tk")) {
                    // Text-entry types have no chips: the answer is typed into the blanks.
                    continue;
                } else {
                    //选择题拼词
                    if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "select_sentence")) {
                        view = addChildView(optionFlexBox, 5, option.getContent(), true);
                    } else {
                        view = addChildView(optionFlexBox, 5, option.getContent());
                    }
                    if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "select_word") && cellSize > 0) {
                        optionFlexBox.setJustifyContent(4);
                        FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                        params.width = cellSize;
                        params.setMargins(0, 0, 0, margin);
                        view.setPadding(margin, Utils.dip2px(mActivity, 5), margin, Utils.dip2px(mActivity, 5));
                        view.setLayoutParams(params);
                    }
                    if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "spell_word")) {
                        optionFlexBox.setJustifyContent(0);
                        FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                        params.setMargins(Utils.dip2px(mActivity, 7), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 7), 0);
                        view.setLayoutParams(params);
                    }
                    // doCancelAnswer later uses this index as the chip's child position in
                    // optionFlexBox, and the tag lets doAnswerSuccess recover the option.
                    option.setIndex(k);
                    view.setTag(option);
                }
                // A selected chip is already placed and ignores taps. The pop-up is revealed
                // before the guards. Taps are then dropped for fast double clicks, after
                // submission, or when no blank is current.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) return;
                        if (fillFlexbox.getVisibility() == View.GONE || fillFlexbox.getVisibility() == View.INVISIBLE) {
                            fillFlexbox.setVisibility(View.VISIBLE);
                            if (llCenterContainer != null) {
                                llCenterContainer.setVisibility(View.VISIBLE);
                            }
                        }
                        if (BtnClickUtils.isFastDoubleClick2() || isSubmit || mCurrentPosition == -1 || null == options) {
                            return;
                        }
                        OptionViewItem optionViewItem = options.get(mCurrentPosition);
                        if (optionViewItem == null) {
                            return;
                        }
                        doAnswerSuccess(v, optionViewItem);
                    }
                });
            }
        }
    }

    /**
     * For the two sel_tk types the chips live in fillFlexbox, which starts hidden, while
     * llCenterContainer is shown. Tapping the container hides both. Tapping a chip blank shows
     * them again.
     */
    private void initNewOption() {
        if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "sentence_sel_tk") || TextUtils.equals(mQuestionItem.getQuestionChildType(), "word_sel_tk")) {
            fillFlexbox.setVisibility(View.GONE);
            llCenterContainer = getLinearLayout(R.id.ll_container);
            llCenterContainer.setVisibility(View.VISIBLE);
            llCenterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillFlexbox.setVisibility(View.GONE);
                    llCenterContainer.setVisibility(View.GONE);
                }
            });
        }
        // word_sel_tk only: gives optionFlexBox 10 dp side and bottom margins.
        if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "word_sel_tk")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionFlexBox.getLayoutParams();
            layoutParams.setMargins(Utils.dip2px(mActivity, 10), 0, Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10));
            optionFlexBox.setLayoutParams(layoutParams);
        }
        if (null != mQuestionItem.getOptionList() && !mQuestionItem.getOptionList().isEmpty()) {
            for (int k = 0; k < mQuestionItem.getOptionList().size(); k++) {
                QuestionOptionItem option = mQuestionItem.getOptionList().get(k);
                mapSortAnswer.put(option.getAnswerIndex(), option);
                View view;
                if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "sentence_sel_tk")) {
                    // sentence_sel_tk chips use the variant of addChildView with the extra true
                    // flag. word_sel_tk chips get 7/10 dp margins on their inner button.
                    view = addChildView(fillFlexbox, 5, option.getContent(), true);
                } else {
                    optionFlexBox.setJustifyContent(0);
                    view = addChildView(fillFlexbox, 5, option.getContent());
                    TextView selectbtn = view.findViewById(R.id.select_btn);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectbtn.getLayoutParams();
                    layoutParams.setMargins(Utils.dip2px(mActivity, 7), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 7), Utils.dip2px(mActivity, 10));
                    selectbtn.setLayoutParams(layoutParams);
                }
                fillFlexbox.setJustifyContent(0);
                if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "word_sel_tk")) {
                    FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                    view.setPadding(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 5), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 5));
                    view.setLayoutParams(params);
                }
                // Child position in fillFlexbox, used by doCancelAnswer to find the chip for these
                // two types.
                option.setIndex(k);
                view.setTag(option);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) return;
                        if (BtnClickUtils.isFastDoubleClick2() || isSubmit || mCurrentPosition == -1 || null == options) {
                            return;
                        }
                        OptionViewItem optionViewItem = options.get(mCurrentPosition);
                        if (optionViewItem == null) {
                            return;
                        }
                        doAnswerSuccess(v, optionViewItem);
                        // sentence_sel_tk closes the pop-up after each pick. word_sel_tk keeps it
                        // open for the next blank.
                        if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "sentence_sel_tk")) {
                            fillFlexbox.setVisibility(View.GONE);
                            if (llCenterContainer != null) {
                                llCenterContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param editText 输入框
     */
    private void hideSoftInput(View editText) {
        //隐藏输入法 关闭键盘
        if (editText.getWindowToken() != null) {
            // The system keyboard is hidden only while the view is attached to a window, that is,
            // while it has a window token.
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        // A SecurityEditText also hides its own keyboard, whether or not a window token exists.
        if (editText instanceof SecurityEditText) {
            ((SecurityEditText) editText).hideSoftKeyboard();
        }
    }

    /**
     * The chip's position is read from the blank's item before the item is cleared; reversing
     * these steps would lose it. Callers reach this only when the blank holds an answer, so the
     * item is expected to be set. If no blank still holds an answer, the check button is hidden.
     */
    private void doCancelAnswer(OptionViewItem optionViewItem) {
        View view;
        if ("word_sel_tk".equals(mQuestionItem.getQuestionChildType()) || "sentence_sel_tk".equals(mQuestionItem.getQuestionChildType())) {
            view = fillFlexbox.getChildAt(optionViewItem.getItem().getIndex());
        } else {
            view = optionFlexBox.getChildAt(optionViewItem.getItem().getIndex());
        }
        if (null != view) {
            doCancelAnswerAnim(view);
        }
        optionViewItem.setUserAnswerIndex(-1);
        optionViewItem.setItem(null);
        boolean isShow = false;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getUserAnswerIndex() != -1) {
                isShow = true;
                break;
            }
        }
        if (!isShow) {
            hideCheckBtn();
        }
    }


    /**
     * Only views tagged with a QuestionOptionItem, meaning chips, are accepted. The filled blank
     * records mCurrentPosition as its user answer index before setNextNoAnswerOption runs, so the
     * blank just filled is skipped and the next empty one becomes current. Marking the chip
     * selected makes later taps on it return early.
     */
    private void doAnswerSuccess(View view, OptionViewItem optionViewItem) {
        if (null != view.getTag() && view.getTag() instanceof QuestionOptionItem) {
            QuestionOptionItem tag = (QuestionOptionItem) view.getTag();
            optionViewItem.setUserAnswerIndex(mCurrentPosition);
            optionViewItem.setItem(tag);
            optionViewItem.setChecked(false);
            setNextNoAnswerOption();
            showCheckBtn();
            int[] startView = new int[2];
            view.getLocationInWindow(startView);
            int[] endView = new int[2];
            optionViewItem.getView().getLocationInWindow(endView);
            view.setSelected(true);
            // Redraws the filled blank as unchecked, showing the chosen chip's text.
            optionsViewChangeStatus(optionViewItem);
        }
    }


    /**
     * isSubmit is set first, so input stops even if the method returns early. One path shows the
     * right answers and analysis; the other grades the blanks.
     */
    @Override
    protected void onCheckQuestion(boolean validate, OnUploadListener uploadListener) {
        isSubmit = true;
        if (null == options || null == mQuestionItem) return;
        // Right answers only, without grading, when mTf is set but there is no stored result, or
        // in teacher-check or teacher-look mode.
        if ((!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult)) || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            List<String> changeList = getRightAnswer();
            if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "word_sel_tk")) {
                addFillAnalysisView(changeList, true, false, uploadListener != null, false);
            } else if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "sentence_sel_tk")) {
                addFillAnalysisView(changeList, false, false, uploadListener != null, false);
            } else {
                addAnalysisView(uploadListener != null, false, false);
            }
            if (isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
        } else {
            // The answer counts as right until any blank mismatches. mUserAnswerId is reset before
            // the user answers are rebuilt.
            userAnswerRight = true;
            mUserAnswerId = "";
            if (null != currentEditView) {
                hideSoftInput(currentEditView);
            }
            List<String> resultList = null;
            // A non-empty mResult is split on ";" and entry i overwrites blank i before grading,
            // so stored answers are regraded. Without it, whatever the blank currently shows is
            // graded.
            if (!TextUtils.isEmpty(mResult)) {
                resultList = Arrays.asList(mResult.split(";"));
            }
            List<String> changeList = new ArrayList<>();
            List<String> intArray = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                changeList.add((i + 1) + " ");
                int index = i + 1;
                QuestionOptionItem questionOptionItem = null;
                if (mapSortAnswer.containsKey(index)) {
                    questionOptionItem = mapSortAnswer.get(index);
                    addRightAnswer(questionOptionItem.getId(), questionOptionItem.getContent());
                }
                if (mQuestionItem.getQuestionChildType().equals("hand_written") || mQuestionItem.getQuestionChildType().equals("word_input_tk") || mQuestionItem.getQuestionChildType().equals("sentence_input_tk")) {
                    SecurityEditText tvOptionEditView = (SecurityEditText) options.get(i).getView().findViewById(R.id.question_title_et);
                    tvOptionEditView.setEnabled(false);
                    tvOptionEditView.setFocusable(false);
                    if (null != resultList && i < resultList.size()) {
                        //文本显示用户答案
                        tvOptionEditView.setText(resultList.get(i));
                    }
                    // An empty blank is recorded as " " so the user answer list keeps one entry
                    // per blank.
                    String content = tvOptionEditView.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        content = " ";
                    }
                    addUserAnswer(content, content);
                    tvOptionEditView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    // The trimmed typed text must equal the expected content exactly, including
                    // case. A blank with no expected option is counted right, with an empty
                    // right-answer entry.
                    if (null != questionOptionItem) {
                        if (tvOptionEditView.getText().toString().trim().equals(questionOptionItem.getContent())) {
                            intArray.add("1");
                            tvOptionEditView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_green_10dp_round));
                        } else {
                            intArray.add("0");
                            tvOptionEditView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_subdeeporange_10dp_round));
                            userAnswerRight = false;
                        }
                    } else {
                        addRightAnswer("", "");
                        intArray.add("1");
                        tvOptionEditView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_green_10dp_round));
                    }
                } else {
                    CheckBox checkBox = (CheckBox) options.get(i).getView().findViewById(R.id.select_tv);
                    checkBox.setEnabled(false);
                    //新版非手写 选择题排序
                    TextView tvSort;
                    if ("word_sel_tk".equals(mQuestionItem.getQuestionChildType()) || "sentence_sel_tk".equals(mQuestionItem.getQuestionChildType())) {
                        tvSort = options.get(i).getView().findViewById(R.id.new_tv_sort);
                    } else {
                        tvSort = options.get(i).getView().findViewById(R.id.tv_sort);
                    }
                    if (null != resultList && i < resultList.size()) {
                        //文本显示用户答案
                        checkBox.setText(resultList.get(i));
                    }
                    String checkContent = checkBox.getText().toString();
                    if (TextUtils.isEmpty(checkContent)) {
                        checkContent = " ";
                    }
                    addUserAnswer(checkContent, checkContent);
                    if (null != questionOptionItem) {
                        String questionOptionItemContent = questionOptionItem.getContent();
                        // For sentence types the first blank (view index 0) expects a capitalized
                        // word, matching how optionsViewChangeStatus displays it.
                        if ((mQuestionItem.getQuestionChildType().equals("select_sentence")
                                || mQuestionItem.getQuestionChildType().equals("word_sentence")
                                || mQuestionItem.getQuestionChildType().equals("sentence_sel_tk"))
                                && options.get(i).getQuestionViewItem().getIndex() == 0) {
                            questionOptionItemContent = Utils.upperFirstLetteCase(questionOptionItemContent);
                        }
                        checkBox.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                        // Exact text match: with expected "the" in the first blank of
                        // select_sentence, only "The" is right, because the display also
                        // capitalizes that blank.
                        if (TextUtils.equals(questionOptionItemContent, checkBox.getText().toString())) {
                            intArray.add("1");
                            checkBox.setChecked(true);
                            checkBox.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_green_10dp_round));
                            if (tvSort.getVisibility() == View.VISIBLE) {
                                tvSort.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_green_1dp_board_shape));
                            }
                        } else {
                            intArray.add("0");
                            checkBox.setChecked(false);
                            if (tvSort.getVisibility() == View.VISIBLE) {
                                tvSort.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_red_1dp_board_shape));
                            }
                            checkBox.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_subdeeporange_10dp_round));
                            userAnswerRight = false;
                        }
                    } else {
                        // A chip blank with no expected option is counted right and shown checked.
                        intArray.add("1");
                        addRightAnswer("", "");
                        checkBox.setChecked(true);
                    }
                }
            }
            // The upload listener is told the upload has ended before the result is shown.
            if (uploadListener != null) {
                uploadListener.onUploadEnd();
            }
            hideCheckBtn();
            $(R.id.bottom_view).setVisibility(View.GONE);
            fillFlexbox.setVisibility(View.GONE);
            // Saves the accumulated right answers and marks the question answered, with its
            // correctness and the joined user answer.
            mQuestionItem.setRightAnswer(mRightAnswerStr);
            if (mQuestionItem.isFromReport() && null != ivClose) {
                ivClose.setVisibility(View.GONE);
            }
            mQuestionItem.setAnswer(true);
            mQuestionItem.setRight(userAnswerRight);
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            if (userAnswerRight) {
                // The success dialog appears only for a live submit (listener present, no mTf).
                // Confirming it goes to the next page.
                if (uploadListener != null && TextUtils.isEmpty(mTf)) {
                    SubmitSuccessDialog.showDialog(mActivity, () -> {
                        openNextPage();
                    });
                } else if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "sentence_sel_tk")) {
                    addFillAnalysisView(changeList, false, false, false, true, true);
                } else {
                    addAnswerRightView();
                }
                mQuestionItem.setTfRate(100);
            } else {
                if (isShowVideo) {
                    llVideoExplain.setVisibility(View.VISIBLE);
                }
                // For these three types any wrong blank scores 0. No partial rate is kept.
                if ("spell_word".equals(mQuestionItem.getQuestionChildType())
                        || "select_word".equals(mQuestionItem.getQuestionChildType())
                        || "hand_written".equals(mQuestionItem.getQuestionChildType())) {
                    mQuestionItem.setTfRate(0);
                    if (mQuestionItem.isFromEasyWord()) {
                        showAgainBtn();
                    }
                } else {
                    // Partial rate, only when there are both right and wrong blanks. With marks
                    // "1","0","1" it is 2/3. Formatted as "#.000" that gives ".667", which parses
                    // to 0.667 and is scaled to about 66.7. If parsing fails, for example because
                    // the locale writes ",667", the value is formatted again with US symbols.
                    if (intArray.contains("1") && intArray.contains("0")) {
                        double hasRight = 0;
                        for (int i = 0; i < intArray.size(); i++) {
                            if ("1".equals(intArray.get(i))) {
                                hasRight++;
                            }
                        }
                        double rate = hasRight / intArray.size();
                        DecimalFormat format;
                        try {
                            format = new DecimalFormat("#.000");
                            Double dRate = Double.parseDouble(format.format(rate));
                            rate = dRate * 100;
                        } catch (Throwable e) {
                            format = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                            rate = Double.parseDouble(format.format(rate)) * 100;
                        }
                        // For word_sentence, or when the user question type is liancichengju,
                        // neither the rate nor the per-blank marks are stored here.
                        if (!"word_sentence".equals(mQuestionItem.getQuestionChildType()) && !"liancichengju".equals(mQuestionItem.getTwoUserQuestionType())) {
                            mQuestionItem.setTfRate(rate);
                            mQuestionItem.setUserAnswers(intArray);
                        }
                        if (mQuestionItem.isFromEasyWord()) {
                            showAgainBtn();
                        }
                    } else {
                        // All blanks wrong gives a rate of 0.
                        mQuestionItem.setTfRate(0);
                        if (mQuestionItem.isFromEasyWord()) {
                            showAgainBtn();
                        }
                    }
                }
                // The partial-right display needs both the question's flag and a rate above 0, so
                // the 100 and 0 cases never show it.
                boolean showPartRight = mQuestionItem.isShowPartRight() && mQuestionItem.getTfRate() > 0;
                if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "word_sel_tk")) {
                    addFillAnalysisView(changeList, true, showPartRight, uploadListener != null, true);
                } else if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "sentence_sel_tk")) {
                    addFillAnalysisView(changeList, false, showPartRight, uploadListener != null, true);
                } else {
                    addAnalysisView(uploadListener != null, true, showPartRight);
                }
            }
            // Tells the host view which page was checked.
            if (this.iQuestionView != null) {
                this.iQuestionView.checkQuestion(mPosition);
            }
            // Easy-word questions get the again button instead of the next button.
            if (!mQuestionItem.isFromEasyWord()) {
                showNextBottom();
            }
        }
    }


    /**
     * Intentionally empty: this fragment saves nothing and resets nothing on these calls.
     */
    @Override
    protected void onSaveQuestion(OnUploadListener mUploadListener) {

    }

    @Override
    protected void onResetUserAnswer() {

    }


    /**
     * Returns true when any typed blank (view type 2) is empty. Null options gives false, so the
     * IME handler still hides the keyboard. Chip blanks are not checked.
     */
    private boolean queryEditViewIsEmpty() {
        if (null == options) return false;
        boolean hasEmpty = false;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getQuestionViewItem().getViewType() == 2) {
                EditText tvEditView = (EditText) options.get(i).getView().findViewById(R.id.question_title_et);
                tvEditView.requestLayout();
                tvEditView.invalidate();
                if (TextUtils.isEmpty(tvEditView.getText())) {
                    hasEmpty = true;
                }
            }
        }
        return hasEmpty;
    }


    /**
     * The first blank whose user answer index is -1 becomes current and checked. When every blank
     * is answered, mCurrentPosition is -1, which makes chip taps return early. Earlier checked
     * blanks are not unchecked here; callers do that.
     */
    private void setNextNoAnswerOption() {
        mCurrentPosition = -1;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getUserAnswerIndex() == -1) {
                OptionViewItem optionViewItem = options.get(i);
                mCurrentPosition = i;
                optionViewItem.setChecked(true);
                optionsViewChangeStatus(optionViewItem);
                break;
            }
        }
    }

    /**
     * Shows the blank's chosen content, or an empty string when it holds no answer, so it also
     * clears a cancelled blank.
     */
    private void optionsViewChangeStatus(OptionViewItem optionViewItem) {
        String userAnswerContent = "";
        if (optionViewItem.getUserAnswerIndex() != -1 && optionViewItem.getItem() != null) {
            userAnswerContent = optionViewItem.getItem().getContent();
        }
        if (mQuestionItem.getQuestionChildType().equals("hand_written") || mQuestionItem.getQuestionChildType().equals("word_input_tk") || mQuestionItem.getQuestionChildType().equals("sentence_input_tk")) {
            SecurityEditText tvOptionEditText = (SecurityEditText) optionViewItem.getView().findViewById(R.id.question_title_et);
            tvOptionEditText.setText(Utils.fromHtml(userAnswerContent));
            // A typed blank that becomes current is stored and focused after a single 500 ms
            // timer. The timer does nothing if the question was submitted in the meantime.
            if (optionViewItem.isChecked()) {
                currentEditView = tvOptionEditText;
                // 延迟后让当前输入框获取焦点
                CountDownTimer countDownTimer = new CountDownTimer(500,
                        500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (!isSubmit && null != currentEditView) {
                            currentEditView.setFocusable(true);
                            currentEditView.setFocusableInTouchMode(true);
                            currentEditView.requestFocus();
                            currentEditView.findFocus();
                        }
                    }
                };
                countDownTimer.start();
            }
        } else {
            CheckBox checkBox = (CheckBox) optionViewItem.getView().findViewById(R.id.select_tv);
            // For chip blanks the CheckBox checked state mirrors whether the blank is current.
            checkBox.setChecked(optionViewItem.isChecked());
            checkBox.setText(Utils.fromHtml(userAnswerContent));
            if (mQuestionItem.getQuestionChildType().equals("select_sentence") ||
                    mQuestionItem.getQuestionChildType().equals("word_sentence") ||
                    mQuestionItem.getQuestionChildType().equals("sentence_sel_tk")) {
                // In sentence types the first blank (view item index 0) shows its word
                // capitalized. onCheckQuestion capitalizes the expected word the same way.
                if (optionViewItem.getQuestionViewItem().getIndex() == 0) {
                    checkBox.setText(Utils.fromHtml(Utils.upperFirstLetteCase(userAnswerContent)));
                }
            }
        }
    }
}
