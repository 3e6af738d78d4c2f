/*
 * Binds unit names into rows and marks one row as current. The current row shows the index marker
 * and never a lock; every other row hides the marker and shows the lock only when its `ModuleItem`
 * is locked.
 */
package com.evrovo.book.grammar;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;

import java.util.List;

public class UnitAdapter extends RecyclerAdapter<ModuleItem> {

    /**
     * The row index to highlight. It is compared against the adapter position in `bindData`.
     */
    private int currentPosition;


    public UnitAdapter(Context context, List<ModuleItem> modules, int currentPosition) {
        super(context, modules);
        this.currentPosition = currentPosition;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ModuleItem item) {

        holder.setText(R.id.tv_name, item.getUnitName());

        if (currentPosition == position) {
            holder.getView(R.id.iv_index).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_lock).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_index).setVisibility(View.GONE);
            holder.getView(R.id.iv_lock).setVisibility(item.getLock() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_grammar_unit;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the new index. Rows already on screen keep their old look until the adapter is
     * told to rebind them.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
