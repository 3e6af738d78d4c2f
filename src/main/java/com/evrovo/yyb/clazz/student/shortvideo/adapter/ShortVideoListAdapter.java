/*
 * Binds a mixed short-video list in which each ShortVideoInfo's item type selects the layout: 1
 * live banner, 2 search row, 3 status tip, and anything else a video card. A card loads its cover
 * asynchronously into a target tagged on the ImageView, so only the newest load is shown, and
 * crops covers taller than ITEM_SCALE. It shows either a WeChat mark or a like count with topic
 * names. The item click listener is kept here too, because cards attach the click to an inner view
 * and report the bound position.
 */
package com.evrovo.yyb.clazz.student.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoTopicResInfo;

import java.util.List;

public class ShortVideoListAdapter extends MRecyclerAdapter<ShortVideoInfo> {

    /**
     * Highest height-to-width ratio shown for a cover; taller images are cropped around their
     * vertical centre.
     */
    public static final float ITEM_SCALE = 1.7f;
    private OnItemClickListener mItemClickListener;

    public ShortVideoListAdapter(Context context, List<ShortVideoInfo> mData) {
        super(context, mData);
    }

    /**
     * A local copy is kept because bindData attaches clicks to the inner item_view itself.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond mData fall back to the parent's view type.
        if (!TextTools.isEmpty(mData) && mData.size() > position) {
            return mData.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The view type comes straight from ShortVideoInfo.getItemType; any value other than 1, 2
        // or 3 uses the video card layout.
        switch (viewType) {
            case 1:
                return R.layout.item_short_video_live_banner;
            case 2:
                return R.layout.item_short_video_search;
            case 3:
                return R.layout.item_short_video_empty_tips;
            default:
                return R.layout.item_short_video_list;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ShortVideoInfo shortVideoInfo) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1://直播
                holder.setText(R.id.live_name_textview, shortVideoInfo.getName());
                Glide.with(mContext).load(Common.getOssUrl(shortVideoInfo.getImgUrl())).apply(new RequestOptions().placeholder(R.drawable.def_live_banner)).into(holder.getImageView(R.id.live_banner_imageview));
                break;
            case 2://搜索
                break;
            case 3://空白提示状态
                ImageView tipsImageView = holder.getImageView(R.id.tips_imageview);
                holder.setText(R.id.tips_textview, shortVideoInfo.getName());
                // For status rows the image URL field carries a keyword, compared ignoring case;
                // any other value leaves the image unchanged.
                if ("loading".equalsIgnoreCase(shortVideoInfo.getImgUrl())) {
                    ImageLoaderUtil.getGifBitmap(mContext, tipsImageView, R.drawable.dino_loading);
                } else if ("empty".equalsIgnoreCase(shortVideoInfo.getImgUrl())) {
                    tipsImageView.setImageResource(R.drawable.icon_video_empty);
                } else if ("no_network".equalsIgnoreCase(shortVideoInfo.getImgUrl())) {
                    tipsImageView.setImageResource(R.drawable.icon_no_network);
                } else if ("error".equalsIgnoreCase(shortVideoInfo.getImgUrl())) {
                    tipsImageView.setImageResource(R.drawable.empty_error);
                }
                break;
            default:
                ImageView itemImageView = holder.getImageView(R.id.pic_imageview);
                // The placeholder is set before the async load so a recycled card never shows the
                // previous video's cover.
                itemImageView.setImageResource(R.drawable.icon_video_thumbnail);
                // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the bitmap
                // arrives unscaled.
                SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A late result from an earlier bind of this view fails the tag check and
                        // is dropped.
                        if (resource != null && itemImageView != null && itemImageView.getTag(R.id.imageview_tag) == this) {
                            try {
                                // Example: 1000 wide by 2000 tall has a ratio of 2.0 > 1.7, so
                                // targetHeight is 1700 and rows 150 to 1849 are kept. If cropping
                                // throws, the uncropped bitmap is shown.
                                if (((float) resource.getHeight() / resource.getWidth()) > ITEM_SCALE) {
                                    int targetHeight = (int) (resource.getWidth() * ITEM_SCALE);
                                    resource = Bitmap.createBitmap(resource, 0, (resource.getHeight() - targetHeight) / 2, resource.getWidth(), targetHeight);
                                }
                            } catch (Throwable t) {

                            }
                            itemImageView.setImageBitmap(resource);
                        }
                    }
                };
                //记录当前加载目标，只有最新的目标才能设置图片
                itemImageView.setTag(R.id.imageview_tag, simpleTarget);
                if (TextUtils.isEmpty(shortVideoInfo.getImgUrl())) {
                    // Glide decodes a video frame 10 microseconds in when no cover URL exists.
                    Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(10)).asBitmap().load(Common.getOssUrl(shortVideoInfo.getVideoUrl())).into(simpleTarget);
                } else {
                    Glide.with(mContext).asBitmap().load(Common.getOssUrl(shortVideoInfo.getImgUrl())).into(simpleTarget);
                }
                holder.setText(R.id.video_title_textview, shortVideoInfo.getName());
                holder.itemView.findViewById(R.id.item_view).setOnClickListener(v -> {
                    if (mItemClickListener != null) {
                        // The position captured at bind time is reported.
                        mItemClickListener.onItemClick(v, position);
                    }
                });
                TextView makTextView = holder.getTextView(R.id.title_marks);
                TextView likeTextView = holder.getTextView(R.id.like_textview);
                // The literal-first comparison also treats a null flag as not WeChat.
                if ("1".equals(shortVideoInfo.getIsWechat())) {
                    likeTextView.setVisibility(View.GONE);
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.weichart_icon);
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set first or the icon has no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    makTextView.setCompoundDrawables(drawable, null, null, null);
                    makTextView.setText("微信视频号");
                } else {
                    // Visibility and the drawable are reset here because a recycled card may have
                    // shown the WeChat style.
                    likeTextView.setVisibility(View.VISIBLE);
                    // Negative counts are shown as 0.
                    likeTextView.setText(String.valueOf(Math.max(shortVideoInfo.getLikesNum(), 0)));
                    makTextView.setCompoundDrawables(null, null, null, null);
                    List<ShortVideoTopicResInfo> resourcesList = shortVideoInfo.getResourcesList();
                    if (resourcesList != null && resourcesList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        // Each name is followed by a space, e.g. "math" and "art" give "math art
                        // ".
                        for (int i = 0; i < resourcesList.size(); i++) {
                            sb.append(resourcesList.get(i).getName());
                            sb.append(" ");
                        }
                        makTextView.setText(sb.toString());
                    } else {
                        makTextView.setText("");
                    }
                }
                break;
        }
    }
}
