/*
 * Grid adapter for the mall list that renders two kinds of rows from one GoodsItem list: positions
 * found in the title-position list become category title rows and every other position a goods
 * card. Both row types report clicks through one callback with the adapter position and a type id,
 * 0 for exchange and 1 for "more". Goods cards also hold a quantity stepper whose changes are
 * written straight into the GoodsItem.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.point.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

public class MallAdapter extends MRecyclerAdapter<GoodsItem> {

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * Replaced in the constructor by the list object MallActivity passes in, so the activity's
     * listTitle and this field are one list.
     */
    private List<Integer> listTitle = new ArrayList<>();

    public MallAdapter(Context context, List<GoodsItem> list, List<Integer> mListTitle, final OnBaseRecyclerViewChildClick mOnBaseRecyclerViewChildClick) {
        super(context, list);
        listTitle = mListTitle;
        onBaseRecyclerViewChildClick = mOnBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a title row and 0 a goods card; MallActivity's span lookup reads the same
        // list, so titles also span both columns.
        return listTitle.contains(position) ? 1 : 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.mall_goods_item;
        } else {
            return R.layout.mall_title_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final GoodsItem item) {
        if (getItemViewType(position) == 0) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.mall_goods_iv), item.getImage());
            holder.getTextView(R.id.mall_goods_point).setText(item.getPoint() + "积分");
            holder.getTextView(R.id.mall_goods_name).setText(item.getName());

            // Text and enabled state are reset on every bind because a recycled holder may still
            // show the disabled "已拥有" state of another item.
            holder.getButton(R.id.mall_goods_btn).setText("兑换");
            holder.getButton(R.id.mall_goods_btn).setEnabled(true);
            holder.getButton(R.id.mall_goods_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBaseRecyclerViewChildClick != null) {
                        onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                }
            });
            // Dubbing items already bought show "已拥有" with the button disabled, so no exchange
            // click can start from them.
            if (!TextUtils.isEmpty(item.getDubbingId()) && item.isDubbinghasBuy()) {
                holder.getButton(R.id.mall_goods_btn).setEnabled(false);
                holder.getButton(R.id.mall_goods_btn).setText("已拥有");
            }

            // The shown quantity is read from the item, so it survives rebinding.
            holder.getView(R.id.num_box).setVisibility(item.isShowNum() ? View.VISIBLE : View.GONE);
            holder.getTextView(R.id.num_et).setText("" + item.getBuyNum());
            holder.getView(R.id.reduce_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrement stops at 1, so the quantity never drops below 1 through this
                    // button.
                    if (item.getBuyNum() > 1) {
                        item.setBuyNum(item.getBuyNum() - 1);
                        holder.getTextView(R.id.num_et).setText("" + item.getBuyNum());
                    }
                }
            });
            holder.getView(R.id.add_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increment stops at getMaxNum; e.g. with a max of 3, taps from 1 go to 2,
                    // then 3, then stay at 3.
                    if (item.getBuyNum() < item.getMaxNum()) {
                        item.setBuyNum(item.getBuyNum() + 1);
                        holder.getTextView(R.id.num_et).setText("" + item.getBuyNum());
                    }
                }
            });
        } else {
            // Title rows show only the category name and a "more" button.
            holder.getTextView(R.id.mall_name).setText(item.getName());
            holder.getView(R.id.mall_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBaseRecyclerViewChildClick != null) {
                        onBaseRecyclerViewChildClick.childClick(position, 1);
                    }
                }
            });
        }
    }
}
