/*
 * Shows BookInfoItem entries as grid cells with cover, name and selection state. The cell whose id
 * equals mBookId is set selected and shows the mask overlay, while every other cell clears both.
 * setmBookId changes which id counts as selected, but the caller must notify the affected
 * positions for the change to show.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class BookSwitchAdapter extends MRecyclerAdapter<BookInfoItem> {

    private String mBookId;

    public BookSwitchAdapter(Context context, List<BookInfoItem> data, String bookId) {
        super(context, data);
        this.mBookId = bookId;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.book_switch_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookInfoItem item) {
        holder.itemView.setSelected(item.getId().equals(mBookId));

        ImageLoaderUtil.getBookBitmap(mContext, holder.getImageView(R.id.iv_book_pic), item.getImage());

        // Both branches are needed because recycled cells keep the mask visibility of their
        // previous book.
        if (mBookId.equals(item.getId())) {
            holder.getView(R.id.book_mask_box).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.book_mask_box).setVisibility(View.GONE);
        }

        holder.getTextView(R.id.iv_book_name).setText(item.getName());
    }

    public String getmBookId() {
        return mBookId;
    }

    /**
     * Does not refresh any cells by itself; BookSwitchActivity follows it with notifyItemChanged.
     */
    public void setmBookId(String mBookId) {
        this.mBookId = mBookId;
    }
}
