/*
 * Binds collected extracurricular videos into cards with a thumbnail, offline marker, title,
 * description, collection date, play count and a collect toggle. Toggle taps are not handled here;
 * they are forwarded with the row position to the OnBaseRecyclerViewChildClick given to the
 * constructor, which may be null.
 */
package com.evrovo.yyb.main.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;

import java.util.Calendar;
import java.util.List;

public class ExtracurricularAdapter extends MRecyclerAdapter<ExpandVideoItem> {

    /**
     * One Calendar is shared by every bind and reset from each item's millisecond timestamp before
     * its date is formatted.
     */
    Calendar calendar = Calendar.getInstance();
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public ExtracurricularAdapter(Context context, List<ExpandVideoItem> data,OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_collect_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ExpandVideoItem item) {
        FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
        // Resets the thumbnail to the default picture first, so a recycled row does not keep the
        // previous item's image when this item has none or while the new one loads.
        holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);

        if (!TextUtils.isEmpty(item.getBgkImg())) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getBgkImg());
        } else {
            // With no background image, the video path is stored on the image view as a tag keyed
            // by the thumbnail id.
            holder.getImageView(R.id.video_thumbnail).setTag(R.id.video_thumbnail, item.getVideoPath());
        }

        // The offline marker shows only when the item has a non-empty saved file path.
        if (TextUtils.isEmpty(item.getSaveFilePath())) {
            holder.getView(R.id.offline_tip).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.offline_tip).setVisibility(View.VISIBLE);
        }

        holder.getTextView(R.id.video_title).setText(item.getName());
        holder.getTextView(R.id.video_remark).setText(item.getVideoDesc());

        calendar.setTimeInMillis(item.getCreateDate());
        holder.getTextView(R.id.collect_date).setText(Utils.dateToString(calendar.getTime()));
        // The play count gets a fixed suffix, so 12 becomes "12次".
        holder.getTextView(R.id.tv_number).setText(item.getPlayTimes()+"次");

        // Collected items get the green button with the cancel label; the rest get the gray button
        // with the collect label.
        if(item.isCollectStatus()){
            holder.getLinearLayout(R.id.ll_collect).setBackgroundResource(R.drawable.btn_green_round);
            holder.getTextView(R.id.tv_collet).setText("取消");
        }else{
            holder.getLinearLayout(R.id.ll_collect).setBackgroundResource(R.drawable.btn_gray_round);
            holder.getTextView(R.id.tv_collet).setText("收藏");
        }

        holder.getLinearLayout(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBaseRecyclerViewChildClick!=null){
                    // Reports the position captured at bind time with child id 0; with a null
                    // listener, the tap does nothing.
                    onBaseRecyclerViewChildClick.childClick(position,0);
                }
            }
        });

    }
}
