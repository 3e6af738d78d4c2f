/*
 * Shows dictionary items as checkbox rows for the filter menu. At most one row is drawn as
 * checked, and that row uses the checked text color.
 */
package com.evrovo.yyb.mall;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.yyb.R;

import java.util.List;

public class MallMenuAdapter extends RecyclerAdapter<DicItem> {

    /**
     * -1 means no row is checked.
     */
    private int checkedPosition = -1;
    private int txt_color;
    private int txt_color_checked;

    public MallMenuAdapter(Context context, List<DicItem> list) {
        super(context, list);

        this.txt_color = ContextCompat.getColor(context, R.color.textPrimary);
        this.txt_color_checked = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.simple_list_item_menu;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DicItem t) {

        holder.getCheckBox(R.id.list_menu_cb).setText(t.getLabel());
        holder.getCheckBox(R.id.list_menu_cb).setChecked(position == checkedPosition);

        if (position == checkedPosition) {
            holder.getCheckBox(R.id.list_menu_cb).setTextColor(txt_color_checked);
        } else {
            holder.getCheckBox(R.id.list_menu_cb).setTextColor(txt_color);
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Only stores the index; rows already bound keep their look until they are bound again, so the
     * caller sets it before adding items.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }
}
