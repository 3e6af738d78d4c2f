/*
 * Shows the detail page for one dubbing resource, either single (type 0) or cooperative (type 1),
 * and starts dubbing or sharing from it. initData reads the extras written by newIntent and asks
 * DubbingPresenter for the details. Results come back through onSuccess and onFailure, told apart
 * by a string tag passed as the first extra argument. A successful details load goes to
 * onRefreshView, which fills the page, stores mDubbingResInfo (which the collect, dubbing and
 * share clicks require), starts the video and builds or refreshes the two ranking tabs. An
 * EventBus ranking-update event of the same dubbing type reloads the details, and isQQFlag routes
 * the next activity result to the QQ share helper.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.NestedRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingVideoTagAdapter;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingVideoUserAvatarAdapter;
import com.evrovo.yyb.clazz.student.dubbing.dialog.DubbingChooseRoleDialog;
import com.evrovo.yyb.clazz.student.dubbing.dialog.DubbingRemainingTimesDialog;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingRankingFragment;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingVideoMgr;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingDetailsResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRoleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUserInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUserRankingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.evrovo.yyb.dubbing.MyDubbingListActivity;
import com.google.android.material.tabs.TabLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's DubbingView, so every request started here reports back through
 * onSuccess or onFailure on this instance, and it handles its own clicks through onClick.
 */
public class DubbingDetailActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean>, View.OnClickListener {

    private NestedRecyclerView mTagRecyclerView;
    private MRecyclerView mUserRecyclerView;

    private DubbingVideoMgr mDubbingVideoMgr;

    private TextView mRankingTipsTextView;
    private TabLayout mRankingTabLayout;
    private ViewPager mRankingViewPager;
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mRankingFragmentAdapter;

    private ImageView mCollectImageView;

    /**
     * 1 means cooperative dubbing and 0 means single; initData finishes the screen for any other
     * value, so later code only tests for 1 and treats everything else as single.
     */
    private int mDubbingType;
    private String mModuleId;
    /**
     * Read from the launching intent; when it is empty, loadDetailInfo only shows a toast and
     * sends no request.
     */
    private String mDubbingResId;
    /**
     * Null until the first details response is shown; onRefreshView is the only place that assigns
     * it, and the click handlers check it before use.
     */
    private DubbingResInfo mDubbingResInfo;
    /**
     * Mirrors the server's collect status; onRefreshView sets it from getCollectStatus() == 1 and
     * every successful D_COLLECTION response flips it.
     */
    private boolean isCollect;

    /**
     * True from the moment a QQ share starts until the QQ listener fires or the next
     * onActivityResult consumes it; it decides how that result is handled.
     */
    private boolean isQQFlag = false;


    /**
     * Passed unchanged to every activity and fragment launched from this screen.
     */
    private String mEntrance;

