/*
 * Drives one question page of a pager and the analysis panel shown once it is checked. The static
 * newFragment factories pick a concrete subclass from the item's type and add result and
 * people-list arguments, which initViewsAndEvents reads back before padding or reordering options
 * and binding the shared layout. checkQuestion empties the four answer strings and leaves
 * refilling them to the subclass hook onCheckQuestion, which uses addRightAnswer and
 * addUserAnswer. One add*AnalysisView builder then inflates a single collapsible panel into
 * analysisFlexbox, and a non-null analysisView blocks further panels until resetQuestion clears
 * it. Audio, video and host calls are paused, released or forwarded as visibility and lifecycle
 * change.
 */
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
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import androidx.core.content.ContextCompat;
import com.evrovo.book.exercises.HomeworkDetailAnalyzeListenExerciseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import android.text.Spanned;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.book.bean.QuestionOptionChildItem;
import com.evrovo.common.AppManager;
import java.util.Arrays;
import java.util.Comparator;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import com.evrovo.book.statistics.bean.UnifiedTestQuestionBean;
import com.evrovo.framework.utils.LogUtils;
import java.util.LinkedHashMap;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;
import android.net.Uri;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.EditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.evrovo.framework.app.BaseApp;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.utils.TextViewUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for question pages that build one analysis panel under the question. Subclasses must set
 * mQuestionItem and analysisFlexbox before either add method runs, since both are used without
 * null checks.
 *
 * Base for question pages that show one collapsible analysis panel under the question. Before
 * calling addCompositeAnalysisView, subclasses must set mQuestionItem and analysisFlexbox. They
 * must also set mUserAnswerStr, mRightAnswerStr and a non-null correctness map when there is a
 * user answer to render.
 *
 * Base for question pages that show a one-time analysis panel under the question, inside
 * analysisFlexbox. Subclasses set mQuestionItem, mRightAnswerStr, mUserAnswerStr, analysisFlexbox
 * and, if scrolling is wanted, mScrollView before an add*AnalysisView method runs.
 *
 * Base for question fragments; it builds the answer-analysis panel into analysisFlexbox from
 * mQuestionItem, mRightAnswerStr and mUserAnswerStr, which must be set first.
 *
 * Base for question fragments. It holds the right and user answer strings and builds a single
 * analysis panel into analysisFlexbox, which must be set before either add method is called.
 *
 * Base for a single question page. Buttons and navigation go to the IQuestionView host, always
 * keyed by mPosition, and each call is skipped when there is no host.
 *
 * Abstract base for question pages. It builds option, title, blank and media views into
 * caller-supplied parents, and keeps per-instance state: the blank counters and the single
 * title-audio button.
 *
 * This is the base for question pages. It holds the current item, its right answer and the user's
 * answer, and provides helpers to build option views and animate them.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment {

    /**
     * Bundle keys written by the newFragment factories and read back in initViewsAndEvents. The
     * item itself is read from ARG_QUESTION, but no factory in this class writes that key; they
     * rely on the subclass factory they call having stored the item there. If it is missing,
     * getParcelable returns null and the many unguarded uses of mQuestionItem fail.
     */
    private static final String ARG_QUESTION = "question";

    /**
     * Page index. The people-list and result factories write it again after the subclass factory
     * has built the Bundle, and initViewsAndEvents copies it into mPosition, the key for every
     * host callback.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Stored answer text. A non-empty value here, or a non-empty ARG_TF, is enough for
     * initViewsAndEvents to mark the page as submitted. The people-list factories store an empty
     * string here and rely on ARG_TF instead.
     */
    private static final String ARG_RESULT = "result";

    /**
     * Flag string. The three people-list factories store "1", so any page built through them opens
     * as submitted; initViewsAndEvents reads it with an empty default.
     */
    private static final String ARG_TF = "tf";

    /**
     * System best-answer string. When it is non-empty, shuffleOption(false) replaces the random
     * shuffle with the fixed order rebuilt by shuffleOptionBySubmit.
     */
    private static final String ARG_SYS_RESULT = "sysResult";

    /**
     * Source marker read into mFromType. No factory here writes it. The analysis builders compare
     * mFromType with "activity_ydhdj" to swap the analysis section for a fixed reading tip.
     */
    private static final String ARG_FROM_TYPE = "from_type";

    /**
     * Names of people who answered right and wrong. initQuestionFinish needs both lists non-null
     * to build its two rate rows, and isShowUserScore lets the teacher app show scores only when
     * both are empty.
     */
    private static final String ARG_TRUE = "truePeople";

    private static final String ARG_FALSE = "falsePeople";

    /**
     * Type strings that newFragment and initViewsAndEvents compare against
     * QuestionItem.getQuestionType with exact, case-sensitive equality, so a value from the data
     * must match character for character.
     */
    protected static final String QUESTION_TYPE_CHOICE = "question_type_chiose";

    protected static final String QUESTION_TYPE_FILL = "question_type_fill";

    protected static final String QUESTION_TYPE_ASK_ANSWER = "question_type_ask_answer";

    protected static final String QUESTION_TYPE_EXPRESS = "question_type_express";

    protected static final String QUESTION_TYPE_SPOKEN = "question_type_spoken_test";

    /**
     * 填空题形式
     */
    protected static final String FILL_SELECT_WORD = "select_word";

    /**
     * Matching type. newFragment routes it to NewMathQuestionFragment, and shuffleOptionBySubmit
     * pairs its left and right columns by the system answer.
     */
    protected static final String QUESTION_TYPE_MATCH = "question_type_match";

    /**
     * Routed to ComposeFillQuestionFragment by newFragment.
     */
    protected static final String QUESTION_TYPE_CON = "question_type_con";

    /**
     * Routed to NewMaterialSelectFragment by newFragment.
     */
    protected static final String QUESTION_TYPE_MATERIAL_SELECT = "question_type_material_select";

    /**
     * Local save path for downloaded audio. initViewsAndEvents only fills it while it is still
     * empty, deriving it from the question id, so a subclass may preset it before that call runs.
     */
    protected String speechSavePath = "";
    /**
     * Page index used as the key for every IQuestionView call made from this fragment.
     */
    protected int mPosition;
    /**
     * 题目
     */
    protected QuestionItem mQuestionItem;
    /**
     * Submitted answer from the arguments. For teacher or VIP users an empty value is replaced by
     * the item's stored user answer. In the teacher app, addCompositeAnalysisView hides the user
     * answer while this stays empty.
     */
    protected String mResult;
    /**
     * Flag string from the arguments, defaulting to empty; any non-empty value marks the page as
     * submitted.
     */
    protected String mTf;
    // 系统最佳答案数据
    protected String mSysResult;
    /**  来源类型  */
    protected String mFromType;

    /**
     * Scroll container from the base layout. Each analysis builder scrolls it after adding its
     * panel and checks it for null first.
     */
    protected NestedScrollView mScrollView;

    /**
     * Collapsible body of the current analysis panel, reassigned by every builder. showAnalysis
     * treats null as no panel yet and builds one; otherwise it toggles this view.
     */
    private View clContainer;

    /**
     * Host activity callbacks. Set in onAttach only when the context implements IQuestionView,
     * otherwise left null, in which case the forwarding helpers do nothing.
     */
    protected IQuestionView iQuestionView;

    /**
     * Audio path from the latest addPlayImageView call. The click handlers read this field instead
     * of a captured value, so a second call changes what an earlier play button plays.
     */
    private String titltAudioUrl;

    /**
     * Inflater created lazily by createViewById from mActivity and reused for every later
     * inflation.
     */
    LayoutInflater mFactory;

    /**
     * Containers bound from the base layout in initViewsAndEvents; resetQuestion empties some of
     * them before redrawing.
     */
    protected FrameLayout mainBox, parentBox;

    protected LinearLayout layoutHeader;

    protected LinearLayout layoutBottom;

    protected FlexboxLayout questionFlexBox;

    protected FlexboxLayout questionFlexBox2;

    protected FlexboxLayout optionFlexBox;

    /**
     * Second option container. Unlike most containers, resetQuestion checks it for null before
     * clearing it.
     */
    protected FlexboxLayout option2Flexbox;

    /**
     * 用于分析视图的容器
     */
    protected FlexboxLayout analysisFlexbox;

    protected FlexboxLayout fillFlexbox;

    /**
     * Target of the right and wrong rate rows added by initQuestionFinish, which checks it for
     * null. resetQuestion does not clear it.
     */
    protected FlexboxLayout resultFlexbox;

    /**
     * Close icon from the base layout. The analysis builders find their own close views with the
     * same id inside the panel and keep them in locals.
     */
    protected ImageView ivClose;

    /**
     * Externally supplied analysis text. Each builder fills the analysis text and media from
     * mQuestionItem only while this is empty; nothing in this class assigns it.
     */
    protected String analysisStr;

    /**
     * 答案分析
     */
    protected View analysisView;

    /**
     * 解析 视频播放器
     */
    private MyVideoPlayer analysisVideoView;

    /**
     * 解析内容
     */
    private String analyzeContent;

    /**
     * Frame animation on the title play icon, created on the first title-play tap.
     * audioPlayerListener restarts or pauses it while isTitlePlay is true; detoryViewAndThing
     * releases it.
     */
    private FrameAnimation frameAnimation;
    /**
     * Frame animation on the caption or word play icon, driven by audioPlayerListener while
     * isTitlePlay is false. It is created once and then reused, so it stays bound to the first
     * icon it was built for.
     */
    private FrameAnimation captionFrameAnimation;

    /**
     * Title play icon; the shared listener resets it to its idle image when title playback reaches
     * state 5.
     */
    private ImageView ivTitlePlay;
    /**
     * Caption play icon; the latest addCaptionView call with audio owns it, and auto-play taps it
     * through this field.
     */
    private ImageView ivCaptionPlay;
    /**
     * 单词收藏
     */
    private ImageView ivCollect;
    /**
     * Open icon of the panel built by addWritingAnalysisView. The other builders keep their open
     * icons in locals, so showAnalysis can only flip this one.
     */
    private View ivOpen;

    //判断当前单词是否已经加入生词本
    private boolean isAddBook;

    /**
     * Font loaded in initViewsAndEvents and applied to the edit boxes of the child-view builders,
     * which therefore have to run after it.
     */
    private Typeface typeFace;

    /**
     * Read from the "isFromAloud" argument, which no factory here sets, so it stays false unless
     * another caller adds that key.
     */
    protected boolean isFromAloud;

    /**
     * Created on the first infer-fact tap with this fragment as its view, then reused.
     */
    private ModulePresenter modulePresenter;

    // 暂保存正确人和错误人的列表
    private List<String> mTruePeople;
    /**
     * Paired with the right-answer list above; initQuestionFinish and isShowUserScore read both.
     */
    private List<String> mFalsePeople;

    /**
     * Option view models kept for subclasses; this class never reads or writes them.
     */
    protected List<OptionViewItem> options;

    /**
     * -1 is its starting value, and resetQuestion puts it back to -1.
     */
    protected int mCurrentPosition = -1; //当前选择项

    // 正确答案编码，多个用; 分割
    protected String mRightAnswerId = "";
    // 正确答案文字，多个用; 分割
    protected String mRightAnswerStr = "";
    // 用户答案编码，多个用; 分割
    protected String mUserAnswerId = "";
    // 用户答案文字，多个用; 分割
    protected String mUserAnswerStr = "";
    // 用户答案是否正确
    public boolean userAnswerRight;
    /**
     * Lets the host silence its own playback. Caption and title play taps call onPause before this
     * fragment plays, and onComplete fires when caption audio reaches state 5 in
     * audioPlayerListener.
     */
    public interface OnPlayListener {
        void onPause();

        void onComplete();
    }

    /**
     * Shortcut with an empty system answer; newFragment only forwards that value to the new
     * express page anyway.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item) {
        return newFragment(position, item, "");
    }

    /**
     * Chooses the concrete page from the item's type string; an empty or unrecognised type falls
     * back to the choice page. item must be non-null, since its type is read first. Example: type
     * question_type_express with isNewExpress true yields NewExpressQuestionFragment with
     * sysResult; with it false, NewWriteQuestionFragment is built and sysResult is dropped.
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
     * Builds the page through the two-argument factory, then overwrites its Bundle with an empty
     * result, flag "1" (so the page opens as submitted), the position and both people lists. The
     * lists are cast to ArrayList, so another List implementation throws ClassCastException, and
     * the subclass factory must already have attached a Bundle.
     */
    public static NewBaseQuestionFragment newFragment(int position, QuestionItem item, List<String> truePeople, List<String> falsePeople) {
        NewBaseQuestionFragment fragment = newFragment(position, item);
        Bundle args = fragment.getArguments();
        args.putString(ARG_RESULT, "");
        args.putString(ARG_TF, "1");
        args.putInt(ARG_POSITION, position);
        args.putStringArrayList(ARG_TRUE, (ArrayList<String>) truePeople);
        args.putStringArrayList(ARG_FALSE, (ArrayList<String>) falsePeople);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the four-argument overload but also stores sysResult in the arguments. The subclass
     * is chosen without it, so only initViewsAndEvents and the reorder logic see the value.
     */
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

    /**
     * Also stores per-person score details under "answerDetailsBeans", which initQuestionFinish
     * uses to split scored questions and passes to the detail page. The list is cast to an
     * ArrayList of Parcelables, so it has to be one already.
     */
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


    /**
     * Opens a page with a known result, flag and system answer; a non-empty result or flag marks
     * it submitted. No people lists are stored, so initQuestionFinish builds no rate rows for such
     * pages.
     */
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

    /**
     * Registers with EventBus so onMessage can refresh the word-book star. Any throwable, such as
     * the exception EventBus raises for a second registration of the same subscriber, is
     * swallowed. onDestroy undoes the registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
        }
    }

    /**
     * True once the page shows a finished answer. It makes pull-to-refresh stop without asking and
     * keeps the delayed auto-play timers from tapping; resetQuestion sets it back to false.
     */
    public boolean isSubmit = false;

    @Override
    protected void initViewsAndEvents(View onCreatedView) {
        // getArguments must be non-null here; the subclass factory that every newFragment overload
        // goes through is what attaches the Bundle.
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

        // Loaded from assets on each view creation; addChildView and its sibling builders apply it
        // to their edit boxes.
        typeFace = Typeface.createFromAsset(mActivity.getAssets(), "fonts/eyyb.TTF");

        // Teacher or VIP users with no passed result see the item's stored answer instead. The
        // item is dereferenced here without a check, even though later lines test it for null.
        if (TextUtils.isEmpty(mResult) && Common.isTeacherOrVip()) {
            mResult = mQuestionItem.getUserAnswer();
        }
        // Example: the people-list factories store an empty result and flag "1", so those pages
        // open as submitted.
        if (!TextUtils.isEmpty(mResult) || !TextUtils.isEmpty(mTf)) {
            isSubmit = true;
        }

        // Teacher-check and teacher-look pages are marked submitted whatever the arguments say.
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
                        // This is the item's own list and is grown in place; setOptionList
                        // afterwards hands the same list back.
                        List<QuestionOptionItem> items = mQuestionItem.getOptionList();
                        // Example: four options get six fillers with ids system_4 to system_9,
                        // bringing the list to ten. Lists of ten or more are left alone.
                        if(items.size() < 10) {
                            final List<String> allOption = new ArrayList<>();
                            final List<String> originTips = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                allOption.add(TextTools.toString(items.get(i).getContent()));
                            }
                            for (int j = items.size(); j < 10; j++) {
                                QuestionOptionItem questionOptionItem = new QuestionOptionItem();
                                questionOptionItem.setId("system_" + j);
                                // Math.random() * 25 + 'a' lies in [97, 122), and rounding gives a
                                // code from 97 to 122, that is 'a' to 'z'; the two end letters
                                // come up half as often as the others.
                                String randomStr =  String.valueOf((char) Math.round(Math.random() * 25 + 'a'));  //每次产生的字符串
                                // Redraws while the letter matches an existing option or an
                                // earlier filler. Existing options plus fillers already placed
                                // never exceed nine, fewer than 26 letters, so the loop ends.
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

                    // Sort and selection child types keep their given order; every other fill type
                    // goes through shuffleOption(false), which follows mSysResult when present and
                    // shuffles at random otherwise.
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

        // Both buttons route to onClick below.
        getButton(R.id.check_btn).setOnClickListener(this);
        getButton(R.id.again_btn).setOnClickListener(this);

        // Built from the question id, so this line also requires a non-null item.
        if (TextUtils.isEmpty(speechSavePath)) {
            speechSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadListenExercuse, mQuestionItem.getId());
        }

        // These ids must exist in the layout from getContentViewLayoutID; a subclass that returns
        // another layout still has to contain them, or the casts and later calls fail.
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

        // Pull-to-refresh works as a redo prompt. Teacher or VIP users and submitted pages just
        // stop the spinner; otherwise a confirm dialog asks first, and only its right button runs
        // resetQuestion. Both buttons stop the spinner.
        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.refresh_view);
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
     * Returns the page to its unanswered state and redraws it. Order matters: host buttons are
     * hidden and title audio released, answer strings and the item's stored answer cleared,
     * containers emptied, analysisView nulled so a new panel can be built, counters reset, and
     * only then does onFirstUserVisible redraw. The base onFirstUserVisible is empty, so a
     * subclass has to override it for anything to reappear.
     */
    private void resetQuestion() {
        hideCheckBtn();
        hideAgainBtn();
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
            // Clears both stored answer forms on the item, so the AI entry and later builders that
            // read getUserAnswer see nothing.
            mQuestionItem.setUserAnswers(null);
        }
        // questionFlexBox2 and resultFlexbox are not emptied here, and clContainer keeps pointing
        // at the removed panel.
        layoutHeader.removeAllViews();
        layoutBottom.removeAllViews();
        questionFlexBox.removeAllViews();
        optionFlexBox.removeAllViews();
        if (option2Flexbox != null) {
            option2Flexbox.removeAllViews();
        }
        fillFlexbox.removeAllViews();

        analysisFlexbox.removeAllViews();
        // Without this the one-shot guard at the top of every analysis builder would keep a new
        // panel from being built.
        analysisView = null;
        fillIndex = 1;
        fillIndex2 = 1;
        isSubmit = false;
        onFirstUserVisible();
    }

    /**
     * Set by the five-argument addCaptionView and read when caption audio reaches state 5.
     */
    private OnPlayListener onPlayListener;

    /****************
     * 播放音频
     ********************/
    private AudioPlayer audioPlayer;
    /**
     * Tells audioPlayerListener which icon the shared player is animating: true for the title
     * icon, false for caption or word audio. Set just before each playAudio(String) call from a
     * play tap.
     */
    private boolean isTitlePlay;
    /**
     * Last player created by addPlayVideoView; onUserInvisible pauses it only while it reports
     * isVideoPlayer().
     */
    private MyVideoPlayer myVideoPlayer;

    // 评分类题目的答题详情
    private List<AnswerDetailsBean> answerDetailsBeans;

    /**
     * Listener for the shared audioPlayer that maps player states to icon animations. The icon
     * affected depends on isTitlePlay at the moment of the callback, not when playback began.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int error, int extra, Object... args) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            // States 2 and 5 act on one icon chosen by isTitlePlay, 3 and 4 pause both animations,
            // and other states change nothing.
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
                // For title audio the animation pauses and the icon gets its idle image; for
                // caption audio the host is told through onComplete, and the caption icon is
                // paused and reset too.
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
     * Fetches images named in analysis HTML. It opens a blocking network stream, so it must stay
     * off the main thread; setAnalysisContent calls it from a worker. A failure or undecodable
     * data yields null for that image. Bounds keep the aspect ratio at a width of screen width
     * minus 100dp: a 400×200 image on a 1080px screen at density 3 gets 780×390.
     */
    Html.ImageGetter imgGetter = url -> {

        Drawable drawable = null;
        URL url0;
        try {
            url0 = new URL(url);
            try (InputStream stream = url0.openStream()) {
                drawable = Drawable.createFromStream(stream, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (drawable == null) {
            return null;
        }
        double scale = (double) drawable.getIntrinsicWidth() / (double) drawable.getIntrinsicHeight();
        int boxWidth = Utils.getScreenWidth(mActivity) - Utils.dip2px(mActivity, 100);
        drawable.setBounds(0, 0, boxWidth, (int) (boxWidth / scale));
        return drawable;
    };

    /**
     * Text title view bound from the base layout.
     */
    protected TextView tvTextTitle;

    /**
     * Player for analysis audio, created by the two-argument playAudio on the first tap.
     * onUserInvisible and resetQuestion release and null it, so the next tap creates a new one.
     */
    protected AudioPlayer mTitleAudioPlayer;
    /**
     * Play button that mTitleAudioPlayerListener updates; rebound whenever a different path is
     * played.
     */
    private ProgressButton progressPlayBtn;

    /**
     * Keeps the screen on while the added video reports state 1 or 3 and lets it sleep again at
     * state 4 or 7; other states leave the window flag unchanged.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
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

    /**
     * Maps title-player states to the progress button. Every branch first checks that the player
     * and button are still set, because the release paths null the player field.
     */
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
            // Per state: 0 running with empty progress, 2 running with duration and current
            // position, 3 stopped at the current position, 4 and 5 stopped and reset, 6 running at
            // the current position with a max of zero.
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
     * Running numbers for blanks: fillIndex labels type-3 children of addFillChildView, fillIndex2
     * labels multi-blank edit boxes in addNewFillChildView. Both start at 1 and only resetQuestion
     * puts them back, so a subclass that redraws some other way keeps counting upward.
     */
    public int fillIndex = 1;
    public int fillIndex2 = 1;

    /**
     * Pull-to-refresh wrapper; submitResult disables it, and so does showNextBottom unless the
     * item only shows next.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The check button passes no listener, so for non-composite pages checkQuestion then shows the
     * next button whatever the result.
     */
    @Override
    public void onClick(View v) {
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.check_btn) {
            checkQuestion(false, null);
        } else if (id == R.id.again_btn) {
            onResetUserAnswer();
        }
    }

    /**
     * true shuffles, in place, the child list inside each option that has one; the top-level order
     * is untouched and the option list must be non-null. false reorders the top-level list, by
     * mSysResult through shuffleOptionBySubmit when that is non-empty and at random otherwise.
     */
    protected void shuffleOption(boolean isOtherShuffle) {
        if (mQuestionItem != null) {
            if (isOtherShuffle) {
                for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                    if (mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem() != null && mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getChildQuestionOptionList() != null) {
                        Collections.shuffle(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getChildQuestionOptionList());
                    }
                }
            } else {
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
     * Replaces the option order with one derived from mSysResult, for matching questions and
     * sort-type fill questions; other types are left as they are.
     */
    protected void shuffleOptionBySubmit() {
        if (mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getQuestionType())) {
            switch (mQuestionItem.getQuestionType()) {
                case "question_type_match":
                    //对配对类型的重新排序
                    if (mQuestionItem.getOptionList() != null) {
                        // Options are keyed by the sort value of their child item, which must be
                        // non-null. Two options with the same sort value on one side keep only the
                        // later one.
                        Map<Integer, QuestionOptionItem> leftQuestionSort = new HashMap<>();
                        Map<Integer, QuestionOptionItem> rightQuestionSort = new HashMap<>();
                        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                            if (mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().isLeft()) {
                                leftQuestionSort.put(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getSort(), mQuestionItem.getOptionList().get(i));
                            } else {
                                rightQuestionSort.put(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getSort(), mQuestionItem.getOptionList().get(i));
                            }
                        }

                        List<QuestionOptionItem> leftQuestion = new ArrayList<>();
                        List<QuestionOptionItem> rightQuestion = new ArrayList<>();

                        // The left-side count is used below to shift right-column keys past the
                        // left ones.
                        int left = leftQuestionSort.size();

                        // mSysResult is read as '-'-joined pairs separated by ';', and pairs
                        // without a '-' are skipped.
                        String[] bestAnswer = mSysResult.split(";");
                        for (int i = 0; i < bestAnswer.length; i++) {
                            String[] matchs = bestAnswer[i].split("-");
                            if (matchs.length > 1) {
                                int leftIndex = 0;
                                int rightIndex = 0;
                                // The left key is parsed only when numeric, else 0. The right key
                                // is wordToInt of the text minus 65 plus left plus 1, computed
                                // only when Utils.isNumeric accepts that text, else 0. Example:
                                // with three left items, a wordToInt result of 65 gives right key
                                // 4.
                                if (Utils.isNumeric(matchs[0])) {
                                    leftIndex = Integer.parseInt(matchs[0]);
                                }
                                if (Utils.isNumeric(matchs[1])) {
                                    rightIndex = Utils.wordToInt(matchs[1]) - 65 + left + 1;
                                }
                                // Matched entries leave the maps, so each option lands in the
                                // result once.
                                if (leftQuestionSort.containsKey(leftIndex)) {
                                    leftQuestion.add(leftQuestionSort.get(leftIndex));
                                    leftQuestionSort.remove(leftIndex);
                                }
                                if (rightQuestionSort.containsKey(rightIndex)) {
                                    rightQuestion.add(rightQuestionSort.get(rightIndex));
                                    rightQuestionSort.remove(rightIndex);
                                }
                            }
                        }

                        // Final order: matched left items in answer order, matched right items in
                        // answer order, then leftover left and right items in HashMap iteration
                        // order, which the Map contract leaves unspecified.
                        List<QuestionOptionItem> mData = new ArrayList<>();
                        mData.addAll(leftQuestion);
                        mData.addAll(rightQuestion);

                        if (!leftQuestionSort.isEmpty()) {
                            Set<Integer> indexSet = leftQuestionSort.keySet();
                            for (Integer index : indexSet) {
                                mData.add(leftQuestionSort.get(index));
                            }
                        }

                        if (!rightQuestionSort.isEmpty()) {
                            Set<Integer> indexSet = rightQuestionSort.keySet();
                            for (Integer index : indexSet) {
                                mData.add(rightQuestionSort.get(index));
                            }
                        }

                        mQuestionItem.setOptionList(mData);
                    }
                    break;

                // Switching on a null child type throws NullPointerException, so the item must
                // carry one. initViewsAndEvents skips shuffleOption for these three child types,
                // so this branch runs only when a subclass calls for it.
                case "question_type_fill": // 排序类填空题按系统答案顺序重排选项
                    switch (mQuestionItem.getQuestionChildType()) {
                        case "sort_sentence":
                        case "sort_image":
                        case "sort_word":
                            if (mQuestionItem.getOptionList() != null) {
                                List<QuestionOptionItem> mData = new ArrayList<>();
                                String[] bestAnswer = mSysResult.split(";");
                                // Options are keyed by answerIndex as a string; a repeated index
                                // keeps only the later option. Example: indexes 1, 2 and 3 with
                                // mSysResult "3;1;2" give the order 3, 1, 2, and indexes absent
                                // from mSysResult follow in HashMap order.
                                Map<String, QuestionOptionItem> map = new HashMap<>();
                                for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                                    map.put(mQuestionItem.getOptionList().get(i).getAnswerIndex() + "", mQuestionItem.getOptionList().get(i));
                                }
                                for (int i = 0; i < bestAnswer.length; i++) {
                                    if (map.containsKey(bestAnswer[i])) {
                                        mData.add(map.get(bestAnswer[i]));
                                        map.remove(bestAnswer[i]);
                                    }
                                }

                                if (!map.isEmpty()) {
                                    Set<String> indexSet = map.keySet();
                                    for (String index : indexSet) {
                                        mData.add(map.get(index));
                                    }
                                }

                                mQuestionItem.setOptionList(mData);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Builds the right and wrong class-result rows in resultFlexbox; nothing is built unless both
     * people lists are non-null, and mQuestionItem must be set. Each row opens the answer-detail
     * page with both lists and the score details.
     */
    protected void initQuestionFinish() {
        // 构造正确和错误的按钮
        if (mTruePeople != null && mFalsePeople != null) {
            int falseNum = mFalsePeople.size();
            int trueNum = mTruePeople.size();
            // Rates come from the people counts in every case. Example: 3 right and 1 wrong give
            // allNum 4, and the rates are getProgress2(4, 3) and getProgress2(4, 1).
            int allNum = falseNum + trueNum;

            // 是否是语音测评和表达互动
            boolean isScore = "question_type_spoken_test".equals(mQuestionItem.getQuestionType()) || "express_qa".equals(mQuestionItem.getQuestionChildType());

            // 语音分数区分人数
            List<AnswerDetailsBean> trueList = new ArrayList<>();

            List<AnswerDetailsBean> falseList = new ArrayList<>();

            // Spoken tests and express_qa children count heads by score instead: strictly above 60
            // goes to the upper group, 60 or less to the lower, and empty or non-numeric scores
            // are skipped. Example: scores 61, 60 and "" give one in each group.
            if (isScore) {
                if (answerDetailsBeans != null && answerDetailsBeans.size() > 0) {
                    for (int i = 0; i < answerDetailsBeans.size(); i++) {
                        String score = answerDetailsBeans.get(i).getScore();
                        if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric(score)) {
                            if (Double.parseDouble(score) > 60.0) {
                                trueList.add(answerDetailsBeans.get(i));
                            } else {
                                falseList.add(answerDetailsBeans.get(i));
                            }
                        }
                    }
                }
            }

            // 正确率
            View accuracyView = createViewById(R.layout.listenexercise_student_accuracy);
            accuracyView.setBackgroundResource(R.color.white);
            // The count text is the score group size for scored questions and the people count
            // otherwise, while the rate is people-based in both cases.
            addResultView(accuracyView, true, isScore ? trueList.size() + "" : trueNum + "", Utils.getProgress2(allNum, trueNum), isScore);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            if (resultFlexbox != null) {
                resultFlexbox.addView(accuracyView, params);
            }

            // 错误率
            View errorView = createViewById(R.layout.listenexercise_student_accuracy);
            errorView.setBackgroundResource(R.color.white);
            addResultView(errorView, false, isScore ? falseList.size() + "" : falseNum + "", Utils.getProgress2(allNum, falseNum), isScore);

            FlexboxLayout.LayoutParams params1 = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            if (resultFlexbox != null) {
                resultFlexbox.addView(errorView, params1);
            }

            // Copied into a final local so the click listeners can read it.
            final boolean isFromWordSpoke = isScore;

            // 点击跳转到答题人员详情
            accuracyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index passed is 1 for scored questions and 0 otherwise; the wrong-rate
                    // row passes the opposite value.
                    startActivity(HomeworkDetailAnalyzeListenExerciseActivity
                            .newIntent(mActivity,
                                    mTruePeople,
                                    mFalsePeople,
                                    isFromWordSpoke ? 1 : 0,
                                    isFromWordSpoke,
                                    answerDetailsBeans));
                }
            });

            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(HomeworkDetailAnalyzeListenExerciseActivity
                            .newIntent(mActivity,
                                    mTruePeople,
                                    mFalsePeople,
                                    isFromWordSpoke ? 0 : 1,
                                    isFromWordSpoke,
                                    answerDetailsBeans));
                }
            });
        }
    }

    /**
     * 正确率与错误率标签显示
     *
     * @param view     结果条目视图
     * @param isOk     是否是正确率
     * @param nums     涉及人数
     * @param progress 对应百分比
     * @param isScore  是否按分数统计
     */
    private void addResultView(View view, boolean isOk, String nums, double progress, boolean isScore) {
        // Fills one rate row. Score rows get fixed 60-point labels; plain rows show the rate with
        // every ".0" removed, so 75.0 becomes "75%". The bar takes the rate truncated to an int,
        // so 66.7 fills to 66.
        TextView nameTv = view.findViewById(R.id.list_name);
        TextView content = view.findViewById(R.id.list_content);
        content.setText(nums + "人 >");

        ProgressBar progressBar = view.findViewById(R.id.progress);
        if (isScore) {
            if (isOk) {
                nameTv.setText("60分以上");
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar));
            } else {
                nameTv.setText("60分以下");
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar_red));
            }
        } else {
            if (isOk) {
                nameTv.setText(("正确率：" + progress + "%").replace(".0", ""));
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar));
            } else {
                nameTv.setText(("错误率：" + progress + "%").replace(".0", ""));
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar_red));
            }
        }
        progressBar.setProgress((int) progress);
    }

    /**
     * 增加正确答案
     *
     * @param AnswerId  答案ID
     * @param AnswerStr 答案的字符串
     */
    protected void addRightAnswer(String AnswerId, String AnswerStr) {
        // Appends one right answer to both ';'-joined strings. Null or empty input becomes "", and
        // a separator is added only when the string is already non-empty. Example: "A" then ""
        // gives "A;", but "" then "B" gives just "B", so a leading empty answer loses its slot.
        if (TextUtils.isEmpty(AnswerId)) {
            AnswerId = "";
        }
        if (TextUtils.isEmpty(AnswerStr)) {
            AnswerStr = "";
        }
        if (!TextUtils.isEmpty(mRightAnswerId)) {
            mRightAnswerId += ";";
        }
        mRightAnswerId += AnswerId;

        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            mRightAnswerStr += ";";
        }
        mRightAnswerStr += AnswerStr;
    }

    /**
     * 增加用户答案
     *
     * @param AnswerId  答案ID
     * @param AnswerStr 答案的字符串
     */
    protected void addUserAnswer(String AnswerId, String AnswerStr) {
        // Type 0: separators only between non-empty content, as in addRightAnswer.
        addUserAnswer(AnswerId, AnswerStr, 0);
    }

    /**
     * A type above zero forces the separator even when the string is still empty, so empty slots
     * keep their position. Example: ("","",0) then ("b","b",1) gives ";b", which splits into an
     * empty first slot and "b"; with type 0 the second call would give just "b".
     */
    protected void addUserAnswer(String AnswerId, String AnswerStr, int type) {
        if (TextUtils.isEmpty(AnswerId)) {
            AnswerId = "";
        }
        if (TextUtils.isEmpty(AnswerStr)) {
            AnswerStr = "";
        }
        if (!TextUtils.isEmpty(mUserAnswerStr) || type > 0) {
            mUserAnswerStr += ";";
        }
        mUserAnswerStr += AnswerStr;

        if (!TextUtils.isEmpty(mUserAnswerId) || type > 0) {
            mUserAnswerId += ";";
        }
        mUserAnswerId += AnswerId;
    }

    /**
     * isAll empties only mUserAnswerStr before appending; mUserAnswerId keeps its earlier entries.
     * Example: two calls with isAll true and ids 1 and 2 leave one text entry while the id string
     * reads "1;2".
     */
    protected void addUserAnswer(String AnswerId, String AnswerStr, boolean isAll) {
        if (TextUtils.isEmpty(AnswerId)) {
            AnswerId = "";
        }
        if (TextUtils.isEmpty(AnswerStr)) {
            AnswerStr = "";
        }
        if (isAll) {
            mUserAnswerStr = "";
        }
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            mUserAnswerStr += ";";
        }
        mUserAnswerStr += AnswerStr;

        if (!TextUtils.isEmpty(mUserAnswerId)) {
            mUserAnswerId += ";";
        }
        mUserAnswerId += AnswerId;
    }

    /**
     * Plays analysis audio through mTitleAudioPlayer and shows progress on progressBtn. The same
     * path toggles pause and play; another path stops the player, sets the new path and rebinds
     * the button without an explicit play call. The player is created only while the network is
     * up; otherwise a toast asks for a connection and nothing is kept.
     */
    private void playAudio(String path, ProgressButton progressBtn) {
        if (mTitleAudioPlayer != null) {
            if (TextUtils.equals(path, mTitleAudioPlayer.getPlayPath())) {
                if (mTitleAudioPlayer.isPlaying()) {
                    mTitleAudioPlayer.pause();
                } else {
                    mTitleAudioPlayer.play();
                }
            } else {
                mTitleAudioPlayer.stop();
                mTitleAudioPlayer.setPath(path);
                progressPlayBtn = progressBtn;
            }
        } else {
            if (Utils.isNetworkAvailable(mActivity)) {
                progressPlayBtn = progressBtn;
                // progressPlayBtn is assigned before the player exists, so the first listener
                // callbacks already reach the right button.
                mTitleAudioPlayer = new AudioPlayer(mActivity, path, mTitleAudioPlayerListener, true);
                setPlayView(progressBtn, true, 0, 0);
            } else {
                showToast("请连接网络~");
            }
        }
    }

    /**
     * Plays title, caption, word or option audio through the shared audioPlayer, created on first
     * use. Offline, a path is accepted only if it exists as a local file. A first path or a new
     * path is set and started 200 ms later; a repeat of the current path toggles pause and play.
     */
    public void playAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            // The delayed start checks audioPlayer again because onUserInvisible and
            // detoryViewAndThing release and null it, which can happen within the 200 ms.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // The previous track is paused, not stopped, before its path is replaced.
            audioPlayer.pause();
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }

    /**
     * 添加答案分析视图
     */
    protected void addWritingAnalysisView() {
        // Builds the panel for writing pages and writes the outcome back to the item. iv_open goes
        // into the ivOpen field so showAnalysis can flip the panel, and the correctness icon is
        // removed entirely. A second call does nothing while analysisView is set.
        if(analysisView != null){
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View close = analysisView.findViewById(R.id.iv_close);
        ivOpen = analysisView.findViewById(R.id.iv_open);
        View analysis_cb = analysisView.findViewById(R.id.analysis_cb);
        analysis_cb.setVisibility(View.GONE);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        clContainer = analysisView.findViewById(R.id.cl_container);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
            }
        });

        // 正确答案
        TextView tvRight = analysisView.findViewById(R.id.analysis_right_tv);
        // The prefix is joined to the parsed HTML with '+', which calls toString on it, so only
        // the right answer's text is shown, without its styling.
        if(!TextUtils.isEmpty(mRightAnswerStr)) {
            tvRight.setText("正确答案：" + Utils.fromHtml(mRightAnswerStr));
        }else {
            tvRight.setText("");
        }

        // 用户的答案
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        // With no user answer both the label and the value row are hidden.
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            tvUserResult.setText(Utils.fromHtml(mUserAnswerStr));
        } else {
            tvUserResult.setVisibility(View.GONE);
            tvUser.setVisibility(View.GONE);
        }
        TextView tvAnalysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        // The knowledge point is hidden when empty and for easy-word items.
        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.GONE);
            tvKnowledgeInfo.setVisibility(View.GONE);
        } else {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }

        //没有传入答案解析时，使用题目中的解析
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tvAnalysis);
                tvAnalysis.setVisibility(View.VISIBLE);
                tvAnalysisInfo.setVisibility(View.VISIBLE);
            } else {
                tvAnalysis.setVisibility(View.GONE);
                tvAnalysisInfo.setVisibility(View.GONE);
            }
            // The file extension picks the media: .mp3 gets a play button, .mp4 a video player for
            // users who are neither teacher nor VIP, and .png, .jpg or .gif a 200×150 thumbnail
            // that opens full size on tap. Any other extension shows nothing.
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressPlayBtn.setVisibility(View.VISIBLE);
                    progressPlayBtn.setPlaySize(50);
                    progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }

                            playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        // The controller's callback opens the membership dialog with a fixed code.
                        controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                    iv.setVisibility(View.VISIBLE);
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (v.getTag(R.id.other_iv) == null &&
                                    !(v.getTag(R.id.other_iv) instanceof String)) {
                                return;
                            }
                            showBigImage(v.getTag(R.id.other_iv).toString());
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    } else
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                }
            }
        }

        // The panel is capped at half the screen height.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);

        analysisFlexbox.addView(analysisView, layoutParams);

        // 滚动到答案分析处
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when analysisFlexbox.getTop() is known. The
                // target lies past the content, and NestedScrollView clamps it to the bottom.
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));//使有所显示的区域都能滑动
                }
            }
        });

        // Marks the item answered and stores its correctness, the user answer and the right
        // answer, so whatever reads the item later sees this check.
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(isUserAnswerRight());
        mQuestionItem.setUserAnswer(getUserAnswerStr());
        mQuestionItem.setRightAnswer(mRightAnswerStr);
    }

    /**
     * 打开会员购买弹窗
     */
    private void startVipPage(String typeParam) {
        // Items from day-and-revision use a fixed code instead of typeParam; the option chosen in
        // the dialog is passed on to the member page.
        String type = mQuestionItem.isFromDayAndRevision() ? "1905" : typeParam;
        RechargeVipDialog.showDialog(mActivity, "english", "", from -> {
            BroadcastUtils.openMemberActivity(mActivity, type, from);
        });
    }

    /**
     * Shows the infer-fact entry only when the item's havDraw is "1" and the user is neither
     * teacher nor VIP. A tap by a user for whom isIsPtMember or isIsGlodMember holds loads the
     * related questions and opens InferFactQuestionActivity with them; anyone else gets the
     * membership dialog.
     */
    private void openInferFact(View view) {
        if ("1".equals(mQuestionItem.getHavDraw()) && !Common.isTeacherOrVip()) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                if (GloableParams.isIsPtMember() || GloableParams.isIsGlodMember()) {
                    if (modulePresenter == null) {
                        modulePresenter = new ModulePresenter(this);
                    }
                    showLoading();
                    // The loading indicator is hidden on both success and error; on error the
                    // message is toasted.
                    modulePresenter.listexampaperqns(mQuestionItem.getResourceId(), mQuestionItem.getId(), new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> list, int ret, Object... objects) {
                            hideLoading();
                            startActivity(InferFactQuestionActivity.newIntent(mActivity, list));
                        }

                        @Override
                        public void setError(HttpErrorItem errorInfo, Object... objects) {
                            hideLoading();
                            showToast(errorInfo.getMsg());
                        }
                    });
                } else {
                    startVipPage("1802");
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Parses analyzeContent on a worker thread, since imgGetter downloads images synchronously,
     * then sets the result on the main thread. analyzeContent is read when the worker runs, not
     * when this is called.
     */
    private void setAnalysisContent(TextView tvAnalysis) {
        Utils.runOnSubThread(() -> {
            final Spanned fromHtml = Html.fromHtml(analyzeContent, imgGetter, null);
            Utils.runOnMainThread(() -> {
                tvAnalysis.setText(fromHtml);
            }, 0L);
        });
    }

    /**
     * 添加参考答案解析视图
     */
    protected void addExpressAnalysisView(boolean adapterRight, List<List<String>> rightAnswer, List<List<List<String>>> qnList) {
        // Builds the reference-answer panel for expression questions from per-blank answers and
        // keywords. adapterRight plays the error sound before the one-shot guard, so it sounds
        // even when a panel exists, and with source activity_ydhdj it swaps in the fixed tip. The
        // correctness icon and user rows are hidden, and nothing is written back to the item.
        if (adapterRight) {
            SoundPoolUtils.playQuestionError();
        }
        if(analysisView != null){
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View close = analysisView.findViewById(R.id.iv_close);
        View open = analysisView.findViewById(R.id.iv_open);
        ImageView analysis_cb = analysisView.findViewById(R.id.analysis_cb);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        ((TextView) analysisView.findViewById(R.id.tv_right)).setText("参考答案");
        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        tvUser.setVisibility(View.GONE);
        ViewUtils.setVisibility(tvUserResult, View.GONE);
        analysis_cb.setVisibility(View.GONE);
        // hideRightTips turns the icon from gone to invisible, which keeps its space in the
        // layout.
        if (mQuestionItem.isHideRightTips()) {
            analysis_cb.setVisibility(View.INVISIBLE);
        }
        clContainer = analysisView.findViewById(R.id.cl_container);

        close.setOnClickListener(v -> {
            clContainer.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        });
        open.setOnClickListener(v -> {
            clContainer.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        });
        // 正确答案
        TextView tvRight = analysisView.findViewById(R.id.analysis_right_tv);
        // showExpressQaInfo leaves the text unchanged when the answer list is empty or its data
        // throws.
        showExpressQaInfo(tvRight, qnList, rightAnswer);

        TextView tvAnalysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.GONE);
            tvKnowledgeInfo.setVisibility(View.GONE);
        } else {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }
        //没有传入答案解析时，使用题目中的解析
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tvAnalysis);
                tvAnalysis.setVisibility(View.VISIBLE);
                tvAnalysisInfo.setVisibility(View.VISIBLE);
            } else {
                tvAnalysis.setVisibility(View.GONE);
                tvAnalysisInfo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressPlayBtn.setVisibility(View.VISIBLE);
                    progressPlayBtn.setPlaySize(50);
                    progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }

                            playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                    iv.setVisibility(View.VISIBLE);
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (v.getTag(R.id.other_iv) == null &&
                                    !(v.getTag(R.id.other_iv) instanceof String)) {
                                return;
                            }
                            showBigImage(v.getTag(R.id.other_iv).toString());
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    } else
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);

        // 滚动到答案分析处
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));//使有所显示的区域都能滑动
                }
            }
        });

        if (adapterRight && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
    }

    /**
     * General panel. isOpen plays the error sound even when a panel exists. The icon is the error
     * image when isRightAnswer is true and the no-answer image otherwise, replaced by part-right
     * when isHalfRightAnswer; hideRightTips and teacher modes hide it. Easy-word review items also
     * get the word section, and the AI entry is offered afterwards.
     */
    protected void addAnalysisView(boolean isOpen,boolean isRightAnswer,boolean isHalfRightAnswer) {
        if (isOpen) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton playBox = analysisView.findViewById(R.id.play_box);
        // These locals shadow the ivClose and ivOpen fields, so the fields keep whatever they held
        // before.
        View ivClose = analysisView.findViewById(R.id.iv_close);
        View inferFactView = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(inferFactView);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView analysisCb = analysisView.findViewById(R.id.analysis_cb);
        analysisCb.setImageResource(isRightAnswer ? R.drawable.answer_error_icon2 :
                R.drawable.no_answer_icon);
        //组合题部分正确
        if(isHalfRightAnswer){
            ((ImageView)analysisView.findViewById(R.id.analysis_cb)).setImageResource(R.drawable.compose_part_right);
        }
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        if(mQuestionItem.isFromEasyWordReview()) {
            TextView tvCheckDetails = analysisView.findViewById(R.id.tv_check_details);
            //是否显示单词详情
            if(!TextUtils.isEmpty(mQuestionItem.getBookUnitId())) {
                analysisView.findViewById(R.id.ll_word_container).setVisibility(View.VISIBLE);
                ivCollect = analysisView.findViewById(R.id.iv_collect);
                ivCollect.setVisibility(View.VISIBLE);
                // getIsWordBook 0 is treated as added and shows a full star. A tap sends "1" when
                // added and "0" otherwise, then flips the local state, the stored flag and the
                // star.
                isAddBook = mQuestionItem.getIsWordBook() == 0;
                ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                //是否收藏
                ivCollect.setOnClickListener(v -> {
                    String operationType = isAddBook ? "1" : "0";
                    AppManager.getInstance().addEasyWordGlossary(mQuestionItem.getWordId(), mQuestionItem.getWordName(), operationType);
                    isAddBook = !isAddBook;
                    mQuestionItem.setIsWordBook(isAddBook ? 0 : 1);
                    ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                });
                tvCheckDetails.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("unitId",mQuestionItem.getBookUnitId());
                bundle.putString("wordId",mQuestionItem.getWordId());
                // Opens the word detail page with the unit and word ids.
                tvCheckDetails.setOnClickListener(v -> BroadcastUtils.openActivity(mActivity, 127,bundle));
            }else{
                tvCheckDetails.setVisibility(View.GONE);
            }
            ((TextView) analysisView.findViewById(R.id.tv_word_name)).setText(mQuestionItem.getWordName());
            ImageView wordNameImageView = analysisView.findViewById(R.id.word_name_imageview);
            // Word audio uses the caption animation, so isTitlePlay is cleared before playing.
            analysisView.findViewById(R.id.word_name_layout).setOnClickListener(v -> {
                if (captionFrameAnimation == null) {
                    captionFrameAnimation = new FrameAnimation(mActivity, wordNameImageView,
                            R.drawable.speech_result_yellow_play_anim, true);
                }
                isTitlePlay = false;
                playAudio(mQuestionItem.getWordMp3());
            });
            ((TextView) analysisView.findViewById(R.id.tv_details)).setText(Utils.fromHtml(mQuestionItem.getWordSymbols()));
        }

        clContainer = analysisView.findViewById(R.id.cl_container);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });

        FlexboxLayout rightAnswerLayout = analysisView.findViewById(R.id.analysis_right_flexbox);
        TextView rightAnswerTv = analysisView.findViewById(R.id.analysis_right_tv);
        // addAnswerTextView splits on ';': several answers become chips in the flexbox, a single
        // one goes to the plain text view.
        addAnswerTextView(rightAnswerLayout, rightAnswerTv, mRightAnswerStr);

        // 用户答案
        FlexboxLayout userAnswerLayout = analysisView.findViewById(R.id.flexbox_user_result);
        TextView userAnswerTv = analysisView.findViewById(R.id.tv_user_result);
        TextView userPrefixTv = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            addAnswerTextView(userAnswerLayout, userAnswerTv, mUserAnswerStr);
        } else {
            ViewUtils.setVisibility(userAnswerLayout, View.GONE);
            ViewUtils.setVisibility(userAnswerTv, View.GONE);
            ViewUtils.setVisibility(userPrefixTv, View.GONE);
        }

        TextView knowldegeTv = analysisView.findViewById(R.id.tv_knowledge);
        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowldegeTitle = analysisView.findViewById(R.id.tv_knowledge_info);
        // 知识点
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowldegeTv.setVisibility(View.VISIBLE);
            knowldegeTitle.setVisibility(View.VISIBLE);
            knowldegeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }else {
            knowldegeTv.setVisibility(View.GONE);
            knowldegeTitle.setVisibility(View.GONE);
        }

        // 试题解析
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            String analyzeFile = null;
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(analysisTv);
                analysisTv.setVisibility(View.VISIBLE);
                analysisTitle.setVisibility(View.VISIBLE);
            } else {
                analysisTv.setVisibility(View.GONE);
                analysisTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                analyzeFile = mQuestionItem.getAnalyzeFile();
                if (analyzeFile.endsWith(".mp3")) {
                    playBox.setVisibility(View.VISIBLE);
                    playBox.setPlaySize(50);
                    playBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BtnClickUtils.isFastDoubleClick()){
                                return;
                            }
                            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                playAudio(mQuestionItem.getAnalyzeFile(),playBox);
                            } else {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                            }
                        }
                    });
                } else if (analyzeFile.endsWith(".mp4")) {
                    //显示视频播放控件
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController txVideoPlayerController = new TxVideoPlayerController(mActivity);
                        txVideoPlayerController.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(txVideoPlayerController);
                    }
                } else if (analyzeFile.endsWith(".png") || analyzeFile.endsWith(".jpg") || analyzeFile.endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                    iv.setVisibility(View.VISIBLE);
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BtnClickUtils.isFastDoubleClick()){
                                return;
                            }
                            if (v.getTag(R.id.other_iv) != null) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")){
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    }else{
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // The fixed tip replaces the analysis only while the icon is visible and the source is
        // activity_ydhdj.
        if (analysisCb.getVisibility() == View.VISIBLE && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
        // 智能分析
        showAiAnalysisView(analysisView);
    }

    /**
     * Word-only panel: every answer, analysis and knowledge row is hidden and the word container
     * shown. isRightAnswer plays the error sound. For easy-word review items the star, detail link
     * and word audio are wired as in addAnalysisView; the item gets no write-back.
     */
    protected void addEasyWordAnalysisView(boolean isRightAnswer) {
        if (isRightAnswer) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        analysisView.findViewById(R.id.analysis_right_tv).setVisibility(View.GONE);
        analysisView.findViewById(R.id.ll_word_container).setVisibility(View.VISIBLE);
        analysisView.findViewById(R.id.analysis_cb).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_right).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_user).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_user_result).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_analysis_info).setVisibility(View.GONE);
        analysisView.findViewById(R.id.analysis_tv).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_knowledge_info).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_knowledge).setVisibility(View.GONE);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        if(mQuestionItem.isFromEasyWordReview()) {
            TextView tvCheckDetails = analysisView.findViewById(R.id.tv_check_details);
            if(!TextUtils.isEmpty(mQuestionItem.getBookUnitId())) {
                ivCollect = analysisView.findViewById(R.id.iv_collect);
                ivCollect.setVisibility(View.VISIBLE);
                isAddBook = mQuestionItem.getIsWordBook() == 0;
                ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                //是否收藏
                ivCollect.setOnClickListener(v -> {
                    String operationType = isAddBook ? "1" : "0";
                    AppManager.getInstance().addEasyWordGlossary(mQuestionItem.getWordId(), mQuestionItem.getWordName(), operationType);
                    isAddBook = !isAddBook;
                    mQuestionItem.setIsWordBook(isAddBook ? 0 : 1);
                    ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                });
                tvCheckDetails.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("unitId",mQuestionItem.getBookUnitId());
                bundle.putString("wordId",mQuestionItem.getWordId());
                tvCheckDetails.setOnClickListener(v -> BroadcastUtils.openActivity(mActivity, 127,bundle));
            }else{
                tvCheckDetails.setVisibility(View.GONE);
            }
            ((TextView) analysisView.findViewById(R.id.tv_word_name)).setText(mQuestionItem.getWordName());
            ImageView wordNameImageView = analysisView.findViewById(R.id.word_name_imageview);
            analysisView.findViewById(R.id.word_name_layout).setOnClickListener(v -> {
                if (captionFrameAnimation == null) {
                    captionFrameAnimation = new FrameAnimation(mActivity, wordNameImageView,
                            R.drawable.speech_result_yellow_play_anim, true);
                }
                isTitlePlay = false;
                playAudio(mQuestionItem.getWordMp3());
            });
            ((TextView) analysisView.findViewById(R.id.tv_details)).setText(Utils.fromHtml(mQuestionItem.getWordSymbols()));
        }

        // When the item has option children, the first option's content and translation overwrite
        // the word name and details set above, and tapping the name plays that option's audio.
        TextView tvWordName = analysisView.findViewById(R.id.tv_word_name);
        List<QuestionOptionItem> questionOptionItemList = mQuestionItem.getQuestionOptionList();
        if (questionOptionItemList != null && questionOptionItemList.size() > 0) {
            QuestionOptionChildItem questionOptionChildItem = questionOptionItemList.get(0).getQuestionOptionChildItem();
            if (questionOptionChildItem != null) {
                tvWordName.setText(questionOptionChildItem.getContent());
                tvWordName.setOnClickListener(v -> playAudio(questionOptionChildItem.getContentAudio()));
                ((TextView) analysisView.findViewById(R.id.tv_details))
                        .setText(Utils.fromHtml(questionOptionChildItem.getTranslation()));
            }
        }

        clContainer = analysisView.findViewById(R.id.cl_container);
        ivClose.setOnClickListener(v -> {
            clContainer.setVisibility(View.GONE);
            ivOpen.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        });
        ivOpen.setOnClickListener(v -> {
            clContainer.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        });

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout
                .LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        analysisView.post(() -> {
            if (mScrollView != null) {
                mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
            }
        });
    }

    /**
     * Panel for a right answer. It plays no sound, shows the right icon unless teacher-look mode
     * or hideRightTips hides it, and attaches itself only when there is something to show.
     */
    protected void addAnswerRightView() {
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressButton = (ProgressButton) analysisView.findViewById(R.id.play_box);
        final View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        final View ivOpen = analysisView.findViewById(R.id.iv_open);


        ImageView analysisCb = (ImageView) analysisView.findViewById(R.id.analysis_cb);

        if (mQuestionItem.isTeacherLookQuestion()) {
            analysisCb.setVisibility(View.INVISIBLE);
        } else {
            analysisCb.setImageResource(R.drawable.question_answer_right_icon);
        }
        if (mQuestionItem.isHideRightTips()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }


        clContainer = analysisView.findViewById(R.id.cl_container);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });


        TextView analysisRightTv = analysisView.findViewById(R.id.analysis_right_tv);
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        TextView tvUser = analysisView.findViewById(R.id.tv_user);

        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            // Matching answers are sorted by the digits each contains. Example: "2-6;1-5" gives
            // keys 26 and 15 and prints "1-5;2-6". Strings with no digits sort as 0.
            List<String> asList = Arrays.asList(mUserAnswerStr.split(";"));
            if ("question_type_match".equals(mQuestionItem.getQuestionType())) {

                Collections.sort(asList, new Comparator<String>() {
                    @Override
                    public int compare(String s, String s1) {
                        int a = extractInt(s);
                        int b = extractInt(s1);
                        return a - b;
                    }

                    int extractInt(String s) {
                        String num = s.replaceAll("\\D", "");

                        return TextUtils.isEmpty(num) || !Utils.isNumeric(num) ? 0 : Integer.parseInt(num);


                    }
                });
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Rejoins the sorted parts with ';' between them.
            for (int i = 0; i < asList.size(); i++) {
                if (i != asList.size() - 1) {
                    stringBuilder.append(asList.get(i));

                    stringBuilder.append(";");
                } else {
                    stringBuilder.append(asList.get(i));

                }
            }
            tvUserResult.setText(stringBuilder);
        } else {
            tvUserResult.setVisibility(View.GONE);
            tvUser.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            List<String> asList = Arrays.asList(mRightAnswerStr.split(";"));

            if ("question_type_match".equals(mQuestionItem.getQuestionType())) {
                Collections.sort(asList, new Comparator<String>() {
                    @Override
                    public int compare(String s, String s1) {
                        int a = extractInt(s);
                        int b = extractInt(s1);
                        return a - b;
                    }

                    int extractInt(String s) {
                        String num = s.replaceAll("\\D", "");

                        return TextUtils.isEmpty(num) || !Utils.isNumeric(num) ? 0 : Integer.parseInt(num);


                    }

                });
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < asList.size(); i++) {
                if (i != asList.size() - 1) {
                    stringBuilder.append(asList.get(i));

                    stringBuilder.append(";");
                } else {
                    stringBuilder.append(asList.get(i));
                }

            }

            analysisRightTv.setText(stringBuilder);
        } else {
            analysisRightTv.setText("");

        }


        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView analysisInfoTv = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeInfoTv = analysisView.findViewById(R.id.tv_knowledge_info);
        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);

        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {

            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeInfoTv.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeInfoTv.setVisibility(View.GONE);
            knowledgeTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(analysisTv);
                // Only the heading is made visible here; the text view keeps its layout
                // visibility.
                analysisInfoTv.setVisibility(View.VISIBLE);

            } else {
                analysisTv.setVisibility(View.GONE);
                analysisInfoTv.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressButton.setVisibility(View.VISIBLE);
                    progressButton.setPlaySize(50);
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }
                            playAudio(mQuestionItem.getAnalyzeFile(), progressButton);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() -> {
                            startVipPage("1801");
                        });
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView ivOther = (ImageView) analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(ivOther, 200, 150);
                    ivOther.setVisibility(View.VISIBLE);
                    ivOther.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    ivOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (v.getTag(R.id.other_iv) != null || v.getTag(R.id.other_iv) instanceof String) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams flexParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        flexParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);

        // Skipped for teacher or VIP users when both the analysis and the right answer are empty.
        // analysisView stays set even then, so later builders still return early.
        if (!Common.isTeacherOrVip() ||
                !TextUtils.isEmpty(mQuestionItem.getAnalyze()) || !TextUtils.isEmpty(mRightAnswerStr)
        ) {
            analysisFlexbox.addView(analysisView, flexParams);
        }


    }

    /**
     * Panel for spoken questions: user rows hidden, right answer as plain text, and an error or
     * no-answer icon from hasAnswered. It marks the item answered using the userAnswerRight field
     * directly, so an override of isUserAnswerRight() is not consulted here.
     */
    protected void addSpokeAnalysisView(boolean playErrorSound, boolean hasAnswered) {
        if (playErrorSound) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressButton = (ProgressButton) analysisView.findViewById(R.id.play_box);
        final View ivClose = analysisView.findViewById(R.id.iv_close);
        final View ivOpen = analysisView.findViewById(R.id.iv_open);
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);

        ImageView analysisCb = (ImageView) analysisView.findViewById(R.id.analysis_cb);
        if (mQuestionItem.isTeacherLookQuestion()) {
            analysisCb.setVisibility(View.INVISIBLE);
        } else {
            analysisCb.setImageResource(hasAnswered ? R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);
        }

        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        tvUser.setVisibility(View.GONE);
        tvUserResult.setVisibility(View.GONE);

        if (mQuestionItem.isHideRightTips()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }
        clContainer = analysisView.findViewById(R.id.cl_container);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });


        TextView analysisRightTv = analysisView.findViewById(R.id.analysis_right_tv);
        //显示正确答案
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            analysisRightTv.setText("正确答案：" + Utils.fromHtml(mRightAnswerStr));
        } else {
            analysisRightTv.setText("");
        }


        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);

        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);
        TextView analysisInfoTv = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeInfoTv = analysisView.findViewById(R.id.tv_knowledge_info);
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {

            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeInfoTv.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTv.setVisibility(View.GONE);
            knowledgeInfoTv.setVisibility(View.GONE);

        }
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(analysisTv);

                analysisTv.setVisibility(View.VISIBLE);
                analysisInfoTv.setVisibility(View.VISIBLE);
            } else {
                analysisTv.setVisibility(View.GONE);
                analysisInfoTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressButton.setVisibility(View.VISIBLE);
                    progressButton.setPlaySize(50);
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }


                            playAudio(mQuestionItem.getAnalyzeFile(), progressButton);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() -> {
                            startVipPage("1801");
                        });
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView ivOther = (ImageView) analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(ivOther, 200, 150);
                    ivOther.setVisibility(View.VISIBLE);
                    ivOther.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    ivOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (v.getTag(R.id.other_iv) != null || v.getTag(R.id.other_iv) instanceof String) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    }
                }
            }


        }

        FlexboxLayout.LayoutParams flexParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        flexParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, flexParams);


        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    //滑动到可见的位置
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(userAnswerRight);
        if (analysisCb.getVisibility() == View.VISIBLE) {

            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
    }

    /**
     * 显示答题解析弹框
     *
     * @param isPlayError 是否播放错误声音
     */
    protected void addMathAnalysisView(List<String> labels, boolean isPlayError, boolean xz, boolean isSpecialRight, List<List<String>> userXzList) {
        // Panel for classification questions. With xz false the icon is no-answer; with xz true it
        // is part-right when isSpecialRight, else right or error from isUserAnswerRight(). ret
        // stays 0 except for a right answer, and only ret 0 brings the activity_ydhdj tip and the
        // AI entry.
        if (isPlayError)
            SoundPoolUtils.playQuestionError();
        if (analysisView != null)
            return;

        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View iv_close = analysisView.findViewById(R.id.iv_close);
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        View iv_open = analysisView.findViewById(R.id.iv_open);
        ImageView isCorrect = analysisView.findViewById(R.id.analysis_cb);
        int ret = 0;
        if (xz) {
            if (isSpecialRight) {
                isCorrect.setImageResource(R.drawable.compose_part_right);
            } else {
                if (isUserAnswerRight()) {
                    ret = 1;
                    isCorrect.setImageResource(R.drawable.question_answer_right_icon);
                } else {
                    isCorrect.setImageResource(R.drawable.answer_error_icon2);
                    ret = 0;
                }
            }
        } else {
            isCorrect.setImageResource(R.drawable.no_answer_icon);
        }
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherLookQuestion()) {
            isCorrect.setVisibility(View.INVISIBLE);
        }
        clContainer = analysisView.findViewById(R.id.cl_container);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                iv_open.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
            }
        });
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                iv_open.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            }
        });
        TextView tv_right_result = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            // No option labels are passed, so right answers are numbered "1. ", "2. " and so on.
            showClassificRightInfo(tv_right_result, null);
        } else {
            tv_right_result.setText("");
        }
        TextView tv_user_result = analysisView.findViewById(R.id.tv_user_result);
        TextView tv_user = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            // userXzList holds the picked items per category; they are joined with '、' and
            // numbered from 1. Categories at or beyond labels.size() are skipped, and an empty
            // list hides the user rows.
            if (userXzList != null) {
                if (userXzList.size() > 0) {
                    StringBuilder result = new StringBuilder();
                    for (int xzIndex = 0; xzIndex < userXzList.size(); xzIndex++) {
                        StringBuilder xzStr = new StringBuilder();
                        if (userXzList.get(xzIndex) != null && userXzList.get(xzIndex).size() > 0) {
                            for (int xztemp = 0; xztemp < userXzList.get(xzIndex).size(); xztemp++) {
                                String temp = userXzList.get(xzIndex).get(xztemp);
                                if (xztemp == (userXzList.get(xzIndex).size() - 1)) {
                                    xzStr.append(temp);
                                } else {
                                    xzStr.append(temp).append("、");
                                }
                            }
                        }
                        if (xzIndex < labels.size()) {
                            result.append((xzIndex + 1)).append(". ").append(xzStr).append("<br>");
                        }
                    }
                    tv_user_result.setText(Utils.fromHtml(result.toString()));
                } else {
                    tv_user_result.setVisibility(View.GONE);
                    tv_user.setVisibility(View.GONE);
                }
            } else {
                // Without userXzList, answers are prefixed with labels by index. Example: two
                // labels and "a;b;c" give label0+a, a break, label1+b and a trailing break; c is
                // dropped.
                String[] tempArray = mUserAnswerStr.split(";");
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < tempArray.length; i++) {
                    if (i < labels.size()) {
                        if (i == tempArray.length - 1) {
                            result.append(labels.get(i)).append(tempArray[i]);
                        } else {
                            result.append(labels.get(i)).append(tempArray[i]).append("<br>");
                        }
                    }
                }
                tv_user_result.setText(Utils.fromHtml(result.toString()));
            }

        } else {
            tv_user_result.setVisibility(View.GONE);
            tv_user.setVisibility(View.GONE);
        }
        TextView tv_analysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tv_knowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tv_analysis_info = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tv_knowledge_info = analysisView.findViewById(R.id.tv_knowledge_info);
        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tv_knowledge_info.setVisibility(View.GONE);
            tv_knowledge.setVisibility(View.GONE);
        } else {
            tv_knowledge.setVisibility(View.VISIBLE);
            tv_knowledge_info.setVisibility(View.VISIBLE);
            tv_knowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tv_analysis);
                tv_analysis.setVisibility(View.VISIBLE);
                tv_analysis_info.setVisibility(View.VISIBLE);
            } else {
                tv_analysis.setVisibility(View.GONE);
                tv_analysis_info.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressPlayBtn.setVisibility(View.VISIBLE);
                    progressPlayBtn.setPlaySize(50);
                    progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }
                            playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() ->
                                startVipPage("1801")
                        );
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }

                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(iv, 200, 150);
                    iv.setVisibility(View.VISIBLE);
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if ((v.getTag(R.id.other_iv) != null || (v.getTag(R.id.other_iv) instanceof String))) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, lp);
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        if (isCorrect.getVisibility() == View.VISIBLE) {
            if (ret == 0 && "activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
        if (ret == 0) {
            showAiAnalysisView(analysisView);
        }

    }

    /**
     * 显示部分正确的答题解析
     *
     * @param isPlayError 是否播放错误声音
     */
    protected void addPartAnalysisView(List<String> labels, boolean isPlayError) {
        // Panel for part-right answers. The icon is the part-right image, hidden only by
        // hideRightTips. Right answers are numbered; user answers take labels by index, and
        // entries beyond the labels are dropped.
        if (isPlayError) {
            SoundPoolUtils.playQuestionError();
        }
        //已经展示了解析框就不再展示了
        if (analysisView != null)
            return;
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View iv_close = analysisView.findViewById(R.id.iv_close);
        View iv_open = analysisView.findViewById(R.id.iv_open);
        ImageView isCorrect = analysisView.findViewById(R.id.analysis_cb);
        isCorrect.setImageResource(R.drawable.compose_part_right);
        if (mQuestionItem.isHideRightTips()) {
            isCorrect.setVisibility(View.INVISIBLE);
        }
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        clContainer = analysisView.findViewById(R.id.cl_container);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                iv_open.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
            }
        });
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                iv_open.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            }
        });
        TextView tv_right_result = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            // Example: "x;y" renders as "1. x" and "2. y" on separate lines.
            String[] tempArray = mRightAnswerStr.split(";");
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < tempArray.length; i++) {
                if (i == tempArray.length - 1) {
                    result.append((i + 1)).append(". ").append(tempArray[i]);
                } else {
                    result.append((i + 1)).append(". ").append(tempArray[i]).append("<br>");
                }
            }
            tv_right_result.setText(Utils.fromHtml(result.toString()));
        } else {
            tv_right_result.setText("");
        }
        TextView tv_user_result = analysisView.findViewById(R.id.tv_user_result);
        TextView tv_user = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            String[] tempArray = mUserAnswerStr.split(";");
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < tempArray.length; i++) {
                if (i < labels.size()) {
                    if (i == tempArray.length - 1) {
                        result.append(labels.get(i)).append(tempArray[i]);
                    } else {
                        result.append(labels.get(i)).append(tempArray[i]).append("<br>");
                    }
                }
            }
            tv_user_result.setText(Utils.fromHtml(result.toString()));
        } else {
            tv_user_result.setVisibility(View.GONE);
            tv_user.setVisibility(View.GONE);
        }
        TextView tv_analysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tv_knowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tv_analysis_info = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tv_knowledge_info = analysisView.findViewById(R.id.tv_knowledge_info);
        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tv_knowledge_info.setVisibility(View.GONE);
            tv_knowledge.setVisibility(View.GONE);
        } else {
            tv_knowledge.setVisibility(View.VISIBLE);
            tv_knowledge_info.setVisibility(View.VISIBLE);
            tv_knowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tv_analysis);
                tv_analysis.setVisibility(View.VISIBLE);
                tv_analysis_info.setVisibility(View.VISIBLE);
            } else {
                tv_analysis.setVisibility(View.GONE);
                tv_analysis_info.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressPlayBtn.setVisibility(View.VISIBLE);
                    progressPlayBtn.setPlaySize(50);
                    progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }
                            playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() ->
                                startVipPage("1801")
                        );
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }

                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(iv, 200, 150);
                    iv.setVisibility(View.VISIBLE);
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if ((v.getTag(R.id.other_iv) != null || (v.getTag(R.id.other_iv) instanceof String))) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, lp);
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        if (isCorrect.getVisibility() == View.VISIBLE) {
            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
    }

    //题目一体式分析查看
    protected void addCompositeAnalysisView(final int tag, boolean isShowError, final boolean isTranslate, HashMap<Integer, List<String>> map) {
        // Combined panel for multi-part questions. tag 0 gives the error icon, 1 the right icon,
        // any other value part-right; only tag 1 counts as all right, which suppresses the tip and
        // the AI entry. map is keyed by child index with per-blank flags, "0" wrong, "1" right,
        // anything else partial, and must be non-null whenever there is a user answer.
        if (isShowError) {
            SoundPoolUtils.playQuestionError();//播放错误音效
        }
        if (analysisView != null) {
            return;
        }
        //tag类型 0：错误  1：全部正确  其他：部分正确
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton playBox = analysisView.findViewById(R.id.play_box);
        final View ivClose = analysisView.findViewById(R.id.iv_close);
        final View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView analysisCb = analysisView.findViewById(R.id.analysis_cb);
        TextView tv_translate_info = analysisView.findViewById(R.id.tv_translate_info);
        TextView translate_tv = analysisView.findViewById(R.id.translate_tv);
        TextView translateTitle_tv = analysisView.findViewById(R.id.translateTitle_tv);
        // Translation shows only when requested, present and not in the teacher app.
        if (isTranslate && !TextUtils.isEmpty(mQuestionItem.getTranslate()) && !GloableParams.isIsTeacherApp()) {
            tv_translate_info.setVisibility(View.VISIBLE);
            translate_tv.setVisibility(View.VISIBLE);
            translateTitle_tv.setVisibility(View.VISIBLE);
            translateTitle_tv.setText(mQuestionItem.getTranslateTitle());//获取"翻译"主标题
            translate_tv.setText(Utils.fromHtml(mQuestionItem.getTranslate()));
        }
        boolean isAllRight = false;
        if (tag == 0) {
            analysisCb.setImageResource(R.drawable.answer_error_icon2);
            isAllRight = false;
        } else if (tag == 1) {
            analysisCb.setImageResource(R.drawable.question_answer_right_icon);
            isAllRight = true;
        } else {
            isAllRight = false;
            analysisCb.setImageResource(R.drawable.compose_part_right);
        }
        if (mQuestionItem.isHideRightTips()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }
        final View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        clContainer = analysisView.findViewById(R.id.cl_container);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });
        TextView analysisRightTv = analysisView.findViewById(R.id.analysis_right_tv);
        // Circled numbers ① to ⑳; blank j takes entry j, so blanks from the 21st on are not shown.
        final String[] circled_str = new String[]{"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"};

        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            showCompositeRightInfo(analysisRightTv);
        } else {
            analysisRightTv.setText("");
        }
        TextView user_result = analysisView.findViewById(R.id.tv_user_result);
        TextView tv_user = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            if (GloableParams.isIsTeacherApp() && TextUtils.isEmpty(mResult)) {//教师端没有作答结果时不显示用户答案
                user_result.setVisibility(View.GONE);
                tv_user.setVisibility(View.GONE);
            } else {
                // Each ';' is padded with spaces before splitting, so empty and trailing slots
                // survive and index k stays aligned with child k and map key k. Example: "a;;b;"
                // yields four parts, where a plain split gives three.
                String[] alluserAnswerArr = mUserAnswerStr.replace(";", " ; ").split(";");
                StringBuilder userResultSB = new StringBuilder();
                for (int k = 0; k < alluserAnswerArr.length; k++) {
                    String userItemAnswerStr = alluserAnswerArr[k];
                    userItemAnswerStr = TextTools.toString(userItemAnswerStr);
                    // A single part gets an indent instead of a number.
                    if (alluserAnswerArr.length == 1) {
                        userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                    } else {
                        userResultSB.append((k + 1) + ".&nbsp;");
                    }
                    // A missing flag list counts as right.
                    List<String> isRIghtList = map.get(k);
                    //为空时显示未作答
                    if (!TextUtils.isEmpty(userItemAnswerStr)) {
                        //如果含有 #& 说明是多空题
                        if (userItemAnswerStr.contains("#&")) {
                            // A "multi" child stores several picks joined by #&; the markers are
                            // removed and the whole answer takes the colour of the first flag.
                            boolean isMulti = false;
                            List<QuestionItem> allList = mQuestionItem.getQuestionChildList();
                            // The child list must be non-null; an index past its end is treated as
                            // not multi.
                            if (k < allList.size()) {
                                QuestionItem item = allList.get(k);
                                if ("multi".equals(item.getQuestionChildType())) {
                                    isMulti = true;
                                }
                            }
                            if (isMulti) {
                                userItemAnswerStr = userItemAnswerStr.replace("#&", "");
                                String itemIsRight = TextTools.isEmpty(isRIghtList) ? "1" : isRIghtList.get(0);//默认正确
                                if ("0".equals(itemIsRight)) {//错
                                    userResultSB.append("<font color='#FE6D50'>");
                                    userResultSB.append(userItemAnswerStr);
                                    userResultSB.append("</font>");
                                    userResultSB.append("<br>");
                                } else {
                                    userResultSB.append(userItemAnswerStr);
                                    userResultSB.append("<br>");
                                }
                            } else {
                                // Padding the markers keeps empty blanks as blank strings.
                                // Example: "x#&#&y" splits into three parts, the middle one blank,
                                // and a blank part is shown as not answered.
                                userItemAnswerStr = userItemAnswerStr.replace("#&", " #& ");
                                String[] userspaceArrayStr = userItemAnswerStr.split("#&");
                                // Fallback when the split yields nothing: an array of null entries
                                // sized to the marker count plus one.
                                if (userspaceArrayStr.length == 0) {
                                    userspaceArrayStr = new String[TextTools.countWithRegex(userItemAnswerStr, "#&") + 1];
                                }
                                for (int j = 0; j < userspaceArrayStr.length; j++) {
                                    String isT = "1";
                                    // Flags are taken by blank index; blanks past the end of the
                                    // flag list count as right.
                                    if (!TextTools.isEmpty(isRIghtList) && j < isRIghtList.size()) {
                                        isT = isRIghtList.get(j);
                                    }
                                    String userStr = TextTools.toString(userspaceArrayStr[j]);
                                    if (TextUtils.isEmpty(userStr) || " ".equals(userStr)) {
                                        userStr = "<font color='#FE6D50'>未作答</font>";
                                    }
                                    // Later blanks are indented and labelled circled_str[j], so
                                    // the second blank shows ②.
                                    if (j > 0) { //大于0个
                                        if (j < 20) {
                                            if ("0".equals(isT)) {//错
                                                userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE6D50'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("<br>");
                                            } else if ("1".equals(isT)) {//正确
                                                userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append(userStr);
                                                userResultSB.append("<br>");
                                            } else {//半错
                                                userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE934E'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("<br>");
                                            }
                                        }
                                    } else {
                                        // A lone blank gets no number; the first of several gets
                                        // ①.
                                        if (userspaceArrayStr.length == 1) {
                                            if ("0".equals(isT)) {//错
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE6D50'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else if ("1".equals(isT)) {//正确
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append(userStr);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else {//半错
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE934E'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            }
                                        } else {
                                            if ("0".equals(isT)) {//错
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE6D50'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else if ("1".equals(isT)) {//正确
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append(userStr);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else {//半错
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE934E'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            //不含有 #& 说明只有一个空

                            String isT = "1";
                            // Without markers the answer is one blank and takes the first flag.
                            if (!TextTools.isEmpty(isRIghtList)) {
                                isT = isRIghtList.get(0);
                            }
                            String userStr = "";
                            if (TextUtils.isEmpty(userItemAnswerStr) || " ".equals(userItemAnswerStr)) {
                                userStr = "<font color='#FE6D50'>未作答</font>";
                            } else {
                                // Spaces become &nbsp; so that fromHtml does not collapse runs of
                                // them.
                                userStr = userItemAnswerStr.replaceAll(" ", "&nbsp;");
                            }
                            if ("0".equals(isT)) {//错
                                userResultSB.append("<font color='#FE6D50'>");
                                userResultSB.append(userStr);
                                userResultSB.append("</font>");
                                userResultSB.append("<br>");
                            } else if ("1".equals(isT)) {//正确
                                userResultSB.append(userStr);
                                userResultSB.append("<br>");
                            } else {//半错
                                userResultSB.append("<font color='#FE934E'>");
                                userResultSB.append(userStr);
                                userResultSB.append("</font>");
                                userResultSB.append("<br>");
                            }
                        }
                    } else {
                        userResultSB.append("<font color='#FE6D50'>未作答</font>");
                        userResultSB.append("<br>");
                    }
                }
                user_result.setText(Utils.fromHtml(userResultSB.toString()));
            }
        } else {
            user_result.setVisibility(View.GONE);
            tv_user.setVisibility(View.GONE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView knowledge_name = analysisView.findViewById(R.id.tv_knowledge);
        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        // The analysis heading is renamed for the whole question.
        analysisTitle.setText("整题解析");//题目解析
        TextView knowledgeTitle = analysisView.findViewById(R.id.tv_knowledge_info);
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowledge_name.setVisibility(View.VISIBLE);
            knowledgeTitle.setVisibility(View.VISIBLE);
            knowledge_name.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTitle.setVisibility(View.GONE);
            knowledge_name.setVisibility(View.GONE);
        }
        String paramAnalysisStr = analysisStr;
        if (TextUtils.isEmpty(paramAnalysisStr) && mQuestionItem != null) {//解析内容
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(analysisTv);
                analysisTv.setVisibility(View.VISIBLE);
                analysisTitle.setVisibility(View.VISIBLE);
            } else {
                analysisTv.setVisibility(View.GONE);
                analysisTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    playBox.setVisibility(View.VISIBLE);
                    playBox.setPlaySize(50);
                    playBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }
                            playAudio(mQuestionItem.getAnalyzeFile(), playBox);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() -> {
                            startVipPage("1801");
                        });
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg")
                        || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView mainIv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(mainIv, 200.0, 150.0);
                    mainIv.setVisibility(View.VISIBLE);
                    mainIv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    mainIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (view.getTag(R.id.other_iv) == null && !(view.getTag(R.id.other_iv) instanceof String)) {
                                return;
                            }
                            showBigImage(view.getTag(R.id.other_iv).toString());
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, mainIv, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, mainIv, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);

        analysisFlexbox.addView(analysisView, layoutParams);
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        if (analysisCb.getVisibility() == View.VISIBLE && !isAllRight && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
        if (!isAllRight) {
            showAiAnalysisView(analysisView);
        }
    }

    /**
     * 部分对
     */
    protected void addPartAnalysisView(boolean isErr) {
        // Part-right panel that renders both answer strings as HTML unchanged. isErr plays the
        // error sound, and the icon is part-right unless hideRightTips. Like
        // addWritingAnalysisView, it writes answered, correctness and both answer strings back to
        // the item.
        if(isErr) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);

        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView ivAnalysisCb = analysisView.findViewById(R.id.analysis_cb);
        ivAnalysisCb.setImageResource(R.drawable.compose_part_right);

        if(mQuestionItem.isHideRightTips()) {
            //  隐藏 解析的icon
            ivAnalysisCb.setVisibility(View.INVISIBLE);
        }

        View inferFactRl = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(inferFactRl);

        clContainer = analysisView.findViewById(R.id.cl_container);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });

        TextView rightAnswerTv = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            rightAnswerTv.setText(Utils.fromHtml(mRightAnswerStr));
        } else {
            rightAnswerTv.setText("");
        }

        TextView userResultTv = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);

        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            userResultTv.setText(Utils.fromHtml(mUserAnswerStr));
        } else {
            userResultTv.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);

        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeTitle = analysisView.findViewById(R.id.tv_knowledge_info);


        // 知识点
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeTitle.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTitle.setVisibility(View.GONE);
            knowledgeTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                // 解析文字
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTv);
                    analysisTv.setVisibility(View.VISIBLE);
                    analysisTitle.setVisibility(View.VISIBLE);
                } else {
                    analysisTv.setVisibility(View.GONE);
                    analysisTitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        // 音频
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    playAudio(mQuestionItem.getAnalyzeFile(),progressPlayBtn);
                                } else {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                }
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        if(!Common.isTeacherOrVip()){
                            // 视频
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);

                            TxVideoPlayerController controller;
                            controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png")
                            || mQuestionItem.getAnalyzeFile().endsWith(".jpg")
                            || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        // 图片
                        ImageView iv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                        iv.setVisibility(View.VISIBLE);
                        iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (v.getTag(R.id.other_iv) != null
                                        || v.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(v.getTag(R.id.other_iv).toString());
                                }
                            }
                        });

                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        }
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    // 解析时 滑到底部
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() +
                            Utils.getScreenHeight(mActivity));
                }
            }
        });

        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(isUserAnswerRight());
        mQuestionItem.setUserAnswer(getUserAnswerStr());
        mQuestionItem.setRightAnswer(mRightAnswerStr);
        if(ivAnalysisCb.getVisibility() == View.VISIBLE && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
    }

    /**
     * 添加 判断题 解析显示
     * 这里选项和答案即对应
     */
    protected void addJudgeAnalysisView(List<String> optionStr, boolean isJudge, boolean isErr, boolean isAnswered) {
        // Panel for judgement questions. The icon is error or no-answer from isAnswered, replaced
        // by part-right when isJudge, and hidden for hideRightTips or teacher modes. Right answers
        // are numbered, user answers prefixed with optionStr by index, and the AI entry is offered
        // in every case.
        if(isErr) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);

        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView ivAnalysisCb = analysisView.findViewById(R.id.analysis_cb);

        View inferFactRl = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(inferFactRl);

        ivAnalysisCb.setImageResource(isAnswered ?  R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);

        clContainer = analysisView.findViewById(R.id.cl_container);

        if(isJudge) {
            ivAnalysisCb.setImageResource(R.drawable.compose_part_right);
        }

        if(mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            //  隐藏 解析的icon
            ivAnalysisCb.setVisibility(View.INVISIBLE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });

        TextView rightAnswerTv = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            // Example: "T;F" renders as "1. T" and "2. F", each number and answer in its own
            // colour and followed by spacer text.
            String[] rightAnswers = mRightAnswerStr.split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < rightAnswers.length; i++) {
                builder.append("<font color='#86AC76'>");
                builder.append(i + 1);
                builder.append(". ");
                builder.append("</font>");
                builder.append("<font color='#37CE8D'>");
                builder.append(rightAnswers[i]);
                builder.append("</font>");
                builder.append("&nbsp &nbsp &nbsp");
            }

            rightAnswerTv.setText(Utils.fromHtml(builder.toString()));
        } else {
            rightAnswerTv.setText("");
        }

        TextView userResultTv = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);

        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            String[] rightAnswers = mUserAnswerStr.split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < rightAnswers.length; i++) {
                // Entries beyond optionStr are dropped.
                if (i < optionStr.size()) {
                    builder.append("<font color='#86AC76'>");
                    builder.append(optionStr.get(i));
                    builder.append("</font>");
                    builder.append("<font color='#37CE8D'>");
                    builder.append(rightAnswers[i]);
                    builder.append("</font>");
                    builder.append("&nbsp &nbsp &nbsp");
                }
            }

            userResultTv.setText(Utils.fromHtml(builder.toString()));
        } else {
            userResultTv.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);

        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeTitle = analysisView.findViewById(R.id.tv_knowledge_info);


        // 知识点
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeTitle.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTitle.setVisibility(View.GONE);
            knowledgeTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                // 解析文字
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTv);
                    analysisTv.setVisibility(View.VISIBLE);
                    analysisTitle.setVisibility(View.VISIBLE);
                } else {
                    analysisTv.setVisibility(View.GONE);
                    analysisTitle.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        // 音频
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    playAudio(mQuestionItem.getAnalyzeFile(),progressPlayBtn);
                                } else {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                }
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        if(!Common.isTeacherOrVip()){
                            // 视频
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);

                            TxVideoPlayerController controller;
                            controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png")
                            || mQuestionItem.getAnalyzeFile().endsWith(".jpg")
                            || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        // 图片
                        ImageView iv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                        iv.setVisibility(View.VISIBLE);
                        iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (v.getTag(R.id.other_iv) != null
                                        || v.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(v.getTag(R.id.other_iv).toString());
                                }
                            }
                        });

                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        }
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    // 解析时 滑到底部
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() +
                            Utils.getScreenHeight(mActivity));
                }
            }
        });

        if(ivAnalysisCb.getVisibility() == View.VISIBLE && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }

        showAiAnalysisView(analysisView);
    }

    /**
     * 添加 填空题 解析显示
     * 这里选项和答案即对应
     */
    protected void addFillAnalysisView(List<String> optionStr, boolean isJudge, boolean isErr, boolean isAutoUpload, boolean isClick) {
        // Forwards with isShowError false. The names shift: optionStr becomes sortList, isJudge
        // isFillTitle, isErr isShowRightIcon, isAutoUpload isAutoPlay and isClick isRightAnswer.
        addFillAnalysisView(optionStr, isJudge, isErr, isAutoUpload, isClick, false);
    }

    /**
     * 添加填空解析的页面
     *
     * @param sortList        序号
     * @param isFillTitle     为true时答案项按内容宽度排列，否则占满一行
     * @param isShowRightIcon 是否显示部分正确图标
     * @param isAutoPlay      是否播放答错音效
     * @param isRightAnswer   玩家是否作答（作答显示错误图标，否则显示未作答图标）
     * @param isShowError     答案是否正确（正确时显示正确图标，且不显示AI解析）
     */
    protected void addFillAnalysisView(List<String> sortList, boolean isFillTitle, boolean isShowRightIcon, boolean isAutoPlay, boolean isRightAnswer, boolean isShowError) {
        // Fill-blank panel on bottom_fill_analysis_dialog, where the right and user answer ids are
        // flexboxes. The icon is right when isShowError, else part-right when isShowRightIcon,
        // else error or no-answer from isRightAnswer. Each answer entry reads sortList at its
        // index, so sortList needs at least as many entries as either answer string.
        if (isAutoPlay) {
            SoundPoolUtils.playQuestionError();
        }

        if (analysisView != null) {
            return;
        }

        analysisView = createViewById(R.layout.bottom_fill_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View ivClose = analysisView.findViewById(R.id.iv_close);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView ivRight = analysisView.findViewById(R.id.analysis_cb);
        if (isShowError) {
            ivRight.setImageResource(R.drawable.question_answer_right_icon);
        } else if (isShowRightIcon) {
            ivRight.setImageResource(R.drawable.compose_part_right);
        } else {
            ivRight.setImageResource(isRightAnswer ? R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);
        }

        // 隐藏正确提示 和 老师点评隐藏正确解析，则隐藏正确图标
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            ivRight.setVisibility(View.INVISIBLE);
        }

        clContainer = analysisView.findViewById(R.id.cl_container);

        ivClose.setOnClickListener(view -> {
            clContainer.setVisibility(View.GONE);
            ivOpen.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        });

        ivOpen.setOnClickListener(view -> {
            clContainer.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        });
        FlexboxLayout psringFlexbox = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            String[] effect = mRightAnswerStr.split(";");
            for (int i = 0; i < effect.length; i++) {
                View view = createViewById(R.layout.fill_analysis_item);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
                tvSort.setVisibility(View.VISIBLE);
                tvSort.setText(sortList.get(i));
                tvContent.setText(effect[i]);
                // isFillTitle lets answer chips sit side by side; otherwise each takes a full row.
                if (isFillTitle) {
                    psringFlexbox.addView(view, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                } else {
                    psringFlexbox.addView(view, new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                }
            }
        } else {
            psringFlexbox.setVisibility(View.GONE);
        }

        FlexboxLayout userFlexbox = analysisView.findViewById(R.id.tv_user_result);
        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            String[] userAnswers = mUserAnswerStr.split(";");
            for (int i = 0; i < userAnswers.length; i++) {
                View view = createViewById(R.layout.fill_analysis_item);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
                tvSort.setVisibility(View.VISIBLE);
                tvSort.setText(sortList.get(i));
                tvContent.setText(userAnswers[i]);
                if (isFillTitle) {
                    userFlexbox.addView(view, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                } else {
                    userFlexbox.addView(view, new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                }
            }
        } else {
            userFlexbox.setVisibility(View.GONE);
            tvUser.setVisibility(View.GONE);
        }
        TextView tvAnalysis = (TextView) analysisView.findViewById(R.id.analysis_tv);
        TextView tvAnalysisInfo = (TextView) analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowlegeInfo = (TextView) analysisView.findViewById(R.id.tv_knowledge_info);
        TextView tvLookEffectVideo = (TextView) analysisView.findViewById(R.id.tv_knowledge);
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            tvLookEffectVideo.setVisibility(View.VISIBLE);
            tvKnowlegeInfo.setVisibility(View.VISIBLE);
            tvLookEffectVideo.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            tvLookEffectVideo.setVisibility(View.GONE);
            tvKnowlegeInfo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(tvAnalysis);
                    // Only the heading is made visible; the text view keeps its layout visibility.
                    tvAnalysisInfo.setVisibility(View.VISIBLE);
                } else {
                    tvAnalysis.setVisibility(View.GONE);
                    tvAnalysisInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                    return;
                                }
                                // 解析音频播放
                                playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        if (!Common.isTeacherOrVip()) {
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                            TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));

                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageView otherImg = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(otherImg, 200.0, 150.0);
                        otherImg.setVisibility(View.VISIBLE);
                        int key = R.id.other_iv;
                        otherImg.setTag(key, mQuestionItem.getAnalyzeFile());
                        otherImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (v.getTag(key) == null && !(v.getTag(key) instanceof String)) {
                                    return;
                                }
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        });
                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, otherImg, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, otherImg, mQuestionItem.getAnalyzeFile());
                        }
                    }
                }
            }
        }
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, lp);

        analysisView.post(new Runnable() {
            @Override
            public void run() {
                // 滑动到指定位置
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // A right result (isShowError) gets neither the tip nor the AI entry.
        if (ivRight.getVisibility() == View.VISIBLE && !isShowError && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
        if (!isShowError) {
            showAiAnalysisView(analysisView);
        }
    }

    /**
     * 老师点评页面
     */
    protected void addTecCheckAnalysisView(boolean isShowPie, List<List<List<String>>> clozeOption, List<List<String>> clozeAnswer, List<String> classforicOption) {
        // Teacher review panel: the right answer in a form chosen by child type, then the share of
        // each option. It plays no sound, shows no correctness icon and writes nothing to the
        // item. comObj takes precedence over optionObj; with neither, the option section is
        // hidden.
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_techer_check_analysis_dialog);
        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        clContainer = analysisView.findViewById(R.id.cl_container);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });

        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });

        FlexboxLayout rightFlexbox = analysisView.findViewById(R.id.analysis_right_tv);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        View view = createViewById(R.layout.tec_check_analysis_item);
        TextView tvRight = view.findViewById(R.id.tv_right);
        TextView tvContent = view.findViewById(R.id.tv_content);
        View llOption = view.findViewById(R.id.ll_option_container);
        tvContent.setVisibility(View.GONE);
        FlexboxLayout rightResultFlexbox = view.findViewById(R.id.fl_right_result);
        rightResultFlexbox.setVisibility(View.GONE);
        TextView tvRemarks = view.findViewById(R.id.tv_remarks);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            tvRight.setVisibility(View.VISIBLE);
            if (isShowPie) {
                tvRemarks.setText("各选项分布情况");
            } else {
                tvRemarks.setText("答题分布情况");
            }
            // express_qa uses the keyword layout, normal the matching pairs, sort_image the order
            // chips, classific the labelled list, express_rb the multi-part layout, and any other
            // child type the raw HTML.
            if ("express_qa".equals(mQuestionItem.getQuestionChildType())) {
                tvContent.setVisibility(View.VISIBLE);
                showExpressQaInfo(tvContent, clozeOption, clozeAnswer);
            } else if ("normal".equals(mQuestionItem.getQuestionChildType())) {
                rightResultFlexbox.setVisibility(View.VISIBLE);
                showMathRightInfo(rightResultFlexbox);
            } else if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                rightResultFlexbox.setVisibility(View.VISIBLE);
                showSortRightInfo(rightResultFlexbox);
            } else if ("classific".equals(mQuestionItem.getQuestionChildType())) {
                tvContent.setVisibility(View.VISIBLE);
                showClassificRightInfo(tvContent, classforicOption);
            } else if ("express_rb".equals(mQuestionItem.getQuestionChildType())) {
                tvContent.setVisibility(View.VISIBLE);
                showCompositeRightInfo(tvContent);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(Utils.fromHtml(mRightAnswerStr));
            }
        } else {
            tvRight.setVisibility(View.GONE);
            rightResultFlexbox.setVisibility(View.GONE);
        }
        rightFlexbox.addView(view, params);
        if (mQuestionItem.getComObj() != null) {
            for (int i = 0; i < mQuestionItem.getComObj().size(); i++) {
                View tiltleView = createViewById(R.layout.option_sub_titile_item);
                TextView tvSort = tiltleView.findViewById(R.id.tv_sort);
                tvSort.setText("第" + (i + 1) + "小题");
                rightFlexbox.addView(tiltleView, params);
                // Each sub-question gets a "第N小题" header, N counting from 1, then one row per
                // option; its voList must be non-null.
                for (int z = 0; z < mQuestionItem.getComObj().get(i).getVoList().size(); z++) {
                    UnifiedTestQuestionBean.OptionObjBean voItem = mQuestionItem.getComObj().get(i).getVoList().get(z);
                    View optionView = createViewById(R.layout.option_percent_item);
                    TextView tvOption = optionView.findViewById(R.id.tv_content);
                    tvOption.setText(voItem.getOpentionkey());
                    ProgressBar progressBar = optionView.findViewById(R.id.progress);
                    // The bar takes the share truncated to an int while the text shows the full
                    // double, so 33.3 fills 33 and reads "33.3%".
                    progressBar.setProgress((int) voItem.getProportionDou());
                    TextView tvPercent = optionView.findViewById(R.id.tv_percent);
                    tvPercent.setText(voItem.getProportionDou() + "%");
                    rightFlexbox.addView(optionView, params);
                }
            }
        } else if (mQuestionItem.getOptionObj() != null) {
            for (int i = 0; i < mQuestionItem.getOptionObj().size(); i++) {
                UnifiedTestQuestionBean.OptionObjBean voItem = mQuestionItem.getOptionObj().get(i);
                View optionView = createViewById(R.layout.option_percent_item);
                TextView tvOption = optionView.findViewById(R.id.tv_content);
                tvOption.setText(voItem.getOpentionkey());
                ProgressBar progressBar = optionView.findViewById(R.id.progress);
                progressBar.setProgress((int) voItem.getProportionDou());
                TextView tvPercent = optionView.findViewById(R.id.tv_percent);
                tvPercent.setText(voItem.getProportionDou() + "%");
                rightFlexbox.addView(optionView, params);
            }
        } else {
            llOption.setVisibility(View.GONE);
        }

        // The same params object was handed to every row above, so the half-screen cap set here
        // also applies to those rows.
        params.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, params);
        analysisView.post(() -> {
            // 滑动到指定位置
            if (mScrollView != null) {
                mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
            }
        });
    }

    /**
     * Formats multi-part right answers by child type, reading each child's answer by index from
     * mRightAnswerStr. judge and radio show it inline, the fill types list each #& blank, multi
     * joins picks with spaces and is skipped when empty; other types add nothing. Example:
     * children radio and fillOpType with "B;a#&b" give "1. 答案：B", then "2. 答案：" with ① a and ② b
     * below.
     */
    private void showCompositeRightInfo(TextView tvContent) {
        String[] num = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"};
        List<QuestionItem> questionChildList = mQuestionItem.getQuestionChildList();
        String[] rightAnswers = mRightAnswerStr.split(";");
        StringBuilder builder = new StringBuilder();
        // A child without an answer slot gets an empty answer; a null child type throws from the
        // switch.
        for (int i = 0; i < questionChildList.size(); i++) {
            String answer = "";
            if (i < rightAnswers.length) {
                answer = rightAnswers[i];
            }
            switch (questionChildList.get(i).getQuestionChildType()) {
                case "judge":
                case "radio":
                    if (i != 0) {
                        builder.append("<br>");
                    }
                    if (questionChildList.size() == 1) {
                        builder.append("&nbsp;答案：").append(answer).append("<br>");
                    } else {
                        builder.append(i + 1).append(".").append("&nbsp;答案：").append(answer).append("<br>");
                    }
                    if (!TextUtils.isEmpty(questionChildList.get(i).getAnalyze())) {
                        builder.append("&nbsp;&nbsp;&nbsp;解析：<br>").append("&nbsp;&nbsp;&nbsp;").append(questionChildList.get(i).getAnalyze());
                    }
                    break;
                case "fillOpType":
                case "qaOpfillType":
                case "selOpfillType":
                    if (i != 0) {
                        builder.append("<br>");
                    }
                    if (questionChildList.size() == 1) {
                        builder.append("&nbsp;答案：").append("<br>");
                    } else {
                        builder.append(i + 1).append(".")
                                .append("&nbsp;答案：").append("<br>");
                    }
                    if (!TextUtils.isEmpty(answer)) {
                        String[] split = answer.split("#&");
                        for (int j = 0; j < split.length; j++) {
                            if (split.length == 1) {
                                builder.append("&nbsp;&nbsp;").append("&nbsp;").append(split[j]).append("<br>");
                            } else {
                                if (j < 20) {
                                    builder.append("&nbsp;&nbsp;").append(num[j]).append("&nbsp;").append(split[j]).append("<br>");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(questionChildList.get(i).getAnalyze())) {
                            builder.append("&nbsp;&nbsp;&nbsp;解析：<br>").append("&nbsp;&nbsp;&nbsp;")
                                    .append(questionChildList.get(i).getAnalyze());
                        }
                    }
                    break;
                case "multi":
                    if (!TextUtils.isEmpty(answer)) {
                        String replace = answer.replace("#&", " ");
                        if (i != 0) {
                            builder.append("<br>");
                        }
                        if (questionChildList.size() == 1) {
                            builder.append("&nbsp;答案：").append(replace).append("<br>");
                        } else {
                            builder.append(i + 1).append(".").append("&nbsp;答案：").append(replace).append("<br>");
                        }
                        if (!TextUtils.isEmpty(questionChildList.get(i).getAnalyze())) {
                            builder.append("&nbsp;&nbsp;&nbsp;解析：<br>").append("&nbsp;&nbsp;&nbsp;").append(questionChildList.get(i).getAnalyze());
                        }
                    }
                    break;
            }
        }
        tvContent.setText(Utils.fromHtml(builder.toString()));
    }

    /**
     * Lists right answers one per line, prefixed by the classforicOption entry at that index or,
     * when there is none, by "N. ". Example: one option label and "p;q" give label0+p, then "2.
     * q".
     */
    private void showClassificRightInfo(TextView tvContent, List<String> classforicOption) {
        String[] rightAnswers = mRightAnswerStr.split(";");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < rightAnswers.length; i++) {
            if (classforicOption != null && i < classforicOption.size()) {
                if (i == rightAnswers.length - 1) {
                    builder.append(classforicOption.get(i)).append(rightAnswers[i]);
                } else {
                    builder.append(classforicOption.get(i)).append(rightAnswers[i]).append("<br>");
                }
            } else {
                if (i == rightAnswers.length - 1) {
                    builder.append(i + 1).append(". ").append(rightAnswers[i]);
                } else {
                    builder.append(i + 1).append(". ").append(rightAnswers[i]).append("<br>");
                }
            }
        }

        tvContent.setText(Utils.fromHtml(builder.toString()));
    }

    /**
     * One chip per ';'-separated right answer, with the content text hidden.
     */
    private void showSortRightInfo(FlexboxLayout rightResultFlexbox) {
        String[] rightAnswers = mRightAnswerStr.split(";");
        for (int i = 0; i < rightAnswers.length; i++) {
            View sortView = createViewById(R.layout.fill_analysis_item);
            TextView tvSort = sortView.findViewById(R.id.tv_sort);
            sortView.findViewById(R.id.tv_content).setVisibility(View.GONE);
            tvSort.setVisibility(View.VISIBLE);
            tvSort.setText(rightAnswers[i]);
            rightResultFlexbox.addView(sortView, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        }
    }

    /**
     * Shows matching pairs ordered by the digits each contains, split at '-' into two cells.
     * Example: "2-B;1-A" shows 1|A, then 2|B. Entries without '-' keep the layout's default text.
     */
    private void showMathRightInfo(FlexboxLayout rightResultFlexbox) {
        List<String> rightAnswers = Arrays.asList(mRightAnswerStr.split(";"));
        // 按答案中包含的数字升序排列
        Collections.sort(rightAnswers, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int o1Number = extractNumber(o1);
                int o2Number = extractNumber(o2);

                return o1Number - o2Number;
            }

            int extractNumber(String str) {
                String digits = str.replaceAll("\\D", "");
                if (!TextUtils.isEmpty(digits) && Utils.isNumeric(digits)) {
                    return Integer.parseInt(digits);
                }
                return 0;
            }
        });
        for (int i = 0; i < rightAnswers.size(); i++) {
            View sortView = createViewById(R.layout.math_analysis_item);
            TextView tvSort1 = sortView.findViewById(R.id.tv_sort1);
            TextView tvSort2 = sortView.findViewById(R.id.tv_sort2);
            if (!TextUtils.isEmpty(rightAnswers.get(i))) {
                String[] split = rightAnswers.get(i).split("-");
                if (split.length > 1) {
                    tvSort1.setText(split[0]);
                    tvSort2.setText(split[1]);
                }
            }
            rightResultFlexbox.addView(sortView, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        }
    }

    /**
     * Order panel: right answers as chips through showSortRightInfo, user answers as number chips.
     * The icon is error or no-answer from isHavRightAnswer, part-right when isPartRight, and
     * hidden for hideRightTips or teacher modes. The AI entry is offered in every case.
     */
    protected void addSortAnalysisView(boolean isShow, boolean isHavRightAnswer,boolean isPartRight) {
        //解析显示提示音
        if (isShow) {
            SoundPoolUtils.playQuestionError();
        }

        if (analysisView != null) {
            return;
        }

        analysisView = createViewById(R.layout.bottom_fill_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View vClose = analysisView.findViewById(R.id.iv_close);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        View vOpen = analysisView.findViewById(R.id.iv_open);
        ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setImageResource(isHavRightAnswer ? R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);
        //部分正确
        if (isPartRight) {
            ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setImageResource(R.drawable.compose_part_right);
        }
        clContainer = analysisView.findViewById(R.id.cl_container);
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setVisibility(View.INVISIBLE);
        }
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                vOpen.setVisibility(View.VISIBLE);
                vClose.setVisibility(View.GONE);
            }
        });
        vOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                vOpen.setVisibility(View.GONE);
                vClose.setVisibility(View.VISIBLE);
            }
        });

        FlexboxLayout mAnswerFlexLayout = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            //排序正确答案
            showSortRightInfo(mAnswerFlexLayout);

        } else {
            mAnswerFlexLayout.setVisibility(View.GONE);
        }

        //用户答案
        FlexboxLayout mOptionFlexLayout = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            String[] items = mUserAnswerStr.split(";");
            for (int i = 0; i < items.length; i++) {
                View item = createViewById(R.layout.fill_analysis_item);
                TextView tvSort = item.findViewById(R.id.tv_sort);
                TextView tvContent = item.findViewById(R.id.tv_content);
                tvContent.setVisibility(View.GONE);
                tvSort.setVisibility(View.VISIBLE);

                // Non-numeric entries show 0. If any entry is exactly "0", every numeric entry
                // is shown one lower. For example, "3;1;2" shows 3,1,2, and "1;2;10" shows
                // 1,2,10.
                tvSort.setText(Utils.isNumber(items[i])
                        ? Arrays.asList(items).contains("0") ? (Integer.parseInt(items[i]) - 1) + "" :
                        Integer.parseInt(items[i]) + "" : 0 + "");
                mOptionFlexLayout.addView(item, new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            mOptionFlexLayout.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }
        TextView analysisTV = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);

        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            tvKnowledgeInfo.setVisibility(View.GONE);
            tvKnowledge.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTV);
                    // Only the heading is made visible; the text view keeps its layout visibility.
                    tvAnalysisInfo.setVisibility(View.VISIBLE);
                } else {
                    analysisTV.setVisibility(View.GONE);
                    tvAnalysisInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                    return;
                                }
                                playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        if (!Common.isTeacherOrVip()) {
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                            TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageView bigIv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(bigIv, 200.0, 150.0);
                        bigIv.setVisibility(View.VISIBLE);
                        bigIv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        bigIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (view.getTag(R.id.other_iv) != null || view.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(view.getTag(R.id.other_iv).toString());
                                }

                            }
                        });
                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        }

                    }
                }
            }
        }
        FlexboxLayout.LayoutParams userparams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        userparams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, userparams);
        // 布局完成后滚动到解析区域
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });

        //错题文本提示
        boolean isShowUI = analysisView.findViewById(R.id.analysis_cb).getVisibility() == View.VISIBLE;//是否显示
        if (isShowUI) {
            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }

        //ai考点讲解
        showAiAnalysisView(analysisView);

    }

    /**
     * Matching panel showing the user's pairs as number and letter. The icon follows hasAnswer,
     * isPartRight and isUserAnswerRight(); only a fully right answer sets isRight to 1, which
     * hides the activity_ydhdj tip and the AI entry.
     */
    protected void addMathAnalysisView(boolean playErrorSound, boolean hasAnswer, boolean isPartRight) {
        //解析显示提示音
        if (playErrorSound) {
            SoundPoolUtils.playQuestionError();
        }

        if (analysisView != null) {
            return;
        }

        analysisView = createViewById(R.layout.bottom_fill_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View vClose = analysisView.findViewById(R.id.iv_close);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));

        View vOpen = analysisView.findViewById(R.id.iv_open);

        clContainer = analysisView.findViewById(R.id.cl_container);
        int isRight = 0;
        ImageView ivRight = analysisView.findViewById(R.id.analysis_cb);
        if (hasAnswer) {
            //部分正确
            if (isPartRight) {
                ivRight.setImageResource(R.drawable.compose_part_right);
                isRight = 0;
            } else {
                if (isUserAnswerRight()) {
                    ivRight.setImageResource(R.drawable.question_answer_right_icon);
                    isRight = 1;
                } else {
                    ivRight.setImageResource(R.drawable.answer_error_icon2);
                    isRight = 0;
                }
            }
        } else {
            ivRight.setImageResource(R.drawable.no_answer_icon);
            isRight = 0;
        }

        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherLookQuestion()) {
            ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setVisibility(View.INVISIBLE);
        }

        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                vOpen.setVisibility(View.VISIBLE);
                vClose.setVisibility(View.GONE);
            }
        });
        vOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                vOpen.setVisibility(View.GONE);
                vClose.setVisibility(View.VISIBLE);
            }
        });

        FlexboxLayout mAnswerFlexLayout = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            //数理正确答案
            showMathRightInfo(mAnswerFlexLayout);
        } else {
            mAnswerFlexLayout.setVisibility(View.GONE);
        }

        //用户答案
        FlexboxLayout mOptionFlexLayout = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            // String.split drops trailing empty strings, so "1-5;2-6;" gives two items.
            String[] items = mUserAnswerStr.split(";");
            // leftCount is the number of left-column options; right options are numbered after
            // them, and below the user's right-side number is turned back into a letter.
            int leftCount = 0;
            if (mQuestionItem.getOptionList() != null) {
                for (QuestionOptionItem option : mQuestionItem.getOptionList()) {
                    if (option.getQuestionOptionChildItem() != null && option.getQuestionOptionChildItem().isLeft()) {
                        leftCount++;
                    }
                }
            }
            Map<Integer, Integer> map = new LinkedHashMap<>();// 使用LinkedHashMap保持插入顺序
            for (String str : items) {
                if (!TextUtils.isEmpty(str)) {
                    String[] parts = str.split("-");
                    if (parts.length > 1) {
                        String keyStr = parts[0]; // 获取序号部分
                        String valueStr = parts[1]; // 获取选项部分
                        // Pairs with a non-numeric side are dropped; a repeated key keeps its last
                        // value, and keys are then shown in ascending order.
                        if (Utils.isNumber(keyStr) && Utils.isNumber(valueStr)) {
                            map.put(Integer.parseInt(keyStr), Integer.parseInt(valueStr)); // 将序号和选项存入map中
                        }
                    }
                }
            }

            Map<Integer, Integer> sortedMap = new LinkedHashMap<>();// 按照键排序Map，并保持插入顺序
            List<Integer> keys = new ArrayList<>(map.keySet()); // 将Map的键集合转换成列表
            Collections.sort(keys, (key1, key2) -> key1 - key2); // 对列表进行排序
            for (int i = 0; i < keys.size(); i++) {
                sortedMap.put(keys.get(i), map.get(keys.get(i))); // 将排序后的键值存入新的Map中
            }

            for (Integer key : sortedMap.keySet()) {
                View item = createViewById(R.layout.math_analysis_item);
                TextView tvSort1 = item.findViewById(R.id.tv_sort1);
                TextView tvSort2 = item.findViewById(R.id.tv_sort2);
                tvSort1.setText(String.valueOf(key));
                Integer aInteger = sortedMap.get(key);
                // The letter is value + 65 - leftCount - 1. Example: with three left options,
                // value 4 gives 65, which is 'A'.
                if (aInteger != null) {
                    // 选项序号转换为字母显示
                    tvSort2.setText("" + (char) (aInteger + 65 - leftCount - 1));

                }
                mOptionFlexLayout.addView(item, new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            mOptionFlexLayout.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }
        TextView analysisTV = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);

        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            tvKnowledgeInfo.setVisibility(View.GONE);
            tvKnowledge.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTV);
                    analysisTV.setVisibility(View.VISIBLE);
                    tvAnalysisInfo.setVisibility(View.VISIBLE);
                } else {
                    analysisTV.setVisibility(View.GONE);
                    tvAnalysisInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                    return;
                                }
                                playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        if (!Common.isTeacherOrVip()) {
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                            TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageView bigIv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(bigIv, 200.0, 150.0);
                        bigIv.setVisibility(View.VISIBLE);
                        bigIv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        bigIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (view.getTag(R.id.other_iv) != null || view.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(view.getTag(R.id.other_iv).toString());
                                }

                            }
                        });
                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        }

                    }
                }
            }
        }
        FlexboxLayout.LayoutParams userparams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        userparams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, userparams);
        // 布局完成后滚动到解析区域
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });

        boolean isShowUI = ivRight.getVisibility() == View.VISIBLE;//是否显示
        if (isShowUI && isRight == 0) {
            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
        if (isRight == 0) {
            //ai考点讲解
            showAiAnalysisView(analysisView);
        }
    }


    /**
     * Builds reference answers for expression questions: per blank a number, then each accepted
     * answer and its keywords joined by ','. Any exception is logged and leaves the text
     * unchanged. Example: answers [["go home"]] with keywords [[["go","home"]]] give "1. 答案:go
     * home" and an indented "关键词:go,home" in the keyword colour.
     */
    private void showExpressQaInfo(TextView roTv, List<List<List<String>>> blankKeyWordsList, List<List<String>> odAnswersList) {
        try {
            if (TextTools.isEmpty(odAnswersList)) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            int blankCount = odAnswersList.size();// 填空题数量
            for (int i = 0; i < blankCount; i++) {
                builder.append(i + 1)
                        .append(". ");
                // 第i个填空题
                List<String> strings = odAnswersList.get(i);
                // 判断标准答案是否不为空
                if (!TextTools.isEmpty(strings)) {
                    //获取当前填空题下关键字对象集合
                    List<List<String>> blankKeys = !TextTools.isEmpty(blankKeyWordsList) &&
                            blankKeyWordsList.size() > i ? blankKeyWordsList.get(i) : null;
                    //多项定义关键词
                    for (int j = 0; j < strings.size(); j++) {
                        //第J项
                        String answerKey = strings.get(j);
                        StringBuilder butKeywords = new StringBuilder();
                        //当前填空多项标准答案对应的关键字
                        List<String> strings1 = !TextTools.isEmpty(blankKeys) &&
                                blankKeys.size() > j ? blankKeys.get(j) : null;
                        if (!TextTools.isEmpty(strings1)) {
                            for (int i1 = 0; i1 < strings1.size(); i1++) {
                                if (i1 == strings1.size() - 1) {
                                    butKeywords.append(strings1.get(i1));
                                } else {
                                    butKeywords.append(strings1.get(i1)).append(",");
                                }
                            }
                        }

                        // A blank with one answer gets a bare label; with several, answers are
                        // numbered from 1 and all but the first are indented.
                        if (!TextUtils.isEmpty(answerKey)) {
                            if (strings.size() == 1) {
                                //只有一条标准答案
                                builder.append("答案").append(":").append(answerKey).append("<br>");
                            } else if (j > 0) {
                                builder.append("&nbsp;&nbsp;&nbsp;");
                                builder.append("答案").append(j + 1).append(":").append(answerKey).append("<br>");
                            } else {
                                builder.append("答案").append(j + 1).append(":").append(answerKey).append("<br>");
                            }
                        }

                        if (!TextUtils.isEmpty(butKeywords)) {
                            builder.append("&nbsp;&nbsp;&nbsp;");
                            builder.append("关键词").append(":").append("<font color='#37CE8D'>")
                                    .append(butKeywords).append("</font>")
                                    .append("<br>");
                        }
                    }
                    // A break separates blanks, except after the last; a blank whose answer list
                    // is empty contributes only its number.
                    if (i != blankCount - 1) {
                        builder.append("<br>");
                    }
                }
            }
            String conText = builder + "";
            roTv.setText(Utils.fromHtml(conText));
        } catch (Exception e) {
            LogUtils.e("关键字配置错误！");
        }
    }

    /**
     * Completion callback for checkQuestion and saveQuestion, handed on to the subclass hooks.
     */
    public interface OnUploadListener {
        void onUploadEnd();
    }



    /**
     * Picks up the host as IQuestionView; a host that doesn't implement it is logged and the field
     * stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            iQuestionView = (IQuestionView) context;
        }catch (Exception e){
            LogUtils.e("未实现IQuestionView");
        }
    }


    /**
     * Stops media when the page leaves view: both audio players are released and nulled, so they
     * are rebuilt on next use, and both video players are paused.
     */
    @Override
    protected void onUserInvisible() {
        if (mTitleAudioPlayer!=null){
            mTitleAudioPlayer.release();
            mTitleAudioPlayer = null;
        }

        if (analysisVideoView!=null)
            analysisVideoView.pause();

        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if(myVideoPlayer != null && myVideoPlayer.isVideoPlayer()){
            myVideoPlayer.pause();
        }
    }

    /**
     * Overrides Fragment.onPause and only pauses, keeping the players for when the page returns.
     */
    public void onPause() {
        super.onPause();
        if (mTitleAudioPlayer != null) {
            mTitleAudioPlayer.pause();
        }

        if (analysisVideoView!=null)
            analysisVideoView.pause();

        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * Final cleanup: releases players and animations and detaches the refresh listener.
     */
    @Override
    protected void detoryViewAndThing() {
        if (mTitleAudioPlayer!=null)
            mTitleAudioPlayer.release();

        if (analysisVideoView!=null)
            analysisVideoView.release();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }

        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }

        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
            frameAnimation = null;
        }
        if (captionFrameAnimation != null){
            captionFrameAnimation.pauseAnimation();
            captionFrameAnimation.release();
            captionFrameAnimation = null;
        }
    }

    protected void showCheckBtn() {
        if (iQuestionView != null) {
            iQuestionView.showCheckBtn(mPosition);
        }
    }

    protected void hideCheckBtn() {
        if (iQuestionView != null) {
            iQuestionView.hideCheckBtn(mPosition);
        }
    }

    protected void showAnalysisBtn() {
        if (iQuestionView != null) {
            iQuestionView.showAnalysisBtn(mPosition);
        }
    }

    protected void hideNextBtn() {
        if (iQuestionView!=null) {
            iQuestionView.hideNextBottom(mPosition);
        }
    }

    protected void hideAnswerCard(){
        if (iQuestionView != null)
            iQuestionView.hideAnswerCard(mPosition);
    }

    protected void showAnswerCard(){
        if (iQuestionView != null)
            iQuestionView.showAnswerCard(mPosition);
    }

    protected void showAgainBtn(){
        if (iQuestionView != null)
            iQuestionView.showAgainBtn(mPosition);
    }

    protected void hideAgainBtn(){
        if (iQuestionView != null){
            iQuestionView.hideAgainBtn(mPosition);
        }
    }

    protected void openNextPage(){
        if (iQuestionView != null){
            iQuestionView.openNextPage(mPosition);
        }
    }

    /**
     * The refresh gesture is turned off first unless the item is marked only-show-next.
     */
    protected void showNextBottom() {
        if (swipeRefreshLayout != null && mQuestionItem!=null) {
            if (!mQuestionItem.isOnlyShowNext())
                swipeRefreshLayout.setEnabled(false);
        }

        if (iQuestionView!=null)
            iQuestionView.showNextBottom(mPosition);
    }

    /**
     * Turns off the redo gesture before telling the host to submit this position.
     */
    protected void submitResult() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(false);

        if (iQuestionView!=null)
            iQuestionView.submitResult(mPosition);

    }

    /**
     * 判断题目，答对且有上传回调时不显示下一题按钮
     */
    public void checkQuestion(boolean close, OnUploadListener onUploadListener) {
        // Empties the four answer strings and pauses shared audio so onCheckQuestion starts clean.
        // Composite pages skip the next-button step; for others the test reads
        // mQuestionItem.isRight() after onCheckQuestion, so the subclass has to store the result
        // by then.
        mUserAnswerId = "";//用户答案的答案id
        mRightAnswerStr = "";//正确答案的答案内容
        mRightAnswerId = "";//正确答案的答案id
        mUserAnswerStr = "";//用户答案的答案内容
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        onCheckQuestion(close,onUploadListener);
        if(!(this instanceof CompositeQuestionFragment)){

            if(onUploadListener==null||(mQuestionItem==null||!mQuestionItem.isRight()))
                showNextBottom();
        }
    }

    /**
     * 判断题目
     */
    public void checkQuestionTwo(boolean close, OnUploadListener onUploadListener) {
        // Same reset and check, leaving the next button to the caller.
        mUserAnswerId = "";//用户答案的答案id
        mRightAnswerStr = "";//正确答案的答案内容
        mRightAnswerId = "";//正确答案的答案id
        mUserAnswerStr = "";//用户答案的答案内容
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        onCheckQuestion(close,onUploadListener);
    }

    public void saveQuestion(OnUploadListener onUploadListener) {
        // Empties the answer strings and pauses audio before the subclass save hook runs.
        mUserAnswerId = "";//用户答案的答案id
        mRightAnswerStr = "";//正确答案的答案内容
        mRightAnswerId = "";//正确答案的答案id
        mUserAnswerStr = "";//用户答案的答案内容
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        onSaveQuestion(onUploadListener);
    }

    public void resetUserAnswer() {
        // The subclass reset runs before the base reset, which then redraws through
        // onFirstUserVisible.
        onResetUserAnswer();
        resetQuestion();
    }

    /**
     * Returns the view's Integer tag, or -1 when the tag is missing or of another type.
     */
    protected int getViewIndex(View view) {
        Object object = view.getTag();
        if (object instanceof Integer) {
            return (int) object;
        }
        return -1;
    }

    /**
     * Returns the view's String tag, or "" when it is missing or of another type.
     */
    protected String getViewTag(View view) {
        Object object = view.getTag();
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }

    /**
     * Inflates with no parent, so the XML root's layout params are discarded; every caller passes
     * its own params to addView.
     */
    protected View createViewById(int resId) {
        if (mFactory == null)
            mFactory = LayoutInflater.from(mActivity);

        View child = mFactory.inflate(resId, null);
        return child;

    }

    /**
     * Opens a single-image preview; an empty url does nothing.
     */
    protected void showBigImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(url);
            PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
            intent.setTypes(2);
            intent.setPhotoPaths(urls);
            intent.setCurrentItem(0);
            startActivity(intent);

        }
    }

    /**
     * Maps type 0 to 4 to an upload target; any other value keeps the homework-image target.
     */
    protected void uploadAnswer(@Nullable List<String> imgList,int type, UpLoadProgressDialog.OnUploadComplete onUploadComplete) {
        OssUploadItem ossUploadItem = OssUploadItem.HOMEWORK_IMG;
        switch (type) {
            case 0:
                ossUploadItem = OssUploadItem.HOMEWORK_IMG;
                break;
            case 1:
                ossUploadItem = OssUploadItem.UPLOAD_MP3;
                break;
            case 2:
                ossUploadItem = OssUploadItem.UPLOAD_RECORD;
                break;

            case 3:
                ossUploadItem = OssUploadItem.HOLIDAY_MP3;
                break;
            case 4:
                ossUploadItem = OssUploadItem.HOLIDAY_VIDEO;
                break;
        }

        UpLoadProgressDialog.showDialog(mActivity, imgList,ossUploadItem, onUploadComplete);
    }

    /**
     * Same mapping as uploadAnswer, shown through the second dialog.
     */
    protected void uploadAnswer2(@Nullable ArrayList<String> imgList,int type, UpLoadProgressDialog2.OnUploadComplete onUploadComplete) {
        OssUploadItem ossUploadItem = OssUploadItem.HOMEWORK_IMG;
        switch (type) {
            case 0:
                ossUploadItem = OssUploadItem.HOMEWORK_IMG;
                break;
            case 1:
                ossUploadItem = OssUploadItem.UPLOAD_MP3;
                break;
            case 2:
                ossUploadItem = OssUploadItem.UPLOAD_RECORD;
                break;

            case 3:
                ossUploadItem = OssUploadItem.HOLIDAY_MP3;
                break;
            case 4:
                ossUploadItem = OssUploadItem.HOLIDAY_VIDEO;
                break;
        }

        UpLoadProgressDialog2.showDialog(mActivity, imgList,ossUploadItem, onUploadComplete);
    }

    /**
     * Uploads images and mp3 files in one dialog with no fixed target.
     */
    protected void uploadWriteAnswer(@Nullable ArrayList<String> imgList,ArrayList<String> mp3List, UpLoadProgressDialog.OnUploadComplete onUploadComplete) {
        UpLoadProgressDialog.showDialog(mActivity, imgList,null,mp3List, onUploadComplete);
    }


    /**
     * Flipping changes only the container and the ivOpen field, which addWritingAnalysisView alone
     * sets; the close icon keeps its state.
     */
    public void showAnalysis() {
        // 解析布局未创建时先创建，否则切换其显示状态
        if (clContainer==null) {
            addWritingAnalysisView();
        }else{
            if (clContainer.getVisibility()==View.VISIBLE) {
                clContainer.setVisibility(View.GONE);
                if (ivOpen!=null)
                    ivOpen.setVisibility(View.VISIBLE);
            }
            else {
                clContainer.setVisibility(View.VISIBLE);
                if (ivOpen!=null)
                    ivOpen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null-safe update of a progress button: max, progress, then the running flag.
     */
    private void setPlayView(ProgressButton progressPlayBtn, boolean ruing, int cpvMax, int cpvProgress){
        if (progressPlayBtn==null)
            return;

        progressPlayBtn.setCpvMax(cpvMax);
        progressPlayBtn.setCpvProgress(cpvProgress);
        progressPlayBtn.setRuning(ruing);
    }

    /**
     * Adds the caption header: an optional play icon, the title with a coloured score suffix, and
     * auto-play. The header is attached only when there is audio, a title or a non-zero score.
     * onPlayListener must be non-null when mp3 is set, since the tap calls it.
     */
    protected void addCaptionView(ViewGroup cotentContainer, String titleHtml, double drTitleScore, final  String mp3, final OnPlayListener onPlayListener) {
        double titleScore = drTitleScore;
        // The score is hidden from users who are neither teacher nor VIP when the item hides
        // scores.
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip())
            titleScore = 0;
        this.onPlayListener = onPlayListener;
        View headerView = createViewById(R.layout.new_question_caption_item);

        //计算距离上级view的距离
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.setMargins(Utils.dp2px(24), Utils.dp2px(20), Utils.dp2px(13), Utils.dp2px(10));


        //音频，目前只有一个
        if (!TextUtils.isEmpty(mp3)) {
            ivCaptionPlay = headerView.findViewById(R.id.iv_caption_play);
            ivCaptionPlay.setVisibility(View.VISIBLE);
            ivCaptionPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (captionFrameAnimation==null){
                        captionFrameAnimation = new FrameAnimation(mActivity,ivCaptionPlay,R.drawable.speech_result_yellow_play_anim,true);
                    }
                    isTitlePlay = false;
                    onPlayListener.onPause();
                    playAudio(mp3);
                }
            });
            // Auto-play waits 500 ms and taps the icon only if the activity is alive and the page
            // unsubmitted and visible.
            if (mQuestionItem.isAutoPlayCaptionMp3()) {
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (mActivity.isFinishing())
                            return;
                        if (!isSubmit && fragmentIsShow)
                            ivCaptionPlay.performClick();
                    }
                }.start();
            }
        }

        if (!TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            TextView tvTitleText = headerView.findViewById(R.id.tv_caption);
            tvTitleText.setVisibility(View.VISIBLE);
            // With audio the title gets nine leading spaces, and the suffix colour starts at
            // titleHtml.length(), which counts them. Example: "Read" with score 5 and no audio
            // gives "Read (共5分)", coloured from index 4; a score of 2.5 shows as 2.5.
            if (!TextUtils.isEmpty(titleHtml) && titleScore != 0) {
                if (!TextUtils.isEmpty(mp3))
                    titleHtml = "         " + titleHtml;
                SpannableString spanTitle;
                if (Utils.isContainDecimal(titleScore)) {
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScore + "分)");
                }else{
                    int titleScoreInt = (int)titleScore;
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScoreInt + "分)");
                }
                spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9073")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleText.setText(spanTitle);
            } else if (!TextUtils.isEmpty(titleHtml)) {
                // Check-question pages append the question number in a second colour.
                if (mQuestionItem.isFromCheckQuestion()) {
                    SpannableString spanTitle;
                    spanTitle = new SpannableString(titleHtml + "(试题ID号 " + mQuestionItem.getQuestionNumber()+")");
                    spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5A5C")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText(TextUtils.concat("         ", spanTitle));
                    else
                        tvTitleText.setText(spanTitle);
                }else {
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText("         " + titleHtml);
                    else
                        tvTitleText.setText(titleHtml);
                }
            } else {
                // Score only: "(共N分)" with decimals kept only when present.
                tvTitleText.setText("(" + "共" + (Utils.isContainDecimal(titleScore) ? titleScore : (int)titleScore) + "分)");
            }
        }

        if (!TextUtils.isEmpty(mp3) || !TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            cotentContainer.setVisibility(View.VISIBLE);
            cotentContainer.addView(headerView, headerLayoutParams);
        }
    }

    /**
     * Variant without a play listener. The left margin is 20dp only when the container is
     * layoutHeader, else 0, and auto-play waits 50 ms instead of 500.
     */
    protected void addCaptionView(ViewGroup cotentContainer, String titleHtml, double drTitleScore, final  String mp3) {
        double titleScore = drTitleScore;
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip())
            titleScore = 0;

        View headerView = createViewById(R.layout.new_question_caption_item);

        //计算距离上级view的距离
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (cotentContainer.equals(layoutHeader))
            headerLayoutParams.setMargins(Utils.dp2px(20), Utils.dp2px(20), Utils.dp2px(13), Utils.dp2px(10));
        else
            headerLayoutParams.setMargins(0, Utils.dp2px(20), Utils.dp2px(13), Utils.dp2px(10));

        //音频，目前只有一个
        if (!TextUtils.isEmpty(mp3)) {
            ivCaptionPlay = headerView.findViewById(R.id.iv_caption_play);
            ivCaptionPlay.setVisibility(View.VISIBLE);
            ivCaptionPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (captionFrameAnimation==null){
                        captionFrameAnimation = new FrameAnimation(mActivity,ivCaptionPlay,R.drawable.speech_result_yellow_play_anim,true);
                    }
                    isTitlePlay = false;
                    playAudio(mp3);
                }
            });
            if (mQuestionItem.isAutoPlayCaptionMp3()) {
                new CountDownTimer(50, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (mActivity.isFinishing())
                            return;
                        if (!isSubmit && fragmentIsShow)
                            ivCaptionPlay.performClick();
                    }
                }.start();
            }
        }

        if (!TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            TextView tvTitleText = headerView.findViewById(R.id.tv_caption);
            tvTitleText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(titleHtml) && titleScore != 0) {
                if (!TextUtils.isEmpty(mp3))
                    titleHtml = "         " + titleHtml;
                SpannableString spanTitle;
                if (Utils.isContainDecimal(titleScore)) {
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScore + "分)");
                }else{
                    int titleScoreInt = (int)titleScore;
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScoreInt + "分)");
                }
                spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9073")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleText.setText(spanTitle);
            } else if (!TextUtils.isEmpty(titleHtml)) {
                if (mQuestionItem.isFromCheckQuestion()) {
                    SpannableString spanTitle;
                    spanTitle = new SpannableString(titleHtml + "(试题ID号 " + mQuestionItem.getQuestionNumber()+")");
                    spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5A5C")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText(TextUtils.concat("         ", spanTitle));
                    else
                        tvTitleText.setText(spanTitle);
                }else {
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText("         " + titleHtml);
                    else
                        tvTitleText.setText(titleHtml);
                }
            } else {
                tvTitleText.setText("(" + "共" + (Utils.isContainDecimal(titleScore) ? titleScore : (int)titleScore) + "分)");
            }
        }

        if (!TextUtils.isEmpty(mp3) || !TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            cotentContainer.setVisibility(View.VISIBLE);
            cotentContainer.addView(headerView, headerLayoutParams);
        }
    }

    /**
     * Pauses the shared audio player for callers outside the fragment.
     */
    public void pause() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * Adds a left-aligned 18sp HTML text view with a 24dp left margin and 10dp right and bottom
     * margins, and returns it.
     */
    protected TextView addScoreView(ViewGroup cotentContainer, String strText) {
        final TextView titleView = new TextView(mActivity);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int dimension = Utils.dip2px(mActivity, 10);
        layoutParams.setMargins(Utils.dip2px(mActivity, 24), 0, dimension, dimension);
        titleView.setText(Utils.fromHtml(strText));
        titleView.setGravity(Gravity.LEFT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ContextCompat.getColor(mActivity, R.color.green4));
        cotentContainer.addView(titleView, layoutParams);
        return titleView;
    }

    /**
     * 利用FlexboxLayout布局添加子项
     */
    protected View addChildView(ViewGroup parent, int type, String text) {
        // Wrap-content child; see the four-argument form.
        return addChildView(parent, type, text, false);
    }

    /**
     * 添加题目文本选项
     */
    protected View addTxtOption(ViewGroup parent, String option, String text) {
        // Text option row at full screen width. Multi-select children show a checkbox and divider,
        // so the text is padded 120dp instead of 70dp.
        View optionTxtItem = createViewById(R.layout.question_option_new_txt_item);
        CheckBox abcCb = (CheckBox) optionTxtItem.findViewById(R.id.abc_cb);
        CheckBox optionCb = (CheckBox) optionTxtItem.findViewById(R.id.option_cb);
        abcCb.setText(option);
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            CheckBox cbSelect = (CheckBox) optionTxtItem.findViewById(R.id.cb_select);
            cbSelect.setVisibility(View.VISIBLE);
            optionTxtItem.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
            abcCb.setBackgroundResource(R.color.transparent);
            abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
            optionCb.setPadding(Utils.dip2px(mActivity, 120), 0, 0, 0);
        } else {
            optionCb.setPadding(Utils.dip2px(mActivity, 70), 0, 0, 0);
        }
        optionCb.setText(Utils.fromHtml(text));
        parent.addView(optionTxtItem, new FlexboxLayout.LayoutParams(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        return optionTxtItem;
    }

    /**
     * 添加题目文本选项
     */
    protected View addTxtOption2(ViewGroup parent, String option, String text) {
        // Plain option row. Both views are cast to CheckBox, so the layout must use CheckBox for
        // both ids.
        View optionTxtItem = createViewById(R.layout.question_option_new_txt_item2);
        TextView abcCb = (CheckBox) optionTxtItem.findViewById(R.id.abc_cb);
        TextView optionCb = (CheckBox) optionTxtItem.findViewById(R.id.option_cb);
        abcCb.setText(option);
        optionCb.setText(Utils.fromHtml(text));
        parent.addView(optionTxtItem, new FlexboxLayout.LayoutParams(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        return optionTxtItem;
    }

    /**
     * 添加题目图片选项，长按查看大图
     */
    protected View addImageOption(ViewGroup parent, String option, String imgPath) {
        // Image option sized from the parent's measured width, so the parent must already be
        // measured; at width 0 the size would be negative. Example: a 1000px parent at density 3
        // gives 440×293.
        View optionImgItem = createViewById(R.layout.question_new_option_image_item);
        CheckBox abcCb = (CheckBox) optionImgItem.findViewById(R.id.abc_cb);
        ImageView imageView = (ImageView) optionImgItem.findViewById(R.id.pic_iv);
        abcCb.setText(option);
        optionImgItem.setTag(R.id.pic_iv, imgPath);
        // Returning false leaves the long press unconsumed.
        optionImgItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String)) {
                    return false;
                }
                String imgUrl = v.getTag(R.id.pic_iv).toString();
                showBigImage(imgUrl);
                return false;
            }
        });
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            CheckBox cbSelect = (CheckBox) optionImgItem.findViewById(R.id.cb_select);
            cbSelect.setVisibility(View.VISIBLE);
        }
        int screenWidth = parent.getMeasuredWidth() / 2 - Utils.dip2px(mActivity, 20);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.5));
        params.setMargins(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 20), Utils.dip2px(mActivity, 9), 0);
        parent.addView(optionImgItem, params);
        ImageLoaderUtil.getBitmap(mActivity, imageView, imgPath);
        return optionImgItem;
    }

    /**
     * 添加题目图片选项，长按查看大图
     */
    protected View addNewImageOption(ViewGroup parent, String option, String imgPath) {
        // Full-width image option with a 232×125 fitted image; the parent must already be
        // measured.
        View optionImgItem = createViewById(R.layout.question_option_new_image_item);
        CheckBox abcCb = (CheckBox) optionImgItem.findViewById(R.id.abc_cb);
        ImageView imageView = (ImageView) optionImgItem.findViewById(R.id.pic_iv);
        abcCb.setText(option);
        optionImgItem.setTag(R.id.pic_iv, imgPath);
        optionImgItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String)) {
                    return false;
                }
                String imgUrl = v.getTag(R.id.pic_iv).toString();
                showBigImage(imgUrl);
                return false;
            }
        });
        FitUtils.setWidthAndHeight(imageView, 232.0, 125.0);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(parent.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(optionImgItem, params);
        ImageLoaderUtil.getBitmap(mActivity, imageView, imgPath);
        return optionImgItem;
    }

    /**
     * 添加题目图文选项，长按查看大图
     */
    protected View addTxtImageOption(ViewGroup parent, String option, String text, String imgPath) {
        // Image-and-text option at half the parent width, height width / 1.2. Example: a 1000px
        // parent gives 500×416.
        View optionImgItem = createViewById(R.layout.question_option_txt_image_new_item);
        CheckBox abcCb = (CheckBox) optionImgItem.findViewById(R.id.abc_cb);
        ImageView imageView = (ImageView) optionImgItem.findViewById(R.id.pic_iv);
        abcCb.setText(option);
        TextView textView = (TextView) optionImgItem.findViewById(R.id.text_tv);
        textView.setText(Utils.fromHtml(text));
        optionImgItem.setTag(R.id.pic_iv, imgPath);
        optionImgItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String)) {
                    return false;
                }
                String imgUrl = v.getTag(R.id.pic_iv).toString();
                showBigImage(imgUrl);
                return false;
            }
        });
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            CheckBox cbSelect = (CheckBox) optionImgItem.findViewById(R.id.cb_select);
            cbSelect.setVisibility(View.VISIBLE);
        }
        int screenWidth = parent.getMeasuredWidth() / 2;
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.2));
        parent.addView(optionImgItem, params);
        ImageLoaderUtil.getBitmap(mActivity, imageView, imgPath);
        return optionImgItem;
    }

    /**
     * 添加题目标题图片，点击查看大图
     */
    protected View addQuestionImageView(ViewGroup parent, String text) {
        // Title image at full width, loaded by Glide at original size with a cross-fade and an
        // error image. It uses the application instance, so the load is not tied to this
        // fragment's lifecycle.
        View titleImgItem = createViewById(R.layout.question_title_new_image_item);
        ImageView titleIv = (ImageView) titleImgItem.findViewById(R.id.title_iv);
        titleIv.setTag(R.id.title_iv, text);
        titleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag(R.id.title_iv) == null && !(v.getTag(R.id.title_iv) instanceof String)) {
                    return;
                }
                String imgUrl = v.getTag(R.id.title_iv).toString();
                showBigImage(imgUrl);
            }
        });
        parent.addView(titleImgItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RequestOptions options = new RequestOptions()
                .error(R.drawable.mis_default_error)
                .override(Target.SIZE_ORIGINAL);
        Glide.with(BaseApp.getInstance())
                .load(Uri.parse(text))
                .apply(options)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))//转场动画淡入淡出系列
                .into(titleIv);
        return titleImgItem;
    }

    /**
     * 完形填空子项
     */
    protected View addChildView(ViewGroup parent, int type, String text, boolean needAddWidth) {
        // Adds one inflated child to a flexbox and reveals the sub-view for type: 0 a 1px
        // full-width line that forces a wrap, 1 title text, 2 edit box, 3 select box, 4 sort
        // button, 5 reading option. Other types add the child with nothing revealed. needAddWidth
        // makes the child full width.
        View view = createViewById(R.layout.new_question_flexbox_child_item);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(needAddWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                break;
            case 1:
                TextView textView = (TextView) view.findViewById(R.id.question_title_tv);
                textView.setVisibility(View.VISIBLE);
                // On Meizu devices underlined text gets at least two lines.
                if (Build.BRAND.equals("Meizu") && !TextUtils.isEmpty(text) && text.contains("<u>")) {
                    textView.setMinLines(2);
                }
                if (!TextUtils.isEmpty(text)) {
                    // Centred or right-aligned paragraphs take a full row and reveal spacer views
                    // on one or both sides; the known paragraph openings are then stripped before
                    // parsing.
                    if (text.contains("ql-align-center")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (text.contains("ql-align-right")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    text = text.replace("<p class=\"ql-align-justify\">", "").replace("<p class=\"ql-align-center\">", "").replace("<p class=\"ql-indent-2 ql-align-right\">", "").replace("<p class=\"ql-align-right\">", "");
                }
                textView.setText(Utils.fromHtml(text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 2:
                EditText editText = (EditText) view.findViewById(R.id.question_title_et);
                editText.setTypeface(typeFace);
                editText.setVisibility(View.VISIBLE);
                editText.setText(text);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 3:
                CheckBox selectCb = (CheckBox) view.findViewById(R.id.select_tv);
                selectCb.setVisibility(View.VISIBLE);
                selectCb.setText(Utils.fromHtml(text));
                selectCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 4://选词填空
                if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.img_sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                break;
            case 5://阅读理解
                TextView optionCb = (TextView) view.findViewById(R.id.select_btn);
                optionCb.setVisibility(View.VISIBLE);
                optionCb.setText(Utils.fromHtml(text));
                optionCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
        }
        parent.addView(view, params);
        return view;
    }

    /**
     * 完形填空子项，textSize为0时使用18sp
     */
    protected View addFillChildView(ViewGroup parent, int type, String text, boolean isNormal, int textSize) {
        // Like addChildView with a chosen layout and text size. Type 3 labels each blank with
        // fillIndex and then advances it, so numbers follow call order.
        if (textSize == 0) {
            textSize = 18;
        }
        View view = null;
        if (isNormal) {
            view = createViewById(R.layout.new_question_flexbox_child_item);
        } else {
            view = createViewById(R.layout.new_fill_question_flexbox_child_item);
        }

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                break;
            case 1:
                TextView textView = (TextView) view.findViewById(R.id.question_title_tv);
                textView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains("ql-align-center")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (text.contains("ql-align-right")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    text = text.replace("<p class=\"ql-align-justify\">", "").replace("<p class=\"ql-align-center\">", "").replace("<p class=\"ql-indent-2 ql-align-right\">", "").replace("<p class=\"ql-align-right\">", "");
                }
                textView.setText(Utils.fromHtml(text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 2:
                EditText editText = (EditText) view.findViewById(R.id.question_title_et);
                editText.setTypeface(typeFace);
                editText.setVisibility(View.VISIBLE);
                editText.setText(text);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 3:
                CheckBox selectCb = (CheckBox) view.findViewById(R.id.select_tv);
                TextView tv_sort = (TextView) view.findViewById(R.id.tv_sort);
                tv_sort.setText(fillIndex + "");
                tv_sort.setVisibility(View.VISIBLE);
                selectCb.setVisibility(View.VISIBLE);
                selectCb.setText(Utils.fromHtml(text));
                selectCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                fillIndex++;
                break;
            case 4://选词填空
                CheckBox sortCb = (CheckBox) view.findViewById(R.id.sort_btn);
                sortCb.setVisibility(View.VISIBLE);
                sortCb.setText(Utils.fromHtml(text));
                sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 5://阅读理解
                TextView optionCb = (TextView) view.findViewById(R.id.select_btn);
                optionCb.setVisibility(View.VISIBLE);
                optionCb.setText(Utils.fromHtml(text));
                optionCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
        }
        parent.addView(view, params);
        return view;
    }


    /**
     * 完形填空子项，is2时字号17sp并在多空时显示空的序号，否则字号21sp
     */
    protected View addNewFillChildView(ViewGroup parent, int type, String text, boolean is2, int fillCount) {
        // Like addFillChildView with fixed sizes. In is2 mode an edit box is numbered from
        // fillIndex2 only when fillCount is above 1. Example: three blanks read 1, 2, 3; a single
        // blank has no number and leaves the counter alone.
        View view = null;
        int textSize;
        if (is2) {
            view = createViewById(R.layout.new_question_flexbox_child_fill_item2);
            textSize = 17;
        } else {
            view = createViewById(R.layout.new_question_flexbox_child_fill_item);
            textSize = 21;
        }

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                break;
            case 1:
                TextView textView = (TextView) view.findViewById(R.id.question_title_tv);
                textView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains("ql-align-center")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (text.contains("ql-align-right")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    text = text.replace("<p class=\"ql-align-justify\">", "").replace("<p class=\"ql-align-center\">", "").replace("<p class=\"ql-indent-2 ql-align-right\">", "").replace("<p class=\"ql-align-right\">", "");
                }
                textView.setText(Utils.fromHtml(text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 2:
                EditText editText = (EditText) view.findViewById(R.id.question_title_et);
                if (is2 && fillCount > 1) {
                    TextView tv_sort = (TextView) view.findViewById(R.id.tv_fill_sort);
                    tv_sort.setText(fillIndex2 + "");
                    tv_sort.setVisibility(View.VISIBLE);
                    fillIndex2++;
                }
                editText.setTypeface(typeFace);
                editText.setVisibility(View.VISIBLE);
                // An empty text leaves the edit box as inflated.
                if (!TextUtils.isEmpty(text)) {
                    editText.setText(text);
                }
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 3:
                CheckBox selectCb = (CheckBox) view.findViewById(R.id.select_tv);
                selectCb.setVisibility(View.VISIBLE);
                selectCb.setText(Utils.fromHtml(text));
                selectCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 4://选词填空
                if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.img_sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                } else {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                break;
            case 5://阅读理解
                TextView optionCb = (TextView) view.findViewById(R.id.select_btn);
                optionCb.setVisibility(View.VISIBLE);
                optionCb.setText(Utils.fromHtml(text));
                optionCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
        }
        parent.addView(view, params);
        return view;
    }

    /**
     * 添加视频播放器
     */
    protected void addPlayVideoView(ViewGroup parent, String videoPath) {
        // Adds a 180dp-high video player with 25dp side margins. The field is overwritten each
        // time, so onUserInvisible pauses only the latest one.
        View videoView = createViewById(R.layout.question_new_play_video_item);
        this.myVideoPlayer = (MyVideoPlayer) videoView.findViewById(R.id.express_video);
        TxVideoPlayerController myVideoPlayerController = new TxVideoPlayerController(mActivity);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        myVideoPlayer.setController(myVideoPlayerController);
        //视频播放显示的信息
        myVideoPlayerController.setShowBack(false);
        myVideoPlayerController.setSeekEnable(true);
        myVideoPlayer.setUp(videoPath, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.dip2px(180.0F));
        layoutParams.setMargins(Utils.dip2px(mActivity, 25), Utils.dip2px(mActivity, 20), Utils.dip2px(mActivity, 25), 0);

        parent.addView(videoView, layoutParams);
    }

    /**
     * 添加标题音频播放按钮，播放前通知onPlayListener暂停
     */
    protected View addPlayImageView(ViewGroup parent, String imageUrl, String audioPath, final OnPlayListener onPlayListener) {
        // Adds the title play button; imageUrl is not used. A tap calls onPlayListener.onPause,
        // then plays titltAudioUrl on the shared player with the title animation. Auto-play runs
        // after 500 ms only when caption auto-play is off and title auto-play is on.
        this.titltAudioUrl = audioPath;
        final View playImgItem = createViewById(R.layout.question_new_play_item);
        ivTitlePlay = (ImageView) playImgItem.findViewById(R.id.play_box);
        ivTitlePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(titltAudioUrl)) {
                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                    return;
                }
                if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(mActivity, ivTitlePlay, R.drawable.question_choice_option_play_anim, true);
                }
                isTitlePlay = true;
                onPlayListener.onPause();
                playAudio(titltAudioUrl);
            }
        });
        parent.addView(playImgItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!mQuestionItem.isAutoPlayCaptionMp3() && mQuestionItem.isAutoPlayTitleMp3()) {
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!mActivity.isFinishing() && !isSubmit && fragmentIsShow) {
                        playImgItem.findViewById(R.id.play_box).performClick();
                    }
                }
            }.start();
        }
        return playImgItem;
    }

    /**
     * 添加标题音频播放按钮
     */
    protected View addPlayImageView(ViewGroup parent, String imageUrl, String audioPath) {
        // Same as the four-argument form without the pause callback.
        this.titltAudioUrl = audioPath;
        final View playImgItem = createViewById(R.layout.question_new_play_item);
        ivTitlePlay = (ImageView) playImgItem.findViewById(R.id.play_box);
        ivTitlePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(titltAudioUrl)) {
                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                    return;
                }
                if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(mActivity, ivTitlePlay, R.drawable.question_choice_option_play_anim, true);
                }
                isTitlePlay = true;
                playAudio(titltAudioUrl);
            }
        });
        parent.addView(playImgItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!mQuestionItem.isAutoPlayCaptionMp3() && mQuestionItem.isAutoPlayTitleMp3()) {
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!mActivity.isFinishing() && !isSubmit && fragmentIsShow) {
                        playImgItem.findViewById(R.id.play_box).performClick();
                    }
                }
            }.start();
        }
        return playImgItem;
    }

    /**
     * Callback for doAnswerAnim that gets back the moved view and its model.
     */
    public interface OnAnimListener {
        void onAnimationEnd(View optionErrorView, OptionViewItem viewItem);
    }

    // 隐藏解析按钮
    protected void hideAnalysisBtn() {
        if (iQuestionView != null) {
            iQuestionView.hideAnalysisBtn(mPosition);
        }
    }


    /**
     * Runs from the again button and from resetUserAnswer, before resetQuestion.
     */
    protected abstract void onResetUserAnswer();

    /**
     * Runs after saveQuestion has emptied the answer strings.
     */
    protected abstract void onSaveQuestion(OnUploadListener listener);

    /**
     * Runs after checkQuestion or checkQuestionTwo has emptied the answer strings; addRightAnswer
     * and addUserAnswer rebuild them, and the analysis builders read them.
     */
    protected abstract void onCheckQuestion(boolean isNeedNotice, OnUploadListener listener);

    // 添加判断题选项
    protected View addJudgeOption(ViewGroup viewGroup,boolean isTrue,int position) {
        // True or false option at half the measured width; position is not used.
        View view = createViewById(R.layout.question_option_new_judge_item);
        CheckBox cbJudge= view.findViewById(R.id.cb_judge);
        if (isTrue) {
            cbJudge.setText("T");
        } else {
            cbJudge.setText("F");
        }
        viewGroup.addView(view, new FlexboxLayout.LayoutParams(viewGroup.getMeasuredWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // 添加音频选项
    protected View addAudioOption(ViewGroup viewGroup, String letter, String audio) {
        // Audio option at full measured width whose play icon plays through the shared player.
        View view = createViewById(R.layout.question_option_new_audio_item);
        CheckBox cb = view.findViewById(R.id.abc_cb);
        ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(audio);
                FrameAnimation frameAnimation = new FrameAnimation(mActivity,ivPlay,R.drawable.question_option_play_anim,false);

            }
        });
        cb.setText(letter);
        viewGroup.addView(view, new FlexboxLayout.LayoutParams(viewGroup.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // 添加得分的View
    protected View addUserAnswerScoreView(ViewGroup viewGroup) {
        // Half-width score view added to the group and returned.
        View view = createViewById(R.layout.question_user_answer_score_item);
        viewGroup.addView(view, new FlexboxLayout.LayoutParams(viewGroup.getMeasuredWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // 选项答题动画
    protected void doAnswerAnim(final View view, final OptionViewItem viewItem, int translationX, int translationY, final OnAnimListener callback) {
        // Moves the view to the given translation and fades it out over 200 ms; the values are
        // absolute targets, not offsets from the current translation. The callback gets the view
        // and model when done.
        Animator animator1 = ObjectAnimator.ofFloat(view, "translationX", translationX);
        Animator animator2 = ObjectAnimator.ofFloat(view, "translationY", translationY);
        Animator animator3 = ObjectAnimator.ofFloat(view, "alpha", 0f);

        animator1.setInterpolator(new AccelerateInterpolator());
        animator2.setInterpolator(new AccelerateInterpolator());
        animator3.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(200);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd(view, viewItem);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    // 恢复动画
    protected void doCancelAnswerAnim(View view) {
        // Undoes doAnswerAnim: deselects and shows the view, then animates translation to 0 and
        // alpha to 1 over 200 ms.
        view.setSelected(false);
        view.setVisibility(View.VISIBLE);
        Animator animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f);
        Animator animator2 = ObjectAnimator.ofFloat(view, "translationY", 0f);
        Animator animator3 = ObjectAnimator.ofFloat(view, "alpha", 1f);
        animator1.setInterpolator(new AccelerateInterpolator());
        animator2.setInterpolator(new AccelerateInterpolator());
        animator3.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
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

        set.start();
    }

    @Override
    protected int getContentViewLayoutID() {
        // Base layout holding every id bound in initViewsAndEvents.
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Left empty; resetQuestion calls it to redraw, so subclasses put their drawing here.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    public QuestionItem getmQuestionItem() {
        return mQuestionItem;
    }

    public boolean isUserAnswerRight() {
        // addWritingAnalysisView, addPartAnalysisView and both addMathAnalysisView forms call
        // this, so an override changes their icon or stored result.
        return userAnswerRight;
    }

    public String getUserAnswerId() {
        return mUserAnswerId;
    }

    public String getUserAnswerStr() {
        return mUserAnswerStr;
    }

    public String getmRightAnswerId() {
        return mRightAnswerId;
    }

    public String getmRightAnswerStr() {
        return mRightAnswerStr;
    }

    public boolean isInitQuestion() {
        // Fixed true in this class.
        return true;
    }

    /**
     * Keeps the star in step with word-book changes made elsewhere. Only events for this item's
     * word id count, and only for easy-word or review items; isWordBook becomes 0 on add and 1 on
     * remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        if (TextUtils.isEmpty(event.getId())) {
            return;
        }
        if ("WordBookAdd".equalsIgnoreCase(event.getType())
                || "WordBookRemove".equalsIgnoreCase(event.getType())) {
            if (mQuestionItem != null) {
                if (event.getId().equalsIgnoreCase(mQuestionItem.getWordId())) {
                    if (!mQuestionItem.isFromEasyWordReview() && !mQuestionItem.isFromEasyWord()) {
                        return;
                    }
                    isAddBook = "WordBookAdd".equalsIgnoreCase(event.getType());
                    mQuestionItem.setIsWordBook(isAddBook ? 0 : 1);
                    if (ivCollect != null) {
                        ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                    }
                }
            }
        }
    }

    /**
     * Hides the analysis and infer-fact views and shows a fixed reading tip instead. Throwables,
     * such as from a panel missing these ids, are logged and ignored.
     */
    public static void showIncorrectAnalysisTipsByYDHDJ(View analysisView) {
        try {
            ViewUtils.setVisibility(analysisView.findViewById(R.id.analysis_layout), View.GONE);
            TextView tvTips = analysisView.findViewById(R.id.analysis_tips_tv);
            TextViewUtils.setText(tvTips, "请答题后再仔细阅读，边阅读边思考，找到正确答案。");
            ViewUtils.setVisibility(tvTips, View.VISIBLE);
            ViewUtils.setVisibility(analysisView.findViewById(R.id.iv_infer_fact), View.GONE);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 去除多余行间距
     */
    public static void onRemoveLineSpace(FlexboxLayout optionsLayout) {
        // After layout, blanks out filler text that starts a flex line. A child whose top exceeds
        // the previous child's is taken as a line start; if its title is exactly two non-breaking
        // spaces it is emptied, or cut to one when the next child's text has two chars or fewer.
        // lastTop must be above 0, so tops 0, 0, 60, 60, 120 mark only the child at 120.
        if (optionsLayout == null) {
            return;
        }
        optionsLayout.post(() -> {
            if (optionsLayout.getChildCount() <= 0) {
                return;
            }
            float lastTop = 0;
            for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                try {
                    View view = optionsLayout.getChildAt(i);
                    float top = (view != null ? view.getTop() : 0);
                    boolean isNewLine = lastTop > 0 && top > lastTop;
                    lastTop = top;
                    if (isNewLine) {
                        TextView textView = view.findViewById(R.id.question_title_tv);
                        if (textView != null && TextTools.toString(textView.getText()).equals("\u00A0\u00A0")) {
                            String empty = "";
                            int index = i + 1;
                            if (index < optionsLayout.getChildCount()) {
                                View nextView = optionsLayout.getChildAt(index);
                                TextView nextTextView = (nextView != null ? nextView.findViewById(R.id.question_title_tv) : null);
                                if (nextTextView != null && TextTools.toString(nextTextView.getText()).length() <= 2) {
                                    empty = "\u00A0";
                                }
                            }
                            textView.setText(empty);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Shows an answer string: several ';' parts become chips with ';' after all but the last, a
     * single part goes to the text view, and nothing hides both. Empty parts are skipped.
     */
    private void addAnswerTextView(FlexboxLayout answerLayout, TextView answerTv, String answer) {
        if (answerLayout == null || answerTv == null) {
            return;
        }
        String[] split = TextTools.splitString(answer, ";");
        if (split == null || split.length == 0) {
            ViewUtils.setVisibility(answerLayout, View.GONE);
            ViewUtils.setVisibility(answerTv, View.GONE);
            return;
        }
        if (split.length > 1) {
            ViewUtils.setVisibility(answerLayout, View.VISIBLE);
            ViewUtils.setVisibility(answerTv, View.GONE);
            for (int i = 0; i < split.length; i++) {
                String text = split[i];
                if (!TextUtils.isEmpty(text)) {
                    TextView textView = (TextView) createViewById(R.layout.item_answer_analysis);
                    TextViewUtils.setTextFromHtml(textView, text + (i < split.length - 1 ? ";" : ""));
                    answerLayout.addView(textView, new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            ViewUtils.setVisibility(answerLayout, View.GONE);
            ViewUtils.setVisibility(answerTv, View.VISIBLE);
            TextViewUtils.setTextFromHtml(answerTv, answer);
        }
    }

    /**
     * Shows the AI entry only for items flagged isAiAnalysic; a tap opens the AI page with the
     * question id and the item's stored user answer, read at tap time.
     */
    private void showAiAnalysisView(View analysisView) {
        View aiAnalysisLayout = analysisView != null ? analysisView.findViewById(R.id.ai_analysis_layout) : null;
        if (aiAnalysisLayout == null) {
            return;
        }
        ViewUtils.setVisibility(aiAnalysisLayout, mQuestionItem != null && mQuestionItem.isAiAnalysic() ? View.VISIBLE : View.GONE);
        if (aiAnalysisLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        aiAnalysisLayout.setOnClickListener(v -> {
            try {
                Bundle params = new Bundle();
                params.putString("entryPage", "AiWjkPage");
                SerializableMap map = new SerializableMap();
                Map<String, String> javaMap = new HashMap<>();
                javaMap.put("questionId", mQuestionItem.getId());
                javaMap.put("answer", TextTools.toString(mQuestionItem.getUserAnswer()));
                map.setMap(javaMap);
                params.putParcelable("paramMap", map);
                BroadcastUtils.openActivity(mActivity, 133, params);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * Scores show for report items, or items with a score that are not being continued; in the
     * teacher app, only when both people lists are empty too. Example: teacher app, a score set
     * and named lists give false.
     */
    protected boolean isShowUserScore() {
        return (mQuestionItem.isFromReport()
                || (!TextUtils.isEmpty(mQuestionItem.getAnswerScore()) && !mQuestionItem.isContinueAnswer()))
                &&(!GloableParams.isIsTeacherApp() || TextTools.isEmpty(mTruePeople) && TextTools.isEmpty(mFalsePeople));
    }
    
    /**
     * Unregisters from EventBus, ignoring any failure.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }
}
