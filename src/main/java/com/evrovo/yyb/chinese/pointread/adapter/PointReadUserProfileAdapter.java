/*
 * Shows users from ranking data as an avatar and a name. A non-empty photo value is turned into a
 * URL by Common.getUserImgUrl and loaded with Glide, with the default avatar as the placeholder.
 * An empty value sets the default avatar directly.
 */
package com.evrovo.yyb.chinese.pointread.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadRankingInfo;

import java.util.List;

/**
 * 用户头像适配器
 */
public class PointReadUserProfileAdapter extends MRecyclerAdapter<PointReadRankingInfo> {

    public PointReadUserProfileAdapter(Context mContext, List<PointReadRankingInfo> mList) {
        super(mContext, mList);
    }
    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, PointReadRankingInfo rankingInfo) {
        if (!TextUtils.isEmpty(rankingInfo.getUserPhoto())) {
            Glide.with(mContext)
                    .load(Common.getUserImgUrl(rankingInfo.getUserPhoto()))
                    .apply(new RequestOptions().placeholder(R.drawable.user_default))
                    .into(viewHolder.getImageView(R.id.user_profile_iv));
        }else{
            // Setting the default here replaces whatever image a recycled row last showed, because
            // no Glide request is made for this row.
            viewHolder.getImageView(R.id.user_profile_iv).setImageResource(R.drawable.user_default);
        }
        viewHolder.setText(R.id.user_name_tv,TextTools.toString(rankingInfo.getUserName()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chinese_pr_user_profile;
    }

}
