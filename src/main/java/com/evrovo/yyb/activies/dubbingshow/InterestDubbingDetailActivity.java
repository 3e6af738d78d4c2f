/*
 * Shows one dubbing resource: its video, tags, description, collect and share actions, and two
 * ranking lists of users who finished dubbing it. Loading runs as a chain. initData reads the
 * resource id and fetches the collection state, then loadResourceDetail fetches the resource info
 * and the finished users. Those users feed both setupHorizontalList and loadRankings, which
 * fetches the current user's likes and own ranking before it builds the vertical list. The model's
 * page index decides whether each list is rebuilt (page 1) or appended to. The player state
 * listener and the orientation listener share playbackNotStarted and landscapeTriggered to switch
 * full screen on rotation.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.activities.dubbingshow.dialog.EntryDubbingDialog;
import com.evrovo.activities.dubbingshow.entryactivity.VideoDubbingActivity;
import com.evrovo.activities.dubbingshow.model.CodeBean;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnItemActionListener;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.InterestRankAdapter;
import com.evrovo.yyb.activies.dubbingshow.adapter.UserRankAdapter;
import com.evrovo.yyb.activies.dubbingshow.bean.InterestDubbingDetailtem;
import com.evrovo.yyb.activies.dubbingshow.bean.InterestDubbingRankItem;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.AllUserBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.CollectionListBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingMyLikes;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingResourceInfo;
import com.evrovo.yyb.activies.dubbingshow.model.bean.MyRankingsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣味配音详情
 */
public class InterestDubbingDetailActivity extends BaseActivity<DubbingModel> implements ShareDialog.ShareActionListener {

    /**
     * Extra key written by newIntent and read back by initData; every request on this screen is
     * keyed by the value stored under it.
     */
    private static final String KEY_RESOURCE_ID = "resourceId";

    /**
     * Set when a reading near 270 degrees puts the player into full screen. The portrait branch
     * then only exits a full screen that rotation entered, and repeated sensor readings in the
     * same band do nothing.
     */
    private boolean landscapeTriggered = false;//是否触发了横屏

    /**
     * Null until initData reads it from the launching intent; each model request here passes it.
     */
    private String resourceId;

    private MyVideoPlayer videoPlayer;
    /**
     * Created once in initViews but attached to the player only in showVideo, after a video URL is
     * known.
     */
    private TxVideoPlayerController playerController;

    /**
     * Cleared by the player listener on state 1. Until then the orientation listener ignores
     * rotation, so turning the phone before anything has played never switches to full screen.
     */
    private boolean playbackNotStarted = true; // 刚进入界面，没播放过

    private OrientationEventListener orientationListener;

    private TextView videoDescView, titleView, difficultyView;
    private ImageView arrowView, collectIcon;
    private TagFlowLayout tagLayout;
    private Button dubbingButton;
    private TextView completeCountView;

    /**
     * Becomes true when the collection lookup returns a non-empty list, and flips after each
     * successful toggle. Its value chooses the "1" or "0" sent to toggleCollect and the icon
     * shown.
     */
    private boolean collected;//收藏
    /**
     * Null until getResourceInfo succeeds; the dubbing button is enabled at the same moment, so
     * clicks that read it only come after it is set.
     */
    private DubbingResourceInfo resourceInfo;

    /**
     * True means the next arrow click tries to expand the description. It flips on every click,
     * including when the text has two lines or fewer and nothing expands.
     */
    private boolean descExpanded = true;//介绍的缩放

