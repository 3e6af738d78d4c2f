/*
 * Builds and grades a fill-in-the-blank question whose blanks are filled by picking from a list of
 * options for each blank, not by typing. The static factory first sends other child types to
 * sibling fragments. This fragment then lays out the header and splits the question into a flexbox
 * of words and blanks, keeping each blank in options. Tapping a blank opens fillFlexbox with that
 * blank's candidates; choosing one records it, shows it in the blank and moves to the next empty
 * blank. Inherited state (options, mCurrentPosition, isSubmit) links the handlers, and
 * onCheckQuestion relies on initQuestion having already filled options and mapSortAnswer.
 */
package com.evrovo.book.knowledge;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ComposeFillQuestionFragment extends NewBaseQuestionFragment {


    private LinearLayout llCenterContainer;  //填空容器
    private View llVideoExplain;
    /**
     * Candidate entries shown in fillFlexbox for the blank being edited. A new list replaces it
     * each time the panel is rebuilt, so its indexes match the option views' tags.
     */
    private List<OptionViewItem> childOptions;
    private int mCurrentChildPosition=-1;    //当前填空中选中的选项位置
    /**
     * True only when the analysis file ends in .mp4 and the user is not a teacher or VIP. The
     * video explanation container is then shown in analysis-only mode or after a partly or fully
     * wrong result.
     */
    private boolean isShowVideo;



    /**
     * Dispatches on the child type: four listed types go to sibling fragments, with express_qa
     * further split by the sta-test flag and a sta question type of "0". Every other type falls
     * through to a new instance of this fragment carrying position and question in its arguments.
     * A null child type would throw in the string switch.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item) {
        switch (item.getQuestionChildType()) {
            case "express_rb":
                return CompositeQuestionFragment.newFragment(position, item);
            case "con_select":
                return ComposeChoiceQuestionFragment.newFragment(position, item);
            case "express_qa":
                if (item.isFromStaTest()) {
                    if ("0".equals(item.getStaQuestionType())) {
                        return ComposeExpressImitateFragment.newFragment(position, item);
                    } else {
                        return ComposeExpressQaFragment.newFragment(position, item);
                    }
                } else {
                    return NewComposeExpressQaFragment.newFragment(position, item);
                }
            case "express_judge":
                return ComposeJudgeQuestionFragment.newFragment(position, item);
            default:
                break;
        }
        ComposeFillQuestionFragment fragment = new ComposeFillQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        optionFlexBox.setJustifyContent(JustifyContent.CENTER);
        // If optionFlexBox has not been measured yet, initQuestion is posted so it runs after the
        // pending layout pass; otherwise it runs at once.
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
     * Builds the whole view in order: caption and score row, images, the answer key, and the blank
     * flexbox via initHeader. It then either restores a saved answer or grades at once. The
     * grading step needs the options that initHeader fills, so it comes after initHeader.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        //添加标题
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        View view = createViewById(R.layout.new_question_caption_time_item);
        View flVideoExplain = view.findViewById(R.id.fl_video_explain);
        llVideoExplain = view.findViewById(R.id.ll_video_explain_container);
        // The explanation container starts hidden; it is shown here only when the user's score is
        // displayed, and later by onCheckQuestion.
        llVideoExplain.setVisibility(View.GONE);
        String analyzeFile = mQuestionItem.getAnalyzeFile();
        isShowVideo = (!TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4") && !Common.isTeacherOrVip());
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tvReadTime = view.findViewById(R.id.tv_read_time);
            tvReadTime.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore()&&!Common.isTeacherOrVip()) {    //隐藏分数
                tvReadTime.setVisibility(View.GONE);
            }
            tvReadTime.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvReadTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScore = mQuestionItem.getAnswerScore();
            double finalScore = 0;
            // answerScore may hold several parts joined by "#@". Empty or non-numeric parts are
            // skipped and the rest summed, so "2#@1.5#@x" gives 3.5. A value without the separator
            // is parsed only if numeric, otherwise the score stays 0.
            if (!TextUtils.isEmpty(answerScore)) {
                if (answerScore.contains("#@")) {
                    String[] split = answerScore.split("#@");
                    for (String item : split) {
                        if (!TextUtils.isEmpty(item) && Utils.isAnyNumeric2(item)) {
                            finalScore += Double.parseDouble(item);
                        }
                    }
                } else {
                    if (Utils.isAnyNumeric2(answerScore)) {
                        finalScore = Double.parseDouble(answerScore);
                    }
                }
            }
            // Utils.isContainDecimal picks the display: a fractional sum shows as is, otherwise
            // the int cast drops the ".0", so 3.0 shows as 得分  3分.
            if (Utils.isContainDecimal(finalScore)) {
                tvReadTime.setText("得分  " + finalScore + "分");
            } else {
                tvReadTime.setText("得分  " + (int) finalScore + "分");
            }
        }
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(view);




        //添加题目图片
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        //答案
        mapSortAnswer = new HashMap<>();
        // Answer key keyed by 1-based child index: child i maps to its option flagged
        // composeFillIsRight under key i+1. If a child has several flagged options, the later one
        // overwrites the earlier. A child with none has no key, and grading then counts that blank
        // as correct.
        if (mQuestionItem.getQuestionChildList() != null && mQuestionItem.getQuestionChildList().size() > 0) {
            for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++) {
                for (int j = 0; j < mQuestionItem.getQuestionChildList().get(i).getQuestionOptionList().size(); j++) {
                    if (mQuestionItem.getQuestionChildList().get(i).getQuestionOptionList().get(j).isComposeFillIsRight()) {
                        mapSortAnswer.put(i + 1, mQuestionItem.getQuestionChildList().get(i).getQuestionOptionList().get(j));
                    }
                }
            }
        }
        // options must be a new empty list before initHeader, which tags each blank with
        // options.size() to record the index it will get.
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
        initQuestionFinish();
        // With no mTf and no teacher view, a stored answer is restored into the blanks; failing
        // that, in teacher-check mode the right answers are registered and shown. Otherwise the
        // question is graded at once without a listener and the analysis button is shown.
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion()) {
            if( !TextUtils.isEmpty(mQuestionItem.getUserAnswer()))
            showUserAnswer();
            else if(mQuestionItem.isTeacherCheck()){
                getRightAnswer();
                addTecCheckAnalysisView(true,null,null,null);
            }
        } else {
            onCheckQuestion(false, null);
            showAnalysisBtn();
        }

        llCenterContainer = getLinearLayout(R.id.ll_container);
        // Tapping the container hides both the option panel and the container itself, closing the
        // picker.
        llCenterContainer.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                fillFlexbox.setVisibility(View.GONE);
                llCenterContainer.setVisibility(View.GONE);
            }
        });
        if(!Common.isTeacherOrVip())$(R.id.bottom_view).setVisibility(View.VISIBLE);
    }

    /**
     * Answer key built by initQuestion, from 1-based blank number to the correct option; read by
     * getRightAnswer and onCheckQuestion.
     */
    Map<Integer, QuestionOptionItem> mapSortAnswer;   //记录答案

    /**
     * Registers the right answer of each blank that has a key through addRightAnswer and disables
     * every blank's CheckBox. The returned list holds only numbering labels, one per blank, such
     * as "1 " and "2 ", which are passed on to addFillAnalysisView.
     */
    private List<String> getRightAnswer() {
        List<String> rightAnswerList = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            rightAnswerList.add((i + 1) + " ");
            QuestionOptionItem rightItem = null;
            if (mapSortAnswer.containsKey(i + 1)) {
                rightItem = mapSortAnswer.get(i + 1);
                addRightAnswer(rightItem.getId(), rightItem.getContent());
            }
            CheckBox selectTv=this.options.get(i).getView().findViewById(R.id.select_tv);
            selectTv.setEnabled(false);
        }
        return rightAnswerList;
    }

    /**
     * Writes a saved answer split on ";" into the blanks in order: for "cat;;dog" the second blank
     * gets empty text. Java's split drops trailing empty parts, so "cat;dog;" sets only two
     * blanks, and blanks beyond the list keep their text.
     */
    private void showUserAnswer() {
        //xxx;xxxxx;xxx ;按;分割
        List<String> answerList = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        if (options == null) return;
        for (int i = 0; i < options.size(); i++) {
            CheckBox selectTv = options.get(i).getView().findViewById(R.id.select_tv);
            if (answerList == null || i >= answerList.size()) {
                continue;
            }
            selectTv.setText(answerList.get(i));
        }
    }

    /**
     * Adds each view item to questionFlexBox and turns each item of view type 3 into a tappable
     * blank stored in options. The flexbox stays INVISIBLE until the timer below picks its
     * alignment; nullLine counts type-0 items so they can be taken off the line count.
     */
    private void initHeader() {
        if (mQuestionItem.getViewItemList() == null || mQuestionItem.getViewItemList().isEmpty()) {
            return;
        }
        questionFlexBox.setVisibility(View.INVISIBLE);
        int nullLine = 0;
        for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
            if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                nullLine++;
            }
            ListenExerciseViewItem viewItem = mQuestionItem.getViewItemList().get(i);
            View view = addFillChildView(questionFlexBox,viewItem.getViewType(), viewItem.getDefaultValue(), true, 18);
            // Set before the blank is appended, so a blank's tag equals its index in options;
            // other items get the number of blanks added so far.
            if(options!=null)view.setTag(options.size());
            if (viewItem.getViewType() == 3) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View fillView) {
                        int position = getViewIndex(fillView);
                        // Ignores fast repeat taps, taps after submission, and views whose index
                        // can't be resolved.
                        if (BtnClickUtils.isFastDoubleClick()||isSubmit||position==-1) {
                            return;
                        }
                        OptionViewItem optionViewItem = options.get(position);
                        if (optionViewItem == null) {
                            return;
                        }
                        // Rebuilds the option panel for this blank: old option views are removed
                        // and childOptions and the selected option index are reset. This keeps the
                        // tags 0..n-1 set on the new rows in line with childOptions.
                        fillFlexbox.removeAllViews();
                        childOptions = new ArrayList<>();
                        mCurrentChildPosition = -1;
                        if (mQuestionItem.getQuestionChildList() == null || mQuestionItem.getQuestionChildList().size() == 0) {
                            showToast("缺少选项数据");
                            return;
                        }
                        // Candidates come from the child at the same index as the blank, so the
                        // child list must be ordered like the blanks.
                        List<QuestionOptionItem> questionOptionList = mQuestionItem.getQuestionChildList().get(position).getQuestionOptionList();
                        for (int i = 0; i < questionOptionList.size(); i++) {
                            View inflate = createViewById(R.layout.question_option_new_fill_item);
                            View ivClose=inflate.findViewById(R.id.iv_close);
                            // Only the first option row shows the close button, which hides the
                            // panel the same way a tap on the container does.
                            if(i==0){
                                ivClose.setVisibility(View.VISIBLE);
                                ivClose.setOnClickListener(v->{
                                    fillFlexbox.setVisibility(View.GONE);
                                    llCenterContainer.setVisibility(View.GONE);
                                });
                            }else{
                                ivClose.setVisibility(View.GONE);
                            }
                            CheckBox textView = inflate.findViewById(R.id.option_cb);
                            textView.setText(Utils.fromHtml(questionOptionList.get(i).getContent()));
                            inflate.setTag(i);
                            inflate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int position = getViewIndex(view);
                                    if (isSubmit||position==-1) {
                                        return;
                                    }
                                    OptionViewItem optionViewItem = childOptions.get(position);
                                    if (optionViewItem == null) {
                                        return;
                                    }
                                    // fillView is the tapped blank. If it already shows text, the
                                    // pick is ignored. Reopening an answered blank clears its text
                                    // through doCancelAnswer and optionsViewChangeStatus below, so
                                    // it is empty by the time an option is picked.
                                    CheckBox editText =  fillView.findViewById(R.id.select_tv);
                                    if (!TextUtils.isEmpty(editText.getText().toString().trim()))
                                        return;
                                    // Unchecks the previously picked option so at most one option
                                    // in the panel is checked.
                                    if (mCurrentChildPosition != -1) {
                                        OptionViewItem optionViewItem1 = childOptions.get(mCurrentChildPosition);
                                        if (optionViewItem1 != null) {
                                            optionViewItem1.setChecked(false);
                                            CheckBox checkBox= optionViewItem1.getView().findViewById(R.id.option_cb);
                                            checkBox.setChecked(false);
                                        }
                                    }
                                    optionViewItem.setChecked(true);
                                    CheckBox checkBox=optionViewItem.getView().findViewById(R.id.option_cb);
                                    checkBox.setChecked(true);
                                    mCurrentChildPosition = position;
                                    // The answer goes to the blank at mCurrentPosition, which was
                                    // set to this blank when the panel opened.
                                    doAnswerSuccess(childOptions.get(position).getItem(), options.get(mCurrentPosition));
                                }
                            });
                            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Only the last row gets margins of 26 on the sides, 18 above and 24
                            // below.
                            if(i==questionOptionList.size()-1) {
                                layoutParams.setMargins(26, 18, 26, 24);
                            }
                            fillFlexbox.addView(inflate,layoutParams );
                            childOptions.add(new OptionViewItem().setItem(questionOptionList.get(i)).setView(inflate));
                        }

                        fillFlexbox.setVisibility(View.VISIBLE);
                        llCenterContainer.setVisibility(View.VISIBLE);
                        // Deselects the previously active blank. It keeps its answer; only its
                        // checked state and text are redrawn.
                        if (mCurrentPosition != -1) {
                            OptionViewItem optionViewItem2 = options.get(mCurrentPosition);
                            if (optionViewItem2 != null) {
                                optionViewItem2.setChecked(false);
                                optionsViewChangeStatus(optionViewItem2);
                                mCurrentPosition = -1;
                            }
                        }
                        // Tapping an answered blank discards its answer so it can be chosen again;
                        // if no blank stays answered, the check button is hidden.
                        if (optionViewItem.getUserAnswerIndex() != -1) {
                            doCancelAnswer(optionViewItem);
                        }
                        optionViewItem.setChecked(true);
                        optionsViewChangeStatus(optionViewItem);
                        mCurrentPosition = position;
                    }
                });
                // Only type-3 items become entries in options.
                options.add(new OptionViewItem().setQuestionViewItem(viewItem).setView(view));
             }
        }
        int finalNullLine = nullLine;
        // Reads the flex lines after a 500 ms delay, because the lines exist only after layout has
        // run. If the line count minus the type-0 items is at most one (for example 3 lines with 2
        // type-0 items), the text is centered; otherwise it starts at the left. The flexbox is
        // then made visible.
        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (questionFlexBox.getFlexLines()!=null&&questionFlexBox.getFlexLines().size() - finalNullLine<=1) {
                    questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                } else {
                    questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                }
                questionFlexBox.setVisibility(View.VISIBLE);
            }
        }.start();

    }

    /**
     * Clears a blank's answer and hides the check button once no blank is answered. The caller
     * redraws the blank's text.
     */
    private void doCancelAnswer(OptionViewItem optionViewItem) {
        optionViewItem.setUserAnswerIndex(-1);
        optionViewItem.setItem(null);
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getUserAnswerIndex() != -1) {
                return;
            }
        }
        hideCheckBtn();
    }

    /**
     * Records the option as the blank's answer, marking it answered by storing mCurrentPosition as
     * its userAnswerIndex. This must come before setNextNoAnswerOption, which resets
     * mCurrentPosition and would otherwise choose this same blank again. The answered blank is
     * drawn last, unchecked and showing the option text.
     */
    private void doAnswerSuccess(QuestionOptionItem optionItem, OptionViewItem optionViewItem) {
        if ( optionItem==null) {
            return;
        }
        optionViewItem.setUserAnswerIndex(mCurrentPosition);
        optionViewItem.setItem(optionItem);
        optionViewItem.setChecked(false);
        setNextNoAnswerOption(true);
        optionsViewChangeStatus(optionViewItem);
    }

    @Override
    protected void onCheckQuestion(boolean isAgainQuestion, OnUploadListener listener) {
        if (options == null || options.isEmpty() || mQuestionItem==null) {
            return;
        }
        // Setting isSubmit makes every blank and option click handler ignore later taps.
        isSubmit=true;
        List<String> userAnswerList = new ArrayList<>();
        // && binds tighter than ||, so the key-only path runs when mTf is set and mResult is
        // empty, or whenever a teacher is viewing.
        if (!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult) || mQuestionItem.isTeacherLookQuestion()) {
            addFillAnalysisView(getRightAnswer(), false, false, listener != null, false);
            if(isShowVideo){
                llVideoExplain.setVisibility(View.VISIBLE);
            }
        }  else {
            userAnswerRight = true;
            mUserAnswerId = "";
            // When mResult is set, its ";"-separated parts overwrite the blanks' text in order, so
            // grading reads the stored result rather than the current picks.
            List<String> answerList=null;
            if(!TextUtils.isEmpty(mResult))
                answerList=Arrays.asList(mResult.split(";"));
            List<String> rightAnswerList = new ArrayList<>();
            QuestionOptionItem rightItem;
            for (int i = 0; i < options.size(); i++) {
                rightAnswerList.add((i + 1) + " ");
                if (mapSortAnswer.containsKey(i + 1)) {
                    rightItem = mapSortAnswer.get(i + 1);
                    addRightAnswer( rightItem.getId(), rightItem.getContent());
                }else{
                    rightItem=null;
                }
                CheckBox fillEt=options.get(i).getView().findViewById(R.id.select_tv);
                fillEt.setEnabled(false);
                if(answerList!=null&&i<answerList.size()){
                    fillEt.setText(answerList.get(i));
                }
                // The blank's shown text is passed both as the user answer id and as its content.
                addUserAnswer(fillEt.getText().toString(),  fillEt.getText().toString(), i);

                if(rightItem!=null) {
                    String rightStr=rightItem.getContent();
                    // Grading is exact text equality with the right option's content: a match adds
                    // "1" in green; otherwise "0" in red, and the whole answer counts as wrong. An
                    // empty blank counts as wrong and then shows the right content.
                    if (TextUtils.equals(rightStr, fillEt.getText().toString())) {
                        userAnswerList.add("1");
                        fillEt.setChecked(true);
                        fillEt.setTextColor(ContextCompat.getColor(mActivity,R.color.green5));
                    } else {
                        userAnswerList.add("0");
                        fillEt.setChecked(false);
                        fillEt.setTextColor(ContextCompat.getColor(mActivity,R.color.subRed));
                        userAnswerRight = false;
                    }
                    if(TextUtils.isEmpty(fillEt.getText().toString()))
                        fillEt.setText(rightStr);
                }else {
                    // A blank with no key counts as correct and registers an empty right answer.
                    userAnswerList.add("1");
                    addRightAnswer("", "");
                    fillEt.setChecked(true);
                }
            }
            if (listener != null) {
                listener.onUploadEnd();
            }
            hideCheckBtn();
            $(R.id.bottom_view).setVisibility(View.GONE);
            fillFlexbox.setVisibility(View.GONE);
            mQuestionItem.setUserAnswers(userAnswerList);
            mQuestionItem.setRightAnswer(mRightAnswerStr);

            // Questions from a report keep their stored state; otherwise the answer is marked and
            // a correct rate is taken from the 1/0 list.
            if ( !mQuestionItem.isFromReport()) {
                mQuestionItem.setAnswer(true);
                mQuestionItem.setRight(userAnswerRight);
                mQuestionItem.setUserAnswer(getUserAnswerStr());
                if (userAnswerList.contains("1") && userAnswerList.contains("0")) {
                    if(isShowVideo){
                        llVideoExplain.setVisibility(View.VISIBLE);
                    }
                    // Mixed result: the rate is correct/total, rounded to three decimals and
                    // scaled by 100. For 2 of 3, 0.6667 formats as ".667", giving about 66.7.
                    // Locale.US symbols keep the decimal separator a period, so Double.parseDouble
                    // can read the string back.
                    double sum = 0;
                    for (int i = 0; i < userAnswerList.size(); i++) {
                        if ("1".equals(userAnswerList.get(i))) {
                            sum++;
                        }
                    }
                    String tf = new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US)).format(sum / userAnswerList.size());
                    double key = Double.parseDouble(tf) * 100;
                    mQuestionItem.setTfRate(key);
                    addFillAnalysisView(rightAnswerList, false, true, listener != null, true);
                    if (mQuestionItem.isFromEasyWord()) {
                        showAgainBtn();
                    }
                } else if (userAnswerList.contains("1")) {
                    mQuestionItem.setTfRate(100);
                    //全部正确
                    if (listener != null) {
                        SubmitSuccessDialog.showDialog(mActivity, new SubmitSuccessDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                openNextPage();
                            }
                        });
                    } else {
                        addAnswerRightView();
                    }
                } else {
                    // All wrong: the rate is 0, and the analysis view gets the numbering labels as
                    // in the mixed case.
                    if(isShowVideo){
                        llVideoExplain.setVisibility(View.VISIBLE);
                    }
                    mQuestionItem.setTfRate(0);
                    addFillAnalysisView(rightAnswerList, false, false, listener != null, true);
                    if (mQuestionItem.isFromEasyWord()) {
                        showAgainBtn();
                    }
                }
            }

            // The host is notified that this position was checked; questions not from easy-word
            // also get the next-question bottom bar.
            if (iQuestionView != null) {
                iQuestionView.checkQuestion(mPosition);
            }
            if (!mQuestionItem.isFromEasyWord())
                showNextBottom();
        }
    }

    /**
     * Makes the first blank without an answer the active one and rebuilds fillFlexbox with its
     * candidates, like the tap handler but without changing panel visibility or cancelling
     * answers. mCurrentPosition ends as that blank's index, or -1 when all blanks are answered. If
     * there are no child options, it returns early without touching the check button.
     */
    private void setNextNoAnswerOption(boolean isShowCheck) {
        mCurrentPosition = -1;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getUserAnswerIndex() != -1) {
                continue;
            }
            OptionViewItem optionViewItem = options.get(i);
            mCurrentPosition = i;
            optionViewItem.setChecked(true);
            optionsViewChangeStatus(optionViewItem);
            final OptionViewItem optionViewItemF=optionViewItem;
            fillFlexbox.removeAllViews();
            childOptions = new ArrayList<>();
            mCurrentChildPosition = -1;
            if (mQuestionItem.getQuestionChildList() == null || mQuestionItem.getQuestionChildList().size() == 0) {
                return;
            }
            List<QuestionOptionItem> questionOptionList = mQuestionItem.getQuestionChildList().get(i).getQuestionOptionList();
            for (int j = 0; j < questionOptionList.size(); j++) {
                View inflate = createViewById(R.layout.question_option_new_fill_item);
                View ivClose=inflate.findViewById(R.id.iv_close);
                if(j==0){
                    ivClose.setVisibility(View.VISIBLE);
                    ivClose.setOnClickListener(v->{
                        fillFlexbox.setVisibility(View.GONE);
                        llCenterContainer.setVisibility(View.GONE);
                    });
                }else{
                    ivClose.setVisibility(View.GONE);
                }
                CheckBox textView=inflate.findViewById(R.id.option_cb);
                textView.setText(Utils.fromHtml(questionOptionList.get(j).getContent()));
                inflate.setTag(j );
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getViewIndex(view);
                        if (isSubmit||position==-1) {
                            return;
                        }
                        OptionViewItem optionViewItem = childOptions.get(position );
                        if (optionViewItem == null) {
                            return;
                        }
                        // The target blank here is the captured optionViewItemF, not a tapped
                        // view.
                        CheckBox editText = optionViewItemF.getView().findViewById(R.id.select_tv);
                        if (!TextUtils.isEmpty(editText.getText().toString().trim()))
                            return;
                        if (mCurrentChildPosition != -1) {
                            OptionViewItem optionViewItem1 = childOptions.get(mCurrentChildPosition);
                            if (optionViewItem1 != null) {
                                optionViewItem1.setChecked(false);
                                CheckBox checkBox=optionViewItem1.getView().findViewById(R.id.option_cb);
                                checkBox.setChecked(false);
                            }
                        }
                        optionViewItem.setChecked(true);
                        CheckBox checkBox=optionViewItem.getView().findViewById(R.id.option_cb);
                        checkBox.setChecked(true);
                        mCurrentChildPosition = position;
                        doAnswerSuccess(childOptions.get(position).getItem(), options.get(mCurrentPosition));
                    }
                });
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if(j==questionOptionList.size()-1) {
                    layoutParams.setMargins(26, 18, 26, 24);
                }
                fillFlexbox.addView(inflate,layoutParams );
                childOptions.add(new OptionViewItem().setItem(questionOptionList.get(j)).setView(inflate));
            }
            break;
        }
        // The only caller passes true, so the check button is shown; the other branches would show
        // it only once all blanks are answered.
        if (isShowCheck) {
            showCheckBtn();
        } else if (mCurrentPosition == -1) {
            showCheckBtn();
        } else {
            hideCheckBtn();
        }
    }



    /**
     * Draws a blank from its state: the checked flag, plus text from its answer option only when
     * it is marked answered and has an item, otherwise empty. For select_sentence and
     * word_sentence child types, the blank whose view item index is 0 gets its first letter
     * upper-cased.
     */
    private void optionsViewChangeStatus(OptionViewItem optionViewItem) {
        String content = "";
        if (optionViewItem.getUserAnswerIndex() != -1 &&  optionViewItem.getItem() != null) {
            content = optionViewItem.getItem().getContent();
        }
        CheckBox fillEt = optionViewItem.getView().findViewById(R.id.select_tv);
        fillEt.setChecked(optionViewItem.isChecked());
        fillEt.setText(Utils.fromHtml(content));
        if ((mQuestionItem.getQuestionChildType().equals("select_sentence") ||
                mQuestionItem.getQuestionChildType().equals("word_sentence"))
                && optionViewItem.getQuestionViewItem().getIndex() == 0) {
            fillEt.setText(Utils.fromHtml(Utils.upperFirstLetteCase(content)));
        }
    }

    /**
     * Saving does nothing here; answers are recorded only through onCheckQuestion.
     */
    @Override
    protected void onSaveQuestion(final OnUploadListener listener) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    /**
     * Resetting the user answer does nothing here.
     */
    @Override
    protected void onResetUserAnswer() {
    }


}
