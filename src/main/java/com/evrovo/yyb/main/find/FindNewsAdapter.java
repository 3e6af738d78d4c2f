/*
 * Binds news items into rows of the activity_news_list_item layout, filling in date, title,
 * summary and hit count, and loading the thumbnail when an image is given. The thumbnail is forced
 * to a fixed size taken from FitUtils, and its drawable is cleared for items without an image.
 */
package com.evrovo.yyb.main.find;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

public class FindNewsAdapter extends MRecyclerAdapter<NewsListItem> {

    /**
     * Thumbnail width and height, converted by FitUtils.getRealSize once for each adapter
     * instance.
     */
    private int imageSize = FitUtils.getRealSize(126.81);
    private int imageSize2 = FitUtils.getRealSize(71.88);

    public FindNewsAdapter(Context context, List<NewsListItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, NewsListItem itemData) {
        // Only the width is compared: a view already at the target width is taken to have the
        // target height too, so recycled rows skip resizing.
        if (holder.getView(R.id.news_list_image).getLayoutParams().width != imageSize) {
            holder.getView(R.id.news_list_image).getLayoutParams().width = imageSize;
            holder.getView(R.id.news_list_image).getLayoutParams().height = imageSize2;
        }
        holder.getTextView(R.id.news_list_date).setText(itemData.getDate());
        holder.getTextView(R.id.news_list_title).setText(itemData.getTitle());
        holder.getTextView(R.id.news_list_summary).setText(itemData.getSummary());
        // Appending an empty string turns the hit count into text, so setText displays it instead
        // of treating a number as a string resource id.
        holder.getTextView(R.id.news_list_hits).setText(itemData.getHits() + "");
        if (!TextUtils.isEmpty(itemData.getImage())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.news_list_image), itemData.getImage());
        } else {
            // Clearing the drawable stops a recycled row from still showing the previous item's
            // image.
            holder.getImageView(R.id.news_list_image).setImageDrawable(null);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_news_list_item;
    }
}
