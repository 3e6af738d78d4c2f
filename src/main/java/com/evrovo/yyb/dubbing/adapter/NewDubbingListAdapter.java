/*
 * Binds book-reading entries as cards in a repeating three-slot pattern. Position mod 3 chooses
 * each card's margins and its two backgrounds. An entry without image1 hides its content but keeps
 * its space. Otherwise the adapter loads the image and picks an access tag from the book's auth
 * value and whether the current user is a teacher or VIP. It also picks a status tag from the
 * dubbing and reading flags, and shows the difficulty level when the flag given at construction is
 * set.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.DubbingBookReadListBean;

import java.util.List;

public class NewDubbingListAdapter extends MRecyclerAdapter<DubbingBookReadListBean> {

	/**
	 * Fixed at construction; controls whether tv_sub_title shows the difficulty level name.
	 */
	private boolean isShowDiffLevel;

	public NewDubbingListAdapter(Context context, List<DubbingBookReadListBean> list,boolean isShowDiffLevel) {
		super(context, list);
		this.isShowDiffLevel = isShowDiffLevel;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.new_dubbing_list_item;
	}

	@Override
	public void bindData(RecyclerViewHolder holder, int position, DubbingBookReadListBean model) {

		View mCardViewTag = holder.getView(R.id.fl_container);
		View mCardViewTag1 = holder.getView(R.id.fl_container2);
		LinearLayout.LayoutParams mCardLayoutParams = (LinearLayout.LayoutParams) mCardViewTag.getLayoutParams();
		// setMargins takes raw pixels, so this margin is 17 px on every screen density.
		int space = 17;
		// Slot 0 gets left and top margins, slot 1 only a top margin, and slot 2 top and right
		// margins; for example, position 4 gives 4 % 3 = 1, the middle slot.
		if(position%3 == 0){
			mCardLayoutParams.setMargins(space, space, 0, 0);
			mCardViewTag.setBackgroundResource(R.drawable.dubbing_main_three_item_bg1);
			mCardViewTag1.setBackgroundResource(R.drawable.dubbing_main_three_item_bg11);
		}else if(position%3 == 1){
			mCardLayoutParams.setMargins(0, space, 0, 0);
			mCardViewTag.setBackgroundResource(R.color.dubbing_main_color1);
			mCardViewTag1.setBackgroundResource(R.color.dubbing_main_color2);
		}else{
			mCardLayoutParams.setMargins(0, space, space, 0);
			mCardViewTag.setBackgroundResource(R.drawable.dubbing_main_three_item_bg3);
			mCardViewTag1.setBackgroundResource(R.drawable.dubbing_main_three_item_bg33);
		}
		mCardViewTag.setLayoutParams(mCardLayoutParams);

		View mImageContainer = holder.getView(R.id.ll_container_image);
		// With an empty image1 the container becomes INVISIBLE, not GONE, so the cell keeps its
		// size and its neighbours stay aligned; none of the inner views are rebound.
		if(!TextUtils.isEmpty(model.getImage1())){
			mImageContainer.setVisibility(View.VISIBLE);
			ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image),model.getImage1());
			ImageView iv_tag1 = holder.getImageView(R.id.iv_tag1);
			ImageView iv_tag2 = holder.getImageView(R.id.iv_tag2);
			// Auth "2" shows the free tag to every user; other values show dubbing_lv1_icon to
			// teachers and VIPs and dubbing_tag_vip to everyone else.
			if(Common.isTeacherOrVip()){
				iv_tag2.setImageResource("2".equals(model.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_lv1_icon);
			}else{
				iv_tag2.setImageResource("2".equals(model.getBookReadAuth()) ? R.drawable.dubbing_free_tag: R.drawable.dubbing_tag_vip);
			}

			// Made visible before the checks because a recycled row may have left it GONE; having
			// a dubbing takes precedence over having read.
			iv_tag1.setVisibility(View.VISIBLE);
			if(model.isHasDubbing()) {
				iv_tag1.setImageResource(R.drawable.dubbing_record_icon_bg);
			}else if(model.isHasRead()){
				iv_tag1.setImageResource(R.drawable.dubbing_read_icon_bg);
			}else{
				iv_tag1.setVisibility(View.GONE);
			}
			holder.getTextView(R.id.tv_title).setText(model.getName());

			TextView tv_sub_title = holder.getTextView(R.id.tv_sub_title);
			// INVISIBLE rather than GONE keeps the subtitle's height, so cards stay the same size
			// whether or not the level is shown.
			if(isShowDiffLevel) {
				tv_sub_title.setText(model.getDifficultyLevelName());
				tv_sub_title.setVisibility(View.VISIBLE);
			}else{
				tv_sub_title.setVisibility(View.INVISIBLE);
			}
		}else{
			mImageContainer.setVisibility(View.INVISIBLE);
		}
	}
}
