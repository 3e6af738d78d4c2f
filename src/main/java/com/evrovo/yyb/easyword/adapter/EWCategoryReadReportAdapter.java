/*
 * Shows a unit read-aloud report: each row has the word, its meaning, a star rating, a status
 * label and two buttons. One button plays the word (code 1), the other plays back the user's
 * recording (code 2). Both codes go to the caller's child-click callback with the row position.
 * startPlayAnimation takes a type: "2" animates the playback button with the recording animation,
 * and any other value animates the speaker icon. Both buttons share one animation field, so
 * starting either one releases whatever animation is running.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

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
 * 单元朗读报告适配器
 */
public class EWCategoryReadReportAdapter extends MRecyclerAdapter<EasyWordReviewReportWordInfo> {

    /**
     * May be null, and then taps on either button are ignored.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick;

    // 试听按钮播放动画
    private FrameAnimation mPlayBtnAnimation;

    public EWCategoryReadReportAdapter(Context context, List<EasyWordReviewReportWordInfo> wordInfoList,
                                         OnBaseRecyclerViewChildClick viewChildClick) {
        super(context, wordInfoList);
        this.mViewChildClick = viewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int i, EasyWordReviewReportWordInfo wordInfo) {

        recyclerViewHolder.getImageView(R.id.sound_imageview).setOnClickListener(v -> {
            if (mViewChildClick != null) {
                mViewChildClick.childClick(i, 1);
            }
        });

        recyclerViewHolder.setText(R.id.word_name_textview, wordInfo.getName());
        recyclerViewHolder.setText(R.id.translate_textview, wordInfo.getWordMeans());

        RatingBar starsRatingbar = recyclerViewHolder.itemView.findViewById(R.id.stars_ratingbar);
        // The star count is passed straight to the RatingBar; how many stars it can show is set by
        // the layout.
        starsRatingbar.setRating(wordInfo.getStarsNum());

        // Only a "success" status, in any case, clears the label. Any other value, null included,
        // shows the fixed not-met text.
        String statusTxt = "success".equalsIgnoreCase(wordInfo.getStatus()) ? "" : "未达标";
        recyclerViewHolder.setText(R.id.status_textview, statusTxt);

        // Code 2 tells the callback this tap was on the recording playback button, not on the
        // speaker icon.
        recyclerViewHolder.getImageView(R.id.playback_btn).setOnClickListener(v -> {
            if (mViewChildClick != null) {
                mViewChildClick.childClick(i, 2);
            }
        });

    }

    /**
     * 试听按钮播放图片动画
     * @param recyclerView
     * @param pos
     * @param type: 2=音频回听；否则试听
     */
    public void startPlayAnimation(MRecyclerView recyclerView, int pos, String type) {
        // A null list or an out-of-range position does nothing.
        if(recyclerView != null && pos>=0 && pos < getItemCount()) {
            ImageView imageView = null;
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
            // The type is compared as a string, so null or any value other than "2" (for example
            // "1") targets the speaker icon.
            if("2".equalsIgnoreCase(type)) {
                if(viewHolder != null && viewHolder.itemView != null) {
                    imageView = viewHolder.itemView.findViewById(R.id.playback_btn);
                }
            } else {
                if(viewHolder != null && viewHolder.itemView != null) {
                    imageView = viewHolder.itemView.findViewById(R.id.sound_imageview);
                }
            }
            if(imageView == null) {
                return;
            }
            // One field serves both buttons, so this release also stops the other button's
            // animation if it is the one running.
            if(mPlayBtnAnimation != null) {
                mPlayBtnAnimation.release();
            }
            // The drawable is chosen by the same type test as the view, so each button always gets
            // its matching animation.
            mPlayBtnAnimation = new FrameAnimation(mContext, imageView,
                    "2".equalsIgnoreCase(type) ? R.drawable.playback_record_anim : R.drawable.sound_play_anim, true);
        }
    }

    /**
     * 释放正在播放动画
     */
    public void releasePlayAnimation() {
        // Does nothing if no animation was ever started.
        if(mPlayBtnAnimation != null) {
            mPlayBtnAnimation.release();
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ew_category_read_report;
    }

}
