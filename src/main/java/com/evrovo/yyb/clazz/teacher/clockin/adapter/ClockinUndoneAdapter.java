/*
 * Binds the day-stats entries of students who have not clocked in into item_clockin_undone rows.
 * Each row shows an avatar, a nickname and a reminded label.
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
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;

import java.util.List;

public class ClockinUndoneAdapter extends MRecyclerAdapter<ClockinDayStatsBean> {

    public ClockinUndoneAdapter(Context context, List<ClockinDayStatsBean> listData) {
        super(context, listData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int index, ClockinDayStatsBean itemData) {
        // The avatar is loaded from the URL that Common.getUserImgUrl builds from the photo field.
        // The default head icon shows until the image arrives.
        Glide.with(mContext).load(Common.getUserImgUrl(itemData.getPhoto()))
                .apply(new RequestOptions().placeholder(R.drawable.user_head_icon))
                .into(holder.getImageView(R.id.head_imageview));

        holder.setText(R.id.nick_name_textview, itemData.getNickName());

        // The reminded label shows only when remind is exactly 1. Any other value, such as 0 or 2,
        // sets it to GONE, so the row keeps no space for it.
        holder.getTextView(R.id.clockin_reminded_textview).setVisibility(itemData.getRemind() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_clockin_undone;
    }
}
