/*
 * Shows one dubbing resource and its community results: a video player, tags and description, a
 * collect toggle, a horizontal strip of users who finished, a paged vertical ranking list with
 * likes, and the way into recording. initData reads the launch extras, creates the presenter and
 * calls queryResourceDetail. On success that call fills the header, enables the dubbing button and
 * then calls queryUserRanking, whose result getDubbingMyRankings turns into adapter rows. Further
 * ranking pages come from the scroll listener set in initView and also pass through
 * getDubbingMyRankings. myRankingsBean, myDubbingId, myPosition and totalRankings are shared by
 * list building and doLike, which keeps the pinned own row and its ranked copy in step. A local
 * broadcast reruns initData, and result codes from child screens either refresh the rankings or
 * close this screen.
 */
package com.evrovo.activities.dubbing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.CompleteDubbingAdapter;
import com.evrovo.activities.dubbing.adapter.InterestDubbingRankingAdapter;
import com.evrovo.activities.dubbing.bean.InterestDubbingRankItem;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.activities.dubbing.model.bean.DubbingDataBean;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.MyRankingsBean;
import com.evrovo.activities.dubbingshow.dialog.EntryDubbingDialog;
import com.evrovo.activities.dubbingshow.entryactivity.VideoDubbingActivity;
import com.evrovo.activities.dubbingshow.model.CodeBean;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Class: 兴趣配音详情页
 */
public class InterestDubbingDetailActivity extends BaseActivity<DubbingShowPresenter> implements ShareDialog.OnShareListener, CancelAdapt {

    /**
     * Request code for the recording screen started in getCode. onActivityResult reacts only to
     * the result code, so this value and the 0 used for ProductionDetailActivity are handled
     * alike.
     */
    private static final int REQUEST = 1;
    private MyVideoPlayer expandVideo;
    private ImageView ivArrow;
    private TextView tvVideoDesc;
    private ImageView iv_collect;
    private TextView tvCollect;
    private RelativeLayout rlCollect;
    private OrientationEventListener mOrientationListener;//方向改变的监听器
    private TxVideoPlayerController mController;
    /**
     * Set when the orientation listener forces full screen near 270 degrees and cleared when the
     * device returns near upright, so each direction is applied once per turn.
     */
    private boolean isLandscape = false;
    /**
     * Stays true until the player reports state 1. While it is true the orientation listener
     * ignores every rotation, so turning the device before playback starts never opens full
     * screen.
     */
    private boolean isInit = true;
    /**
     * True while the description is collapsed, meaning the next arrow click tries to expand it; it
     * is flipped after every arrow click.
     */
    private boolean isExpand = true;
    private boolean isCollection;//是否收藏
    private Button mBtnGoToDubbing;
    private DubbingResourceInfo mDubbingResourceInfo;
    private String resourceId;//资源id
    /**
     * Shortest launch form: the textbook and homework flags default to false and no submitItem is
     * put, so initData reads a null submitItem.
     */
    public static Intent newIntent(Context mContext, String resourceId, int authority) {
        return newIntent(mContext, resourceId, authority, false, false);
    }

