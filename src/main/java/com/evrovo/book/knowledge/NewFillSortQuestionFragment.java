/*
 * Renders a sorting question in which each answer option is placed into one of a row of numbered
 * slots. An option goes into a slot when the user clicks it while that slot is highlighted, or
 * when the user long-presses a slot and drags it onto the option. mCurrentPosition holds the
 * highlighted slot index, or -1. Each OptionViewItem holds the slot it was placed in, and a slot
 * view's id is set to 0 while the slot is filled and to -1 once it is freed. initQuestion builds
 * the header, options and slots when the fragment is first visible, then grades the question,
 * shows teacher analysis or replays a saved answer. onCheckQuestion compares each one-based
 * placement with the option's answerIndex and stores a full, partial or zero rate on the question
 * item.
 */
package com.evrovo.book.knowledge;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;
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
import com.google.android.flexbox.JustifyContent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 排序题
 */

public class NewFillSortQuestionFragment extends NewBaseQuestionFragment implements View.OnDragListener {

    /**
     * Builds the fragment with its screen position and question stored in the arguments bundle
     * under "position" and "question", which Android keeps when the fragment is recreated.
     */
    public static NewFillSortQuestionFragment newFragment(int position, QuestionItem questionItem) {
        NewFillSortQuestionFragment newFillSortQuestionFragment = new NewFillSortQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        newFillSortQuestionFragment.setArguments(bundle);
        return newFillSortQuestionFragment;
    }

    /**
     * True when the question has an .mp4 analysis file and the user is not a teacher or VIP. It is
     * set in initQuestion and read by onCheckQuestion to reveal llVideoExplain, so grading relies
     * on initQuestion having run first.
     */
    private boolean isShowVideo;
    /**
     * Video explanation container inside the header; it starts hidden and is shown with the score,
     * or after a wrong or analysis-only check.
     */
    private View llVideoExplain;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Spreads the numbered slots evenly along their row, with space around each one.
        option2Flexbox.setJustifyContent(JustifyContent.SPACE_AROUND);

        // When questionFlexBox has not been measured yet, initQuestion is posted to optionFlexBox
        // so it runs after the current main-thread work, giving layout a chance to size the boxes
        // first; otherwise it runs at once.
        if (0 == questionFlexBox.getMeasuredWidth()) {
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

    private void initQuestion() {
        if (null == mQuestionItem) {
            return;
        }

        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(),
                mQuestionItem.getCaptionMp3());

        //部分题给出用时
        View headView = createViewById(R.layout.new_question_caption_time_item);
        View videoExplainFlexView = headView.findViewById(R.id.fl_video_explain);
        llVideoExplain = headView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        String analyzeFile = mQuestionItem.getAnalyzeFile();
        // For example, "a.mp4" for a student gives true. An empty name, another extension, or a
        // teacher or VIP user gives false, which hides fl_video_explain.
        isShowVideo = !TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4")
                && !Common.isTeacherOrVip();
        videoExplainFlexView.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);

