package com.evrovo.framework.adapter;

import android.content.Context;

import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * The list adapter base under an older name; it is MRecyclerAdapter.
 */
public abstract class BaseRecyclerViewAdapter<T> extends MRecyclerAdapter<T> {

    public BaseRecyclerViewAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
