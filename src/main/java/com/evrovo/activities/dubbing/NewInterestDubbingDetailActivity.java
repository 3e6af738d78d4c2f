/*
 * Shows one dubbing resource: loads its detail by resource id, plays its source media in an
 * embedded player, and lists finished dubbings in a horizontal strip and in a paged vertical
 * ranking that can pin the current user's own entry at the top. One of the newIntent overloads
 * fills the intent extras, which initData copies into fields. It then either picks an unfinished
 * resource from a textbook module (queryCompleteDetail) or goes straight to queryResourceDetail.
 * That call leads to queryUserRanking, whose result getDubbingMyRankings turns into the ranking
 * adapter. Mutable state such as resourceId, type, myRankingsBean, isCollection and isQQFlag is
 * shared by click handlers, network callbacks and onActivityResult. Liking, collecting, sharing,
 * tab switching and a settings menu each call a presenter and patch the views in place, and
 * onDestroy releases the player and receiver and may save a study-time event.
 */
package com.evrovo.activities.dubbing;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.CompleteDubbingAdapter;
import com.evrovo.activities.dubbing.adapter.InterestDubbingRankingAdapter;
import com.evrovo.activities.dubbing.bean.InterestDubbingRankItem;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.activities.dubbing.model.bean.DubbingDataBean;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.MyRankingsBean;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.common.bean.DubbingShowResourceBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ClickReadBottomListDialog;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 配音资源首页
 */
public class NewInterestDubbingDetailActivity extends BaseActivity<DubbingShowPresenter> implements ShareDialog.OnShareListener {

    /**
     * Request code for the recording screen started in getCode; onActivityResult never checks it
     * and acts on the result code alone.
     */
    private final static int REQUEST = 0x0001;

    /**
     * Set and cleared only by the orientation listener, so crossing into a rotation range toggles
     * full screen once rather than on every sensor event.
     */
    private boolean isLandscape = false;//是否横屏
    /**
     * Stays true until the player first reports state 1; while it is true the orientation listener
     * ignores every reading.
     */
    private boolean isInit = true;
    private TxVideoPlayerController mController;
    private View view1;
    private View view2;
    private MyVideoPlayer expandVideo;// 展开大屏幕
    private MRecyclerView mVRecyclerView;// 配音学习垂直榜单
    private MRecyclerView mHRecyclerView;// 已完成配音水平榜单
    private OrientationEventListener mOrientationListener;//屏幕监听者
    private DubbingResourceInfo mDubbingResourceInfo;// 资源信息
    private CompleteDubbingAdapter mHAdapter;
    private InterestDubbingRankingAdapter mVAdapter;
    private TextView tvTitle;//资源标题
    private TextView tvDifficulty;//难易度、年级
    private TextView tvVideoDesc;//资源描述
    private TagFlowLayout flowLayout;//标签
    private TextView completeDubbingCount;//已完成配音人数
    private TextView tvCollect;//收藏
    private LinearLayout rlCollect;//收藏
    private Button mBtnGoToDubbing;//立即配音
    private ImageView ivArrow;//箭头
    private ImageView iv_collect;
    private String resourceId;//资源id
    private String myDubbingId;//我的配音id
    /**
     * True means the next arrow tap tries to expand the description; the arrow handler flips it on
     * every tap.
     */
    private boolean isExpand = true;
    /**
     * Current user's own entry from the detail response; when it is null or has no createDate, no
     * pinned row is built.
     */
    private MyRankingsBean myRankingsBean;
    /**
     * Running rank counter, reset to 1 each time getDubbingMyRankings rebuilds the rows.
     */
    private int totalRankings = 1;//总排名
    private int myPosition = -1;//我所在的位置
    /**
     * Ranking tab sent to queryUserRanking, "2" for the first tab and "1" for the second; kept so
     * a refresh after returning from another screen reloads the same tab.
     */
    private String type = "2";
    private int authority;
    /**
     * Overwritten in initData by the intent extra, which reads back null when the chosen newIntent
     * overload did not set it; "1" switches share text and feedback labels to book and unit
     * wording.
     */
    private String openType = "-1";
    private Boolean mIsTextBook;//是否为教材精学页进入的
    private boolean isHomeWork;//是否为作业进入
    private boolean isFromInterestDubbing;//是否为从趣味配音进入
    private String bookName;//分享的语音评测使用的   *
    private String unitName;//分享的语音评测使用的   *
    private String unitId;   //给语音评测跳转使用
    private String studyPlanId; // 计划ID
    private String reviewModuleId; // 计划模块ID
    private ModuleItem moduleItem; // 教材精学模块
    /**
     * Read from the startSource extra; 1 makes initData look for an unfinished module resource
     * first and tags the recording screen with a sync-study source string.
     */
    private int mStartSource; // 开始来源 同步学习
    private HomeworkSubmitItem submitItem;
    private long eventStartTime;
    private String videoName;
    private BookPresenter bookPresenter;
    /**
     * Module's dubbing resources as list items, built in initData; completion flags come from the
     * unit progress query, and the list feeds the chapter picker.
     */
    private List<ListItem> bottomDatas;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Mirrors the server's collect status; the collect button sends the opposite value and flips
     * this only after a successful reply.
     */
    private boolean isCollection;//收藏


    /**
     * Shortcut overload that passes false for both isTextBook and isHomeWork.
     */
    public static Intent newIntent(Context context, String resourceId, int authority, String bookName, String unitName, String openType, String unitId, boolean isFromInterestDubbing) {
        return newIntent(context, resourceId, authority, false, false, bookName, unitName, openType, unitId, isFromInterestDubbing);
    }

