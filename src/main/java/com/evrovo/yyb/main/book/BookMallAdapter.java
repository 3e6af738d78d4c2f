/*
 * Shows mall books in recycler cells with an image of fixed height, the title, a price prefixed
 * with "¥" and a buy button. A button tap hands the bound item and its position to the
 * OnBookMallListener given to the constructor. The image height is computed once from the screen
 * height and applied in bindData only when a cell's height differs.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.mall.model.MallBookItem;

import java.util.List;
import java.util.Locale;

public class BookMallAdapter extends MRecyclerAdapter<MallBookItem> {

    private int imageHeight = 0;

    private OnBookMallListener onBookMallListener;

    public interface OnBookMallListener {

        void doMallExchange(MallBookItem item, int position);

    }

    public BookMallAdapter(Context context, List<MallBookItem> data, OnBookMallListener onBookMallListener) {
        super(context, data);
        this.onBookMallListener = onBookMallListener;
        // A quarter of the screen height after removing 40 dp. For example, a 1920 px screen where
        // dip2px returns 120 gives (1920 - 120) / 4 = 450 px.
        imageHeight = (Utils.getScreenHeight(context) - Utils.dip2px(context, 40)) / 4;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.book_point_mall_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MallBookItem item) {
        ViewGroup.LayoutParams layoutParams = holder.getImageView(R.id.book_mall_iv).getLayoutParams();
        // Only the height is forced; the width stays as the layout defines it.
        if (layoutParams.height != imageHeight) {
            layoutParams.height = imageHeight;
        }

        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_mall_iv), item.getImage());

        holder.getTextView(R.id.book_mall_title_tv).setText(item.getTitle());

        // Locale.US keeps a dot as the decimal separator on every device, so a price of 12.5 shows
        // as "¥12.50".
        holder.getTextView(R.id.book_mall_point_tv).setText("¥" + String.format(Locale.US, "%.2f", item.getPriceYuan()));

        holder.getButton(R.id.book_mall_btn).setText("购买");

        // A new click listener replaces the old one on each bind, so a recycled button reports the
        // item and position it was last bound to.
        holder.getButton(R.id.book_mall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case the tap does nothing.
                if (onBookMallListener!=null){
                    onBookMallListener.doMallExchange(item,position);
                }
            }
        });

    }
}
