/*
 * Binds each SpinnerItem to a checkbox row, mirroring its checked flag in both the box state and
 * the text colour.
 */
package com.evrovo.framework.widget.spinner;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * SpinnerDialog的Grid Adapter
 */
public class SpinnerGridAdapter extends MRecyclerAdapter<SpinnerItem> {

    private int txtColor,selectColor;

    public SpinnerGridAdapter(Context context, List<SpinnerItem> mList) {
        super(context, mList);

        // Resolved once per adapter; these are the same two colours the list adapter uses.
        txtColor= ContextCompat.getColor(context,R.color.textPrimary);
        selectColor=ContextCompat.getColor(context,R.color.yybColorPrimary);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpinnerItem item) {
        holder.getCheckBox(R.id.list_menu_cb).setText(item.getTitle());
        // State is set from the item on every bind, so a recycled checkbox never keeps another
        // row's tick.
        holder.getCheckBox(R.id.list_menu_cb).setChecked(item.isChecked());
        holder.getCheckBox(R.id.list_menu_cb).setTextColor(item.isChecked()?selectColor:txtColor);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_list_item_menu;
    }
}
