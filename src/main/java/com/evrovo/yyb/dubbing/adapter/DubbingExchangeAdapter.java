/*
 * Lays out exchangeable items in a three-column grid using one shared item layout. The column is
 * derived from position % 3 and picks outer margins and a pair of backgrounds per column. Items
 * with an image get their cover, a status tag and title text. Items without one keep their cell
 * but hide its content. The same column scheme is repeated in the history and series adapters, so
 * a change to one layout affects all three.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;

import java.util.List;

/**
 * 欣赏主页 - 兑换
 */
public class DubbingExchangeAdapter extends MRecyclerAdapter<BookReadHomeBean.LimitExemptInfoBean> {

    public DubbingExchangeAdapter(Context context, List<BookReadHomeBean.LimitExemptInfoBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_dubbing_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookReadHomeBean.LimitExemptInfoBean itemData) {
        View fl_container = holder.getView(R.id.fl_container);
        View fl_container2 = holder.getView(R.id.fl_container2);
        // The cast requires fl_container's parent in new_dubbing_list_item to be a LinearLayout;
        // any other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
        // Column = position % 3. For example, position 4 gives 1, the middle column, with top
        // margin only. Position 5 gives 2, the right column, with right and top margins. Margins
        // are raw pixel values.
        if (position % 3 == 0) {
            layoutParams.setMargins(17, 17, 0, 0);
            fl_container.setBackgroundResource(R.drawable.dubbing_main_three_item_bg1);
            fl_container2.setBackgroundResource(R.drawable.dubbing_main_three_item_bg11);
        } else if (position % 3 == 1) {
            layoutParams.setMargins(0, 17, 0, 0);
            // The middle column uses plain color resources, while the outer columns use drawables
            // for their rounded edges.
            fl_container.setBackgroundResource(R.color.dubbing_main_color1);
            fl_container2.setBackgroundResource(R.color.dubbing_main_color2);
        } else {
            layoutParams.setMargins(0, 17, 17, 0);
            fl_container.setBackgroundResource(R.drawable.dubbing_main_three_item_bg3);
            fl_container2.setBackgroundResource(R.drawable.dubbing_main_three_item_bg33);
        }
        // Reassigning the params makes the view pick up the changed margins on the next layout
        // pass.
        fl_container.setLayoutParams(layoutParams);
        View ll_container_image = holder.getView(R.id.ll_container_image);

        // An empty or null image hides the content with INVISIBLE rather than GONE, so the cell
        // keeps its size and the grid stays aligned. Title and tags are not rewritten in that
        // case.
        if (!TextUtils.isEmpty(itemData.getImage1())) {
            ll_container_image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getImage1());

            ImageView iv_tag1 = holder.getImageView(R.id.iv_tag1);
            ImageView iv_tag2 = holder.getImageView(R.id.iv_tag2);
            // tag2 shows the exchanged badge once the item has been redeemed, otherwise the
            // exchange badge.
            iv_tag2.setImageResource(itemData.isHasExchange() ? R.drawable.dubbing_tag_exchange_success2 : R.drawable.dubbing_tag_exchange);
            // tag1 is made visible first, so a reused holder that hid it is restored. A dubbing
            // record takes precedence over a read record, and if neither exists the tag is hidden.
            iv_tag1.setVisibility(View.VISIBLE);
            if (itemData.isHasDubbing()) {
                iv_tag1.setImageResource(R.drawable.dubbing_record_icon_bg);
            } else if (itemData.isHasRead()) {
                iv_tag1.setImageResource(R.drawable.dubbing_read_icon_bg);
            } else {
                iv_tag1.setVisibility(View.GONE);
            }
            holder.getTextView(R.id.tv_title).setText(itemData.getName());
            holder.getTextView(R.id.tv_sub_title).setText(itemData.getSecondCategoryName());
        } else {
            ll_container_image.setVisibility(View.INVISIBLE);
        }
    }

}
