/*
 * Grid adapter that shows each book module as a square image with its alias name beneath it. The
 * image side is computed once from the screen width and applied to every bound holder.
 */
package com.evrovo.yyb.pay;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class BookModulAdapter extends MRecyclerAdapter<BookModelPermissionItem> {

    private int modelSize;

    public BookModulAdapter(Context context, List<BookModelPermissionItem> datas) {
        super(context, datas);
        // Starts from the screen width, then two Utils.scaling passes turn it into the icon side.
        this.modelSize = Utils.getScreenWidth(context);
        this.modelSize = Utils.scaling(this.modelSize,3.5,1.0);
        this.modelSize = Utils.scaling(this.modelSize,11,5.5);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.pay_book_modul_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final BookModelPermissionItem item) {

        // The square size is written only when the width differs, so recycled holders that already
        // have it are left alone.
        if (holder.getView(R.id.module_Img).getLayoutParams().width != modelSize) {
            holder.getView(R.id.module_Img).getLayoutParams().width = modelSize;
            // The height uses the same value as the width, which keeps the image square.
            holder.getView(R.id.module_Img).getLayoutParams().height = modelSize;
        }

        holder.getTextView(R.id.module_Name).setText(item.getAliasName());
        ImageLoaderUtil.getThumbnailBitmap(mContext,holder.getImageView(R.id.module_Img),item.getImage());
    }


}
