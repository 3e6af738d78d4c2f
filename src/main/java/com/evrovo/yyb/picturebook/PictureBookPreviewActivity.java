/*
 * Hosts a full-screen preview of one picture-book recording, with one pager of book pages and a
 * second pager of the sentences on the current page. The launch intent carries the book and user
 * ids, plus either the page list itself or enough to fetch it through the presenter, whose success
 * and failure callbacks both end in onRefreshView. Page selection, sentence selection, the shared
 * audio player listener and a main-thread handler pass state through mCurrWorkResInfo and
 * mCurrWorkAudioResInfo. In auto mode, finishing the last queued clip, or reaching a page with no
 * audio, posts a delayed runnable that turns to the next page.
 */
package com.evrovo.yyb.picturebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.picturebook.adapter.PictureBookParagraphAdapter;
import com.evrovo.yyb.picturebook.fragment.PictureBookPermissionTipsFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookResFragment;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookBestWorkInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PictureBookPreviewActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>, View.OnClickListener {

    // =============================================================================================

    /**
     * 跳转
     *
     * @param context           上下文
     * @param pictureBookId     绘本id
     * @param userId            用户ID
     * @param isExchange        是否交换
     * @param isLandscape       是否横屏
     */
    public static Intent newIntent(Context context, String pictureBookId, String pictureBookName, String userId, boolean isExchange, int bookReadAuth, boolean isLandscape) {
        // Delegates with no page list; the next overload then adds no homework flag and no
        // homework details.
        return newIntent(context, pictureBookId, pictureBookName, userId, isExchange, bookReadAuth, isLandscape, null);
    }

    /**
     * 跳转
     *
     * @param context           上下文
     * @param pictureBookId     绘本id
     * @param userId            用户ID
     * @param isExchange        是否交换
     * @param isLandscape       是否横屏
     * @param workResInfoList   绘本作品资源信息
     */
    public static Intent newIntent(Context context, String pictureBookId, String pictureBookName, String userId, boolean isExchange, int bookReadAuth, boolean isLandscape, List<PictureBookResInfo> workResInfoList) {
        // Delegates with the homework flag false and no homework details.
        return newIntent(context, pictureBookId, pictureBookName, userId, isExchange, bookReadAuth, isLandscape, workResInfoList, false, null);
    }

    /**
     * 跳转
     *
     * @param context           上下文
     * @param pictureBookId     绘本id
     * @param userId            用户ID
     * @param isExchange        是否交换
     * @param isLandscape       是否横屏
     * @param workResInfoList   绘本作品资源信息
     * @param isBzzy            是否是班级作业
     * @param bzzyDetailsInfo   作业详情信息
     */
    public static Intent newIntent(Context context, String pictureBookId, String pictureBookName, String userId, boolean isExchange, int bookReadAuth, boolean isLandscape, List<PictureBookResInfo> workResInfoList, boolean isBzzy, ZybDetailItem bzzyDetailsInfo) {
        Intent intent = new Intent(context, PictureBookPreviewActivity.class);
        intent.putExtra("picturebook_id", pictureBookId);
        intent.putExtra("picturebook_name", pictureBookName);
        intent.putExtra("user_id", userId);
        intent.putExtra("is_exchange", isExchange);
        intent.putExtra("book_read_auth", bookReadAuth);
        intent.putExtra("is_landscape", isLandscape);
        // The list is cast to ArrayList, so callers must pass an ArrayList or null; null is put as
        // a null extra and read back in initData as empty.
        intent.putParcelableArrayListExtra("work_res_info_list", (ArrayList<? extends Parcelable>) workResInfoList);
        intent.putExtra("is_bzzy", isBzzy);
        intent.putExtra("bzzy_details_info", bzzyDetailsInfo);
        return intent;
    }

    /**
     * 跳转
     *
     * @param context           上下文
     * @param pictureBookId     绘本id
     * @param isLandscape       是否横屏
     */
    public static Intent newIntent(Context context, String pictureBookId, boolean isLandscape, String userId, String fromType, Map<String, String> fromParamMap) {
        // This overload puts no book name, exchange flag or read-auth extra, so
        // initPictureBookViewPager falls back to false and 0 for those. The source type and
        // parameter map drive the activity-book branch in initData.
        Intent intent = new Intent(context, PictureBookPreviewActivity.class);
        intent.putExtra("picturebook_id", pictureBookId);
        intent.putExtra("is_landscape", isLandscape);
        intent.putExtra("user_id", userId);
        intent.putExtra("from_type", fromType);
        if (fromParamMap != null) {
            // The map is wrapped only when present; with no wrapper, initData finds no activity
            // ids and uses empty strings.
            SerializableMap map = new SerializableMap();
            map.setMap(fromParamMap);
            intent.putExtra("from_param_map", map);
        }
        return intent;
    }

    // =============================================================================================

    private TextView mCurrPagenumTextView;
    private ImageButton mPageturnModeBtn;
    private ImageButton mBackBtn;
    private ConstraintLayout mPageNumLayout;
    private ConstraintLayout mBottomLayout;
    private ConstraintLayout mScopeLayout;
    private NoScrollViewPager mViewPager;
    private ViewPager mParagraphViewPager;
    private ImageView mLeftArrowBtn;
    private ImageView mRightArrowBtn;
    private TextView mParagraphPageNumTextView;
    private TextView mScopeValueTextView;
    private ImageView mOneStarImageView;
    private ImageView mTwoStarImageView;
    private ImageView mThreeStarImageView;
    private ImageView mPlaybackBtn;

    /**
     * Created lazily on the first audio start and reused afterwards; while it exists and is not
     * paused, the playback button acts as a pause button.
     */
    private FrameAnimation mPlaybackBtnAnimation;
    private FragmentPagerAdapter mPagerAdapter;
    private PictureBookParagraphAdapter mParagraphAdapter;

    /**
     * Rebuilt on each initPictureBookViewPager call, and indexed by getCurrFragment with the book
     * pager's current item.
     */
    private ArrayList<Fragment> mFragmentList;
    private List<PictureBookResInfo> mWorkResInfoList;
    /**
     * Page whose sentences fill the sentence pager; it is set to null while the permission tips
     * page is showing.
     */
    private PictureBookResInfo mCurrWorkResInfo;
    private PictureBookAudioResInfo mCurrWorkAudioResInfo; // 当前句
    private String mWorkUserId;
    private boolean isBzzy;
    private ZybDetailItem mBzzyDetailsInfo;
    private String mFromType;
    private String mPictureBookId;
    private String mPictureBookName;
    private SerializableMap mFromParamMap;
    /**
     * Set in onResume and passed to the usage-time event in onPause, then reset to 0.
     */
    private long mResumeTime;
    // 暂停时是否有待执行的自动翻页
    private boolean isTogglePaused;

    // 是否自动切换, true; 手动切换, false
    private boolean isAutoToggle = true;
    // 自动切换Handler
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 音频播放监听
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onPrepared(long duration, AudioInfo info) {
            super.onPrepared(duration, info);
            // Keeps the sentence pager in step with the player queue. It moves only when the
            // clip's item position is above zero, differs from the shown sentence and is inside
            // the adapter's count.
            if (mParagraphViewPager != null && mParagraphAdapter != null && info != null
                    && info.getItemPos() > 0 && mParagraphViewPager.getCurrentItem() != info.getItemPos()
                    && mParagraphAdapter.getCount() > info.getItemPos()) {
                mParagraphViewPager.setCurrentItem(info.getItemPos());
            }
        }

        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);
            if (mPlaybackBtnAnimation == null) {
                // The frame animation is built on the first start of any audio the player manager
                // reports; every later start restarts the same instance.
                mPlaybackBtnAnimation = new FrameAnimation(getApplicationContext(), mPlaybackBtn, R.drawable.sentence_sound_play_anmilist, true);
                mPlaybackBtnAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        if (mPlaybackBtn != null) {
                            // When the animation ends, the icon is reset from the score of the
                            // sentence now shown, so a score of 0 shows the no-playback icon.
                            float currAudioScore = mCurrWorkAudioResInfo != null ? mCurrWorkAudioResInfo.getAudioScore() : 0;
                            mPlaybackBtn.setImageResource(currAudioScore > 0 ?
                                    R.drawable.pb_playback_icon : R.drawable.pb_not_playback_icon);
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

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);
            if (mPlaybackBtnAnimation != null) {
                // Pausing the animation makes the next playback-button click play audio again
                // instead of pausing.
                mPlaybackBtnAnimation.pauseAnimation();
            }
        }

        @Override
        public void onStop(AudioInfo info) {
            super.onStop(info);
        }

        @Override
        public void onCompletion(AudioInfo info) {
            super.onCompletion(info);
            // Only the last clip in the player's queue schedules a page turn. The turn is posted
            // one second later, and any earlier pending turn is removed first so at most one stays
            // queued.
            if (info != null && AudioPlayerMgr.getInstance().isLastAudio(info.getId())) {
                mHandler.removeCallbacks(mTogglePageRunnable);
                mHandler.postDelayed(mTogglePageRunnable, 1000);
            }
        }
    };

    // =============================================================================================

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Portrait and landscape each have their own layout, chosen from the same flag that
        // initView uses to lock the orientation.
        return getIntent().getBooleanExtra("is_landscape", false) ?
                R.layout.activity_picturebook_preview_h : R.layout.activity_picturebook_preview_v;
    }

    @Override
    protected void initView() {
        boolean isLandscape = getIntent().getBooleanExtra("is_landscape", false);
        // Keeps the screen on while pages can turn by themselves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mPageNumLayout = findViewById(R.id.pagenum_layout);
        mCurrPagenumTextView = findViewById(R.id.curr_pagenum_textview);

        mPageturnModeBtn = findViewById(R.id.pageturn_mode_btn);
        mPageturnModeBtn.setOnClickListener(this);

        mBottomLayout = findViewById(R.id.bottom_layout);
        mPlaybackBtn = findViewById(R.id.playback_btn);
        mPlaybackBtn.setOnClickListener(this);

        mLeftArrowBtn = findViewById(R.id.left_arrow_btn);
        mLeftArrowBtn.setOnClickListener(this);

        mRightArrowBtn = findViewById(R.id.right_arrow_btn);
        mRightArrowBtn.setOnClickListener(this);

        mOneStarImageView = findViewById(R.id.one_star_imageview);
        mTwoStarImageView = findViewById(R.id.two_star_imageview);
        mThreeStarImageView = findViewById(R.id.three_star_imageview);

        mScopeLayout = findViewById(R.id.scope_layout);
        mScopeValueTextView = findViewById(R.id.scope_value_textview);

        mViewPager = findViewById(R.id.viewpager);

        mParagraphViewPager = findViewById(R.id.paragraph_viewpager);
        mParagraphViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a sentence updates the current sentence, its score and page number,
                // then restarts playback from that sentence.
                mCurrWorkAudioResInfo = mParagraphAdapter.getItem(position);
                onRefreshRecordResult(position + 1);
                playCurrAudio();
                try {
                    // A relayout is posted only when the page has more than one sentence or the
                    // selection is past the first one. The try block keeps a layout failure from
                    // breaking the selection.
                    if (position > 0 || (mCurrWorkResInfo != null
                            && !TextTools.isEmpty(mCurrWorkResInfo.getResourceParagraphInfoList())
                            && mCurrWorkResInfo.getResourceParagraphInfoList().size() > 1)) {
                        mParagraphViewPager.post(() -> mParagraphViewPager.requestLayout());
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After 500 ms the sentence pager's height is switched to WRAP_CONTENT. This relies on its
        // parent being a ConstraintLayout; a failed cast is only logged.
        mParagraphViewPager.postDelayed(() -> {
            try {
                ((ConstraintLayout.LayoutParams) mParagraphViewPager.getLayoutParams()).height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }, 500);
        mParagraphPageNumTextView = findViewById(R.id.pagenum_textview);

        // The player manager is a shared instance, so this listener stays registered until
        // onDestroy removes it.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
    }

    @Override
    protected void initData() {
        mPictureBookId = getIntent().getStringExtra("picturebook_id");
        // finish() does not stop this method, so the return is needed to skip all later setup.
        if (TextUtils.isEmpty(mPictureBookId)) {
            showToast("预览绘本失败, 绘本Id为空");
            finish();
            return;
        }

        mWorkUserId = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(mWorkUserId)) {
            showToast("预览绘本失败, 用户Id为空");
            finish();
            return;
        }

        // Scores are only shown for the signed-in user's own work. For anyone else the score row
        // is removed, and the stars' top margin is zeroed so they do not keep the gap it left.
        if (!mWorkUserId.equals(GloableParams.getCurrUserId())) {
            // 如果不是本人的绘本, 则不显示评分
            try {
                mScopeLayout.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) mOneStarImageView.getLayoutParams()).topMargin = 0;
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        mPictureBookName = getIntent().getStringExtra("picturebook_name");
        mWorkResInfoList = getIntent().getParcelableArrayListExtra("work_res_info_list");

        this.isBzzy = getIntent().getBooleanExtra("is_bzzy", false);
        mBzzyDetailsInfo = getIntent().getParcelableExtra("bzzy_details_info");
        mFromType = getIntent().getStringExtra("from_type");
        mFromParamMap = getIntent().getParcelableExtra("from_param_map");

        // A page list passed by the caller is used as is, with no network request; the presenter
        // is created only when data must be fetched.
        if (!TextTools.isEmpty(mWorkResInfoList)) {
            // 使用传入的数据
            onRefreshView(mWorkResInfoList, null);
        } else {
            mPresenter = new PictureBookPresenter(this);
            // 查询绘本数据
            if (isBzzy) {
                // 班级作业数据处理
                if (mBzzyDetailsInfo == null) {
                    // With no homework details parcel, a raw "audios" string extra is wrapped into
                    // a new item. If that string is empty, the details stay null and no recordings
                    // are merged.
                    String audiosString = getIntent().getStringExtra("audios");
                    if (!TextUtils.isEmpty(audiosString)) {
                        mBzzyDetailsInfo = new ZybDetailItem();
                        mBzzyDetailsInfo.setAudios(audiosString);
                    }
                }
                // 查询绘本资源数据
                mPresenter.loadPictureBookResInfoList(mPictureBookId, isBzzy ? "1" : "");
            } else if ("activity_ydhdj".equalsIgnoreCase(mFromType)) {
                // 阅读活动的活动绘本
                String actId = (mFromParamMap != null && mFromParamMap.getMap() != null ? mFromParamMap.getMap().get("ACTIVITY_ID") : "");
                String acbkId = (mFromParamMap != null && mFromParamMap.getMap() != null ? mFromParamMap.getMap().get("ACBK_READ_ID") : "");
                mPresenter.loadPBBestDubbingWorkInfoByActivity(mWorkUserId, actId, acbkId,
                        new BaseHttpViewListener<PictureBookBestWorkInfo>() {
                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                                onRefreshView(null, httpErrorItem);
                            }

                            @Override
                            public void setSuccess(@Nullable PictureBookBestWorkInfo o, @Nullable List<PictureBookBestWorkInfo> list, int count, Object... obj) {
                                // The best work's dubbing answers become the homework audio
                                // string, so the resource list loaded next gets its scores and
                                // recordings merged in onSuccess and initPictureBookViewPager.
                                if (o != null) {
                                    mBzzyDetailsInfo = new ZybDetailItem();
                                    mBzzyDetailsInfo.setAudios(o.getDubbingAnswers());
                                }
                                // 查询绘本资源数据
                                mPresenter.loadPictureBookResInfoList(mPictureBookId, "");
                            }
                        });
            } else {
                // Neither homework nor activity: the user's finished work preview is loaded, which
                // already carries the page list.
                mPresenter.loadPictureBookWorksPreview(mPictureBookId, mWorkUserId);
            }
        }
    }

    @Override
    public void onSuccess(PictureBookViewBean data, List<PictureBookViewBean> datasList, Object... obj) {
        // The first extra argument tags which request answered. Any tag other than the two handled
        // here is ignored, so the screen stays unfilled.
        String type = (obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null);
        if ("PB_WORKS_PREVIEW".equals(type)) {
            // 绘本预览数据
            onRefreshView(data != null ? data.getPictureBookResInfoList() : null, null);
        } else if ("PB_RES".equals(type)) {
            // 绘本资源数据
            List<PictureBookResInfo> pictureBookResInfoList = (data != null ? data.getPictureBookResInfoList() : null);
            // 班级作业处理
            String[] audios = (mBzzyDetailsInfo != null ? TextTools.splitString(mBzzyDetailsInfo.getAudios(), "#@") : null);
            if (!TextTools.isEmpty(pictureBookResInfoList) && audios != null && audios.length > 0) {
                // The index runs across all pages, so entries map to sentences in book order.
                // Pages with no sentences, and null sentences, consume no entry.
                int index = 0;
                for (PictureBookResInfo resInfo : pictureBookResInfoList) {
                    List<PictureBookAudioResInfo> sentenceList = (resInfo != null ? resInfo.getResourceParagraphInfoList() : null);
                    if (TextTools.isEmpty(sentenceList)) {
                        continue;
                    }
                    // Once the entries run out, the remaining sentences keep the values sent by
                    // the server.
                    if (audios.length <= index) {
                        break;
                    }
                    for (PictureBookAudioResInfo audioResInfo : sentenceList) {
                        if (audioResInfo == null) {
                            continue;
                        }
                        if (audios.length <= index) {
                            break;
                        }
                        String[] audioInfos = TextTools.splitString(audios[index++], "!!!");
                        // 得分
                        float audioScore = (audioInfos != null && audioInfos.length > 0 ? TextTools.toFloat(audioInfos[0]) : 0);
                        // 音频路径
                        String audioPath = (audioInfos != null && audioInfos.length > 1 ? TextTools.toString(audioInfos[1]) : "");

                        audioResInfo.setAudioScore(audioScore);
                        audioResInfo.setRecordCachePath(audioPath);
                    }
                }
            }

            onRefreshView(pictureBookResInfoList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... obj) {
        String type = (obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null);
        if ("PB_WORKS_PREVIEW".equals(type)) {
            // 绘本预览数据
            onRefreshView(null, httpErrorItem);
        } else if ("PB_RES".equals(type)) {
            // 绘本资源数据
            onRefreshView(null, httpErrorItem);
        }
    }

    /**
     * 刷新数据
     */
    private void onRefreshView(List<PictureBookResInfo> pictureBookResInfoList, HttpErrorItem httpErrorItem) {
        // Errors end the screen. Messages containing the connection-timeout or no-network phrases
        // get network toasts; any other message is shown as is.
        if (httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
            if (httpErrorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(httpErrorItem.getMsg());
            }
            finish();
            return;
        }

        // An empty or null list also closes the screen, so everything below can assume at least
        // one page.
        if (TextTools.isEmpty(pictureBookResInfoList)) {
            showToast("未找到绘本资源数据");
            finish();
            return;
        }

        mWorkResInfoList = pictureBookResInfoList;
        // The first page is taken as current before the pager is built, so the sentence panel can
        // be filled for it straight away.
        mCurrWorkResInfo = (TextTools.isEmpty(mWorkResInfoList) ? null : mWorkResInfoList.get(0));
        initPictureBookViewPager();
        updateParagraphView();
        TextView totalPageNumTextView = findViewById(R.id.total_pagenum_textview);
        // The total shows every page in the list, even when a reader without full access gets
        // fewer page fragments.
        totalPageNumTextView.setText("/" + mWorkResInfoList.size());

        // Playback of the first page starts 500 ms later, after the pager and sentence views have
        // been laid out.
        mViewPager.postDelayed(() -> playCurrAudio(), 500);
    }

    /**
     * 初始化绘本页数据
     */
    private void initPictureBookViewPager() {
        // Full access goes to the owner of the work, or to anyone the presenter's check allows
        // from the exchange flag and read-auth value, which default to false and 0.
        boolean isCanReadAll = (!TextUtils.isEmpty(mWorkUserId) && mWorkUserId.equals(GloableParams.getCurrUserId()))
                || PictureBookPresenter.isCanUsePictureBook(getIntent().getBooleanExtra("is_exchange", false), getIntent().getIntExtra("book_read_auth", 0));

        int size = mWorkResInfoList.size();
        if (!isCanReadAll) {
            // 如果不能阅读全版, 最多只能阅读3页
            size = (mWorkResInfoList.size() > 3 ? 3 : 1);
        }

        // 非老师端, 同步配音数据
        if (!GloableParams.isIsTeacherApp() && this.isBzzy && mBzzyDetailsInfo != null && !TextTools.isEmpty(mWorkResInfoList)) {
            // 本地缓存的班级作业录音数据
            Map<String, String[]> readRecordInfoMap = PictureBookPresenter.readRecordInfoByBzzy(getApplicationContext(), mBzzyDetailsInfo);
            if (readRecordInfoMap != null && readRecordInfoMap.size() > 0) {
                // 处理本地录音记录, 本地缓存优先
                for (PictureBookResInfo resInfo : mWorkResInfoList) {
                    List<PictureBookAudioResInfo> sentenceList = (resInfo != null ? resInfo.getResourceParagraphInfoList() : null);
                    if (TextTools.isEmpty(sentenceList)) {
                        continue;
                    }
                    for (PictureBookAudioResInfo audioResInfo : sentenceList) {
                        String[] recordInfos = ((audioResInfo != null && !TextUtils.isEmpty(audioResInfo.getId())) ?
                                readRecordInfoMap.get(audioResInfo.getId()) : null);
                        // A cached record is an array whose index 1 is sentence text, 2 the score
                        // and 3 the file path. Records with fewer than 4 items, or whose file no
                        // longer exists, are skipped and keep their current values.
                        String recordCachePath = (recordInfos != null && recordInfos.length >= 4 ? TextTools.toString(recordInfos[3]) : "");
                        if (!FileHelper.fileIsExists(recordCachePath)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(recordInfos[1])) {
                            audioResInfo.setParagraphText(recordInfos[1]);
                        }
                        audioResInfo.setAudioScore(TextTools.toFloat(recordInfos[2]));
                        audioResInfo.setRecordCachePath(recordCachePath);
                    }
                }
            } else if (!TextUtils.isEmpty(mBzzyDetailsInfo.getAudios())) {
                // Starts at -1 so that the first counted sentence uses entry 0. Only non-null
                // sentences with a non-empty id advance the index.
                int audioIndex = -1;
                // 远程录音记录的班级作业数据
                String[] audios = TextTools.splitString(mBzzyDetailsInfo.getAudios(), "#@");
                for (PictureBookResInfo resInfo : mWorkResInfoList) {
                    if (resInfo == null || TextTools.isEmpty(resInfo.getResourceParagraphInfoList())) {
                        continue;
                    }
                    for (PictureBookAudioResInfo audioResInfo : resInfo.getResourceParagraphInfoList()) {
                        if (audioResInfo == null || TextUtils.isEmpty(audioResInfo.getId())) {
                            continue;
                        }
                        audioIndex++;
                        // Sentences beyond the entries get an empty value. An entry without both
                        // score and path is skipped, so that sentence keeps what it had.
                        String audioValue = (audios.length > audioIndex ? audios[audioIndex] : "");
                        String[] audioArray = TextTools.splitString(audioValue, "!!!");
                        if (audioArray == null || audioArray.length < 2) {
                            continue;
                        }
                        audioResInfo.setAudioScore(TextTools.toFloat(audioArray[0]));
                        audioResInfo.setRecordCachePath(TextTools.toString(audioArray[1]));
                    }
                }
            }
        }

        mFragmentList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            mFragmentList.add(PictureBookResFragment.newInstance(mWorkResInfoList.get(i), false, false, isBzzy));
        }

        if (!isCanReadAll) {
            // The tips page is always appended last, so a reader without full access can page into
            // it after the allowed pages.
            mFragmentList.add(PictureBookPermissionTipsFragment.newInstance(2, mFromType));
        }

        if (mPagerAdapter != null) {
            // The old adapter's fragments are cleared before the new adapter takes over the pager.
            mPagerAdapter.clearFragment();
        }
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cleared first, so a tips page or a missing fragment leaves no stale page behind
                // for the sentence panel or for playback.
                mCurrWorkResInfo = null;
                Fragment fragment = getCurrFragment();
                if (fragment == null) {
                    return;
                }
                if (fragment instanceof PictureBookPermissionTipsFragment) {
                    // The tips page hides the back, page-number, mode and bottom controls;
                    // onChangeViewVisibility also pauses audio.
                    onChangeViewVisibility(false);
                } else if (fragment instanceof PictureBookResFragment) {
                    onChangeViewVisibility(true);
                    mCurrWorkResInfo = ((PictureBookResFragment) fragment).getResInfo();
                    updateParagraphView();

                    if (mCurrPagenumTextView != null) {
                        mCurrPagenumTextView.setText(String.valueOf(position + 1));
                    }

                    // Each newly shown page starts at its first sentence, which also resets the
                    // arrow visibility.
                    updateParagraphPageNum(1);

                    playCurrAudio();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onRefreshView fills the sentence panel and posts playback for the first page itself once
        // this method returns.
        mViewPager.setCurrentItem(0);
    }

    /**
     * 更新分句布页数据
     */
    private void updateParagraphView() {
        if (mParagraphViewPager == null) {
            return;
        }
        // Reset first, so a page with no valid sentences leaves no earlier sentence behind for
        // playback or scoring.
        mCurrWorkAudioResInfo = null;
        List<PictureBookAudioResInfo> paragraphList = (mCurrWorkResInfo != null ?
                PictureBookPresenter.filterInvalidRecordParagraph(mCurrWorkResInfo.getResourceParagraphInfoList()) : null);
        // Pages with no usable sentences after the presenter's filter hide the whole bottom bar of
        // score, playback and arrows.
        if (TextTools.isEmpty(paragraphList)) {
            if (mBottomLayout != null && mBottomLayout.getVisibility() != View.GONE) {
                mBottomLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (mParagraphAdapter == null) {
            // The adapter is created once and reused; later pages only swap its data.
            mParagraphAdapter = new PictureBookParagraphAdapter(getApplicationContext(), paragraphList);
            mParagraphViewPager.setAdapter(mParagraphAdapter);
        } else {
            mParagraphAdapter.setData(paragraphList);
        }
        mParagraphViewPager.setCurrentItem(0);

        if (mBottomLayout != null && mBottomLayout.getVisibility() != View.VISIBLE) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        mCurrWorkAudioResInfo = paragraphList.get(0);
        onRefreshRecordResult(1);
    }

    /**
     * 刷新录音结果
     *
     * @param pageNum 第几句
     */
    private void onRefreshRecordResult(int pageNum) {
        // A null sentence counts as score 0, which shows no stars, disables playback and shows
        // "0".
        float currAudioScore = (mCurrWorkAudioResInfo != null ? mCurrWorkAudioResInfo.getAudioScore() : 0);
        // 设置得分
        PictureBookPresenter.setRating(mOneStarImageView, mTwoStarImageView, mThreeStarImageView, currAudioScore);
        // 回放按钮
        if (mPlaybackBtn != null) {
            mPlaybackBtn.setEnabled(currAudioScore > 0);
            mPlaybackBtn.setImageResource(currAudioScore > 0 ?
                    R.drawable.pb_playback_icon : R.drawable.pb_not_playback_icon);
        }
        // 得分数值
        if (mScopeValueTextView != null) {
            // "%.0f" rounds the score to a whole number, so 87.6 shows as 88; Locale.US keeps the
            // digits the same on any device locale.
            mScopeValueTextView.setText(String.format(Locale.US, "%.0f", currAudioScore));
        }
        // 分句页码
        if (pageNum >= 0) {
            updateParagraphPageNum(pageNum);
        }
    }

    /**
     * 更新分句页码
     */
    private void updateParagraphPageNum(int pageNum) {
        if (mParagraphPageNumTextView == null) {
            return;
        }
        List<PictureBookAudioResInfo> paragraphList = (mCurrWorkResInfo != null ?
                PictureBookPresenter.filterInvalidRecordParagraph(mCurrWorkResInfo.getResourceParagraphInfoList()) : null);
        // When the filtered list is empty, the page number itself stands in for the size, so
        // pageNum 1 gives size 1 and the counter is hidden.
        int listSize = (!TextTools.isEmpty(paragraphList) ? paragraphList.size() : pageNum);
        mParagraphPageNumTextView.setVisibility(listSize > 1 ? View.VISIBLE : View.INVISIBLE);
        if (mParagraphPageNumTextView.getVisibility() == View.VISIBLE) {
            // With pageNum 2 and 5 sentences this shows a bold grey "2" followed by "/5".
            mParagraphPageNumTextView.setText(Utils.fromHtml(
                    "<font color=\"#666666\"><strong>" + pageNum + "</strong></font>" + "/" + listSize));
        }
        if (pageNum > 0) {
            if (mLeftArrowBtn != null) {
                // The left arrow shows from the second sentence on, and the right arrow shows
                // until the last one; both are left alone for a page number of 0 or less.
                mLeftArrowBtn.setVisibility(pageNum > 1 ? View.VISIBLE : View.INVISIBLE);
            }
            if (mRightArrowBtn != null) {
                mRightArrowBtn.setVisibility(pageNum < listSize ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 改变View可见状态
     *
     * @param isVisible 是否可见
     */
    private void onChangeViewVisibility(boolean isVisible) {
        PictureBookPresenter.onChangeVisibility(mBackBtn, isVisible);
        PictureBookPresenter.onChangeVisibility(mPageNumLayout, isVisible);
        PictureBookPresenter.onChangeVisibility(mPageturnModeBtn, isVisible);
        PictureBookPresenter.onChangeVisibility(mBottomLayout, isVisible);
        // Audio is paused on every call; when a page is shown again, the page listener starts
        // playback afresh.
        AudioPlayerMgr.getInstance().pause();
    }

    /**
     * 获取当前Fragment
     */
    private Fragment getCurrFragment() {
        try {
            // Any failure, an empty list or an out-of-range position gives null, and callers treat
            // null as no page to act on.
            int currPos = (mViewPager != null ? mViewPager.getCurrentItem() : -1);
            if (TextTools.isEmpty(mFragmentList) || currPos < 0 || currPos >= mFragmentList.size()) {
                return null;
            }
            return mFragmentList.get(currPos);
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                // 返回事件
                finish();
                break;
            case R.id.playback_btn:
                // 播放/暂停
                if (mPlaybackBtnAnimation != null && !mPlaybackBtnAnimation.isPause()) {
                    AudioPlayerMgr.getInstance().pause();
                    return;
                }
                if (mCurrWorkAudioResInfo == null) {
                    return;
                }
                // A recording that exists on disk is played from disk, wherever it came from.
                boolean audioFileIsExists = FileHelper.fileIsExists(mCurrWorkAudioResInfo.getRecordCachePath());
                if (isBzzy || "activity_ydhdj".equals(mFromType)) {
                    // 班级作业
                    String audio = audioFileIsExists ?
                            mCurrWorkAudioResInfo.getRecordCachePath() : Common.getOssUrl(mCurrWorkAudioResInfo.getRecordCachePath());
                    if (!TextUtils.isEmpty(audio) || !TextUtils.isEmpty(mCurrWorkAudioResInfo.getMp3File())) {
                        AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(mCurrWorkAudioResInfo.getId(),
                                !TextUtils.isEmpty(audio) ? audio : Common.getOssUrl(mCurrWorkAudioResInfo.getMp3File())), true);
                    }
                } else {
                    // 普通绘本
                    if (mCurrWorkAudioResInfo != null && (!TextUtils.isEmpty(mCurrWorkAudioResInfo.getMp3File()) || audioFileIsExists)) {
                        AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(mCurrWorkAudioResInfo.getId(),
                                audioFileIsExists ? mCurrWorkAudioResInfo.getRecordCachePath() : Common.getOssUrl(mCurrWorkAudioResInfo.getMp3File())));
                    }
                }
                break;
            case R.id.left_arrow_btn:
                // 上一个分句
                if (mLeftArrowBtn != null && mLeftArrowBtn.getVisibility() == View.VISIBLE) {
                    if (mParagraphViewPager != null && mParagraphAdapter != null && mParagraphAdapter.getCount() > 0) {
                        if (mParagraphViewPager.getCurrentItem() == 0) {
                            showToast("没有上一句了");
                            return;
                        }
                        mParagraphViewPager.setCurrentItem(mParagraphViewPager.getCurrentItem() - 1, true);
                    } else {
                        showToast("当前页绘本不支持切换");
                    }
                }
                break;
            case R.id.right_arrow_btn:
                // 下一个分句
                if (mRightArrowBtn != null && mRightArrowBtn.getVisibility() == View.VISIBLE) {
                    if (mParagraphViewPager != null && mParagraphAdapter != null && mParagraphAdapter.getCount() > 0) {
                        // The last index is count - 1, so with 4 sentences the right arrow stops
                        // at index 3.
                        if (mParagraphViewPager.getCurrentItem() == mParagraphAdapter.getCount() - 1) {
                            showToast("没有下一句了");
                            return;
                        }
                        mParagraphViewPager.setCurrentItem(mParagraphViewPager.getCurrentItem() + 1, true);
                    } else {
                        showToast("当前页绘本不支持切换");
                    }
                }
                break;
            case R.id.pageturn_mode_btn:
                // 切换模式
                if (mPageturnModeBtn != null) {
                    // Turning auto mode off does not cancel a pending turn; onTogglePage checks
                    // the flag and does nothing. Turning it on while nothing is playing restarts
                    // playback, which reschedules the turn.
                    isAutoToggle = !isAutoToggle;
                    mPageturnModeBtn.setBackgroundResource(isAutoToggle ?
                            R.drawable.pb_auto_turnpages_icon : R.drawable.pb_manual_turnpages_icon);
                    if (isAutoToggle) {
                        if (!AudioPlayerMgr.getInstance().isPlaying()) {
                            playCurrAudio();
                        }
                    }
                    Utils.showTipsToast(
                            getApplicationContext(),
                            R.drawable.cfef0ab_round_15_bg,
                            isAutoToggle ? R.drawable.pb_auto_turnpages_icon2 : R.drawable.pb_manual_turnpages_icon2,
                            isAutoToggle ? "进入自动翻页模式" : "进入手动翻页模式，左右滑动翻页",
                            R.color.cae7e00);
                }
                break;
        }
    }

    /**
     * 播放当前页的语音
     */
    private void playCurrAudio() {
        try {
            Fragment fragment = getCurrFragment();
            if (!(fragment instanceof PictureBookResFragment)) {
                return;
            }
            PictureBookResInfo resInfo = ((PictureBookResFragment) fragment).getResInfo();
            if (!TextTools.isEmpty(resInfo.getResourceParagraphInfoList())) {
                // 有语音页, 播放语音数据
                List<AudioInfo> audioInfoList = new ArrayList<>();
                // currIndex is the queue position of the shown sentence, so playback resumes from
                // it. With sentences A, B, C where A has no audio and C is shown, the queue is [B,
                // C], currIndex is 1 and C keeps item position 2.
                int currIndex = 0;
                for (int i = 0; i < resInfo.getResourceParagraphInfoList().size(); i++) {
                    PictureBookAudioResInfo audioResInfo = resInfo.getResourceParagraphInfoList().get(i);
                    boolean recordIsExists = FileHelper.fileIsExists(audioResInfo.getRecordCachePath());
                    // Homework and activity books use a local recording, or else a remote URL for
                    // the recording path. Ordinary books use only a local recording, and an empty
                    // string otherwise, so the book's mp3 is used.
                    String recordCachePath = (isBzzy || "activity_ydhdj".equals(mFromType) ?
                            (recordIsExists ? TextTools.toString(audioResInfo.getRecordCachePath()) :
                                    Common.getOssUrl(audioResInfo.getRecordCachePath())) :
                            (recordIsExists ? TextTools.toString(audioResInfo.getRecordCachePath()) : ""));
                    if (TextUtils.isEmpty(recordCachePath) && TextUtils.isEmpty(audioResInfo.getMp3File())) {
                        continue;
                    }
                    AudioInfo audioInfo = new AudioInfo(audioResInfo.getId(),
                            !TextUtils.isEmpty(recordCachePath) ? recordCachePath : Common.getOssUrl(audioResInfo.getMp3File()));
                    // The item position is the sentence's index in the page's full list, which
                    // onPrepared uses to move the sentence pager.
                    audioInfo.setItemPos(i);
                    audioInfoList.add(audioInfo);
                    if (mCurrWorkAudioResInfo != null && !TextUtils.isEmpty(mCurrWorkAudioResInfo.getId())
                            && mCurrWorkAudioResInfo.getId().equals(audioResInfo.getId())) {
                        currIndex = audioInfoList.size() - 1;
                    }
                }
                if (!TextTools.isEmpty(audioInfoList)) {
                    // 开始播放
                    mHandler.removeCallbacks(mTogglePageRunnable);
                    AudioPlayerMgr.getInstance().playAudio(this, audioInfoList, currIndex);
                    return;
                }
            }
            // 没有语音页, 直接停止语音
            AudioPlayerMgr.getInstance().pause();
            if (!isAutoToggle) {
                return;
            }
            // 自动切换下一页
            if (mHandler != null) {
                mHandler.removeCallbacks(mTogglePageRunnable);
                mHandler.postDelayed(mTogglePageRunnable, resInfo.getReadTime() > 0 ? (resInfo.getReadTime() * 1000L) : 5000L);
            }
        } catch (Throwable e) {
            // Any exception while building the queue, such as a null page, is logged and reported
            // with a toast instead of crashing.
            LogUtils.e(e);
            showToast("播放失败, 数据错误~");
        }
    }

    /**
     * 切换页
     *
     * @param isNext true; 翻到下一页, false; 上一页
     */
    public void onTogglePage(boolean isNext) {
        // Does nothing in manual mode or while finishing, so a turn posted before the mode switch
        // or before exit is harmless.
        if (mViewPager == null || !isAutoToggle || isFinishing()) {
            return;
        }
        int item = mViewPager.getCurrentItem() + (isNext ? 1 : -1);
        // Out-of-range targets are ignored. With 4 pages at index 3, the next target is 4, which
        // is not less than 4, so the pager stays on the last page.
        if (item < 0 || mViewPager.getAdapter() == null || item >= mViewPager.getAdapter().getCount()) {
            return;
        }
        mViewPager.setCurrentItem(item, true);
    }

    /**
     * 自动切换页面的Runnable
     */
    private final Runnable mTogglePageRunnable = () -> onTogglePage(true);

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = TimeUtils.currentTimeMillis();
        // A turn that was pending at pause time is not posted again directly; playCurrAudio
        // restarts playback or reschedules the turn for the current page.
        if (isTogglePaused) {
            isTogglePaused = false;
            playCurrAudio();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mHandler only carries mTogglePageRunnable, which is posted with what 0.
        isTogglePaused = mHandler.hasMessages(0);
        mHandler.removeCallbacks(mTogglePageRunnable);
        AudioPlayerMgr.getInstance().pause();
        // The time since the last resume is reported for this book, then cleared so a later pause
        // does not count the same span twice.
        PictureBookPresenter.addUseTimeEvent(mPictureBookId, mPictureBookName, mResumeTime);
        mResumeTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The player and its listener outlive this activity, so audio is stopped and the
            // listener removed; errors during this cleanup are ignored.
            AudioPlayerMgr.getInstance().pause();
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        } catch (Throwable t) {
        }
    }
}
