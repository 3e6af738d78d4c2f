/*
 * Runs a math classification question on top of the shared question-page base. Options flagged as
 * left become category boxes, each with its own inner flexbox, and every other option becomes a
 * chip in a pool that the learner sorts into those boxes. A tap on a category makes it the current
 * target (currentSelectView). A tap on a pool chip then passes through selectOption and
 * doAnswerSuccess, which restyle the chip and place a removable copy in the target box via
 * addUserAnswer. Every later step indexes options and questionTitleList, which initQuestion fills,
 * so initQuestion must have run first. onCheckQuestion sets isSubmit, which all three click
 * handlers honour, then reads the boxes back to grade each category, compute a partial-right rate
 * and store the answer on the question item.
 */
package com.evrovo.book.knowledge;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @desc: 数学分类题
 */
public class NewMathClassifyQuestionFragment extends NewBaseQuestionFragment {

    /**
     * Category view that the next chosen chip is placed into. Null means no category is selected,
     * and selectOption then only shows a prompt toast. initQuestion sets it to the first category,
     * and showUserAnswer sets it for each entry it replays.
     */
    private View currentSelectView;
    /**
     * True only when the analysis file is an .mp4 and the user is neither teacher nor VIP. It
     * decides whether the video explanation container is revealed after a check.
     */
    private boolean isShowVideo;
    private View llVideoExplain;
    /**
     * One list of option contents per entry parsed from mResult in onCheckQuestion; it is rebuilt
     * on every check and handed to the analysis view.
     */
    private List<List<String>> myResults;
    /**
     * Category options paired with their row views, in the order they were added. A 1-based
     * position P in an answer string refers to element P-1. It is set to null on first visibility
     * and rebuilt by initQuestion.
     */
    List<OptionViewItem> questionTitleList;
    /**
     * One "content: " label per category, in add order, passed to the analysis views.
     */
    private List<String> words = new ArrayList<>();

    /**
     * Packs the page position and the question into the arguments bundle, which the framework
     * keeps across fragment re-creation.
     */
    public static NewMathClassifyQuestionFragment newFragment(int position, QuestionItem questionItem) {
        NewMathClassifyQuestionFragment fragment = new NewMathClassifyQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", questionItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onResetUserAnswer() {
    }

