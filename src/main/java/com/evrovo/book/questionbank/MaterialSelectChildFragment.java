/*
 * Shows one sub-question of a material-selection question as a page and grades it. When the page
 * is first shown, it adds the header caption, image, audio and content views, then builds one
 * option view per option and gives each a click handler. Each handler updates the matching
 * OptionViewItem in `options` and redraws its CheckBoxes through optionsViewChangeStatus. "judge"
 * and other single-choice types keep one selection, tracked in mCurrentPosition, while "multi"
 * toggles options freely. After each accepted click the IMaterialSelectView host is told through
 * doAnswer, and later it calls isUserAnswer and onCheckQuestion to test and grade the selection.
 */
package com.evrovo.book.questionbank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.model.IMaterialSelectView;
import com.evrovo.framework.utils.BtnClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料选择子题
 */
public class MaterialSelectChildFragment extends BaseQuestionFragment {
    /**
     * Host callback set only by newFragment and not saved in the arguments Bundle, so a fragment
     * the system recreates from its arguments has it null; the click handler checks for that
     * before calling doAnswer.
     */
    IMaterialSelectView iMaterialSelectView;

    /**
     * Puts the page index under "position" and the question under "question" in the arguments, and
     * keeps the host in a plain field.
     */
    public static MaterialSelectChildFragment newFragment(int pos, QuestionItem item, IMaterialSelectView iMaterialSelectView){
        MaterialSelectChildFragment f = new MaterialSelectChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",pos);
        bundle.putParcelable("question",item);
        f.setArguments(bundle);
        f.iMaterialSelectView = iMaterialSelectView;
        return f;
    }

