/*
 * Runs a picture-book dubbing screen. It loads the book's pages, shows each page in an outer pager
 * and that page's sentences in an inner pager, plays each sentence's original audio, records and
 * scores the reader's voice through RecordController, and ends on a result page. Data arrives
 * through the presenter callbacks onSuccess and onFailure, which lead to onRefreshView; only then
 * are the recorder and the page fragments built, so play and record do nothing before that. The
 * score, speech result, recording path and attempt count of each sentence are written onto its
 * PictureBookAudioResInfo object, where the UI, the upload step and calculateRecordResult read
 * them back. A page's recordings are uploaded when the reader leaves it, and mUploadedRecordUrlMap
 * maps each local file to its returned URL for the final submission.
 */
package com.evrovo.yyb.picturebook;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.anim.AnimHelper;
import com.evrovo.framework.anim.ShakeAnimator;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.record.RecordController;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.cos.CosConfig;
import com.evrovo.framework.utils.cos.CosManager;
import com.evrovo.framework.utils.cos.CosUploadListener;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploadListener;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.framework.widget.shape.CircleShape;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.picturebook.adapter.PictureBookParagraphAdapter;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.evrovo.yyb.picturebook.fragment.PictureBookPermissionTipsFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookRecordResultFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookResFragment;
import com.evrovo.yyb.picturebook.fragment.YDHDJPictureBookRecordResultFragment;
import com.evrovo.yyb.picturebook.mgr.PictureBookYDHDJMgr;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookRecordResultInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 绘本配音录音页
 */
public class PictureBookRecordActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>, View.OnClickListener {

    //绘本Id\绘本名\绘本翻译名\绘本封面\绘本二级分类
    private String mPictureBookId, mPictureBookName, mPictureBookTranslateName, mPictureBookCover, mPictureBookSecondCategory;
    /**
     * Combined with isExchange through PictureBookPresenter.isCanUsePictureBook to decide whether
     * all pages are usable or only a preview; when the source is "activity_ydhdj" the intent value
     * is kept and the details response does not overwrite it.
     */
    private int mBookReadAuth;
    //来源页面传入的参数和类型
    private SerializableMap mFromParamMap;
    /**
     * Compared against "activity_ydhdj" and "en_unit_sync_study" throughout. The first turns on
     * the three-attempt limit, the remaining-count label, the numeric score and the masked guides;
     * the second only changes what onMessage reports.
     */
    private String mFromType;
    //是否是横屏
    private boolean isLandscape;
    //购买标识
    private boolean isExchange;
    /**
     * Result of the access check in initPictureBookViewPager; when false the pager holds a short
     * preview followed by a permission tip page, and no result page is ever added.
     */
    private boolean isCanUse = false;
    //是否是智云上布置作业
    private boolean isBzzy;
    //当前作业详情
    private ZybDetailItem mBzzyDetailsInfo;
    /**
     * Created only in onRefreshView once page data has arrived, so every handler that uses it
     * checks for null first; it is released in onDestroy.
     */
    private RecordController mRecordController;

    /**
     * Outer pager with one fragment per book page, plus either a permission tip page or a result
     * page at the end; its touch listener decides whether a swipe may turn the page.
     */
    private NoScrollViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Ordered list behind the outer pager; its indices are the page indices used by
     * getCurrFragment, calculateRecordResult, onReRecord and onTogglePage.
     */
    private ArrayList<Fragment> mFragmentList;
    //是否已添加结果页
    private boolean isAddResultFragment;
    //翻页手势按下时的横坐标
    private float mPageDownX;
    //绘本资源数据
    private List<PictureBookResInfo> mPBResInfoList;

    /**
     * Page currently on screen; set from the selected PictureBookResFragment and reset to null on
     * the tip and result pages, which leaves the sentence views with nothing to show there.
     */
    private PictureBookResInfo mCurrPBResInfo;
    /**
     * Sentence currently selected in the inner pager; recording, playback, the attempt label and
     * the score display all act on this object, and onRecordComplete writes its results into it.
     */
    private PictureBookAudioResInfo mCurrPBAudioResInfo;
    /**翻页页码显示*/
    private ConstraintLayout mPageNumLayout;
    private TextView mCurrPagenumTextView;
    /**录音功能布局*/
    private ConstraintLayout mRecordFuncLayout;
    private ImageButton mPlayBtn, mRecordBtn;
    /**
     * Two views animated as staggered ripples around the record button while a recording runs; see
     * onChangePlayStatus.
     */
    private View mRecordingAnimView1, mRecordingAnimView2;
    /**
     * Set once the first page has been prepared; onMessage derives the reported study time from
     * it.
     */
    private long mStartTime;
    /**发音评分布局*/
    private ConstraintLayout mPlaybackLayout;
    private ImageView mOneStarImageView, mTwoStarImageView, mThreeStarImageView, mPlaybackBtn;
    /**
     * Frame animation on the playback button, created on the first playback and restarted on later
     * ones; when it ends the icon is reset from the current sentence's score.
     */
    private FrameAnimation mPlaybackBtnAnimation;
    /**
     * mScoreTV shows the integer score only for "activity_ydhdj"; mResidueNumTV shows how many of
     * the three attempts remain for the current sentence.
     */
    private TextView mScoreTV, mResidueNumTV;
    /**遮罩引导*/
    private Lighter mLighter;
    // 0:未添加，1:已添加，2:已消失
    private int mMaskedGuideStateByRecord;
    /**句子切换布局*/
    private ConstraintLayout mPreviousSentenceLayout, mNextSentenceLayout;
    /**音频播放列表适配器*/
    private PictureBookParagraphAdapter mParagraphAdapter;
    /**
     * Inner pager with one view per sentence of the current page; its adapter is created once and
     * refilled with each new page's sentences.
     */
    private ViewPager mParagraphViewPager;
    /**
     * Shows the "current/total" sentence position and is hidden when the page has a single
     * sentence.
     */
    private TextView mParagraphPageNumTextView;
    private ImageView mNextSentenceIV;
    // 0:未添加，1:已添加，2:已消失
    private int mMaskedGuideStateByNextSentence;

    /**
     * Holds the score animation and number shown after each recording; it is hidden when the
     * animation finishes, when a page has no sentences, and on tip or result pages.
     */
    private ConstraintLayout mScopeTipsLayout;
    private TextView mScopeTextView;
    /**
     * Plays one score animation per recording; it is set to loop once and clear itself, and its
     * finish callback hides the score layout.
     */
    private SVGAImageView mSVGAImage;

    private ImageButton mBackBtn;
    //是否禁止页面滑动
    private boolean isDisableSwipe = false;
    /**录音文件相关*/
    //录音存储路径
    private String mRecorderPath;
    //每句录音最大时长(秒)
    private int mRecorderMaxTime = 30;

    /**是否所有页都录完*/
    private boolean isRecordComplete;
    /**
     * Filled by calculateRecordResult with one entry per recorded sentence in page order; it is
     * emptied when any page is unfinished, and submitYDHDInfo fills in each entry's uploaded file
     * URL.
     */
    private List<PictureBookRecordResultInfo> mRecordResultInfoList;
    /**
     * Fragment indices of pages that still have an unrecorded sentence, with at most one entry per
     * page; onReRecord jumps to the first of them.
     */
    private List<Integer> mNotFinishedPageList;
    /**
     * Plain average score over all recorded sentences, set only when every page is complete.
     */
    private float mRecordScore;

    /**当前页句子是否配完音*/
    private boolean isPageRecordCompleted;

    /**已上传的录音文件路径与上传地址映射*/
    private Map<String, String> mUploadedRecordUrlMap = new HashMap<>();
    /**正在上传的录音文件列表*/
    private List<String> mUploadingRecordList;

    /**
     * Convenience form without homework details; it forwards isBzzy as false and a null
     * ZybDetailItem to the full builder.
     */
    public static Intent newIntent(Context context, String id, String name, String translateName, String coverImage, String category, boolean isExchange, int bookReadAuth,
                                   boolean isLandscape, String fromType) {
        return newIntent(context, id, name, translateName, coverImage, category, isExchange, bookReadAuth, isLandscape, false, null, fromType);
    }

