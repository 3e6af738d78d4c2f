/*
 * Shows one list made of the refresh row, header views, inner adapter rows, foot views and the
 * load-more row. Added rows get view types from fixed ranges near Integer.MIN_VALUE, which
 * onCreateViewHolder maps back to the stored views. Every other position or type is shifted by
 * getHeadersCount and passed to the inner adapter. The constructor links an MRecyclerAdapter back
 * to this wrapper so it can read the header count.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list's own adapter with the rows MRecyclerView adds around it, in this order: the
 * pull-to-refresh header, the header views, the data rows, the foot views and the load-more
 * footer. The data rows get positions of the inner adapter.
 */
public class HeaderFootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner adapters must keep their view types outside these values and the ranges above
     * TYPE_HEADER_BASE and TYPE_FOOTER_BASE. A matching inner type would be built as an added row.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_MORE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Header view i gets type TYPE_HEADER_BASE + i; foot view j gets TYPE_FOOTER_BASE + j.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 10;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE + 10000;

    private final Context mContext;
    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();
    private View mRefreshView;
    private View mMoreView;

    public HeaderFootAdapter(Context context, RecyclerView.Adapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
        if (adapter instanceof MRecyclerAdapter) {
            ((MRecyclerAdapter) adapter).mWrapAdapter = this;
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // Adding or removing an added row moves every later position, so the whole list is
        // redrawn.
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(int position) {
        // Takes an index into the header views, not a list position; an index out of range throws
        // from the list.
        mHeaderViews.remove(position);
        notifyDataSetChanged();
    }

    public void removeFootView(int position) {
        mFootViews.remove(position);
        notifyDataSetChanged();
    }

    public void setRefreshView(View view) {
        mRefreshView = view;
        notifyDataSetChanged();
    }

    public void setMoreView(View view) {
        mMoreView = view;
        notifyDataSetChanged();
    }

    /**
     * Rows before the data: the refresh header and the header views.
     */
    public int getHeadersCount() {
        return mHeaderViews.size() + (mRefreshView != null ? 1 : 0);
    }

    private int getDataCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    public boolean isRefreshHeader(int position) {
        return mRefreshView != null && position == 0;
    }

    public boolean isMoreFooter(int position) {
        // The load-more row, when set, is always the last position.
        return mMoreView != null && position == getItemCount() - 1;
    }

    /**
     * True for the refresh header and the header views.
     */
    public boolean isHeader(int position) {
        return position >= 0 && position < getHeadersCount();
    }

    /**
     * True for the foot views and the load-more footer.
     */
    public boolean isFooter(int position) {
        // Example with a refresh row, 2 header views, 5 data rows, 1 foot view and a load-more row
        // (10 in all): positions 8 and 9 are footers, 0 to 2 are headers and 3 to 7 are data.
        return position >= getHeadersCount() + getDataCount() && position < getItemCount();
    }

    public boolean isDataItem(int position) {
        return !isHeader(position) && !isFooter(position);
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getDataCount() + mFootViews.size() + (mMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isHeader(position)) {
            // The refresh row's slot is taken off, so with the example above positions 1 and 2 get
            // TYPE_HEADER_BASE + 0 and + 1.
            return TYPE_HEADER_BASE + position - (mRefreshView != null ? 1 : 0);
        }
        if (isMoreFooter(position)) {
            // Checked before isFooter because the load-more row also lies in the footer range.
            return TYPE_MORE_FOOTER;
        }
        if (isFooter(position)) {
            // Position 8 in the example is foot view 0: 8 - 3 - 5.
            return TYPE_FOOTER_BASE + position - getHeadersCount() - getDataCount();
        }
        // Data position 3 in the example asks the inner adapter about its item 0.
        return mAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public long getItemId(int position) {
        if (isDataItem(position)) {
            return mAdapter.getItemId(position - getHeadersCount());
        }
        // Added rows have no stable id.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new SimpleViewHolder(mRefreshView);
        }
        if (viewType == TYPE_MORE_FOOTER) {
            return new SimpleViewHolder(mMoreView);
        }
        // The bounds keep a type left over from a removed header view from indexing past the list.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFootViews.size()) {
            return new SimpleViewHolder(mFootViews.get(viewType - TYPE_FOOTER_BASE));
        }
        // Any type outside the added-row ranges belongs to the inner adapter.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Added rows are shown as stored and are never bound.
        if (isDataItem(position)) {
            mAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isDataItem(position)) {
            mAdapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Added-row holders go to the inner adapter never, since the inner adapter did not create
        // them.
        if (holder instanceof SimpleViewHolder) {
            // Added rows take the full width of a staggered grid.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof SimpleViewHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (!(holder instanceof SimpleViewHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
