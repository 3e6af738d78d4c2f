/*
 * Shows each section as a title, a description and a two-column grid of entries rendered by
 * SyncReadChildAdapter. A tap on an inner entry is reported as childClick(sectionPosition,
 * entryPosition), so the listener gets both the section and the entry.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ListSynReadBean;

import java.util.List;

public class SyncReadListAdapter extends MRecyclerAdapter<ListSynReadBean> {
    private OnBaseRecyclerViewChildClick onChildClick;

    public SyncReadListAdapter(Context context, List<ListSynReadBean> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sync_read_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListSynReadBean item) {

        // A null or empty title sets an empty string, so a recycled row does not keep the previous
        // row's title.
        if (!TextUtils.isEmpty(item.getTitle())) {

            String title = item.getTitle();
            // Each full-width colon becomes a line break, so "第一单元：古诗" shows on two lines.
            title = title.replace("：", "\n");
            holder.getTextView(R.id.tv_title).setText(title);
        } else {
            holder.getTextView(R.id.tv_title).setText("");
        }
        holder.getTextView(R.id.tv_desc).setText(item.getDescribes());

        MRecyclerView mRecyclerView_TopArticle = holder.getMRecyclerView(R.id.recyclerview);

        List<ListSynReadBean.ReadListBean> ReadData = item.getList();

        // A new child adapter and a new layout manager are created on every bind of the row.
        MRecyclerAdapter<ListSynReadBean.ReadListBean> synReadChildAdapter = new SyncReadChildAdapter(mContext, ReadData);
        synReadChildAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position_) {
                // position is the outer section index, captured from bindData. position_ is the
                // index inside the grid.
                onChildClick.childClick(position, position_);
            }
        });

        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(mContext,2);
        mRecyclerView_TopArticle.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView_TopArticle.setAdapter(synReadChildAdapter);
    }

}
