/*
 * Shows the user's reading books as cards with cover, title, a second line chosen by a constructor
 * flag, read progress and an in-progress badge.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LaddeRreadUserBean;

import java.util.List;

/**
 * 课文同步-》我的阅读
 */

public class MyReadAdapter extends MRecyclerAdapter<LaddeRreadUserBean> {
    /**
     * True shows the chapter count on the second line; false shows the author.
     */
    private boolean isFromSyncRead;

    public MyReadAdapter(Context mContext,boolean isFromSyncRead, List<LaddeRreadUserBean> list) {
        super(mContext, list);
        this.isFromSyncRead = isFromSyncRead;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, LaddeRreadUserBean info) {
        // The card is sized to a fixed 90 by 120 through FitUtils on every bind.
        FitUtils.setWidthAndHeight(holder.getCardView(R.id.cardview), 90.0, 120.0);
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), info.getImgUrl());
        holder.getTextView(R.id.tv_title).setText(info.getName());

        if (isFromSyncRead){
            // For example, a chapter count of 12 shows "12篇".
            holder.getTextView(R.id.tv_count).setText(info.getChapterNum() + "篇");
        } else {
            holder.getTextView(R.id.tv_count).setText("作者  " + info.getAuthorName());
        }

        // A finish count of zero shows the orange start prompt, hides the completion label and
        // empties the progress bar.
        if (info.getFinishNum() == 0) {
            holder.getTextView(R.id.tv_read_progress).setText("至今还未闯关阅读，赶紧开始吧！");
            holder.getTextView(R.id.tv_read_progress).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
            holder.getTextView(R.id.tv_already_complete).setVisibility(View.GONE);
            holder.getProgressBar(R.id.progress_complete).setProgress(0);
        } else {
            holder.getTextView(R.id.tv_read_progress).setText("阅读进度");
            holder.getTextView(R.id.tv_read_progress).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
            // For example, a read count of 3 and a chapter count of 10 show "已完成3/10"; the bar
            // itself is driven by the finish count, not by this ratio.
            holder.getTextView(R.id.tv_already_complete).setText("已完成" + info.getReadNum() + "/" + info.getChapterNum());
            holder.getTextView(R.id.tv_already_complete).setVisibility(View.VISIBLE);
            holder.getProgressBar(R.id.progress_complete).setProgress(info.getFinishNum());
        }

        // The badge shows only when the ongoing state is exactly "1"; null or any other value
        // hides it.
        holder.getLinearLayout(R.id.ll_now_read).setVisibility("1".equals(info.getOngoingState()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_read_item;
    }
}
