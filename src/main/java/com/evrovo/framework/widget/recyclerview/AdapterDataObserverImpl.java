/*
 * Keeps a HeaderFootAdapter in step with the adapter it wraps. Each change the inner adapter
 * reports is re-sent by the wrapper at the same index plus the wrapper's current header count.
 */
package com.evrovo.framework.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes the inner adapter's changes to the HeaderFootAdapter around it, with positions moved
 * past the header rows.
 */
public class AdapterDataObserverImpl extends RecyclerView.AdapterDataObserver {

    private final HeaderFootAdapter mWrapAdapter;

    public AdapterDataObserverImpl(HeaderFootAdapter wrapAdapter) {
        this.mWrapAdapter = wrapAdapter;
    }

    @Override
    public void onChanged() {
        // A full reset needs no position shift, so the whole wrapper is redrawn.
        mWrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // With a refresh row and one header view (count 2), an inner change at 0 and 1 becomes
        // wrapper rows 2 and 3.
        mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        int headers = mWrapAdapter.getHeadersCount();
        // Both ends of the move shift by the same header count, so the distance moved is
        // unchanged.
        mWrapAdapter.notifyItemMoved(fromPosition + headers, toPosition + headers);
    }
}
