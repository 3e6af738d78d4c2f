/*
 * Binds bought course series into rows of the series-list layout. Each row item wraps its series,
 * which supplies the name, description, period count, view count and cover image.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;

import java.util.List;

/**
 * 我的微课列表: one row per bought course series, drawn like a series row of MicroClassListAdapter.
 */
public class MyMicroClazzListAdapter extends MRecyclerAdapter<MyMicroClassListItem> {

    public MyMicroClazzListAdapter(Context context, List<MyMicroClassListItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.microclass_serieslist_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MyMicroClassListItem itemData) {
        MicroClassSeriesListItem series = itemData.getWeiClass();
        // An item without a series is skipped entirely, so that row keeps whatever text and image
        // its view held before.
        if (series == null) {
            return;
        }
        holder.setText(R.id.title_tv, series.getName());
        holder.setText(R.id.description_tv, series.getDescrption());
        holder.setText(R.id.time_tv, series.getPeriodCount());
        // viewNum is an int, so it is turned into text before it is set; periodCount is already a
        // string.
        holder.setText(R.id.read_tv, series.getViewNum() + "");
        // The stored image path goes through Common.getOssUrl before it is loaded into series_iv.
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.series_iv), Common.getOssUrl(series.getImage()));
    }
}
