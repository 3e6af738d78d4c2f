/*
 * Turns one QuestionItem into an interactive question page and is the base for each concrete
 * question fragment. The static newFragment factories first fill in the question type and child
 * type from the item's category when no type is set, rebuilding options for some categories. They
 * then pick a subclass and add arguments. initViewsAndEvents reads those arguments, pads or
 * reorders options, and wires the pull-to-redo gesture. Subclasses build views with the add*View
 * and add*Option helpers. They record answers through addRightAnswer and addUserAnswer inside
 * onCheckQuestion, which checkQuestion calls only after clearing the four answer strings.
 * addAnalysisView then shows the verdict and writes it back onto the item.
 */
package com.evrovo.book.questionbank;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.HomeworkDetailAnalyzeListenExerciseActivity;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

/**
 * 题目抽象封装类
 * <p>
 * 1.为上层Activity提供统一的接口调用方式，用于上层调用检查答案，重置答案，获取答案字符串
 * 2.针对不同类型的题目，提供通用的答案封装抽象类，包括答案的展示或者检测的抽象方法
 */
public abstract class BaseQuestionFragment extends BaseFragment {

    /**
     * Index of this question in the host's list; every IQuestionView button call passes it so the
     * host knows which page asked.
     */
    protected int mPosition;
    protected QuestionItem mQuestionItem;
    /**
     * Previously submitted answer from the "result" argument; a non-empty value marks the page as
     * submitted in initViewsAndEvents.
     */
    protected String mResult;
    /**
     * Submitted option order from the "sysResult" argument; when non-empty, shuffleOptionBySubmit
     * restores that order instead of shuffling.
     */
    protected String mSysResult;
    /**
     * Graded flag from the "tf" argument, defaulting to "" when absent; the people-list factory
     * always writes "1".
     */
    protected String mTf;
    protected List<OptionViewItem> options;
    /**
     * Starts empty so initViewsAndEvents derives it from the question id; a subclass that assigns
     * a value before then keeps its own path.
     */
    protected String speechSavePath = "";

    protected NestedScrollView mScrollView;
    protected FrameLayout mainBox;
    protected FrameLayout parentBox;

    protected FlexboxLayout questionFlexBox;
    protected FlexboxLayout optionFlexBox;
    protected FlexboxLayout option2Flexbox;

    protected FlexboxLayout analysisFlexbox;
    protected FlexboxLayout resultFlexbox;
    protected LinearLayout layoutHeader;
    protected LinearLayout layoutBottom;

    /*正确解析*/
    protected String analysisStr;
    protected View analysisView;
    /**
     * Reset to -1 by pull-to-redo so a new attempt starts with no current selection.
     */
    protected int mCurrentPosition = -1;

    /**
     * The four answer strings are semicolon-joined lists built by addRightAnswer and
     * addUserAnswer; checkQuestion and pull-to-redo empty them before each new build.
     */
    protected String mRightAnswerId = "";
    protected String mRightAnswerStr = "";
    protected String mUserAnswerId = "";
    protected String mUserAnswerStr = "";

    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Host activity cast in onAttach; stays null when the host does not implement the interface,
     * and then every show/hide button helper does nothing.
     */
    protected IQuestionView iQuestionView;

    /*班级答对/答错人员统计*/
    private List<String> mTruePeople, mFalsePeople;
    /**
     * Set when a stored result exists; blocks pull-to-redo and the delayed auto-play of the stem
     * audio.
     */
    public boolean isSubmit;
    public boolean userAnswerRight;

    /*播放题干音频*/
    private View titlePlayView;
    /**
     * One player shared by the stem audio button and the analysis audio button; playAudio switches
     * its path between them, and it is released when the page becomes invisible.
     */
    protected AudioPlayer mTitleAudioPlayer;
    private String titltAudioUrl;//播放地址

    /*视频解析*/
    private MyVideoPlayer analysisVideoView;


