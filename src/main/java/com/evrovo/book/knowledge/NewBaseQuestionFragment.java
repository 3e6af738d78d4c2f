package com.evrovo.book.knowledge;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.questionbank.bean.AnswerDetailsBean;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class NewBaseQuestionFragment extends BaseFragment {

    private static final String ARG_QUESTION = "question";

    private static final String ARG_POSITION = "position";

    private static final String ARG_RESULT = "result";

    private static final String ARG_TF = "tf";

    private static final String ARG_SYS_RESULT = "sysResult";

    private static final String ARG_FROM_TYPE = "from_type";

    private static final String ARG_TRUE = "truePeople";

    private static final String ARG_FALSE = "falsePeople";

    protected static final String QUESTION_TYPE_CHOICE = "question_type_chiose";

    protected static final String QUESTION_TYPE_FILL = "question_type_fill";

    protected static final String QUESTION_TYPE_ASK_ANSWER = "question_type_ask_answer";

    protected static final String QUESTION_TYPE_EXPRESS = "question_type_express";

    protected static final String QUESTION_TYPE_SPOKEN = "question_type_spoken_test";

    /**
     * 填空题形式
     */
    protected static final String FILL_SELECT_WORD = "select_word";

    protected static final String QUESTION_TYPE_MATCH = "question_type_match";

    protected static final String QUESTION_TYPE_CON = "question_type_con";

    protected static final String QUESTION_TYPE_MATERIAL_SELECT = "question_type_material_select";

    protected String speechSavePath = "";
    protected int mPosition;
    protected QuestionItem mQuestionItem;
    protected String mResult;
    protected String mTf;
    protected String mSysResult;
    protected String mFromType;

    protected NestedScrollView mScrollView;

    private View clContainer;

    protected IQuestionView iQuestionView;

    private String titltAudioUrl;

    LayoutInflater mFactory;

    protected FrameLayout mainBox, parentBox;

    protected LinearLayout layoutHeader;

    protected LinearLayout layoutBottom;

    protected FlexboxLayout questionFlexBox;

    protected FlexboxLayout questionFlexBox2;

    protected FlexboxLayout optionFlexBox;

    protected FlexboxLayout option2Flexbox;

    protected FlexboxLayout analysisFlexbox;

    protected FlexboxLayout fillFlexbox;

    protected FlexboxLayout resultFlexbox;

    protected ImageView ivClose;

    protected String analysisStr;

    protected View analysisView;

    private MyVideoPlayer analysisVideoView;

    private String analyzeContent;

    private FrameAnimation frameAnimation;
    private FrameAnimation captionFrameAnimation;

    private ImageView ivTitlePlay;
    private ImageView ivCaptionPlay;
    private ImageView ivCollect;
    private View ivOpen;

    private boolean isAddBook;

    private Typeface typeFace;

    protected boolean isFromAloud;

    private ModulePresenter modulePresenter;

    private List<String> mTruePeople;
    private List<String> mFalsePeople;

    protected List<OptionViewItem> options;

    /**
     * -1 means no option is selected. resetQuestion restores this value.
     */
    protected int mCurrentPosition = -1; //当前选择项

    protected String mRightAnswerId = "";
    protected String mRightAnswerStr = "";
    protected String mUserAnswerId = "";
    protected String mUserAnswerStr = "";
    public boolean userAnswerRight;
    public interface OnPlayListener {
        void onPause();

        void onComplete();
    }

    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item) {
        return newFragment(position, item, "");
    }

    /**
     * An empty or unknown question type falls back to the choice fragment. sysResult only reaches
     * the new-style express fragment; every other type ignores it.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item, String sysResult) {
        if (TextUtils.isEmpty(item.getQuestionType())) {
            return NewChoiceQuestionFragment.newFragment(position, item);
        }
        switch (item.getQuestionType()) {
            case QUESTION_TYPE_CHOICE:
                return NewChoiceQuestionFragment.newFragment(position, item);
            case QUESTION_TYPE_MATCH:
                return NewMathQuestionFragment.newFragment(position, item);
            case QUESTION_TYPE_SPOKEN:
                return NewSpokenQuestionFragment.newFragment(position, item);
            case QUESTION_TYPE_CON:
                return ComposeFillQuestionFragment.newFragment(position, item);
            case QUESTION_TYPE_FILL:
                return NewFillQuestionFragment.newFragment(position, item);
            case QUESTION_TYPE_ASK_ANSWER:
                return NewAskAnswerFragment.newFragment(position, item);
            case QUESTION_TYPE_EXPRESS:
                if (item.isNewExpress()) {
                    return NewExpressQuestionFragment.newFragment(position, item, sysResult);
                }
                return NewWriteQuestionFragment.newFragment(position, item);
            case QUESTION_TYPE_MATERIAL_SELECT:
                return NewMaterialSelectFragment.newFragment(position, item);
            default:
                return NewChoiceQuestionFragment.newFragment(position, item);
        }
    }

    /**
     * Each overload below writes into the Bundle that the subclass factory already set, so every
     * subclass factory must call setArguments. Tf "1" makes isSubmit true later, so these
     * fragments always open in the submitted state.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item, List<String> truePeople, List<String> falsePeople) {
        NewBaseQuestionFragment fragment = newFragment(position, item);
        Bundle args = fragment.getArguments();
        args.putString(ARG_RESULT, "");
        args.putString(ARG_TF, "1");
        args.putInt(ARG_POSITION, position);
        // The lists are cast to ArrayList, so callers must pass ArrayList instances or null; any
        // other List type throws ClassCastException here.
        args.putStringArrayList(ARG_TRUE, (ArrayList<String>) truePeople);
        args.putStringArrayList(ARG_FALSE, (ArrayList<String>) falsePeople);
        fragment.setArguments(args);
        return fragment;
    }

    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item, List<String> truePeople, List<String> falsePeople, String sysResult) {
        NewBaseQuestionFragment fragment = newFragment(position, item);
        Bundle args = fragment.getArguments();
        args.putString(ARG_RESULT, "");
        args.putString(ARG_SYS_RESULT, sysResult);
        args.putString(ARG_TF, "1");
        args.putInt(ARG_POSITION, position);
        args.putStringArrayList(ARG_TRUE, (ArrayList<String>) truePeople);
        args.putStringArrayList(ARG_FALSE, (ArrayList<String>) falsePeople);
        fragment.setArguments(args);
        return fragment;
    }

    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item, List<String> truePeople,
                                                      List<String> falsePeople, String sysResult, List<AnswerDetailsBean> answerDetailsBeans) {
        NewBaseQuestionFragment fragment = newFragment(position, item);
        Bundle args = fragment.getArguments();
        args.putString(ARG_RESULT, "");
        args.putString(ARG_SYS_RESULT, sysResult);
        args.putString(ARG_TF, "1");
        args.putInt(ARG_POSITION, position);
        args.putStringArrayList(ARG_TRUE, (ArrayList<String>) truePeople);
        args.putStringArrayList(ARG_FALSE, (ArrayList<String>) falsePeople);
        args.putParcelableArrayList("answerDetailsBeans", (ArrayList<? extends Parcelable>) answerDetailsBeans);
        fragment.setArguments(args);
        return fragment;
    }


    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item, String result, String tf, String sysResult) {
        NewBaseQuestionFragment fragment = newFragment(position, item);
        Bundle args = fragment.getArguments();
        args.putString(ARG_RESULT, result);
        args.putString(ARG_TF, tf);
        args.putString(ARG_SYS_RESULT, sysResult);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if this class has no @Subscribe methods or is already registered. Any
        // such failure is swallowed, so the fragment still works without events.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
        }
    }

    public boolean isSubmit = false;

    @Override
    protected void initViewsAndEvents(View onCreatedView) {
        mPosition = getArguments().getInt(ARG_POSITION);
        mQuestionItem = getArguments().getParcelable(ARG_QUESTION);
        mResult = getArguments().getString(ARG_RESULT);
        mTf = getArguments().getString(ARG_TF, "");
        isFromAloud = getArguments().getBoolean("isFromAloud", false);
        mSysResult = getArguments().getString(ARG_SYS_RESULT, "");
        mTruePeople = getArguments().getStringArrayList(ARG_TRUE);
        mFalsePeople = getArguments().getStringArrayList(ARG_FALSE);
        answerDetailsBeans = getArguments().getParcelableArrayList("answerDetailsBeans");
        mFromType = getArguments().getString(ARG_FROM_TYPE);

        // The asset font is loaded from disk again each time the views are set up.
        typeFace = Typeface.createFromAsset(mActivity.getAssets(), "fonts/eyyb.TTF");

        // Teachers and VIP users with no passed-in result see the answer stored on the item. It
        // must be loaded before the isSubmit test below so that a stored answer counts as
        // submitted.
        if (TextUtils.isEmpty(mResult) && Common.isTeacherOrVip()) {
            mResult = mQuestionItem.getUserAnswer();
        }
        // Any non-empty result or tf marks the question as submitted, and so do the teacher check
        // and teacher look flags. isSubmit decides whether pull-to-refresh offers a redo.
        if (!TextUtils.isEmpty(mResult) || !TextUtils.isEmpty(mTf)) {
            isSubmit = true;
        }

        if (mQuestionItem != null && (mQuestionItem.isTeacherCheck()
                || mQuestionItem.isTeacherLookQuestion())) {
            isSubmit = true;
        }

        if (mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getQuestionType())) {
            switch (mQuestionItem.getQuestionType()) {
                case QUESTION_TYPE_FILL:
                    // pad the word options up to ten with random letters not already present
                    if(TextUtils.equals(mQuestionItem.getQuestionChildType(), FILL_SELECT_WORD) &&
                            mQuestionItem.getOptionList() != null && !mQuestionItem.getOptionList().isEmpty()) {
                        List<QuestionOptionItem> items = mQuestionItem.getOptionList();
                        // With, say, 4 real options, six filler options are appended with ids
                        // system_4 to system_9. The real option list is changed in place and keeps
                        // its original order ahead of the fillers.
                        if(items.size() < 10) {
                            final List<String> allOption = new ArrayList<>();
                            final List<String> originTips = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                allOption.add(TextTools.toString(items.get(i).getContent()));
                            }
                            for (int j = items.size(); j < 10; j++) {
                                QuestionOptionItem questionOptionItem = new QuestionOptionItem();
                                questionOptionItem.setId("system_" + j);
                                // Math.random() * 25 + 'a' lies in [97, 122), and rounding gives
                                // 97 to 122, so every letter 'a' to 'z' can come out; 'a' and 'z'
                                // are each drawn half as often as the others.
                                String randomStr =  String.valueOf((char) Math.round(Math.random() * 25 + 'a'));  //每次产生的字符串
                                // Draws again until the letter matches no existing option content
                                // and no letter already added, so the padded options never repeat
                                // a letter.
                                while(allOption.contains(randomStr) || originTips.contains(randomStr)) {
                                    randomStr =  String.valueOf((char) Math.round(Math.random() * 25 + 'a'));
                                }
                                originTips.add(randomStr);

                                questionOptionItem.setContent(randomStr);
                                items.add(questionOptionItem);
                            }
                            mQuestionItem.setOptionList(items);
                        }
                    }

                    // These child types keep their options in the given order. Every other fill
                    // question, including padded select_word questions, is shuffled after padding,
                    // so the filler letters are mixed in with the real options.
                    if (!("sort_word".equals(mQuestionItem.getQuestionChildType()) ||
                            "sort_sentence".equals(mQuestionItem.getQuestionChildType()) ||
                            "sort_image".equals(mQuestionItem.getQuestionChildType()) ||
                            "word_sel_tk".equals(mQuestionItem.getQuestionChildType()) ||
                            "sentence_sel_tk".equals(mQuestionItem.getQuestionChildType()))) {
                        shuffleOption(false);
                    }

                    break;
            }
        }

        getButton(R.id.check_btn).setOnClickListener(this);
        getButton(R.id.again_btn).setOnClickListener(this);

        // The path is only derived when empty, so a value set before this point is kept. It is
        // keyed by the question id.
        if (TextUtils.isEmpty(speechSavePath)) {
            speechSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadListenExercuse, mQuestionItem.getId());
        }

        mScrollView = (NestedScrollView) $(R.id.scrollView);
        mainBox = (FrameLayout) $(R.id.main_box);
        parentBox = (FrameLayout) $(R.id.question_bank_box);
        layoutBottom = (LinearLayout) $(R.id.bottom_box);
        layoutHeader = getLinearLayout(R.id.question_box);
        questionFlexBox = (FlexboxLayout) $(R.id.question_flexbox);
        tvTextTitle = getTextView(R.id.tv_text_title);
        questionFlexBox2 = (FlexboxLayout) $(R.id.question_flexbox2);
        optionFlexBox = (FlexboxLayout) $(R.id.option_flexbox);
        option2Flexbox = (FlexboxLayout) $(R.id.option2_flexbox);
        analysisFlexbox = (FlexboxLayout) $(R.id.analysis_flexbox);
        fillFlexbox = (FlexboxLayout) $(R.id.fill_flexbox);
        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);
        ivClose = (ImageView) $(R.id.iv_close);

        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.refresh_view);
        // Teachers, VIP users and submitted questions only stop the spinner. An unsubmitted
        // question asks for confirmation first, and only the right button clears the answer and
        // rebuilds the question.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Common.isTeacherOrVip()) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if (isSubmit) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ConfirmDialog.showDialog(mActivity, "", "是否确认重新作答当前题目?", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                swipeRefreshLayout.setRefreshing(false);
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                swipeRefreshLayout.setRefreshing(false);
                                resetQuestion();
                                return true;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Puts every answer field back to its declared starting value (position -1, fill indices 1,
     * empty ids and strings). It clears all containers before calling onFirstUserVisible, which
     * must stay last so the rebuild starts from empty views.
     */
    private void resetQuestion() {
        hideCheckBtn();
        hideAgainBtn();
        // Releases and nulls the title player. The title listener checks for null on every
        // callback, so a late event after the reset does nothing.
        if (mTitleAudioPlayer != null) {
            mTitleAudioPlayer.release();
            mTitleAudioPlayer = null;
        }
        userAnswerRight = false;
        mCurrentPosition = -1;
        mUserAnswerId = "";
        mUserAnswerStr = "";
        mRightAnswerId = "";
        mRightAnswerStr = "";
        if (mQuestionItem != null) {
            mQuestionItem.setUserAnswer("");
            mQuestionItem.setUserAnswers(null);
        }
        layoutHeader.removeAllViews();
        layoutBottom.removeAllViews();
        questionFlexBox.removeAllViews();
        optionFlexBox.removeAllViews();
        // option2Flexbox is the only container here that is treated as possibly null.
        if (option2Flexbox != null) {
            option2Flexbox.removeAllViews();
        }
        fillFlexbox.removeAllViews();

        analysisFlexbox.removeAllViews();
        analysisView = null;
        fillIndex = 1;
        fillIndex2 = 1;
        isSubmit = false;
        onFirstUserVisible();
    }

    private OnPlayListener onPlayListener;

    /****************
     * 播放音频
     ********************/
    private AudioPlayer audioPlayer;
    private boolean isTitlePlay;
    private MyVideoPlayer myVideoPlayer;

    private List<AnswerDetailsBean> answerDetailsBeans;

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int error, int extra, Object... args) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            // State 2 restarts the animation for whichever of title or caption is playing. State 5
            // resets that side's icon, and for the caption it also notifies onPlayListener. States
            // 3 and 4 pause both animations whatever isTitlePlay is.
            switch (state) {
                case 2:
                    if (isTitlePlay) {
                        if (frameAnimation != null) {
                            frameAnimation.restartAnimation();
                        }
                    } else {
                        if (captionFrameAnimation != null) {
                            captionFrameAnimation.restartAnimation();
                        }
                    }
                    break;
                case 5:
                    if (isTitlePlay) {
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                        if (ivTitlePlay != null) {
                            ivTitlePlay.setImageResource(R.drawable.question_choice_play1);
                        }
                    } else {
                        if (onPlayListener != null) {
                            onPlayListener.onComplete();
                        }
                        if (captionFrameAnimation != null) {
                            captionFrameAnimation.pauseAnimation();
                        }
                        if (ivCaptionPlay != null) {
                            ivCaptionPlay.setImageResource(R.drawable.icon_yellow_play3);
                        }
                    }
                    break;
                case 3:
                case 4:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    if (captionFrameAnimation != null) {
                        captionFrameAnimation.pauseAnimation();
                    }
                    break;
            }
        }
    };

    /**
     * Opens the URL stream on the calling thread, so Html.fromHtml using this getter blocks until
     * the image loads. Returns null if loading fails.
     */
    Html.ImageGetter imgGetter = url -> {

        Drawable drawable = null;
        URL url0;
        try {
            url0 = new URL(url);
            drawable = Drawable.createFromStream(url0.openStream(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Scales to the screen width minus 100dp and keeps the aspect ratio. For example, on a
        // 1080px screen at density 3 the box is 780px, and a 400x200 image becomes 780x390.
        double scale = (double) drawable.getIntrinsicWidth() / (double) drawable.getIntrinsicHeight();
        int boxWidth = Utils.getScreenWidth(mActivity) - Utils.dip2px(mActivity, 100);
        drawable.setBounds(0, 0, boxWidth, (int) (boxWidth / scale));
        return drawable;
    };

    protected TextView tvTextTitle;

    protected AudioPlayer mTitleAudioPlayer;
    private ProgressButton progressPlayBtn;

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Play states 1 and 3 keep the screen on. States 4 and 7 clear the flag so the screen
            // can sleep again.
            switch (playState) {
                case 7:
                case 4:
                    mActivity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 1:
                case 3:
                    mActivity.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }
    };

    private AudioPlayerListener mTitleAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int error, int extra, Object... args) {
            if (mTitleAudioPlayer == null || progressPlayBtn == null) {
                return;
            }
            setPlayView(progressPlayBtn, false, 0, 0);
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            // Each case checks for null again because the player can be released and nulled
            // between callbacks. Duration and progress are cast to int before they reach the
            // button.
            switch (state) {
                case 0:
                    if (mTitleAudioPlayer == null || progressPlayBtn == null) {
                        return;
                    }
                    setPlayView(progressPlayBtn, true, 0, 0);
                    break;
                case 2:
                    if (mTitleAudioPlayer == null || progressPlayBtn == null) {
                        return;
                    }
                    setPlayView(progressPlayBtn, true, (int) (mTitleAudioPlayer.getDuration()), (int) (mTitleAudioPlayer.getProgress()));
                    break;
                case 3:
                    if (mTitleAudioPlayer == null || progressPlayBtn == null) {
                        return;
                    }
                    setPlayView(progressPlayBtn, false, 0, (int) (mTitleAudioPlayer.getProgress()));
                    break;
                case 4:
                case 5:
                    if (mTitleAudioPlayer == null || progressPlayBtn == null) {
                        return;
                    }
                    setPlayView(progressPlayBtn, false, 0, 0);
                    break;
                case 6:
                    if (mTitleAudioPlayer == null || progressPlayBtn == null) {
                        return;
                    }
                    setPlayView(progressPlayBtn, true, 0, (int) (mTitleAudioPlayer.getProgress()));
                    break;
            }
        }
    };

    /**
     * Both indices start at 1, and resetQuestion puts them back to 1.
     */
    public int fillIndex = 1;
    public int fillIndex2 = 1;

    protected SwipeRefreshLayout swipeRefreshLayout;
}