    /**
     * Puts every book field into extras, so initData can load the page list straight away without
     * fetching the book details first.
     */
    public static Intent newIntent(Context context, String id, String name, String translateName, String coverImage, String category, boolean isExchange, int bookReadAuth,
                                   boolean isLandscape, boolean isBzzy, ZybDetailItem bzzyDetailsItem, String fromType) {
        Intent intent = new Intent(context, PictureBookRecordActivity.class);
        intent.putExtra("pb_id", id);
        intent.putExtra("pb_name", name);
        intent.putExtra("pb_translate_name", translateName);
        intent.putExtra("pb_cover", coverImage);
        intent.putExtra("pb_second_category", category);
        intent.putExtra("is_exchange", isExchange);
        intent.putExtra("book_read_auth", bookReadAuth);
        intent.putExtra("is_landscape", isLandscape);
        intent.putExtra("is_bzzy", isBzzy);
        intent.putExtra("bzzy_details_info", bzzyDetailsItem);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    /**
     * Lighter form that carries only the id, access level, orientation, source type and an
     * optional parameter map. Name, cover, category and purchase flag are not sent; initData
     * fetches them from the server only when the source type is "activity_ydhdj".
     */
    public static Intent newIntent(Context context, String id, int bookReadAuth, boolean isLandscape, String fromType, Map<String, String> extra) {
        Intent intent = new Intent(context, PictureBookRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pb_id", id);
        // book_read_auth goes straight onto the intent while the rest goes into the bundle;
        // putExtras merges the bundle in, so initData reads all of them the same way.
        intent.putExtra("book_read_auth", bookReadAuth);
        bundle.putBoolean("is_landscape", isLandscape);
        bundle.putString("from_type", fromType);
        // The map is wrapped in SerializableMap so it can travel as a parcelable; without a map,
        // from_param_map is absent, and the resulting null mFromParamMap is what submitYDHDInfo
        // passes on.
        if (extra != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(extra);
            bundle.putParcelable("from_param_map", serializableMap);
        }
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy and lets onMessage receive
        // PictureBookOperateEvent on the main thread; a registration failure is only logged.
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        }catch (Throwable throwable){
            LogUtils.e(throwable);
        }
    }

    @Override
    protected int getLayoutId() {
        // Picks the horizontal or vertical layout from the same is_landscape extra that initView
        // uses to lock the orientation, so layout and orientation match at start.
        if (getIntent().getBooleanExtra("is_landscape", false)){
            return R.layout.activity_picturebook_record_h;
        }
        return R.layout.activity_picturebook_record_v;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        isLandscape = getIntent().getBooleanExtra("is_landscape", false);
        // Keeps the display on while the reader listens and records without touching the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The orientation is fixed here from the extra; onSuccess may set it again once book
        // details arrive.
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mPageNumLayout = (ConstraintLayout) findViewById(R.id.pagenum_layout);
        mRecordFuncLayout = (ConstraintLayout) findViewById(R.id.record_func_layout);
        mCurrPagenumTextView = (TextView) findViewById(R.id.curr_pagenum_textview);
        mPlayBtn = (ImageButton) findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(this);
        mRecordBtn = (ImageButton) findViewById(R.id.record_btn);
        mRecordBtn.setOnClickListener(this);
        mRecordingAnimView1 = findViewById(R.id.recording_anim_view1);
        mRecordingAnimView2 = findViewById(R.id.recording_anim_view2);
        mResidueNumTV = (TextView) findViewById(R.id.residue_num_tv);

        mPlaybackLayout = (ConstraintLayout) findViewById(R.id.playback_layout);
        mScoreTV = findViewById(R.id.score_tv);
        mPlaybackBtn = (ImageView) findViewById(R.id.playback_btn);
        mPlaybackBtn.setOnClickListener(this);
        mOneStarImageView = (ImageView) findViewById(R.id.one_star_imageview);
        mTwoStarImageView = (ImageView) findViewById(R.id.two_star_imageview);
        mThreeStarImageView = (ImageView) findViewById(R.id.three_star_imageview);

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        mPreviousSentenceLayout = (ConstraintLayout) findViewById(R.id.previous_sentence_layout);
        mPreviousSentenceLayout.setOnClickListener(this);
        mNextSentenceLayout = (ConstraintLayout) findViewById(R.id.next_sentence_layout);
        mNextSentenceLayout.setOnClickListener(this);
        mNextSentenceIV = (ImageView) findViewById(R.id.next_sentence_iv);

        mParagraphViewPager = (ViewPager) findViewById(R.id.paragraph_viewpager);
        // On each selection the new sentence becomes current, then the attempt label, stars and
        // "n/total" label are refreshed (the position is zero-based, the label one-based), and its
        // original audio plays.
        mParagraphViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrPBAudioResInfo = mParagraphAdapter.getItem(position);
                updateResidueNumUI();
                onRefreshRecordResult(position + 1);
                playCurrAudio();
                //非第一句或当前页有多个句子时重新布局
                try {
                    // Example: the first sentence of a page with three sentences still gets a
                    // relayout because the size test fails; a null page or an empty list counts as
                    // having at most one sentence.
                    if (position <= 0 && (mCurrPBResInfo == null || TextTools.isEmpty(mCurrPBResInfo.getResourceParagraphInfoList()) ||
                            mCurrPBResInfo.getResourceParagraphInfoList().size() <= 1)) {
                        return;
                    }
                    mParagraphViewPager.post(() -> mParagraphViewPager.requestLayout());
                }catch (Throwable throwable){
                    LogUtils.e(throwable);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After 500 ms the inner pager's height is switched to WRAP_CONTENT; the params object is
        // changed in place, so the new height applies on the next layout pass, such as the
        // requestLayout posted on a sentence change.
        mParagraphViewPager.postDelayed(() -> {
            try{
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mParagraphViewPager.getLayoutParams();
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            }catch (Throwable throwable){
                LogUtils.e(throwable);
            }
        }, 500);
        mParagraphPageNumTextView = (TextView) findViewById(R.id.pagenum_textview);

        mScopeTipsLayout = (ConstraintLayout) findViewById(R.id.scope_tips_layout);
        mScopeTextView = (TextView) findViewById(R.id.scope_textview);
        mSVGAImage = findViewById(R.id.svga_play);
        // The score animation plays once and clears its frame afterwards; onFinished then hides
        // the tips layout, so the score overlay goes away by itself after each recording.
        mSVGAImage.setLoops(1);
        //清除播放完成后画面
        mSVGAImage.setClearsAfterStop(true);
        mSVGAImage.setFillMode(SVGAImageView.FillMode.Forward);
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (mScopeTipsLayout != null && mScopeTipsLayout.getVisibility() != View.GONE) {
                    mScopeTipsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    @Override
    protected void initData() {
        mPictureBookId = getIntent().getStringExtra("pb_id");
        // A missing id ends the activity at once, before the presenter and the recording path are
        // set up.
        if (TextUtils.isEmpty(mPictureBookId)){
            showToast("绘本Id不能为空");
            finish();
            return;
        }
        mFromType = getIntent().getStringExtra("from_type");
        mFromParamMap = getIntent().getParcelableExtra("from_param_map");
        mPresenter = new PictureBookPresenter(this);
        // Recordings are stored under a path built from the book id and the current user id, so
        // each user keeps a separate set per book.
        mRecorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.pictureBook, new String[]{mPictureBookId, GloableParams.getCurrUserId()});
        // For "activity_ydhdj" the book details are fetched first, and onSuccess fills in the
        // name, cover, category, orientation and purchase flag before loading the page list; the
        // remaining extras are read only on the other path.
        if ("activity_ydhdj".equalsIgnoreCase(mFromType)) {
            mPresenter.loadPictureBookDetailsInfo(mPictureBookId, "", "");
            return;
        }
        mPictureBookName = getIntent().getStringExtra("pb_name");
        mPictureBookTranslateName = getIntent().getStringExtra("pb_translate_name");
        mPictureBookCover = getIntent().getStringExtra("pb_cover");
        mPictureBookSecondCategory = getIntent().getStringExtra("pb_second_category");
        isExchange = getIntent().getBooleanExtra("is_exchange", false);
        mBookReadAuth = getIntent().getIntExtra("book_read_auth", 0);
        isBzzy = getIntent().getBooleanExtra("is_bzzy", false);
        mBzzyDetailsInfo = getIntent().getParcelableExtra("bzzy_details_info");
        // "1" is passed as the second argument only when isBzzy is set; otherwise an empty string
        // is passed.
        mPresenter.loadPictureBookResInfoList(mPictureBookId, isBzzy ? "1" : "");
    }

    @Override
    public void onSuccess(PictureBookViewBean bean, List<PictureBookViewBean> list, Object... flag) {
        // The first flag is the request tag: "PB_RES" for the page list and "PB_DETIALS" for the
        // book details; any other tag is ignored.
        String tag = null;
        if (flag != null && flag.length > 0){
            tag = TextTools.toString(flag[0]);
        }
        if ("PB_RES".equals(tag)) {
            onRefreshView(bean != null ? bean.getPictureBookResInfoList() : null, null);
        }else if ("PB_DETIALS".equals(tag)) {
            PictureBookInfo pbInfo = bean != null ? bean.getPictureBookInfo() : null;
            if (pbInfo == null) {
                showToast("绘本数据不存在");
                return;
            }
            mPictureBookName = pbInfo.getName();
            mPictureBookTranslateName = pbInfo.getTranslateName();
            mPictureBookCover = pbInfo.getImage1();
            mPictureBookSecondCategory = pbInfo.getSecondCategoryName();
            // The orientation is recomputed from the book's screen format and applied below,
            // replacing the value taken from the intent.
            isLandscape = PictureBookPresenter.isLandscape(pbInfo.getScreenFormat());
            isExchange = pbInfo.isHasExchange();
            if (!"activity_ydhdj".equalsIgnoreCase(mFromType)){
                mBookReadAuth = pbInfo.getBookReadAuth();
            }
            setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // On this path the details always arrive before the page list, so the book fields that
            // the result pages receive are filled in before any fragment is built.
            mPresenter.loadPictureBookResInfoList(mPictureBookId, isBzzy ? "1" : "");
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... flag) {
        // Uses the same routing as onSuccess: a page-list failure closes the screen through
        // onRefreshView, while a details failure only shows a toast and leaves the screen open
        // with no pages.
        String tag = null;
        if (flag != null && flag.length > 0){
            tag = TextTools.toString(flag[0]);
        }
        if ("PB_RES".equals(tag)) {
            onRefreshView(null, errorItem);
        }else if ("PB_DETIALS".equals(tag)) {
            showToast(errorItem != null ? errorItem.getMsg() : "数据错误~");
        }
    }

    private void onRefreshView(List<PictureBookResInfo> resList, HttpErrorItem errorItem) {
        // Errors are sorted by a substring of the message: the timeout text and the no-network
        // text each get their own toast, and any other message is shown as is; every error path
        // finishes the activity.
        if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
            if (errorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorItem.getMsg());
            }
            finish();
            return;
        }
        if (TextTools.isEmpty(resList)) {
            showToast("未找到绘本资源数据");
            finish();
            return;
        }
        mPBResInfoList = resList;
        // The first page becomes current before the pager is built, so updateParagraphView below
        // can lay out its sentences straight away.
        mCurrPBResInfo = TextTools.isEmpty(mPBResInfoList) ? null : mPBResInfoList.get(0);

        // The recorder exists only from here on. The updateParagraphView call below reports
        // whether every sentence on the first page already has a recording; while it returns false
        // the outer pager blocks forward swipes.
        mRecordController = new RecordController(this, mRecorderPath, mRecordListener);
        initPictureBookViewPager();

        //查找录音内容显示第一个未配音的句子，若全部句子已配音则显示第一个
        isPageRecordCompleted = updateParagraphView();
        if (mPlayBtn != null && mCurrPBResInfo != null && mCurrPBResInfo.isThereAudio()) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.total_pagenum_textview)).setText("/" + mPBResInfoList.size());
        // The total beside the page number counts resource pages only, not the tip or result page.
        // The first sentence's audio starts after 500 ms, and only when the play button was shown
        // for a page with audio.
        if (mPlayBtn != null && mPlayBtn.getVisibility() == View.VISIBLE) {
            mViewPager.postDelayed(this::playCurrAudio, 500);
        }
        // The swipe hint appears once: its preference mark is stored right after the toast, and
        // the record guide then waits 3500 ms so it does not overlap the toast; on later visits
        // the guide waits 1000 ms.
        if (Utils.getBooleanValue(getApplicationContext(), "PB_RECORD_TURN_PAGES_GUIDE_MARK") == false) {
            mViewPager.postDelayed(() -> {
                Utils.showTipsToast(getApplicationContext(), R.drawable.cfef0ab_round_15_bg, R.drawable.pb_manual_turnpages_icon2, "左右滑动可进行翻页",
                        R.color.cae7e00);
                Utils.putBooleanValue(getApplicationContext(), "PB_RECORD_TURN_PAGES_GUIDE_MARK", true);
                showMaskedGuideByRecord(3500);
            }, 500);
        }else{
            showMaskedGuideByRecord(1000);
        }
        mStartTime = TimeUtils.currentTimeMillis();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPictureBookViewPager() {
        // Preview example: without access, a 10-page book shows pages 0 to 2 and then the
        // permission tip page, while a book with 2 or 3 pages shows only page 0 and the tip page.
        isCanUse = PictureBookPresenter.isCanUsePictureBook(isExchange, mBookReadAuth);
        int size = mPBResInfoList.size();
        if (!isCanUse) {
            size = mPBResInfoList.size() > 3 ? 3 : 1;
        }
        // On the isBzzy path outside the teacher app, locally cached takes are restored onto the
        // sentences before any fragment is built. Each entry is looked up by sentence id; index 1
        // holds the marked text, index 2 the score and index 3 the file path, and the entry counts
        // only if that file still exists.
        if (!GloableParams.isIsTeacherApp() && isBzzy && mBzzyDetailsInfo != null) {
            Map<String, String[]> recordInfoMap = PictureBookPresenter.readRecordInfoByBzzy(getApplicationContext(), mBzzyDetailsInfo);
            if (!TextTools.isEmpty(mPBResInfoList) && recordInfoMap != null && !recordInfoMap.isEmpty()) {
                for (PictureBookResInfo resInfo : mPBResInfoList) {
                    List<PictureBookAudioResInfo> paragraphList = resInfo != null ? resInfo.getResourceParagraphInfoList() : null;
                    if (TextTools.isEmpty(paragraphList)) {
                        continue;
                    }
                    for (PictureBookAudioResInfo paragraph : paragraphList) {
                        if (paragraph == null) {
                            continue;
                        }
                        String[] recordArray;
                        if (!TextUtils.isEmpty(paragraph.getId())) {
                            recordArray = recordInfoMap.get(paragraph.getId());
                        }else{
                            recordArray = null;
                        }
                        // Example: an entry with three items yields an empty path, fails the file
                        // check, and the sentence stays unrecorded.
                        String recordPath = recordArray != null && recordArray.length >= 4 ? TextTools.toString(recordArray[3]) : "";
                        if (!FileHelper.fileIsExists(recordPath)) {
                            continue;
                        }
                        if (recordArray != null && recordArray.length > 1 && !TextUtils.isEmpty(recordArray[1])) {
                            paragraph.setParagraphText(recordArray[1]);
                        }
                        // The score falls back to 0 when the entry has no third item.
                        paragraph.setAudioScore(recordArray != null && recordArray.length > 2 ? TextTools.toFloat(recordArray[2]) : 0);
                        paragraph.setRecordCachePath(recordPath);
                    }
                }
            }
        }

        mFragmentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // The second argument is true only for the last page of the whole book, and only when
            // the book is usable, so a preview never marks its last shown page as the end.
            mFragmentList.add(PictureBookResFragment.newInstance(mPBResInfoList.get(i), isCanUse && i == mPBResInfoList.size() - 1, true, isBzzy));
        }
        // Without access, the tip page closes the preview. With access, only a one-page book gets
        // its result page here; for longer books it is appended in onPageSelected once the last
        // page is reached.
        if (!isCanUse) {
            mFragmentList.add(PictureBookPermissionTipsFragment.newInstance(1, mFromType));
        }
        else if (mPBResInfoList.size() == 1) {
            isAddResultFragment = true;
            // No result page is added when the teacher app opens an isBzzy session; otherwise
            // "activity_ydhdj" gets its own result fragment and every other source gets the
            // standard one.
            if (!GloableParams.isIsTeacherApp() || !isBzzy) {
                if ("activity_ydhdj".equals(mFromType)) {
                    mFragmentList.add(YDHDJPictureBookRecordResultFragment.newInstance(mPictureBookId, mPictureBookName, mPictureBookTranslateName, mPictureBookCover, mPictureBookSecondCategory,
                            isLandscape, mStartTime, GloableParams.getCurrUserId(), null));
                }else{
                    mFragmentList.add(PictureBookRecordResultFragment.newInstance(mPictureBookId, mPictureBookName, mPictureBookTranslateName, mPictureBookCover, mPictureBookSecondCategory,
                            isLandscape, isBzzy, mBzzyDetailsInfo, mStartTime));
                }
            }
        }
        //清除之前的fragment
        if (mPagerAdapter != null){
            // Old fragments are cleared before a new adapter takes over, in case the pager is set
            // up again.
            mPagerAdapter.clearFragment();
        }
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, true);
        mViewPager.setAdapter(mPagerAdapter);
        // Returning true consumes the touch, so the pager does not turn. In the teacher app only
        // isDisableSwipe matters. Otherwise down and move events are blocked while swiping is
        // disabled or the page still has unrecorded sentences, but a rightward drag of more than
        // 50 px passes unless swiping is disabled, so going back stays possible. On release, a
        // leftward drag of more than 100 px calls onPageSlide.
        mViewPager.setOnTouchListener((view, event) -> {
            if (GloableParams.isIsTeacherApp()) {
                return isDisableSwipe;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPageDownX = event.getX();
                    return isDisableSwipe ? true : !isPageRecordCompleted;
                case MotionEvent.ACTION_MOVE:
                    if (event.getX() - mPageDownX > 50) {
                        return isDisableSwipe;
                    }
                    return isDisableSwipe ? true : !isPageRecordCompleted;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Example: down at x=400 and up at x=250 gives 150 > 100, so onPageSlide runs,
                    // and it returns at once if the page is complete. A drag that started at x=0
                    // is ignored.
                    if (mPageDownX > 0 && (mPageDownX - event.getX()) > 100) {
                        onPageSlide();
                    }
                    return false;
            }
            return isDisableSwipe ? true : !isPageRecordCompleted;
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int index) {
                //上传上一页尚未上传的录音文件
                uploadRecordFile(getPendingUploadRecordList());
                mCurrPBResInfo = null;
                Fragment fragment = getCurrFragment();
                // An out-of-range index yields no fragment; the page then counts as complete, so
                // swiping is not blocked.
                if (fragment == null) {
                    isPageRecordCompleted = true;
                    return;
                }
                //录音结果页
                if (fragment instanceof PictureBookRecordResultFragment || fragment instanceof YDHDJPictureBookRecordResultFragment) {
                    try {
                        isPageRecordCompleted = true;
                        onChangeViewVisibility(false);
                        if (mScopeTipsLayout != null && mScopeTipsLayout.getVisibility() != View.GONE) {
                            mScopeTipsLayout.setVisibility(View.GONE);
                        }
                        // Swiping is locked 500 ms after the result page appears, keeping the
                        // reader from dragging back into the pages; onReRecord unlocks it.
                        mViewPager.postDelayed(() -> isDisableSwipe = true, 500);
                    } catch (Throwable e) {

                    }
                    return;
                }
                //权限未开通提示页
                if (fragment instanceof PictureBookPermissionTipsFragment) {
                    onChangeViewVisibility(false);
                    isPageRecordCompleted = true;
                    //隐藏分数提示布局
                    if (mScopeTipsLayout != null && mScopeTipsLayout.getVisibility() != View.GONE) {
                        mScopeTipsLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                if (fragment instanceof PictureBookResFragment) {
                    onChangeViewVisibility(true);
                    mCurrPBResInfo = ((PictureBookResFragment) fragment).getResInfo();

                    //翻到最后一页时添加结果页面
                    if (isCanUse && !isAddResultFragment && !TextTools.isEmpty(mFragmentList) &&
                            index == mFragmentList.size() - 1) {
                        // Example: for a usable 5-page book, selecting index 4, the last page,
                        // appends the result page once; isAddResultFragment prevents any further
                        // additions.
                        isAddResultFragment = true;
                        if (!GloableParams.isIsTeacherApp() || !isBzzy) {
                            if ("activity_ydhdj".equals(mFromType)) {
                                mPagerAdapter.addFragment(YDHDJPictureBookRecordResultFragment.newInstance(mPictureBookId, mPictureBookName, mPictureBookTranslateName, mPictureBookCover,
                                        mPictureBookSecondCategory, isLandscape, mStartTime, GloableParams.getCurrUserId(), null));
                            }else{
                                mPagerAdapter.addFragment(PictureBookRecordResultFragment.newInstance(mPictureBookId, mPictureBookName, mPictureBookTranslateName, mPictureBookCover,
                                        mPictureBookSecondCategory, isLandscape, isBzzy, mBzzyDetailsInfo, mStartTime));
                            }
                            mPagerAdapter.setFragmentsUpdateFlag(index);
                            mPagerAdapter.notifyDataSetChanged();
                        }
                    }

                    //重置布局
                    isPageRecordCompleted = updateParagraphView();

                    // updateParagraphView above has just moved the new page to its first
                    // unrecorded sentence and set the swipe gate; the page label is one-based, so
                    // index 0 shows 1.
                    if (mCurrPagenumTextView != null) {
                        mCurrPagenumTextView.setText(String.valueOf(index + 1));
                    }

                    playCurrAudio();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * 查找录音内容显示第一个未配音的句子，若全部句子已配音则显示第一个
     */
    private boolean updateParagraphView() {
        // Returns true when the page needs no more recording: no inner pager, no valid sentences
        // after filtering, every sentence recorded, or an exception. Otherwise it selects the
        // first sentence without a recording and returns false. Example: with A recorded and B, C
        // not, index 1 is shown and the result is false; with all three recorded, index 0 is shown
        // and the result is true.
        if (mParagraphViewPager == null) {
            return true;
        }
        List<PictureBookAudioResInfo> paragraphList=null;
        try {
            // The current sentence is cleared first, so a page without sentences leaves nothing
            // for record and play to act on.
            mCurrPBAudioResInfo = null;
            paragraphList = mCurrPBResInfo != null ?
                    PictureBookPresenter.filterInvalidRecordParagraph(mCurrPBResInfo.getResourceParagraphInfoList()) : null;
            if (TextTools.isEmpty(paragraphList)) {
                // Without sentences, the record controls and the score overlay are hidden.
                if (mRecordFuncLayout != null && mRecordFuncLayout.getVisibility() != View.GONE) {
                    mRecordFuncLayout.setVisibility(View.GONE);
                }
                if (mScopeTipsLayout != null && mScopeTipsLayout.getVisibility() != View.GONE) {
                    mScopeTipsLayout.setVisibility(View.GONE);
                }
                return true;
            }
            if (mParagraphAdapter == null) {
                mParagraphAdapter = new PictureBookParagraphAdapter(getApplicationContext(), paragraphList);
                mParagraphViewPager.setAdapter(mParagraphAdapter);
            }else {
                mParagraphAdapter.setData(paragraphList);
            }

            boolean isFinished = true;
            int showIndex = 0;
            for (int i = 0; i < paragraphList.size(); i++) {
                PictureBookAudioResInfo item = paragraphList.get(i);
                if (item == null) {
                    continue;
                }
                if (TextUtils.isEmpty(item.getRecordCachePath())) {
                    showIndex = i;
                    isFinished = false;
                    break;
                }
            }
            // Selecting an index fires the inner pager's listener only when the index changes, so
            // the lines below also set the current sentence directly.
            mParagraphViewPager.setCurrentItem(showIndex);

            if (mRecordFuncLayout != null && mRecordFuncLayout.getVisibility() != View.VISIBLE) {
                mRecordFuncLayout.setVisibility(View.VISIBLE);
            }
            mCurrPBAudioResInfo = paragraphList.get(showIndex);
            updateResidueNumUI();
            onRefreshRecordResult(showIndex + 1);
            return isFinished;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return true;
    }

    /**
     * A score counts only when the sentence has a recording file. Otherwise the score is 0, which
     * makes the playback area INVISIBLE (it keeps its space) and disables the playback button. A
     * negative resultNo, as passed after a recording, leaves the sentence counter and arrows
     * untouched.
     */
    private void onRefreshRecordResult(int resultNo) {
        float score = mCurrPBAudioResInfo != null && !TextUtils.isEmpty(mCurrPBAudioResInfo.getRecordCachePath()) ? mCurrPBAudioResInfo.getAudioScore() : 0;
        PictureBookPresenter.setRating(mOneStarImageView, mTwoStarImageView, mThreeStarImageView, score);

        if (mPlaybackLayout != null) {
            mPlaybackLayout.setVisibility(score > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if ("activity_ydhdj".equals(mFromType)) {
            ViewUtils.setVisibility(mScoreTV, score > 0 ? View.VISIBLE : View.GONE);
            // The score is truncated to an integer for display, so 87.6 shows as 87.
            TextViewUtils.setText(mScoreTV, String.valueOf((int) score));
        }
        if (mPlaybackBtn != null) {
            mPlaybackBtn.setEnabled(score > 0);
            mPlaybackBtn.setImageResource(score > 0 ? R.drawable.pb_playback_icon : R.drawable.pb_not_playback_icon);
        }
        if (resultNo >= 0) {
            updateParagraphPageNum(resultNo);
        }
    }

    /**
     * Refreshes the "n/total" label and the previous and next arrows for sentence number resultNo,
     * counting from 1.
     */
    private void updateParagraphPageNum(int resultNo) {
        if (mParagraphPageNumTextView == null) {
            return;
        }
        // The total is the filtered sentence count, or resultNo when the page has none. Example:
        // resultNo 2 with three sentences shows "2/3" with both arrows visible; resultNo 3 hides
        // the next arrow.
        List<PictureBookAudioResInfo> allParagraphList = mCurrPBResInfo != null ? PictureBookPresenter.filterInvalidRecordParagraph(mCurrPBResInfo.getResourceParagraphInfoList()):null;
        int total = !TextTools.isEmpty(allParagraphList) ? allParagraphList.size() : resultNo;
        mParagraphPageNumTextView.setVisibility(total > 1 ? View.VISIBLE : View.INVISIBLE);
        if (mParagraphPageNumTextView.getVisibility() == View.VISIBLE) {
            mParagraphPageNumTextView.setText(Utils.fromHtml("<font color=\"#666666\"><strong>" + resultNo + "</strong></font>/" + total));
        }
        // The arrows are updated only for positive positions; showing the next arrow also triggers
        // the one-time next-sentence guide.
        if (resultNo > 0) {
            if (mPreviousSentenceLayout != null) {
                mPreviousSentenceLayout.setVisibility(resultNo > 1 ? View.VISIBLE : View.INVISIBLE);
            }
            if (mNextSentenceLayout != null) {
                mNextSentenceLayout.setVisibility(resultNo < total ? View.VISIBLE : View.INVISIBLE);
                if(mNextSentenceLayout!=null&&mNextSentenceLayout.getVisibility() == View.VISIBLE){
                    //下一句高亮引导显示
                    showMaskedGuideByNextSentence();
                }
            }
        }
    }

    private void onChangeViewVisibility(boolean show) {
        // Switches the page controls between resource pages and the tip or result pages; hiding
        // also hides the score overlay, and original audio is paused either way so it does not run
        // on across a page change.
        PictureBookPresenter.onChangeVisibility(mBackBtn, show);
        PictureBookPresenter.onChangeVisibility(mPageNumLayout, show);
        PictureBookPresenter.onChangeVisibility(mRecordFuncLayout, show);
        if (!show) {
            PictureBookPresenter.onChangeVisibility(mScopeTipsLayout, false);
        }
        if (mRecordController != null) {
            mRecordController.onSysAudioPause();
        }
    }

    private void onPageSlide() {
        // Returns at once when the current page is complete; otherwise it asks the reader whether
        // to keep recording or to turn the page anyway.
        if (isPageRecordCompleted){
            return;
        }
        PictureBookConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon, "温馨提醒", "本页句子还没有配音哦~，别忘记了哦", "继续配音", "先翻页看看",
                new PictureBookConfirmDialog.OnConfirmListener() {
                    // Left button ("继续配音"): if the current sentence is already recorded, the pager
                    // moves to the page's first unrecorded sentence; if the current one is
                    // unrecorded, it stays where it is.
                    @Override
                    public boolean onClickLeftBtn() {
                        try {
                            List<PictureBookAudioResInfo> paragraphList = mParagraphAdapter.getParagraphResInfoList();
                            PictureBookAudioResInfo resInfo = !TextTools.isEmpty(paragraphList) ? paragraphList.get(mParagraphViewPager.getCurrentItem()) : null;
                            if (resInfo == null || TextUtils.isEmpty(resInfo.getRecordCachePath())) {
                                return true;
                            }
                            int showIndex = -1;
                            for (int i = 0; i < paragraphList.size(); i++) {
                                PictureBookAudioResInfo item = paragraphList.get(i);
                                if (item == null) {
                                    continue;
                                }
                                if (TextUtils.isEmpty(item.getRecordCachePath())) {
                                    showIndex = i;
                                    break;
                                }
                            }
                            if (showIndex >= 0) {
                                mParagraphViewPager.setCurrentItem(showIndex);
                                updateParagraphPageNum(showIndex + 1);
                            }
                            return true;
                        }catch (Throwable throwable){
                            LogUtils.e(throwable);
                        }
                        return true;
                    }

                    @Override
                    public boolean onClickRightBtn() {
                        try {
                            // Turns forward by one page only when a later fragment exists.
                            if (mViewPager != null && !TextTools.isEmpty(mFragmentList) && mViewPager.getCurrentItem() < mFragmentList.size() - 1) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                            }
                        }catch (Throwable throwable){
                            LogUtils.e(throwable);
                        }
                        return true;
                    }
                });
    }

    /**
     * 获取当前的fragment页
     */
    private Fragment getCurrFragment() {
        try {
            // Returns null if the pager or list is missing, if the index is out of range, or if
            // any exception occurs.
            int currIndex = mViewPager != null ? mViewPager.getCurrentItem() : -1;
            if (!TextTools.isEmpty(mFragmentList) && currIndex >= 0 && currIndex < mFragmentList.size()) {
                return mFragmentList.get(currIndex);
            }
        } catch (Throwable e) {

        }
        return null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_btn:
                // Leaves only when exit allows it; otherwise exit shows a confirmation dialog
                // whose right button finishes the activity.
                if(exit()){
                    finish();
                }
                break;
            case R.id.next_sentence_layout:
                if (mNextSentenceLayout == null || mNextSentenceLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                if(mParagraphViewPager!=null&&mParagraphAdapter!=null&&mParagraphAdapter.getCount()>0){
                    // On the last sentence a toast is shown instead of moving; without an inner
                    // adapter, the page is reported as not supporting sentence switching.
                    if(mParagraphViewPager.getCurrentItem() == mParagraphAdapter.getCount() - 1) {
                        showToast("没有下一句了");
                        return;
                    }
                    mParagraphViewPager.setCurrentItem(mParagraphViewPager.getCurrentItem() + 1,true);
                }else {
                    showToast("当前页绘本不支持切换");
                    return;
                }
                break;
            case R.id.play_btn:
                if (mRecordController == null) {
                    return;
                }
                // Toggles original audio: pauses it if it is playing, otherwise starts the current
                // sentence's mp3 from the URL built by Common.getOssUrl. onAudioPlay and
                // onAudioPause for type 1 switch the button image again.
                if (mRecordController.isSysAudioPlaying()) {
                    if (mPlayBtn != null) {
                        mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_play);
                    }
                    mRecordController.onSysAudioPause();
                } else {
                    if (mCurrPBAudioResInfo == null || TextUtils.isEmpty(mCurrPBAudioResInfo.getMp3File())) {
                        return;
                    }
                    if (mPlayBtn != null) {
                        mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_pause);
                    }
                    mRecordController.onPlaySysAudio(Common.getOssUrl(mCurrPBAudioResInfo.getMp3File()));
                }
                break;
            case R.id.record_btn:
                // For "activity_ydhdj" each sentence allows three takes; the count is kept on the
                // sentence and raised in onRecordComplete.
                if (mCurrPBAudioResInfo == null){
                    showToast("录音内容为空");
                    return;
                }
                //幼电互动课每个句子最多录制3次
                if ("activity_ydhdj".equalsIgnoreCase(mFromType) && mCurrPBAudioResInfo.getRecordCount() >= 3){
                    showToast("此句子录音次数已达上限(3次)，无法继续进行录音");
                    return;
                }
                // Recording starts only with the record-audio permission. The last argument is the
                // time limit in ms: the sentence's radio time plus 5 seconds when set, otherwise
                // 30 seconds. Example: a radio time of 8 gives 13000 ms; 0 gives 30000 ms.
                if (mRecordController != null && Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    ViewUtils.setVisibility(mResidueNumTV, View.GONE);
                    mRecordController.onStartRecord(mCurrPBAudioResInfo.getId(), mCurrPBAudioResInfo.getSoundText(), mCurrPBAudioResInfo.getXfText(),
                            (mCurrPBAudioResInfo.getRadioTime() > 0 ? mCurrPBAudioResInfo.getRadioTime() + 5 : mRecorderMaxTime) * 1000);
                }
                break;
            case R.id.playback_btn:
                // Plays back the reader's own take for the current sentence; nothing happens until
                // a recording exists.
                if (mRecordController != null && mCurrPBAudioResInfo != null && !TextUtils.isEmpty(mCurrPBAudioResInfo.getRecordCachePath())) {
                    mRecordController.onPlayRecord(mCurrPBAudioResInfo.getRecordCachePath(), true);
                }
                break;
            case R.id.previous_sentence_layout:
                if (mPreviousSentenceLayout == null || mPreviousSentenceLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                if(mParagraphViewPager!=null&&mParagraphAdapter!=null&&mParagraphAdapter.getCount()>0){
                    // Same as the next-sentence case: on the first sentence a toast is shown
                    // instead of moving.
                    if(mParagraphViewPager.getCurrentItem() == 0) {
                        showToast("没有上一句了");
                        return;
                    }
                    mParagraphViewPager.setCurrentItem(mParagraphViewPager.getCurrentItem() - 1,true);
                }else {
                    showToast("当前页绘本不支持切换");
                    return;
                }
                break;
        }
    }

    /**
     * 播放当前句子的原音
     */
    private void playCurrAudio() {
        // Stops any recording in progress and resets the ripple before playing, so original audio
        // never overlaps a take. A sentence without an mp3 hides the play button and pauses audio
        // instead; any failure is reported with a toast.
        if (mRecordController == null) {
            return;
        }
        try {
            mRecordController.onStopRecord();
            onChangePlayStatus(2, false);
            if (mCurrPBAudioResInfo == null || TextUtils.isEmpty(mCurrPBAudioResInfo.getMp3File())) {
                if (mPlayBtn != null && mPlayBtn.getVisibility() != View.INVISIBLE) {
                    mPlayBtn.setVisibility(View.INVISIBLE);
                }
                mRecordController.onSysAudioPause();
                return;
            }
            mRecordController.onPlaySysAudio(Common.getOssUrl(mCurrPBAudioResInfo.getMp3File()));
            if (mPlayBtn != null && mPlayBtn.getVisibility() != View.VISIBLE) {
                mPlayBtn.setVisibility(View.VISIBLE);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            showToast("播放失败, 数据错误~");
        }
    }

    // 播放类型 1:原音按钮 2:录音评测 3:录音回放
    private RecordController.OnRecordListener mRecordListener = new RecordController.OnRecordListener() {

        @Override
        public String getAudioId() {
            // Id for the next take: the current sentence's id, or the current time in ms as text
            // when it has none; onRecordComplete applies only results whose id matches the current
            // sentence.
            return (mCurrPBAudioResInfo != null && !TextUtils.isEmpty(mCurrPBAudioResInfo.getId())) ? mCurrPBAudioResInfo.getId() : String.valueOf(TimeUtils.currentTimeMillis());
        }

        @Override
        public void onRecordProgress(String id, int progress, int max) {

        }

        @Override
        public void onAudioProgress(int type, int duration) {
            // While a take (type 2) is running, original audio is paused if it has started,
            // keeping it out of the recording.
            if (mRecordController != null && type == 2 && mRecordController.isSysAudioPlaying()) {
                mRecordController.onSysAudioPause();
            }
        }

        @Override
        public void onAudioPlay(int type, int duration) {
            // Type 1 switches the play button to the pause image, type 2 starts the ripple, and
            // type 3 animates the playback button, creating the frame animation on first use and
            // restarting it afterwards.
            if (type == 1) {
                if (mPlayBtn != null) {
                    mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_pause);
                }
            } else if (type == 2) {
                onChangePlayStatus(2, true);
            } else if (type == 3) {
                if (mPlaybackBtnAnimation == null) {
                    mPlaybackBtnAnimation = new FrameAnimation(getApplicationContext(), mPlaybackBtn, R.drawable.sentence_sound_play_anmilist, true);
                    mPlaybackBtnAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {

                        }

                        @Override
                        public void onAnimationEnd() {
                            // When the playback animation ends, the icon is restored from the
                            // current score, matching onRefreshRecordResult.
                            float score = mCurrPBAudioResInfo != null && !TextUtils.isEmpty(mCurrPBAudioResInfo.getRecordCachePath()) ? mCurrPBAudioResInfo.getAudioScore() : 0;
                            if (mPlaybackBtn != null) {
                                mPlaybackBtn.setImageResource(score > 0 ? R.drawable.pb_playback_icon : R.drawable.pb_not_playback_icon);
                            }
                        }

                        @Override
                        public void onAnimationRepeat() {

                        }
                    });
                } else {
                    mPlaybackBtnAnimation.restartAnimation();
                }
            }
        }

        @Override
        public void onAudioPause(int type) {
            // Reverses onAudioPlay for each type; for type 3 the frame animation is only paused.
            if (type == 1) {
                if (mPlayBtn != null) {
                    mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_play);
                }
            } else if (type == 2) {
                onChangePlayStatus(2, false);
            } else if (type == 3) {
                if (mPlaybackBtnAnimation != null) {
                    mPlaybackBtnAnimation.pauseAnimation();
                }
            }
        }

        @Override
        public void onAudioError(int type, String error) {
            // Errors arriving after finish are ignored; otherwise the UI is reset exactly as for a
            // pause of the same type.
            if (isFinishing()) {
                return;
            }
            onAudioPause(type);
        }

        @Override
        public void onRecordComplete(String recordId, float score, SpeechResult speechResult, String recordPath) {
            // The ripple stops and the session take counter rises for every completed take, even
            // one whose id no longer matches the current sentence.
            onChangePlayStatus(2, false);
            ++mKKRecordCount;
            PictureBookAudioResInfo recordParagraph = mCurrPBAudioResInfo;
            // Results apply only while the reader is still on the recorded sentence; a result
            // carrying another id is dropped.
            if (recordParagraph != null && TextUtils.equals(recordParagraph.getId(), recordId)) {
                recordParagraph.setAudioScore(score);
                recordParagraph.setSpeechResult(speechResult);
                recordParagraph.setRecordCount(recordParagraph.getRecordCount() + 1);
                updateResidueNumUI();
                try{
                    File recordFile = !TextUtils.isEmpty(recordPath) ? new File(recordPath) : null;
                    String recordFileName = recordFile != null && recordFile.exists() && recordFile.isFile() ? recordFile.getName() : null;
                    // A file named with "_tmp" after its first character is renamed without it,
                    // after any older file at the target path is deleted. Example:
                    // ".../p3_tmp.mp3" becomes ".../p3.mp3". Any other name is kept as it is.
                    if (!TextUtils.isEmpty(recordFileName) && recordFileName.indexOf("_tmp") > 0) {
                        String newRecordPath = recordFile.getParent() + File.separator + recordFileName.replace("_tmp", "");
                        try{
                            new File(newRecordPath).delete();
                        }catch (Throwable throwable){

                        }
                        FileHelper.renameFile(recordPath, newRecordPath);
                        recordParagraph.setRecordCachePath(newRecordPath);
                    }else{
                        recordParagraph.setRecordCachePath(recordPath);
                    }
                    // A new take reuses the same final path, so the path is removed from both the
                    // uploading list and the uploaded map; getPendingUploadRecordList then queues
                    // the new file on the next page change instead of keeping the old URL.
                    if (!TextTools.isEmpty(mUploadingRecordList)) {
                        if (mUploadingRecordList.contains(recordParagraph.getRecordCachePath())){
                            mUploadingRecordList.remove(recordParagraph.getRecordCachePath());
                        }
                    }
                    if (mUploadedRecordUrlMap != null && mUploadedRecordUrlMap.containsKey(recordParagraph.getRecordCachePath())) {
                        mUploadedRecordUrlMap.remove(recordParagraph.getRecordCachePath());
                    }
                }catch (Throwable throwable){

                }
                // The sentence text is rebuilt with colours from the speech result, and the
                // visible item is refreshed; index 0 is used when the current position is past the
                // adapter count.
                String imageText = recordParagraph.getImageText();
                String htmlText = MySpeech.createColorText(getApplicationContext(), imageText, speechResult);
                recordParagraph.setParagraphText(htmlText);

                if (mParagraphAdapter != null) {
                    mParagraphAdapter.notifyItemChanged(mParagraphViewPager != null && mParagraphAdapter.getCount() > mParagraphViewPager.getCurrentItem() ?
                            mParagraphViewPager.getCurrentItem(): 0);
                }

                //分数展示
                playSvga(score, true);
                // -1 refreshes the stars, playback button and score without touching the sentence
                // counter.
                onRefreshRecordResult(-1);

                // Rechecks the whole page after the take. If any sentence is still unrecorded, the
                // page stays locked and an arrow shakes: the previous arrow when an unrecorded
                // sentence lies before the current one, otherwise the next arrow. Example: with
                // sentences 0 and 2 unrecorded and 1 current, the previous arrow shakes.
                boolean isFinished = true;
                boolean isShowMustReadTips = false;
                List<PictureBookAudioResInfo> paragraphList = mParagraphAdapter != null ? mParagraphAdapter.getParagraphResInfoList():null;
                if (!TextTools.isEmpty(paragraphList)) {
                    for (int i = 0; i < paragraphList.size(); i++) {
                        PictureBookAudioResInfo item = paragraphList.get(i);
                        if (item == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(item.getRecordCachePath())) {
                            if(mParagraphViewPager != null && i<mParagraphViewPager.getCurrentItem()) {
                                isShowMustReadTips = true;
                            }
                            isFinished = false;
                        }
                    }
                    isPageRecordCompleted = isFinished;
                    if (!isFinished) {
                        AnimHelper.with(new ShakeAnimator())
                                .setDuration(500).setRepeatCount(5).setRepeatMode(ObjectAnimator.REVERSE).playOn(isShowMustReadTips ? mPreviousSentenceLayout : mNextSentenceLayout);
                    }
                }else {
                    isPageRecordCompleted = true;
                }
                // For isBzzy the take is also cached through PictureBookPresenter together with
                // the homework details.
                if (isBzzy) {
                    PictureBookPresenter.cacheRecordInfoByBzzy(getApplicationContext(), mBzzyDetailsInfo, mCurrPBAudioResInfo);
                }
            }
        }
    };

    /**
     * The guide state moves from 0 to 1 to 2 and never back. Sources other than "activity_ydhdj"
     * jump straight to 2. A hidden record button leaves the state at 0, so a later call can try
     * again. A stored preference mark also ends at 2. A non-positive delay falls back to 500 ms.
     */
    private void showMaskedGuideByRecord(int delay) {
        if (mMaskedGuideStateByRecord != 0) {
            return;
        }
        if (!"activity_ydhdj".equals(mFromType)) {
            mMaskedGuideStateByRecord = 2;
            return;
        }
        if (mRecordBtn == null || mRecordBtn.getVisibility() != View.VISIBLE) {
            return;
        }
        if (Utils.getBooleanValue(getApplicationContext(), "PB_YDHDJ_RECORD_GUIDE_MARK", false)) {
            mMaskedGuideStateByRecord = 2;
            return;
        }
        mMaskedGuideStateByRecord = 1;
        mRecordBtn.postDelayed(() -> {
            try {
                @SuppressLint("InflateParams") View customView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_pb_ydhdj_masked_guide, null);
                View contentLayout = customView.findViewById(R.id.content_layout);
                // The tip width comes from the layout params; a non-positive value such as
                // WRAP_CONTENT or MATCH_PARENT falls back to 960 px. The left offset -(width -
                // button width)/2 centres the tip over the button; example: width 960 and a 160 px
                // button give -400.
                int width = contentLayout.getLayoutParams() != null ? contentLayout.getLayoutParams().width : 0;
                width = width > 0 ? width : 960;
                TextViewUtils.setTextFromHtml((TextView) customView.findViewById(R.id.tips_tv), "注意：在一次绘本配音中，每个句子最多可录制<font color='#FE6D50'>3</font>次，取最新成绩提交。");

                mLighter = Lighter.with(this)
                        .setBackgroundColor(0xB3000000)
                        .addHighlight(new LighterParameter.Builder().setHighlightedView(mRecordBtn)
                                .setTipView(customView)
                                .setLighterShape(new CircleShape())
                                .setTipViewRelativeDirection(2)
                                .setTipViewRelativeOffset(new MarginOffset(-(width - mRecordBtn.getWidth()) / 2, 0, 0, 30))
                                .build())
                        .setOnLighterListener(new OnLighterListener() {
                            @Override
                            public void onShow(int id) {

                            }

                            @Override
                            public void onDismiss() {
                                // Dismissing the guide stores its mark and chains to the
                                // next-sentence guide, so the two guides appear one after the
                                // other.
                                mMaskedGuideStateByRecord = 2;
                                Utils.putBooleanValue(getApplicationContext(), "PB_YDHDJ_RECORD_GUIDE_MARK", true);
                                showMaskedGuideByNextSentence();
                            }
                        });
                mLighter.show();
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
        }, delay > 0 ? delay : 500);
    }

    /**
     * Follows the same one-time state scheme as the record guide, gated on the next-sentence arrow
     * being visible; its tip is shifted left by the arrow's width.
     */
    private void showMaskedGuideByNextSentence() {
        if (mMaskedGuideStateByNextSentence != 0) {
            return;
        }
        if (!"activity_ydhdj".equals(mFromType)) {
            mMaskedGuideStateByNextSentence = 2;
            return;
        }
        if (mNextSentenceIV == null || mNextSentenceLayout == null || mNextSentenceLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (Utils.getBooleanValue(getApplicationContext(), "PB_YDHDJ_NEXT_SENTENCE_GUIDE_MARK", false)) {
            mMaskedGuideStateByNextSentence = 2;
            return;
        }
        mMaskedGuideStateByNextSentence = 1;
        mNextSentenceIV.postDelayed(() -> {
            try {
                @SuppressLint("InflateParams") View customView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_pb_ydhdj_masked_guide2, null);
                TextViewUtils.setText((TextView) customView.findViewById(R.id.tips_tv), "如果一个页面有多句需要配音， 注意切换到下一句");
                mLighter = Lighter.with(this)
                        .setBackgroundColor(0xB3000000)
                        .addHighlight(new LighterParameter.Builder().setHighlightedView(mNextSentenceIV)
                                .setTipView(customView)
                                .setLighterShape(new RectShape(50, 50, 30))
                                .setTipViewRelativeDirection(2)
                                .setTipViewRelativeOffset(new MarginOffset(-mNextSentenceIV.getWidth(), 0, 0, 30))
                                .build())
                        .setOnLighterListener(new OnLighterListener() {
                            @Override
                            public void onShow(int id) {

                            }

                            @Override
                            public void onDismiss() {
                                mMaskedGuideStateByNextSentence = 2;
                                Utils.putBooleanValue(getApplicationContext(), "PB_YDHDJ_NEXT_SENTENCE_GUIDE_MARK", true);
                            }
                        });
                mLighter.show();
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
        }, 500);
    }

    /**
     * Only type 2, the recording ripple, has a visual state. Both ripples are cleared first; on
     * start, the second begins 500 ms after the first so the rings are staggered. For
     * "activity_ydhdj" the remaining-attempt label is hidden while recording and shown again
     * afterwards. Any exception is swallowed.
     */
    private void onChangePlayStatus(int type, boolean playStatus) {
        if (type == 2) {
            try {
                mRecordingAnimView1.clearAnimation();
                mRecordingAnimView2.clearAnimation();
                if (playStatus) {
                    startRecordAnim(mRecordingAnimView1, 1.0f, 1.8f, 2000);
                    mPlayBtn.postDelayed(() -> startRecordAnim(mRecordingAnimView2, 1.0f, 1.8f, 2000), 500);
                }
                if ("activity_ydhdj".equalsIgnoreCase(mFromType)) {
                    ViewUtils.setVisibility(mResidueNumTV, playStatus ? View.GONE : View.VISIBLE);
                }
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * Builds an endless ripple: the view grows from fromXY to toXY around its centre while fading
     * from opaque to clear, both repeating over the given duration, for example 1.0 to 1.8 over
     * 2000 ms.
     */
    private void startRecordAnim(View view, float fromXY, float toXY, long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(fromXY, toXY, fromXY, toXY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
        scale.setDuration(duration);
        scale.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(duration);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(alpha);
        view.startAnimation(animationSet);
    }

    /**
     * 获取当前页所有待上传的录音文件路径
     */
    private List<String> getPendingUploadRecordList() {
        // Uses the page's full, unfiltered sentence list and skips paths already in the uploaded
        // map; it returns null when the page has no sentences and an empty list when nothing is
        // pending. Example: three sentences, two recorded, one of them uploaded, gives one path.
        List<PictureBookAudioResInfo> paragraphList = mCurrPBResInfo != null ? mCurrPBResInfo.getResourceParagraphInfoList() : null;
        if (TextTools.isEmpty(paragraphList)) {
            return null;
        }
        List<String> recordList = new ArrayList<>();
        for (PictureBookAudioResInfo item : paragraphList) {
            if (!TextUtils.isEmpty(item.getRecordCachePath()) && !mUploadedRecordUrlMap.containsKey(item.getRecordCachePath())) {
                recordList.add(item.getRecordCachePath());
            }
        }
        return recordList;
    }

    /**
     * 录音文件上传
     */
    private synchronized void uploadRecordFile(List<String> recordList) {
        // Synchronized so that calls do not interleave. The first call queues every path; later
        // calls drop paths that are already uploading or uploaded, walking backwards so removals
        // do not shift items not yet checked. The list passed in is edited in place.
        if (TextTools.isEmpty(recordList)) {
            return;
        }
        if (mUploadingRecordList == null) {
            mUploadingRecordList = new ArrayList<>();
            mUploadingRecordList.addAll(recordList);
        } else {
            try{
                int size = recordList != null ? recordList.size() : -1;
                for(int i = size - 1; i >= 0; i--){
                    String recordPath = recordList.get(i);
                    if(!TextUtils.isEmpty(recordPath) && (mUploadingRecordList.contains(recordPath) || mUploadedRecordUrlMap.containsKey(recordPath))){
                        recordList.remove(recordPath);
                    }
                }
            }catch (Throwable throwable){

            }
        }
        // isBzzy takes go through CosManager with the picture-book module path, and all others
        // through OssManager; both callbacks update the shared state the same way.
        if(isBzzy){
            //智教云上传地址区分
            CosManager.getInstance().onUpload(CosConfig.getCosPath(CosConfig.MODULE_CODE_PICTURE_BOOK, true), recordList, new CosUploadListener(){

                @Override
                public void onUploadComplete(boolean isSuccess, LinkedHashMap<String, String> uploadedAudioUrlMap, List<String> errorFileList) {
                    // Failed paths leave the uploading list, so a later page change can queue them
                    // again; each success stores path to URL in mUploadedRecordUrlMap, which
                    // calculateRecordResult and submitYDHDInfo read.
                    if (!TextTools.isEmpty(errorFileList) && !TextTools.isEmpty(mUploadingRecordList)) {
                        for (String errorRecordPath : errorFileList) {
                            mUploadingRecordList.remove(errorRecordPath);
                        }
                    }
                    if (uploadedAudioUrlMap != null && uploadedAudioUrlMap.size() > 0) {
                        for (Map.Entry<String, String> uploadedRecordInfoMap : uploadedAudioUrlMap.entrySet()) {
                            String recordPath = uploadedRecordInfoMap.getKey();
                            mUploadedRecordUrlMap.put(recordPath, uploadedRecordInfoMap.getValue());
                            if (!TextTools.isEmpty(mUploadingRecordList)) {
                                mUploadingRecordList.remove(recordPath);
                            }
                        }
                    }
                }

                @Override
                public void onUploadProgress(long currentBytes, long totalBytes, boolean done) {

                }
            });
        }else{
            OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(recordList, OssUploadItem.PICTURE_BOOK_RECORD,
                    new OssUploadListener() {

                        @Override
                        public void onUploadComplete(boolean isSuccess, LinkedHashMap<String, String> uploadedAudioUrlMap, List<String> errorFileList) {
                            // Same bookkeeping as the CosManager callback above.
                            if (!TextTools.isEmpty(errorFileList) && !TextTools.isEmpty(mUploadingRecordList)) {
                                for (String errorRecordPath : errorFileList) {
                                    mUploadingRecordList.remove(errorRecordPath);
                                }
                            }
                            if (uploadedAudioUrlMap != null && uploadedAudioUrlMap.size() > 0) {
                                for (Map.Entry<String, String> uploadedRecordInfoMap : uploadedAudioUrlMap.entrySet()) {
                                    String recordPath = uploadedRecordInfoMap.getKey();
                                    mUploadedRecordUrlMap.put(recordPath, uploadedRecordInfoMap.getValue());
                                    if (!TextTools.isEmpty(mUploadingRecordList)) {
                                        mUploadingRecordList.remove(recordPath);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onUploadProgress(long currentBytes, long totalBytes, boolean done) {

                        }
                    });
        }
    }

    /**
     * 重新录制，跳转到需要录制的页，并且可以翻页
     *
     * @param isShowNotFinishedPage 是否显示未录制完成的页
     */
    public void onReRecord(boolean isShowNotFinishedPage) {
        // Jumps to the first unfinished page when asked and one exists, otherwise to page 0, then
        // clears the swipe lock and the completion flag; an out-of-range index also falls back to
        // 0.
        if (mViewPager == null || mPagerAdapter == null) {
            return;
        }
        try {
            int toIndex = 0;
            if (isShowNotFinishedPage && !TextTools.isEmpty(mNotFinishedPageList)) {
                toIndex = mNotFinishedPageList.get(0).intValue();
            }
            toIndex = toIndex >= 0 && !TextTools.isEmpty(mFragmentList) && toIndex < mFragmentList.size() ? toIndex : 0;
            if (!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > toIndex) {
                mViewPager.setCurrentItem(toIndex);
            }
            isDisableSwipe = false;
            isRecordComplete = false;
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * 生成评测数据
     */
    public void calculateRecordResult() {
        // Rebuilds the results from scratch over resource pages only. On each page, sentences with
        // empty image text are skipped, and the first sentence without a recording marks the page
        // unfinished and ends that page's scan. If any page is unfinished, the result list is
        // emptied and isRecordComplete stays false.
        if (TextTools.isEmpty(mFragmentList)) {
            return;
        }
        mRecordResultInfoList = new ArrayList<>();
        mNotFinishedPageList = new ArrayList<>();
        mRecordScore = 0;
        float recordScoreTotal = 0;
        int scoreCount = 0;
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            if (!(fragment instanceof PictureBookResFragment)) {
                continue;
            }
            PictureBookResInfo resInfo = ((PictureBookResFragment) fragment).getResInfo();
            List<PictureBookAudioResInfo> paragraphList = resInfo != null ? PictureBookPresenter.filterInvalidRecordParagraph(resInfo.getResourceParagraphInfoList()) : null;
            if (TextTools.isEmpty(paragraphList)) {
                continue;
            }
            for (PictureBookAudioResInfo item : paragraphList) {
                if (item == null || TextUtils.isEmpty(item.getImageText())) {
                    continue;
                }
                if (TextUtils.isEmpty(item.getRecordCachePath())) {
                    // Example: if page 2 has sentences recorded, unrecorded, recorded, index 2 is
                    // added once and the third sentence is not examined.
                    mNotFinishedPageList.add(i);
                    break;
                }
                ++scoreCount;
                recordScoreTotal += item.getAudioScore();
                // Each entry takes its URL from mUploadedRecordUrlMap, which is null if the file
                // has not been uploaded yet; submitYDHDInfo fills such gaps later.
                mRecordResultInfoList.add(new PictureBookRecordResultInfo(item.getBookReadResourceId(), item.getId(), item.getRecordCachePath(),
                        mUploadedRecordUrlMap.get(item.getRecordCachePath()), item.getImageText(), item.getParagraphText(), item.getAudioScore()));
            }
        }
        if (!TextTools.isEmpty(mNotFinishedPageList)) {
            mRecordResultInfoList.clear();
            isRecordComplete = false;
            return;
        }
        isRecordComplete = true;
        // Example: scores 80, 90 and 100 give 90; with no scored sentences the score is 0.
        mRecordScore = scoreCount > 0 ? (recordScoreTotal / scoreCount) : 0;
    }

    /**
     * 评分展示
     */
    private void playSvga(float score, boolean isPlay) {
        // Clears the previous animation, shows the score as an integer, then decodes the asset
        // that PictureBookPresenter picks for this score. With isPlay the animation plays from
        // frame 1; without it, the last frame is shown at once.
        if (mSVGAImage != null) {
            mSVGAImage.setImageDrawable(null);
        }
        if (mScopeTipsLayout != null && mScopeTipsLayout.getVisibility() != View.VISIBLE) {
            mScopeTipsLayout.setVisibility(View.VISIBLE);
        }
        if (mScopeTextView != null) {
            mScopeTextView.setText(String.valueOf(TextTools.toIntValue(score)));
        }
        SVGAParser svgaParser = new SVGAParser(this);
        svgaParser.decodeFromAssets(PictureBookPresenter.getScoreSVGA(score), new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mSVGAImage.setImageDrawable(drawable);
                if (isPlay) {
                    //需要显示动画
                    mSVGAImage.stepToFrame(1, isPlay);
                } else {
                    mSVGAImage.stepToPercentage(100, false);
                }
            }

            @Override
            public void onError() {

            }
        }, null);

    }

    //累计录制次数，用于埋点上报
    private int mKKRecordCount = 0;

    /**
     * Moves one page forward or back with animation; a move past either end, or one requested
     * while the activity is finishing, is ignored. The recording-complete gate is not checked
     * here.
     */
    public void onTogglePage(boolean toNext) {
        //activity已结束时不执行
        if(mViewPager == null || isFinishing()){
            return;
        }
        int toIndex = mViewPager.getCurrentItem() + (toNext ? 1 : -1);
        if (toIndex < 0 || TextTools.isEmpty(mFragmentList) || toIndex >= mFragmentList.size()) {
            return;
        }
        mViewPager.setCurrentItem(toIndex, true);
    }

    //提交幼电互动课成绩尝试次数
    private int mSubmitYDHDJCount;

    @SuppressLint("DefaultLocale")
    private void updateResidueNumUI() {
        // Only for "activity_ydhdj". Example: one take used shows "剩余2次", and four counted takes
        // are clamped to 0.
        if (mCurrPBAudioResInfo == null || mResidueNumTV == null || !"activity_ydhdj".equals(mFromType)) {
            return;
        }
        ViewUtils.setVisibility(mResidueNumTV, View.VISIBLE);
        TextViewUtils.setText(mResidueNumTV, String.format("剩余%d次", Math.max(0, 3 - mCurrPBAudioResInfo.getRecordCount())));
    }

    /**
     * Main-thread handler for the retrying submit in onMessage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookOperateEvent event) {
        if (event == null) {
            return;
        }
        // Only event type 2 is handled. For "activity_ydhdj" the submit is first tried after 1 s
        // and repeated every second while submitYDHDInfo returns false. For "en_unit_sync_study" a
        // study event is posted with the take count and the seconds since mStartTime.
        if (event.getType() == 2) {
            if ("activity_ydhdj".equalsIgnoreCase(mFromType)) {
                mSubmitYDHDJCount = 0;
                try{
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!submitYDHDInfo()){
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
                }catch (Throwable throwable){
                    LogUtils.e(throwable);
                    submitYDHDInfo();
                }
            } else if ("en_unit_sync_study".equalsIgnoreCase(mFromType)){
                //描点上报
                EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_picture_book_record").addParam("resource_id", mPictureBookId)
                        .addParam("kk_record_count", String.valueOf(mKKRecordCount)).addParam("study_time", String.valueOf(TimeUtils.getConsumeDuration(mStartTime)/1000)));
            }
        }
    }

    /**
     * Each call counts one attempt. Entries with a recording but no mp3 URL take their URL from
     * mUploadedRecordUrlMap. If one is still missing, fewer than three attempts have been made and
     * the activity is running, false asks the caller to retry. On the third attempt, or while
     * finishing, it submits anyway. Example: an upload that finishes between the first and second
     * try is submitted on the second.
     */
    private boolean submitYDHDInfo(){
        ++mSubmitYDHDJCount;
        if (!TextTools.isEmpty(mRecordResultInfoList)) {
            for (int i = mRecordResultInfoList.size() - 1; i >= 0; i--) {
                PictureBookRecordResultInfo item = mRecordResultInfoList.get(i);
                if (item == null || TextUtils.isEmpty(item.getRecordCachePath()) || !TextUtils.isEmpty(item.getMp3File())) {
                    continue;
                }
                item.setMp3File(mUploadedRecordUrlMap != null ? TextTools.toString(mUploadedRecordUrlMap.get(item.getRecordCachePath())) : "");
                if (TextUtils.isEmpty(item.getMp3File())) {
                    if (mSubmitYDHDJCount < 3 && !isFinishing()) {
                        return false;
                    }
                    break;
                }
            }
        }
        PictureBookYDHDJMgr.onRecordCompleted(getApplicationContext(), mPresenter, mPictureBookId, mRecordScore, mRecordResultInfoList, mFromParamMap);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The standard result page decides for itself whether back may leave; the "activity_ydhdj"
        // result page goes through exit like any other page.
        Fragment fragment = getCurrFragment();
        if (fragment instanceof PictureBookRecordResultFragment) {
            if (((PictureBookRecordResultFragment)fragment).exit()){
                super.onBackPressed();
            }
            return;
        }
        if(exit()){
            super.onBackPressed();
        }
    }

    private boolean exit(){
        // The teacher app with isBzzy has no result page, so the results are computed here first.
        // A complete session leaves without asking; otherwise a dialog worded by isBzzy and source
        // type is shown, its right button finishes, and false is returned so the caller does not
        // leave yet.
        if (!isRecordComplete && isBzzy && GloableParams.isIsTeacherApp()){
            calculateRecordResult();
        }
        if(isRecordComplete){
            return true;
        }
        PictureBookConfirmDialog.showDialog(PictureBookRecordActivity.this, R.drawable.pb_dialog_tips_icon, "温馨提示", isBzzy ? "绘本配音练习尚未完成，确定要离开吗?" :
                        ("activity_ydhdj".equalsIgnoreCase(mFromType) ? "中途离开将消耗当天一次配音训练机会,确定要离开吗？": "中途离开将不会保存录音作品， 确定要离开吗？"), "取消", isBzzy ? "确认" : "离开",
                new PictureBookConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickRightBtn() {
                        finish();
                        return true;
                    }
                    @Override
                    public boolean onClickLeftBtn() {
                        return true;
                    }
                });
        return false;
    }

    //页面恢复时间戳
    private long mResumeTime;
    @Override
    protected void onResume() {
        super.onResume();
        // Start of the interval that onPause reports as use time.
        mResumeTime = TimeUtils.currentTimeMillis();
        EvalEngineMgr.getInstance().onResume("english", "521", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the time used since the last resume, then clears the start so the interval is
        // not counted twice.
        PictureBookPresenter.addUseTimeEvent(mPictureBookId, mPictureBookName, mResumeTime);
        mResumeTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder, which is null if page data never arrived, then drops the EventBus
        // registration made in onCreate.
        if(mRecordController != null){
            mRecordController.onDestroy();
        }
        try {
            EventBus.getDefault().unregister(this);
        }catch (Throwable throwable){
            LogUtils.e(throwable);
        }
    }

    /**
     * Returns the live list built by calculateRecordResult; it is null before the first
     * calculation.
     */
    public List<Integer> getNotFinishedPageList() {
        return mNotFinishedPageList;
    }

    public List<PictureBookResInfo> getPBResInfoList() {
        return mPBResInfoList;
    }

    /**
     * Returns the live result list; it is empty after a calculation that found unfinished pages.
     */
    public List<PictureBookRecordResultInfo> getRecordResultInfoList() {
        return mRecordResultInfoList;
    }

    public float getRecordScore(){
        return mRecordScore;
    }

    /**
     * Paths still uploading, or null before the first upload; the upload callbacks keep changing
     * this list after it is returned.
     */
    public List<String> getUploadingRecordList() {
        return mUploadingRecordList;
    }
}
