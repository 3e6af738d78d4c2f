/*
 * Shows the practice entry for one listening chapter: a participant count, a chapter picker, a
 * word-study mode and a question-practice mode. The chapter comes from the fragment arguments and
 * can later be replaced through onChangeChapter. Both paths call initData, which redraws the views
 * and clears the cached question list. Starting practice first asks the presenter for the
 * chapter's answer record. It then loads the questions if none are cached. When both have arrived,
 * onSuccess opens MoorQuestionActivity, with the earlier results if an answer record exists and as
 * a fresh session otherwise. Each response is routed by the tag in its first extra argument.
 */
package com.evrovo.yyb.listentext.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.refinement.MoorQuestionActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.BottomListDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.listentext.ListenTextDetailsActivity;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterParagraphInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextUnitInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextViewBean;
import com.evrovo.yyb.listentext.presenter.ListenTextPresenter;
import com.evrovo.yyb.listentext.view.ListenTextView;
import com.evrovo.yyb.main.englishlisten.MoorWordStudyActivity;
import com.evrovo.yyb.main.englishlisten.model.EarQuestionUserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListenTextPracticeFragment extends BaseFragment<ListenTextPresenter> implements ListenTextView<ListenTextViewBean>, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in initViewsAndEvents.
     */
    private static final String UNIT_INFO_LIST = "unit_info_list";
    private static final String CHAPTER_INFO = "chapter_info";

    /**
     * Compared with the first extra argument of onSuccess and onFailure to tell which request has
     * completed.
     */
    private static final String LT_CHAPTER_ANSWER = "LT_CHAPTER_ANSWER";
    private static final String LT_CHAPTER_QUESTION = "LT_CHAPTER_QUESTION";

    private List<ListenTextUnitInfo> mUnitInfoList;
    private ListenTextChapterInfo mChapterDetails;
    /**
     * Questions for the current chapter. Null means they have not been loaded yet, and initData
     * resets it on every chapter change.
     */
    private List<QuestionItem> mChapterQuestionList;

    private TextView mParticipateNumTextView;//*人正在参与, 练习听力口语
    private TextView mSelectChapterTextView;//选择章节
    private ConstraintLayout mWordModeLayout;
    private TextView mWordNumTextView;
    private ConstraintLayout mPracticeModeLayout;
    private TextView mPracticeNumTextView;
    /**
     * Answer record from the last answer request. Null leads to a fresh practice session instead
     * of a result view.
     */
    private EarQuestionUserBean mAnswerInfo;

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList or null. Any
     * other List type throws ClassCastException.
     */
    public static ListenTextPracticeFragment newInstance(List<ListenTextUnitInfo> unitInfoList, ListenTextChapterInfo chapterInfo) {
        ListenTextPracticeFragment frag = new ListenTextPracticeFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList(UNIT_INFO_LIST, (ArrayList<? extends Parcelable>) unitInfoList);
        b.putParcelable(CHAPTER_INFO, chapterInfo);
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_listentext_practice;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mUnitInfoList = getArguments().getParcelableArrayList(UNIT_INFO_LIST);

        // The presenter is created here, so no request can be made before the views are
        // initialised.
        mPresenter = new ListenTextPresenter(this);

        mParticipateNumTextView = rootView.findViewById(R.id.participate_num_textview);

        mSelectChapterTextView = rootView.findViewById(R.id.select_chapter_textview);
        mSelectChapterTextView.setOnClickListener(this);
        mWordModeLayout = rootView.findViewById(R.id.word_mode_layout);
        mWordModeLayout.setOnClickListener(this);
        mWordNumTextView = rootView.findViewById(R.id.word_num_textview);
        mPracticeModeLayout = rootView.findViewById(R.id.practice_mode_layout);
        mPracticeModeLayout.setOnClickListener(this);
        mPracticeNumTextView = rootView.findViewById(R.id.practice_num_textview);

        // initData runs only after every findViewById above, because it writes to
        // mSelectChapterTextView without a null check.
        ListenTextChapterInfo chapterInfo = getArguments().getParcelable(CHAPTER_INFO);
        initData(chapterInfo);
    }

    /**
     * Applies a chapter to the views. Each section is shown only when its count is positive and is
     * set to GONE otherwise, and visibility is changed only when it differs. A null chapter hides
     * every section and blanks the title.
     */
    private void initData(ListenTextChapterInfo chapterInfo) {
        mChapterDetails = chapterInfo;  //重置章节数据

        mChapterQuestionList = null;//置为null，章节改变后重新获取题目

        // Example: playCount 0 hides the row, while playCount 25 shows "25人正在参与, 练习听力口语".
        if (chapterInfo != null && chapterInfo.getPlayCount() > 0 && mParticipateNumTextView != null) {
            if (mParticipateNumTextView.getVisibility() != View.VISIBLE) {
                mParticipateNumTextView.setVisibility(View.VISIBLE);
            }
            mParticipateNumTextView.setText(String.format("%d人正在参与, 练习听力口语", mChapterDetails.getPlayCount()));
        } else if (mParticipateNumTextView != null && mParticipateNumTextView.getVisibility() != View.GONE) {
            mParticipateNumTextView.setVisibility(View.GONE);
        }

        mSelectChapterTextView.setText(mChapterDetails != null ? mChapterDetails.getTitle() : "");

        // Example: wordNum 12 shows the word-mode card labelled "12个".
        if (mChapterDetails != null && mChapterDetails.getWordNum() > 0 && mWordModeLayout != null) {
            if (mWordModeLayout.getVisibility() != View.VISIBLE) {
                mWordModeLayout.setVisibility(View.VISIBLE);
            }
            if (mWordNumTextView != null) {
                mWordNumTextView.setText(String.format("%d个", mChapterDetails.getWordNum()));
            }
        } else if (mWordModeLayout != null && mWordModeLayout.getVisibility() != View.GONE) {
            mWordModeLayout.setVisibility(View.GONE);
        }

        // Example: questionNum 5 shows the practice card labelled "5道". This count also gates the
        // practice click below.
        if (mChapterDetails != null && mChapterDetails.getQuestionNum() > 0 && mPracticeModeLayout != null) {
            if (mPracticeModeLayout.getVisibility() != View.VISIBLE) {
                mPracticeModeLayout.setVisibility(View.VISIBLE);
            }
            if (mPracticeNumTextView != null) {
                mPracticeNumTextView.setText(String.format("%d道", mChapterDetails.getQuestionNum()));
            }
        } else if (mPracticeModeLayout != null && mPracticeModeLayout.getVisibility() != View.GONE) {
            mPracticeModeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(ListenTextViewBean data, List<ListenTextViewBean> items, Object... extData) {
        String tag = null;
        if (extData != null && extData.length > 0) {
            tag = TextTools.toString(extData[0]);
        }
        if (LT_CHAPTER_ANSWER.equals(tag)) {//获取答案
            mAnswerInfo = (data != null ? data.getAnswerInfo() : null);
            // The answer response always arrives first. If no questions are cached, the question
            // request is sent, and the LT_CHAPTER_QUESTION branch later decides which screen to
            // open using the mAnswerInfo stored here.
            if (mChapterQuestionList == null) {//题目集合为null重新获取题目
                mPresenter.loadListenTextChapterQuestions(mChapterDetails.getId());
            } else if (mAnswerInfo != null) {//跳转答题界面 - 答案不为null，答题完成
                openQuestionActivity(mAnswerInfo);
            } else {//跳转答题界面 - 答案为null，未答题完成
                startActivity(MoorQuestionActivity.newIntent(requireActivity(), "366", mChapterQuestionList, "366", mChapterDetails.getId()));
            }
        } else if (LT_CHAPTER_QUESTION.equals(tag)) {//获取题目
            // The question branch always opens the question screen once questions arrive, even if
            // the list came back null.
            mChapterQuestionList = (data != null ? data.getQuestionItemList() : null);
            if (mAnswerInfo != null) {//跳转答题界面 - 答案不为null，答题完成
                openQuestionActivity(mAnswerInfo);
            } else {//跳转答题界面 - 答案为null，未答题完成
                startActivity(MoorQuestionActivity.newIntent(requireActivity(), "366", mChapterQuestionList, "366", mChapterDetails.getId()));
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... extData) {
        String tag = null;
        if (extData != null && extData.length > 0) {
            tag = TextTools.toString(extData[0]);
        }
        if (LT_CHAPTER_ANSWER.equals(tag)) {//获取答案
            showErrTips(errorItem);
        } else if (LT_CHAPTER_QUESTION.equals(tag)) {//获取题目
            showErrTips(errorItem);
        }
    }

    /**
     * An empty or missing message becomes a generic one. Messages containing the timeout or
     * no-network phrases are replaced by a network toast, and anything else is shown as is.
     * Example: "连接超时(5s)" shows "网络不给力,请稍后再试".
     */
    private void showErrTips(HttpErrorItem item) {
        String errorMsg = item != null ? item.getMsg() : null;
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "加载数据失败, 请稍后重试";
        }
        if (errorMsg.contains("连接超时")) {
            showNetErrorToast("网络不给力,请稍后再试");
        } else if (errorMsg.contains("请连接网络")) {
            showNetErrorToast("没有连接到网络");
        } else {
            showToast(errorMsg);
        }
    }

    /**
     * Entry point for the host to switch chapters. Because the question list is cleared, the next
     * practice click loads the questions again.
     */
    public void onChangeChapter(ListenTextChapterInfo chapterInfo) {
        initData(chapterInfo);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id selects the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_chapter_textview://选择章节
                // Finds the current chapter's unit in mUnitInfoList by unit id. A missing unit and
                // an empty chapter list both end in the same toast.
                ListenTextUnitInfo listenTextUnitInfo = ListenTextPresenter.getUnitInfo(mUnitInfoList, (mChapterDetails != null ? mChapterDetails.getUnitId() : null));
                List<ListenTextChapterInfo> chapterInfoList = (listenTextUnitInfo != null ? listenTextUnitInfo.getListenArticleList() : null);
                if (TextTools.isEmpty(chapterInfoList)) {
                    showToast("当前单元无其它章节");
                    return;
                }
                List<ListItem> items = new ArrayList<>();
                for (ListenTextChapterInfo chapterInfo : chapterInfoList) {
                    // Chapters that are null or have no id are skipped. Each item's id is the
                    // chapter id, which the selection callback forwards.
                    if (chapterInfo != null && !TextUtils.isEmpty(chapterInfo.getId())) {
                        items.add(new ListItem(chapterInfo.getId(), 0, chapterInfo.getTitle()));
                    }
                }
                // The current chapter id is passed so the dialog can mark it. The choice is
                // forwarded only when the host is ListenTextDetailsActivity and a chapter is
                // loaded.
                BottomListDialog.showDialog(getActivity(), "选择章节", items, mChapterDetails != null ? mChapterDetails.getId() : "", true, (item) -> {
                    if (requireActivity() instanceof ListenTextDetailsActivity && mChapterDetails != null) {
                        ((ListenTextDetailsActivity) requireActivity()).onChangeChapter(mChapterDetails.getUnitId(), mChapterDetails.getUnitName(), item.getId());
                    }
                });
                break;
            case R.id.word_mode_layout://词汇学习模式
                ListenTextChapterInfo chapterInfo = mChapterDetails;
                List<ListenTextChapterParagraphInfo> paragraphInfoList = (chapterInfo != null ? chapterInfo.getListenArticleDetailList() : null);
                // Flattens the word lists of all paragraphs, in order, into one raw list. It stays
                // null when there are no paragraphs, and the empty check below covers both null
                // and an empty list.
                List listenArticleWordList = null;
                if (!TextTools.isEmpty(paragraphInfoList)) {
                    listenArticleWordList = new ArrayList<>();
                    for (ListenTextChapterParagraphInfo paragraphInfo : paragraphInfoList) {
                        if (paragraphInfo != null && !TextTools.isEmpty(paragraphInfo.getListenArticleWordList())) {
                            listenArticleWordList.addAll(paragraphInfo.getListenArticleWordList());
                        }
                    }
                }
                if (TextTools.isEmpty(listenArticleWordList)) {
                    showToast("没有配置单词！");
                    return;
                }
                // Shared audio playback is paused before leaving for the word-study screen.
                AudioPlayerMgr.getInstance().pause();
                startActivity(MoorWordStudyActivity.newIntent(mActivity, listenArticleWordList));
                break;
            case R.id.practice_mode_layout://练习模式
                // Only starts the answer request. The flow continues asynchronously in onSuccess.
                if (mChapterDetails != null && mChapterDetails.getQuestionNum() > 0) {
                    AudioPlayerMgr.getInstance().pause();
                    if (mPresenter != null) {
                        mPresenter.loadListenTextChapterAnswer(mChapterDetails.getId());
                    }
                } else {
                    showToast("没有配置题目");
                }
                break;
        }
    }

    private void openQuestionActivity(EarQuestionUserBean answerInfo) {
        String tf = answerInfo.getTf();
        List<String> trueOrFalseItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(tf)) {
            trueOrFalseItemList.addAll(Arrays.asList(tf.split(",")));
        }
        String studentResult = answerInfo.getStudentResult();
        List<String> answerItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(studentResult)) {
            answerItemList.addAll(Arrays.asList(studentResult.split("#@")));
        }
        String sysResult = answerInfo.getSysResult();
        List<String> systemItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(sysResult)) {
            systemItemList.addAll(Arrays.asList(sysResult.split("#@")));
        }
        // Requires a non-null mChapterDetails, and passes mChapterQuestionList as it stands when
        // this is called.
        startActivity(MoorQuestionActivity.newIntent(mActivity, "366", mChapterQuestionList, "366", mChapterDetails.getId(), answerItemList, trueOrFalseItemList, systemItemList, answerInfo.getTrueCount(), answerInfo.getFalseCount(), answerInfo.getTfRate(), answerInfo.getCostSecond()));
    }

    /**
     * BaseFragment hooks left empty: no teardown or first-visibility loading happens here.
     */
    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

}
