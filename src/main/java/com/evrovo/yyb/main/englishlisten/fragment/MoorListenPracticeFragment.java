/*
 * Shows a chapter's practice entry points: a participant count, a word-study tile and a
 * question-practice tile. They are filled from the MoorListenChapterInfo passed in the arguments
 * or later through onChangeChapter. initData stores the chapter, clears the cached question list
 * and shows or hides the views. Tapping the word tile merges every paragraph's words into one list
 * and opens MoorWordStudyActivity. Tapping the practice tile asks the presenter for the user's
 * earlier answers, loads the chapter's questions unless they are cached, and opens
 * MoorQuestionActivity either for fresh answering or with the earlier results; shared audio is
 * paused before either screen opens.
 */
package com.evrovo.yyb.main.englishlisten.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.refinement.MoorQuestionActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.MoorWordStudyActivity;
import com.evrovo.yyb.main.englishlisten.model.EarQuestionUserBean;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterParagraphInfo;
import com.evrovo.yyb.main.englishlisten.presenter.RefinementPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoorListenPracticeFragment extends BaseFragment<RefinementPresenter> implements View.OnClickListener {


    //章节数据
    private MoorListenChapterInfo mChapterInfo;

    //查看到的用户答题结果
    private EarQuestionUserBean mAnswerInfo;

    //章节题目列表数据
    private List<QuestionItem> mChapterQuestionList;

    //UI类
    private TextView mParticipateNumTextView;
    private ConstraintLayout mWordModeLayout;
    private TextView mWordNumTextView;
    private ConstraintLayout mPracticeModeLayout;
    private TextView mPracticeNumTextView;


    /**
     * The chapter is stored under the key "chapter_info", and initViewsAndEvents reads it back
     * with the same key, so the two must stay in sync.
     */
    public static MoorListenPracticeFragment newInstance(MoorListenChapterInfo info) {
        MoorListenPracticeFragment fragment = new MoorListenPracticeFragment();
        Bundle args = new Bundle();
        args.putParcelable("chapter_info", info);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViewsAndEvents(View view) {

        // The presenter is created before the click listeners are set; the practice click skips
        // all requests while it is null.
        mPresenter = new RefinementPresenter(this);

        mParticipateNumTextView = view.findViewById(R.id.participate_num_textview);
        mWordModeLayout = view.findViewById(R.id.word_mode_layout);
        mWordModeLayout.setOnClickListener(this);
        mWordNumTextView = view.findViewById(R.id.word_num_textview);
        mPracticeModeLayout = view.findViewById(R.id.practice_mode_layout);
        mPracticeModeLayout.setOnClickListener(this);
        mPracticeNumTextView = view.findViewById(R.id.practice_num_textview);
        // A fragment built through newInstance always has arguments; a null chapter is still
        // accepted and simply hides both count views.
        MoorListenChapterInfo chapterInfo = getArguments().getParcelable("chapter_info");
        initData(chapterInfo);
    }

    /**
     * Runs on first layout and on every chapter change. Setting mChapterQuestionList to null makes
     * the next practice tap fetch this chapter's questions instead of reusing the previous
     * chapter's list.
     */
    private void initData(MoorListenChapterInfo chapterInfo) {

        mChapterInfo = chapterInfo;
        mChapterQuestionList = null;

        //处理课程参与人数
        if (mChapterInfo == null || mChapterInfo.getPlayNum() <= 0 || mParticipateNumTextView == null) {
            if (mParticipateNumTextView != null && mParticipateNumTextView.getVisibility() != View.GONE) {
                mParticipateNumTextView.setVisibility(View.GONE);
            }
        } else {
            if (mParticipateNumTextView.getVisibility() != View.VISIBLE) {
                mParticipateNumTextView.setVisibility(View.VISIBLE);
            }
            // For example, a play number of 120 gives "120人正在参与, 练习听力口语".
            mParticipateNumTextView.setText(String.format("%d人正在参与, 练习听力口语", mChapterInfo.getPlayNum()));
        }

        //处理练习题数量
        if (mChapterInfo == null || mChapterInfo.getQuestionNum() <= 0 || mPracticeModeLayout == null) {
            if (mPracticeModeLayout != null && mPracticeModeLayout.getVisibility() != View.GONE) {
                mPracticeModeLayout.setVisibility(View.GONE);
            }
        } else {
            if (mPracticeModeLayout.getVisibility() != View.VISIBLE) {
                mPracticeModeLayout.setVisibility(View.VISIBLE);
            }
            if (mPracticeNumTextView != null) {
                mPracticeNumTextView.setText(String.format("%d道", mChapterInfo.getQuestionNum()));
            }
        }
    }

    /**
     * Takes the text from errorItem and falls back to a fixed retry message when the item or its
     * text is null or empty. Text containing the timeout or the no-network phrase becomes a
     * network-error toast; any other text is shown as it is.
     */
    private void showErrTips(HttpErrorItem errorItem) {


        String msg = null;
        if (errorItem != null) {
            msg = errorItem.getMsg();
        }

        if (TextUtils.isEmpty(msg)) {
            msg = "加载数据失败, 请稍后重试";
        }

        if (msg.contains("连接超时")) {
            showNetErrorToast("网络不给力,请稍后再试");
        } else if (msg.contains("请连接网络")) {
            showNetErrorToast("没有连接到网络");
        } else {
            showToast(msg);
        }
    }

    /**
     * Hook for the host when the selected chapter changes. If it runs before initViewsAndEvents,
     * the view null checks in initData let it just store the chapter.
     */
    public void onChangeChapter(MoorListenChapterInfo chapterInfo) {
        initData(chapterInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.word_mode_layout:
                //跳转进入单词学习页面

                //获取单词列表
                List<MoorListenChapterParagraphInfo> chapterParagraphList = mChapterInfo != null ? mChapterInfo.getDetailList() : null;
                List<WordDetailBean> chapterWordList = null;
                if (!TextTools.isEmpty(chapterParagraphList)) {
                    chapterWordList = new ArrayList<>();
                    for (MoorListenChapterParagraphInfo item : chapterParagraphList) {
                        if (item != null && !TextTools.isEmpty(item.getWords())) {
                            chapterWordList.addAll(item.getWords());
                        }
                    }
                }

                // This covers both a missing paragraph list, where chapterWordList stays null, and
                // paragraphs that all lack words.
                if (TextTools.isEmpty(chapterWordList)) {
                    showToast("没有配置单词！");
                    return;
                }
                AudioPlayerMgr.getInstance().pause();//界面切换之前停止音频播放
                startActivity(MoorWordStudyActivity.newIntent(mActivity, chapterWordList));
                break;
            case R.id.practice_mode_layout:
                //进入题目练习

                if (mChapterInfo == null || mChapterInfo.getQuestionNum() <= 0) {
                    showToast("没有配置题目");
                    return;
                }

                // The debounce comes after the empty check, so the "no questions" toast still
                // shows on a quick tap. Without it, a double tap would start two request chains
                // and could open the question screen twice.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }

                AudioPlayerMgr.getInstance().pause();//界面切换之前停止音频播放

                if (mPresenter != null) {
                    // The chain has two steps: first the user's saved answers for this chapter,
                    // then the question list if it is not cached. Both requests use
                    // mChapterInfo.getId().
                    mPresenter.queryquestionbyuser(mChapterInfo.getId(), new BaseHttpViewListener<EarQuestionUserBean>() {
                        @Override
                        public void setSuccess(EarQuestionUserBean result, List<EarQuestionUserBean> data, int pageFlag, Object... args) {

                            // A null result means there are no earlier answers, which selects
                            // fresh answering mode below.
                            mAnswerInfo = result;

                            // Questions are fetched once per chapter, because initData resets this
                            // cache only when the chapter changes.
                            if (mChapterQuestionList == null) {
                                //题目列表尚未加载，先查询题目
                                mPresenter.queryquestioninfo(mChapterInfo.getId(), new BaseHttpViewListener<QuestionItem>() {
                                    @Override
                                    public void setSuccess(QuestionItem result, List<QuestionItem> data, int pageFlag, Object... args) {

                                        // The whole page list `data` is cached, not the single
                                        // `result` item.
                                        mChapterQuestionList = data;

                                        // With earlier answers the review screen opens; without
                                        // them the fresh answering screen opens with the cached
                                        // list.
                                        if (mAnswerInfo != null) {
                                            openQuestionActivity(mAnswerInfo);
                                        } else {
                                            // The isFinishing check stops a new screen from
                                            // starting after the host activity has begun closing
                                            // while the request was in flight.
                                            if (!requireActivity().isFinishing()) {
                                                //开启答题页面
                                                startActivity(MoorQuestionActivity.newIntent(requireActivity(),
                                                        "376",
                                                        mChapterQuestionList,
                                                        "376",
                                                        mChapterInfo.getId()));
                                            }
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... args) {
                                        showErrTips(errorItem);
                                    }
                                });
                            } else {
                                // In the cached branch, the stored list is reused and the same
                                // choice between review and fresh answering is made.
                                if (mAnswerInfo != null) {
                                    openQuestionActivity(result);
                                } else {
                                    if (!requireActivity().isFinishing()) {
                                        //开启答题页面
                                        startActivity(MoorQuestionActivity.newIntent(requireActivity(),
                                                "376",
                                                mChapterQuestionList,
                                                "376",
                                                mChapterInfo.getId()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... args) {
                            // A failure in either request goes through showErrTips, and no screen
                            // opens.
                            showErrTips(errorItem);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_moorlisten_practice;
    }

    /**
     * Turns the stored answer strings into lists: tf is split on commas, and the student and
     * system results are split on "#@". An empty string gives an empty list, not one empty
     * element. For example, "1,0,1" becomes ["1","0","1"], and since String.split drops trailing
     * empty parts, "1,0," gives ["1","0"]. Both callers run only after mChapterQuestionList has
     * been set.
     */
    private void openQuestionActivity(EarQuestionUserBean result) {

        String mTfs = result.getTf();
        List<String> mTempTfs = new ArrayList<>();
        if (!TextUtils.isEmpty(mTfs)) {
            mTempTfs.addAll(Arrays.asList(mTfs.split(",")));
        }
        String mStudentResult = result.getStudentResult();
        List<String> mTempStudentResultList = new ArrayList<>();
        if (!TextUtils.isEmpty(mStudentResult)) {
            mTempStudentResultList.addAll(Arrays.asList(mStudentResult.split("#@")));
        }
        String mSysResult = result.getSysResult();
        List<String> mTempSysResultList = new ArrayList<>();
        if (!TextUtils.isEmpty(mSysResult)) {
            mTempSysResultList.addAll(Arrays.asList(mSysResult.split("#@")));
        }

        //开启查看答题结果页面
        startActivity(MoorQuestionActivity.newIntent(mActivity
                , "376"
                , mChapterQuestionList
                , "376"
                , mChapterInfo.getId()
                , mTempStudentResultList
                , mTempTfs
                , mTempSysResultList
                , result.getTrueCount()
                , result.getFalseCount()
                , result.getTfRate()
                , result.getCostSecond()));
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

}
