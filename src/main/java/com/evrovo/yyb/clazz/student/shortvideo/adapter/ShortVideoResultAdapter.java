/*
 * Binds short-video entries to grid cells in one of two modes chosen at construction. In flow
 * mode, loadVideoThumbnail sets the preview to the item width. When an entry has no stored height,
 * it derives one from the loaded image's aspect ratio and writes it back onto the entry, so later
 * binds of that entry size the view before loading. Otherwise each cell gets a fixed 1:1.7
 * width-to-height box, and a bitmap target tagged onto the view crops overly tall images to their
 * middle band. The span count picks both the row layout and which text, like and click views are
 * bound.
 */
package com.evrovo.yyb.clazz.student.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;

import java.util.List;

/**
 * 视频详情适配器
 * <p>
 * Is MRecyclerAdapter
 */

public class ShortVideoResultAdapter extends MRecyclerAdapter<ShortVideoInfo> {

    /**
     * Column count; the value 2 selects the list layout plus title, like-count and click binding,
     * while any other value binds the like icon instead.
     */
    private int mSpanCount;
    private boolean mIsShowLike;
    private int mItemWidth;
    private int mItemHeight;
    private OnItemClickListener mItemClickListener;
    private boolean mIsFlow;

    public ShortVideoResultAdapter(Context context, List<ShortVideoInfo> dataList, int span, boolean isShowLike, boolean isFlow) {
        super(context, dataList);
        mSpanCount = span;
        mIsShowLike = isShowLike;
        mIsFlow = isFlow;
        // Screen width minus a fitted 3-unit gap, split evenly by integer division; e.g. a 1080 px
        // screen, a 9 px gap and 2 columns give (1080-9)/2 = 535, and the height below becomes
        // (int)(535*1.7) = 909.
        mItemWidth = (Utils.getScreenWidth(mContext) - FitUtils.getRealSize(3.0)) / mSpanCount;
        mItemHeight = (int) (mItemWidth * 1.7f);
    }

