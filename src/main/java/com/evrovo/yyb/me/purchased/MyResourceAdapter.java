/*
 * Binds each MyResourceItem to a purchased_item row for the easy-words list: a cover image, the
 * resource name, an optional purchase date and an expiry date. The binding matches
 * PurchasedAdapter line for line.
 */
package com.evrovo.yyb.me.purchased;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 巧记单词 adapter
 */
public class MyResourceAdapter extends MRecyclerAdapter<MyResourceItem> {


    public MyResourceAdapter(Context mContext, List<MyResourceItem> list) {
        super(mContext, list);
    }

    /**
     * Sizes the cover to 54×72 and the row container to a height of 99 through FitUtils on every
     * bind, then fills in the fields.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, MyResourceItem item) {
        FitUtils.setWidthAndHeight(holder.getImageView(R.id.purchased_iv),54, 72);
        FitUtils.setHeight(holder.getLinearLayout(R.id.ll_container), 99);

        // A resource with no image URL has its cover hidden rather than left empty.
        if (!TextUtils.isEmpty(item.getResourceImage())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.purchased_iv), item.getResourceImage());
        } else {
            holder.getImageView(R.id.purchased_iv).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.purchased_bookname).setText(item.getResourceName());
        // The purchase-date line is written only when a date is present. The expiry line is always
        // written, even when getOverDate gives nothing.
        if (!TextUtils.isEmpty(item.getBuyDate())) {
            holder.getTextView(R.id.purchased_buy_date).setText("购买日期：" + item.getBuyDate());
        }
        holder.getTextView(R.id.purchased_expiration_date).setText("有效期至：" + item.getOverDate());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // One layout for every view type, since viewType is not checked.
        return R.layout.purchased_item;
    }
}