    /**
     * initData reads back the extra keys written here. isTextBook later picks the type code of the
     * collect request, and isHomeWork is forwarded to the recording screen.
     */
    public static Intent newIntent(Context mContext, String resourceId, int authority, boolean isTextBook, boolean isHomeWork) {
        Intent intent = new Intent(mContext, InterestDubbingDetailActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("authority", authority);
        intent.putExtra("isTextBook", isTextBook);
        intent.putExtra("isHomeWork", isHomeWork);
        return intent;
    }
    /**
     * Same extras as above plus the homework submit item, which getCode passes on unchanged to
     * VideoDubbingActivity.
     */
    public static Intent newIntent(Context mContext, String resourceId, int authority, boolean isTextBook, boolean isHomeWork,HomeworkSubmitItem submitItem) {
        Intent intent = new Intent(mContext, InterestDubbingDetailActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("authority", authority);
        intent.putExtra("isTextBook", isTextBook);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("submitItem",submitItem);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.interest_dubbing_detail_activity;
    }

    @Override
    protected void initView() {
        // The back, collect, dubbing and arrow views all use this activity as their click
        // listener, and onClick dispatches on the view id.
        $(R.id.back_iv).setOnClickListener(this);
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "interestDubbingDetail", "interestDubbingDetail",
                "interestDubbingDetail");
        iv_collect = getImageView(R.id.iv_collect);
        tvCollect = getTextView(R.id.tv_isCollect);
        rlCollect = getRelativeLayout(R.id.rl_collect);
        rlCollect.setOnClickListener(this);
        FitUtils.setHeight(rlCollect, 32.0);
        FitUtils.setHeight(getLinearLayout(R.id.ll_collect), 52.0);
        //收藏与去配音按钮的尺寸
        mBtnGoToDubbing = getButton(R.id.btn_to_dubbing);
        FitUtils.setHeight(mBtnGoToDubbing, 32.0);

        mBtnGoToDubbing.setOnClickListener(this);
        // Stays disabled when the detail request fails or returns no resource; the only place that
        // enables it is the detail success path, after a non-null resource has been read.
        mBtnGoToDubbing.setEnabled(false);//获取资源详情后才可以点击

        //视频的简单配置
        expandVideo = (MyVideoPlayer) $(R.id.expand_video);
        // The listener below turns playback states into keep-screen-on handling and also ends the
        // isInit guard used by the orientation listener.
        expandVideo.setVideoPlayerListener(onVideoPlayerListener);
        expandVideo.setPlayerType(222);//配置播放器类型
        mController = new TxVideoPlayerController(this);
        FitUtils.setVideoImageSize(expandVideo, Utils.getScreenWidth(this));
        // 标签栏、视频标题、难度等级、视频描述
        flowLayout = (TagFlowLayout) $(R.id.id_flowlayout);
        tvTitle = getTextView(R.id.tv_title);
        tvDifficulty = getTextView(R.id.tv_difficulty);
        tvVideoDesc = getTextView(R.id.tv_video_desc);
        ivArrow = getImageView(R.id.iv_arrow);
        ivArrow.setOnClickListener(this);
        //滑到底部时加载下一页排名
        NestedScrollView scrollView = (NestedScrollView) $(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                View contentView = nestedScrollView.getChildAt(0);
                // The bottom is detected when viewport height plus scroll offset equals the
                // content height exactly. _calCount counts consecutive scroll events at the bottom
                // so that only the first one starts a request, and any event away from the bottom
                // resets it to 0. Example: three events at the bottom give counts 1, 2 and 3 and a
                // single next-page request.
                if ((nestedScrollView.getHeight() + nestedScrollView.getScrollY()) == contentView.getHeight()) {
                    _calCount++;
                    // mVAdapter is only created by a non-empty first page, so paging never starts
                    // before such a page exists; hasMore comes from the presenter's pager.
                    if (_calCount == 1 && mPresenter.getUserActivityPagerItem().hasMore() && mVAdapter != null) {
                        // The next page goes through getDubbingMyRankings, whose later-page branch
                        // appends rows after the ones already shown.
                        mPresenter.queryNextUserActivity(resourceId, "", "", new BaseHttpViewListener<AllUserBean>() {
                            @Override
                            public void setSuccess(@Nullable AllUserBean bean, @Nullable List<AllUserBean> list, int code, Object... objects) {
                                getDubbingMyRankings(list);
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... objects) {
                                showToast(error.getMsg());
                            }
                        });
                    }
                } else {
                    _calCount = 0;
                }
            }
        });
        completeDubbingCount = getTextView(R.id.tv_complete_dubbing_count);
        //完成配音的人
        mHRecyclerView = getMRecyclerView(R.id.horizontal_recyclerview);
        //禁用嵌套滑动
        mHRecyclerView.setNestedScrollingEnabled(false);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mHRecyclerView.setLayoutManager(manager);
        //配音排名
        mVRecyclerView = getMRecyclerView(R.id.vertical_recyclerview);
        // Ranking pages after the first are requested by the outer NestedScrollView's bottom check
        // above, and each one arrives through getDubbingMyRankings.
        mVRecyclerView.setNestedScrollingEnabled(false);
        mVRecyclerView.setLoadingMoreEnabled(true);
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // ORIENTATION_UNKNOWN is reported when the device
                // lies flat. It is ignored so it cannot count as upright and drop out of full
                // screen.
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN)
                    return;
                // rotation is in degrees from 0 to 359. Nothing happens until the first play state
                // 1 clears isInit.
                if (expandVideo == null || isInit) {
                    return;
                }
                // Readings from 10 to 350 count as turned, and readings outside that band count as
                // upright. Only a reading strictly between 260 and 280 enters full screen; other
                // turned readings leave the state alone. Example: 270 enters full screen and sets
                // isLandscape, 90 changes nothing, and a later 5 exits full screen because
                // isLandscape is set.
                if ((rotation <= 350 && rotation >= 10)) {
                    if (rotation > 260 && rotation < 280 && !isLandscape) {
                        isLandscape = true;
                        if (!expandVideo.isFullScreen()) {
                            expandVideo.enterFullScreen();
                        }
                    }
                } else if (isLandscape) {
                    isLandscape = false;
                    if (expandVideo.isFullScreen()) {
                        expandVideo.exitFullScreen();
                    }
                }

            }
        };
        // Where the sensor cannot report orientation the listener stays disabled, so rotation
        // never changes full screen.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        exitFullScreen();
        // Receives the local submit-success broadcast and reruns initData, which re-reads the
        // extras, creates a new presenter and reloads the detail, the completed-users strip and
        // the rankings.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dinoengilsh.yyb.submit.dubbing.success");
        // Registered with the local broadcast manager only, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver;
    @Override
    protected void initData() {
        resourceId = getIntent().getStringExtra("resourceId");
        authority = getIntent().getIntExtra("authority", 0);
        // mIsTextBook is a boxed Boolean; it selects the type code sent by the collect request in
        // onClick.
        mIsTextBook = getIntent().getBooleanExtra("isTextBook", false);//是否从教材页面进入
        isHomeWork = getIntent().getBooleanExtra("isHomeWork",false);
        // Null when the activity was started through an overload that does not put the submit
        // item.
        submitItem = getIntent().getParcelableExtra("submitItem");
        // The presenter exists only from here on, so the scroll listener and click handlers that
        // use it depend on initData having run. Each rerun after the broadcast replaces it.
        mPresenter = new DubbingShowPresenter(this);
        queryResourceDetail();
        // When this request fails, showComment keeps its previous value, which starts as false. It
        // is passed on each time a ProductionDetailActivity is opened.
        mPresenter.queryShowComment(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int code, Object... objects) {
                showComment = bean;
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {

            }
        });
    }

    /**
     * 根据资源id查询资源
     */
    private void queryResourceDetail() {
        // On success with a resource, fills the header and then queries the rankings. A null bean
        // shows a toast and still queries the rankings. A bean without a resource returns early,
        // which leaves the dubbing button disabled and the rankings unloaded. On error the count
        // reads zero, the strip shows its empty tip and the rankings are not queried.
        mPresenter.getByResourceIdInfo(resourceId, new BaseHttpViewListener<DubbingDataBean>() {
            @Override
            public void setSuccess(@Nullable DubbingDataBean bean, @Nullable List<DubbingDataBean> list, int code, Object... objects) {
                if (bean != null) {
                    mDubbingResourceInfo = bean.getDubbingResoure();
                    if (mDubbingResourceInfo == null) {
                        return;
                    }
                    myRankingsBean = bean.getMyRankings();
                    // myDubbingId is set only when the user's own entry has a non-empty creation
                    // date. getDubbingMyRankings uses the same test to pin the own row at index 0.
                    // Otherwise myDubbingId is null and no list id matches it.
                    myDubbingId = myRankingsBean != null && !TextUtils.isEmpty(myRankingsBean.getCreateDate())
                            ? myRankingsBean.getId() : null;
                    // The latest ranking feeds both the horizontal strip and the total count.
                    showCompleteList(bean.getLatestDubbingRanking().getList());
                    //共有多少人完成配音
                    completeDubbingCount.setText("共有" + bean.getLatestDubbingRanking().getTotal() + "人完成配音");

                    // Only status 1 switches to the collected look; any other value leaves
                    // whatever look the layout or an earlier load set.
                    if (mDubbingResourceInfo.getCollectStatus() == 1) {
                        isCollection = true;
                        iv_collect.setImageResource(R.drawable.interest_dubbing_collect);
                        tvCollect.setText("已收藏");
                        tvCollect.setTextColor(ContextCompat.getColor(InterestDubbingDetailActivity.this, R.color.yybColorPrimary));
                        rlCollect.setBackgroundResource(R.drawable.btn_border_green_round);
                    }
                    mBtnGoToDubbing.setEnabled(true);
                    playVideo(mDubbingResourceInfo);
                    // Tags go in this order: grade, then scene and dialogue when present, then
                    // difficulty. The difficulty line itself is set only when a name exists.
                    List<String> tags = new ArrayList<>();
                    tvTitle.setText(mDubbingResourceInfo.getVideoName());
                    tags.add(mDubbingResourceInfo.getGradesName());
                    if (!TextUtils.isEmpty(mDubbingResourceInfo.getSceneName())) {
                        tags.add(mDubbingResourceInfo.getSceneName());
                    }
                    if (!TextUtils.isEmpty(mDubbingResourceInfo.getDialogueName())) {
                        tags.add(mDubbingResourceInfo.getDialogueName());
                    }
                    if (!TextUtils.isEmpty(mDubbingResourceInfo.getDifficultyName())) {
                        tvDifficulty.setText("难度：" + mDubbingResourceInfo.getDifficultyName());
                    }
                    tags.add(mDubbingResourceInfo.getDifficultyName());
                    flowLayout.setAdapter(new TagAdapter<String>(tags) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flowlayout_interest_detail,
                                    flowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });
                    tvVideoDesc.setText(mDubbingResourceInfo.getVideoDesc());

                } else {
                    showToast("获取资源详情失败");
                }
                // Runs after a non-null resource or a null bean, so the ranking list loads even
                // when the detail was missing.
                queryUserRanking();
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());
                completeDubbingCount.setText("共有0人完成配音");
                showCompleteList(new ArrayList<>());
            }
        });
    }

    /**
     * 刷新配音排名数据
     */
    private void queryUserRanking() {
        // Loads the ranking from the start. getDubbingMyRankings takes its first-page branch when
        // the pager reports page 1 and rebuilds the adapter.
        mPresenter.refreshAllUserActivity(resourceId, "", "", new BaseHttpViewListener<AllUserBean>() {
            @Override
            public void setSuccess(@Nullable AllUserBean bean, @Nullable List<AllUserBean> list, int code, Object... objects) {
                getDubbingMyRankings(list);
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());
            }
        });
    }

    private int authority;
    private boolean isHomeWork;
    private MRecyclerView mHRecyclerView;
    private MRecyclerView mVRecyclerView;
    private InterestDubbingRankingAdapter mVAdapter;
    private CompleteDubbingAdapter mHAdapter;
    /**
     * The next rank to give out. It is reset to 1 on the first page and carried across pages so
     * ranks continue. Example: a first page of 10 users gets ranks 1 to 10 and leaves 11 for the
     * first user of page two.
     */
    private int totalRankings = 1;//最大排名
    /**
     * Adapter index of the user's own entry among the ranked rows, or -1 when it has not been
     * seen. doLike mirrors a like on the pinned row to this index.
     */
    private int myPosition = -1;
    private Boolean mIsTextBook;
    private HomeworkSubmitItem submitItem;
    /**
     * Number of consecutive scroll events that found the scroll view at its bottom; see the
     * listener in initView.
     */
    private int _calCount;
    /**
     * 加载用户排名
     */
    private void getDubbingMyRankings(List<AllUserBean> list) {
        // The own entry, when present, becomes a type 0 row with ranking 0 at index 0; a
        // user-likes value of 1 marks it as already liked.
        List<InterestDubbingRankItem> itemList = new ArrayList<>();
        if (myRankingsBean != null && !TextUtils.isEmpty(myRankingsBean.getCreateDate())) {
            if (myRankingsBean.getUserLikes() == 1) {
                myRankingsBean.setLikes(true);
            }
            //用户自己
            myRankingsBean.setRanking(0);
            itemList.add(new InterestDubbingRankItem().setMyRankingsBean(myRankingsBean).setItemViewType(0));
        }

        //排名列表
        if (mPresenter.getUserActivityPagerItem().getPageIndex() == 1) {
            mVRecyclerView.setShowNoMore(false);
            totalRankings = 1;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    itemList.add(new InterestDubbingRankItem().setUserBean(list.get(i)).setItemViewType(1));

                    list.get(i).setRanking(totalRankings);
                    totalRankings++;
                    if (list.get(i).getUserLikes() == 1) {
                        list.get(i).setLikes(true);
                    }
                    // The index is i + 1 because a match needs a non-null myDubbingId, which
                    // exists only when the pinned row took index 0. Example: own work at list
                    // index 2 gives myPosition 3.
                    if (list.get(i).getId().equals(myDubbingId)) {
                        myPosition = i + 1;
                    }
                }
                // Like button clicks: the pinned row likes by its MyRankingsBean id and ranked
                // rows like by their AllUserBean id. A row already marked liked only shows a
                // toast.
                mVAdapter = new InterestDubbingRankingAdapter(this, itemList, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int viewType) {
                        if (mVAdapter.getItemViewType(position) == 0) {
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
                mVAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The pinned row is copied into an AllUserBean carrying the current user
                        // id, so the detail screen gets the same type it gets for ranked rows.
                        if (mVAdapter.getItem(position).getItemViewType() == 0) {
                            MyRankingsBean myRankingsBean = mVAdapter.getItem(position).getMyRankingsBean();
                            AllUserBean bean = new AllUserBean();
                            bean.setId(myRankingsBean.getId());
                            bean.setUserPhoto(myRankingsBean.getUserPhoto());
                            bean.setUserName(myRankingsBean.getUserName());
                            bean.setCreateDate(myRankingsBean.getCreateDate());
                            bean.setVoteNum(myRankingsBean.getVoteNum());
                            bean.setUserId(GloableParams.getCurrUserId());
                            bean.setMachineScore(myRankingsBean.getMachineScore());
                            bean.setLikes(myRankingsBean.isLikes());
                            // Local file of the user's own recording, under the dubbing-show
                            // download folder for this resource and user; the detail screen
                            // receives this path only when the file exists.
                            String path = DownLoadFileDefine.getSaveDownLoadPathByName("",
                                    DownLoadFileDefine.eDownLoadFileName.eDubbingShow, resourceId, GloableParams.getCurrUserId())
                                    + "myaudio.mp4";
                            if(FileHelper.fileIsExists(path)){
                                startActivityForResult(ProductionDetailActivity.newIntent(InterestDubbingDetailActivity.this, bean, resourceId, mDubbingResourceInfo.getVideoName(),
                                        mDubbingResourceInfo.getVideoCove(), mDubbingResourceInfo.getType(), path, showComment), 0);
                            }else {

                                // Without the local recording, the confirm button starts a new
                                // recording through getCode, using the same source fields as the
                                // dubbing button.
                                ConfirmDialog.showDialog(InterestDubbingDetailActivity.this, "啊哦，配音视频被您清除了", "是否重新配音", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doRightBtn() {
                                        //点击配音
                                        DivisionSourceBean watchSource = new DivisionSourceBean();
                                        if (mDubbingResourceInfo == null) {
                                            showToast("配音资源出错！");
                                            return true;
                                        }
                                        watchSource.setResourceId(mDubbingResourceInfo.getId());
                                        watchSource.setResourceAddress(mDubbingResourceInfo.getResourceAddress());
                                        watchSource.setUpdateTime(mDubbingResourceInfo.getUpdateTime());
                                        watchSource.setResourceName(mDubbingResourceInfo.getVideoName());
                                        watchSource.setResourceCover(mDubbingResourceInfo.getVideoCove());
                                        getCode(watchSource);
                                        return true;
                                    }

                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }
                                });
                            }
                        } else {
                            // Works by other users open with an empty local path and request code
                            // 0.
                            if (mDubbingResourceInfo == null) {
                                showToast("配音资源出错！");
                                return;
                            }
                            startActivityForResult(ProductionDetailActivity.newIntent(InterestDubbingDetailActivity.this, mVAdapter.getItem(position).getUserBean(), resourceId,
                                    mDubbingResourceInfo.getVideoName(),
                                    mDubbingResourceInfo.getVideoCove(),
                                    mDubbingResourceInfo.getType(), "", showComment), 0);
                        }
                    }
                });
                mVRecyclerView.setAdapter(mVAdapter);
            } else {
                mVRecyclerView.showTips(mVRecyclerView.getEmptyTip().setTipsText("还没有人提交配音作品"));
            }
            // More pages exist while the page index is below the total page count. Example: page 1
            // of 3 enables more, and page 3 of 3 does not.
            mVRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().getPageIndex() < mPresenter.getUserActivityPagerItem().getTotalPage() ? true : false);
        } else {
            // Later pages append rows. A non-empty page shows the no-more marker once the pager
            // has no more, and an empty page ends paging at once.
            if (list != null && list.size() > 0) {
                mVRecyclerView.setShowNoMore(!mPresenter.getUserActivityPagerItem().hasMore());
                mVRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().hasMore() ? true : false);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setRanking(totalRankings);
                    totalRankings++;
                    if (list.get(i).getUserLikes() == 1) {
                        list.get(i).setLikes(true);
                    }
                    if (list.get(i).getId().equals(myDubbingId)) {
                        // The item count before the add below is the index the new row will take.
                        myPosition = mVAdapter.getItemCount();
                    }
                    mVAdapter.add(mVAdapter.getItemCount(), new InterestDubbingRankItem().setUserBean(list.get(i)).setItemViewType(1));
                }
            } else {
                mVRecyclerView.setShowNoMore(true);
                mVRecyclerView.setHasMore(false);
            }
        }
    }

    /**
     * 点赞
     */
    private void doLike(final String id, final int position) {
        //点赞
        BaseHttpViewListener viewListener = new BaseHttpViewListener() {
            @Override
            public void setSuccess(@Nullable Object bean, @Nullable List list, int code, Object... objects) {
                // Updates the clicked row's liked flag and vote count, using the position captured
                // at click time. A like on the pinned row is mirrored to its ranked copy at
                // myPosition when that index is above 0. A like on a ranked row whose id is
                // myDubbingId is mirrored to the pinned row at index 0. Both copies therefore show
                // the same count.
                if (mVAdapter.getItem(position).getItemViewType() == 0) {
                    showToast("点赞成功");
                    mVAdapter.getItem(position).getMyRankingsBean().setLikes(true);
                    mVAdapter.getItem(position).getMyRankingsBean().setVoteNum(mVAdapter.getItem(position).getMyRankingsBean().getVoteNum() + 1);
                    mVAdapter.notifyItemChanged(position);
                    //如果排名不为0说明已参与
                    if (myPosition > 0) {
                        mVAdapter.getItem(myPosition).getUserBean().setLikes(true);
                        mVAdapter.getItem(myPosition).getUserBean().setVoteNum(mVAdapter.getItem(myPosition).getUserBean().getVoteNum() + 1);
                        mVAdapter.notifyItemChanged(myPosition);
                    }

                } else {
                    showToast("点赞成功");
                    mVAdapter.getItem(position).getUserBean().setLikes(true);
                    mVAdapter.getItem(position).getUserBean().setVoteNum(mVAdapter.getItem(position).getUserBean().getVoteNum() + 1);
                    mVAdapter.notifyItemChanged(position);
                    //如果是本人
                    if (id.equals(myDubbingId)) {
                        mVAdapter.getItem(0).getMyRankingsBean().setLikes(true);
                        mVAdapter.getItem(0).getMyRankingsBean().setVoteNum(mVAdapter.getItem(0).getMyRankingsBean().getVoteNum() + 1);
                        mVAdapter.notifyItemChanged(0);
                    }
                }
                if(NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null){
                    NetWorkCacheUtils.getInstance().delAllCacheDate();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());

            }


        };
        // Nothing changes locally until this request succeeds; a failure only shows the server
        // message.
        mPresenter.addDubbingUserLikes(id, "0", viewListener);
    }

    /**
     * 已完成配音的用户
     */
    private void showCompleteList(List<AllUserBean> list) {
        // Ranks the strip from 1 to n in the order received. Null or empty input, including the
        // empty list sent on a detail error, shows the empty tip instead of an adapter.
        mHRecyclerView.refreshComplete();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRanking((i + 1));
            }
            mHAdapter = new CompleteDubbingAdapter(this, list, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int childIndex, int actionId) {

                }
            });
            mHRecyclerView.setAdapter(mHAdapter);
        } else {
            mHRecyclerView.showTips(mHRecyclerView.getEmptyTip().setTipsText("还没有人提交配音作品"));
        }
    }

    /**
     * 播放视频
     **/
    private void playVideo(DubbingResourceInfo mDubbingResourceInfo) {
        // Pauses current playback before a new source is loaded, which matters when initData
        // reruns after the broadcast while a video is playing.
        if (expandVideo != null) {
            if (expandVideo.isPlaying() || expandVideo.isBufferingPlaying()) {
                expandVideo.pause();
            }
        }
        // The original audio address is the source given to the player. When it is empty, the
        // player is not set up and only a toast appears.
        if (!TextUtils.isEmpty(mDubbingResourceInfo.getOriginalAudio())) {
            expandVideo.setUp(mDubbingResourceInfo.getOriginalAudio(), null, null);
            mController.setImage(mDubbingResourceInfo.getVideoCove());
            setToolBarTitle(mDubbingResourceInfo.getVideoName());
            expandVideo.setController(mController);
        } else {
            showToast("获取播放地址失败");
        }
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // State 1 also clears isInit, which lets the orientation listener act from the first
            // play onward. States 1 and 3 keep the screen on, states 7 and 4 release it, and state
            // 7 also leaves full screen.
            if (playState == 1) {
                isInit = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 7) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (expandVideo.isFullScreen()) {
                    expandVideo.exitFullScreen();
                }
            } else if (playState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }
    };
    //标签栏、视频标题、难度等级、视频描述
    private TagFlowLayout flowLayout;
    private TextView tvTitle;
    private TextView tvDifficulty;
    private TextView completeDubbingCount;//完成配音的人数

    private String myDubbingId;//我的配音作品ID
    private MyRankingsBean myRankingsBean;
    /**
     * Boxed flag, false until queryShowComment succeeds; handed to each ProductionDetailActivity.
     */
    private Boolean showComment = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base class runs, the result code is checked the same way for every request
        // code: RESULT_OK closes this screen, and codes other than 5 and RESULT_OK are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //结果码为5时刷新排名数据
        if (resultCode == 5) {
            queryUserRanking();
        } else if (resultCode == RESULT_OK) {
            finish();
        }
    }

    // 分享成功
    @Override
    public void onComplete(Object info) {

    }

    // 分享失败
    @Override
    public void onError(String info) {
    }

    // 分享取消
    @Override
    public void onCancel() {
    }


    @Override
    protected void onDestroy() {
        // Releases the player, stops orientation events and unregisters the local receiver before
        // the base class tears down.
        if (expandVideo != null)
            expandVideo.release();
        if (mOrientationListener != null)
            mOrientationListener.disable();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the player reports isVideoPlayer.
        if (expandVideo != null && expandVideo.isVideoPlayer()) {
            expandVideo.pause();
        }
    }


    @Override
    public void onBackPressed() {
        // In full screen the back key only leaves full screen; a second press leaves the activity.
        if (expandVideo != null && expandVideo.isFullScreen()) {
            expandVideo.exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.btn_to_dubbing) {
            //点击配音
            DivisionSourceBean divisionSourceBean = new DivisionSourceBean();
            // The button stays disabled until the detail loads, but this check still stops a click
            // that has no resource.
            if (mDubbingResourceInfo == null) {
                showToast("配音资源出错！");
                return;
            }
            // Source fields are copied from the resource detail; getCode passes them on to open
            // the recording screen.
            divisionSourceBean.setResourceId(mDubbingResourceInfo.getId());
            divisionSourceBean.setResourceAddress(mDubbingResourceInfo.getResourceAddress());
            divisionSourceBean.setUpdateTime(mDubbingResourceInfo.getUpdateTime());
            divisionSourceBean.setResourceName(mDubbingResourceInfo.getVideoName());
            divisionSourceBean.setResourceCover(mDubbingResourceInfo.getVideoCove());
            getCode(divisionSourceBean);
        }  else if (id == R.id.rl_collect) {
            //收藏、取消收藏
            mPresenter.collectionResources(resourceId, isCollection ? "0" : "1", mIsTextBook ? "47" : "7", new BaseHttpViewListener<Boolean>() {
                // Sends 0 to remove and 1 to add according to the current isCollection, with a
                // type code picked by mIsTextBook. The icon, text, colour and border change only
                // after success, so a failed request leaves the old state.
                @Override
                public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int code, Object... objects) {
                    // The toast is chosen from the state before the flip below.
                    showToast(isCollection ? "取消收藏" : "收藏成功");
                    isCollection = !isCollection;
                    iv_collect.setImageResource(isCollection ? R.drawable.interest_dubbing_collect : R.drawable.interest_dubbing_uncollect);
                    tvCollect.setText(isCollection ? "已收藏" : "收藏");
                    tvCollect.setTextColor(!isCollection ? ContextCompat.getColor(InterestDubbingDetailActivity.this, R.color.textGray)
                            : ContextCompat.getColor(InterestDubbingDetailActivity.this, R.color.yybColorPrimary));
                    rlCollect.setBackgroundResource(!isCollection ? R.drawable.btn_border_gray1_round : R.drawable.btn_border_green_round);
                }

                @Override
                public void setError(HttpErrorItem error, Object... objects) {
                    showToast(error.getMsg());
                }
            });
        } else if (id == R.id.iv_arrow) {
            // Expands only when the description wraps past two lines, and rotates the arrow when
            // it does; collapsing always returns to two lines.
            if (isExpand) {
                //展开
                if (tvVideoDesc.getLineCount() > 2) {
                    ivArrow.setRotation(180);
                    tvVideoDesc.setMaxLines(Integer.MAX_VALUE);
                } else {
                    showToast("没有更多内容了");
                }
            } else {
                //收起
                ivArrow.setRotation(0);
                tvVideoDesc.setMaxLines(2);
            }
            isExpand = !isExpand;

        }
    }

    /**
     * 是否有口令
     */
    private void getCode(final DivisionSourceBean divisionSourceBean) {
        // Asks for an activity code for the current user and this resource. A non-empty code opens
        // the recording screen with request code REQUEST, passing the homework flag, the resource
        // and submitItem. An empty code shows a retry toast.
        showLoading();
        mPresenter.getUserDubbingActivityCode(GloableParams.getCurrUserId(), mDubbingResourceInfo.getId(), new BaseHttpViewListener<CodeBean>() {
            @Override
            public void setSuccess(@Nullable CodeBean bean, @Nullable List<CodeBean> list, int code, Object... objects) {
                if (bean != null && !TextUtils.isEmpty(bean.getCode())) {

                    startActivityForResult(
                            VideoDubbingActivity.newIntent(InterestDubbingDetailActivity.this, divisionSourceBean,
                                    null, null, false,bean.getCode(), isHomeWork, mDubbingResourceInfo,submitItem),
                            REQUEST
                    );
                } else {
                    showToast("获取口令失败,请重试！");
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                // The error is recognised by its exact message text. On a match, a purchase dialog
                // shows the count from GloableParams.getDubbingNum(), and its confirm button opens
                // the pay screen with an empty PaySubmitBean. Any other error is shown as a toast.
                if("温馨提示：配音券不足，无法继续配音，请去购买。".equals(error.getMsg())){
                    EntryDubbingDialog.showDialog(InterestDubbingDetailActivity.this, GloableParams.getDubbingNum(), 0, 1, new EntryDubbingDialog.CallBalk() {
                        @Override
                        public void onSureClick() {
                            PaySubmitBean paySubmitBean=new PaySubmitBean();
                           BroadcastUtils.openPayActivity(InterestDubbingDetailActivity.this,2,paySubmitBean);
                        }
                    });
                }else {
                    showToast(error.getMsg());
                }
            }
        });
    }

}
