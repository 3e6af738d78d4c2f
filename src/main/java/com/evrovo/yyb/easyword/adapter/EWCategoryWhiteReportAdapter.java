/*
 * Shows a unit dictation report: each row has the word, its meaning, and either a correct mark or
 * a wrong-answer block. The wrong-answer block is filled with the user's answer, looked up by word
 * id in the map given to the constructor. Speaker taps go to the caller's child-click callback
 * with the row position and code 1. The caller drives startPlayAnimation and releasePlayAnimation,
 * and only one animation is held at a time.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.view.View;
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
import java.util.Map;

/**
 * 单元默写报告适配器
 */
public class EWCategoryWhiteReportAdapter extends MRecyclerAdapter<EasyWordReviewReportWordInfo> {

    /**
     * May be null, and then taps are ignored.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick;

    // 试听按钮播放动画
    private FrameAnimation mPlayBtnAnimation;

    /**
     * The field holds the caller's map reference, so later changes to that map appear on the next
     * bind. The map may be null.
     */
    private Map<String, String> mUserAnswerMap; // key为单词id，value为用户默写答案

    public EWCategoryWhiteReportAdapter(Context context, Map<String, String> userAnswerMap,
                                        List<EasyWordReviewReportWordInfo> wordInfoList,
                                        OnBaseRecyclerViewChildClick viewChildClick) {
        super(context, wordInfoList);
        this.mUserAnswerMap = userAnswerMap;
        this.mViewChildClick = viewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int i, EasyWordReviewReportWordInfo wordInfo) {

        // Rebound on every bind so a recycled row reports its current position. Code 1 marks the
        // speaker icon.
        recyclerViewHolder.getImageView(R.id.sound_imageview).setOnClickListener(v -> {
            if (mViewChildClick != null) {
                mViewChildClick.childClick(i, 1);
            }
        });

        recyclerViewHolder.setText(R.id.word_name_textview, wordInfo.getName());
        recyclerViewHolder.setText(R.id.translate_textview, wordInfo.getWordMeans());

        // Only a "success" status, in any case, counts as correct. Null or any other value is
        // shown as wrong.
        boolean isCorrect = "success".equalsIgnoreCase(wordInfo.getStatus());
        // Both visibilities are set on every bind, so a recycled row that last showed a wrong word
        // drops the answer block when it shows a correct one.
        recyclerViewHolder.getImageView(R.id.correct_imageview).setVisibility(isCorrect ? View.VISIBLE : View.GONE);
        recyclerViewHolder.getView(R.id.wrong_answer_layout).setVisibility(isCorrect ? View.GONE : View.VISIBLE);
        // The answer text is only set for wrong rows, because the block is hidden otherwise.
        if(!isCorrect) {
            // A null map or a missing word id gives an empty string. A key that is present but
            // mapped to null yields null.
            String userAnswer = mUserAnswerMap != null && mUserAnswerMap.containsKey(wordInfo.getWordId())
                    ? mUserAnswerMap.get(wordInfo.getWordId()) : "";
            recyclerViewHolder.setText(R.id.my_answer_textview, userAnswer);
        }

    }

    /**
     * 试听按钮播放图片动画
     * @param recyclerView
     * @param pos
     */
    public void startPlayAnimation(MRecyclerView recyclerView, int pos) {
        // A null list or an out-of-range position does nothing.
        if(recyclerView != null && pos>=0 && pos < getItemCount()) {
            ImageView imageView = null;
            // This is null when the row is not currently laid out.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
            if(viewHolder != null && viewHolder.itemView != null) {
                imageView = viewHolder.itemView.findViewById(R.id.sound_imageview);
            }
            // The earlier animation is released before the field is replaced, since the field is
            // its only reference.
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
        // All rows share this one layout, whatever the viewType.
        return R.layout.item_ew_category_white_report;
    }

}
