/*
 * Implements a matching math question: options are split into a numbered left column and a
 * lettered right column, and the user taps one option on each side to draw a line between them on
 * a MathView. onFirstUserVisible resets state and calls initQuestion, which builds the header,
 * creates options through initOptions and addMathOption, equalises their heights, and after a
 * short delay either grades stored results or replays a saved user answer through selectOption.
 * selectOption and onCheckQuestion share listLine, options and mCurrentPosition. onCheckQuestion
 * rebuilds or grades the lines, colours each one and writes the answer string, correctness and
 * rate back to the QuestionItem.
 */
package com.evrovo.book.knowledge;

import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionChildItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.bean.MathLineItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.widget.MathView;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.JustifyContent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 数学连线题
 */
public class NewMathQuestionFragment extends NewBaseQuestionFragment {

    private View llVideoExplain;
    /**
     * Set in initQuestion. It is true only when the analysis file is a non-empty ".mp4" path and
     * the user is not a teacher or VIP. onCheckQuestion reads it to reveal llVideoExplain once
     * analysis is shown.
     */
    private boolean isShowVideo;
    LinearLayout mathBox;
    LinearLayout mathLeftBox;
    LinearLayout mathRightBox;

    /**
     * Sits between the two columns and receives listLine whenever lines change. Its width is the x
     * coordinate used for right-column line ends, and 0 is used for left-column ends.
     */
    MathView mathView;

    /**
     * 新实例化
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem questionItem) {
        // A question whose child type is "classific" is handed to NewMathClassifyQuestionFragment,
        // and the instance created here is then not used. Otherwise position and question are
        // stored as arguments.
        NewMathQuestionFragment fragment = new NewMathQuestionFragment();
        if (questionItem.getQuestionChildType().equals("classific")) {
            return NewMathClassifyQuestionFragment.newFragment(position, questionItem);
        }

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", questionItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    /**
     * Lines currently drawn. Each MathLineItem holds two positions in options plus pixel end
     * points. selectOption always stores the left-column option as start and the right-column
     * option as end.
     */
    List<MathLineItem> listLine;

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
        mathBox = (LinearLayout) $(R.id.math_box);
        mathBox.setVisibility(View.VISIBLE);
        mathLeftBox = (LinearLayout) $(R.id.math_left_box);
        mathRightBox = (LinearLayout) $(R.id.math_right_box);
        mathView = (MathView) $(R.id.mathview);
        FitUtils.setWidth(mathView, 60.0);
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Clears everything left from an earlier visit so initOptions can renumber from scratch,
        // then hands the null list to the MathView.
        option2Flexbox.setVisibility(View.GONE);
        listLine = null;
        leftIndex = 0;
        rightIndex = 0;
        leftMaxIndex = 0;
        mathLeftBox.removeAllViews();
        mathRightBox.removeAllViews();
        mathView.setListLine(listLine);
        // 此时界面还没初始化完成，延时初始化
        if (questionFlexBox.getMeasuredWidth() == 0) {
            // Before the question box is measured, initQuestion is posted so it runs on a later
            // main-thread pass, after layout has had a chance to size the views.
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
     * Fills the header (caption, score, images, audio) and the question body, then builds the
     * options. A delayed step then chooses what to show. Returns early when no question was
     * supplied.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());

        View captionTimeView = createViewById(R.layout.new_question_caption_time_item);

