/*
 * Binds each KnowListBean to a know_list_item row, setting its title and filling the row's nested
 * list from the bean's words through a KnowListWordDetailAdapter. A new inner adapter is made on
 * every bind, so a recycled row never keeps the previous item's words.
 */
package com.evrovo.book.review.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.book.review.bean.KnowListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 知识清单
 */
public class KnowListAdapter extends MRecyclerAdapter<KnowListBean> {

    public KnowListAdapter(Context context, List<KnowListBean> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final KnowListBean mItem) {
        holder.getTextView(R.id.tv_title).setText(mItem.getTitle());
        holder.getMRecyclerView(R.id.recyclerview).setAdapter(new KnowListWordDetailAdapter(mContext, mItem.getWords()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.know_list_item;
    }

}
