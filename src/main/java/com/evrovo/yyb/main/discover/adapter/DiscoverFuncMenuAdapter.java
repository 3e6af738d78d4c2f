/*
 * Binds function-menu entries into item_discover_func_menu_child cells, each with an icon and a
 * name. Icons are loaded with Glide from the path resolved by Common.getOssUrl, and a default icon
 * is used when no path is given.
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
 * 功能菜单Adapter
 */
public class DiscoverFuncMenuAdapter extends MRecyclerAdapter<DiscoverModuleInfo> {

    public DiscoverFuncMenuAdapter(Context context, List<DiscoverModuleInfo> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscoverModuleInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.icon_iv);
        if (!TextUtils.isEmpty(item.getImage())) {
            // Paths ending in ".gif" are decoded with asGif so the animation plays. The check is
            // case-sensitive, so a path ending in ".GIF" takes the ordinary load.
            if (item.getImage().endsWith(".gif")) {
                Glide.with(mContext).asGif().load(Common.getOssUrl(item.getImage())).into(coverImageView);
            } else {
                Glide.with(mContext).load(Common.getOssUrl(item.getImage())).into(coverImageView);
            }
        } else {
            // With no path, home_default_icon replaces whatever icon the recycled cell last
            // showed.
            coverImageView.setImageResource(R.drawable.home_default_icon);
        }
        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());

    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_discover_func_menu_child;
    }

}
