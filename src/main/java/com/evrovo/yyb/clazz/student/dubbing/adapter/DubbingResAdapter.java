/*
 * Binds a video card with cover, name and duration for a dubbing resource list. It can also force
 * every card to one width so that a grid fills the screen. The four-argument constructor computes
 * that width once, and bindData applies it to each row before loading the cover through Glide.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResInfo;

import java.util.List;

/**
 * 配音通用资源Adapter
 */

public class DubbingResAdapter extends MRecyclerAdapter<DubbingResInfo> {

    /**
     * Card width in pixels. A value of 0 means bindData leaves the row's layout params untouched.
     */
    private int mItemWidth;

    public DubbingResAdapter(Context mContext, List<DubbingResInfo> dataList) {
        super(mContext, dataList);
    }

    public DubbingResAdapter(Context mContext, List<DubbingResInfo> dataList, int mListHorizontalPadding, int mGridSpanCount) {
        super(mContext, dataList);
        if (mListHorizontalPadding > 0) {
            // For example, a screen of 1080, padding 30 and span 3 gives (1080 - 60) / 3 = 340,
            // and integer division drops any remainder. A positive padding with a span count of 0
            // throws ArithmeticException.
            mItemWidth = (Utils.getScreenWidth(mContext) - 2 * mListHorizontalPadding) / (mGridSpanCount);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_video;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingResInfo d) {
        if (mItemWidth > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Existing params are edited in place. A row without params gets new ones with a
            // wrap-content height.
            if (lp != null && lp.width != mItemWidth) {
                lp.width = mItemWidth;
            } else if (lp == null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // The placeholder shows until the cover at the URL built by Common.getOssUrl loads.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.pic_default_1x7))
                .load(Common.getOssUrl(d.getVideoCove()))
                .into(holder.getImageView(R.id.cove_imageview));

        holder.setText(R.id.name_textview, d.getVideoName());
        TextView durationTextView = holder.getTextView(R.id.duration_textview);
        // A zero or negative duration hides the label. Otherwise the value is multiplied by 1000
        // before parseDuration, so 75 is passed as 75000.
        if (d.getVideoDuration() <= 0) {
            if (durationTextView.getVisibility() != View.GONE) {
                durationTextView.setVisibility(View.GONE);
            }
        } else {
            durationTextView.setText(TimeUtils.parseDuration(d.getVideoDuration() * 1000, false));
            if (durationTextView.getVisibility() != View.VISIBLE) {
                durationTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