    @Override
    protected void onSaveQuestion(OnUploadListener listener) {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The pool starts centred; addMathOption switches it to FLEX_START as soon as a chip is
        // added.
        option2Flexbox.setJustifyContent(JustifyContent.CENTER);
        questionTitleList = null;
        // A width of 0 means the stem flexbox has not been measured yet, so building is posted to
        // the main thread's queue to run after layout has had a chance to happen.
        int measuredWidth = questionFlexBox.getMeasuredWidth();
        if (measuredWidth == 0) {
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
     * Builds the whole page on first visibility: the header (caption, score, images, audio), the
     * stem flexbox, the category boxes and the chip pool, and then restores any earlier state. It
     * returns early without a question item. The last branch picks the restore path: a stored mark
     * or a teacher preview triggers a full check, teacher marking only shows right answers, and
     * otherwise a saved user answer is replayed.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        //添加题目标题
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());

        View captionLayout = createViewById(R.layout.new_question_caption_time_item);
        View flVideoExplain = captionLayout.findViewById(R.id.fl_video_explain);
        llVideoExplain = captionLayout.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        String analysisFile = mQuestionItem.getAnalyzeFile();
        // Example: "a.mp4" for a student gives true; an empty name, "a.mp3" or a teacher/VIP
        // account gives false.
        isShowVideo = !TextUtils.isEmpty(analysisFile) && analysisFile.endsWith(".mp4") && !Common.isTeacherOrVip();
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        // Score badge, hidden again when the item hides scores from a user who is neither teacher
        // nor VIP.
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tvReadTime = captionLayout.findViewById(R.id.tv_read_time);
            tvReadTime.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                tvReadTime.setVisibility(View.GONE);
            }
            tvReadTime.setTextColor(ContextCompat.getColor(mActivity,R.color.subOrange3));
            tvReadTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScore = mQuestionItem.getAnswerScore();
            // Example: "7.5" shows "得分  7.5分". "8.0" shows "得分  8分" when Utils.isContainDecimal
            // reports no fraction, because the int cast drops ".0". Empty or non-numeric scores
            // show 0.
            if (!TextUtils.isEmpty(answerScore) && Utils.isAnyNumeric2(answerScore)) {
                double score = Double.parseDouble(answerScore);
                if (Utils.isContainDecimal(score)) {
                    tvReadTime.setText("得分  " + score + "分");
                } else {
                    tvReadTime.setText("得分  " + (int) score + "分");
                }
            } else {
                tvReadTime.setText("得分  " + 0 + "分");
            }
        }

        // Always shown, because the caption row is always added.
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(captionLayout);
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            //添加题目图片
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE rather than GONE, so the flexbox is still measured and laid out and its
            // flex lines can be counted before it is revealed.
            questionFlexBox.setVisibility(View.INVISIBLE);

            // Counts stem items of view type 0 so they can be subtracted from the flex-line count
            // in the timer.
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if(mQuestionItem.getViewItemList().get(i).getViewType() == 0){
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }

            int finalNullLine = nullLine;
            // After 500 ms layout has normally produced the flex lines. A single real line is
            // centred; more lines are left-aligned. Example: 3 lines with 2 type-0 items leaves 1,
            // so CENTER is used.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if(questionFlexBox.getFlexLines()!=null && (questionFlexBox.getFlexLines().size()- finalNullLine) <= 1){
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    }else{
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();

            // Runs at once, before the timer reveals the flexbox.
            onRemoveLineSpace(questionFlexBox);
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        // The title image goes after the audio control, so the header order is caption, score row,
        // question image, play button, title image.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            //添加题目图片
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // Fresh lists that addMathOption fills. mCurrentPosition, the indexes selectOption uses
        // and the positions in answer strings all point into these two lists.
        options = new ArrayList<>();
        questionTitleList = new ArrayList<>();

        // Any exception while rewriting mResult is swallowed so the page still builds.
        try {
            changeIosResult();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Options without a child item are skipped entirely and take no part in display or
        // grading.
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            if (item.getQuestionOptionChildItem() != null) {
                addMathOption(item);
            }
        }

        //默认左侧第一个选中
        for (QuestionOptionItem item : checkBoxHashMap.keySet()) {
            // The map is a LinkedHashMap, so the first key is the first category added. It is
            // checked and made the target, and the loop stops at once. With no categories the body
            // never runs and currentSelectView keeps its value.
            checkBoxHashMap.get(item).setChecked(true);
            currentSelectView = currentSelectViewHashMap.get(item);
            break;
        }

        // No chip is pending at the start.
        mCurrentPosition = -1;
        initQuestionFinish();
        //显示上次做题结果
        if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()) {
            // Stored mark or teacher preview: after 100 ms a check without a listener runs, which
            // sets isSubmit and locks the page, and then the analysis button is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCheckQuestion(false, null);
                    showAnalysisBtn();
                }
            }, 100);
        } else if (mQuestionItem.isTeacherCheck()) {
            // Teacher marking mode only collects the right answers per category and shows them
            // with the category labels; nothing is graded.
            getRightResult();
            addTecCheckAnalysisView(false, null, null, words);
        } else if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
            // Otherwise a saved answer is replayed through the normal tap path.
            showUserAnswer();
        }
    }

    /**
     * Teacher/VIP only, when mResult spans several lines. Each non-empty line "label:a;b" is
     * rewritten into "k-i、j、;". Here k counts non-empty lines, and i and j are the 1-based
     * indexes, in the full option list, of the options whose content equals a and b. Example:
     * options [A, B, x, y, z] with "A:x;y\nB:z" become "1-3、4、;2-5、;". Unmatched contents are
     * dropped. A line that does not split into exactly two parts on ':' adds nothing but still
     * advances k.
     */
    private void changeIosResult() {
        if (Common.isTeacherOrVip() && !TextUtils.isEmpty(mResult) && mResult.contains("\n")) {
            List<String> temList = Arrays.asList(mResult.split("\n"));
            StringBuilder rightAnswerStrTem = new StringBuilder();
            int k = 0;
            for (int i = 0; i < temList.size(); i++) {
                String answer = temList.get(i);
                if (!TextUtils.isEmpty(answer)) {
                    k++;
                    String[] split = answer.split(":");
                    if (split.length == 2) {
                        String split1 = split[1];
                        if (!TextUtils.isEmpty(split1)) {
                            List<String> items = Arrays.asList(split1.split(";"));
                            StringBuilder temIndex = new StringBuilder();
                            for (int j = 0; j < items.size(); j++) {
                                String item = items.get(j);
                                for (int l = 0; l < mQuestionItem.getOptionList().size(); l++) {
                                    if (mQuestionItem.getOptionList().get(l).getQuestionOptionChildItem() != null
                                            && mQuestionItem.getOptionList().get(l).getQuestionOptionChildItem().getContent().equals(item)) {
                                        temIndex.append(l + 1).append("、");
                                        break;
                                    }
                                }
                            }
                            rightAnswerStrTem.append(k).append("-").append(temIndex).append(";");
                        }
                    }

                }
            }
            mResult = rightAnswerStrTem.toString();
        }
    }

    /**
     * Replays a saved answer of the form "P-c1、c2;P-c3", where P is a 1-based category position
     * and each c is an option's content. For each entry it makes category P the target and calls
     * selectOption on the matching pool chip, as if the learner had tapped them. Contents that
     * match no chip are ignored.
     */
    private void showUserAnswer() {
        List<String> userAnswer = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        if (options == null) {
            return;
        }
        // Content-to-chip lookup. Duplicate contents overwrite each other, so the last chip with a
        // given text is the one found.
        Map<String, OptionViewItem> hashTem = new HashMap<>();
        for (int i = 0; i < options.size(); i++) {
            hashTem.put(options.get(i).getItem().getQuestionOptionChildItem().getContent(), options.get(i));
        }
        if (userAnswer != null) {
            for (int i = 0; i < userAnswer.size(); i++) {
                String answer = userAnswer.get(i);
                String[] answerOne = answer.split("-");
                // Entries that do not split into exactly two parts are skipped, such as "2-"
                // (split drops the trailing empty part) or contents that contain a dash.
                if (answerOne.length == 2) {
                    String position = answerOne[0];
                    String answerContent = answerOne[1];
                    currentSelectView = questionTitleList.get(Integer.parseInt(position) - 1).getView();
                    if (!TextUtils.isEmpty(answerContent)) {
                        List<String> answerContentList = Arrays.asList(answerContent.split("、"));
                        for (String content : answerContentList) {
                            try {
                                OptionViewItem optionViewItem = hashTem.get(content);
                                if (optionViewItem != null) {
                                    selectOption(optionViewItem.getView());
                                }
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Grades the answer and locks the page. isSubmit is set first, so every click handler ignores
     * taps from here on; a null options list or question item returns after that and leaves the
     * page locked. A non-null listener receives onUploadEnd and, on a right answer, the success
     * dialog leading to the next page. With a null listener the analysis is shown in place.
     */
    @Override
    protected void onCheckQuestion(boolean isCheckStatus, OnUploadListener mListener) {
        isSubmit = true;
        //检测题目
        if (options == null || mQuestionItem == null) {
            return;
        }
        getRightResult();
        myResults = new ArrayList<>();

        //没有结果
        if ((!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult)) || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            // Modes without grading (a stored mark without a result string, or teacher views) show
            // only the analysis with an empty myResults, plus the video container where allowed.
            boolean showVideoQuestion = isShowVideo;
            addMathAnalysisView(words, mListener != null, false, false, myResults);
            if (showVideoQuestion) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
        } else {
            // Grading starts from a right answer and clears the answer id; any failing check below
            // flips userAnswerRight to false.
            mUserAnswerId = ""; // 用户回答答案对象
            userAnswerRight = true;
            Map<String, OptionViewItem> hashTem = new HashMap<>();
            for (int i = 0; i < options.size(); i++) {
                hashTem.put(options.get(i).getItem().getQuestionOptionChildItem().getContent(), options.get(i));
            }
            // Each mResult entry "P-c1、c2" is drawn on the board. Each listed chip is given the
            // selected style, and a copy is placed into category P. Positions beyond the category
            // count are skipped; a content with no chip throws inside the try and is only logged.
            List<String> rightAnswerList = !TextUtils.isEmpty(mResult) ? Arrays.asList(mResult.split(";")) : null;
            if (rightAnswerList != null) {
                for (int i = 0; i < rightAnswerList.size(); i++) {
                    List<String> contents = new ArrayList<>();
                    String answer = rightAnswerList.get(i);
                    String[] answerOne = answer.split("-");
                    if (answerOne.length == 2) {
                        String position = answerOne[0];
                        String answerContent = answerOne[1];
                        if (Integer.parseInt(position) - 1 >= this.questionTitleList.size()) {
                            continue;
                        }
                        OptionViewItem viewItem = this.questionTitleList.get(Integer.parseInt(position) - 1);
                        if (!TextUtils.isEmpty(answerContent)) {
                            String[] split = answerContent.split("、");
                            for (int j = 0; j < split.length; j++) {
                                try {
                                    OptionViewItem optionViewItem = hashTem.get(split[j]);
                                    CheckBox optionCb = optionViewItem.getView().findViewById(R.id.math_classify_cb);
                                    optionCb.setBackgroundResource(R.drawable.question_cb_option_math_classify_select_bg);
                                    optionCb.setTextColor(ContextCompat.getColor(mActivity, R.color.green4));
                                    addUserAnswer(viewItem.getView(), optionViewItem);
                                    contents.add(optionViewItem.getItem().getQuestionOptionChildItem().getContent());
                                } catch (Throwable e) {
                                    LogUtils.e(e);
                                }
                            }
                            myResults.add(contents);
                        }
                    }
                }
            }


            // One "1" or "0" per category, in category order, used below for the partial-right
            // rate.
            List<String> userAnswers = new ArrayList<>();
            if (questionTitleList != null && !questionTitleList.isEmpty()) {
                // isAnswerAll joins every placed chip's content across all categories with "、" for
                // the comparison with mRightAnswerStr after the loop; hasSubmitCount counts the
                // placed chips.
                String isAnswerAll = "";
                int hasSubmitCount = 0;
                for (int i = 0; i < questionTitleList.size(); i++) {
                    FlexboxLayout flexboxLayout = questionTitleList.get(i).getView().findViewById(R.id.math_flexbox);
                    // Disabled to mark the box as final; the chips inside stop reacting because
                    // their handler checks isSubmit.
                    flexboxLayout.setEnabled(false);
                    String content = "";
                    String value = "";
                    if (flexboxLayout.getChildCount() > 0) {
                        boolean questionRight = true;
                        hasSubmitCount = hasSubmitCount + flexboxLayout.getChildCount();
                        for (int c = 0; c < flexboxLayout.getChildCount(); c++) {
                            View childAt = flexboxLayout.getChildAt(c);
                            // A child without a tag ends the whole check at once, before anything
                            // is stored on the question item.
                            if (childAt == null || childAt.getTag() == null) {
                                return;
                            }
                            if (childAt.getTag() instanceof OptionViewItem) {
                                OptionViewItem userOptionViewItem = (OptionViewItem) childAt.getTag();
                                CheckBox optionCb = childAt.findViewById(R.id.math_classify_cb);
                                optionCb.setBackgroundResource(R.drawable.question_cb_option_math_classify_submit_bg2);
                                optionCb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                                if (!TextUtils.isEmpty(content)) {
                                    content = content + "、";
                                }
                                if (!TextUtils.isEmpty(value)) {
                                    value = value + "、";
                                }
                                if(!TextUtils.isEmpty(isAnswerAll)){
                                    isAnswerAll = isAnswerAll + "、";
                                }
                                // content collects option ids and value collects option texts,
                                // both joined by "、", for the two answer strings built after the
                                // inner loop.
                                content = content + userOptionViewItem.getItem().getId();
                                value = value + userOptionViewItem.getItem().getQuestionOptionChildItem().getContent();
                                isAnswerAll = isAnswerAll+ TextTools.toString(userOptionViewItem.getItem().getQuestionOptionChildItem().getContent());
                                // A chip counts as right when its sort number, as text, appears in
                                // the category's answerIndexStrs. Its checkbox is then checked; a
                                // wrong chip's checkbox is unchecked. Categories with an empty
                                // answer list skip this test.
                                if (!questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().isEmpty()) {
                                    if (questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().contains(userOptionViewItem.getItem().getQuestionOptionChildItem().getSort() + "")) {
                                        optionCb.setChecked(true);
                                    } else {
                                        optionCb.setChecked(false);
                                        questionRight = false;
                                        userAnswerRight = false;
                                    }
                                }
                            }
                        }
                        // The category scores "1" only when its chip count equals the answer-list
                        // size and no chip was wrong. Example: with answers ["2","5"], chips of
                        // sort 2 and 5 give "1", while sort 2 alone gives "0". A count mismatch
                        // alone does not clear userAnswerRight.
                        if (questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().size() != flexboxLayout.getChildCount()) {
                            userAnswers.add("0");
                        } else {
                            userAnswers.add(questionRight ? "1" : "0");
                        }
                    } else {
                        // An empty category always scores "0" and makes the whole answer wrong,
                        // even when its answer list is empty.
                        userAnswers.add("0");
                        userAnswerRight = false;
                    }

                    // Example: category id 10 at position 1, holding chips with ids 21 and 22 and
                    // contents "x" and "y", yields "10-21、22" and "1-x、y".
                    String userAnswerId = questionTitleList.get(i).getItem().getId() + "-" + content;
                    String userAnswerStr = (i + 1) + "-" + value;
                    addUserAnswer(userAnswerId, userAnswerStr);
                }
                // When some pool chips were never placed and the joined contents differ from
                // mRightAnswerStr, the answer is marked wrong.
                if(!(options.size() == hasSubmitCount) && !isAnswerAll.equals(mRightAnswerStr)){
                    userAnswerRight = false;
                }
            }

            if (mListener != null) {
                mListener.onUploadEnd();
            }

            hideCheckBtn();

            mQuestionItem.setRightAnswer(mRightAnswerStr);
            // Report view: hides the close button when it is present and reveals the bottom bar.
            if (mQuestionItem.isFromReport()) {
                if (ivClose != null) {
                    ivClose.setVisibility(View.GONE);
                }
                View findViewById = $(R.id.bottom_view);
                findViewById.setVisibility(View.VISIBLE);
            }

            // The answered flag, the rightness and the serialised user answer are stored on the
            // item before any dialog or analysis is shown.
            mQuestionItem.setAnswer(true);
            mQuestionItem.setRight(userAnswerRight);
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            if (userAnswerRight) {
                // Right answer: with a listener, a success dialog whose callback opens the next
                // page; without one, the analysis is shown. Either way the rate is 100.
                if (mListener != null) {
                    SubmitSuccessDialog.showDialog(mActivity, () -> {
                        openNextPage();
                    });
                } else {
                    addMathAnalysisView(words, false, true, false, myResults);
                }
                mQuestionItem.setTfRate(100);
            } else {
                boolean showVideoQuestion = isShowVideo;
                if (showVideoQuestion) {
                    llVideoExplain.setVisibility(View.VISIBLE);
                }
                // A rate is computed only for a mix of right and wrong categories: the share of
                // "1" entries, rounded to three decimals and scaled to a percentage. Example: 2 of
                // 3 gives 0.6666…, then ".667", then about 66.7. Locale.US fixes the decimal point
                // so Double.parseDouble can read the formatted text under any locale. All-wrong
                // results, and all-right categories on an answer still judged wrong, give 0.
                if (userAnswers.contains("1") && userAnswers.contains("0")) {
                    double targetRate = 0;
                    for (int i = 0; i < userAnswers.size(); i++) {
                        if ("1".equals(userAnswers.get(i))) {
                            targetRate = targetRate + 1;
                        }
                    }
                    targetRate = targetRate / userAnswers.size();
                    String rate = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US)).format(targetRate);
                    targetRate = Double.parseDouble(rate) * 100;
                    mQuestionItem.setTfRate(targetRate);
                    mQuestionItem.setUserAnswers(userAnswers);
                } else {
                    mQuestionItem.setTfRate(0);
                }
                // The easy-word flow offers a retry instead of the next-page bar.
                if (mQuestionItem.isFromEasyWord()) {
                    showAgainBtn();
                }
                // The fourth argument requests the partial-right display, only when the item
                // allows it and the rate is positive.
                addMathAnalysisView(words, mListener != null, true, mQuestionItem.isShowPartRight() && mQuestionItem.getTfRate() > 0, myResults);
            }

            // Notifies the host view of the check at this page's position.
            if (iQuestionView != null) {
                iQuestionView.checkQuestion(mPosition);
            }
            if (!mQuestionItem.isFromEasyWord()) {
                showNextBottom();
            }
        }
    }


    /**
     * Builds each category's right answer from its answerIndexStrs, which hold the sort numbers of
     * pool chips. Spaces are stripped, and non-numeric entries or sorts with no pool chip are
     * skipped. Example: [" 2", "5"] with sort 2 "x" and sort 5 "z" passes "2、5" and "x、z" to
     * addRightAnswer. It makes one call per category, in category order, even when both strings
     * are empty. It reads options, so initQuestion must have run.
     */
    private void getRightResult() {
        // Keyed by sort, so chips sharing a sort keep only the last one.
        Map<Integer, OptionViewItem> hashTem = new HashMap<>();
        for (int i = 0; i < options.size(); i++) {
            hashTem.put(options.get(i).getItem().getQuestionOptionChildItem().getSort(), options.get(i));
        }
        if (questionTitleList != null && !questionTitleList.isEmpty()) {
            for (int i = 0; i < questionTitleList.size(); i++) {
                String rightId = "";
                String rightContent = "";
                for (int j = 0; j < questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().size(); j++) {
                    String id = questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().get(j);
                    if (!TextUtils.isEmpty(id)) {
                        id = id.replace(" ", "");
                    }
                    if (Utils.isNumeric(id)) {
                        int anInt = Integer.parseInt(id);
                        if (hashTem.containsKey(anInt)) {
                            if (!TextUtils.isEmpty(rightId)) {
                                rightId = rightId + "、";
                            }
                            if (!TextUtils.isEmpty(rightContent)) {
                                rightContent = rightContent + "、";
                            }
                            rightId = rightId + id;
                            rightContent = rightContent + hashTem.get(anInt).getItem().getQuestionOptionChildItem().getContent();
                        }
                    }
                }
                addRightAnswer(rightId, rightContent);
            }
        }
    }

    /**
     * Both maps are LinkedHashMaps keyed by category option, so iteration follows the order in
     * which categories were added; that order decides the default selection in initQuestion. One
     * holds each category's highlight checkbox, the other its row view.
     */
    private HashMap<QuestionOptionItem, CheckBox> checkBoxHashMap = new LinkedHashMap<>();
    private HashMap<QuestionOptionItem, View> currentSelectViewHashMap = new LinkedHashMap<>();

    /**
     * Builds one option view. A category option gets a full-width row in optionFlexBox, with a
     * highlight checkbox, a label and an empty inner flexbox for placed chips, and is appended to
     * questionTitleList. Any other option becomes a chip in option2Flexbox and is appended to
     * options.
     */
    private void addMathOption(QuestionOptionItem item) {
        if (item.getQuestionOptionChildItem().isLeft()) {
            View view = createViewById(R.layout.question_math_classify_item);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            TextView optionTv = view.findViewById(R.id.math_title_tv);
            optionTv.setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));
            words.add(item.getQuestionOptionChildItem().getContent()+": ");
            // The tag is the row's index among optionFlexBox children at insertion.
            view.setTag(optionFlexBox.getChildCount());
            optionFlexBox.addView(view, layoutParams);
            CheckBox bgCb = view.findViewById(R.id.bg_cb);
            checkBoxHashMap.put(item, bgCb);
            currentSelectViewHashMap.put(item, view);
            // Tapping a category is ignored after submit. Otherwise it unchecks every other
            // category and toggles this one. Checked makes the row the target; unchecked clears
            // the target, so chip taps only show the prompt.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSubmit) {
                        return;
                    }
                    for (QuestionOptionItem questionOptionItem : checkBoxHashMap.keySet()) {
                        if (item != questionOptionItem) {
                            checkBoxHashMap.get(questionOptionItem).setChecked(false);
                        }
                    }
                    CheckBox checkBox = checkBoxHashMap.get(item);
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        currentSelectView = v;
                    } else {
                        currentSelectView = null;
                    }
                }
            });
            questionTitleList.add(new OptionViewItem().setItem(item).setView(view));
        } else {
            View childView = createViewById(R.layout.question_flexbox_new_child_item);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            CheckBox optionCb = childView.findViewById(R.id.math_classify_cb);
            ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) optionCb.getLayoutParams();
            // Margins of 10 dp left and top, 6 dp right and 0 bottom, converted to pixels.
            lp.setMargins(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 6), 0);
            optionCb.setLayoutParams(lp);
            optionCb.setChecked(true);
            optionCb.setVisibility(View.VISIBLE);
            optionCb.setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));
            option2Flexbox.setJustifyContent(JustifyContent.FLEX_START);
            option2Flexbox.addView(childView, layoutParams);
            // The tag equals the index this chip's OptionViewItem gets in options, since that item
            // is appended right after.
            childView.setTag(options.size());
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(v);
                }
            });
            options.add(new OptionViewItem().setItem(item).setView(childView));
        }
    }

    /**
     * Handles a tap on a pool chip; showUserAnswer also calls it when replaying. It needs a target
     * category and shows a toast without one. Any chip still pending is unchecked. The tapped chip
     * becomes pending in mCurrentPosition, the check button appears, and doAnswerSuccess places
     * the chip into the target.
     */
    private void selectOption(View view) {
        if (isSubmit) {
            return;
        }
        if (currentSelectView == null) {
            showToast("请先选择答题区域！");
            return;
        }
        int index = getViewIndex(view);
        if (isSubmit || index == -1) {
            return;
        }
        OptionViewItem optionViewItem = options.get(index);
        if (optionViewItem == null) {
            return;
        }
        // mCurrentPosition is -1 unless an earlier placement stopped half-way; such a pending chip
        // is unchecked here before the new one is taken.
        if (mCurrentPosition != -1) {
            OptionViewItem temItem = options.get(mCurrentPosition);
            if (temItem != null) {
                temItem.setChecked(false);
                changeOptionStatus(temItem);
            }
        }
        optionViewItem.setChecked(true);
        mCurrentPosition = index;
        showCheckBtn();
        doAnswerSuccess(currentSelectView);
    }

    /**
     * 作答成功
     */
    private void doAnswerSuccess(View targetView) {
        // Moves the pending chip into targetView. If getViewIndex gives -1 for the target, or the
        // page is submitted, the chip stays pending. On success the chip records that index for
        // undo, and mCurrentPosition returns to -1. The chip gets the selected style with green
        // text and becomes unclickable, so it cannot be placed twice until its copy is removed.
        View optionView;
        int index = getViewIndex(targetView);
        if (isSubmit || index == -1) {
            return;
        }
        if (mCurrentPosition != -1) {
            OptionViewItem viewItem = options.get(mCurrentPosition);
            if (viewItem != null) {
                viewItem.setChecked(false);
                changeOptionStatus(viewItem);
                //记录回退位置
                viewItem.setUserAnswerIndex(index);
                // Example: a target at window position (100, 400) measuring 200×80 gives a centre
                // of (200, 440).
                int[] locations = new int[2];
                targetView.getLocationInWindow(locations);
                int tx = locations[0] + targetView.getMeasuredWidth() / 2;
                int ty = locations[1] + targetView.getMeasuredHeight() / 2;
                locations = new int[2];
                optionView = viewItem.getView();
                optionView.getLocationInWindow(locations);
                int sx = locations[0];
                int sy = locations[1];
                //初始化位置
                mCurrentPosition = -1;
                CheckBox optionCb = optionView.findViewById(R.id.math_classify_cb);
                optionCb.setBackgroundResource(R.drawable.question_cb_option_math_classify_select_bg);
                optionCb.setTextColor(ContextCompat.getColor(mActivity, R.color.green4));
                optionView.setClickable(false);
                addUserAnswer(targetView, viewItem);
            }
        }
    }


    /**
     * Places a copy of the chip into the category's inner flexbox and tags it with the original
     * OptionViewItem, which onCheckQuestion reads back to grade. Tapping the copy before submit
     * undoes the placement. The copy is removed, and the original chip's user answer index goes
     * back to -1. The original chip regains its normal style and clickability, and the check
     * button hides once no category holds a chip.
     */
    private void addUserAnswer(View targetCheckView, OptionViewItem viewItem) {
        View childView = createViewById(R.layout.question_flexbox_new_child_item);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        CheckBox optionCb = childView.findViewById(R.id.math_classify_cb);
        optionCb.setVisibility(View.VISIBLE);
        optionCb.setChecked(true);
        optionCb.setBackgroundResource(R.drawable.question_cb_option_math_new_classify_bg);
        optionCb.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
        optionCb.setText(Utils.fromHtml(viewItem.getItem().getQuestionOptionChildItem().getContent()));
        FlexboxLayout user_flexbox = targetCheckView.findViewById(R.id.math_flexbox);
        user_flexbox.addView(childView, layoutParams);
        childView.setTag(viewItem);
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubmit || v.getTag() == null || !(v.getTag() instanceof OptionViewItem)) {
                    return;
                }
                OptionViewItem optionViewItem = (OptionViewItem) v.getTag();
                optionViewItem.setUserAnswerIndex(-1);
                FlexboxLayout flexboxLayout = (FlexboxLayout) v.getParent();
                flexboxLayout.removeView(v);
                CheckBox optionCb = optionViewItem.getView().findViewById(R.id.math_classify_cb);
                optionCb.setBackgroundResource(R.drawable.question_cb_option_math_new_classify_bg);
                optionCb.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
                optionViewItem.getView().setClickable(true);
                checkChildCount();
            }
        });
    }

    /**
     * Sums placed chips over all category boxes; the check button is hidden only when the total is
     * 0.
     */
    private void checkChildCount() {
        int count = 0;
        for (QuestionOptionItem item : currentSelectViewHashMap.keySet()) {
            FlexboxLayout flexboxLayout = currentSelectViewHashMap.get(item).findViewById(R.id.math_flexbox);
            count = count + flexboxLayout.getChildCount();
        }
        if(count == 0){
            hideCheckBtn();
        }
    }

    /**
     * 改变选项状态
     */
    private void changeOptionStatus(OptionViewItem viewItem) {
        // Copies the item's checked flag onto its chip checkbox; selectOption and doAnswerSuccess
        // call it after clearing the flag.
        CheckBox optionCb = viewItem.getView().findViewById(R.id.math_classify_cb);
        optionCb.setChecked(viewItem.isChecked());
    }

    /**
     * 改变选项状态
     */
    private void optionsViewChangeStatus(View itemView, boolean isSelect) {
        // Sets a category row's highlight checkbox to isSelect.
        CheckBox optionCb = itemView.findViewById(R.id.bg_cb);
        optionCb.setChecked(isSelect);
    }

}
