/*
 * Shows one listening-exercise question as a two-column grid list and turns the user's taps into a
 * recorded answer. loadData reads the question passed in through newInstance and initViews and
 * flattens it into rows: a header, caption, title with blanks, audio, image, option rows and, for
 * ordering questions, a row of numbered chips. It records where the title and option rows sit in
 * titlePosition and optionPositions. The two click listeners change the check, value and link
 * fields of those rows in place, refresh them through the adapter, then call notifyAnswerChanged.
 * That reruns onFirstHidden, which rebuilds the user answer, correctness and answered flag on the
 * question and hands the answered flag to the host. When the host reports that answers are being
 * shown, showAnswers locks text blanks, appends two footer rows once and reapplies a saved answer
 * string.
 */
package com.evrovo.yyb.book.listenExercise.newlistenexercise;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.yyb.R;
import com.evrovo.yyb.book.bean.QuestionItem;
import com.evrovo.yyb.book.bean.QuestionOptionItem;
import com.evrovo.yyb.book.listenExercise.newlistenexercise.model.ListenExerciseItem;
import com.evrovo.yyb.book.listenExercise.newlistenexercise.model.ListenExerciseViewItem;
import com.evrovo.yyb.framework.base.BaseFragment;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.widget.rview.MRecyclerView;
import com.evrovo.yyb.framework.widget.rview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers are only reported and answer mode only turns on when the host Context implements
 * ListenExerciseListener; without it, taps still change rows but nothing is sent out.
 */
public class ListenExerciseFragment extends BaseFragment {

    MRecyclerView recyclerView;
    ListenExerciseAdapter adapter;
    /**
     * Read from the "item" argument; its option list, category and type decide every row built in
     * loadData, and its right answer, user answer and flags are written back by onFirstHidden and
     * restoreUserAnswer.
     */
    QuestionItem<QuestionOptionItem, ListenExerciseViewItem> questionItem;
    /**
     * Index given by the caller; it is only forwarded to the host with audio requests.
     */
    int position;
    /**
     * Host Activity cast in onAttach; stays null when the cast fails.
     */
    ListenExerciseListener listener;

    /**
     * Grid width in spans: full-width rows use spanCount, rows sized 1 take half the width, so two
     * such options share a line.
     */
    int spanCount = 2;
    /**
     * Title row holding the blanks; null when the question has no title, in which case blank
     * filling and the scoring of categories 3 and 4 are skipped.
     */
    ListenExerciseItem<QuestionOptionItem, ListenExerciseViewItem> titleItem;

    //题干内容位置
    int titlePosition = -1;
    //选项内容位置
    List<Integer> optionPositions;
    //尾部内容位置
    int footerPosition = -1;


    /**
     * 点击选项
     */
    OnItemClickListener itemClickListener = (v, position) -> {
        // Rows with no data are ignored, and nothing changes while answers are shown, so the
        // revealed state cannot be edited.
        if (adapter.getItem(position) == null)
            return;

        if (listener != null && listener.isShowingAnswer())
            return;

        // The view types are the ones set in loadData: 5 and 6 are ordering slots, 8, 10 and 17
        // single-choice options, 9 and 11 multi-choice options.
        switch (adapter.getItemViewType(position)) {

            // Tapping an ordering slot makes it the only checked slot, so the next tapped chip is
            // placed there.
            case 5:
            case 6:

                if (optionPositions == null)
                    return;

                for (int j = 0; j < optionPositions.size(); j++) {
                    ListenExerciseItem<QuestionOptionItem, ListenExerciseViewItem> viewItem = adapter.getItem(optionPositions.get(j));

                    viewItem.setChecked(position == optionPositions.get(j));

                    //再次点击已填的选项时，还原之前填入的子项
                    if (position == optionPositions.get(j)) {

                        // A slot is emptied only when both the chip row index and the chip index
                        // are recorded; the chip is shown and enabled again in the chip row, and
                        // the slot's links and text are cleared. Example: a slot holding chip
                        // index 1 from row 7 makes child 1 of row 7 visible and leaves the slot
                        // blank and checked.
                        if (viewItem.getSortSelectedPosition() != -1) {

                            int sortSelectPosition = viewItem.getSortSelectedPosition();
                            int sortSelectedChildPosition = viewItem.getSortChildSelectedPosition();
                            if (sortSelectedChildPosition != -1) {
                                //获得之前的值
                                ListenExerciseViewItem sortChildViewItem = adapter.getItem(sortSelectPosition).getViewItems().get(sortSelectedChildPosition);

                                sortChildViewItem.setVisibility(View.VISIBLE);
                                sortChildViewItem.setEnable(true);
                                adapter.updateItem(sortSelectPosition, adapter.getItem(sortSelectPosition));

                                viewItem.setSortSelectedPosition(-1);
                                viewItem.setSortChildSelectedPosition(-1);
                                viewItem.setValue("");
                            }

                        }

                    }

                    // Every slot is refreshed, not only the tapped one, because the checked mark
                    // moves off the others.
                    adapter.updateItem(optionPositions.get(j), viewItem);

                }

                notifyAnswerChanged();
                break;


            // Radio behaviour: the tapped option becomes checked and every other option row is
            // unchecked.
            case 8:
            case 10:
            case 17:

                if (optionPositions == null)
                    return;

                for (int j = 0; j < optionPositions.size(); j++) {
                    ListenExerciseItem<QuestionOptionItem, ListenExerciseViewItem> viewItem = adapter.getItem(optionPositions.get(j));
                    adapter.updateItem(optionPositions.get(j), viewItem.setChecked(position == optionPositions.get(j)));
                }


                notifyAnswerChanged();
                break;

            // Multi-choice: only the tapped row flips; the others keep their state.
            case 9:
            case 11:
                adapter.getItem(position).setChecked(!adapter.getItem(position).isChecked());
                adapter.notifyItemChanged(position);
                notifyAnswerChanged();
                break;
        }
    };

