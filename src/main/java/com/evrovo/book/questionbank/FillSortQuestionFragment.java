/*
 * Shows an ordering question: each option gets one numbered slot, and the user fills the slots one
 * at a time. Once the view is measured, initQuestion builds the header and the stem views in
 * questionFlexBox. It then builds the option views in optionFlexBox and one numbered slot per
 * option in option2Flexbox. The inherited mCurrentPosition holds the selected slot. Tapping an
 * unassigned option, or dropping a long-pressed slot on it, gives it that slot, and
 * setNextNoAnswerOption moves on to the next visible slot. onCheckQuestion compares each option's
 * 1-based slot with its answer index; when mTf is set, it runs at once and can load saved slots
 * from mResult.
 */
package com.evrovo.book.questionbank;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also acts as the drag listener of every option view, so a slot dragged from option2Flexbox can
 * be dropped on an option.
 */
public class FillSortQuestionFragment extends BaseQuestionFragment implements View.OnDragListener {

    /**
     * Index of the option the drag pointer is over, or -1; reset when a drag starts, ends, or
     * leaves an unassigned option.
     */
    private int mDragIndex = -1;
    /**
     * Option view under the drag pointer; on drop it is the target handed to doAnswerSuccess.
     */
    private View dragView;

    /**
     * Position and question go into the argument Bundle through setArguments, so the fragment can
     * be recreated from them.
     */
    public static FillSortQuestionFragment newFragment(int position, QuestionItem questionItem) {
        FillSortQuestionFragment fragment = new FillSortQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", questionItem);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Slots are spread with space-around; the stem alignment is chosen later in initHeader.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        option2Flexbox.setJustifyContent(JustifyContent.SPACE_AROUND);
        // A width of 0 means layout has not run yet, so initQuestion is posted to run after the
        // pending layout pass.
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
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        // When there is title audio, the title image goes to the play button, so the block below
        // adds it as a plain image only when there is no audio.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) && TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        initHeader();
        initOptions();
        // Must follow initOptions, because it scans the slot views created there to pick the first
        // current slot.
        setNextNoAnswerOption();
        initQuestionFinish();
        // A non-empty mTf grades the question at once, with no upload listener, so the page opens
        // in its checked state.
        if (!TextUtils.isEmpty(mTf)) {
            onCheckQuestion(null);
        }
    }


    /**
     * The stem box stays INVISIBLE instead of GONE so that flexbox still lays it out and computes
     * its lines before the alignment is chosen.
     */
    private void initHeader() {
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.INVISIBLE);