    /**
     * When the question type is empty but a category is present, derives the type and child type
     * from the category, then dispatches on the type. Category "1" or "2" gives a choice question,
     * "3" to "6" fill questions, and "7" a match question. Any other category leaves the type
     * empty, and an empty or unknown type falls back to ChoiceQuestionFragment.
     */
    public static BaseQuestionFragment newFragment(int position,
                                                   QuestionItem questionItem) {
        /*
         * 未设置题目类型时，根据category补全题目类型及子类型
         */
        if (TextUtils.isEmpty(questionItem.getQuestionType()) && TextUtils.isEmpty(questionItem.getCategory()) == false) {
            /**
             * type : 1 单选，2 多选 ，3 判断
             */
            switch (questionItem.getCategory()) {
                // Categories "1" and "2" map identically. A type outside "1", "2" and "3" leaves
                // the child type unset.
                case "1":
                    questionItem.setQuestionType("question_type_chiose");

                    //装饰成通用题目类型
                    switch (questionItem.getType()){
                        case "1":   // 单选题
                            questionItem.setQuestionChildType("radio");
                            break;
                        case "2":   // 多选题
                            questionItem.setQuestionChildType("multi");
                            break;
                        case "3":   // 判断
                            questionItem.setQuestionChildType("judge");
                            break;
                    }

                    break;

                case "2":

                    questionItem.setQuestionType("question_type_chiose");

                    //装饰成通用题目类型
                    switch (questionItem.getType()){
                        case "1":   // 单选题
                            questionItem.setQuestionChildType("radio");
                            break;
                        case "2":   // 多选题
                            questionItem.setQuestionChildType("multi");
                            break;
                        case "3":   // 判断
                            questionItem.setQuestionChildType("judge");
                            break;
                    }

                    break;
                case "3":
                    questionItem.setQuestionType("question_type_fill");
                    questionItem.setQuestionChildType("spell_word");

                    // Splits each option's content on ";". A right option fills rightWordList and
                    // any other option fills wordList, and a later option of either kind replaces
                    // an earlier one. Example: right "c;a;t" and other "t;a;c;x" give options t,
                    // a, c, x with answerIndex 3, 2, 1, and none set for x.
                    List<String> rightWordList = null;
                    List<String> wordList = null;
                    if(questionItem.getOptionList()!=null){
                        for (int i = 0; i < questionItem.getOptionList().size(); i++) {
                            if(questionItem.getOptionList().get(i).isRight()){
                                rightWordList = Arrays.asList(questionItem.getOptionList().get(i).getContent().split(";"));
                            }else {
                                wordList = Arrays.asList(questionItem.getOptionList().get(i).getContent().split(";"));
                            }
                        }
                    }
                    // The option list is cleared first, so when no non-right option exists the
                    // question ends up with no options at all.
                    questionItem.setQuestionOptionList(null);
                    if(wordList!=null){
                        List<QuestionOptionItem> questionOptionList = new ArrayList<>();
                        for (int i = 0; i < wordList.size(); i++) {
                            QuestionOptionItem item = new QuestionOptionItem();
                            item.setContent(wordList.get(i));
                            item.setId(i+"");
                            item.setIndex(i);
                            //填充对应答案
                            if(rightWordList!=null && rightWordList.contains(wordList.get(i))){
                                // indexOf finds the first match, so a word that appears twice in
                                // the right answer always takes its first position plus one.
                                item.setAnswerIndex(rightWordList.indexOf(wordList.get(i))+1);
                            }
                            questionOptionList.add(item);
                        }
                        questionItem.setQuestionOptionList(questionOptionList);
                    }
                    break;
                case "4":
                    questionItem.setQuestionType("question_type_fill");
                    questionItem.setQuestionChildType("hand_written");

                    // For hand-written questions only the right option counts. Each of its
                    // ";"-separated words becomes an option whose answerIndex is its 1-based
                    // position, so "he;is;tall" gives indices 1, 2, 3.
                    List<String> rightWordList2 = null;

                    if(questionItem.getOptionList()!=null){
                        for (int i = 0; i < questionItem.getOptionList().size(); i++) {
                            if(questionItem.getOptionList().get(i).isRight()){
                                rightWordList2 = Arrays.asList(questionItem.getOptionList().get(i).getContent().split(";"));
                            }
                        }
                    }
                    questionItem.setQuestionOptionList(null);

                    if(rightWordList2!=null){
                        List<QuestionOptionItem> questionOptionList = new ArrayList<>();
                        for (int i = 0; i < rightWordList2.size(); i++) {
                            QuestionOptionItem item = new QuestionOptionItem();
                            item.setContent(rightWordList2.get(i));
                            item.setId(i+"");
                            item.setIndex(i);
                            item.setAnswerIndex(i+1);
                            questionOptionList.add(item);
                        }
                        questionItem.setQuestionOptionList(questionOptionList);
                    }

                    break;
                case "5":
                    questionItem.setQuestionType("question_type_fill");
                    questionItem.setQuestionChildType("sort_image");
                    break;
                case "6":
                    questionItem.setQuestionType("question_type_fill");
                    questionItem.setQuestionChildType("sort_sentence");
                    break;
                case "7":
                    questionItem.setQuestionType("question_type_match");

                    // Only the exact type "classific" gives the classification child type; any
                    // other type, including null, becomes "normal".
                    if(TextUtils.equals("classific", questionItem.getType())){
                        // 分类题
                        questionItem.setQuestionChildType("classific");
                    }else {
                        questionItem.setQuestionChildType("normal");
                    }
                    break;
                default:
                    break;
            }
        }

        // Each branch delegates to the subclass's own newFragment, which is expected to set the
        // arguments Bundle that the overloads below write into.
        if (TextUtils.isEmpty(questionItem.getQuestionType())) {
            return ChoiceQuestionFragment.newFragment(position, questionItem);
        } else {
            BaseQuestionFragment baseQuestionFragment;
            switch (questionItem.getQuestionType()) {
                case "question_type_chiose":  //选择类型
                    baseQuestionFragment = ChoiceQuestionFragment.newFragment(position, questionItem);

                    break;

                case "question_type_match":  //匹配类型
                    baseQuestionFragment = MathQuestionFragment.newFragment(position, questionItem);

                    break;

                case "question_type_fill":  //填空类型
                    baseQuestionFragment = FillQuestionFragment.newFragment(position, questionItem);

                    break;
                case "question_type_material_select":  //材料选择题
                    baseQuestionFragment = MaterialSelectFragment.newFragment(position, questionItem);
                    break;

                case "question_type_spoken_test":  //口语测试类型
                    baseQuestionFragment = SpokenQuestionFragment.newFragment(position, questionItem);

                    break;

                case "question_type_write":  //书写题
                    baseQuestionFragment = WriteQuestionFragment.newFragment(position, questionItem);

                    break;
                case "question_type_ask_answer"://问答题
                    baseQuestionFragment = AskAnswerFragment.newFragment(position, questionItem);

                    break;

                default:
                    baseQuestionFragment = ChoiceQuestionFragment.newFragment(position, questionItem);

                    break;

            }

            return baseQuestionFragment;
        }
    }

