/*
 * Fills grid cells for book modules, using one of three item layouts fixed by the view type passed
 * to the constructor. The image style only adjusts the cell's top padding, loads a cover or a
 * default picture, and shows or hides the free tag. The two module styles load an icon and a name,
 * then pass the item's badge flags to MainPresenter.updateModuleTagView. Module 362 can then also
 * show the collar-bean badge, depending on the grade read once at construction and on which badges
 * are already visible.
 */
package com.evrovo.yyb.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.presenter.MainPresenter;

import java.util.List;

public class EnglishSegmentGridAdapter extends MRecyclerAdapter<BookModelPermissionItem> {

    public static final int VIEW_TYPE_GRID_MODULE = 101;//分组普通模块
    public static final int VIEW_TYPE_GRID_MODULE_BIG = 102;//分组大模块
    public static final int VIEW_TYPE_GRID_IMAGE = 103;//分组图片


    /**
     * Style shared by every row; compared with the VIEW_TYPE_GRID_* constants in both layout
     * choice and binding.
     */
    private int mViewType;

    /**
     * Read only by the image style, where it marks how many leading positions form the first row.
     */
    private int mSpanSize;//每行的列数

    /**
     * Assigned only in the constructor, so a grade change after the adapter is built does not
     * reach it.
     */
    private String gradeId = "";

    /**
     * @param viewType  视图样式
     * @param spanSize  是否需要设置间隔 小于等于0不设置
     * @param listItems
     */
    public EnglishSegmentGridAdapter(Context context, int viewType, int spanSize, List<BookModelPermissionItem> listItems) {
        super(context, listItems);
        this.mViewType = viewType;
        mSpanSize = spanSize;
        // With no book info the grade is "", which matches neither oneGrade nor twoGrade, so
        // module 362 follows the other-grade rule.
        gradeId = GloableParams.getBookInfoItem() != null ? GloableParams.getBookInfoItem().getGrade() : "";
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The per-position viewType argument is ignored; any mViewType other than image or big
        // falls back to the normal module layout.
        if (mViewType == VIEW_TYPE_GRID_IMAGE) return R.layout.item_english_segment_grid_image;
        else if (mViewType == VIEW_TYPE_GRID_MODULE_BIG)
            return R.layout.item_english_segment_grid_module_big;
        return R.layout.item_english_segment_grid_module;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookModelPermissionItem item) {
        if (mViewType == VIEW_TYPE_GRID_IMAGE) {
            try {
                View root = holder.getView(R.id.root_layout);
                int paddingStart = root.getPaddingStart();
                int paddingEnd = root.getPaddingEnd();
                int paddingTop;
                int paddingBottom = root.getPaddingBottom();

                // Example with spanSize 3: positions 0 to 2 get top padding 0 and position 3
                // onward get the scaled 8. Both branches assign the padding because a recycled
                // holder may still carry the value from another row.
                if (mSpanSize > 0 && position >= mSpanSize) {
                    paddingTop = FitUtils.getRealSize(8.0);
                } else {
                    paddingTop = 0;
                }
                root.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            } catch (Throwable e) {
                LogUtils.e(e);
            }

            if (!TextUtils.isEmpty(item.getStuIcon())) {
                Glide.with(mContext).load(Common.getImgUrl(item.getStuIcon())).into(holder.getImageView(R.id.cover_iv));
            } else {
                // The default cover is set only when the view exists; the Glide branch above
                // passes the view directly.
                ImageView imageView = holder.getImageView(R.id.cover_iv);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.pic_default);
                }
            }

            ViewUtils.setVisibility(holder.getView(R.id.free_tag_iv), item.isShowFreeTag() ? View.VISIBLE : View.GONE);

        } else {
            ImageView imageView = holder.getImageView(R.id.icon_iv);
            if (!TextUtils.isEmpty(item.getStuIcon())) {
                Glide.with(mContext).load(Common.getImgUrl(item.getStuIcon())).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.home_default_icon);
            }

            // The alias is used when the name is null or empty.
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), !TextUtils.isEmpty(item.getName()) ? item.getName() : item.getAliasName());

            TextView tv_messagetips = holder.getTextView(R.id.message_textview);
            ImageView iv_vip = holder.getImageView(R.id.free_tag_imageview);
            ImageView iv_new_flag = holder.getImageView(R.id.new_imageview);
            ImageView iv_red_point = holder.getImageView(R.id.red_dot_imageview);
            ImageView iv_collar_bean = holder.getImageView(R.id.collar_bean_imageview);

            // newFlag counts as new only when it is exactly "1". This call must run before the
            // module 362 check, which reads the visibility it leaves on these views.
            MainPresenter.updateModuleTagView(tv_messagetips,iv_vip,iv_new_flag,iv_red_point,iv_collar_bean,item.getHasNewMessageNum(),item.isShowFreeTag(),"1".equals(item.getNewFlag()),item.isHasNewMessage());

            //模块362在oneGrade、twoGrade以外的年级且没有其他标签时显示领豆豆
            if ("362".equals(item.getModuleId()) && !"oneGrade".equals(gradeId) && !"twoGrade".equals(gradeId)) {
                try {
                    // The collar-bean badge is made visible only when none of the other four
                    // badges is visible; otherwise this block leaves it as the call above set it.
                    if (tv_messagetips.getVisibility() == View.VISIBLE || iv_vip.getVisibility() == View.VISIBLE || iv_new_flag.getVisibility() == View.VISIBLE || iv_red_point.getVisibility() == View.VISIBLE) {
                    } else {
                        ViewUtils.setVisibility(iv_collar_bean, View.VISIBLE);
                    }
                } catch (Throwable e) {
                    // Any exception from reading the visibilities, for example a missing view, is
                    // logged and the bind still finishes.
                    LogUtils.e(e);
                }

            }
        }
    }

}
