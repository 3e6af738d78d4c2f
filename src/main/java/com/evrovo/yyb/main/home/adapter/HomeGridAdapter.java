/*
 * Binds BookModelPermissionItem modules into home grid cells, using either a banner or an icon
 * layout chosen once at construction. The grade is also read once at construction and drives a
 * first/second-grade variant with an extra name label. Each bind first hides every badge because
 * holders are recycled. Then it picks one of two paths. The module with id "362" outside those
 * grades plays a frame animation with a red-dot or collar-bean badge. Every other cell gets a
 * static icon. Last, the free tag or the new flag can override the badges. The one mFrameAnimation
 * field is shared across all binds and freed through releaseAnim.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class HomeGridAdapter extends MRecyclerAdapter<BookModelPermissionItem> {

    /**
     * Fixed at construction; it selects the item layout in getItemLayoutId.
     */
    private boolean isBannerStyle;

    /**
     * Holds the animation from the latest bind of the animated module; each such bind releases the
     * previous one before it creates a new one.
     */
    private FrameAnimation mFrameAnimation;
    private String grade;

    public HomeGridAdapter(Context context,boolean isBannerStyle, List<BookModelPermissionItem> list) {
        super(context, list);
        this.isBannerStyle = isBannerStyle;
        // Captured only once, so a later change to the global book's grade shows up only in a
        // newly built adapter.
        grade = GloableParams.getBookInfoItem().getGrade();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookModelPermissionItem item) {
        ImageView imageView = holder.getImageView(R.id.module_imageview);
        TextView moduleNameTv = holder.getTextView(R.id.module_name_textview);
        if (moduleNameTv != null) {
            // A null item clears the label by setting null text.
            moduleNameTv.setText(item != null ? item.getAliasName() : null);
        }

        // 一二年级适配
        TextView tvModuleName = holder.getTextView(R.id.tv_module_name);
        if (tvModuleName != null) {
            // The label is hidden before the grade check so that a recycled cell never keeps it
            // visible for a grade that should not show it.
            tvModuleName.setVisibility(View.GONE);
        }
        if ("oneGrade".equals(grade) || "twoGrade".equals(grade)) {
            if (tvModuleName != null) {
                tvModuleName.setVisibility(View.VISIBLE);
                tvModuleName.setText(item != null ? item.getAliasName() : "");
            }
        }

        TextView messageTextview = holder.getTextView(R.id.message_textview);
        if (messageTextview != null) {
            // The badge appears when either the flag is set or the count is positive, and it
            // always shows the count, for example 3 gives "3".
            if (item != null && (item.isHasNewMessage() || item.getHasNewMessageNum() > 0)) {
                messageTextview.setVisibility(View.VISIBLE);
                messageTextview.setText(String.valueOf(item.getHasNewMessageNum()));
            } else {
                messageTextview.setVisibility(View.GONE);
            }
        }

        //其他控件
        ImageView newImageView = holder.getImageView(R.id.new_imageview);
        if (newImageView != null) {
            // These four badges are reset to GONE on every bind, and setVisibility is called only
            // when the state actually changes. Later steps turn on at most the badges that apply
            // to this item.
            if (newImageView.getVisibility() != View.GONE) {
                newImageView.setVisibility(View.GONE);
            }
        }
        ImageView freeTagImageView = holder.getImageView(R.id.free_tag_imageview);
        if (freeTagImageView != null) {
            if (freeTagImageView.getVisibility() != View.GONE) {
                freeTagImageView.setVisibility(View.GONE);
            }
        }
        ImageView redDotImageView = holder.getImageView(R.id.red_dot_imageview);
        if (redDotImageView != null) {
            if (redDotImageView.getVisibility() != View.GONE) {
                redDotImageView.setVisibility(View.GONE);
            }
        }
        ImageView collarBeanImageView = holder.getImageView(R.id.collar_bean_imageview);
        if (collarBeanImageView != null) {
            if (collarBeanImageView.getVisibility() != View.GONE) {
                collarBeanImageView.setVisibility(View.GONE);
            }
        }
        ImageView frameImageview = holder.getImageView(R.id.module_frame_imageview);
        // The animated path needs all three: the layout has the frame view, the item is not null,
        // and the module id is "362". Otherwise the cell falls through to the static icon branch.
        if (frameImageview != null && item != null && "362".equals(item.getModuleId())) {
            // In first and second grade this module is drawn like any other icon: the frame view
            // is hidden and the normal image view is loaded.
            if ("oneGrade".equals(grade) || "twoGrade".equals(grade)) {
                if (frameImageview.getVisibility() != View.GONE) {
                    frameImageview.setVisibility(View.GONE);
                }
                if (imageView != null) {
                    if (imageView.getVisibility() != View.VISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(item.getStuIcon())) {
                        // Glide shows home_default_icon while the stuIcon URL, resolved through
                        // Common.getOssUrl, loads. Without a stuIcon, ImageLoaderUtil loads a
                        // thumbnail from item.getImage() instead.
                        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.home_default_icon)).load(Common.getOssUrl(item.getStuIcon())).into(imageView);
                    } else {
                        ImageLoaderUtil.getThumbnailBitmap(mContext, imageView, item.getImage());
                    }
                }
            } else {
                frameImageview.setVisibility(View.VISIBLE);
                // 设置模块图标帧动画
                if (imageView != null && imageView.getVisibility() != View.INVISIBLE) {
                    // INVISIBLE rather than GONE keeps the icon's layout space while the frame
                    // view on top carries the animation.
                    imageView.setVisibility(View.INVISIBLE);
                }
                // Releasing the old animation before replacing it keeps at most one FrameAnimation
                // alive in this adapter, even when this cell is bound again.
                if (mFrameAnimation != null) {
                    mFrameAnimation.release();
                    mFrameAnimation = null;
                }
                mFrameAnimation = new FrameAnimation(mContext, frameImageview, R.drawable.main_listen_play_anmilist, true);

                ImageLoaderUtil.getBitmap(mContext, frameImageview, item.getStuIcon());

                if (redDotImageView != null) {
                    // 显示小红点条件：配置显示小红点 && 按日期比较最后更新时间与上次记录的时间
                    boolean showRedPoint = item.getRedPoint() == 1
                            && TimeUtils.compareDate(item.getLastDate()
                            , Utils.getLongValue(mContext, "PAN_LISTEN_RED_POINT", 0L), "yyyy-MM-dd")
                            ? true : false;
                    // When nothing is stored under PAN_LISTEN_RED_POINT, 0 is passed as the
                    // recorded time. The dot is shown only when the item's redPoint equals 1 and
                    // TimeUtils.compareDate returns true.
                    redDotImageView.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
                }

                // For example, redPoint 0 leaves the dot GONE, so the collar-bean badge is shown.
                // A visible dot keeps the collar bean hidden.
                if ((redDotImageView == null || redDotImageView.getVisibility() != View.VISIBLE) && collarBeanImageView != null && collarBeanImageView.getVisibility() != View.VISIBLE) {
                    collarBeanImageView.setVisibility(View.VISIBLE); // 小红点和集贝屋只能有一个
                }
            }
        } else {
            if (frameImageview != null && frameImageview.getVisibility() != View.GONE) {
                frameImageview.setVisibility(View.GONE);
            }
            // On the static path the frame view is hidden and the icon view is forced back to
            // VISIBLE, undoing the INVISIBLE that an earlier animated bind of this holder may have
            // set.
            if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }

            if (item != null && imageView != null) {
                if ("132".equals(item.getModuleId())) {
                    // Module "132" always uses the bundled default icon and ignores any stuIcon or
                    // image URL.
                    imageView.setImageResource(R.drawable.home_default_icon);
                } else if (!TextUtils.isEmpty(item.getStuIcon())) {
                    Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.home_default_icon)).load(Common.getOssUrl(item.getStuIcon())).into(imageView);
                } else {
                    ImageLoaderUtil.getThumbnailBitmap(mContext, imageView, item.getImage());
                }
            }
        }

        // The free tag takes precedence over the new flag. For example, an item that has both the
        // free tag and newFlag "1" shows only the free tag. Either tag hides the red dot and
        // collar bean that the animated branch may have just turned on.
        if (item != null && item.isShowFreeTag()) {
            if (freeTagImageView != null && freeTagImageView.getVisibility() != View.VISIBLE) {
                freeTagImageView.setVisibility(View.VISIBLE);
            }

            if (redDotImageView != null && redDotImageView.getVisibility() != View.GONE) {
                redDotImageView.setVisibility(View.GONE);
            }
            if (collarBeanImageView != null && collarBeanImageView.getVisibility() != View.GONE) {
                collarBeanImageView.setVisibility(View.GONE);
            }
        } else if (item != null && "1".equals(item.getNewFlag())) {
            if (newImageView != null && newImageView.getVisibility() != View.VISIBLE) {
                newImageView.setVisibility(View.VISIBLE);
            }

            if (redDotImageView != null && redDotImageView.getVisibility() != View.GONE) {
                redDotImageView.setVisibility(View.GONE);
            }
            if (collarBeanImageView != null && collarBeanImageView.getVisibility() != View.GONE) {
                collarBeanImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 释放帧动画对象
     */
    public void releaseAnim() {
        // Frees the animation made by the last animated bind and clears the field, so a later bind
        // builds a fresh one.
        if (mFrameAnimation != null) {
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return isBannerStyle? R.layout.item_grid_banner : R.layout.item_grid_icon;
    }
}
