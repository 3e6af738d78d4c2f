/*
 * Binds podcast categories to rows with a tappable name and an optional three-column grid of
 * subcategories. Taps go to the listener passed in at construction as (category position,
 * subcategory index).
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.PodcastcategoryBean;

import java.util.List;

public class MoorListenClassifyAdapter extends MRecyclerAdapter<PodcastcategoryBean> {
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    public MoorListenClassifyAdapter(Context context, List<PodcastcategoryBean> dataList, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, dataList);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    public void bindData(RecyclerViewHolder holder, int position, PodcastcategoryBean item) {
        TextView textView = holder.getTextView(R.id.tv_title);
        textView.setText(item.getName());
        // A tap on the category name reports -1 as the child index, which separates it from a
        // subcategory tap.
        textView.setOnClickListener(v -> {
            onBaseRecyclerViewChildClick.childClick(position,-1);
        });
        List<PodcastcategoryBean> podcastCategorySubs = item.getPodcastCategorySub();
        MRecyclerView recyclerView = holder.getMRecyclerView(R.id.recyclerview);
        // A new grid layout manager and child adapter are created on every bind. A subcategory tap
        // reports the parent's position together with the tapped index.
        if(podcastCategorySubs!=null&&podcastCategorySubs.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
            MRecyclerAdapter adapter = new MoorListenClassifyChildAdapter(mContext,podcastCategorySubs);
            adapter.setOnItemClickListener((view, index) -> {
                onBaseRecyclerViewChildClick.childClick(position,index);
            });
            recyclerView.setAdapter(adapter);
        }else{
            // A null or empty subcategory list hides the nested grid.
            recyclerView.setVisibility(View.GONE);
        }
    }

    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_classify_item;
    }
}
