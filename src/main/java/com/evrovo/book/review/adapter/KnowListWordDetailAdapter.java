/*
 * Renders a list of strings, one per know_list_word_detail_item row, each put into that row's
 * tv_word text. KnowListAdapter creates one of these for each bean's word list.
 */
package com.evrovo.book.review.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 知识清单 词汇详情RecyclerView的adapter
 */
public class KnowListWordDetailAdapter extends MRecyclerAdapter<String> {

    public KnowListWordDetailAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final String mItem) {
        holder.getTextView(R.id.tv_word).setText(mItem);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.know_list_word_detail_item;
    }
}
