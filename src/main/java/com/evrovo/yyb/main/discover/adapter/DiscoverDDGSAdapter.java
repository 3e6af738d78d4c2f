/*
 * Binds DiscoverModuleInfo entries into item_discover_ddgs_child tiles: a cover from
 * Common.getUserImgUrl or a default drawable, an HTML-rendered name, an optional HTML tip line and
 * a purchase-state label. bindData does all per-row work, and getItemLayoutId returns the same
 * layout for every view type.
 */
package com.evrovo.yyb.main.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;

import java.util.List;

/**
 * 点读故事
 */
public class DiscoverDDGSAdapter extends MRecyclerAdapter<DiscoverModuleInfo> {

    public DiscoverDDGSAdapter(Context context, List<DiscoverModuleInfo> data) {
        super(context, data);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscoverModuleInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        // An empty image path falls back to pic_default, so a recycled tile never keeps the
        // previous item's cover.
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getUserImgUrl(item.getImage())).into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.pic_default);
        }
        TextViewUtils.setTextFromHtml(holder.getTextView(R.id.title_tv), item.getName());

        // The tip view is hidden when getOneTip is empty, and in that case its text is left
        // untouched because it is not shown.
        ViewUtils.setVisibility(holder.getView(R.id.episode_num_tv), TextUtils.isEmpty(item.getOneTip()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getOneTip())) {
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.episode_num_tv), item.getOneTip());
        }

        TextView statusTv = holder.getTextView(R.id.status_tv);
        // Only the exact string "1" counts as purchased. It shows "purchased" and sets the
        // selected state so the layout can style that case apart. Any other value, including null,
        // shows "trial listen" and clears the selected state.
        TextViewUtils.setText(statusTv, "1".equals(item.getHavPurchase()) ? "已购买" : "试听");//已购买：1
        statusTv.setSelected("1".equals(item.getHavPurchase()));
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_discover_ddgs_child;
    }

}
