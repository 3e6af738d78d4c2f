/*
 * Shows one listening-exercise question as rows of a two-column grid RecyclerView and scores the
 * learner's answer. onFirstUserVisible turns the QuestionItem from the arguments into a flat list
 * of ListenExerciseItem rows. It records the adapter positions of the option rows in options, and
 * of the title and audio rows in their own fields. The two click listeners change the checked,
 * selected and value state of those rows. isDoAnswer then reads that state back into the
 * QuestionItem's user answer, right flag and answered flag. Once the host activity
 * (IListenExerciseView) reports submission, doSubmit locks the inputs, appends analysis and
 * class-statistics rows, and replays any stored result through showUserResult.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.IListenExerciseView;
import com.evrovo.book.exercises.model.ListenExerciseItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 听力习题公共片段（接口回调 -> IListenExerciseView）
 */
public class ListenExerciseFragment extends BaseFragment {

    /**
     * 网格的最大列数
     */
    int maxSpanSize = 2;

    /**
     * Adapter positions of the option rows, in creation order. isDoAnswer, showUserResult and both
     * listeners index rows through it. It stays null until onFirstUserVisible runs with a
     * question.
     */
    List<Integer> options;

    /**
     * The question from the arguments. This fragment writes into it: rightAnswer while rows are
     * built, and userAnswer, right and answer while scoring.
     */
    QuestionItem mItem;

    MRecyclerView mRecyclerView;
    /**
     * Created only in onFirstUserVisible. Most public methods return early while it is null.
     */
    ListenExerciseAdapter mAdapter;


    /**
     * Adapter index of the title row (view type 1), or -1 when the question has no title.
     */
    int mQuestionPosition = -1;
    /**
     * Set to the item count just before the analysis rows are appended. doSubmit appends them only
     * while this is still -1 or 0.
     */
    int mUserAnswerPosition = -1;
    /**
     * Position supplied by the factory. It is passed back to the host with every audio request so
     * the host can tell fragments apart.
     */
    int mPosition;
    /**
     * Semicolon-separated answer that showUserResult replays into the rows; null when the factory
     * did not supply one.
     */
    String mResult;
    /**
     * When non-empty, it overrides the computed correctness in showUserResult: "1" means right and
     * any other value means wrong.
     */
    String mTf;
    /**
     * Adapter index of the row whose audio plays automatically, or -1 when the question has no
     * title MP3.
     */
    int mAudioPosition = -1;

    /**
     * The title row model. Its view items are the blanks that categories 3 and 4 fill, check and
     * score. It is set only by createQuestion.
     */
    ListenExerciseItem mQuestionItem;
    /**
     * Stays null when the host does not implement the interface, so every callback path checks it
     * first.
     */
    IListenExerciseView iListenExerciseView;
    /**
     * Rebuilt on each isDoAnswer call and null before the first one. The getters at the end of the
     * class expose them.
     */
    private List<String> seletedIds;
    private List<String> seletedValues;
    /**
     * Last correctness computed by isDoAnswer or showUserResult.
     */
    private boolean isRight;
    /**
     * Students who answered right or wrong. Both are null unless the four-argument people factory
     * was used. They feed the statistics rows in doSubmit and the detail screen.
     */
    private ArrayList<String> mTruePeople;
    private ArrayList<String> mFalsePeople;

