/*
 * Shows one dubbing resource's ranking list and the like, share and dub actions around it.
 * newInstance packs all inputs into the arguments Bundle, and initViewsAndEvents unpacks them into
 * fields before calling loadDubbingRanking. Each DubbingPresenter request comes back through
 * onSuccess or onFailure, and the first callback id is a flag such as "D_RANKING" or "D_LIKES"
 * that picks the branch. setShareCollectView must be called by the host with the parent view
 * before the like, share and dub controls work. Like counts stay in step with other screens
 * through DubbingLikeCollectionEvent, which this fragment both posts and receives while registered
 * on EventBus.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingAudioActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingInviteClassmatesActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingOthersWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingSingleWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingRankingAdapter;
import com.evrovo.yyb.clazz.student.dubbing.dialog.DubbingChooseRoleDialog;
import com.evrovo.yyb.clazz.student.dubbing.dialog.DubbingRemainingTimesDialog;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRoleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUploadInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.evrovo.yyb.dubbing.MyDubbingListActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DubbingRankingFragment extends BaseFragment<DubbingPresenter> implements DubbingView<DubbingViewBean> {
    /**
     * Ranking mode read from the arguments. The code treats 4, 5 and 6 as cooperative rankings, 3
     * as a single user's works, and any other value as a plain single-dubbing ranking.
     */
    private String mModuleId;
    private int mRankingType;
    private String mInitiatorDubbingId;
    private String mInitiatorUserId;
    private String mInitiatorUserName;
    private String mInitiatorUserPhoto;
    /**
     * Upload data of the initiator's dubbing; when its audio path is set, sharing in mode 3 goes
     * straight to the share dialog.
     */
    private DubbingUploadInfo mInitiatorUploadInfo;
    /**
     * When non-empty, the cooperate id and user fields take priority over the initiator ones in
     * getCurrDubbingId and getCurrDubbingUserName.
     */
    private String mCooperateDubbingId;
    private String mCooperateUserId;
    private String mCooperateUserName;
    private String mCooperateUserPhoto;
    private DubbingUploadInfo mCooperateUploadInfo;
    private String mDubbingResId;
    private String mDubbingResType;
    private String mVideoName;
    private String mVideoCove;
    private int mVideoDuration;
    private String mResourceAddress;
    private String mVideoInfo;
    /**
     * The value "all" makes goDubbing show the role chooser instead of opening the recorder
     * directly.
     */
    private String mRoleId;
    private List<DubbingRoleInfo> mRoleInfoList;
    private String mEntrance;

    private MRecyclerView mRankingRecyclerView;
    private DubbingRankingAdapter mRankingAdapter;
    /**
     * The current user's own entry, pinned at the top of the list by onRefreshView even when the
     * server list leaves it out.
     */
    private DubbingRankingInfo mMyRankingInfo;

    private ImageView mCollectLikeImageView;
    private TextView mCollectLikeTextView;
    /**
     * Chooses between the like icons and labels and the collect ones, and which event type
     * onMessage applies to the header control.
     */
    private boolean isLikeStyle;
    /**
     * Built lazily by getShareInfoList; its order must match the positions 0, 1 and 2 that
     * shareDubbing maps to share helpers.
     */
    private List<ShareBean> mShareInfoList;

    /**
     * Single-dubbing form: passes null for all initiator and cooperate fields to the longer
     * overload.
     */
    public static DubbingRankingFragment newInstance(String moduleId, int rankingType, String dubbingResId,
                                                     String dubbingResType, String videoName, String videoCove,
                                                     int videoDuration, String resourceAddress, String videoInfo,
                                                     List<DubbingRoleInfo> roleInfoList, DubbingRankingInfo myRankingInfo, String entrance) {
        return newInstance(moduleId, rankingType, null, null, null,
                null, null, dubbingResId, dubbingResType, videoName, videoCove,
                videoDuration, resourceAddress, videoInfo, roleInfoList, myRankingInfo, entrance);
    }

    /**
     * Initiator-only form: passes null for the five cooperate fields.
     */
    public static DubbingRankingFragment newInstance(String moduleId, int rankingType, String initiatorDubbingId,
                                                     String initiatorUserId, String initiatorUserName, String initiatorUserPhoto, DubbingUploadInfo initiatorUploadInfo,
                                                     String dubbingResId, String dubbingResType, String videoName, String videoCove,
                                                     int videoDuration, String resourceAddress, String videoInfo,
                                                     List<DubbingRoleInfo> roleInfoList, DubbingRankingInfo myRankingInfo, String entrance) {
        return newInstance(moduleId, rankingType, initiatorDubbingId, initiatorUserId, initiatorUserName,
                initiatorUserPhoto, initiatorUploadInfo, null, null, null,
                null, null, dubbingResId, dubbingResType, videoName, videoCove,
                videoDuration, resourceAddress, videoInfo,
                roleInfoList, myRankingInfo, entrance);
    }

    /**
     * Full form without a role id: forwards null as roleId to the overload that builds the Bundle.
     */
    public static DubbingRankingFragment newInstance(String moduleId, int rankingType, String initiatorDubbingId,
                                                     String initiatorUserId, String initiatorUserName, String initiatorUserPhoto, DubbingUploadInfo initiatorUploadInfo,
                                                     String cooperateDubbingId, String cooperateUserId, String cooperateUserName,
                                                     String cooperateUserPhoto, DubbingUploadInfo cooperateUploadInfo, String dubbingResId,
                                                     String dubbingResType, String videoName, String videoCove, int videoDuration,
                                                     String resourceAddress, String videoInfo, List<DubbingRoleInfo> roleInfoList,
                                                     DubbingRankingInfo myRankingInfo, String entrance) {
        return newInstance(moduleId, rankingType, initiatorDubbingId, initiatorUserId, initiatorUserName,
                initiatorUserPhoto, initiatorUploadInfo, cooperateDubbingId, cooperateUserId, cooperateUserName,
                cooperateUserPhoto, cooperateUploadInfo, dubbingResId,
                dubbingResType, videoName, videoCove, videoDuration,
                resourceAddress, videoInfo, null, roleInfoList, myRankingInfo, entrance);
    }

    /**
     * The only overload that creates the fragment; the others all end here, so a new argument must
     * be added to this Bundle and read back in initViewsAndEvents under the same key.
     */
    public static DubbingRankingFragment newInstance(String moduleId, int rankingType, String initiatorDubbingId,
                                                     String initiatorUserId, String initiatorUserName, String initiatorUserPhoto, DubbingUploadInfo initiatorUploadInfo,
                                                     String cooperateDubbingId, String cooperateUserId, String cooperateUserName,
                                                     String cooperateUserPhoto, DubbingUploadInfo cooperateUploadInfo, String dubbingResId,
                                                     String dubbingResType, String videoName, String videoCove, int videoDuration,
                                                     String resourceAddress, String videoInfo, String roleId,
                                                     List<DubbingRoleInfo> roleInfoList, DubbingRankingInfo myRankingInfo, String entrance) {
        DubbingRankingFragment fragment = new DubbingRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module_id", moduleId);
        bundle.putInt("ranking_type", rankingType);
        bundle.putString("initiator_dubbing_id", initiatorDubbingId);
        bundle.putString("initiator_user_id", initiatorUserId);
        bundle.putString("initiator_user_name", initiatorUserName);
        bundle.putString("initiator_user_photo", initiatorUserPhoto);
        bundle.putParcelable("initiator_upload_info", initiatorUploadInfo);
        bundle.putString("cooperate_dubbing_id", cooperateDubbingId);
        bundle.putString("cooperate_user_id", cooperateUserId);
        bundle.putString("cooperate_user_name", cooperateUserName);
        bundle.putString("cooperate_user_photo", cooperateUserPhoto);
        bundle.putParcelable("cooperate_upload_info", cooperateUploadInfo);
        bundle.putString("dubbing_res_id", dubbingResId);
        bundle.putString("dubbing_res_type", dubbingResType);
        bundle.putString("video_name", videoName);
        bundle.putString("video_cove", videoCove);
        bundle.putInt("video_duration", videoDuration);
        bundle.putString("resource_address", resourceAddress);
        bundle.putString("video_info", videoInfo);
        bundle.putString("role_id", roleId);
        // roleInfoList is cast to ArrayList, so callers must pass an ArrayList or null; any other
        // List type throws ClassCastException here.
        bundle.putParcelableArrayList("role_info_list", (ArrayList<? extends Parcelable>) roleInfoList);
        bundle.putParcelable("my_ranking", myRankingInfo);
        bundle.putString("entrance", entrance);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register for DubbingLikeCollectionEvent early so updates from other screens arrive even
        // before the view exists. EventBus throws if the same subscriber registers twice, and that
        // exception is swallowed here.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_video_ranking;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter is created before the arguments check, so mPresenter is never null after
        // this method even when there are no arguments.
        mPresenter = new DubbingPresenter(this);
        if (getArguments() == null) {
            // With no arguments, every field and the recycler view stay unset and no ranking is
            // requested.
            return;
        }
        mModuleId = getArguments().getString("module_id");
        mRankingType = getArguments().getInt("ranking_type");
        mInitiatorDubbingId = getArguments().getString("initiator_dubbing_id");
        mInitiatorUserId = getArguments().getString("initiator_user_id");
        mInitiatorUserName = getArguments().getString("initiator_user_name");
        mInitiatorUserPhoto = getArguments().getString("initiator_user_photo");
        mInitiatorUploadInfo = getArguments().getParcelable("initiator_upload_info");
        mCooperateDubbingId = getArguments().getString("cooperate_dubbing_id");
        mCooperateUserId = getArguments().getString("cooperate_user_id");
        mCooperateUserName = getArguments().getString("cooperate_user_name");
        mCooperateUserPhoto = getArguments().getString("cooperate_user_photo");
        mCooperateUploadInfo = getArguments().getParcelable("cooperate_upload_info");
        mDubbingResId = getArguments().getString("dubbing_res_id");
        mDubbingResType = getArguments().getString("dubbing_res_type");
        mVideoName = getArguments().getString("video_name");
        mVideoCove = getArguments().getString("video_cove");
        // Defaults to 0 when the key is missing.
        mVideoDuration = getArguments().getInt("video_duration", 0);
        mResourceAddress = getArguments().getString("resource_address");
        mVideoInfo = getArguments().getString("video_info");
        mRoleId = getArguments().getString("role_id");
        mRoleInfoList = getArguments().getParcelableArrayList("role_info_list");
        mEntrance = getArguments().getString("entrance");

        mRankingRecyclerView = view.findViewById(R.id.ranking_recyclerview);
        mRankingRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The pinned entry comes straight from the arguments and is not kept in a field until
        // loadDubbingRanking stores it.
        loadDubbingRanking((DubbingRankingInfo) getArguments().getParcelable("my_ranking"));
    }

    /**
     * Nothing is loaded lazily on first visibility; the ranking request is already issued in
     * initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * 刷新配音数据
     */
    public void updateDubbingInfo(String initiatorDubbingId, String initiatorUserId, String initiatorUserName, String initiatorUserPhoto, DubbingUploadInfo initiatorUploadInfo) {
        // Only stores the new initiator data; no reload happens here. getCurrDubbingId and later
        // share or dub actions pick up these values, and the list is refreshed only when
        // loadDubbingRanking is called.
        this.mInitiatorDubbingId = initiatorDubbingId;
        this.mInitiatorUserId = initiatorUserId;
        this.mInitiatorUserName = initiatorUserName;
        this.mInitiatorUserPhoto = initiatorUserPhoto;
        this.mInitiatorUploadInfo = initiatorUploadInfo;
    }

    /**
     * 刷新排行
     *
     * @param myRankingInfo
     */
    public void loadDubbingRanking(DubbingRankingInfo myRankingInfo) {
        // Without a resource id no request is sent and any earlier pinned entry is kept.
        if (TextUtils.isEmpty(mDubbingResId)) {
            return;
        }
        // Stored before the request so onRefreshView can pin it when the response arrives, or show
        // it alone if the list is empty.
        this.mMyRankingInfo = myRankingInfo;
        if (mRankingType != 4 && mRankingType != 5 && mRankingType != 6) {
            // Single rankings request kind 1 only for mode 2 and kind 2 for every other
            // non-cooperative mode; for example mode 3 requests kind 2.
            mPresenter.loadSingleDubbingRanking(mRankingType != 2 ? 2 : 1, mDubbingResId);
        } else {
            // Maps mode 4 to 1, 5 to 2 and 6 to 3. The current dubbing id is sent with the
            // cooperative request, so updateDubbingInfo or updateCooperateDubbingInfo should run
            // before this when it changes.
            int cooperateType = 1;
            if (mRankingType == 5) {
                cooperateType = 2;
            } else if (mRankingType == 6) {
                cooperateType = 3;
            }
            mPresenter.loadCooperateDubbingRanking(cooperateType, mDubbingResId, getCurrDubbingId());
        }
    }

    /**
     * 刷新多人合作排行中配音信息
     */
    public void updateCooperateDubbingInfo(String cooperateDubbingId, DubbingUploadInfo cooperateUploadInfo, boolean isLikes, int likeNum) {
        // An empty id leaves every cooperate field unchanged and also skips the header refresh.
        if (TextUtils.isEmpty(cooperateDubbingId)) {
            return;
        }
        this.mCooperateDubbingId = cooperateDubbingId;
        this.mCooperateUploadInfo = cooperateUploadInfo;
        // User name and photo are taken from the displayed ranking rows; if the dubbing is not in
        // the current list, the cooperate user fields keep their previous values.
        DubbingRankingInfo cooperateRankingInfo = findRankingInfo(cooperateDubbingId);
        if (cooperateRankingInfo != null) {
            this.mCooperateUserId = cooperateRankingInfo.getUserId();
            this.mCooperateUserName = cooperateRankingInfo.getUserName();
            this.mCooperateUserPhoto = cooperateRankingInfo.getUserPhoto();
        }
        // Redraws the header like control with the counts the caller passes, even when no row
        // matched.
        onRefreshCollectLikeView(isLikes, likeNum);
    }

    /**
     * 设置收藏点赞操作
     */
    public void setShareCollectView(View parentView, boolean isLikeStyle, boolean isInviteClassmates,
                                    String rightStr, boolean isLikes, int likeNum) {
        // A null parent view leaves the header control fields null, so every later like update to
        // them is skipped.
        if (parentView == null) {
            return;
        }
        this.isLikeStyle = isLikeStyle;
        mCollectLikeImageView = parentView.findViewById(R.id.collect_imageview);
        mCollectLikeTextView = parentView.findViewById(R.id.collect_textview);
        onRefreshCollectLikeView(isLikes, likeNum);
        // Header likes act only in modes 6 and 3, and they send index -1 so the success callback
        // updates the header instead of a row. The tag set by onRefreshCollectLikeView blocks a
        // second like with a toast.
        parentView.findViewById(R.id.collect_layout).setOnClickListener(v -> {
            if (mRankingType == 6) { // 多人合作参与排行
                if (mCollectLikeImageView != null && TextTools.toBoolean(mCollectLikeImageView.getTag(), false)) {
                    showToast("已点过赞了");
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.addCooperaterLikes(getCurrDubbingId(), mDubbingResId, -1);
                }

            } else if (mRankingType == 3) { // 个人作品排行
                if (mCollectLikeImageView != null && TextTools.toBoolean(mCollectLikeImageView.getTag(), false)) {
                    showToast("已点过赞了");
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.addDubbingUserLikes(getCurrDubbingId(), -1);
                }

            }
        });
        Button dubbingBtn = parentView.findViewById(R.id.dubbing_btn);
        if (!TextUtils.isEmpty(rightStr)) {
            dubbingBtn.setText(rightStr);
        }
        // Mode 6 with invitations loads the joined classes and continues in the "D_JOINED_CLAZZ"
        // callback. Mode 6 otherwise lets members dub at once, and non-members first see their
        // remaining cooperation count. All other modes open the recorder directly with mode value
        // 0 and no initiator data.
        dubbingBtn.setOnClickListener(v -> {
            if (mRankingType == 6 && isInviteClassmates) { // 多人合作参与排行
                if (mPresenter != null) {
                    mPresenter.loadJoinedClazzList();
                }
                return;
            }
            if (mRankingType == 6) { // 多人合作参与排行
                if (GloableParams.isIsPtMember() || GloableParams.isIsGlodMember()) {
                    goDubbing();
                } else {
                    if (mPresenter != null) {
                        mPresenter.loadUserCooperateNum();
                    }
                }
            } else {
                startActivity(DubbingAudioActivity.newIntent(requireContext(), mModuleId, 0, mDubbingResId, mDubbingResType,
                        mVideoName, mVideoCove, mVideoDuration, mResourceAddress, mVideoInfo, mRoleId, null, null, null, null, mRoleInfoList, mEntrance));
            }
        });
        // In mode 3 the share either uses the existing audio path, or uploads the locally cached
        // "video.mp4" first; the presenter then answers with "D_UPDATE_DUBBING", which stores the
        // new audio path and shares.
        parentView.findViewById(R.id.share_layout).setOnClickListener((v) -> {
            if (mRankingType == 3) { // 个人作品排行
                if (mInitiatorUploadInfo != null && !TextUtils.isEmpty(mInitiatorUploadInfo.getAudioFilePath())) { // 分享配音
                    shareDubbing();
                    return;
                }
                String videoFilePath = DubbingPresenter.getDubbingCachePath(mDubbingResId) + "video.mp4";
                if (FileHelper.fileIsExists(videoFilePath)) {
                    if (mPresenter != null) {
                        mPresenter.updateSingleDubbingInfoForShare(requireActivity(), mInitiatorDubbingId, mDubbingResId, mVideoCove, mResourceAddress, videoFilePath);
                    }
                } else {
                    // The toast depends on whether the current user owns the initiator dubbing.
                    if (GloableParams.getCurrUserId().equals(mInitiatorUserId)) {
                        showToast("配音已被清除, 请重新配音");
                    } else {
                        showToast("该配音已被删除");
                    }
                }
            } else {
                shareDubbing();  // 分享
            }
        });
    }

    /**
     * Keeps the liked state and count in the view tags, since the header click and the like
     * success callback read their state back from these tags.
     */
    private void onRefreshCollectLikeView(boolean isLikes, int likeNum) {
        // Negative counts are clamped, so -3 is stored and shown as 0.
        if (likeNum < 0) {
            likeNum = 0;
        }
        if (mCollectLikeImageView != null && mCollectLikeTextView != null) {
            mCollectLikeImageView.setTag(isLikes);
            mCollectLikeTextView.setTag(likeNum);
            if (isLikeStyle) {
                mCollectLikeImageView.setImageResource(isLikes ? R.drawable.like_ok_red : R.drawable.like_unok_red);
                // A count of 0 shows the action word instead of a number; a count of 7 shows "7".
                mCollectLikeTextView.setText(likeNum > 0 ? String.valueOf(likeNum) : "点赞");
            } else {
                mCollectLikeImageView.setImageResource(isLikes ? R.drawable.interest_dubbing_collect : R.drawable.interest_dubbing_uncollect);
                mCollectLikeTextView.setText(likeNum > 0 ? String.valueOf(likeNum) : "收藏");
            }
        }
    }

    @Override
    public void onSuccess(DubbingViewBean data, List<DubbingViewBean> dataArray, Object... id) {
        // The first callback id is the request flag; flags are compared ignoring case, and an
        // unknown or missing flag does nothing.
        String flag = id != null && id.length > 0 ? TextTools.toString(id[0]) : null;
        if ("D_RANKING".equalsIgnoreCase(flag)
                || "D_COOPERATE_RANKING".equalsIgnoreCase(flag)) {
            // Both single and cooperative ranking responses rebuild the whole list; a null
            // response body is treated as an empty list.
            onRefreshView(data != null ? data.getRankingInfoList() : null, null);

        } else if ("D_LIKES".equalsIgnoreCase(flag)) {
            if (data != null && data.isSuccess()) {
                int dubbingIndex = -1;
                // The second id is the list position the like was sent for; a header like sends
                // -1, and a missing second id also keeps -1.
                if (id.length > 1) {
                    dubbingIndex = TextTools.toInteger(TextTools.toString(id[1]));
                }
                if (dubbingIndex >= 0) {
                    DubbingRankingInfo dubbingRankingInfo = mRankingAdapter != null ? mRankingAdapter.getItem(dubbingIndex) : null;
                    if (dubbingRankingInfo != null) {
                        // The row is marked liked and its vote count goes up by one locally,
                        // without reloading the ranking, and the new count is broadcast to other
                        // screens.
                        dubbingRankingInfo.setUserLikes(1);
                        dubbingRankingInfo.setVoteNum(dubbingRankingInfo.getVoteNum() + 1);
                        mRankingAdapter.notifyItemChanged(dubbingIndex);
                        EventBus.getDefault().post(new Event.DubbingLikeCollectionEvent(1, dubbingRankingInfo.getId(), dubbingRankingInfo.getVoteNum()));
                    }
                } else {
                    if (mCollectLikeImageView != null) {
                        mCollectLikeImageView.setImageResource(R.drawable.like_ok_red);
                        mCollectLikeImageView.setTag(true);
                    }
                    // Counts from the stored tag: a tag of 4 gives 5, which is shown and then
                    // stored back as the text "5" for the next increment.
                    int count = TextTools.toInteger(TextTools.toString(mCollectLikeTextView.getTag())) + 1;
                    if (mCollectLikeTextView != null) {
                        mCollectLikeTextView.setText(String.valueOf(count));
                        mCollectLikeTextView.setTag(mCollectLikeTextView.getText());
                    }
                    // This fragment is itself registered, so onMessage also receives this post and
                    // applies the same count again.
                    EventBus.getDefault().post(new Event.DubbingLikeCollectionEvent(1, getCurrDubbingId(), count));
                }
            } else {
                showToast("点赞失败, 请稍后重试.");
            }
        } else if ("D_COOPERATER_LIKES".equalsIgnoreCase(flag)) {
            // Same handling as the single-dubbing like above, for likes on cooperative entries.
            if (data != null && data.isSuccess()) {
                int dubbingIndex = -1;
                if (id.length > 1) {
                    dubbingIndex = TextTools.toInteger(TextTools.toString(id[1]));
                }
                if (dubbingIndex >= 0) {
                    DubbingRankingInfo dubbingRankingInfo = mRankingAdapter != null ? mRankingAdapter.getItem(dubbingIndex) : null;
                    if (dubbingRankingInfo != null) {
                        dubbingRankingInfo.setUserLikes(1);
                        dubbingRankingInfo.setVoteNum(dubbingRankingInfo.getVoteNum() + 1);
                        mRankingAdapter.notifyItemChanged(dubbingIndex);
                        EventBus.getDefault().post(new Event.DubbingLikeCollectionEvent(1, dubbingRankingInfo.getId(), dubbingRankingInfo.getVoteNum()));
                    }
                } else {
                    if (mCollectLikeImageView != null) {
                        mCollectLikeImageView.setImageResource(R.drawable.like_ok_red);
                        mCollectLikeImageView.setTag(true);
                    }
                    int count = TextTools.toInteger(TextTools.toString(mCollectLikeTextView.getTag())) + 1;
                    if (mCollectLikeTextView != null) {
                        mCollectLikeTextView.setText(String.valueOf(count));
                        mCollectLikeTextView.setTag(mCollectLikeTextView.getText());
                    }
                    EventBus.getDefault().post(new Event.DubbingLikeCollectionEvent(1, getCurrDubbingId(), count));
                }
            } else {
                showToast("点赞失败, 请稍后重试.");
            }
        } else if ("D_COOPERATER_NUM".equalsIgnoreCase(flag)) { // 获取用户剩余的合作次数
            // A missing body is shown as 0 remaining times. The right button continues to dubbing,
            // and the left one opens the membership screen.
            int num = data != null ? data.getTotal() : 0;
            DubbingRemainingTimesDialog.showDialog(requireActivity(), num, new DubbingRemainingTimesDialog.OnDialogListener() {
                @Override
                public boolean doRightBtn() {
                    goDubbing();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    BroadcastUtils.openMemberActivity(requireActivity(), "367", Utils.getVipType("english"));
                    return true;
                }
            });

        } else if ("D_JOINED_CLAZZ".equalsIgnoreCase(flag)) { // 分享参与到加入的班级中去
            // The first joined class is used as the default target, and the full list is passed
            // along so the next screen can offer the others.
            List<ClazzInfoBean> clazzInfoList = data != null ? data.getClazzInfoList() : null;
            if (TextTools.isEmpty(clazzInfoList)) {
                showToast("未查询到加入的班级信息, 请先加入班级.");
                return;
            }
            ClazzInfoBean clazzInfo = clazzInfoList.get(0);
            startActivity(DubbingInviteClassmatesActivity.newIntent(requireContext(), getCurrDubbingId(), mDubbingResId,
                    "", mVideoName, clazzInfo != null ? clazzInfo.getId() : "", clazzInfo != null ? clazzInfo.getClazzFullName() : "", clazzInfoList));

        } else if ("D_UPDATE_DUBBING".equalsIgnoreCase(flag)) { // 分享配音
            // The second id carries the uploaded audio path. When it is present it is stored in
            // the initiator upload info, so the next share in mode 3 skips the upload.
            String mp3FilePath = null;
            if (id.length > 1) {
                mp3FilePath = TextTools.toString(id[1]);
            }
            if (mInitiatorUploadInfo != null && !TextUtils.isEmpty(mp3FilePath)) {
                mInitiatorUploadInfo.setAudioFilePath(mp3FilePath);
            }
            shareDubbing();
        }
    }

    @Override
    public void onFailure(HttpErrorItem view, Object... id) {
        String flag = id != null && id.length > 0 ? TextTools.toString(id[0]) : null;
        // Ranking errors go to onRefreshView, which shows them only when there is no pinned entry
        // to display.
        if ("D_RANKING".equals(flag) || "D_COOPERATE_RANKING".equalsIgnoreCase(flag)) {
            onRefreshView(null, view);

        } else if ("D_LIKES".equalsIgnoreCase(flag)) {
            if (mPresenter != null) {
                mPresenter.showErrorTips(view);
            }
        } else if ("D_COOPERATER_LIKES".equalsIgnoreCase(flag)) {
            if (mPresenter != null) {
                mPresenter.showErrorTips(view);
            }
        } else if ("D_COOPERATER_NUM".equalsIgnoreCase(flag)) {
            if (mPresenter != null) {
                mPresenter.showErrorTips(view);
            }

        } else if ("D_JOINED_CLAZZ".equalsIgnoreCase(flag)) {
            // When no error item is given, a default hint is passed through getErrorTipsMsg
            // instead of a server message.
            showToast("获取加入班级信息失败, " + DubbingPresenter.getErrorTipsMsg(view != null ? view.getMsg() : "请检查是否已加入班级"));
        } else if ("D_UPDATE_DUBBING".equalsIgnoreCase(flag)) {
            showToast("分享配音失败, " + DubbingPresenter.getErrorTipsMsg(view != null ? view.getMsg() : "请稍后重试"));
        }
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so positions reported by
     * earlier clicks refer to the list built here.
     */
    private void onRefreshView(List<DubbingRankingInfo> dubbingRankingInfoList, HttpErrorItem view) {
        // Skips drawing once the host activity is finishing or destroyed, because responses can
        // arrive after the screen has closed.
        if (mRankingRecyclerView == null || mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        // With neither server rows nor a pinned entry, an error item shows the HTTP error state
        // and a null one shows the empty state.
        if (TextTools.isEmpty(dubbingRankingInfoList) && mMyRankingInfo == null) {
            if (view != null) {
                mRankingRecyclerView.handleHttpError(view);
            } else {
                mRankingRecyclerView.showEmpty();
            }
            return;
        }
        String myDubbingId = mMyRankingInfo != null ? mMyRankingInfo.getId() : null;
        if (!TextTools.isEmpty(dubbingRankingInfoList)) {
            DubbingRankingInfo rankingInfo = null;
            // Ranks follow server order, starting at 1; a null row still uses up its position, so
            // after [A, null, B] B gets rank 3.
            for (int i = 0; i < dubbingRankingInfoList.size(); i++) {
                DubbingRankingInfo dubbingRankingInfo = dubbingRankingInfoList.get(i);
                if (dubbingRankingInfo != null) {
                    dubbingRankingInfo.setRanking(i + 1);
                    if (!TextUtils.isEmpty(myDubbingId) && myDubbingId.equalsIgnoreCase(dubbingRankingInfo.getId())) {
                        rankingInfo = dubbingRankingInfo;
                    }
                }
            }
            // The user's own row is moved to the top with its server rank kept. For example [A, B,
            // C] with C as the user's own becomes [C(3), A(1), B(2)]. If it is not in the list,
            // the stored pinned entry is inserted at index 0 instead.
            if (rankingInfo != null) {
                dubbingRankingInfoList.remove(rankingInfo);
                dubbingRankingInfoList.add(0, rankingInfo);
            } else if (mMyRankingInfo != null) {
                dubbingRankingInfoList.add(0, mMyRankingInfo);
            }
        } else {
            // With only a pinned entry, it becomes the single row of a new list.
            dubbingRankingInfoList = new ArrayList<>();
            dubbingRankingInfoList.add(mMyRankingInfo);
        }
        mRankingAdapter = new DubbingRankingAdapter(mActivity, mRankingType, myDubbingId, mRoleInfoList, dubbingRankingInfoList, (position, type) -> {
            // Click type 0 is the row itself, 1 is the like button, 2 opens another user's work
            // and 3 opens a personal page, as dispatched below.
            DubbingRankingInfo rankingInfo = mRankingAdapter != null ? mRankingAdapter.getItem(position) : null;
            if (rankingInfo == null) {
                return;
            }
            switch (type) {
                case 0:
                    if (mRankingType == 4
                            || mRankingType == 5) { // 多人合作排行
                        startActivity(DubbingOthersWorksDetailsActivity.newIntent(requireContext(), mModuleId, rankingInfo.getId(), mDubbingResType, rankingInfo.getUserId(), mEntrance));

                    } else if (mRankingType == 6) { // 多人合作参与配音
                        // In mode 6 the row only reloads the host screen, and only when the host
                        // is that details activity; other hosts ignore the click.
                        if (requireActivity() instanceof DubbingOthersWorksDetailsActivity) {
                            ((DubbingOthersWorksDetailsActivity) requireActivity()).loadCooperateDubbingInfo(rankingInfo.getId(), rankingInfo.getUserId());
                        }
                    } else if (mRankingType == 3) { // 个人作品排行
                        if (requireActivity() instanceof DubbingSingleWorksDetailsActivity) {
                            ((DubbingSingleWorksDetailsActivity) requireActivity()).loadWorksDetails(rankingInfo.getId(), rankingInfo.getUserLikes(), rankingInfo.getVoteNum());
                        }
                    } else {
                        startActivity(DubbingSingleWorksDetailsActivity.newIntent(requireContext(), mModuleId, rankingInfo.getId(), mDubbingResType,
                                mVideoName, mVideoCove, getArguments().getInt("video_duration", 0), mResourceAddress, rankingInfo.getUserLikes(),
                                rankingInfo.getVoteNum(), mVideoInfo, rankingInfo.getReadPeople(), mRoleInfoList, mEntrance));
                    }
                    break;
                case 1:
                    // A row that is already liked sends no request. The row position is passed so
                    // the success callback can update that row.
                    if (rankingInfo.getUserLikes() <= 0 && mPresenter != null) {
                        if (mRankingType == 6) { // 多人合作参与排行
                            mPresenter.addCooperaterLikes(rankingInfo.getId(), mDubbingResId, position);
                        } else {
                            mPresenter.addDubbingUserLikes(rankingInfo.getId(), position);
                        }
                    }
                    break;
                case 2:
                    startActivity(DubbingOthersWorksDetailsActivity.newIntent(requireContext(), mModuleId, rankingInfo.getId(), mDubbingResType, rankingInfo.getUserId(), mEntrance));
                    break;
                case 3: // 个人主页
                    // Personal pages open only from the mode 3 ranking.
                    if (mRankingType == 3) { // 个人作品排行
                        startActivity(MyDubbingListActivity.newIntent(requireContext(), rankingInfo.getUserId(), rankingInfo.getUserName(), rankingInfo.getUserPhoto(), mEntrance));
                    }
                    break;
            }
        });
        mRankingRecyclerView.setAdapter(mRankingAdapter);
    }

    /**
     * 合作配音
     */
    private void goDubbing() {
        // Converts roles for the chooser dialog, mapping read sex "B" to 2 and every other value
        // to 1.
        List<DubbingChooseRoleDialog.RoleInfo> roleList = new ArrayList<>();
        if (!TextTools.isEmpty(mRoleInfoList)) {
            for (DubbingRoleInfo roleInfo : mRoleInfoList) {
                roleList.add(new DubbingChooseRoleDialog.RoleInfo(roleInfo.getReadPeople(), roleInfo.getReadPeopleName(),
                        "B".equalsIgnoreCase(roleInfo.getReadSex()) ? 2 : 1, null));
            }
        }
        // A participant joining an initiator's dubbing with a fixed role goes straight to the
        // recorder. With role "all" it falls through to the chooser, without the extra "all" entry
        // that independent cooperation adds.
        if (!TextUtils.isEmpty(mInitiatorDubbingId)) { // 多人合作参与配音
            if (!"all".equalsIgnoreCase(mRoleId)) {
                DubbingRoleInfo roleInfo = DubbingPresenter.getDubbingRoleInfo(mRoleInfoList, mRoleId, false);
                // If the role id matches no entry in the list, an empty read-people value is
                // passed.
                startActivity(DubbingAudioActivity.newIntent(requireContext(), mModuleId, 1, mDubbingResId, mDubbingResType,
                        mVideoName, mVideoCove, mVideoDuration, mResourceAddress, mVideoInfo,
                        roleInfo != null ? roleInfo.getReadPeople() : "", mInitiatorDubbingId, mRoleId, mInitiatorUserId, mInitiatorUserName, mInitiatorUserPhoto, mInitiatorUploadInfo, mRoleInfoList, mEntrance));
                return;
            }
        } else { // 多人合作独立配音
            roleList.add(new DubbingChooseRoleDialog.RoleInfo("all", "全部角色", 0, null));
        }
        // The chosen role's id is sent as the read-people value, while mRoleId is passed as it
        // stands.
        DubbingChooseRoleDialog.showDialog(requireActivity(), roleList, roleInfo -> {
            startActivity(DubbingAudioActivity.newIntent(requireContext(), mModuleId, 1, mDubbingResId, mDubbingResType,
                    mVideoName, mVideoCove, mVideoDuration, mResourceAddress, mVideoInfo,
                    roleInfo.getId(), mInitiatorDubbingId, mRoleId, mInitiatorUserId, mInitiatorUserName, mInitiatorUserPhoto, mInitiatorUploadInfo, mRoleInfoList, mEntrance));
        });
    }

    /**
     * 分享配音
     */
    private void shareDubbing() {
        // Positions 0, 1 and 2 match the entries of getShareInfoList; any other position builds
        // the item but sends nothing and does not count a share.
        InterrestShareDialog.showDialog(requireActivity(), getShareInfoList(), 5, position -> {
            ShareItem shareItem = new ShareItem();
            if (mRankingType == 3) {
                shareItem.setTitle(String.format("%s为%s配音啦, 速度围观!", getCurrDubbingUserName(), mVideoName));
                shareItem.setDesc(String.format("提高英语口语水平, [%s]趣味配音, 让学习更有趣!", GloableParams.isIsTeacherApp() ? GloableParams.getAssociatedAppName() : GloableParams.getShowName(false)));
                // The cover URL is turned into UTF-8 bytes and Base64-encoded so it can go as one
                // value into the share link.
                String imgUrl = Base64Utils.encode(Common.getOssUrl(mVideoCove).getBytes(StandardCharsets.UTF_8));
                shareItem.setTarget(String.format(Constants.DUBBING_SHOW_DETAIL_SHARE_URL, getCurrDubbingId(), GloableParams.getCurrUserId(), mVideoName, imgUrl));

            } else if (mRankingType == 6) { // 多人合作邀请分享
                shareItem.setTitle(String.format("%s为%s配音啦, 快来一起合作配音吧!", getCurrDubbingUserName(), mVideoName));
                shareItem.setDesc(String.format("提高英语口语水平, [%s]趣味配音, 让学习更有趣!", GloableParams.getShowName(false)));
                String imgUrl = Base64Utils.encode(Common.getUserImgUrl(mVideoCove).getBytes(StandardCharsets.UTF_8));
                // Title and description are passed through getUTF8XMLString before being placed
                // into the link format.
                shareItem.setTarget(String.format(Constants.DUBBING_REPORT_SHARE_URL, getCurrDubbingId(),
                        Utils.getUTF8XMLString(shareItem.getTitle()), Utils.getUTF8XMLString(shareItem.getDesc()), imgUrl));


            } else {
                shareItem.setTitle("我发现了一个超有意思的配音片段");
                shareItem.setDesc("<<" + mVideoName + ">>, 快来围观吧!");
                String imgUrl = Base64Utils.encode(Common.getUserImgUrl(mVideoCove).getBytes(StandardCharsets.UTF_8));
                shareItem.setTarget(String.format(Constants.KWPY, Utils.getUTF8XMLString(shareItem.getTitle()), Utils.getUTF8XMLString(shareItem.getDesc()), imgUrl) + "&resourceId=" + mDubbingResId + "&userId=" + GloableParams.getCurrUserId() + "&eyybAppId=" + GloableParams.getAppId());
            }
            shareItem.setCover(Common.getUserImgUrl(mVideoCove));
            if (position == 0) {
                WXHelper.getInstance(requireContext()).shareToWeixin(shareItem);
            } else if (position == 1) {
                QQShareHelper.getInstance(requireContext()).qqShare(requireActivity(), shareItem, false, null);
            } else if (position == 2) {
                DdHelper.getInstance(requireContext()).shareToDd(shareItem);
            }
            // The share count is sent only for the three known targets and only when a resource id
            // exists, after the share helper has been called.
            if ((position == 0 || position == 1 || position == 2) && mPresenter != null && !TextUtils.isEmpty(mDubbingResId)) {
                mPresenter.addDubbingShareNum(mDubbingResId, 0);
            }
        });
    }


    /**
     * Built once and reused, so every share dialog gets the same instance.
     */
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
     * 点赞和收藏消息通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.DubbingLikeCollectionEvent event) {
        // Exceptions here are swallowed so a bad event cannot break delivery on the main thread.
        try {
            if (event == null || TextUtils.isEmpty(event.getDubbingId())) {
                return;
            }
            // Type 1 events update the header only in like style and type 2 only in collect style;
            // either way the header is shown as liked with the event's count.
            if (event.getDubbingId().equalsIgnoreCase(getCurrDubbingId())) {
                if (isLikeStyle && event.getType() == 1) {
                    onRefreshCollectLikeView(true, event.getCount());
                } else if (!isLikeStyle && event.getType() == 2) {
                    onRefreshCollectLikeView(true, event.getCount());
                }
            }
            // Rows are matched by dubbing id ignoring case, and only the first match is updated.
            // The row's vote count is replaced by the event's count, not incremented.
            List<DubbingRankingInfo> rankingInfoList = mRankingAdapter != null ? mRankingAdapter.getListData() : null;
            if (!TextTools.isEmpty(rankingInfoList)) {
                for (int i = 0; i < rankingInfoList.size(); i++) {
                    DubbingRankingInfo dubbingRankingInfo = rankingInfoList.get(i);
                    if (dubbingRankingInfo != null && event.getDubbingId().equalsIgnoreCase(dubbingRankingInfo.getId())) {
                        dubbingRankingInfo.setUserLikes(1);
                        dubbingRankingInfo.setVoteNum(event.getCount());
                        mRankingAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The cooperate dubbing takes priority; the initiator id is used only while the cooperate id
     * is empty.
     */
    private String getCurrDubbingId() {
        return !TextUtils.isEmpty(mCooperateDubbingId) ? mCooperateDubbingId : mInitiatorDubbingId;
    }

    private String getCurrDubbingUserId() {
        return !TextUtils.isEmpty(mCooperateUserId) ? mCooperateUserId : mInitiatorUserId;
    }

    /**
     * The cooperate user id, not the name, decides which name is returned, so a set id with a null
     * name gives null.
     */
    private String getCurrDubbingUserName() {
        return !TextUtils.isEmpty(mCooperateUserId) ? mCooperateUserName : mInitiatorUserName;
    }

    /**
     * Matches ignoring case and returns the first hit, or null when no adapter exists yet or
     * nothing matches. dubbingId must not be null, since equalsIgnoreCase is called on it.
     */
    private DubbingRankingInfo findRankingInfo(String dubbingId) {
        List<DubbingRankingInfo> rankingInfoList = mRankingAdapter != null ? mRankingAdapter.getListData() : null;
        if (rankingInfoList != null) {
            for (DubbingRankingInfo rankingInfo : rankingInfoList) {
                if (rankingInfo != null && dubbingId.equalsIgnoreCase(rankingInfo.getId())) {
                    return rankingInfo;
                }
            }
        }
        return null;
    }

    @Override
    protected void detoryViewAndThing() {
        // Pairs with the registration in onCreate; an error from unregistering is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    public int getRankingType() {
        return mRankingType;
    }
}
