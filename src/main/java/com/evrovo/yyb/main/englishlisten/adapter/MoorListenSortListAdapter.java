/*
 * Binds ranking entries to rows with cover, free badge, title, chapter count, play count and
 * update date, using the same layout as the series podcast list. Unlike that list, it shows the
 * update date exactly as received, with no formatting.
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
import com.evrovo.yyb.main.englishlisten.model.PodcastlistBean;

import java.util.List;

/**
 * 排行榜列表
 */

public class MoorListenSortListAdapter extends MRecyclerAdapter<PodcastlistBean> {

    public MoorListenSortListAdapter(Context context, List<PodcastlistBean> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PodcastlistBean item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        // A null or empty image path falls back to pic_default, and either branch replaces the
        // image a recycled row still held.
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(item.getImage())).into(coverImageView);
        } else {
            Glide.with(mContext).load(R.drawable.pic_default).into(coverImageView);
        }

        // The badge is visible only for the exact string 1; null hides it without throwing.
        ViewUtils.setVisibility(holder.getImageView(R.id.free_iv), "1".equals(item.getIsFree()) ? View.VISIBLE : View.GONE);

        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTitle());
        TextViewUtils.setText(holder.getTextView(R.id.count_tv), String.format("共%d篇", item.getChapterNum()));
        // The play count goes through TimeUtils.parseNum with true before the 播放 suffix is
        // appended.
        TextViewUtils.setText(holder.getTextView(R.id.play_count_tv), String.format("%s播放", TimeUtils.parseNum(item.getPlayNum(),true)));
        // Written unformatted, so the row shows whatever string format the bean holds.
        TextViewUtils.setText(holder.getTextView(R.id.time_tv), item.getUpdateDate());

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_sort_list_item;
    }

}
