package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the app's lists. A subclass gives the row layout for a view type and binds one
 * item; this class keeps the list, creates the holders and passes row taps to the listeners.
 * Positions here are positions in the list itself; MRecyclerView shifts them past its header rows.
 */
public abstract class MRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;
    /**
     * The highlighted row, for lists that mark one; a subclass reads it when binding.
     */
    private int mSelectedPos = 0;
    /** Set by MRecyclerView's HeaderFootAdapter when it wraps this adapter. */
    HeaderFootAdapter mWrapAdapter;

    public MRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mData = list == null ? new ArrayList<T>() : list;
    }

    /**
     * Layout resource of the rows of the given view type.
     */
    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the list's own (themed) context.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // The listeners are read at tap time, so a listener set after binding still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickListener != null) {
                    mLongClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
        bindData(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The item at the position, or null when the position is outside the list (a header or
     * footer row of MRecyclerView).
     */
    public T getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public List<T> getListData() {
        return mData;
    }

    /**
     * Replaces the whole list; null leaves an empty list.
     */
    public void setListData(List<T> list) {
        this.mData = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return getItemCount();
    }

    public int getDataSize() {
        return getItemCount();
    }

    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
        // Rows after the insert were bound with their old positions.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void addItem(T item) {
        add(item);
    }

    public void addItem(int position, T item) {
        add(position, item);
    }

    public void insertItem(int position, T item) {
        add(position, item);
    }

    public void addList(List<T> list) {
        if (list == null) {
            return;
        }
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addList(int position, List<T> list) {
        if (list == null) {
            return;
        }
        mData.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one were bound with their old positions.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void removeItem(int position) {
        delete(position);
    }

    public void update(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    public void updateItem(int position, T item) {
        update(position, item);
    }

    public void setItemByPosition(int position, T item) {
        update(position, item);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * Only stores the position; the caller refreshes the rows.
     */
    public void setSelectedPos(int selectedPos) {
        this.mSelectedPos = selectedPos;
    }

    /**
     * Rows the list shows before the data (refresh row and header views); a holder's layout
     * position less this count is its data position.
     */
    public int getHeaderCount() {
        return mWrapAdapter != null ? mWrapAdapter.getHeadersCount() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Marks list items of mixed kinds kept in one adapter.
     */
    public interface IItemData {
    }
}
