/*
 * Runs a dubbing-contest division screen: it loads the division's source video and details, then
 * the user's like list, then (for non-teacher, non-VIP accounts) the user's own entry, then the
 * first page of the ranking list, each step starting only from the previous step's success
 * callback. Control passes initData → initUserDivisionSource → initRankData →
 * queryStudentMyRanking → queryAllUserActivity → disposeListData, while load-more, tab changes and
 * broadcasts re-enter this chain at different points. The steps share likeIds, myItem, mType and
 * totalRankings, so the order in which they are filled matters. A search mode hides the list and
 * shows a single result card instead, and votes from either view go through doLike, which patches
 * the UI and likeIds locally rather than reloading. A device-orientation listener also drives
 * fullscreen playback of the source video.
 */
package com.evrovo.activities.dubbingshow.entryactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.hardware.SensorManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.LookStudentDubbingActivity;
import com.evrovo.activities.dubbingshow.dialog.EntryDubbingDialog;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserItem;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserListItem;
import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.model.MylikesBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements the share listener so onComplete can record a share, and CancelAdapt opts this screen
 * out of the autosize library's density adaptation.
 */
public class EntryDubbingActivity extends BaseActivity<NationwideDubbingShowPresenter> implements ShareDialog.OnShareListener, CancelAdapt {

    private DivisionSourceBean mDivisionSourceBean;
    private TextView mTvName;
    private TextView mTvCity;
    private EditText mEtContent;
    private RadioButton mRbType;
    private RadioGroup mRgType;
    MRecyclerView mRecyclerView;
    EntryRankingListAdapter mAdapter;
    private TextView mTvSearch;
    private BroadcastReceiver mBroadcastReceiver;

    private boolean mIsSearch;
    private String mKeyWord;
    private String mGrade;
    private String mCity;
    private LinearLayout mLLSearchResult;
    private View mViewSearchResult;
    private LinearLayout mLLNoUser;
    /**
     * Remembers whether the orientation listener last entered fullscreen, so each crossing into or
     * out of the landscape band acts only once.
     */
    private boolean isLandscape = false;
    /**
     * The current user's own entry, pinned as view type 0 above the ranked rows; it is null when
     * the server returns none and is never set for teacher or VIP accounts.
     */
    private DubbingUserItem myItem;
    /**
     * Ranking kind sent with every list query; the radio tabs set it to "over", "popular" or
     * "new".
     */
    private String mType = "over";
    private String activityId;
    private String mCompetitionNum;
    /**
     * Next rank number to assign. It resets to 1 on the first page and carries across load-more
     * pages, e.g. a first page of 20 rows leaves it at 21 for the next page's first row.
     */
    private int totalRankings = 1;
    private boolean mIsHasDubbing;
    private BroadcastReceiver mLookDubbingDoLikeBroadcastReceiver;
    /**
     * Set when the full list goes stale while search mode hides it (a tab change or a vote from
     * the search card); leaving search reloads the list only when this is set.
     */
    private boolean mIsGradeChange;
    /**
     * Own entry picked for sharing; onComplete reads it, so it has to be set before the share
     * dialog opens, which the type-0 row's click does.
     */
    private DubbingUserItem mDubbingUserItem;
    /**
     * IDs of entries the user has already liked, used to mark rows as liked and to block a second
     * vote.
     */
    private ArrayList<String> likeIds;
    /**
     * Both positions are reset to -1 on each first-page rebuild: this one becomes the count of
     * pinned rows, the next one the adapter index of the user's own entry among the ranked rows.
     */
    private int myListPosition;
    private int userListMyPosition;
    /**
     * Stays true until the player first reports state 1, so tilting the phone before playback
     * never forces fullscreen.
     */
    private boolean isInit = true;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;
    private OrientationEventListener mOrientationListener;
    /**
     * Original text colors of the search card's vote labels, kept so that a result that is not
     * liked can drop the orange applied for a liked one.
     */
    private ColorStateList mLikeTvColors;
    private ColorStateList mTicketColors;

