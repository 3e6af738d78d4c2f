package com.evrovo.framework.adapter;

import android.content.Context;

import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * The list adapter base under its name in the adapter package; it is MRecyclerAdapter.
 */
public abstract class RecyclerAdapter<T> extends MRecyclerAdapter<T> {

    public RecyclerAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
