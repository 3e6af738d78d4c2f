/*
 * Binds each BookModelPermissionItem into one recycler grid cell showing a square image, the alias
 * name and a "new" marker. The marker appears only when the item has a new message. The image side
 * is computed once in the constructor from the screen width. bindData then applies it to any cell
 * whose width differs.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class BookClassAdapter extends MRecyclerAdapter<BookModelPermissionItem> {

    private int imageSize = 0;

    public BookClassAdapter(Context context, List<BookModelPermissionItem> data) {
        super(context, data);
        // The side is derived from the screen width in pixels through two Utils.scaling steps and
        // kept for every bind.
        int width = Utils.getScreenWidth(context);
        imageSize = Utils.scaling(width, 3.0, 1.0);
        imageSize = Utils.scaling(imageSize, 10, 5.5);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.book_class_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookModelPermissionItem item) {
        // Only the width is checked, because width and height are always written together below. A
        // cell that already has this width is left alone.
        if (holder.getView(R.id.book_class_iv).getLayoutParams().width != imageSize) {
            holder.getView(R.id.book_class_iv).getLayoutParams().width = imageSize;
            holder.getView(R.id.book_class_iv).getLayoutParams().height = imageSize;
        }

        holder.getFrameLayout(R.id.book_class_box);

        holder.getTextView(R.id.book_class_name_tv).setText(item.getAliasName());

        // Both states are set because recycled cells keep the visibility from their previous item.
        holder.getView(R.id.book_class_new).setVisibility(item.isHasNewMessage() ? View.VISIBLE : View.GONE);

        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_class_iv), item.getImage());
    }
}
