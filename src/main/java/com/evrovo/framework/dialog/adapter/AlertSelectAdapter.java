/*
 * Shows a list of plain strings as rows of the alert_select_item layout, writing each string
 * unchanged into the row's title view; the constructor passes the list straight to
 * MRecyclerAdapter.
 */
package com.evrovo.framework.dialog.adapter;

import android.content.Context;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class AlertSelectAdapter extends MRecyclerAdapter<String> {

    public AlertSelectAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.alert_select_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        // Only the text changes per row, and it is set on every bind, so a recycled row never
        // keeps an old title.
        holder.getTextView(R.id.tv_title).setText(item);
    }

}