    /**
     * Module-based entry: carries moduleItem and startSource but not isFromInterestDubbing, so
     * that flag reads back false in initData.
     */
    public static Intent newIntent(Context context, String resourceId, int authority, boolean isTextBook, boolean isHomeWork, String bookName, String unitName, String openType, String unitId, ModuleItem moduleItem, int startSource) {
        Intent intent = new Intent(context, NewInterestDubbingDetailActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("authority", authority);
        intent.putExtra("isTextBook", isTextBook);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("openType", openType);
        intent.putExtra("unitId", unitId);
        intent.putExtra("moduleItem", moduleItem);
        intent.putExtra("startSource", startSource);
        return intent;
    }

    /**
     * Entry without a module, so initData goes straight to queryResourceDetail for the given id.
     */
    public static Intent newIntent(Context context, String resourceId, int authority, boolean isTextBook, boolean isHomeWork, String bookName, String unitName, String openType, String unitId, boolean isFromInterestDubbing) {
        Intent intent = new Intent(context, NewInterestDubbingDetailActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("authority", authority);
        intent.putExtra("isTextBook", isTextBook);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("openType", openType);
        intent.putExtra("unitId", unitId);
        intent.putExtra("isFromInterestDubbing", isFromInterestDubbing);
        return intent;
    }

    /**
     * Study-plan entry that sets only the ids and the unit name, so in initData authority reads 0
     * and openType, bookName and unitId read null.
     */
    public static Intent newIntent(Context context, String resourceId, String unitName, String studyPlanId, String reviewModuleId) {
        Intent intent = new Intent(context, NewInterestDubbingDetailActivity.class);
        intent.putExtra("resourceId", resourceId);//资源ID
        intent.putExtra("unitName", unitName);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("reviewModuleId", reviewModuleId);
        return intent;
    }


    /**
     * Homework entry carrying the submission item that getCode hands on to the recording screen.
     */
    public static Intent newIntent(Context context, String resourceId, int authority, boolean isTextBook, boolean isHomeWork, HomeworkSubmitItem submitItem) {
        Intent intent = new Intent(context, NewInterestDubbingDetailActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("authority", authority);
        intent.putExtra("isTextBook", isTextBook);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("submitItem", submitItem);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings when the
        // global setting asks for it.
        if (GloableParams.isProhibitScreenRecording()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void initView() {

        $(R.id.back_iv).setOnClickListener(this);

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "interestDubbingDetail", "interestDubbingDetail", "interestDubbingDetail");

        iv_collect = getImageView(R.id.iv_collect);
        tvCollect = getTextView(R.id.tv_isCollect);

        rlCollect = getLinearLayout(R.id.rl_collect);
        rlCollect.setOnClickListener(this);
        mBtnGoToDubbing = getButton(R.id.btn_to_dubbing);
        mBtnGoToDubbing.setOnClickListener(this);
        // Stays disabled until queryResourceDetail has a resource, because the click handler needs
        // mDubbingResourceInfo to build the source bean.
        mBtnGoToDubbing.setEnabled(false);

        expandVideo = $(R.id.expand_video);
        // Player state callbacks drive the keep-screen-on flag and allow rotation to enter full
        // screen.
        expandVideo.setVideoPlayerListener(onVideoPlayerListener);
        expandVideo.setPlayerType(222);

        // A single controller instance is reused; playVideo attaches it again for every resource
        // it loads.
        mController = new TxVideoPlayerController(this);

        // Order matters: the share dialog reports the tapped index, and onClick maps 0, 1 and 2 to
        // WXHelper, QQShareHelper and DdHelper in this order.
        list = new ArrayList<ShareBean>();
        list.add(new ShareBean("微信", com.evrovo.framework.R.drawable.share_weichat_friend));
        list.add(new ShareBean("QQ", com.evrovo.framework.R.drawable.share_qq));
        list.add(new ShareBean("钉钉", com.evrovo.framework.R.drawable.share_dingding_icon));

        // Indexes 0 to 4 of this list are the cases handled in onOptionsItemSelected, so the
        // entries must keep this order.
        listSetting = new ArrayList<ShareBean>();
        listSetting.add(new ShareBean("网络不好", R.drawable.newspeech_setting_icon_1));
        listSetting.add(new ShareBean("无法录音", R.drawable.newspeech_setting_icon_2));
        listSetting.add(new ShareBean("录音得分低", R.drawable.newspeech_setting_icon_3));
        listSetting.add(new ShareBean("反馈", R.drawable.newspeech_setting_icon_4));
        listSetting.add(new ShareBean("客服中心", R.drawable.newspeech_setting_icon_5));

        // Sizes the player from the screen width before any source is set.
        FitUtils.setVideoImageSize(expandVideo, Utils.getScreenWidth(this));

        flowLayout = $(R.id.id_flowlayout);
        tvTitle = getTextView(R.id.tv_title);
        tvDifficulty = getTextView(R.id.tv_difficulty);
        tvVideoDesc = getTextView(R.id.tv_video_desc);
        ivArrow = getImageView(R.id.iv_arrow);
        ivArrow.setOnClickListener(this);
        getLinearLayout(R.id.lin_type1).setOnClickListener(this);
        getLinearLayout(R.id.lin_type2).setOnClickListener(this);
        getLinearLayout(R.id.rl_share).setOnClickListener(this);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        NestedScrollView scrollView = $(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 这里我们主要监听ScrollView滑动到底部的时候，去加载更多数据;
                View child = v.getChildAt(0);
                // The bottom is reached when the visible height plus the scroll offset equals the
                // content height, e.g. 1200 + 3800 = 5000. _calCount lets only the first matching
                // scroll event load a page, and moving off the bottom resets it to 0.
                if ((v.getHeight() + v.getScrollY()) == child.getHeight()) {
                    _calCount++;
                    if (_calCount == 1) {
                        // Pages only after a ranking adapter exists and the presenter's pager
                        // reports more pages; the next page goes through the same
                        // getDubbingMyRankings path as the first.
                        if (mPresenter.getUserActivityPagerItem().hasMore() && mVAdapter != null) {
                            mPresenter.queryNextUserActivity(resourceId, "", "",
                                    new BaseHttpViewListener<AllUserBean>() {

                                        @Override
                                        public void setSuccess(@Nullable AllUserBean allUserBeans, @Nullable List<AllUserBean> list, int i, Object... objects) {
                                            getDubbingMyRankings(list);
                                        }

                                        @Override
                                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                            showToast(httpErrorItem.getMsg());
                                        }
                                    });
                        }
                    }

                } else {
                    _calCount = 0;
                }
            }
        });


        completeDubbingCount = getTextView(R.id.tv_complete_dubbing_count);
        mHRecyclerView = getMRecyclerView(R.id.horizontal_recyclerview);
        // Nested scrolling is off for both lists, so the outer NestedScrollView does all the
        // scrolling that the bottom check above measures.
        mHRecyclerView.setNestedScrollingEnabled(false);
        mHRecyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mVRecyclerView = getMRecyclerView(R.id.vertical_recyclerview);
        mVRecyclerView.setNestedScrollingEnabled(false);
        mVRecyclerView.setLoadingMoreEnabled(true);
        ((DefaultItemAnimator) mVRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false); //去除刷新动画


        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // 设置竖屏
                if (((rotation >= 0) && (rotation < 10)) || (rotation > 350)) {
                    // Both branches wait for isInit to be cleared by the player and use
                    // isLandscape, so readings of 265 and then 272 enter full screen only once.
                    if (expandVideo != null && !isInit) {
                        if (isLandscape) {
                            isLandscape = false;
                            if (expandVideo.isFullScreen()) {
                                expandVideo.exitFullScreen();
                            }
                        }
                    }
                }
                // 设置横屏正
                else if (((rotation > 260) && (rotation < 280))) {
                    if (expandVideo != null && !isInit) {
                        if (!isLandscape) {
                            isLandscape = true;
                            if (!expandVideo.isFullScreen()) {
                                expandVideo.enterFullScreen();
                            }
                        }
                    }
                }
            }
        };
        // Without a usable orientation sensor the listener stays off, and rotation never toggles
        // full screen.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        exitFullScreen();