    /**
     * 点击子项
     */
    ListenExerciseAdapter.OnChildClickListener childClickListener = new ListenExerciseAdapter.OnChildClickListener() {
        // Forwards an audio request from a row's child, together with this question and its index,
        // to the host.
        @Override
        public void onPlayAudio(int childPosition) {
            listener.onPlayAudio(position, questionItem, childPosition);
        }

        @Override
        public void onChildClick(int itemPosition, int position) {
            // Child taps are ignored while answers are shown, like item taps.
            if (listener != null && listener.isShowingAnswer())
                return;

            ListenExerciseItem<QuestionOptionItem, ListenExerciseViewItem> item = adapter.getItem(itemPosition);

            // itemPosition is the adapter row and position the child within it; type 1 is the
            // title, 12 a word bank row, 13 the numbered chip row.
            switch (adapter.getItemViewType(itemPosition)) {


                case 1:

                    if (item.getViewItems() != null) {

                        // In the title, a type 2 child (text blank) only reports a change, and a
                        // type 3 child (word blank) becomes the active blank; other child types do
                        // nothing.
                        if (item.getViewItems().get(position).getViewType() != 3) {
                            if (item.getViewItems().get(position).getViewType() == 2) {
                                notifyAnswerChanged();
                            }
                        } else {
                            //点击填空项：取消其他填空项的选中
                            for (int i = 0; i < item.getViewItems().size(); i++) {
                                // Stops at the first checked word blank found, so only one blank
                                // is expected to be active at a time.
                                if (item.getViewItems().get(i).getViewType() == 3 &&
                                        item.getViewItems().get(i).isChecked()) {
                                    item.getViewItems().get(i).setChecked(false);
                                    break;
                                }
                            }

                            // The tapped blank becomes active and empty; a word it held goes back
                            // to its bank row.
                            item.getViewItems().get(position).setChecked(true);
                            item.getViewItems().get(position).setValue("");

                            //获取当前要被还原的对应关系
                            int preSelectPosition = item.getViewItems().get(position).getSelectedIndex();
                            // Both indexes were stored by the word bank branch: the bank's adapter
                            // row and the word's child index.
                            int preChildPosition = item.getViewItems().get(position).getSelectedChildIndex();
                            //还原
                            if (preSelectPosition != -1) {
                                // The returned word is made visible and its own links are cleared,
                                // so it can be placed again.
                                if (adapter.getItem(preSelectPosition).getViewItems() != null) {
                                    adapter.getItem(preSelectPosition).getViewItems().get(preChildPosition)
                                            .setVisibility(View.VISIBLE)
                                            .setSelectedChildIndex(-1)
                                            .setSelectedIndex(-1);
                                    adapter.notifyItemChanged(preSelectPosition);
                                }

                            }

                            // The blank's links are cleared only after the restore above has read
                            // them.
                            item.getViewItems().get(position)
                                    .setSelectedIndex(-1)
                                    .setSelectedChildIndex(-1);

                            // The row-level sort links on the title item are reset as well.
                            item.setSortSelectedPosition(-1)
                                    .setSortChildSelectedPosition(-1);


                            //就刷新自身让显示隐藏
                            adapter.updateItem(itemPosition, item);
                            notifyAnswerChanged();
                        }


                    }

                    break;

                // Word bank tap: puts the word into the active title blank and moves the focus to
                // the first empty blank.
                case 12:

                    if (item.getViewItems() != null) {

                        //先拿到当前点击对象
                        ListenExerciseViewItem viewItem = adapter.getItem(itemPosition).getViewItems().get(position);

                        if (titleItem != null) {
                            //空的填空位置
                            int correctPosition = -1;
                            //被选中的填空位置
                            int sortChildPosition = -1;

                            // One pass over the title's word blanks finds the active one and the
                            // first inactive blank with no word; the loop ends early once both are
                            // known, tested at the next word blank.
                            for (int i = 0; i < titleItem.getViewItems().size(); i++) {

                                if (titleItem.getViewItems().get(i).getViewType() == 3) {

                                    if (correctPosition != -1 && sortChildPosition != -1) {
                                        break;
                                    }

                                    //被选择中的选项
                                    if (titleItem.getViewItems().get(i).isChecked()) {

                                        sortChildPosition = i;
                                    } else {

                                        //找到第一个还没填的空
                                        if (correctPosition == -1) {
                                            if (titleItem.getViewItems().get(i).getSelectedIndex() == -1) {
                                                correctPosition = i;
                                            }
                                        }
                                    }
                                }
                            }

                            //找到空了，就选中它
                            if (correctPosition != -1) {
                                // If no blank was active, this only sets the focus and the tapped
                                // word is not placed.
                                adapter.getItem(titlePosition).getViewItems().get(correctPosition).setChecked(true);
                            }

                            //把当前点击的值填到被选中的空里
                            if (sortChildPosition != -1) {

                                // The active blank stores which bank row and word filled it, takes
                                // the word's default text and loses focus. Example: word 2 of row
                                // 5 placed into blank 4 gives blank 4 selectedIndex 5 and
                                // selectedChildIndex 2.
                                adapter.getItem(titlePosition).getViewItems().get(sortChildPosition)
                                        .setSelectedIndex(itemPosition)
                                        .setSelectedChildIndex(position)
                                        .setChecked(false)
                                        .setValue(viewItem.getDefaultValue());

                                adapter.notifyItemChanged(titlePosition);

                                //本项隐藏
                                viewItem.setVisibility(View.INVISIBLE);
                                adapter.notifyItemChanged(itemPosition);


                            }
                        }
                        // The answer is re-read even when nothing was placed.
                        notifyAnswerChanged();

                    }

                    break;

                // Chip row tap for ordering questions: the chip goes into the checked slot and the
                // first empty unchecked slot becomes checked.
                case 13:
                    if (item.getViewItems() != null) {

                        int emptyIndex = -1;
                        int fillIndex = -1;

                        // fillIndex is the checked slot's adapter row and emptyIndex the first
                        // unchecked slot without a chip; the scan stops once both are found.
                        for (int j = 0; j < optionPositions.size(); j++) {
                            if (fillIndex != -1 && emptyIndex != -1) {
                                break;
                            }


                            if (adapter.getItem(optionPositions.get(j)).isChecked()) {
                                fillIndex = optionPositions.get(j);
                            } else {
                                if (emptyIndex == -1 && adapter.getItem(optionPositions.get(j)).getSortSelectedPosition() == -1) {
                                    emptyIndex = optionPositions.get(j);
                                }
                            }
                        }


                        //找到了被选择的选项，把这个child选项赋值上去。并隐藏。
                        if (fillIndex != -1) {

                            ListenExerciseViewItem childViewItem = item.getViewItems().get(position);

                            // The slot stays checked only when no empty slot remains, so the last
                            // chip leaves the final slot active. Example: slots at rows 3, 4 and 5
                            // with row 3 checked; tapping chip index 1 gives row 3 value "2" and
                            // chip index 1, row 4 becomes checked and chip "2" is hidden.
                            adapter.getItem(fillIndex).setSortSelectedPosition(itemPosition)
                                    .setSortChildSelectedPosition(position)
                                    .setValue(childViewItem.getDefaultValue())
                                    .setChecked(emptyIndex == -1);

                            adapter.notifyItemChanged(fillIndex);

                            //本项隐藏
                            childViewItem.setVisibility(View.INVISIBLE);
                            adapter.updateItem(itemPosition, adapter.getItem(itemPosition));
                        }

                        //再找空的补上
                        if (emptyIndex != -1) {
                            // If no slot was checked, this only moves the focus and the chip stays
                            // in the row.
                            adapter.updateItem(emptyIndex, adapter.getItem(emptyIndex).setChecked(true));
                        }


                        notifyAnswerChanged();
                    }


                    break;
            }
        }
    };

