/*
 * Shows point-mall goods in recycler cells, reusing the book_point_mall_item layout. Each cell has
 * an image of fixed height, the name, a points price and a button. A button tap passes the bound
 * GoodsItem and its position to the OnBookPointMallListener given to the constructor. The image
 * height is (screen height - 40 dp) / 4 and is applied only when a cell's height differs.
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
import com.evrovo.yyb.point.model.GoodsItem;

import java.util.List;

public class BookPointMallAdapter extends MRecyclerAdapter<GoodsItem> {

    private int imageHeight = 0;

    private OnBookPointMallListener onBookPointMallListener;

    public interface OnBookPointMallListener {

        void doMallExchange(GoodsItem item, int position);

    }

    public BookPointMallAdapter(Context context, List<GoodsItem> data, OnBookPointMallListener onBookPointMallListener) {
        super(context, data);
        this.onBookPointMallListener = onBookPointMallListener;
        // This uses the same formula as the book mall list, so both lists show images of equal
        // height on one device.
        imageHeight = (Utils.getScreenHeight(context) - Utils.dip2px(context, 40)) / 4;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.book_point_mall_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GoodsItem item) {
        ViewGroup.LayoutParams layoutParams = holder.getImageView(R.id.book_mall_iv).getLayoutParams();
        if (layoutParams.height != imageHeight) {
            layoutParams.height = imageHeight;
        }

        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_mall_iv), item.getImage());

        holder.getTextView(R.id.book_mall_title_tv).setText(item.getName());

        // The point value gets the "积分" suffix, so 300 shows as "300积分".
        holder.getTextView(R.id.book_mall_point_tv).setText(item.getPoint() + "积分");

        // The button text is not set here, so the button shows what the layout defines. The
        // listener is replaced on every bind, so a tap reports the current item.
        holder.getButton(R.id.book_mall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap a no-op.
                if (onBookPointMallListener!=null){
                    onBookPointMallListener.doMallExchange(item,position);
                }
            }
        });

    }
}
