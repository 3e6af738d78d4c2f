/*
 * Binds each subcategory to a simple text row showing its name. It is used as the nested grid
 * inside the category rows, where the parent adapter attaches the item click handling.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.PodcastcategoryBean;

import java.util.List;

public class MoorListenClassifyChildAdapter extends MRecyclerAdapter<PodcastcategoryBean> {
    public MoorListenClassifyChildAdapter(Context context, List<PodcastcategoryBean> dataList) {
        super(context, dataList);
    }

    public void bindData(RecyclerViewHolder holder, int position, PodcastcategoryBean item) {
        holder.getTextView(R.id.tab_title_btn).setText(item.getName());
    }

    public int getItemLayoutId(int viewType) {
        return R.layout.simple_list_item_text;
    }
}
