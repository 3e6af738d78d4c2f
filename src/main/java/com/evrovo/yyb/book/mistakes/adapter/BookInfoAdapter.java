/*
 * Fills each row of the book_info_item layout with the name of the book at that position; no other
 * field of BookInfoItem is shown.
 */
package com.evrovo.yyb.book.mistakes.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * Rows of the book switch dropdown: one book name per row.
 */
public class BookInfoAdapter extends MRecyclerAdapter<BookInfoItem> {

    public BookInfoAdapter(Context context, List<BookInfoItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.book_info_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookInfoItem item) {
        holder.setText(R.id.tv_book_name, item.getName());
    }
}
