/*
 * Binds the podcasts of a series to rows showing cover, free badge, title, chapter count, play
 * count and last update date. It shares moor_listen_sort_list_item with the ranking list adapter
 * and differs in formatting the update date here.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorListenPodcastInfo;

import java.util.List;

/**
 * 系列列表
 */

public class MoorListenSeriesListAdapter extends MRecyclerAdapter<MoorListenPodcastInfo> {

    public MoorListenSeriesListAdapter(Context context, List<MoorListenPodcastInfo> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MoorListenPodcastInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        // A null or empty image path loads pic_default, so a reused row never keeps the previous
        // podcast's cover.
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(item.getImage())).into(coverImageView);
        } else {
            Glide.with(mContext).load(R.drawable.pic_default).into(coverImageView);
        }

        // The free badge shows only when isFree is the string 1; null or any other value hides it,
        // and calling equals on the literal keeps null from throwing.
        ViewUtils.setVisibility(holder.getImageView(R.id.free_iv), "1".equals(item.getIsFree()) ? View.VISIBLE : View.GONE);

        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTitle());
        // Chapter count fills a %d pattern, e.g. 8 renders as 共8篇; the play count below is first
        // shortened by TimeUtils.parseNum with its flag set to true.
        TextViewUtils.setText(holder.getTextView(R.id.count_tv), String.format("共%d篇", item.getChapterNum()));
        TextViewUtils.setText(holder.getTextView(R.id.play_count_tv), String.format("%s播放", TimeUtils.parseNum(item.getPlayNum(),true)));
        // The update date goes through TimeUtils.formatTime with the yyyy-MM-dd pattern.
        TextViewUtils.setText(holder.getTextView(R.id.time_tv), TimeUtils.formatTime(item.getUpdateDate(), "yyyy-MM-dd"));


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_sort_list_item;
    }

}
