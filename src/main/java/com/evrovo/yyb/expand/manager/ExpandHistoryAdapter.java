/*
 * Binds play-history items to rows that show a thumbnail, title, subtitle, offline marker and a
 * date. It picks the thumbnail source the same way as the collection list: the background image
 * URL when present, otherwise an asynchronous thumbnail from the video path. It has no click
 * callbacks of its own; row clicks come from the base RecyclerAdapter.
 */
package com.evrovo.yyb.expand.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;

import java.util.Calendar;
import java.util.List;

public class ExpandHistoryAdapter extends RecyclerAdapter<ExpandVideoItem> {

    MyVideoThumbLoader myVideoThumbLoader;

    /**
     * A single Calendar is reused for every row to turn createDate milliseconds into a Date.
     */
    Calendar calendar = Calendar.getInstance();

    public ExpandHistoryAdapter(Context context, List<ExpandVideoItem> datas) {
        super(context, datas);
        myVideoThumbLoader = new MyVideoThumbLoader(context);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ExpandVideoItem expandVideoItem) {
        // Resets the recycled thumbnail to the default picture before loading the new one.
        FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
        holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);
        if (!TextUtils.isEmpty(expandVideoItem.getBgkImg())) {
            // Cancels any pending video thumbnail task on this view so it cannot overwrite the
            // image loaded from the URL.
            myVideoThumbLoader.cancel(holder.getImageView(R.id.video_thumbnail));
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), expandVideoItem.getBgkImg());
        }else{
            // Records the expected video path on the view, keyed by the thumbnail id, before the
            // asynchronous thumbnail load starts.
            holder.getImageView(R.id.video_thumbnail).setTag(R.id.video_thumbnail,expandVideoItem.getVideoPath());
            myVideoThumbLoader.showThumbByAsynctack(expandVideoItem.getVideoPath(),holder.getImageView(R.id.video_thumbnail));
        }
        // The offline marker is visible only when the item has a non-empty download save path.
        if(TextUtils.isEmpty(expandVideoItem.getSaveFilePath())){
            holder.getView(R.id.offline_tip).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.offline_tip).setVisibility(View.VISIBLE);
        }
        holder.getTextView(R.id.video_title).setText(expandVideoItem.getName());
        holder.getTextView(R.id.video_remark).setText(expandVideoItem.getSubName());
        // The history date shown is the item's createDate.
        calendar.setTimeInMillis(expandVideoItem.getCreateDate());
        holder.getTextView(R.id.history_date).setText(Utils.dateToString(calendar.getTime()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_history_item;
    }
}
