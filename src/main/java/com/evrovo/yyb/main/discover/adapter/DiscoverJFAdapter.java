/*
 * Binds teaching-aid entries into item_discover_jf_child cards: a cover image plus three text
 * lines fed from oneTip, name and twoTip. Each line is hidden when its source string is empty and
 * shown otherwise, so a recycled card never keeps a line from an earlier item. getItemLayoutId
 * returns one layout for all view types.
 */
package com.evrovo.yyb.main.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
 * 教辅
 */
public class DiscoverJFAdapter extends MRecyclerAdapter<DiscoverModuleInfo> {

    public DiscoverJFAdapter(Context context, List<DiscoverModuleInfo> data) {
        super(context, data);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscoverModuleInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getUserImgUrl(item.getImage())).into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.pic_default);
        }
        // Visibility is decided from the raw string before the text is set, and the text is
        // written even when the line is hidden.
        ViewUtils.setVisibility(holder.getTextView(R.id.subject_tv), TextUtils.isEmpty(item.getOneTip()) ? View.GONE : View.VISIBLE);
        TextViewUtils.setText(holder.getTextView(R.id.subject_tv),item.getOneTip());
        ViewUtils.setVisibility(holder.getTextView(R.id.grade_tv), TextUtils.isEmpty(item.getName()) ? View.GONE : View.VISIBLE);
        TextViewUtils.setText(holder.getTextView(R.id.grade_tv),item.getName());
        ViewUtils.setVisibility(holder.getTextView(R.id.title_tv), TextUtils.isEmpty(item.getTwoTip()) ? View.GONE : View.VISIBLE);
        // twoTip is rendered as HTML, so any markup in it is styled, while oneTip and name above
        // are set as plain text.
        TextViewUtils.setTextFromHtml(holder.getTextView(R.id.title_tv), item.getTwoTip());
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_discover_jf_child;
    }

}