            // Items of view type 0 are counted and taken off the flex-line count below.
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            int finalNullLine = nullLine;
            // Wait for layout so the number of flex lines is known before choosing alignment
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Example: 3 lines with 2 type-0 items leave 1 line, which is centered; 4
                    // lines with 2 type-0 items leave 2 lines, which start-align.
                    if (questionFlexBox.getFlexLines() != null && (questionFlexBox.getFlexLines().size() - finalNullLine) <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    /**
     * For option i it creates the option view, a slot labelled i+1 and options[i], all tied to
     * index i, so the option index, the slot index and the list position match.
     */
    private void initOptions() {

        // A new list is made before the empty check, so options is non-null after this even when
        // there are no options.
        options = new ArrayList<>();
        if (mQuestionItem.getOptionList() == null || mQuestionItem.getOptionList().isEmpty()) {
            return;
        }
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem questionOption = mQuestionItem.getOptionList().get(i);

            View optionView = null;
            // Text plus image when both are set, image only when there is no text, and a text
            // option in all other cases, even with empty content.
            if (!TextUtils.isEmpty(questionOption.getContentImage()) && !TextUtils.isEmpty(questionOption.getContent())) {
                optionView = addTxtImageOption(optionFlexBox, "", questionOption.getContent(), questionOption.getContentImage());
            } else if (!TextUtils.isEmpty(questionOption.getContentImage())) {
                optionView = addImageOption(optionFlexBox, "", questionOption.getContentImage());
            } else {
                optionView = addTxtOption(optionFlexBox, "", questionOption.getContent());
            }

            int finalI = i;
            optionView.setTag(i);
            optionView.setOnDragListener(this);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BtnClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    int index = getViewIndex(view);
                    if (isSubmit || index == -1) {
                        return;
                    }
                    OptionViewItem questionOptionViewItem = options.get(index);
                    if (questionOptionViewItem == null) {
                        return;
                    }
                    // An option that already holds a slot gives it back; otherwise it takes the
                    // current slot.
                    if (questionOptionViewItem.getUserAnswerIndex() != -1) {
                        doCancelAnswer(questionOptionViewItem);
                    } else {
                        doAnswerSuccess(view, questionOptionViewItem);
                    }
                }
            });

            // Example: the first option (finalI 0) gets a slot labelled "1".
            View answerView = addChildView(option2Flexbox, 4, "" + (finalI + 1));
            answerView.setTag(finalI);
            // A long press makes this slot the current one, unchecking the previous one, then
            // starts a drag whose clip is checked only for its plain-text MIME type in onDrag.
            answerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (BtnClickUtils.isFastDoubleClick()) {
                        return false;
                    }
                    if (isSubmit) {
                        return false;
                    }
                    int index = getViewIndex(view);
                    if (index == -1) {
                        return false;
                    }
                    // With no current slot, the long press is not consumed and no drag starts.
                    if (mCurrentPosition == -1) {
                        return false;
                    }

                    if (mCurrentPosition >= 0) {
                        View lastView = option2Flexbox.getChildAt(mCurrentPosition);
                        if (lastView != null) {
                            CheckBox cb = lastView.findViewById(R.id.sort_btn);
                            cb.setChecked(false);
                        }
                        mCurrentPosition = -1;
                    }
                    CheckBox cb = view.findViewById(R.id.sort_btn);
                    cb.setChecked(true);

                    mCurrentPosition = index;

                    ClipData.Item item = new ClipData.Item("拖动答题");

                    ClipData dragData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

                    view.startDragAndDrop(dragData, myShadow, null, 0);
                    return true;
                }
            });
            // A tap on a slot only changes which slot is current; nothing is assigned until an
            // option is tapped or a slot is dropped on one.
            answerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BtnClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (isSubmit) {
                        return;
                    }
                    int index = getViewIndex(view);
                    if (index == -1) {
                        return;
                    }
                    if (mCurrentPosition == -1) {
                        return;
                    }

                    if (mCurrentPosition >= 0) {
                        View lastView = option2Flexbox.getChildAt(mCurrentPosition);
                        if (lastView != null) {
                            CheckBox cb = lastView.findViewById(R.id.sort_btn);
                            cb.setChecked(false);
                        }
                        mCurrentPosition = -1;
                    }
                    CheckBox cb = view.findViewById(R.id.sort_btn);
                    cb.setChecked(true);

                    mCurrentPosition = index;
                }
            });

            options.add(new OptionViewItem().setItem(questionOption).setView(optionView));
        }
    }

    /**
     * Plays the cancel animation on the option's slot, clears its slot and checked state, and
     * refreshes its label. It hides the check button, since at least one slot is free again.
     */
    private void doCancelAnswer(OptionViewItem questionOptionViewItem) {
        View cancelView = option2Flexbox.getChildAt(questionOptionViewItem.getUserAnswerIndex());
        if (cancelView != null) {
            doCancelAnswerAnim(cancelView);
        }
        questionOptionViewItem.setUserAnswerIndex(-1);
        questionOptionViewItem.setChecked(false);
        optionsViewChangeStatus(questionOptionViewItem);
        hideCheckBtn();
        // Keeps mCurrentPosition if one is set; otherwise picks the first visible slot.
        setNextNoAnswerOption();
    }

    /**
     * Does nothing unless a slot is current. The slot index is stored at once, but the checked
     * state, label and next slot are applied only when the animation ends.
     */
    private void doAnswerSuccess(View view, OptionViewItem questionOptionViewItem) {

        if (mCurrentPosition >= 0) {
            questionOptionViewItem.setUserAnswerIndex(mCurrentPosition);
            View answerItemView = option2Flexbox.getChildAt(mCurrentPosition);
            if (answerItemView == null) {
                return;
            }
            int[] location = new int[2];
            answerItemView.getLocationInWindow(location);
            int[] location1 = new int[2];
            view.findViewById(R.id.abc_cb).getLocationInWindow(location1);
            // The offset moves the slot onto the option's letter box, e.g. slot at (100,800) and
            // box at (40,300) give (-60,-500).
            doAnswerAnim(answerItemView, questionOptionViewItem, location1[0] - location[0], location1[1] - location[1], new OnAnimListener() {
                @Override
                public void onAnimationEnd(View animView, OptionViewItem currentOptionViewItem) {
                    // A hidden slot is skipped by setNextNoAnswerOption, so each slot is used once
                    // until it is cancelled.
                    animView.setVisibility(View.INVISIBLE);
                    currentOptionViewItem.setChecked(true);
                    CheckBox curCb = animView.findViewById(R.id.sort_btn);
                    curCb.setChecked(false);
                    optionsViewChangeStatus(currentOptionViewItem);
                    mCurrentPosition = -1;
                    setNextNoAnswerOption();
                }
            });
        }
    }

    /**
     * Marks the question submitted and right, then clears userAnswerRight when any option's slot
     * does not match its answer.
     */
    @Override
    protected void onCheckQuestion(OnUploadListener onUploadListener) {
        mUserAnswerId = "";
        isSubmit = true;
        userAnswerRight = true;
        List<String> resList = null;
        if (!TextUtils.isEmpty(mResult)) {
            // A saved result lists one slot number per option, separated by ";". The slot row is
            // hidden because the answers now show on the options.
            resList = Arrays.asList(mResult.split(";"));
            option2Flexbox.setVisibility(View.GONE);
        }
        if (options == null) {
            showToast("选项不存在");
        } else {
            for (int i = 0; i < options.size(); i++) {
                View cbView = options.get(i).getView().findViewById(R.id.abc_cb);
                CheckBox abcCb = cbView.findViewById(R.id.abc_cb);
                abcCb.setBackgroundResource(R.drawable.question_cb_abc_submit_bg);
                abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                if (resList != null && i < resList.size() && Utils.isNumber(resList.get(i))) {
                    int ii  = Integer.parseInt(resList.get(i));
                    // Results without a "0" are treated as 1-based
                    if(!resList.contains("0")){
                        ii = ii -1;
                    }
                    options.get(i).setUserAnswerIndex(ii);
                    abcCb.setText(""+(ii + 1));
                }
                // Answers are stored 1-based, so an option with no slot (-1) records "0".
                addUserAnswer(options.get(i).getItem().getId(), "" + (options.get(i).getUserAnswerIndex() + 1));
                addRightAnswer("" + options.get(i).getItem().getId(), "" + options.get(i).getItem().getAnswerIndex());

                // getAnswerIndex is compared as a 1-based slot: userAnswerIndex 2 is right only
                // when the answer index is 3.
                if (options.get(i).getUserAnswerIndex() + 1 == options.get(i).getItem().getAnswerIndex()) {
                    abcCb.setChecked(true);
                } else {
                    abcCb.setChecked(false);
                    userAnswerRight = false;
                }

                // An option left without a number shows its correct slot number instead.
                if (TextUtils.isEmpty(abcCb.getText().toString())) {
                    abcCb.setText("" + options.get(i).getItem().getAnswerIndex());
                }

            }
        }
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }
        if (onUploadListener != null) {
            onUploadListener.onUploadEnd();
        }
        hideCheckBtn();

        showNextBottom();
        addAnalysisView();
    }


    /**
     * A current slot of 0 or more is kept. Otherwise the first VISIBLE slot becomes current and
     * all slot checkboxes are cleared; e.g. with slots 0 and 1 hidden and slot 2 visible, slot 2
     * becomes current.
     */
    private void setNextNoAnswerOption() {
        if (mCurrentPosition < 0) {
            mCurrentPosition = -1;
            for (int i = 0; i < option2Flexbox.getChildCount(); i++) {
                View currentView = option2Flexbox.getChildAt(i);
                CheckBox currentCb = currentView.findViewById(R.id.sort_btn);

                if (currentView.getVisibility() == View.VISIBLE && mCurrentPosition < 0) {
                    mCurrentPosition = i;
                }
                currentCb.setChecked(false);
            }
        }

        // With no free slot left, every option is placed and the check button appears.
        if (mCurrentPosition < 0) {
            showCheckBtn();
        } else {
            View currentView = option2Flexbox.getChildAt(mCurrentPosition);
            CheckBox currentCb = currentView.findViewById(R.id.sort_btn);
            currentCb.setChecked(true);

            hideCheckBtn();
        }
    }

    /**
     * Syncs the option's letter box with its model: checked state, plus the 1-based slot number,
     * or empty when none is held.
     */
    private void optionsViewChangeStatus(OptionViewItem currentOptionViewItem) {
        CheckBox answerCb = currentOptionViewItem.getView().findViewById(R.id.abc_cb);
        answerCb.setChecked(currentOptionViewItem.isChecked());
        if (currentOptionViewItem.getUserAnswerIndex() == -1) {
            answerCb.setText("");
        } else {

            answerCb.setText("" + (currentOptionViewItem.getUserAnswerIndex() + 1));
        }

    }

    @Override
    public boolean onDrag(View v, DragEvent e) {

        switch (e.getAction()) {
            // Returning true for a plain-text drag registers this view for the later events of
            // that drag, including ACTION_DRAG_ENDED.
            case DragEvent.ACTION_DRAG_STARTED:
                mDragIndex = -1;
                return e.getClipDescription().hasMimeType(
                        ClipDescription.MIMETYPE_TEXT_PLAIN);
            // Highlights the entered option and records it as the drop target.
            case DragEvent.ACTION_DRAG_ENTERED: {
                int index = getViewIndex(v);
                OptionViewItem enteredOptionViewItem = options.get(index);
                if (enteredOptionViewItem == null) {
                    return false;
                }
                enteredOptionViewItem.setChecked(true);
                optionsViewChangeStatus(enteredOptionViewItem);
                mDragIndex = index;
                dragView = v;
                return true;
            }
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;
            // An option that already holds a slot keeps its highlight and stays the recorded
            // target; only unassigned options are un-highlighted.
            case DragEvent.ACTION_DRAG_EXITED:
                if (mDragIndex >= 0) {
                    OptionViewItem exitedOptionViewItem = options.get(mDragIndex);
                    if (exitedOptionViewItem == null || exitedOptionViewItem.getUserAnswerIndex() >= 0) {
                        return false;
                    }
                    exitedOptionViewItem.setChecked(false);
                    optionsViewChangeStatus(exitedOptionViewItem);
                    mDragIndex = -1;
                }
                dragView = null;
                return true;
            // The current slot was set by the long press, so a cancel here keeps it. The option
            // then takes that slot in place of its old one.
            case DragEvent.ACTION_DROP:
                if (mDragIndex >= 0) {
                    OptionViewItem currentOptionViewItem = options.get(mDragIndex);
                    if (currentOptionViewItem == null) {
                        return false;
                    }
                    if (currentOptionViewItem.getUserAnswerIndex() != -1) {
                        doCancelAnswer(currentOptionViewItem);
                    }
                    if (dragView != null) {
                        doAnswerSuccess(dragView, currentOptionViewItem);
                    }

                }

                return true;
            // Delivered to every view that accepted the drag, so the state is cleared and the next
            // free slot is chosen even if the drop missed every option.
            case DragEvent.ACTION_DRAG_ENDED:
                dragView = null;
                mDragIndex = -1;
                setNextNoAnswerOption();
                return true;

            default:
        }

        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }

}
