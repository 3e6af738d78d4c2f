/*
 * Shows a word breakthrough report list: each row shows a word, its meaning, a ring filled to the
 * word's mastery rate, and a speaker icon. Speaker taps go to the caller's child-click callback
 * with the row position and code 1. The caller then animates that row's icon through
 * startSoundPlayAnimation and stops it with releaseSoundPlayAnimation. Only one icon animation is
 * held at a time, because each start releases the one before it.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordBreakthroughReportResp;

import java.util.List;

/**
 * 单词突破报告列表适配器
 */
public class EWBreakthroughReportAdapter extends MRecyclerAdapter<EasyWordBreakthroughReportResp.WordInfo> {

    /**
     * Receives speaker-icon taps; it may be null, and then taps are ignored.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick;

    // 试听按钮播放动画
    private FrameAnimation mSoundPlayBtnAnimation;

    public EWBreakthroughReportAdapter(Context context, List<EasyWordBreakthroughReportResp.WordInfo> wordInfoList,
                                       OnBaseRecyclerViewChildClick viewChildClick) {
        super(context, wordInfoList);
        this.mViewChildClick = viewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int i, EasyWordBreakthroughReportResp.WordInfo wordInfo) {

        // The listener is set again on every bind, so a recycled row reports the position it is
        // bound to now. Code 1 marks the speaker icon.
        recyclerViewHolder.getImageView(R.id.sound_imageview).setOnClickListener(v -> {
            if (mViewChildClick != null) {
                mViewChildClick.childClick(i, 1);
            }
        });

        recyclerViewHolder.setText(R.id.name_textview, wordInfo.getName());
        recyclerViewHolder.setText(R.id.translate_textview, wordInfo.getWordMeans());

        CircleProgressView circleProgressView = recyclerViewHolder.itemView.findViewById(R.id.progress_bar);
        // Stroke width goes through FitUtils so the ring line scales with the screen.
        circleProgressView.setmCircleLineStrokeWidth(FitUtils.getRealSize(2.0));
        circleProgressView.setProgressColor(Color.parseColor("#FEA917"));
        circleProgressView.setBgColor(Color.parseColor("#FFE7C9"));
        circleProgressView.setMaxProgress(100);
        // The mastery rate is scaled to the 0..100 range set above and then truncated. For
        // example, 0.857 becomes 85.7, which is cut to 85.
        circleProgressView.setProgress((int) (wordInfo.getMasterRate() * 100));
        circleProgressView.setProgressTextColor(Color.parseColor("#666666"));
        circleProgressView.setShowProgressText(true);

    }

    /**
     * 试听按钮播放图片动画
     * @param recyclerView
     * @param pos
     */
    public void startSoundPlayAnimation(MRecyclerView recyclerView, int pos) {
        // A null list or an out-of-range position does nothing, and any animation already running
        // is left as it is.
        if(recyclerView != null && pos>=0 && pos < getItemCount()) {
            ImageView imageView = null;
            // This is null when the row is not laid out, for example when it is scrolled off
            // screen; the early return below then skips the animation.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
            if(viewHolder != null && viewHolder.itemView != null) {
                imageView = viewHolder.itemView.findViewById(R.id.sound_imageview);
            }
            if(imageView == null) {
                return;
            }
            // The previous animation is released before the field is overwritten, because after
            // that it could no longer be reached to release it.
            if(mSoundPlayBtnAnimation != null) {
                mSoundPlayBtnAnimation.release();
            }
            // The new animation is kept in the field so that the next start or
            // releaseSoundPlayAnimation can release it.
            mSoundPlayBtnAnimation = new FrameAnimation(mContext, imageView, R.drawable.sound_play_anim, true);
        }
    }

    /**
     * 释放试听按钮正在播放动画
     */
    public void releaseSoundPlayAnimation() {
        // Does nothing if no animation has been started. The field is not cleared after release.
        if(mSoundPlayBtnAnimation != null) {
            mSoundPlayBtnAnimation.release();
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // All rows share one layout, whatever the viewType.
        return R.layout.item_ew_breakthrough_report;
    }

}
