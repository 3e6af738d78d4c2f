/*
 * Binds live-session entries into item_discover_live_activity_child cards. A row counts as live
 * only when startDate is positive and the current time lies in [startDate, endDate). That single
 * flag drives the live badge layout, its SVGA animation and the action label. The start time is
 * always shown, formatted as "yyyy-MM-dd HH:mm".
 */
package com.evrovo.yyb.main.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

/**
 * 活动子Adapter
 */
public class DiscoverLiveActivityAdapter extends MRecyclerAdapter<DiscoverModuleInfo> {

    public DiscoverLiveActivityAdapter(Context context, List<DiscoverModuleInfo> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscoverModuleInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(item.getImage())).into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.pic_default_1x7);
        }
        // For example, with startDate 1000 and endDate 2000, a current time of 1500 is live, but
        // 2000 is not, because the end is exclusive. A startDate of 0 is never live, whatever
        // endDate holds.
        boolean isLiveIng = item.getStartDate() > 0 && TimeUtils.currentTimeMillis() >= item.getStartDate() && TimeUtils.currentTimeMillis() < item.getEndDate();
        ViewUtils.setVisibility(holder.getView(R.id.live_layout), isLiveIng ? View.VISIBLE : View.GONE);
        SVGAImageView liveSvgaIv = holder.itemView.findViewById(R.id.live_svga_iv);
        // Any animation left over from the item this view last showed is stopped first. It is
        // started again only if the new item is live, so ended rows do not keep animating.
        liveSvgaIv.stopAnimation();
        if (isLiveIng) SVGAUtils.playSvga(mContext, liveSvgaIv, "discover_live.svga", null);
        TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        TextViewUtils.setText(holder.getTextView(R.id.time_tv), TimeUtils.formatTime(item.getStartDate(), "yyyy-MM-dd HH:mm"));
        // Live rows offer "enter live". All other rows, including ones that have already ended,
        // offer "book now".
        TextViewUtils.setText(holder.getTextView(R.id.action_tv), isLiveIng ? "进入直播" : "立即预约");
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_discover_live_activity_child;
    }

}
