/*
 * Shows the details of one word at a time, stepping through a list of word ids passed in the
 * launch intent. initData reads the extras and calls loadWordInfo. That asks EasyWordPresenter for
 * the word, and the reply comes back through onSuccess or onFailure, keyed by a tag string in
 * objects[0]. onRefreshView then stores the word in mWordInfo and builds its audio list. It picks
 * the picture page or the card page through onSwitchPage, and fills both with
 * onRefreshWordPictureView and onRefreshWordCardView. mWordPos, mWordInfo and mWordAudioInfoList
 * are shared by all these steps. An EventBus subscription keeps the word-book star in line with
 * events posted by this or other screens. On the last word, the break-through button either
 * returns or loads level questions for WordQuestionActivity.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.ClassmateCodeBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.book.speechhomework.SpeechExampleDialog;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.CenterLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.easyword.adapter.EWPictureAdapter;
import com.evrovo.yyb.easyword.adapter.EWWordMnemonicAdapter;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordExampleInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordQuestionsInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单词详细信息
 */
public class EWWordDetailsActivity extends BaseActivity<EasyWordPresenter>
        implements EasyWordView<EasyWordViewBean>, View.OnClickListener {
    /**
     * 启动页面
     */
    public static Intent newIntent(Context context, String qXId, String checkpointId, String unitId, String unitName, String unitShortName,
                                   List<EasyWordLadderInfo> ladderInfoList, int levelPos, boolean isBoss, int wordPos, ArrayList<String> wordIdList) {
        // Fills the extra arguments with source type 0, an empty grade id and an empty from type.
        // Type 0 selects the intact-style layout and still allows the picture page.
        return newIntent(context, qXId, checkpointId, unitId, unitName, unitShortName, ladderInfoList, levelPos, isBoss, wordPos, wordIdList, 0, "", "");
    }

    /**
     * Each extra key written here must match the key initData reads; a misspelt key would just
     * yield the default value there.
     */
    public static Intent newIntent(Context context, String qXId, String checkpointId, String unitId, String unitName, String unitShortName,
                                   List<EasyWordLadderInfo> ladderInfoList, int levelPos, boolean isBoss, int wordPos, ArrayList<String> wordIdList, int type, String gradeId, String fromType) {
        Intent intent = new Intent(context, EWWordDetailsActivity.class);
        intent.putExtra("qiaoxue_id", qXId);
        intent.putExtra("checkpoint_id", checkpointId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("unit_short_name", unitShortName);
        // The ladder list must really be an ArrayList of Parcelable items, because it is cast
        // before being stored.
        intent.putParcelableArrayListExtra("ladder_info_list", (ArrayList<? extends Parcelable>) ladderInfoList);
        intent.putExtra("level_pos", levelPos);
        intent.putExtra("is_boss", isBoss);
        intent.putExtra("word_pos", wordPos);
        intent.putStringArrayListExtra("word_id_list", wordIdList);
        intent.putExtra("source_type", type);
        intent.putExtra("grade_id", gradeId);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    /**
     * Sets only the position and the id list. With no unit id, the card's word-book star is
     * hidden, the last-word button reads "返回", and tapping it finishes the screen.
     */
    public static Intent newIntent(Context context, int wordPos, ArrayList<String> wordIdList) {
        Intent intent = new Intent(context, EWWordDetailsActivity.class);
        intent.putExtra("word_pos", wordPos);
        intent.putStringArrayListExtra("word_id_list", wordIdList);
        return intent;
    }

    /**
     * The week-report flag makes each shown example sentence offer a record button, handled by
     * openRecordDialog.
     */
    public static Intent newIntent(Context context, int wordPos, ArrayList<String> wordIdList, boolean isFromWeekReport) {
        Intent intent = new Intent(context, EWWordDetailsActivity.class);
        intent.putExtra("word_pos", wordPos);
        intent.putStringArrayListExtra("word_id_list", wordIdList);
        intent.putExtra("isFromWeekReport", isFromWeekReport);
        return intent;
    }

    /**
     * A plan bean passed here is read back in initData. When the last word is reached,
     * addWinterPlanRecord sends it to the server.
     */
    public static Intent newIntent(Context context, int wordPos, ArrayList<String> wordIdList, ClassmatePlanBean classmatePlanBean) {
        Intent intent = new Intent(context, EWWordDetailsActivity.class);
        intent.putExtra("word_pos", wordPos);
        intent.putStringArrayListExtra("word_id_list", wordIdList);
        intent.putExtra("planBean", classmatePlanBean);
        return intent;
    }

    private String mUnitId;
    private String mUnitName;// 关卡名称
    private String mUnitShortName;// 关卡短名称

    private EasyWordWordInfo mWordInfo;
    private EasyWordBookInfo mEasyWordBookInfo;

    /**
     * Built by onRefreshView for the current word, with every item tagged with the module id
     * "WORD_DETAILS". The sound-button click uses that tag to tell whether the player is busy with
     * this screen's word.
     */
    private List<AudioInfo> mWordAudioInfoList;
    private ArrayList<String> mWordIdList;

    /**
     * Index into mWordIdList of the word on screen. loadWordInfo sets it before the request goes
     * out, and onRefreshView steps it back by one when the request fails.
     */
    private int mWordPos;
    private String mQiaoxueId;
    private String mCheckpointId;

    private List<EasyWordLadderInfo> mLadderInfoList;
    private int mLevelPos;

    private boolean isFromWeekReport;

    /**
     * Values 0 and 1 use the intact-style layout; 2 to 5 use the lite-style layout, always show
     * the card page and count as isCategory.
     */
    private int mSourceType;
    private String mGradeId;
    private String mFromType;

    /**
     * Set from the word's "dcsp" entry; the mouth-shape layout is shown only when this is
     * non-empty, and its click plays this URL.
     */
    private String mWordVideoUrl;

    private TextView mWordPosTextView;

    /**
     * 图片样式layout
     */
    private ConstraintLayout mWordPictureLayout;
    private ImageView mPicGlossaryImageView;
    private ImageView mPicSoundImageView;
    private ViewPager2 mPictureViewPager;
    /**
     * Horizontal strip of thumbnails, kept in step with mPictureViewPager by the page-change
     * callback set in initWordPictureView.
     */
    private MRecyclerView mPictureRecyclerView;// 缩略图

    private EWPictureAdapter mPictureAdapter;// 图片
    /**
     * Built from the same URL list as mPictureAdapter, so a thumbnail index equals a pager index;
     * its selected position drives the go-to-card click.
     */
    private EWPictureAdapter mThumbnailAdapter;// 缩略图

    /**
     * 单词卡片样式layout
     */
    private ConstraintLayout mWordCardLayout;
    private ImageView mCardGlossaryImageView;
    private ImageView mCardSoundImageView;
    private View mMouthShapeLayout;
    private TextView mMeaningTextView;

    private TextView mMnemonicBtn;
    private TextView mExampleBtn;
    private TextView mExpandBtn;

    private Button mNextWordBtn;
    private Button mBreakthroughBtn;

    /**
     * 记忆秘诀
     */
    private View mMnemonicMainLayout;
    private ConstraintLayout mMnemonicLayout;
    private MRecyclerView mMnemonicRecyclerView;

    private EWWordMnemonicAdapter mMnemonicAdapter;

    /**
     * 田字格
     */
    private ConstraintLayout mLineGridLayout;
    private ImageView mLineGridImageView;

    /**
     * Kept so the line-grid image click can open the same URL in the photo preview.
     */
    private String mLineGridImagUrl;

    /**
     * 例句
     */
    private View mExampleMainLayout;

    private ConstraintLayout mExample01Layout;
    private ImageView mExampleSound01ImageView;
    private TextView mExampleContent01TextView;

    private ConstraintLayout mExample02Layout;
    private ImageView mExampleSound02ImageView;
    private TextView mExampleContent02TextView;

    private ConstraintLayout mExample03Layout;
    private ImageView mExampleSound03ImageView;
    private TextView mExampleContent03TextView;

    /**
     * 拓展
     */
    private View mExpandMainLayout;

    private ConstraintLayout mExpandLayout;
    private TextView mExpandContentTextView;

    private ConstraintLayout mProverbLayout;
    private TextView mProverbContentTextView;

    private ConstraintLayout mFamousSayingLayout;
    private TextView mFamousSayingContentTextView;

    private ConstraintLayout mDialogueLayout;
    private TextView mDialogueContentTextView;

    /**
     * Animation of whichever sound icon is playing at the moment; each start of playback pauses
     * the old one and builds a new one on the matching icon.
     */
    private FrameAnimation mPlayBtnAnimation;

    /**
     * Listener installed on the shared audio player in onResume and removed in onDestroy; it only
     * drives the sound-icon animation.
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            // Audio without an id cannot be matched to an icon, so no animation is started for it.
            if (audioInfo == null || TextUtils.isEmpty(audioInfo.getId())) {
                return;
            }
            if (mPlayBtnAnimation != null) {
                // Pausing the previous animation first keeps at most one icon animating when
                // playback moves from one clip to another.
                mPlayBtnAnimation.pauseAnimation();
            }
            ImageView playView = null;
            // Example audio ids come from getAudioId, so for a word with id "w1" the second
            // sentence plays as "w1_example_02" and animates mExampleSound02ImageView.
            if (getAudioId("example_01").equalsIgnoreCase(audioInfo.getId())) {
                playView = mExampleSound01ImageView;
            } else if (getAudioId("example_02").equalsIgnoreCase(audioInfo.getId())) {
                playView = mExampleSound02ImageView;
            } else if (getAudioId("example_03").equalsIgnoreCase(audioInfo.getId())) {
                playView = mExampleSound03ImageView;
            } else {
                // Any other id counts as the word's own audio, shown on the sound icon of
                // whichever page is visible: the picture page when its layout is VISIBLE,
                // otherwise the card.
                if (mWordPictureLayout != null && mWordPictureLayout.getVisibility() == View.VISIBLE) {
                    playView = mPicSoundImageView;
                } else {
                    playView = mCardSoundImageView;
                }
            }
            if (playView == null) {
                return;
            }
            // Errors while building the animation are swallowed so that playback itself is not
            // disturbed.
            try {
                mPlayBtnAnimation = new FrameAnimation(getApplicationContext(),
                        playView, R.drawable.sound_play_anim, true);
            } catch (Throwable e) {
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            // Only a non-null audio info pauses the animation; the animation object is kept so the
            // next onStart can pause it again.
            if (audioInfo == null) {
                return;
            }
            if (mPlayBtnAnimation != null) {
                mPlayBtnAnimation.pauseAnimation();
            }
        }
    };

    /**
     * Optional plan data from the intent; non-null only when the plan overload of newIntent was
     * used.
     */
    private ClassmatePlanBean planBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        try {
            // Registration is wrapped so that a failure, for example a second registration, does
            // not abort onCreate; onDestroy unregisters the same way.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initView() {
        // Finds the shared views and wires both page styles; which page is shown is decided later
        // by onSwitchPage.
        findViewById(R.id.back_btn).setOnClickListener(this);

        mWordPosTextView = findViewById(R.id.word_pos_textview);
        mWordPictureLayout = findViewById(R.id.word_picture_layout);
        mWordCardLayout = findViewById(R.id.word_card_layout);
        initWordPictureView();
        initWordCardView();
    }

    /**
     * 初始化单词图片样式内容
     */
    private void initWordPictureView() {
        mPicGlossaryImageView = findViewById(R.id.pic_glossary_imageview);
        mPicGlossaryImageView.setOnClickListener(this);
        mPicSoundImageView = findViewById(R.id.pic_sound_imageview);
        mPicSoundImageView.setOnClickListener(this);

        mPictureViewPager = findViewById(R.id.picture_viewpager);
        // Each page selection scrolls the thumbnail strip to the same index and marks it selected,
        // so swiping the pager and tapping the arrow stay in agreement.
        mPictureViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mPictureRecyclerView != null) {
                    mPictureRecyclerView.smoothScrollToPosition(position);
                }
                if (mThumbnailAdapter != null) {
                    mThumbnailAdapter.setSelectedItemPos(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        mPictureRecyclerView = findViewById(R.id.picture_recyclerview);
        mPictureRecyclerView.setLayoutManager(new CenterLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        // The arrow advances to the next picture and, after the last one, switches to the card
        // page (see onClick).
        findViewById(R.id.go_word_card_imageview).setOnClickListener(this);
    }

    /**
     * 初始化单词卡片样式内容
     */
    private void initWordCardView() {
        mCardGlossaryImageView = (ImageView) findViewById(R.id.glossary_imageview);
        // Hidden when mUnitId is empty at the time this runs; the value is the one already held in
        // the field at that moment.
        mCardGlossaryImageView.setVisibility(TextUtils.isEmpty(mUnitId) ? View.GONE : View.VISIBLE);
        mCardGlossaryImageView.setOnClickListener(this);
        mCardSoundImageView = findViewById(R.id.sound_imageview);
        mCardSoundImageView.setOnClickListener(this);
        mMouthShapeLayout = findViewById(R.id.mouth_shape_layout);
        mMouthShapeLayout.setOnClickListener(this);
        mMeaningTextView = findViewById(R.id.word_meaning_textview);

        mMnemonicBtn = findViewById(R.id.mnemonic_btn);
        mMnemonicBtn.setOnClickListener(this);

        mExampleBtn = findViewById(R.id.example_btn);
        mExampleBtn.setOnClickListener(this);

        mExpandBtn = findViewById(R.id.expand_btn);
        mExpandBtn.setOnClickListener(this);

        mMnemonicMainLayout = findViewById(R.id.mnemonic_main_layout);
        mMnemonicLayout = findViewById(R.id.mnemonic_layout);
        mMnemonicRecyclerView = findViewById(R.id.mnemonic_recyclerview);
        mMnemonicRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Adds a white spacer of FitUtils.getRealSize(15.0) between items of the tips list.
        mMnemonicRecyclerView.addItemDecoration(new MyDecoration(getApplicationContext(),
                0, FitUtils.getRealSize(15.0),
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
        // With nested scrolling off, the tips list does not take scroll gestures from the page
        // that contains it.
        mMnemonicRecyclerView.setNestedScrollingEnabled(false);

        mLineGridImageView = findViewById(R.id.line_grid_imageview);
        mLineGridImageView.setOnClickListener(this);

        // 例句
        mExampleMainLayout = findViewById(R.id.example_main_layout);
        mExample01Layout = findViewById(R.id.example01_layout);
        mExampleSound01ImageView = findViewById(R.id.example_sound01_imageview);
        mExampleSound01ImageView.setOnClickListener(this);
        mExampleContent01TextView = findViewById(R.id.example_content01_textview);

        mExample02Layout = findViewById(R.id.example02_layout);
        mExampleSound02ImageView = findViewById(R.id.example_sound02_imageview);
        mExampleSound02ImageView.setOnClickListener(this);
        mExampleContent02TextView = findViewById(R.id.example_content02_textview);

        mExample03Layout = findViewById(R.id.example03_layout);
        mExampleSound03ImageView = findViewById(R.id.example_sound03_imageview);
        mExampleSound03ImageView.setOnClickListener(this);
        mExampleContent03TextView = findViewById(R.id.example_content03_textview);

        // 扩展
        mExpandMainLayout = findViewById(R.id.expand_main_layout);
        mExpandLayout = findViewById(R.id.expand_layout);
        mExpandContentTextView = findViewById(R.id.expand_content_textview);

        mProverbLayout = findViewById(R.id.proverb_layout);
        mProverbContentTextView = findViewById(R.id.proverb_content_textview);

        mFamousSayingLayout = findViewById(R.id.famous_saying_layout);
        mFamousSayingContentTextView = findViewById(R.id.famous_saying_content_textview);

        mDialogueLayout = findViewById(R.id.dialogue_layout);
        mDialogueContentTextView = findViewById(R.id.dialogue_content_textview);

        mNextWordBtn = (Button) findViewById(R.id.next_word_btn);
        mNextWordBtn.setOnClickListener(this);
        // Starts disabled. onRefreshView enables it one second after each load, and each click
        // disables it again, so a new load cannot be started right away.
        mNextWordBtn.setEnabled(false);
        mBreakthroughBtn = findViewById(R.id.break_through_btn);
        mBreakthroughBtn.setOnClickListener(this);

        // Only for the "en_unit_sync_study" from type is the break-through button relabelled;
        // other sources keep the label from the layout.
        if ("en_unit_sync_study".equals(mFromType)) {
            TextViewUtils.setText(mBreakthroughBtn, "单词检测");
        }
    }

    @Override
    protected void initData() {
        // A word info passed directly lets the screen pass the emptiness check below even without
        // an id list.
        mWordInfo = getIntent().getParcelableExtra("word_info");

        planBean = getIntent().getParcelableExtra("planBean");

        mWordIdList = getIntent().getStringArrayListExtra("word_id_list");
        mWordPos = getIntent().getIntExtra("word_pos", 0);

        // Falls back to a single "wordId" extra, wrapped in a one-item list at position 0, when no
        // id list was passed.
        if (TextTools.isEmpty(mWordIdList)) {
            String wordId = getIntent().getStringExtra("wordId");
            if (!TextUtils.isEmpty(wordId)) {
                mWordIdList = new ArrayList<>();
                mWordIdList.add(wordId);
                mWordPos = 0;
            }
        }

        // Needs either a word info or a position inside the id list. For example, a list of 3 ids
        // with word_pos 3 shows the toast and finishes.
        if (mWordInfo == null && (TextTools.isEmpty(mWordIdList) || mWordIdList.size() <= mWordPos)) {
            showToast("单词信息为空, 请稍后重试");
            finish();
            return;
        }

        mQiaoxueId = getIntent().getStringExtra("qiaoxue_id");
        mCheckpointId = getIntent().getStringExtra("checkpoint_id");
        mUnitId = getIntent().getStringExtra("unit_id");
        mUnitName = getIntent().getStringExtra("unit_name");
        mUnitShortName = TextTools.toString(getIntent().getStringExtra("unit_short_name"));
        mLadderInfoList = getIntent().getParcelableArrayListExtra("ladder_info_list");
        mLevelPos = getIntent().getIntExtra("level_pos", 0);
        isFromWeekReport = getIntent().getBooleanExtra("isFromWeekReport", false);// 只有从周报点单词跳转来的时候会启用该功能
        // A negative level position is clamped to 0 before it is passed on to
        // WordQuestionActivity.
        if (mLevelPos < 0) {
            mLevelPos = 0;
        }

        mSourceType = getIntent().getIntExtra("source_type", 0);
        mGradeId = getIntent().getStringExtra("grade_id");
        mFromType = getIntent().getStringExtra("from_type");

        // Types 0 and 1 show the intact-style layout. Every other type shows the lite-style
        // layout, wires its close button and paints the root white.
        if (mSourceType == 0 || mSourceType == 1) {
            findViewById(R.id.intact_sytle_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lite_sytle_layout).setVisibility(View.VISIBLE);

            findViewById(R.id.close_btn).setOnClickListener(this);
            findViewById(R.id.root_layout).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }

        // The presenter is created here, so loadWordInfo called before this point would only show
        // its error toast.
        mPresenter = new EasyWordPresenter(this);
        // The book info decides, in onRefreshView, whether the picture page may be shown at all.
        mEasyWordBookInfo = mPresenter.getEasyWordBookInfo();

        if (!TextUtils.isEmpty(mUnitShortName)) {
            ((TextView) findViewById(R.id.unit_name_textview)).setText(String.format("出自%s", mUnitShortName));
        }

        // Starts the first load; the result arrives through onSuccess or onFailure with the tag
        // "EW_WORD_INFO".
        loadWordInfo(mWordPos);
    }

    /**
     * 加载单词信息
     */
    private void loadWordInfo(int wordPos) {
        // Checks the bounds before touching the list. For example, with 5 ids and wordPos 5 it
        // only shows a toast and leaves mWordPos unchanged.
        if (mPresenter == null || TextTools.isEmpty(mWordIdList) || mWordIdList.size() <= wordPos) {
            showToast("数据错误, 无法加载单词信息");
            return;
        }
        // mWordPos is moved forward before the reply arrives; if the reply fails, onRefreshView
        // moves it back by one.
        mWordPos = wordPos;
        mPresenter.loadEasyWordWordInfo(mUnitId, mWordIdList.get(mWordPos), mFromType);
    }

    @Override
    public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> dataList, Object... objects) {
        // objects[0] carries the request tag that selects the branch below; a missing tag matches
        // none of them and nothing happens.
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }
        if ("EW_WORD_INFO".equalsIgnoreCase(tag)) {
            // A null bean is passed on as a null word, which runs the failure path of
            // onRefreshView without an error item.
            onRefreshView(data != null ? data.getWordInfo() : null, null);
        } else if ("EW_GLOSSARY".equalsIgnoreCase(tag)) {
            boolean removeGlossary;
            // objects[1] says whether the request was a removal; it is false when absent.
            if (objects != null && objects.length > 1) {
                removeGlossary = TextTools.toBoolean(objects[1]);
            } else {
                removeGlossary = false;
            }
            if (data != null && data.isSuccess()) {
                showToast(removeGlossary ? "单词已从我的生词本移除" : "单词已添加到生词本");
                if (mWordInfo != null) {
                    // 数据
                    mWordInfo.setIsWordBook(removeGlossary ? 1 : 0);
                    // 视图
                    int drawableRes = mWordInfo.getIsWordBook() == 0 ? R.drawable.question_spoke_score_star1
                            : R.drawable.question_spoke_score_star2;
                    if (mPicGlossaryImageView != null) {
                        mPicGlossaryImageView.setImageResource(drawableRes);
                    }
                    if (mCardGlossaryImageView != null) {
                        mCardGlossaryImageView.setImageResource(drawableRes);
                    }

                    // The posted event also reaches this activity's onMessage, which sets the same
                    // value again, and any other subscriber can update its own view for this word
                    // id.
                    EventBus.getDefault().post(new Event.EasyWordEvent(mWordInfo.getId(),
                            mWordInfo.getIsWordBook() == 0 ? "WordBookAdd" : "WordBookRemove", 0));
                }
            } else {
                showToast(String.format("%s生词本失败, 请稍后再试",
                        removeGlossary ? "移除" : "添加"));
            }
        } else if ("EW_LEVEL_QUESTIONS".equalsIgnoreCase(tag)) {
            List<QuestionItem> questionItemList = null;
            EasyWordWordQuestionsInfo wordQuestionsInfo = null;
            if (data != null) {
                wordQuestionsInfo = data.getWordQuestionsInfo();
            }
            if (wordQuestionsInfo != null) {
                questionItemList = wordQuestionsInfo.getWordQuestion();
            }

            // An empty or missing question list stops here with a toast, and the screen stays
            // open.
            if (TextTools.isEmpty(questionItemList)) {
                showToast("当前关卡无试题");
                return;
            }
            try {
                EasyWordSubmitBean submitBean = new EasyWordSubmitBean();
                submitBean.setQiaoxueId(mQiaoxueId);
                submitBean.setUnitId(mUnitId);
                submitBean.setUnitName(mUnitName);
                submitBean.setCheckpointId(mCheckpointId);
                // The grade comes from the book info, and falls back to "" when there is none.
                submitBean.setGrade(mEasyWordBookInfo != null ? mEasyWordBookInfo.getGrade() : "");
                // 同步学习
                if ("en_unit_sync_study".equals(mFromType) && !TextUtils.isEmpty(mGradeId)) {
                    submitBean.setGrade(mGradeId);
                }
                if (!TextUtils.isEmpty(mUnitId)) {
                    // Null items are skipped; every other question is stamped with the current
                    // unit id when one is known.
                    for (QuestionItem item : questionItemList) {
                        if (item == null) {
                            continue;
                        }
                        item.setBookUnitId(mUnitId);
                    }
                }
                // The ladder data, level position and submit bean are handed to the question
                // screen.
                startActivity(WordQuestionActivity.newIntent(this,
                        mUnitName, mUnitShortName, mLadderInfoList, mLevelPos, questionItemList, submitBean, mFromType));

                // 销毁当前界面和闯关结果页
                EasyWordPresenter.killActivityList(TextTools.arrayToList(new String[]{EWBreakthroughResultActivity.class.getSimpleName()}));
                // The result-screen instances are closed by simple class name before this screen
                // finishes, so backing out of the questions does not land on either.
                finish();
            } catch (Throwable e) {
            }
        } else if ("ADD_WORD_STUDY_RECORD".equalsIgnoreCase(tag)) {
            if (data != null) {
                if (data.isSuccess()) {
                    // Only a successful record posts events: "LearnWord" for the word id in
                    // objects[1] (null when absent), then "RefreshLadder".
                    EventBus.getDefault().post(new Event.EasyWordEvent(objects.length > 1 ? TextTools.toString(objects[1]) : null, "LearnWord", 0));

                    EventBus.getDefault().post(new Event.EasyWordEvent("RefreshLadder"));// 通知闯关阶梯刷新界面
                }
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem e, Object... objects) {
        // Uses the same tag dispatch as onSuccess. Failures for any other tag, including the study
        // record, are ignored.
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }
        if ("EW_WORD_INFO".equalsIgnoreCase(tag)) {
            // Passes the error item on, so onRefreshView can show the presenter's error toast
            // instead of its generic one.
            onRefreshView(null, e);
        } else if ("EW_GLOSSARY".equals(tag)) {
            // The word-book failure shows the server message only when there is one; otherwise it
            // stays silent.
            if (e != null) {
                if (!TextUtils.isEmpty(e.getMsg())) {
                    showToast(e.getMsg());
                }
            }
        } else if ("EW_LEVEL_QUESTIONS".equalsIgnoreCase(tag)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(e);
            }
        }
    }

    /**
     * 刷新界面
     *
     * @param wordInfo
     * @param e
     */
    public void onRefreshView(EasyWordWordInfo wordInfo, HttpErrorItem e) {
        // Runs on success and on failure alike, re-enabling the next-word button one second later.
        new Handler().postDelayed(() -> {
            if (mNextWordBtn != null) {
                mNextWordBtn.setEnabled(true);
            }
        }, 1000);

        // Failure path: the position goes back to the word still on screen, an error toast is
        // shown, and the next button is made visible so the step can be retried.
        if (wordInfo == null) {
            if (mWordPos > 0) {
                mWordPos -= 1;
            }
            if (e != null && mPresenter != null) {
                mPresenter.showHttpErrorToast(e);
            } else {
                showToast("未匹配到单词信息, 请稍后重试");
            }
            ViewUtils.setVisibility(mNextWordBtn, View.VISIBLE);
            return;
        }
        // mWordInfo and mWordAudioInfoList must be set before onSwitchPage, since that method
        // reads the word id for the study record and plays this audio list.
        mWordInfo = wordInfo;

        // The arguments 1, null and null are passed through to the presenter as given.
        mWordAudioInfoList = EasyWordPresenter.getWordAudioInfoList(mWordInfo, 1, null, null);
        for (AudioInfo audioInfo : mWordAudioInfoList) {
            // Tagging with "WORD_DETAILS" lets the sound-button click recognise this screen's
            // playback and pause it instead of restarting.
            audioInfo.setModuleId("WORD_DETAILS");
        }

        List<String> resUrlList = EasyWordPresenter.getWordResUrlList(mWordInfo, "cxtp");

        // The card page is chosen when book info is missing, when pictures are switched off, or
        // when the word has no "cxtp" images; otherwise the picture page is shown first.
        onSwitchPage(mEasyWordBookInfo == null || !mEasyWordBookInfo.isShowWordPicture() || TextTools.isEmpty(resUrlList));
        onRefreshWordPictureView(resUrlList);
        onRefreshWordCardView();
    }

    /**
     * 刷新图片样式内容
     *
     * @param resUrlList
     */
    public void onRefreshWordPictureView(List<String> resUrlList) {
        // Fills the picture page's name, translation and star; the star drawable follows the same
        // 0/1 pairing as onSuccess.
        if (mWordInfo == null) {
            return;
        }

        ((TextView) findViewById(R.id.pic_name_textview)).setText(Utils.fromHtml(mWordInfo.getName()));
        ((TextView) findViewById(R.id.pic_translate_textview)).setText(Utils.fromHtml(mWordInfo.getTranslation()));

        if (mPicGlossaryImageView != null) {
            mPicGlossaryImageView.setImageResource(mWordInfo.getIsWordBook() == 0 ? R.drawable.question_spoke_score_star1
                    : R.drawable.question_spoke_score_star2);
        }

        // Without URLs no adapters are built. onRefreshView has already chosen the card page in
        // that case.
        if (TextTools.isEmpty(resUrlList)) {
            return;
        }
        // The same list feeds both adapters, which differ only in their mode argument: one serves
        // the thumbnail strip and the other the pager, so their indexes line up.
        mThumbnailAdapter = new EWPictureAdapter(getApplicationContext(), 2, resUrlList);
        mPictureRecyclerView.setAdapter(mThumbnailAdapter);

        mPictureAdapter = new EWPictureAdapter(getApplicationContext(), 1, resUrlList);
        mPictureViewPager.setAdapter(mPictureAdapter);
    }

    /**
     * 刷新卡片样式内容
     */
    public void onRefreshWordCardView() {
        // Fills the card page from mWordInfo and decides which tab buttons and panels appear;
        // nothing happens without a word.
        if (mWordInfo == null) {
            return;
        }

        if (mCardGlossaryImageView != null) {
            mCardGlossaryImageView.setImageResource(mWordInfo.getIsWordBook() == 0 ? R.drawable.question_spoke_score_star1
                    : R.drawable.question_spoke_score_star2);
        }

        // Only the first "dctp" URL is loaded, with pic_default as the placeholder.
        List<String> dcResUrlList = EasyWordPresenter.getWordResUrlList(mWordInfo, "dctp");
        if (!TextTools.isEmpty(dcResUrlList)) {
            Glide.with(getApplicationContext())
                    .load(Common.getOssUrl(dcResUrlList.get(0))).apply(new RequestOptions().placeholder(R.drawable.pic_default)).fitCenter().into(getImageView(R.id.word_picture_imageview));
        }

        getTextView(R.id.word_name_textview).setText(Utils.fromHtml(mWordInfo.getName()));
        ((TextView) findViewById(R.id.translate_textview)).setText(Utils.fromHtml(mWordInfo.getTranslation()));

        TextView pronunciationTextView = findViewById(R.id.pronunciation_textview);
        // Joins the non-empty "yb" contents with "；" and wraps them in brackets; contents "a" and
        // "b" give "[a；b]".
        List<EasyWordWordExampleInfo> expendInfoList = EasyWordPresenter.getWordExpendInfoList(mWordInfo, "yb");
        StringBuilder expendContent = null;
        if (!TextTools.isEmpty(expendInfoList)) {
            expendContent = new StringBuilder();
            for (EasyWordWordExampleInfo exampleInfo : expendInfoList) {
                if (exampleInfo == null || TextUtils.isEmpty(exampleInfo.getContent())) {
                    continue;
                }
                if (expendContent.length() > 0) {
                    expendContent.append("；");
                }
                expendContent.append(exampleInfo.getContent());
            }
        }
        if (expendContent != null && expendContent.length() > 0) {
            pronunciationTextView.setText(Utils.fromHtml(String.format("[%s]", TextTools.toString(expendContent))));
            pronunciationTextView.setVisibility(View.VISIBLE);
        } else {
            // With no pronunciation text the view is hidden, so no empty brackets appear.
            if (pronunciationTextView.getVisibility() != View.GONE) {
                pronunciationTextView.setVisibility(View.GONE);
            }
        }

        EasyWordWordExampleInfo videoInfo = EasyWordPresenter.getWordExpendInfo(mWordInfo, "dcsp");
        // A missing "dcsp" entry gives a null URL, which hides the mouth-shape entry.
        mWordVideoUrl = videoInfo != null ? Common.getOssUrl(videoInfo.getFilePath()) : null;
        if (!TextUtils.isEmpty(mWordVideoUrl)) {
            mMouthShapeLayout.setVisibility(View.VISIBLE);
        } else {
            if (mMouthShapeLayout.getVisibility() != View.GONE) {
                mMouthShapeLayout.setVisibility(View.GONE);
            }
        }
        // Worked example: attribute "n" with meanings "x" and "y", then "v" with "z", gives "n.
        // x；y<br>v. z".
        List<EasyWordWordInfo.AttrVoInfo> attrVoInfoList = mWordInfo.getAttrVoList();
        if (!TextTools.isEmpty(attrVoInfoList)) {
            // 格式为[attr1]. [meanInfo1]；[meanInfo2]<br>[attr2]. [meanInfo1]
            StringBuilder attrVoContent = new StringBuilder();
            for (EasyWordWordInfo.AttrVoInfo attrVoInfo : attrVoInfoList) {
                if (attrVoContent.length() > 0) {
                    attrVoContent.append("<br>");
                }
                if (!TextUtils.isEmpty(attrVoInfo.getAttribute())) {
                    attrVoContent.append(attrVoInfo.getAttribute());
                    attrVoContent.append(". ");
                }
                // An attribute without meanings still adds its "n. " prefix, then moves on to the
                // next attribute.
                if (TextTools.isEmpty(attrVoInfo.getMeaningsList())) {
                    continue;
                }
                // Marks where this attribute's meanings begin, so "；" is put only between meanings
                // and never right after the attribute prefix.
                int meaningsStart = attrVoContent.length();
                for (int i = 0; i < attrVoInfo.getMeaningsList().size(); i++) {
                    EasyWordWordInfo.AttrVoInfo.MeaningsInfo meaningsInfo = attrVoInfo.getMeaningsList().get(i);
                    if (meaningsInfo == null || TextUtils.isEmpty(meaningsInfo.getName())) {
                        continue;
                    }
                    if (attrVoContent.length() > meaningsStart) {
                        attrVoContent.append("；");
                    }
                    attrVoContent.append(meaningsInfo.getName());
                }
            }

            if (mMeaningTextView != null) {
                mMeaningTextView.setVisibility(View.VISIBLE);
                mMeaningTextView.setText(Utils.fromHtml(TextTools.toString(attrVoContent)));
            }
        } else {
            if (mMeaningTextView != null && mMeaningTextView.getVisibility() != View.GONE) {
                mMeaningTextView.setVisibility(View.GONE);
            }
        }

        // Turns true when tips or a line-grid image exist; it decides whether the tips tab button
        // is shown.
        boolean hasMnemonic = false;// 助记秘诀
        if (mMnemonicLayout == null || TextTools.isEmpty(mWordInfo.getExpendList())) {
            if (mMnemonicLayout != null && mMnemonicLayout.getVisibility() != View.GONE) {
                mMnemonicLayout.setVisibility(View.GONE);
            }
        } else {
            List<EasyWordWordExampleInfo> mnemonicInfoList = new ArrayList<>();
            for (EasyWordWordExampleInfo exampleInfo : mWordInfo.getExpendList()) {
                // Only entries whose type yields a non-empty tip title are kept, and each kept
                // entry's name is overwritten with that title for the adapter.
                String title = EasyWordPresenter.getMnemonicTitle(exampleInfo != null ? exampleInfo.getType() : null);
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                exampleInfo.setName(title);
                mnemonicInfoList.add(exampleInfo);
            }
            if (!TextTools.isEmpty(mnemonicInfoList)) {
                if (mMnemonicLayout.getVisibility() != View.VISIBLE) {
                    mMnemonicLayout.setVisibility(View.VISIBLE);
                }
                // A fresh adapter is set for each word, so the tips list always holds the current
                // word's entries.
                mMnemonicAdapter = new EWWordMnemonicAdapter(this, mnemonicInfoList);
                mMnemonicRecyclerView.setAdapter(mMnemonicAdapter);
                hasMnemonic = true;
            } else {
                if (mMnemonicLayout.getVisibility() != View.GONE) {
                    mMnemonicLayout.setVisibility(View.GONE);
                }
            }
        }

        if (mLineGridLayout != null) {
            // A "sxsg" image with a file path shows the line-grid block, and counts toward the
            // tips tab.
            EasyWordWordExampleInfo exampleInfo = EasyWordPresenter.getWordExpendInfo(mWordInfo, "sxsg");
            if (exampleInfo != null && !TextUtils.isEmpty(exampleInfo.getFilePath())) {
                mLineGridLayout.setVisibility(View.VISIBLE);
                mLineGridImagUrl = Common.getOssUrl(exampleInfo.getFilePath());
                if (mLineGridImageView != null) {
                    Glide.with(getApplicationContext())
                            .load(mLineGridImagUrl).apply(new RequestOptions().placeholder(R.drawable.pic_default)).into(mLineGridImageView);
                }
                hasMnemonic = true;
            } else {
                if (mLineGridLayout.getVisibility() != View.GONE) {
                    mLineGridLayout.setVisibility(View.GONE);
                }
            }
        }

        // 例句
        boolean hasExample = false;
        // Up to three "lj" entries are shown, in list order, in the three fixed sentence slots;
        // any entries beyond the third are not shown.
        List<EasyWordWordExampleInfo> ljExpendInfoList = EasyWordPresenter.getWordExpendInfoList(mWordInfo, "lj");
        if (!TextTools.isEmpty(ljExpendInfoList)) {
            // 第一条句子
            EasyWordWordExampleInfo exampleInfo01 = ljExpendInfoList.get(0);
            EasyWordWordExampleInfo.SentenceInfo sentenceInfo01 = exampleInfo01 != null ? exampleInfo01.getSentenceInfo() : null;
            // When an entry has no nested sentence but has content of its own, a sentence is built
            // from its id, content and file path so the slot can still be shown.
            if (sentenceInfo01 == null && exampleInfo01 != null && !TextUtils.isEmpty(exampleInfo01.getContent())) {
                sentenceInfo01 = new EasyWordWordExampleInfo.SentenceInfo();
                sentenceInfo01.setId(exampleInfo01.getId());
                sentenceInfo01.setContent(exampleInfo01.getContent());
                sentenceInfo01.setFilePath(exampleInfo01.getFilePath());
            }
            // A final copy is needed because the record-button lambda captures it.
            final EasyWordWordExampleInfo.SentenceInfo recordSentence01 = sentenceInfo01;
            if (recordSentence01 != null && mExample01Layout != null) {
                mExample01Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recordSentence01.getFilePath())) {
                    if (mExampleSound01ImageView != null && mExampleSound01ImageView.getVisibility() != View.VISIBLE) {
                        mExampleSound01ImageView.setVisibility(View.VISIBLE);
                    }
                    // The view tag holds the audio URL; the example-sound click reads it back and
                    // does nothing when it is empty.
                    mExampleSound01ImageView.setTag(Common.getOss2Url(recordSentence01.getFilePath()));
                } else {
                    if (mExampleSound01ImageView != null) {
                        // INVISIBLE keeps the row's layout in place, and clearing the tag makes a
                        // tap on the hidden icon do nothing.
                        mExampleSound01ImageView.setVisibility(View.INVISIBLE);
                        mExampleSound01ImageView.setTag(null);
                    }
                }
                if (mExampleContent01TextView != null) {
                    StringBuilder sentenceContent = new StringBuilder();
                    sentenceContent.append(TextTools.toString(recordSentence01.getContent()));
                    if (!TextUtils.isEmpty(recordSentence01.getTranslate())) {
                        sentenceContent.append("<br>");
                        sentenceContent.append(recordSentence01.getTranslate());
                    }
                    // The sentence and its translation are shown on two lines; a missing
                    // translation leaves only the sentence.
                    mExampleContent01TextView.setText(Utils.fromHtml(TextTools.toString(sentenceContent)));
                    // Only the week-report flow shows the record controls; the replay icon and
                    // stars stay hidden until a recording is scored.
                    if (isFromWeekReport) {
                        getTextView(R.id.tv_record1).setVisibility(View.VISIBLE);
                        getImageView(R.id.iv_record1).setVisibility(View.VISIBLE);
                        ImageView ivReplay = getImageView(R.id.iv_replay1);
                        ImageView ivStar1 = getImageView(R.id.iv_star_1);
                        ImageView ivStar2 = getImageView(R.id.iv_star_2);
                        ImageView ivStar3 = getImageView(R.id.iv_star_3);
                        getImageView(R.id.iv_record1).setOnClickListener(v ->
                                openRecordDialog(recordSentence01, ivReplay, ivStar1, ivStar2, ivStar3));
                    }
                }
            } else {
                if (mExample01Layout != null && mExample01Layout.getVisibility() != View.GONE) {
                    mExample01Layout.setVisibility(View.GONE);
                }
            }

            // 第二条句子
            EasyWordWordExampleInfo exampleInfo02 = ljExpendInfoList.size() > 1 ? ljExpendInfoList.get(1) : null;
            // Same steps as the first slot, for the second entry; with fewer than two entries the
            // slot is hidden.
            EasyWordWordExampleInfo.SentenceInfo sentenceInfo02 = exampleInfo02 != null ? exampleInfo02.getSentenceInfo() : null;
            if (sentenceInfo02 == null && exampleInfo02 != null && !TextUtils.isEmpty(exampleInfo02.getContent())) {
                sentenceInfo02 = new EasyWordWordExampleInfo.SentenceInfo();
                sentenceInfo02.setId(exampleInfo02.getId());
                sentenceInfo02.setContent(exampleInfo02.getContent());
                sentenceInfo02.setFilePath(exampleInfo02.getFilePath());
            }
            final EasyWordWordExampleInfo.SentenceInfo recordSentence02 = sentenceInfo02;
            if (recordSentence02 != null && mExample02Layout != null) {
                mExample02Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recordSentence02.getFilePath())) {
                    if (mExampleSound02ImageView != null && mExampleSound02ImageView.getVisibility() != View.VISIBLE) {
                        mExampleSound02ImageView.setVisibility(View.VISIBLE);
                    }
                    mExampleSound02ImageView.setTag(Common.getOss2Url(recordSentence02.getFilePath()));
                } else {
                    if (mExampleSound02ImageView != null) {
                        mExampleSound02ImageView.setVisibility(View.INVISIBLE);
                        mExampleSound02ImageView.setTag(null);
                    }
                }
                if (mExampleContent02TextView != null) {
                    StringBuilder sentenceContent = new StringBuilder();
                    sentenceContent.append(TextTools.toString(recordSentence02.getContent()));
                    if (!TextUtils.isEmpty(recordSentence02.getTranslate())) {
                        sentenceContent.append("<br>");
                        sentenceContent.append(recordSentence02.getTranslate());
                    }
                    mExampleContent02TextView.setText(Utils.fromHtml(TextTools.toString(sentenceContent)));
                    if (isFromWeekReport) {
                        getTextView(R.id.tv_record2).setVisibility(View.VISIBLE);
                        getImageView(R.id.iv_record2).setVisibility(View.VISIBLE);
                        ImageView ivReplay2 = getImageView(R.id.iv_replay2);
                        ImageView ivStar11 = getImageView(R.id.iv_star_11);
                        ImageView ivStar22 = getImageView(R.id.iv_star_22);
                        ImageView ivStar33 = getImageView(R.id.iv_star_33);
                        getImageView(R.id.iv_record2).setOnClickListener(v ->
                                openRecordDialog(recordSentence02, ivReplay2, ivStar11, ivStar22, ivStar33));
                    }
                }
            } else {
                if (mExample02Layout != null && mExample02Layout.getVisibility() != View.GONE) {
                    mExample02Layout.setVisibility(View.GONE);
                }
            }

            // 第三条句子
            EasyWordWordExampleInfo exampleInfo03 = ljExpendInfoList.size() > 2 ? ljExpendInfoList.get(2) : null;
            // Same steps as the first slot, for the third entry; with fewer than three entries the
            // slot is hidden.
            EasyWordWordExampleInfo.SentenceInfo sentenceInfo03 = exampleInfo03 != null ? exampleInfo03.getSentenceInfo() : null;
            if (sentenceInfo03 == null && exampleInfo03 != null && !TextUtils.isEmpty(exampleInfo03.getContent())) {
                sentenceInfo03 = new EasyWordWordExampleInfo.SentenceInfo();
                sentenceInfo03.setId(exampleInfo03.getId());
                sentenceInfo03.setContent(exampleInfo03.getContent());
                sentenceInfo03.setFilePath(exampleInfo03.getFilePath());
            }
            final EasyWordWordExampleInfo.SentenceInfo recordSentence03 = sentenceInfo03;
            if (recordSentence03 != null && mExample03Layout != null) {
                mExample03Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recordSentence03.getFilePath())) {
                    if (mExampleSound03ImageView != null && mExampleSound03ImageView.getVisibility() != View.VISIBLE) {
                        mExampleSound03ImageView.setVisibility(View.VISIBLE);
                    }
                    mExampleSound03ImageView.setTag(Common.getOss2Url(recordSentence03.getFilePath()));
                } else {
                    if (mExampleSound03ImageView != null) {
                        mExampleSound03ImageView.setVisibility(View.INVISIBLE);
                        mExampleSound03ImageView.setTag(null);
                    }
                }
                if (mExampleContent03TextView != null) {
                    StringBuilder sentenceContent = new StringBuilder();
                    sentenceContent.append(TextTools.toString(recordSentence03.getContent()));
                    if (!TextUtils.isEmpty(recordSentence03.getTranslate())) {
                        sentenceContent.append("<br>");
                        sentenceContent.append(recordSentence03.getTranslate());
                    }
                    mExampleContent03TextView.setText(Utils.fromHtml(TextTools.toString(sentenceContent)));
                    if (isFromWeekReport) {
                        getTextView(R.id.tv_record3).setVisibility(View.VISIBLE);
                        getImageView(R.id.iv_record3).setVisibility(View.VISIBLE);
                        ImageView ivReplay3 = getImageView(R.id.iv_replay3);
                        ImageView ivStar111 = getImageView(R.id.iv_star_111);
                        ImageView ivStar222 = getImageView(R.id.iv_star_222);
                        ImageView ivStar333 = getImageView(R.id.iv_star_333);
                        getImageView(R.id.iv_record3).setOnClickListener(v ->
                                openRecordDialog(recordSentence03, ivReplay3, ivStar111, ivStar222, ivStar333));
                    }
                }
            } else {
                if (mExample03Layout != null && mExample03Layout.getVisibility() != View.GONE) {
                    mExample03Layout.setVisibility(View.GONE);
                }
            }
            // Set whenever the "lj" list is non-empty, even if every slot ended up hidden.
            hasExample = true;
        }

        // 扩展
        boolean hasExpand = false;

        // 拓展-文章
        if (mExpandLayout != null) {
            List<EasyWordWordExampleInfo> tzExpendInfoList = EasyWordPresenter.getWordExpendInfoList(mWordInfo, "tz");
            if (!TextTools.isEmpty(tzExpendInfoList) && mExpandContentTextView != null) {
                // The comparator orders by the numeric value of getSort(), so sort values 2, 10
                // and 9 come out as 2, 9, 10. The list returned by the presenter is sorted in place.
                Collections.sort(tzExpendInfoList, (o1, o2) -> Integer.compare(o1.getSort(), o2.getSort()));
                // Non-empty contents are joined with a blank line between them; skipped entries
                // add no separator.
                StringBuilder tzDesc = new StringBuilder();
                for (EasyWordWordExampleInfo exampleInfo : tzExpendInfoList) {
                    if (exampleInfo == null || TextUtils.isEmpty(exampleInfo.getContent())) {
                        continue;
                    }
                    if (tzDesc.length() > 0) {
                        tzDesc.append("<br><br>");
                    }
                    tzDesc.append(exampleInfo.getContent());
                }
                if (tzDesc.length() > 0) {
                    mExpandLayout.setVisibility(View.VISIBLE);
                    // Any one of the four extension sections with text is enough to show the
                    // extension tab button.
                    hasExpand = true;

                    mExpandContentTextView.setText(Utils.fromHtml(TextTools.toString(tzDesc)));
                } else {
                    if (mExpandLayout.getVisibility() != View.GONE) {
                        mExpandLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mExpandLayout.getVisibility() != View.GONE) {
                    mExpandLayout.setVisibility(View.GONE);
                }
            }
        }

        // 拓展-谚语
        if (mProverbLayout != null) {
            // Same steps as the article section, for the "yy" entries.
            List<EasyWordWordExampleInfo> yyExpendInfoList = EasyWordPresenter.getWordExpendInfoList(mWordInfo, "yy");
            if (!TextTools.isEmpty(yyExpendInfoList) && mProverbContentTextView != null) {
                // Same numeric ordering as the article section: a sort of 2 comes before 10.
                Collections.sort(yyExpendInfoList, (o1, o2) -> Integer.compare(o1.getSort(), o2.getSort()));
                StringBuilder yyDesc = new StringBuilder();
                for (EasyWordWordExampleInfo exampleInfo : yyExpendInfoList) {
                    if (exampleInfo == null || TextUtils.isEmpty(exampleInfo.getContent())) {
                        continue;
                    }
                    if (yyDesc.length() > 0) {
                        yyDesc.append("<br><br>");
                    }
                    yyDesc.append(exampleInfo.getContent());
                }
                if (yyDesc.length() > 0) {
                    mProverbLayout.setVisibility(View.VISIBLE);
                    hasExpand = true;

                    mProverbContentTextView.setText(Utils.fromHtml(TextTools.toString(yyDesc)));
                } else {
                    if (mProverbLayout.getVisibility() != View.GONE) {
                        mProverbLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mProverbLayout.getVisibility() != View.GONE) {
                    mProverbLayout.setVisibility(View.GONE);
                }
            }
        }

        // 拓展-名言
        if (mFamousSayingLayout != null) {
            // Same steps as the article section, for the "my" entries.
            List<EasyWordWordExampleInfo> mYyExpendInfoList = EasyWordPresenter.getWordExpendInfoList(mWordInfo, "my");
            if (!TextTools.isEmpty(mYyExpendInfoList) && mFamousSayingContentTextView != null) {
                // Same numeric ordering as the article section: a sort of 2 comes before 10.
                Collections.sort(mYyExpendInfoList, (o1, o2) -> Integer.compare(o1.getSort(), o2.getSort()));
                StringBuilder mYYDesc = new StringBuilder();
                for (EasyWordWordExampleInfo exampleInfo : mYyExpendInfoList) {
                    if (exampleInfo == null || TextUtils.isEmpty(exampleInfo.getContent())) {
                        continue;
                    }
                    if (mYYDesc.length() > 0) {
                        mYYDesc.append("<br><br>");
                    }
                    mYYDesc.append(exampleInfo.getContent());
                }
                if (mYYDesc.length() > 0) {
                    mFamousSayingLayout.setVisibility(View.VISIBLE);
                    hasExpand = true;

                    mFamousSayingContentTextView.setText(Utils.fromHtml(TextTools.toString(mYYDesc)));
                } else {
                    if (mFamousSayingLayout.getVisibility() != View.GONE) {
                        mFamousSayingLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mFamousSayingLayout.getVisibility() != View.GONE) {
                    mFamousSayingLayout.setVisibility(View.GONE);
                }
            }
        }

        // 拓展-对话
        if (mDialogueLayout != null) {
            // Same steps as the article section, for the "jdtc" entries.
            List<EasyWordWordExampleInfo> mDialogueExpendInfoList = EasyWordPresenter.getWordExpendInfoList(mWordInfo, "jdtc");
            if (!TextTools.isEmpty(mDialogueExpendInfoList) && mDialogueContentTextView != null) {
                // Same numeric ordering as the article section: a sort of 2 comes before 10.
                Collections.sort(mDialogueExpendInfoList, (o1, o2) -> Integer.compare(o1.getSort(), o2.getSort()));
                StringBuilder mDialogueDesc = new StringBuilder();
                for (EasyWordWordExampleInfo exampleInfo : mDialogueExpendInfoList) {
                    if (exampleInfo == null || TextUtils.isEmpty(exampleInfo.getContent())) {
                        continue;
                    }
                    if (mDialogueDesc.length() > 0) {
                        mDialogueDesc.append("<br><br>");
                    }
                    mDialogueDesc.append(exampleInfo.getContent());
                }
                if (mDialogueDesc.length() > 0) {
                    mDialogueLayout.setVisibility(View.VISIBLE);
                    hasExpand = true;

                    mDialogueContentTextView.setText(Utils.fromHtml(TextTools.toString(mDialogueDesc)));
                } else {
                    if (mDialogueLayout.getVisibility() != View.GONE) {
                        mDialogueLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mDialogueLayout.getVisibility() != View.GONE) {
                    mDialogueLayout.setVisibility(View.GONE);
                }
            }
        }

        // A tab button is shown only when its section found content for this word.
        if (mMnemonicBtn != null) {
            mMnemonicBtn.setVisibility(hasMnemonic ? View.VISIBLE : View.GONE);
        }
        if (mExampleBtn != null) {
            mExampleBtn.setVisibility(hasExample ? View.VISIBLE : View.GONE);
        }
        if (mExpandBtn != null) {
            mExpandBtn.setVisibility(hasExpand ? View.VISIBLE : View.GONE);
        }

        // Selects the first visible tab in the order tips, examples, extension. When none is
        // visible, all three panels are hidden.
        if (mMnemonicBtn != null && mMnemonicBtn.getVisibility() == View.VISIBLE) {
            onToggleTab(mMnemonicBtn);
        } else if (mExampleBtn != null && mExampleBtn.getVisibility() == View.VISIBLE) {
            onToggleTab(mExampleBtn);
        } else if (mExpandBtn != null && mExpandBtn.getVisibility() == View.VISIBLE) {
            onToggleTab(mExpandBtn);
        } else {
            if (mMnemonicMainLayout != null) {
                mMnemonicMainLayout.setVisibility(View.GONE);
            }
            if (mExampleMainLayout != null) {
                mExampleMainLayout.setVisibility(View.GONE);
            }
            if (mExpandMainLayout != null) {
                mExpandMainLayout.setVisibility(View.GONE);
            }
        }

        // On the last word, for example position 3 of 4 ids, the break-through button appears;
        // earlier positions show the next-word button instead.
        if (mWordPos >= mWordIdList.size() - 1) {
            // This block runs only while the button is not yet visible, so the plan record below
            // is sent at most once while the button stays shown.
            if (mBreakthroughBtn != null && mBreakthroughBtn.getVisibility() != View.VISIBLE) {
                // Category sources and unit-less launches get a "返回" label, and report plan
                // progress.
                if (isCategory() || TextUtils.isEmpty(mUnitId)) {
                    mBreakthroughBtn.setText("返回");
                    addWinterPlanRecord();
                }
                mBreakthroughBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNextWordBtn != null && mNextWordBtn.getVisibility() != View.VISIBLE) {
                mNextWordBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing without a plan bean. Otherwise it sends two independent requests, and failures
     * of either are ignored.
     */
    private void addWinterPlanRecord() {
        if (planBean != null) {
            ModuleModel moduleModel = new ModuleModel();
            moduleModel.adduserjobrecord(planBean, new BaseHttpModelListener<ClassmateCodeBean>() {
                @Override
                public void onError(HttpErrorItem e) {
                }

                // On success the server's bean is returned to the caller under "classMateCodeVo"
                // with RESULT_OK; the caller only sees it once this screen finishes.
                @Override
                public void setItem(ClassmateCodeBean data) {
                    Intent intent = new Intent();
                    intent.putExtra("classMateCodeVo", data);
                    setResult(RESULT_OK, intent);
                    showToast("打卡成功！");
                }

                @Override
                public void setListData(List<ClassmateCodeBean> dataList, int total) {
                }

                @Override
                public void setMsg(String msg) {
                }
            });
            // Sends a second record for the plan's study plan id with the fixed arguments shown;
            // its reply is not used.
            new ModuleModel().saveuserrecord(planBean.getStudyPlanId(),
                    "0",
                    "word_ztz",
                    "找同桌计划",
                    "",
                    new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void onError(HttpErrorItem e) {

                        }

                        @Override
                        public void setItem(Boolean data) {

                        }

                        @Override
                        public void setListData(List<Boolean> dataList, int total) {

                        }

                        @Override
                        public void setMsg(String msg) {

                        }
                    });
        }
    }

    /**
     * Opens the speech dialog for one sentence. Its callback gets the score and the recording URL,
     * shows a replay icon that plays that recording, and fills the stars.
     */
    void openRecordDialog(EasyWordWordExampleInfo.SentenceInfo sentenceInfo, ImageView ivReplay, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3) {
        SpeechExampleDialog.showDialog(this, sentenceInfo
                .getId(), sentenceInfo.getContent(), Common.getOssUrl(sentenceInfo.getFilePath()), (score, audioUrl) -> {
            ivReplay.setVisibility(View.VISIBLE);
            // Each scored recording replaces the replay click, so replay always plays the latest
            // recording of this sentence.
            ivReplay.setOnClickListener(v -> {
                List<AudioInfo> audioInfos = new ArrayList<>();
                AudioInfo infoPlay1 = new AudioInfo();
                infoPlay1.setUrl(audioUrl);
                audioInfos.add(infoPlay1);
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfos, 0, true);
            });
            setStar(score, ivStar1, ivStar2, ivStar3);
        });
    }

    /**
     * The first star is only made visible and keeps its layout image. For example, 75 sets star1
     * on the second star and half_star on the third, while 95 sets star1 on both.
     */
    private void setStar(int score, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3) {
        ivStar1.setVisibility(View.VISIBLE);
        ivStar2.setVisibility(View.VISIBLE);
        ivStar3.setVisibility(View.VISIBLE);
        if (score < 60) {
            ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
            ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 70) {
            ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
            ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 90) {
            ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
            ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
            ivStar3.setImageResource(R.drawable.question_spoke_score_star1);
        }
    }

    /**
     * Needs all three tab buttons and panels from initWordCardView. The chosen tab gets the
     * c7fcaee background and white text, the others get ce1f3ff and #6FC4EC, and only its panel is
     * shown.
     */
    private void onToggleTab(TextView tabBtn) {
        if (tabBtn == null) {
            return;
        }

        // 记忆秘诀
        mMnemonicBtn.setBackgroundResource(tabBtn == mMnemonicBtn ? R.drawable.c7fcaee_round_15_bg : R.drawable.ce1f3ff_round_15_bg);
        mMnemonicBtn.setTextColor(tabBtn == mMnemonicBtn ? ContextCompat.getColor(getApplicationContext(), R.color.white) : Color.parseColor("#6FC4EC"));
        if (tabBtn != mMnemonicBtn && mMnemonicMainLayout.getVisibility() != View.GONE) {
            mMnemonicMainLayout.setVisibility(View.GONE);
        } else if (tabBtn == mMnemonicBtn && mMnemonicMainLayout.getVisibility() != View.VISIBLE) {
            mMnemonicMainLayout.setVisibility(View.VISIBLE);
        }

        // 例句
        mExampleBtn.setBackgroundResource(tabBtn == mExampleBtn ? R.drawable.c7fcaee_round_15_bg : R.drawable.ce1f3ff_round_15_bg);
        mExampleBtn.setTextColor(tabBtn == mExampleBtn ? ContextCompat.getColor(getApplicationContext(), R.color.white) : Color.parseColor("#6FC4EC"));
        if (tabBtn != mExampleBtn && mExampleMainLayout.getVisibility() != View.GONE) {
            mExampleMainLayout.setVisibility(View.GONE);
        } else if (tabBtn == mExampleBtn && mExampleMainLayout.getVisibility() != View.VISIBLE) {
            mExampleMainLayout.setVisibility(View.VISIBLE);
        }

        // 拓展
        mExpandBtn.setBackgroundResource(tabBtn == mExpandBtn ? R.drawable.c7fcaee_round_15_bg : R.drawable.ce1f3ff_round_15_bg);
        mExpandBtn.setTextColor(tabBtn == mExpandBtn ? ContextCompat.getColor(getApplicationContext(), R.color.white) : Color.parseColor("#6FC4EC"));
        if (tabBtn != mExpandBtn && mExpandMainLayout.getVisibility() != View.GONE) {
            mExpandMainLayout.setVisibility(View.GONE);
        } else if (tabBtn == mExpandBtn && mExpandMainLayout.getVisibility() != View.VISIBLE) {
            mExpandMainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A second tap within the guard's interval is dropped, so a double tap cannot fire an
        // action twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:// 退出
                exit();
                break;
            case R.id.close_btn:// 退出
                finish();
                break;
            case R.id.go_word_card_imageview:// 下一张图片, 没有时切换到单词卡片
                // Moves to the next picture: with 3 pictures and the third selected, the index is
                // 3, which is past the end, so the card page is shown. With no adapter the index
                // is -1 and the card page is shown as well.
                int selectedItemPos = mThumbnailAdapter != null ? mThumbnailAdapter.getSelectedItemPos() + 1 : -1;
                if (selectedItemPos < 0 || selectedItemPos >= mThumbnailAdapter.getItemCount()) {
                    onSwitchPage(true);
                    return;
                }
                if (mThumbnailAdapter != null) {
                    mThumbnailAdapter.setSelectedItemPos(selectedItemPos);
                }
                if (mPictureViewPager != null) {
                    mPictureViewPager.setCurrentItem(selectedItemPos);
                }

                // Moving to another picture replays the word audio from the start.
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), mWordAudioInfoList, 0, true);
                break;
            case R.id.next_word_btn:// 切换单词
                if (mNextWordBtn != null) {
                    mNextWordBtn.setEnabled(false);
                }
                // The button stays disabled until onRefreshView re-enables it one second after the
                // reply.
                loadWordInfo(mWordPos + 1);
                // The record results belong to the old word's sentences, so they are cleared when
                // moving on.
                clearExampleRecord();
                break;
            case R.id.break_through_btn:// 开始单元挑战
                // With no unit id the button just closes the screen.
                if (TextUtils.isEmpty(mUnitId)) {
                    finish();
                    return;
                }
                if (mSourceType == 1) {
                    startActivity(EWWordLadderActivity.newIntent(this, mQiaoxueId, mUnitId, mUnitName, mFromType));
                    // Source type 1 opens a fresh ladder screen, closes the old ladder and
                    // gas-station instances by simple class name, and then finishes this screen.
                    EasyWordPresenter.killActivityList(TextTools.arrayToList(new String[]{EWWordLadderActivity.class.getSimpleName(), EWGasStationActivity.class.getSimpleName()}));
                    finish();
                } else {
                    if (isCategory()) {
                        finish();
                        return;
                    }
                    // Other non-category sources request the level questions; the reply goes to
                    // onSuccess under "EW_LEVEL_QUESTIONS".
                    if (mPresenter != null)
                        mPresenter.loadEasyWordLevelQuestions(mUnitId, mCheckpointId, getIntent().getBooleanExtra("is_boss", false), mFromType);
                }
                break;
            case R.id.pic_sound_imageview:// 播放单词音频
            case R.id.sound_imageview:
                if (TextTools.isEmpty(mWordAudioInfoList)) {
                    showToast("单词未找到对应音频");
                    return;
                }

                AudioInfo currPlayAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // Pauses only when the player is playing audio tagged "WORD_DETAILS". Any other
                // playing audio is replaced by the word audio.
                if (currPlayAudioInfo != null && "WORD_DETAILS".equalsIgnoreCase(currPlayAudioInfo.getModuleId())
                        && AudioPlayerMgr.getInstance().isPlaying()) {
                    // 如果此时播放的是当前单词的，那么就暂停
                    AudioPlayerMgr.getInstance().pause();
                    return;
                }

                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), mWordAudioInfoList, 0, true);

                break;
            case R.id.pic_glossary_imageview:// 添加生词本
            case R.id.glossary_imageview:// 添加生词本
                if (mWordInfo == null) {
                    showToast("单词信息为空, 请稍后再试");
                    return;
                }
                if (mPresenter != null) {
                    // The last argument is true when isWordBook is 0. The reply reaches onSuccess
                    // with "EW_GLOSSARY" and that flag in objects[1].
                    mPresenter.addEasyWordGlossary(mUnitId, mWordInfo.getId(), mWordInfo.getName(), mWordInfo.getIsWordBook() == 0);
                }
                break;
            case R.id.mouth_shape_layout:// 口型
                // The layout is shown only when mWordVideoUrl is non-empty, so this click always
                // has a URL to pass.
                startActivity(VideoPlayActivity.newIntent(this, "", mWordVideoUrl));
                break;
            case R.id.line_grid_imageview:// 田字格
                if (TextUtils.isEmpty(mLineGridImagUrl)) {
                    return;
                }
                // Errors from the preview are swallowed and the screen stays as it is.
                try {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(mLineGridImagUrl);
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(this, imgList, 0);
                } catch (Throwable e) {
                }
                break;
            case R.id.mnemonic_btn:// 记忆秘诀
                onToggleTab(mMnemonicBtn);
                break;
            case R.id.example_btn:// 例句
                onToggleTab(mExampleBtn);
                break;
            case R.id.expand_btn:// 拓展
                onToggleTab(mExpandBtn);
                break;
            case R.id.example_sound01_imageview:// 例句1
                // The tag set in onRefreshWordCardView holds the sentence audio URL; an empty tag
                // means the sentence has no audio.
                String sound01Url = mExampleSound01ImageView != null ? TextTools.toString(mExampleSound01ImageView.getTag()) : null;
                if (TextUtils.isEmpty(sound01Url)) {
                    return;
                }
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(getAudioId("example_01"), sound01Url));
                break;
            case R.id.example_sound02_imageview:// 例句2
                String sound02Url = mExampleSound02ImageView != null ? TextTools.toString(mExampleSound02ImageView.getTag()) : null;
                if (TextUtils.isEmpty(sound02Url)) {
                    return;
                }
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(getAudioId("example_02"), sound02Url));
                break;
            case R.id.example_sound03_imageview:// 例句3
                String sound03Url = mExampleSound03ImageView != null ? TextTools.toString(mExampleSound03ImageView.getTag()) : null;
                if (TextUtils.isEmpty(sound03Url)) {
                    return;
                }
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(getAudioId("example_03"), sound03Url));
                break;
        }
    }

    /**
     * Hides the replay icon and stars of each slot whose replay icon is visible. They are shown
     * together in openRecordDialog's callback, so checking the replay icon is enough.
     */
    private void clearExampleRecord() {
        ImageView ivReplay = getImageView(R.id.iv_replay1);
        if (ivReplay.getVisibility() == View.VISIBLE) {
            ivReplay.setVisibility(View.GONE);
            getImageView(R.id.iv_star_1).setVisibility(View.GONE);
            getImageView(R.id.iv_star_2).setVisibility(View.GONE);
            getImageView(R.id.iv_star_3).setVisibility(View.GONE);
        }

        ImageView ivReplay2 = getImageView(R.id.iv_replay2);
        if (ivReplay2.getVisibility() == View.VISIBLE) {
            ivReplay2.setVisibility(View.GONE);
            getImageView(R.id.iv_star_11).setVisibility(View.GONE);
            getImageView(R.id.iv_star_22).setVisibility(View.GONE);
            getImageView(R.id.iv_star_33).setVisibility(View.GONE);
        }

        ImageView ivReplay3 = getImageView(R.id.iv_replay3);
        if (ivReplay3.getVisibility() == View.VISIBLE) {
            ivReplay3.setVisibility(View.GONE);
            getImageView(R.id.iv_star_111).setVisibility(View.GONE);
            getImageView(R.id.iv_star_222).setVisibility(View.GONE);
            getImageView(R.id.iv_star_333).setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the picture and card layouts, updates the position label, records study
     * when the card is shown, and starts the word audio.
     */
    private void onSwitchPage(boolean isShowCard) {
        // Category sources (types 2 to 5, the same set as isCategory) always get the card page.
        if (!isShowCard && (mSourceType == 2 || mSourceType == 3 || mSourceType == 4 || mSourceType == 5)) {
            isShowCard = true;
        }

        if (mWordPosTextView != null) {
            // Position 2 of 5 ids on the card gives "记单词3/5"; without a list the total shown
            // equals the current position.
            mWordPosTextView.setText(String.format("%s%d/%d", isShowCard ? "记单词" : "识词",
                    mWordPos + 1, !TextTools.isEmpty(mWordIdList) ? mWordIdList.size() : mWordPos + 1));
        }
        if (isShowCard) {
            if (mWordPictureLayout != null && mWordPictureLayout.getVisibility() != View.GONE) {
                mWordPictureLayout.setVisibility(View.GONE);
            }
            if (mWordCardLayout != null && mWordCardLayout.getVisibility() != View.VISIBLE) {
                mWordCardLayout.setVisibility(View.VISIBLE);
            }
            // A study record is sent only when there is a checkpoint id. It carries the current
            // time, the time 10,000 ms later and 10, and its reply goes to onSuccess under
            // "ADD_WORD_STUDY_RECORD".
            if (mPresenter != null && !TextUtils.isEmpty(mCheckpointId)) {
                // 添加学习单词记录
                mPresenter.addEasyWordWordStudyRecord(mUnitId, mCheckpointId, mWordInfo.getId(), mWordInfo.getName(),
                        "1", TimeUtils.currentTimeMillis(), TimeUtils.currentTimeMillis() + 10 * 1000L, 10, mFromType);
            }
        } else {
            if (mWordPictureLayout != null && mWordPictureLayout.getVisibility() != View.VISIBLE) {
                mWordPictureLayout.setVisibility(View.VISIBLE);
            }
            if (mWordCardLayout != null && mWordCardLayout.getVisibility() != View.GONE) {
                mWordCardLayout.setVisibility(View.GONE);
            }
        }

        if (!TextTools.isEmpty(mWordAudioInfoList)) {
            // The card page plays the list twice in a row, the picture page once: a list [a, b]
            // plays a, b, a, b on the card.
            List<AudioInfo> playList = new ArrayList<>(mWordAudioInfoList);
            if (isShowCard) {
                playList.addAll(mWordAudioInfoList);
            }
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), playList, 0, true);
        }
    }

    /**
     * 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        // Keeps this screen's word-book star in line with events from any screen, including its
        // own posts.
        if (event == null) {
            return;
        }
        // Events without a type or an id are ignored.
        if (TextUtils.isEmpty(event.getType()) || TextUtils.isEmpty(event.getId())) {
            return;
        }
        if ("WordBookAdd".equalsIgnoreCase(event.getType())
                || "WordBookRemove".equalsIgnoreCase(event.getType())) {
            if (mWordInfo == null) {
                return;
            }
            if (event.getId().equalsIgnoreCase(mWordInfo.getId())) {
                // "WordBookAdd" stores 0 and "WordBookRemove" stores 1, the same pairing the
                // glossary reply uses, and both stars are redrawn.
                mWordInfo.setIsWordBook("WordBookAdd".equalsIgnoreCase(event.getType()) ? 0 : 1);
                // 视图
                int drawableRes = mWordInfo.getIsWordBook() == 0 ? R.drawable.question_spoke_score_star1
                        : R.drawable.question_spoke_score_star2;
                if (mPicGlossaryImageView != null) {
                    mPicGlossaryImageView.setImageResource(drawableRes);
                }
                if (mCardGlossaryImageView != null) {
                    mCardGlossaryImageView.setImageResource(drawableRes);
                }
            }
        }
    }

    /**
     * Builds ids such as "w1_example_01"; with no word loaded the result starts with "_".
     */
    public String getAudioId(String key) {
        return (mWordInfo != null ? mWordInfo.getId() : "") + "_" + key;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, so the shared player reports to this screen while it is in front.
        AudioPlayerMgr.getInstance().setOnPlayerListener(mAudioPlayerListener);

        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the audio here stops the word audio when the screen leaves the foreground.
        AudioPlayerMgr.getInstance().pause();

        GSYVideoManager.onPause();
    }

    @Override
    public void onBackPressed() {
        // The tips adapter may take the back press first; only when it does not is exit run.
        if (EWWordMnemonicAdapter.onBackPressed(mMnemonicRecyclerView)) {
            return;
        }

        exit();
    }

    /**
     * On the last word or beyond, for example position 4 of 5 ids, it finishes at once. Otherwise,
     * including when the list is empty, it asks for confirmation first.
     */
    private void exit() {
        if (!TextTools.isEmpty(mWordIdList) && mWordPos + 1 >= mWordIdList.size()) {
            finish();
            return;
        }
        PictureBookConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon, "温馨提示",
                "一鼓作气学完全部单词效果更佳，确定退出吗？", "退出", "继续学习", new PictureBookConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickLeftBtn() {
                        // Only the left "退出" button finishes the screen; the right button keeps
                        // studying.
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onClickRightBtn() {
                        return true;
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
        // Removing the listener stops the shared player from calling back into this finished
        // screen.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);// 移除播放回调
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Matches the source types that onSwitchPage forces to the card page; these also finish on the
     * last-word button instead of loading questions.
     */
    private boolean isCategory() {
        return mSourceType == 2 || mSourceType == 3
                || mSourceType == 4 || mSourceType == 5;
    }

    /**
     * Gives the base activity the white bar colour and the layout used for this screen.
     */
    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_word_details;
    }
}
