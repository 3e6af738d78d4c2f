/*
 * Shows a compound true/false question: a header with caption, score, optional video explanation,
 * images and title segments, then a numbered title row and T/F option views for each child
 * question. initOptions fills optionMaps (child index to option views), and selectOption keeps
 * currentSelectMaps at one chosen option per child. onCheckQuestion grades each child from the
 * live selections or from the stored mResult string. It builds "1"/"0" flags in userAnswers,
 * writes score, rate and answer back to mQuestionItem, and shows the analysis views. initQuestion
 * must run initOptions before grading, restoring or showing right answers, because all of these
 * read optionMaps.
 */
package com.evrovo.book.knowledge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.DragMoveLayout;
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

/**
 * 复合题-判断题
 */
public class ComposeJudgeQuestionFragment extends NewBaseQuestionFragment{

    /**
     * Divider between the two scroll areas; when a drag completes, the second container is re-laid
     * out by the drag offset.
     */
    private DragMoveLayout dragMoveLayout;

    /**
     * Keys are 0-based child question indices in insertion order (a LinkedHashMap is assigned).
     * Each value lists that child's option views in option order.
     */
    private HashMap<Integer, List<OptionViewItem>> optionMaps;
    /**
     * Child index to index of its selected option; a missing key means the child is still
     * unanswered.
     */
    private HashMap<Integer, Integer> currentSelectMaps;
    /**
     * Grading flags filled during a check: "1" for a checked right option, "0" for a checked wrong
     * option or for an unanswered child.
     */
    private List<String> userAnswers;
    private View viewHelp;
    private NestedScrollView nestedScrollView2;
    /**
     * Used as the fixed bottom edge when the second scroll container is re-laid out after a drag.
     */
    private int screenHeight;
    /**
     * True only when the analyze file is a non-empty ".mp4" path and the user is neither teacher
     * nor VIP.
     */
    private boolean isShowVideo;
    /**
     * Video-explanation row; hidden by default and revealed when a score is shown or after a wrong
     * or review result.
     */
    private View llVideoExplain;

