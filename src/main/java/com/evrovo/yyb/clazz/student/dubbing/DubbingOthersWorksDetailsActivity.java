/*
 * Shows one user's dubbing work in detail, with playback, the user panels and tabs for ranking
 * and, optionally, comments. initData first asks whether comments should be shown. Only after that
 * answer (or its failure) does it request the work's details, so isShowComment is settled before
 * any tab is built. Each details response goes through onSuccess or onFailure into onRefreshView.
 * That method picks the audio URL (the cooperator's over the sponsor's), fills either the solo or
 * the cooperation user panel and starts playback through DubbingVideoMgr. On the first response it
 * builds the tab fragments; on later responses it updates the existing fragments. The play-source
 * button, the share lookup and the tab callbacks all read the shared state mUserDubbingInfo,
 * mDubbingFileUrl, isOriginalVideo and mFragmentList.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingCommentFragment;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingRankingFragment;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingVideoMgr;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRoleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUserInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.evrovo.yyb.dubbing.MyDubbingListActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配音他人作品详情
 */
public class DubbingOthersWorksDetailsActivity extends BaseActivity<DubbingPresenter> implements
        DubbingView<DubbingViewBean>, CancelAdapt {
    /**
     * Module id from the launching Intent; this class only forwards it to the ranking fragment in
     * addFragments.
     */
    private String mModuleId;
    private String mDubbingId;//作品ID
    private String mDubbingResType;//资源类型
    /**
     * Entrance value from the Intent, passed on to the ranking fragment and to every
     * MyDubbingListActivity launched from an avatar.
     */
    private String mEntrance;//入口
    private TextView mPlaySourceSwitchBtn;//切换播放资源按钮
    /**
     * True while the player is on the original audio. onRefreshView sets it from whether
     * mDubbingFileUrl is empty, and the switch button flips it.
     */
    private boolean isOriginalVideo;//是否播放原版

    private DubbingVideoMgr mDubbingVideoMgr;
    /**
     * Null until a refresh succeeds; the switch button and getShareDubbingVideoUrl check for that
     * before using it.
     */
    private DubbingInfo mUserDubbingInfo;//配音信息
    private List<DubbingRoleInfo> mRoleInfoList;//原著读配角色列表

    /**
     * Audio path of the work; the cooperator's path overrides the sponsor's, and an empty value
     * means only the original audio can play.
     */
    private String mDubbingFileUrl;//配音资源
    private View mSponsorUserLayout;//独配用户View
    private View mCooperateUserLayout;//合作用户View
    private MRecyclerView mUserRecyclerView;//其他配者
    private TabLayout mDetailsTabLayout;
    private TextView mRankingTipsTextView;
    private ViewPager mDetailsViewPager;
    private View mBottomShareCollectView;//分享、收藏视图
    private View mBottomCommentView;//评论视图
    /**
     * Null until addFragments runs. Index 0 holds the ranking fragment and index 1 the comment
     * fragment, which exists only when isShowComment was true.
     */
    private List<Fragment> mFragmentList;//Fragment列表
    private BaseTabFragmentAdapter mDetailsFragmentAdapter;
    /**
     * Written only by onRefreshSponsorUserView, so for a cooperation work it keeps its initial
     * false when addFragments reads it.
     */
    private boolean mIsMyDubbing = false;//是否是当前用户的配音
    /**
     * Stays false when the query in initData fails, so no comment tab is added.
     */
    private Boolean isShowComment = false;

    /**
     * The extra keys written here must match the ones read in initView and initData;
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
     */
    public static Intent newIntent(Context context, String moduleId, String dubbingId,
                                   String dubbingResType, String userId, String entrance) {
        Intent intent = new Intent(context, DubbingOthersWorksDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("module_id", moduleId);//模块ID
        intent.putExtra("dubbing_id", dubbingId);//作品ID
        intent.putExtra("dubbing_res_type", dubbingResType);//资源类型
        intent.putExtra("user_id", userId);
        intent.putExtra("entrance", entrance);//配音入口
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onMessage receive ranking events; any exception, such as
        // EventBus rejecting a second registration, is swallowed so creation continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initView() {
        // Only these four extras are read here; user_id is read later in initData, where it is
        // passed to the details request.
        mModuleId = getIntent().getStringExtra("module_id");//模块ID
        mDubbingId = getIntent().getStringExtra("dubbing_id");//作品ID
        mDubbingResType = getIntent().getStringExtra("dubbing_res_type");//资源类型
        mEntrance = getIntent().getStringExtra("entrance");//配音入口
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        mPlaySourceSwitchBtn = findViewById(R.id.play_source_switch_btn);
        // Switching from the original audio to the dubbed audio is refused when there is no dubbed
        // URL. For example, with isOriginalVideo true and mDubbingFileUrl empty, a toast appears
        // and neither the flag nor the label changes.
        mPlaySourceSwitchBtn.setOnClickListener(v -> {
            if (isOriginalVideo && TextUtils.isEmpty(mDubbingFileUrl)) {
                showToast("配音作品不存在");
                return;
            }
            isOriginalVideo = !isOriginalVideo;
            if (mPlaySourceSwitchBtn != null) {
                // The label names the source the next tap will switch to, not the one now playing.
                mPlaySourceSwitchBtn.setText(isOriginalVideo ? "配音作品" : "听原视频");
            }
            // Before the first successful refresh mUserDubbingInfo is null, so only the flag and
            // label change and nothing is played.
            if (mDubbingVideoMgr != null && mUserDubbingInfo != null) {
                mDubbingVideoMgr.playVideo(isOriginalVideo ? mUserDubbingInfo.getOriginalAudio()
                        : mDubbingFileUrl, mUserDubbingInfo != null ? mUserDubbingInfo.getVideoCove() : "");
            }
        });

        mSponsorUserLayout = findViewById(R.id.sponsor_user_layout);//独配用户View
        mCooperateUserLayout = findViewById(R.id.cooperate_user_layout);//合作用户View
        //其他配音展示
        mUserRecyclerView = findViewById(R.id.user_recyclerview);
        mUserRecyclerView.setNestedScrollingEnabled(false);
        mUserRecyclerView.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Nothing in this class makes the list visible again.
        mUserRecyclerView.setVisibility(View.GONE);//默认隐藏

        //详情切换
        mDetailsTabLayout = findViewById(R.id.works_details_tab_layout);
        mRankingTipsTextView = findViewById(R.id.ranking_tips_textview);
        mDetailsViewPager = findViewById(R.id.works_details_view_pager);
        //属性设置
        mDetailsViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mDetailsTabLayout));
        mDetailsTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mDetailsViewPager));
        //收藏
        mBottomShareCollectView = findViewById(R.id.share_collect_view);
        //评论
        mBottomCommentView = findViewById(R.id.comment_view);
    }

    @Override
    protected void initData() {
        // The presenter is created here, and loadCooperateDubbingInfo skips its request while
        // mPresenter is still null.
        mPresenter = new DubbingPresenter(this);//初始化P
        // The manager wraps the layout's player; onPause, onBackPressed and onDestroy forward to
        // it.
        mDubbingVideoMgr = new DubbingVideoMgr(this, (MyVideoPlayer) findViewById(R.id.expand_video));
        final String userId = getIntent().getStringExtra("user_id");
        // Both callbacks start the details request, so the work loads whether or not the
        // comment-visibility query succeeds.
        new DubbingShowPresenter(this).queryShowComment(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean value, List<Boolean> searchList, int total, Object... flag) {
                isShowComment = value;
                loadCooperateDubbingInfo(mDubbingId, userId);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... flag) {
                loadCooperateDubbingInfo(mDubbingId, userId);
            }
        });
    }

    /**
     * 查询合作配音作品信息
     */
    public void loadCooperateDubbingInfo(String dubbingId, String userId) {
        // With an empty dubbingId no request is sent, so neither callback fires and no error
        // dialog appears.
        if (mPresenter != null && !TextUtils.isEmpty(dubbingId)) {
            mPresenter.loadUserCooperateDubbingInfo(dubbingId, userId);
        }
    }

    @Override
    public void onSuccess(DubbingViewBean t, List<DubbingViewBean> searchList, Object... flag) {
        // The first flag value names the request that answered; this screen handles only
        // "D_DUBBING_INFO".
        String requestFlag = null;
        if (flag != null && flag.length > 0) {
            requestFlag = TextTools.toString(flag[0]);
        }
        if ("D_DUBBING_INFO".equalsIgnoreCase(requestFlag)) {
            DubbingInfo mDubbingInfo = null;
            if (t != null) {
                mDubbingInfo = t.getDubbingInfo();
            }
            // A null bean gives null info, which onRefreshView reports with its not-found dialog.
            onRefreshView(mDubbingInfo);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... flag) {
        String requestFlag = null;
        if (flag != null && flag.length > 0) {
            requestFlag = TextTools.toString(flag[0]);
        }
        if ("D_DUBBING_INFO".equals(requestFlag)) {
            // onRefreshView(null) shows the not-found dialog, and the presenter then shows the
            // error tips from the failed request.
            onRefreshView(null);
            mPresenter.showErrorTips(httpErrorItem);
        }
    }

    /**
     * 刷新视图
     *
     * @param dubbingInfo 用户配音详情
     */
    private void onRefreshView(DubbingInfo dubbingInfo) {
        // A sponsor (start object) is required. Without one, the dialog is shown and all earlier
        // state, including mUserDubbingInfo, stays as it was.
        if (dubbingInfo == null || dubbingInfo.getStartObj() == null) {
            DubbingPresenter.showErrorDialog(this, "提示", "用户配音不存在");
            return;
        }
        mUserDubbingInfo = dubbingInfo;
        this.mRoleInfoList = mUserDubbingInfo.getReadJson();//原著读配角色列表
        // The try absorbs a missing nested object; in that case mDubbingFileUrl keeps its previous
        // value, which is null on the first refresh.
        try {
            mDubbingFileUrl = mUserDubbingInfo.getStartObj().getDubbingInfo().getAudioFilePath();
        } catch (Throwable e) {
        }
        // When a cooperator exists, its audio, the combined work, replaces the sponsor's. If the
        // cooperator has no dubbing info, the sponsor's path set above is kept.
        DubbingUserInfo cooperateObj = mUserDubbingInfo.getCooperateObj();//合作用户
        if (cooperateObj != null) {//合作者的合成作品
            try {
                mDubbingFileUrl = cooperateObj.getDubbingInfo().getAudioFilePath();
            } catch (Throwable e) {
            }

        }
        //视频标题
        ((TextView) findViewById(R.id.title_textview)).setText(mUserDubbingInfo.getVideoName());
        //发起时间
        ((TextView) findViewById(R.id.initiate_time_textview))
                .setText(TimeUtils.formatTime(mUserDubbingInfo.getUpdateDate(), "yyyy-MM-dd HH:mm"));
        //用户信息刷新
        if (cooperateObj != null) {//合作
            // The cooperation panel replaces the solo panel whenever a cooperator exists; the two
            // methods toggle the same pair of layouts in opposite directions.
            onRefreshCooperateUserView();//合作用户刷新
        } else {//独配
            onRefreshSponsorUserView();//独配用户刷新
        }
        ((TextView) findViewById(R.id.count_textview))
                .setText(String.format("%d人配了这个视频", mUserDubbingInfo.getCooperateNum()));

        // Plays the dubbed audio when one exists, otherwise the original audio. The next line
        // derives isOriginalVideo from the same emptiness test so the button label matches.
        mDubbingVideoMgr.playVideo(!TextUtils.isEmpty(mDubbingFileUrl) ? mDubbingFileUrl : mUserDubbingInfo.getOriginalAudio(), mUserDubbingInfo.getVideoCove());
        isOriginalVideo = TextUtils.isEmpty(mDubbingFileUrl);
        if (mPlaySourceSwitchBtn != null) {
            mPlaySourceSwitchBtn.setText(isOriginalVideo ? "配音作品" : "听原视频");
        }
        // With no dubbed URL there is nothing to switch to, so the button is hidden. For example,
        // an empty path plays the original audio, sets isOriginalVideo to true and hides the
        // button.
        mPlaySourceSwitchBtn.setVisibility(!TextUtils.isEmpty(mDubbingFileUrl) ? View.VISIBLE : View.GONE);

        // =============== 添加视图
        if (TextTools.isEmpty(mFragmentList)) {//tab 数据加载
            addFragments();
        } else {//更新作品信息
            // The ranking fragment is expected at index 0, as addFragments always adds it first.
            DubbingRankingFragment rankingFragment = mFragmentList.get(0) instanceof DubbingRankingFragment
                    ? (DubbingRankingFragment) mFragmentList.get(0) : null;
            if (rankingFragment != null) {
                try {
                    // The cooperator's id and dubbing info are used when present, otherwise the
                    // sponsor's; a positive getUserLikes counts as liked.
                    rankingFragment.updateCooperateDubbingInfo(cooperateObj != null ? cooperateObj.getId()
                                    : mUserDubbingInfo.getStartObj().getId(),//配音作品ID
                            cooperateObj != null ? cooperateObj.getDubbingInfo()
                                    : mUserDubbingInfo.getStartObj().getDubbingInfo(),//配音作品
                            mUserDubbingInfo.getUserLikes() > 0,//是否点赞
                            mUserDubbingInfo.getVoteNum());
                } catch (Throwable e) {
                }
            }
            DubbingCommentFragment commentFragment = null;
            // The size check is needed because index 1 exists only when the comment tab was added.
            if (mFragmentList.size() > 1 && mFragmentList.get(1) instanceof DubbingCommentFragment) {
                commentFragment = (DubbingCommentFragment) mFragmentList.get(1);
            }
            if (commentFragment != null) {
                try {
                    commentFragment.updateDubbingComment((cooperateObj != null ? cooperateObj
                            : mUserDubbingInfo.getStartObj()).getId()); //作品ID
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 独配用户信息刷新
     */
    private void onRefreshSponsorUserView() {
        //独配视图
        if (mSponsorUserLayout != null && mSponsorUserLayout.getVisibility() != View.VISIBLE) {
            // Each visibility is changed only when it differs from the target, making the solo
            // panel visible and the cooperation panel hidden.
            mSponsorUserLayout.setVisibility(View.VISIBLE);
        }
        //合作视图
        if (mCooperateUserLayout != null && mCooperateUserLayout.getVisibility() != View.GONE) {
            mCooperateUserLayout.setVisibility(View.GONE);
        }
        // This value is non-null here because onRefreshView returns early when the start object is
        // missing.
        DubbingUserInfo sponsorUserInfo = mUserDubbingInfo.getStartObj();
        //==== 用户信息
        ImageView avatarImageView = findViewById(R.id.avatar_imageview);//头像
        if (!TextUtils.isEmpty(sponsorUserInfo.getUserPhoto())) {
            ImageLoaderUtil.getUserBitmap(getApplicationContext(),
                    avatarImageView, Common.getOssUrl(sponsorUserInfo.getUserPhoto()));
        } else {
            avatarImageView.setImageResource(R.drawable.user_default);
        }
        // Tapping the avatar opens that user's work list, carrying the same entrance value.
        avatarImageView.setOnClickListener(v -> {//跳转到他人作品列表 我的配音
            if (sponsorUserInfo != null) {
                startActivity(MyDubbingListActivity.newIntent(getApplicationContext(), sponsorUserInfo.getUserId(),
                        sponsorUserInfo.getUserName(),sponsorUserInfo.getUserPhoto(), mEntrance));
            }
        });
        ((TextView) findViewById(R.id.name_textview)).setText(sponsorUserInfo.getUserName());//名称
        // The user id is compared with the current user id ignoring case; an empty id always gives
        // false.
        mIsMyDubbing = !TextUtils.isEmpty(sponsorUserInfo.getUserId())
                && sponsorUserInfo.getUserId().equalsIgnoreCase(GloableParams.getCurrUserId());//是我的配音
        if (mIsMyDubbing) {
            findViewById(R.id.my_tag_textview).setVisibility(View.VISIBLE);//我的标签
        }
        TextView coperateTagTextView = findViewById(R.id.cooperate_tag_textview);
        if (coperateTagTextView.getVisibility() != View.VISIBLE) {
            coperateTagTextView.setVisibility(View.VISIBLE);
        }
        // The tag text and style come from getAskReadPeople of the whole work, not from the
        // sponsor object.
        DubbingPresenter.setCooperateTagStyle(getApplicationContext(), coperateTagTextView,
                mUserDubbingInfo.getAskReadPeople(), false);//合作标签文本样式
        //角色
        ((TextView) findViewById(R.id.role_textview))
                .setText(String.format("配音角色: %s", !TextUtils.isEmpty(sponsorUserInfo.getUserRoleName())
                        ? sponsorUserInfo.getUserRoleName() : "全部"));
    }

    /**
     * 合作用户信息刷新
     */
    private void onRefreshCooperateUserView() {
        //独配视图
        if (mSponsorUserLayout != null && mSponsorUserLayout.getVisibility() != View.GONE) {
            mSponsorUserLayout.setVisibility(View.GONE);
        }
        //合作视图
        if (mCooperateUserLayout != null && mCooperateUserLayout.getVisibility() != View.VISIBLE) {
            mCooperateUserLayout.setVisibility(View.VISIBLE);
        }
        // The sponsor is present here for the same reason as in onRefreshSponsorUserView; it fills
        // the initiator half of the cooperation panel.
        DubbingUserInfo sponsorUserInfo = mUserDubbingInfo.getStartObj();
        //发起人
        ImageView sponsorImageView = findViewById(R.id.initiator_avatar_imageview);//头像
        if (sponsorImageView != null && !TextUtils.isEmpty(sponsorUserInfo.getUserPhoto())) {
            ImageLoaderUtil.getUserBitmap(getApplicationContext(),
                    sponsorImageView, Common.getOssUrl(sponsorUserInfo.getUserPhoto()));
        } else if (sponsorImageView != null) {
            sponsorImageView.setImageResource(R.drawable.user_default);
        }
        sponsorImageView.setOnClickListener(v -> {//跳转到用户作品列表 我的配音
            if (sponsorUserInfo != null) {
                startActivity(MyDubbingListActivity.newIntent(DubbingOthersWorksDetailsActivity.this,
                        sponsorUserInfo.getUserId(), sponsorUserInfo.getUserName(),sponsorUserInfo.getUserPhoto(), mEntrance));
            }
        });
        ((TextView) findViewById(R.id.initiator_name_textview)).setText(sponsorUserInfo.getUserName());//名称
        TextView initiatorRoleTextView = findViewById(R.id.initiator_role_textview);//角色
        initiatorRoleTextView.setText(String.format("角色:%s",
                !TextUtils.isEmpty(sponsorUserInfo.getUserRoleName()) ? sponsorUserInfo.getUserRoleName() : "全部"));
        //===合作者
        DubbingUserInfo cooperateUserInfo = mUserDubbingInfo.getCooperateObj();
        ImageView cooperateImageView = findViewById(R.id.cooperate_avatar_imageview);//头像
        if (cooperateImageView != null && cooperateUserInfo != null && !TextUtils.isEmpty(cooperateUserInfo.getUserPhoto())) {
            ImageLoaderUtil.getUserBitmap(getApplicationContext(),
                    cooperateImageView, Common.getOssUrl(cooperateUserInfo.getUserPhoto()));
        } else {
            // The default avatar is used whenever the cooperator or its photo is missing.
            cooperateImageView.setImageResource(R.drawable.user_default);
        }
        cooperateImageView.setOnClickListener(v -> {
            if (cooperateUserInfo != null) {
                startActivity(MyDubbingListActivity.newIntent(DubbingOthersWorksDetailsActivity.this,
                        cooperateUserInfo.getUserId(), cooperateUserInfo.getUserName(),cooperateUserInfo.getUserPhoto(), mEntrance));
            }
        });//跳转用户作品列表的 他人配音

        ((TextView) findViewById(R.id.cooperate_name_textview))
                .setText(cooperateUserInfo != null ? cooperateUserInfo.getUserName() : "");
        TextView cooperateRoleTextView = findViewById(R.id.cooperate_role_textview);
        cooperateRoleTextView.setText(
                String.format("角色:%s", cooperateUserInfo != null &&
                        !TextUtils.isEmpty(cooperateUserInfo.getUserRoleName())
                        ? cooperateUserInfo.getUserRoleName() : "全部"));
    }

    /**
     * 添加Fragments
     */
    private void addFragments() {
        // titles runs parallel to mFragmentList, and both lists must be added to in the same
        // order.
        List<String> titles = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        DubbingUserInfo sponsorUserInfo = mUserDubbingInfo.getStartObj();
        DubbingUserInfo cooperateUserInfo = mUserDubbingInfo.getCooperateObj();

        // The resource address comes from the sponsor's dubbing info first, then falls back to the
        // cooperator's when empty.
        String outResType = null;
        if (sponsorUserInfo != null && sponsorUserInfo.getDubbingInfo() != null) {
            outResType = sponsorUserInfo.getDubbingInfo().getResourceAddress();//资源地址
        }
        if (TextUtils.isEmpty(outResType) && cooperateUserInfo != null && cooperateUserInfo.getDubbingInfo() != null) {
            outResType = cooperateUserInfo.getDubbingInfo().getResourceAddress();//资源地址
        }

        // Sponsor and cooperator fields are passed separately, with nulls for whichever side is
        // absent.
        DubbingRankingFragment rankingFragment = DubbingRankingFragment.newInstance(mModuleId,
                6,
                sponsorUserInfo != null ? sponsorUserInfo.getId() : null,//配音作品ID
                sponsorUserInfo != null ? sponsorUserInfo.getUserId() : null,
                sponsorUserInfo != null ? sponsorUserInfo.getUserName() : null,
                sponsorUserInfo != null ? sponsorUserInfo.getUserPhoto() : null,
                sponsorUserInfo != null ? sponsorUserInfo.getDubbingInfo() : null,
                cooperateUserInfo != null ? cooperateUserInfo.getId() : null,//配音作品ID
                cooperateUserInfo != null ? cooperateUserInfo.getUserId() : null,
                cooperateUserInfo != null ? cooperateUserInfo.getUserName() : null,
                cooperateUserInfo != null ? cooperateUserInfo.getUserPhoto() : null,
                cooperateUserInfo != null ? cooperateUserInfo.getDubbingInfo() : null,//配音作品
                mUserDubbingInfo.getResourceId(),//短视频ID
                mDubbingResType,//资源类型
                mUserDubbingInfo.getVideoName(),//视频标题
                mUserDubbingInfo.getVideoCove(),//视频封面
                mUserDubbingInfo.getVideoDuration(),//短视频时长
                outResType,//资源地址
                mUserDubbingInfo.getVideoInfo(),//视频描述
                sponsorUserInfo != null ? sponsorUserInfo.getReadPeople() : null,//配音角色
                mRoleInfoList,//原著读配角色列表
                null,
                mEntrance//来源
        );
        // The button text depends on mIsMyDubbing, which onRefreshSponsorUserView has already set
        // for solo works because onRefreshView calls it before addFragments.
        rankingFragment.setShareCollectView(mBottomShareCollectView, true,
                mIsMyDubbing, mIsMyDubbing ? "邀请好友合作" : "与TA合作",
                mUserDubbingInfo.getUserLikes() > 0,//用户是否点赞过
                mUserDubbingInfo.getVoteNum());//点赞数
        mFragmentList.add(rankingFragment);
        titles.add("合作榜");

        // The comment tab's title starts at zero until updateCommentTotal rewrites it.
        if (isShowComment) {
            DubbingCommentFragment commentFragment =
                    DubbingCommentFragment.newInstance(mUserDubbingInfo.getCooperateId(),//作品ID
                            mUserDubbingInfo.getVideoName());
            commentFragment.setCommentView(mBottomCommentView);
            mFragmentList.add(commentFragment);
            titles.add("评论(0)");
        }
        // The adapter takes its titles from the list built above, so tab order matches fragment
        // order.
        mDetailsFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(),
                TextTools.listToStringArray(titles));
        mDetailsFragmentAdapter.setsFragments(mFragmentList);
        mDetailsViewPager.setAdapter(mDetailsFragmentAdapter);
        mDetailsViewPager.setCurrentItem(0);//设置默认加载页面
        // With autoRefresh false, the TabLayout does not rebuild its tabs when the adapter
        // changes, so the custom views set below survive later title updates.
        mDetailsTabLayout.setupWithViewPager(mDetailsViewPager, false);//绑定ViewPager
        // Each tab gets a custom view, styled as selected only for the current item, which is 0
        // here.
        for (int i = 0; i < mDetailsTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mDetailsTabLayout.getTabAt(i);
            if (tab != null) {
                View view = mDetailsFragmentAdapter.getTabViewForLightGreenRound(
                        null, i, i == mDetailsViewPager.getCurrentItem());
                tab.setCustomView(view);
            }
        }
        try {
            // The ranking tips get one value for the ranking tab and 0 for any other tab; any
            // failure here is ignored.
            DubbingPresenter.setRankingTips(mRankingTipsTextView, mDetailsViewPager.getCurrentItem() == 0 ? 6 : 0);//榜单提示
        } catch (Throwable e) {
        }
        // The share/collect bar starts visible because the ranking tab is selected first.
        mBottomShareCollectView.setVisibility(View.VISIBLE);
        // This listener is added alongside the pager listener from initView, and both run on each
        // selection.
        mDetailsTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//点击tab的时候的相应事件
                if (tab.getCustomView() != null && mDetailsFragmentAdapter != null) {
                    mDetailsFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), tab.getPosition(), true);
                }
                try {
                    DubbingPresenter.setRankingTips(mRankingTipsTextView,
                            tab.getPosition() == 0 ? 6 : 0);//榜单提示
                } catch (Throwable e) {
                }
                // The ranking tab shows the share/collect bar and the other tab shows the comment
                // bar; the two bars are never shown together.
                if (mBottomShareCollectView != null) {
                    mBottomShareCollectView.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                }
                if (mBottomCommentView != null) {
                    mBottomCommentView.setVisibility(tab.getPosition() == 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//未选中tab的时候的响应事件
                if (tab.getCustomView() != null && mDetailsFragmentAdapter != null) {
                    mDetailsFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {//重复选中
            }
        });
    }

    /**
     * 更新评论标题
     */
    public void updateCommentTotal(int count) {
        if (mDetailsFragmentAdapter != null) {
            // The titles are always reset to both tabs, which fits only the two-tab layout built
            // when comments are shown.
            mDetailsFragmentAdapter.setTitles(new String[]{"合作榜", "评论(" + count + ")"});
        }
        try {
            // Because the tabs were bound with autoRefresh false, the adapter's new titles never
            // reach the tabs, so tab 1's custom view is updated by hand.
            if (mDetailsTabLayout != null && mDetailsTabLayout.getTabCount() > 1) {
                TabLayout.Tab tab = mDetailsTabLayout.getTabAt(1);
                if (tab != null) {
                    // Passing the existing custom view restyles that view, keeping it selected
                    // when page 1 is current, and returns it.
                    View commentView = mDetailsFragmentAdapter.getTabViewForLightGreenRound(tab.getCustomView(), 1,
                            mDetailsViewPager != null && mDetailsViewPager.getCurrentItem() == 1);
                    TextView tabTextView = commentView.findViewById(R.id.tab_title_btn);
                    tabTextView.setText("评论(" + count + ")");
                }
            }
        } catch (Throwable ex) {
        }
    }
    /**
     * 获取分享配音作品视频(优先合作视频,然后获取发起的视频)
     */
    public String getShareDubbingVideoUrl() {
        // Returns an empty string before any work has loaded.
        if (mUserDubbingInfo == null) {
            return "";
        }
        DubbingUserInfo cooperateObj = mUserDubbingInfo.getCooperateObj();//合作用户
        String dubbingFileUrl = null;
        // The cooperator's audio is tried first, then the sponsor's, then the original audio. For
        // example, a cooperator with an empty path falls through to the sponsor's path, which is
        // resolved through Common.getOssUrl; the original audio is returned as it is.
        if (cooperateObj != null && cooperateObj.getDubbingInfo() != null) {//合作者的合成作品
            dubbingFileUrl = mUserDubbingInfo.getCooperateObj().getDubbingInfo().getAudioFilePath();
        }
        if (TextUtils.isEmpty(dubbingFileUrl)) {
            DubbingUserInfo sponsorUserInfo = mUserDubbingInfo.getStartObj();///发起用户
            if (sponsorUserInfo != null && sponsorUserInfo.getDubbingInfo() != null) {
                dubbingFileUrl = sponsorUserInfo.getDubbingInfo().getAudioFilePath();//合成作品
            }
        }
        return !TextUtils.isEmpty(dubbingFileUrl) ? Common.getOssUrl(dubbingFileUrl) : mUserDubbingInfo.getOriginalAudio();
    }

    //----------------------------------- EventBus -----------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final Event.DubbingUpdateRankingEvent event) {
        // Only events whose dubbing type is 1 reload the rankings, and events arriving before the
        // fragments exist are ignored.
        if (event.getDubbingType() == 1 && !TextTools.isEmpty(mFragmentList)) {
            for (Fragment f : mFragmentList) {
                if (f instanceof DubbingRankingFragment) {
                    ((DubbingRankingFragment) f).loadDubbingRanking(null);
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        if (mDubbingVideoMgr != null) {
            mDubbingVideoMgr.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // When the manager returns true it has handled the back press, and the activity stays
        // open.
        if (mDubbingVideoMgr == null || !mDubbingVideoMgr.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistration mirrors the guarded registration in onCreate; any exception, such as
            // unregistering when registration failed, is swallowed.
            EventBus.getDefault().unregister(this);
        } catch (Throwable ex) {
        }
        if (mDubbingVideoMgr != null) {
            mDubbingVideoMgr.onDestroy();
        }
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_others_works_details;
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    /**
     * Returns null until a refresh succeeds; a later failed or empty refresh leaves the earlier
     * value in place.
     */
    public DubbingInfo getUserDubbingInfo() {
        return mUserDubbingInfo;
    }
}
