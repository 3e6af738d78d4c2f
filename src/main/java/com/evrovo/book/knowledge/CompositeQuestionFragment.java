/*
 * Shows a composite question made of several child questions, lets the learner answer each one,
 * then grades them and shows the result. The child types are blank fills, select-button fills,
 * question-and-answer fills, true/false judges, and single or multiple choice. onFirstUserVisible
 * positions the divider and calls initQuestion, which builds the header and then calls initOptions
 * to build one view group per child. Several maps keyed by child index are shared:
 * questionOptionMaps holds each child's option views, answerMaps whether the child is answered,
 * and the *SortAnswer maps the correct options. Table children are drawn in WebViews that exchange
 * JSON with postMessage and "yybJSBridge.receiveMessage". onCheckQuestion checks answerMaps,
 * collects table answers, and calls showResult to run the per-type check methods. A decor-view
 * layout listener moves the divider when the soft keyboard shows or hides.
 */
package com.evrovo.book.knowledge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.questionbank.bean.JsBridgeBean;
import com.evrovo.book.questionbank.bean.JsBridgeDataBean;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.DragMoveLayout;
import com.evrovo.framework.widget.keyboard.SecurityEditText;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 复合题，填空题和选择题
 */
public class CompositeQuestionFragment extends NewBaseQuestionFragment {
    /**
     * Overlay container shown together with fillFlexbox while a select-button option list is open;
     * tapping it hides both. It is looked up near the end of initQuestion, after initOptions has
     * already attached the click handlers that use it, so those handlers only work once
     * initQuestion has finished.
     */
    private LinearLayout llCenterContainer;
    /**
     * Offset helper view, made visible together with dragMoveLayout once the header has been
     * built.
     */
    private View viewHelp;
    /**
     * Draggable divider between the stem and the answer area. Its top margin is first set from the
     * stem length in onFirstUserVisible, and the keyboard handlers later move it and put it back.
     */
    private DragMoveLayout dragMoveLayout;
    /**
     * Lower scroll area that the drag-complete listener lays out again at the new offset.
     */
    private NestedScrollView nestedScrollView2;
    /**
     * Screen height cached in onFirstUserVisible, used as the bottom edge when the lower scroll
     * view is laid out after a drag.
     */
    private int screenHeight;

    //题目子Item的集合
    private HashMap<Integer, List<OptionViewItem>> questionOptionMaps;

    //答案的集合
    private HashMap<Integer, Boolean> answerMaps;

    //填空题的答案集合
    private Map<Integer, Map<Integer, List<QuestionOptionItem>>> inputMapSortAnswer;

    //选择题的答案集合
    private Map<Integer, Map<Integer, QuestionOptionItem>> selectMapSortAnswer;
    /**
     * For each question-and-answer child index, maps the 1-based sub-item number to that
     * sub-item's accepted answer options, taken from the child's qcList in initOptions.
     * checkQaQuestion and getRightAnswer look answers up here by currentPos + 1.
     */
    private Map<Integer, HashMap<Integer, List<QuestionOptionItem>>> qaMapSortAnswer;
    // 选择按钮填空 题目集合
    private Map<Integer, List<QuestionItem>> selectFillMapSortAnswer;

    /**
     * Option rows shown in the fillFlexbox popup right now. The list is rebuilt every time a popup
     * opens, and each row's view tag equals its index here, so getViewIndex on a tapped row finds
     * its entry.
     */
    private List<OptionViewItem> childOptions;
    /**
     * Only table children (title contains "</td>") get an entry. Each entry maps the 0-based blank
     * position to the text the page reported for it. Whether a child has an entry decides, in the
     * restore, right-answer and check code, between the WebView path and the native view path.
     */
    private Map<Integer, HashMap<Integer, String>> h5SelectMapAnswer;
    /**
     * Child index to the index of the last option selected for that child. selectOption uses it to
     * clear the previous radio pick and to ignore a second tap on the same option. showUserAnswer
     * also fills it when restoring choices.
     */
    private HashMap<Integer, Integer> currentSelectMaps;
    /**
     * Child index to the checked judge option's index, used the same way by selectJudgeOption.
     */
    private HashMap<Integer, Integer> currentSelectJudgeMaps;

    /**
     * Set to true as soon as initQuestion starts with a non-null question, and reported by
     * isInitQuestion().
     */
    private boolean isInitQuestion;

    /**
     * showResult replaces this with a fresh list before checking each child. The check methods
     * append "1", "0" or, for partly right question-and-answer items, "2" to whatever list is
     * current, so they must only run from showResult.
     */
    private List<String> userAnswers; //保存每小题答案,包含多选的小选项是否正确
    /**
     * JSON result message last built by checkFillQuestion or checkSelectFillQuestion. While it is
     * non-empty, postMessage sends it back to the page after every bridge call, so a table keeps
     * its marks if the page asks again after grading.
     */
    private String userCheckResult;
    /**
     * Frame animation on the play icon tapped most recently. playSysAudio replaces it on every
     * call, and the player callback starts or pauses it.
     */
    private FrameAnimation sysPlayerAnimation;
    /**
     * One player shared by all child audio buttons. It is created lazily in playSysAudio, paused
     * in onUserInvisible and released in detoryViewAndThing.
     */
    private AudioPlayer sysAudioPlayer;

    /**
     * Callback id the page sent with its "setExpressRbSelectResult" message. It is reused when
     * restored answers or graded results are pushed back to the page.
     */
    private String h5SelectCallbackId;
    /**
     * Child index, or 100 for a table in the main stem, mapped to a one-entry map from the WebView
     * to its table HTML. postMessage resolves the sender by the sort value in the message, and
     * onCheckQuestion walks this map in insertion order to ask every table for its answers.
     */
    private HashMap<Integer, HashMap<WebView, String>> tableWebViewMaps;
    /**
     * Child index to the TextView that shows a table child's score after grading. The value is
     * null when the child carries no score.
     */
    private HashMap<Integer, TextView> mWebViewUserScoreTVMap;
    /**
     * Soft reference to the last visible WebView found while building children, scrolled by
     * adjustForKeyboardShow when the keyboard appears.
     */
    private SoftReference<WebView> mWebViewReference;
    /**
     * Index in childOptions of the option checked in the open popup, so the next tap can uncheck
     * it. -1 means nothing has been checked yet.
     */
    private int mCurrentChildPosition = -1;
    /**
     * Rate of the child being graded by checkJudgeQuestion or checkSelectQuestion. It starts at
     * 100 and checkJudge or checkChoice set it to 0 or 100 as they inspect each option.
     */
    private int selectTfRate = 0;
    /**
     * Container inside the caption item. It is made visible when the user score is shown, or after
     * a wrong or partly right result when isShowVideo is true.
     */
    private View llVideoExplain;
    /**
     * True when the analysis file ends in ".mp4" and the user is neither a teacher nor VIP. It
     * decides whether the video explanation entry is offered.
     */
    private boolean isShowVideo;
    // 键盘抬起时，dragMoveLayout的顶部位置
    private int mKeyboardDragMoveTop = 0;
    /**
     * Keyboard layout listener added in onCreate and removed in onDestroy, with its decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;
    /**
     * Decor view the keyboard listener was added to. It is kept so onDestroy removes the listener
     * from that same view's observer.
     */
    private View mKeyboardDecorView;

    /**
     * Stores the page position and the parcelable question in the arguments bundle under
     * "position" and "question". Android keeps fragment arguments when it re-creates a fragment,
     * so these values survive where constructor parameters would not.
     */
    public static CompositeQuestionFragment newFragment(int pos, QuestionItem questionItem) {
        CompositeQuestionFragment fragment = new CompositeQuestionFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", pos);
        arguments.putParcelable("question", questionItem);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Registers the keyboard listener while the fragment is created. If mActivity or its window is
     * still null at this point, setupKeyboardListener returns and no listener is added for this
     * instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupKeyboardListener();
    }

    /**
     * Removes the layout listener from the observer of the decor view it was added to. The try
     * block covers an observer that is no longer alive, whose remove call throws
     * IllegalStateException. Both references are then cleared so the fragment does not keep the
     * window's view tree.
     */
    @Override
    public void onDestroy() {
        if (mKeyboardDecorView != null && mKeyboardLayoutListener != null) {
            try {
                mKeyboardDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardLayoutListener);
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
        }
        mKeyboardLayoutListener = null;
        mKeyboardDecorView = null;
        super.onDestroy();
    }

    /**
     * Adds nothing to the base setup; the views are filled later, in onFirstUserVisible.
     */
    @Override
    protected void initViewsAndEvents(View parentView) {
        super.initViewsAndEvents(parentView);
    }

    /**
     * Layout that holds the header, the stem flexboxes, the draggable divider, the option flexbox
     * and the popup used below.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_compose_fragment;
    }

    /**
     * 每次第一次显示出Fragment的时候，会调用此方法
     */
    @Override
    protected void onFirstUserVisible() {
        // Runs once, the first time the page becomes visible. It chooses which flexbox holds the
        // stem, places the divider, wires drag and refresh handling, and then builds the content
        // through initQuestion.
        super.onFirstUserVisible();

        // When the title image goes above the text ("1"), the field questionFlexBox is pointed at
        // the second flexbox. Everything after this, including initQuestion, then writes the
        // caption and stem there.
        if ("1".equals(mQuestionItem.getTitleImageUp())) {
            questionFlexBox = questionFlexBox2;
        }

        //默认结果
        userCheckResult = "";

        // The divider starts at a fixed offset that depends on how much stem content there is.
        dragMoveLayout = (DragMoveLayout) $(R.id.ll_divide);
        //如果有题干或者有图片, 根据文本长度修改dragMoveLayout的位置
        if (mQuestionItem != null && (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) || !TextUtils.isEmpty(mQuestionItem.getTitle()))) {
            // Offsets are measured from the top of the screen. For a 2100 px screen, a fifth is
            // 420 and three sevenths is 900. A title longer than 40 characters puts the divider at
            // 900, anything else at 420. Without a title or title image, the layout's own margin
            // is kept.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragMoveLayout.getLayoutParams();
            int screenHeight = Utils.getScreenHeight(mActivity);
            int fifth = screenHeight / 5;
            int threeSeven = 3 * screenHeight / 7;
            // 若题干信息量大于 40个字符，设置dragMoveLayout位于屏幕3/7处
            if (!TextUtils.isEmpty(mQuestionItem.getTitle()) && mQuestionItem.getTitle().length() > 40) {
                layoutParams.setMargins(0, threeSeven, 0, 0);
            } else {
                layoutParams.setMargins(0, fifth, 0, 0);
            }
            dragMoveLayout.setLayoutParams(layoutParams);
        }

