/*
 * Shows one picture book page by page in a ViewPager and tracks reading through to a result,
 * permission or report step. Launch parameters come from the Intent; for a study-plan or
 * "activity_ydhdj" launch the presenter first loads book details, and that success chains into
 * loading the page resource list, while other launches load the list directly. onRefreshView turns
 * the list into page fragments plus a trailing tips or result page. Page selection then drives
 * control visibility, audio on the shared AudioPlayerMgr singleton, and auto page turns posted to
 * a main-thread Handler. The flags isReadComplete, isAddResultFragment, isShowReportDialog and
 * isTogglePending are shared across these callbacks and gate exit, result-page insertion, the
 * report dialog and resuming after pause.
 */
package com.evrovo.yyb.picturebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.ClassmateCodeBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.evrovo.yyb.picturebook.dialog.PictureBookReadReportDialog;
import com.evrovo.yyb.picturebook.fragment.BzzyPictureBookReadResultFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookPermissionTipsFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookReadResultFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookResFragment;
import com.evrovo.yyb.picturebook.mgr.PictureBookYDHDJMgr;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 英文绘本阅读界面
 */
public class PictureBookReadActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>, View.OnClickListener {
    //是否已兑换
    private boolean isExchange = false;
    //绘本权限
    private int mBookReadAuth = 0;
    //是否横屏
    private boolean isLandscape = false;
    //是否倍智英语
    private boolean isBzzy = false;
    //倍智英语任务ID
    private String mActionType;
    //排课详情
    private ClassmatePlanBean mPlanInfo;
    //当前页码控件
    private TextView mCurrPagenumTextView;
    //绘本分页翻页模式（true:自动、false:手动）
    private boolean isAutoToggle = true;
    //绘本id
    private String mPictureBookId;
    //绘本名字
    private String mPictureBookName;
    //绘本翻译名字
    private String mPictureBookTranslateName;
    //绘本封面
    private String mPictureBookCover;
    //绘本分类名字
    private String mPictureBookSecondCategory;
    //是否展示绘本翻译
    private boolean isShowTranslate;
    //绘本资源Fragment列表
    private ArrayList<Fragment> mFragmentList;
    //页面适配器
    private FragmentPagerAdapter mPagerAdapter;
    //是否添加了绘本阅读结果Fragment
    private boolean isAddResultFragment;
    //是否阅读完成
    private boolean isReadComplete;
    //是否展示了阅读报告弹框
    private boolean isShowReportDialog;
    //播放按钮
    private ImageButton mPlayBtn;
    //返回按钮
    private ImageButton mBackBtn;
    //翻译按钮
    private ImageButton mTranslateBtn;
    //翻页模式按钮
    private ImageButton mPageturnModeBtn;
    //主题分类/会话分类跳转跳转方式
    private String mFromType;
    /**
     * Caller-supplied key/value map; it is only handed on to PictureBookYDHDJMgr.onReadCompleted
     * when the report dialog is shown.
     */
    private SerializableMap mFromParamMap;

    /**
     * Its current item index is used directly as an index into mFragmentList, so the adapter and
     * the list must stay in the same order.
     */
    private ViewPager mViewPager;
    //页码布局
    private ConstraintLayout mPageNumLayout;
    //页码背景
    private ImageView mPageNumImageView;

    //摁下时的X轴位置
    private float mPageDownX;
    //是否允许禁用滑动
    private boolean isDisableSwipe = false;
    //是否可使用绘本
    private boolean isCanUse = false;
    //上一次恢复页面的时间戳
    private long mResumeTime;
    /**
     * Set when loading starts and reset each time an "en_unit_sync_study" time event is posted, so
     * each event reports only the time since the previous one.
     */
    private long mStartTime;

