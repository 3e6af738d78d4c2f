/*
 * Draws each checkpoint row from the LevelItem carried by its bean: a background, an optional
 * level background, a decoration, a star and a level image. The level image is either a static
 * picture or a FrameAnimation. The running animation is stored as a view tag on level_iv under the
 * key R.id.level_iv. A string naming the level it was built for is stored under the key
 * R.id.lock_box. On the next bind these two tags decide whether the animation is reused, restarted
 * or released. Taps on the level box go back through the click listener with the row position.
 */
package com.evrovo.book.easywords.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.CheckpointListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class EasyWordsAdapter extends MRecyclerAdapter<CheckpointListBean> {

    /**
     * May be null; the click handler checks for that before calling it.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public EasyWordsAdapter(Context context, List<CheckpointListBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CheckpointListBean bean) {
        // getHeight is the measured height, which is 0 before the first layout, so a new holder
        // always gets the row height written into its params.
        if (holder.getView(R.id.level_box).getHeight() != bean.getLevelItem().getHeight()) {
            holder.getView(R.id.level_box).getLayoutParams().height = bean.getLevelItem().getHeight();
        }

        holder.getTextView(R.id.lock_tv).setText(bean.getLevelItem().getLevelText());
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.bg_iv), bean.getLevelItem().getBgRes());
        //是否有关卡背景
        if (bean.getLevelItem().getLevelBgRes() != 0) {
            holder.getView(R.id.level_bg_iv).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.level_bg_iv), bean.getLevelItem().getLevelBgRes());
        } else {
            holder.getView(R.id.level_bg_iv).setVisibility(View.GONE);
        }

        //装饰品
        if (bean.getLevelItem().getDecorateRes() != 0) {
            holder.getView(R.id.decorate_iv).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.decorate_iv), bean.getLevelItem().getDecorateRes());

        } else {
            holder.getView(R.id.decorate_iv).setVisibility(View.GONE);
        }

        //星星
        if (bean.getLevelItem().getStarRes() != 0) {
            holder.getView(R.id.star_iv).setVisibility(View.VISIBLE);
            // The cast requires star_iv to sit inside a LinearLayout, since its margins are read
            // as LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.star_iv).getLayoutParams();
            // The params are only rewritten and set again when the size or position differs, which
            // avoids extra layout requests on rebinds that change nothing.
            if (layoutParams.width != bean.getLevelItem().getStarWidth() || layoutParams.height != bean.getLevelItem().getStarHeight()
                    || layoutParams.leftMargin != bean.getLevelItem().getStarX() || layoutParams.bottomMargin != bean.getLevelItem().getStarY()) {
                layoutParams.width = bean.getLevelItem().getStarWidth();
                layoutParams.height = bean.getLevelItem().getStarHeight();
                // The star is positioned from the left and bottom edges: starX becomes the left
                // margin and starY the bottom margin.
                layoutParams.setMargins(bean.getLevelItem().getStarX(), 0, 0, bean.getLevelItem().getStarY());
                holder.getView(R.id.star_iv).setLayoutParams(layoutParams);
            }
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.star_iv), bean.getLevelItem().getStarRes());
        } else {
            holder.getView(R.id.star_iv).setVisibility(View.GONE);
        }

        //是否绘制关卡
        if (bean.getLevelItem().getLevelRes() == 0) {
            holder.getView(R.id.star_iv).setVisibility(View.GONE);
            holder.getView(R.id.lock_box).setVisibility(View.GONE);
            Object levelAnimation = holder.getImageView(R.id.level_iv).getTag(R.id.level_iv);
            if (levelAnimation != null) {
                ((FrameAnimation) levelAnimation).release();
                holder.getImageView(R.id.level_iv).setTag(R.id.level_iv, null);
            }

        } else {
            holder.getView(R.id.lock_box).setVisibility(View.VISIBLE);

            //绘制关卡的布局
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.getView(R.id.lock_box).getLayoutParams();
            // The lock box uses left and top margins (levelX, levelY). Its parent must be a
            // FrameLayout for this cast to hold.
            if (layoutParams.width != bean.getLevelItem().getLevelWidth() || layoutParams.height != bean.getLevelItem().getLevelHeight()
                    || layoutParams.leftMargin != bean.getLevelItem().getLevelX() || layoutParams.topMargin != bean.getLevelItem().getLevelY()) {
                layoutParams.width = bean.getLevelItem().getLevelWidth();
                layoutParams.height = bean.getLevelItem().getLevelHeight();
                layoutParams.setMargins(bean.getLevelItem().getLevelX(), bean.getLevelItem().getLevelY(), 0, 0);
                holder.getView(R.id.lock_box).setLayoutParams(layoutParams);
            }

            //绘制关卡图级
            FrameAnimation frameAnimation = holder.getImageView(R.id.level_iv).getTag(R.id.level_iv) != null ? (FrameAnimation) holder.getImageView(R.id.level_iv).getTag(R.id.level_iv) : null;
            // The key joins the resource and the pass state, so a resource of 7 that is passed
            // gives "7:true". Passing the level changes the key even when the resource stays the
            // same.
            final String levelKey = bean.getLevelItem().getLevelRes() + ":" + bean.getLevelItem().isPass();
            if (bean.getLevelItem().isShowGif()) {
                // A tagged animation built for a different key is released, so the code below
                // builds a new one for this level.
                if (frameAnimation != null && !levelKey.equals(holder.getImageView(R.id.level_iv).getTag(R.id.lock_box))) {
                    frameAnimation.release();
                    holder.getImageView(R.id.level_iv).setTag(R.id.level_iv, null);
                    frameAnimation = null;
                }
                if (frameAnimation == null) {
                    FrameAnimation mGiftsRewardAnimation = null;
                    // Passed and unpassed levels differ only in the boolean handed to
                    // FrameAnimation.
                    if (bean.getLevelItem().isPass()) {
                        //通过的关卡
                        mGiftsRewardAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.level_iv), bean.getLevelItem().getLevelRes(), false);
                    } else {
                        mGiftsRewardAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.level_iv), bean.getLevelItem().getLevelRes(), true);
                    }
                    // The animation and its key are stored together, and the next bind compares
                    // against this key.
                    holder.getImageView(R.id.level_iv).setTag(R.id.level_iv, mGiftsRewardAnimation);
                    holder.getImageView(R.id.level_iv).setTag(R.id.lock_box, levelKey);
                } else {
                    // An existing tagged animation for the same level is restarted rather than rebuilt.
                    frameAnimation.restartAnimation();
                }


            } else {
                // For a static image, any animation left from an earlier bind is released before
                // the bitmap is loaded into the same ImageView.
                if (frameAnimation != null) {
                    frameAnimation.release();
                    holder.getImageView(R.id.level_iv).setTag(R.id.level_iv, null);
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.level_iv), bean.getLevelItem().getLevelRes());
            }

        }


        // A new listener is set on every bind. It reports the position captured at this bind and
        // child type 0.
        holder.getView(R.id.lock_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    onBaseRecyclerViewChildClick.childClick(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.easy_word_item;
    }
}