    /**
     * Arguments go under "item" and "position"; without a "result" string, restoreUserAnswer
     * returns at once.
     */
    public static ListenExerciseFragment newInstance(QuestionItem questionItem, int position) {
        ListenExerciseFragment fragment = new ListenExerciseFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("item", questionItem);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    String result;

    /**
     * Same as above, plus the saved ';'-separated answer string that restoreUserAnswer applies in
     * answer mode.
     */
    public static ListenExerciseFragment newInstance(QuestionItem questionItem, int position, String result) {
        ListenExerciseFragment fragment = new ListenExerciseFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("item", questionItem);
        bundle.putInt("position", position);
        bundle.putString("result", result);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Returns the question read in initViews; null before initViews has run.
     */
    public QuestionItem lazyLoad() {
        return questionItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    public void onAttach(Context context) {
        // If the host does not implement ListenExerciseListener, the failure is only logged and
        // listener stays null, which blocks answer reporting and answer mode.
        super.onAttach(context);
        try {
            listener = (ListenExerciseListener) context;
        } catch (ClassCastException e) {
            LogUtils.log("没有实现IListenExerciseView");
        }
    }

    /**
     * Reads the arguments back and turns off item animations, so the frequent in-place row
     * refreshes do not animate; loadData depends on questionItem being set here.
     */
    @Override
    protected void initViews(View view) {
        findViewCached(R.id.toolbar).setVisibility(View.GONE);
        questionItem = getArguments().getParcelable("item");
        position = getArguments().getInt("position");
        result = getArguments().getString("result");

        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
    }

    /**
     * Rebuilds optionPositions and every row on each call; the build order fixes titlePosition and
     * optionPositions as adapter indexes used by all later code.
     */
    @Override
    protected void loadData() {

        if (questionItem == null)
            return;

        optionPositions = new ArrayList<>();

        List<ListenExerciseItem> listenExerciseItems = new ArrayList<>();

        // Type "3" uses only a header and content options; every other type gets title rows first,
        // then option rows, and that order is needed because fillBlanks reads titleItem.
        if (questionItem.getType().equals("3")) {
            addChoiceItems(listenExerciseItems);
        } else {
            addTitleItems(listenExerciseItems);
            addOptionItems(listenExerciseItems);
        }
        adapter = new ListenExerciseAdapter(activity, listenExerciseItems, childClickListener);

        adapter.setOnItemClickListener(itemClickListener);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each row's own span size decides its width: spanCount for a full line, 1 for half.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItem(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);

        // Applies answer mode at once if the host is already showing answers.
        showAnswers();
    }

    /**
     * 选择
     */
    private void addChoiceItems(List<ListenExerciseItem> listenExerciseItems) {
        // Builds a type-16 header row carrying the whole question, then one half-width type-17 row
        // per option showing its content. The right answer becomes the right options' contents
        // joined by commas and appended to any right answer already stored. Example: right options
        // "red" and "blue" with no prior answer give "red,blue".
        listenExerciseItems.add(new ListenExerciseItem().setItemViewType(16).setSpanSize(spanCount)
                .setQuestionItem(questionItem));

        for (int i = 0; i < questionItem.getOptionList().size(); i++) {
            //记录选项位置
            optionPositions.add(listenExerciseItems.size());
            listenExerciseItems.add(new ListenExerciseItem().setItemViewType(17).setSpanSize(1)
                    .setQuestionOptionItem(questionItem.getOptionList().get(i))
                    .setValue(questionItem.getOptionList().get(i).getContent()));

            if (questionItem.getOptionList().get(i).isRight()) {
                questionItem.setRightAnswer((TextUtils.isEmpty(questionItem.getRightAnswer()) ? "" : questionItem.getRightAnswer() + ",") + questionItem.getOptionList().get(i).getContent());
            }
        }
    }

    /**
     * 添加标题
     */
    private void addTitleItems(List<ListenExerciseItem> listenExerciseItems) {
        //添加标题相关
        if (!TextUtils.isEmpty(questionItem.getCaption())) {
            // Caption, title, title audio and title image rows are each added only when their text
            // is non-empty; titleItem and titlePosition are set only for the title.
            listenExerciseItems.add(new ListenExerciseItem().setItemViewType(0).setSpanSize(spanCount)
                    .setValue(questionItem.getCaption()));

        }

        if (!TextUtils.isEmpty(questionItem.getTitle())) {

            //标题

            titleItem = new ListenExerciseItem().setItemViewType(1).setSpanSize(spanCount)
                    .setViewItems(questionItem.getViewItemList())
                    .setValue(questionItem.getTitle());
            // titlePosition is read before adding, so it is the index the title row will occupy.
            titlePosition = listenExerciseItems.size();
            listenExerciseItems.add(titleItem);
        }

        if (!TextUtils.isEmpty(questionItem.getTitleMp3())) {
            //标题音频
            listenExerciseItems.add(new ListenExerciseItem().setItemViewType(7).setSpanSize(spanCount)
                    .setValue(questionItem.getTitleMp3()));
        }
        if (!TextUtils.isEmpty(questionItem.getTitleImage())) {
            //标题图片
            listenExerciseItems.add(new ListenExerciseItem().setItemViewType(2).setSpanSize(spanCount)
                    .setValue(questionItem.getTitleImage()));
        }
    }

    /**
     * Turns each option into a row by category: 1 and 2 choice rows, 3 word bank rows, 4 expected
     * text for text blanks, 5 and 6 ordering slots with a shared chip row. Adds nothing when there
     * is no option list.
     */
    private void addOptionItems(List<ListenExerciseItem> listenExerciseItems) {
        if (questionItem.getOptionList() == null)
            return;

        //排序题共用的序号列表
        List<ListenExerciseViewItem> notAnswerViewItems = new ArrayList<>();

        for (int i = 0; i < questionItem.getOptionList().size(); i++) {
            ListenExerciseItem listenExerciseItem = new ListenExerciseItem().setSpanSize(spanCount)
                    .setQuestionOptionItem(questionItem.getOptionList().get(i));

            //选项
            switch (questionItem.getCategory()) {
                case "1":
                    // Category 1 puts two options per line; type "2" means multi-choice (9),
                    // otherwise single choice (8). Right letters are joined by commas, with a
                    // comma only if a right option came before. Example: A right, B wrong, C right
                    // gives "A", then "A,C".
                    listenExerciseItem.setItemViewType(questionItem.getType().equals("2") ? 9 : 8);
                    listenExerciseItem.setSpanSize(1);
                    if (questionItem.getOptionList().get(i).isRight()) {
                        questionItem.setRightAnswer((hasRightBefore(i) ? questionItem.getRightAnswer() + "," : "") + questionItem.getOptionList().get(i).getAbc());
                    }
                    break;
                case "2":
                    // Category 2 is the full-width form of the same choice rows.
                    listenExerciseItem.setItemViewType(questionItem.getType().equals("2") ? 11 : 10);
                    if (questionItem.getOptionList().get(i).isRight()) {
                        questionItem.setRightAnswer((hasRightBefore(i) ? questionItem.getRightAnswer() + "," : "") + questionItem.getOptionList().get(i).getAbc());
                    }
                    break;
                case "3":
                    // A wrong-flagged option holds the bank words separated by ';'; each becomes a
                    // type-5 child whose default and shown text is that word, indexed by its
                    // position j. Example: "cat;dog" gives child 0 "cat" and child 1 "dog".
                    if (!questionItem.getOptionList().get(i).isRight()) {

                        //填空的内容
                        List<ListenExerciseViewItem> childViewItems = new ArrayList<>();
                        String[] rightContents = questionItem.getOptionList().get(i).getContent().split(";");

                        for (int j = 0; j < rightContents.length; j++) {

                            childViewItems.add(new ListenExerciseViewItem().setIndex(childViewItems.size()).setViewType(5)
                                    .setQuestionOptionItem(questionItem.getOptionList().get(i))
                                    .setIndex(j)
                                    .setDefaultValue(rightContents[j])
                                    .setValue(rightContents[j]));
                        }

                        listenExerciseItem.setItemViewType(12);
                        listenExerciseItem.setViewItems(childViewItems);


                    } else {
                        // The right option is not shown as a row; its content is the right answer
                        // and is split into the title's word blanks.
                        questionItem.setRightAnswer((questionItem.getOptionList().get(i).getContent()));
                        listenExerciseItem = null;
                        //正确答案填到标题的空里
                        fillBlanks(listenExerciseItems, questionItem.getOptionList().get(i));
                    }

                    break;

                case "4":

                    // Only the right option is used, to give the title's text blanks their
                    // expected text; listenExerciseItem is not set to null in this branch, so each
                    // option is still appended with no view type set here and recorded in
                    // optionPositions.
                    if (questionItem.getOptionList().get(i).isRight()) {
                        questionItem.setRightAnswer((questionItem.getOptionList().get(i).getContent()));
                        //正确答案填到标题的空里
                        fillBlanks(listenExerciseItems, questionItem.getOptionList().get(i));
                    }

                    break;
                case "5":
                    // Only the first slot starts checked. Each slot adds one chip whose text is
                    // its 1-based number at a 0-based child index, so three options give chips
                    // "1", "2" and "3".
                    listenExerciseItem.setItemViewType(5).setChecked(notAnswerViewItems.size() == 0)
                            .setSpanSize(1);

                    notAnswerViewItems.add(new ListenExerciseViewItem().setIndex(notAnswerViewItems.size()).setViewType(4)
                            .setDefaultValue(notAnswerViewItems.size() + 1 + "").setValue(notAnswerViewItems.size() + 1 + ""));


                    // The right answer is the options' answer indexes joined by commas, appended
                    // to any existing text.
                    questionItem.setRightAnswer((TextUtils.isEmpty(questionItem.getRightAnswer()) ? "" : questionItem.getRightAnswer() + ",") + questionItem.getOptionList().get(i).getAnswerIndex());
                    break;
                case "6":
                    // Category 6 is the full-width form of category 5.
                    listenExerciseItem.setItemViewType(6).setChecked(notAnswerViewItems.size() == 0);

                    notAnswerViewItems.add(new ListenExerciseViewItem().setIndex(notAnswerViewItems.size()).setViewType(4)
                            .setDefaultValue(notAnswerViewItems.size() + 1 + "").setValue(notAnswerViewItems.size() + 1 + ""));

                    //设置标准答案
                    questionItem.setRightAnswer((TextUtils.isEmpty(questionItem.getRightAnswer()) ? "" : questionItem.getRightAnswer() + ",") + questionItem.getOptionList().get(i).getAnswerIndex());
                    break;
            }
            // Only rows actually added are recorded, so optionPositions holds the adapter indexes
            // of option rows in order.
            if (listenExerciseItem != null) {
                //记录选项位置
                optionPositions.add(listenExerciseItems.size());
                listenExerciseItems.add(listenExerciseItem);

            }
        }

        // The chip row comes after all slots as one full-width row, and only categories 5 and 6
        // produce chips.
        if (notAnswerViewItems.size() > 0) {
            //填充序号的item
            listenExerciseItems.add(new ListenExerciseItem().setItemViewType(13)
                    .setSpanSize(spanCount)
                    .setViewItems(notAnswerViewItems)
            );
        }


    }

    /**
     * 填空
     */
    private void fillBlanks(List<ListenExerciseItem> listenExerciseItems, QuestionOptionItem optionItem) {


        // Splits the answer on ';' and gives the pieces in order to the title's word blanks (type
        // 3, category 3) or text blanks (type 2, category 4) as their expected text. Extra pieces
        // are ignored and extra blanks keep their old default. Example: "in;on" with three word
        // blanks sets the first two. Does nothing without a title.
        if (titleItem == null)
            return;

        //所有要填空的都在这个标题中
        String[] replaceStrs = optionItem.getContent().split(";");


        if (questionItem.getCategory().equals("3")) {
            int index = 0;

            for (int i = 0; i < titleItem.getViewItems().size(); i++) {
                ListenExerciseViewItem viewItem = titleItem.getViewItems().get(i);
                //填空类型
                if (viewItem.getViewType() == 3) {
                    if (index < replaceStrs.length) {
                        viewItem.setDefaultValue(replaceStrs[index]);
                        index++;
                    }

                }
            }

        } else if (questionItem.getCategory().equals("4")) {
            int index = 0;

            for (int i = 0; i < titleItem.getViewItems().size(); i++) {
                ListenExerciseViewItem viewItem = titleItem.getViewItems().get(i);
                //填空类型
                if (viewItem.getViewType() == 2) {
                    if (index < replaceStrs.length) {
                        viewItem.setDefaultValue(replaceStrs[index]);
                        index++;
                    }
                }
            }
        }
    }


    /**
     * True when any option before index end is right, which decides whether a comma goes before
     * the next right letter; end 0 always gives false.
     */
    private boolean hasRightBefore(int end) {
        for (int j = 0; j < end; j++) {
            if (questionItem.getOptionList().get(j).isRight())
                return true;
        }
        return false;
    }

    @Override
    protected void onFragmentVisible() {
        // Re-checks answer mode each time the fragment becomes visible.
        showAnswers();
    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    protected void onViewDestroyed() {

    }

    public void setItemPlaying(int formPosition,boolean playing) {
        // Marks one row as playing or not; out-of-range indexes and calls made before loadData are
        // ignored.
        if (adapter == null || formPosition < 0 || formPosition >= adapter.getItemCount())
            return;

        adapter.updateItem(formPosition, adapter.getItem(formPosition).setPlaying(playing));

    }


    private void notifyAnswerChanged() {
        // Reports the answered flag to the host after each edit, never while answers are shown;
        // onFirstHidden also rewrites the question's answer fields along the way.
        if (listener != null && !listener.isShowingAnswer())
            listener.onAnswerChanged(onFirstHidden());
    }

    /**
     * Rebuilt from scratch on every onFirstHidden call.
     */
    private List<String> answerIds;
    private List<String> answerValues;
    /**
     * Correctness computed by onFirstHidden or restoreUserAnswer and copied to the question at
     * their end.
     */
    private boolean isRightAnswer;

    /**
     * 获取此题答案
     */
    public boolean onFirstHidden() {
        // hasAnswer starts true, so a category with no blanks or slots, or an unknown category,
        // counts as answered.
        boolean hasAnswer = true;
        answerIds = new ArrayList<>();
        answerValues = new ArrayList<>();
        isRightAnswer = false;

        // Without an adapter or with an empty category, returns false before the question's answer
        // fields are touched; this check applies to type "3" too.
        if (adapter == null) {
            return false;
        }

        if (TextUtils.isEmpty(questionItem.getCategory()))
            return false;
        questionItem.setUserAnswer("");

        // Type "3" is answered when any option is checked; if several are, the last one's content
        // and correctness win.
        if (questionItem.getType().equals("3")) {

            if (optionPositions != null) {
                hasAnswer = false;
                for (int i = 0; i < optionPositions.size(); i++) {
                    if (adapter.getItem(optionPositions.get(i)).isChecked()) {

                        isRightAnswer = adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().isRight();


                        answerIds.add(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getId());
                        answerValues.add(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getContent());
                        questionItem.setUserAnswer(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getContent());
                        hasAnswer = true;
                    }
                }
            }
        } else {
            switch (questionItem.getCategory()) {
                case "1":
                case "2":
                    if (optionPositions != null) {

                        // Multi-choice is right only when every option's checked state equals its
                        // right flag; picked letters are joined with ';'. Example: with A and C
                        // right, picking only A gives "A" and wrong.
                        if (questionItem.getType().equals("2")) {
                            isRightAnswer = true;
                            hasAnswer = false;
                            for (int i = 0; i < optionPositions.size(); i++) {

                                if (adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().isRight() != adapter.getItem(optionPositions.get(i)).isChecked()) {
                                    isRightAnswer = false;
                                }

                                if (adapter.getItem(optionPositions.get(i)).isChecked()) {
                                    answerIds.add(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getId());
                                    answerValues.add(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc());
                                    questionItem.setUserAnswer(
                                            (TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer() + ";")
                                                    + adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc()
                                    );
                                    hasAnswer = true;
                                }
                            }
                        } else {
                            // Single choice: the last checked option decides.
                            hasAnswer = false;
                            for (int i = 0; i < optionPositions.size(); i++) {
                                if (adapter.getItem(optionPositions.get(i)).isChecked()) {

                                    isRightAnswer = adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().isRight();

                                    answerIds.add(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getId());
                                    answerValues.add(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc());
                                    questionItem.setUserAnswer(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc());
                                    hasAnswer = true;
                                }
                            }
                        }

                    }
                    break;

                case "3":
                    if (titleItem != null) {
                        // Each word blank needs a placed word; an empty one marks the question
                        // unanswered, while the filled ones are still recorded.
                        isRightAnswer = true;
                        //填空类型
                        for (int i = 0; i < titleItem.getViewItems().size(); i++) {
                            if (titleItem.getViewItems().get(i).getViewType() == 3) {
                                ListenExerciseViewItem viewItem = titleItem.getViewItems().get(i);
                                if (viewItem.getSelectedIndex() == -1) {

                                    hasAnswer = false;
                                } else {
                                    // answerValues receives the word's child index and answerIds
                                    // the placed text.
                                    answerValues.add(viewItem.getSelectedChildIndex() + "");
                                    answerIds.add(viewItem.getValue());
                                    questionItem.setUserAnswer((TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer() + ";")
                                            + viewItem.getValue()
                                    );
                                    // Right when the placed text equals the expected text of the
                                    // question's view item at the same index.
                                    if (!questionItem.getViewItemList().get(i).getDefaultValue().equals(viewItem.getValue())) {
                                        isRightAnswer = false;
                                    }

                                }
                            }
                        }
                    }
                    break;

                case "4":
                    if (titleItem != null) {
                        // Text blanks count as answered when non-empty; a blank with no expected
                        // text is not scored.
                        isRightAnswer = true;
                        //填空类型
                        for (int i = 0; i < titleItem.getViewItems().size(); i++) {
                            if (titleItem.getViewItems().get(i).getViewType() == 2) {
                                ListenExerciseViewItem viewItem = titleItem.getViewItems().get(i);
                                if (TextUtils.isEmpty(viewItem.getValue())) {
                                    hasAnswer = false;
                                } else {
                                    answerValues.add(viewItem.getValue());
                                    questionItem.setUserAnswer((TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer() + ";")
                                            + viewItem.getValue()
                                    );
                                    if (!TextUtils.isEmpty(viewItem.getDefaultValue())) {
                                        if (!viewItem.getDefaultValue().equals(viewItem.getValue())) {
                                            isRightAnswer = false;
                                        }
                                    }

                                }
                            }
                        }
                    }
                    break;
                case "5":
                case "6":
                    if (optionPositions != null) {
                        // A slot is right when its option's answerIndex equals the placed chip's
                        // 1-based number: chip index 1 shows "2" and matches answerIndex 2; any
                        // slot with no chip marks the question unanswered.
                        isRightAnswer = true;
                        for (int i = 0; i < optionPositions.size(); i++) {
                            if (adapter.getItem(optionPositions.get(i)).getSortSelectedPosition() == -1) {

                                hasAnswer = false;
                            } else {
                                answerIds.add(adapter.getItem(optionPositions.get(i)).getSortChildSelectedPosition() + "");
                                questionItem.setUserAnswer((TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer() + ";")
                                        + adapter.getItem(optionPositions.get(i)).getValue()
                                );
                                if (adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAnswerIndex() != adapter.getItem(optionPositions.get(i)).getSortChildSelectedPosition() + 1) {
                                    isRightAnswer = false;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        questionItem.setRight(isRightAnswer);
        questionItem.setAnswer(hasAnswer);

        return hasAnswer;
    }


    /**
     * 显示答案
     */
    public void showAnswers() {

        // Runs only with an adapter, a host, and the host in answer mode.
        if (adapter == null)
            return;

        if (listener == null)
            return;

        if (!listener.isShowingAnswer())
            return;

        if (titleItem != null) {
            for (int i = 0; i < titleItem.getViewItems().size(); i++) {
                // Text blanks are disabled so typed answers cannot change once answers are shown.
                if (titleItem.getViewItems().get(i).getViewType() == 2) {
                    titleItem.getViewItems().get(i).setEnable(false);
                }
            }

            adapter.notifyItemChanged(titlePosition);
        }

        //底部项只添加一次
        if (footerPosition <= 0) {

            // When no right answer was built, onFirstHidden first fills the user answer and flags
            // on the question.
            if (TextUtils.isEmpty(questionItem.getRightAnswer())) {
                onFirstHidden();
            }

            // footerPosition becomes the current row count, so the guard above blocks a second
            // pair only when at least one row existed before the footers.
            footerPosition = adapter.getItemCount();

            // Two full-width footer rows, types 14 and 15, both carry the question.
            adapter.addItem(new ListenExerciseItem().setItemViewType(14).setSpanSize(spanCount)

                    .setQuestionItem(questionItem));

            adapter.addItem(new ListenExerciseItem().setItemViewType(15).setSpanSize(spanCount)

                    .setQuestionItem(questionItem));
        }


        //获取上次保存的用户做答
        restoreUserAnswer();
    }


    /**
     * 恢复或者查看
     */
    private void restoreUserAnswer() {
        // Applies the saved ';'-separated answer string to the rows and sets the question's right
        // flag; needs a non-empty result, an adapter and a category.
        if (TextUtils.isEmpty(result))
            return;
        if (adapter == null)
            return;

        if (TextUtils.isEmpty(questionItem.getCategory()))
            return;

        // split drops trailing empty pieces, so a result of ";" gives an empty list and the check
        // below returns.
        List<String> results = Arrays.asList(result.split(";"));

        if (results.isEmpty())
            return;

        // Options whose content appears in the list are checked and the rest unchecked; the last
        // matching one decides correctness.
        if (questionItem.getType().equals("3")) {

            if (optionPositions != null) {

                for (int i = 0; i < optionPositions.size(); i++) {

                    if (results.contains(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getContent())) {
                        adapter.getItem(optionPositions.get(i)).setChecked(true);
                        isRightAnswer = adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().isRight();
                        questionItem.setUserAnswer(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getContent());
                    } else {
                        adapter.getItem(optionPositions.get(i)).setChecked(false);
                    }
                }


            }
        } else {
            switch (questionItem.getCategory()) {
                case "1":
                case "2":

                    if (optionPositions != null) {

                        // Multi-choice is right only when the listed letters are exactly the right
                        // ones, and the user answer is rebuilt with commas. Example: result "A;C"
                        // with A and C right checks both and is right.
                        if (questionItem.getType().equals("2")) {
                            isRightAnswer = true;
                            questionItem.setUserAnswer("");
                            for (int i = 0; i < optionPositions.size(); i++) {

                                if (adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().isRight() != results.contains(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc())) {
                                    isRightAnswer = false;
                                }

                                if (results.contains(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc())) {

                                    adapter.getItem(optionPositions.get(i)).setChecked(true);
                                    questionItem.setUserAnswer(
                                            (TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer() + ",")
                                                    + adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc()
                                    );
                                }
                            }
                        } else {
                            // Single choice: listed options are checked and the last one decides;
                            // options not listed are left as they are.
                            for (int i = 0; i < optionPositions.size(); i++) {
                                if (results.contains(adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc())) {
                                    isRightAnswer = adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().isRight();
                                    adapter.getItem(optionPositions.get(i)).setChecked(true);
                                    questionItem.setUserAnswer(
                                            adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAbc()
                                    );
                                }
                            }
                        }

                    }
                    break;

                case "3":
                    // Word blanks take the listed texts in order; blanks beyond the list keep
                    // their value but are still scored, and the stored user answer is the raw
                    // result string.
                    if (titleItem != null) {

                        isRightAnswer = true;
                        questionItem.setUserAnswer(result);

                        int index = 0;
                        //填空类型
                        for (int i = 0; i < titleItem.getViewItems().size(); i++) {

                            if (titleItem.getViewItems().get(i).getViewType() == 3) {

                                if (index < results.size()) {
                                    titleItem.getViewItems().get(i).setValue(results.get(index));
                                }
                                index++;

                                if (!questionItem.getViewItemList().get(i).getDefaultValue().equals(titleItem.getViewItems().get(i).getValue())) {
                                    isRightAnswer = false;
                                }
                            }
                        }
                    }
                    break;

                case "4":
                    if (titleItem != null) {
                        isRightAnswer = true;
                        questionItem.setUserAnswer("");
                        // childType counts text blanks, so the n-th blank takes the n-th listed
                        // text; the user answer is rebuilt with commas.
                        int childType = 0;
                        //填空类型
                        for (int i = 0; i < titleItem.getViewItems().size(); i++) {
                            if (titleItem.getViewItems().get(i).getViewType() == 2) {

                                if (childType < results.size()) {
                                    titleItem.getViewItems().get(i).setValue(results.get(childType));
                                }

                                if (!TextUtils.isEmpty(titleItem.getViewItems().get(i).getDefaultValue())) {
                                    if (!titleItem.getViewItems().get(i).getDefaultValue().equals(titleItem.getViewItems().get(i).getValue())) {
                                        isRightAnswer = false;
                                    }
                                }


                                questionItem.setUserAnswer(
                                        (TextUtils.isEmpty(questionItem.getUserAnswer()) ? "" : questionItem.getUserAnswer() + ",")
                                                + (titleItem.getViewItems().get(i).getValue())
                                );
                                childType++;
                            }
                        }
                    }
                    break;
                case "5":
                case "6":
                    // Slots whose text appears in the list are checked; correctness uses the chip
                    // index each slot already stores.
                    if (optionPositions != null) {
                        isRightAnswer = true;
                        questionItem.setUserAnswer(result);
                        for (int i = 0; i < optionPositions.size(); i++) {
                            if (results.contains(adapter.getItem(optionPositions.get(i)).getValue())) {
                                adapter.getItem(optionPositions.get(i)).setChecked(true);
                            }
                            if (adapter.getItem(optionPositions.get(i)).getQuestionOptionItem().getAnswerIndex() != adapter.getItem(optionPositions.get(i)).getSortChildSelectedPosition() + 1) {
                                isRightAnswer = false;
                            }
                        }
                    }
                    break;
            }
        }

        // Only the right flag is written here; the answered flag stays as onFirstHidden last set
        // it.
        questionItem.setRight(isRightAnswer);

    }

}
