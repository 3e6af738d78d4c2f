/*
 * Shows each friend bean as a user photo, a name and a competition number in one fixed row layout,
 * with no click handling. Photos load through the shared user image loader, and each bind sets all
 * three fields, so recycled rows never keep a previous friend's data.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.FriendListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 邀请列表适配器
 */

public class InviteFriendAdapter extends MRecyclerAdapter<FriendListBean> {
    public InviteFriendAdapter(Context context, List<FriendListBean> mData) {
        super(context, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, FriendListBean bean) {
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), bean.getUserPhoto());
        holder.getTextView(R.id.tv_name).setText(bean.getName());
        holder.getTextView(R.id.tv_competitionNum).setText(bean.getCompetitionNum());
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_invite_friend;
    }

}
