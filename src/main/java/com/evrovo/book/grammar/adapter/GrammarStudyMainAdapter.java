/*
 * Renders grammar categories as collapsible groups, each holding its own nested list of topics.
 * Each bind creates a fresh `GrammarStudyListAdapter` for the group. Clicks from the nested rows
 * are passed up with the group position added, so the listener receives (group, child, type).
 */
package com.evrovo.book.grammar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.GrammarMainBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.List;

public class GrammarStudyMainAdapter extends MRecyclerAdapter<GrammarMainBean.GoryVoListBean> {

    /**
     * This is the nested three-argument interface declared below, not the framework's two-argument
     * one that the child adapter takes.
     */
    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public GrammarStudyMainAdapter(Context mContext, List<GrammarMainBean.GoryVoListBean> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GrammarMainBean.GoryVoListBean bean) {

        holder.getTextView(R.id.tv_name).setText(bean.getCateGoryName());

        ImageView imageView = holder.getImageView(R.id.iv_down_arrow);

        MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);

        // A group is open only when `isExpand` is "1". Open groups show the list with the arrow at
        // 0°; all other values hide the list and turn the arrow 180°.
        if ("1".equals(bean.getIsExpand())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            imageView.setRotation(0);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            imageView.setRotation(180f);
        }

        // Arrow visibility is separate from the expanded state and depends only on `isShow` being
        // "1".
        imageView.setVisibility("1".equals(bean.getIsShow()) ? View.VISIBLE : View.GONE);

        //子列表
        MRecyclerAdapter adapter = new GrammarStudyListAdapter(mContext, bean.getGoryVoList(), (childPosition2, clickType) -> {
            onBaseRecyclerViewChildClick.childClick(position, childPosition2, clickType);
        });
        // A tap on the child row itself is reported with type 0, the same code as the explain
        // button.
        adapter.setOnItemClickListener((view1, childPosition) -> {
            onBaseRecyclerViewChildClick.childClick(position, childPosition, 0);
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.grammar_study_main_item;
    }

    public interface OnBaseRecyclerViewChildClick {
        void childClick(int position, int childPosition, int type);
    }
}
