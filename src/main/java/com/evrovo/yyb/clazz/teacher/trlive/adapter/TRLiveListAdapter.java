/*
 * Shows a list of live sessions. Each row has a cover, a viewer count, a title, a time span, an
 * optional guest line and a status button. bindData formats each field from a TRLiveInfo. A tap on
 * the button is passed to the child-click listener given at construction, along with the row
 * position and the fixed code 1, so that listener decides what the tap does.
 */
package com.evrovo.yyb.clazz.teacher.trlive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 直播
 */

public class TRLiveListAdapter extends MRecyclerAdapter<TRLiveInfo> {

    /**
     * Receives button taps; may be null, in which case taps do nothing.
     */
    private OnBaseRecyclerViewChildClick mChildClickListener;

    public TRLiveListAdapter(Context mContext, List<TRLiveInfo> data, OnBaseRecyclerViewChildClick childClickListener) {
        super(mContext, data);
        mChildClickListener = childClickListener;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final TRLiveInfo itemInfo) {

        if (!TextUtils.isEmpty(itemInfo.getColumnImage())) {
            Glide.with(mContext).load(Common.getOssUrl(itemInfo.getColumnImage()))
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default_1x7))
                    .fitCenter()
                    .into(holder.getImageView(R.id.trlive_cover_imageview));
        } else {
            // Clearing any pending Glide load before setting the placeholder stops an earlier
            // request for a recycled row from later replacing it.
            Glide.with(mContext).clear(holder.getImageView(R.id.trlive_cover_imageview));
            holder.getImageView(R.id.trlive_cover_imageview).setImageResource(R.drawable.pic_default_1x7);
        }

        // Counts below 10000 are shown as they are. Larger counts are divided by 10000 and shown
        // with one decimal plus the 万 suffix. For example, 12345 gives 1.2345, shown as "1.2万",
        // and 10000 shows as "1.0万".
        holder.setText(R.id.viewers_textview, String.format("%s人已观看"
                , itemInfo.getWatchCount() < 10000 ? String.valueOf(itemInfo.getWatchCount()) : new DecimalFormat("##0.0").format(itemInfo.getWatchCount() / 10000f) + "万"));
        holder.setText(R.id.title_textview, itemInfo.getTitle());
        // The start time includes the year but the end time shows only month and day.
        holder.setText(R.id.time_textview, String.format("直播时间  %s-%s"
                , TimeUtils.formatTime(itemInfo.getStartTime(), "yyyy.MM.dd HH:mm")
                , TimeUtils.formatTime(itemInfo.getEndTime(), "MM.dd HH:mm")));

        TextView guestTextView = holder.getTextView(R.id.guest_textview);
        guestTextView.setText(!TextUtils.isEmpty(itemInfo.getSpeaker()) ? String.format("嘉宾  %s", TextTools.toString(itemInfo.getSpeaker())) : "");
        // An empty speaker hides the guest line with GONE, so the line takes no space.
        guestTextView.setVisibility(TextUtils.isEmpty(itemInfo.getSpeaker()) ? View.GONE : View.VISIBLE);

        TextView actionButton = holder.getTextView(R.id.action_btn);
        // A status outside 0 to 3 leaves the button's background and text unchanged, so a recycled
        // row keeps the values from its previous item.
        switch (itemInfo.getStatus()) {
            case 0:
                actionButton.setBackgroundResource(R.drawable.btn_orange_round_corners6);
                actionButton.setText("未开始");
                break;
            case 1:
                actionButton.setBackgroundResource(R.drawable.c37ce8d_round_10_bg);
                actionButton.setText("正在直播");
                break;
            case 2:
                actionButton.setBackgroundResource(R.drawable.btn_gray_round_corners);
                actionButton.setText("直播结束");
                break;
            case 3:
                actionButton.setBackgroundResource(R.drawable.cfcaf28_round_10_bg);
                actionButton.setText("观看回放");
                break;
        }

        // The listener is replaced on every bind and reports the position captured at bind time.
        actionButton.setOnClickListener(view -> {
            if (mChildClickListener != null) {
                mChildClickListener.childClick(position, 1);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // All rows share one layout, so the view type is never consulted.
        return R.layout.item_trlive_list;
    }

}
