/*
 * Binds each ActivityInfoItem into a row of item_discover_activity_child. Each row gets a divider
 * above every row but the first, a cover image, a title, up to two tag labels, an attendee count
 * and a status button whose gradient and default text follow the status code. All the work happens
 * in bindData, which the MRecyclerAdapter base calls per position with that row's holder. Because
 * holders are recycled, each view is set or reset on every call, not only when data is present.
 */
package com.evrovo.yyb.main.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

/**
 * 活动子Adapter
 */
public class DiscoverActivityChildAdapter extends MRecyclerAdapter<ActivityInfoItem> {

    public DiscoverActivityChildAdapter(Context context, List<ActivityInfoItem> data) {
        super(context, data);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, ActivityInfoItem item) {
        // A null item returns before anything is written, so the recycled row keeps whatever the
        // previous binding left in it.
        if (item == null) {
            return;
        }
        ViewUtils.setVisibility(holder.getView(R.id.divider_view), position > 0 ? View.VISIBLE : View.GONE);
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        if (!TextUtils.isEmpty(item.getListImg())) {
            Glide.with(mContext).load(Common.getOssUrl(item.getListImg())).into(coverImageView);
        } else {
            // With no image path, the pending Glide request is cleared before the view is blanked.
            // Otherwise a load started for an earlier item could finish later and land on this
            // row.
            Glide.with(mContext).clear(coverImageView);
            coverImageView.setImageDrawable(null);
        }
        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTitle());
        TextView tag1TextView = holder.getTextView(R.id.tag1_tv);
        TextView tag2TextView = holder.getTextView(R.id.tag2_tv);
        // 复用的条目可能仍显示上一条的标签，先隐藏
        ViewUtils.setVisibility(tag1TextView, View.GONE);
        ViewUtils.setVisibility(tag2TextView, View.GONE);
        // typeName takes the first tag slot and province the second. When typeName is empty,
        // province moves into the first slot, so typeName "" and province "X" shows only tag1 =
        // "X" and tag2 stays hidden.
        if (!TextUtils.isEmpty(item.getTypeName())) {
            TextViewUtils.setText(tag1TextView, item.getTypeName());
            ViewUtils.setVisibility(tag1TextView, View.VISIBLE);
            if (!TextUtils.isEmpty(item.getProvince())) {
                TextViewUtils.setText(tag2TextView, item.getProvince());
                ViewUtils.setVisibility(tag2TextView, View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(item.getProvince())) {
                TextViewUtils.setText(tag1TextView, item.getProvince());
                ViewUtils.setVisibility(tag1TextView, View.VISIBLE);
            }
        }
        // A count of zero or below gives an empty string, so the count view is blanked instead of
        // showing "0人参加". A positive count goes through TimeUtils.parseNum before the "people
        // joined" suffix is added.
        String attendNum = item.getApplyNum() > 0 ? String.format("%s人参加", TimeUtils.parseNum(item.getApplyNum(), true)) : "";
        TextViewUtils.setText(holder.getTextView(R.id.attend_num_tv), attendNum);

        ShapeTextView attendTv = holder.itemView.findViewById(R.id.attend_tv);
        // statusStr starts from the server-supplied status name. Each branch below uses its fixed
        // label only when that name is empty.
        String statusStr = TextTools.toString(item.getAcSatusName());
        // Status "1" uses the "in progress" style. "2" uses the "ended" style. Any other value,
        // including null, falls to the "join now" style. The gradient is rebuilt on every bind
        // because a recycled button keeps its last background.
        if ("1".equals(item.getAcSatus())) {
            attendTv.getShapeDrawableBuilder().setGradientColor(new int[] {Color.parseColor("#FE9A17"), Color.parseColor("#FE714B"), Color.parseColor("#FE991A")}).intoBackground();
            statusStr = TextUtils.isEmpty(statusStr) ? "进行中" : statusStr;
        } else if("2".equals(item.getAcSatus())) {
            attendTv.getShapeDrawableBuilder().setGradientColor(new int[] {Color.parseColor("#CDCDCD"), Color.parseColor("#B8B8B8")}).intoBackground();
            statusStr = TextUtils.isEmpty(statusStr) ? "已结束" : statusStr;
        } else {
            attendTv.getShapeDrawableBuilder().setGradientColor(new int[] {Color.parseColor("#FF9C1F"), Color.parseColor("#FFB53F")}).intoBackground();
            statusStr = TextUtils.isEmpty(statusStr) ? "马上参加" : statusStr;
        }
        attendTv.setText(statusStr);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_discover_activity_child;
    }

}
