/*
 * Binds each NewsAllListItem to the extracurricular news row: the cover image is loaded through
 * ImageLoaderUtil, then the title, summary, type name, hit text and date are set.
 */
package com.evrovo.yyb.news;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.news.model.NewsAllListItem;

import java.util.List;

public class NewsAllListAdapter extends MRecyclerAdapter<NewsAllListItem> {

    public NewsAllListAdapter(Context context, List<NewsAllListItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, NewsAllListItem item) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.appnews_iv), item.getImage());
        holder.getTextView(R.id.appnews_title_tv).setText(item.getTitle());
        holder.getTextView(R.id.appnews_remarks_tv).setText(item.getSummary());
        holder.getTextView(R.id.appnews_type_tv).setText(item.getTypeName());
        holder.getTextView(R.id.hits_tv).setText(item.getHitsZh());
        holder.getTextView(R.id.appnews_date).setText(item.getDate());
    }

    /**
     * Every position uses the same row layout.
     */
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.extracurricular_appnews_item;
    }
}
