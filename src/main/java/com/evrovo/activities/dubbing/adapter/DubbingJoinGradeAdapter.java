/*
 * Shows grade items as checkboxes with at most one selected index. It mirrors the area adapter,
 * including its item type and layout.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.bean.DubbingJoinAreaItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class DubbingJoinGradeAdapter extends MRecyclerAdapter<DubbingJoinAreaItem> {
    /**
     * Holds the index of the selected grade, or -1 when none is selected.
     */
    private int mCurrentPosition = -1;

    /**
     * The previous row is deselected and refreshed first, then the new row is marked and
     * refreshed. For example, calling with 3 and then with 5 leaves only row 5 checked, and -1
     * clears the selection.
     */
    public void setCurrentPosition(int currentPosition) {
        if (mCurrentPosition != -1) {
            getItem(mCurrentPosition).setSelected(false);
            notifyItemChanged(mCurrentPosition);
            mCurrentPosition = -1;
        }
        if (currentPosition != -1) {
            mCurrentPosition = currentPosition;
            getItem(mCurrentPosition).setSelected(true);
            notifyItemChanged(mCurrentPosition);
        }
    }

    public DubbingJoinGradeAdapter(Context context, List<DubbingJoinAreaItem> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, DubbingJoinAreaItem item) {
        // The text, enabled state and checked state all come from the item, so state from a
        // recycled view cannot leak into another row.
        holder.getCheckBox(R.id.tv_name).setText(item.getName());
        holder.getCheckBox(R.id.tv_name).setEnabled(item.isDisable());
        holder.getCheckBox(R.id.tv_name).setChecked(item.isSelected());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_join;
    }

}
