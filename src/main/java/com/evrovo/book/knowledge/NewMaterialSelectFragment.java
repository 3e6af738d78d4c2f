/*
 * Shows a reading-material question whose sub-questions are radio questions, one per page, in a
 * non-swiping ViewPager with a "current/total" counter. When the question first becomes visible,
 * the header is built from the caption, score, images, audio and inline items, and one
 * MaterialSelectChildFragment is created for each option that carries a child item. doAnswer shows
 * the check button only once every child page reports an answer. onCheckQuestion has each child
 * check itself, merges their user and right answers into this page, and reveals the video
 * explanation only when the combined result is wrong. The list of fragments stays null until
 * initQuestion runs, and onCheckQuestion and doAnswer both return early while it is null.
 */
package com.evrovo.book.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.questionbank.MaterialSelectChildFragment;
import com.evrovo.book.questionbank.model.IMaterialSelectView;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class NewMaterialSelectFragment extends NewBaseQuestionFragment implements
        IMaterialSelectView {

    private ArrayList<Fragment> fragments;
    TextView pagerTv;

    private View llVideoExplain;//视频讲解布局
    private boolean isShowVideo;//是否展示视频讲解
    private FragmentPagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (pagerTv != null) {
                // ViewPager positions start at zero and the counter starts at one, so page 0 shows
                // "1".
                pagerTv.setText(position + 1 + "");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The page index and the question travel in the fragment arguments under the keys "position"
     * and "question".
     */
    public static NewMaterialSelectFragment newFragment(int id, QuestionItem questionItem) {
        NewMaterialSelectFragment fragment = new NewMaterialSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", id);
        bundle.putParcelable("question", questionItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_material_select_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The old page list and adapter pages are cleared before rebuilding, so that child
        // fragments from an earlier setup do not stay in the pager.
        fragments = null;
        if (mAdapter != null) {
            mAdapter.clearFragment();
            mAdapter.notifyDataSetChanged();
        }
        //获取宽度时，如果直接调用，可能是0
        if (questionFlexBox.getMeasuredWidth() == 0) {
            // Posting the call runs initQuestion after the view has been laid out, when the
            // flexbox widths have been measured.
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
        //添加题目标题
        addCaptionView(layoutHeader, mQuestionItem.getCaption(),
                mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());

        View view = createViewById(R.layout.new_question_caption_time_item);

        View flVideoExplain = view.findViewById(R.id.fl_video_explain);
        llVideoExplain = view.findViewById(R.id.ll_video_explain_container);
        // The container starts hidden and is shown only in the score branch below or after a wrong
        // check in onCheckQuestion.
        llVideoExplain.setVisibility(View.GONE);
        //是否展示视频讲解
        isShowVideo = !TextUtils.isEmpty(mQuestionItem.getAnalyzeFile()) && mQuestionItem.getAnalyzeFile().endsWith(".mp4") && !Common.isTeacherOrVip() && !mQuestionItem.isFromStaTest() && !Common.isTeacherOrVip();
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        //非主动查看场景下，才展示
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.tv_read_time);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            textView.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            // The answer score becomes the badge text. "7.5" is shown as 7.5, and a value that
            // isContainDecimal reports as whole, such as "8.0", is cast and shown as 8. Empty or
            // non-numeric scores show 0.
            String answerScore = mQuestionItem.getAnswerScore();
            if (!TextUtils.isEmpty(answerScore)) {
                if (Utils.isAnyNumeric(answerScore)) {
                    double doubleScore = Double.parseDouble(answerScore);
                    if (Utils.isContainDecimal(doubleScore)) {
                        textView.setText("得分  " + doubleScore + "分");
                    } else {
                        textView.setText("得分  " + ((int) doubleScore) + "分");
                    }
                } else {
                    textView.setText("得分  " + 0 + "分");
                }
            } else {
                textView.setText("得分  " + 0 + "分");
            }
        }
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(view);

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        // Each view item is added by its type and default value, and then the extra line spacing
        // in the flexbox is removed.
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.VISIBLE);
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(),
                        mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            onRemoveLineSpace(questionFlexBox);
        }
        //语音还是标题需要再确认一下
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // Only options that carry a child item become pages. A child's id is the parent id plus
        // "_" plus its page index, so a parent "q1" whose second option has no child still gets
        // the consecutive ids q1_0 and q1_1.
        options = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem questionOptionItem = mQuestionItem.getOptionList().get(i);
            if (questionOptionItem.getQuestionOptionChildItem() != null) {
                QuestionItem question = new QuestionItem();
                question.setOptionList(questionOptionItem.getQuestionOptionChildItem().getChildQuestionOptionList());
                question.setId(mQuestionItem.getId() + "_" + fragments.size());
                question.setTitle(questionOptionItem.getQuestionOptionChildItem().getChildQuestionContent());
                question.setTitleImage(questionOptionItem.getQuestionOptionChildItem().getContentImage());
                question.setQuestionType("question_type_chiose");
                question.setQuestionChildType("radio");
                fragments.add(MaterialSelectChildFragment.newFragment(fragments.size(), question, this));
            }
        }

        if (!fragments.isEmpty()) {
            $(R.id.content_box).setVisibility(View.VISIBLE);
            pagerTv = getTextView(R.id.page_tv);
            if (pagerTv != null) {
                pagerTv.setText("1");
            }
            TextView pagerNumTv = getTextView(R.id.page_num_tv);
            pagerNumTv.setText("/" + fragments.size());
            NoScrollViewPager viewPager = (NoScrollViewPager) $(R.id.viewpager);
            mAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(mAdapter);
            viewPager.addOnPageChangeListener(onPageChangeListener);
            // Setting the offscreen limit to the page count keeps every child fragment alive, so
            // the checking and answer-counting loops can query pages the user never opened.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(0);
            // Page 0 is also flagged as visible to the user, next to being selected.
            fragments.get(0).setUserVisibleHint(true);
        } else {
            // With no child options, the pager area stays hidden, and doAnswer then never shows
            // the check button.
            $(R.id.content_box).setVisibility(View.GONE);
        }
        initQuestionFinish();
    }


    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onSaveQuestion(OnUploadListener listener) {

    }

    @Override
    protected void onCheckQuestion(boolean checkAll, OnUploadListener checkAllListener) {
        // Before initQuestion has built the pages, there is nothing to check.
        if (fragments == null) {
            return;
        }
        //获取用户的答案
        mUserAnswerId = "";
        // The combined result starts as correct, and any one wrong child makes it false. For
        // example, with three children where only the second is wrong, the result is false.
        userAnswerRight = true;
        isSubmit = true;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof MaterialSelectChildFragment) {
                MaterialSelectChildFragment fragment = (MaterialSelectChildFragment) fragments.get(i);
                // The child gets no listener: this page calls checkAllListener once, below.
                fragment.checkQuestion(null);
                // Answers are added in page order, so the merged user and right answers line up
                // child by child.
                addUserAnswer(fragment.getUserAnswerId(), fragment.getUserAnswerStr());
                addRightAnswer(fragment.getmRightAnswerId(), fragment.getmRightAnswerStr());
                if (!fragment.userAnswerRight) {
                    userAnswerRight = false;
                }
            }

        }

        //添加分段
        if (analysisFlexbox != null) {
            // A full-width segment view separates the earlier analysis content from the analysis
            // added below.
            View view = createViewById(R.layout.list_segment_item);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            analysisFlexbox.addView(view, params);
        }
        // The host is told which position was checked before the listener completes and before the
        // bottom buttons and the analysis are changed.
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }

        if (checkAllListener != null) {
            checkAllListener.onUploadEnd();
        }

        //当回答错误时，才显示视频讲解
        if (!userAnswerRight && isShowVideo) {
            llVideoExplain.setVisibility(View.VISIBLE);
        }
        hideCheckBtn();
        showNextBottom();
        // The first flag is true only when the check came with a listener.
        addAnalysisView(checkAllListener != null, true, false);
    }

    @Override
    public void doAnswer() {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        boolean userAnswerAll = true;
        // Every child must report an answer. With three pages and two answered, the check button
        // stays hidden.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof MaterialSelectChildFragment) {
                if (!((MaterialSelectChildFragment) fragments.get(i)).isUserAnswer()) {
                    userAnswerAll = false;
                }
            }
        }
        if (userAnswerAll) {
            showCheckBtn();
        } else {
            hideCheckBtn();
        }
    }

}