    /**
     * Bound to the main looper so the page-turn runnable touches views on the UI thread; onPause
     * and playCurrAudio remove pending callbacks from it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered on the audio singleton in onRefreshView and removed in onDestroy; it keeps the
     * play button icon in step with the player's state.
     */
    private final OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long totalTimeMillisecond, AudioInfo info) {
            if (mPlayBtn != null) {
                mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_pause);
            }
        }

        @Override
        public void onProgress(int totalTimeMillisecond, int currPosition, AudioInfo info) {
        }

        @Override
        public void onStart(AudioInfo info) {
            if (mPlayBtn != null) {
                mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_pause);
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            if (mPlayBtn != null) {
                mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_play);
            }
        }

        @Override
        public void onStop(AudioInfo info) {
            if (mPlayBtn != null) {
                mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_play);
            }
        }

        @Override
        public void onCompletion(AudioInfo info) {
            // Only the end of the last clip in the current queue schedules a turn, one second
            // later; earlier clips finishing do nothing.
            if (info != null && AudioPlayerMgr.getInstance().isLastAudio(info.getId())) {
                // Removing first keeps at most one pending turn in the queue.
                mHandler.removeCallbacks(mTogglePageRunnable);
                mHandler.postDelayed(mTogglePageRunnable, 1000);
                // Recorded so that onResume can restart the step if the activity was paused before
                // the turn ran.
                isTogglePending = true;
            }
        }
    };

    /**
     * Clears the pending flag first; onTogglePage(true) then refuses to turn when there is no next
     * page or the next page is a result page.
     */
    private final Runnable mTogglePageRunnable = () -> {
        isTogglePending = false;
        onTogglePage(true);
    };

    /**
     * Whether a delayed page turn is queued, so it can be restarted after a pause.
     */
    private boolean isTogglePending;

    /**
     * 创建新的跳转意图
     */
    public static Intent newIntent(Context iContext, String pictureBookId, String pictureBookName, String pictureBookTranslateName, String pictureBookCover,
                                   String pictureBookSecondCategory,
                                   boolean isExchange, int bookReadAuth, boolean isLandscape, boolean isBzzy, String actionType, String fromType) {
        // These extra keys are read back in initView, so a key changed here must be changed there
        // too.
        Intent mIntent = new Intent(iContext, PictureBookReadActivity.class);
        mIntent.putExtra("pb_id", pictureBookId);
        mIntent.putExtra("pb_name", pictureBookName);
        mIntent.putExtra("pb_translate_name", pictureBookTranslateName);
        mIntent.putExtra("pb_cover", pictureBookCover);
        mIntent.putExtra("pb_second_category", pictureBookSecondCategory);
        mIntent.putExtra("is_exchange", isExchange);
        mIntent.putExtra("book_read_auth", bookReadAuth);
        mIntent.putExtra("is_landscape", isLandscape);
        mIntent.putExtra("is_bzzy", isBzzy);
        mIntent.putExtra("action_type", actionType);
        mIntent.putExtra("from_type", fromType);
        return mIntent;
    }

    /**
     * 创建新的跳转意图
     */
    public static Intent newIntent(Context iContext, ClassmatePlanBean planBean) {
        // Carries only the plan; book id, name and the other fields are filled in later from the
        // details response.
        Intent mIntent = new Intent(iContext, PictureBookReadActivity.class);
        mIntent.putExtra("planBean", planBean);
        return mIntent;
    }

    /**
     * 创建新的跳转意图
     */
    public static Intent newIntent(Context iContext, String pictureBookId, int bookReadAuth, boolean isLandscape, String fromType,
                                   Map<String, String> fromParamMap) {
        Intent mIntent = new Intent(iContext, PictureBookReadActivity.class);
        mIntent.putExtra("pb_id", pictureBookId);
        mIntent.putExtra("book_read_auth", bookReadAuth);
        mIntent.putExtra("is_landscape", isLandscape);
        mIntent.putExtra("from_type", fromType);
        // The map is wrapped in SerializableMap so it can travel as an extra; with a null map the
        // extra is left out and mFromParamMap stays null.
        if(fromParamMap != null) {
            SerializableMap fromParamMapTmp = new SerializableMap();
            fromParamMapTmp.setMap(fromParamMap);
            mIntent.putExtra("from_param_map", fromParamMapTmp);
        }
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picturebook_read;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // Missing extras fall back to null for strings, false for booleans and 0 for the read
        // permission.
        mPictureBookId = getIntent().getStringExtra("pb_id");
        mPictureBookName = getIntent().getStringExtra("pb_name");
        mPictureBookTranslateName = getIntent().getStringExtra("pb_translate_name");
        mPictureBookCover = getIntent().getStringExtra("pb_cover");
        mPictureBookSecondCategory = getIntent().getStringExtra("pb_second_category");
        isExchange = getIntent().getBooleanExtra("is_exchange", false);
        mBookReadAuth = getIntent().getIntExtra("book_read_auth", 0);
        isLandscape = getIntent().getBooleanExtra("is_landscape", false);
        isBzzy = getIntent().getBooleanExtra("is_bzzy", false);
        mActionType = getIntent().getStringExtra("action_type");
        mPlanInfo = getIntent().getParcelableExtra("planBean");
        mFromType = getIntent().getStringExtra("from_type");
        mFromParamMap = getIntent().getParcelableExtra("from_param_map");

        // Keeps the screen on for as long as this window is shown, so it does not dim while audio
        // or timed turns run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This is only the initial orientation; onSuccess may switch it once the details report
        // the book's screen format.
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A plan launch that names no source is treated as "study_plan".
        if(TextUtils.isEmpty(mFromType) && mPlanInfo != null) {
            mFromType = "study_plan";
        }

        mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mPlayBtn = findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(this);
        mTranslateBtn = findViewById(R.id.translate_btn);
        mTranslateBtn.setOnClickListener(this);
        mPageturnModeBtn = findViewById(R.id.pageturn_mode_btn);
        mPageturnModeBtn.setOnClickListener(this);

        mCurrPagenumTextView = findViewById(R.id.curr_pagenum_textview);
        mViewPager = findViewById(R.id.viewpager);
        mPageNumImageView = findViewById(R.id.pagenum_imageview);
        mPageNumLayout = findViewById(R.id.pagenum_layout);
    }

    @Override
    protected void initData() {
        mPresenter = new PictureBookPresenter(this);
        // Plan and "activity_ydhdj" launches fetch details first, using the plan's book id when a
        // plan exists; the details success callback then requests the resources.
        if (mPlanInfo != null || "activity_ydhdj".equalsIgnoreCase(mFromType)) {
            mPresenter.loadPictureBookDetailsInfo(mPlanInfo != null ? mPlanInfo.getPictureBookId() : mPictureBookId, "", "");
        } else {
            // The second argument is "1" for the Bzzy variant and an empty string otherwise.
            mPresenter.loadPictureBookResInfoList(mPictureBookId, isBzzy ? "1" : "");
        }
        mStartTime = TimeUtils.currentTimeMillis();
    }

    @Override
    public void onSuccess(PictureBookViewBean pictureBookViewBean, List<PictureBookViewBean> list, Object... objects) {
        // The first extra object tags which request answered, "PB_DETIALS" or "PB_RES"; a response
        // with any other tag is ignored.
        String params = null;
        if (objects != null && objects.length > 0) {
            params = TextTools.toString(objects[0]);
        }
        if ("PB_DETIALS".equals(params)) {
            PictureBookInfo pictureBookInfo = pictureBookViewBean != null ? pictureBookViewBean.getPictureBookInfo() : null;
            if (pictureBookInfo != null) {
                // Server values replace whatever the Intent supplied.
                mPictureBookId = pictureBookInfo.getId();
                mPictureBookName = pictureBookInfo.getName();
                mPictureBookTranslateName = pictureBookInfo.getTranslateName();
                mPictureBookCover = pictureBookInfo.getImage1();
                mPictureBookSecondCategory = pictureBookInfo.getSecondCategoryName();
                isExchange = pictureBookInfo.isHasExchange();
                // For "activity_ydhdj" the read permission from the Intent is kept, not the one
                // from the server.
                if(!"activity_ydhdj".equalsIgnoreCase(mFromType)) {
                    mBookReadAuth = pictureBookInfo.getBookReadAuth();
                }
                isLandscape = PictureBookPresenter.isLandscape(pictureBookInfo.getScreenFormat());
                setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (mPresenter != null) {
                    // Chains the second request, whose "PB_RES" answer comes back into this same
                    // method.
                    mPresenter.loadPictureBookResInfoList(mPictureBookId, isBzzy ? "1" : "");
                }
            } else {
                // With no details there is nothing to show, so the activity closes.
                showToast("未找到绘本数据");
                finish();
            }
        } else if ("PB_RES".equals(params)) {
            onRefreshView(pictureBookViewBean != null ? pictureBookViewBean.getPictureBookResInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        String params = null;
        if (objects != null && objects.length > 0) {
            params = TextTools.toString(objects[0]);
        }
        // A failed details request closes the activity at once; a failed resource request goes
        // through onRefreshView's error handling.
        if ("PB_DETIALS".equals(params)) {
            showToast(httpErrorItem != null ? httpErrorItem.getMsg() : "获取绘本数据异常");
            finish();
        } else if ("PB_RES".equals(params)) {
            onRefreshView(null, httpErrorItem);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void onRefreshView(List<PictureBookResInfo> resInfoList, HttpErrorItem httpErrorItem) {
        // Known message fragments get friendlier toasts, and any error with a message closes the
        // activity. An error with an empty message falls through to the empty-list check below,
        // which also closes it.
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
        if (TextTools.isEmpty(resInfoList)) {
            showToast("未找到绘本资源数据");
            finish();
            return;
        }

        // Decides between the full book and a short preview followed by a permission tips page.
        isCanUse = PictureBookPresenter.isCanUsePictureBook(isExchange, mBookReadAuth);
        int showCount = resInfoList.size();
        if (!isCanUse) {
            // Preview size: 10 pages show 3; 2 or 3 pages show only 1; 1 page shows 1.
            showCount = resInfoList.size() > 3 ? 3 : 1;
        }
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < showCount; i++) {
            // The second flag is true only for the final page of a book the user may read in full.
            mFragmentList.add(PictureBookResFragment.newInstance(resInfoList.get(i), isCanUse &&
                    i == resInfoList.size() - 1, false, isBzzy)
            );
        }
        if (!isCanUse) {
            // The tips page follows the preview pages, so swiping past the preview lands on it.
            mFragmentList.add(PictureBookPermissionTipsFragment.newInstance(0, this.mFromType));
        } else {
            // A one-page readable book counts as complete at once, and its result page is added
            // here rather than on reaching the last page.
            if (mFragmentList.size() == 1) {
                isAddResultFragment = true;
                isReadComplete = true;
                // No result page for the teacher app's Bzzy variant or for "activity_ydhdj".
                if ((!(GloableParams.isIsTeacherApp() && isBzzy)) && !"activity_ydhdj".equals(mFromType)) {
                    if (isBzzy) {
                        mFragmentList.add(BzzyPictureBookReadResultFragment.newInstance(mPictureBookId, mActionType));
                    } else {
                        mFragmentList.add(PictureBookReadResultFragment.newInstance(
                                mPictureBookId,
                                mPictureBookName,
                                mPictureBookTranslateName,
                                mPictureBookCover,
                                mPictureBookSecondCategory,
                                isLandscape, this.mFromType));
                    }
                }
            }
        }

        // Drops the fragments of an earlier adapter before a new one replaces it.
        if (mPagerAdapter != null) {
            mPagerAdapter.clearFragment();
        }
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // Tracks horizontal swipes: e.g. down at x=500 and up at x=350 is a 150 px leftward move,
        // over 100, so onPageSlide runs. Resetting to -1 stops a later UP without a recorded DOWN
        // from counting. UP and CANCEL return false so the pager still gets them; other events are
        // consumed only while isDisableSwipe is set.
        mViewPager.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    PictureBookReadActivity.this.mPageDownX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (PictureBookReadActivity.this.mPageDownX > 0 && PictureBookReadActivity.this.mPageDownX - event.getX() > 100) {
                        onPageSlide();
                    }
                    PictureBookReadActivity.this.mPageDownX = -1;
                    return false;
            }
            return isDisableSwipe;
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads the page from the pager's current item rather than from position; both
                // should agree once selection has happened.
                Fragment fragment = getCurrFragment();
                if (fragment == null) {
                    return;
                }
                if (fragment instanceof PictureBookReadResultFragment || fragment instanceof BzzyPictureBookReadResultFragment) {
                    try {
                        // On a result page reading counts as complete and the controls are hidden,
                        // which also pauses audio. Swiping is blocked only after 120 ms in
                        // landscape or 50 ms in portrait.
                        isReadComplete = true;
                        onChangeViewVisibility(false);
                        mViewPager.postDelayed(() -> isDisableSwipe = true, isLandscape ? 120 : 50);
                        if(fragment instanceof BzzyPictureBookReadResultFragment) {
                            // The Bzzy result page saves no records and posts no events.
                            return;
                        }

                        //保存学习记录
                        if (mPlanInfo != null) {
                            // For a plan, a job record is submitted; on success the returned code
                            // bean goes back to the caller as RESULT_OK data.
                            new ModuleModel().adduserjobrecord(mPlanInfo,
                                    new BaseHttpModelListener<ClassmateCodeBean>() {
                                        @Override
                                        public void setItem(ClassmateCodeBean item) {
                                            Intent intent = new Intent();
                                            intent.putExtra("classMateCodeVo", item);
                                            setResult(RESULT_OK, intent);
                                            showToast("打卡成功！");
                                        }

                                        @Override
                                        public void onError(HttpErrorItem httpErrorItem) {
                                            showToast(httpErrorItem.getMsg());
                                        }

                                        @Override
                                        public void setListData(List<ClassmateCodeBean> list, int total) {
                                        }

                                        @Override
                                        public void setMsg(String msg) {
                                        }
                                    });
                            // A user record is saved alongside the job record, independently of
                            // its outcome.
                            new ModuleModel().saveuserrecord(mPlanInfo.getStudyPlanId(), "0", mPictureBookId, "englishName", "", null);
                        }

                        //发送事件
                        if("en_unit_sync_study".equals(mFromType)) {
                            // Study time is sent in whole seconds, e.g. 95 000 ms since mStartTime
                            // gives "95".
                            EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_picture_book_time")
                                    .addParam("resource_id", mPictureBookId)
                                    .addParam("study_time", String.valueOf(TimeUtils.getConsumeDuration(mStartTime) / 1000))
                            );
                            mStartTime = TimeUtils.currentTimeMillis();
                        }
                    } catch (Throwable e) {
                        // Any failure while recording is logged so that the page change itself
                        // still completes.
                        LogUtils.e(e);
                    }
                } else if (fragment instanceof PictureBookPermissionTipsFragment) {
                    // The permission tips page shows no reading controls.
                    onChangeViewVisibility(false);
                } else if (fragment instanceof PictureBookResFragment) {
                    onChangeViewVisibility(true);
                    PictureBookResFragment currFragment = (PictureBookResFragment) fragment;
                    // Reaching the last page is where the result page is added lazily for
                    // multi-page books.
                    if (mPagerAdapter != null && position == mPagerAdapter.getCount() - 1) {
                        // For the teacher app's Bzzy variant and "activity_ydhdj", the last page
                        // itself counts as complete, and setting isAddResultFragment blocks the
                        // insertion below.
                        if((isBzzy && GloableParams.isIsTeacherApp()) || "activity_ydhdj".equals(mFromType)) {
                            isReadComplete = true;
                            isAddResultFragment = true;
                        }
                        // Inserted at most once; isAddResultFragment stays true afterwards.
                        if (isCanUse && !isAddResultFragment) {
                            isAddResultFragment = true;
                            //禁止教师版倍智英语展示阅读结果
                            if (isBzzy && GloableParams.isIsTeacherApp()) {

                            } else {
                                if (isBzzy) {
                                    mFragmentList.add(BzzyPictureBookReadResultFragment.newInstance(mPictureBookId, mActionType));
                                } else {
                                    if (!"activity_ydhdj".equals(mFromType)) {
                                        mPagerAdapter.addFragment(PictureBookReadResultFragment.newInstance(
                                                mPictureBookId, mPictureBookName, mPictureBookTranslateName, mPictureBookCover, mPictureBookSecondCategory,
                                                isLandscape, PictureBookReadActivity.this.mFromType));
                                    }
                                }
                                // Tells the pager its page count has changed so the new last page
                                // can be reached.
                                mPagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    if (mCurrPagenumTextView != null) {
                        // Shown 1-based, so position 0 displays "1".
                        mCurrPagenumTextView.setText(String.valueOf(position + 1));
                    }

                    if (mTranslateBtn != null) {
                        // State 1 shows the English icon, 2 shows the translate icon, and any
                        // other value hides the button.
                        int translate = currFragment.getTranslateBtnState();
                        if (translate == 1 || translate == 2) {
                            mTranslateBtn.setBackgroundResource(translate == 1 ? R.drawable.pb_translate_en_icon : R.drawable.pb_translate_icon);
                            if (mTranslateBtn.getVisibility() != View.VISIBLE) {
                                mTranslateBtn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mTranslateBtn.getVisibility() != View.GONE) {
                                mTranslateBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (mPlayBtn != null) {
                        // Must run before playCurrAudio, which only plays audio when this button
                        // is visible.
                        mPlayBtn.setVisibility(currFragment.getResInfo() != null && currFragment.getResInfo().isThereAudio() ? View.VISIBLE : View.GONE);
                    }
                    playCurrAudio();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts on the first page.
        mViewPager.setCurrentItem(0);
        // The first page's translate button is set here directly, with the same 1-or-2 rule used
        // on page change.
        Fragment fragment = getCurrFragment();
        if (fragment instanceof PictureBookResFragment) {
            int translate = ((PictureBookResFragment) fragment).getTranslateBtnState();
            if (translate == 1 || translate == 2) {
                mTranslateBtn.setVisibility(View.VISIBLE);
            }
        }
        // Index 0 is available because an empty list closed the activity earlier.
        PictureBookResInfo currResInfo = resInfoList.get(0);
        if (mPlayBtn != null && currResInfo.isThereAudio()) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }

        TextView totalPagenumTextView = findViewById(R.id.total_pagenum_textview);
        // The total counts resource pages only, so result and tips pages are excluded and a
        // preview still shows the full book length.
        totalPagenumTextView.setText("/" + resInfoList.size());
        // From here on the listener updates the play icon and schedules turns after the last clip.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
        if (mViewPager != null) {
            // Playback of the first page starts after a 500 ms delay.
            mViewPager.postDelayed(this::playCurrAudio, 500);
        }
    }

    private void onPageSlide() {
        // A leftward swipe on the last entry of the list, whatever kind of page it is, asks for
        // the report dialog, at most once.
        if (mViewPager != null && !TextTools.isEmpty(mFragmentList) && mViewPager.getCurrentItem() >= mFragmentList.size() - 1) {
            if(!isShowReportDialog) {
                showReportDialog();
            }
        }
    }

    private void onChangeViewVisibility(boolean isVisibility) {
        // Hides or shows every control together.
        PictureBookPresenter.onChangeVisibility(mBackBtn, isVisibility);
        PictureBookPresenter.onChangeVisibility(mTranslateBtn, isVisibility);
        PictureBookPresenter.onChangeVisibility(mPageturnModeBtn, isVisibility);
        PictureBookPresenter.onChangeVisibility(mPlayBtn, isVisibility);
        PictureBookPresenter.onChangeVisibility(mPageNumLayout, isVisibility);
        // Audio is paused whether the controls are being shown or hidden.
        AudioPlayerMgr.getInstance().pause();
    }

    /**
     * 获取当前Fragment
     *
     * @return
     */
    private Fragment getCurrFragment() {
        try {
            // Returns null when there is no pager, the list is empty, or the index is out of
            // range; any exception is swallowed into null.
            int index = mViewPager != null ? mViewPager.getCurrentItem() : -1;
            if (!TextTools.isEmpty(mFragmentList) && index >= 0 && index < mFragmentList.size()) {
                return mFragmentList.get(index);
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                // exit() returns true only when reading is complete and no report dialog has to be
                // shown first; otherwise it opens a dialog itself.
                if (exit()) {
                    finish();
                }
                break;
            case R.id.pageturn_mode_btn:
                if (mPageturnModeBtn != null) {
                    // Switching to auto while nothing is playing calls playCurrAudio, which either
                    // plays the page audio or schedules a timed turn.
                    isAutoToggle = !isAutoToggle;
                    mPageturnModeBtn.setBackgroundResource(isAutoToggle ? R.drawable.pb_auto_turnpages_icon : R.drawable.pb_manual_turnpages_icon);
                    if (this.isAutoToggle && !AudioPlayerMgr.getInstance().isPlaying()) {
                        this.playCurrAudio();
                    }
                    Utils.showTipsToast(getApplicationContext(), R.drawable.cfef0ab_round_15_bg, isAutoToggle ? R.drawable.pb_auto_turnpages_icon2 : R.drawable.pb_manual_turnpages_icon2,
                            isAutoToggle ? "进入自动翻页模式" : "进入手动翻页模式，左右滑动翻页", R.color.cae7e00);
                }
                break;
            case R.id.play_btn:
                // The icon is changed right away; the player listener will set the same icon again
                // on its own callbacks.
                if (AudioPlayerMgr.getInstance().isPlaying()) {
                    if (mPlayBtn != null) {
                        mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_play);
                    }
                    AudioPlayerMgr.getInstance().pause();
                } else {
                    if (mPlayBtn != null) {
                        mPlayBtn.setBackgroundResource(R.drawable.icon_yellow_pause);
                    }
                    this.playCurrAudio();
                }
                break;
            case R.id.translate_btn://翻译
                if (mTranslateBtn != null) {
                    // Every page fragment is switched, not only the visible one, so later pages
                    // match the chosen mode.
                    isShowTranslate = !isShowTranslate;
                    mTranslateBtn.setBackgroundResource(isShowTranslate ? R.drawable.pb_translate_icon : R.drawable.pb_translate_en_icon);
                    if (!TextTools.isEmpty(mFragmentList)) {
                        for (Fragment fragment : mFragmentList) {
                            if (fragment instanceof PictureBookResFragment) {
                                ((PictureBookResFragment) fragment).onChangeTranslate(isShowTranslate);
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * 播放当前语音
     */
    private void playCurrAudio() {
        try {
            PictureBookResInfo playResInfo = null;
            // Audio is tried only when the play button is visible, which onPageSelected ties to
            // the page having audio.
            if (mPlayBtn != null && mPlayBtn.getVisibility() == View.VISIBLE) {
                Fragment fragment = getCurrFragment();
                // Result and tips pages return here, with no pause and no timed turn.
                if (!(fragment instanceof PictureBookResFragment)) {
                    return;
                }
                playResInfo = ((PictureBookResFragment) fragment).getResInfo();
                if (!TextTools.isEmpty(playResInfo.getResourceParagraphInfoList())) {
                    List<AudioInfo> audioInfoList = new ArrayList<>();
                    for (PictureBookAudioResInfo paragraphInfo : playResInfo.getResourceParagraphInfoList()) {
                        // Paragraphs without an mp3 file are skipped; each other one becomes an
                        // AudioInfo with its id and OSS url.
                        if (paragraphInfo != null && !TextUtils.isEmpty(paragraphInfo.getMp3File())) {
                            audioInfoList.add(new AudioInfo(paragraphInfo.getId(), Common.getOssUrl(paragraphInfo.getMp3File())));
                        }
                    }

                    if (!TextTools.isEmpty(audioInfoList)) {
                        // Starting playback cancels any timed turn; the next turn then comes from
                        // onCompletion of the last clip.
                        this.mHandler.removeCallbacks(this.mTogglePageRunnable);
                        this.isTogglePending = false;
                        AudioPlayerMgr.getInstance().playAudio(PictureBookReadActivity.this, audioInfoList);
                        return;
                    }
                }

            }
            // Reached when the page has no playable audio: the player is paused.
            AudioPlayerMgr.getInstance().pause();

            if (this.isAutoToggle) {

                if (this.mHandler != null) {
                    this.mHandler.removeCallbacks(this.mTogglePageRunnable);
                    // In auto mode the turn waits for the page's read time in seconds, e.g. 8
                    // gives 8000 ms, and otherwise 5000 ms. With the button hidden playResInfo is
                    // null, so the 5 s default applies.
                    this.mHandler.postDelayed(this.mTogglePageRunnable, playResInfo != null && playResInfo.getReadTime() > 0 ? playResInfo.getReadTime() * 1000L : 5000L);
                    this.isTogglePending = true;
                }
            }
        } catch (Throwable e) {
            // Errors are logged and reported with a toast.
            LogUtils.e(e);
            showToast("播放失败, 数据错误~");
        }


    }

    /**
     * 翻页处理
     */
    public void onTogglePage(boolean opFlag) {

        Fragment nextFragment = null;
        try {
            // Looks one page ahead; past the end the exception is caught and nextFragment stays
            // null.
            nextFragment = mFragmentList.get(mViewPager.getCurrentItem() + 1);
        } catch (Throwable e) {
        }

        // 自动翻页时，没有下一页或下一页为阅读结果页则不翻页
        if (this.isAutoToggle && (nextFragment == null
                || nextFragment instanceof PictureBookReadResultFragment
                || nextFragment instanceof BzzyPictureBookReadResultFragment)) {
            return;
        }

        // When auto mode is off this call does nothing, because the two-argument overload requires
        // auto mode or a forced turn.
        onTogglePage(opFlag, false);

    }

    /**
     * 根据ViewPager翻到上一页或下一页
     *
     * @param opFlag 操作标志 true下一页 false上一页
     * @param isForce 是否强制翻页
     */
    public void onTogglePage(boolean opFlag, boolean isForce) {
        if (mViewPager != null) {
            if ((this.isAutoToggle || isForce) && !isFinishing()) {
                // The target is one page forward or back; it is ignored when out of range or when
                // the activity is finishing.
                int toPage = mViewPager.getCurrentItem() + (opFlag ? 1 : -1);

                if (toPage >= 0 && mViewPager.getAdapter() != null && toPage < mViewPager.getAdapter().getCount()) {
                    // Smooth scrolling to the target fires onPageSelected, which sets up the new
                    // page and its audio.
                    mViewPager.setCurrentItem(toPage, true);
                }
            }

        }
    }

    public void showReportDialog() {
        // Set even when no dialog ends up shown, so onPageSlide and exit() do not try again.
        this.isShowReportDialog = true;
        if("activity_ydhdj".equalsIgnoreCase(mFromType) && getCurrFragment() instanceof PictureBookResFragment) {
            // Closing the report dialog finishes the activity.
            PictureBookReadReportDialog.showDialog(this, () -> {
                finish();
                return true;
            });
            // Reports completion together with the presenter and the caller's parameter map.
            PictureBookYDHDJMgr.onReadCompleted(this.getApplicationContext(), this.mPresenter, mPictureBookId, mFromParamMap);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back button: it leaves only when exit() allows it.
        if(exit()) {
            super.onBackPressed();
        }
    }

    /**
     * 点击退出
     * @return
     */
    private boolean exit() {
        // After completion, the first exit attempt from "activity_ydhdj" shows the report dialog
        // instead of leaving.
        if (isReadComplete) {
            if(!isShowReportDialog && "activity_ydhdj".equals(mFromType)) {
                showReportDialog();
                return false;
            }
            return true;
        } else {
            // An unfinished book asks for confirmation; the right button finishes the activity and
            // the left one only closes the dialog.
            PictureBookConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon, "温馨提示", "本次绘本未阅读完，确定退出绘本阅读环节？", "取消", "确认", new PictureBookConfirmDialog.OnConfirmListener() {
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
            // false tells the caller not to finish; the dialog handles leaving.
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of a usage interval that onPause reports.
        mResumeTime = TimeUtils.currentTimeMillis();
        // A turn that was pending at pause restarts through playCurrAudio, which replays the page
        // audio or restarts the timer instead of turning at once.
        if (isTogglePending) {
            isTogglePending = false;
            playCurrAudio();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the queued turn but leaves isTogglePending set, so onResume knows to restart it.
        mHandler.removeCallbacks(mTogglePageRunnable);
        AudioPlayerMgr.getInstance().pause();
        // Reports usage since mResumeTime, then resets it to 0 until the next resume.
        PictureBookPresenter.addUseTimeEvent(mPictureBookId, mPictureBookName, mResumeTime);
        mResumeTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton player from calling back into this finished activity.
        AudioPlayerMgr.getInstance().pause();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
    }

    /**
     * Returns the launch source, which may have been set to "study_plan" in initView.
     */
    public String getFromType() {
        return mFromType;
    }
}
