/*
 * Binds clock-in ranking rows with avatar and nickname. The type fixed at construction decides the
 * rest: type 1 fills in the day count, rate and flower info, and any other type hides the rate and
 * flower layouts.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinRankingInfo;

import java.util.List;

/**
 *
 * 打卡排行榜
 *
 */
public class ClockinRankingAdapter extends MRecyclerAdapter<ClockinRankingInfo> {

    /**
     * Display mode. Only 1 fills in the statistics.
     */
    private int mType;

    public ClockinRankingAdapter(Context context, List<ClockinRankingInfo> dataList, int type) {
        super(context, dataList);
        this.mType = type;
    }

    @Override
    public void setListData(List<ClockinRankingInfo> dataList) {
        // Only hands the list to the base class.
        super.setListData(dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_ranking;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final ClockinRankingInfo item) {
        Glide.with(mContext).load(Common.getUserImgUrl(item.getPhoto()))
                .apply(new RequestOptions().placeholder(R.drawable.user_head_icon)).into(holder.getImageView(R.id.head_icon_imageview));
        holder.setText(R.id.name_textview, item.getNickName());

        View clockinRateLayout = holder.getView(R.id.clockin_rate_layout);
        View flowerInfoLayout = holder.getView(R.id.flower_info_layout);
        if (mType == 1) {
            // A daysCount of 12 shows as "12天". A scale of 80 is passed as "80%" into the
            // clockin_rate string resource.
            holder.setText(R.id.clockin_day_textview, String.format("%s天", item.getDaysCount()));
            holder.setText(R.id.clockin_rate_textview, mContext.getResources().getString(R.string.clockin_rate, item.getScale() + "%"));
            // The red flower shows when likedCount is above 0, and the grey flower shows for 0 or
            // less.
            holder.getImageView(R.id.flower_imageview).setImageResource(item.getLikedCount() > 0 ? R.drawable.little_red_flower_icon : R.drawable.little_grey_flower_icon);
            holder.setText(R.id.flower_count_textview, String.valueOf(item.getLikedCount()));
        } else {
            if (clockinRateLayout.getVisibility() != View.GONE) {
                clockinRateLayout.setVisibility(View.GONE);
            }
            if (flowerInfoLayout.getVisibility() != View.GONE) {
                flowerInfoLayout.setVisibility(View.GONE);
            }
        }
    }
}
