/*
 * Shows one student's dubbing work: the launch extras give the video metadata, and the page first
 * asks the server whether comments are enabled, then loads the work's details through
 * DubbingPresenter. A successful load fills the header, parses the work's upload JSON and picks
 * the playback source: the locally cached mixed video for the current user's own work, otherwise
 * the uploaded audio path. DubbingVideoMgr plays that source. The tabs are then built once, or
 * refreshed in place on later loads: a ranking tab always, and a comment tab only when comments
 * are enabled. EventBus is registered in onCreate and unregistered in onDestroy so that
 * ranking-refresh events can reload the ranking tab.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingCommentFragment;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingRankingFragment;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingVideoMgr;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRoleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUploadInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生端
 * 配音秀 - 单个作品详情页
 */

public class DubbingSingleWorksDetailsActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean>, CancelAdapt {


    /**
     * The extra keys set here must match the ones read in initView, initData and addFragments. The
     * new-task flag lets a non-Activity context start the page. roleInfoList must be an ArrayList
     * or null, because the cast to ArrayList fails for any other List type.
     */
    public static Intent newIntent(Context context, String moduleId, String dubbingId, String dubbingResType, String videoName, String videoCove, int videoDuration, String resourceAddress, int userLikes, int voteNum, String videoInfo, String roleId, List<DubbingRoleInfo> roleInfoList, String entrance) {
        Intent intent = new Intent(context, DubbingSingleWorksDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("dubbing_id", dubbingId); // 作品id
        intent.putExtra("dubbing_res_type", dubbingResType);
        intent.putExtra("video_name", videoName);
        intent.putExtra("video_cove", videoCove);
        intent.putExtra("video_duration", videoDuration);
        intent.putExtra("resource_address", resourceAddress);
        intent.putExtra("user_likes", userLikes); // 是否点赞
        intent.putExtra("vote_num", voteNum); // 是否投过票
        intent.putExtra("video_info", videoInfo);
        intent.putExtra("role_id", roleId);
        intent.putParcelableArrayListExtra("role_info_list", (ArrayList<? extends Parcelable>) roleInfoList);
        intent.putExtra("entrance", entrance);// 入口
        return intent;
    }

    private String mModuleId; // 模块id
    private String mDubbingId; // 配音秀id
    private String mVideoCove; // 视频封面
    private String mVideoName; // 标题名称
    /**
     * Taken from the intent first; if that is empty, onRefreshView fills it from the parsed upload
     * info, or with "" when there is none.
     */
    private String mResourceAddress; // 动效json对象 "动效json 对象"
    /**
     * Set only when the work belongs to the current user; it is null for other users' works, so
     * playback falls back to the server path.
     */
    private String mSelfVideoUrl; // 本地已经配音合成音轨后的视频地址
    /**
     * Any value above 0 is passed to the ranking fragment as "already liked".
     */
    private int mUserLikes; // 是否点赞
    private int mVoteNum; // 是否投过票

    /**
     * Set by onRefreshView before addFragments runs, so addFragments can read it without a null
     * check.
     */
    private UserDubbingInfoItem mUserDubbingInfo;
    private DubbingUploadInfo mUploadInfo;
    private TabLayout mDetailsTabLayout;
    private ViewPager mDetailsViewPager;
    private View mBottomShareCollectView;// 底部显示 分享 关注 点赞 view
    private View mBottomCommentView; // 底部显示 发送评论 view
    private BaseTabFragmentAdapter mDetailsFragmentAdapter;
    /**
     * Defaults to false, so the comment tab is left out when the comment-visibility query fails.
     */
    private Boolean isShowComment = false;

    /**
     * Created in initView and paused or released together with the activity in onPause,
     * onBackPressed and onDestroy.
     */
    private DubbingVideoMgr mDubbingVideoMgr; // 视频播放器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // A failed registration is ignored: the page still opens, but it will not receive
            // ranking refresh events.
            EventBus.getDefault().register(this);
        }catch (Throwable e){
        }
    }

    @Override
    protected void initView() {
        // Only these extras are cached in fields; addFragments reads the remaining extras straight
        // from the intent.
        mModuleId = getIntent().getStringExtra("module_id");
        mVideoName = getIntent().getStringExtra("video_name");
        mVideoCove = getIntent().getStringExtra("video_cove");
        mResourceAddress = getIntent().getStringExtra("resource_address");

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        TextView nameTv = findViewById(R.id.title_textview);
        nameTv.setText(mVideoName);

        mDetailsTabLayout = findViewById(R.id.works_details_tab_layout);
        mDetailsViewPager = findViewById(R.id.works_details_view_pager);
        // The two listeners keep the pager and the tabs in sync in both directions, so a swipe
        // selects a tab and a tap on a tab changes the page.
        mDetailsViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mDetailsTabLayout));
        mDetailsTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mDetailsViewPager));
        mBottomShareCollectView = findViewById(R.id.share_collect_view);
        mBottomCommentView = findViewById(R.id.comment_view);

        // The layout view with this id must be a MyVideoPlayer, or the cast throws.
        mDubbingVideoMgr = new DubbingVideoMgr(this, (MyVideoPlayer) findViewById(R.id.expand_video));

    }

    @Override
    protected void initData() {
        // Created here, before either callback below can call loadWorksDetails, which uses it.
        mPresenter = new DubbingPresenter(this);
        String dubbingId = getIntent().getStringExtra("dubbing_id");
        int userLikes = getIntent().getIntExtra("user_likes", 0);
        int VoteNum = getIntent().getIntExtra("vote_num", 0);

        // The details request waits for the comment-visibility answer. Both success and error
        // continue the load, so an error only leaves the comment tab out.
        DubbingShowPresenter mDubbingPresenter = new DubbingShowPresenter(this);
        mDubbingPresenter.queryShowComment(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean value, List<Boolean> value2, int type, Object... values) {
                isShowComment = value;
                loadWorksDetails(dubbingId, userLikes, VoteNum);
            }
            @Override
            public void setError(HttpErrorItem error, Object... values) {
                loadWorksDetails(dubbingId, userLikes, VoteNum);
            }
        });
    }

    /**
     * 加载作品详情
     */
    public void loadWorksDetails(String dubbingId, int userLikes, int userPoll){
        // An empty id shows a toast and stops here. No dialog appears, so the page stays open with
        // nothing loaded.
        if(TextUtils.isEmpty(dubbingId)) {
            this.showToast("参数异常, 请退出重试.");
            return;
        }
        mDubbingId = dubbingId;
        mUserLikes = userLikes;
        mVoteNum = userPoll;
        if(mPresenter != null) {
            // The reply comes back through onSuccess or onFailure, tagged "D_WORKS_DETAILS" in the
            // first extra value.
            mPresenter.loadWorksDetails(dubbingId, null);
        }
    }

    @Override
    public void onSuccess(DubbingViewBean value, List<DubbingViewBean> list, Object... values) {
        // The first extra value names the request that answered; replies with any other tag are
        // ignored.
        String function = values != null && values.length > 0 ? TextTools.toString(values[0]) : null;
        if ( "D_WORKS_DETAILS".equalsIgnoreCase(function)){
            onRefreshView(value != null ? value.getUserDubbingInfo() : null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... values) {
        String function = values != null && values.length > 0 ? TextTools.toString(values[0]) : null;
        if ( "D_WORKS_DETAILS".equals(function)){
            // Passing null opens the "not found" dialog, which closes the page when confirmed, and
            // the server error tips are shown as well.
            onRefreshView(null);
            mPresenter.showErrorTips(error);
        }
    }

    /**
     * Every early return opens a dialog that finishes the activity, so no playback or tabs are set
     * up for a missing or unplayable work.
     */
    private void onRefreshView(UserDubbingInfoItem dubbingItem){
        if (dubbingItem == null){
            showErrorDialog("提示", "用户配音不存在");
            return;
        }
        mUserDubbingInfo = dubbingItem;

        if (!TextUtils.isEmpty(mUserDubbingInfo.getUserPhoto())) {
            ImageView avatarView = findViewById(R.id.avatar_imageview);
            ImageLoaderUtil.getUserBitmap(getApplicationContext(), avatarView, Common.getOssUrl(mUserDubbingInfo.getUserPhoto()));
        }

        TextView nameView = findViewById(R.id.name_textview);
        nameView.setText(mUserDubbingInfo.getUserName());

        TextView scoreView = findViewById(R.id.score_textview);
        // The "#" pattern prints the score as a whole number, so a machine score of 87.6 is shown
        // as "88分".
        scoreView.setText(String.format("%s分", new DecimalFormat("#").format(mUserDubbingInfo.getMachineScore())));

        TextView dateAndTimeView = findViewById(R.id.date_count_textview);
        // Produces text such as "<date>  |  12次播放"; with %d, getListens must return an integer
        // type.
        dateAndTimeView.setText(String.format("%s  |  %d次播放", mUserDubbingInfo.getCreateDate(), mUserDubbingInfo.getListens()));

        try {
            // Any failure while parsing the dubbing-info JSON leaves mUploadInfo null. That sends
            // the user's own work to the local-file check and other users' works to the error
            // dialog.
            mUploadInfo = JSON.parseObject(mUserDubbingInfo.getDubbingInfo(), DubbingUploadInfo.class);
            if(TextUtils.isEmpty(mResourceAddress)) {
                mResourceAddress = mUploadInfo != null ? mUploadInfo.getResourceAddress() : "";
            }
        }catch (Throwable t){
            mUploadInfo = null;
        }
        // The "mine" tag and local cache lookup apply only when the logged-in user owns this work.
        if ( GloableParams.getCurrUserId().equals(mUserDubbingInfo.getUserId())){
            // 自己的配音
            getTextView(R.id.tag_textview).setVisibility(View.VISIBLE);
            // The cached file path is built from the work's resource id and the file name
            // "video.mp4".
            mSelfVideoUrl = DubbingPresenter.getDubbingCachePath(mUserDubbingInfo.getResourceId()) + "video.mp4" ;
            // The user's own work can be played if there is either a server audio path or the
            // cached file; when both are missing there is nothing to play.
            if ( (mUploadInfo == null || TextUtils.isEmpty(mUploadInfo.getAudioFilePath())) && !FileHelper.fileIsExists(mSelfVideoUrl) ){
                // 自己的配音， 文件缓存已经被清除，服务器也没有对应的文件， 分享不了
                showErrorDialog("提示", "配音已被清除, 请重新配音");
                return;
            }
        }else{
            // Another user's work can only be played from the server audio path, so mSelfVideoUrl
            // is cleared and the local cache is not checked.
            if (mUploadInfo != null && !TextUtils.isEmpty(mUploadInfo.getAudioFilePath())){
                getTextView(R.id.tag_textview).setVisibility(View.GONE);
                mSelfVideoUrl = null;
            }else{
                showErrorDialog("提示", "用户配音不存在");
                // 服务器没有对应的文件
                return;
            }
        }

        if (mDubbingVideoMgr != null){
            // The local file is used when it is set and exists; otherwise the uploaded audio path
            // is used. Example: the user's own work with a deleted cache and a server path plays
            // from the server. mUploadInfo is non-null whenever this fallback is reached, because
            // the checks above already returned in every other case.
            mDubbingVideoMgr.playVideo( TextUtils.isEmpty(mSelfVideoUrl) || !FileHelper.fileIsExists(mSelfVideoUrl) ? mUploadInfo.getAudioFilePath() : mSelfVideoUrl, mVideoCove);
        }

        // The first successful load builds the tabs. Any later success reuses the same fragments
        // and pushes the new work data into them instead of adding duplicate tabs.
        if (TextTools.isEmpty(mFragmentList)) {
            addFragments();
        }else {
            for (Fragment fragment : mFragmentList){
                if (fragment instanceof DubbingRankingFragment){
                    ((DubbingRankingFragment)fragment).updateDubbingInfo(mDubbingId, mUserDubbingInfo.getUserId(), mUserDubbingInfo.getUserName(), mUserDubbingInfo.getUserPhoto(), mUploadInfo);
                    ((DubbingRankingFragment)fragment).setShareCollectView(mBottomShareCollectView, true, false, "我要配音", mUserLikes > 0, mVoteNum);
                }else if (fragment instanceof DubbingCommentFragment){
                    ((DubbingCommentFragment)fragment).updateDubbingComment(mDubbingId);
                }
            }
        }
    }

    private List<Fragment> mFragmentList;
    /**
     * The ranking fragment is always at index 0, and the comment fragment, when present, is at
     * index 1. updateCommentTotal and the tab listener rely on this order.
     */
    private void addFragments(){

        List<String> titleList = new ArrayList<>();
        mFragmentList =  new ArrayList<>();
        DubbingRankingFragment rankingFragment = DubbingRankingFragment.newInstance(mModuleId, 3, mDubbingId, mUserDubbingInfo.getUserId(), mUserDubbingInfo.getUserName(), mUserDubbingInfo.getUserPhoto(), mUploadInfo, null, null, null, null, null
                , mUserDubbingInfo.getResourceId(), getIntent().getStringExtra("dubbing_res_type"), mVideoName, mVideoCove, getIntent().getIntExtra("video_duration", 0), mResourceAddress, getIntent().getStringExtra("video_info"),getIntent().getStringExtra("role_id"),getIntent().getParcelableArrayListExtra("role_info_list"), null, getIntent().getStringExtra("entrance"));
        rankingFragment.setShareCollectView(mBottomShareCollectView, true, false, "我要配音", mUserLikes > 0, mVoteNum);
        mFragmentList.add(rankingFragment);
        titleList.add("优秀作品");
        // The comment tab starts as "评论(0)"; updateCommentTotal later puts in the real count.
        if (isShowComment) {
            DubbingCommentFragment commentFragment = DubbingCommentFragment.newInstance(mUserDubbingInfo != null ? mUserDubbingInfo.getId() : null, mVideoName);
            commentFragment.setCommentView(mBottomCommentView);
            mFragmentList.add(commentFragment);
            titleList.add("评论(" + 0 + ")");
        }
        mDetailsFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titleList));
        mDetailsFragmentAdapter.setsFragments(mFragmentList);
        mDetailsViewPager.setAdapter(mDetailsFragmentAdapter);
        mDetailsViewPager.setCurrentItem(0);
        // With autoRefresh set to false, the tab layout does not rebuild its tabs when the adapter
        // changes, so the custom views set below stay in place.
        mDetailsTabLayout.setupWithViewPager(mDetailsViewPager, false);
        for (int i = 0; i < mDetailsTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mDetailsTabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a custom view, highlighted only for the current page, which is 0
                // here.
                tab.setCustomView(mDetailsFragmentAdapter.getTabViewForLightGreenRound( null, i, i == mDetailsViewPager.getCurrentItem()));
            }
        }

        // The share bar starts visible because tab 0 is selected first.
        mBottomShareCollectView.setVisibility(View.VISIBLE);
        mDetailsTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the newly selected tab. Position 0 shows the share bar, and any other
                // position shows the comment-input bar instead.
                if ( tab.getCustomView() != null && mDetailsFragmentAdapter != null){
                    mDetailsFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), tab.getPosition(), true );
                }
                if (mBottomShareCollectView != null) {
                    mBottomShareCollectView.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                }
                if (mBottomCommentView != null) {
                    mBottomCommentView.setVisibility(tab.getPosition() != 0 ? View.VISIBLE : View.GONE);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if ( tab.getCustomView() != null && mDetailsFragmentAdapter != null){
                    mDetailsFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), tab.getPosition(), false );
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * 更新评论总数
     */
    public void updateCommentTotal(int totalComment) {
        // Two titles are always set, even when there is no comment tab. The tab-count check below
        // then stops before tab index 1 is touched.
        if (mDetailsFragmentAdapter != null) {
            mDetailsFragmentAdapter.setTitles(new String[]{"优秀作品", "评论(" + totalComment  + ")"});
        }
        try {
            if (mDetailsTabLayout == null || mDetailsTabLayout.getTabCount() <= 1) {
                return;
            }
            TabLayout.Tab tab = mDetailsTabLayout.getTabAt(1);
            if (tab == null) {
                return;
            }
            // Reuses the existing custom view of the comment tab and keeps it highlighted only
            // while the comment page is current.
            View view = mDetailsFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), 1,mDetailsViewPager != null && mDetailsViewPager.getCurrentItem() == 1);
            TextView titleTv = (TextView)view.findViewById(R.id.tab_title_btn);
            titleTv.setText("评论(" + totalComment  + ")");
        }catch (Throwable t) {

        }
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_single_works_details;
    }

    /**
     * 权限申请
     */
    @Override
    protected String[] getNeedPermissions() {
        // Storage and audio-recording permissions are requested for this page.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    }

    private void showErrorDialog(String title, String msg){
        // Confirming the dialog closes the activity; returning true is the value the dialog
        // callback expects.
        AlertDialog.showDialog( this, title, msg, ()->{
            finish();
            return true;
        });
    }

    /**
     * 刷新配音排行榜
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.DubbingUpdateRankingEvent event) {
        // Only events with dubbing type 0 are handled, and only after the tabs exist. Earlier
        // events are dropped, because the ranking fragment is created with fresh data anyway.
        if (event.getDubbingType() != 0 || TextTools.isEmpty(mFragmentList)){
            return;
        }
        for (Fragment fragment : mFragmentList){
            if (fragment instanceof DubbingRankingFragment){
                ((DubbingRankingFragment)fragment).loadDubbingRanking(null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDubbingVideoMgr != null){
            // Pauses playback whenever the activity leaves the foreground.
            mDubbingVideoMgr.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video manager reports that it handled the back press, the activity stays open;
        // otherwise normal back handling runs.
        if (mDubbingVideoMgr != null && mDubbingVideoMgr.onBackPressed()) {

        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Matches the registration in onCreate, so the destroyed activity no longer receives
            // events; failures are ignored here too.
            EventBus.getDefault().unregister(this);
        }catch (Throwable e){
        }
        if(mDubbingVideoMgr != null) {
            // Releases the player after the activity is destroyed.
            mDubbingVideoMgr.onDestroy();
        }
    }
}
