/*
 * Binds micro-lesson entries into item_discover_mswk_child tiles that show only a cover and a
 * name. The cover is loaded from Common.getUserImgUrl, or the pic_default_1x7 drawable is used
 * when the path is empty, so recycled tiles never keep an old image. The same layout serves every
 * view type.
 */
package com.evrovo.yyb.main.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;

import java.util.List;

/**
 * 名师微课
 */
public class DiscoverMSWKAdapter extends MRecyclerAdapter<DiscoverModuleInfo> {

    public DiscoverMSWKAdapter(Context context, List<DiscoverModuleInfo> data) {
        super(context, data);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscoverModuleInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getUserImgUrl(item.getImage())).into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.pic_default_1x7);
        }
        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());

    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_discover_mswk_child;
    }

}