    /**
     * A copy of the listener is kept because the two-column click handler in bindData calls it
     * directly.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        mItemClickListener = listener;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ShortVideoInfo data) {

        try {

            if (mIsFlow) {
                //视频预览图
                ImageView previewImageView = holder.getImageView(R.id.pic_imageview);
                loadVideoThumbnail(data, previewImageView);
            } else {
                final ImageView previewImageView = holder.getImageView(R.id.pic_imageview);

                // Resetting to the placeholder first keeps a recycled cell from showing the
                // previous entry's image while the new one loads.
                previewImageView.setImageResource(R.drawable.icon_video_thumbnail);
                ViewGroup.LayoutParams params = previewImageView.getLayoutParams();
                // Layout params are touched only when the height differs, so rebinding an already
                // sized cell causes no extra layout pass.
                if (params == null || params.height != mItemHeight) {
                    //判断图片是否等于指定高度，避免多次布局变化
                    if (params == null) {
                        previewImageView.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, mItemHeight));
                    } else {
                        params.width = mItemWidth;
                        params.height = mItemHeight;
                    }
                }

                // SIZE_ORIGINAL asks for the full-resolution bitmap, so the crop below works on
                // real pixel dimensions.
                SimpleTarget<Bitmap> bitmapSimpleTarget = new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null && previewImageView != null) {
                            // A recycled view gets a newer target as its tag, so a late result
                            // from an earlier bind fails this check and is dropped instead of
                            // overwriting the current image.
                            if (previewImageView.getTag(R.id.imageview_tag) == this) {

                                try {
                                    //如果视频预览图太高，截取图片中间部分显示
                                    if ((float) resource.getHeight() / resource.getWidth() > 1.7f) {
                                        int h = (int) (resource.getWidth() * 1.7f);
                                        int y = (resource.getHeight() - h) / 2;
                                        resource = Bitmap.createBitmap(resource, 0, y, resource.getWidth(), h);
                                    }
                                } catch (Throwable e) {
                                }

                                previewImageView.setImageBitmap(resource);
                            }
                        }
                    }
                };

                // The tag must be set before the load starts so the identity check in
                // onResourceReady can match this target.
                previewImageView.setTag(R.id.imageview_tag, bitmapSimpleTarget);

                // With no image URL, a frame is pulled from the video itself; Glide's frame option
                // takes a time in microseconds.
                if (TextUtils.isEmpty(data.getImgUrl())) {
                    //视频预览图
                    Glide.with(mContext)
                            .setDefaultRequestOptions(new RequestOptions().frame(10L))
                            .asBitmap()
                            .load(Common.getOssUrl(data.getVideoUrl()))
                            .into(bitmapSimpleTarget);
                } else {
                    if (!TextUtils.isEmpty(data.getImgUrl())) {
                        //视频预览图
                        Glide.with(mContext)
                                .asBitmap()
                                .load(Common.getOssUrl(data.getImgUrl()))
                                .into(bitmapSimpleTarget);
                    }
                }
            }

            // The click handler captures the bind-time position, and negative like counts are
            // shown as 0.
            if (mSpanCount == 2) {
                holder.setText(R.id.video_title_textview, data.getName());
                int likeTotal = data.getLikesNum() >= 0 ? data.getLikesNum() : 0;
                holder.setText(R.id.like_textview, String.valueOf(likeTotal));

                holder.itemView.findViewById(R.id.item_view).setOnClickListener(v -> {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                });
            } else {
                // When likes are hidden, the method returns early and binds nothing else for this
                // cell.
                if (!mIsShowLike) {
                    holder.getView(R.id.like_layout).setVisibility(View.GONE);
                    return;
                }

                // A havLikes value of 1 shows the pressed icon; any other value shows the normal
                // one.
                holder.getImageView(R.id.like_imageview).setImageResource(data.getHavLikes() == 1 ? R.drawable.icon_like_press : R.drawable.icon_like_normal);
                holder.setText(R.id.like_total_textview, data.getLikesNum() > 0 ? String.valueOf(data.getLikesNum()) : "0");
            }
        } catch (Throwable e) {
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The layout follows the same span test as bindData, so the view IDs looked up there exist
        // in the inflated row.
        return mSpanCount == 2 ? R.layout.item_short_video_list : R.layout.item_short_video_result;
    }

    /**
     * Passing a null entry or view makes it return without loading anything.
     */
    private synchronized void loadVideoThumbnail(final ShortVideoInfo shortVideoInfo, final ImageView thumbnailImageView) {

        if (shortVideoInfo == null || thumbnailImageView == null) {
            return;
        }

        // Width is fixed; height uses the stored value, or WRAP_CONTENT until the listener below
        // measures the image.
        ViewGroup.LayoutParams params = thumbnailImageView.getLayoutParams();
        //item宽高
        params.width = mItemWidth;
        //item高度
        params.height = shortVideoInfo.getHeight() > 0 ? shortVideoInfo.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;

        String imgUrl = shortVideoInfo.getImgUrl();
        //预览图索引
        RequestOptions requestOptions = new RequestOptions();
        // centerInside scales the image to fit without cropping, unlike the fixed-size mode.
        requestOptions = requestOptions.placeholder(R.drawable.icon_video_thumbnail).centerInside();

        // With no image URL, the video URL is loaded instead, and the frame is taken at 1000
        // microseconds.
        if (TextUtils.isEmpty(imgUrl)) {
            requestOptions.frame(1000);
            imgUrl = shortVideoInfo.getVideoUrl();
        }

        // With no stored height, a listener is attached so the real size can be computed once the
        // image arrives.
        if (shortVideoInfo.getHeight() <= 0) {
            //如果没有高度，通过drawable获取的宽度对比实际尺寸获取高度
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .asDrawable()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure, the cell falls back to the fixed item size and the
                            // placeholder; returning false leaves Glide's own failure handling in
                            // place.
                            if (thumbnailImageView != null) {
                                ViewGroup.LayoutParams layoutParams = thumbnailImageView.getLayoutParams();

                                layoutParams.width = mItemWidth;
                                layoutParams.height = mItemHeight;
                                thumbnailImageView.setImageResource(R.drawable.icon_video_thumbnail);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (resource != null) {
                                if (shortVideoInfo != null) {
                                    // Scales the image's height to the item width; e.g. a 720x1280
                                    // drawable in a 535 px item gives 535/720*1280 ≈ 951. Storing
                                    // it on the entry sends the next bind down the direct-load
                                    // branch.
                                    shortVideoInfo.setHeight((int) (((float) mItemWidth / resource.getIntrinsicWidth()) * resource.getIntrinsicHeight()));
                                }
                            }


                            if (thumbnailImageView != null) {

                                ViewGroup.LayoutParams layoutParams = thumbnailImageView.getLayoutParams();

                                layoutParams.width = mItemWidth;
                                // If the computed height is not positive, the fixed item height is
                                // used instead.
                                layoutParams.height = shortVideoInfo != null && shortVideoInfo.getHeight() > 0 ? shortVideoInfo.getHeight() : mItemHeight;

                                if (resource != null) {
                                    thumbnailImageView.setImageDrawable(resource);
                                } else {
                                    thumbnailImageView.setImageResource(R.drawable.icon_video_thumbnail);
                                }
                            }
                            // Returning false lets Glide still deliver the drawable to the view
                            // with the cross-fade.
                            return false;
                        }
                    })
                    .load(Common.getOssUrl(imgUrl))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(thumbnailImageView);
        } else {
            // With a known height, the params are already final, so the image loads with no size
            // listener.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(Common.getOssUrl(imgUrl))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(thumbnailImageView);
        }
    }
}