    /**
     * The caller must supply the resource id, because initData reads only this extra to drive
     * every request.
     */
    public static Intent newIntent(Context context, String resourceId) {
        Intent intent = new Intent(context, InterestDubbingDetailActivity.class);
        intent.putExtra(KEY_RESOURCE_ID, resourceId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.interest_dubbing_detail_activity;
    }

    /**
     * Looks up views and routes their clicks to onClick, then sets up the player, the app bar
     * listener, both ranking lists and the orientation listener. The dubbing button starts
     * disabled so onClick cannot reach resourceInfo before the detail has loaded.
     */
    @Override
    protected void initViews() {
        findView(R.id.back_iv).setOnClickListener(this);
        collectIcon = findImageView(R.id.iv_collect);
        findImageView(R.id.iv_share).setOnClickListener(this);
        findLayout(R.id.ll_collect).setOnClickListener(this);

        dubbingButton = findButton(R.id.btn_to_dubbing);
        dubbingButton.setOnClickListener(this);
        dubbingButton.setEnabled(false);

        videoPlayer = (MyVideoPlayer) findView(R.id.expand_video);
        videoPlayer.setVideoPlayerListener(playerListener);
        videoPlayer.setPlayerType(222);

        playerController = new TxVideoPlayerController(InterestDubbingDetailActivity.this);

        tagLayout = (TagFlowLayout) findView(R.id.id_flowlayout);
        titleView = findTextView(R.id.tv_title);

        difficultyView = findTextView(R.id.tv_difficulty);
        videoDescView = findTextView(R.id.tv_video_desc);

        arrowView = findImageView(R.id.iv_arrow);
        arrowView.setOnClickListener(this);

        completeCountView = findTextView(R.id.tv_complete_dubbing_count); // 完成配音的人数


        AppBarLayout appBarLayout = (AppBarLayout) findView(R.id.appbarlayout);
        // Fully expanded hides the toolbar and shows the ranking header; fully collapsed does the
        // reverse. Any intermediate offset uses the expanded arrangement, so exactly one of the
        // two views is visible at any time.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    findView(R.id.toolbar).setVisibility(View.GONE);
                    //展开状态

                    findView(R.id.tv_ranking).setVisibility(View.VISIBLE);

                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //折叠状态

                    findView(R.id.toolbar).setVisibility(View.VISIBLE);

                    findView(R.id.tv_ranking).setVisibility(View.GONE);

                    rankingTitle.setText("排行榜");


                } else{
                    //中间状态
                    findView(R.id.toolbar).setVisibility(View.GONE);
                    findView(R.id.tv_ranking).setVisibility(View.VISIBLE);

                }
            }
        });


        // 水平方向
        horizontalList = findRecyclerView(R.id.horizontal_recyclerview);
        // Horizontal and not reversed, so rank 1 sits at the start and later ranks scroll
        // sideways.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalList.setLayoutManager(layoutManager);

        // 垂直方向


        verticalList = findRecyclerView(R.id.vertical_recyclerview);
        // Only the vertical list loads more pages. Each load asks the model for the next user page
        // and passes it to loadRankings, which appends rows when the page index is above 1.
        verticalList.setLoadingMoreEnabled(true);

        // Refresh and tip clicks are left empty; only load-more does work here.
        verticalList.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                model.getUsersPage(resourceId, "", "", new HttpCallback<AllUserBean>() {
                    @Override
                    public void onSuccess(AllUserBean data, List<AllUserBean> datas, int totalCount, Object... more) {
                        loadRankings(datas);
                    }

                    @Override
                    public void onFailure(HttpErrorItem hei) {
                        // On failure the loading footer is stopped here. On success, loadRankings
                        // updates the footer through setHasMore instead.
                        verticalList.stopLoadMore();
                        showToast(hei.getMsg());
                    }
                });
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem tipItem) {

            }
        });

        // Maps device rotation to player full screen. Example: with playback started, a reading of
        // 270 enters full screen and sets landscapeTriggered; a later reading of 355 clears the
        // flag and exits. Readings from 10 to 260 and from 280 to 350 match no band and change
        // nothing, so small wobbles do not toggle the mode.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {

                // The framework reports ORIENTATION_UNKNOWN when the device lies close to flat;
                // such readings must not count as portrait.
                if (orientation == ORIENTATION_UNKNOWN) return;

                if (videoPlayer == null) return;

                if (playbackNotStarted) return;

                // The portrait band wraps around 0, so it is tested as above 350 or below 10
                // rather than as one range.
                if (orientation > 350 || orientation < 10) { // 0度：手机默认竖屏
                    if (landscapeTriggered) {
                        landscapeTriggered = false;
                        if (videoPlayer.isFullScreen())
                            videoPlayer.exitFullScreen();
                    }

                } else if (orientation > 260 && orientation < 280) { // 270度：手机顺时针旋转90度横屏

                    // Only the first reading inside the band acts. Later readings are skipped
                    // until a portrait reading clears the flag.
                    if (!landscapeTriggered) {
                        landscapeTriggered = true;

                        if (!videoPlayer.isFullScreen())
                            videoPlayer.enterFullScreen();

                    }
                }
            }
        };

        // Enables the listener only when the sensor can report orientation; otherwise rotation
        // never changes full screen.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }


        initDefaults();
    }

    /**
     * Reads the resource id, creates the model, and starts the loading chain with the collection
     * state. Only its success leads on to loadResourceDetail; on failure just a toast appears, the
     * detail never loads and the dubbing button stays disabled.
     */
    @Override
    protected void initData() {

        resourceId = getIntent().getStringExtra(KEY_RESOURCE_ID);

        model = new DubbingModel(this);

        model.getCollectionState(resourceId,new HttpCallback<CollectionListBean>(){

            @Override
            public void onSuccess(CollectionListBean data, List<CollectionListBean> datas, int totalCount, Object... more) {

                // A null or empty result leaves collected false and keeps the icon from the
                // layout.
                if (null != datas && datas.size() > 0) {
                    collected = true;
                    collectIcon.setImageResource(R.drawable.green_full_star);
                }
                loadResourceDetail();
            }

            @Override
            public void onFailure(HttpErrorItem hei) {
                showToast(hei.getMsg());
            }
        });

    }

    /**
     * Fetches resource info, then fills the title, tags, difficulty, description and video. After
     * that it requests the finished users for the completion count, the horizontal list and the
     * rankings. That second request is sent even when the resource data is null.
     */
    private void loadResourceDetail() {

        model.getResourceInfo(resourceId, new HttpCallback<DubbingResourceInfo>() {
            @Override
            public void onSuccess(DubbingResourceInfo data, List<DubbingResourceInfo> datas, int totalCount, Object... more) {
                final List<InterestDubbingDetailtem> details = new ArrayList<>();
                if (data != null) {
                    dubbingButton.setEnabled(true);

                    resourceInfo = data;

                    showVideo(resourceInfo);

                    details.add(new InterestDubbingDetailtem().setDubbingResourceInfo(resourceInfo).setItemViewType(0));

                    // Tags are ordered grade, scene, label, difficulty, authority, and the last
                    // one gets the orange style. Example: difficulty 1 and authority 2 give
                    // [grade, scene, label, "中等", "vip"], with "vip" orange. A difficulty or
                    // authority outside 0–2 adds no tag, so the orange style falls on the tag
                    // before it.
                    final List<String> datas1 = new ArrayList<>();
                    titleView.setText(data.getVideoName());
                    datas1.add(data.getGrade());
                    datas1.add(data.getScene());
                    datas1.add(data.getLabel());
                    // Values 0, 1 and 2 set both the difficulty text and a tag; any other value
                    // leaves difficultyView unchanged.
                    switch (data.getDifficulty()) {
                        case 0:
                            difficultyView.setText("简单");
                            datas1.add("简单");
                            break;
                        case 1:
                            difficultyView.setText("中等");
                            datas1.add("中等");
                            break;
                        case 2:
                            difficultyView.setText("困难");
                            datas1.add("困难");
                            break;
                    }
                    // Authority 0, 1 and 2 each add one access tag; other values add nothing.
                    switch (data.getAuthority()) {
                        case 0:
                            datas1.add("所有人");
                            break;
                        case 1:
                            datas1.add("用券");
                            break;
                        case 2:
                            datas1.add("vip");
                            break;
                    }


                    tagLayout.setAdapter(new TagAdapter<String>(datas1) {
                        @Override
                        public View getView(FlowLayout parent, int position, String t) {
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flowlayout_interest_detail, tagLayout, false);
                            tv.setText(t);

                            // Compares against datas1 at render time, so only the final tag in the
                            // list gets the orange border and text.
                            if (position == datas1.size() - 1) {
                                tv.setBackgroundResource(R.drawable.btn_border_orange_round);
                                tv.setTextColor(getResources().getColor(R.color.orange9));
                            }
                            return tv;
                        }
                    });

                    videoDescView.setText(data.getVideoDesc());

                    showVideo(data);

                } else {
                    showToast("获取资源详情失败");
                }

                ((DubbingModel)(model)).getFinishedUsers(resourceId, "", "", new HttpCallback<AllUserBean>() {
                    @Override
                    public void onSuccess(AllUserBean data, List<AllUserBean> datas, int totalCount, Object... more) {

                        // Uses the callback's totalCount rather than datas.size(), so the figure
                        // is not limited to the users in this page.
                        completeCountView.setText("共有" + totalCount + "人完成配音");


                        // The same page list goes to both views. setupHorizontalList numbers it
                        // from 1, and loadRankings then renumbers the same objects from
                        // rankingCounter.
                        setupHorizontalList(datas);


                        loadRankings(datas);
                    }

                    @Override
                    public void onFailure(HttpErrorItem hei) {
                        showToast(hei.getMsg());
                    }
                });

            }

            @Override
            public void onFailure(HttpErrorItem hei) {
                showToast(hei.getMsg());
            }
        });
    }

    /**
     * Next rank number for the vertical list. It resets to 1 when page 1 builds the adapter and
     * carries on across appended pages, so after a first page of 10 users the next page starts at
     * 11.
     */
    private int rankingCounter = 1;


    /**
     * Fetches the ids this user liked, then the user's own ranking, then builds or extends the
     * vertical adapter. The requests are nested so that likedIds is filled before any row is
     * marked. Page 1 creates a new adapter with an optional own-ranking header (view type 0)
     * followed by one type 1 row per user. Later pages only append type 1 rows.
     */
    private void loadRankings(final List<AllUserBean> allUserBeanList) {

        model.getLikes(resourceId, "0", new HttpCallback<DubbingMyLikes>() {
            @Override
            public void onSuccess(DubbingMyLikes data, List<DubbingMyLikes> datas, int totalCount, Object... more) {
                // Replaced on every call, so like marks always come from the latest response.
                likedIds = new ArrayList<>();

                if (null != datas && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        likedIds.add(datas.get(i).getDubbingId());
                    }
                }


                model.getMyRanking(resourceId, new HttpCallback<MyRankingsBean>() {
                    @Override
                    public void onSuccess(MyRankingsBean data, List<MyRankingsBean> datas, int totalCount, Object... more) {
                        List<InterestDubbingRankItem> rankItems = new ArrayList<>();

                        // The header row is added only when the server returns an own ranking.
                        // Without it, user rows start at adapter position 0.
                        if (null != data) {
                            //自己的排行
                            myRankingId = data.getId();
                            if (likedIds.contains(myRankingId)) {
                                data.setLikes(true);
                            }
                            rankItems.add(new InterestDubbingRankItem().setMyRankingsBean(data).setItemViewType(0));
                        }


                        // Page 1 rebuilds the adapter, so load-more pages rely on an adapter that
                        // page 1 has already created.
                        if (model.getPageInfo().getPageIndex() == 1) {

                            verticalList.setShowNoMore(false);
                            rankingCounter = 1; //排序 1-n

                            if (null != allUserBeanList && allUserBeanList.size() > 0) {
                                //其他人的排行
                                for (int i = 0; i < allUserBeanList.size(); i++) {
                                    rankItems.add(new InterestDubbingRankItem().setUserBean(allUserBeanList.get(i)).setItemViewType(1));
                                    allUserBeanList.get(i).setRanking(rankingCounter);
                                    rankingCounter++;

                                    if (likedIds.contains(allUserBeanList.get(i).getId())) {
                                        allUserBeanList.get(i).setLikes(true);
                                    }

                                    // When a listed user is the current user's own entry, the
                                    // header copies that row's vote count, audio check flag, name
                                    // and date. myRankingPosition is set to i + 1; with the header
                                    // at 0, an entry at i = 2 sits at adapter position 3.
                                    if (allUserBeanList.get(i).getId().equals(myRankingId)) {
                                        myRankingPosition = i + 1;
                                        data.setNum(allUserBeanList.get(i).getVoteNum());
                                        data.setBuyAudioCheck(allUserBeanList.get(i).isBuyAudioCheck());
                                        data.setUserName(allUserBeanList.get(i).getUserName());
                                        data.setCreateDate(allUserBeanList.get(i).getCreateDate());
                                    }
                                }
                            }

                            // For the header (type 0) the like flag is read from the ranking bean,
                            // and for other rows from the user bean. An already-liked row shows a
                            // toast instead of voting again.
                            rankAdapter = new InterestRankAdapter(InterestDubbingDetailActivity.this, rankItems, new OnItemActionListener() {
                                @Override
                                public void onItemAction(int position, int actionId) {
                                    if (rankAdapter.getItemViewType(position) == 0) {
                                        if (rankAdapter.getItem(position).getMyRankingsBean().isLikes()) {
                                            showToast("已经投过票了");
                                        } else {
                                            voteAt(rankAdapter.getItem(position).getMyRankingsBean().getId(), position);
                                        }

                                    } else {
                                        if (rankAdapter.getItem(position).getUserBean().isLikes()) {
                                            showToast("已经投过票了");
                                        } else {
                                            voteAt(rankAdapter.getItem(position).getUserBean().getId(), position);
                                        }

                                    }
                                }
                            });

                            // Tapping a user row opens its production detail. The header row has
                            // no user bean, so tapping it does nothing.
                            rankAdapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (rankAdapter.getItem(position).getUserBean() == null) return;
                                    startActivity(ProductionDetailActivity.newIntent(InterestDubbingDetailActivity.this, rankAdapter.getItem(position).getUserBean(), resourceId));
                                }
                            });

                            verticalList.setAdapter(rankAdapter);
                        } else {
                            // Later pages show the no-more footer style, continue numbering from
                            // rankingCounter and append each user at the end of the adapter.
                            verticalList.setShowNoMore(true);
                            for (int i = 0; allUserBeanList != null && i < allUserBeanList.size(); i++) {
                                allUserBeanList.get(i).setRanking(rankingCounter);
                                rankingCounter++;


                                if (likedIds.contains(allUserBeanList.get(i).getId())) {
                                    allUserBeanList.get(i).setLikes(true);
                                }
                                rankAdapter.addItem(rankAdapter.getItemCount(), new InterestDubbingRankItem().setUserBean(allUserBeanList.get(i)).setItemViewType(1));
                            }
                        }


                        // Load-more stays on while the page index is below the total page count;
                        // for example, page 2 of 3 keeps it on and page 3 of 3 turns it off.
                        verticalList.setHasMore(model.getPageInfo().getPageIndex() < model.getPageInfo().getTotalPage());
                    }

                    @Override
                    public void onFailure(HttpErrorItem hei) {
                        showToast(hei.getMsg());
                    }
                });

            }

            @Override
            public void onFailure(HttpErrorItem hei) {
                showToast(hei.getMsg());
            }
        });


    }

    /**
     * Adapter position of the current user's row in the list, or -1 when no match was found on
     * page 1. voteAt uses it to mirror a vote made on the header.
     */
    private int myRankingPosition = -1;

    /**
     * Sends a vote for id. On success it marks the tapped row liked, adds one to its count and
     * refreshes it. It then mirrors the change to the other copy of the same entry: a header vote
     * updates the list row at myRankingPosition, and a list vote on the user's own id updates the
     * header at position 0.
     */
    private void voteAt(final String id, final int position) {
        model.vote(id, "0", new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> datas, int totalCount, Object... more) {

                if (rankAdapter.getItem(position).getItemViewType() == 0) {
                    showToast("投票成功");
                    rankAdapter.getItem(position).getMyRankingsBean().setLikes(true);
                    // The header keeps its count in num, while list rows keep it in voteNum; each
                    // copy is incremented in its own field.
                    rankAdapter.getItem(position).getMyRankingsBean().setNum(rankAdapter.getItem(position).getMyRankingsBean().getNum() + 1);
                    rankAdapter.notifyItemChanged(position);

                    // 点赞 ，我的第一个排行 和 列表中 找到自己的排行，同步更新 点赞信息
                    if (myRankingPosition != -1) {
                        rankAdapter.getItem(myRankingPosition).getUserBean().setLikes(true);
                        rankAdapter.getItem(myRankingPosition).getUserBean().setVoteNum(rankAdapter.getItem(myRankingPosition).getUserBean().getVoteNum() + 1);
                        rankAdapter.notifyItemChanged(myRankingPosition);
                    }

                } else {
                    showToast("投票成功");
                    rankAdapter.getItem(position).getUserBean().setLikes(true);
                    rankAdapter.getItem(position).getUserBean().setVoteNum(rankAdapter.getItem(position).getUserBean().getVoteNum() + 1);
                    rankAdapter.notifyItemChanged(position);

                    // Only the current user's own dubbing also appears as the header, so only that
                    // id needs the header updated.
                    if (id.equals(myRankingId)) {
                        //点赞， 排行中找到自己的 就需要同步更新
                        rankAdapter.getItem(0).getMyRankingsBean().setLikes(true);
                        rankAdapter.getItem(0).getMyRankingsBean().setNum(rankAdapter.getItem(0).getMyRankingsBean().getNum() + 1);
                        rankAdapter.notifyItemChanged(0);
                    }
                }
            }

            @Override
            public void onFailure(HttpErrorItem hei) {
                showToast(hei.getMsg());
            }
        });
    }

    private MRecyclerView horizontalList;

    /**
     * Paged ranking list; its adapter is replaced on page 1 and appended to afterwards.
     */
    private MRecyclerView verticalList;
    private InterestRankAdapter rankAdapter;

    /**
     * Set from getMyRanking and compared with the list user ids to link the header to its matching
     * row.
     */
    private String myRankingId; // 我的排行id

    /**
     * Page 1 numbers the users 1..n and creates a new adapter whose item action opens that user's
     * production detail. Later pages append users to the existing adapter. The has-more footer
     * follows the same page comparison as the vertical list.
     */
    private void setupHorizontalList(List<AllUserBean> datas) {

        // Ends any refresh indicator before the new data is applied.
        horizontalList.refreshComplete();


        if (model.getPageInfo().getPageIndex() == 1) {
            //setup horizontal recycler view
            horizontalList.setShowNoMore(false);

            // 依次设置排名
            if (null != datas && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setRanking(i + 1);
                }
            }


            userAdapter = new UserRankAdapter(InterestDubbingDetailActivity.this, datas, new OnItemActionListener() {
                @Override
                public void onItemAction(int position, int actionId) {

                    startActivity(ProductionDetailActivity.newIntent(InterestDubbingDetailActivity.this, userAdapter.getItem(position), resourceId));
                }
            });

            horizontalList.setAdapter(userAdapter);

        } else {
            horizontalList.setShowNoMore(true);
            for (int i = 0; i < datas.size(); i++) {
                userAdapter.addItem(userAdapter.getItemCount(), datas.get(i));
            }
        }


        // More pages exist while the page index is below the total page count.
        horizontalList.setHasMore(model.getPageInfo().getPageIndex() < model.getPageInfo().getTotalPage());
    }

    private UserRankAdapter userAdapter;


    /**
     * Pauses any playback or buffering in progress, then points the player at the resource URL and
     * attaches the controller with its title and cover. An empty URL only shows a toast and leaves
     * the player's previous source in place.
     */
    private void showVideo(DubbingResourceInfo resourceInfo) {

        if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())) {
            videoPlayer.pause();
        }

        if (!TextUtils.isEmpty(resourceInfo.getVideoUrl())) {
            String authUrl = resourceInfo.getVideoUrl();

            videoPlayer.setUp(authUrl, null, null);

            playerController.setTitle(resourceInfo.getVideoName());
            videoPlayer.setController(playerController);

            playerController.setImage(resourceInfo.getVideoCove());
        } else {
            showToast("获取播放地址失败");
        }


    }

    /**
     * 播放器状态改变回调
     */
    private MyVideoPlayer.PlayerStateListener playerListener = new MyVideoPlayer.PlayerStateListener() {

        // State 1 marks playback as started, which lets rotation switch full screen, and it keeps
        // the screen on, as state 3 also does. States 4 and 7 clear keep-screen-on, and state 7
        // also leaves full screen. Every other state changes nothing.
        @Override
        public void onStateChanged(int playerState) {
            if (playerState == 1) {
                playbackNotStarted = false;

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playerState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playerState == 7) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (videoPlayer.isFullScreen())
                    videoPlayer.exitFullScreen();
            } else if (playerState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {

        }


        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }

    };

    /**
     * Releases the player and disables the orientation listener, because an enabled
     * OrientationEventListener keeps delivering sensor readings until it is disabled.
     */
    @Override
    protected void onDestroy() {
        if (videoPlayer != null)
            videoPlayer.release();

        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    /**
     * Pauses playback when leaving the screen; nothing resumes it automatically on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.canPause()) {
            videoPlayer.pause();
        }
    }

    /**
     * In full screen, Back leaves full screen first and a second press closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (videoPlayer != null && videoPlayer.isFullScreen())
            videoPlayer.exitFullScreen();
        else
            super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_iv) {
            finish();

        } else if (i == R.id.btn_to_dubbing) {

            // Requests a dubbing code for this user and resource, and stores the returned dubbing
            // count. Status "0" opens dubbing directly. Status "1" with tickets shows a confirm
            // dialog before opening it, and with no tickets shows a dialog whose confirm
            // broadcasts the buy-ticket action. Any other status opens dubbing directly.
            model.getDubbingCode(UserSession.getUserId(), resourceInfo.getId(), new HttpCallback<CodeBean>() {
                @Override
                public void onSuccess(CodeBean data, List<CodeBean> datas, int totalCount, Object... more) {
                    if (data == null) {
                        showToast("获取口令失败！");
                    } else {
                        final String status = data.getStatus();

                        final DivisionSourceBean bean = new DivisionSourceBean();

                        if (resourceInfo == null) {
                            showToast("配音资源出错！");
                        } else {
                            // The dubbing screen receives only the id, address and update time,
                            // copied from resourceInfo.
                            bean.setResourceId(resourceInfo.getId());
                            bean.setResourceAddress(resourceInfo.getResourceAddress());
                            bean.setUpdateTime(resourceInfo.getUpdateTime());

                            UserSession.setDubbingNum(data.getDubbingNum());
                            if ("0".equals(status)) {
                                startActivity(VideoDubbingActivity.newIntent(InterestDubbingDetailActivity.this, bean, null, null, false, data.getCode()));
                            } else if ("1".equals(status)) {

                                if (UserSession.getTicketCount() > 0) {
                                    EntryDubbingDialog.show(InterestDubbingDetailActivity.this, UserSession.getTicketCount(), 1, 1, new EntryDubbingDialog.EntryDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            startActivity(VideoDubbingActivity.newIntent(InterestDubbingDetailActivity.this, bean, null, null, false, data.getCode()));
                                        }
                                    });
                                } else {


                                    EntryDubbingDialog.show(InterestDubbingDetailActivity.this, UserSession.getTicketCount(), 0, 1, new EntryDubbingDialog.EntryDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent();
                                            intent.setAction("com.evrovo.yyb.buy.dubbing.ticket"); //买--》（配音券）界面
                                            sendBroadcast(intent);
                                        }
                                    });
                                }

                            } else {

                                startActivity(VideoDubbingActivity.newIntent(InterestDubbingDetailActivity.this, bean, null, null, false, data.getCode()));
                            }
                        }
                    }

                }

                @Override
                public void onFailure(HttpErrorItem hei) {

                    // The failure message is matched by its exact text. Only that message opens
                    // the buy-ticket dialog; any other wording, including a changed one, falls
                    // through to a plain toast.
                    if ("温馨提示：配音券不足，无法继续配音，请去购买。".equals(hei.getMsg())){
                        EntryDubbingDialog.show(InterestDubbingDetailActivity.this, UserSession.getTicketCount(), 0, 1, new EntryDubbingDialog.EntryDialogListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent();
                                intent.setAction("com.evrovo.yyb.buy.dubbing.ticket"); //买--》（配音券）界面
                                sendBroadcast(intent);
                            }
                        });
                    }else {
                        showToast(hei.getMsg());
                    }
                }
            });
        } else if (i == R.id.ll_collect) {
            // Sends "1" when the resource is currently collected and "0" otherwise. The flag and
            // icon change only on success, so a failed request leaves both as they were. The toast
            // text is chosen from the state before it flips.
            model.toggleCollect(resourceId, collected ? "1" : "0", new HttpCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data, List<Boolean> datas, int totalCount, Object... more) {
                    showToast(collected ? "取消收藏" : "收藏成功");
                    collected = !collected;
                    collectIcon.setImageResource(collected ? R.drawable.green_full_star : R.drawable.green_empty_star);
                }

                @Override
                public void onFailure(HttpErrorItem hei) {
                    showToast(hei.getMsg());
                }
            });

        } else if (i == R.id.iv_arrow) {
            // Expands only when the text runs past two lines, lifting the line cap and turning the
            // arrow 180 degrees; collapsing restores two lines and the arrow's 0 rotation.
            if (descExpanded) {
                if (videoDescView.getLineCount() > 2) {
                    arrowView.setRotation(180);
                    videoDescView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    showToast("没有更多内容了");
                }
            } else {
                arrowView.setRotation(0);
                videoDescView.setMaxLines(2);
            }
            descExpanded = !descExpanded;
        } else if (i == R.id.iv_share) {
            // The title names the shown video. The link carries this resourceId and the current user id.
            shareDialog = ShareDialog.create(UserSession.getUser().getName() + "为" + "《" + titleView.getText() + "》" + "配音啦，速度围观！",
                    "提高英语口语水平，[E英语宝]趣味配音，让学习更有趣！",
                    String.format("https://share.example/html/qpy2018/myWork.html?resourceId=%1$s&userId=%2$s", resourceId, UserSession.getUserId()),
                    "");

            // The share text reads titleView at click time, so a share before the detail loads
            // uses whatever that view holds then.
            shareDialog.show(InterestDubbingDetailActivity.this, shareDialog);
        }
    }

    /**
     * Replaced on every share click.
     */
    private ShareDialog shareDialog;

    /**
     * Required by ShareDialog.ShareActionListener; the start, cancel and success callbacks have no
     * effect on this screen.
     */
    @Override
    public void onShareStart(Object object) {

    }

    @Override
    public void onShareCancel() {

    }

    @Override
    public void onShareSuccess(String platform) {

    }

    /**
     * Dubbing ids this user has liked. loadRankings rebuilds it on each likes response, and it
     * stays null until the first one arrives.
     */
    private ArrayList<String> likedIds;
}