        nestedScrollView2 = (NestedScrollView) $(R.id.nsl_container2);
        // While the divider is being dragged, swipe refresh is switched off so the drag is not
        // read as pull-to-refresh; it is switched back on at ACTION_UP. Returning false leaves the
        // event for DragMoveLayout itself.
        dragMoveLayout.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            //当滑动的时候, 不允许刷新
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                swipeRefreshLayout.setEnabled(false);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                swipeRefreshLayout.setEnabled(true);
            }
            return false;
        });
        viewHelp = $(R.id.view_offset_helper);
        screenHeight = Utils.getScreenHeight(mActivity);
        // tableWebViewMaps and mWebViewUserScoreTVMap are created here, before initQuestion,
        // because setWebViewInfo writes into both.
        tableWebViewMaps = new LinkedHashMap<>(); //需要保证插入顺序
        mWebViewUserScoreTVMap = new HashMap<>();
        // When a drag ends, the lower scroll view is laid out directly, shifted down by the
        // reported offset, with its bottom at the cached screen height.
        dragMoveLayout.setOnCompleteListener(offset -> {
            nestedScrollView2.layout(nestedScrollView2.getLeft(),
                    nestedScrollView2.getTop() + offset,
                    nestedScrollView2.getRight(), screenHeight);
        });

        // If the stem flexbox has not been measured yet, building is posted to run after the
        // option flexbox's next layout pass, when widths are known. Otherwise it runs at once.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    //刷新页面
                    initQuestion();
                }
            });
        } else {
            //刷新页面
            initQuestion();
        }
    }

    /**
     * 刷新页面
     */
    private void initQuestion() {
        // Builds the header (caption, score, image, stem, audio), then the children through
        // initOptions. It then puts the page into its starting state: graded, restored from a
        // saved answer, or a teacher view of the right answers.
        if (mQuestionItem == null) return;
        isInitQuestion = true;
        //填充顶部文字
        if ("1".equals(mQuestionItem.getTitleImageUp())) {
            // The caption goes into the stem flexbox when the title image is above the text, and
            // into the header otherwise.
            addCaptionView(questionFlexBox, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        } else {
            addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        }

        // One caption-time item is added to the header in every case. It carries the video-explain
        // entry and, when shown, the score line.
        View view = createViewById(R.layout.new_question_caption_time_item);
        View flVideoExplain = view.findViewById(R.id.fl_video_explain);
        llVideoExplain = view.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        String analyzeFile = mQuestionItem.getAnalyzeFile();
        isShowVideo = (!TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4") && !Common.isTeacherOrVip());
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        // Total score shown to the user. With a hidden score, the line is kept only for teachers
        // and VIP users.
        if (isShowUserScore()) {//添加用户得分View
            llVideoExplain.setVisibility(View.VISIBLE);
            TextView tv_read_time = view.findViewById(R.id.tv_read_time);
            tv_read_time.setVisibility(View.VISIBLE);
            if (mQuestionItem.isHideScore()) {
                if (!Common.isTeacherOrVip()) {
                    tv_read_time.setVisibility(View.GONE);
                }
            }
            tv_read_time.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tv_read_time.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            // answerScore holds per-child scores joined by "#@". Numeric parts are added up. For
            // example "2#@1.5" gives 3.5, shown as "得分  3.5分". "2#@1" gives 3.0, which is shown
            // without decimals as "得分  3分" when isContainDecimal reports no fractional part.
            String answerScore = mQuestionItem.getAnswerScore();
            double answerValue = 0;
            if (!TextUtils.isEmpty(answerScore)) {
                if (answerScore.contains("#@")) {
                    String[] list = answerScore.split("#@");
                    for (String s : list) {
                        if (!TextUtils.isEmpty(s) && Utils.isAnyNumeric2(s)) {
                            answerValue += Double.parseDouble(s);
                        }
                    }
                } else {
                    if (Utils.isAnyNumeric2(answerScore)) {
                        answerValue = Double.parseDouble(answerScore);
                    }
                }
            }
            if (Utils.isContainDecimal(answerValue)) {
                tv_read_time.setText("得分  " + answerValue + "分");
            } else {
                tv_read_time.setText("得分  " + (int) answerValue + "分");
            }
        }
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(view);

        //填充图片
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        //填充题干
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {

            // A stem containing a table cell is shown in the stem WebView under tag 100, not as
            // flex children. The empty fill type tells the page it is neither a fill nor a select
            // table.
            if (!TextUtils.isEmpty(mQuestionItem.getTitle()) && mQuestionItem.getTitle().contains("</td>")) {
                //表格题
                setWebViewInfo(100, (WebView) $(R.id.webview), mQuestionItem.getOriginalTitle(), null, "");
            } else {
                // The stem flexbox stays invisible while its children are added. count records how
                // many items have view type 0, for the alignment decision below.
                questionFlexBox.setVisibility(View.INVISIBLE);
                int count = 0;
                for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                    if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                        count++;
                    }
                    addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
                }
                int finalCount = count;
                // The flex lines are read after 500 ms, once layout has happened. If the number of
                // lines minus the type-0 items is at most 1, the stem is centred; otherwise it is
                // left-aligned. It is then shown. For example, 3 lines with 2 type-0 items gives
                // 1, so it is centred.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (questionFlexBox.getFlexLines() != null && (questionFlexBox.getFlexLines().size() - finalCount) <= 1) {
                            questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                        } else {
                            questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                        }
                        questionFlexBox.setVisibility(View.VISIBLE);

                    }
                }.start();
                NewBaseQuestionFragment.onRemoveLineSpace(questionFlexBox);
            }
        }

        //填充音频
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(),
                    mQuestionItem.getTitleMp3(), new OnPlayListener() {
                        @Override
                        public void onPause() {
                            if (sysAudioPlayer != null) {
                                sysAudioPlayer.pause();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        //填充图片
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // Failures while rewriting mResult are caught here, so a malformed stored answer does not
        // stop the page from building.
        try {
            changeIosResult();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The divider and helper are shown only after the header exists, just before the children
        // are built.
        dragMoveLayout.setVisibility(View.VISIBLE);
        viewHelp.setVisibility(View.VISIBLE);
        //填充选择项
        initOptions();

        //更新Container
        initQuestionFinish();

        // With a graded rate (mTf) or a teacher preview, grading runs at once. onCheckQuestion
        // goes straight to showResult in that case. Otherwise a saved answer is restored, or a
        // checking teacher is shown the right answers with the inputs locked.
        if (!TextUtils.isEmpty(mTf) || mQuestionItem.isTeacherLookQuestion()) {
            //显示解析按钮
            onCheckQuestion(false, null);
            showAnalysisBtn();
        } else {
            if (!TextUtils.isEmpty(mQuestionItem.getUserAnswer())) {
                showUserAnswer();
            } else {
                //教师端查看答案, 显示解析, 答案
                if (mQuestionItem.isTeacherCheck()) {
                    getRightAnswer();
                    addTecCheckAnalysisView(true, null, null, null);
                }
            }
        }

        // Looked up after initOptions. The popup handlers built there reach this field only when
        // tapped, by which time it is set.
        llCenterContainer = getLinearLayout(R.id.ll_container);
        llCenterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillFlexbox.setVisibility(View.GONE);
                llCenterContainer.setVisibility(View.GONE);
            }
        });

    }

    //语音和部分选项  顶端带音频的单选多选选项 iOS 存的是1 前面带个数组
    private void changeIosResult() {
        // Only for teacher or VIP with a stored result containing "1,": each ";"-separated part
        // loses its first two characters, so "1,A;1,B" becomes "A;B;". split drops the trailing
        // empty part later. A part shorter than two characters throws before mResult is
        // reassigned, and initQuestion catches that.
        if (Common.isTeacherOrVip() && !TextUtils.isEmpty(mResult)) {
            if (mResult.contains("1,")) {
                //带”1,“说明是iOS教师端的解析，需要处理一下
                String[] split = mResult.split(";");
                StringBuilder sb = new StringBuilder();
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        sb.append(s.substring(2));
                        sb.append(";");
                    }
                }

                mResult = sb.toString();
            }
        }
    }

    /**
     * Puts a saved answer back into the built views. mQuestionItem's user answer holds one
     * ";"-separated part per child, and each part holds "#&"-separated values per blank or option.
     * It also marks children answered and refreshes the check button.
     */
    private void showUserAnswer() {
        if (mQuestionItem == null || TextUtils.isEmpty(mQuestionItem.getUserAnswer())) return;
        if (questionOptionMaps == null || questionOptionMaps.isEmpty()) return;
        // For example "A;cat#&dog" gives child 0 the value "A" and child 1 the values "cat" and
        // "dog".
        List<String> userAnswer = Arrays.asList(mQuestionItem.getUserAnswer().split(";"));
        for (Integer pos : questionOptionMaps.keySet()) {
            List<OptionViewItem> body = questionOptionMaps.get(pos);
            String type = "";
            if (!TextTools.isEmpty(body)) {
                type = body.get(0).getType();
            }
            // A child with no views has no type and is skipped.
            if (TextUtils.isEmpty(type)) continue;

            String answerStr = "";
            if (pos < userAnswer.size()) {
                answerStr = TextTools.toString(userAnswer.get(pos));
            }
            String[] answer = null;
            if (!TextUtils.isEmpty(answerStr)) {
                answer = TextTools.splitString(answerStr, "#&");
            }
            // A child with no saved value keeps its unanswered state from initOptions.
            if (answer == null || answer.length == 0) continue;
            switch (type) {
                // Select-button fills. Table children send the saved values to the page; native
                // children write each value into its blank's select_tv.
                case "selOpfillType":
                    try {
                        Map<Integer, Map<Integer, QuestionOptionItem>> map = selectMapSortAnswer;
                        Map<Integer, QuestionOptionItem> optionItemMap = null;
                        // get returns null when this child has no entry, which the code below
                        // handles.
                        if (map != null) {
                            optionItemMap = selectMapSortAnswer.get(pos);
                        }
                        HashMap<Integer, String> h5SelectMap = null;
                        if (h5SelectMapAnswer != null) {
                            h5SelectMap = h5SelectMapAnswer.get(pos);
                        }
                        // Table path. Each 1-based answer key p takes answer[p-1], with newlines
                        // removed, or " " when missing. The value is stored at p-1 in h5SelectMap
                        // and collected into one "setExpressRbSelectResult" message.
                        if (h5SelectMap != null) {
                            if (optionItemMap == null) {
                                break;
                            }
                            JsBridgeBean setExpressRbSelectBean = new JsBridgeBean();
                            setExpressRbSelectBean.setBridgeName("setExpressRbSelectResult");
                            setExpressRbSelectBean.setCallbackId(h5SelectCallbackId);
                            List<JsBridgeDataBean> result = new ArrayList<>();
                            for (Integer p : optionItemMap.keySet()) {
                                int position = p - 1;
                                String content = "";
                                if (answer.length > position) {
                                    content = answer[position];
                                }
                                String contentStr = " ";
                                if (!TextUtils.isEmpty(content)) {
                                    contentStr = content.replace("\n", "");
                                }
                                JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
                                jsBridgeDataBean.setPosition(p);
                                jsBridgeDataBean.setContent(contentStr);
                                result.add(jsBridgeDataBean);

                                // contentStr is at least a single space, so this marks the child
                                // answered whenever the answer map has any key.
                                if (answerMaps != null && !TextUtils.isEmpty(contentStr)) {
                                    answerMaps.put(pos, true);
                                }

                                //position~~content
                                h5SelectMap.put(position, contentStr);
                            }
                            JsBridgeDataBean calculateScoreData = new JsBridgeDataBean();
                            calculateScoreData.setResult(result);
                            setExpressRbSelectBean.setData(calculateScoreData);
                            // The child's table map has one entry; its WebView key becomes the
                            // target.
                            WebView webView = null;
                            {
                                HashMap<WebView, String> tableWebViewMap = tableWebViewMaps.get(pos);
                                if (tableWebViewMap != null) {
                                    for (WebView view : tableWebViewMap.keySet()) {
                                        webView = view;
                                    }
                                }
                            }

                            if (webView != null) {
                                WebView finalWebView = webView;
                                // The message is evaluated 800 ms later on the WebView's own
                                // queue. A script error is logged and not rethrown.
                                webView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Utils.evaluateJavascript(finalWebView, "yybJSBridge.receiveMessage", JSON.toJSONString(setExpressRbSelectBean));
                                        } catch (Throwable throwable) {
                                            LogUtils.e(throwable);
                                        }
                                    }
                                }, 800);
                            }
                            break;
                        }
                        // Native path. currentIndex counts only answer blanks, skipping score
                        // views. Each blank shows its saved text, and its checkbox is checked when
                        // that text equals the correct option content.
                        QuestionOptionItem answerItem = null;
                        int currentIndex = -1;
                        for (int i = 0; i < body.size(); i++) {
                            OptionViewItem optionViewItem = body.get(i);
                            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                continue;
                            currentIndex++;
                            if (answer.length <= currentIndex) continue;
                            CheckBox cb = optionViewItem.getView().findViewById(R.id.select_tv);
                            cb.setText(TextTools.toString(answer[currentIndex]));
                            // 答案 key 从1开始
                            if (optionItemMap != null && optionItemMap.containsKey(currentIndex + 1)) {
                                answerItem = optionItemMap.get(currentIndex + 1);
                            }
                            if (answerItem != null) {
                                cb.setChecked(TextUtils.equals(TextTools.toString(answerItem.getContent()), TextTools.toString(cb.getText())));
                                optionViewItem.setChecked(cb.isChecked());
                            }
                        }
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                    break;
                // Blank fills. The table path is the same as above; the native path writes each
                // value into its EditText.
                case "fillOpType":
                    try {
                        Map<Integer, Map<Integer, List<QuestionOptionItem>>> map = inputMapSortAnswer;
                        Map<Integer, List<QuestionOptionItem>> optionItemMap = null;
                        if (map != null) {
                            optionItemMap = inputMapSortAnswer.get(pos);
                        }
                        HashMap<Integer, String> h5SelectMap = null;
                        if (h5SelectMapAnswer != null) {
                            h5SelectMap = h5SelectMapAnswer.get(pos);
                        }
                        if (h5SelectMap != null) {
                            if (optionItemMap == null) {
                                break;
                            }
                            JsBridgeBean setExpressRbSelectBean = new JsBridgeBean();
                            setExpressRbSelectBean.setBridgeName("setExpressRbSelectResult");
                            setExpressRbSelectBean.setCallbackId(h5SelectCallbackId);
                            List<JsBridgeDataBean> result = new ArrayList<>();
                            for (Integer p : optionItemMap.keySet()) {
                                int position = p - 1;
                                String content = "";
                                if (answer.length > position) {
                                    content = answer[position];
                                }
                                String contentStr = " ";
                                if (!TextUtils.isEmpty(content)) {
                                    contentStr = content.replace("\n", "");
                                }
                                JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
                                jsBridgeDataBean.setPosition(p);
                                jsBridgeDataBean.setContent(contentStr);
                                result.add(jsBridgeDataBean);

                                if (answerMaps != null && !TextUtils.isEmpty(contentStr)) {
                                    answerMaps.put(pos, true);
                                }

                                //position~~content
                                h5SelectMap.put(position, contentStr);
                            }
                            JsBridgeDataBean calculateScoreData = new JsBridgeDataBean();
                            calculateScoreData.setResult(result);
                            setExpressRbSelectBean.setData(calculateScoreData);
                            WebView webView = null;
                            {
                                if (tableWebViewMaps != null) {
                                    HashMap<WebView, String> tableWebViewMap = tableWebViewMaps.get(pos);
                                    if (tableWebViewMap != null) {
                                        for (WebView view : tableWebViewMap.keySet()) {
                                            webView = view;
                                        }
                                    }
                                }
                            }

                            if (webView != null) {
                                WebView finalWebView = webView;
                                webView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Utils.evaluateJavascript(finalWebView, "yybJSBridge.receiveMessage", JSON.toJSONString(setExpressRbSelectBean));
                                        } catch (Throwable throwable) {
                                            LogUtils.e(throwable);
                                        }
                                    }
                                }, 800);
                            }
                            break;
                        }
                        // Setting text here also fires the TextWatcher added in initOptions, which
                        // updates answerMaps. The explicit put that follows sets the same flag
                        // from the value directly. Each blank overwrites the flag, so the last
                        // blank's value decides it.
                        int currSelect = -1;
                        for (int i = 0; i < body.size(); i++) {
                            OptionViewItem optionViewItem = body.get(i);
                            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                continue;
                            currSelect++;
                            if (answer.length <= currSelect) continue;
                            View fillView = optionViewItem.getView();
                            EditText et = (EditText) fillView.findViewById(R.id.question_title_et);
                            et.setText(TextTools.toString(answer[currSelect]));
                            if (answerMaps != null) {
                                answerMaps.put(pos, !TextUtils.isEmpty(answer[currSelect]));
                            }
                            checkAnswerStatus();
                        }
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                    break;
                // Question-and-answer sub-items take answer[i] in order. A missing value is set as
                // null, which clears the field. The child is marked answered whenever its saved
                // part is non-empty.
                case "qaOpfillType":
                    int currentPos = -1;
                    for (int i = 0; i < body.size(); i++) {
                        try {
                            OptionViewItem optionViewItem = body.get(i);
                            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                continue;
                            currentPos++;
                            String content = null;
                            if (answer.length > currentPos) {
                                content = answer[currentPos];
                            }
                            if (!TextUtils.isEmpty(answerStr)) {
                                View fillView = optionViewItem.getView();
                                EditText et = fillView.findViewById(R.id.question_title_et);
                                et.setText(content);
                                answerMaps.put(pos, true);
                                checkAnswerStatus();
                            }
                        } catch (Throwable throwable) {
                            LogUtils.e(throwable);
                        }
                    }
                    break;
                // The judge option whose content equals the whole saved part is checked, and its
                // index is remembered in currentSelectJudgeMaps.
                case "judge":
                    currentPos = -1;
                    try {
                        for (int i = 0; i < body.size(); i++) {
                            OptionViewItem optionViewItem = body.get(i);
                            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                continue;
                            currentPos++;
                            if (!TextUtils.isEmpty(answerStr)) {
                                View optionView = optionViewItem.getView();
                                CheckBox cb = optionView.findViewById(R.id.cb_judge);
                                cb.setChecked(answerStr.equals(optionViewItem.getItem().getContent()));
                                if (cb.isChecked()) {
                                    if (currentSelectJudgeMaps != null) {
                                        currentSelectJudgeMaps.put(pos, currentPos);
                                    }
                                }
                            }
                        }
                        if (answerMaps != null) {
                            answerMaps.put(pos, true);
                        }
                        checkAnswerStatus();
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                    break;
                // Radio compares answer[0] with every option's letter. Multi compares answer[i]
                // with option i's letter, so "A#&B" checks the first two options when their
                // letters are A and B. Each match checks all three letter, option and select boxes
                // that exist, and is stored in currentSelectMaps.
                case "multi":
                case "radio":
                    boolean noAnswer = true;
                    currentPos = -1;
                    for (int i = 0; i < body.size(); i++) {
                        OptionViewItem optionViewItem = body.get(i);
                        if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                            continue;
                        currentPos++;
                        String content = null;
                        if (answer.length > currentPos) {
                            content = TextTools.toString(answer[currentPos]);
                        }
                        if ("radio".equals(type)) {
                            content = TextTools.toString(answer[0]);
                        }
                        if (!TextUtils.isEmpty(content)) {
                            View fillView = optionViewItem.getView();
                            CheckBox abcCB = fillView.findViewById(R.id.abc_cb);
                            CheckBox optionCB = fillView.findViewById(R.id.option_cb);
                            CheckBox selectCB = fillView.findViewById(R.id.cb_select);
                            if (optionCB != null) {
                                optionCB.setChecked(false);
                            }
                            if (content.equals(optionViewItem.getItem().getAbc())) {
                                optionViewItem.setChecked(true);
                                if (abcCB != null) {
                                    abcCB.setChecked(true);
                                }
                                if (selectCB != null) {
                                    selectCB.setChecked(true);
                                }
                                if (optionCB != null) {
                                    optionCB.setChecked(true);
                                }
                                if (currentSelectMaps != null) {
                                    currentSelectMaps.put(pos, currentPos);
                                }
                                noAnswer = false;
                            }
                        }
                    }
                    // Multi counts as answered only if at least one option matched. Radio is
                    // marked answered whenever it has a saved part.
                    if ("multi".equals(type)) {
                        if (!noAnswer) {
                            if (answerMaps != null) {
                                answerMaps.put(pos, true);
                            }
                            checkAnswerStatus();
                        }
                    } else {
                        if (answerMaps != null) {
                            answerMaps.put(pos, true);
                        }
                        checkAnswerStatus();
                    }
                    break;
            }
        }
    }

    /**
     * webview初始化
     *
     * @param data 题目序号，同时作为WebView的标识
     */
    private void setWebViewInfo(int data, WebView webView, String table, TextView tvScore, String fillType) {
        // The view tag is put into the page URL, and the page reports it back as the message's
        // sort. Both maps are keyed by it so postMessage and the check methods can find this
        // WebView and its score view again.
        webView.setTag(data);
        HashMap<WebView, String> tableWebViewMap = new LinkedHashMap<>();
        tableWebViewMap.put(webView, table);
        tableWebViewMaps.put(data, tableWebViewMap);
        if (mWebViewUserScoreTVMap != null) {
            mWebViewUserScoreTVMap.put(data, tvScore);
        }
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        // Exposes this fragment to the page as "yybJsInterface", whose postMessage method receives
        // the page's bridge calls.
        webView.addJavascriptInterface(this, "yybJsInterface");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // No cache, and cache, history and form data are cleared, so the page is loaded fresh each
        // time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        mActivity.getCacheDir().delete();
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // The page is TABLE_SHOW_VIEW filled with the fill type ("0" fill, "1" select, "" stem)
        // and the tag. The table HTML is not in the URL; the page asks for it with
        // "getExpressRbTableContent".
        webView.loadUrl(String.format(Constants.TABLE_SHOW_VIEW, fillType, webView.getTag()));
    }

    /**
     * Entry point for messages from table pages. JavaScript interface methods run off the main
     * thread, so the work is posted to the UI thread. Any exception, including a message without a
     * data object, is logged and the message dropped.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        LogUtils.e("postMessage->>" + json);
        mActivity.runOnUiThread(() -> {
            try {
                JsBridgeBean jsBridge = JSON.parseObject(json, JsBridgeBean.class);
                String flag = jsBridge.getBridgeName();
                String table = "";
                HashMap<WebView, String> tableWebViewMap;
                WebView webView = null;
                int tag = 0;
                {
                    // The sender is found by data.sort, the tag from setWebViewInfo. webView and
                    // table stay null and "" when no table is registered under that tag.
                    if (tableWebViewMaps != null && tableWebViewMaps.size() > 0) {
                        tag = jsBridge.getData().getSort();
                        tableWebViewMap = tableWebViewMaps.get(tag);
                        if (tableWebViewMap != null) {
                            for (WebView view : tableWebViewMap.keySet()) {
                                webView = view;
                                table = tableWebViewMap.get(view);
                            }
                        }
                    }
                }

                // Content goes through TextTools.toString before any handler reads it.
                if (jsBridge.getData() != null) {
                    jsBridge.getData().setContent(TextTools.toString(jsBridge.getData().getContent()));
                }
                if (!TextUtils.isEmpty(flag)) {
                    switch (flag) {
                        // Returns the stored table HTML, converted by getUTF8XMLString, under the
                        // page's own callback id.
                        case "getExpressRbTableContent":
                            JsBridgeBean setFillContentBean = new JsBridgeBean();
                            setFillContentBean.setBridgeName("getExpressRbTableContent");
                            setFillContentBean.setCallbackId(jsBridge.getCallbackId());
                            JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
                            jsBridgeDataBean.setContent(Utils.getUTF8XMLString(table));
                            setFillContentBean.setData(jsBridgeDataBean);
                            Utils.evaluateJavascript(webView, "yybJSBridge.receiveMessage", JSON.toJSONString(setFillContentBean));
                            break;
                        // One blank changed: stored and counted as answered.
                        case "setFillContent":
                            recordFillAnswer(tag, jsBridge);
                            break;
                        // The page asks for the option list of a select blank at data.position.
                        case "setExpressRbSelectContent":
                            showSelectDialog(tag, webView, jsBridge.getData().getPosition(), jsBridge.getCallbackId());
                            break;
                        // Only remembers the callback id, which later result messages reuse.
                        case "setExpressRbSelectResult":
                            h5SelectCallbackId = jsBridge.getCallbackId();
                            break;
                        // Several blanks reported at once, used when the page sends back its
                        // answers at submit time.
                        case "setFillContentTwo":
                            if (jsBridge.getData().getFillArr() != null) {
                                recordFillAnswerTwo(tag, jsBridge);
                            }
                            break;
                    }
                    // After grading, every bridge call from the page gets the graded result again.
                    if (!TextUtils.isEmpty(userCheckResult)) {
                        Utils.evaluateJavascript(webView, "yybJSBridge.receiveMessage", userCheckResult);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }

        });
    }


    /**
     * Stores one blank reported by the page. position is 1-based, so position 3 with "cat" gives
     * {2: "cat"}. The child is marked answered, but the buttons are refreshed only before
     * submission. The tag must belong to a table child, or h5SelectMap is null and the exception
     * ends in postMessage's catch.
     */
    private void recordFillAnswer(int tag, JsBridgeBean jsBridge) {
        HashMap<Integer, String> h5SelectMap = h5SelectMapAnswer.get(tag);
        int position = jsBridge.getData().getPosition();
        String content = jsBridge.getData().getContent();
        h5SelectMap.put(position - 1, content);
        answerMaps.put(tag, true);
        if (!isSubmit) {
            checkAnswerStatus();
        }
    }

    /**
     * Stores each reported blank at position - 1. It does not touch answerMaps or the buttons,
     * since it serves collecting answers at submit time.
     */
    private void recordFillAnswerTwo(int tag, JsBridgeBean jsBridge) {
        HashMap<Integer, String> h5SelectMap = h5SelectMapAnswer.get(tag);
        List<JsBridgeDataBean> fillArr = jsBridge.getData().getFillArr();
        for (int i = 0; i < fillArr.size(); i++) {
            JsBridgeDataBean jsBridgeDataBean = fillArr.get(i);
            h5SelectMap.put((jsBridgeDataBean.getPosition() - 1), jsBridgeDataBean.getContent());
        }

    }

    /**
     * 展示选择按钮填空
     */
    private void showSelectDialog(int pos, WebView webView, int position, String callbackId) {
        // Opens the option popup for a select blank inside a table. position is the page's 1-based
        // blank number, so position 2 uses the second qc entry. Positions past the list, or a
        // child with no qc list, do nothing.
        int currentPosition = position - 1;
        List<QuestionItem> body = selectFillMapSortAnswer.get(pos);
        HashMap<Integer, String> h5SelectMap = h5SelectMapAnswer.get(pos);
        if (body == null || currentPosition >= body.size()) return;
        fillFlexbox.removeAllViews();
        childOptions = new ArrayList<>();
        List<QuestionOptionItem> questionOptionItems = body.get(currentPosition).getQuestionOptionList();

        for (int i = 0; i < questionOptionItems.size(); i++) {
            View view = createViewById(R.layout.question_option_new_fill_item);
            CheckBox cb = view.findViewById(R.id.option_cb);
            cb.setText(Utils.fromHtml(questionOptionItems.get(i).getContent()));
            //设置 标识
            view.setTag(i);
            // A tap checks this row and unchecks the previous one. It then sends
            // "setExpressRbSelectContent" with the option text and the original 1-based position,
            // stores the text at the 0-based slot, marks the child answered and closes the option
            // list.
            view.setOnClickListener(view1 -> {
                int index = getViewIndex(view1);

                if (isSubmit || index == -1) return;

                OptionViewItem optionViewItem = childOptions.get(index);
                if (optionViewItem == null) return;
                if (mCurrentChildPosition != -1 && mCurrentChildPosition < childOptions.size()) {
                    OptionViewItem childOption = childOptions.get(mCurrentChildPosition);
                    if (childOption != null) {
                        childOption.setChecked(false);
                        CheckBox optionCB = childOption.getView().findViewById(R.id.option_cb);
                        optionCB.setChecked(false);
                    }
                }
                optionViewItem.setChecked(true);
                CheckBox optionCB = optionViewItem.getView().findViewById(R.id.option_cb);
                optionCB.setChecked(true);
                mCurrentChildPosition = index;

                String content = childOptions.get(index).getItem().getContent();
                JsBridgeBean setExpressRbSelectBean = new JsBridgeBean();
                setExpressRbSelectBean.setBridgeName("setExpressRbSelectContent");
                setExpressRbSelectBean.setCallbackId(callbackId);
                JsBridgeDataBean calculateScoreData = new JsBridgeDataBean();
                calculateScoreData.setContent(content);
                calculateScoreData.setPosition(position);
                setExpressRbSelectBean.setData(calculateScoreData);
                Utils.evaluateJavascript(webView, "yybJSBridge.receiveMessage", JSON.toJSONString(setExpressRbSelectBean));
                h5SelectMap.put(currentPosition, content);

                answerMaps.put(pos, true);
                checkAnswerStatus();
                fillFlexbox.setVisibility(View.GONE);
            });
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the last row gets extra margins, padding the bottom of the popup.
            if (i == questionOptionItems.size() - 1) {
                lp.setMargins(26, 18, 26, 24);
            }
            fillFlexbox.addView(view, lp);
            childOptions.add(new OptionViewItem().setItem(questionOptionItems.get(i)).setView(view));
        }

        fillFlexbox.setVisibility(View.VISIBLE);
        llCenterContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 获取正确答案
     */
    private void getRightAnswer() {
        // Teacher view of right answers. For each child it builds the correct values, disables the
        // inputs, and passes the values to addRightAnswer. Blanks are joined by "#&" and accepted
        // alternatives by " / ", so {1:[cat, kitten], 2:[dog]} gives "cat / kitten#&dog".
        if (questionOptionMaps == null) return;
        for (Integer pos : questionOptionMaps.keySet()) {
            String type = "";
            List<OptionViewItem> body = questionOptionMaps.get(pos);
            if (!TextTools.isEmpty(body)) {
                type = body.get(0).getType();
            }
            switch (type) {
                case "fillOpType":
                    int currentPos = -1;
                    Map<Integer, List<QuestionOptionItem>> itemMap = inputMapSortAnswer.get(pos);
                    HashMap<Integer, String> h5SelectMap = h5SelectMapAnswer.get(pos);
                    StringBuilder answer = new StringBuilder();
                    // Table children have no native blanks. Answers are listed by key, and a
                    // separator is added unless position equals the key count minus one.
                    if (h5SelectMap != null) {
                        for (Integer p : itemMap.keySet()) {
                            int position = p - 1;
                            List<QuestionOptionItem> questionOptionItems = itemMap.get(p);
                            StringBuilder contentBuilder = new StringBuilder();
                            for (int i = 0; i < questionOptionItems.size(); i++) {
                                String content = questionOptionItems.get(i).getContent();
                                if (i == questionOptionItems.size() - 1) {
                                    contentBuilder.append(content);
                                } else {
                                    contentBuilder.append(content).append(" / ");
                                }
                            }
                            String content = contentBuilder.toString();
                            if (position == itemMap.keySet().size() - 1) {
                                answer.append(content);
                            } else {
                                answer.append(content).append("#&");
                            }
                        }
                    } else {
                        for (int i = 0; i < body.size(); i++) {
                            OptionViewItem optionViewItem = body.get(i);
                            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                continue;
                            currentPos++;
                            if (itemMap != null) {
                                // 答案 key 从1开始
                                if (itemMap.containsKey(currentPos + 1)) {
                                    List<QuestionOptionItem> questionOptionItems = itemMap.get(currentPos + 1);
                                    StringBuilder contentBuilder = new StringBuilder();
                                    for (int j = 0; j < questionOptionItems.size(); j++) {
                                        if (j == questionOptionItems.size() - 1) {
                                            contentBuilder.append(questionOptionItems.get(j).getContent());
                                        } else {
                                            contentBuilder.append(questionOptionItems.get(j).getContent()).append(" / ");
                                        }
                                    }
                                    // On the native path a separator goes before every blank after
                                    // the first.
                                    if (currentPos > 0) {
                                        answer.append("#&");
                                    }
                                    answer.append(contentBuilder);
                                }
                            }
                            EditText et = optionViewItem.getView().findViewById(R.id.question_title_et);
                            if (et != null) {
                                et.setEnabled(false);
                                et.setFocusable(false);
                            }
                        }
                    }


                    addRightAnswer(answer.toString(), answer.toString());
                    break;
                case "selOpfillType":
                    Map<Integer, QuestionOptionItem> selectMap = selectMapSortAnswer.get(pos);
                    h5SelectMap = h5SelectMapAnswer.get(pos);
                    answer = new StringBuilder();
                    if (h5SelectMap != null) {
                        for (Integer p : selectMap.keySet()) {
                            int position = p - 1;
                            QuestionOptionItem optionItem = selectMap.get(p);
                            String content = optionItem.getContent();
                            if (position == selectMap.keySet().size() - 1) {
                                answer.append(content);
                            } else {
                                answer.append(content).append("#&");
                            }
                        }
                    } else {
                        currentPos = -1;
                        for (int i = 0; i < body.size(); i++) {
                            OptionViewItem optionViewItem = body.get(i);
                            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                continue;
                            currentPos++;
                            if (selectMap.containsKey(currentPos + 1)) {
                                QuestionOptionItem optionItem = selectMap.get(currentPos + 1);
                                if (currentPos > 0) {
                                    answer.append("#&");
                                }
                                answer.append(optionItem != null ? TextTools.toString(optionItem.getContent()) : "");
                            }

                            CheckBox cb = optionViewItem.getView().findViewById(R.id.select_tv);
                            if (cb != null) {
                                cb.setEnabled(false);
                            }
                        }
                    }
                    // Select fills show each blank's single right option.
                    addRightAnswer(answer.toString(), answer.toString());
                    break;
                case "qaOpfillType":
                    currentPos = -1;
                    answer = new StringBuilder();
                    HashMap<Integer, List<QuestionOptionItem>> qaMap = qaMapSortAnswer.get(pos);
                    for (int i = 0; i < body.size(); i++) {
                        OptionViewItem optionViewItem = body.get(i);
                        if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                            continue;
                        currentPos++;
                        List<QuestionOptionItem> answerList = null;
                        if (qaMap != null) {
                            if (qaMap.containsKey(currentPos + 1)) {
                                answerList = qaMap.get(currentPos + 1);
                                StringBuilder contentBuffer = new StringBuilder();
                                if (answerList != null) {
                                    for (int j = 0; j < answerList.size(); j++) {
                                        if (j == answerList.size() - 1) {
                                            contentBuffer.append(answerList.get(j).getContent());
                                        } else {
                                            contentBuffer.append(answerList.get(j).getContent()).append(" / ");
                                        }
                                    }
                                }
                                if (currentPos > 0) {
                                    answer.append("#&");
                                }
                                answer.append(contentBuffer);
                            }
                        }
                        EditText et = optionViewItem.getView().findViewById(R.id.question_title_et);
                        if (et != null) {
                            et.setEnabled(false);
                            et.setFocusable(false);
                        }
                    }
                    addRightAnswer(answer.toString(), answer.toString());
                    break;
                // Judge and choice children call addRightAnswer once per right option instead of
                // once per child.
                case "judge":
                    for (int i = 0; i < body.size(); i++) {
                        OptionViewItem optionViewItem = body.get(i);
                        if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                            continue;
                        View optionView = optionViewItem.getView();
                        CheckBox cb = optionView.findViewById(R.id.cb_judge);
                        cb.setEnabled(false);
                        if (optionViewItem.getItem().isRight()) {
                            addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                        }
                    }
                    break;
                case "multi":
                case "radio":
                    for (int i = 0; i < body.size(); i++) {
                        OptionViewItem optionViewItem = body.get(i);
                        if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                            continue;
                        View fillView = optionViewItem.getView();
                        CheckBox abcCB = (CheckBox) fillView.findViewById(R.id.abc_cb);
                        CheckBox selectCB = fillView.findViewById(R.id.cb_select);
                        abcCB.setEnabled(false);
                        if (selectCB != null) {
                            selectCB.setEnabled(false);
                        }
                        if (optionViewItem.getItem().isRight()) {
                            addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getAbc());
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Circled numerals that label the first 20 question-and-answer sub-items; from the 21st on,
     * plain numbers are used.
     */
    private String[] cbArray = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"};
    /**
     * Builds every child into optionFlexBox and resets all the per-child maps. Each child gets a
     * stem item whose title, image, audio, table and score slots are picked from which of those
     * the child has. Then it gets type-specific answer views, an optional score view and a split
     * line. Each child's view list is recorded in questionOptionMaps; its first item's type drives
     * every later switch.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void initOptions() {
        // Font applied to the blank and answer input fields.
        Typeface mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/eyyb.TTF");

        // All maps are recreated, so calling this again drops the previous answers and selections.
        questionOptionMaps = new LinkedHashMap<>();
        answerMaps = new LinkedHashMap<>();
        inputMapSortAnswer = new HashMap<>();
        selectMapSortAnswer = new HashMap<>();
        qaMapSortAnswer = new HashMap<>();
        selectFillMapSortAnswer = new LinkedHashMap<>();
        h5SelectMapAnswer = new LinkedHashMap<Integer, HashMap<Integer, String>>();
        currentSelectMaps = new LinkedHashMap<>();
        currentSelectJudgeMaps = new LinkedHashMap<>();

        // With no children the maps stay empty. An empty answerMaps counts as fully answered in
        // checkAnswerStatus, and later loops find nothing to do.
        if (mQuestionItem.getQuestionChildList() == null) {
            showToast("试题异常！");
            return;
        }

        // With a single child the "1. " style numbering is left out everywhere below.
        boolean singleType = mQuestionItem.getQuestionChildList().size() == 1;
        // Each child gets its own ";"-separated part of the saved answer, or "" when there are
        // fewer parts than children.
        String[] answers = TextTools.splitString(mQuestionItem.getUserAnswer(), ";");
        for (int p = 0; p < mQuestionItem.getQuestionChildList().size(); p++) {
            // Every child starts unanswered, so the check button stays partial until each one is
            // answered.
            answerMaps.put(p, false);
            QuestionItem questionChildItem = mQuestionItem.getQuestionChildList().get(p);
            questionChildItem.setUserAnswer(
                    answers != null && answers.length > p ?
                            TextTools.toString(answers[p]) : ""
            );
            String questionChildType = questionChildItem.getQuestionChildType();
            // Passed to the table page as its fill type: "1" for select fills, "0" for blank
            // fills, "" for other types.
            String answerType = "";
            if ("selOpfillType".equals(questionChildType)) {
                answerType = "1";
            } else if ("fillOpType".equals(questionChildType)) {
                answerType = "0";
            }
            String titleMp3Up = questionChildItem.getTitleMp3Up();//音频是否在文字上方
            String titleImageUp = questionChildItem.getTitleImageUp();//图片是否在文字上方
            boolean hasTitle = !TextUtils.isEmpty(questionChildItem.getTitle());
            boolean hasTitleImage = !TextUtils.isEmpty(questionChildItem.getTitleImage());
            boolean hasTitleMp3 = !TextUtils.isEmpty(questionChildItem.getTitleMp3());
            View view = createViewById(R.layout.question_composite_stem_item);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            FlexboxLayout questionFlexbox = view.findViewById(R.id.question_flexbox);
            FlexboxLayout questionBottomFlexbox = view.findViewById(R.id.question_bottom_flexbox);
            WebView topWebView = view.findViewById(R.id.top_webview);
            WebView bottomWebView = view.findViewById(R.id.bottom_webview);
            View llPlayContainer = view.findViewById(R.id.ll_play_container);
            TextView tvSort = view.findViewById(R.id.tv_sort);
            ImageView ivTranPlay = view.findViewById(R.id.iv_tran_play);
            ImageView ivTranImage = view.findViewById(R.id.iv_tran_image);
            ImageView ivVertPlay = view.findViewById(R.id.iv_vert_play);
            View flTopPlay = view.findViewById(R.id.fl_top_play);
            ImageView ivTopPlay = view.findViewById(R.id.iv_top_play);
            TextView tvBottomTitle = view.findViewById(R.id.tv_bottom_title);
            ImageView ivBottomImage = view.findViewById(R.id.iv_bottom_image);
            ImageView ivTopImage = view.findViewById(R.id.iv_top_image);
            TextView topScoreTv = view.findViewById(R.id.top_score_tv);
            TextView bottomScoreTv = view.findViewById(R.id.bottom_score_tv);
            TextView topUserScoreTv = view.findViewById(R.id.top_user_score_tv);
            TextView bottomUserScoreTv = view.findViewById(R.id.bottom_user_score_tv);

            // Local view variables are reassigned inside the branches (questionFlexbox,
            // ivBottomImage, bottomScoreTv, topUserScoreTv, ivTopPlay). That points the rest of
            // the loop at whichever slot the layout chose.
            if (hasTitle || hasTitleImage || hasTitleMp3) {
                // Title and image. With the image up ("1"), the numbered title sits in the top
                // text and the table, image and score use the bottom slots. Otherwise only the
                // number is on top, the title goes to the bottom text, and the top flexbox,
                // WebView, image and score slots are used.
                if (hasTitle && hasTitleImage) {
                    tvTitle.setVisibility(View.VISIBLE);
                    boolean isTable = questionChildItem.getTitle().contains("</td>");
                    WebView tableWebView;
                    if ("1".equals(titleImageUp)) {
                        tvBottomTitle.setVisibility(View.GONE);
                        // Titles are cleaned before HTML rendering: the "|space<||>space|" marker
                        // and paragraph and break tags are removed.
                        tvTitle.setText(Utils.fromHtml(
                                (singleType ? questionChildItem.getTitle() : (p + 1) + ". " + questionChildItem.getTitle())
                                        .replace("|space<||>space|", "")
                                        .replace("<p>", "")
                                        .replace("</p>", "")
                                        .replace("<br/>", "")
                                        .replace("<p class=\"ql-align-justify\">", "")));
                        tableWebView = bottomWebView;
                        topUserScoreTv = bottomUserScoreTv;
                    } else {
                        if (singleType) {
                            tvTitle.setText("");
                        } else {
                            tvTitle.setText((p + 1) + ". ");
                        }
                        tvBottomTitle.setVisibility(View.VISIBLE);
                        tvBottomTitle.setText(Utils.fromHtml(questionChildItem.getTitle()
                                .replace("|space<||>space|", "")
                                .replace("<p>", "")
                                .replace("</p>", "")
                                .replace("<br/>", "")
                                .replace("<p class=\"ql-align-justify\">", "")));
                        questionFlexbox = questionBottomFlexbox;
                        tableWebView = topWebView;
                        ivBottomImage = ivTopImage;
                        bottomScoreTv = topScoreTv;
                    }
                    // A title with a table cell is shown in the chosen WebView instead. The HTML
                    // gets a small number span unless there is a single child. The score TextView
                    // is registered only when the child has a score.
                    if (isTable) {
                        tvTitle.setVisibility(View.GONE);
                        tvBottomTitle.setVisibility(View.GONE);

                        String tableContent = (singleType ? "" : "<span style=\"font-size:0.4rem\">" + (p + 1) + ".</span>") + questionChildItem.getOriginalTitle();
                        TextView scoreTextView = questionChildItem.getScoreVal() > 0 ? topUserScoreTv : null;
                        setWebViewInfo(p, tableWebView, tableContent, scoreTextView, answerType);
                    }

                    ImageLoaderUtil.getBitmap(mActivity, ivBottomImage, questionChildItem.getTitleImage());
                    ivBottomImage.setVisibility(View.VISIBLE);
                    TextViewUtils.setText(bottomScoreTv, String.format("（%s分）", TextTools.retainDecimals1(questionChildItem.getScoreVal(), false)));
                    ViewUtils.setVisibility(bottomScoreTv, questionChildItem.getScoreVal() > 0 ? View.VISIBLE : View.GONE);
                } else if (hasTitle && hasTitleMp3) {
                    tvTitle.setVisibility(View.VISIBLE);
                    boolean isTable = questionChildItem.getTitle().contains("</td>");
                    WebView tableWebView;
                    if ("1".equals(titleMp3Up)) {
                        flTopPlay.setVisibility(View.GONE);
                        tvBottomTitle.setVisibility(View.GONE);
                        ivVertPlay.setVisibility(View.VISIBLE);
                        String topText = (singleType ? questionChildItem.getTitle() : (p + 1) + ". " + questionChildItem.getTitle());
                        ivTopPlay = ivVertPlay;
                        tvTitle.setText(
                                Utils.fromHtml(topText
                                        .replace("|space<||>space|", "")
                                        .replace("<p>", "")
                                        .replace("</p>", "")
                                        .replace("<br/>", "")
                                        .replace("<p class=\"ql-align-justify\">", "")));
                        tableWebView = bottomWebView;
                        topUserScoreTv = bottomUserScoreTv;
                    } else {
                        flTopPlay.setVisibility(View.VISIBLE);
                        if (singleType) {
                            tvTitle.setText("");
                        } else {
                            tvTitle.setText((p + 1) + ". ");
                        }
                        tvBottomTitle.setVisibility(View.VISIBLE);
                        tvBottomTitle.setText(Utils.fromHtml(questionChildItem.getTitle()
                                .replace("|space<||>space|", "")
                                .replace("<p>", "")
                                .replace("</p>", "")
                                .replace("<br/>", "")
                                .replace("<p class=\"ql-align-justify\">", "")));
                        questionFlexbox = questionBottomFlexbox;
                        tableWebView = topWebView;
                        bottomScoreTv = topScoreTv;
                    }
                    if (isTable) {
                        tvTitle.setVisibility(View.GONE);
                        tvBottomTitle.setVisibility(View.GONE);

                        String tableContent = (singleType ? "" : "<span style=\"font-size:0.4rem\">" + (p + 1) + ".</span>") + questionChildItem.getOriginalTitle();
                        TextView scoreTextView = questionChildItem.getScoreVal() > 0 ? topUserScoreTv : null;
                        setWebViewInfo(p, tableWebView, tableContent, scoreTextView, answerType);
                    }
                    // The child's audio button calls pause() first, then plays the child audio on
                    // the shared player with the tapped icon animated.
                    ivTopPlay.setOnClickListener(v -> {
                        pause();
                        playSysAudio(questionChildItem.getTitleMp3(), (ImageView) v);
                    });
                    TextViewUtils.setText(bottomScoreTv, String.format("（%s分）", TextTools.retainDecimals1(questionChildItem.getScoreVal(), false)));
                    ViewUtils.setVisibility(bottomScoreTv, questionChildItem.getScoreVal() > 0 ? View.VISIBLE : View.GONE);
                } else if (hasTitleImage && hasTitleMp3) {
                    llPlayContainer.setVisibility(View.VISIBLE);
                    if (singleType) {
                        tvSort.setText("");
                    } else {
                        tvSort.setText((p + 1) + ". ");
                    }
                    tvSort.setVisibility(View.VISIBLE);
                    ivTranPlay.setVisibility(View.VISIBLE);
                    ivTranPlay.setOnClickListener(v -> {
                        pause();
                        playSysAudio(questionChildItem.getTitleMp3(), (ImageView) v);
                    });
                    ivBottomImage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mActivity, ivBottomImage, questionChildItem.getTitleImage());

                    TextViewUtils.setText(bottomScoreTv, String.format("（%s分）", TextTools.retainDecimals1(questionChildItem.getScoreVal(), false)));
                    ViewUtils.setVisibility(bottomScoreTv, questionChildItem.getScoreVal() > 0 ? View.VISIBLE : View.GONE);
                } else if (hasTitle) {

                    String title = questionChildItem.getTitle();
                    tvTitle.setVisibility(View.VISIBLE);
                    if (title.contains("</td>")) {
                        tvTitle.setVisibility(View.GONE);
                        String tableContent = (singleType ? "" : "<span style=\"font-size:0.4rem\">" + (p + 1) + ".</span>") + questionChildItem.getOriginalTitle();
                        setWebViewInfo(p, topWebView, tableContent, questionChildItem.getScoreVal() > 0 ? topUserScoreTv : null, answerType);
                    } else {
                        if (singleType) {
                            title = title.replace("|space<||>space|", "").replace("<p>", "").replace("</p>", "<br>")
                                    .replace("<p class=\"ql-align-justify\">", "");
                        } else {
                            title = (p + 1) + ". " + title.replace("|space<||>space|", "").replace("<p>", "").replace("</p>", "<br>")
                                    .replace("<p class=\"ql-align-justify\">", "");
                        }
                        if (title.endsWith("<br/>")) {
                            title = title.substring(0, title.length() - 5);
                        }
                        tvTitle.setText(Utils.fromHtml(title));
                    }

                    // A question-and-answer child hides its own score when it has several
                    // sub-items or one scored sub-item, because sub-item scores show on each row.
                    // For example, 3 sub-items hide it, while one sub-item scored 0 shows it.
                    int qcSize = TextTools.isEmpty(questionChildItem.getQcList()) ? 0 : questionChildItem.getQcList().size();
                    // 只有一个小题的情况下，用小题的分数
                    double tryScore = 0;
                    if (qcSize == 1) {
                        try {
                            tryScore = questionChildItem.getQcList().get(0).getScoreVal();
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }
                    if (("qaOpfillType".equals(questionChildType)) && (qcSize > 1 || !(tryScore <= 0))) {
                        // 问答题分数在小题上显示，这里不显示分数
                        ViewUtils.setVisibility(topScoreTv, View.GONE);
                    } else {
                        TextViewUtils.setText(topScoreTv, String.format("（%s分）", TextTools.retainDecimals1(questionChildItem.getScoreVal(), false)));
                        ViewUtils.setVisibility(topScoreTv, questionChildItem.getScoreVal() > 0 ? View.VISIBLE : View.GONE);
                    }
                } else if (hasTitleImage) {
                    llPlayContainer.setVisibility(View.VISIBLE);
                    tvSort.setText((p + 1) + ". ");
                    tvSort.setVisibility(View.VISIBLE);
                    ivTranImage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mActivity, ivTranImage, questionChildItem.getTitleImage());
                    TextViewUtils.setText(bottomScoreTv, String.format("（%s分）", TextTools.retainDecimals1(questionChildItem.getScoreVal(), false)));
                    ViewUtils.setVisibility(bottomScoreTv, questionChildItem.getScoreVal() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    llPlayContainer.setVisibility(View.VISIBLE);
                    if (singleType) {
                        tvSort.setText("");
                    } else {
                        tvSort.setText((p + 1) + ". ");
                    }
                    tvSort.setVisibility(View.VISIBLE);
                    ivTranPlay.setVisibility(View.VISIBLE);
                    ivTranPlay.setOnClickListener(v -> {
                        pause();
                        playSysAudio(questionChildItem.getTitleMp3(), (ImageView) v);
                    });
                }
            }
            // This layout params object is reused later for question-and-answer rows and their
            // score views.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionFlexBox.addView(view, lp);

            // Select-button fill. answerMap maps qc index i + 1 to its right option; if several
            // options are right, the last one wins. The map is stored only when the child has a qc
            // list.
            if ("selOpfillType".equals(questionChildType)) {
                //选择按钮的填空
                List<OptionViewItem> questionOptionList = new ArrayList<>();
                if (singleType) {
                    tvTitle.setText("");
                } else {
                    tvTitle.setText((p + 1) + ".");
                }
                tvBottomTitle.setVisibility(View.GONE);
                Map<Integer, QuestionOptionItem> answerMap = new LinkedHashMap<>();
                if (questionChildItem.getQcList() != null && !questionChildItem.getQcList().isEmpty()) {
                    for (int i = 0; i < questionChildItem.getQcList().size(); i++) {
                        for (int k = 0; k < questionChildItem.getQcList().get(i).getQuestionOptionList().size(); k++) {
                            QuestionOptionItem optionItem = questionChildItem.getQcList().get(i).getQuestionOptionList().get(k);
                            if (optionItem.isRight()) {
                                answerMap.put(i + 1, optionItem);
                            }
                        }
                    }
                    selectMapSortAnswer.put(p, answerMap);
                }

                // Table version: option lists go to selectFillMapSortAnswer for showSelectDialog,
                // and an empty h5 map marks the child as a table. One typed placeholder lets the
                // type lookup work.
                if (!TextUtils.isEmpty(questionChildItem.getTitle()) && questionChildItem.getTitle().contains("</td>")) {
                    //表格题
                    selectFillMapSortAnswer.put(p, questionChildItem.getQcList());
                    h5SelectMapAnswer.put(p, new LinkedHashMap<Integer, String>());
                    questionOptionList.add(new OptionViewItem().setType(questionChildType));
                } else {
                    questionFlexbox.setVisibility(View.VISIBLE);
                    if (questionChildItem.getViewItemList() != null && !questionChildItem.getViewItemList().isEmpty()) {
                        for (int a = 0; a < questionChildItem.getViewItemList().size(); a++) {
                            ListenExerciseViewItem viewItem = questionChildItem.getViewItemList().get(a);
                            int viewType = viewItem.getViewType();
                            // Each item's tag is the list size at that moment, so a clickable
                            // blank's tag equals its index in questionOptionList. Only view type 3
                            // items are clickable blanks and get added to the list.
                            View childView = addFillChildView(questionFlexbox, viewType, viewItem.getDefaultValue(), true, 21);
                            childView.setTag(questionOptionList.size());
                            if (viewItem.getViewType() == 3) {
                                QuestionItem childQuestionItem = questionChildItem;
                                int childPos = p;
                                // Tapping a blank fills the popup with the options of the qc entry
                                // at the blank's index. The first row carries a close button. It
                                // then removes the highlight from the previously current blank,
                                // clears this blank if it was already answered, and makes it
                                // current. Fast double taps and taps after submission are ignored.
                                childView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        int index = getViewIndex(view1);
                                        if (BtnClickUtils.isFastDoubleClick() || isSubmit || index == -1) {
                                            return;
                                        }
                                        OptionViewItem viewItem = questionOptionList.get(index);
                                        if (viewItem == null) return;
                                        fillFlexbox.removeAllViews();
                                        childOptions = new ArrayList<>();
                                        if (childQuestionItem.getQcList() == null || childQuestionItem.getQcList().size() == 0) {
                                            showToast("缺少选项数据");
                                            return;
                                        }
                                        List<QuestionOptionItem> questionOptionItems = childQuestionItem.getQcList().get(index).getQuestionOptionList();
                                        for (int i = 0; i < questionOptionItems.size(); i++) {
                                            View view = createViewById(R.layout.question_option_new_fill_item);
                                            View close = view.findViewById(R.id.iv_close);
                                            if (i == 0) {
                                                close.setVisibility(View.VISIBLE);
                                                close.setOnClickListener(v -> {
                                                    fillFlexbox.setVisibility(View.GONE);
                                                    llCenterContainer.setVisibility(View.GONE);
                                                });
                                            } else {
                                                close.setVisibility(View.GONE);
                                            }
                                            CheckBox cb = view.findViewById(R.id.option_cb);
                                            cb.setText(Utils.fromHtml(questionOptionItems.get(i).getContent()));
                                            //设置 标识
                                            view.setTag(i);
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    int index = getViewIndex(view);
                                                    if (isSubmit || index == -1) return;
                                                    OptionViewItem optionViewItem = childOptions.get(index);
                                                    if (optionViewItem == null) return;

                                                    // An option tap is ignored while the tapped blank
                                                    // already shows text. Changing an answer therefore
                                                    // means tapping the blank first, which clears it
                                                    // through doCancelAnswer.
                                                    CheckBox tvSelect = view1.findViewById(R.id.select_tv);
                                                    if (!TextUtils.isEmpty(tvSelect.getText().toString().trim())) {
                                                        return;
                                                    }

                                                    if (mCurrentChildPosition != -1 && mCurrentChildPosition < childOptions.size()) {
                                                        OptionViewItem childOption = childOptions.get(mCurrentChildPosition);
                                                        if (childOption != null) {
                                                            childOption.setChecked(false);
                                                            CheckBox optionCB = childOption.getView().findViewById(R.id.option_cb);
                                                            optionCB.setChecked(false);
                                                        }
                                                    }
                                                    optionViewItem.setChecked(true);
                                                    CheckBox optionCB = optionViewItem.getView().findViewById(R.id.option_cb);
                                                    optionCB.setChecked(true);
                                                    mCurrentChildPosition = index;
                                                    //题目小项信息
                                                    doAnswerSuccess(optionViewItem.getItem(), questionOptionList.get(mCurrentPosition), childPos, childQuestionItem);
                                                }
                                            });
                                            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            if (i == questionOptionItems.size() - 1) {
                                                lp.setMargins(26, 18, 26, 24);
                                            }
                                            fillFlexbox.addView(view, lp);
                                            childOptions.add(new OptionViewItem().setItem(questionOptionItems.get(i)).setView(view));
                                        }

                                        fillFlexbox.setVisibility(View.VISIBLE);
                                        llCenterContainer.setVisibility(View.VISIBLE);

                                        if (mCurrentPosition != -1) {
                                            OptionViewItem currentOption = questionOptionList.get(mCurrentPosition);
                                            if (currentOption != null) {
                                                currentOption.setChecked(false);
                                                optionsViewChangeStatus2(currentOption);
                                                mCurrentPosition = -1;
                                            }
                                        }
                                        //之前答过的题检查
                                        if (viewItem.getUserAnswerIndex() != -1) {
                                            doCancelAnswer(viewItem, childPos);
                                        }
                                        viewItem.setChecked(true);
                                        optionsViewChangeStatus2(viewItem);
                                        mCurrentPosition = index;
                                    }
                                });
                                questionOptionList.add(new OptionViewItem().setQuestionViewItem(viewItem).setView(childView).setType(questionChildType));
                            }
                        }
                    }
                }

                // A score view follows the child. Its tag begins with the child index, and its
                // "user_answer_score" type lets isTagOptionView skip it when blanks are counted.
                if (questionChildItem.getScoreVal() > 0) {
                    View pointsView = addUserAnswerScoreView(optionFlexBox); //每小题显示一个分数
                    if (pointsView != null) {
                        pointsView.setTag(p + ",1280");
                        questionOptionList.add(new OptionViewItem().setView(pointsView).setType("user_answer_score"));
                    }
                }
                //记录当前大题子Item
                questionOptionMaps.put(p, questionOptionList);

            } else if ("fillOpType".equals(questionChildType)) {
                //填空
                fillIndex2 = 1;
                // Blank fill. Options are grouped by answer index into numbered blanks: indexes
                // "2", "1", "2" are sorted to 1, 2, 2, giving {1:[a], 2:[b, c]}. The sort reorders
                // the child's own option list. A non-numeric index makes parseInt throw
                // NumberFormatException out of this method.
                List<OptionViewItem> fillOptionList = new ArrayList<>();
                if (singleType) {
                    tvTitle.setText("");
                } else {
                    tvTitle.setText((p + 1) + ".");
                }
                tvBottomTitle.setVisibility(View.GONE);
                HashMap<Integer, List<QuestionOptionItem>> answerMap = new LinkedHashMap<>();
                if (questionChildItem.getQuestionOptionList() != null && !questionChildItem.getQuestionOptionList().isEmpty()) {
                    Map<String, List<QuestionOptionItem>> map = new LinkedHashMap<>();
                    List<QuestionOptionItem> optionItems = questionChildItem.getQuestionOptionList();
                    Collections.sort(optionItems, (o1, o2) -> Integer.parseInt(o1.getAnswerIndexStr()) - Integer.parseInt(o2.getAnswerIndexStr()));
                    for (int i = 0; i < optionItems.size(); i++) {
                        QuestionOptionItem optionItem = optionItems.get(i);
                        String answerIndex = optionItem.getAnswerIndexStr();
                        List<QuestionOptionItem> _itemList = map.get(answerIndex);
                        if (_itemList != null) {
                            _itemList.add(optionItem);
                        } else {
                            _itemList = new ArrayList<>();
                            _itemList.add(optionItem);
                        }
                        map.put(answerIndex, _itemList);
                    }
                    int index = 0;
                    for (String key : map.keySet()) {
                        index++;
                        answerMap.put(index, map.get(key));
                    }
                    inputMapSortAnswer.put(p, answerMap);
                }

                // Table version: an empty h5 map and one typed placeholder stand in for native
                // blanks.
                if (!TextUtils.isEmpty(questionChildItem.getTitle()) && questionChildItem.getTitle().contains("</td>")) {
                    //表格题
                    h5SelectMapAnswer.put(p, new LinkedHashMap<Integer, String>());
                    fillOptionList.add(new OptionViewItem().setType(questionChildType));
                } else {
                    questionFlexbox.setVisibility(View.VISIBLE);
                    if (questionChildItem.newGetViewItemList() != null && !questionChildItem.newGetViewItemList().isEmpty()) {
                        // Counts the input fields (view type 2); the count goes to
                        // addNewFillChildView with each item.
                        int flexLineCount = 0;
                        for (int m = 0; m < questionChildItem.newGetViewItemList().size(); m++) {
                            if (questionChildItem.newGetViewItemList().get(m).getViewType() == 2) {
                                flexLineCount++;
                            }
                        }
                        // Final copy of the child index for the listeners below.
                        int r = p;
                        for (int k = 0; k < questionChildItem.newGetViewItemList().size(); k++) {
                            ListenExerciseViewItem viewItem = questionChildItem.newGetViewItemList().get(k);
                            int viewType = viewItem.getViewType();
                            View childView = addNewFillChildView(questionFlexbox, viewType, viewItem.getDefaultValue(), true, flexLineCount);
                            childView.setTag(fillOptionList.size());

                            //填空输入框
                            if (viewItem.getViewType() == 2) {
                                EditText editText = childView.findViewById(R.id.question_title_et);
                                // 改变输入框字体
                                editText.setTypeface(mTypeface);
                                if (mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
                                    editText.setEnabled(false);
                                    editText.setFocusable(false);
                                }

                                // On "next" or "go", if any field of this child is still empty the
                                // action is not consumed, so the default focus move happens. Once
                                // all are filled, the keyboard is hidden instead.
                                editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                                    //点击键盘的下一项或前往进行收起
                                    if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                                        if (queryEditViewIsEmpty(r)) {
                                            return false;
                                        }
                                        hideSoftInput(textView);
                                        return true;
                                    }
                                    return false;
                                });
                                // Clearing a field marks the child unanswered and hides the next
                                // button. The check button is hidden only if every field of the
                                // child is empty. Typing marks the child answered.
                                // checkAnswerStatus then recomputes the button from all children.
                                editText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                        if (TextUtils.isEmpty(charSequence)) {
                                            boolean empty = true;
                                            for (int i = 0; i < fillOptionList.size(); i++) {
                                                OptionViewItem optionViewItem = fillOptionList.get(i);
                                                EditText et = optionViewItem.getView().findViewById(R.id.question_title_et);
                                                if (et == null || et.getText() == null) {
                                                    continue;
                                                }
                                                if (!TextUtils.isEmpty(et.getText().toString())) {
                                                    empty = false;
                                                    break;
                                                }
                                            }

                                            if (empty) {
                                                hideCheckBtn();
                                            }
                                            hideNextBtn();
                                            answerMaps.put(r, false);
                                        } else {
                                            answerMaps.put(r, true);
                                        }
                                        checkAnswerStatus();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }
                                });
                                // Only input fields are recorded, so positions in this list line
                                // up with the blank keys 1..n.
                                fillOptionList.add(new OptionViewItem().setQuestionViewItem(viewItem).setView(childView).setType(questionChildType));
                            }
                        }
                    }
                }

                if (questionChildItem.getScoreVal() > 0) {
                    View pointsView = addUserAnswerScoreView(optionFlexBox);
                    if (pointsView != null) {
                        pointsView.setTag(p + ",1280");
                        fillOptionList.add(new OptionViewItem().setView(pointsView).setType("user_answer_score"));
                    }
                }
                //记录当前大题子Item
                questionOptionMaps.put(p, fillOptionList);

            } else if ("qaOpfillType".equals(questionChildType)) {
                //问答
                List<OptionViewItem> fillOptionList = new ArrayList<>();

                // Question-and-answer. Each sub-item gets its own row added directly to
                // optionFlexBox, prefilled from the child's "#&"-separated saved part. The text is
                // set before the watcher is attached, so prefilling does not change answerMaps.
                List<QuestionItem> qcList = questionChildItem.getQcList();
                if (!TextTools.isEmpty(qcList)) {
                    HashMap<Integer, List<QuestionOptionItem>> answerMap = new LinkedHashMap<>();
                    String userAnswers = questionChildItem.getUserAnswer();
                    String[] userAnswer = TextTools.splitString(userAnswers, "#&");
                    for (int k = 0; k < qcList.size(); k++) {
                        QuestionItem temp = qcList.get(k);
                        //记录当前答案列表
                        answerMap.put(k + 1, temp.getQuestionOptionList());
                        View childView = createViewById(R.layout.new_question_qa_fill_item);
                        childView.setTag(fillOptionList.size());
                        //输入框
                        EditText et = childView.findViewById(R.id.question_title_et);
                        et.setTypeface(mTypeface);
                        et.setText(userAnswer != null && userAnswer.length > k ? TextTools.toString(userAnswer[k]) : "");

                        TextView tvTitle1 = childView.findViewById(R.id.tv_title);
                        TextView userScore = childView.findViewById(R.id.score_tv);
                        TextViewUtils.setText(userScore, String.format("（%s分）", TextTools.retainDecimals1(temp.getScoreVal(), false)));
                        ViewUtils.setVisibility(userScore, temp.getScoreVal() > 0 ? View.VISIBLE : View.GONE);

                        if (!TextUtils.isEmpty(temp.getTitle())) {
                            String title = temp.getTitle()
                                    .replace("|space<||>space|", "")
                                    .replace("<p>", "")
                                    .replace("</p>", "")
                                    .replace("<br/>", "")
                                    .replace("<p class=\"ql-align-justify\">", "");
                            tvTitle1.setVisibility(View.VISIBLE);
                            // Labels the first 20 sub-items with circled numerals, and later ones
                            // with k + 1.
                            if (k < 20) {
                                tvTitle1.setText(cbArray[k] + " " + Utils.fromHtml(title));
                            } else {
                                tvTitle1.setText((k + 1) + " " + Utils.fromHtml(title));
                            }
                        } else {
                            tvTitle1.setVisibility(View.GONE);
                        }
                        if (mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
                            et.setEnabled(false);
                            et.setFocusable(false);
                        }

                        int finalP = p;
                        et.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                            //点击键盘的下一项或前往进行收起
                            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                                if (queryEditViewIsEmpty(finalP)) {
                                    return false;
                                }
                                hideSoftInput(textView);
                                return true;
                            }
                            return false;
                        });
                        et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                if (TextUtils.isEmpty(charSequence)) {
                                    boolean empty = true;
                                    for (int i = 0; i < fillOptionList.size(); i++) {
                                        OptionViewItem optionViewItem = fillOptionList.get(i);
                                        EditText et = optionViewItem.getView().findViewById(R.id.question_title_et);
                                        if (et == null || et.getText() == null) {
                                            continue;
                                        }
                                        if (!TextUtils.isEmpty(et.getText().toString())) {
                                            empty = false;
                                            break;
                                        }
                                    }

                                    if (empty) {
                                        hideCheckBtn();
                                    }
                                    hideNextBtn();
                                    answerMaps.put(finalP, false);
                                } else {
                                    answerMaps.put(finalP, true);
                                }
                                checkAnswerStatus();
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });

                        fillOptionList.add(new OptionViewItem().setQuestionViewItem(new ListenExerciseViewItem()).setView(childView).setType(questionChildType));
                        optionFlexBox.addView(childView, lp);

                        //添加分数
                        if (questionChildItem.getScoreVal() > 0) {
                            View pointsView = createViewById(R.layout.question_user_answer_score_item);
                            if (pointsView != null) {
                                pointsView.setTag(p + ",1280");
                                fillOptionList.add(new OptionViewItem().setView(pointsView).setType("user_answer_score"));
                                optionFlexBox.addView(pointsView, lp);
                            }
                        }
                    }
                    qaMapSortAnswer.put(p, answerMap);
                }
                //记录当前大题子Item
                questionOptionMaps.put(p, fillOptionList);
            } else if ("judge".equals(questionChildType)) {
                //判断题
                List<OptionViewItem> questionOptionList = new ArrayList<>();
                // Judge options. A "T" content gets the true style. The tag "p,i" lets
                // selectJudgeOption find the child and option.
                if (!TextTools.isEmpty(questionChildItem.getQuestionOptionList())) {
                    for (int i = 0; i < questionChildItem.getQuestionOptionList().size(); i++) {
                        QuestionOptionItem questionOptionItem = questionChildItem.getQuestionOptionList().get(i);
                        View optionView = addJudgeOption(optionFlexBox, TextUtils.equals("T", questionOptionItem.getContent()), i);
                        optionView.setTag(p + "," + i);
                        optionView.setOnClickListener(this::selectJudgeOption);
                        questionOptionList.add(new OptionViewItem().setItem(questionOptionItem).setView(optionView).setType(questionChildType));
                    }
                    if (questionChildItem.getScoreVal() > 0) {
                        View pointsView = addUserAnswerScoreView(optionFlexBox);
                        if (pointsView != null) {
                            pointsView.setTag(p + ",1280");
                            questionOptionList.add(new OptionViewItem().setView(pointsView).setType("user_answer_score"));
                        }
                    }
                }
                //记录当前大题子Item
                questionOptionMaps.put(p, questionOptionList);
            } else if ("radio".equals(questionChildType) || "multi".equals(questionChildType)) {
                //选择题
                List<OptionViewItem> questionOptionList = new ArrayList<>();
                // Choice options are lettered from i + 65, so option 2 becomes "C". The view type
                // is chosen by content: text with image, image, audio, or text. The tag "p,i"
                // feeds selectOption.
                if (questionChildItem.getQuestionOptionList() != null && questionChildItem.getQuestionOptionList().size() > 0) {
                    for (int i = 0; i < questionChildItem.getQuestionOptionList().size(); i++) {
                        QuestionOptionItem questionOptionItem = questionChildItem.getQuestionOptionList().get(i);
                        View optionView;
                        if (!TextUtils.isEmpty(questionOptionItem.getContentImage()) && !TextUtils.isEmpty(questionOptionItem.getContent())) {
                            optionView = addTxtImageOption(optionFlexBox, "" + (char) (i + 65), questionOptionItem.getContent(), questionOptionItem.getContentImage());
                        } else if (!TextUtils.isEmpty(questionOptionItem.getContentImage())) {
                            optionView = addNewImageOption(optionFlexBox, "" + (char) (i + 65), questionOptionItem.getContentImage());
                        } else if (!TextUtils.isEmpty(questionOptionItem.getContentAudio())) {
                            optionView = addAudioOption(optionFlexBox, "" + (char) (i + 65), questionOptionItem.getContentAudio());
                        } else {
                            optionView = addTxtOption2(optionFlexBox, "" + (char) (i + 65), questionOptionItem.getContent());
                        }
                        optionView.setTag(p + "," + i);
                        optionView.setOnClickListener(this::selectOption);
                        questionOptionList.add(new OptionViewItem().setItem(questionOptionItem).setView(optionView).setType(questionChildType));
                    }
                    if (questionChildItem.getScoreVal() > 0) {
                        View pointsView = addUserAnswerScoreView(optionFlexBox); //每小题显示一个分数
                        if (pointsView != null) {
                            pointsView.setTag(p + ",1280");
                            questionOptionList.add(new OptionViewItem().setView(pointsView).setType("user_answer_score"));
                        }
                    }
                }
                //记录选择字题题目列表
                questionOptionMaps.put(p, questionOptionList);
            }

            //分割线
            View decorView = createViewById(R.layout.item_transparent_split_line);
            // A 10 dp transparent split line separates one child from the next.
            FlexboxLayout.LayoutParams splitLP = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            splitLP.height = Utils.dp2px(10);
            splitLP.setMargins(0, 20, 0, 0);
            optionFlexBox.addView(decorView, splitLP);
            // The top WebView is used if visible, otherwise the bottom one, otherwise none. Since
            // mWebViewReference is overwritten per child, it ends up on the last child that shows
            // a table.
            if (topWebView == null || topWebView.getVisibility() != View.VISIBLE) {
                if (bottomWebView == null || bottomWebView.getVisibility() != View.VISIBLE) {
                    topWebView = null;
                } else {
                    topWebView = bottomWebView;
                }
            }
            if (topWebView != null) {
                try {
                    mWebViewReference = new SoftReference<>(topWebView);
                    CompositeQuestionFragment finalThis = CompositeQuestionFragment.this;
                    // When the page goes to a full-screen custom view, the window switches to
                    // adjust-resize.
                    topWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onShowCustomView(View view, CustomViewCallback callback) {
                            finalThis.mActivity.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            );
                        }
                    });
                    // When the page finishes loading, the script keeps the document scrollable
                    // and, 300 ms after any input or textarea gains focus, scrolls that field to
                    // the middle of the view.
                    topWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            view.evaluateJavascript("document.documentElement.style.overflowY='auto';" +
                                    "document.querySelectorAll('input, textarea').forEach(e => {" +
                                    "  e.addEventListener('focus', () => {" +
                                    "    setTimeout(() => {" +
                                    "      e.scrollIntoView({block: 'center', inline: 'nearest'});" +
                                    "    }, 300);" +
                                    "  });" +
                                    "});", null);

                        }
                    });
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View textView) {
        // Hides the keyboard through the window token when the view is attached. SecurityEditText
        // also has its own keyboard hidden.
        if (textView.getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
        }

        if (textView instanceof SecurityEditText) {
            ((SecurityEditText) textView).hideSoftKeyboard();
        }
    }

    /**
     * Returns true when at least one answer field of the child is empty, and false when every
     * field has text or the child is unknown. Each field is also asked to lay out and redraw.
     */
    private boolean queryEditViewIsEmpty(int p) {
        List<OptionViewItem> optionViewItems = questionOptionMaps.get(p);
        if (optionViewItems == null) return false;
        boolean hasEdit = false;
        for (int i = 0; i < optionViewItems.size(); i++) {
            View view = optionViewItems.get(i).getView();
            EditText et = view.findViewById(R.id.question_title_et);
            if (et != null) {
                et.requestLayout();
                et.invalidate();
                if (TextUtils.isEmpty(et.getText())) {
                    hasEdit = true;
                }
            }
        }
        return hasEdit;
    }

    /**
     * Score views are stored in the option lists with type "user_answer_score". Every loop that
     * counts answer slots skips them through this check.
     */
    private boolean isTagOptionView(String type) {
        return "user_answer_score".equals(type);
    }

    /**
     * 选择按钮的取消
     */
    private void doCancelAnswer(OptionViewItem optionViewItem, int childPos) {
        // Clears one select blank's answer. The check button is hidden only when no other blank of
        // the same child still holds an answer. The list must exist for childPos, or the loop
        // throws inside the try and the button is hidden.
        List<OptionViewItem> optionViewItems = questionOptionMaps.get(childPos);
        optionViewItem.setUserAnswerIndex(-1);
        optionViewItem.setItem(null);

        try {
            for (int i = 0; i < optionViewItems.size(); i++) {
                OptionViewItem item1 = optionViewItems.get(i);
                if (item1 == null || isTagOptionView(item1.getType())) continue;
                if (item1.getUserAnswerIndex() != -1) {
                    return;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        hideCheckBtn();
    }

    /**
     * 选择按钮成功后
     */
    private void doAnswerSuccess(QuestionOptionItem questionOptionItem, OptionViewItem optionViewItem, int poadition, QuestionItem questionItem) {
        // Records the chosen option on the current blank, taking userAnswerIndex from
        // mCurrentPosition, and removes its highlight. It then moves on to the next unanswered
        // blank, and redraws this blank with the option text last. A null option changes nothing.
        if (questionOptionItem != null) {
            optionViewItem.setUserAnswerIndex(mCurrentPosition);
            optionViewItem.setItem(questionOptionItem);
            optionViewItem.setChecked(false);
            setNextNoAnswerOption(poadition, questionItem);
            optionsViewChangeStatus2(optionViewItem);
        }
    }

    /**
     * 选择按钮,设置下一个没做过的题型
     */
    private void setNextNoAnswerOption(int p, QuestionItem childItem) {
        // Makes the first unanswered blank of child p current, highlights it, and rebuilds the
        // popup from that blank's qc entry. When every blank is answered, mCurrentPosition stays
        // -1 and the popup is left as it was. Either way, the child is marked answered.
        List<OptionViewItem> optionViewItems = questionOptionMaps.get(p);
        mCurrentPosition = -1;
        int index = -1;
        for (int i = 0; i < optionViewItems.size(); i++) {
            OptionViewItem optionViewItem = optionViewItems.get(i);
            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                continue;
            index++;
            if (optionViewItem.getUserAnswerIndex() == -1) {
                mCurrentPosition = index;
                optionViewItem.setChecked(true);
                optionsViewChangeStatus2(optionViewItem);

                fillFlexbox.removeAllViews();
                childOptions = new ArrayList<>();
                List<QuestionOptionItem> questionOptionItems = childItem.getQcList().get(mCurrentPosition).getQuestionOptionList();
                for (int m = 0; m < questionOptionItems.size(); m++) {
                    View itemView = createViewById(R.layout.question_option_new_fill_item);
                    View close = itemView.findViewById(R.id.iv_close);
                    if (m == 0) {
                        close.setVisibility(View.VISIBLE);
                        close.setOnClickListener(v -> {
                            fillFlexbox.setVisibility(View.GONE);
                            llCenterContainer.setVisibility(View.GONE);
                        });
                    } else {
                        close.setVisibility(View.GONE);
                    }
                    CheckBox cb = itemView.findViewById(R.id.option_cb);
                    cb.setText(Utils.fromHtml(questionOptionItems.get(m).getContent()));
                    //设置 标识
                    itemView.setTag(m);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = getViewIndex(view);
                            if (isSubmit || index == -1) return;
                            OptionViewItem selectedOption = childOptions.get(index);
                            if (selectedOption == null) return;

                            // A tap is ignored while the blank this popup was built for already
                            // shows text.
                            TextView tvSelect = optionViewItem.getView().findViewById(R.id.select_tv);
                            if (!TextUtils.isEmpty(tvSelect.getText().toString().trim())) {
                                return;
                            }

                            if (mCurrentChildPosition != -1 && mCurrentChildPosition < childOptions.size()) {
                                OptionViewItem childOption = childOptions.get(mCurrentChildPosition);
                                if (childOption != null) {
                                    childOption.setChecked(false);
                                    CheckBox optionCB = childOption.getView().findViewById(R.id.option_cb);
                                    optionCB.setChecked(false);
                                }
                            }
                            selectedOption.setChecked(true);
                            CheckBox optionCB = selectedOption.getView().findViewById(R.id.option_cb);
                            optionCB.setChecked(true);
                            mCurrentChildPosition = index;
                            //题目小项信息
                            doAnswerSuccess(selectedOption.getItem(), optionViewItems.get(mCurrentPosition), p, childItem);
                        }
                    });
                    FlexboxLayout.LayoutParams flp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (m == questionOptionItems.size() - 1) {
                        flp.setMargins(26, 18, 26, 24);
                    }
                    fillFlexbox.addView(itemView, flp);
                    childOptions.add(new OptionViewItem().setItem(questionOptionItems.get(m)).setView(itemView));
                }

                break;
            }
        }

        //题目已选择 设置下一题做题
        answerMaps.put(p, true);
        checkAnswerStatus();
    }

    /**
     * 播放音频
     */
    private void playSysAudio(String audioPath, ImageView playView) {
        // One player serves all child audio. Player state 2 restarts the icon animation, and
        // states 3 to 5 pause it. Errors and buffering updates are ignored.
        if (sysAudioPlayer == null) {
            sysAudioPlayer = new AudioPlayer(mActivity, new AudioPlayerListener() {
                @Override
                public void audioPlayerUpdate(int i, Object... objects) {
                    switch (i) {
                        case 2:
                            //播放中
                            if (sysPlayerAnimation != null) {
                                sysPlayerAnimation.restartAnimation();
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                            if (sysPlayerAnimation != null) {
                                sysPlayerAnimation.pauseAnimation();
                            }
                            break;
                    }
                }

                @Override
                public void audioPlayerError(int i, int i1, Object... objects) {

                }

                @Override
                public void audioPlayerBufferingUpdate(int i, Object... objects) {
                }
            });
        }
        // The previous icon's animation is released before the tapped icon gets a new one, so only
        // one icon animates.
        if (sysPlayerAnimation != null) {
            sysPlayerAnimation.pauseAnimation();
            sysPlayerAnimation.release();
            sysPlayerAnimation = null;
        }
        sysPlayerAnimation = new FrameAnimation(mActivity, playView, R.drawable.question_choice_option_play_anim, true);

        // Without a network, a toast is shown and nothing is played.
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }
        // On first use the path is set and playback starts after 200 ms. The same path toggles
        // between pause and play. A different path pauses, switches the path and plays after 200
        // ms.
        if (TextUtils.isEmpty(sysAudioPlayer.getPlayPath())) {
            //没有音频
            sysAudioPlayer.setPath(audioPath);

            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    sysAudioPlayer.play();
                }
            }.start();
        } else {
            if (sysAudioPlayer.getPlayPath().equals(audioPath)) {
                //相同音频
                if (sysAudioPlayer.isPlaying()) {
                    sysAudioPlayer.pause();
                } else {
                    sysAudioPlayer.play();
                }
            } else {
                //不同音频
                sysAudioPlayer.pause();
                sysAudioPlayer.setPath(audioPath);

                new CountDownTimer(200, 200) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        sysAudioPlayer.play();
                    }
                }.start();
            }
        }
    }

    /**
     * Nothing is saved through this hook for this question type.
     */
    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {

    }

    /**
     * Nothing is reset through this hook; rebuilding through initOptions clears all answer state.
     */
    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Reports the flag that initQuestion sets.
     */
    @Override
    public boolean isInitQuestion() {
        return isInitQuestion;
    }

    /**
     * 用户进入暂停的时候
     */
    @Override
    protected void onUserInvisible() {
        // Stops child audio when the page leaves the screen.
        super.onUserInvisible();
        if (sysAudioPlayer != null) {
            sysAudioPlayer.pause();
        }
    }

    /**
     * Releases the shared player and the icon animation and clears both references.
     */
    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        if (sysAudioPlayer != null) {
            sysAudioPlayer.release();
            sysAudioPlayer = null;
        }
        if (sysPlayerAnimation != null) {
            sysPlayerAnimation.pauseAnimation();
            sysPlayerAnimation.release();
            sysPlayerAnimation = null;
        }
    }

    /**
     * 选中选项
     */
    private void selectOption(View view) {
        // Handles a tap on a choice option. The tag "p,i" gives the child and option, so "1,2" is
        // child 1, option C. Indexing the list directly works because the score view comes after
        // all options. Taps are ignored after submission, on fast double clicks, and on the option
        // already stored in currentSelectMaps.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        String tag = getViewTag(view);
        if (TextUtils.isEmpty(tag)) return;
        String[] split = tag.split(",");
        int pos = Integer.parseInt(split[0]);
        int position = Integer.parseInt(split[1]);
        if (isSubmit || pos == -1) return;

        Integer lastPosition = currentSelectMaps.get(pos);
        if (lastPosition != null && lastPosition == position) return;

        List<OptionViewItem> optionViewItems = questionOptionMaps.get(pos);
        if (optionViewItems == null) return;
        // Multi toggles the tapped option. isSelect stays true only when no option is checked, so
        // the child is answered when at least one option is checked.
        if (TextUtils.equals("multi", optionViewItems.get(0).getType())) {
            //判断重复点击
            OptionViewItem tempOptionViewItem = optionViewItems.get(position);
            tempOptionViewItem.setChecked(!tempOptionViewItem.isChecked());
            optionsViewChangeStatus(tempOptionViewItem);

            boolean isSelect = true;
            for (int i = 0; i < optionViewItems.size(); i++) {
                OptionViewItem item = optionViewItems.get(i);
                if (item == null || isTagOptionView(item.getType())) continue;
                if (item.isChecked()) {
                    isSelect = false;
                }
            }

            if (!isSelect) {
                //当前选项有选中,认为答题完成
                answerMaps.put(pos, true);
                checkAnswerStatus();
            } else {
                answerMaps.put(pos, false);
                checkAnswerStatus();
            }
        } else {
            // Radio unchecks the previous pick, checks the new one, remembers it and marks the
            // child answered.
            if (lastPosition != null && lastPosition != -1) {
                OptionViewItem tempOptionViewItem = optionViewItems.get(lastPosition);
                tempOptionViewItem.setChecked(false);
                optionsViewChangeStatus(tempOptionViewItem);
            }

            OptionViewItem tempOptionViewItem = optionViewItems.get(position);
            if (!tempOptionViewItem.isChecked()) {
                tempOptionViewItem.setChecked(true);
                optionsViewChangeStatus(tempOptionViewItem);
                currentSelectMaps.put(pos, position);
            }

            //题目已选择 设置下一题做题
            answerMaps.put(pos, true);
            checkAnswerStatus();
        }
    }

    /**
     * 选中判断题
     */
    private void selectJudgeOption(View view) {
        // Same flow as radio in selectOption, for judge options, using currentSelectJudgeMaps and
        // the judge checkbox.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        String tag = getViewTag(view);
        if (TextUtils.isEmpty(tag)) return;
        String[] split = tag.split(",");
        int pos = Integer.parseInt(split[0]);
        int position = Integer.parseInt(split[1]);
        if (isSubmit || pos == -1) return;

        Integer lastPosition = currentSelectJudgeMaps.get(pos);
        if (lastPosition != null && lastPosition == position) return;

        List<OptionViewItem> optionViewItems = questionOptionMaps.get(pos);
        if (optionViewItems == null) return;

        if (lastPosition != null && lastPosition != -1) {
            OptionViewItem tempOptionViewItem = optionViewItems.get(lastPosition);
            tempOptionViewItem.setChecked(false);
            optionsViewChangeJudgeStatus(tempOptionViewItem);
        }

        OptionViewItem tempOptionViewItem = optionViewItems.get(position);
        if (!tempOptionViewItem.isChecked()) {
            tempOptionViewItem.setChecked(true);
            optionsViewChangeJudgeStatus(tempOptionViewItem);
            currentSelectJudgeMaps.put(pos, position);
        }

        //题目已选择 设置下一题做题
        answerMaps.put(pos, true);
        checkAnswerStatus();
    }

    /**
     * 完成状态回调
     */
    private void checkAnswerStatus() {
        // Decides the check button from answerMaps. If all children are answered, the full check
        // is shown. If none are, it is hidden. If some are, it is shown with onlyShowCheck set, so
        // {true, false, true} is partial. An empty map counts as all answered.
        boolean checkStatus = true;
        boolean noAnswer = true;
        for (Integer pos : answerMaps.keySet()) {
            Boolean answered = answerMaps.get(pos);
            if (answered == null || !answered) {
                checkStatus = false;
            } else {
                noAnswer = false;
            }
        }

        if (checkStatus) {
            mQuestionItem.setOnlyShowCheck(false);
            showCheckBtn();
        } else if (noAnswer) {
            hideCheckBtn();
        } else {
            mQuestionItem.setOnlyShowCheck(true);
            showCheckBtn();
        }
    }

    /**
     * 单选,多选选过修改状态
     */
    private void optionsViewChangeStatus(OptionViewItem optionViewItem) {
        // Mirrors the item's checked state on the letter box, and on the option box when the
        // layout has one.
        View view = optionViewItem.getView();
        CheckBox abcCB = view.findViewById(R.id.abc_cb);
        abcCB.setChecked(optionViewItem.isChecked());
        CheckBox optionCB = view.findViewById(R.id.option_cb);
        if (optionCB != null) {
            optionCB.setChecked(optionViewItem.isChecked());
        }
    }

    /**
     * Mirrors the item's checked state on the judge checkbox.
     */
    private void optionsViewChangeJudgeStatus(OptionViewItem optionViewItem) {
        View view = optionViewItem.getView();
        CheckBox cbJudge = view.findViewById(R.id.cb_judge);
        cbJudge.setChecked(optionViewItem.isChecked());
    }

    /**
     * 选项修改状态(用于选择按钮的填空)
     */
    private void optionsViewChangeStatus2(OptionViewItem optionViewItem) {
        // The blank's select_tv shows the chosen option as HTML, or nothing while unanswered. Its
        // checked state is used as the current-blank highlight.
        View view = optionViewItem.getView();

        String text = "";
        if (optionViewItem.getUserAnswerIndex() != -1 && optionViewItem.getItem() != null) {
            text = optionViewItem.getItem().getContent();
        }
        final CheckBox checkBox = view.findViewById(R.id.select_tv);
        checkBox.setChecked(optionViewItem.isChecked());
        checkBox.setText(Utils.fromHtml(text));
    }

    @Override
    protected void onCheckQuestion(boolean isJustLook, OnUploadListener onUploadListener) {
        // Submit path. Only a live attempt (no mTf, no teacher preview, not yet submitted) is
        // checked for completeness. An unfinished attempt gets a toast and ends the upload without
        // grading.
        if (mQuestionItem == null) {
            return;
        }
        if (TextUtils.isEmpty(mTf) && !mQuestionItem.isTeacherLookQuestion() && !isSubmit) {
            if (answerMaps != null && !answerMaps.isEmpty()) {
                boolean isCanSubmit = true;
                for (Integer key : answerMaps.keySet()) {
                    Boolean isAnswer = answerMaps.get(key);
                    if (isAnswer == null || !isAnswer) {
                        isCanSubmit = false;
                    }
                }
                if (!isCanSubmit) {
                    showToast("请完成题目做答~");
                    if (onUploadListener != null) {
                        onUploadListener.onUploadEnd();
                    }
                    return;
                }
            }
            // With table children, no stored result and not from a report, every table is asked
            // for its answers with "backTableAnswerData". Grading then waits 1000 ms behind a
            // loading indicator, so the page's replies can reach h5SelectMapAnswer through
            // postMessage.
            if (!mQuestionItem.isFromReport() && TextUtils.isEmpty(mResult) && h5SelectMapAnswer != null && !h5SelectMapAnswer.isEmpty() && !isSubmit) {
                //表格题需要先让WebView回传答案
                if (tableWebViewMaps != null && !tableWebViewMaps.isEmpty()) {
                    for (Integer pos : tableWebViewMaps.keySet()) {
                        HashMap<WebView, String> tableWebViewMap = tableWebViewMaps.get(pos);
                        if (tableWebViewMap != null) {
                            for (WebView webView : tableWebViewMap.keySet()) {
                                JsBridgeBean getExpressRbTableContentBean = new JsBridgeBean();
                                getExpressRbTableContentBean.setBridgeName("backTableAnswerData");
                                Utils.evaluateJavascript(webView, "yybJSBridge.receiveMessage", JSON.toJSONString(getExpressRbTableContentBean));
                            }
                        }
                    }
                }
                showLoading();
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    hideLoading();
                    showResult(onUploadListener);
                }, 1000);
                return;
            }

            // Graded or preview pages go straight to showResult.
            showResult(onUploadListener);
        } else {
            //有解析可以直接出结果
            showResult(onUploadListener);
        }
    }

    /**
     * Grades every child and stores the result on mQuestionItem. It then shows the analysis and
     * the next or retry button. Setting isSubmit first makes every input handler above ignore
     * further taps.
     */
    private void showResult(OnUploadListener onUploadListener) {
        isSubmit = true;
        // The popup's option rows are removed so no popup stays open after grading.
        if (fillFlexbox != null) {
            fillFlexbox.removeAllViews();
        }
        //set score
        float[] answerScore = TextTools.splitStringToFloat(mQuestionItem.getAnswerScore(), "#@");
        // A stored result (mResult) is split per child. When present, each check method shows that
        // value instead of the live input.
        List<String> standardList = new ArrayList<>();
        if (!TextUtils.isEmpty(mResult)) {
            standardList = Arrays.asList(mResult.split(";"));
        }

        // rightRate sums each child's percentages (100 per right blank or option). questionCount
        // counts answer slots, so the average below weighs every blank equally.
        userAnswerRight = true;
        double rightRate = 0;
        int questionCount = 0;
        HashMap<Integer, List<String>> userAnswerMap = new LinkedHashMap<>();
        if (questionOptionMaps != null && !questionOptionMaps.isEmpty()) {
            for (Integer pos : questionOptionMaps.keySet()) {
                String type = "";
                List<OptionViewItem> body = questionOptionMaps.get(pos);
                if (!TextTools.isEmpty(body)) {
                    type = body.get(0).getType();
                }
                String standardStr = "";
                if (pos < standardList.size()) {
                    standardStr = TextTools.toString(standardList.get(pos));
                }
                float scoreVal = 0;
                if (answerScore != null && answerScore.length > pos) {
                    scoreVal = answerScore[pos];
                }
                switch (type) {
                    case "selOpfillType":
                        userAnswers = new ArrayList<>();
                        //选择按钮的填空
                        rightRate += checkSelectFillQuestion(body, pos, standardStr, scoreVal);
                        Map<Integer, QuestionOptionItem> itemMap = selectMapSortAnswer.get(pos);
                        HashMap<Integer, String> h5SelectMap = h5SelectMapAnswer.get(pos);
                        if (h5SelectMap != null) {
                            questionCount += itemMap.size();
                        } else {
                            for (OptionViewItem optionViewItem : body) {
                                if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                    continue;
                                questionCount += 1;
                            }
                        }
                        userAnswerMap.put(pos, userAnswers);
                        break;
                    case "fillOpType":
                        userAnswers = new ArrayList<>();
                        //填空
                        rightRate += checkFillQuestion(body, pos, standardStr, scoreVal);
                        Map<Integer, List<QuestionOptionItem>> map = inputMapSortAnswer.get(pos);
                        h5SelectMap = h5SelectMapAnswer.get(pos);
                        if (h5SelectMap != null) {
                            questionCount += map.size();
                        } else {
                            for (OptionViewItem optionViewItem : body) {
                                if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                    continue;
                                questionCount += 1;
                            }
                        }
                        userAnswerMap.put(pos, userAnswers);
                        break;
                    case "qaOpfillType":
                        userAnswers = new ArrayList<>();
                        rightRate += checkQaQuestion(body, pos, standardStr, scoreVal);
                        for (OptionViewItem optionViewItem : body) {
                            if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                                continue;
                            questionCount += 1;
                        }
                        userAnswerMap.put(pos, userAnswers);
                        break;
                    case "judge":
                        userAnswers = new ArrayList<>();
                        // Judge and choice children are one slot each; "1" or "0" records whether
                        // the child scored 100.
                        questionCount += 1;
                        int rate = checkJudgeQuestion(body, standardStr, scoreVal);
                        rightRate += rate;
                        userAnswers.add(rate == 100 ? "1" : "0");
                        userAnswerMap.put(pos, userAnswers);
                        break;
                    case "radio":
                    case "multi":
                        userAnswers = new ArrayList<>();
                        questionCount += 1;
                        rate = checkSelectQuestion(body, type, standardStr, scoreVal);
                        rightRate += rate;
                        userAnswers.add(rate == 100 ? "1" : "0");
                        userAnswerMap.put(pos, userAnswers);
                        break;
                }
            }
        }

        // For example, a right radio (100, 1 slot) and a blank fill with one of two blanks right
        // (100, 2 slots) give 200 / 3 = 66.67.
        rightRate = rightRate / questionCount;
        // A "#.0" pattern with US symbols keeps "." as the separator, so parseDouble reads it back
        // whatever the device locale is. 66.67 becomes 66.7.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        rightRate = Double.parseDouble(df.format(rightRate));
        // This overrides the flags the check methods set: any average above 60 counts as right.
        userAnswerRight = rightRate > 60;

        mQuestionItem.setRightAnswer(mRightAnswerStr);
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(userAnswerRight);
        mQuestionItem.setUserAnswer(getUserAnswerStr());
        // Each child's marks are joined with ",", so ["1", "0"] becomes "1,0". The order follows
        // the child order kept by the LinkedHashMap.
        List<String> userAnswers = new ArrayList<>();
        try {
            for (List<String> s : userAnswerMap.values()) {
                StringBuilder resultUserAnswer = new StringBuilder();
                // 多选需要加","
                for (String data : s) {
                    if (resultUserAnswer.length() > 0) {
                        resultUserAnswer.append(",");
                    }
                    resultUserAnswer.append(data);
                }
                userAnswers.add(resultUserAnswer.toString());
            }

        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        mQuestionItem.setUserAnswers(userAnswers);

        // A full score sets rate 100. During an upload it shows the success dialog, which opens
        // the next page; otherwise it shows the right-answer analysis. 0 shows the wrong analysis,
        // and anything else the partial one. The video entry appears for those two only when
        // isShowVideo is true.
        if (rightRate >= 100) {
            //回答正确
            mQuestionItem.setTfRate(100);
            if (onUploadListener != null) {
                SubmitSuccessDialog.showDialog(mActivity, () -> {
                    openNextPage();
                });
            } else {
                addCompositeAnalysisView(1, false, TextUtils.isEmpty(mResult), userAnswerMap);
            }
        } else if (rightRate == 0) {
            //回答错误
            if (isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
            mQuestionItem.setTfRate(0);
            addCompositeAnalysisView(0, false, TextUtils.isEmpty(mResult), userAnswerMap);
        } else {
            //半对
            if (isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
            mQuestionItem.setTfRate(rightRate);
            addCompositeAnalysisView(2, onUploadListener != null, TextUtils.isEmpty(mResult), userAnswerMap);
        }

        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }

        if (onUploadListener != null) {
            onUploadListener.onUploadEnd();
        } else {
            hideCheckBtn();
        }


        // A retry button appears only when the item asks for another attempt, there is no stored
        // result, the app is not the teacher app, a translation exists and the answer is not
        // right. All other cases get the next button.
        if (mQuestionItem.isNeedAgainAnswer() && TextUtils.isEmpty(mResult) && !GloableParams.isIsTeacherApp()) {
            if (!TextUtils.isEmpty(mQuestionItem.getTranslate())) {
                if (userAnswerRight) {
                    showNextBottom();
                } else {
                    showAgainBtn();
                }
            } else {
                showNextBottom();
            }
        } else {
            showNextBottom();
        }
    }

    /**
     * Grades a question-and-answer child and returns the sum of its sub-item percentages. It also
     * colours each field, sets each score view and records the user and right answers.
     */
    private int checkQaQuestion(List<OptionViewItem> body, int pos, String standardStr, float scoreVal) {
        HashMap<Integer, List<QuestionOptionItem>> qaMap = qaMapSortAnswer.get(pos);
        int currentPos = -1;
        double averageScore = 0;
        StringBuilder answer = new StringBuilder();
        StringBuilder rightAnswer = new StringBuilder();
        double[] answerScoreList = null;
        // Full marks per sub-item are the sub-item's own score if positive, else the child's score
        // divided by the number of sub-items. A 6-point child with sub-item scores [0, 3, 0] gives
        // [2, 3, 2].
        try {
            List<QuestionItem> questionItems = mQuestionItem != null ? mQuestionItem.getQuestionChildList() : null;
            QuestionItem temp = TextTools.isEmpty(questionItems) || questionItems.size() <= pos ? null : questionItems.get(pos);
            double answerScore = temp != null ? temp.getScoreVal() : 0;
            List<QuestionItem> qcList = temp != null ? temp.getQcList() : null;
            int listSize = TextTools.isEmpty(qcList) ? 1 : qcList.size();
            answerScoreList = new double[listSize];
            averageScore = answerScore / listSize;// 均分
            if (!TextTools.isEmpty(qcList)) {
                for (int i = 0; i < qcList.size(); i++) {
                    QuestionItem questionItem = qcList.get(i);
                    if (questionItem != null && (questionItem.getScoreVal() > 0)) {
                        answerScoreList[i] = questionItem.getScoreVal();
                    } else {
                        answerScoreList[i] = averageScore;
                    }
                }
            } else {
                answerScoreList[0] = averageScore;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
            // 均分
            answerScoreList = new double[]{averageScore};
        }
        // With a single slot, a larger score from the answer score string replaces it.
        if (scoreVal > 0 && answerScoreList.length == 1 && answerScoreList[0] < scoreVal) {
            // key 里没总分，或 key 里的总分小于校验的总分
            answerScoreList[0] = scoreVal;
        }
        int rightRate = 0;
        float itemScore = 0;
        boolean tempResult = false;
        for (int i = 0; i < body.size(); i++) {
            OptionViewItem optionViewItem = body.get(i);
            if (optionViewItem == null) continue;
            if (isTagOptionView(optionViewItem.getType())) {
                try {
                    View view = optionViewItem.getView();
                    TextView userScoreTv = view.findViewById(R.id.user_score_tv);
                    // A score view follows the sub-item it belongs to. A fully right sub-item
                    // shows its full marks, otherwise the partial itemScore computed below.
                    TextViewUtils.setText(userScoreTv, String.format("%s分", tempResult && answerScoreList.length > 0 ? TextTools.retainDecimals1(answerScoreList.length > currentPos ? answerScoreList[Math.max(currentPos, 0)] : 0, false) : TextTools.retainDecimals1(itemScore)));
                    ViewUtils.setVisibility(userScoreTv, View.VISIBLE);
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
                continue;
            }

            // 试题每个小项的满分：key 里有以每个小项为单位的分数，优先使用
            // 没有每个小项的分数，按 key 里的总分进行均分
            currentPos++;
            int score = 0;
            if (answerScoreList.length > currentPos) {
                // Marks are cast to int here, so 2.5 becomes 2.
                score = (int) answerScoreList[currentPos];
            }

            // 答案 key 从1开始
            List<QuestionOptionItem> answerList = null;
            if (qaMap.containsKey(currentPos + 1)) {
                answerList = qaMap.get(currentPos + 1);
                if (answerList != null) {
                    StringBuilder contentBuffer = new StringBuilder();
                    for (int j = 0; j < answerList.size(); j++) {
                        if (j == answerList.size() - 1) {
                            contentBuffer.append(answerList.get(j).getContent());
                        } else {
                            contentBuffer.append(answerList.get(j).getContent()).append("/");
                        }
                    }
                    if (currentPos > 0) {
                        rightAnswer.append("#&");
                    }
                    rightAnswer.append(contentBuffer);
                }
            }

            EditText et = optionViewItem.getView().findViewById(R.id.question_title_et);
            et.setEnabled(false);
            et.setFocusable(false);
            String content = " ";
            // A stored answer replaces the field's text before grading.
            if (!TextUtils.isEmpty(standardStr)) {
                //有答案
                String[] split = standardStr.split("#&");
                if (currentPos < split.length) {
                    content = split[currentPos];
                    et.setText(content);
                }
            }

            // An empty answer is graded as a single space.
            content = et.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                content = " ";
            }

            //判断题目答案正确与否
            et.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            // Each accepted answer is tried, and the best rate is kept, stopping at 100. Both
            // sides are normalised by onReplaceSpecialCharacters, and the user's text is split on
            // spaces.
            if (answerList != null) {
                int answerRate = 0;
                //去除输入特殊符号
                for (int j = 0; j < answerList.size(); j++) {
                    QuestionOptionItem questionOptionItem = answerList.get(j);
                    String editContent = onReplaceSpecialCharacters(content);
                    String optionContent = onReplaceSpecialCharacters(questionOptionItem.getContent());
                    String[] editContentArray = editContent.trim().split(" ");
                    int rate;
                    // With keyword tags, each tag adds the share of its words found among the
                    // user's words, times 100, and the sum is weighted by 0.7. Then the user's
                    // words found inside the answer, as a share of the answer's word count, add
                    // 0.3 of that share when it reaches 30. For example, tag "red apple" and user
                    // "a red apple" against answer "a red apple" give 70 + 30 = 100.
                    if (questionOptionItem.getKeyWordTags() != null && questionOptionItem.getKeyWordTags().size() > 0) {
                        double rate1 = 0;
                        for (int k = 0; k < questionOptionItem.getKeyWordTags().size(); k++) {
                            String keyItem = questionOptionItem.getKeyWordTags().get(k);
                            String[] keyItemArray = keyItem.split(" ");
                            double rate2 = 0;
                            for (String item : keyItemArray) {
                                item = onReplaceSpecialCharacters(item);
                                for (String item1 : editContentArray) {
                                    if (item.equals(item1.trim())) {
                                        rate2++;
                                        break;
                                    }
                                }
                            }
                            rate1 += rate2 * 100 / keyItemArray.length;
                        }

                        // 关键词占比（乘以0.7）
                        int keywordRate = (int) (0.7 * rate1);

                        // 答案占比（按空格切分，低于30不计，否则乘以0.3）
                        String optionContentArray[] = optionContent.split(" ");
                        double rate3 = 0;
                        for (String item : editContentArray) {
                            if (!TextUtils.isEmpty(item.trim())) {
                                if (optionContent.contains(item.trim())) {
                                    rate3 += 1;
                                }
                            }
                        }
                        int contentRate = (int) (rate3 * 100 / optionContentArray.length);
                        rate = keywordRate + (contentRate < 30 ? 0 : (int) (contentRate * 0.3));
                    } else {
                        String optionContentArray[] = optionContent.split(" ");
                        double rate1 = 0;
                        for (String item : editContentArray) {
                            if (!TextUtils.isEmpty(item.trim())) {
                                if (optionContent.contains(item.trim())) {
                                    rate1 += 1;
                                }
                            }
                        }
                        // Without keywords, the rate is the user's words found inside the answer
                        // per answer word. "cat sat" against "the cat sat" gives 66. Repeated
                        // words can push it past 100, which the test below treats as 100.
                        rate = (int) (rate1 * 100 / optionContentArray.length);
                    }
                    if (rate >= answerRate) {
                        answerRate = rate;
                    }

                    if (answerRate == 100) {
                        break;
                    }
                }

                // 100 or more is right (green, "1"), 0 is wrong (orange, "0"), and anything else
                // is partly right (yellow, "2").
                if (answerRate >= 100) {
                    userAnswers.add("1");
                    et.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_green_10dp_round));
                    answerRate = 100;
                    tempResult = true;
                } else if (answerRate == 0) {
                    et.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_subdeeporange_10dp_round));
                    userAnswerRight = false;
                    userAnswers.add("0");
                    tempResult = false;
                } else {
                    et.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_yellow_10dp_round));
                    userAnswerRight = false;
                    userAnswers.add("2");
                    tempResult = false;
                }

                rightRate += answerRate;
                // Partial marks scale with the rate: 3 marks at 66 % give 1.98.
                itemScore = score > 0 && answerRate > 0 ? (score * (answerRate / 100.0F)) : 0;
            } else {
                // A sub-item with no answer list gets full credit.
                rightRate += 100;
                userAnswers.add("1");
                et.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_green_10dp_round));
                itemScore = score;
                tempResult = true;
            }
            content = et.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                content = " ";
            }
            if (currentPos > 0) {
                answer.append("#&");
            }
            answer.append(content);
        }
        addUserAnswer(answer.toString(), answer.toString());
        addRightAnswer(rightAnswer.toString(), rightAnswer.toString());
        return rightRate;
    }

    /**
     * Removes , . ! ? ; then lowercases and trims, so "Hello, World!" becomes "hello world". Empty
     * input gives "".
     */
    private String onReplaceSpecialCharacters(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            return content.replace(",", "")
                    .replace(".", "").replace("!", "")
                    .replace("?", "").replace(";", "")
                    .replace("...", "").toLowerCase().trim();
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        return TextTools.toString(content);
    }

    /**
     * 检查填空题正确与否
     */
    private int checkFillQuestion(List<OptionViewItem> body, int pos, String standardStr, float scoreVal) {
        // Grades a blank-fill child and returns 100 per blank whose text exactly matches an
        // accepted answer. Unlike the question-and-answer grading, case and punctuation count.
        Map<Integer, List<QuestionOptionItem>> map = inputMapSortAnswer.get(pos);
        HashMap<Integer, String> h5SelectMap = h5SelectMapAnswer.get(pos);
        int currentPos = -1;
        int questionRightRate = 0;
        StringBuilder answer = new StringBuilder();
        StringBuilder rightAnswer = new StringBuilder();
        // Table path. Each key's text comes from what the page reported, or from the stored result
        // when there is one, and is compared with the accepted list. The result goes back to the
        // page and is kept in userCheckResult. The table's score view shows the child's scoreVal.
        if (h5SelectMap != null) {
            JsBridgeBean setExpressRbSelectBean = new JsBridgeBean();
            setExpressRbSelectBean.setBridgeName("setExpressRbSelectResult");
            setExpressRbSelectBean.setCallbackId(h5SelectCallbackId);
            List<JsBridgeDataBean> result = new ArrayList<>();
            for (Integer p : map.keySet()) {
                int position = p - 1;
                List<QuestionOptionItem> questionOptionItems = map.get(p);
                StringBuilder contentBuilder = new StringBuilder();
                List<String> answerList = new ArrayList<>();
                for (int i = 0; i < questionOptionItems.size(); i++) {
                    String optionContent = questionOptionItems.get(i).getContent();
                    answerList.add(optionContent);
                    if (i == questionOptionItems.size() - 1) {
                        contentBuilder.append(optionContent);
                    } else {
                        contentBuilder.append(optionContent).append("/");
                    }
                }
                String rightText = contentBuilder.toString();
                String content = "";
                if (h5SelectMap.size() > 0) {
                    content = h5SelectMap.get(position);
                }
                if (!TextUtils.isEmpty(standardStr)) {
                    //有答案
                    String[] split = standardStr.split("#&");
                    if (position < split.length) {
                        content = split[position];
                    }
                }
                if (TextUtils.isEmpty(content)) {
                    content = " ";
                }
                // Newlines are removed before comparing, so a reported "cat\n" matches "cat".
                content = content.replace("\n", "");

                if (position == map.keySet().size() - 1) {
                    answer.append(content);
                    rightAnswer.append(rightText);
                } else {
                    answer.append(content).append("#&");
                    rightAnswer.append(rightText).append("#&");
                }

                questionRightRate += answerList.contains(content) ? 100 : 0;
                userAnswers.add(answerList.contains(content) ? "1" : "0");

                JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
                jsBridgeDataBean.setPosition(p);
                jsBridgeDataBean.setContent(content);
                jsBridgeDataBean.setTfRate(answerList.contains(content) ? "1" : "0");
                result.add(jsBridgeDataBean);
            }
            JsBridgeDataBean calculateScoreData = new JsBridgeDataBean();
            calculateScoreData.setResult(result);
            setExpressRbSelectBean.setData(calculateScoreData);
            //给WebView回调
            userCheckResult = JSON.toJSONString(setExpressRbSelectBean);
            WebView webView = null;
            {
                HashMap<WebView, String> tableWebViewMap = tableWebViewMaps.get(pos);
                if (tableWebViewMap != null) {
                    for (WebView view : tableWebViewMap.keySet()) {
                        webView = view;
                    }
                }
            }
            Utils.evaluateJavascript(webView, "yybJSBridge.receiveMessage", userCheckResult);
            TextView userTV = null;
            {
                if (mWebViewUserScoreTVMap != null) {
                    userTV = mWebViewUserScoreTVMap.get(pos);
                }
            }
            ViewUtils.setVisibility(userTV, View.VISIBLE);
            TextViewUtils.setText(userTV, String.format("%s分", TextTools.retainDecimals1(scoreVal, false)));
        } else {
            // Native path. Score views show the child's scoreVal, and each input is locked, filled
            // from the stored result if any, and compared after trimming.
            for (int i = 0; i < body.size(); i++) {
                OptionViewItem optionViewItem = body.get(i);
                if (optionViewItem == null) continue;
                if (isTagOptionView(optionViewItem.getType())) {
                    try {
                        View view = optionViewItem.getView();
                        TextView userScoreTv = view.findViewById(R.id.user_score_tv);
                        TextViewUtils.setText(userScoreTv, String.format("%s分", TextTools.retainDecimals1(scoreVal, false)));
                        ViewUtils.setVisibility(userScoreTv, View.VISIBLE);
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                    continue;
                }
                currentPos++;
                // 答案 key 从1开始
                List<QuestionOptionItem> answerList = null;
                if (map != null) {
                    if (map.containsKey(currentPos + 1)) {
                        answerList = map.get(currentPos + 1);
                        StringBuilder contentBuffer = new StringBuilder();
                        for (int j = 0; j < answerList.size(); j++) {
                            if (j == answerList.size() - 1) {
                                contentBuffer.append(answerList.get(j).getContent());
                            } else {
                                contentBuffer.append(answerList.get(j).getContent()).append(" / ");
                            }
                        }
                        if (currentPos > 0) {
                            rightAnswer.append("#&");
                        }
                        rightAnswer.append(TextTools.toString(contentBuffer));
                    }
                }

                EditText et = optionViewItem.getView().findViewById(R.id.question_title_et);
                et.setEnabled(false);
                et.setFocusable(false);
                String content = " ";
                if (!TextUtils.isEmpty(standardStr)) {
                    //有答案
                    String[] split = standardStr.split("#&");
                    if (currentPos < split.length) {
                        content = split[currentPos];
                        et.setText(content);
                    }
                }
                content = et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    content = " ";
                }
                if (currentPos > 0) {
                    answer.append("#&");
                }
                answer.append(TextTools.toString(content));

                //判断题目答案正确与否
                et.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                if (answerList != null) {
                    boolean isMatch = false;
                    for (int j = 0; j < answerList.size(); j++) {
                        String answerContent = answerList.get(j).getContent();
                        // The field turns green on the first exact match and orange otherwise. For
                        // example, " kitten " matches the accepted list [cat, kitten].
                        if (et.getText().toString().trim().equals(answerContent)) {
                            //输入内容与答案相同
                            et.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_green_10dp_round));
                            isMatch = true;
                        } else {
                            et.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_subdeeporange_10dp_round));
                        }
                        if (isMatch) break;
                    }
                    questionRightRate += isMatch ? 100 : 0;
                    // Each blank overwrites the flag, so on this path the last blank decides it.
                    userAnswerRight = isMatch;
                    userAnswers.add(isMatch ? "1" : "0");
                } else {
                    //单题无答案
                    questionRightRate += 100;
                    userAnswers.add("1");
                    et.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_green_10dp_round));
                }
            }
        }
        addUserAnswer(answer.toString(), answer.toString());
        addRightAnswer(rightAnswer.toString(), rightAnswer.toString());
        return questionRightRate;
    }

    /**
     * 检查选择按钮填空正确与否
     */
    private int checkSelectFillQuestion(List<OptionViewItem> body, int pos, String standardStr, float scoreVal) {
        // Grades a select-button fill and returns 100 per blank whose text equals its right
        // option's content. A table child without an answer map returns 0.
        Map<Integer, QuestionOptionItem> map = selectMapSortAnswer.get(pos);
        HashMap<Integer, String> h5SelectMap = h5SelectMapAnswer.get(pos);
        int currentPos = -1;
        int questionRightRate = 0;
        StringBuilder answer = new StringBuilder();
        StringBuilder rightAnswer = new StringBuilder();
        // Table path, as for blank fills, except each blank is compared with the one right
        // option's content.
        if (h5SelectMap != null) {
            if (map == null) {
                return 0;
            }
            JsBridgeBean setExpressRbSelectBean = new JsBridgeBean();
            setExpressRbSelectBean.setBridgeName("setExpressRbSelectResult");
            setExpressRbSelectBean.setCallbackId(h5SelectCallbackId);
            List<JsBridgeDataBean> result = new ArrayList<>();
            for (Integer p : map.keySet()) {
                int position = p - 1;
                QuestionOptionItem questionOptionItem = map.get(p);
                String optionContent = "";
                if (questionOptionItem != null) {
                    optionContent = questionOptionItem.getContent();
                }
                String content = "";
                if (h5SelectMap.containsKey(position)) {
                    content = h5SelectMap.get(position);
                }
                if (!TextUtils.isEmpty(standardStr)) {
                    //有答案
                    String[] split = standardStr.split("#&");
                    if (position < split.length) {
                        content = split[position];
                    }
                }
                if (TextUtils.isEmpty(content)) {
                    content = " ";
                }
                if (position == map.keySet().size() - 1) {
                    answer.append(content);
                    rightAnswer.append(optionContent);
                } else {
                    answer.append(content).append("#&");
                    rightAnswer.append(optionContent).append("#&");
                }

                questionRightRate += content.equals(optionContent) ? 100 : 0;
                userAnswers.add(content.equals(optionContent) ? "1" : "0");

                JsBridgeDataBean jsBridgeDataBean = new JsBridgeDataBean();
                jsBridgeDataBean.setPosition(p);
                jsBridgeDataBean.setContent(content);
                jsBridgeDataBean.setTfRate(content.equals(optionContent) ? "1" : "0");
                result.add(jsBridgeDataBean);
            }
            JsBridgeDataBean calculateScoreData = new JsBridgeDataBean();
            calculateScoreData.setResult(result);
            setExpressRbSelectBean.setData(calculateScoreData);
            //给WebView回调
            userCheckResult = JSON.toJSONString(setExpressRbSelectBean);
            WebView webView = null;
            {
                HashMap<WebView, String> tableWebViewMap = tableWebViewMaps.get(pos);
                if (tableWebViewMap != null) {
                    for (WebView view : tableWebViewMap.keySet()) {
                        webView = view;
                    }
                }
            }
            Utils.evaluateJavascript(webView, "yybJSBridge.receiveMessage", userCheckResult);
            TextView userTV = null;
            {
                if (mWebViewUserScoreTVMap != null) {
                    userTV = mWebViewUserScoreTVMap.get(pos);
                }
            }
            ViewUtils.setVisibility(userTV, View.VISIBLE);
            TextViewUtils.setText(userTV, String.format("%s分", TextTools.retainDecimals1(scoreVal, false)));
        } else {
            // Native path. Each blank's checkbox is locked, filled from the stored result if any,
            // then compared with its right option. A right blank is checked and coloured green; a
            // wrong one is unchecked and coloured red.
            for (int i = 0; i < body.size(); i++) {
                OptionViewItem optionViewItem = body.get(i);
                if (isTagOptionView(optionViewItem.getType())) {
                    try {
                        View view = optionViewItem.getView();
                        TextView userScoreTv = view.findViewById(R.id.user_score_tv);
                        TextViewUtils.setText(userScoreTv, String.format("%s分", TextTools.retainDecimals1(scoreVal, false)));
                        ViewUtils.setVisibility(userScoreTv, View.VISIBLE);
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                    continue;
                }
                currentPos++;
                // 答案 key 从1开始
                QuestionOptionItem answerItem = null;
                if (map.containsKey(currentPos + 1)) {
                    answerItem = map.get(currentPos + 1);
                    if (currentPos > 0) {
                        rightAnswer.append("#&");
                    }
                    rightAnswer.append(TextTools.toString(answerItem.getContent()));
                }

                CheckBox cb = optionViewItem.getView().findViewById(R.id.select_tv);
                cb.setEnabled(false);
                String content = "";
                if (!TextUtils.isEmpty(standardStr)) {
                    //有答案
                    String[] split = standardStr.split("#&");
                    if (currentPos < split.length) {
                        content = split[currentPos];
                        cb.setText(content);
                    }
                }
                if (currentPos > 0) {
                    answer.append("#&");
                }
                answer.append(TextTools.toString(cb.getText()));
                //判断题目答案正确与否
                if (answerItem != null) {
                    content = answerItem.getContent();
                    //设置选中
                    if (TextUtils.equals(content, cb.getText().toString())) {
                        //回答正确
                        questionRightRate += 100;
                        userAnswers.add("1");
                        cb.setChecked(true);
                        cb.setTextColor(ContextCompat.getColor(mActivity, R.color.green5));
                    } else {
                        //回答错误
                        userAnswers.add("0");
                        cb.setChecked(false);
                        cb.setTextColor(ContextCompat.getColor(mActivity, R.color.subRed));
                        userAnswerRight = false;
                    }
                    // Outside reports, an empty blank is filled with the right option's content
                    // after it has been marked wrong.
                    if (!mQuestionItem.isFromReport() && TextUtils.isEmpty(cb.getText().toString())) {
                        cb.setText(content);
                    }
                } else {
                    // A blank with no right option counts as right.
                    questionRightRate += 100;
                    userAnswers.add("1");
                    cb.setChecked(true);
                }
            }
        }
        addUserAnswer(answer.toString(), answer.toString());
        addRightAnswer(rightAnswer.toString(), rightAnswer.toString());
        return questionRightRate;

    }

    /**
     * 判断题目检查
     */
    private int checkJudgeQuestion(List<OptionViewItem> body, String standardStr, float scoreVal) {
        // Grades a judge child and returns 100 or 0.
        selectTfRate = 100;//正确率
        // Without a stored result, an unanswered child shows "0分", lists the right option and
        // records a blank user answer with rate 0. Otherwise checkJudge grades the live selection.
        if (TextUtils.isEmpty(standardStr)) {
            //标准答案为空时,按用户当前的选择判断
            boolean shouldReturn = true; //未答题时只显示正确答案
            for (int i = 0; i < body.size(); i++) {
                OptionViewItem optionViewItem = body.get(i);
                if (optionViewItem == null) continue;
                if (isTagOptionView(optionViewItem.getType())) {
                    try {
                        View view = optionViewItem.getView();
                        TextView userScoreTv = view.findViewById(R.id.user_score_tv);
                        TextViewUtils.setText(userScoreTv, "0分");
                        ViewUtils.setVisibility(userScoreTv, View.VISIBLE);
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                    continue;
                }
                if (optionViewItem.isChecked()) {
                    shouldReturn = false;
                    break;
                }
            }
            if (shouldReturn) {
                for (int i = 0; i < body.size(); i++) {
                    OptionViewItem optionViewItem = body.get(i);
                    if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                        continue;
                    if (optionViewItem.getItem().isRight()) {
                        addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                    }
                }
                addUserAnswer(" ", " ");
                selectTfRate = 0;
                return selectTfRate;
            }

            //已选择,按当前选择显示结果
            for (int i = 0; i < body.size(); i++) {
                OptionViewItem optionViewItem = body.get(i);
                if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                    continue;
                checkJudge(optionViewItem, "");
            }
            return selectTfRate;
        }

        // With a stored result, each option is compared with it in checkJudge, and every score
        // view shows scoreVal.
        for (int i = 0; i < body.size(); i++) {
            OptionViewItem optionViewItem = body.get(i);
            if (isTagOptionView(optionViewItem.getType())) {
                try {
                    View view = optionViewItem.getView();
                    TextView userScoreTv = view.findViewById(R.id.user_score_tv);
                    TextViewUtils.setText(userScoreTv, String.format("%s分", TextTools.retainDecimals1(scoreVal, false)));
                    ViewUtils.setVisibility(userScoreTv, View.VISIBLE);
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
                continue;
            }
            if (!TextUtils.isEmpty(standardStr)) {
                //选择正确或错误的答案
                checkJudge(optionViewItem, standardStr);
            } else {
                //显示正确答案
                if (optionViewItem.getItem().isRight()) {
                    addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
                    selectTfRate = 0;
                }
            }
        }

        return selectTfRate;
    }

    /**
     * 选择题目检查
     */
    private int checkSelectQuestion(List<OptionViewItem> body, String type, String standardStr, float scoreVal) {
        // Grades a single or multiple choice child and returns 100 or 0.
        String content = standardStr;
        selectTfRate = 100;//正确率
        // Without a stored result, an unanswered child lists the right options and records a blank
        // answer with rate 0. An answered child is graded from its live selection by checkChoice
        // with an empty standard.
        if (TextUtils.isEmpty(standardStr)) {
            //标准答案为空时,按用户当前的选择判断
            boolean shouldReturn = true; //未答题时只显示正确答案
            for (int i = 0; i < body.size(); i++) {
                OptionViewItem optionViewItem = body.get(i);
                if (optionViewItem == null) continue;
                if (isTagOptionView(optionViewItem.getType())) {
                    try {
                        View view = optionViewItem.getView();
                        TextView userScoreTv = view.findViewById(R.id.user_score_tv);
                        TextViewUtils.setText(userScoreTv, "0分");
                        ViewUtils.setVisibility(userScoreTv, View.VISIBLE);
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                    continue;
                }
                if (optionViewItem.isChecked()) {
                    shouldReturn = false;
                    break;
                }
            }
            if (shouldReturn) {
                for (int i = 0; i < body.size(); i++) {
                    OptionViewItem optionViewItem = body.get(i);
                    QuestionOptionItem optionItem = optionViewItem != null ? optionViewItem.getItem() : null;
                    if (optionItem == null || isTagOptionView(optionViewItem.getType()))
                        continue;
                    if (optionItem.isRight()) {
                        addRightAnswer(optionItem.getId(), optionItem.getAbc());
                    }
                }
                addUserAnswer(" ", " ");
                selectTfRate = 0;
                return selectTfRate;
            }

            //已选择,按当前选择显示结果
            int currentPos = -1;
            StringBuilder rightAnswer = new StringBuilder();
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < body.size(); i++) {
                OptionViewItem optionViewItem = body.get(i);
                if (optionViewItem == null || isTagOptionView(optionViewItem.getType()))
                    continue;
                currentPos++;
                // Multi joins per-option pieces with "#&", using " " for an unchosen or wrong
                // slot. Radio concatenates pieces where unchosen ones are "", which leaves just
                // the letter, for example "C".
                if ("multi".equals(type)) {
                    List<String> tempRightAndUserAnswer = checkChoice(optionViewItem, "", true);
                    if (currentPos > 0) {
                        rightAnswer.append("#&");
                        answer.append("#&");
                    }
                    rightAnswer.append(TextTools.toString(tempRightAndUserAnswer.get(0)));
                    answer.append(TextTools.toString(tempRightAndUserAnswer.get(1)));
                } else {
                    List<String> tempRightAndUserAnswer = checkChoice(optionViewItem, "", false);
                    rightAnswer.append(tempRightAndUserAnswer.get(0));
                    answer.append(tempRightAndUserAnswer.get(1));
                }
            }
            addRightAnswer(rightAnswer.toString(), rightAnswer.toString());
            addUserAnswer(answer.toString(), answer.toString());
            return selectTfRate;
        }

        int currentPos = -1;
        StringBuilder rightAnswer = new StringBuilder();
        StringBuilder answer = new StringBuilder();
        //答题
        String[] split = new String[]{};
        // A multi result stores one entry per option, as in "A#& #&C". A result without "#&"
        // leaves split empty, so every option is compared with the whole string.
        if (standardStr.contains("#&")) {
            split = standardStr.split("#&");
        }
        for (int i = 0; i < body.size(); i++) {
            OptionViewItem optionViewItem = body.get(i);

            if (optionViewItem == null) {
                continue;
            }
            if (isTagOptionView(optionViewItem.getType())) {
                try {
                    View view = optionViewItem.getView();
                    TextView userScoreTv = view.findViewById(R.id.user_score_tv);
                    TextViewUtils.setText(userScoreTv, String.format("%s分", TextTools.retainDecimals1(scoreVal, false)));
                    ViewUtils.setVisibility(userScoreTv, View.VISIBLE);
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
                continue;
            }
            currentPos++;
            // A radio result is compared as a whole with each option's letter.
            if (!TextUtils.isEmpty(content)) {
                if ("multi".equals(type)) {
                    //多选选项
                    if (currentPos < split.length) {
                        content = split[currentPos];
                    }

                    List<String> tempRightAndUserAnswer = checkChoice(optionViewItem, content, true);

                    if (currentPos > 0) {
                        rightAnswer.append("#&");
                        answer.append("#&");
                    }

                    rightAnswer.append(TextTools.toString(tempRightAndUserAnswer.get(0)));
                    answer.append(TextTools.toString(tempRightAndUserAnswer.get(1)));
                } else {
                    //单选选项
                    List<String> tempRightAndUserAnswer = checkChoice(optionViewItem, content, false);
                    rightAnswer.append(tempRightAndUserAnswer.get(0));
                    answer.append(tempRightAndUserAnswer.get(1));
                }
            } else if (optionViewItem.getItem().isRight()) {
                //答案为空
                selectTfRate = 0; //回答错误
                addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getAbc());
            }
        }
        // Right answers are added here only when a stored result exists; otherwise each right
        // option was added inside the loop.
        if (!TextUtils.isEmpty(content)) {
            addRightAnswer(rightAnswer.toString(), rightAnswer.toString());
        }
        addUserAnswer(answer.toString(), answer.toString());
        return selectTfRate;
    }

    /**
     * Locks and restyles one judge option. The option is marked chosen when its content equals the
     * standard string. A right option is shown checked in the primary colour and listed as a right
     * answer. A chosen option is recorded as the user answer and sets selectTfRate to 100 or 0, so
     * the last chosen option decides.
     */
    private void checkJudge(OptionViewItem optionViewItem, String standardStr) {
        View optionView = optionViewItem.getView();
        CheckBox cbJudge = optionView.findViewById(R.id.cb_judge);
        cbJudge.setBackgroundResource(R.drawable.question_cb_option_submit_new_bg);
        cbJudge.setEnabled(false);

        if (standardStr.equals(optionViewItem.getItem().getContent())) {
            //选项答案
            optionViewItem.setChecked(true);
            cbJudge.setChecked(true);
        }

        if (optionViewItem.getItem().isRight()) {
            cbJudge.setEnabled(true);
            cbJudge.setChecked(true);
            cbJudge.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
            addRightAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
        }

        if (optionViewItem.isChecked()) {
            addUserAnswer(optionViewItem.getItem().getId(), optionViewItem.getItem().getContent());
            cbJudge.setEnabled(true);
            cbJudge.setChecked(optionViewItem.getItem().isRight());
            if (optionViewItem.getItem().isRight()) {
                cbJudge.setTextColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
            } else {
                cbJudge.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            }
            selectTfRate = optionViewItem.getItem().isRight() ? 100 : 0;
        }
    }

    private List<String> checkChoice(OptionViewItem optionViewItem, String standardStr, boolean isMulti) {
        List<String> result = new ArrayList<>();
        CheckBox abcOption = (CheckBox) optionViewItem.getView().findViewById(R.id.abc_cb);
        CheckBox contentOption = (CheckBox) optionViewItem.getView().findViewById(R.id.option_cb);
        CheckBox abcOption1 = (CheckBox) optionViewItem.getView().findViewById(R.id.cb_select);
        ImageView ivLine = (ImageView) optionViewItem.getView().findViewById(R.id.iv_line);
        if (abcOption1 == null) {
            abcOption1 = new CheckBox(mActivity);
        }
        if (contentOption == null) {
            contentOption = new CheckBox(mActivity);
        }

        contentOption.setChecked(false);
        if (isMulti) {
            abcOption1.setBackgroundResource(R.drawable.question_cb_select3);
        } else {
            abcOption.setBackgroundResource(R.drawable.question_cb_abc_submit_new_bg);
        }
        abcOption.setEnabled(false);
        abcOption1.setEnabled(false);

        // A stored result equal to this option's letter marks it chosen before grading.
        if (standardStr.equals(optionViewItem.getItem().getAbc())) {
            //选项答案
            optionViewItem.setChecked(true);

            abcOption.setChecked(true);
            abcOption1.setChecked(true);
            contentOption.setChecked(true);
        }

        if (optionViewItem.getItem().isRight()) {
            abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            abcOption.setEnabled(true);
            abcOption.setChecked(true);
            abcOption1.setEnabled(true);
            abcOption1.setChecked(true);
            result.add(optionViewItem.getItem().getAbc());
        } else {
            if (isMulti) {
                result.add(" ");
            } else {
                result.add("");
            }
        }

        if (optionViewItem.isChecked()) {
            //选中
            result.add(optionViewItem.getItem().getAbc());
            abcOption.setEnabled(true);
            abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            abcOption.setChecked(optionViewItem.getItem().isRight());
            abcOption1.setEnabled(true);
            abcOption1.setChecked(optionViewItem.getItem().isRight());

            abcOption.setBackgroundResource(optionViewItem.getItem().isRight() ? R.drawable.question_choice_option_bg2 : R.drawable.question_choice_option_bg3);
            abcOption1.setBackgroundResource(optionViewItem.getItem().isRight() ? R.drawable.question_cb_select2 : R.drawable.question_cb_select3);
            contentOption.setBackgroundResource(optionViewItem.getItem().isRight() ? R.drawable.question_cb_option_new_bg : R.drawable.question_cb_option_new_error_bg);
            if (ivLine != null) {
                ivLine.setImageResource(optionViewItem.getItem().isRight() ? R.drawable.mutl_option_green_line : R.drawable.mult_option_red_line);
            }
        } else {
            //未选中
            if (isMulti) {
                result.add(" ");
            } else {
                result.add("");
            }

            if (optionViewItem.getItem().isRight()) {
                abcOption.setEnabled(true);
                abcOption.setChecked(true);
                abcOption1.setEnabled(true);
                abcOption1.setChecked(true);

                abcOption1.setBackgroundResource(R.drawable.question_cb_select2);
                abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            } else {
                abcOption.setBackgroundResource(R.drawable.question_choice_option_bg4);
                abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
                abcOption1.setBackgroundResource(R.drawable.question_cb_select1);
            }
        }

        // For multi, any option that is chosen but not right, or right but not chosen, drops the
        // child to 0. For example, right {A, C} with chosen {A, B} fails on both B and C.
        if (isMulti) {
            if ((optionViewItem.isChecked() || optionViewItem.getItem().isRight()) && !(optionViewItem.isChecked() && optionViewItem.getItem().isRight())) {
                //error
                selectTfRate = 0;
                userAnswerRight = false;
                abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                abcOption.setEnabled(true);
                abcOption.setChecked(false);
                abcOption1.setEnabled(true);
                abcOption1.setChecked(false);
            }

            if (optionViewItem.isChecked()) {
                if (optionViewItem.getItem().isRight()) {
                    contentOption.setBackgroundResource(R.drawable.question_cb_option_new_bg);
                    abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                    contentOption.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                    if (ivLine != null) {
                        ivLine.setImageResource(R.drawable.mutl_option_green_line);
                    }
                } else {
                    contentOption.setBackgroundResource(R.drawable.question_cb_option_new_error_bg);
                    if (ivLine != null) {
                        ivLine.setImageResource(R.drawable.mult_option_red_line);
                    }
                    abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.red_color2));
                    contentOption.setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
                }
            } else {
                //multi
                if (ivLine != null) {
                    ivLine.setImageResource(R.drawable.mutl_option_green_line);
                }
                contentOption.setBackgroundResource(R.drawable.question_cb_option_new_bg);
                abcOption.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                contentOption.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
                if (optionViewItem.getItem().isRight()) {
                    abcOption1.setBackgroundResource(R.drawable.question_cb_select2);
                } else {
                    abcOption1.setBackgroundResource(R.drawable.question_cb_select1);
                }
            }

            if (!optionViewItem.isChecked()) {
                if (optionViewItem.getItem().isRight()) {
                    //single right
                    abcOption1.setBackgroundResource(R.drawable.question_cb_select3);
                }
            }
        } else {
            // For radio, the chosen option alone sets the rate.
            if (optionViewItem.isChecked()) {
                //single
                selectTfRate = optionViewItem.getItem().isRight() ? 100 : 0;
            }
        }
        return result;
    }

    /**
     * 监听键盘抬起/降下，抬升布局，防止文字没展示在视图内
     */
    private void setupKeyboardListener() {
        // Watches global layout on the decor view to detect the keyboard. Keyboard height is the
        // screen height minus the bottom of the visible frame. The listener holds the fragment
        // only weakly and removes itself once the fragment is gone or detached.
        Activity activity = mActivity;
        View decorView = null;
        if (activity != null && activity.getWindow() != null) {
            decorView = mActivity.getWindow().getDecorView();
        }

        if (decorView == null) return;

        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        if (viewTreeObserver == null) return;
        WeakReference weakThis = new WeakReference(this);
        View finalDecorView = decorView;
        mKeyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Height recorded at the last show or hide switch; -1 before the first.
            private int lastKeyboardHeight = -1;
            private boolean wasKeyboardVisible = false; // 记录上一次键盘的可见状态

            @Override
            public void onGlobalLayout() {
                try {
                    CompositeQuestionFragment fragment = (CompositeQuestionFragment) weakThis.get();
                    if (fragment == null || fragment.isDetached()) {
                        removeListener();
                        return;
                    }
                    // A 2000 px screen with 700 px hidden gives a keyboard height of 700.
                    Rect r = new Rect();
                    finalDecorView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = DeviceUtil.getScreenHeight(getContext());
                    int keyboardHeight = screenHeight - r.bottom;

                    // 判断高度变化是否足够大
                    if (Math.abs(keyboardHeight - lastKeyboardHeight) < 100) return;

                    // 高度超过屏幕一半时不处理
                    boolean isHeightValid = keyboardHeight > 0.5 * screenHeight;
                    // Changes under 100 px since the last switch are ignored, as are heights above
                    // half the screen.
                    if (isHeightValid) return;

                    // 更新键盘状态
                    boolean isKeyboardVisible = keyboardHeight > screenHeight * 0.15;
                    // A keyboard taller than 15 % of the screen counts as shown. Only a change of
                    // state moves the layout, so 700 px on 2000 shows it and a later 0 hides it.
                    if (isKeyboardVisible != wasKeyboardVisible) {
                        if (isKeyboardVisible) {
                            adjustForKeyboardShow(keyboardHeight);
                        } else {
                            adjustForKeyboardHide();
                        }
                        wasKeyboardVisible = isKeyboardVisible;
                        lastKeyboardHeight = keyboardHeight;
                    }
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
            }

            private void removeListener() {
                try {
                    finalDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
            }
        };
        // Kept so onDestroy can remove the listener from the same view.
        mKeyboardDecorView = finalDecorView;
        viewTreeObserver.addOnGlobalLayoutListener(mKeyboardLayoutListener);
    }

    /**
     * On keyboard show, the divider's current top is saved if positive, and the divider moves to
     * one sixth of the screen: 300 px on an 1800 px screen.
     */
    private void adjustForKeyboardShow(int keyboardHeight) {
        if (dragMoveLayout == null) return;
        try {
            // 记录初始位置
            if (dragMoveLayout.getTop() > 0) {
                mKeyboardDragMoveTop = dragMoveLayout.getTop();
            }

            // 移动到屏幕1/6处
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragMoveLayout.getLayoutParams();
            layoutParams.setMargins(0, DeviceUtil.getScreenHeight(getContext()) / 6, 0, 0);
            dragMoveLayout.setLayoutParams(layoutParams);

            // After 300 ms the WebView scrolls down by half the keyboard height, so an 800 px
            // keyboard scrolls it 400 px.
            WebView webView = mWebViewReference != null ? mWebViewReference.get() : null;
            if (webView != null) {
                webView.postDelayed(() -> {
                    try {
                        webView.evaluateJavascript("window.scrollBy(0, " + keyboardHeight / 2 + ")", null);
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                }, 300);
            }

            // 适配软键盘抬起 挤压WebView 的case
            if (DeviceUtil.isHuaweiOrXiaomi() && mActivity != null) {
                // On the devices DeviceUtil flags, the window switches to adjust-pan while the
                // keyboard is up.
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * On keyboard hide, the divider goes back to the saved top and the window returns to
     * adjust-resize. Nothing happens if no positive top was saved.
     */
    private void adjustForKeyboardHide() {
        if (dragMoveLayout == null || mKeyboardDragMoveTop <= 0) return;
        try {
            // 恢复到键盘抬起前记录的位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragMoveLayout.getLayoutParams();
            layoutParams.setMargins(0, mKeyboardDragMoveTop, 0, 0);
            dragMoveLayout.setLayoutParams(layoutParams);

            // 恢复软键盘的适配模式为adjust resize
            if (mActivity != null) {
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }


}
