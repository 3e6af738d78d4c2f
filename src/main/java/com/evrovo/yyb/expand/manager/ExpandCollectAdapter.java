/*
 * Binds collected video items to rows that show a thumbnail, title, subtitle, offline marker,
 * collection date and a star toggle. A background image URL is loaded directly when present;
 * otherwise a thumbnail is taken from the video path through MyVideoThumbLoader. Star taps go to
 * OnExpandCollectListener with the row position, and the host decides what to do with them.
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

public class ExpandCollectAdapter extends RecyclerAdapter<ExpandVideoItem> {

    MyVideoThumbLoader myVideoThumbLoader;
    private OnExpandCollectListener onExpandCollectListener;

    /**
     * One Calendar is reused by every bind to turn the millisecond createDate into a Date for
     * formatting.
     */
    Calendar calendar = Calendar.getInstance();

    public ExpandCollectAdapter(Context context, List<ExpandVideoItem> datas,OnExpandCollectListener onExpandCollectListener) {
        super(context, datas);
        this.onExpandCollectListener = onExpandCollectListener;
        myVideoThumbLoader = new MyVideoThumbLoader(context);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ExpandVideoItem expandVideoItem) {
        // Sizes the thumbnail and resets it to the default picture first, so a recycled row does
        // not keep showing the previous item's image while the new one loads.
        FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
        holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);
        if (!TextUtils.isEmpty(expandVideoItem.getBgkImg())) {
            // Cancels any thumbnail task still pending on this recycled view before loading the
            // URL, so a late video thumbnail cannot replace it.
            myVideoThumbLoader.cancel(holder.getImageView(R.id.video_thumbnail));
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), expandVideoItem.getBgkImg());
        }else{
            // Tags the view with the video path it now expects, under the thumbnail id as key,
            // before the asynchronous thumbnail request starts.
            holder.getImageView(R.id.video_thumbnail).setTag(R.id.video_thumbnail,expandVideoItem.getVideoPath());
            myVideoThumbLoader.showThumbByAsynctack(expandVideoItem.getVideoPath(),holder.getImageView(R.id.video_thumbnail));
        }

        // The offline marker shows only when a download save path is set. Null and empty both hide
        // it.
        if(TextUtils.isEmpty(expandVideoItem.getSaveFilePath())){
            holder.getView(R.id.offline_tip).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.offline_tip).setVisibility(View.VISIBLE);
        }
        holder.getTextView(R.id.video_title).setText(expandVideoItem.getName());
        holder.getTextView(R.id.video_remark).setText(expandVideoItem.getSubName());
        // createDate is epoch milliseconds; 0 would be shown as the epoch date.
        calendar.setTimeInMillis(expandVideoItem.getCreateDate());
        holder.getTextView(R.id.collect_date).setText(Utils.dateToString(calendar.getTime()));
        if(expandVideoItem.isCollectStatus()){
            holder.getImageView(R.id.collect_iv).setImageResource(R.drawable.icon_star_full);
        }else{
            holder.getImageView(R.id.collect_iv).setImageResource(R.drawable.icon_star);
        }
        // The listener captures the position from this bind. The null check lets the adapter work
        // without a listener.
        holder.getImageView(R.id.collect_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onExpandCollectListener!=null){
                    onExpandCollectListener.doCollect(position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_collect_item;
    }

    /**
     * Lets the host react to star taps; it gets the position of the row that was tapped.
     */
    public interface OnExpandCollectListener{
        void doCollect(int position);
    }

}
