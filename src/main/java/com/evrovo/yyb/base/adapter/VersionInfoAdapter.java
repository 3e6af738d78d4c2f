/*
 * Renders each book version as a single text row whose left drawable shows whether that version is
 * selected, switching between two drawables by the item's isSelected flag.
 */
package com.evrovo.yyb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 *
 * 版本列表item
 */

public class VersionInfoAdapter extends MRecyclerAdapter<BookInfoItem> {

    public VersionInfoAdapter(Context context, List<BookInfoItem> datas) {
        super(context, datas);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookInfoItem item) {
        TextView textView = holder.getTextView(R.id.tv_version_name);
        textView.setText(item.getVersionStr());
        Drawable drawable;
        if (item.isSelected()) {
            drawable = mContext.getResources().getDrawable(R.drawable.version_info_select);
        }else {
            drawable = mContext.getResources().getDrawable(R.drawable.version_info_un_select);
        }

        // Leaves 10dp, converted to pixels through Utils.dp2px, between the indicator drawable and
        // the version name.
        textView.setCompoundDrawablePadding(Utils.dp2px(10));
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum size first; without this the drawable keeps empty bounds and does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.switch_book_version_item2;
    }
}
