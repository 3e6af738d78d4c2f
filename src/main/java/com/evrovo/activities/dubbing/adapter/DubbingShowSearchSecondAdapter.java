/*
 * Shows a grid of single-choice checkbox options inside one row of the parent filter panel. The
 * index of the last checked item is tracked so that a new click can uncheck the old one. Every
 * click posts a search event carrying the parent row position given at construction. The parent
 * uses setNoSelected to clear the choice without posting an event.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.bean.DubbingShowSearchEvent;
import com.evrovo.activities.dubbing.bean.DubbingShowSearchItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DubbingShowSearchSecondAdapter extends MRecyclerAdapter<DubbingShowSearchItem> {

    /**
     * Index of the currently checked option, or -1 when none is checked.
     */
    private int lastClickPosition = -1;
    /**
     * The parent row position given at construction. It is sent unchanged in every posted event.
     */
    private int lastParentPosition;

    public DubbingShowSearchSecondAdapter(Context context, List<DubbingShowSearchItem> datas, int parentPosition) {
        super(context, datas);
        lastParentPosition = parentPosition;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, DubbingShowSearchItem item) {

        final CheckBox checkBox = holder.getCheckBox(R.id.checkbox);
        checkBox.setText(item.getTitle());
        // Binding a selected item records its index, so preselected data is tracked before any
        // click.
        if (item.isSelected()) {
            lastClickPosition = position;
        }
        checkBox.setChecked(item.isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single choice: deselect the previously checked item
                if (lastClickPosition != -1 && lastClickPosition != position) {
                    getItem(lastClickPosition).setSelected(false);
                    notifyItemChanged(lastClickPosition);
                }
                // The item's flag follows the checkbox state after the click. Clicking a checked
                // box therefore unchecks it and resets the tracked index to -1.
                getItem(position).setSelected(checkBox.isChecked());
                if (checkBox.isChecked()) {
                    lastClickPosition = position;
                } else {
                    lastClickPosition = -1;
                }
                // An event is posted on every click, whether the option was checked or unchecked.
                EventBus.getDefault().post(new DubbingShowSearchEvent(lastParentPosition));
            }
        });
    }

    /**
     * Clears and refreshes the tracked option, if there is one. No event is posted here, unlike a
     * click.
     */
    public void setNoSelected() {
        if (lastClickPosition != -1) {
            getItem(lastClickPosition).setSelected(false);
            notifyItemChanged(lastClickPosition);
            lastClickPosition = -1;
        }
    }

    public int getLastClickPosition() {
        return lastClickPosition;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Reuses the same checkbox layout as the parent panel's "all" row.
        return R.layout.item_dubbing_show_search_total;
    }

}
