/*
 * Binds ranked dubbing entries to rows. Each row shows the user photo, user name, video name, vote
 * count, a like icon and a rank badge. A tap on the like icon reaches the callback as
 * childClick(position, 0), unless the entry already counts a like; in that case a toast is shown
 * instead.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;

import java.util.List;

public class MoodDubbingAdapter extends MRecyclerAdapter<DubbingHotRankingBean> {

	/**
	 * Receives childClick(position, 0) for like taps on entries the user has not liked yet.
	 */
	private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

	public MoodDubbingAdapter(Context context, List<DubbingHotRankingBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
		super(context, list);
		this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.mood_dubbing_fragment_item;
	}

	@Override
	public void bindData(RecyclerViewHolder holder, final int position, final DubbingHotRankingBean model) {
		final ImageView user_icon = holder.getImageView(R.id.iv_user_image);
		ImageLoaderUtil.getUserBitmap(mContext, user_icon, model.getUserPhoto());
		holder.getTextView(R.id.tv_name).setText(model.getUserName());
		holder.getTextView(R.id.tv_video_namee).setText(model.getVideoName());
		// Concatenating with "" turns the number into text; passing an int to setText would be
		// read as a string resource id.
		holder.getTextView(R.id.tv_like_count).setText("" + model.getVoteNum());
		TextView mCount = holder.getTextView(R.id.tv_ranking);
		ImageView iv_like = holder.getImageView(R.id.iv_like);
		iv_like.setImageResource(model.getUserLikes() > 0 ? R.drawable.like_ok : R.drawable.like_unok);
		// The listener is replaced on every bind and captures this bind's model and position, so a
		// recycled row never reports an old item.
		iv_like.setOnClickListener(view -> {
			// The like count is read at tap time, so once the bean's count is updated after a
			// like, further taps show the toast.
			if (model.getUserLikes() > 0) {
				Utils.showToast("已经点赞过了！");
				return;
			} else {
				this.onBaseRecyclerViewChildClick.childClick(position, 0);
			}
		});
		// Cleared first because a recycled row may still hold a number, while the top three ranks
		// show only a badge image.
		mCount.setText("");
		switch (model.getRanking()) {
			case 1:
				mCount.setBackgroundResource(R.drawable.first_icon);
				break;
			case 2:
				mCount.setBackgroundResource(R.drawable.second_icon);
				break;
			case 3:
				mCount.setBackgroundResource(R.drawable.third_icon);
				break;
			// Any other rank, including 0 or a negative value, gets a transparent background and
			// its number as text; for example, rank 7 shows "7".
			default:
				mCount.setBackgroundResource(R.color.transparent);
				mCount.setText(String.valueOf(model.getRanking()));
				break;
		}
	}
}
