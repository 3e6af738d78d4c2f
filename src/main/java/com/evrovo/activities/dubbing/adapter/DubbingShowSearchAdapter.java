/*
 * Builds a filter panel from rows of three kinds: an "all" checkbox (type 0), title rows with a
 * hint (type 1) and rows holding a four-column grid of options (type 2). Each title hint view and
 * each nested grid adapter is registered by its ordinal among rows of its own type. That is how
 * index 0 is reached as city and index 1 as grade. Checking "all" clears both grids and hides both
 * hints. Callers can also reach the grids and hints through the public accessors.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.bean.DubbingShowSearchItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DubbingShowSearchAdapter extends MRecyclerAdapter<DubbingShowSearchItem> {

    /**
     * Hint views are kept in title row order. Index 0 is treated as city and index 1 as grade.
     */
    private List<TextView> mTextViewArrayList = new ArrayList<>();
    /**
     * Nested grid adapters are kept in grid row order. Index 0 is cleared as city and index 1 as
     * grade.
     */
    private List<DubbingShowSearchSecondAdapter> mShowSearchSecondAdapterHashMap = new ArrayList<>();
    /**
     * The "all" checkbox from the most recent type 0 bind, returned by getCheckBox.
     */
    private CheckBox mCheckBox;
    /**
     * The nested adapter created by the most recent grid bind. A new one is built on each bind.
     */
    private DubbingShowSearchSecondAdapter mDubbingShowSearchSecondAdapter;

    public DubbingShowSearchAdapter(Context context, List<DubbingShowSearchItem> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, the superclass type is used instead of indexing into the data.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, DubbingShowSearchItem item) {
        switch (getItemViewType(position)) {
            case 0:
                mCheckBox = holder.getCheckBox(R.id.checkbox);
                mCheckBox.setChecked(item.isSelected());
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selecting "all" clears the city and grade filters
                        if (mCheckBox.isChecked()) {
                            // Both nested adapters must already be registered at indices 0 and 1
                            // when the box is checked.
                            getShowSearchSecondAdapterHashMap().get(0).setNoSelected();
                            getShowSearchSecondAdapterHashMap().get(1).setNoSelected();
                            setCityTextVisible(false);
                            setGradeTextVisible(false);
                        }
                    }
                });
                break;
            case 1:
                holder.getTextView(R.id.tv_name).setText(item.getTitle());
                TextView textView = holder.getTextView(R.id.tv_hint);
                // The hint view is stored at its rank among title rows, so the first title row
                // fills slot 0 (city) and the second fills slot 1 (grade).
                putAt(mTextViewArrayList, typeIndex(position), textView);
                textView.setText(item.getSubTitle());
                break;
            case 2:
                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                mRecyclerView.setPullRefreshEnabled(false);
                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                // The nested adapter is given position - 1, the row just above this grid, as its
                // parent position. For example, a grid at position 2 reports 1.
                mDubbingShowSearchSecondAdapter = new DubbingShowSearchSecondAdapter(mContext, item.getMdata(), position - 1);
                ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                putAt(getShowSearchSecondAdapterHashMap(), typeIndex(position), mDubbingShowSearchSecondAdapter);
                mRecyclerView.setAdapter(mDubbingShowSearchSecondAdapter);
                break;
        }

    }

    /**
     * Counts earlier rows of the same view type to find this row's ordinal. For example, with
     * types [0,1,2,1,2], position 4 gives 1. The cost grows linearly with position.
     */
    private int typeIndex(int position) {
        int type = getItemViewType(position);
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (getItemViewType(i) == type) {
                index++;
            }
        }
        return index;
    }

    /**
     * Empties any slot that already holds the value, so a recycled view rebound to another row is
     * not kept under two indices. The list is then padded with nulls up to the index. For example,
     * putting B at 2 into [A] gives [A,null,B].
     */
    private static <T> void putAt(List<T> list, int index, T value) {
        int old = list.indexOf(value);
        if (old >= 0) {
            list.set(old, null);
        }
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    /**
     * Does nothing if the city slot has not been filled yet or holds null.
     */
    public void setCityTextVisible(boolean visible) {
        if (mTextViewArrayList.size() > 0) {
            TextView textView = mTextViewArrayList.get(0);
            if (textView != null) {
                textView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Acts only on slot 1, so nothing happens until a second title row has been bound.
     */
    public void setGradeTextVisible(boolean visible) {
        if (mTextViewArrayList.size() > 1) {
            TextView textView = mTextViewArrayList.get(1);
            if (textView != null) {
                textView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    /**
     * Returns the live list itself, indexed like the hints: 0 for city and 1 for grade.
     */
    public List<DubbingShowSearchSecondAdapter> getShowSearchSecondAdapterHashMap() {
        return mShowSearchSecondAdapterHashMap;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_dubbing_show_search_total;
            case 1:
                return R.layout.item_dubbing_show_search_title;
            case 2:
                return R.layout.item_dubbing_show_search_recyclerview;
            default:
                // Types outside 0–2 render as a horizontal divider line.
                return R.layout.list_horizontal_line_item;
        }
    }

}
