/*
 * Binds each series entry to a row showing its cover image, title and the number of podcasts it
 * contains.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorListenSeriesInfo;

import java.util.List;

/**
 * 系列列表
 *
 */
public class MoorListenSeriesAdapter extends MRecyclerAdapter<MoorListenSeriesInfo> {

    public MoorListenSeriesAdapter(Context context, List<MoorListenSeriesInfo> list) {
        super(context, list);
    }

    /**
     * Cover paths go through Common.getOssUrl before Glide loads them into the row's image view.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, MoorListenSeriesInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        // A null or empty image path loads the bundled placeholder through Glide, which also
        // cancels a pending cover load of the reused row.
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(item.getImage())).into(coverImageView);
        } else {
            Glide.with(mContext).load(R.drawable.pic_default_1x7).into(coverImageView);
        }

        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTitle());
        // The %d pattern needs an integral podcast count, e.g. 12 renders as 共12个播客; another type
        // would throw at format time.
        TextViewUtils.setText(holder.getTextView(R.id.podcast_name_tv), String.format("共%d个播客", item.getPodcastCount()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_moor_listen_series;
    }
}