        if (isShowUserScore()) { //显示得分
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView textView = headView.findViewById(R.id.tv_read_time);
            textView.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                // 隐藏当前单题得分
                textView.setVisibility(View.GONE);
            }
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            textView.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            // A numeric score keeps its fraction when Utils.isContainDecimal reports one, so "2.5"
            // shows 得分  2.5分, while "3.0" is cast to int and shows 得分  3分. Empty or non-numeric
            // scores show 0.
            String rt = mQuestionItem.getAnswerScore();
            if (!TextUtils.isEmpty(rt) && Utils.isAnyNumeric2(rt)) {
                double readTime = Double.parseDouble(rt);
                if (Utils.isContainDecimal(readTime)) {
                    textView.setText("得分  " + readTime + "分");
                } else {
                    textView.setText("得分  " + (int) readTime + "分");
                }
            } else {
                textView.setText("得分  " + 0 + "分");
            }
        }

        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(headView);

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // The header and options must be built before setNextNoAnswerOption, which reads the slot
        // views in option2Flexbox, and before the state branches below, which read options.
        initHeader();
        initOptions();

        setNextNoAnswerOption();

        initQuestionFinish();

        // A known tf value or a teacher viewing the question grades it or shows the analysis at
        // once, with no upload listener. A teacher check only collects the right answers.
        // Otherwise a saved user answer is replayed into the slots.
        if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()) {
            onCheckQuestion(false, null);

            showAnalysisBtn();
        } else if (mQuestionItem.isTeacherCheck()){
            getRightResult();

            addTecCheckAnalysisView(false, null,null, null);
        } else if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
            showUserAnswer();
        }
    }

    /**
     * 显示用户的答案
     */
    private void showUserAnswer() {
        // Entry i of the saved answer is the slot for option i. Each entry is made the current
        // slot, then the option is selected with isShow true, which skips the fast-double-click
        // check during the replay. Missing or non-numeric entries leave that option unplaced.
        List<String> resultList = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        if (null == options) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            if (null != resultList && i < resultList.size() && Utils.isNumber(resultList.get(i))) {
                int index = Integer.parseInt(resultList.get(i));
                // A saved answer is taken as zero-based when an entry equals "0" and no entry equals
                // the option count. Otherwise every entry is one-based and is decremented, so "2;1;3"
                // puts option 0 in slot 1, option 1 in slot 0 and option 2 in slot 2.
                if (!resultList.contains("0") || resultList.contains("" + options.size())) {
                    index--;
                }
                mCurrentPosition = index;
                selectOption(options.get(i).getView(), true);
            }
        }
    }

    private void initHeader() {
        if (null == mQuestionItem.getViewItemList() || mQuestionItem.getViewItemList().isEmpty()) {
            return;
        }

        // Children are added while the box is INVISIBLE, which keeps its space in the layout. A
        // single-tick 500 ms CountDownTimer then acts as a one-shot delay before the box switches
        // to FLEX_START alignment and is shown.
        questionFlexBox.setVisibility(View.INVISIBLE);
        for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
            mQuestionItem.getViewItemList().get(i).getViewType();
            addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
        }

        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                questionFlexBox.setVisibility(View.VISIBLE);
            }
        }.start();

        // Runs right away, before the timer above has fired.
        onRemoveLineSpace(questionFlexBox);
    }

    private void initOptions() {
        // options becomes an empty list before the null check, so later code sees an empty list
        // rather than null when the question has no options.
        options = new ArrayList<>();
        if (null == mQuestionItem.getOptionList() || mQuestionItem.getOptionList().isEmpty()) {
            return;
        }

        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            View view;
            // The option view shows image and text when both are set, the image alone when only
            // the image is set, and text otherwise.
            if (!TextUtils.isEmpty(item.getContentImage()) && !TextUtils.isEmpty(item.getContent())) {
                view = addTxtImageOption(optionFlexBox, "", item.getContent(), item.getContentImage());
            } else if (!TextUtils.isEmpty(item.getContentImage())) {
                view = addImageOption(optionFlexBox, "", item.getContentImage());
            } else {
                view = addTxtOption2(optionFlexBox, "", item.getContent());
            }
            // The option view and its slot view are both tagged with the loop index i. Option i
            // and slot i share an index but are not bound to each other; placement is tracked
            // through userAnswerIndex.
            view.setTag(i);
            view.setOnDragListener(this);
            final int finalI1 = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(v, false);
                }
            });
            // Slot i is a type-4 child labelled with its one-based number, i+1.
            View sortItemView = addChildView(option2Flexbox, 4, "" + (finalI1 + 1));
            sortItemView.setTag(i);
            sortItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press is refused after submit, on a filled slot (id 0), or when no
                    // slot is current, which happens once every slot is filled. Otherwise the
                    // previously current slot is unchecked, this slot becomes current, and a
                    // plain-text drag starts.
                    if (BtnClickUtils.isFastDoubleClick() || isSubmit) {
                        return false;
                    }
                    int finalI = getViewIndex(v);
                    if (finalI == -1) {
                        return false;
                    }
                    if (v.getId() == 0) {
                        return false;
                    }
                    if (-1 == mCurrentPosition) {
                        return false;
                    }

                    if (mCurrentPosition >= 0) {
                        View optionView = option2Flexbox.getChildAt(mCurrentPosition);
                        if (null != optionView) {
                            CheckBox optionCb = optionView.findViewById(R.id.sort_btn);
                            optionCb.setChecked(false);
                        }
                        mCurrentPosition = -1;
                    }

                    CheckBox optionCb = v.findViewById(R.id.sort_btn);
                    optionCb.setChecked(true);
                    mCurrentPosition = finalI;

                    // The clip text is never read; onDrag only checks the clip's MIME type.
                    ClipData.Item item = new ClipData.Item("拖动答题");
                    String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    ClipData data = new ClipData(null, mimeTypes, item);

                    // Instantiates the drag shadow builder.
                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

                    // Starts the drag
                    v.startDragAndDrop(data,  // data to be dragged
                            myShadow,  // drag shadow
                            null,  // 无需隐藏拖动数据, 使用null
                            0          // 无需任何标识,也无需使用flags
                    );
                    return true;
                }
            });
            sortItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a free slot makes it the current slot and moves the highlight from
                    // the previous one. Taps after submit, on filled slots, or when no slot is
                    // current are ignored.
                    if (BtnClickUtils.isFastDoubleClick() || isSubmit) {
                        return;
                    }
                    int index = getViewIndex(v);
                    if (index == -1) {
                        return;
                    }

                    if (-1 == mCurrentPosition) {
                        return;
                    }

                    if (v.getId() == 0) { //已排序的数字不处理
                        return;
                    } else {
                        if (mCurrentPosition >= 0) {
                            View optionView = option2Flexbox.getChildAt(mCurrentPosition);
                            if (null != optionView) {
                                CheckBox optionCb = optionView.findViewById(R.id.sort_btn);
                                optionCb.setChecked(false);
                            }
                            mCurrentPosition = -1;
                        }
                        CheckBox optionCb = v.findViewById(R.id.sort_btn);
                        optionCb.setChecked(true);

                        CheckBox optionCbSort = v.findViewById(R.id.img_sort_btn);
                        optionCbSort.setChecked(true);

                        mCurrentPosition = index;
                    }
                }
            });

            // options keeps the order of the question's option list, so options.get(i) and the
            // option view tagged i refer to the same option.
            options.add(new OptionViewItem().setItem(item).setView(view));
        }
    }

    private void selectOption(View optionView, boolean isShow) {
        // Toggles an option: if it already sits in a slot it is taken out, otherwise it goes into
        // the current slot. isShow marks a programmatic call from showUserAnswer and skips the
        // double-click check, but every call stops once the question is submitted.
        if (!isShow && BtnClickUtils.isFastDoubleClick()) {
            return;
        }

        int finalI = getViewIndex(optionView);
        if (isSubmit || finalI == -1) {
            return;
        }
        OptionViewItem viewItem = options.get(finalI);
        if (null == viewItem) {
            return;
        }

        if (viewItem.getUserAnswerIndex() != -1) {
            doCancelAnswer(viewItem, optionView);
        } else {
            doAnswerSuccess(optionView, viewItem);
        }
    }

    /**
     * 取消选中选项
     */
    private void doCancelAnswer(OptionViewItem viewItem, View optionView) {
        // The slot the option occupied gets id -1 again, so setNextNoAnswerOption and the slot
        // listeners treat it as free, and its two number boxes return to the unfilled style.
        // mCurrentPosition is not touched, so with slot 2 current, freeing slot 0 keeps slot 2
        // highlighted. The freed slot becomes current only if no slot was current.
        View view = option2Flexbox.getChildAt(viewItem.getUserAnswerIndex());
        if (null != view) {
            view.setId(-1);
            // sort_image options also lose their bordered background.
            if ("sort_image".equals(mQuestionItem.getQuestionChildType()) && null != optionView) {
                View optionCb = optionView.findViewById(R.id.option_cb);
                optionCb.setBackgroundResource(R.drawable.new_question_cb_option_bg);
            }

            CheckBox optionCb = view.findViewById(R.id.sort_btn);
            View sortView = optionCb;
            sortView.setBackgroundResource(R.drawable.question_cb_sort_bg);
            optionCb.setTextColor(Color.parseColor("#FFFFFF"));

            CheckBox optionCbSort = view.findViewById(R.id.img_sort_btn);
            sortView = optionCbSort;
            sortView.setBackgroundResource(R.drawable.question_cb_img_sort_bg);
            optionCbSort.setTextColor(Color.parseColor("#FFFFFF"));
        }
        viewItem.setUserAnswerIndex(-1);
        viewItem.setChecked(false);
        optionsViewChangeStatus(viewItem);
        //隐藏检查按钮
        hideCheckBtn();
        setNextNoAnswerOption();
    }

    /**
     * 选择答案成功
     */
    private void doAnswerSuccess(View optionView, OptionViewItem viewItem) {
        // Nothing happens when no slot is current. Otherwise the option records the current slot,
        // the slot gets id 0 to mark it filled and takes the answered style, and the option's box
        // shows the one-based slot number.
        if (mCurrentPosition >= 0) {
            viewItem.setUserAnswerIndex(mCurrentPosition);
            View view = option2Flexbox.getChildAt(mCurrentPosition);
            if (null != view) {
                int[] location1 = new int[2];
                view.getLocationInWindow(location1);

                int[] location2 = new int[2];
                View viewById = optionView.findViewById(R.id.abc_cb);
                viewById.getLocationInWindow(location2);

                if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                    optionView.findViewById(R.id.option_cb).setBackgroundResource(R.drawable.new_question_cb_green_border_option_bg);
                }
                viewItem.setChecked(true);
                View sortView = view;
                sortView.setId(0);
                CheckBox optionCb = view.findViewById(R.id.sort_btn);
                optionCb.setChecked(false);
                sortView = optionCb;
                sortView.setBackgroundResource(R.drawable.question_cb_new_sort_bg);
                optionCb.setTextColor(Color.parseColor("#D4F3C7"));

                CheckBox optionCbSort = view.findViewById(R.id.img_sort_btn);
                optionCbSort.setChecked(false);
                sortView = optionCbSort;
                sortView.setBackgroundResource(R.drawable.question_choice_option_un_select);
                optionCbSort.setTextColor(Color.parseColor("#AEE8AA"));

                optionsViewChangeStatus(viewItem);
                // Clearing mCurrentPosition is required, because setNextNoAnswerOption only
                // searches for a new free slot when it is negative.
                mCurrentPosition = -1;
                setNextNoAnswerOption();
            }
        }
    }

    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {
    }

    @Override
    protected void onCheckQuestion(boolean isWrong, OnUploadListener uploadSuccess) {
        // isSubmit is set before the null check, so selection is locked even when the question has
        // no options.
        isSubmit = true;
        if (null == options || null == mQuestionItem) {
            return;
        }

        // && binds tighter than ||, so the analysis-only branch runs when mTf is set and mResult
        // is empty, or for a teacher check or teacher view. With mTf set and mResult "2;1;3", the
        // else branch grades with mResult as the placements.
        if (!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult) || mQuestionItem.isTeacherCheck()
                || mQuestionItem.isTeacherLookQuestion()) {
            getRightResult();
            addSortAnalysisView(null != uploadSuccess, false,  false);
            if (isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
        } else {
            mUserAnswerId = "";
            // Grading starts by assuming the answer is right; any mismatched option sets
            // userAnswerRight to false.
            userAnswerRight = true;

            List<String> resultList = null;
            if (!TextUtils.isEmpty(mResult)) {
                resultList = Arrays.asList(mResult.split(";"));
            }
            List<String> userAnswers = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                CheckBox abcCb = options.get(i).getView().findViewById(R.id.abc_cb);
                CheckBox chooseOptionCb = options.get(i).getView().findViewById(R.id.option_cb);
                abcCb.setBackgroundResource(R.drawable.question_cb_abc_submit_bg);
                abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                if (null != resultList && i < resultList.size() && Utils.isNumber(resultList.get(i))) {
                    int index = Integer.parseInt(resultList.get(i));
                    // This looks for an entry that equals "0" exactly, without the option-count
                    // check of showUserAnswer. Without one, the result is one-based and is
                    // decremented before it overwrites the user's placement.
                    if (!resultList.contains("0")) {
                        index--;
                    }
                    options.get(i).setUserAnswerIndex(index);
                    abcCb.setText("" + (index + 1));
                }
                // Answers are recorded per option id. The user's value is the one-based slot, 0
                // when the option is unplaced because -1+1 is 0. A placement is right when that
                // value equals answerIndex, so slot 0 matches answerIndex 1.
                addUserAnswer(options.get(i).getItem().getId(), "" + (options.get(i).getUserAnswerIndex() + 1));
                addRightAnswer("" + options.get(i).getItem().getId(), "" + options.get(i).getItem().getAnswerIndex());
                if (options.get(i).getUserAnswerIndex() + 1 == options.get(i).getItem().getAnswerIndex()) {
                    abcCb.setChecked(true);
                    userAnswers.add("1");
                    if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                        abcCb.setBackgroundResource(R.drawable.question_choice_option_bg2);
                        chooseOptionCb.setBackgroundResource(R.drawable.new_question_cb_green_border_option_bg);
                    }
                } else {
                    userAnswers.add("0");
                    if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                        abcCb.setBackgroundResource(R.drawable.question_choice_option_bg3);
                        chooseOptionCb.setBackgroundResource(R.drawable.new_question_cb_red_border_option_bg);
                    }
                    abcCb.setChecked(false);
                    userAnswerRight = false;
                }
                // An unplaced option has an empty label, so its correct answerIndex is shown there
                // instead.
                if (TextUtils.isEmpty(abcCb.getText().toString())) {
                    abcCb.setText("" + options.get(i).getItem().getAnswerIndex());
                }
            }

            if (null != uploadSuccess) {
                uploadSuccess.onUploadEnd();
            }

            hideCheckBtn();

            //作业打回报告中做过的题目，不能再显示关闭按钮
            mQuestionItem.setRightAnswer(mRightAnswerStr);
            if (mQuestionItem.isFromReport()) {
                if (null != ivClose) {
                    ivClose.setVisibility(View.GONE);
                }
                $(R.id.bottom_view).setVisibility(View.VISIBLE);
            }

            mQuestionItem.setAnswer(true);
            mQuestionItem.setRight(userAnswerRight);
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            // When an upload listener is given, a right answer opens the success dialog, which
            // moves to the next page when dismissed. Otherwise the right-answer view is added
            // inline.
            if (userAnswerRight) {
                if (null != uploadSuccess) {
                    SubmitSuccessDialog.showDialog(mActivity, new SubmitSuccessDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            openNextPage();
                        }
                    });
                } else {
                    addAnswerRightView();
                }
                mQuestionItem.setTfRate(100);
            } else {
                if (isShowVideo) {
                    llVideoExplain.setVisibility(View.VISIBLE);
                }
                // A partial rate is computed only when some options are right and some are wrong.
                // The share of right options is rounded to three decimals with US symbols, so
                // parseDouble always sees a dot. Then it is multiplied by 100: 2 of 3 right gives
                // 0.666…, formatted as .667, parsed to 0.667 and stored as about 66.7.
                if (userAnswers.contains("1") && userAnswers.contains("0")) {
                    double userRate = 0;
                    for (int i = 0; i < userAnswers.size(); i++) {
                        if ("1".equals(userAnswers.get(i))) {
                            userRate++;
                        }
                    }
                    userRate = userRate / userAnswers.size();
                    DecimalFormat df = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                    userRate = Double.parseDouble(df.format(userRate)) * 100;
                    // Only sort_sentence and sort_image questions store the partial rate and the
                    // per-option results; for other types tfRate is left as it was.
                    if ("sort_sentence".equals(mQuestionItem.getQuestionChildType())
                            || "sort_image".equals(mQuestionItem.getQuestionChildType())) {
                        mQuestionItem.setTfRate(userRate);
                        mQuestionItem.setUserAnswers(userAnswers);
                    }
                } else {
                    // Reached only when every option is wrong, so the rate is 0.
                    mQuestionItem.setTfRate(0);
                }
                if (mQuestionItem.isFromEasyWord()) {
                    showAgainBtn();
                }
                // The part-right view is requested only when the question allows it and the stored
                // rate is above 0.
                addSortAnalysisView(null != uploadSuccess, true,  mQuestionItem.isShowPartRight() && mQuestionItem.getTfRate() > 0);
            }
            // The host is told that this position was checked. The next-page bar is shown except
            // for easy-word questions, which got a retry button above.
            if (null != iQuestionView) {
                iQuestionView.checkQuestion(mPosition);
            }
            if (!mQuestionItem.isFromEasyWord()) {
                showNextBottom();
            }
        }
    }

    /**
     * Records only each option's correct answerIndex under its id, for analysis views that do not
     * grade placements.
     */
    private void getRightResult() {
        if (null == options || null == mQuestionItem) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            addRightAnswer("" + options.get(i).getItem().getId(), "" + options.get(i).getItem().getAnswerIndex());
        }
    }

    /**
     * 设置未答的下一个答案
     */
    private void setNextNoAnswerOption() {
        // When no slot is current, every slot's highlight is cleared and the lowest-index slot
        // whose id is not 0 becomes current; slot ids 0, -1, 0 pick slot 1. With no free slot the
        // check button is shown. Otherwise the current slot is highlighted and the button stays
        // hidden until every slot is filled.
        if (mCurrentPosition < 0) {
            mCurrentPosition = -1;
            for (int i = 0; i < option2Flexbox.getChildCount(); i++) {
                View childAt = option2Flexbox.getChildAt(i);
                CheckBox optionCb = childAt.findViewById(R.id.sort_btn);
                if (childAt.getId() == 0) {
                    //有答过 不做处理

                } else {
                    if (mCurrentPosition < 0) {
                        mCurrentPosition = i;
                    }
                }
                optionCb.setChecked(false);
            }
        }

        if (mCurrentPosition < 0) {
            showCheckBtn();
        } else {
            ((CheckBox) option2Flexbox.getChildAt(mCurrentPosition).findViewById(R.id.sort_btn)).setChecked(true);
            hideCheckBtn();
        }
    }

    private void optionsViewChangeStatus(OptionViewItem viewItem) {
        // Syncs an option's number box with its state: the checked flag comes from isChecked, and
        // the text is the one-based slot number, or empty when the option is unplaced.
        CheckBox abcCb = viewItem.getView().findViewById(R.id.abc_cb);
        abcCb.setChecked(viewItem.isChecked());
        if (viewItem.getUserAnswerIndex() == -1) {
            abcCb.setText("");
        } else {
            abcCb.setText("" + (viewItem.getUserAnswerIndex() + 1));
        }
    }

    /**
     * Index in options of the option the drag pointer is over, or -1. dragView is that option's
     * view.
     */
    private int mDragIndex = -1;
    private View dragView;

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            // Returning true only for plain-text clips registers this option view for the rest of
            // the drag, including ACTION_DRAG_ENDED; any other drag is ignored.
            case DragEvent.ACTION_DRAG_STARTED: {
                mDragIndex = -1;

                boolean ret = event.getClipDescription() != null && event
                        .getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                return ret;
            }
            // Entering an option highlights its number box and remembers it as the drop candidate.
            case DragEvent.ACTION_DRAG_ENTERED: {
                int finalI = getViewIndex(v);
                OptionViewItem viewItem = options.get(finalI);
                if (null == viewItem) {
                    return false;
                }
                viewItem.setChecked(true);
                optionsViewChangeStatus(viewItem);
                mDragIndex = finalI;
                dragView = v;
                return true;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {

                return true;
            }
            // Leaving an unplaced option removes its highlight and clears it as the candidate. For
            // an option that already sits in a slot, the method returns early and keeps its
            // highlight and the candidate fields.
            case DragEvent.ACTION_DRAG_EXITED: {
                if (mDragIndex >= 0) {
                    OptionViewItem viewItem = options.get(mDragIndex);
                    if (null == viewItem || viewItem.getUserAnswerIndex() >= 0) {
                        return false;
                    }
                    viewItem.setChecked(false);
                    optionsViewChangeStatus(viewItem);
                    mDragIndex = -1;
                }
                dragView = null;
                return true;
            }
            // A drop moves the candidate option into the current slot, the one chosen by the long
            // press. An option that is already placed is first taken out, which frees its old
            // slot. A drop with no candidate changes nothing.
            case DragEvent.ACTION_DROP: {
                if (mDragIndex < 0) {
                } else {
                    OptionViewItem viewItem = options.get(mDragIndex);
                    if (null == viewItem) {
                        return false;
                    }
                    if (viewItem.getUserAnswerIndex() != -1) {
                        doCancelAnswer(viewItem, v);
                    }
                    if (null != dragView) {
                        doAnswerSuccess(dragView, viewItem);
                    }
                }
                return true;
            }
            // ACTION_DRAG_ENDED reaches every option view that accepted the drag, so this reset
            // and setNextNoAnswerOption run once per option; running them again leaves the same
            // state.
            case DragEvent.ACTION_DRAG_ENDED: {
                dragView = null;
                mDragIndex = -1;
                setNextNoAnswerOption();
                return true;
            }
            default:
                break;
        }
        return false;
    }
}
