/*
 * Adapts MRecyclerAdapter for subclasses that bind rows in bindItem: bindData passes its holder,
 * position and item straight through.
 */
package com.evrovo.framework.adapter;

import android.content.Context;

import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * MRecyclerAdapter whose subclasses bind a row in bindItem.
 */
public abstract class BaseRecyclerAdapter<T> extends MRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public abstract void bindItem(RecyclerViewHolder holder, int position, T item);

    /**
     * Final step of the framework's binding, sending each row to the subclass with the same
     * arguments.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, T item) {
        bindItem(holder, position, item);
    }
}
