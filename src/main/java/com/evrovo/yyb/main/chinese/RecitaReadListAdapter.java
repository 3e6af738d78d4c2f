/*
 * Binds a flat list of ReciaReadItem rows into two kinds of grid cells: section headers (view type
 * 0) and series cards (any other type, though only type 1 is filled in). Each item carries its own
 * view type, span size and column position, so the adapter only reads those values and sizes each
 * card from them. Clicks on a header's sub-label are passed out through the
 * OnBaseRecyclerViewChildClick given to the constructor.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ReciaReadItem;

import java.util.List;

public class RecitaReadListAdapter extends MRecyclerAdapter<ReciaReadItem> {

    public RecitaReadListAdapter(Context context, List<ReciaReadItem> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick = onChildClick;
    }

    /**
     * Receives clicks on the header sub-label; the adapter reports the bound position with child
     * index 0.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    // 通过判断item的类型，从而绑定不同的layout
    @Override
    public int getItemViewType(int position) {
        // With an empty list the base class decides the type; otherwise each item's stored type
        // drives both the layout chosen below and the branch taken in bindData.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 0 gets the header layout; every other value, including types bindData leaves
        // unfilled, gets the card layout.
        switch (viewType) {
            case 0:
                return R.layout.recite_read_title_item;
            default:
                return R.layout.recita_read_list_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ReciaReadItem item) {
        switch (item.getItemViewType()) {
            case 0:
                holder.getTextView(R.id.title_tv).setText(item.getTitle());
                holder.getTextView(R.id.title_tv).setTextSize(19f);
                holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                {
                    // The cast assumes title_box is the row's root inside the grid. The top margin
                    // is set in both cases because a recycled holder keeps the margin of the
                    // header it last showed: only the "主题诵读" header gets 30dp, all others get 0.
                    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.getLinearLayout(R.id.title_box).getLayoutParams();
                    layoutParams.setMargins(0, "主题诵读".equals(item.getTitle()) ? Utils.dip2px(mContext, 30) : 0, 0, 0);
                    holder.getLinearLayout(R.id.title_box).setLayoutParams(layoutParams);
                }
                // The sub-label is shown only under the "同步诵读" header; its listener is set on
                // every bind so that it reports the current position.
                holder.getTextView(R.id.sub_tv).setVisibility("同步诵读".equals(item.getTitle()) ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.sub_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position, 0);
                    }
                });

                break;
            case 1:
                // The cast requires the card's parent to be a LinearLayout. Scale type, gravity,
                // size and margins are reset in each branch because a recycled card may have held
                // the other shape.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getCardView(R.id.cardview).getLayoutParams();

                // Span 6 fills the whole grid row and gives one wide 333x84dp banner; the margins
                // here are raw pixels, not dp.
                if (item.getSpanSize() == 6) {
                    layoutParams.width = Utils.dip2px(mContext, 333);
                    layoutParams.height = Utils.dip2px(mContext, 84);
                    holder.getTextView(R.id.tv_title).setGravity(Gravity.START);
                    layoutParams.setMargins(21, 10, 21, 12);
                    holder.getImageView(R.id.iv_icon).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.getImageView(R.id.iv_icon).setScaleType(ImageView.ScaleType.FIT_XY);
                    // Smaller cards are square, one third of the screen width less 200px; on a
                    // 1080px screen that is 880/3 = 293px per side.
                    layoutParams.width = (Utils.getScreenWidth(mContext) - 200) / 3;
                    layoutParams.height = (Utils.getScreenWidth(mContext) - 200) / 3;
                    holder.getTextView(R.id.tv_title).setGravity(Gravity.CENTER_HORIZONTAL);
                    // pos counts cards within one section, so pos % 3 is the column: column 0 gets
                    // a 21px left edge, column 2 a 21px right edge, and the middle column 8px on
                    // both sides.
                    if (item.getPos() % 3 == 0) {
                        layoutParams.setMargins(21, 0, 8, 10);
                    } else if (item.getPos() % 3 == 1) {
                        layoutParams.setMargins(8, 0, 8, 10);
                    } else if (item.getPos() % 3 == 2) {
                        layoutParams.setMargins(8, 0, 21, 10);
                    }
                }
                holder.getCardView(R.id.cardview).setLayoutParams(layoutParams);
                // Image and name come from the attached ReciteSeriesBean, which each type-1 item
                // built by the activity carries.
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), item.getReciteSeriesBean().getImgUrl());
                holder.getTextView(R.id.tv_title).setText(item.getReciteSeriesBean().getName());
                break;
            default:

                break;
        }
    }
}