    @Override public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);

    }

    @Override protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Pull-to-refresh is turned off for the sub-question page.
        swipeRefreshLayout.setEnabled(false);
        //初始化题目
        if(questionFlexBox.getMeasuredWidth()==0){
            // A zero measured width means layout has not run yet, so building is posted to the
            // option box's queue to run after layout; otherwise it runs at once.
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
        // With no question there is nothing to render, and `options` stays unset, which makes
        // onCheckQuestion return early and isUserAnswer return false.
        if(mQuestionItem==null)
            return;
        //意图与简介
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
                // Content views are added in list order, each built from its view type and default
                // value.
                addChildView(questionFlexBox,mQuestionItem.getViewItemList().get(i).getViewType(),mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
        }

        //音频控件
        if(!TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader,mQuestionItem.getTitleImage(),mQuestionItem.getTitleMp3());
        }

        //图片控件
        if(!TextUtils.isEmpty(mQuestionItem.getTitleImage())&&TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            // The title image is shown on its own only when there is no audio; with audio it is
            // handed to addPlayImageView instead.
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader,mQuestionItem.getTitleImage());
        }

        //选项控件
        initOptions();

        initQuestionFinish();
    }

    /**
     * 初始化 选项
     */
    private void initOptions(){
        // The list is rebuilt so that index i here, the option list index and the view tag all
        // refer to the same option.
        options = new ArrayList<>();

        for (int i=0;i<mQuestionItem.getOptionList().size();i++){
            QuestionOptionItem optionItem = mQuestionItem.getOptionList().get(i);
            View optionView;
            if("judge".equals(mQuestionItem.getQuestionChildType())){
                // "judge" options get a judge view that is marked true when the content is "T".
                // Other options with both text and image get a combined view, those with only an
                // image get an image view, and all the rest, including options with neither, get a
                // text view.
                optionView = addJudgeOption(optionFlexBox, TextUtils.equals("T",optionItem.getContent()),i);
            }else if(TextUtils.isEmpty(optionItem.getContentImage())||TextUtils.isEmpty(optionItem.getContent())){
                if(!TextUtils.isEmpty(optionItem.getContentImage())) {
                    optionView = addImageOption(optionFlexBox, optionItem.getAbc(), optionItem.getContentImage());
                }else
                    optionView = addTxtOption(optionFlexBox,optionItem.getAbc(),optionItem.getContent());
            }else
                optionView = addTxtImageOption(optionFlexBox, optionItem.getAbc(),optionItem.getContent(),optionItem.getContentImage());
            // The tag lets getViewIndex map a clicked view back to its position; a result of -1
            // drops the click.
            optionView.setTag(i);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if(BtnClickUtils.isFastDoubleClick())
                        return;
                    //点击选项
                    int pos = getViewIndex(view);
                    // After submission, option clicks change nothing.
                    if(isSubmit||pos==-1)
                        return;
                    if("judge".equals(mQuestionItem.getQuestionChildType())){
                        // Single-choice path. For example, with mCurrentPosition at 0, tapping
                        // option 2 unchecks option 0, checks option 2 and sets mCurrentPosition to
                        // 2. Tapping option 2 again returns here, before doAnswer is called.
                        if(mCurrentPosition ==pos)
                            return;
                        if(mCurrentPosition !=-1)
                        {
                            OptionViewItem oldOpt = options.get(mCurrentPosition);
                            oldOpt.setChecked(false);
                            optionsViewChangeStatus(oldOpt);
                        }
                        OptionViewItem optionViewItem = options.get(pos);
                        if(!optionViewItem.isChecked()) {
                            optionViewItem.setChecked(true);
                            optionsViewChangeStatus(optionViewItem);
                            mCurrentPosition = pos;
                        }
                    }else if("multi".equals(mQuestionItem.getQuestionChildType())){
                        OptionViewItem optionViewItem = options.get(pos);
                        // Multi-choice toggles the tapped option. mCurrentPosition only records
                        // the last tap and is never used to uncheck anything in this path.
                        optionViewItem.setChecked(!optionViewItem.isChecked());
                        optionsViewChangeStatus(optionViewItem);
                        mCurrentPosition = pos;
                    }else{
                        if(mCurrentPosition ==pos)
                            return;
                        if(mCurrentPosition !=-1)
                        {
                            OptionViewItem oldOpt = options.get(mCurrentPosition);
                            oldOpt.setChecked(false);
                            optionsViewChangeStatus(oldOpt);
                        }
                        OptionViewItem optionViewItem = options.get(pos);
                        if(!optionViewItem.isChecked()) {
                            optionViewItem.setChecked(true);
                            optionsViewChangeStatus(optionViewItem);
                            mCurrentPosition = pos;
                        }
                    }
                    // Runs after every accepted click, so the host can check again whether all
                    // sub-questions have a selection.
                    if(iMaterialSelectView !=null)
                        iMaterialSelectView.doAnswer();
                }
            });
            // The handler reads `options` when the click happens, so it is safe that the entry is
            // added after the listener is set.
            options.add(new OptionViewItem().setItem(optionItem).setView(optionView));
        }
    }

    /**
     * 更新选项显示
     */
    private void optionsViewChangeStatus(OptionViewItem item){
        // Judge views show their state on cb_judge, while every other type mirrors the checked
        // flag on both abc_cb and option_cb.
        switch (mQuestionItem.getQuestionChildType()){
            case "judge":
                ((CheckBox)item.getView().findViewById(R.id.cb_judge)).setChecked(item.isChecked());
                break;
            default:
                ((CheckBox)item.getView().findViewById(R.id.abc_cb)).setChecked(item.isChecked());
                ((CheckBox)item.getView().findViewById(R.id.option_cb)).setChecked(item.isChecked());
                break;
        }
    }

    @Override protected void onResetUserAnswer() {

    }

    /**
     * 提交答案
     */
    @Override
    protected void onCheckQuestion(OnUploadListener listener) {
        // Returns without calling the listener when the options were never built.
        if(options==null)
            return;
        // The answer fields are cleared so the loop can fill them again through addUserAnswer and
        // addRightAnswer.
        mUserAnswerId="";
        mUserAnswerStr="";
        mRightAnswerId="";
        mRightAnswerStr="";
        isSubmit = true;
        // Starts true and is cleared or overwritten by the loop below.
        userAnswerRight = true;
        for (int i=0;i<options.size();i++){

            switch (mQuestionItem.getQuestionChildType()){
                case "judge":
                    CheckBox checkJudgeBox = options.get(i).getView().findViewById(R.id.cb_judge);
                    //不允许可点
                    checkJudgeBox.setBackgroundResource(R.drawable.question_cb_abc_submit_bg);
                    // Each box is disabled with the submitted background. The right option is then
                    // enabled and checked. A chosen option is enabled and shows checked only if it
                    // is right, so a wrong pick appears enabled but unchecked.
                    checkJudgeBox.setEnabled(false);
                    if(options.get(i).getItem().isRight()){
                        checkJudgeBox.setEnabled(true);
                        checkJudgeBox.setChecked(true);
                        checkJudgeBox.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
                        addRightAnswer(options.get(i).getItem().getId(),options.get(i).getItem().getContent());
                    }
                    //如果用户选择
                    if(options.get(i).isChecked()){
                        // Judge answers record the option content, while the default branch
                        // records the option letter from getAbc.
                        addUserAnswer(options.get(i).getItem().getId(),options.get(i).getItem().getContent());
                        checkJudgeBox.setEnabled(true);
                        checkJudgeBox.setChecked(options.get(i).getItem().isRight());
                        checkJudgeBox.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
                        // For judge questions the result is simply whether the selected option is
                        // right.
                        userAnswerRight = options.get(i).getItem().isRight();
                    }
                    break;
                default:
                    // The option_cb mark is cleared so that only abc_cb shows the graded state.
                    CheckBox checkBox = options.get(i).getView().findViewById(R.id.abc_cb);
                    ((CheckBox)options.get(i).getView().findViewById(R.id.option_cb)).setChecked(false);
                    //改变背景不允许点击
                    checkBox.setBackgroundResource(R.drawable.question_cb_abc_submit_bg);
                    checkBox.setEnabled(false);
                    //如果正确答案
                    if(options.get(i).getItem().isRight()){
                        checkBox.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
                        checkBox.setEnabled(true);
                        checkBox.setChecked(true);
                        addRightAnswer(options.get(i).getItem().getId(),options.get(i).getItem().getContent());
                    }

                    //如果用户选择
                    if(options.get(i).isChecked()){
                        addUserAnswer(options.get(i).getItem().getId(),options.get(i).getItem().getAbc());
                        checkBox.setEnabled(true);
                        checkBox.setChecked(options.get(i).getItem().isRight());
                        checkBox.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
                    }

                    if("multi".equals(mQuestionItem.getQuestionChildType())){
                        // True when exactly one of "chosen" and "right" holds. With right answers
                        // {A,C} and choices {A,B}, B is chosen but wrong and C is right but not
                        // chosen, so both set the result to false and are shown enabled and
                        // unchecked. This overrides the earlier check on C.
                        if ((options.get(i).isChecked()||options.get(i).getItem().isRight())&&!(options.get(i).isChecked()&& options.get(i).getItem().isRight())) {
                            userAnswerRight = false;
                            checkBox.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
                            checkBox.setEnabled(true);
                            checkBox.setChecked(false);
                        }
                    }else{
                        // For single choice, only the checked option decides the result.
                        if(options.get(i).isChecked()){
                            userAnswerRight = options.get(i).getItem().isRight();
                        }
                    }

                    break;
            }


        }
        // The listener is told before the check button is hidden.
        if(listener!=null)
            listener.onUploadEnd();
        //隐藏提交按钮
        hideCheckBtn();
    }

    /**
     * True as soon as any option is checked; false when options were never built or none is
     * checked.
     */
    public boolean isUserAnswer(){
        boolean isChecked = false;
        if(options==null)
            return false;
        for (int i=0;i<options.size();i++){

            if(options.get(i).isChecked())
            {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }
    @Override
    protected int getContentViewLayoutID() {
        // The same base layout that the parent's own page setup inflates.
        return R.layout.question_bank_base_fragment;
    }

}