        View flVideoExplain = captionTimeView.findViewById(R.id.fl_video_explain);
        llVideoExplain = captionTimeView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);

        String analyzeFile = mQuestionItem.getAnalyzeFile();
        // Example: "a.mp4" for a student gives isShowVideo true. The same file for a teacher or
        // VIP, or an empty file name, gives false.
        boolean showVideo = !TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4");
        if (showVideo && !Common.isTeacherOrVip()) {
            isShowVideo = true;

        } else {
            isShowVideo = false;
        }
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);


        // The score badge shows answerScore when it is numeric. A decimal value such as 2.5 shows
        // as "得分  2.5分", while 3.0 is cast to int and shows "得分  3分". A missing or non-numeric
        // score shows 0. The badge is hidden for students when the question hides its score.
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tvScore = captionTimeView.findViewById(R.id.tv_read_time);
            tvScore.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                tvScore.setVisibility(View.GONE);
            }
            tvScore.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvScore.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScore = mQuestionItem.getAnswerScore();
            if (!TextUtils.isEmpty(answerScore) && Utils.isAnyNumeric2(answerScore)) {
                double score = Double.parseDouble(answerScore);
                if (Utils.isContainDecimal(score)) {
                    tvScore.setText("得分  " + score + "分");
                } else {
                    tvScore.setText("得分  " + (int) score + "分");
                }
            } else {
                tvScore.setText("得分  " + 0 + "分");
            }
        }

        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(captionTimeView);

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.INVISIBLE);
            // Counts the question items of view type 0 so the timer below can subtract them from
            // the number of flex lines.
            int nullLine = 0;
            for (int j = 0; j < mQuestionItem.getViewItemList().size(); j++) {
                if (mQuestionItem.getViewItemList().get(j).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(j).getViewType(), mQuestionItem.getViewItemList().get(j).getDefaultValue());
            }
            final int finalNullLine = nullLine;
            // The question box stays INVISIBLE while its children are laid out. After 500 ms the
            // timer sets FLEX_START justification and makes the box visible.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (questionFlexBox.getFlexLines() != null &&
                            (questionFlexBox.getFlexLines().size() - finalNullLine) <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
            NewBaseQuestionFragment.onRemoveLineSpace(questionFlexBox);
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        // 初始化选项
        initOptions();

        // Must run after initOptions, because maxItemHeight is final only once every option has
        // been measured.
        refreshOptionView();

        initQuestionFinish();
        // Line end points are read from the option views' getTop and getHeight, so this step runs
        // 100 ms later rather than at once. A stored result (mTf) or teacher viewing leads to
        // grading and analysis. Teacher checking shows the right answers. Otherwise, a saved user
        // answer is replayed.
        new Handler().postDelayed(() -> {
            if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()) {
                onCheckQuestion(false, null);
                // 有答案时显示解析
                showAnalysisBtn();
            } else {
                if (mQuestionItem.isTeacherCheck()) {
                    getRightResult();
                    addTecCheckAnalysisView(false, null, null, null);
                } else if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
                    // 用户答案不为空，则视为没有做答完成，此时显示用户答案
                    showUserAnswer();
                }
            }
        }, 100);

    }

    /**
     * 显示用户已作答的连线
     */
    private void showUserAnswer() {
        // Replays a saved answer made of ';'-separated "leftSort-rightSort" pairs. For each pair
        // it selects the left option and then taps the right one, so lines are built exactly as a
        // user tap would build them. Returns when options were never created.
        List<String> answerParts = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        if (options == null) {
            return;
        }
        Map<String, OptionViewItem> optionHashMap = new HashMap<>();
        for (int j = 0; j < options.size(); j++) {
            // Keys are option sort values as strings, so an answer pair such as "2-5" can be
            // looked up directly.
            optionHashMap.put(options.get(j).getItem().getQuestionOptionChildItem().getSort() + "", options.get(j));
        }
        if (answerParts != null) {
            listLine = new ArrayList<>();
            for (int j = 0; j < answerParts.size(); j++) {
                String[] answerPart = answerParts.get(j).split("-");
                // Any part that does not split into exactly two pieces is skipped.
                if (answerPart.length == 2) {
                    String leftKey = answerPart[0];
                    String rightKey = answerPart[1];
                    // optionHashMap是左右选项排序后的，用户答案应该都有对应的
                    if (optionHashMap.containsKey(leftKey) && optionHashMap.containsKey(rightKey)) {
                        // Takes the left sort minus one as the position in options, so sort 2
                        // becomes position 1. This matches only when sort values follow the
                        // options order starting at 1.
                        mCurrentPosition = Integer.parseInt(leftKey) - 1;// 记录连线的左侧
                        OptionViewItem rightItem = optionHashMap.get(rightKey);
                        if (rightItem != null) {
                            selectOption(rightItem.getView());
                        }
                    }
                }
            }
        }
    }

    /**
     * maxItemWidth is computed once in addMathOption and reused. maxItemHeight grows to the
     * tallest measured option so every row can be given the same height.
     */
    int maxItemWidth = 0;//每个选项的最大宽度
    int maxItemHeight = 0;//每个选项的最大高度

    /**
     * 初始化选项
     */
    private void initOptions() {
        // Builds options in two passes. The first pass counts left-column items so right-column
        // numbering can start after them. The second pass creates the views and wires up taps.
        // Items with no child option are skipped in both passes.
        options = new ArrayList<>();
        listLine = new ArrayList<>();
        leftMaxIndex = 0;
        leftIndex = 1;
        // 先计算左右排序
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            if (item.getQuestionOptionChildItem() == null) {
                continue;
            }
            QuestionOptionChildItem childItem = item.getQuestionOptionChildItem();
            if (childItem.isLeft()) {
                leftMaxIndex++;
            }
        }
        // Example: with 3 left items, left options get indices 1–3 and right options start at
        // index 4.
        rightIndex = leftMaxIndex + 1;

        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            if (item.getQuestionOptionChildItem() == null) {
                continue;
            }
            // addMathOption reads and advances leftIndex or rightIndex, so the order of this loop
            // decides each option's number or letter.
            View optionView = addMathOption(item);
            optionView.setTag(i);
            optionView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = getViewIndex(view);
                    if (pos != -1) {
                        OptionViewItem mOptionViewItem = options.get(pos);
                    }
                    return false;
                }
            });
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectOption(view);
                }
            });
            // The position of an entry in options is what lines and mCurrentPosition refer to.
            options.add(new OptionViewItem().setItem(item).setView(optionView));
        }
    }

    /**
     * While options are being created, these are the next left and right indices. After
     * initOptions, leftIndex equals the left count plus one, which getRightResult relies on when
     * turning indices into letters.
     */
    int leftIndex = 0, rightIndex = 0;//下标

    // 左侧选项的个数
    int leftMaxIndex = 0;

    /**
     * 选择选项
     */
    private void selectOption(View view) {
        // Works as a two-tap state machine on mCurrentPosition, where -1 means nothing is
        // selected. The first tap selects an option. A tap on the same side moves the selection. A
        // tap on the other side draws a line and clears the selection. Taps are ignored once the
        // question has been submitted.
        int position = getViewIndex(view);
        if (!isSubmit && position != -1) {
            OptionViewItem optionViewItem = options.get(position);
            if (optionViewItem == null) {
                return;
            }
            if (mCurrentPosition != -1) {
                OptionViewItem oldCheckedItem = options.get(mCurrentPosition);
                if (oldCheckedItem != null) {
                    // Tapping the already selected option changes nothing.
                    if (mCurrentPosition == position) {
                        return;
                    }
                    // 如果都是左侧或者都是右侧
                    if (optionViewItem.getItem().getQuestionOptionChildItem().getOptionType().
                            equals(oldCheckedItem.getItem().getQuestionOptionChildItem().getOptionType())) {
                        oldCheckedItem.setChecked(false);
                        changeOptionStatus(oldCheckedItem);
                        // 更改当前选中item
                        oldCheckedItem = optionViewItem;
                        oldCheckedItem.setChecked(true);
                        changeOptionStatus(oldCheckedItem);
                        mCurrentPosition = position;
                        return;
                    }
                    // 不同类型，则连线
                    // 如果该选项已有连线，先删除
                    int index = getMathLinePositionByIndex(position);
                    if (index != -1) {
                        listLine.remove(index);
                    }
                    index = getMathLinePositionByIndex(mCurrentPosition);
                    if (index != -1) {
                        listLine.remove(index);
                    }
                    Point startPoint = new Point();
                    Point endPoint = new Point();
                    // In both cases the left-column option becomes the start position with x = 0
                    // at its vertical centre, and the right-column option becomes the end with x =
                    // mathView width. Example: a left option with top 100 and height 40 gives y =
                    // 120.
                    if (optionViewItem.getItem().getQuestionOptionChildItem().isLeft()) {
                        startPoint.set(mathView.getWidth(), oldCheckedItem.getView().getTop() + oldCheckedItem.getView().getHeight() / 2);
                        endPoint.set(0, optionViewItem.getView().getTop() + optionViewItem.getView().getHeight() / 2);
                        listLine.add(new MathLineItem().setStartPosition(position).
                                setEndPosition(mCurrentPosition).setStartPoint(startPoint).setEndPoint(endPoint));
                    } else {
                        startPoint.set(0, oldCheckedItem.getView().getTop() + oldCheckedItem.getView().getHeight() / 2);
                        endPoint.set(mathView.getWidth(), optionViewItem.getView().getTop() + optionViewItem.getView().getHeight() / 2);
                        listLine.add(new MathLineItem().setStartPosition(mCurrentPosition).
                                setEndPosition(position).setStartPoint(startPoint).setEndPoint(endPoint));
                    }
                    mathView.setListLine(listLine);
                    // 将已选中的设为未选中
                    oldCheckedItem.setChecked(false);
                    changeOptionStatus(oldCheckedItem);
                    // After the pair is drawn, the check button is shown only when the number of
                    // lines equals half the option count. For example, 6 options need 3 lines.
                    mCurrentPosition = -1;

                    // 判断是否完成了全部连线
                    if (listLine.size() == options.size() / 2) {
                        // 显示提交
                        showCheckBtn();
                    } else {
                        // 隐藏提交
                        hideCheckBtn();
                    }
                    return;
                }
            }
            // Reached when nothing is selected yet: this option becomes the pending first end of a
            // line.
            optionViewItem.setChecked(true);
            changeOptionStatus(optionViewItem);
            mCurrentPosition = position;
        }
    }

    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {

    }

    @Override
    protected void onCheckQuestion(boolean isUploadAnswer, OnUploadListener onUploadListener) {
        // Grades or displays the answer. Returns when options or lines were never initialised.
        // Setting isSubmit blocks any further taps in selectOption.
        if (listLine == null) {
            return;
        }
        if (options == null || mQuestionItem == null) {
            return;
        }
        isSubmit = true;
        getRightResult();
        // With a stored result flag but no result string, or in teacher check or teacher view
        // mode, only the analysis is shown and nothing is graded.
        if ((!TextUtils.isEmpty(mTf)
                && TextUtils.isEmpty(mResult)) || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            // 显示解析
            addMathAnalysisView(onUploadListener != null, false, false);
            if (isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
        } else {
            // Reset before grading. userAnswerRight starts true and is cleared by an empty answer
            // or by any wrong line.
            mUserAnswerId = "";
            userAnswerRight = true;

            Map<String, OptionViewItem> optionHashMap = new HashMap<>();
            for (int j = 0; j < options.size(); j++) {
                optionHashMap.put(options.get(j).getItem().getQuestionOptionChildItem().getSort() + "", options.get(j));
            }
            List<String> answerParts = null;
            // Lines are rebuilt from mResult, or from mSysResult for teachers and VIPs. When
            // neither is available, listLine keeps the lines the user drew and those are graded.
            if (!TextUtils.isEmpty(mResult)) {
                answerParts = Arrays.asList(mResult.split(";"));
            } else if (Common.isTeacherOrVip() && !TextUtils.isEmpty(mSysResult)) {
                answerParts = Arrays.asList(mSysResult.split(";"));
            }
            if (answerParts != null) {
                listLine = new ArrayList<>();
                for (int j = 0; j < answerParts.size(); j++) {
                    String[] answerPart = answerParts.get(j).split("-");
                    if (answerPart.length == 2) {
                        String leftKey = answerPart[0];
                        String rightKey = answerPart[1];
                        // 显示教师答案
                        if (Common.isTeacherOrVip() && !TextUtils.isEmpty(rightKey) && Utils.isLetter(rightKey)) {
                            // For teachers, a letter on the right side is turned into a sort key:
                            // Utils.letterToNumber's value plus the number of pairs. This lets the
                            // key be found in optionHashMap.
                            int index = Utils.letterToNumber(rightKey) + answerParts.size();
                            rightKey = index + "";
                        }
                        // optionHashMap是左右选项排序后的，用户答案应该都有对应的
                        if (optionHashMap.containsKey(leftKey) && optionHashMap.containsKey(rightKey)) {
                            MathLineItem mathLineItem = new MathLineItem();
                            OptionViewItem left = optionHashMap.get(leftKey);
                            OptionViewItem right = optionHashMap.get(rightKey);
                            Point startPoint = new Point();
                            Point endPoint = new Point();
                            if (left.getItem().getQuestionOptionChildItem().isLeft()) {
                                startPoint.set(mathView.getWidth(), left.getView().getTop() + left.getView().getHeight() / 2);
                                endPoint.set(0, right.getView().getTop() + right.getView().getHeight() / 2);
                            } else {
                                startPoint.set(0, left.getView().getTop() + left.getView().getHeight() / 2);
                                endPoint.set(mathView.getWidth(), right.getView().getTop() + right.getView().getHeight() / 2);
                            }
                            // The final points depend on whether the right-keyed option lies in
                            // the left column, and they replace the values set just above.
                            if (right.getItem().getQuestionOptionChildItem().isLeft()) {
                                startPoint.set(mathView.getWidth(), left.getView().getTop() + left.getView().getHeight() / 2);
                                endPoint.set(0, right.getView().getTop() + right.getView().getHeight() / 2);
                            } else {
                                startPoint.set(0, left.getView().getTop() + left.getView().getHeight() / 2);
                                endPoint.set(mathView.getWidth(), right.getView().getTop() + right.getView().getHeight() / 2);
                            }
                            mathLineItem.setStartPoint(startPoint);
                            mathLineItem.setEndPoint(endPoint);
                            // The positions are the places of the two options in options.
                            mathLineItem.setStartPosition(options.indexOf(left));
                            mathLineItem.setEndPosition(options.indexOf(right));
                            listLine.add(mathLineItem);
                        }
                    }
                }
            }
            // 集合用来保存每个选项是否回答正确
            List<String> userAnswers = new ArrayList<>();
            // No lines at all counts as a wrong answer.
            if (listLine.isEmpty()) {
                userAnswerRight = false;
            }
            // Positions come from options, so each line maps back to its two option items and
            // their sort values.
            for (int i = 0; i < listLine.size(); i++) {
                // 获取每条连线的前后选项sort排序
                int left = listLine.get(i).getStartPosition();
                int right = listLine.get(i).getEndPosition();
                // 左选项的排序号
                int leftSort = options.get(left).getItem().getQuestionOptionChildItem().getSort();
                // 右选项的排序号
                int rightSort = options.get(right).getItem().getQuestionOptionChildItem().getSort();
                // Clears any pending selection and resets the letter badges to the neutral
                // background before each line is coloured.
                options.get(left).setChecked(false);
                options.get(right).setChecked(false);
                options.get(left).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_choice_option_bg3);
                options.get(right).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_choice_option_bg3);
                changeOptionStatus(options.get(left));
                changeOptionStatus(options.get(right));
                // Records the pair as "leftSort-rightSort", for example "2-5", in both the answer
                // and display forms.
                String userAnswerPart = leftSort + "-" + rightSort;
                // 记录用户答案
                addUserAnswer(userAnswerPart, userAnswerPart);

                // 无提交答案，用于查看教师已经批改的答案
                if (TextUtils.isEmpty(mResult) && !TextUtils.isEmpty(mSysResult)) {
                    // With only a system result to show, every line is drawn as correct (green).
                    userAnswers.add("1");
                    // 设置直线颜色为绿色
                    listLine.get(i).setLineColor(ContextCompat.getColor(mActivity, R.color.green5));
                    options.get(left).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_choice_option_bg2);
                    options.get(right).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_choice_option_bg2);
                } else if (options.get(left).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().contains(rightSort + "")) {
                    // A line is correct when the left option's accepted answer list contains the
                    // right option's sort as a string.
                    userAnswers.add("1");
                    // 设置直线颜色为绿色
                    listLine.get(i).setLineColor(ContextCompat.getColor(mActivity, R.color.green5));
                    options.get(left).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_choice_option_bg2);
                    options.get(right).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_choice_option_bg2);
                } else {
                    // A wrong line is red, both checkboxes are unchecked, and the number badges
                    // get the error background.
                    userAnswers.add("0");
                    // 设置直线颜色为红色
                    listLine.get(i).setLineColor(ContextCompat.getColor(mActivity, R.color.subRed));
                    CheckBox cb_left_option = options.get(left).getView().findViewById(R.id.abc_cb);
                    cb_left_option.setChecked(false);
                    CheckBox cb_right_option = options.get(right).getView().findViewById(R.id.abc_cb);
                    cb_right_option.setChecked(false);
                    options.get(left).getView().findViewById(R.id.math_cb).setBackgroundResource(R.drawable.question_cb_option_new_error_bg);
                    options.get(right).getView().findViewById(R.id.math_cb).setBackgroundResource(R.drawable.question_cb_option_new_error_bg);
                    userAnswerRight = false;
                }
                // Hands the updated colours to the MathView, which happens once for every line.
                mathView.setListLine(listLine);
            }
            if (onUploadListener != null) {
                onUploadListener.onUploadEnd();
            }
            hideCheckBtn();
            mQuestionItem.setRightAnswer(mRightAnswerStr);
            if (mQuestionItem.isFromReport()) {
                if (ivClose != null) {
                    ivClose.setVisibility(View.GONE);
                }
                View bottomView = $(R.id.bottom_view);
                bottomView.setVisibility(View.VISIBLE);
            }
            mQuestionItem.setAnswer(true);
            mQuestionItem.setRight(userAnswerRight);
            // This answer string is what showUserAnswer later splits back into "left-right" pairs.
            mQuestionItem.setUserAnswer(getUserAnswerStr());
            if (userAnswerRight) {
                // 全部连线正确时显示成功弹窗
                if (onUploadListener != null) {
                    // When uploading, a fully correct answer shows the success dialog, which opens
                    // the next page when it closes. Otherwise the analysis is shown in its correct
                    // state.
                    SubmitSuccessDialog.showDialog(mActivity, () -> openNextPage());
                } else {
                    addMathAnalysisView(false, true, false);
                }
                mQuestionItem.setTfRate(100);
            } else {
                if (isShowVideo) {
                    llVideoExplain.setVisibility(View.VISIBLE);
                }
                // A rate is computed only when there are both right and wrong lines. All wrong, or
                // an empty answer, gives 0.
                if (userAnswers.contains("1") && userAnswers.contains("0")) {
                    // 部分正确
                    double sumRight = 0;
                    for (int i = 0; i < userAnswers.size(); i++) {
                        if ("1".equals(userAnswers.get(i))) {
                            sumRight += 1;
                        }
                    }
                    // Example: 2 right of 3 gives 0.6667, which is formatted as ".667" and stored
                    // as 66.7. Locale.US keeps '.' as the separator so parseDouble accepts the
                    // text.
                    double rate = sumRight / userAnswers.size();
                    DecimalFormat formatter = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));
                    double value = Double.parseDouble(formatter.format(rate));
                    mQuestionItem.setTfRate(value * 100);
                    mQuestionItem.setUserAnswers(userAnswers);
                } else {
                    mQuestionItem.setTfRate(0);
                }
                // 显示再背一遍按钮
                if (mQuestionItem.isFromEasyWord()) {
                    showAgainBtn();
                }
                // The third flag is passed only when the question shows partial credit, and is
                // then true when any line was right.
                addMathAnalysisView(
                        onUploadListener != null,
                        true,
                        mQuestionItem.isShowPartRight() ? mQuestionItem.getTfRate() > 0 : false);
            }
            if (iQuestionView != null) {
                iQuestionView.checkQuestion(mPosition);
            }
            if (!mQuestionItem.isFromEasyWord()) {
                showNextBottom();
            }
        }
    }

    /**
     * Registers one right answer for each pair of options, built from the first half of options.
     * It reads each one's sort and its expected right sort, and turns the expected right option's
     * index into a letter for display.
     */
    private void getRightResult() {
        // 显示正确答案
        Map<String, OptionViewItem> optionHashMap = new HashMap<>();
        for (int j = 0; j < options.size(); j++) {
            optionHashMap.put(options.get(j).getItem().getQuestionOptionChildItem().getSort() + "", options.get(j));
        }
        int index = 0;
        // 每两个选项记录一条正确答案
        for (int i = 0; i < options.size(); i++) {
            // Acts on every odd i, so 6 options give three answers, using options 0, 1 and 2.
            if (i % 2 != 0) {
                // 正确的答案是，左侧选项的sort对应右侧选项的字母
                int leftSort = options.get(index).getItem().getQuestionOptionChildItem().getSort();
                String answerIndexStr = options.get(index).getItem().getQuestionOptionChildItem().getAnswerIndexStr();
                String rightAbc = "";
                if (optionHashMap.containsKey(answerIndexStr)) {
                    // Example: with 3 left options, leftIndex is 4, so a right option with index 5
                    // gives 65 + 5 - 4 = 66, which is 'B'. rightAbc stays empty when the expected
                    // sort matches no option.
                    int asciiCode = 65 + optionHashMap.get(answerIndexStr).getItem().getIndex() - leftIndex;
                    rightAbc = (char) asciiCode + "";
                }
                // The first argument is the sort form, for example "2-5". The second is the
                // display form, for example "2-B".
                addRightAnswer(leftSort + "-" + answerIndexStr, options.get(index).getItem().getIndex() + "-" + rightAbc);
                index++;
            }
        }
    }

    /**
     * 添加每个选项
     */
    private View addMathOption(QuestionOptionItem item) {
        // Creates one option view with optional image and HTML text. The view goes into the left
        // or right column, and the item is given its running index. The view is then measured at a
        // fixed width to track the tallest option.
        QuestionOptionChildItem childItem = item.getQuestionOptionChildItem();
        View contentView = createViewById(R.layout.new_question_math_item);
        CheckBox checkBox = contentView.findViewById(R.id.abc_cb);
        if (!TextUtils.isEmpty(childItem.getContentImage())) {
            ImageView imageView = contentView.findViewById(R.id.math_iv);
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(mActivity, imageView, childItem.getContentImage());
        }
        if (!TextUtils.isEmpty(childItem.getContent())) {
            TextView textView = contentView.findViewById(R.id.math_tv);
            textView.setVisibility(View.VISIBLE);
            textView.setText(Utils.fromHtml(childItem.getContent()));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (childItem.isLeft()) {
            item.setIndex(leftIndex);
            checkBox.setText(leftIndex + "");
            leftIndex++;
            mathLeftBox.addView(contentView, params);
        } else {
            item.setIndex(rightIndex);
            // 根据右侧下标和左侧选项个数计算出右侧选项的字母
            int asciiCode = 65 + rightIndex - leftIndex;
            checkBox.setText((char) asciiCode + "");
            rightIndex++;
            mathRightBox.addView(contentView, params);
        }
        checkBox.setVisibility(View.VISIBLE);

        // 创建后测量高度，获取最高的值
        if (maxItemWidth == 0) {
            // 计算选项的显示宽度
            int width = Utils.getScreenWidth(mActivity) - Utils.dip2px(mActivity, 120);
            // Column width is the screen width minus 120 dp, then passed through Utils.scaling. It
            // is computed only for the first option.
            maxItemWidth = Utils.scaling(width, 2d, 1d);
        }
        // Measures at the exact column width with unbounded height, so maxItemHeight reflects the
        // wrapped text and the image.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(maxItemWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (maxItemHeight < contentView.getMeasuredHeight()) {
            maxItemHeight = contentView.getMeasuredHeight();
        }
        return contentView;
    }

    /**
     * Gives every option's math_box the same height, the tallest measured, so rows in both columns
     * line up for the drawn lines.
     */
    private void refreshOptionView() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).getView().findViewById(R.id.math_box).getLayoutParams().height = maxItemHeight;
            options.get(i).getView().findViewById(R.id.math_box).setLayoutParams(options.get(i).getView().findViewById(R.id.math_box).getLayoutParams());
        }
    }


    /**
     * Copies the item's checked flag onto both the number or letter badge and the option box.
     */
    private void changeOptionStatus(OptionViewItem optionViewItem) {
        CheckBox mathCb = optionViewItem.getView().findViewById(R.id.math_cb);
        CheckBox abcCb = optionViewItem.getView().findViewById(R.id.abc_cb);
        mathCb.setChecked(optionViewItem.isChecked());
        abcCb.setChecked(optionViewItem.isChecked());
    }

    /**
     * Returns the first line that starts or ends at this options position, or -1. selectOption
     * keeps each option in at most one line, so that first match is the only one.
     */
    private int getMathLinePositionByIndex(int index) {
        for (int j = 0; j < listLine.size(); j++) {
            MathLineItem item = listLine.get(j);
            if (item.getStartPosition() == index || item.getEndPosition() == index) {
                return j;
            }
        }
        return -1;
    }
}
