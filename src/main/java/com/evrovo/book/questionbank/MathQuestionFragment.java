/*
 * Builds a matching question: its options are split between a left and a right column, and the
 * user links pairs by tapping one option of each type, with the links drawn as lines by a MathView
 * between the columns. When the fragment first becomes visible, initQuestion lays out the stem,
 * then initOptions builds and numbers the option views and wires tap handlers that keep the shared
 * options list, listLine and mCurrentPosition in step. onCheckQuestion grades either the lines the
 * user drew or lines rebuilt from the stored mResult string, colours each line, and hands off to
 * the base class for analysis and navigation. Questions of the classify child type are routed by
 * newFragment to a different fragment.
 */
package com.evrovo.book.questionbank;

import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionChildItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.questionbank.bean.MathLineItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.widget.MathView;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数学 划线
 */
public class MathQuestionFragment extends BaseQuestionFragment {
    LinearLayout mathBox;
    LinearLayout mathLeftBox;
    LinearLayout mathRightBox;
    MathView mathView;
    /**
     * Links currently drawn, each holding the options-list positions of its two ends. It stays
     * null until initOptions runs, and onCheckQuestion treats null as "nothing answered yet".
     */
    List<MathLineItem> listLine;

    /**
     * Width every option is measured at; it is computed once on the first addMathOption call and
     * then reused.
     */
    int maxItemWidth = 0;
    /**
     * Height of the tallest option measured so far. It only ever grows, and refreshOptionView
     * applies it to every option so that rows in both columns line up.
     */
    int maxItemHeight = 0;
    int leftIndex = 0; //左侧正序号
    int rightIndex = 0; //右侧顺序号
    int leftMaxIndex = 0; //左侧选项数量

