/*
 * Lists users' picture-book works with avatar, nickname, converted publish date, play/pause button
 * and like controls. mItemType selects the row style: type 2 shows a rank badge and leaves the
 * rating bar alone, while any other type shows a star rating from the audio score. Play and like
 * taps go to the OnBaseRecyclerViewChildClick with the row position, action 1 for play and 2 for
 * like. The icons show only the item's isPlaying and hasLike values at bind time.
 */
package com.evrovo.yyb.picturebook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;

import java.util.List;

/**
 * 绘本作品Adapter
 */
public class PictureBookWorksAdapter extends MRecyclerAdapter<PictureBookWorksInfo> {

    private OnBaseRecyclerViewChildClick mChildClick;
    /**
     * A value of 2 selects ranked rows; any other value selects rated rows.
     */
    private int mItemType;

    public PictureBookWorksAdapter(Context context, int itemType,
                                   List<PictureBookWorksInfo> data, OnBaseRecyclerViewChildClick childClick) {
        super(context, data);
        mChildClick = childClick;
        mItemType = itemType;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PictureBookWorksInfo item) {
        // 排名情况
        TextView rankingTextView = holder.getTextView(R.id.ranking_textview);
        // The null check lets layouts without a ranking view work. This path only makes the view
        // visible and never hides it.
        if (rankingTextView != null && mItemType == 2) {
            if (rankingTextView.getVisibility() != View.VISIBLE) {
                rankingTextView.setVisibility(View.VISIBLE);
            }
            // Rank counts from 1: positions 0 to 2 get medal backgrounds with empty text, and
            // position 3 shows "4" with no background.
            int rank = position + 1;
            switch (rank) {
                case 1:
                    rankingTextView.setBackgroundResource(R.drawable.together_dubbing_first);
                    rankingTextView.setText("");
                    break;
                case 2:
                    rankingTextView.setBackgroundResource(R.drawable.together_dubbing_second);
                    rankingTextView.setText("");
                    break;
                case 3:
                    rankingTextView.setBackgroundResource(R.drawable.together_dubbing_third);
                    rankingTextView.setText("");
                    break;
                default:
                    // Clears the background because a recycled holder may still carry a medal
                    // drawable from an earlier rank.
                    rankingTextView.setBackground(null);
                    rankingTextView.setText(String.valueOf(rank));
                    break;
            }
        }

        // 头像情况
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.user_default))
                .load(Common.getOssUrl(item.getPhoto()))
                .into(holder.getImageView(R.id.photo_imageview));
        // The avatar above uses the default user drawable as a placeholder while
        // Common.getOssUrl's address loads.
        holder.getTextView(R.id.name_textview).setText(item.getNickName());
        // The date text comes from PictureBookPresenter.getConvertDate.
        holder.getTextView(R.id.time_textview).setText(PictureBookPresenter.getConvertDate(item.getLastPublishDate()));

        // 星级评分
        RatingBar ratingBar = holder.itemView.findViewById(R.id.ratingbar);
        // The audio score is mapped to stars by PictureBookPresenter.getRatingValue; this is
        // skipped for type 2 or when the layout has no rating bar.
        if (ratingBar != null && mItemType != 2) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(PictureBookPresenter.getRatingValue(item.getAudioScore()));
        }

        // 播放与点赞
        ImageView normalImageView = holder.getImageView(R.id.play_imageview);
        // The icon changes only when the row is bound again after the item's isPlaying value
        // changes.
        normalImageView.setImageResource(item.isPlaying() ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play);
        // The listener captures the position at bind time and reports action 1 for play.
        normalImageView.setOnClickListener(v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        // The whole like area reports action 2, so taps on the icon or on the count reach the same
        // callback.
        holder.getView(R.id.like_info_layout).setOnClickListener(v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 2);
            }
        });
        holder.getImageView(R.id.like_imageview)
                .setImageResource(item.isHasLike() ? R.drawable.pb_like_icon : R.drawable.pb_not_like_icon);
        // Shows the like count as a plain number.
        holder.getTextView(R.id.like_num_textview).setText(String.valueOf(item.getLikes()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_picturebook_works;
    }
}
