/*
 * Shows menu entries as text rows with an optional left icon and passes row taps to the listener
 * given at construction. A row's title is drawn in the primary colour when it equals the item's
 * select value, and in gray otherwise.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.BottomMenuDialog;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class WholeMenuItemAdapter extends MRecyclerAdapter<MenuItem> {


    private BottomMenuDialog.OnMenuClickListener mMenuClickListener;

    public WholeMenuItemAdapter(Context context, List<MenuItem> datas, BottomMenuDialog.OnMenuClickListener menuClickListener) {
        super(context, datas);
        mMenuClickListener = menuClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.whole_menu_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MenuItem item) {

        TextView tvMenuTitle = holder.getTextView(R.id.title_textview);
        tvMenuTitle.setText(item.getTitle());

        // The lambda keeps the position and item from this bind; with a null listener, taps do
        // nothing.
        holder.itemView.setOnClickListener(view -> {
            if(mMenuClickListener!=null)
                mMenuClickListener.onItemClick(view,position,item);
        });

        // An image id of 0 means no icon; the else branch clears any drawable a recycled row may
        // still show.
        if(item.getImage()!=0){
            Drawable drawable = mContext.getResources()
                    .getDrawable(item.getImage());
            tvMenuTitle.setCompoundDrawablePadding(Utils.dp2px(10.0F));
            // setCompoundDrawables draws only drawables whose bounds are set, so the bounds are
            // set to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvMenuTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvMenuTitle.setCompoundDrawables(null, null, null, null);
        }

        int yyColor = ContextCompat.getColor(mContext,R.color.yybColorPrimary);
        int grayColor = ContextCompat.getColor(mContext,R.color.textGray2);
        // equals is called on the title, so the title must not be null; a null select just gives
        // gray.
        tvMenuTitle.setTextColor(item.getTitle().equals(item.getSelect()) ? yyColor : grayColor);
    }
}
