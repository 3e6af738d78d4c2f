/*
 * Binds MenuItem entries into the left expanded list. Each item's image resource is shown, with a
 * background marking the selected item.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class UnitSyncExpandLeftAdapter extends MRecyclerAdapter<MenuItem> {
    public UnitSyncExpandLeftAdapter(Context context, List<MenuItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MenuItem item) {
        // item.getImage() is used directly as a drawable resource id.
        holder.getImageView(R.id.iv_image).setImageResource(item.getImage());
        // Unselected items use INVISIBLE rather than GONE, so the background keeps its space; only
        // the select value "1" shows it.
        holder.getImageView(R.id.iv_bg).setVisibility("1".equals(item.getSelect())?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_unit_left_expand;
    }
}
