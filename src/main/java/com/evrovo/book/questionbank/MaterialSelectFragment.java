/*
 * Shows a material-selection question whose options each carry a sub-question. It renders the
 * shared header and content, then wraps every option that has a child item in a made-up radio-type
 * QuestionItem and shows it as a MaterialSelectChildFragment page in a NoScrollViewPager with an
 * "n/total" counter. Children report each selection through doAnswer, and the check button appears
 * only once every child has a selection. On check, each child grades itself, and their answers and
 * correctness are merged here before the analysis is shown.
 */
package com.evrovo.book.questionbank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.model.IMaterialSelectView;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

/**
 * 材料选择题
 */
public class MaterialSelectFragment extends BaseQuestionFragment implements IMaterialSelectView {


    private FragmentPagerAdapter mAdapter;

    /**
     * Child pages in pager order. The list is null before initQuestion has built it, and
     * onCheckQuestion then does nothing.
     */
    private ArrayList<Fragment> fragments;
    TextView pagerTv;

    public static MaterialSelectFragment newFragment(int pos, QuestionItem item){
        MaterialSelectFragment f = new MaterialSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",pos);
        bundle.putParcelable("question",item);
        f.setArguments(bundle);
        return f;
    }

    @Override protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
    }

    @Override protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Earlier pages are dropped before the rebuild so that old child fragments do not stay in
        // the adapter.
        fragments=null;
        if(mAdapter!=null){
            mAdapter.clearFragment();
            mAdapter.notifyDataSetChanged();
        }
        if(questionFlexBox.getMeasuredWidth()==0){
            // Building waits for the layout pass when the question box has not been measured yet.
            optionFlexBox.post(new Runnable() {
                @Override public void run() {
                    initQuestion();
                }
            });
        }else{
            initQuestion();
        }
    }

    /**
     * 题目渲染
     */
    private void initQuestion(){
        if(mQuestionItem==null)
            return;

        if(!TextUtils.isEmpty(mQuestionItem.getCaption())){
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader,mQuestionItem.getCaption());
        }
        //显示图片
        if(!TextUtils.isEmpty(mQuestionItem.getImageFile())){
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader,mQuestionItem.getImageFile());
        }
        //显示内容
        if(mQuestionItem.getViewItemList()!=null&&!mQuestionItem.getViewItemList().isEmpty()){
            questionFlexBox.setVisibility(View.VISIBLE);
            for (int i=0;i<mQuestionItem.getViewItemList().size();i++){
                addChildView(questionFlexBox,mQuestionItem.getViewItemList().get(i).getViewType(),mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
        }
        if(!TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader,mQuestionItem.getTitleImage(),mQuestionItem.getTitleMp3());
        }
        if(!TextUtils.isEmpty(mQuestionItem.getTitleImage())&&TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader,mQuestionItem.getTitleImage());
        }
        //选项控件
        options = new ArrayList<>();
        // Only options that have a child item produce a page, so the page count can be lower than
        // the option count.
        fragments = new ArrayList<>();
        for (int i=0;i<mQuestionItem.getOptionList().size();i++){
            QuestionOptionItem optionItem = mQuestionItem.getOptionList().get(i);
            if(optionItem.getQuestionOptionChildItem()!=null){
                QuestionItem item =new QuestionItem();
                item.setOptionList(optionItem.getQuestionOptionChildItem().getChildQuestionOptionList());
                // The child id is the parent id followed by "_0", "_1" and so on, taken from the
                // page index at that moment.
                item.setId(mQuestionItem.getId()+"_"+fragments.size());
                item.setTitle(optionItem.getQuestionOptionChildItem().getChildQuestionContent());
                item.setTitleImage(optionItem.getQuestionOptionChildItem().getContentImage());
                // The child type is forced to "radio", so every sub-question uses the child's
                // single-choice path.
                item.setQuestionType("question_type_chiose");
                item.setQuestionChildType("radio");
                // fragments.size() is read before the add, so each child gets its own page index
                // as its position; this fragment is passed as the host.
                fragments.add(MaterialSelectChildFragment.newFragment(fragments.size(),item,this));
            }
        }
        if(!fragments.isEmpty()){
            $(R.id.content_box).setVisibility(View.VISIBLE);
            pagerTv = getTextView(R.id.page_tv);
            // The counter starts at "1" against a total of "/N".
            if(pagerTv !=null)
                pagerTv.setText("1");
            getTextView(R.id.page_num_tv).setText("/"+fragments.size());
            NoScrollViewPager viewPager = (NoScrollViewPager) $(R.id.viewpager);
            viewPager.setAdapter(mAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments));
            viewPager.addOnPageChangeListener(onPageChangeListener);
            // A limit equal to the page count makes the pager create and keep every page instead
            // of only the neighbours of the current one.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(0);
            // The first page is marked visible by hand, since the pager starts there.
            fragments.get(0).setUserVisibleHint(true);
        }else{
            $(R.id.content_box).setVisibility(View.GONE);
        }

        initQuestionFinish();
    }

    @Override protected void onResetUserAnswer() {

    }

    /**
     * 提交答案
     */
    @Override
    protected void onCheckQuestion(OnUploadListener listener) {
        if(fragments==null)
            return;
        mUserAnswerId = "";
        // Starts true, and any child graded wrong clears it.
        userAnswerRight =true;
        isSubmit = true;
        for (int i=0;i<fragments.size();i++){
            if(fragments.get(i) instanceof MaterialSelectChildFragment){
                MaterialSelectChildFragment f = (MaterialSelectChildFragment) fragments.get(i);
                // Each child gets the same listener, so onUploadEnd can run once per graded child
                // plus once below. With 3 built children that is 4 calls.
                f.onCheckQuestion(listener);
                addUserAnswer(f.getUserAnswerId(),f.getUserAnswerStr());
                addRightAnswer(f.getmRightAnswerId(),f.getmRightAnswerStr());
                if(!f.userAnswerRight)
                    userAnswerRight = false;
            }
        }

        // The host is told which question position was checked.
        if(iQuestionView !=null)
            iQuestionView.checkQuestion(mPosition);

        //显示答案解析控件
        if(analysisFlexbox!=null){
            // A full-width list_segment_item view is added to the analysis box before
            // addAnalysisView runs.
            View view = createViewById(R.layout.list_segment_item);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            analysisFlexbox.addView(view,params);
        }

        if(listener!=null)
            listener.onUploadEnd();
        hideCheckBtn();
        showNextBottom();
        addAnalysisView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_material_select_fragment;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The pager position starts at 0 and the label at 1, so position 2 shows "3".
            if(pagerTv !=null)
                pagerTv.setText(position+1+"");
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Every child must report a selection. With 3 pages and only pages 1 and 3 answered, the
     * button stays hidden. With no pages the button is left unchanged.
     */
    @Override public void doAnswer() {
        if(fragments!=null&&!fragments.isEmpty()){
            boolean isAnswer = true;
            for (int i=0;i<fragments.size();i++){
                if(fragments.get(i) instanceof MaterialSelectChildFragment){
                    MaterialSelectChildFragment f = (MaterialSelectChildFragment) fragments.get(i);
                    if(!f.isUserAnswer())
                        isAnswer = false;
                }
            }
            if(isAnswer)
                showCheckBtn();
            else
                hideCheckBtn();
        }

    }


}
