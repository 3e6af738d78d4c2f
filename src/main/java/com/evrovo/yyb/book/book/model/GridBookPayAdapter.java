/*
 * Binds each BookInfoItem to a grid cell with its cover image and name, and shows a mask box over
 * books whose hasDay value is non-empty.
 */
package com.evrovo.yyb.book.book.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.yyb.R;

import java.util.List;

public class GridBookPayAdapter extends RecyclerAdapter<BookInfoItem> {

    public GridBookPayAdapter(Context context, List<BookInfoItem> listData) {
        super(context, listData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_grid_book_pay;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, BookInfoItem item) {
        // The cover comes from item.getImage() through the book-specific image loader.
        ImageLoaderUtil.getBookBitmap(mContext, holder.getImageView(R.id.iv_book_pic), item.getImage());
        holder.getTextView(R.id.iv_book_name).setText(item.getName());
        // The mask is set on every bind, not only when shown, so a recycled cell never keeps the
        // mask of a previous book; null or empty hasDay hides it.
        if (!TextUtils.isEmpty(item.getHasDay())) {
            holder.getLinearLayout(R.id.book_mask_box).setVisibility(View.VISIBLE);
        } else {
            holder.getLinearLayout(R.id.book_mask_box).setVisibility(View.GONE);
        }

    }
}