    /**
     * Packs the page position and the question into the arguments under the keys "position" and
     * "question".
     */
    public static ComposeJudgeQuestionFragment newFragment(int position, QuestionItem questionItem) {
        ComposeJudgeQuestionFragment fragment = new ComposeJudgeQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_compose_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        swipeRefreshLayout.setEnabled(false);
        dragMoveLayout = (DragMoveLayout) $(R.id.ll_divide);
        nestedScrollView2 = (NestedScrollView) $(R.id.nsl_container2);

        // A question with a title or title image gets a 10px top margin on the divider, and the
        // divider is centred vertically in its RelativeLayout parent.
        if (mQuestionItem != null && (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) || !TextUtils.isEmpty(mQuestionItem.getTitle()))) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragMoveLayout.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            dragMoveLayout.setLayoutParams(params);
        }

        viewHelp = $(R.id.view_offset_helper);
        screenHeight = Utils.getScreenHeight(mActivity);
        dragMoveLayout.setOnCompleteListener(new DragMoveLayout.OnCompleteListener() {
            @Override
            public void onComplete(int topOffset) {
                // Moves the top of the second container down by topOffset and stretches its bottom
                // to the screen height, so it fills the space below the dragged divider.
                nestedScrollView2.layout(nestedScrollView2.getLeft(), nestedScrollView2.getTop() + topOffset,
                        nestedScrollView2.getRight(), screenHeight);
            }
        });

        // 尚未测量时等布局完成后再初始化
        if (questionFlexBox.getMeasuredWidth() == 0) {
            // Posting defers initQuestion until after the pending layout pass, so flex boxes have
            // real widths when children are added and lines are counted.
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
     * Builds the header first: caption, score/video row, image, title segments, title audio and
     * title image. It then creates the options and picks a display mode: immediate review,
     * restoring a previous answer, or showing right answers for a teacher check.
     */
    private void initQuestion() {
        if (mQuestionItem == null) return;
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        View itemTime = createViewById(R.layout.new_question_caption_time_item);
        // 查看解析
        View flVideoExplain = itemTime.findViewById(R.id.fl_video_explain);
        llVideoExplain = itemTime.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);// 默认隐藏
        String analyzeFile = mQuestionItem.getAnalyzeFile();
        // For example, "a.mp4" for a normal user shows the video entry; the same file for a
        // teacher or VIP, or a ".mp3" file, hides it.
        isShowVideo = (!TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4") && !Common.isTeacherOrVip());
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        // 得分
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tvReadTime = itemTime.findViewById(R.id.tv_read_time);
            tvReadTime.setVisibility(View.VISIBLE);
            // A hidden score stays visible to teachers and VIPs.
            if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                tvReadTime.setVisibility(View.GONE);
            }
            tvReadTime.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvReadTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScore = mQuestionItem.getAnswerScore();
            double grade = 0;
            if (!TextUtils.isEmpty(answerScore)) {
                // A multi-part score is summed across its "#@"-separated parts, skipping empty or
                // non-numeric ones. For example, "2#@1.5" gives 3.5.
                if (answerScore.contains("#@")) {
                    String[] split = answerScore.split("#@");
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s) && Utils.isAnyNumeric2(s)) {
                            grade += Double.parseDouble(s);
                        }
                    }
                } else if (Utils.isAnyNumeric2(answerScore)) {
                    grade = Double.parseDouble(answerScore);
                }
            }
            // A fractional total prints as is ("得分  3.5分"); a whole total is cast to int so 3.0
            // prints as "得分  3分".
            if (Utils.isContainDecimal(grade)) {
                tvReadTime.setText("得分  " + grade + "分");
            } else {
                tvReadTime.setText("得分  " + (int) grade + "分");
            }
        }
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(itemTime);

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        // 处理题头
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // Kept invisible, not gone, so the flex box is still measured while the segments are
            // laid out and the alignment is chosen.
            questionFlexBox.setVisibility(View.INVISIBLE);
            boolean haveSegment = false;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                // Any view type above 1 means the title is made of segments; otherwise the plain
                // title text is shown instead of the flex box.
                if (mQuestionItem.getViewItemList().get(i).getViewType() > 1) {
                    haveSegment = true;
                    break;
                }
            }
            if (haveSegment) {
                // Counts type-0 items, which the alignment check subtracts from the number of flex
                // lines.
                int lineNull = 0;
                for (int j = 0; j < mQuestionItem.getViewItemList().size(); j++) {
                    if (mQuestionItem.getViewItemList().get(j).getViewType() == 0) {
                        lineNull++;
                    }
                    addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(j).getViewType(), mQuestionItem.getViewItemList().get(j).getDefaultValue());
                }
                final int nullLine = lineNull;
                /**
                 * 延时后根据行数确定左对齐还是居中对齐
                 */
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // For example, 3 flex lines with 1 type-0 item leaves 2, so the title is
                        // left-aligned; 2 lines with 1 type-0 item leaves 1, so it is centred. A
                        // null line list also means left-aligned.
                        if (questionFlexBox.getFlexLines() == null || (questionFlexBox.getFlexLines().size() - nullLine) > 1) {
                            questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                        } else {
                            questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                        }
                        questionFlexBox.setVisibility(View.VISIBLE);
                    }
                }.start();
            } else {
                questionFlexBox.setVisibility(View.GONE);
                if (tvTextTitle != null) {
                    tvTextTitle.setVisibility(View.VISIBLE);
                    tvTextTitle.setText(Utils.fromHtml(mQuestionItem.getTitle()));
                }
            }
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        // If any ";" part is shorter than two characters, substring throws here and mResult is
        // left unchanged, because it is only reassigned after the loop.
        try {
            changeIosResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dragMoveLayout.setVisibility(View.VISIBLE);
        viewHelp.setVisibility(View.VISIBLE);

        // initQuestionFinish and the branches below run after the options exist; grading,
        // restoring and right-answer display all iterate optionMaps.
        initOptions();
        initQuestionFinish();
        // A non-empty mTf or a teacher view grades at once with no listener; otherwise a stored
        // user answer is reselected, or a teacher check shows the right answers.
        if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()) {
            onCheckQuestion(false, null);
            showAnalysisBtn();
        } else {
            if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {//已经做过的
                showUserAnswer();
            } else if (mQuestionItem.isTeacherCheck()) {
                getRightAnswer();
                addTecCheckAnalysisView(true, null, null, null);
            }
        }
    }

    /**
     * 去掉每项答案的前两个字符
     */
    private void changeIosResult() {
        // Applies only for teachers/VIPs when mResult contains "1,". Each non-empty ";" part loses
        // its first two characters, so "1,T;0,F" becomes "T;F;".
        if (Common.isTeacherOrVip() && !TextUtils.isEmpty(mResult) && mResult.contains("1,")) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] split = mResult.split(";");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    stringBuilder.append(s.substring(2)).append(";");
                }
            }
            mResult = stringBuilder.toString();
        }
    }

    /**
     * For each child, scans options until the first checked one, remembering the right option seen
     * so far. An unanswered child reports that right option; an answered child has all its
     * checkboxes disabled and every right option reported.
     */
    private void getRightAnswer() {
        if (optionMaps == null || optionMaps.size() == 0) return;
        for (Integer index : optionMaps.keySet()) {
            OptionViewItem rightItem = new OptionViewItem();
            boolean tisOpetion = false;
            for (int j = 0; j < optionMaps.get(index).size(); j++) {
                OptionViewItem optionViewItem = optionMaps.get(index).get(j);
                tisOpetion = optionViewItem.isChecked();
                if (optionViewItem.getItem().isRight()) {
                    rightItem = optionViewItem;
                }
                if (tisOpetion) {
                    break;
                }
            }
            if (!tisOpetion) { // 没选择
                addRightAnswer(rightItem.getItem().getId(), rightItem.getItem().getContent());
            } else {
                for (int j = 0; j < optionMaps.get(index).size(); j++) {
                    OptionViewItem optionViewItem = optionMaps.get(index).get(j);
                    CheckBox cbJudge = optionViewItem.getView().findViewById(R.id.cb_judge);
                    cbJudge.setEnabled(false);
                    if (optionViewItem.getItem().isRight()) {
                        addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                    }
                }
            }
        }
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onCheckQuestion(boolean isFromSubmit, OnUploadListener listener) {
        // Set before the early return, so selectOption ignores further taps even when there is
        // nothing to grade.
        isSubmit = true;
        if (optionMaps == null || optionMaps.size() == 0 || mQuestionItem == null) return;

        // Normal grading runs when there is no mTf or there is a result string, and this is not a
        // teacher view. Otherwise the else branch only reveals the right answers.
        if ((TextUtils.isEmpty(mTf) || !TextUtils.isEmpty(mResult)) && !mQuestionItem.isTeacherLookQuestion()) { // 正常批改
            userAnswerRight = true;
            List<String> userAnswerList = null;
            // mResult holds one answer per child, separated by ";" and indexed by the child's map
            // key.
            if (!TextUtils.isEmpty(mResult)) {
                userAnswerList = Arrays.asList(mResult.split(";"));
            }
            userAnswers = new ArrayList<>();
            List<String> errorIndexs = new ArrayList<>();
            // 1-based display number of the current child, used for the analysis labels.
            int i = 1;
            for (Integer index : optionMaps.keySet()) {
                boolean haveOption = false;
                // No stored result, so the live checkbox state decides whether the child was
                // answered.
                if (userAnswerList == null) {
                    boolean tisOpetion = false;
                    for (int j = 0; j < optionMaps.get(index).size(); j++) {
                        tisOpetion = optionMaps.get(index).get(j).isChecked();
                        if (tisOpetion) {
                            haveOption = true;
                            break;
                        }
                    }
                    // An unanswered child reveals its right option and counts as one "0" flag.
                    if (!tisOpetion) { // 没选择
                        for (int j = 0; j < optionMaps.get(index).size(); j++) {// 正确
                            OptionViewItem optionViewItem = optionMaps.get(index).get(j);
                            boolean right = optionViewItem.getItem().isRight();
                            if (right) {
                                addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                            }
                        }
                        userAnswers.add("0");
                    } else {
                        for (int j = 0; j < optionMaps.get(index).size(); j++) {
                            checkJudge(optionMaps.get(index).get(j), "");
                        }
                    }

                } else {
                    for (int j = 0; j < optionMaps.get(index).size(); j++) {
                        String optionUserAnswers = "";
                        // A child index past the end of the stored list is treated as unanswered.
                        if (index < userAnswerList.size()) optionUserAnswers = userAnswerList.get(index);
                        if (!TextUtils.isEmpty(optionUserAnswers)) {
                            haveOption = true;
                            checkJudge(optionMaps.get(index).get(j), optionUserAnswers);
                        } else {
                            OptionViewItem optionViewItem = optionMaps.get(index).get(j);
                            boolean right = optionViewItem.getItem().isRight();
                            if (right) {
                                addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                                // Here one "0" is added per right option of the unanswered child,
                                // not one per child.
                                userAnswers.add("0");
                            }
                        }
                    }
                }
                // Records the number of every answered child, right or wrong; unanswered children
                // are left out.
                if (haveOption) {
                    errorIndexs.add(i + ". ");
                }
                i++;
            }
            // Correct only when at least one flag exists and none is "0"; for example, flags
            // ["1","1"] are right and ["1","0"] are wrong.
            userAnswerRight = userAnswers.size() > 0 && !userAnswers.contains("0");
            if (listener != null) {
                listener.onUploadEnd();
            }

            hideCheckBtn();
            mQuestionItem.setUserAnswers(userAnswers);
            mQuestionItem.setRightAnswer(mRightAnswerStr);

            // Report views show marks only; other views also store the answer, correctness, answer
            // string and rate on the item.
            if (!mQuestionItem.isFromReport()) {
                mQuestionItem.setAnswer(true);// 需要包含 mQuestionItem.setRight
                mQuestionItem.setRight(userAnswerRight);
                mQuestionItem.setUserAnswer(getUserAnswerStr());
                // 只要有一个错误，就不会完整
                if (userAnswers.contains("1") && userAnswers.contains("0")) {
                    if (isShowVideo) {
                        llVideoExplain.setVisibility(View.VISIBLE);
                    }
                    double grade = 0;
                    for (int j = 0; j < userAnswers.size(); j++) {
                        if ("1".equals(userAnswers.get(j))) {
                            grade += 1;
                        }
                    }
                    // For example, flags ["1","1","0"] give 2/3 = 0.6667, which formats to ".667"
                    // and becomes about 66.7. Locale.US keeps "." as the separator so parseDouble
                    // accepts it.
                    double rate = grade / userAnswers.size();
                    DecimalFormat df = new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US));
                    rate = Double.parseDouble(df.format(rate)) * 100;
                    mQuestionItem.setTfRate(rate);
                    // A non-null listener means the check came from a submit, which is passed on
                    // to the analysis view.
                    addJudgeAnalysisView(errorIndexs, true, listener != null, true);
                    if (mQuestionItem.isFromEasyWord()) {
                        showAgainBtn();
                    }
                } else if (userAnswers.contains("1")) {
                    mQuestionItem.setTfRate(100);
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
                    if (isShowVideo) {
                        llVideoExplain.setVisibility(View.VISIBLE);
                    }
                    mQuestionItem.setTfRate(0);
                    addJudgeAnalysisView(errorIndexs, false, listener != null, true);
                    if (mQuestionItem.isFromEasyWord()) {
                        showAgainBtn();
                    }
                }
            }

            // Lets the host know this position has been checked.
            if (iQuestionView != null) iQuestionView.checkQuestion(mPosition);
            if (!mQuestionItem.isFromEasyWord()) {
                showNextBottom();
            }

        } else {
            // Review mode: every child is numbered, answered children get disabled checkboxes, and
            // each child's right option is reported whether or not it was answered.
            List<String> errorIndexs = new ArrayList<>();
            int i = 1;
            for (Integer index : optionMaps.keySet()) {
                errorIndexs.add(i + ". ");
                boolean tisOpetion = false;
                for (int j = 0; j < optionMaps.get(index).size(); j++) {
                    tisOpetion = optionMaps.get(index).get(j).isChecked();
                    if (tisOpetion) {
                        break;
                    }
                }
                if (!tisOpetion) { // 没选择
                    for (int j = 0; j < optionMaps.get(index).size(); j++) {// 正确
                        OptionViewItem optionViewItem = optionMaps.get(index).get(j);
                        boolean right = optionViewItem.getItem().isRight();
                        if (right) {
                            addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                        }
                    }
                } else {
                    for (int j = 0; j < optionMaps.get(index).size(); j++) {
                        OptionViewItem optionViewItem = optionMaps.get(index).get(j);
                        CheckBox cbJudge = optionViewItem.getView().findViewById(R.id.cb_judge);
                        cbJudge.setEnabled(false);
                        boolean right = optionViewItem.getItem().isRight();
                        if (right) {
                            addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                        }
                    }
                }
                i++;
            }

            addJudgeAnalysisView(errorIndexs, false, listener != null, false);
            if (isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 核对
     */
    private void checkJudge(OptionViewItem optionViewItem, String optionUserAnswers) {
        CheckBox cbJudge = optionViewItem.getView().findViewById(R.id.cb_judge);
        cbJudge.setBackgroundResource(R.drawable.question_cb_option_submit_new_bg);
        cbJudge.setEnabled(false);
        // In live grading the passed text is "", so only the existing checked flag from
        // selectOption decides the user's choice.
        if (optionUserAnswers.equals(optionViewItem.getItem().getContent())) {
            optionViewItem.setChecked(true);
            cbJudge.setChecked(true);
        }
        if (optionViewItem.getItem().isRight()) {
            cbJudge.setEnabled(true);
            cbJudge.setChecked(true);
            cbJudge.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
            addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
        }
        if (optionViewItem.isChecked()) {
            addUserAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
            cbJudge.setEnabled(true);
            cbJudge.setChecked(optionViewItem.getItem().isRight());
            if (optionViewItem.getItem().isRight()) {
                cbJudge.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
            } else {
                cbJudge.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            }
            userAnswers.add(optionViewItem.getItem().isRight() ? "1" : "0");
        }
    }

    @Override
    protected void onSaveQuestion(OnUploadListener listener) {

    }

    /**
     * Re-selects the stored answer: it is split on ";" and indexed by child, and the option whose
     * content equals that child's text is selected. isAnswer false skips the double-click guard.
     */
    private void showUserAnswer() {
        List<String> userAnswerList = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        if (optionMaps.size() == 0) return;
        userAnswers = new ArrayList<>();
        for (Integer index : optionMaps.keySet()) {
            if (userAnswerList == null) continue;
            for (int j = 0; j < optionMaps.get(index).size(); j++) {
                String optionUserAnswers = "";
                // Missing or empty entries leave that child unselected.
                if (index < userAnswerList.size()) optionUserAnswers = userAnswerList.get(index);
                if (!TextUtils.isEmpty(optionUserAnswers)) {
                    OptionViewItem optionViewItem = optionMaps.get(index).get(j);
                    if (optionUserAnswers.equals(optionViewItem.getItem().getContent())) {
                        selectOption(optionViewItem.getView(), false);
                    }
                }
            }
        }
    }

    /**
     * Builds one title row and its T/F option views per child, in child order, and rebuilds both
     * maps from scratch on each call. A null child list shows a toast and leaves the maps empty.
     */
    private void initOptions() {
        optionMaps = new LinkedHashMap<>();
        currentSelectMaps = new LinkedHashMap<>();
        if (mQuestionItem.getQuestionChildList() == null) {
            showToast("试题异常！");
            return;
        }
        for (int index = 0; index < mQuestionItem.getQuestionChildList().size(); index++) {
            QuestionItem questionItem = mQuestionItem.getQuestionChildList().get(index);
            View itemCompose = createViewById(R.layout.question_compose_title_image_item);
            TextView tvTitle = itemCompose.findViewById(R.id.tv_title);
            CardView cardView = itemCompose.findViewById(R.id.cardview);
            FitUtils.setWidthAndHeight(cardView, 249, 140);
            TextView tvSort = itemCompose.findViewById(R.id.tv_sort);
            if (!TextUtils.isEmpty(questionItem.getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvSort.setVisibility(View.GONE);
                // For example, child 0 titled "Cats bark" with score 2 reads "1. Cats bark (2分)".
                // Newlines are removed before HTML parsing.
                CharSequence sequence = Utils.fromHtml(String.format("%d. %s", index + 1, questionItem.getTitle()).replace("\n", ""));
                if (questionItem.getScoreVal() != 0) {
                    double mScore = questionItem.getScoreVal();
                    SpannableString ss;
                    if (mQuestionItem.isHideScore()) {
                        ss = new SpannableString(sequence);
                    } else if (Utils.isContainDecimal(mScore)) {
                        ss = new SpannableString(sequence + " (" + mScore + "分)");
                    } else {
                        ss = new SpannableString(sequence + " (" + (int) mScore + "分)");
                    }
                    ForegroundColorSpan colorSpan;
                    // The score suffix is grey when mTf is set and orange otherwise. The span runs
                    // from the end of the title to the end of the text, so it is empty when the
                    // score is hidden.
                    if (!TextUtils.isEmpty(mTf)) {
                        colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                    } else {
                        colorSpan = new ForegroundColorSpan(Color.parseColor("#EF9073"));
                    }
                    ss.setSpan(colorSpan, sequence.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(ss);
                } else {
                    tvTitle.setText(sequence);
                }
            } else {
                // With no child title, only the number such as "1. " and the score suffix are
                // shown, in the sort label.
                String s = (index + 1) + ". ";
                if (questionItem.getScoreVal() != 0) {
                    double mScore = questionItem.getScoreVal();
                    SpannableString ss;
                    s = s.replace("\n", "");
                    if (mQuestionItem.isHideScore()) {
                        ss = new SpannableString(s);
                    } else if (Utils.isContainDecimal(mScore)) {
                        ss = new SpannableString(s + " (" + mScore + "分)");
                    } else {
                        ss = new SpannableString(s + " (" + (int) mScore + "分)");
                    }
                    ForegroundColorSpan colorSpan;
                    if (!TextUtils.isEmpty(mTf)) {
                        colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                    } else {
                        colorSpan = new ForegroundColorSpan(Color.parseColor("#EF9073"));
                    }
                    ss.setSpan(colorSpan, s.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvSort.setText(ss);
                } else {
                    tvSort.setText(s);
                }
                tvSort.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(questionItem.getTitleImage())) {
                cardView.setVisibility(View.VISIBLE);
                ImageView ivImage = itemCompose.findViewById(R.id.iv_image);
                ImageLoaderUtil.getBitmap(mActivity, ivImage, questionItem.getTitleImage());
            }
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionFlexBox.addView(itemCompose, params);
            // options is reassigned for each child, so after the loop it holds only the last
            // child's options; optionMaps keeps every child's list.
            options = new ArrayList<>();
            for (int i = 0; i < questionItem.getQuestionOptionList().size(); i++) {
                QuestionOptionItem option = questionItem.getQuestionOptionList().get(i);
                // The option is built as the true variant when its content is exactly "T".
                View itemOption = addJudgeOption(optionFlexBox, TextUtils.equals("T", option.getContent()), i);
                // The tag "childIndex,optionIndex" (for example "0,1") is what selectOption parses
                // to find the option.
                itemOption.setTag(index + "," + i);
                itemOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectOption(v, true);
                    }
                });
                OptionViewItem viewItem = new OptionViewItem().setItem(option).setView(itemOption);
                options.add(viewItem);
            }
            optionMaps.put(index, options);
        }
    }

    /**
     * Enforces one selection per child. Tapping a new option unchecks the previous one, checks the
     * new one and records it. For example, child 0 on option 1, tapped on "0,0", ends with T
     * checked, F unchecked and the map {0:0}.
     */
    private void selectOption(View v, boolean isAnswer) {
        // The fast double-click guard applies only to real taps; restoring a stored answer
        // bypasses it.
        if (isAnswer && BtnClickUtils.isFastDoubleClick()) return;
        String oldPosition = getViewTag(v);
        if (TextUtils.isEmpty(oldPosition)) return;
        String[] split = oldPosition.split(",");
        int position = Integer.parseInt(split[0]);
        int optionPosition = Integer.parseInt(split[1]);
        // Nothing changes after submission, or when the tag's child index is -1.
        if (isSubmit || position == -1) return;
        // Tapping the already-selected option does nothing, so an answer cannot be cleared by
        // tapping it again.
        if (currentSelectMaps.get(position) != null && currentSelectMaps.get(position) == optionPosition) return;
        List<OptionViewItem> options = optionMaps.get(position);
        if (currentSelectMaps.get(position) != null && currentSelectMaps.get(position) != -1) {
            OptionViewItem itemOption = options.get(currentSelectMaps.get(position));
            itemOption.setChecked(false);
            optionsViewChangeStatus(itemOption);
        }
        OptionViewItem itemOption = options.get(optionPosition);
        if (!itemOption.isChecked()) {
            itemOption.setChecked(true);
            optionsViewChangeStatus(itemOption);
            currentSelectMaps.put(position, optionPosition);
        }
        // Any successful change re-shows the check button.
        showCheckBtn();
    }

    /**
     * Syncs the checkbox with the option's checked flag; the flag is the source of truth for
     * grading.
     */
    private void optionsViewChangeStatus(OptionViewItem option) {
        CheckBox cbJudge = option.getView().findViewById(R.id.cb_judge);
        cbJudge.setChecked(option.isChecked());
    }
}
