/*
 * Shows a compound choice question, where each child question has a numbered title and lettered
 * options and the user picks one option per child. newFragment puts the position and question into
 * the arguments. When the fragment first becomes visible, onFirstUserVisible sets up the draggable
 * divider and calls initQuestion. initQuestion builds the header, has initOptions fill optionMaps,
 * and then either grades at once, restores a saved answer or reveals the right answers. Taps go
 * through selectOption, which keeps one choice per child in currentSelectMaps. onCheckQuestion
 * grades every child through checkChoice, builds userAnswers and writes the outcome back to
 * mQuestionItem. initOptions has to run before any of the answer-handling methods, because they
 * all read optionMaps.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * * 复合选择题
 */
public class ComposeChoiceQuestionFragment extends NewBaseQuestionFragment {

    /**
     * 复合选择题
     */
    public static ComposeChoiceQuestionFragment newFragment(int position, QuestionItem questionItem) {
        // Stores the position under "position" and the question item under "question" in the
        // arguments bundle, so the data stays with the fragment's arguments when the fragment is
        // recreated.
        ComposeChoiceQuestionFragment fragment = new ComposeChoiceQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", questionItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a child question's index to the index of its chosen option. A key holds one value, so
     * each child keeps at most one selection.
     */
    private HashMap<Integer, Integer> currentSelectMaps;
    /**
     * Maps a child question's index to its option items in display order. initOptions creates it
     * as a LinkedHashMap, so iteration follows the child order 0, 1, 2…, and onCheckQuestion
     * relies on that order for its "n. " numbering.
     */
    private HashMap<Integer, List<OptionViewItem>> optionMaps;
    /**
     * Grading marks that checkChoice and onCheckQuestion fill: "1" for a checked right option, and
     * "0" for a checked wrong option or for an unanswered child.
     */
    private List<String> userAnswers;

    /**
     * True only when the analyze file name ends with ".mp4" and the user is not a teacher or VIP.
     * It controls whether llVideoExplain is shown after grading.
     */
    private boolean isShowVideo;
    private View llVideoExplain;
    private NestedScrollView nestedScrollView2;

    private View viewHelp;
    /**
     * Serves as the fixed bottom edge when nestedScrollView2 is laid out again after a drag.
     */
    private int screenHeight;
    private DragMoveLayout dragMoveLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_compose_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        swipeRefreshLayout.setEnabled(false);
        dragMoveLayout = (DragMoveLayout) $(R.id.ll_divide);
        // A question that has a title or a title image gets its divider moved down by a 10 px top
        // margin and centred vertically in its RelativeLayout parent.
        if (mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) || !TextUtils.isEmpty(mQuestionItem.getTitle())) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragMoveLayout.getLayoutParams();
                lp.setMargins(0, 10, 0, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                dragMoveLayout.setLayoutParams(lp);
            }
        }
        nestedScrollView2 = (NestedScrollView) $(R.id.nsl_container2);
        viewHelp = $(R.id.view_offset_helper);
        screenHeight = Utils.getScreenHeight(mActivity);
        // When the drag completes, nestedScrollView2 is positioned directly: its top moves down by
        // the dragged height and its bottom is pinned to the screen height.
        dragMoveLayout.setOnCompleteListener(new DragMoveLayout.OnCompleteListener() {
            @Override
            public void onComplete(int viewHeight) {
                nestedScrollView2.layout(nestedScrollView2.getLeft(), nestedScrollView2.getTop() + viewHeight, nestedScrollView2.getRight(), screenHeight);
            }
        });
        // A width of 0 means questionFlexBox has not been measured yet. initQuestion is then
        // posted to optionFlexBox's message queue so it runs after the pending layout pass;
        // otherwise it runs at once.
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
     * Builds the header in this order: caption, score, image, title (as flex items or as HTML
     * text), title audio and title image. It then builds the options and chooses one of three
     * starting states. It does nothing when there is no question item.
     */
    private void initQuestion() {
        if (mQuestionItem == null) return;
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        View captionView = createViewById(R.layout.new_question_caption_time_item);
        View flVideoExplain = captionView.findViewById(R.id.fl_video_explain);
        llVideoExplain = captionView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        // Example: an analyze file "x.mp4" for a user who is neither teacher nor VIP gives true,
        // and the video entry becomes visible. An empty name gives false.
        isShowVideo = (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile()) && mQuestionItem.getAnalyzeFile().endsWith(".mp4")) && !Common.isTeacherOrVip();
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);

        // The score label is filled and styled even when it is hidden, because hideScore only
        // hides it for users who are not teachers or VIP.
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tvUserScore = (TextView) captionView.findViewById(R.id.tv_read_time);
            tvUserScore.setVisibility(View.VISIBLE);
            if (this.mQuestionItem.isHideScore() && !Common.isTeacherOrVip()) {
                tvUserScore.setVisibility(View.GONE);
            }
            tvUserScore.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvUserScore.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            // A score string with "#@" separators is summed, and parts that are not numeric are
            // skipped. Example: "3#@2.5#@x" gives 3 + 2.5 = 5.5. Without a separator, a value that
            // is not numeric counts as 0.
            String answerScoreStr = mQuestionItem.getAnswerScore();
            double answerScore = 0.0;
            if (!TextUtils.isEmpty(answerScoreStr)) {
                if (answerScoreStr.contains("#@")) {
                    for (String answerScoreStr1 : answerScoreStr.split("#@")) {
                        if (!TextUtils.isEmpty(answerScoreStr1) && Utils.isAnyNumeric2(answerScoreStr1)) {
                            answerScore += Double.parseDouble(answerScoreStr1);
                        }
                    }
                } else {
                    answerScore = Utils.isAnyNumeric2(answerScoreStr) ? Double.parseDouble(answerScoreStr) : 0.0;
                }
            }
            // When Utils.isContainDecimal returns false, the int cast prints "5" rather than "5.0"
            // after "得分".
            if (Utils.isContainDecimal(answerScore)) {
                tvUserScore.setText("得分  " + answerScore + "分");
            } else {
                tvUserScore.setText("得分  " + (int) answerScore + "分");

            }
        }

        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(captionView);

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        // The title is drawn as flex items only when some view item has a viewType above 1.
        // Otherwise the flex box is removed and the title is shown as HTML in tvTextTitle.
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE, unlike GONE, keeps the box in layout, so its flex lines exist when the
            // timer below reads them.
            questionFlexBox.setVisibility(View.INVISIBLE);
            boolean isExist = false;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() > 1) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                // Counts the view items whose viewType is 0. The timer subtracts this count from
                // the number of flex lines.
                int validCount = 0;
                for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                    if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                        validCount += 1;
                    }
                    addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
                }
                final int nullLine = validCount;
                // A one-shot 500 ms timer (its tick interval equals its duration) that runs after
                // the added children have been laid out. Example: 3 flex lines with 2 type-0 items
                // gives 3 − 2 = 1, so the items are centred. With 2 or more left over they start
                // at the left. The box becomes visible only after this choice.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() - nullLine <= 1) {
                            questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                        } else {
                            questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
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
        // changeIosResult can throw, for example on a segment shorter than two characters. The
        // exception is caught so the rest of the setup still runs.
        try {
            changeIosResult();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dragMoveLayout.setVisibility(View.VISIBLE);
        viewHelp.setVisibility(View.VISIBLE);
        // initOptions has to run before the branch below, because onCheckQuestion, showUserAnswer
        // and getRightAnswer all read optionMaps.
        initOptions();
        initQuestionFinish();

        // Review mode (a non-empty mTf, or a teacher looking at the question) grades at once
        // without an upload listener. Otherwise a saved user answer is restored as selections. A
        // teacher-check question instead gets its right answers revealed plus the teacher analysis
        // view.
        if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()) {
            onCheckQuestion(false, null);
            showAnalysisBtn();
        } else {
            if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
                showUserAnswer();
            } else if (mQuestionItem.isTeacherCheck()) {
                // 教老师批改，获取正确答案
                getRightAnswer();
                addTecCheckAnalysisView(true, null, null, null);
            }
        }
    }


    /**
     * 结果中含有 "1," 时，去掉每一项的前两个字符
     */
    private void changeIosResult() {
        // Applies only to teachers and VIP users when mResult contains "1,". Example: "1,A;1,B"
        // becomes "A;B;". Each non-empty segment loses its first two characters and gains a
        // trailing ";", which the later split on ";" drops again.
        if (Common.isTeacherOrVip() && !TextUtils.isEmpty(mResult) && mResult.contains("1,")) {
            String[] resultStr = mResult.split(";");
            StringBuilder result = new StringBuilder();
            for (String re : resultStr) {
                if (!TextUtils.isEmpty(re)) {
                    result.append(re.substring(2)).append(";");
                }
            }
            mResult = result.toString();
        }
    }

    /**
     * For each child, scans the options until it finds a checked one and remembers the last right
     * option seen up to that point. If no option is checked, only that remembered right option is
     * passed to addRightAnswer. If one is checked, every option's abc_cb is disabled and every
     * right option is added.
     */
    private void getRightAnswer() {
        if (optionMaps == null || optionMaps.size() == 0) return;
        Iterator iterator = optionMaps.keySet().iterator();
        while (iterator.hasNext()) {
            Integer selectIndex = (Integer) iterator.next();
            OptionViewItem youIndexItem = new OptionViewItem();
            boolean isYour = false;
            for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                OptionViewItem item = optionMaps.get(selectIndex).get(i);
                isYour = item.isChecked();
                if (item.getItem().isRight()) {
                    youIndexItem = item;
                }
                if (isYour) break;
            }
            if (!isYour) {
                addRightAnswer(youIndexItem.getItem().getId(), youIndexItem.getItem().getAbc());
            } else {
                for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                    OptionViewItem item = optionMaps.get(selectIndex).get(i);
                    ((CheckBox) item.getView().findViewById(R.id.abc_cb)).setEnabled(false);
                    if (item.getItem().isRight()) {
                        addRightAnswer(item.getItem().getId(), item.getItem().getAbc());
                    }
                }
            }
        }
    }

    private void showUserAnswer() {
        // The saved answer is a ";"-separated list of letters indexed by child. Example: "A;;C"
        // restores A for child 0, skips child 1 and restores C for child 2. A child past the end
        // of the list counts as empty.
        List<String> userAnswers = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        if (optionMaps.size() == 0) return;
        Iterator iterator = optionMaps.keySet().iterator();
        while (iterator.hasNext()) {
            Integer selectIndex = (Integer) iterator.next();
            if (userAnswers != null) {
                for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                    String answer = (selectIndex < userAnswers.size()) ? userAnswers.get(selectIndex) : "";
                    if (TextUtils.isEmpty(answer)) continue;
                    OptionViewItem item = optionMaps.get(selectIndex).get(i);
                    if (answer.equals(item.getItem().getAbc())) {
                        // isCheckFast is false here, so restoring several children in a row is not
                        // blocked by the double-click guard. selectOption still returns early once
                        // isSubmit is set.
                        selectOption(item.getView(), false);
                    }
                }
            }
        }
    }

    private void initOptions() {
        // Both maps are assigned before the null check. If the child list is missing, later steps
        // find empty maps rather than null.
        optionMaps = new LinkedHashMap<>();
        currentSelectMaps = new LinkedHashMap<>();

        if (mQuestionItem.getQuestionChildList() == null) {
            showToast("试题异常！");
            return;
        }

        for (int i = 0; i < mQuestionItem.getQuestionChildList().size(); i++) {
            QuestionItem questionItem = mQuestionItem.getQuestionChildList().get(i);

            View titleView = createViewById(R.layout.question_compose_title_image_item);
            TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
            CardView cardView = (CardView) titleView.findViewById(R.id.cardview);
            FitUtils.setWidthAndHeight(cardView, 249.0, 140.0);
            TextView tvSort = (TextView) titleView.findViewById(R.id.tv_sort);
            if (!TextUtils.isEmpty(questionItem.getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvSort.setVisibility(View.GONE);
                // The title becomes "n. text" plus the score in a font tag. The font colour
                // depends on whether mTf is empty, and the score text is empty when the score is
                // hidden.
                String title = (i + 1) + ". " + questionItem.getTitle();
                if (questionItem.getScoreVal() != 0) {
                    double scoreVal = questionItem.getScoreVal();
                    String scoreStr;
                    if (!mQuestionItem.isHideScore()) {
                        if (Utils.isContainDecimal(scoreVal)) {
                            scoreStr = " (" + scoreVal + "分)";
                        } else {
                            scoreStr = " (" + (int) scoreVal + "分)";
                        }
                    } else {
                        scoreStr = "";
                    }
                    if (!TextUtils.isEmpty(mTf)) {
                        title = title + "<font color='#999999'>" + scoreStr + "</font>";
                    } else {
                        title = title + "<font color='#EF9073'>" + scoreStr + "</font>";
                    }
                }
                tvTitle.setText(Utils.fromHtml(title));
            } else {
                // With no title text, the number goes into tvSort as a SpannableString. The span
                // starts at commonTitle's length, so only the score suffix is coloured. Example:
                // "2. " has length 3, so "2.  (4分)" is coloured from index 3 to its end. When the
                // score is hidden, the span is empty.
                String commonTitle = (i + 1) + ". ";
                if (questionItem.getScoreVal() != 0) {
                    double scoreVal = questionItem.getScoreVal();
                    SpannableString scoreTitle;
                    if (mQuestionItem.isHideScore()) {
                        scoreTitle = new SpannableString(commonTitle.replace("\n", ""));
                    } else {
                        if (Utils.isContainDecimal(scoreVal)) {
                            scoreTitle = new SpannableString(commonTitle.replace("\n", "") + " (" + scoreVal + "分)");
                        } else {
                            scoreTitle = new SpannableString(commonTitle.replace("\n", "") + " (" + (int) scoreVal + "分)");
                        }
                    }
                    scoreTitle.setSpan(!TextUtils.isEmpty(mTf) ? new ForegroundColorSpan(Color.parseColor("#999999"))
                                    : new ForegroundColorSpan(Color.parseColor("#EF9073")),
                            commonTitle.length(), scoreTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvSort.setText(scoreTitle);
                } else {
                    tvSort.setText(commonTitle);
                }
                tvSort.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(questionItem.getTitleImage())) {
                cardView.setVisibility(View.VISIBLE);
                ImageView ivImage = (ImageView) titleView.findViewById(R.id.iv_image);
                ImageLoaderUtil.getBitmap(mActivity, ivImage, questionItem.getTitleImage());
            }
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            optionFlexBox.addView(titleView, layoutParams);
            // The options list is replaced for every child, so each optionMaps entry owns its own
            // list.
            options = new ArrayList<>();
            for (int j = 0; j < questionItem.getQuestionOptionList().size(); j++) {
                QuestionOptionItem optionItem = questionItem.getQuestionOptionList().get(j);
                View optionView;
                // The option layout is chosen in this order: text with image, image only, audio,
                // then plain text. The label is (char)(65 + j), so j = 0 gives "A" and j = 1 gives
                // "B".
                if (!TextUtils.isEmpty(optionItem.getContentImage()) && !TextUtils.isEmpty(optionItem.getContent())) {
                    optionView = addTxtImageOption(optionFlexBox, (char) (65 + j) + "", optionItem.getContent(), optionItem.getContentImage());
                } else if (!TextUtils.isEmpty(optionItem.getContentImage())) {
                    optionView = addNewImageOption(optionFlexBox, (char) (65 + j) + "", optionItem.getContentImage());
                } else if (!TextUtils.isEmpty(optionItem.getContentAudio())) {
                    optionView = addAudioOption(optionFlexBox, (char) (65 + j) + "", optionItem.getContentAudio());
                } else {
                    optionView = addTxtOption2(optionFlexBox, (char) (65 + j) + "", optionItem.getContent());
                }
                // The tag "i,j" identifies the child and the option. Example: "1,2" is the third
                // option of the second child, and selectOption parses it back.
                optionView.setTag(i + "," + j);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectOption(v, true);
                    }
                });
                options.add(new OptionViewItem().setItem(optionItem).setView(optionView));
            }
            optionMaps.put(i, options);
        }
    }

    /**
     * 选择选项
     */
    private void selectOption(View view, boolean isCheckFast) {
        // Only user taps go through the fast double-click guard, because they pass isCheckFast as
        // true.
        if (isCheckFast && BtnClickUtils.isFastDoubleClick()) return;
        String optionTag = getViewTag(view);
        if (TextUtils.isEmpty(optionTag)) return;
        String[] titles = optionTag.split(",");
        int titleIndex = Integer.parseInt(titles[0]);
        int optionIndex = Integer.parseInt(titles[1]);
        // No selection changes once the question has been submitted. A child index of -1 is also
        // ignored.
        if (isSubmit || titleIndex == -1) return;
        Integer currentOptionIndex = currentSelectMaps.get(titleIndex);
        // Tapping the option that is already chosen does nothing, so a choice can be switched but
        // never cleared.
        if (currentOptionIndex != null && currentOptionIndex == optionIndex) return;
        List<OptionViewItem> options = optionMaps.get(titleIndex);
        if (options == null) return;
        // Switching options unchecks the previous one first. Example: child 0 had option 1 chosen,
        // and tapping option 2 unchecks 1, checks 2 and stores {0: 2}.
        if (currentOptionIndex != null && currentOptionIndex != -1) {
            OptionViewItem currentOptionItem = options.get(currentOptionIndex);
            currentOptionItem.setChecked(false);
            optionsViewChangeStatus(currentOptionItem);
        }
        OptionViewItem optionItem = options.get(optionIndex);
        if (!optionItem.isChecked()) {
            optionItem.setChecked(true);
            optionsViewChangeStatus(optionItem);
            currentSelectMaps.put(titleIndex, optionIndex);
        }
        // Called after every accepted selection.
        showCheckBtn();
    }

    /**
     * Copies the item's checked flag onto its views. Some option layouts have no option_cb, so
     * that box is updated only when it is found.
     */
    private void optionsViewChangeStatus(OptionViewItem optionItem) {
        ((CheckBox) optionItem.getView().findViewById(R.id.abc_cb)).setChecked(optionItem.isChecked());
        if (((CheckBox) optionItem.getView().findViewById(R.id.option_cb)) != null)  // option_cb
            ((CheckBox) optionItem.getView().findViewById(R.id.option_cb)).setChecked(optionItem.isChecked());  // option_cb
    }

    @Override
    protected void onCheckQuestion(boolean isAuto, OnUploadListener uploadListener) {
        // isSubmit is set before the guard, so selection stays locked even when grading returns
        // early.
        isSubmit = true;
        if (optionMaps == null || optionMaps.size() == 0 || mQuestionItem == null) return;
        String userCurrentAnswer;
        // && binds tighter than ||, so this is (mTf non-empty AND mResult empty) OR teacher look.
        // The branch reveals answers without scoring, and every child is numbered in partIndex.
        if (!TextUtils.isEmpty(mTf) && TextUtils.isEmpty(mResult) || mQuestionItem.isTeacherLookQuestion()) {
            List<String> partIndex = new ArrayList<>();
            int index = 1;
            Iterator iterator = optionMaps.keySet().iterator();
            while (iterator.hasNext()) {
                Integer selectIndex = (Integer) iterator.next();
                partIndex.add(index + ". ");
                boolean isYour = false;
                for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                    isYour = optionMaps.get(selectIndex).get(i).isChecked();
                    if (isYour) break;
                }
                // An unanswered child has all of its right options added. An answered child also
                // has its abc_cb boxes disabled.
                if (!isYour) {
                    for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                        OptionViewItem item = optionMaps.get(selectIndex).get(i);
                        if (item.getItem().isRight()) {
                            addRightAnswer(item.getItem().getId(), item.getItem().getAbc());
                        }
                    }
                } else {
                    for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                        OptionViewItem item = optionMaps.get(selectIndex).get(i);
                        ((CheckBox) item.getView().findViewById(R.id.abc_cb)).setEnabled(false);
                        if (item.getItem().isRight()) {
                            addRightAnswer(item.getItem().getId(), item.getItem().getAbc());
                        }
                    }
                }
                index += 1;
            }
            addMathAnalysisView(partIndex, uploadListener != null, false, false, null);
            if (isShowVideo) llVideoExplain.setVisibility(View.VISIBLE);
        } else {
            // Grading path. A non-empty mResult is split on ";" and read by child index; otherwise
            // each child's current checked state is graded.
            userAnswerRight = true;
            List<String> userAnswer = null;
            if (!TextUtils.isEmpty(mResult)) {
                userAnswer = Arrays.asList(mResult.split(";"));
            }
            userAnswers = new ArrayList<>();
            List<String> partIndex = new ArrayList<>();
            int index = 1;
            Iterator iterator = optionMaps.keySet().iterator();
            while (iterator.hasNext()) {
                Integer selectIndex = (Integer) iterator.next();
                boolean isNothing = false; // 是否已作答
                // Without a saved result, a child with no checked option records "0" and has its
                // right options revealed. A checked child has each option graded by checkChoice
                // with an empty answer, so the existing checked flags decide the marks.
                if (userAnswer == null) {
                    boolean isYour = false;
                    for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                        isYour = optionMaps.get(selectIndex).get(i).isChecked();
                        if (isYour) {
                            isNothing = true;
                            break;
                        }
                    }
                    if (!isYour) {
                        for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                            OptionViewItem item = optionMaps.get(selectIndex).get(i);
                            if (item.getItem().isRight()) {
                                addRightAnswer(item.getItem().getId(), item.getItem().getAbc());
                            }
                        }
                        userAnswers.add("0");
                    } else {
                        for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                            OptionViewItem item = optionMaps.get(selectIndex).get(i);
                            checkChoice(item, "");
                        }
                    }
                } else {
                    // With a saved result, each option is compared against the child's saved
                    // letter. An empty entry records a "0" for every right option, so a child with
                    // two right options adds two "0"s.
                    for (int i = 0; i < optionMaps.get(selectIndex).size(); i++) {
                        userCurrentAnswer = (selectIndex < userAnswer.size()) ? userAnswer.get(selectIndex) : "";
                        OptionViewItem item = optionMaps.get(selectIndex).get(i);
                        if (!TextUtils.isEmpty(userCurrentAnswer)) {
                            isNothing = true;
                            checkChoice(item, userCurrentAnswer);
                        } else {
                            if (item.getItem().isRight()) {
                                userAnswers.add("0");
                                addRightAnswer(item.getItem().getId(), item.getItem().getAbc());
                            }
                        }
                    }
                }
                // Only answered children are numbered in partIndex, using their 1-based position.
                if (isNothing) {
                    partIndex.add(index + ". ");
                }
                index += 1;
            }
            // Example: ["1", "1"] is right, while ["1", "0"] and an empty list are not.
            userAnswerRight = userAnswers.size() > 0 && !userAnswers.contains("0");
            if (uploadListener != null) {
                uploadListener.onUploadEnd();
            }
            hideCheckBtn();
            mQuestionItem.setUserAnswers(userAnswers);
            mQuestionItem.setRightAnswer(mRightAnswerStr);

            // The result is written back to the question item only when it is not from a report,
            // or when its source type is "PeiShengReport".
            if (!mQuestionItem.isFromReport() || "PeiShengReport".equalsIgnoreCase(mQuestionItem.getSourceType())) {
                mQuestionItem.setAnswer(true);
                mQuestionItem.setRight(userAnswerRight);
                mQuestionItem.setUserAnswer(getUserAnswerStr());
                // "1" and "0" together mean partly right, only "1" means fully right, and no "1"
                // means wrong. Each outcome sets tfRate and shows its own view.
                if (userAnswers.contains("1")) {
                    if (userAnswers.contains("0")) {
                        if (isShowVideo) llVideoExplain.setVisibility(View.VISIBLE);
                        int userRightCount = 0;
                        for (int i = 0; i < userAnswers.size(); i++) {
                            if ("1".equals(userAnswers.get(i))) {
                                userRightCount += 1;
                            }
                        }
                        // Example: 1 right out of 4 gives 0.25, which is formatted as ".250",
                        // parsed back as 0.25 and multiplied to 25.0. Two out of 3 gives ".667",
                        // about 66.7.
                        double tfRate = (userRightCount * 1.0 / userAnswers.size());
                        tfRate = Double.parseDouble(new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US)).format(tfRate)) * 100;
                        mQuestionItem.setTfRate(tfRate);
                        addPartAnalysisView(partIndex, uploadListener != null);
                        if (mQuestionItem.isFromEasyWord()) {
                            showAgainBtn();
                        }
                    } else {
                        mQuestionItem.setTfRate(100.0);
                        if (uploadListener != null) {
                            // With an upload listener, a dialog is shown and cancelling it opens
                            // the next page. Otherwise a right-answer view is added.
                            SubmitSuccessDialog.showDialog(mActivity, new SubmitSuccessDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    openNextPage();
                                }
                            });
                        } else {
                            addAnswerRightView();
                        }
                    }
                } else {
                    if (isShowVideo) llVideoExplain.setVisibility(View.VISIBLE);
                    mQuestionItem.setTfRate(0.0);
                    if (mQuestionItem.isFromEasyWord()) {
                        showAgainBtn();
                    }
                    addMathAnalysisView(partIndex, uploadListener != null, true, false, null);
                }
            }

            // Runs for every grading outcome, including when the result is not written back to the
            // item.
            if (iQuestionView != null) {
                iQuestionView.checkQuestion(mPosition);
            }
            if (!mQuestionItem.isFromEasyWord()) {
                showNextBottom();
            }
        }
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onSaveQuestion(OnUploadListener uploadListener) {

    }

    /**
     * Colours one option after grading and records it. answer is the saved letter for its child,
     * or "" when the current checked state should be used.
     */
    private void checkChoice(OptionViewItem optionItem, String answer) {
        CheckBox checkBox = ((CheckBox) optionItem.getView().findViewById(R.id.abc_cb));
        CheckBox answerCheckBox = ((CheckBox) optionItem.getView().findViewById(R.id.option_cb));
        ImageView rightOption = (ImageView) optionItem.getView().findViewById(R.id.iv_line);
        // Some option layouts have no option_cb. A detached CheckBox stands in for it so the calls
        // below need no null checks.
        if (answerCheckBox == null) {
            answerCheckBox = new CheckBox(mActivity);
        }
        answerCheckBox.setChecked(false); // option_cb
        checkBox.setBackgroundResource(R.drawable.question_cb_abc_submit_new_bg);
        checkBox.setEnabled(false);
        // A saved letter that matches this option marks it as checked before the checks below.
        if (answer.equals(optionItem.getItem().getAbc())) {
            optionItem.setChecked(true);
            checkBox.setChecked(true);
            answerCheckBox.setChecked(true); // option_cb
        }
        // A right option is always shown filled and enabled, and is passed to addRightAnswer
        // whether or not the user chose it.
        if (optionItem.getItem().isRight()) {
            checkBox.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            checkBox.setEnabled(true);
            checkBox.setChecked(true);
            addRightAnswer(optionItem.getItem().getId(), optionItem.getItem().getAbc());
        }
        // A checked option is recorded through addUserAnswer. Its abc_cb stays checked only if it
        // is right, and its background and line image show right or wrong.
        if (optionItem.isChecked()) {
            addUserAnswer(optionItem.getItem().getId(), optionItem.getItem().getAbc());
            checkBox.setEnabled(true);
            checkBox.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            checkBox.setChecked(optionItem.getItem().isRight());
            answerCheckBox.setBackgroundResource(optionItem.getItem().isRight() ? R.drawable.question_cb_option_new_bg : R.drawable.question_cb_option_new_error_bg);
            if (rightOption != null)
                rightOption.setImageResource(optionItem.getItem().isRight() ? R.drawable.mutl_option_green_line : R.drawable.mult_option_red_line);
        } else {
            if (optionItem.getItem().isRight()) {
                checkBox.setEnabled(true);
                checkBox.setChecked(true);
                checkBox.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            }
        }
        // Each checked option adds exactly one mark, "1" if it is right and "0" otherwise.
        // Unchecked options add nothing here.
        if (optionItem.isChecked()) {
            userAnswers.add(optionItem.getItem().isRight() ? "1" : "0");
        }
    }
}
