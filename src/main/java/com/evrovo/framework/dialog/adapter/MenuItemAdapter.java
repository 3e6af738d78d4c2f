/*
 * Builds bottom-menu rows that show a title with an optional left icon, and forwards taps on the
 * whole row to BottomMenuDialog's OnMenuClickListener with the position and the item. A row is
 * drawn in the primary color when its title equals the item's select value.
 */
package com.evrovo.framework.dialog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.BottomMenuDialog;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class MenuItemAdapter extends MRecyclerAdapter<MenuItem> {

    private BottomMenuDialog.OnMenuClickListener mMenuClickListener;

    public MenuItemAdapter(Context context, List<MenuItem> data, BottomMenuDialog.OnMenuClickListener menuClickListener) {
        super(context, data);
        mMenuClickListener = menuClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.menu_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MenuItem item) {

        TextView titleView = holder.getTextView(R.id.title_textview);
        titleView.setText(item.getTitle());

        // The listener receives the position and item captured at bind time; a null listener makes
        // taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (mMenuClickListener != null) {
                mMenuClickListener.onItemClick(view, position, item);
            }
        });
        // setCompoundDrawables uses the drawable's own bounds, so setBounds to its minimum size is
        // needed for the icon to appear. An image of 0 clears any icon left on a recycled row.
        if(item.getImage() != 0){
            Drawable drawable= mContext.getResources().getDrawable(item.getImage());
            titleView.setCompoundDrawablePadding(Utils.dp2px(10f));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable,null,null,null);
        } else {
            titleView.setCompoundDrawables(null,null,null,null);
        }

        int selectColor = ContextCompat.getColor(mContext,R.color.yybColorPrimary);
        int unSelectColor = ContextCompat.getColor(mContext,R.color.textGray2);
        // Example: a title "A" with a select value of "A" is drawn in the primary color; a select
        // value of null or "B" gives gray.
        titleView.setTextColor(item.getTitle().equals(item.getSelect()) ? selectColor : unSelectColor);

    }

}
