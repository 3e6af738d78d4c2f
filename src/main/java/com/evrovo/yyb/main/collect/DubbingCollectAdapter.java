/*
 * Binds collected dubbing videos into a recycler list, one card per CollectionListBean showing its
 * cover, name, description and collection date; addAll appends later pages to the adapter's data.
 */
package com.evrovo.yyb.main.collect;

import android.content.Context;

import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class DubbingCollectAdapter extends MRecyclerAdapter<CollectionListBean> {

    public DubbingCollectAdapter(Context context, List<CollectionListBean> data) {
        super(context, data);
    }

    public void addAll(List<CollectionListBean> data){
        // A null or empty page is ignored, so a load that returns nothing triggers no redraw.
        if(data!=null && data.size()>0){
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dubbing_collect_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CollectionListBean item) {
        // Sizes the thumbnail from a fixed base value through FitUtils.getRealSize, then loads the
        // cover URL into it without a placeholder.
        FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail), FitUtils.getRealSize(169.81));
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getVideoCove());
        holder.getTextView(R.id.video_title).setText(item.getVideoName());
        holder.getTextView(R.id.video_remark).setText(item.getVideoDesc());
        holder.getTextView(R.id.collect_date).setText(item.getCreateDate());
    }
}