    /**
     * The fragment built first is only used for the non-classify case. A "classific" child type
     * returns the classify fragment instead, without the arguments set here.
     */
    public static BaseQuestionFragment newFragment(int position, QuestionItem questionItem) {
        MathQuestionFragment mathQuestionFragment = new MathQuestionFragment();

        if (questionItem.getQuestionChildType().equals("classific")) {
            return MathClassifyQuestionFragment.newFragment(position, questionItem);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        mathQuestionFragment.setArguments(bundle);
        return mathQuestionFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }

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

    /**
     * 第一次可见时运行
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Clears any earlier links and numbering, and empties both columns before rebuilding them.
        // Passing the null list makes the MathView draw nothing.
        listLine = null;
        leftIndex = 0;
        rightIndex = 0;
        leftMaxIndex = 0;
        mathLeftBox.removeAllViews();
        mathRightBox.removeAllViews();
        mathView.setListLine(listLine);
        // Before layout, questionFlexBox still has zero width, so building is deferred by posting
        // to the view queue until measurement has happened.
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

    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())) {
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        int numSpace = 0;//空白项的数量
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // The stem stays invisible while its children are added, so the user does not see it
            // jump when the justification is chosen later.
            questionFlexBox.setVisibility(View.INVISIBLE);
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    numSpace++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            // The count is copied to a final local so the anonymous timer can read it.
            final int nullLine = numSpace;
            // Waits half a second for the flexbox to lay out its lines, then chooses the alignment
            // once from the resulting line count; onTick does nothing.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millis) {

                }

                @Override
                public void onFinish() {
                    // Blank items are subtracted from the line count. For example, 3 flex lines
                    // with 2 blanks gives 1, so the content is centred; 4 lines with 1 blank gives
                    // 3, so it starts from the left edge.
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() - nullLine <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();

        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        // A title image gets its own image view only when there is no title audio; otherwise it is
        // passed to the play view above.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) && TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // Option heights are only known after initOptions has measured every item, so
        // refreshOptionView must run after it.
        initOptions();
        refreshOptionView();
        initQuestionFinish();
        // When mTf is set, grading runs by itself 100 ms later with no upload listener. The delay
        // lets the option views be laid out, because line end points are taken from their
        // positions.
        if (!TextUtils.isEmpty(mTf)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCheckQuestion(null);
                }
            }, 100);
        }
    }

    private void initOptions() {
        options = new ArrayList<OptionViewItem>();
        listLine = new ArrayList<MathLineItem>();
        // Left options are numbered from 1, and right options continue after the last left number.
        leftMaxIndex = 0;
        leftIndex = 1;
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            if (item.getQuestionOptionChildItem() == null) {
                continue;
            }
            if (item.getQuestionOptionChildItem().isLeft()) {
                leftMaxIndex++;
            }
        }
        // For example, with 3 left and 3 right options, the left ones are labelled 1–3 and
        // rightIndex starts at 4, so the right ones become 4–6.
        rightIndex = leftMaxIndex + 1;
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            final QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            if (item.getQuestionOptionChildItem() == null) {
                continue;
            }
            // Options without a child item get no view and no entry in options, so indexes into
            // options can differ from indexes into the option list.
            final View mView = addMathOption(item);
            mView.setTag(i);
            mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press only enlarges the option image. Returning false lets the click
                    // handling run as usual afterwards.
                    int mi = getViewIndex(v);
                    if (mi == -1) {
                        return false;
                    }
                    OptionViewItem optionViewItem = options.get(mi);
                    if (optionViewItem == null) {
                        return false;
                    }
                    showBigImage(optionViewItem.getItem().getQuestionOptionChildItem().getContentImage());
                    return false;
                }
            });
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping works in two steps. The first tap selects an option. A second tap on
                    // an option of the other type draws a line between them; a second tap on an
                    // option of the same type moves the selection to it.
                    int i = getViewIndex(v);
                    if (isSubmit) {
                        return;
                    }
                    if (i == -1) {
                        return;
                    }
                    OptionViewItem mOptionViewItem = options.get(i);
                    if (mOptionViewItem == null) {
                        return;
                    }
                    OptionViewItem mViewItemSelect = null;
                    if (mCurrentPosition != -1) {
                        mViewItemSelect = options.get(mCurrentPosition);
                        if (mViewItemSelect != null) {
                            // Tapping the option that is already selected enlarges its image and
                            // keeps it selected.
                            if (mCurrentPosition == i) {
                                showBigImage(mViewItemSelect.getItem().getQuestionOptionChildItem().getContentImage());
                                return;
                            }
                            if (!mOptionViewItem.getItem().getQuestionOptionChildItem().getOptionType().equals(mViewItemSelect.getItem().getQuestionOptionChildItem().getOptionType())) {
                                //大小题型选中
                                int lastSelect = getMathLinePositionByIndex(i);
                                // An option may take part in at most one line, so any existing
                                // line touching either end is removed first. The second lookup
                                // runs after the first removal, so the shifted list indexes are
                                // still correct.
                                if (lastSelect != -1) {
                                    listLine.remove(lastSelect);
                                }
                                lastSelect = getMathLinePositionByIndex(mCurrentPosition);
                                if (lastSelect != -1) {
                                    listLine.remove(lastSelect);
                                }
                                MathLineItem mathLineItem;
                                Point pointl = new Point();
                                Point pointr = new Point();
                                // When the clicked option is a left one, it becomes the line's
                                // start and the earlier selection its end. Otherwise the earlier
                                // selection is the start.
                                if (mOptionViewItem.getItem().getQuestionOptionChildItem().isLeft()) {
                                    // Each y value is the vertical centre of an option view, top +
                                    // height / 2. For example, top 200 and height 80 give y = 240.
                                    // Each x value is either 0 or the MathView width.
                                    pointl.set(mathView.getWidth(), mViewItemSelect.getView().getTop() + mViewItemSelect.getView().getHeight() / 2);
                                    pointr.set(0, mOptionViewItem.getView().getTop() + mOptionViewItem.getView().getHeight() / 2);
                                    mathLineItem = new MathLineItem().setStartPosition(i).setEndPosition(mCurrentPosition).setStartPoint(pointl).setEndPoint(pointr);
                                    listLine.add(mathLineItem);
                                } else {
                                    pointl.set(0, mViewItemSelect.getView().getTop() + mViewItemSelect.getView().getHeight() / 2);
                                    pointr.set(mathView.getWidth(), mOptionViewItem.getView().getTop() + mOptionViewItem.getView().getHeight() / 2);
                                    mathLineItem = new MathLineItem().setStartPosition(mCurrentPosition).setEndPosition(i).setStartPoint(pointl).setEndPoint(pointr);
                                    listLine.add(mathLineItem);
                                }
                                // The whole list is handed back so that the view redraws every
                                // line, not only the new one.
                                mathView.setListLine(listLine);
                                mViewItemSelect.setChecked(false);
                                changeOptionStatus(mViewItemSelect);
                                // After a link is made, nothing stays selected, so the next tap
                                // starts a new pair.
                                mCurrentPosition = -1;
                                // The check button appears only when the line count equals half
                                // the option count. For example, 6 options need 3 lines; with 2
                                // lines it stays hidden.
                                if (listLine.size() == options.size() / 2) {
                                    showCheckBtn();
                                } else {
                                    hideCheckBtn();
                                }
                                return;
                            } else {
                                //取消上一个的选中
                                mViewItemSelect.setChecked(false);
                                changeOptionStatus(mViewItemSelect);
                            }
                        }
                    }
                    // Reached on a first tap, or on a tap on an option of the same type as the
                    // current selection, which was cleared just above.
                    mOptionViewItem.setChecked(true);
                    changeOptionStatus(mOptionViewItem);
                    mCurrentPosition = i;
                }
            });
            // The entry is added in the same order as the views, so a line's start and end
            // positions index straight into this list.
            options.add(new OptionViewItem().setItem(item).setView(mView));
        }
    }

    @Override
    protected void onCheckQuestion(OnUploadListener mOnUploadListener) {
        // listLine is only null before initOptions has run. After that, an empty list still goes
        // on to grading and counts as a wrong answer.
        if (listLine == null) {
            showToast("请先作答");
            return;
        }
        // Submitting locks the tap handlers, which return at once while isSubmit is true.
        // userAnswerRight starts as true and is cleared by any wrong line.
        mUserAnswerId = "";
        userAnswerRight = true;
        isSubmit = true;
        // Options are keyed by their sort value as a string, which is the form used in mResult, in
        // the answer strings and in the recorded pairs.
        Map<String, OptionViewItem> mapOption = new HashMap<String, OptionViewItem>();
        for (int i = 0; i < options.size(); i++) {
            mapOption.put("" + options.get(i).getItem().getQuestionOptionChildItem().getSort(), options.get(i));
        }
        List<String> listResult = null;
        // A stored result replaces whatever the user drew. Its format is pairs of sort values
        // joined by "-", separated by ";", for example "1-4;2-6".
        if (!TextUtils.isEmpty(mResult)) {
            String[] resultArray = mResult.split(";");
            listResult = Arrays.asList(resultArray);
        }
        if (listResult != null) {
            listLine = new ArrayList<MathLineItem>();
            for (int i = 0; i < listResult.size(); i++) {
                // Entries that do not split into exactly two parts, or that name a sort value no
                // option has, are skipped without any error.
                String[] resultArray = listResult.get(i).split("-");
                if (resultArray.length != 2) {
                    continue;
                }
                String key1 = resultArray[0];
                String key2 = resultArray[1];
                if (!mapOption.containsKey(key1) || !mapOption.containsKey(key2)) {
                    continue;
                }
                MathLineItem mathLineItem = new MathLineItem();
                OptionViewItem item1 = mapOption.get(key1);
                OptionViewItem item2 = mapOption.get(key2);
                Point point1 = new Point();
                Point point2 = new Point();
                if (item1.getItem().getQuestionOptionChildItem().isLeft()) {
                    point1.set(mathView.getWidth(), item1.getView().getTop() + item1.getView().getHeight() / 2);
                    point2.set(0, item2.getView().getTop() + item2.getView().getHeight() / 2);
                } else {
                    point1.set(0, item1.getView().getTop() + item1.getView().getHeight() / 2);
                    point2.set(mathView.getWidth(), item2.getView().getTop() + item2.getView().getHeight() / 2);
                }
                // This second branch runs after the first and sets both points again, so the
                // coordinates that are kept depend on whether item2 is a left option.
                if (item2.getItem().getQuestionOptionChildItem().isLeft()) {
                    point1.set(mathView.getWidth(), item1.getView().getTop() + item1.getView().getHeight() / 2);
                    point2.set(0, item2.getView().getTop() + item2.getView().getHeight() / 2);
                } else {
                    point1.set(0, item1.getView().getTop() + item1.getView().getHeight() / 2);
                    point2.set(mathView.getWidth(), item2.getView().getTop() + item2.getView().getHeight() / 2);
                }
                mathLineItem.setStartPoint(point1);
                mathLineItem.setEndPoint(point2);
                // The positions are the places of the two options in options.
                mathLineItem.setStartPosition(options.indexOf(item1));
                mathLineItem.setEndPosition(options.indexOf(item2));
                listLine.add(mathLineItem);
            }
        }

        // With no lines at all, the answer is wrong even though the loop below never runs.
        if (listLine.isEmpty()) {
            userAnswerRight = false;
        }
        // Each line records the user's pair and the expected pair for its start option. The line
        // turns green when that start option accepts the end option's sort value, and red
        // otherwise.
        for (int i = 0; i < listLine.size(); i++) {
            int startPosition = listLine.get(i).getStartPosition();
            int endPosition = listLine.get(i).getEndPosition();
            int sort1 = options.get(startPosition).getItem().getQuestionOptionChildItem().getSort();
            int sort2 = options.get(endPosition).getItem().getQuestionOptionChildItem().getSort();
            options.get(startPosition).setChecked(false);
            options.get(endPosition).setChecked(false);

            // Both ends get the submitted background on their number checkbox, whether or not the
            // link is right.
            options.get(startPosition).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_cb_abc_submit_bg);
            options.get(endPosition).getView().findViewById(R.id.abc_cb).setBackgroundResource(R.drawable.question_cb_abc_submit_bg);

            changeOptionStatus(options.get(startPosition));
            changeOptionStatus(options.get(endPosition));

            //获取正确的答案item
            String strAnswer = options.get(startPosition).getItem().getQuestionOptionChildItem().getAnswerIndexStr();
            // Converts the expected sort value into the number shown on screen. If no option has
            // that sort value, it becomes an empty string.
            String rightKey = mapOption.containsKey(strAnswer) ? "" + mapOption.get(strAnswer).getItem().getIndex() : "";

            // The same sort pair is passed twice, once as the recorded answer and once as its
            // displayed form.
            addUserAnswer(sort1 + "-" + sort2, sort1 + "-" + sort2);
            addRightAnswer(sort1 + "-" + strAnswer, options.get(startPosition).getItem().getIndex() + "-" + rightKey);

            // The check is a contains test on the start option's answer list against the end
            // option's sort value, so more than one partner can be accepted.
            boolean isSingRight = options.get(startPosition).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().contains("" + sort2);
            if (isSingRight) {
                listLine.get(i).setLineColor(ContextCompat.getColor(mActivity, R.color.green5));
            } else {
                listLine.get(i).setLineColor(ContextCompat.getColor(mActivity, R.color.subRed));
                CheckBox cb1 = options.get(startPosition).getView().findViewById(R.id.abc_cb);
                cb1.setChecked(false);
                CheckBox cb2 = options.get(endPosition).getView().findViewById(R.id.abc_cb);
                cb2.setChecked(false);
                userAnswerRight = false;
            }
            // The list is pushed to the view on each pass, so the last pass draws every line with
            // its final colour.
            mathView.setListLine(listLine);
        }
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }
        if (mOnUploadListener != null) {
            mOnUploadListener.onUploadEnd();
        }
        addAnalysisView();
        hideCheckBtn();
        showNextBottom();
    }

    /**
     * Fills in the option's image and text when each is present, and places it in the left or
     * right column. It assigns the next number on that side, and measures the option at the shared
     * width to update maxItemHeight.
     */
    private View addMathOption(QuestionOptionItem item) {
        QuestionOptionChildItem childItem = item.getQuestionOptionChildItem();
        //创建Item
        View mathItem = createViewById(R.layout.question_math_item);
        final CheckBox mCheckBox = mathItem.findViewById(R.id.abc_cb);
        if (!TextUtils.isEmpty(childItem.getContentImage())) {
            ImageView imageView = mathItem.findViewById(R.id.math_iv);
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(mActivity, imageView, childItem.getContentImage());
        }

        if (!TextUtils.isEmpty(childItem.getContent())) {
            TextView mathTextView = mathItem.findViewById(R.id.math_tv);
            mathTextView.setVisibility(View.VISIBLE);
            mathTextView.setText(Utils.fromHtml(childItem.getContent()));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // item.setIndex stores the shown number on the option item. onCheckQuestion later reads it
        // to display the expected partner.
        if (childItem.isLeft()) {
            item.setIndex(leftIndex);
            mCheckBox.setText(leftIndex + "");
            leftIndex++;
            mathLeftBox.addView(mathItem, layoutParams);
        } else {
            item.setIndex(rightIndex);
            mCheckBox.setText(rightIndex + "");
            rightIndex++;
            mathRightBox.addView(mathItem, layoutParams);
        }

        mCheckBox.setVisibility(View.VISIBLE);

        if (maxItemWidth == 0) {
            // The width is based on the screen width minus 120 dp, passed through Utils.scaling
            // with 2.0 and 1.0.
            maxItemWidth = Utils.scaling((Utils.getScreenWidth(mActivity) - Utils.dip2px(mActivity, 120)), 2.0, 1.0);
        }
        // The width is fixed exactly and the height is left unspecified, so the measured height is
        // the height the content needs at that width.
        int viewWidthSpec = View.MeasureSpec.makeMeasureSpec(maxItemWidth, View.MeasureSpec.EXACTLY);
        int viewHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mathItem.measure(viewWidthSpec, viewHeightSpec);

        if (maxItemHeight < mathItem.getMeasuredHeight()) {
            maxItemHeight = mathItem.getMeasuredHeight();
        }
        return mathItem;
    }

    /**
     * Gives every option's inner math_box the tallest measured height, so both columns use one row
     * height.
     */
    private void refreshOptionView() {
        for (int i = 0; i < options.size(); i++) {
            // The layout params are set again after changing the height, so that a new layout is
            // requested.
            options.get(i).getView().findViewById(R.id.math_box).getLayoutParams().height = maxItemHeight;
            options.get(i).getView().findViewById(R.id.math_box).setLayoutParams(options.get(i).getView().findViewById(R.id.math_box).getLayoutParams());
        }
    }

    /**
     * Copies the option's checked flag onto its math_cb checkbox, which shows the tap selection.
     * This is separate from the abc_cb number checkbox used when grading.
     */
    private void changeOptionStatus(OptionViewItem mOptionViewItem) {
        CheckBox mCheckBox = mOptionViewItem.getView().findViewById(R.id.math_cb);
        mCheckBox.setChecked(mOptionViewItem.isChecked());
    }

    /**
     * Returns the list index of the first line whose start or end is the given options position,
     * or -1 when no line touches it. Because a tap removes old links before adding a new one, at
     * most one line can match.
     */
    private int getMathLinePositionByIndex(int index) {
        int position = -1;
        for (int i = 0; i < listLine.size(); i++) {
            MathLineItem item = listLine.get(i);
            if (item.getStartPosition() == index || item.getEndPosition() == index) {
                return i;
            }
        }
        return position;
    }

    @Override
    protected void onResetUserAnswer() {

    }

}
