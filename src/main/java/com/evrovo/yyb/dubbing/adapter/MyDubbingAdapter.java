/*
 * Binds a user's dubbing works to rows showing a cover image, a duration label, a marker for one
 * way type, the title, the update date and the vote count.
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
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;

import java.util.List;

public class MyDubbingAdapter extends MRecyclerAdapter<DubbingHotRankingBean> {

	public MyDubbingAdapter(Context context, List<DubbingHotRankingBean> list) {
		super(context, list);
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.my_dubbing_fragment_item;
	}

	@Override
	public void bindData(RecyclerViewHolder holder, int position, DubbingHotRankingBean model) {

		ImageView iv_image = holder.getImageView(R.id.iv_image);
		// With an empty or null cover, default_error is set directly, which also replaces any
		// image left on a recycled row.
		if(!TextUtils.isEmpty(model.getVideoCove())) {
			ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, iv_image, model.getVideoCove());
		}else{
			iv_image.setImageResource(R.drawable.default_error);
		}

		final TextView tv_play_time = holder.getTextView(R.id.tv_play_time);
		// A duration of 0 hides the label entirely; otherwise the seconds are formatted by
		// Utils.secToTime.
		if(model.getVideoDuration() == 0){
			tv_play_time.setVisibility(View.GONE);
		}else{
			tv_play_time.setVisibility(View.VISIBLE);
			tv_play_time.setText(Utils.secToTime(model.getVideoDuration()));
		}

		// Only the exact string "1" shows the marker; null or any other value hides it.
		holder.getImageView(R.id.iv_show_together).setVisibility("1".equals(model.getWayType()) ? View.VISIBLE : View.GONE);
		holder.getTextView(R.id.tv_title).setText(model.getVideoName());
		holder.getTextView(R.id.tv_time).setText(model.getUpdateDate());
		// The "" prefix makes the count text, so setText does not treat it as a resource id.
		holder.getTextView(R.id.tv_like).setText("" + model.getVoteNum());
	}
}