    /**
     * Adds class statistics for the answered view. result is forced to "" and tf to "1", so
     * isSubmit stays false unless a subclass sets it. The Bundle comes from getArguments() and is
     * written to directly, so the subclass factory must have set one.
     */
    public static BaseQuestionFragment newFragment(int position,
                                                   QuestionItem questionItem, List<String> mTruePeople, List<String> mFalsePeople) {
        BaseQuestionFragment fragment = newFragment(position, questionItem);
        Bundle bundle = fragment.getArguments();
        bundle.putString("result", "");
        bundle.putString("tf", "1");
        bundle.putInt("position", position);
        // The casts need each list to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        bundle.putStringArrayList("truePeople", (ArrayList<String>) mTruePeople);
        bundle.putStringArrayList("falsePeople", (ArrayList<String>) mFalsePeople);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Restores a past attempt: a non-empty result marks the page submitted, and a non-empty
     * sysResult makes option shuffling restore the submitted order.
     */
    public static BaseQuestionFragment newFragment(int position,
                                                   QuestionItem questionItem, String result, String tf, String sysResult) {
        BaseQuestionFragment fragment = newFragment(position, questionItem);
        Bundle bundle = fragment.getArguments();
        bundle.putString("result", result);
        bundle.putString("tf", tf);
        bundle.putString("sysResult", sysResult);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Inflater created on first use by createViewById and reused for every later inflation.
     */
    LayoutInflater mFactory;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }

    /**
     * Reads the arguments, adjusts option order before any view is built, looks up the shared
     * containers and installs the pull-to-redo listener. The question item must be non-null here,
     * because speechSavePath is derived from its id.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        //单个题目的位置
        mPosition = getArguments().getInt("position");
        //题目Item对象
        mQuestionItem = getArguments().getParcelable("question");
        //答题结果 - 用于解析显示
        mResult = getArguments().getString("result");
        //答题判题 - 用于判题显示正确还是错误
        mTf = getArguments().getString("tf", "");

        mSysResult = getArguments().getString("sysResult", "");

        mTruePeople = getArguments().getStringArrayList("truePeople");
        mFalsePeople = getArguments().getStringArrayList("falsePeople");

        // Only a non-empty result marks the page submitted; null and "" both leave isSubmit false.
        if (!TextUtils.isEmpty(mResult)) {
            isSubmit = true;
        }

        if(mQuestionItem!=null && TextUtils.isEmpty(mQuestionItem.getQuestionType())==false){
            switch (mQuestionItem.getQuestionType()) {
                case "question_type_chiose":  //选择类型
                    break;
                case "question_type_match":  //匹配类型
                    break;
                case "question_type_fill":  //填空类型
                    if (TextUtils.equals(mQuestionItem.getQuestionChildType(),"select_word")) {
                        // For select-word questions with 1 to 9 options, the list is padded to
                        // exactly 10 options. Example: 6 options gain 4 extra items with ids
                        // system_6 to system_9. Lists that are empty or already hold 10 or more
                        // are left as they are.
                        if (mQuestionItem.getOptionList() != null && !mQuestionItem.getOptionList().isEmpty() && mQuestionItem.getOptionList().size() < 10) {
                            List<QuestionOptionItem> optionList = mQuestionItem.getOptionList();
                            List<String> tempContentList = new ArrayList<>();
                            List<String> tempWordList = new ArrayList<>();
                            for (int i = 0; i < optionList.size(); i++) {
                                tempContentList.add(optionList.get(i).getContent());
                            }
                            //用随机字母补足10个选项
                            for (int i = optionList.size(); i < 10; i++) {
                                QuestionOptionItem item = new QuestionOptionItem();
                                item.setId("system_" + i);
                                // Math.random() * 25 + 97, rounded, gives char codes 97 to 122,
                                // the lowercase letters a to z. The loop redraws until the letter
                                // matches neither an existing option's content nor a letter
                                // already added.
                                String word = String.valueOf((char) Math.round(Math.random() * 25 + 97));
                                while (tempContentList.contains(word) || tempWordList.contains(word)) {
                                    word = String.valueOf((char) Math.round(Math.random() * 25 + 97));
                                }
                                tempWordList.add(word);
                                item.setContent(word);
                                optionList.add(item);
                            }
                            mQuestionItem.setOptionList(optionList);
                        }
                    }
                    // Sort-type fill questions keep their given order; every other fill child type
                    // is shuffled, or restored from sysResult when one exists.
                    if ("sort_word".equals(mQuestionItem.getQuestionChildType()) || "sort_sentence".equals(mQuestionItem.getQuestionChildType()) || "sort_image".equals(mQuestionItem.getQuestionChildType())) {
                    } else {
                        shuffleOption(false);
                    }
                    break;
                case "question_type_spoken_test":  //口语测试类型
                    break;
                case "question_type_write":  //书写题
                    break;
                case "question_type_ask_answer"://问答题
                    break;
                default:
                    break;
            }
        }

        // Both buttons route through onClick, which applies the fast-double-click guard before
        // checking or resetting.
        getButton(R.id.check_btn).setOnClickListener(this);
        getButton(R.id.again_btn).setOnClickListener(this);

        // The download path is keyed by the question id, giving each question its own save
        // location.
        if(TextUtils.isEmpty(speechSavePath)){
            speechSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadListenExercuse,mQuestionItem.getId());
        }

        mScrollView = (NestedScrollView) $(R.id.scrollView);
        mainBox = (FrameLayout) $(R.id.main_box);
        parentBox = (FrameLayout) $(R.id.question_bank_box);
        layoutBottom = (LinearLayout) $(R.id.bottom_box);
        layoutHeader = getLinearLayout(R.id.question_box);

        //问答容器
        questionFlexBox = (FlexboxLayout) $(R.id.question_flexbox);
        optionFlexBox = (FlexboxLayout) $(R.id.option_flexbox);
        option2Flexbox = (FlexboxLayout) $(R.id.option2_flexbox);
        analysisFlexbox = (FlexboxLayout) $(R.id.analysis_flexbox);
        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);

        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.refresh_view);
        // Pull-to-redo. Teachers or VIP users and submitted pages just stop the spinner. Other
        // users get a confirm dialog, and only its right button wipes the attempt and rebuilds the
        // page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // For these users the gesture is a no-op, so their answers cannot be redone by
                // pulling.
                if (Common.isTeacherOrVip()) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if (isSubmit) { swipeRefreshLayout.setRefreshing(false); return; }
                    ConfirmDialog.showDialog(mActivity, "", "是否确认重新作答当前题目?",new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            swipeRefreshLayout.setRefreshing(false);
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            swipeRefreshLayout.setRefreshing(false);
                            /*隐藏查看答案*/
                            hideCheckBtn();
                            /*隐藏下一步*/
                            hideNextBtn();
                            /*隐藏重新作答*/
                            hideAgainBtn();

                            if (mTitleAudioPlayer != null) {
                                mTitleAudioPlayer.release();
                                mTitleAudioPlayer = null;
                            }
                            // The answer state is cleared before onFirstUserVisible rebuilds the
                            // question, so the new attempt starts from empty strings and index -1.
                            // resultFlexbox is not cleared here. The analysis view is removed so
                            // the next check builds it again.
                            if (analysisVideoView != null) {
                                analysisVideoView.release();
                                analysisVideoView = null;
                            }
                            analysisFlexbox.removeAllViews();
                            analysisView = null;
                            userAnswerRight = false;
                            mCurrentPosition = -1;
                            mUserAnswerId = "";
                            mUserAnswerStr = "";
                            mRightAnswerId = "";
                            mRightAnswerStr = "";
                            // Every container is emptied so the rebuild adds views into blank
                            // boxes instead of duplicating the old ones.
                            layoutHeader.removeAllViews();
                            layoutBottom.removeAllViews();
                            questionFlexBox.removeAllViews();
                            optionFlexBox.removeAllViews();
                            option2Flexbox.removeAllViews();
                            // The base onFirstUserVisible is empty, so the question is rebuilt
                            // only by a subclass's override.
                            onFirstUserVisible();
                            return true;
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // A rapid second tap is dropped, so a double tap cannot run checkQuestion twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.check_btn) {  //查看答案
            checkQuestion(null);
        } else if (id == R.id.again_btn) {  //重写回答
            onResetUserAnswer();
        }
    }

    /**
     * 选项打乱
     */
    protected void shuffleOption(boolean isOptionChild) {
        // With isOptionChild true, shuffles each option's own child list and leaves the top-level
        // order alone. Otherwise it restores the submitted order when sysResult is set, or
        // shuffles the top-level list. Options are shuffled in place on the shared QuestionItem.
        if (mQuestionItem != null) {
            if (isOptionChild) {
                // This branch reads getOptionList().size() without a null check, so the option
                // list must exist; options without a child item or child list are skipped.
                for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                    if(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem()!=null
                            && mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getChildQuestionOptionList()!=null)
                        Collections.shuffle(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getChildQuestionOptionList());
                }
            } else {  //选项打乱
                // A stored order takes priority, so a reopened submission shows options in the
                // order the user saw.
                if (!TextUtils.isEmpty(mSysResult)) {
                    shuffleOptionBySubmit();
                } else {
                    if (mQuestionItem.getOptionList() != null) {
                        Collections.shuffle(mQuestionItem.getOptionList());
                    }
                }
            }
        }
    }

    /**
     * 按提交的结果恢复选项顺序
     */
    protected void shuffleOptionBySubmit() {
        // Rebuilds the option order from mSysResult for match and sort-type fill questions; every
        // other type keeps its current order.
        if (mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getQuestionType())) {
            switch (mQuestionItem.getQuestionType()) {
                case "question_type_chiose":  //选择类型
                    break;
                case "question_type_match":  //匹配类型
                    if (mQuestionItem.getOptionList() != null) {
                        // Options are split into left and right maps keyed by their child item's
                        // sort value. Two options with the same side and sort value collide, and
                        // only the later one is kept. Every option must have a child item, or
                        // isLeft() throws.
                        Map<Integer, QuestionOptionItem> tempLeftOption = new HashMap<>();
                        Map<Integer, QuestionOptionItem> tempRightOption = new HashMap<>();
                        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                            if (mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().isLeft()) {
                                tempLeftOption.put(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getSort(), mQuestionItem.getOptionList().get(i));
                            } else {
                                tempRightOption.put(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getSort(), mQuestionItem.getOptionList().get(i));
                            }
                        }
                        List<QuestionOptionItem> tempLeftOptionList = new ArrayList<>();
                        List<QuestionOptionItem> tempRightOptionList = new ArrayList<>();

                        int leftSize = tempLeftOption.size();

                        // mSysResult holds ";"-separated "left-right" pairs. A part without "-" is
                        // skipped, and a non-numeric side maps to key 0.
                        String[] sysResultList = mSysResult.split(";");
                        int right;
                        int left;
                        for (int i = 0; i < sysResultList.length; i++) {
                            String[] tempSysResultItem = sysResultList[i].split("-");
                            if (tempSysResultItem.length > 1) {
                                left = Utils.isNumeric(tempSysResultItem[0]) ? Integer.parseInt(tempSysResultItem[0]) : 0;
                                // The right key is Utils.wordToInt(part) - 65 + leftSize + 1,
                                // placing right keys after the left ones. Example: with 3 left
                                // options and wordToInt returning 65, the key is 4.
                                right = Utils.isNumeric(tempSysResultItem[1]) ? Utils.wordToInt(tempSysResultItem[1]) - 65 + leftSize + 1 : 0;

                                if (tempLeftOption.containsKey(left)) {
                                    tempLeftOptionList.add(tempLeftOption.get(left));
                                    tempLeftOption.remove(left);
                                }

                                if (tempRightOption.containsKey(right)) {
                                    tempRightOptionList.add(tempRightOption.get(right));
                                    tempRightOption.remove(right);
                                }
                            }
                        }

                        // The final order is the matched left options in pair order, then the
                        // matched right options in pair order, then the unmatched left and then
                        // the unmatched right options in each map's iteration order.
                        List<QuestionOptionItem> tempOptionItems = new ArrayList<>();
                        tempOptionItems.addAll(tempLeftOptionList);
                        tempOptionItems.addAll(tempRightOptionList);
                        if (!tempLeftOption.isEmpty()) {
                            for (Integer key : tempLeftOption.keySet()) {
                                tempOptionItems.add(tempLeftOption.get(key));
                            }
                        }
                        if (!tempRightOption.isEmpty()) {
                            for (Integer key : tempRightOption.keySet()) {
                                tempOptionItems.add(tempRightOption.get(key));
                            }
                        }
                        mQuestionItem.setOptionList(tempOptionItems);
                    }
                    break;
                case "question_type_fill":  //填空类型
                    // Switching on a String throws NullPointerException when the child type is
                    // null, so fill questions must carry one; other child types fall through
                    // unchanged.
                    switch (mQuestionItem.getQuestionChildType()) {
                        case "sort_word":
                        case "sort_sentence":
                        case "sort_image":
                            if (mQuestionItem.getOptionList() != null) {
                                List<QuestionOptionItem> tempOptionItems = new ArrayList<>();
                                String[] sysResultList = mSysResult.split(";");
                                Map<String, QuestionOptionItem> tempOption = new HashMap<>();
                                for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                                    // Options are keyed by their answerIndex as a string. Example:
                                    // answerIndex 1, 2, 3 with sysResult "3;1;2" gives the order
                                    // 3, 1, 2. Options sharing an answerIndex collide, and only
                                    // the last one is kept.
                                    tempOption.put(mQuestionItem.getOptionList().get(i).getAnswerIndex() + "", mQuestionItem.getOptionList().get(i));
                                }
                                for (int i = 0; i < sysResultList.length; i++) {
                                    if (tempOption.containsKey(sysResultList[i])) {
                                        tempOptionItems.add(tempOption.get(sysResultList[i]));
                                        tempOption.remove(sysResultList[i]);
                                    }
                                }

                                // Options that sysResult does not name are appended after the
                                // restored ones, in the map's iteration order.
                                if (!tempOption.isEmpty()) {
                                    for (String key : tempOption.keySet()) {
                                        tempOptionItems.add(tempOption.get(key));
                                    }
                                }
                                mQuestionItem.setOptionList(tempOptionItems);
                            }
                            break;
                    }
                    break;
                case "question_type_spoken_test":  //口语测试类型
                    break;
                case "question_type_write":  //书写题
                    break;
                case "question_type_ask_answer"://问答题
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 初始化答题结果与排名结果
     */
    protected void initQuestionFinish() {
        // Adds the correct-rate and wrong-rate rows to resultFlexbox; it does nothing unless both
        // people lists were passed through the statistics factory.
        if (mTruePeople == null || mFalsePeople == null) return;
        int error = mFalsePeople.size();
        int right = mTruePeople.size();
        int total = right + error;

        View viewRight = createViewById(R.layout.listenexercise_student_accuracy);
        viewRight.setBackgroundResource(R.color.white);
        // Both rates use right + wrong as the total, so the two rows share one denominator.
        addResultView(viewRight, true, "" + right, Utils.getProgress(total, right));
        FlexboxLayout.LayoutParams rightParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(0, 20, 0, 0);
        resultFlexbox.addView(viewRight, rightParams);

        View viewError = createViewById(R.layout.listenexercise_student_accuracy);
        viewError.setBackgroundResource(R.color.white);
        addResultView(viewError, false, "" + error, Utils.getProgress(total, error));

        FlexboxLayout.LayoutParams errorParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        errorParams.setMargins(0, 20, 0, 0);
        resultFlexbox.addView(viewError, errorParams);
        viewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows open the same class-detail screen with the same lists; only the last
                // argument differs, 0 from the correct row and 1 from the wrong row.
                startActivity(HomeworkDetailAnalyzeListenExerciseActivity.newIntent(mActivity, mTruePeople, mFalsePeople, 0));
            }
        });
        viewError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeworkDetailAnalyzeListenExerciseActivity.newIntent(mActivity, mTruePeople, mFalsePeople, 1));
            }
        });
    }

    private void addResultView(View viewRight, boolean isRight, String count, int progressValue) {
        TextView listName = (TextView) viewRight.findViewById(R.id.list_name);
        TextView listContent = (TextView) viewRight.findViewById(R.id.list_content);
        // The count label reads like "3人 >". The percentage computed by the caller sets both the
        // name label and the progress bar, and the bar turns red for the wrong-rate row.
        listContent.setText(count + "人 >");
        ProgressBar progress = (ProgressBar) viewRight.findViewById(R.id.progress);
        if (isRight) {
            listName.setText("正确率：" + progressValue + "%");
            progress.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar));
        } else {
            listName.setText("错误率：" + progressValue + "%");
            progress.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar_red));
        }
        progress.setProgress(progressValue);
    }

    /**
     * 追加正确答案 Id
     */
    protected void addRightAnswer(String rightAnswerId, String rightAnswerStr) {
        // Appends one right answer to both strings, with ";" before it only when the string is
        // already non-empty. Example: ("A", "apple") then ("C", "cat") gives "A;C" and
        // "apple;cat". An empty first entry leaves no trace, but an empty later entry still adds
        // ";", so ("B", …) then ("", …) gives "B;".
        if (TextUtils.isEmpty(rightAnswerId)) {
            rightAnswerId = "";
        }

        if (TextUtils.isEmpty(rightAnswerStr)) {
            rightAnswerStr = "";
        }

        if (!TextUtils.isEmpty(this.mRightAnswerId)) {
            this.mRightAnswerId += ";";
        }
        this.mRightAnswerId += rightAnswerId;

        if (!TextUtils.isEmpty(this.mRightAnswerStr)) {
            this.mRightAnswerStr += ";";
        }
        this.mRightAnswerStr += rightAnswerStr;

    }

    /**
     * 追加用户答案ID
     */
    protected void addUserAnswer(String userAnswerId, String userAnswerStr) {
        // Appends the user's answer exactly as addRightAnswer does, so the same index in user and
        // right strings can be compared pair by pair after a check.
        if (TextUtils.isEmpty(userAnswerId)) {
            userAnswerId = "";
        }
        if (TextUtils.isEmpty(userAnswerStr)) {
            userAnswerStr = "";
        }

        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            mUserAnswerStr += ";";
        }

        mUserAnswerStr += userAnswerStr;

        if (!TextUtils.isEmpty(this.mUserAnswerId)) {
            mUserAnswerId += ";";
        }
        mUserAnswerId += userAnswerId;
    }

    /**
     * 追加用户答案ID，clearStr为true时先清空已有的答案字符串
     */
    protected void addUserAnswer(String userAnswerId, String userAnswerStr, boolean clearStr) {
        if (TextUtils.isEmpty(userAnswerId)) {
            userAnswerId = "";
        }
        if (TextUtils.isEmpty(userAnswerStr)) {
            userAnswerStr = "";
        }

        // clearStr empties only the display string; the id string keeps growing, so after several
        // calls the two lists can have different lengths.
        if (clearStr) {
            mUserAnswerStr = "";
        }

        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            mUserAnswerStr += ";";
        }

        mUserAnswerStr += userAnswerStr;

        if (!TextUtils.isEmpty(this.mUserAnswerId)) {
            mUserAnswerId += ";";
        }
        mUserAnswerId += userAnswerId;
    }

    /**
     * 创建Layout
     */
    protected View createViewById(int layoutId) {
        // Inflates with a null parent, so the layout's root layout_* attributes are not applied;
        // every caller supplies its own LayoutParams when adding the view.
        if (mFactory == null) {
            mFactory = LayoutInflater.from(mActivity);
        }
        return mFactory.inflate(layoutId, null);
    }

    /**
     * 显示大图
     */
    protected void showBigImage(String imgUrl) {
        // Opens a one-image preview starting at that image; empty or null URLs are ignored.
        if (TextUtils.isEmpty(imgUrl))
            return;
        List<String> path = new ArrayList<>();
        path.add(imgUrl);
        PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(mActivity);
        photoPreviewIntent.setTypes(2);
        photoPreviewIntent.setPhotoPaths((ArrayList<String>) path);
        photoPreviewIntent.setCurrentItem(0);
        startActivity(photoPreviewIntent);
    }

    /**
     * 播放音频
     */
    private void playAudio(String url, ProgressButton playBtn) {
        // With a player already present, a different URL stops it, swaps in the new path and
        // points progress updates at the given button, while the same URL toggles pause and play.
        // Without a player, one is created only when the network is available, and the button is
        // set running at 0/0 straight away.
        if (mTitleAudioPlayer != null) {
            if (TextUtils.equals(url, mTitleAudioPlayer.getPlayPath()) == false) {
                mTitleAudioPlayer.stop();
                mTitleAudioPlayer.setPath(url);
                progressPlayBtn = playBtn;
            } else {
                if (mTitleAudioPlayer.isPlaying()) {
                    mTitleAudioPlayer.pause();
                } else
                    mTitleAudioPlayer.play();
            }
        } else {
            // The offline check applies only when creating a player; switching paths on an
            // existing player skips it.
            if (Utils.isNetworkAvailable(mActivity)) {
                progressPlayBtn = playBtn;
                mTitleAudioPlayer = new AudioPlayer(mActivity, url, mTitleAudioPlayerListener, true);
                setPlayView(playBtn, true, 0, 0);
            } else {
                showToast("请连接网络~");
            }

        }
    }

    /**
     * 设置播放按钮的进度及播放状态
     */
    private void setPlayView(ProgressButton playBtn, boolean isRuning, int cpvMax, int cpvProgress) {
        // Passing null is allowed and does nothing, so listener callbacks may call this without
        // checking the button.
        if (playBtn == null)
            return;
        playBtn.setCpvMax(cpvMax);
        playBtn.setCpvProgress(cpvProgress);
        playBtn.setRuning(isRuning);
    }

    /**
     * 显示正确答案Layout
     */
    protected void addAnalysisView() {
        // The analysis view is built once per attempt. Later calls return here until a
        // pull-to-redo removes it.
        if(analysisView!=null)
            return;
        analysisView = createViewById(R.layout.question_analysis_view);

        /**
         * 解析音频
         */
        ProgressButton analysisPlayBtn = (ProgressButton)analysisView.findViewById(R.id.play_box);

        // The checkbox reflects userAnswerRight as set by the subclass before this call.
        CheckBox analysisC = (CheckBox) analysisView.findViewById(R.id.analysis_cb);
        analysisC.setChecked(userAnswerRight);
        // Teachers and VIP users keep the layout's default checkbox text; only other users see the
        // congratulation or regret message.
        if (Common.isTeacherOrVip()) {

        } else {
            if (userAnswerRight)
                analysisC.setText("恭喜你，答对了！");
            else
                analysisC.setText("很遗憾，答错了！");
        }
        TextView analysisRightTv = (TextView) analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            analysisRightTv.setText("正确答案:" +  Utils.fromHtml(mRightAnswerStr));
        } else {
            analysisRightTv.setText("");
        }

        TextView analysisTv = (TextView) analysisView.findViewById(R.id.analysis_tv);

        // A non-empty analysisStr replaces the item's analysis text, and then no analysis file is
        // shown at all.
        if(TextUtils.isEmpty(analysisStr)){
            if(mQuestionItem!=null){
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analysisTv.setText( Utils.fromHtml("解析：" + mQuestionItem.getAnalyze()));
                } else {
                    analysisTv.setText(Utils.fromHtml(""));
                }

                // The media type is chosen by file extension. ".mp3" shows a play button, ".mp4" a
                // video player, and ".png", ".jpg" or ".gif" a 200 by 150 image that opens full
                // screen on tap. Any other extension shows nothing extra.
                if(!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        analysisPlayBtn.setVisibility(View.VISIBLE);
                        analysisPlayBtn.setPlaySize(50);
                        analysisPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if(TextUtils.isEmpty(mQuestionItem.getAnalyzeFile()))
                                {
                                    AlertDialog.showDialog(mActivity,"","未找到音频文件");
                                    return;
                                }
                                // Goes through the shared player, so starting the analysis audio
                                // replaces any stem audio that is playing.
                                playAudio(mQuestionItem.getAnalyzeFile(),analysisPlayBtn);
                            }
                        });
                    }
                    else if(mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        // The video player is kept in a field so pull-to-redo, onUserInvisible and
                        // teardown can release or pause it.
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisVideoView.setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                    else if(mQuestionItem.getAnalyzeFile().endsWith(".png")||mQuestionItem.getAnalyzeFile().endsWith(".jpg")||mQuestionItem.getAnalyzeFile().endsWith(".gif"))
                    {
                        ImageView other_iv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(other_iv, 200, 150);
                        other_iv.setVisibility(View.VISIBLE);
                        other_iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        other_iv.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (v.getTag(R.id.other_iv) == null && !(v.getTag(R.id.other_iv) instanceof String))
                                    return;
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        });
                        // GIF files use the GIF loader so they animate; the other image types load
                        // as still bitmaps.
                        if(mQuestionItem.getAnalyzeFile().endsWith(".gif"))
                        {
                            ImageLoaderUtil.getGifBitmap(mActivity, other_iv, mQuestionItem.getAnalyzeFile());
                        }else
                        {
                            ImageLoaderUtil.getBitmap(mActivity, other_iv, mQuestionItem.getAnalyzeFile());
                        }


                    }
                }

            }

        }else {
            analysisTv.setText(Utils.fromHtml("解析："+analysisStr));
        }

        FlexboxLayout.LayoutParams analysisParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        analysisFlexbox.addView(analysisView, analysisParams);
        // Scrolling is posted so it runs after the new view is laid out, when
        // analysisFlexbox.getTop() reflects its real position.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
            }
        });

        // Stores the verdict and the user's display string on the shared item. Because of the
        // early return above, this happens only on the first call of each attempt.
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(isUserAnswerRight());
        mQuestionItem.setUserAnswer(getUserAnswerStr());
    }

    /**
     * 显示查看答案按钮
     */
    protected void showCheckBtn() {
        // Each button helper forwards mPosition to the host so it can update the matching page;
        // with no host interface they do nothing.
        if (iQuestionView != null) {
            iQuestionView.showCheckBtn(mPosition);
        }
    }

    /**
     * 隐藏查看答案按钮
     */
    protected void hideCheckBtn() {
        if (iQuestionView != null) {
            iQuestionView.hideCheckBtn(mPosition);
        }
    }

    /**
     * 隐藏下一步按钮
     */
    protected void hideNextBtn() {
        if (iQuestionView != null) {
            iQuestionView.hideNextBottom(mPosition);
        }
    }

    /**
     * 显示重新作答按钮
     */
    protected void showAgainBtn() {
        if (iQuestionView != null) {
            iQuestionView.showAgainBtn(mPosition);
        }
    }

    /**
     * 隐藏重新作答按钮
     */
    protected void hideAgainBtn() {
        if (iQuestionView != null) {
            iQuestionView.hideAgainBtn(mPosition);
        }
    }

    /**
     * 显示下一步按钮，并禁用下拉重做
     */
    protected void showNextBottom() {
        // Disabling the refresh layout ends pull-to-redo for this page once the next step is
        // offered.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        if (iQuestionView != null) {
            iQuestionView.showNextBottom(mPosition);
        }
    }

    /**
     * 获取当前View所在的位置
     */
    protected int getViewIndex(View view) {

        // Returns the view's Integer tag, or -1 when the tag is missing or of another type.
        int viewIndex = -1;
        Object tempObject = view.getTag();
        if (tempObject instanceof Integer) {
            viewIndex = ((int) tempObject);
        }

        return viewIndex;
    }

    /***
     * 外部提示用户查看答案或者查看分析界面调用
     * 清空已记录的答案后交由子类检查
     */
    public void checkQuestion(OnUploadListener listener) {

        // All four answer strings are cleared first, so the subclass's add* calls build fresh
        // lists instead of appending to an earlier check.
        mUserAnswerId = "";
        mUserAnswerStr = "";

        mRightAnswerId = "";
        mRightAnswerStr = "";

        onCheckQuestion(listener);
    }


    /**
     * 重置用户答案
     */
    public void resetUserAnswer() {
        // Public entry that delegates straight to the subclass reset; unlike checkQuestion it
        // clears no answer strings here.
        onResetUserAnswer();
    }


    /***
     * 比对用户答案和正确答案，判断正确与否，抽象方法
     * 在子类别中进行实现
     */
    protected abstract void onCheckQuestion(OnUploadListener onUploadListener);

    /**
     * 重置用户答案
     */
    protected abstract void onResetUserAnswer();

    /**
     * Empty in the base; pull-to-redo calls it to rebuild the page, so subclasses build their
     * views here.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
        // The stem player is released and nulled so the next play creates a fresh one. The
        // analysis video is only paused, so its position survives a page switch.
        if (mTitleAudioPlayer != null) {
            mTitleAudioPlayer.release();
            mTitleAudioPlayer = null;
        }

        if(analysisVideoView!=null)
            analysisVideoView.pause();
    }

    @Override
    protected void detoryViewAndThing() {

        // Releases both players on teardown and detaches the refresh listener so its dialog cannot
        // run after the views are gone.
        if (mTitleAudioPlayer != null) {
            mTitleAudioPlayer.release();
        }

        if(analysisVideoView!=null)
            analysisVideoView.release();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }

    }

    /**
     * Returns the semicolon-joined ids gathered since the last checkQuestion; empty before any
     * check.
     */
    public String getUserAnswerId(){
        return mUserAnswerId;
    }

    public String getUserAnswerStr(){
        return mUserAnswerStr;
    }

    public QuestionItem getmQuestionItem(){
        return mQuestionItem;
    }

    public String getmRightAnswerId(){
        return mRightAnswerId;
    }
    public String getmRightAnswerStr(){
        return mRightAnswerStr;
    }

    /**
     * Holds whatever the subclass last set; addAnalysisView reads it for the checkbox and for the
     * item's right flag.
     */
    public boolean isUserAnswerRight(){
        return userAnswerRight;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an IQuestionView makes the cast fail; the exception is logged and
        // iQuestionView stays null.
        try {
            iQuestionView = (IQuestionView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IQuestionView");
        }
    }

    /**
     * 添加题干文字说明
     */
    protected TextView addCaptionView(ViewGroup parentLayout, String text) {
        // Adds an HTML-rendered caption with 10 dp margins on every side, left-aligned at 15 sp in
        // gray, and returns it for further styling.
        TextView captionView = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = Utils.dip2px(mActivity,10);
        params.setMargins(margin,margin,margin,margin);
        captionView.setText(Utils.fromHtml(text));
        captionView.setGravity(Gravity.LEFT);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        captionView.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray2));
        parentLayout.addView(captionView, params);
        return captionView;
    }



    /**
     * 添加题干音频播放按钮，有图片时一并显示
     */
    protected View addPlayImageView(ViewGroup parentLayout, String imageUrl, final String url) {
        // The URL is stored in a field and the click handler reads the field, so if this is called
        // more than once, every stem play button plays the URL from the latest call.
        titltAudioUrl = url;
        titlePlayView = createViewById(R.layout.question_play_item);

        /**
         * 播放题干音频
         */
        final ProgressButton playBtn = (ProgressButton) titlePlayView.findViewById(R.id.play_box);
        // With an image, the box gets a white background, a 187.5 by 140.5 image that opens full
        // screen on tap and a size-35 play button; without one, the button is enlarged to 65.
        if(!TextUtils.isEmpty(imageUrl)) {
            //标题背景色
            titlePlayView.findViewById(R.id.main_box).setBackgroundResource(R.drawable.box_white);

            FitUtils.setWidthAndHeight(titlePlayView.findViewById(R.id.title_iv), 187.5, 140.5);
            titlePlayView.findViewById(R.id.title_iv).setVisibility(View.VISIBLE);
            playBtn.setPlaySize(35);
            ImageLoaderUtil.getBitmap(mActivity, (ImageView) titlePlayView.findViewById(R.id.title_iv), imageUrl);
            titlePlayView.findViewById(R.id.title_iv).setTag(R.id.title_iv, imageUrl);
            titlePlayView.findViewById(R.id.title_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (BtnClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (v.getTag(R.id.title_iv) == null && !(v.getTag(R.id.title_iv) instanceof String))
                        return;
                    showBigImage(v.getTag(R.id.title_iv).toString());
                }
            });
        }
        else {
            playBtn.setPlaySize(65);
        }
        // The handler repeats the empty-URL check at tap time and shows an alert instead of
        // playing.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if(TextUtils.isEmpty(titltAudioUrl))
                {
                    AlertDialog.showDialog(mActivity,"","未找到音频文件");
                    return;
                }
                playAudio(titltAudioUrl,playBtn);
            }
        });

        LinearLayout.LayoutParams analysisParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.addView(titlePlayView, analysisParams);

        //延迟自动播放题干音频
        new CountDownTimer(500,500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Half a second after the view is added, the play button is clicked automatically,
                // but only while the activity is alive, the page is unsubmitted and the fragment
                // is shown.
                if (!mActivity.isFinishing() && !isSubmit && fragmentIsShow) {
                    titlePlayView.findViewById(R.id.play_box).performClick();
                }
            }
        }.start();


        return titlePlayView;
    }

    /**
     * 当前播放题干音频的按钮
     */
    private ProgressButton progressPlayBtn;

    /**
     * 播放音频mTitleAudioPlayer监听器
     */
    private AudioPlayerListener mTitleAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... objs) {
            // Maps player events to the current play button. Codes 0, 2 and 6 mark it running and
            // 3, 4 and 5 stop it. Code 2 also sets the maximum to the duration and the progress to
            // the position, while 3 and 6 keep the current position. Events after the player is
            // released and nulled are ignored.
            switch (what) {
                case 0:
                    if (mTitleAudioPlayer != null && progressPlayBtn != null) {
                        setPlayView(progressPlayBtn, true, 0, 0);
                    }
                    break;
                case 2:
                    if (mTitleAudioPlayer != null && progressPlayBtn != null) {
                        setPlayView(progressPlayBtn, true, (int) mTitleAudioPlayer.getDuration(), (int) mTitleAudioPlayer.getProgress());
                    }
                    break;
                case 3:
                    if (mTitleAudioPlayer != null && progressPlayBtn != null) {
                        setPlayView(progressPlayBtn, false, 0, (int) mTitleAudioPlayer.getProgress());
                    }
                    break;
                case 4:
                    if (mTitleAudioPlayer != null && progressPlayBtn != null) {
                        setPlayView(progressPlayBtn, false, 0, 0);
                    }
                    break;
                case 5:
                    if (mTitleAudioPlayer != null && progressPlayBtn != null) {
                        setPlayView(progressPlayBtn, false, 0, 0);
                    }
                    break;
                case 6:
                    if (mTitleAudioPlayer != null && progressPlayBtn != null) {
                        setPlayView(progressPlayBtn, true, 0, (int) mTitleAudioPlayer.getProgress());
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objs) {
            // On any playback error the button is reset to stopped at zero.
            if (mTitleAudioPlayer != null && progressPlayBtn != null) {
                setPlayView(progressPlayBtn, false, 0, 0);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objs) {
        }
    };

    /**
     * 添加题干图片
     */
    protected View addQuestionImageView(ViewGroup parentLayout, String imageUrl) {

        // Adds a 225 by 169 stem image that opens full screen on tap; the URL is stored as a view
        // tag so the click handler can read it back.
        View titleImgView = createViewById(R.layout.question_title_image_item);
        ImageView titleIv = (ImageView) titleImgView.findViewById(R.id.title_iv);
        FitUtils.setWidthAndHeight(titleIv, 225, 169);
        titleIv.setTag(R.id.title_iv, imageUrl);
        titleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag(R.id.title_iv) == null && !(v.getTag(R.id.title_iv) instanceof String))
                    return;
                showBigImage(v.getTag(R.id.title_iv).toString());
            }
        });
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.addView(titleImgView, params3);
        ImageLoaderUtil.getBitmap(mActivity, titleIv, imageUrl);

        return titleImgView;
    }

    /**
     * 选项候选区添加的添加项目
     */
    protected View addChildView(ViewGroup parentLayout, int aType, String content) {
        return addChildView(parentLayout, aType, content, false);
    }

    /**
     * 选项候选区添加的添加项目
     */
    protected View addChildView(ViewGroup parentLayout, int aType, String content, boolean isMatchParent) {

        // Items added to the question box get 18 sp text and all others 15 sp. isMatchParent only
        // changes the width, and type 0 ignores it.
        int textSize = 15;
        //题干区域使用大字体
        if (parentLayout == questionFlexBox) {
            textSize = 18;
        }
        View view = createViewById(R.layout.question_flexbox_child_item);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                isMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (aType) {
            case 0:  //留空
                params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                break;

            case 1:  //文字
                TextView answerTv = (TextView) view.findViewById(R.id.question_title_tv);
                answerTv.setVisibility(View.VISIBLE);
                answerTv.setText(Utils.fromHtml(content));
                answerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;

            case 2:  //输入框
                EditText answerEt = (EditText) view.findViewById(R.id.question_title_et);
                answerEt.setVisibility(View.VISIBLE);
                answerEt.setText(content);
                answerEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            // Type 4 shows the sort checkbox; type 3 below shows the select checkbox, and type 5 a
            // plain select label.
            case 4:
                CheckBox sortBtn = (CheckBox) view.findViewById(R.id.sort_btn);
                sortBtn.setVisibility(View.VISIBLE);
                sortBtn.setText(Utils.fromHtml(content));
                sortBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 5:
                TextView selectBtn = (TextView) view.findViewById(R.id.select_btn);
                selectBtn.setVisibility(View.VISIBLE);
                selectBtn.setText(Utils.fromHtml(content));
                selectBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 3:
                CheckBox selectTv = (CheckBox) view.findViewById(R.id.select_tv);
                selectTv.setVisibility(View.VISIBLE);
                selectTv.setText(Utils.fromHtml(content));
                selectTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;

            // An unknown type still adds the inflated item, but with none of its widgets made
            // visible.
            default:
                break;

        }

        parentLayout.addView(view, params);
        return view;
    }

    /**
     * 选项候选区添加选项
     */
    protected View addTxtOption(final ViewGroup parentLayout, String abc, String content) {

        // Adds a text option with its letter badge; multi-select questions get the multi-select
        // badge background so the style tells them apart from single choice.
        final View optionView = createViewById(R.layout.question_option_txt_item);
        final CheckBox txtOptionABC = (CheckBox) optionView.findViewById(R.id.abc_cb);
        final CheckBox optionCb = (CheckBox) optionView.findViewById(R.id.option_cb);

        txtOptionABC.setText(abc);
        if("multi".equals(mQuestionItem.getQuestionChildType())){
            txtOptionABC.setBackgroundResource(R.drawable.question_cb_abc_multi_bg);
        }

        optionCb.setText(Utils.fromHtml(content));

        // The width is the parent's measured width, which is 0 until the parent has been measured,
        // so callers should add options after layout.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(parentLayout.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        parentLayout.addView(optionView, params);

        return optionView;

    }

    /**
     * 选项候选区添加图片选项
     */
    protected View addImageOption(final ViewGroup parentLayout, String abc, String imgUrl) {

        // Adds an image option with a square cell sized from the parent's measured width; a long
        // press opens the image full screen.
        final View optionView = createViewById(R.layout.question_option_image_item);
        final CheckBox imgOptionABC = (CheckBox) optionView.findViewById(R.id.abc_cb);
        imgOptionABC.setText(abc);

        if("multi".equals(mQuestionItem.getQuestionChildType())){
            imgOptionABC.setBackgroundResource(R.drawable.question_cb_abc_multi_bg);
        }

        ImageView imgOption = (ImageView) optionView.findViewById(R.id.pic_iv);
        optionView.setTag(R.id.pic_iv, imgUrl);

        optionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String))
                    return false;
                String imgUrl = v.getTag(R.id.pic_iv).toString();

                showBigImage(imgUrl);

                // Returning false leaves the long press unconsumed, so the view's other touch
                // handling still runs.
                return false;
            }
        });

        imgOption.setMaxWidth(Utils.scaling(Utils.getScreenWidth(mActivity), 2, 1));

        // Width and height use the same scaled value, so the cell is always square.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                Utils.scaling(parentLayout.getMeasuredWidth(), 2, 1),
                Utils.scaling(parentLayout.getMeasuredWidth(), 2, 1));

        parentLayout.addView(optionView, params);

        ImageLoaderUtil.getBitmap(mActivity, imgOption, imgUrl);

        return optionView;
    }

    /**
     * 选项候选区添加图文选项
     */
    protected View addTxtImageOption(final ViewGroup parentLayout, String abc,
                                     String title, String imgUrl) {

        // Like addImageOption but with an HTML caption; the cell is square and the long press
        // opens the full image.
        final View optionView = createViewById(R.layout.question_option_txt_image_item);
        final CheckBox imgOptionABC = (CheckBox) optionView.findViewById(R.id.abc_cb);
        imgOptionABC.setText(abc);
        TextView txtOptionTv = (TextView) optionView.findViewById(R.id.text_tv);
        if("multi".equals(mQuestionItem.getQuestionChildType())){
            imgOptionABC.setBackgroundResource(R.drawable.question_cb_abc_multi_bg);
        }
        txtOptionTv.setText(Utils.fromHtml(title));

        ImageView imgOption = (ImageView) optionView.findViewById(R.id.pic_iv);
        optionView.setTag(R.id.pic_iv, imgUrl);

        optionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String))
                    return false;
                String imgUrl = v.getTag(R.id.pic_iv).toString();

                showBigImage(imgUrl);

                return false;
            }
        });

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                Utils.scaling(parentLayout.getMeasuredWidth(), 2, 1),
                Utils.scaling(parentLayout.getMeasuredWidth(), 2, 1));

        parentLayout.addView(optionView, params);

        ImageLoaderUtil.getBitmap(mActivity, imgOption, imgUrl);
        return optionView;
    }

    /**
     * 选项候选区添加判断选项
     */
    protected View addJudgeOption(final ViewGroup parentLayout, boolean isYes, int jugePostion) {
        // Adds a full-width "T" or "F" option to parentLayout.
        final View judgeView = createViewById(R.layout.question_option_judge_item);
        final CheckBox optionCb = (CheckBox) judgeView.findViewById(R.id.cb_judge);

        if (isYes) {
            optionCb.setText("T");
        } else {
            optionCb.setText("F");
        }
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A "T" option with a non-zero jugePostion goes in at index 0, above the options already
        // present. Example: adding "F" first and then "T" with jugePostion 1 puts "T" on top.
        if(isYes && jugePostion!=0){
            parentLayout.addView(judgeView, 0,params);
        }else {
            parentLayout.addView(judgeView, params);
        }
        return judgeView;
    }

    //选中的Item要向下个容器移动的动画
    protected void doAnswerAnim(View view, OptionViewItem item, int x, int y, OnAnimListener animListener) {

        // Moves the view by the x and y translation offsets and fades it out over 200 ms. The
        // offsets are relative to its laid-out position, not absolute coordinates.
        Animator translateAnimatorX = ObjectAnimator.ofFloat(view, "translationX", x);
        Animator translateAnimatorY = ObjectAnimator.ofFloat(view, "translationY", y);
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0);
        translateAnimatorX.setInterpolator(new AccelerateInterpolator());
        translateAnimatorY.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet translateAnimatorSet = new AnimatorSet();
        translateAnimatorSet.playTogether(translateAnimatorX, translateAnimatorY, alphaAnimator);
        translateAnimatorSet.setDuration(200);
        translateAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the view is hidden, so the listener still sees it
                // visible; the view keeps its translation and zero alpha after the animation ends.
                if (animListener != null) animListener.onAnimationEnd(view, item);
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateAnimatorSet.start();
    }

    //候选区撤销操作的动画
    protected void doCancelAnswerAnim(View view) {

        // The view is made visible first so the 200 ms return to its laid-out position and full
        // alpha can be seen, undoing doAnswerAnim.
        view.setVisibility(View.VISIBLE);

        Animator translateAnimatorX = ObjectAnimator.ofFloat(view, "translationX", 0);
        Animator translateAnimatorY = ObjectAnimator.ofFloat(view, "translationY", 0);
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1);
        translateAnimatorX.setInterpolator(new AccelerateInterpolator());
        translateAnimatorY.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.setInterpolator(new AccelerateInterpolator());

        AnimatorSet translateAnimatorSet = new AnimatorSet();
        translateAnimatorSet.playTogether(translateAnimatorX, translateAnimatorY, alphaAnimator);
        translateAnimatorSet.setDuration(200);

        translateAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateAnimatorSet.start();
    }

    /**
     * 动画完成的回调
     */
    public interface OnAnimListener {
        /**
         * Gets the moved view and its option item once the move-out animation ends, so the caller
         * can place the option in its target container.
         */
        void onAnimationEnd(View view, OptionViewItem item);
    }

    /**
     * 上传结束的回调
     */
    public interface OnUploadListener {
        /**
         * Passed to checkQuestion and on to onCheckQuestion; the base onClick passes null.
         */
        void onUploadEnd();
    }

    /**
     * 上传附件
     */
    protected void uploadAnswer(@Nullable ArrayList<String> paths, int type, UpLoadProgressDialog.OnUploadComplete onUploadComplete) {
        // Maps type 0 to homework images, 1 to MP3, 2 to recordings, 3 to holiday MP3 and 4 to
        // holiday video; any other value also uploads as homework images.
        OssUploadItem uploadItem;
        switch (type) {
            case 0:
                uploadItem = OssUploadItem.HOMEWORK_IMG;
                break;
            case 1:
                uploadItem = OssUploadItem.UPLOAD_MP3;
                break;
            case 2:
                uploadItem = OssUploadItem.UPLOAD_RECORD;
                break;
            case 3:
                uploadItem = OssUploadItem.HOLIDAY_MP3;
                break;
            case 4:
                uploadItem = OssUploadItem.HOLIDAY_VIDEO;
                break;
            default:
                uploadItem = OssUploadItem.HOMEWORK_IMG;
                break;
        }
        // The progress dialog performs the upload and reports through onUploadComplete; paths may
        // be null and are passed through unchanged.
        UpLoadProgressDialog.showDialog(mActivity, paths, uploadItem, onUploadComplete);
    }

}
