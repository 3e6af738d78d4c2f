/*
 * Renders one choice question from a QuestionItem: single choice, multiple choice ("multi") or
 * true/false ("judge"). It builds a header with caption, score row, audio and images, a question
 * stem, and one tappable view per option. Then it either restores a stored answer, shows the
 * answer key, or leaves the question open for picking. newFragment packs the arguments.
 * onFirstUserVisible calls initQuestion, which calls initOptions to fill the shared options list.
 * Taps go through selectOption, which keeps each option's checked flag and mCurrentPosition.
 * onCheckQuestion grades through checkChoice or checkJudge, which set userAnswerRight and write
 * the result back into the item.
 */
package com.evrovo.book.knowledge;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewChoiceQuestionFragment extends NewBaseQuestionFragment {
    /**
     * Starts false and is set to true once any non-judge option is built as plain text with no
     * image; checkChoice reads it to pick text-style or image-style backgrounds and line images.
     */
    private boolean isTxtOption;
    /**
     * Set in initQuestion: true only when the analyze file is non-empty, ends with ".mp4", and
     * Common.isTeacherOrVip() is false. For example, "x.mp4" for an ordinary user gives true,
     * while "x.mp3" gives false.
     */
    private boolean isShowVideo;//是否展示视频解析

    /**
     * Assigned only in initQuestion from the inflated caption row; onCheckQuestion dereferences it
     * when isShowVideo is set, so initQuestion must have run first.
     */
    private View llVideoExplain;//视频解析布局

    /**
     * Stores the position and the Parcelable question in the arguments bundle, which the framework
     * keeps when it re-creates the fragment, so no constructor parameters are needed.
     */
    public static NewChoiceQuestionFragment newFragment(int position, QuestionItem questionItem) {
        NewChoiceQuestionFragment fragment = new NewChoiceQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only delegates to the base class; question content is built later, on first visibility.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    /**
     * Width 0 means questionFlexBox has not been measured yet, so initQuestion is posted to run
     * later on the UI thread, after layout has had a chance to run; otherwise it runs at once.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (questionFlexBox.getMeasuredWidth() == 0) {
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
     * Builds the whole screen in a fixed order: caption, score row, title audio, stem, images,
     * options, then the initial answer state. It does nothing when no question item is set.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        QuestionItem questionItem = mQuestionItem;
        addCaptionView(layoutHeader, questionItem.getCaption(), questionItem.getScoreVal(), questionItem.getCaptionMp3());

        // The caption row holds both the video-explain container and the score text; the container
        // stays hidden here and is shown only by the score branch or after grading.
        View timeCaptionView = createViewById(R.layout.new_question_caption_time_item);
        View flVideoExplain = timeCaptionView.findViewById(R.id.fl_video_explain);
        llVideoExplain = timeCaptionView.findViewById(R.id.ll_video_explain_container);

        llVideoExplain.setVisibility(View.GONE);
        String analyzeFile = mQuestionItem.getAnalyzeFile();
        isShowVideo = !TextUtils.isEmpty(analyzeFile)&& analyzeFile.endsWith(".mp4") && !Common.isTeacherOrVip();

        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        // In score mode the container and score label are shown, but the label is hidden again
        // when the item hides its score, unless the user is teacher or VIP.
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tv_read_time = timeCaptionView.findViewById(R.id.tv_read_time);
            tv_read_time.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    tv_read_time.setVisibility(View.GONE);
                }
            }
            tv_read_time.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tv_read_time.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScore = mQuestionItem.getAnswerScore();
            // A numeric answer score is parsed as a double. When Utils.isContainDecimal reports no
            // fractional part, the int cast drops the trailing zero, so 8.0 shows as 8 while 8.5
            // stays 8.5. An empty or non-numeric score shows 0.
            if (!TextUtils.isEmpty(answerScore) && Utils.isAnyNumeric2(answerScore)) {
                double score = Double.parseDouble(answerScore);
                if(Utils.isContainDecimal(score)){
                    tv_read_time.setText("得分  " + score + "分");
                }else {
                    tv_read_time.setText("得分  " + (int)score + "分");
                }
            } else {
                tv_read_time.setText("得分  " + 0 + "分");
            }
        }
        // The caption row is added on every path, even when the score label is hidden.
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(timeCaptionView);

        // The title audio button is only added when a title mp3 exists; the title image is passed
        // along with it.
        if(!TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(),mQuestionItem.getTitleMp3());
        }

        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE rather than GONE keeps the flex box in layout while its children are
            // added, so its lines can be computed before it is revealed.
            questionFlexBox.setVisibility(View.INVISIBLE);
//            判断是否有填空项
            boolean isHaveSoptItem = false;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem
                        .getViewItemList()
                        .get(i)
                        .getViewType() > 1) {
                    isHaveSoptItem = true;
                    break;
                }
            }
            if (isHaveSoptItem) {
                // Counts type-0 items so they can be subtracted from the flex line count. Every
                // item, whatever its type, is added to the flex box in list order.
                int nullLine = 0;
                for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                    if (mQuestionItem
                            .getViewItemList()
                            .get(i)
                            .getViewType() == 0) {
                        nullLine++;
                    }

                    addChildView(
                            questionFlexBox,
                            mQuestionItem
                                    .getViewItemList()
                                    .get(i)
                                    .getViewType(),
                            mQuestionItem
                                    .getViewItemList()
                                    .get(i)
                                    .getDefaultValue());
                }

                // Copied into a final local so the anonymous timer class can read it.
                int finalNullLine = nullLine;
                // A single 500 ms countdown whose onFinish runs once, giving the flex layout time
                // to form lines before getFlexLines is read. For example, 3 lines with 2 type-0
                // items gives 3 - 2 = 1, which satisfies the <= 1 test. The box is made visible
                // after justification is set.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (questionFlexBox.getFlexLines() != null
                                && questionFlexBox.getFlexLines().size() - finalNullLine <= 1) {
                            questionFlexBox.setJustifyContent(0);
                        } else {
                            questionFlexBox.setJustifyContent(0);
                        }
                        questionFlexBox.setVisibility(View.VISIBLE);
                    }
                }.start();


            } else {
                // When no item has a type above 1, the flex stem is dropped and the title is
                // rendered from HTML into tvTextTitle, if that view exists.
                questionFlexBox.setVisibility(View.GONE);
                if (tvTextTitle != null) {
                    tvTextTitle.setVisibility(View.VISIBLE);
                    tvTextTitle.setText(Utils.fromHtml(mQuestionItem.getTitle()));
                }
            }
        }
        // The image file and then the title image are appended to the header, below the caption
        // row and title audio.
        if (mQuestionItem.getImageFile() != null && !TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        // The options must exist before the restore and check steps below, because they return
        // early when options is null.
        initOptions();
        initQuestionFinish();

        // With mTf empty and not in teacher-look mode, a stored user answer is re-selected;
        // otherwise, if teacher check is set, the right answers are marked and the teacher-check
        // analysis is added; failing both, the question is left open. In every other case the
        // answer-key mode of onCheckQuestion runs, followed by the analysis button.
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion()) {
            if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
                showUserAnswer();
            } else if(mQuestionItem.isTeacherCheck()) {
                getRightAnswer();
                addTecCheckAnalysisView(true,null,null,null);
            }
        } else {
            onCheckQuestion(false,null);
            showAnalysisBtn();
        }
        // Only optionFlexBox carries options here, so the second option box is always hidden.
        option2Flexbox.setVisibility(View.GONE);
    }

    /**
     * Marks the answer key without grading. Each option's checkbox is disabled, and each right
     * option is recorded through addRightAnswer: by content for judge questions, by letter
     * (getAbc) for other types.
     */
    private void getRightAnswer() {
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            if ("judge".equals(mQuestionItem.getQuestionChildType())) {
                CheckBox cb_judge = options
                        .get(i)
                        .getView()
                        .findViewById(R.id.cb_judge);
                cb_judge.setEnabled(false);
                if (options.get(i).getItem().isRight()) {
                    addRightAnswer(options
                                    .get(i)
                                    .getItem()
                                    .getId(),
                            options
                                    .get(i)
                                    .getItem()
                                    .getContent());
                }
            } else {
                CheckBox cb_abc =
                        options
                                .get(i)
                                .getView()
                                .findViewById(R.id.abc_cb);
                CheckBox cb_select = options
                        .get(i)
                        .getView()
                        .findViewById(R.id.cb_select);
                cb_abc.setEnabled(false);
                // Some option layouts have no cb_select, so it is null-checked, while abc_cb and
                // cb_judge are used directly.
                if (cb_select != null) {
                    cb_select.setEnabled(false);
                }
                if (options.get(i).getItem().isRight()) {
                    addRightAnswer(options
                                    .get(i)
                                    .getItem()
                                    .getId(),
                            options
                                    .get(i)
                                    .getItem()
                                    .getAbc());
                }

            }
        }
    }

    /**
     * Re-applies a stored answer string such as "A;C", split on ";" into ["A","C"]. Judge options
     * are matched by content; other options are matched by letter. Passing false skips the
     * fast-double-click guard, so every match in the loop is applied. For a single-choice
     * question, a later match replaces an earlier one.
     */
    private void showUserAnswer() {
        String[] useranswer = mQuestionItem
                .getUserAnswer()
                .split(";");
        List<String> list = Arrays.asList(useranswer);
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            if ("judge".equals(mQuestionItem.getQuestionChildType())) {
                if (list.contains(
                        options
                                .get(i)
                                .getItem()
                                .getContent())) {
                    selectOption(options
                            .get(i)
                            .getView(), false);
                }
            } else {
                if (list.contains(
                        options
                                .get(i)
                                .getItem()
                                .getAbc())) {
                    selectOption(options
                            .get(i)
                            .getView(), false);
                }
            }
        }
    }

    /**
     * Rebuilds options from scratch with one view per option item, so each list index equals the
     * index in getOptionList(). For judge questions, content "T" builds the true option and any
     * other content builds the false one.
     */
    private void initOptions() {
        options = new ArrayList<>();
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem questionOptionItem = mQuestionItem
                                                            .getOptionList()
                                                            .get(i);
            View optionView;
            if ("judge".equals(mQuestionItem.getQuestionChildType())) {
                boolean judgeTrue;
                if (TextUtils.equals("T", questionOptionItem.getContent())) {
                    judgeTrue = true;
                } else {
                    judgeTrue = false;
                }

                optionView = addJudgeOption(optionFlexBox, judgeTrue, i);
            } else {
                // Non-judge options with both text and image use the combined view, image-only
                // options use the image view, and every other option is text and sets isTxtOption.
                if (!TextUtils.isEmpty(questionOptionItem.getContentImage()) &&
                        !TextUtils.isEmpty(questionOptionItem.getContent())) {
                    optionView = addTxtImageOption(optionFlexBox, questionOptionItem.getAbc(), questionOptionItem.getContent(),questionOptionItem.getContentImage());
                }else if(!TextUtils.isEmpty(questionOptionItem.getContentImage())){
                    optionView = addImageOption(optionFlexBox,questionOptionItem.getAbc(),questionOptionItem.getContentImage());
                }else {
                    isTxtOption = true;
                    optionView = addTxtOption(optionFlexBox, questionOptionItem.getAbc(), questionOptionItem.getContent());
                }
            }

            // The tag holds the option index; clicks go to selectOption with the double-click
            // guard enabled.
            optionView.setTag(i);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(v, true);
                }
            });

            // Pairs the option data with its view, so later steps can read isRight and find the
            // checkboxes by index.
            OptionViewItem optionViewItem = new OptionViewItem()
                                                    .setItem(questionOptionItem)
                                                    .setView(optionView);
            options.add(optionViewItem);
        }
    }

    /**
     * Applies a pick to the model and the checkboxes. It ignores the pick after submission and
     * when the view maps to no index (-1).
     */
    private void selectOption(View v, boolean isShowToast) {
        // Only user taps are throttled; restore calls pass false so several selections can be
        // applied in one pass.
        if (isShowToast) {
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
        }
        int index = getViewIndex(v);
        if (isSubmit) {
            return;
        }
        if (index == -1) {
            return;
        }
        // Judge and single choice behave the same way. Tapping the current option is ignored;
        // otherwise the previous option (if any) is unchecked, the new one is checked and stored
        // in mCurrentPosition, and the check button is shown.
        if ("judge".equals(mQuestionItem.getQuestionChildType())) {
            if (mCurrentPosition == index) {
                return;
            }
            if (mCurrentPosition != -1) {
                OptionViewItem curentItem = options.get(mCurrentPosition);
                curentItem.setChecked(false);
                optionsViewChangeStatus(curentItem);
            }
            OptionViewItem currentItem = options.get(index);
            if (!currentItem.isChecked()) {
                currentItem.setChecked(true);
                optionsViewChangeStatus(currentItem);
                mCurrentPosition = index;
            }
            showCheckBtn();
        } else if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            OptionViewItem currentItem = options.get(index);
            currentItem.setChecked(!currentItem.isChecked());
            optionsViewChangeStatus(currentItem);
            mCurrentPosition = index;
            if (queryOptionIsEmpty()) {
                hideCheckBtn();
            } else {
                showCheckBtn();
            }
        } else {
            if (mCurrentPosition == index) {
                return;
            }
            if (mCurrentPosition != -1) {
                OptionViewItem curentItem = options.get(mCurrentPosition);
                curentItem.setChecked(false);
                optionsViewChangeStatus(curentItem);
            }
            OptionViewItem currentItem = options.get(index);
            if (!currentItem.isChecked()) {
                currentItem.setChecked(true);
                optionsViewChangeStatus(currentItem);
                mCurrentPosition = index;
            }
            showCheckBtn();
        }
    }

    /**
     * Returns true only when options exist and none is checked. For example, flags [false, true,
     * false] give false, and a null list also gives false.
     */
    private boolean queryOptionIsEmpty() {
        boolean isFalse = true;
        if (options == null) {
            return false;
        }
        for (int i = 0; i < options.size(); i++) {
            if (options
                    .get(i)
                    .isChecked()) {
                isFalse = false;
            }
        }
        return isFalse;
    }

    /**
     * Copies an option's isChecked flag onto its checkboxes. Judge views use cb_judge; other views
     * update abc_cb and option_cb, and also cb_select when the layout has it.
     */
    private void optionsViewChangeStatus(OptionViewItem currentItem) {
        String questionChildType = mQuestionItem.getQuestionChildType();
        if (questionChildType.equals("judge")) {
            CheckBox checkBox = currentItem
                                        .getView()
                                        .findViewById(R.id.cb_judge);
            checkBox.setChecked(currentItem.isChecked());
        } else {
            CheckBox cb_abc = currentItem
                                      .getView()
                                      .findViewById(R.id.abc_cb);
            cb_abc.setChecked(currentItem.isChecked());
            CheckBox option_cb = currentItem
                    .getView()
                    .findViewById(R.id.option_cb);
            option_cb.setChecked(currentItem.isChecked());
            CheckBox cb_select =
                    currentItem
                            .getView()
                            .findViewById(R.id.cb_select);
            if (cb_select != null) {
                cb_select.setChecked(currentItem.isChecked());
            }
        }
    }


    /**
     * isSubmit is set before the null check, so picks are blocked from now on even when there is
     * no item to grade.
     */
    @Override
    protected void onCheckQuestion(boolean isHide, OnUploadListener listener) {
        isSubmit = true;
        if (mQuestionItem == null) {
            return;
        }
        // Because && binds tighter than ||, this reads as (mTf set and mResult empty) or
        // teacher-look. Either case shows the answer key without grading: checkboxes are disabled,
        // judge boxes get the green background, and right options are recorded.
        if (!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult) || mQuestionItem.isTeacherLookQuestion()) {
            if (options == null) {
                return;
            }
            for (int i = 0; i < options.size(); i++) {
                if ("judge".equals(mQuestionItem.getQuestionChildType())) {
                    CheckBox cb_judge =
                            options
                                    .get(i)
                                    .getView()
                                    .findViewById(R.id.cb_judge);
                    cb_judge.setEnabled(false);
                    cb_judge.setBackgroundResource(R.color.green2);
                    if (options
                            .get(i)
                            .getItem()
                            .isRight()) {
                        addRightAnswer(options
                                        .get(i)
                                        .getItem()
                                        .getId(),
                                options
                                        .get(i)
                                        .getItem()
                                        .getContent());
                    }
                } else {
                    CheckBox cb_abc =
                            options
                                    .get(i)
                                    .getView()
                                    .findViewById(R.id.abc_cb);
                    CheckBox cb_select = options
                            .get(i)
                            .getView()
                            .findViewById(R.id.cb_select);
                    cb_abc.setEnabled(false);
                    if (cb_select != null) {
                        cb_select.setEnabled(false);
                    }

                    if (options
                            .get(i)
                            .getItem()
                            .isRight()) {
                        addRightAnswer(options
                                        .get(i)
                                        .getItem()
                                        .getId(),
                                options
                                        .get(i)
                                        .getItem()
                                        .getAbc());
                    }
                }

            }
            // Opened from a report, the close icon is hidden and the bottom view shown; the graded
            // branch does the same.
            if (mQuestionItem.isFromReport()) {
                if (ivClose != null) {
                    ivClose.setVisibility(View.GONE);
                }
                $(R.id.bottom_view).setVisibility(View.VISIBLE);
            }

            if(isShowVideo){
                llVideoExplain.setVisibility(View.VISIBLE);
            }
            // In answer-key mode the analysis is always shown, and the video container too when
            // isShowVideo is set.
            addAnalysisView(false, false, false);

        } else {
            // userAnswerRight starts true. checkChoice and checkJudge may clear it, or overwrite
            // it from a checked option. A non-empty mResult supplies the picks, for example "B"
            // gives ["B"]; otherwise list stays null and only the on-screen checks count.
            userAnswerRight = true;
            List<String> list = null;
            if (!TextUtils.isEmpty(mResult)) {
                String[] useranswer = mResult.split(";");
                list = Arrays.asList(useranswer);
            }
            if (options == null) {
                return;
            }
            for (int i = 0; i < options.size(); i++) {
                if ("judge".equals(mQuestionItem.getQuestionChildType())) {
                    checkJudge(i,list);
                } else {
                    checkChoice(i,list);
                }
            }
            // mRightAnswerStr has been built by the addRightAnswer calls made during the loop, so
            // it is only stored after every option has been checked.
            hideCheckBtn();
            mQuestionItem.setRightAnswer(mRightAnswerStr);
            if (mQuestionItem.isFromReport()) {
                if (ivClose != null) {
                    ivClose.setVisibility(View.GONE);
                }
                $(R.id.bottom_view).setVisibility(View.VISIBLE);
            }

            // The answered flag, correctness and user answer string are written to the item before
            // the view and listener are notified, so they see the graded state.
            mQuestionItem.setAnswer(true);
            mQuestionItem.setRight(userAnswerRight);
            mQuestionItem.setUserAnswer(getUserAnswerStr());

            if(iQuestionView != null){
                iQuestionView.checkQuestion(mPosition);
            }
            if(listener != null){
                listener.onUploadEnd();
            }

            // A right answer with a listener opens the success dialog, whose callback shows the
            // next button (unless easy-word) and then opens the next page; without a listener the
            // right-answer view is added inline.
            if(userAnswerRight){
                if(listener != null){
                    SubmitSuccessDialog.showDialog(mActivity,()->{
                        if(!mQuestionItem.isFromEasyWord()){
                            showNextBottom();
                        }
                        openNextPage();
                    });
                }else {
                    addAnswerRightView();
                    if(!mQuestionItem.isFromEasyWord()){
                        showNextBottom();
                    }
                }
            }else {
                // A wrong answer reveals the video explanation when available. Easy-word questions
                // offer a retry and other questions a next button, and the analysis is added with
                // the listener's presence as its first flag.
                if(isShowVideo){
                    llVideoExplain.setVisibility(View.VISIBLE);
                }

                if(mQuestionItem.isFromEasyWord()){
                    showAgainBtn();
                }else {
                    showNextBottom();
                }
                addAnalysisView(listener!=null,true, false);
            }

        }
    }

    /**
     * Styles one non-judge option after submission and folds its result into userAnswerRight,
     * recording right letters and picked letters along the way.
     */
    private void checkChoice(int index,List<String> list){
        CheckBox cb_abc = options
                .get(index)
                .getView()
                .findViewById(R.id.abc_cb);
        CheckBox option_cb = options
                .get(index)
                .getView()
                .findViewById(R.id.option_cb);
        CheckBox cb_select = options
                .get(index)
                .getView()
                .findViewById(R.id.cb_select);
        ImageView iv_line = options
                .get(index)
                .getView()
                .findViewById(R.id.iv_line);
        // A detached CheckBox stands in when the layout has no cb_select, so the calls below need
        // no null checks.
        if (cb_select == null) {
            cb_select = new CheckBox(mActivity);
        }
        option_cb.setChecked(false);
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            cb_select.setBackgroundResource(R.drawable.question_cb_select3);
        } else {
            cb_abc.setBackgroundResource(isTxtOption ? R.drawable.question_cb_abc_submit_new_bg : R.drawable.question_choice_option_bg3);
        }
        cb_abc.setEnabled(false);
        cb_select.setEnabled(false);
        // A letter found in the stored answer list marks the option as checked in the model,
        // overriding whatever is on screen.
        if (list != null && list.contains(
                options
                        .get(index)
                        .getItem()
                        .getAbc())) {
            options
                    .get(index)
                    .setChecked(true);
            cb_abc.setChecked(true);
            cb_select.setChecked(true);
            option_cb.setChecked(true);
        }
        // Right options are recorded by letter and shown checked with white text, whether or not
        // they were picked.
        if (options
                .get(index)
                .getItem()
                .isRight()) {
            cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            cb_abc.setEnabled(true);
            cb_abc.setChecked(true);
            cb_select.setEnabled(true);
            cb_select.setChecked(true);
            addRightAnswer(options
                            .get(index)
                            .getItem()
                            .getId(),
                    options
                            .get(index)
                            .getItem()
                            .getAbc());
        }
        // For a picked option, the user answer is recorded and the checkbox's checked state shows
        // whether the pick was right; the backgrounds and the line image follow the same right or
        // wrong choice.
        if (options
                .get(index)
                .isChecked()) {
            addUserAnswer(options
                            .get(index)
                            .getItem()
                            .getId(),
                    options
                            .get(index)
                            .getItem()
                            .getAbc());
            cb_abc.setEnabled(true);
            cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            cb_abc.setChecked(options
                    .get(index)
                    .getItem()
                    .isRight());
            cb_select.setEnabled(true);
            cb_select.setChecked(options
                    .get(index)
                    .getItem()
                    .isRight());
            if (!isTxtOption) {
                cb_abc.setBackgroundResource(options
                        .get(index)
                        .getItem()
                        .isRight() ? R.drawable.question_choice_option_bg2 : R.drawable.question_choice_option_bg3);
            }
            cb_select.setBackgroundResource(options
                    .get(index)
                    .getItem()
                    .isRight() ? R.drawable.question_cb_select2 : R.drawable.question_cb_select3);

            if (isTxtOption) {
                option_cb.setBackgroundResource(options
                        .get(index)
                        .getItem()
                        .isRight() ? R.drawable.question_cb_option_new_bg : R.drawable.question_cb_option_new_error_bg);
                if (iv_line != null)
                    iv_line.setImageResource(options
                            .get(index)
                            .getItem()
                            .isRight() ? R.drawable.mutl_option_green_line : R.drawable.mult_option_red_line);
            }

        } else {
            // An unpicked right option is shown checked in the right style, while an unpicked
            // wrong option gets neutral backgrounds.
            if (options
                    .get(index)
                    .getItem()
                    .isRight()) {
                cb_abc.setEnabled(true);
                cb_abc.setChecked(true);
                cb_select.setEnabled(true);
                cb_select.setChecked(true);
                cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                if (!isTxtOption) {
                    cb_abc.setBackgroundResource(R.drawable.question_choice_option_bg2);
                }

                cb_select.setBackgroundResource(R.drawable.question_cb_select2);
            } else {
                if (!isTxtOption) {
                    cb_abc.setBackgroundResource(R.drawable.question_choice_option_bg4);
                    cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
                }
                cb_select.setBackgroundResource(R.drawable.question_cb_select1);
            }
        }

        // The condition is true exactly when checked differs from right, and any one such option
        // makes the whole answer wrong. For example, with right letters A and C and picks A and B,
        // B (picked, wrong) and C (right, not picked) both clear the flag, while A passes.
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            if ((options
                    .get(index)
                    .isChecked() || options
                    .get(index)
                    .getItem()
                    .isRight()) && (!options
                    .get(index)
                    .isChecked() || !options
                    .get(index)
                    .getItem()
                    .isRight())) {
                userAnswerRight = false;
                cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                cb_abc.setEnabled(true);
                cb_abc.setChecked(false);
                cb_select.setEnabled(true);
                cb_select.setChecked(false);
            }

            // Text options get green or red colours and line images by correctness of the pick,
            // and unpicked options get the green style.
            if (isTxtOption) {
                if (options
                        .get(index)
                        .isChecked()) {
                    if (options
                            .get(index)
                            .getItem()
                            .isRight()) {
                        option_cb.setBackgroundResource(R.drawable.question_cb_option_new_bg);
                        cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                        option_cb.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                        iv_line.setImageResource(R.drawable.mutl_option_green_line);

                    } else {
                        option_cb.setBackgroundResource(R.drawable.question_cb_option_new_error_bg);
                        iv_line.setImageResource(R.drawable.mult_option_red_line);
                        cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.red_color2));
                        option_cb.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
                    }
                } else {
                    iv_line.setImageResource(R.drawable.mutl_option_green_line);
                    option_cb.setBackgroundResource(R.drawable.question_cb_option_new_bg);
                    cb_abc.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                    option_cb.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                    if (options
                            .get(index)
                            .getItem()
                            .isRight()) {
                        cb_select.setBackgroundResource(R.drawable.question_cb_select2);
                    } else {
                        cb_select.setBackgroundResource(R.drawable.question_cb_select1);
                    }

                }
            }
            // A right option left unpicked gets the select3 background, replacing the select2 set
            // above.
            if ("multi".equals(mQuestionItem.getQuestionChildType())) {
                if (!options
                        .get(index)
                        .isChecked() && options
                        .get(index)
                        .getItem()
                        .isRight()) {
                    cb_select.setBackgroundResource(R.drawable.question_cb_select3);
                }
            }
        } else {
            // For single choice, only the picked option sets the flag, to its own correctness. For
            // example, picking wrong option B gives false.
            if (options
                    .get(index)
                    .isChecked()) {
                userAnswerRight = options
                        .get(index)
                        .getItem()
                        .isRight();
            }
        }
    }

    /**
     * Grades one judge option the same way as checkChoice, but matches by content instead of
     * letter.
     */
    private void checkJudge(int index,List<String> list) {
        CheckBox cb_judge = options
                .get(index)
                .getView()
                .findViewById(R.id.cb_judge);
        // Every judge box first gets the submitted background and is disabled; only right or
        // picked options are re-enabled below.
        cb_judge.setBackgroundResource(R.drawable.question_cb_option_submit_new_bg);
        cb_judge.setEnabled(false);
        if (list != null && list.contains(
                options
                        .get(index)
                        .getItem()
                        .getContent())) {
            options
                    .get(index)
                    .setChecked(true);
            cb_judge.setChecked(true);
        }
        // The right option is recorded by content and shown checked in the primary colour, whether
        // or not it was picked.
        if (options
                .get(index)
                .getItem()
                .isRight()) {
            cb_judge.setEnabled(true);
            cb_judge.setChecked(true);
            cb_judge.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
            addRightAnswer(options
                            .get(index)
                            .getItem()
                            .getId(),
                    options
                            .get(index)
                            .getItem()
                            .getContent());
        }
        // The picked option is recorded as the user answer, and the checkbox's checked state and
        // text colour show whether it was right.
        if (options
                .get(index)
                .isChecked()) {
            addUserAnswer(options
                            .get(index)
                            .getItem()
                            .getId(),
                    options
                            .get(index)
                            .getItem()
                            .getContent());
            cb_judge.setEnabled(true);
            cb_judge.setChecked(options
                    .get(index)
                    .getItem()
                    .isRight());
            if (options
                    .get(index)
                    .getItem()
                    .isRight()) {
                cb_judge.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
            } else {
                cb_judge.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            }
            // The result comes from the picked option alone. For example, if the right option is
            // "T" and the other was picked, the answer is wrong.
            userAnswerRight = options
                    .get(index)
                    .getItem()
                    .isRight();
        }
    }

    /**
     * Resetting an answer does nothing in this fragment.
     */
    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Saving does nothing here; grading and the listener callback happen in onCheckQuestion.
     */
    @Override
    protected void onSaveQuestion(OnUploadListener listener) {

    }

    /**
     * Layout inflated by the base class, which supplies the header, flex boxes and bottom view
     * used above.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }
}