        // Any local broadcast with this action reloads the detail, counts and ranking for the
        // current resourceId; onDestroy unregisters it.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queryResourceDetail();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dinoengilsh.yyb.submit.dubbing.success");
        LocalBroadcastManager.getInstance(NewInterestDubbingDetailActivity.this).registerReceiver(mBroadcastReceiver, intentFilter);

        // Start of the study session that onDestroy reports.
        eventStartTime = Calendar.getInstance().getTimeInMillis();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.newinterest_dubbing_detail_activity;
    }

    @Override
    protected void initData() {
        // Absent extras read back as null, 0 or false, so these fields depend on which newIntent
        // overload built the intent.
        resourceId = getIntent().getStringExtra("resourceId");
        authority = getIntent().getIntExtra("authority", 0);
        mIsTextBook = getIntent().getBooleanExtra("isTextBook", false);
        isHomeWork = getIntent().getBooleanExtra("isHomeWork", false);
        isFromInterestDubbing = this.getIntent().getBooleanExtra("isFromInterestDubbing", false);
        submitItem = getIntent().getParcelableExtra("submitItem");
        openType = getIntent().getStringExtra("openType");
        bookName = getIntent().getStringExtra("bookName");
        unitName = getIntent().getStringExtra("unitName");
        unitId = getIntent().getStringExtra("unitId");
        studyPlanId = getIntent().getStringExtra("studyPlanId");
        reviewModuleId = getIntent().getStringExtra("reviewModuleId");
        moduleItem = getIntent().getParcelableExtra("moduleItem");
        mStartSource = getIntent().getIntExtra("startSource", 0); //  0 为默认，1 为同步学习
        // mPresenter handles the detail, ranking, like and collect calls; sharepresenter only
        // records shares.
        mPresenter = new DubbingShowPresenter(this);
        sharepresenter = new NationwideDubbingShowPresenter(this);

        List<DubbingShowResourceBean> list = null;
        if (moduleItem != null)
            list = moduleItem.getDubbingList();
        // Null entries are skipped; with no module or an empty dubbing list, bottomDatas stays
        // null.
        if (!TextTools.isEmpty(list)) {
            bottomDatas = new ArrayList<>();
            for (DubbingShowResourceBean dubbingShowResourceBean : list) {
                if (dubbingShowResourceBean == null) continue;
                ListItem listItem = new ListItem();
                listItem.setTitle(dubbingShowResourceBean.getVideoName());
                listItem.setId(dubbingShowResourceBean.getId());
                listItem.setIsState(dubbingShowResourceBean.getIsState());
                bottomDatas.add(listItem);
            }
        }

        // Sync-study entries from a module first choose which resource to open; every other entry
        // loads the resource id from the intent.
        if (moduleItem != null && mStartSource == 1) {
            queryCompleteDetail();
        } else {
            queryResourceDetail();
        }
        // Runs alongside the detail load; the flag goes to ProductionDetailActivity and stays
        // false if the call fails or has not returned yet.
        mPresenter.queryShowComment(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                showComment = aBoolean;
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });
    }


    /**
     * Picks the resource to open for a module. It marks module items whose ids appear in the
     * unit's completion list, then switches resourceId to the first unfinished item with isState
     * "1", or failing that to the first unfinished item without it. Example: A(state 1, done),
     * B(state 0, not done), C(state 1, not done) opens C; with C done it opens B; with all done,
     * resourceId stays as passed in. A success, an empty list and an error all end in
     * queryResourceDetail.
     */
    private void queryCompleteDetail() {
        // Without a unit id nothing is requested, so no detail load starts from this path.
        if (TextUtils.isEmpty(unitId)) return;
        if (bookPresenter == null) bookPresenter = new BookPresenter(this);
        bookPresenter.queryunitintgusercompletionprog(unitId, "kewenpeiyin", new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String s, @Nullable @org.jetbrains.annotations.Nullable List<String> list, int i, Object... objects) {
                // Each completed id is matched against every module item; a repeated id just sets
                // the same flag again.
                if (list != null && list.size() > 0) {
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        if (!TextTools.isEmpty(bottomDatas)) {
                            for (int j = 0; j < bottomDatas.size(); j++) {
                                if (list.get(i1).equals(bottomDatas.get(j).getId()))//如果id相等
                                {
                                    bottomDatas.get(j).setIsComplete("1");
                                }
                            }
                        }
                    }

                    List<ListItem> listItems = new ArrayList<>();
                    String  listId = "";
                    String  listName = "";
                    for (int i1 = 0; bottomDatas != null && i1 < bottomDatas.size(); i1++) {
                        if (!TextTools.isEmpty(bottomDatas)) {
                            if ("1".equals(bottomDatas.get(i1).getIsState())) {
                                listItems.add(bottomDatas.get(i1));
                            } else if (TextUtils.isEmpty(listId) && !"1".equals(bottomDatas.get(i1).getIsComplete())) {
                                listId = bottomDatas.get(i1).getId();
                                listName = bottomDatas.get(i1).getTitle();
                            }
                        }
                    }

                    // An unfinished state-"1" item overrides the fallback chosen in the loop
                    // above.
                    if (listItems.size() > 0)
                        for (int i1 = 0; i1 < listItems.size(); i1++) {
                            if (!"1".equals(listItems.get(i1).getIsComplete())) {
                                listId = listItems.get(i1).getId();
                                listName = listItems.get(i1).getTitle();
                                break;
                            }
                        }

                    // Only a non-empty choice replaces the resource id and title; otherwise the
                    // intent's id is kept.
                    if (!TextUtils.isEmpty(listId)) {
                        videoName = listName;
                        resourceId = listId;
                    }
                    queryResourceDetail();
                } else {
                    queryResourceDetail();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
                queryResourceDetail();
            }
        });
    }

    /**
     * Loads the detail for the current resourceId and repaints everything tied to it: the
     * my-ranking id, the completed strip, the count, the collect icon, the dubbing button, the
     * player and the tags. A null body shows a toast but still queries the ranking. A body without
     * resource info returns early and skips it. An error only zeroes the count and empties the
     * strip.
     */
    private void queryResourceDetail() {
        mPresenter.getdubbingdatanew(resourceId, new BaseHttpViewListener<DubbingDataBean>() {
            @Override
            public void setSuccess(@Nullable DubbingDataBean dubbingDataBean, @Nullable List<DubbingDataBean> list, int i, Object... objects) {
                if (dubbingDataBean != null) {
                    mDubbingResourceInfo = dubbingDataBean.getDubbingResoure();
                    if (mDubbingResourceInfo == null) return;
                    myRankingsBean = dubbingDataBean.getMyRankings();  //拿到该用户的配音id
                    if (myRankingsBean != null) {
                        // Kept so the ranking loop can recognise this user's entry in the server
                        // list and not add it a second time.
                        myDubbingId = myRankingsBean.getId();
                    }

                    // Strip ranks are assigned by list order inside showCompleteList.
                    showCompleteList(dubbingDataBean.getLatestDubbingRanking().getList());
                    completeDubbingCount.setText("共有" + dubbingDataBean.getLatestDubbingRanking().getTotal() + "人完成配音");
                    // Status 1 sets the collected flag and icon. Any other value clears both.
                    if (mDubbingResourceInfo.getCollectStatus()==1)
                    {
                        isCollection=true;
                        iv_collect.setImageResource(R.drawable.interest_dubbing_collect);

                    } else {
                        isCollection = false;
                        iv_collect.setImageResource(R.drawable.interest_dubbing_uncollect);
                    }

                    mBtnGoToDubbing.setEnabled(true);
                    playVideo(mDubbingResourceInfo);
                    // Difficulty and grade are always added, scene and dialogue only when
                    // non-empty, so the tag row holds two to four tags.
                    List<String> mVals = new ArrayList<>();
                    tvTitle.setText(mDubbingResourceInfo.getVideoName());
                    mVals.add(mDubbingResourceInfo.getDifficultyName());
                    mVals.add(mDubbingResourceInfo.getGradesName());
                    if (!TextUtils.isEmpty(mDubbingResourceInfo.getSceneName())) {
                        mVals.add(mDubbingResourceInfo.getSceneName());
                    }
                    if (!TextUtils.isEmpty(mDubbingResourceInfo.getDialogueName())) {
                        mVals.add(mDubbingResourceInfo.getDialogueName());
                    }
                    flowLayout.setAdapter(new TagAdapter<String>(mVals) {
                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            // Inflated against flowLayout for its layout params but not attached,
                            // because the returned view is handed back to the flow layout's
                            // adapter.
                            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.flowlayout_interest_detail, flowLayout, false);
                            textView.setText(o);
                            return textView;
                        }
                    });

                    tvVideoDesc.setText(mDubbingResourceInfo.getVideoDesc());  // 视频描述

                } else {
                    showToast("获取资源详情失败");
                }
                // Also reached when the body was null, so the ranking list still loads.
                queryUserRanking(type);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
                // The previous resource info stays in place; only the count and the strip are
                // reset.
                completeDubbingCount.setText("共有0人完成配音");
                showCompleteList(new ArrayList<>());
            }
        });

    }

    /**
     * Fetches the ranking for the given tab, sending the current user's school id as text; the
     * result replaces the vertical list through getDubbingMyRankings.
     */
    private void queryUserRanking(String type) {
        mPresenter.refreshAllUserActivitynew(resourceId, "", "", GloableParams.getCurrUser().getSchoolId() + "", type,
                new BaseHttpViewListener<AllUserBean>() {

                    @Override
                    public void setSuccess(@Nullable AllUserBean allUserBeans, @Nullable List<AllUserBean> list, int i, Object... objects) {
                        getDubbingMyRankings(list);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        showToast(httpErrorItem.getMsg());
                    }
                });
    }

    //这里定义多布局,把我的配音排行放在最上面显示，作为第一条
    private void getDubbingMyRankings(List<AllUserBean> list) {
        // Rebuilds the ranking rows from scratch. Example: my entry is pinned and the server list
        // is [X, mine, Y]. Row 0 is mine with rank 2, followed by X with rank 1 and Y with rank 3.
        // My server copy only sets the pinned row's rank and is not added again.
        List<InterestDubbingRankItem> datasList = new ArrayList<>();
        if (myRankingsBean != null && !TextUtils.isEmpty(myRankingsBean.getCreateDate())) {
            // userLikes 1 means already liked; the boolean copy is what the like handler checks to
            // block a second like.
            if (myRankingsBean.getUserLikes() == 1) {
                myRankingsBean.setLikes(true);
            }
            // 0 stays as the rank when this user's entry is not in the received list.
            myRankingsBean.setRanking(0);
            datasList.add(new InterestDubbingRankItem().setMyRankingsBean(myRankingsBean).setItemViewType(0));
        }
        mVRecyclerView.setShowNoMore(false);
        totalRankings = 1;
        // The empty tip appears only when both are null; an empty list with my entry still builds
        // an adapter.
        if (list == null && myRankingsBean == null) {
            mVRecyclerView.showTips(mVRecyclerView.getEmptyTip().setTipsText("还没有人提交配音作品"));
        } else {
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getId().equals(myDubbingId)) {
                    datasList.get(0).getMyRankingsBean().setRanking(totalRankings);
                    totalRankings++;
                } else {
                    datasList.add(new InterestDubbingRankItem().setUserBean(list.get(i)).setItemViewType(1));
                    list.get(i).setRanking(totalRankings);
                    totalRankings++;
                    // Same conversion for other users' rows, so a second like on them is also
                    // blocked.
                    if (list.get(i).getUserLikes() == 1) {
                        list.get(i).setLikes(true);
                    }
                }
            }
            // A new adapter replaces the old one on every call, including pages loaded from the
            // scroll listener. A child click likes the row at that position unless its bean is
            // already marked liked.
            mVAdapter = new InterestDubbingRankingAdapter(this, datasList, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int actionId) {
                    if (mVAdapter.getItemViewType(position) == 0) {//类型为我的
                        if (mVAdapter.getItem(position).getMyRankingsBean().isLikes()) {
                            showToast("已经点过赞了");
                        } else {
                            doLike(mVAdapter.getItem(position).getMyRankingsBean().getId(), position);
                        }
                    } else {
                        if (mVAdapter.getItem(position).getUserBean().isLikes()) {
                            showToast("已经点过赞了");
                        } else {
                            doLike(mVAdapter.getItem(position).getUserBean().getId(), position);
                        }
                    }


                }
            });
            //item点击监听  这里点击了我的配音，应该去到我的配音,点击了其它就去那一条自己的配音，所以也要做区别
            mVAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int vpositon) {
                    if (mVAdapter.getItem(vpositon).getItemViewType() == 0) {//类型为我的
                        // The pinned row holds a MyRankingsBean, so it is copied into an
                        // AllUserBean for ProductionDetailActivity, together with the current user
                        // id and the local path of this user's recording for the resource.
                        MyRankingsBean myRankingsBean=mVAdapter.getItem(vpositon).getMyRankingsBean();
                        AllUserBean userBean=new AllUserBean();
                        userBean .setId(myRankingsBean.getId());
                        userBean .setUserPhoto(myRankingsBean.getUserPhoto());
                        userBean .setUserName(myRankingsBean.getUserName());
                        userBean .setCreateDate(myRankingsBean.getCreateDate());
                        userBean .setVoteNum(myRankingsBean.getVoteNum());
                        userBean .setUserId(GloableParams.getCurrUserId());
                        userBean .setMachineScore(myRankingsBean.getMachineScore());
                        userBean .setLikes(myRankingsBean.isLikes());
                        String saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, resourceId, GloableParams.getCurrUserId()) + "myaudio.mp4";
                        startActivityForResult(ProductionDetailActivity.newIntent(NewInterestDubbingDetailActivity.this, userBean, resourceId,  mDubbingResourceInfo.getVideoName(), mDubbingResourceInfo.getVideoCove(),  mDubbingResourceInfo.getType(),saveDownLoadPath,openType,showComment), 0);
                    } else {
                        // Other rows pass their own bean and an empty local path; both use request
                        // code 0, and onActivityResult acts only on the result code.
                        startActivityForResult(ProductionDetailActivity.newIntent(NewInterestDubbingDetailActivity.this, mVAdapter.getItem(vpositon).getUserBean(), resourceId, mDubbingResourceInfo.getVideoName(), mDubbingResourceInfo.getVideoCove(), mDubbingResourceInfo.getType(),"",openType,showComment), 0);
                    }
                }
            });

            mVRecyclerView.setAdapter(mVAdapter);
        }
        // More pages exist while the pager's page index is below its total page count, e.g. page 2
        // of 5 keeps loading enabled.
        mVRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().getPageIndex() < mPresenter.getUserActivityPagerItem().getTotalPage());
    }

    //点赞
    private void doLike(String posId, int position) {
        BaseHttpViewListener baseHttpViewListener = new BaseHttpViewListener() {
            @Override
            public void setSuccess(@Nullable Object o, @Nullable List list, int i, Object... objects) {
                // The row type is checked again at reply time to choose which bean to update.
                if (mVAdapter.getItem(position).getItemViewType() == 0) {
                    showToast("点赞成功");
                    mVAdapter.getItem(position).getMyRankingsBean().setLikes(true);
                    mVAdapter.getItem(position).getMyRankingsBean().setVoteNum(mVAdapter.getItem(position).getMyRankingsBean().getVoteNum() + 1);
                    mVAdapter.notifyItemChanged(position);
                } else {
                    showToast("点赞成功");
                    mVAdapter.getItem(position).getUserBean().setLikes(true);
                    mVAdapter.getItem(position).getUserBean().setVoteNum(mVAdapter.getItem(position).getUserBean().getVoteNum() + 1);
                    mVAdapter.notifyItemChanged(position);
                    if (posId.equals(myDubbingId)) {//如果存在我的配音
                        // Row 0 is the pinned copy of my dubbing and is kept in step with the
                        // liked row.
                        mVAdapter.getItem(0).getMyRankingsBean().setLikes(true);
                        mVAdapter.getItem(0).getMyRankingsBean().setVoteNum(mVAdapter.getItem(0).getMyRankingsBean().getVoteNum() + 1);
                        mVAdapter.notifyItemChanged(0);
                    }
                }
                //清缓存
                if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                    // Drops all cached responses so that later queries do not serve vote counts
                    // from before the like.
                    NetWorkCacheUtils.getInstance().delAllCacheDate();
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        };
        mPresenter.addDubbingUserLikes(posId, "0", baseHttpViewListener);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //针对QQ设置通知回调
        if (isQQFlag) {
            // The flag, set just before a QQ share, routes this one result to QQShareHelper and is
            // then cleared, so later results take the normal branch.
            QQShareHelper.getInstance(this).setListener(requestCode, resultCode, data, onQQListener);
            isQQFlag = false;
        } else {
            Log.e("onActivityResult", "onActivityResult: " + requestCode + "  " + resultCode);
            // 5 refreshes the ranking for the current tab; RESULT_OK closes
            // this screen.
            if (resultCode == 5) {
                queryUserRanking(type);
            } else if (resultCode==RESULT_OK)
            {
                finish();
            }
        }
    }

    /**
     * Fills the completed strip, numbering the beans 1, 2, 3 in place by list order; a null or
     * empty list shows the empty tip instead.
     */
    private void showCompleteList(List<AllUserBean> list) {
        // Ends any pending refresh state before either branch runs.
        mHRecyclerView.refreshComplete();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRanking(i + 1);
            }
            mHAdapter = new CompleteDubbingAdapter(this, list, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int actionId) {
                }
            });
            mHRecyclerView.setAdapter(mHAdapter);
        } else {
            mHRecyclerView.showTips(mHRecyclerView.getEmptyTip().setTipsText("还没有人提交配音作品"));
        }
    }

    /**
     * Keeps the screen awake for states 1 and 3 and lets it sleep for 4 and 7. State 1 also clears
     * isInit, which lets rotation enter full screen, and state 7 also leaves full screen.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 1) {
                isInit = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 7) {//清除屏幕常亮
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (expandVideo.isFullScreen()) {
                    expandVideo.exitFullScreen();
                }
            } else if (playState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {

        }

    };

    /**
     * Pauses any current playback, then points the player at the resource's original audio
     * address, with its cover and title. With no address the player keeps whatever source it had
     * and only a toast appears.
     */
    private void playVideo(DubbingResourceInfo dubbingResourceInfo) {
        if (expandVideo != null && (expandVideo.isPlaying() || expandVideo.isBufferingPlaying())) {
            expandVideo.pause();
        }
        if (!TextUtils.isEmpty(dubbingResourceInfo.getOriginalAudio())) {
            expandVideo.setUp(dubbingResourceInfo.getOriginalAudio(), null, null);
            mController.setImage(dubbingResourceInfo.getVideoCove());
            videoName = dubbingResourceInfo.getVideoName();
            setToolBarTitle(videoName);
            expandVideo.setController(mController);
        } else {
            showToast("获取播放地址失败");
        }
    }


    @Override
    protected void onDestroy() {
        // The player, orientation listener and receiver are released before super.onDestroy; the
        // study event is built only afterwards and only when unitId is set.
        if (expandVideo != null) {
            expandVideo.release();
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();

        if (TextUtils.isEmpty(unitId)) return;
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        // Interest-dubbing entries report only catalog, action, content and column values; other
        // entries also report catalog id, catalog name and unit fields.
        if (isFromInterestDubbing) {
            kvBean.setCatalog("4");
            kvBean.setAction("1");
            kvBean.setcType("0");
            kvBean.setContentId(resourceId);
            kvBean.setContent(videoName);
            kvBean.setColumnName("趣味配音");
        } else {
            kvBean.setCatalog("1");
            kvBean.setCatalogId("47");
            kvBean.setCatalogName("课文配音");
            kvBean.setAction("1");
            kvBean.setcType("0");
            kvBean.setContentId(resourceId);
            kvBean.setContent(videoName);
            kvBean.setUnitId(unitId);
            kvBean.setUnitName(unitName);
            kvBean.setColumnName("教材精学");
        }

        kvBean.setEn("study");
        // The start time goes out both as raw milliseconds here and formatted below.
        kvBean.setEnTime(eventStartTime + "");
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds truncated toward zero: a session from 1,000,000 to 1,125,900 ms gives
            // 125.
            kvBean.setStudyTime((int) ((endTime - eventStartTime) / 1000) + "");
            String data = JSON.toJSONString(kvBean);
            Utils.saveActionData(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        if (expandVideo != null && expandVideo.isVideoPlayer()) {
            expandVideo.pause();
        }

    }


    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a second press reaches the default handling.
        if (expandVideo != null && expandVideo.isFullScreen()) {
            expandVideo.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Counts consecutive scroll events at the bottom; only the event that makes it 1 loads a page.
     */
    private int _calCount=0;
    /**
     * Every outcome clears isQQFlag, so later activity results go to the normal branch.
     */
    ShareDialog.OnShareListener onQQListener = new ShareDialog.OnShareListener() {
        @Override
        public void onCancel() {
            isQQFlag = false;
        }

        @Override
        public void onComplete(Object response) {
            showToast("分享成功");
            isQQFlag = false;
        }

        @Override
        public void onError(String e) {
            isQQFlag = false;
            showToast("分享失败");
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.btn_to_dubbing) {
            // Requires a loaded detail; the source bean copies its id, address, update time, name
            // and cover for the recording screen.
            DivisionSourceBean sourceBean = new DivisionSourceBean();
            if (mDubbingResourceInfo == null) {
                showToast("配音资源出错！");
                return;
            }
            sourceBean.setResourceId(mDubbingResourceInfo.getId());
            sourceBean.setResourceAddress(mDubbingResourceInfo.getResourceAddress());
            sourceBean.setUpdateTime(mDubbingResourceInfo.getUpdateTime());
            sourceBean.setResourceName(mDubbingResourceInfo.getVideoName());
            sourceBean.setResourceCover(mDubbingResourceInfo.getVideoCove());
            getCode(sourceBean);

        }   else if (id == R.id.rl_collect) {
            // The second argument asks for the opposite of the current state, "0" to remove and
            // "1" to add; the third depends on whether the screen came from the textbook page.
            mPresenter.collectionResources(resourceId, isCollection ? "0" : "1", mIsTextBook ? "47" : "7", new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                    // The toast reads the old state before the flip, so a collected item reports
                    // removal.
                    showToast(isCollection ? "取消收藏" : "收藏成功");
                    isCollection = !isCollection;
                    iv_collect.setImageResource(isCollection ? R.drawable.interest_dubbing_collect : R.drawable.interest_dubbing_uncollect);
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else if (id == R.id.iv_arrow) {
            // Expansion happens only when the text needs more than two lines.
            if (isExpand) {
                if (tvVideoDesc.getLineCount() > 2) {
                    ivArrow.setRotation(180);
                    tvVideoDesc.setMaxLines(Integer.MAX_VALUE);
                } else {
                    showToast("没有更多内容了");
                }
            } else {
                ivArrow.setRotation(0);
                tvVideoDesc.setMaxLines(2);
            }
            // The flag flips on every tap, including one that only showed the toast, so the next
            // tap takes the collapse branch.
            isExpand = !isExpand;
        } else if (v.getId() == R.id.lin_type1) {
            // clearView resets both tab backgrounds and hides view1 and view2; each branch then
            // styles its own tab and stores type before reloading.
            clearView();
            getLinearLayout(R.id.lin_type1).setBackgroundResource(R.drawable.newbg1_right);
            getLinearLayout(R.id.lin_type2).setBackgroundResource(R.drawable.newbg_right);
            view1.setVisibility(View.VISIBLE);
            type = "2";
            queryUserRanking("2");
        } else if (v.getId() == R.id.lin_type2) {
            clearView();
            getLinearLayout(R.id.lin_type1).setBackgroundResource(R.drawable.newbg_left);
            getLinearLayout(R.id.lin_type2).setBackgroundResource(R.drawable.newbg1_right);
            view2.setVisibility(View.VISIBLE);
            type = "1";
            queryUserRanking("1");
        } else if (v.getId() == R.id.rl_share) {
            // Sharing waits until a detail with a title has loaded.
            if (mDubbingResourceInfo == null || TextUtils.isEmpty(mDubbingResourceInfo.getVideoName())) {
                return;
            }
            InterrestShareDialog.showDialog(this, list, 5, new InterrestShareDialog.OnSpeechSetListener() {
                @Override
                public void onClick(int index) {
                    ShareItem shareItem = new ShareItem();
                    shareItem.setTitle("我发现了一个超有意思的配音片段");
                    // openType "1" describes the clip by book and unit name; other values use the
                    // video title.
                    if (!TextUtils.isEmpty(openType) && openType.equals("1")) {
                        shareItem.setDesc("《" + bookName + " " + unitName + "》，快来围观吧！");
                    } else {
                        shareItem.setDesc("《" + mDubbingResourceInfo.getVideoName() + "》，快来围观吧！");
                    }
                    // The cover URL is Base64-encoded from its UTF-8 bytes before going into the
                    // page link. Title and description pass through getUTF8XMLString, and the
                    // resource, user and app ids are appended as query parameters.
                    String cover = Base64Utils.encode(Common.getUserImgUrl(mDubbingResourceInfo.getVideoCove()).getBytes(StandardCharsets.UTF_8));
                    shareItem.setTarget(String.format(Constants.KWPY, Utils.getUTF8XMLString(shareItem.getTitle()), Utils.getUTF8XMLString(shareItem.getDesc()), cover) + "&resourceId=" + resourceId + "&userId=" + GloableParams.getCurrUserId() + "&eyybAppId=" + GloableParams.getAppId());
                    shareItem.setCover(Common.getUserImgUrl(mDubbingResourceInfo.getVideoCove()));
                    if (index == 0) {
                        WXHelper.getInstance(NewInterestDubbingDetailActivity.this).shareToWeixin(shareItem);
                        // Each channel records the share on the server right after handing the
                        // item to its helper, without waiting for the share outcome.
                        adddubbingsharenum();
                    } else if (index == 1) {
                        // Set before sharing so that onActivityResult forwards the QQ result to
                        // QQShareHelper.
                        isQQFlag = true;
                        QQShareHelper.getInstance(NewInterestDubbingDetailActivity.this).qqShare(NewInterestDubbingDetailActivity.this, shareItem, false, onQQListener);
                        adddubbingsharenum();
                    } else if (index == 2) {
                        DdHelper.getInstance(NewInterestDubbingDetailActivity.this).shareToDd(shareItem);
                        adddubbingsharenum();
                    }
                }
            });

        }
    }

    /**
     * Resets both tab backgrounds and hides view1 and view2; the caller then restyles the selected
     * tab.
     */
    private void clearView() {
        getLinearLayout(R.id.lin_type1).setBackgroundResource(R.drawable.newbg_left);
        getLinearLayout(R.id.lin_type2).setBackgroundResource(R.drawable.newbg1_right);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

    /**
     * Opens the recording screen with the loaded resource and all the entry context, tagging
     * sync-study entries with a source string; its result comes back through onActivityResult.
     */
    private void getCode(DivisionSourceBean sourceBean) {
        startActivityForResult(NewVideoDubbingActivity.newIntent(this, sourceBean, null, null, false, sourceBean.getResourceName(), isHomeWork, mDubbingResourceInfo, submitItem, bookName, unitName, openType, unitId, reviewModuleId, studyPlanId, mStartSource == 1 ? "en_unit_sync_study" : ""), REQUEST);
    }

    List<ShareBean> list;//分享的数据
    List<ShareBean> listSetting;//设置的数据
    /**
     * True only between starting a QQ share and its callback or activity result.
     */
    private boolean isQQFlag = false;
    /**
     * Used only to record share counts.
     */
    NationwideDubbingShowPresenter sharepresenter;
    /**
     * Filled asynchronously by queryShowComment and passed to ProductionDetailActivity.
     */
    private boolean showComment = false;


    /**
     * Empty ShareDialog.OnShareListener callbacks on the activity itself; QQ shares report to
     * onQQListener instead.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(String e) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newspeech_setting, menu);
        // Item 0 is made visible only for module entries; otherwise it keeps the visibility set in
        // the menu resource.
        if (moduleItem != null)
            menu.getItem(0).setVisible(true);
        return true;
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected boolean onPrepareOptionsPanel(View view, @Nullable Menu menu) {
        if (menu != null) {
            // Exact class match only. The reflective call to setOptionalIconsVisible makes
            // overflow items show their icons, and any failure is ignored so the menu still opens.
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method e = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    e.setAccessible(true);
                    e.invoke(menu, true);
                } catch (Exception ignored) {
                }
            }
        }
        // Returns exactly what the superclass decides.
        if (super.onPrepareOptionsPanel(view, menu)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Settings dialog: indexes follow the listSetting order, 0 to 4.
        if (itemId == R.id.newspeech_setting) {
            InterrestShareDialog.showDialog(this, listSetting, 3, new InterrestShareDialog.OnSpeechSetListener() {
                @Override
                public void onClick(int index) {
                    if (index == 0) {
                        startActivity(NewSpeech_NetworkerronActivity.newIntent(NewInterestDubbingDetailActivity.this));
                    } else if (index == 1) {
                        startActivity(NewSpeech_NotRecordingAcitivty.newIntent(NewInterestDubbingDetailActivity.this));
                    } else if (index == 2) {
                        startActivity(NewSpeech_LowScoresActivity.newIntent(NewInterestDubbingDetailActivity.this));
                    } else if (index == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        // openType "1" labels feedback as textbook dubbing by unit; otherwise it
                        // uses the loaded title, or videoName before any detail arrives.
                        if (!TextUtils.isEmpty(openType) && openType.equals("1")) {

                            bundle.putString("moduleName", "课文配音");
                            bundle.putString("unitAndPart", unitName);
                            bundle.putString("moduleId", "47");
                        } else {
                            bundle.putString("moduleName", "趣味配音");
                            bundle.putString("unitAndPart", mDubbingResourceInfo != null ? mDubbingResourceInfo.getVideoName() : videoName);
                            bundle.putString("moduleId", "funDubbing");
                        }
                        bundle.putString("unitId", unitId);
                        bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                        BroadcastUtils.openActivity(NewInterestDubbingDetailActivity.this, 116, bundle);
                    } else if (index == 4) {
                        BroadcastUtils.openActivity(NewInterestDubbingDetailActivity.this,
                                117, null);
                    }
                }
            });
        } else if (itemId == R.id.speech_setting_chapter) {
            // Chapter picking needs a module; completion marks are refreshed before each opening
            // so that finished items show as done.
            if (moduleItem == null) return super.onOptionsItemSelected(item);
            if (bookPresenter == null) bookPresenter = new BookPresenter(this);
            bookPresenter.queryunitintgusercompletionprog(unitId, "kewenpeiyin", new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String s, @Nullable @org.jetbrains.annotations.Nullable List<String> list, int i, Object... objects) {
                    if (list != null && list.size() > 0) {
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            if (!TextTools.isEmpty(bottomDatas)) {
                                for (int j = 0; j < bottomDatas.size(); j++) {
                                    if (list.get(i1).equals(bottomDatas.get(j).getId()))//如果id相等
                                    {
                                        bottomDatas.get(j).setIsComplete("1");
                                    }
                                }
                            }
                        }
                    }
                    // The dialog opens after every successful reply, even with an empty completion
                    // list; picking an item switches resourceId and reloads the detail and the
                    // ranking.
                    ClickReadBottomListDialog.showDialog(NewInterestDubbingDetailActivity.this, videoName, bottomDatas, resourceId, new ClickReadBottomListDialog.OnBottomListDialogListener() {
                        @Override
                        public void clickItem(ListItem listItem) {
                            videoName = listItem.getTitle();
                            resourceId = listItem.getId();
                            queryResourceDetail();
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        }
        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records one share for the current resource and openType; both callbacks are empty, so a
     * failure goes unnoticed.
     */
    private void adddubbingsharenum() {
        sharepresenter.adddubbingsharenum(resourceId, openType, new BaseHttpViewListener<BaseCallModelItem>() {


            @Override
            public void setSuccess(@Nullable BaseCallModelItem baseCallModelItem, @Nullable List<BaseCallModelItem> list, int i, Object... objects) {

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });

    }
}
