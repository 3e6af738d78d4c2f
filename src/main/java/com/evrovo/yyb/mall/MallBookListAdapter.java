/*
 * Binds each book to a list row: cover image, title, remarks, the price split into whole and
 * decimal parts, and a buy button that reports the row position to the listener the activity
 * supplies.
 */
package com.evrovo.yyb.mall;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.mall.model.MallBookItem;

import java.util.List;

public class MallBookListAdapter  extends MRecyclerAdapter<MallBookItem> {

    private OnMallBookListItemListener callback;

    public MallBookListAdapter(Context context, List<MallBookItem> list,OnMallBookListItemListener callback) {
        super(context, list);
        this.callback = callback;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.mall_book_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position , MallBookItem t) {
        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.book_image),t.getImage());

        holder.getTextView(R.id.book_title).setText(t.getTitle());
        holder.getTextView(R.id.book_remark).setText(t.getRemarks());

        try {
            String price = Utils.moneyToString(t.getPriceYuan());
            // If the formatted price is 12.50, the main view shows ¥12 and the smaller one shows
            // .50.
            holder.getTextView(R.id.book_money).setText("¥" + price.substring(0, price.indexOf(".")));
            holder.getTextView(R.id.book_money_decimals).setText(price.substring(price.indexOf(".")));
        } catch (Exception e) {
            holder.getTextView(R.id.book_money).setText("¥" + t.getPriceYuan());
            holder.getTextView(R.id.book_money_decimals).setText("");
        }

        holder.getButton(R.id.book_buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, and the listener looks up the item itself.
                callback.doBuy(position);
            }
        });
    }

    public interface OnMallBookListItemListener {
        void doBuy(int position);
    }
}
