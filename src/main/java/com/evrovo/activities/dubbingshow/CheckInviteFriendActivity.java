/*
 * Lists the friends the current user has invited to an activity and offers an invitation share.
 * initData reads the extras and chains two requests: user match info first, then the friend list,
 * which is requested only after the first one succeeds. The invite button depends on that first
 * result. onActivityResult forwards results to the share dialog the button created.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.InviteFriendAdapter;
import com.evrovo.activities.dubbingshow.model.FriendBean;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;

import java.util.List;

/**
 * 查看好友邀请列表
 */
public class CheckInviteFriendActivity extends BaseActivity<NationwideDubbingShowPresenter> {
    private String activityId;//活动ID
    private MRecyclerView mRecyclerView;
    private InviteFriendAdapter mAdapter;
    /**
     * Null until getUserMatchInfo succeeds; onClick refuses to share while it is null.
     */
    private UserMatchInfoBean userMatchInfoBean;
    /**
     * Kept as a field so onActivityResult can forward results to the dialog that was last shown.
     */
    private ShareDialog shareDialog;
    private TextView friendCount;
    private String imageUrl;

    /**
     * The extra keys must match the ones initData reads.
     */
    public static Intent newIntent(
            Context context,
            String activityId,
            String imageUrl
    ) {
        Intent intent = new Intent(context, CheckInviteFriendActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("imageUrl", imageUrl);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_invite_friend;
    }

    @Override
    protected void initView() {
        setToolBarTitle("我邀请的好友");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "inviteFriend", "inviteFriend", "inviteFriend");
        getButton(R.id.btn_invite_friend).setOnClickListener(this);
        friendCount = getTextView(R.id.tv_invite_friend_count);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.addItemDecoration(
                new MyDecoration(
                        this,
                        0,
                        1,
                        getResources().getColor(R.color.gray1)
                )
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invite_friend) {
            // Guards against a tap before the first request has returned, or after it failed.
            if (userMatchInfoBean == null) {
                showToast("获取用户信息失败");
                return;
            }
            // The count comes from the stored "give_dubbing_num" value, defaulting to 6, so a user
            // named Tom with nothing stored gets "Tom送你6张…". The link fills
            // DUBBING_SHOW_HELP_SHARE_URL with activityId, then the current user id.
            shareDialog = ShareDialog.newDialog(
                    userMatchInfoBean.getName() + "送你" + Utils.getIntValue(this, "give_dubbing_num", 6) + "张免费英语配音券，快来领取吧！",
                    userMatchInfoBean.getName() + "邀请你一起来挑战英语配音秀大赛赢取美国13天研学旅行大奖吧！",
                    String.format(Constants.DUBBING_SHOW_HELP_SHARE_URL, activityId, GloableParams.getCurrUserId()),
                    imageUrl
            );
            shareDialog.showDialog(this, shareDialog);
        }
    }

    @Override
    protected void initData() {
        activityId = getIntent().getStringExtra("activityId");
        imageUrl = getIntent().getStringExtra("imageUrl");
        mPresenter = new NationwideDubbingShowPresenter(this);
        // The friend list is requested only inside this success callback; if this call fails, only
        // a toast appears and the list never loads.
        mPresenter.getUserMatchInfo(GloableParams.getCurrUserId(), activityId, new BaseHttpViewListener<UserMatchInfoBean>() {
            @Override
            public void setSuccess(@Nullable UserMatchInfoBean data, @Nullable List<UserMatchInfoBean> list, int index, Object... extra) {
                userMatchInfoBean = data;
                mPresenter.queryFriendsList(GloableParams.getCurrUserId(), activityId, new BaseHttpViewListener<FriendBean>() {
                    @Override
                    public void setSuccess(@Nullable FriendBean data, @Nullable List<FriendBean> list, int index, Object... extra) {
                        // data is dereferenced without a null check.
                        getTextView(R.id.tv_info).setText(data.getInfo());
                        // A null or empty friend list shows the "暂无数据" tip instead of an adapter.
                        // For a non-empty list, e.g. 3 friends, the text reads "你成功邀请好友3人".
                        if (data.getFriendListBeanList() != null && data.getFriendListBeanList().size() > 0) {
                            friendCount.setText("你成功邀请好友" + data.getFriendListBeanList().size() + "人");
                            mAdapter = new InviteFriendAdapter(CheckInviteFriendActivity.this, data.getFriendListBeanList());
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mRecyclerView.showTips(
                                    mRecyclerView.getEmptyTip().setTipsText("暂无数据")
                            );
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... extra) {
                        showToast(item.getMsg());
                    }
                });

            }

            @Override
            public void setError(HttpErrorItem item, Object... extra) {
                showToast(item.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwarded when the invite button has created a dialog; otherwise the result is
        // dropped.
        if (shareDialog != null)
            shareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
