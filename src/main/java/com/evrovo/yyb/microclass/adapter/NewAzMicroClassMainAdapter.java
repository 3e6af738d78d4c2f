/*
 * Shows series items as a single-layout list. Each row shows the name, description, view count,
 * point cost and period count, plus a cover image addressed through Common.getOssUrl.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;

import java.util.List;

public class NewAzMicroClassMainAdapter extends MRecyclerAdapter<MicroClassSeriesListItem> {


    public NewAzMicroClassMainAdapter(Context context, List<MicroClassSeriesListItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.az_microclass_main_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MicroClassSeriesListItem itemData) {

        holder.setText(R.id.tv_title,itemData.getName());

        holder.setText(R.id.tv_content,itemData.getDescrption());

        // Adding an empty string turns the view count into text for holder.setText. The point cost
        // and period count below are converted the same way.
        holder.setText(R.id.tv_play_time,itemData.getViewNum()+"");

        holder.setText(R.id.tv_expend_score,itemData.getCommodityPoint()+"");

        holder.setText(R.id.tv_class_hour,itemData.getPeriodCount()+"");

        // Loads the cover without a placeholder, resolving the image path to a full address with
        // Common.getOssUrl.
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_main),Common.getOssUrl(itemData.getImage()));

    }


}
