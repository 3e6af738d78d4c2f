/*
 * Binds a ProfileMenuItem list to profile_item rows, the same layout ProfileAdapter uses by
 * default, with the image loaded through ImageLoaderUtil.getBitmap and the text beside it.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 个人中心下面的通用图片加文字布局
 * 左边是图片，右边是文字
 */

public class ProfileChildListAdapter extends MRecyclerAdapter<ProfileMenuItem> {
    public ProfileChildListAdapter(Context context, List<ProfileMenuItem> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this one layout, so the view type is ignored.
        return R.layout.profile_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ProfileMenuItem item) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.profile_left_iv),item.getImage());
        holder.getTextView(R.id.profile_tv).setText(item.getText());
    }
}
