/*
 * Shows the user's collected series as a single-layout list. Each row is filled from the entry's
 * wrapped object: name, description, period count, view count and a cover image addressed through
 * Common.getOssUrl. addList appends later pages to the adapter's data list and redraws the whole
 * list.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassCollectListBean;

import java.util.List;

/**
 * 微课系列列表类
 */

public class MicroClassCollectAdapter extends MRecyclerAdapter<MicroClassCollectListBean.ListEntity> {


    public MicroClassCollectAdapter(Context context, List<MicroClassCollectListBean.ListEntity> dataList) {
        super(context,dataList);
    }

    /**
     * A null or empty list is ignored, so a page that brings nothing back causes no redraw.
     */
    public void addList(List<MicroClassCollectListBean.ListEntity> list){
        if(list!=null&&list.size()>0){
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.microclass_serieslist_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MicroClassCollectListBean.ListEntity itemData) {

        // The cover view is resized from the fitted size of 126.81 before its image is requested.
        FitUtils.setVideoImageSize(holder.getView(R.id.series_iv), FitUtils.getRealSize(126.81));

        holder.getTextView(R.id.title_tv).setText(itemData.getObj().getName());

        holder.getTextView(R.id.description_tv).setText(itemData.getObj().getDescrption());

        // Adding the number to an empty string passes setText a string rather than an int.
        holder.getTextView(R.id.time_tv).setText(""+itemData.getObj().getPeriodCount());

        holder.getTextView(R.id.read_tv).setText(""+itemData.getObj().getViewNum());

        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.series_iv), Common.getOssUrl(itemData.getObj().getImage()));

        // The points block of the shared series row layout is hidden on every collected entry.
        holder.getView(R.id.ll_commodityPoint).setVisibility(View.GONE);

    }
}
