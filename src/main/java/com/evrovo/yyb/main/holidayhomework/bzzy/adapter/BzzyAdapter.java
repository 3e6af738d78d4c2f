/*
 * Renders a mixed list of homework items, where each item supplies its own view type.
 * getItemViewType reads that type, getItemLayoutId maps it to a layout, and bindData fills in only
 * types 5 and 6. Taps on row buttons go to an OnBzzyListener supplied by the host screen, with the
 * row position as the argument. Types -1 and -2 get separator layouts and no binding. Any other
 * type falls back to a template layout.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;

import java.util.List;

/**
 * 布置作业布置
 */
public class BzzyAdapter extends MRecyclerAdapter<BzzyDetailItem> {

    OnBzzyListener onBzzyListener;


    public BzzyAdapter(Context context, List<BzzyDetailItem> data, OnBzzyListener onBzzyListener) {
        super(context, data);
        this.onBzzyListener = onBzzyListener;

    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list the parent's type is returned, so mData is never indexed with no items
        // in it.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            case 6:
                return R.layout.zyb_bzzy_item;
            case 5:
                return R.layout.zyb_kf_item;
            default:
                return R.layout.book_item_template;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BzzyDetailItem data) {
        // Each type reads a different part of the item: type 5 reads the custom homework inside
        // the detail item, and type 6 reads the homework item.
        switch (getItemViewType(position)) {
            case 5:
                holder.getTextView(R.id.zyb_kf_title).setText(data.getZybDetailItem().getSysCustomHomework().getTitle());
                holder.getView(R.id.zyb_xq_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBzzyListener != null) {
                            // The listener captures the position at bind time, and the host maps
                            // it back to an item with getItem.
                            onBzzyListener.doDetails(position);
                        }
                    }
                });
                break;
            case 6:
                holder.getTextView(R.id.zyb_title).setText(data.getZybItem().getName());
                holder.getTextView(R.id.bzzy_kn_tv).setText(data.getZybItem().getKnTitle());
                holder.getTextView(R.id.bzzy_kw_tv).setText(data.getZybItem().getKwTitle());
                // The details button is made visible on every type 6 bind before its listener is
                // attached.
                holder.getView(R.id.bzzy_xq_btn).setVisibility(View.VISIBLE);
                holder.getView(R.id.bzzy_qxz_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBzzyListener != null) {
                            // The choose button reports through a different callback than the
                            // details button, so the host can handle the two separately.
                            onBzzyListener.doChooseKw(position);
                        }
                    }
                });
                holder.getView(R.id.bzzy_xq_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBzzyListener != null) {
                            onBzzyListener.doDetails(position);
                        }
                    }
                });
                break;
        }


    }
    /**
     * Callback for row button taps. Both methods receive the adapter position of the tapped row.
     */
    public interface OnBzzyListener {
        void doDetails(int position);
        void doChooseKw(int position);
    }
}
