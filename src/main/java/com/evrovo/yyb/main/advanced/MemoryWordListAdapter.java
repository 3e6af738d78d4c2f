/*
 * Fills each item_memory_word_list row from one MemorizeBean: the version-and-grade string as
 * title, series name, period count, cover image and intro text. The list data and the click
 * callback come from the base adapter, which the activity sets up.
 */
package com.evrovo.yyb.main.advanced;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.advanced.model.MemorizeBean;

import java.util.List;

class MemoryWordListAdapter extends MRecyclerAdapter<MemorizeBean> {


    public MemoryWordListAdapter(Context context, List<MemorizeBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_memory_word_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MemorizeBean item) {
        holder.setText(R.id.tv_title,item.getVersionAndGradeStr());
        holder.setText(R.id.tv_series_name,item.getSeriesName());
        // Appends the unit text to the count, so 12 becomes "12课时".
        holder.setText(R.id.tv_class_hour,item.getPeriodCount()+"课时");
        // Passes the item's image value through Common.getOssUrl before loading it into the cover
        // view.
        ImageLoaderUtil.getBitmap(mContext,(ImageView) holder.getView(R.id.iv_main),Common.getOssUrl(item.getImage()));
        holder.setText(R.id.tv_intro,item.getListText());
    }
}