    /**
     * @param mItem 数据
     * @return ListenExerciseFragment
     */
    public static ListenExerciseFragment newFragment(QuestionItem mItem, int position) {

        // Stores only the item and position. initViewsAndEvents then reads result and both people
        // lists as null, and tf as its "" default.
        ListenExerciseFragment fragment = new ListenExerciseFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", mItem);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callers must pass ArrayList instances or null, because both lists are cast to ArrayList
     * before they are stored.
     */
    public static ListenExerciseFragment newFragment(QuestionItem mItem, int position, List<String> truePeople, List<String> falsePeople) {

        ListenExerciseFragment fragment = new ListenExerciseFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", mItem);
        args.putInt("position", position);
        args.putStringArrayList("truePeople", (ArrayList<String>) truePeople);
        args.putStringArrayList("falsePeople", (ArrayList<String>) falsePeople);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Carries a stored result and a tf flag so that showUserResult can replay an answer that was
     * already submitted.
     */
    public static ListenExerciseFragment newFragment(QuestionItem mItem, int position, String result, String tf) {

        ListenExerciseFragment fragment = new ListenExerciseFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", mItem);
        args.putInt("position", position);
        args.putString("result", result);
        args.putString("tf", tf);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A failed cast is only logged, so the fragment still works but never reports button state or
     * audio requests.
     */
    @Override
    public void onCurrentAttach(Context context) {
        try {
            iListenExerciseView = (IListenExerciseView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IListenExerciseView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // The shared layout has a toolbar and a recycler view; the toolbar is hidden in
        // initViewsAndEvents.
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        // Arguments always come from a newFragment factory. Keys that the chosen factory did not
        // set read back as null, except tf, which defaults to "".
        this.mItem = getArguments().getParcelable("item");
        mPosition = getArguments().getInt("position");
        mResult = getArguments().getString("result");
        mTf = getArguments().getString("tf", "");
        mTruePeople = getArguments().getStringArrayList("truePeople");
        mFalsePeople = getArguments().getStringArrayList("falsePeople");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setBackgroundResource(R.color.white);
        // With no item animator, the frequent update and notifyItemChanged calls redraw rows in
        // place instead of animating them.
        mRecyclerView.setItemAnimator(null);

    }

    @Override
    protected void onFirstUserVisible() {

        // Without a question no adapter is built, and every later method that needs the adapter
        // returns early.
        if (this.mItem == null) return;
        // Reset before the row builders append option positions into it.
        options = new ArrayList<>();

        List<ListenExerciseItem> datas = new ArrayList<>();
        //听力判断题
        if (!TextUtils.isEmpty(mItem.getType()) && mItem.getType().equals("3")) {
            // 创建听力判断题 传入datas
            createTfng(datas);
        } else {
            // 创建听力题目(Question) 传入datas
            createQuestion(datas);
            // 创建听力答案(Option) 传入datas
            createOption(datas);
        }


        // Row taps go to onItemClickListener. Taps inside a row (blanks, tokens, audio) go to
        // listenExerciseListener.
        mAdapter = new ListenExerciseAdapter(mActivity, datas, listenExerciseListener);
        mAdapter.setOnItemClickListener(onItemClickListener);
        // Each row spans either maxSpanSize (the full width) or 1. For example, two single-choice
        // rows of span 1 share one grid line.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, maxSpanSize);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span comes from the row model, so it must be set on every row; the row
                // builders set it on each row they add.
                return mAdapter.getItem(position).getSpanSize();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // When the host is already in the submitted state, this shows the analysis rows as soon as
        // the list exists.
        doSubmit();//刷新提交状态
        //自动播放音频
        new CountDownTimer(200, 200) {
            // Duration and interval are both 200 ms, so only onFinish does work: it starts the
            // title audio after a short delay once the adapter is set.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                playAutoAudio();
            }
        }.start();
    }


    /**
     * 听说真假题目创建
     *
     * @param mQuestionItems 传递过来的数据
     */
    private void createTfng(List<ListenExerciseItem> mQuestionItems) {
        // For true/false questions the header row itself (view type 16) is the audio row, so its
        // index becomes the audio position.
        if (!TextUtils.isEmpty(mItem.getTitleMp3())) {
            mAudioPosition = mQuestionItems.size();
        }
        // 创建ListenExerciseItem（对象），以便在创建的时候将 questionItem传递过去
        mQuestionItems.add(new ListenExerciseItem().setItemViewType(16).setSpanSize(maxSpanSize).setQuestionItem(mItem));

        //遍历选项，添加到列表中，有ListenExerciseItem的构造方法（设置视图类型，位置大小，添加Option，设置显示值传递相应的内容）
        for (int i = 0; i < mItem.getOptionList().size(); i++) {
            // The index is recorded before the add, so it equals the new row's adapter position.
            options.add(mQuestionItems.size());//记录选项在列表中的位置
            // Each true/false option takes half the width. Its content is both the displayed value
            // and the text that the stored result and user answer use.
            mQuestionItems.add(new ListenExerciseItem().setItemViewType(17).setSpanSize(1).setQuestionOptionItem(mItem.getOptionList().get(i)).setValue(mItem.getOptionList().get(i).getContent()));
            //拼接正确答案，多个正确答案以‘,’分隔
            if (mItem.getOptionList().get(i).isRight())
                mItem.setRightAnswer((TextUtils.isEmpty(mItem.getRightAnswer()) ? "" : (mItem.getRightAnswer() + ",")) + mItem.getOptionList().get(i).getContent());
        }
    }

    /**
     * 听说-Question创建
     *
     * @param mQuestionItems ListenExerciseItem集合
     */
    private void createQuestion(List<ListenExerciseItem> mQuestionItems) {
        // Caption row, view type 0, full width.
        if (!TextUtils.isEmpty(mItem.getCaption())) {//判断是否存在标题
            //创建ListenExerciseItem，调用get方法，并传递相应的内容
            mQuestionItems.add(new ListenExerciseItem().setItemViewType(0).setSpanSize(maxSpanSize).setValue(mItem.getCaption()));
        }
        if (!TextUtils.isEmpty(mItem.getTitle())) {//是否存在题目
            // The title row carries the question's view item list. Those items become the blanks
            // used by categories 3 and 4.
            mQuestionItem = new ListenExerciseItem().setItemViewType(1).setSpanSize(maxSpanSize).setViewItems(mItem.getViewItemList()).setValue(mItem.getTitle());
            // Recorded before the add, so mQuestionPosition is this row's adapter index.
            mQuestionPosition = mQuestionItems.size();
            mQuestionItems.add(mQuestionItem);
        }
        if (!TextUtils.isEmpty(mItem.getTitleMp3())) { //是否存在题目音频
            // For ordinary questions the audio has its own row (view type 7), placed after the
            // title when there is one.
            mAudioPosition = mQuestionItems.size();
            mQuestionItems.add(new ListenExerciseItem().setItemViewType(7).setSpanSize(maxSpanSize).setValue(mItem.getTitleMp3()));
        }
        if (!TextUtils.isEmpty(mItem.getTitleImage())) {//是否存在题目图片
            mQuestionItems.add(new ListenExerciseItem().setItemViewType(2).setSpanSize(maxSpanSize).setValue(mItem.getTitleImage()));
        }
    }


    /**
     * 听说-Option创建
     *
     * @param mQuestionItems ListenExerciseItem集合
     */
    private void createOption(List<ListenExerciseItem> mQuestionItems) {
        // Without an option list no option rows are added and options stays empty.
        if (this.mItem.getOptionList() == null) return;
        // Numbered tokens collected for the drag-sort bank row that categories 5 and 6 append
        // after the options.
        List<ListenExerciseViewItem> mSortItems = new ArrayList<>();//拖拽排序的序号项
        for (int i = 0; i < this.mItem.getOptionList().size(); i++) {
            // This local shadows the mQuestionItem field. Setting it to null in category 3 drops
            // only this option row, while joinRightAnswer still works on the title row held by the
            // field.
            ListenExerciseItem mQuestionItem = new ListenExerciseItem().setSpanSize(maxSpanSize).setQuestionOptionItem(mItem.getOptionList().get(i));
            // A null category throws NullPointerException here, since a switch on a String
            // dereferences it.
            switch (mItem.getCategory()) {
                case "1":
                    // Type "2" makes the options toggle independently (9 or 11). Otherwise they
                    // are single choice (8 or 10). When several options are right, their letters
                    // are joined with ",".
                    mQuestionItem.setItemViewType(mItem.getType().equals("2") ? 9 : 8).setSpanSize(1);//设置类型
                    // For example, with A wrong, B right and C right, B finds no right option
                    // before it and stores "B"; C finds B and stores "B,C".
                    if (mItem.getOptionList().get(i).isRight())
                        mItem.setRightAnswer((hasRightBefore(i) ? mItem.getRightAnswer() + "," : "") + mItem.getOptionList().get(i).getAbc());
                    break;
                case "2":
                    // Same as category 1 except that the row keeps the full width instead of span
                    // 1.
                    mQuestionItem.setItemViewType(mItem.getType().equals("2") ?
                            11 :
                            10);//设置类型
                    if (mItem.getOptionList().get(i).isRight())//设置正确答案
                        mItem.setRightAnswer((hasRightBefore(i) ? mItem.getRightAnswer() + "," : "") + mItem.getOptionList().get(i).getAbc());
                    break;
                case "3": //选词填空
                    // In category 3 each wrong option becomes a word-bank row (view type 12) of
                    // tokens; the right option supplies the answers for the blanks.
                    if (!mItem.getOptionList().get(i).isRight()) { // 非正确情况：判断是否正确，然后创建的不同的ListenExerciseViewItems
                        List<ListenExerciseViewItem> mViewItems = new ArrayList<>();
                        String answer = mItem.getOptionList().get(i).getContent();
                        // For example, content "cat;dog" gives two tokens with index 0 and 1, each
                        // showing its word.
                        String[] answers = answer.split(";");
                        for (int k = 0; k < answers.length; k++) {
                            // The later setIndex(k) call is the one that remains. Value and
                            // default start equal so a token shows its word.
                            mViewItems.add(new ListenExerciseViewItem().setIndex(mViewItems.size()).setViewType(5).setQuestionOptionItem(mItem.getOptionList().get(i)).setIndex(k).setDefaultValue(answers[k]).setValue(answers[k]));//携带item 和 index位置
                        }
                        mQuestionItem.setItemViewType(12);
                        mQuestionItem.setViewItems(mViewItems);
                    } else {//正确情况就设置答案
                        // The right option's content becomes the right answer and fills the blank
                        // defaults. Its row is dropped because the local is set to null.
                        mItem.setRightAnswer(mItem.getOptionList().get(i).getContent());
                        joinRightAnswer(mQuestionItems, mItem.getOptionList().get(i));
                        mQuestionItem = null;
                    }
                    break;
                case "4": //文字默写
                    // Here the local is not set to null, so the row is added to the list and to
                    // options with no view type set.
                    if (mItem.getOptionList().get(i).isRight()) {
                        mItem.setRightAnswer(mItem.getOptionList().get(i).getContent());
                        joinRightAnswer(mQuestionItems, mItem.getOptionList().get(i));
                    }
                    break;
                case "5": //拖拽
                    // Only the first option starts checked, which makes it the first drop target.
                    // Option rows take half the width.
                    mQuestionItem.setItemViewType(5).setChecked(mSortItems.size() == 0).setSpanSize(1);//设置是否选中
                    // Tokens are numbered from 1 in option order. For example, three options give
                    // tokens "1", "2" and "3".
                    mSortItems.add(new ListenExerciseViewItem().setIndex(mSortItems.size()).setViewType(4).setDefaultValue((mSortItems.size() + 1) + "").setValue((mSortItems.size() + 1) + ""));//添加可被拖拽的视图
                    // Right answer is the options' answer indexes joined with ",", for example
                    // "2,1,3".
                    mItem.setRightAnswer((TextUtils.isEmpty(mItem.getRightAnswer()) ? "" : (mItem.getRightAnswer() + ",")) + mItem.getOptionList().get(i).getAnswerIndex());  //设置正确答案
                    break;
                case "6": //拖拽
                    // Same as category 5, but the option rows keep the full width.
                    mQuestionItem.setItemViewType(6).setChecked(mSortItems.size() == 0);//设置是否选中
                    mSortItems.add(new ListenExerciseViewItem().setIndex(mSortItems.size()).setViewType(4).setDefaultValue((mSortItems.size() + 1) + "").setValue((mSortItems.size() + 1) + ""));//添加可被拖拽的视图
                    mItem.setRightAnswer((TextUtils.isEmpty(mItem.getRightAnswer()) ? "" : (mItem.getRightAnswer() + ",")) + mItem.getOptionList().get(i).getAnswerIndex());  //设置正确答案
                    break;
                // Unknown categories still add the row with no view type set, through the null
                // check below.
                default:
                    break;
            }
            if (mQuestionItem != null) {
                options.add(mQuestionItems.size());
                mQuestionItems.add(mQuestionItem);
            }
        }
        // The bank row is added once, after all option rows, and only for the drag categories.
        if (mSortItems.size() > 0) {
            mQuestionItems.add(new ListenExerciseItem().setItemViewType(13).setSpanSize(maxSpanSize).setViewItems(mSortItems));
        }
    }

    /**
     * Reports whether any option before index end is right, so the first right option starts the
     * joined answer without a leading ",".
     */
    private boolean hasRightBefore(int end) {
        for (int j = 0; j < end; j++) {
            if (mItem.getOptionList().get(j).isRight())
                return true;
        }
        return false;
    }

    /**
     * 将正确答案依次填入题干的空位
     */
    private void joinRightAnswer(List<ListenExerciseItem> mQuestionItems, QuestionOptionItem questionOptionItem) {
        // Works on the title row held by the field, so with no title nothing is filled. Answers
        // are split on ";" and handed out in order to blanks of view type 3 (category 3) or 2
        // (category 4).
        if (mQuestionItem != null) {
            String answer = questionOptionItem.getContent();
            TextUtils.isEmpty(answer);
            String[] answers = answer.split(";");
            if (mItem.getCategory().equals("3")) {
                int position = 0;
                for (int k = 0; k < mQuestionItem.getViewItems().size(); k++) {
                    ListenExerciseViewItem viewItem = mQuestionItem.getViewItems().get(k);
                    if (viewItem.getViewType() == 3) {
                        // For example, "went;saw" with three blanks sets defaults on the first two
                        // and leaves the third as it was.
                        if (position < answers.length) {
                            viewItem.setDefaultValue(answers[position]);
                            position++;
                        }
                    }
                }
            } else if (mItem.getCategory().equals("4")) {
                int position = 0;
                for (int k = 0; k < mQuestionItem.getViewItems().size(); k++) {
                    ListenExerciseViewItem viewItem = mQuestionItem.getViewItems().get(k);
                    if (viewItem.getViewType() == 2) {
                        if (position < answers.length) {
                            viewItem.setDefaultValue(answers[position]);
                            position++;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onUserVisible() {
        // Runs each time the fragment is shown again, so a submission made while it was hidden is
        // shown then.
        doSubmit();
    }

    @Override
    protected void onUserInvisible() {
    }


    /**
     * The host calls this with the position it got from doPlayAudio. Out-of-range positions and a
     * missing adapter are ignored.
     */
    public void setAudioState(int position, boolean isPlaying) {

        if (mAdapter == null) return;

        if (position < 0 || position >= mAdapter.getItemCount()) return;
        mAdapter.update(position, mAdapter.getItem(position).setPlaying(isPlaying));

    }


    @Override
    protected void detoryViewAndThing() {
    }

    /**
     * 刷新下一步按钮
     */
    private void refreshNextBtnStatus() {
        // Before submission, the host enables its next button according to whether this question
        // is answered.
        if (iListenExerciseView != null && !iListenExerciseView.isSubmit())
            iListenExerciseView.changeNextBtnState(isDoAnswer());
    }


    /**
     * Recomputes the answered and right state from the current rows. It writes both flags and the
     * user answer into mItem and rebuilds the selected id and value lists. It returns true when
     * the question counts as answered.
     */
    public boolean isDoAnswer() {
        seletedIds = new ArrayList<>();
        seletedValues = new ArrayList<>();
        boolean isAnswer = false;
        isRight = false;

        // These early returns leave mItem untouched and report not answered.
        if (mAdapter == null) return isAnswer;
        if (TextUtils.isEmpty(mItem.getCategory())) return isAnswer;
        // Cleared first because the branches below append to it.
        mItem.setUserAnswer("");
        isAnswer = true;
        // True/false questions ignore the category. Only a checked option counts as an answer, and
        // the last checked option decides both isRight and the user answer.
        if (mItem.getType().equals("3")) {
            if (options != null) {
                isAnswer = false;
                for (int position = 0; position < options.size(); position++) {
                    if (mAdapter.getItem(options.get(position)).isChecked()) {
                        isAnswer = true;
                        isRight = mAdapter.getItem(options.get(position)).getQuestionOptionItem().isRight();
                        seletedIds.add(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getId());
                        seletedValues.add(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getContent());
                        mItem.setUserAnswer(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getContent());
                    }
                }
            }
        } else
            switch (mItem.getCategory()) {
                case "1":
                case "2":
                    if (options != null) {
                        // Multiple choice is right only when every option's checked state equals
                        // its right flag. For example, with right options A and C, checking A and
                        // C is right, while checking only A fails on C. Letters are joined with
                        // ";".
                        if (mItem.getType().equals("2")) {
                            isAnswer = false;
                            isRight = true;
                            for (int position = 0; position < options.size(); position++) {
                                if (mAdapter.getItem(options.get(position)).getQuestionOptionItem().isRight() != mAdapter.getItem(options.get(position)).isChecked()) {
                                    isRight = false;
                                }
                                if (mAdapter.getItem(options.get(position)).isChecked()) {
                                    isAnswer = true;
                                    seletedIds.add(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getId());
                                    seletedValues.add(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc());
                                    mItem.setUserAnswer((TextUtils.isEmpty(mItem.getUserAnswer()) ? "" : (mItem.getUserAnswer() + ";")) + mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc());
                                }
                            }
                        } else {
                            // Single choice: the checked row, normally only one, supplies the
                            // letter and the correctness.
                            isAnswer = false;
                            for (int position = 0; position < options.size(); position++) {
                                if (mAdapter.getItem(options.get(position)).isChecked()) {
                                    isAnswer = true;
                                    isRight = mAdapter.getItem(options.get(position)).getQuestionOptionItem().isRight();
                                    seletedIds.add(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getId());
                                    seletedValues.add(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc());
                                    mItem.setUserAnswer(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc());
                                }
                            }
                        }
                    }
                    break;
                case "3":
                    // Answered only when every blank of view type 3 holds a token (selectedIndex
                    // not -1). Each filled blank is compared with the default at the same index k
                    // in mItem's view item list.
                    if (mQuestionItem != null) {
                        isAnswer = true;
                        isRight = true;
                        for (int k = 0; k < mQuestionItem.getViewItems().size(); k++) {
                            if (mQuestionItem.getViewItems().get(k).getViewType() == 3) {
                                if (mQuestionItem.getViewItems().get(k).getSelectedIndex() == -1) {
                                    isAnswer = false;
                                } else {
                                    seletedValues.add(mQuestionItem.getViewItems().get(k).getSelectedChildIndex() + "");
                                    seletedIds.add(mQuestionItem.getViewItems().get(k).getValue());
                                    mItem.setUserAnswer((TextUtils.isEmpty(mItem.getUserAnswer()) ? "" : (mItem.getUserAnswer() + ";")) + mQuestionItem.getViewItems().get(k).getValue());
                                    if (!mItem.getViewItemList().get(k).getDefaultValue().equals(mQuestionItem.getViewItems().get(k).getValue())) {
                                        isRight = false;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "4":
                    // Answered only when every input blank of view type 2 is non-empty. A blank
                    // with an empty default never counts as wrong.
                    if (mQuestionItem != null) {
                        isAnswer = true;
                        isRight = true;
                        for (int k = 0; k < mQuestionItem.getViewItems().size(); k++) {
                            if (mQuestionItem.getViewItems().get(k).getViewType() == 2) {
                                ListenExerciseViewItem viewItem = mQuestionItem.getViewItems().get(k);
                                if (TextUtils.isEmpty(viewItem.getValue())) {
                                    isAnswer = false;
                                } else {
                                    seletedValues.add(viewItem.getValue());
                                    mItem.setUserAnswer((TextUtils.isEmpty(mItem.getUserAnswer()) ? "" : (mItem.getUserAnswer() + ";")) + viewItem.getValue());
                                    if (!TextUtils.isEmpty(viewItem.getDefaultValue()) && !viewItem.getDefaultValue().equals(viewItem.getValue())) {
                                        isRight = false;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "5":
                case "6":
                    // Every option row must hold a token. A row is right when its answerIndex
                    // equals the token's bank position plus one. For example, a token at child
                    // position 1 shows "2" and matches answerIndex 2.
                    if (options != null) {
                        isRight = true;
                        isAnswer = true;
                        for (int position = 0; position < options.size(); position++) {
                            if (mAdapter.getItem(options.get(position)).getSortSelectedPosition() == -1) {
                                isAnswer = false;
                            } else {
                                seletedIds.add(mAdapter.getItem(options.get(position)).getSortChildSelectedPosition() + "");
                                mItem.setUserAnswer((TextUtils.isEmpty(mItem.getUserAnswer()) ? "" : (mItem.getUserAnswer() + ";")) + mAdapter.getItem(options.get(position)).getValue());
                                if (mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAnswerIndex() != (mAdapter.getItem(options.get(position)).getSortChildSelectedPosition() + 1))
                                    isRight = false;
                            }
                        }
                    }
                    break;
            }
        // Written on every call, so mItem always reflects the latest scan.
        mItem.setRight(isRight);
        mItem.setAnswer(isAnswer);
        return isAnswer;
    }

    /**
     * 展现提交的结果
     */
    public void doSubmit() {

        // Needs both the adapter and the host. Until the host reports submission this method does
        // nothing.
        if (mAdapter == null) return;
        if (iListenExerciseView == null) return;

        //还未提交
        if (!iListenExerciseView.isSubmit()) {
            return;
        }

        //-----------取消所有输入项可编辑状态-------------
        if (mQuestionItem != null) {
            // Input blanks are made read-only, then the title row is redrawn so the change shows.
            for (int k = 0; k < mQuestionItem.getViewItems().size(); k++) {
                if (mQuestionItem.getViewItems().get(k).getViewType() == 2) {
                    mQuestionItem.getViewItems().get(k).setEnable(false);
                }
            }
            mAdapter.notifyItemChanged(mQuestionPosition);
        }
        // Appends the analysis and statistics rows at most once while mUserAnswerPosition holds a
        // positive count.
        if (mUserAnswerPosition <= 0) {

            //计算用户选项
            if (TextUtils.isEmpty(mItem.getRightAnswer()))
                isDoAnswer();
            ///-----------显示解析 Start-------------
            mUserAnswerPosition = mAdapter.getItemCount();
            // Both analysis rows carry the whole question. isDoAnswer is run first only when no
            // right answer has been derived yet.
            mAdapter.add(new ListenExerciseItem().setItemViewType(14).setSpanSize(maxSpanSize).setQuestionItem(mItem));
            mAdapter.add(new ListenExerciseItem().setItemViewType(15).setSpanSize(maxSpanSize).setQuestionItem(mItem));
            ///-----------显示解析 End-------------
            if (mTruePeople != null || mFalsePeople != null) {
                // A missing list counts as zero students.
                int falseNum = mFalsePeople == null ? 0 : mFalsePeople.size();
                int trueNum = mTruePeople == null ? 0 : mTruePeople.size();
                // Declared double so that the percentage division below is floating point. For
                // example, 1 right and 2 wrong give ceil(33.3) = 34 and ceil(66.7) = 67.
                double people = falseNum + trueNum;

                ///-----------显示学生答案 Start-------------
                mAdapter.add(new ListenExerciseItem().setItemViewType(0).setSpanSize(maxSpanSize).setValue("学生答案"));
                // With no students at all, only the "学生答案" header is shown.
                if (people != 0) {
                    mAdapter.add(new ListenExerciseItem().setItemViewType(-2).setSpanSize(maxSpanSize));
                    // The right-answer statistics row, view type 18. Tapping it opens the detail
                    // screen at tab 0.
                    mAdapter.add(new ListenExerciseItem().setItemViewType(18).setSpanSize(maxSpanSize).setAccuracy((int) Math.ceil(trueNum * 100 / people))
                            .setPeopleNum(trueNum).setTrue(true).setPeopleList(mTruePeople));
                    mAdapter.add(new ListenExerciseItem().setItemViewType(-2).setSpanSize(maxSpanSize));
                    mAdapter.add(new ListenExerciseItem().setItemViewType(18).setSpanSize(maxSpanSize).setAccuracy((int) Math.ceil(falseNum * 100 / people))
                            .setPeopleNum(falseNum).setTrue(false).setPeopleList(mFalsePeople));
                }
            }

            ///-----------显示学生答案 End-------------

        }
        // Runs on every submitted doSubmit call, not only the first, so the stored result is
        // re-applied each time.
        showUserResult();
    }

    /**
     * Applies the stored result string to the rows and recomputes isRight and the user answer for
     * display after submission.
     */
    private void showUserResult() {
        if (TextUtils.isEmpty(mResult)) return;
        if (mAdapter != null && !TextUtils.isEmpty(mItem.getCategory())) {

            // split drops trailing empty strings, so a result made only of ";" yields an empty
            // list and the method stops.
            List<String> results = Arrays.asList(mResult.split(";"));
            if (results.isEmpty()) return;
            // True/false: options whose content appears in the result are checked and all others
            // are unchecked. The last match sets isRight.
            if (mItem.getType().equals("3")) {

                if (options != null) {
                    for (int position = 0; position < options.size(); position++) {
                        if (results.contains(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getContent())) {
                            mAdapter.getItem(options.get(position)).setChecked(true);
                            isRight = mAdapter.getItem(options.get(position)).getQuestionOptionItem().isRight();
                            mItem.setUserAnswer(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getContent());
                        } else {
                            mAdapter.getItem(options.get(position)).setChecked(false);
                        }
                    }
                }
            } else
                switch (mItem.getCategory()) {
                    case "1":
                    case "2":
                        if (options != null) {
                            // Multiple choice uses the same rule as isDoAnswer, but here the
                            // letters are joined with ",".
                            if (mItem.getType().equals("2")) {
                                isRight = true;
                                mItem.setUserAnswer("");
                                for (int position = 0; position < options.size(); position++) {
                                    if (mAdapter.getItem(options.get(position)).getQuestionOptionItem().isRight() != results.contains(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc())) {
                                        isRight = false;
                                    }
                                    if (results.contains(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc())) {
                                        mAdapter.getItem(options.get(position)).setChecked(true);
                                        mItem.setUserAnswer((TextUtils.isEmpty(mItem.getUserAnswer()) ? "" : (mItem.getUserAnswer() + ",")) + mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc());
                                    }
                                }
                            } else {
                                // Single choice only checks matching rows; rows that do not match
                                // keep their checked state.
                                for (int position = 0; position < options.size(); position++) {
                                    if (results.contains(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc())) {
                                        isRight = mAdapter.getItem(options.get(position)).getQuestionOptionItem().isRight();
                                        mAdapter.getItem(options.get(position)).setChecked(true);
                                        mItem.setUserAnswer(mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAbc());
                                    }
                                }
                            }
                        }
                        break;
                    case "3":
                        // Blanks of view type 3 receive the result parts in order. position still
                        // advances past a blank when the parts run out.
                        if (mQuestionItem != null) {
                            isRight = true;
                            mItem.setUserAnswer(mResult);
                            int position = 0;
                            for (int k = 0; k < mQuestionItem.getViewItems().size(); k++) {
                                if (mQuestionItem.getViewItems().get(k).getViewType() == 3) {
                                    if (position < results.size()) {
                                        mQuestionItem.getViewItems().get(k).setValue(results.get(position));
                                    }
                                    position++;
                                    if (!mItem.getViewItemList().get(k).getDefaultValue().equals(mQuestionItem.getViewItems().get(k).getValue())) {
                                        isRight = false;
                                    }
                                }
                            }
                        }
                        break;
                    case "4":
                        // Blank values are replaced by the result parts in order, and the user
                        // answer is rebuilt from the blanks joined with ",".
                        if (mQuestionItem != null) {
                            isRight = true;
                            mItem.setUserAnswer("");
                            int position = 0;
                            for (int k = 0; k < mQuestionItem.getViewItems().size(); k++) {
                                if (mQuestionItem.getViewItems().get(k).getViewType() == 2) {
                                    if (position < results.size()) {
                                        mQuestionItem.getViewItems().get(k).setValue(results.get(position));
                                    }
                                    if (!TextUtils.isEmpty(mQuestionItem.getViewItems().get(k).getDefaultValue()) && !mQuestionItem.getViewItems().get(k).getDefaultValue().equals(mQuestionItem.getViewItems().get(k).getValue())) {
                                        isRight = false;
                                    }
                                    mItem.setUserAnswer((TextUtils.isEmpty(mItem.getUserAnswer()) ? "" : (mItem.getUserAnswer() + ",")) + mQuestionItem.getViewItems().get(k).getValue());
                                    position++;
                                }
                            }
                        }
                        break;
                    case "5":
                    case "6":
                        if (options != null) {
                            isRight = true;
                            mItem.setUserAnswer(mResult);
                            for (int position = 0; position < options.size(); position++) {
                                // Option rows receive the result parts as display values in order,
                                // each redrawn as it changes.
                                if (!results.isEmpty() && results.size() > position) {
                                    mAdapter.getItem(options.get(position)).setValue(results.get(position));
                                    mAdapter.notifyItemChanged(options.get(position));
                                }
                                // Correctness reads the row's token position, which this loop does
                                // not change.
                                if (mAdapter.getItem(options.get(position)).getQuestionOptionItem().getAnswerIndex() != (mAdapter.getItem(options.get(position)).getSortChildSelectedPosition() + 1))
                                    isRight = false;
                            }
                        }
                        break;
                }
            // An empty tf keeps the computed result; otherwise "1" marks the question right and
            // any other value marks it wrong.
            if (TextUtils.isEmpty(mTf)) {
                mItem.setRight(isRight);
            } else {
                mItem.setRight(TextUtils.equals(mTf, "1"));
                isRight = mItem.isRight();
            }
        }
    }


    MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //-----------答案解析 Start-------------
            if (mAdapter.getItem(position) == null) return;
            // Statistics rows work even after submission. The detail screen gets both lists and
            // starts on tab 0 for the right row or 1 for the wrong row.
            if (mAdapter.getItemViewType(position) == 18) {
                ListenExerciseItem item = mAdapter.getItem(position);
                item.getPeopleList();
                startActivity(HomeworkDetailAnalyzeListenExerciseActivity.newIntent(mActivity, mTruePeople, mFalsePeople, item.isTrue() ? 0 : 1));
                return;
            }
            //-----------答案解析 End-------------
            if (iListenExerciseView != null && iListenExerciseView.isSubmit())
                return;

            // Rows not listed here ignore taps.
            switch (mAdapter.getItemViewType(position)) {
                case 8:
                case 10:
                case 17://判断题选项
                    // 判断是否存在选项，存在就遍历选项，更新视图（判断是否选中）
                    if (options != null) {
                        // Single choice: every option row is redrawn with only the tapped one
                        // checked. For example, with options at 3, 4 and 5, tapping 4 unchecks 3
                        // and 5.
                        for (int i = 0; i < options.size(); i++) {
                            mAdapter.update(options.get(i), mAdapter.getItem(options.get(i)).setChecked(position == options.get(i)));
                        }
                        refreshNextBtnStatus();
                    }
                    break;
                case 9:
                case 11:
                    // Multiple choice rows toggle on their own.
                    mAdapter.getItem(position).setChecked(!mAdapter.getItem(position).isChecked());
                    mAdapter.notifyItemChanged(position);
                    refreshNextBtnStatus();
                    break;
                case 5:
                case 6:
                    // 拖拽排序：选中当前位置，已填入的序号退回
                    if (options != null) {
                        // The tapped option row becomes the only active drop target. If it already
                        // holds a token, that token reappears in the bank and the row's placement
                        // and value are cleared.
                        for (int i = 0; i < options.size(); i++) {
                            // This local shadows the mItem field; here it is the option row, not
                            // the question.
                            ListenExerciseItem mItem = mAdapter.getItem(options.get(i));
                            mItem.setChecked(position == options.get(i));
                            if (position == options.get(i) && mItem.getSortSelectedPosition() != -1) {
                                int p = mItem.getSortSelectedPosition();
                                if (mItem.getSortChildSelectedPosition() != -1) {
                                    ListenExerciseViewItem selection = mAdapter.getItem(p).getViewItems().get(mItem.getSortChildSelectedPosition());
                                    selection.setVisibility(View.VISIBLE);
                                    selection.setEnable(true);
                                    // Redraws the bank row so the returned token is visible and
                                    // tappable again.
                                    mAdapter.update(p, mAdapter.getItem(p));
                                    mItem.setSortSelectedPosition(-1);
                                    mItem.setSortChildSelectedPosition(-1);
                                    mItem.setValue("");
                                }
                            }
                            mAdapter.update(options.get(i), mItem);
                        }
                        refreshNextBtnStatus();
                    }
                    break;
            }


        }
    };

    ListenExerciseAdapter.OnListenExerciseListener listenExerciseListener = new ListenExerciseAdapter.OnListenExerciseListener() {
        @Override
        public void doAudioClick(int position) {
            // Passes the tapped row's position so the host can report playback back through
            // setAudioState.
            if (iListenExerciseView != null)
                iListenExerciseView.doPlayAudio(mPosition, mItem, position);
        }

        @Override
        public void doChildClick(int position, int childPosition) {
            // Child taps are ignored once the host reports submission.
            if (iListenExerciseView != null && iListenExerciseView.isSubmit())
                return;

            int p;
            ListenExerciseItem item = mAdapter.getItem(position);

            switch (mAdapter.getItemViewType(position)) {
                case 1://题干
                    if (item.getViewItems() == null) return;
                    ListenExerciseViewItem selection = item.getViewItems().get(childPosition);
                    // Tapping an input blank refreshes the next button. If that blank already has
                    // text, focus moves to an empty blank.
                    if (selection.getViewType() == 2) {
                        //输入框：跳到下一个未填写的输入框
                        refreshNextBtnStatus();
                        try {
                            if (TextUtils.isEmpty(mAdapter.getItem(position).getViewItems().get(childPosition).getValue())) return;
                            int nextChildPosition = -1;
                            for (int k = 0; k < mAdapter.getItem(position).getViewItems().size(); k++) {
                                if (mAdapter.getItem(position).getViewItems().get(k).getViewType() == 2) {
                                    // Clears the checked flag on every input blank in the row.
                                    mAdapter.getItem(position).getViewItems().get(k).setChecked(false);
                                    // The loop keeps the last match. For example, with blanks at
                                    // 1, 3 and 5, where 1 is filled and 3 and 5 are empty, focus
                                    // goes to 5.
                                    if (k != childPosition && TextUtils.isEmpty(mAdapter.getItem(position).getViewItems().get(k).getValue())) {
                                        nextChildPosition = k;
                                    }
                                }
                            }
                            if (nextChildPosition != -1) {
                                if (mRecyclerView == null) return;
                                // No view holder exists for rows that are off screen; focus is
                                // then left where it is.
                                if (mRecyclerView.findViewHolderForLayoutPosition(position) == null) return;
                                View understoodItemView = mRecyclerView.findViewHolderForLayoutPosition(position).itemView;
                                if (understoodItemView == null) return;
                                // Assumes the flexbox children follow the same order as the row's
                                // view items, so nextChildPosition indexes both.
                                FlexboxLayout flexboxLayout = understoodItemView.findViewById(R.id.flexboxlayout);
                                if (flexboxLayout.getChildCount() > nextChildPosition) {
                                    View view = flexboxLayout.getChildAt(nextChildPosition);
                                    if (view instanceof EditText) {
                                        EditText et_content = (EditText) view;
                                        et_content.setFocusable(true);
                                        et_content.setFocusableInTouchMode(true);
                                        et_content.requestFocus();
                                        et_content.findFocus();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else if (selection.getViewType() == 3) {
                        //选择空位：高亮当前空位，并退回已填入的选项
                        for (int i = 0; i < item.getViewItems().size(); i++) {
                            // Only the first checked blank is cleared; the tapped blank becomes
                            // the single highlighted target below.
                            if (item.getViewItems().get(i).getViewType() == 3 && item.getViewItems().get(i).isChecked()) {
                                item.getViewItems().get(i).setChecked(false);
                                break;
                            }
                        }

                        item.getViewItems().get(childPosition).setChecked(true);
                        item.getViewItems().get(childPosition).setValue("");
                        // selectedIndex and selectedChildIndex point at the word-bank row and the
                        // token that fill this blank.
                        p = item.getViewItems().get(childPosition).getSelectedIndex();
                        int pc = item.getViewItems().get(childPosition).getSelectedChildIndex();
                        // Any token in the blank goes back to its bank row: it is shown again and
                        // its back-references are reset.
                        if (p != -1 && mAdapter.getItem(p).getViewItems() != null) {
                            mAdapter.getItem(p).getViewItems().get(pc).setVisibility(View.VISIBLE).setSelectedChildIndex(-1).setSelectedIndex(-1);
                            mAdapter.notifyItemChanged(p);
                        }
                        item.getViewItems().get(childPosition).setSelectedIndex(-1).setSelectedChildIndex(-1);
                        // Clears the row's sort placement fields too, so no stale placement
                        // remains.
                        item.setSortSelectedPosition(-1).setSortChildSelectedPosition(-1);
                        mAdapter.update(position, item);
                        refreshNextBtnStatus();
                    }
                    break;
                case 13:
                    if (item.getViewItems() == null) return;
                    p = -1;
                    int cp = -1;
                    // Finds the checked drop target p and the first unchecked, empty option row
                    // cp, and stops once both are found.
                    for (int i = 0; i < options.size(); i++) {
                        if (p != -1 && cp != -1) break;
                        if (mAdapter.getItem(options.get(i)).isChecked()) {
                            p = options.get(i);
                        } else {
                            if (cp == -1 && mAdapter.getItem(options.get(i)).getSortSelectedPosition() == -1)
                                cp = options.get(i);
                        }
                    }

                    if (p != -1) {
                        ListenExerciseViewItem viewItem = item.getViewItems().get(childPosition);
                        // The token's default text becomes the row's value. The row stays checked
                        // only when no empty row remains to take over.
                        mAdapter.getItem(p).setSortSelectedPosition(position).setSortChildSelectedPosition(childPosition)
                                .setValue(viewItem.getDefaultValue())
                                .setChecked(cp == -1);
                        mAdapter.notifyItemChanged(p);
                        // The placed token is hidden in the bank, not removed, so it can be
                        // returned later.
                        viewItem.setVisibility(View.INVISIBLE);
                        mAdapter.update(position, mAdapter.getItem(position));
                    }
                    // For example, with targets at rows 4 and 5, where 4 is checked and both are
                    // empty, the token goes into 4 and row 5 becomes checked.
                    if (cp != -1) {
                        mAdapter.update(cp, mAdapter.getItem(cp).setChecked(true));
                    }
                    refreshNextBtnStatus();
                    break;
                case 12:
                    if (item.getViewItems() == null) return;
                    //遍历所有的选项，有一个选中直接填充进去，如果有两个选中，仅填充一个
                    ListenExerciseViewItem item2 = mAdapter.getItem(position).getViewItems().get(childPosition);
                    //在所有题干中高亮的某一项
                    p = -1;
                    // p is the highlighted blank and cp the first empty, unhighlighted blank, both
                    // as indexes into the title row's view items.
                    cp = -1;
                    if (mQuestionItem != null) {          // 存在题目，获取题目对应子选项Item 循环判断是否选中（p） 或者空位置（cp）
                        for (int i = 0; i < mQuestionItem.getViewItems().size(); i++) {

                            if (mQuestionItem.getViewItems().get(i).getViewType() != 3)
                                continue;

                            // Stops once both are found; blanks of other view types are skipped
                            // above.
                            if (p != -1 && cp != -1) break;

                            if (mQuestionItem.getViewItems().get(i).isChecked()) {
                                p = i;
                            } else {
                                if (cp == -1 && mQuestionItem.getViewItems().get(i).getSelectedIndex() == -1)
                                    cp = i;
                            }
                        }
                        // The next empty blank is highlighted even when no blank is being filled.
                        if (cp != -1)//空位置，有选中值，-》高亮显示
                            mAdapter.getItem(mQuestionPosition).getViewItems().get(cp).setChecked(true);
                        if (p != -1) { //选中题目子选项，可设置
                            // The blank records the bank row and token that fill it, so a later
                            // tap on the blank can return the token.
                            mAdapter.getItem(mQuestionPosition).getViewItems().get(p).setSelectedIndex(position).setSelectedChildIndex(childPosition).setChecked(false).setValue(item2.getDefaultValue());
                            mAdapter.notifyItemChanged(mQuestionPosition);
                            item2.setVisibility(View.INVISIBLE);
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                    refreshNextBtnStatus();
                    break;
            }
        }
    };

    /**
     * 播放音频
     */
    public void playAutoAudio() {
        // Plays only when the host exists, the question has an MP3 and an audio row position was
        // recorded.
        if (iListenExerciseView != null && (this.mItem != null && !TextUtils.isEmpty(mItem.getTitleMp3()) && mAudioPosition >= 0)) {
            iListenExerciseView.doPlayAudio(mPosition, this.mItem, mAudioPosition);
        }
    }

    /**
     * Both lists are null until isDoAnswer has run.
     */
    public List<String> getSeletedIds() {
        return seletedIds;
    }

    public List<String> getSeletedValues() {
        return seletedValues;
    }


    public QuestionItem getmItem() {
        return mItem;
    }

    public boolean isRight() {
        return isRight;
    }

}