    /**
     * Writes the four extras under the same keys initData reads back; FLAG_ACTIVITY_NEW_TASK lets
     * callers start it from a non-activity context.
     */
    public static Intent newIntent(Context packageContext, String moduleId, int dubbingType, String dubbingId, String entrance) {
        Intent intent = new Intent(packageContext, DubbingDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("dubbing_type", dubbingType);
        intent.putExtra("dubbing_res_id", dubbingId);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any throwable from registering is swallowed, so the screen still opens without
        // ranking-update events; onDestroy unregisters the same way.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
        }
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        mTagRecyclerView = findViewById(R.id.tag_recyclerview);
        // Puts a 5 dp gap, converted to pixels for this device, between the flowing tag chips.
        mTagRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 5)));
        mTagRecyclerView.setLayoutManager(new FlowLayoutManager());

        mUserRecyclerView = findViewById(R.id.user_recyclerview);
        // The horizontal avatar row does not take part in nested scrolling, so it leaves vertical
        // scrolling to its parent.
        mUserRecyclerView.setNestedScrollingEnabled(false);
        mUserRecyclerView.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        mRankingTipsTextView = findViewById(R.id.ranking_tips_textview);

        mRankingTabLayout = findViewById(R.id.ranking_tab_layout);

        mRankingViewPager = findViewById(R.id.ranking_view_pager);
        // These two listeners keep the pager and the tabs in step in both directions;
        // addRankingFragments later adds the adapter and also calls setupWithViewPager.
        mRankingViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mRankingTabLayout));
        mRankingTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mRankingViewPager));

        findViewById(R.id.collect_layout).setOnClickListener(this);
        mCollectImageView = findViewById(R.id.collect_imageview);

        findViewById(R.id.dubbing_btn).setOnClickListener(this);

        findViewById(R.id.share_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter only exists from here on; the callbacks and clicks that use mPresenter
        // depend on initData having run.
        mPresenter = new DubbingPresenter(this);

        // Binds the video manager to the expand_video player; onPause, onDestroy and onBackPressed
        // forward to it.
        mDubbingVideoMgr = new DubbingVideoMgr(DubbingDetailActivity.this, (MyVideoPlayer) findViewById(R.id.expand_video));

        mDubbingType = getIntent().getIntExtra("dubbing_type", 0);
        // Any type other than 0 or 1 shows a toast and closes the screen, and the return stops any
        // request from being sent.
        if (mDubbingType != 0 && mDubbingType != 1) {
            showToast("不支持配音类型:" + mDubbingType);
            finish();
            return;
        }

        mModuleId = getIntent().getStringExtra("module_id");
        mDubbingResId = getIntent().getStringExtra("dubbing_res_id");
        mEntrance = getIntent().getStringExtra("entrance");

        loadDetailInfo();
    }


    /**
     * Called from initData and again for each matching ranking-update event; type 1 asks for the
     * cooperative details, and anything else asks for the single details with the current user id
     * and a null third argument. A later call rebuilds the page through onRefreshView.
     */
    private void loadDetailInfo() {
        if (TextUtils.isEmpty(mDubbingResId)) {
            showToast("获取配音资源失败, 请退出重试.");
            return;
        }

        if (mDubbingType == 1) {
            mPresenter.loadCooperateDubbingDetails(mDubbingResId);
        } else {
            mPresenter.loadSingleDubbingDetails(GloableParams.getCurrUserId(), mDubbingResId, null);
        }
    }


    @Override
    public void onSuccess(DubbingViewBean dubbingViewBean, List<DubbingViewBean> list, Object... objects) {
        // The tag comes from the first extra argument; with no extra arguments it stays null, no
        // branch matches and the response is ignored.
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }
        // Both detail tags take the same path; a null bean passes a null response on, and
        // onRefreshView then shows the error dialog.
        if ("D_SINGLE_DETAILS".equalsIgnoreCase(tag) || "D_COOPERATE_DETAILS".equalsIgnoreCase(tag)) {
            DubbingDetailsResp resp = null;
            if (dubbingViewBean != null)
                resp = dubbingViewBean.getDubbingDetailsResp();
            onRefreshView(resp);
        } else if ("D_COOPERATER_NUM".equalsIgnoreCase(tag)) {
            // When the bean is null, the remaining-times dialog shows 0.
            int number = dubbingViewBean != null ? dubbingViewBean.getTotal() : 0;
            DubbingRemainingTimesDialog.showDialog(DubbingDetailActivity.this, number, new DubbingRemainingTimesDialog.OnDialogListener() {
                @Override
                public boolean doLeftBtn() {
                    // The left button opens the membership page and the right button goes on to
                    // role selection through goDubbing.
                    BroadcastUtils.openMemberActivity(DubbingDetailActivity.this, "367", Utils.getVipType("english"));
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    goDubbing();
                    return true;
                }
            });
        } else if ("D_COLLECTION".equalsIgnoreCase(tag)) {
            // The local state flips only after the server confirms, so the icon changes only when
            // the request made in onClick succeeds.
            isCollect = !isCollect;
            if (mCollectImageView != null)
                mCollectImageView.setImageResource(isCollect ? R.drawable.interest_dubbing_collect : R.drawable.interest_dubbing_uncollect);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        String tag = null;
        if (objects != null && objects.length > 0) {
            tag = TextTools.toString(objects[0]);
        }
        if ("D_SINGLE_DETAILS".equalsIgnoreCase(tag) || "D_COOPERATE_DETAILS".equalsIgnoreCase(tag)) {
            onRefreshView(null);
            if (mPresenter != null)
                mPresenter.showErrorTips(httpErrorItem);

        } else if ("D_COOPERATER_NUM".equalsIgnoreCase(tag)) {
            if (mPresenter != null)
                mPresenter.showErrorTips(httpErrorItem);
        }
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the back press first; when it returns true the press is consumed
        // and the activity stays open.
        if (mDubbingVideoMgr == null || !mDubbingVideoMgr.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class's click handling runs before the ids below are checked.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.collect_layout:
                // Sends 0 when the resource is currently collected and 1 when it is not, so each
                // tap asks for the opposite state; taps before the details have loaded do nothing.
                if (mPresenter != null && mDubbingResInfo != null)
                    mPresenter.collectionDubbingRes(mDubbingResInfo.getId(), isCollect ? 0 : 1, "7");
                break;
            case R.id.dubbing_btn:
                if (mDubbingResInfo == null) {
                    showToast("配音资源出错!");
                    return;
                }
                // For cooperative dubbing, users for whom either membership check passes go
                // straight to role selection. Other users first ask for their remaining count,
                // whose D_COOPERATER_NUM response opens the remaining-times dialog.
                if (mDubbingType == 1) {
                    if (GloableParams.isIsPtMember() || GloableParams.isIsGlodMember()) {
                        goDubbing();
                    } else {
                        mPresenter.loadUserCooperateNum();
                    }
                } else {
                    // Single dubbing skips role selection and opens the recording screen directly,
                    // with null in every role-related argument.
                    startActivity(DubbingAudioActivity.newIntent(getApplicationContext(), mModuleId, mDubbingType, mDubbingResInfo.getId(), mDubbingResInfo.getType(), mDubbingResInfo.getVideoName(), mDubbingResInfo.getVideoCove(), mDubbingResInfo.getVideoDuration(), mDubbingResInfo.getResourceAddress(), mDubbingResInfo.getVideoInfo(), null, null, null, null, null, mDubbingResInfo.getReadJson(), mEntrance));
                }
                break;

            case R.id.share_layout:
                if (mDubbingResInfo == null) {
                    showToast("分享失败, 配音资源为空!");
                    return;
                }
                // The option list holds WeChat, QQ and DingTalk in that order, and the callback
                // maps type 0, 1 and 2 to those three helpers in the same order.
                InterrestShareDialog.showDialog(this, getShareInfoList(), 5, new InterrestShareDialog.OnSpeechSetListener() {
                    @Override
                    public void onClick(int type) {
                        ShareItem item = new ShareItem();
                        item.setTitle("我发现了一个超有意思的配音片段");
                        item.setDesc("<<" + mDubbingResInfo.getVideoName() + ">>, 快来围观吧!");
                        // The cover URL is Base64-encoded from its UTF-8 bytes and, together with
                        // the title and description passed through Utils.getUTF8XMLString, is
                        // formatted into the Constants.KWPY link.
                        String iCo = Base64Utils.encode(Common.getUserImgUrl(mDubbingResInfo.getVideoCove()).getBytes(StandardCharsets.UTF_8));
                        String Book = String.format(Constants.KWPY, Utils.getUTF8XMLString(item.getTitle()), Utils.getUTF8XMLString(item.getDesc()), iCo);
                        // The share target is that formatted link with the resource id, current
                        // user id and app id appended as query parameters.
                        item.setTarget(Book + "&resourceId=" + mDubbingResInfo.getId() + "&userId=" + GloableParams.getCurrUserId() + "&eyybAppId=" + GloableParams.getAppId());
                        item.setCover(Common.getUserImgUrl(mDubbingResInfo.getVideoCove()));
                        if (type == 0) {
                            WXHelper.getInstance(getApplicationContext()).shareToWeixin(item);
                        } else if (type == 1) {
                            // The flag is set before qqShare starts, so the activity result that
                            // comes back afterwards is handed to the QQ helper rather than to the
                            // finish logic.
                            isQQFlag = true;
                            QQShareHelper.getInstance(getApplicationContext()).qqShare(DubbingDetailActivity.this, item, false, mQQShareListener);
                        } else if (type == 2) {
                            DdHelper.getInstance(getApplicationContext()).shareToDd(item);
                        }
                        // The share count is added once for each of the three types as soon as the
                        // share is handed off, whether or not the share later completes.
                        if ((type == 0 || type == 1 || type == 2)) {
                            if (mPresenter != null && mDubbingResInfo != null)
                                mPresenter.addDubbingShareNum(mDubbingResInfo.getId(), 0);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }


    /**
     * 添加排行榜Fragment
     */
    private void addRankingFragments(List<DubbingRankingInfo> rankingList) {

        // The first call creates two fragments, builds the pager adapter and adds the tab
        // listener. Later calls, after a reload, find mFragmentList non-empty, only push new
        // ranking data into the existing fragments and return early, so the adapter and the
        // listener are set up only once.
        List<String> titleStringList = new ArrayList<>();
        if (mFragmentList == null)
            mFragmentList = new ArrayList<>();

        // Cooperative mode picks, from the user's entries, the one with the highest cooperateNum
        // for the type 4 tab and the one with the highest voteNum for the type 5 tab. For example,
        // A(cooperate 3, vote 9) and B(cooperate 5, vote 2) give B to type 4 and A to type 5. The
        // strict < keeps the earlier entry on a tie.
        if (mDubbingType == 1) {// 合作配音

            DubbingRankingInfo dubbingCooperateRankingInfo = null;
            DubbingRankingInfo dubbingVoteRankingInfo = null;
            if (!TextTools.isEmpty(rankingList)) {
                for (DubbingRankingInfo dubbingRankingInfo : rankingList) {
                    // Entries without a user id are filled in with the current user's id, which
                    // changes the items of the passed list in place.
                    if (dubbingRankingInfo != null && TextUtils.isEmpty(dubbingRankingInfo.getUserId())) {
                        dubbingRankingInfo.setUserId(GloableParams.getCurrUserId());
                    }
                    if ((dubbingCooperateRankingInfo == null || dubbingCooperateRankingInfo.getCooperateNum() < dubbingRankingInfo.getCooperateNum())) {
                        dubbingCooperateRankingInfo = dubbingRankingInfo;
                    }

                    if ((dubbingVoteRankingInfo == null || dubbingVoteRankingInfo.getVoteNum() < dubbingRankingInfo.getVoteNum())) {
                        dubbingVoteRankingInfo = dubbingRankingInfo;
                    }
                }
            }
            // On a refresh, each existing fragment is matched by its ranking type and given the
            // newly picked entry, which may be null when the list is empty.
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof DubbingRankingFragment) {
                        DubbingRankingFragment dubbingRankingFragment = (DubbingRankingFragment) fragment;
                        if (dubbingRankingFragment.getRankingType() == 4) {
                            dubbingRankingFragment.loadDubbingRanking(dubbingCooperateRankingInfo);
                            continue;
                        }
                        if (dubbingRankingFragment.getRankingType() == 5) {
                            dubbingRankingFragment.loadDubbingRanking(dubbingVoteRankingInfo);
                            continue;
                        }
                    }
                }
                return;
            } else {

                // Each new fragment gets the full resource details it needs to start dubbing
                // itself, plus the picked ranking entry, which may be null.
                mFragmentList.add(DubbingRankingFragment.newInstance(mModuleId, 4, mDubbingResInfo.getId(), mDubbingResInfo.getType(), mDubbingResInfo.getVideoName(), mDubbingResInfo.getVideoCove(), mDubbingResInfo.getVideoDuration(), mDubbingResInfo.getResourceAddress(), mDubbingResInfo.getVideoInfo(), mDubbingResInfo.getReadJson(), dubbingCooperateRankingInfo, mEntrance));
                titleStringList.add("全站合配榜");

                mFragmentList.add(DubbingRankingFragment.newInstance(mModuleId, 5, mDubbingResInfo.getId(), mDubbingResInfo.getType(), mDubbingResInfo.getVideoName(), mDubbingResInfo.getVideoCove(), mDubbingResInfo.getVideoDuration(), mDubbingResInfo.getResourceAddress(), mDubbingResInfo.getVideoInfo(), mDubbingResInfo.getReadJson(), dubbingVoteRankingInfo, mEntrance));
                titleStringList.add("全站点赞榜");
            }
        } else {
            // 刷新数据
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof DubbingRankingFragment) {
                        DubbingRankingFragment dubbingRankingFragment = (DubbingRankingFragment) fragment;
                        if (dubbingRankingFragment.getRankingType() == 1 || dubbingRankingFragment.getRankingType() == 2) {
                            dubbingRankingFragment.loadDubbingRanking(!TextTools.isEmpty(rankingList) ? rankingList.get(0) : null);
                        }
                    }
                }
                return;
            } else {

                mFragmentList.add(DubbingRankingFragment.newInstance(mModuleId, 1, mDubbingResInfo.getId(), mDubbingResInfo.getType(), mDubbingResInfo.getVideoName(), mDubbingResInfo.getVideoCove(), mDubbingResInfo.getVideoDuration(), mDubbingResInfo.getResourceAddress(), mDubbingResInfo.getVideoInfo(), mDubbingResInfo.getReadJson(), !TextTools.isEmpty(rankingList) ? rankingList.get(0) : null, mEntrance));
                titleStringList.add("全站排行");

                mFragmentList.add(DubbingRankingFragment.newInstance(mModuleId, 2, mDubbingResInfo.getId(), mDubbingResInfo.getType(), mDubbingResInfo.getVideoName(), mDubbingResInfo.getVideoCove(), mDubbingResInfo.getVideoDuration(), mDubbingResInfo.getResourceAddress(), mDubbingResInfo.getVideoInfo(), mDubbingResInfo.getReadJson(), !TextTools.isEmpty(rankingList) ? rankingList.get(0) : null, mEntrance));
                titleStringList.add("校内排行");
            }
        }

        // Reached only when the fragments were just created, so the titles line up index for index
        // with mFragmentList.
        mRankingFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titleStringList));
        mRankingFragmentAdapter.setsFragments(mFragmentList);
        mRankingViewPager.setAdapter(mRankingFragmentAdapter);
        mRankingViewPager.setCurrentItem(0);// 设置viewPager当前显示Fragment 的索引

        mRankingTabLayout.setupWithViewPager(mRankingViewPager, false); //绑定viewpager
        // Every tab gets a custom view, and only the tab at the current item (index 0) is drawn as
        // selected.
        for (int i = 0; i < mRankingTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mRankingTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mRankingFragmentAdapter.getTabViewForLightGreenRound(null, i, i == mRankingViewPager.getCurrentItem()));
            }

        }
        try {
            // The tip text follows the ranking type of the visible page; any throwable, such as a
            // failed cast, is swallowed and the tip stays unchanged.
            DubbingPresenter.setRankingTips(mRankingTipsTextView, ((DubbingRankingFragment) mFragmentList.get(mRankingViewPager.getCurrentItem())).getRankingType());
        } catch (Throwable throwable) {
        }

        // On each selection change, the selected tab's custom view is restyled as selected, the
        // unselected one as unselected, and the tip switches to the new page's ranking type.
        mRankingTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mRankingFragmentAdapter != null) {
                    mRankingFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), tab.getPosition(), true);
                }
                try {
                    DubbingPresenter.setRankingTips(mRankingTipsTextView, ((DubbingRankingFragment) mFragmentList.get(tab.getPosition())).getRankingType());
                } catch (Throwable throwable) {
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (tab.getCustomView() != null && mRankingFragmentAdapter != null) {
                    mRankingFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), tab.getPosition(), false);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Every callback clears isQQFlag; completion and error also show a toast.
     */
    private ShareDialog.OnShareListener mQQShareListener = new ShareDialog.OnShareListener() {
        @Override
        public void onCancel() {
            isQQFlag = false;
        }

        @Override
        public void onComplete(Object o) {
            showToast("分享成功");
            isQQFlag = false;
        }

        @Override
        public void onError(String s) {
            isQQFlag = false;
            showToast("分享失败");
        }
    };

    /**
     * Built lazily on first use and reused after that; its order fixes which type value the share
     * dialog reports.
     */
    private List<ShareBean> mShareInfoList;

    private List<ShareBean> getShareInfoList() {
        if (mShareInfoList == null) {
            mShareInfoList = new ArrayList<>();

            mShareInfoList.add(new ShareBean("微信", R.drawable.share_weichat_friend));

            mShareInfoList.add(new ShareBean("QQ", R.drawable.share_qq));

            mShareInfoList.add(new ShareBean("钉钉", R.drawable.share_dingding_icon));

        }
        return mShareInfoList;
    }

    /**
     * 刷新界面
     */
    private void onRefreshView(DubbingDetailsResp resp) {
        // A null response opens an error dialog whose button closes the screen, and the return
        // leaves the page as it was.
        if (resp == null) {
            AlertDialog.showDialog(this, "", "配音资源错误", () -> {
                finish();
                return true;
            });
            return;
        }
        mDubbingResInfo = resp.getDubbingResoure();
        ((TextView) findViewById(R.id.title_textview)).setText(mDubbingResInfo != null ? mDubbingResInfo.getVideoName() : " ");
        if (mDubbingResInfo != null && !TextUtils.isEmpty(mDubbingResInfo.getVideoDesc())) {
            ((TextView) findViewById(R.id.video_desc_textview)).setText(mDubbingResInfo.getVideoDesc());
        } else {
            // An empty or missing description hides its view.
            findViewById(R.id.video_desc_textview).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.dubbing_num_textview)).setText(Utils.fromHtml("共<font color='#FE3B14'>" + (mDubbingResInfo != null ? mDubbingResInfo.getDubbingNum() : 0) + "</font>人完成配音"));

        // 标签
        if (mDubbingResInfo != null) {
            // Only non-empty names become tags, always in the order difficulty, grade, scene,
            // dialogue, so the list can be anywhere from zero to four long.
            List<String> tagList = new ArrayList<>();
            if (!TextUtils.isEmpty(mDubbingResInfo.getDifficultyName()))
                tagList.add(mDubbingResInfo.getDifficultyName());
            if (!TextUtils.isEmpty(mDubbingResInfo.getGradesName()))
                tagList.add(mDubbingResInfo.getGradesName());
            if (!TextUtils.isEmpty(mDubbingResInfo.getSceneName()))
                tagList.add(mDubbingResInfo.getSceneName());
            if (!TextUtils.isEmpty(mDubbingResInfo.getDialogueName()))
                tagList.add(mDubbingResInfo.getDialogueName());

            mTagRecyclerView.setAdapter(new DubbingVideoTagAdapter(getApplicationContext(), tagList));
        }

        // 排名头像
        DubbingUserRankingInfo dubbingLatestRankingInfo = resp.getLatestDubbingRanking();
        // Shows the avatar row only when the latest ranking has users. Tapping an avatar opens
        // that user's dubbing list, with empty strings for the user fields if the item is null.
        if (dubbingLatestRankingInfo != null && !TextTools.isEmpty(dubbingLatestRankingInfo.getList())) {
            DubbingVideoUserAvatarAdapter dubbingVideoUserAvatarAdapter = new DubbingVideoUserAvatarAdapter(getApplicationContext(), dubbingLatestRankingInfo.getList());
            dubbingVideoUserAvatarAdapter.setOnItemClickListener((view, position) -> {
                DubbingUserInfo item = dubbingVideoUserAvatarAdapter.getItem(position);
                startActivity(MyDubbingListActivity.newIntent(getApplicationContext(), item != null ? item.getUserId() : "", item != null ? item.getUserName() : "", item != null ? item.getUserPhoto() : "", mEntrance));
            });
            if (mUserRecyclerView.getVisibility() != View.VISIBLE) {
                mUserRecyclerView.setVisibility(View.VISIBLE);
            }
            mUserRecyclerView.setAdapter(dubbingVideoUserAvatarAdapter);
        } else {
            mUserRecyclerView.setVisibility(View.GONE);
        }

        // The collect state counts only an explicit status of 1; missing resource info counts as
        // not collected.
        isCollect = mDubbingResInfo != null && mDubbingResInfo.getCollectStatus() == 1;
        mCollectImageView.setImageResource(isCollect ? R.drawable.interest_dubbing_collect : R.drawable.interest_dubbing_uncollect);

        // The dubbing button is enabled here, so it only becomes usable once the details have been
        // shown.
        findViewById(R.id.dubbing_btn).setEnabled(true);// 配音资源加载完成才可以选择配音

        // 播放视频
        if (mDubbingVideoMgr != null && mDubbingResInfo != null) {
            // The last argument is true only when the top activity's name contains this class's
            // name, so the video starts differently when another screen is in front.
            String topActivityName = TextTools.toString(Utils.getTopActivity(DubbingDetailActivity.this));
            mDubbingVideoMgr.playVideo(mDubbingResInfo.getOriginalAudio(), mDubbingResInfo.getVideoCove(), topActivityName.contains("DubbingDetailActivity"));
        }

        List<DubbingRankingInfo> rankingList = null;
        // Cooperative mode uses the user's full ranking array. Single mode wraps myRankings in a
        // one-item list only when it has a non-empty id, and otherwise passes null.
        if (mDubbingType == 1) {// 合作配音排行榜
            rankingList = resp.getMyRankingAry();
        } else {
            if (resp.getMyRankings() != null && !TextUtils.isEmpty(resp.getMyRankings().getId())) {
                rankingList = new ArrayList<>();
                rankingList.add(resp.getMyRankings());
            }
        }
        addRankingFragments(rankingList);
    }

    /**
     * Expects mDubbingResInfo to be loaded; both callers reach it only after the dubbing button's
     * null check.
     */
    private void goDubbing() {
        List<DubbingChooseRoleDialog.RoleInfo> roleList = new ArrayList<>();
        if (!TextTools.isEmpty(mDubbingResInfo.getReadJson())) {
            for (DubbingRoleInfo dubbingRoleInfo : mDubbingResInfo.getReadJson()) {
                // Each read role becomes a choice; a read sex of "B" maps to 2 and any other value
                // maps to 1.
                roleList.add(new DubbingChooseRoleDialog.RoleInfo(dubbingRoleInfo.getReadPeople(), dubbingRoleInfo.getReadPeopleName(), "B".equalsIgnoreCase(dubbingRoleInfo.getReadSex()) ? 2 : 1, null));
            }
        }
        // The all-roles choice with value 0 is always appended last, so the dialog has at least
        // one option even when readJson is empty.
        roleList.add(new DubbingChooseRoleDialog.RoleInfo("all", "全部角色", 0, null));
        // The chosen role's id is passed as the role argument of the recording screen, with empty
        // strings in the next three arguments.
        DubbingChooseRoleDialog.showDialog(DubbingDetailActivity.this, roleList, currRoleInfo -> startActivity(DubbingAudioActivity.newIntent(getApplicationContext(), mModuleId, mDubbingType, mDubbingResInfo.getId(), mDubbingResInfo.getType(), mDubbingResInfo.getVideoName(), mDubbingResInfo.getVideoCove(), mDubbingResInfo.getVideoDuration(), mDubbingResInfo.getResourceAddress(), mDubbingResInfo.getVideoInfo(), currRoleInfo.getId(), "", "", "", null, mDubbingResInfo.getReadJson(), mEntrance)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.DubbingUpdateRankingEvent event) {
        // Only events for the same dubbing type trigger a reload, which refreshes the ranking
        // fragments in place.
        if (mDubbingType == event.getDubbingType()) {
            loadDetailInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While a QQ share is pending, the result goes to the QQ helper and the flag is cleared,
        // so the next result takes the other branch.
        if (isQQFlag) {
            QQShareHelper.getInstance(getApplicationContext()).setListener(requestCode, resultCode, data, mQQShareListener);
            isQQFlag = false;
        } else {
            Log.e("onActivityResult", "onActivityResult: " + requestCode + "  " + resultCode);
            // Otherwise the screen closes only when the returning activity reported RESULT_OK.
            if (resultCode != 5 && resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video whenever the screen leaves the foreground.
        if (mDubbingVideoMgr != null) {
            mDubbingVideoMgr.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped like registering, so a failed earlier registration doesn't
        // throw here, and the video manager is still released afterwards.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
        }
        if (mDubbingVideoMgr != null) {
            mDubbingVideoMgr.onDestroy();
        }
    }
}
