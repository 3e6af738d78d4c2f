/*
 * Binds hot podcast items to rows with a Glide-loaded cover, a free badge, a title, a formatted
 * play count and update date, and an optional latest-chapter section.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenHotPodcastInfo;

import java.util.List;

public class MoorListenHotPodcastAdapter extends MRecyclerAdapter<MoorListenHotPodcastInfo> {
    public MoorListenHotPodcastAdapter(Context context, List<MoorListenHotPodcastInfo> dataList) {
        super(context, dataList);
    }

    public void bindData(RecyclerViewHolder holder, int position, MoorListenHotPodcastInfo item) {

        ImageView coverIv = holder.getImageView(R.id.cover_iv);
        // A null or empty image path loads the bundled default picture. Otherwise the path is
        // turned into a full address by Common.getOssUrl before loading.
        if(!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(item.getImage())).into(coverIv);
        }else {
            Glide.with(mContext).load(R.drawable.pic_default).into(coverIv);
        }

        // The badge shows only when isFree equals "1" exactly.
        ViewUtils.setVisibility(holder.getView(R.id.free_tv), "1".equals(item.getIsFree()) ? View.VISIBLE : View.GONE);

        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTitle());

        TextViewUtils.setText(holder.getTextView(R.id.play_num_tv), TimeUtils.parseNum(item.getPlayNum(), true) + "播放");

        MoorListenChapterInfo chapterInfo = item.getTopSubVO();
        // The chapter section shows only when a top sub item exists.
        ViewUtils.setVisibility(holder.itemView.findViewById(R.id.play_layout), chapterInfo != null ? View.VISIBLE : View.GONE);

        // Without a chapter, the title is set to "", so a recycled row does not keep the previous
        // item's text.
        TextViewUtils.setText(holder.getTextView(R.id.play_name_tv), chapterInfo != null ? TextTools.toString(chapterInfo.getTitle()) : "");

        // The update date is formatted with the pattern "yyyy-MM-dd".
        TextViewUtils.setText(holder.getTextView(R.id.time_tv), TimeUtils.formatTime(item.getUpdateDate(), "yyyy-MM-dd"));

    }

    public int getItemLayoutId(int viewType) {
        return R.layout.item_moor_listen_hot_podcast;
    }
}
