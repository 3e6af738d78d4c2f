/*
 * Shows a unit listening report: each row has the word, its meaning, a correct or mistake icon
 * taken from the word's status, and a speaker icon. Speaker taps go to the supplied child-click
 * callback with the row position and code 1. The caller then animates that row's icon with
 * startPlayAnimation and stops it with releasePlayAnimation. At most one animation is held,
 * because each start releases the previous one.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordReviewReportWordInfo;

import java.util.List;

/**
 * 单元听词报告适配器
 */
public class EWCategoryListenReportAdapter extends MRecyclerAdapter<EasyWordReviewReportWordInfo> {

    /**
     * May be null, and then taps are ignored.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick;

    // 试听按钮播放动画
    private FrameAnimation mPlayBtnAnimation;

    public EWCategoryListenReportAdapter(Context context, List<EasyWordReviewReportWordInfo> wordInfoList,
                                         OnBaseRecyclerViewChildClick viewChildClick) {
        super(context, wordInfoList);
        this.mViewChildClick = viewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int i, EasyWordReviewReportWordInfo wordInfo) {

        // The listener is rebound on every bind, so a recycled row reports its current position.
        // Code 1 marks the speaker icon.
        recyclerViewHolder.getImageView(R.id.sound_imageview).setOnClickListener(v -> {
            if (mViewChildClick != null) {
                mViewChildClick.childClick(i, 1);
            }
        });

        recyclerViewHolder.setText(R.id.word_name_textview, wordInfo.getName());
        recyclerViewHolder.setText(R.id.translate_textview, wordInfo.getWordMeans());

        ImageView statusImageview = recyclerViewHolder.getImageView(R.id.status_imageview);
        // The status is compared with "success" ignoring case. Any other value, null included,
        // shows the mistake icon.
        int statusImageResId = "success".equalsIgnoreCase(wordInfo.getStatus()) ? R.drawable.ew_correct_icon : R.drawable.ew_mistake_icon;
        statusImageview.setImageResource(statusImageResId);

    }

    /**
     * 试听按钮播放图片动画
     * @param recyclerView
     * @param pos
     */
    public void startPlayAnimation(MRecyclerView recyclerView, int pos) {
        // A null list or an out-of-range position leaves everything unchanged.
        if(recyclerView != null && pos>=0 && pos < getItemCount()) {
            ImageView imageView = null;
            // This is null for a row that is not laid out, and then nothing is animated.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
            if(viewHolder != null && viewHolder.itemView != null) {
                imageView = viewHolder.itemView.findViewById(R.id.sound_imageview);
            }
            if(imageView == null) {
                return;
            }
            // The previous animation is released before it is replaced, since the field is its
            // only reference.
            if(mPlayBtnAnimation != null) {
                mPlayBtnAnimation.release();
            }
            mPlayBtnAnimation = new FrameAnimation(mContext, imageView, R.drawable.sound_play_anim, true);
        }
    }

    /**
     * 释放正在播放动画
     */
    public void releasePlayAnimation() {
        // Does nothing when no animation has been started.
        if(mPlayBtnAnimation != null) {
            mPlayBtnAnimation.release();
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ew_category_listen_report;
    }

}