    /**
     * The extras written here are read back in initView under the same keys, so a key changed in
     * one place must be changed in the other; competitionNum travels as "mCompetitionNum".
     */
    public static Intent newIntent(Context context, String city, String grade, String activityId, String competitionNum,
                                   boolean isHasDubbing) {
        Intent intent = new Intent(context, EntryDubbingActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("grade", grade);
        intent.putExtra("activityId", activityId);
        intent.putExtra("mCompetitionNum", competitionNum);
        intent.putExtra("isHasDubbing", isHasDubbing);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.entry_dubbing_activity;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {
        // Reports an analytics click event for opening this screen.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "entryDubbing", "entryDubbing", "entryDubbing");
        mCity = getIntent().getStringExtra("city");
        mGrade = getIntent().getStringExtra("grade");
        activityId = getIntent().getStringExtra("activityId");
        mIsHasDubbing = getIntent().getBooleanExtra("isHasDubbing", false);
        mCompetitionNum = getIntent().getStringExtra("mCompetitionNum");
        mPresenter = new NationwideDubbingShowPresenter(this);

        mToolbarTitleTv.setText("");
        $(R.id.join_btn).setOnClickListener(this);
        myVideoPlayer = $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        mController = new TxVideoPlayerController(this);
        // Sizes the player from the screen width.
        FitUtils.setVideoImageSize(myVideoPlayer, Utils.getScreenWidth(this));

        AppBarLayout appBarLayout = $(R.id.appbarlayout);
        // The toolbar title shows only when the app bar is fully collapsed, so it does not sit
        // over the expanded video header; the expanded and in-between states both clear it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State s) {
                if (s == State.EXPANDED) {
                    mToolbarTitleTv.setText("");
                } else if (s == State.COLLAPSED) {
                    mToolbarTitleTv.setText("配音秀");
                } else {
                    mToolbarTitleTv.setText("");
                }
            }
        });

        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;  //手机平放时，检测不到有效的角度
                }
                if (null != myVideoPlayer && !isInit) {
                    // Angles 10 to 350 count as tilted, and within that band only 261 to 279
                    // enters fullscreen; anything within 10 degrees of 0 exits it if landscape was
                    // entered. E.g. 270 enters, 5 exits, and 90 changes nothing.
                    if ((orientation <= 350 && orientation >= 10)) {
                        if (orientation > 260 && orientation < 280 && !isLandscape) {
                            isLandscape = true;
                            //接近270度时切换到横屏
                            if (!myVideoPlayer.isFullScreen()) {
                                myVideoPlayer.enterFullScreen();
                            }
                        }
                    } else if (isLandscape) {
                        isLandscape = false;
                        if (myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.exitFullScreen();
                        }
                    }
                }
            }
        };
        // On a device without a usable orientation sensor the listener stays off, so fullscreen
        // comes only from the player's own controls.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        exitFullScreen();


        mTvName = getTextView(R.id.tv_name);
        mTvCity = getTextView(R.id.tv_city);

        // Wires up the search bar, tabs and list whose views the load callbacks later fill.
        initRank();

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter intentFilter = new IntentFilter("DUBING_SHOW_BUY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

        // A "DOLIKE" local broadcast reruns the whole chain from initData, so likes recorded
        // elsewhere refresh the counts and like marks here.
        mLookDubbingDoLikeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        IntentFilter intentFilterLike = new IntentFilter("DOLIKE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLookDubbingDoLikeBroadcastReceiver, intentFilterLike);
    }

    /**
     * States 1 and 3 keep the screen awake and state 4 lets it sleep; state 1 also clears isInit,
     * which turns on orientation-driven fullscreen.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 1) {
                isInit = false;
                //保持屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                //保持屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 4) {
                //允许屏幕休眠
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height) {
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        }
    };

    private void initRank() {

        mLLSearchResult = getLinearLayout(R.id.ll_my_item);
        mLLNoUser = getLinearLayout(R.id.ll_no_user);
        mViewSearchResult = $(R.id.search_item);

        mPresenter = new NationwideDubbingShowPresenter(this);

        mTvSearch = getTextView(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mEtContent = getEditText(R.id.et_content);
        mRgType = $(R.id.rg_type);
        // The first tab is checked before the check-change listener is attached below, so this
        // does not start a load.
        mRbType = (RadioButton) mRgType.getChildAt(0);
        mRbType.setChecked(true);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setTipsEmpty("还没有人提交配音作品");
        // Paging happens only through load-more; pull-to-refresh is off, and reloads come from
        // tabs, search, votes and broadcasts.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0));
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Fetches the next page with an empty keyword, and disposeListData appends it
                // because the presenter's page index is no longer 1.
                mPresenter.queryNextAllUserActivity(mCity, mGrade, mType, "", activityId, new BaseHttpViewListener<DubbingUserItem>() {
                    @Override
                    public void setSuccess(@Nullable DubbingUserItem result, @Nullable List<DubbingUserItem> listObj, int totalPage, Object... param) {
                        disposeListData(listObj);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... param) {
                        mRecyclerView.setTipsError(errorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });

        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The tab is identified by its label text, and a label outside the three cases
                // leaves mType unchanged.
                RadioButton clickButton = findViewById(i);
                String text = clickButton.getText().toString();
                switch (text) {
                    case "综合榜":
                        mType = "over";
                        break;
                    case "人气榜":
                        mType = "popular";
                        break;
                    case "最新作品":
                        mType = "new";
                        break;
                }
                // In search mode the search reruns with the new type and the hidden list is marked
                // stale; otherwise likes and rankings reload through initRankData.
                if (mIsSearch) {
                    mIsGradeChange = true;
                    doSearch(mKeyWord);
                } else {
                    initRankData();
                }
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void initData() {
        // Starts the load chain, and is also rerun by the "DOLIKE" broadcast and after a completed
        // share.
        initUserDivisionSource();
    }

    private void initUserDivisionSource() {
        // Division details load first, and the ranking load starts only after they succeed,
        // because the share action reads the cover from mDivisionSourceBean; a null result closes
        // the screen.
        mPresenter.getUserDivisionSource(mCity, mGrade, activityId, new BaseHttpViewListener<DivisionSourceBean>() {
            @Override
            public void setSuccess(@Nullable DivisionSourceBean result, @Nullable List<DivisionSourceBean> listObj, int totalPage, Object... param) {
                if (result != null) {
                    mDivisionSourceBean = result;
                    mTvName.setText(result.getResourceName());
                    // Builds city, "赛区", grade, then " | 作品 " and the entry count.
                    mTvCity.setText(result.getCity() + "赛区" + result.getGrade() + " | 作品 " + result.getEntersNumber());
                    mController.setImage(Common.getOssUrl(result.getResourceCover()));
                    String path = mDivisionSourceBean.getMp4File();
                    // With an empty mp4 path the player gets neither a source nor the controller.
                    if (!TextUtils.isEmpty(path)) {
                        myVideoPlayer.setUp(path, null, null);
                        myVideoPlayer.setController(mController);
                    }
                    initRankData();
                } else {
                    showToast("数据加载失败！");
                    finish();
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {

            }
        });
    }

    /**
     * The loading indicator shown here is hidden either by queryAllUserActivity's callback or by
     * any error along the chain.
     */
    private void initRankData() {
        showLoading();
        mPresenter.queryMylikes(GloableParams.getCurrUserId(), activityId, mCity, "0", mGrade, new BaseHttpViewListener<MylikesBean>() {
            @Override
            public void setSuccess(@Nullable MylikesBean result, @Nullable List<MylikesBean> listObj, int totalPage, Object... param) {
                // Rebuilt on every load. It must be filled before the list is built, because the
                // list calls likeIds.contains.
                likeIds = new ArrayList<>();
                if (listObj != null && listObj.size() > 0) {
                    for (int i = 0; i < listObj.size(); i++) {
                        likeIds.add(listObj.get(i).getStatisticsId());
                    }
                }
                // Runs only after likeIds is rebuilt, so the list built further down the chain
                // sees this load's likes.
                queryStudentMyRanking();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves fullscreen, and only a second one closes the screen.
        if (myVideoPlayer != null && myVideoPlayer.isFullScreen()) {
            myVideoPlayer.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen goes to the background.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and the orientation listener and unregisters both receivers
        // registered in initView.
        if (myVideoPlayer != null) {
            myVideoPlayer.release();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        if (mLookDubbingDoLikeBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLookDubbingDoLikeBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Called only from onClick while mIsSearch is true, so the toggle here always turns search
     * off; the list reloads only if it went stale during the search.
     */
    private void letSearchInit() {
        mIsSearch = !mIsSearch;
        mViewSearchResult.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLLNoUser.setVisibility(View.GONE);
        mTvSearch.setText("搜索");
        if (mIsGradeChange) {
            // This reload uses the current likeIds and myItem as they are, without querying likes
            // or the user's own ranking again.
            queryAllUserActivity();
            mIsGradeChange = false;
        }
    }

    /**
     * Requests the first page with a null keyword, and disposeListData then rebuilds the list from
     * scratch.
     */
    private void queryAllUserActivity() {
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);

        mPresenter.refreshAllUserActivity(mCity, mGrade, mType, null, activityId, new BaseHttpViewListener<DubbingUserItem>() {
            @Override
            public void setSuccess(@Nullable DubbingUserItem result, @Nullable List<DubbingUserItem> listObj, int totalPage, Object... param) {
                hideLoading();
                disposeListData(listObj);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * On page 1 it builds a new adapter with the user's own entry pinned as type 0 and ranked rows
     * as type 1 numbered from 1; on later pages it appends type-1 rows and carries the numbering
     * on. Either way it finishes by updating whether more pages exist.
     */
    private void disposeListData(@Nullable List<DubbingUserItem> listObj) {
        mRecyclerView.refreshComplete();
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            myListPosition = -1;
            userListMyPosition = -1;
            // A new layout manager is set on every rebuild, along with the new adapter below.
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

            List<DubbingUserListItem> userListItems = new ArrayList<DubbingUserListItem>();
            if (myItem != null) {
                myItem.setLike(likeIds.contains(myItem.getId()));
                userListItems.add(new DubbingUserListItem().setItemViewType(0).setItem(myItem));
            }
            // Becomes 1 when an own-entry row was pinned and 0 otherwise.
            myListPosition = userListItems.size();
            totalRankings = 1;
            for (int i = 0; i < listObj.size(); i++) {
                if (likeIds != null) {
                    if (likeIds.contains(listObj.get(i).getId())) {
                        listObj.get(i).setLike(true);
                    }
                }
                if (myItem != null) {
                    // When the user's own entry also appears in the ranking, its adapter index is
                    // recorded and its createDate is copied onto the pinned item. E.g. with a
                    // pinned row at 0, the third ranked row sits at index 3.
                    if (listObj.get(i).getId().equals(myItem.getId())) {
                        userListMyPosition = userListItems.size();
                        myItem.setCreateDate(listObj.get(i).getCreateDate());
                    }
                }
                // Rank is set from list order, not taken from the server item.
                listObj.get(i).setRanking(totalRankings);
                totalRankings += 1;
                userListItems.add(new DubbingUserListItem().setItemViewType(1).setItem(listObj.get(i)));
            }
            // A type-0 row (own entry) handles child 0 as share and child 2 as opening the entry;
            // a type-1 row handles child 0 as a vote and child 2 as opening the entry. Other view
            // types are ignored.
            mAdapter = new EntryRankingListAdapter(this, userListItems, false, mType, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int childId) {
                    if (mAdapter.getItem(position) == null) {
                        return;
                    }
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            // Stored for onComplete, which records the share for this entry.
                            mDubbingUserItem = mAdapter.getItem(position).getItem();
                            if (childId == 0) {
                                // The share URL is filled with the current user ID, the entry ID
                                // and the activity ID, and the image is the division cover.
                                ShareDialog.showDialog(EntryDubbingActivity.this, "我正在参加配音秀大赛，快来帮我投票吧", "英语配音秀，秀出你精彩！",
                                        String.format(Constants.DUBBING_SHOW_SHARE_URL, GloableParams.getCurrUserId(), mDubbingUserItem.getId(), activityId),
                                        Common.getOssUrl(mDivisionSourceBean.getResourceCover()), 2);
                            } else if (childId == 2) {
                                ClazzRegisteredListBean bean = new ClazzRegisteredListBean();
                                bean.setStatisticsId(mDubbingUserItem.getId());
                                bean.setCity(mCity);
                                bean.setCreateDate(mDubbingUserItem.getCreateDate());
                                bean.setGrade(mGrade);
                                bean.setUserName(mDubbingUserItem.getName());
                                bean.setUserPhoto(mDubbingUserItem.getUserPhoto());
                                bean.setMachineScore(mDubbingUserItem.getMachineScore());
                                startActivity(LookStudentDubbingActivity.newIntent(EntryDubbingActivity.this, activityId, bean));
                            }
                            return;
                        case 1:
                            break;
                        default:
                            return;
                    }

                    switch (childId) {
                        case 0:
                            DubbingUserListItem item = mAdapter.getItem(position);
                            // An entry already marked liked is not sent again; a toast explains
                            // that instead.
                            if (!item.getItem().isLike()) {
                                doLike(item.getItem(), position);
                            } else {
                                showToast("今天已为他投票，请明天再来！");
                            }
                            break;
                        case 2:
                            item = mAdapter.getItem(position);
                            ClazzRegisteredListBean registeredListBean = new ClazzRegisteredListBean();
                            registeredListBean.setStatisticsId(item.getItem().getId());
                            registeredListBean.setCity(mCity);
                            registeredListBean.setCreateDate(item.getItem().getCreateDate());
                            registeredListBean.setGrade(mGrade);
                            registeredListBean.setUserName(item.getItem().getName());
                            registeredListBean.setUserPhoto(item.getItem().getUserPhoto());
                            registeredListBean.setMachineScore(item.getItem().getMachineScore());
                            startActivity(LookStudentDubbingActivity.newIntent(EntryDubbingActivity.this, activityId, registeredListBean));
                            break;
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Later pages turn on the "no more" footer display.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < listObj.size(); i++) {
                listObj.get(i).setRanking(totalRankings);
                totalRankings += 1;
                if (likeIds != null) {
                    if (likeIds.contains(listObj.get(i).getId())) {
                        listObj.get(i).setLike(true);
                    }
                }
                // Each new row goes after the current last item.
                mAdapter.add(mAdapter.getItemCount(), new DubbingUserListItem().setItemViewType(1).setItem(listObj.get(i)));
            }
        }
        // More pages remain while the page index is below the total, e.g. page 2 of 3 gives true
        // and page 3 of 3 gives false.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage() ? true : false);
    }

    private void queryStudentMyRanking() {
        // Teacher and VIP accounts skip the own-ranking request and keep whatever myItem already
        // holds, which starts as null.
        if (!Common.isTeacherOrVip()) {
            mPresenter.getStudentMyRankings(GloableParams.getCurrUserId(), activityId, mType, new BaseHttpViewListener<DubbingUserItem>() {
                @Override
                public void setSuccess(@Nullable DubbingUserItem result, @Nullable List<DubbingUserItem> listObj, int totalPage, Object... param) {
                    if (result != null) {
                        myItem = result;
                    } else {
                        myItem = null;
                    }
                    queryAllUserActivity();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... param) {
                    hideLoading();
                    showToast(errorItem.getMsg());
                }
            });
        } else {
            queryAllUserActivity();
        }
    }

    //点赞
    private void doLike(DubbingUserItem item, int position) {
        // A position that is a real adapter index updates that row in place, -10 updates the
        // search card and marks the hidden list stale, and -1 updates neither.
        showLoading();
        mPresenter.addUserLikes(GloableParams.getCurrUserId(), item.getId(), "0", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> listObj, int totalPage, Object... param) {
                hideLoading();
                // Drops the cached list and likes responses so the next fetch returns fresh
                // counts.
                NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryAllUserActivity");
                NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryMylikes");
                showToast("投票成功");
                if (position != -1 && position != -10) {
                    DubbingUserListItem listItem = mAdapter.getItem(position);
                    // The vote count is bumped locally instead of reloading the list.
                    listItem.getItem().setVoteNum(listItem.getItem().getVoteNum() + 1);
                    listItem.getItem().setLike(true);
                    mAdapter.notifyItemChanged(position);
                } else if (position == -10) {
                    // The hidden list is now stale, so leaving search will reload it.
                    mIsGradeChange = true;
                    ((TextView) mViewSearchResult.findViewById(R.id.like_tv)).setText(item.getVoteNum() + 1 + "");
                    ((TextView) mViewSearchResult.findViewById(R.id.like_tv)).setTextColor(ContextCompat.getColor(EntryDubbingActivity.this, R.color.subOrange));
                    ((TextView) mViewSearchResult.findViewById(R.id.tv_ticket)).setTextColor(ContextCompat.getColor(EntryDubbingActivity.this, R.color.subOrange));
                }
                // likeIds is still null if the likes query never succeeded; the vote is kept in it
                // so the list and the card both treat the entry as liked.
                if (likeIds == null) likeIds = new ArrayList<>();
                likeIds.add(item.getId());
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The search button toggles: in search mode it clears the text and leaves search,
        // otherwise it starts a search with the entered keyword and rejects an empty one.
        if (v.getId() == R.id.tv_search) {
            if (mIsSearch) {
                mEtContent.setText("");
                letSearchInit();
            } else {
                mKeyWord = mEtContent.getText().toString();
                if (TextUtils.isEmpty(mKeyWord)) {
                    showToast("请输入参赛名或参赛号！");
                    return;
                }
                // Turns search mode on before the results arrive, so a tab change in the meantime
                // reruns the search.
                mIsSearch = !mIsSearch;
                mTvSearch.setText("取消");
                mViewSearchResult.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mLLNoUser.setVisibility(View.GONE);
                doSearch(mKeyWord);
            }
        } else if (v.getId() == R.id.join_btn) {
            // If dubbing attempts remain, the dialog leads to the recording screen; otherwise it
            // leads to payment.
            if (GloableParams.getDubbingNum() > 0) {
                EntryDubbingDialog.showDialog(this, GloableParams.getDubbingNum(), 1, 0, new EntryDubbingDialog.CallBalk() {
                    @Override
                    public void onSureClick() {
                        startActivity(VideoDubbingActivity.newIntent(EntryDubbingActivity.this,
                                mDivisionSourceBean, activityId, mCompetitionNum, mIsHasDubbing, null, false));
                    }
                });
            } else {
                EntryDubbingDialog.showDialog(this, GloableParams.getDubbingNum(), 0, 0, new EntryDubbingDialog.CallBalk() {
                    @Override
                    public void onSureClick() {
                        PaySubmitBean paySubmitBean = new PaySubmitBean();
                        BroadcastUtils.openPayActivity(EntryDubbingActivity.this, 2, paySubmitBean);

                    }
                });
            }
        }
    }

    /**
     * Queries with the keyword and shows only the first match on the card; an empty result shows
     * the no-user view and hides both the card and the list.
     */
    private void doSearch(String keyWord) {
        showLoading();
        mPresenter.queryAllUserActivity(mCity, mGrade, mType, keyWord, activityId, new BaseHttpViewListener<DubbingUserItem>() {
            @Override
            public void setSuccess(@Nullable DubbingUserItem result, @Nullable List<DubbingUserItem> listObj, int totalPage, Object... param) {
                hideLoading();
                if (listObj != null && listObj.size() > 0) {
                    DubbingUserItem dubbingUserItem = listObj.get(0);
                    refreshSearchItemUi(dubbingUserItem);
                } else {
                    mLLNoUser.setVisibility(View.VISIBLE);
                    mViewSearchResult.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {
                hideLoading();

                showToast(errorItem.getMsg());
            }
        });
    }

    private void refreshSearchItemUi(DubbingUserItem dubbingUserItem) {
        mViewSearchResult.findViewById(R.id.iv_image).setVisibility(View.GONE);
        TextView tv_num = mViewSearchResult.findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        // The card always shows rank "1", because it holds only the first match.
        tv_num.setText("1");
        ((TextView) mViewSearchResult.findViewById(R.id.username_tv)).setText(dubbingUserItem.getName());
        ((TextView) mViewSearchResult.findViewById(R.id.no_tv)).setText("得分 " + dubbingUserItem.getMachineScore() + " | " + dubbingUserItem.getAddress());
        ((TextView) mViewSearchResult.findViewById(R.id.no_tv2)).setText("参赛号 " + dubbingUserItem.getCompetitionNum() + " | 分享 " + dubbingUserItem.getShareNum());
        TextView likeTv = (TextView) mViewSearchResult.findViewById(R.id.like_tv);
        TextView likeTv2 = (TextView) mViewSearchResult.findViewById(R.id.tv_ticket);
        // The colors are captured once, on the first call, before any orange has been applied to
        // these labels.
        if (mLikeTvColors == null) {
            mLikeTvColors = likeTv.getTextColors();
            mTicketColors = likeTv2.getTextColors();
        }
        ImageView head = (ImageView) mViewSearchResult.findViewById(R.id.head_iv);
        // The default avatar goes in first so the previous result's photo does not linger while
        // the new one loads.
        head.setImageResource(R.drawable.user_default);
        ImageLoaderUtil.getUserBitmap(this, head, dubbingUserItem.getUserPhoto());
        ((TextView) mViewSearchResult.findViewById(R.id.like_tv)).setText(dubbingUserItem.getVoteNum() + "");

        CheckBox likeCb = mViewSearchResult.findViewById(R.id.like_cb);
        // A liked entry gets a checked box that can't be clicked and orange labels; otherwise the
        // box is unchecked and the saved colors are restored.
        if (likeIds != null && likeIds.contains(dubbingUserItem.getId())) {
            likeCb.setChecked(true);
            likeCb.setClickable(false);
            likeTv.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
            likeTv2.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
        } else {
            likeCb.setChecked(false);
            likeCb.setClickable(true);
            likeTv.setTextColor(mLikeTvColors);
            likeTv2.setTextColor(mTicketColors);
        }


        mViewSearchResult.findViewById(R.id.like_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // likeIds is checked again at click time, since a vote made after this card was
                // drawn adds to it.
                if (likeIds != null && likeIds.contains(dubbingUserItem.getId())) {
                    showToast("今天已为他投票，请明天再来！");
                    return;
                }
                // -10 tells doLike the vote came from the search card rather than a list row.
                doLike(dubbingUserItem, -10);
            }
        });

        // Tapping the card opens that entry's dubbing with the same fields a list row passes.
        mViewSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClazzRegisteredListBean bean = new ClazzRegisteredListBean();
                bean.setStatisticsId(dubbingUserItem.getId());
                bean.setCity(mCity);
                bean.setCreateDate(dubbingUserItem.getCreateDate());
                bean.setGrade(mGrade);
                bean.setUserName(dubbingUserItem.getName());
                bean.setUserPhoto(dubbingUserItem.getUserPhoto());
                bean.setMachineScore(dubbingUserItem.getMachineScore());
                startActivity(LookStudentDubbingActivity.newIntent(EntryDubbingActivity.this, activityId, bean));
            }
        });
    }

    /**
     * Runs after a share succeeds: it records a like of kind "1" for mDubbingUserItem, clears the
     * cached responses, then reruns the whole load chain. mDubbingUserItem has to be set first,
     * which the own-entry share click does.
     */
    @Override
    public void onComplete(Object data) {
        mPresenter.addUserLikes(GloableParams.getCurrUserId(), mDubbingUserItem.getId(), "1", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> listObj, int totalPage, Object... param) {
                NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryAllUserActivity");
                NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryMylikes");
                initData();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {

            }
        });

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onCancel() {

    }
}
