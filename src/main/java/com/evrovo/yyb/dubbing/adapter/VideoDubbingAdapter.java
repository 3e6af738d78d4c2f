/*
 * Shows each DubbingHotRankingBean as one row of a recycler list. The MRecyclerAdapter base class
 * supplies mContext and asks getItemLayoutId for the row layout. It then calls bindData for each
 * row. bindData fills in the cover image, the duration, the badge, the title, the dubbing count
 * and the rank marker. A tap on the dubbing button is passed to the callback given to the
 * constructor.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 视频配音的Adapter
 */
public class VideoDubbingAdapter extends MRecyclerAdapter<DubbingHotRankingBean> {
    /**
     * Receives (row position, 0) when the row's tv_to_dubbing view is tapped; 0 is the only child
     * id this adapter sends.
     */
    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * The list and context go to the base adapter; the callback is kept here and must not be null,
     * because the click handler calls it without a check.
     */
    public VideoDubbingAdapter(Context context, List<DubbingHotRankingBean> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.video_dubbing_fragment_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, DubbingHotRankingBean videoDubbingBean) {
        ImageView iv_image = holder.getImageView(R.id.iv_image);
        // Both branches set an image, so a recycled row never keeps the previous row's cover; a
        // null or empty cover URL shows default_error.
        if (!TextUtils.isEmpty(videoDubbingBean.getVideoCove())) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, iv_image, videoDubbingBean.getVideoCove());
        } else {
            iv_image.setImageResource(R.drawable.default_error);
        }
        TextView tv_play_time = holder.getTextView(R.id.tv_play_time);
        // A duration of exactly 0 hides the label; any other value, negative included, is
        // formatted by Utils.secToTime and shown.
        if (videoDubbingBean.getVideoDuration() == 0) {
            tv_play_time.setVisibility(View.GONE);
        } else {
            tv_play_time.setText(Utils.secToTime(videoDubbingBean.getVideoDuration()));
            tv_play_time.setVisibility(View.VISIBLE);
        }
        ImageView iv_show_together = holder.getImageView(R.id.iv_show_together);
        // Written as "1".equals(...) so a null way type simply hides the badge instead of
        // throwing.
        if ("1".equals(videoDubbingBean.getWayType())) {
            iv_show_together.setVisibility(View.VISIBLE);
        } else {
            iv_show_together.setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tv_title).setText(videoDubbingBean.getVideoName());
        String counttext = "";
        try {
            // Counts under 10000 are shown as plain digits, e.g. 9999 gives "9999"; larger counts
            // are shown in units of ten thousand with one decimal, e.g. 12345 / 10000f = 1.2345,
            // formatted "1.2" plus 万.
            if (videoDubbingBean.getCooperateNum() < 10000) {
                counttext = String.valueOf(videoDubbingBean.getCooperateNum());
            } else {
                counttext = new DecimalFormat("##0.0").format((float) videoDubbingBean.getCooperateNum() / 10000f) + "万";
            }
        } catch (Throwable e) {
            // If formatting throws, the raw number is shown, so the count label is always filled.
            counttext = String.valueOf(videoDubbingBean.getCooperateNum());
        }
        holder.getTextView(R.id.tv_count).setText(counttext + "人已配音");
        // position is captured when the row is bound, so the callback gets the position from the
        // most recent bind of this view.
        holder.getTextView(R.id.tv_to_dubbing).setOnClickListener(v -> {
            onBaseRecyclerViewChildClick.childClick(position, 0);
        });
        TextView tvRanking = holder.getTextView(R.id.tv_ranking);
        // Cleared first because ranks 1 to 3 show only a background image, and a recycled view
        // could still hold an older rank number.
        tvRanking.setText("");
        switch (videoDubbingBean.getRanking()) {
            case 1:
                tvRanking.setBackgroundResource(R.drawable.together_dubbing_first);
                break;
            case 2:
                tvRanking.setBackgroundResource(R.drawable.together_dubbing_second);
                break;
            case 3:
                tvRanking.setBackgroundResource(R.drawable.together_dubbing_third);
                break;
            // Any rank other than 1, 2 or 3, including 0 or negative values, gets the generic
            // background with the number written on it.
            default:
                tvRanking.setBackgroundResource(R.drawable.together_dubbing_other);
                tvRanking.setText(String.valueOf(videoDubbingBean.getRanking()));
                break;
        }
    }
}
