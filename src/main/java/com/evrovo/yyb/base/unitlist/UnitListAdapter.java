/*
 * Renders a mixed list of UnitInfoItem rows, where each item carries its own view type (top,
 * divider, unit, chapter or bottom). getItemViewType reads that type from the item,
 * getItemLayoutId maps it to a layout, and bindData fills in only unit and chapter rows. The
 * adapter also holds one recorded unit id, and the unit row whose id equals it shows a position
 * marker. setRecordUnitId only stores a new id, so rows that are already bound keep their old
 * marker until they are bound again.
 */
package com.evrovo.yyb.base.unitlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class UnitListAdapter extends MRecyclerAdapter<UnitInfoItem> {

    /**
     * 课程标题
     */
    public static final int VIEW_TYPE_TOP = 1;

    /**
     * 分割线
     */
    public static final int VIEW_TYPE_DIVIDER = 2;

    /**
     * 单元
     */
    public static final int VIEW_TYPE_UNIT = 3;

    /**
     * 具体课列表
     */
    public static final int VIEW_TYPE_CHAPTER = 4;

    /**
     * 底部
     */
    public static final int VIEW_TYPE_BOTTOM = 5;


    /**
     * Id of the unit whose row shows the position marker; null or empty marks no row.
     */
    private String mRecordUnitId;

    public UnitListAdapter(Context context, List<UnitInfoItem> listData, String recordUnitId) {
        super(context, listData);
        this.mRecordUnitId = recordUnitId;
    }


    @Override
    public int getItemViewType(int position) {
        // The layout follows the type stored on each item, so the order of mData decides which row
        // kind sits at each position; when TextTools.isEmpty reports the list empty, the base
        // class decides.
        if (!TextTools.isEmpty(mData)) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitInfoItem item) {
        // Only unit and chapter rows are bound; top, divider and bottom rows show whatever their
        // layouts contain.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_UNIT: {
                ImageView leftIcon = holder.getImageView(R.id.left_imageview);
                //设置左侧图标
                if (item.getLeftIconResId() != 0) {
                    // Visibility is set on both branches because views are recycled: a holder
                    // hidden for an item with a zero icon id must be shown again when it is bound
                    // to an item that has one.
                    if (leftIcon.getVisibility() != View.VISIBLE) {
                        leftIcon.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, leftIcon, item.getLeftIconResId());
                } else {
                    if (leftIcon.getVisibility() != View.GONE) {
                        leftIcon.setVisibility(View.GONE);
                    }
                }

                holder.setText(R.id.unit_name_textview, item.getName());

                //记住上次播放的
                ImageView pauseImageView = holder.getImageView(R.id.position_imageview);
                // A match needs a non-empty recorded id equal to item.getId(); every other row
                // hides the marker with INVISIBLE rather than GONE, so the marker keeps its space
                // in all rows.
                if (!TextUtils.isEmpty(mRecordUnitId) && mRecordUnitId.equals(item.getId())) {
                    // The null check lets this branch run on a layout that has no
                    // position_imageview.
                    if (pauseImageView != null && pauseImageView.getVisibility() != View.VISIBLE) {
                        pauseImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pauseImageView != null && pauseImageView.getVisibility() != View.INVISIBLE) {
                        pauseImageView.setVisibility(View.INVISIBLE);
                    }
                }

                ImageView rightIcon = holder.getImageView(R.id.right_imageview);
                // An explicit right icon wins; otherwise free items get the clock and the rest get
                // the arrow, e.g. rightIconResId 0 with isFree() true loads newlisten_clock.
                if (item.getRightIconResId() != 0) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, rightIcon, item.getRightIconResId());
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, rightIcon, item.isFree() ? R.drawable.newlisten_clock : R.drawable.newlisten_icon_right);
                }
                // Rotation is reset to 0 for collapsed items so a recycled view does not keep the
                // -90 of an expanded one.
                rightIcon.setRotation(item.isExpanded() ? -90 : 0);
            }
            break;
            case VIEW_TYPE_CHAPTER: {
                ImageView leftIcon = holder.getImageView(R.id.left_imageview);
                // Only a positive width is applied, scaled by FitUtils.getRealSize; if that
                // throws, the width from the layout stays.
                if (item.getLeftIconWidth() > 0) {
                    try {
                        leftIcon.getLayoutParams().width = FitUtils.getRealSize(item.getLeftIconWidth());
                    } catch (Throwable e) {
                        // keep the layout's default width
                    }
                }
                //设置左侧图标
                if (item.getLeftIconResId() != 0) {
                    if (leftIcon.getVisibility() != View.VISIBLE) {
                        leftIcon.setVisibility(View.VISIBLE);
                    }
                    // Chapter icons are set directly on the ImageView, not loaded through
                    // ImageLoaderUtil as unit icons are.
                    leftIcon.setImageResource(item.getLeftIconResId());
                } else {
                    if (leftIcon.getVisibility() != View.GONE) {
                        leftIcon.setVisibility(View.GONE);
                    }
                }
                holder.setText(R.id.unit_name_textview, item.getName());

                ImageView rightIcon = holder.getImageView(R.id.right_imageview);
                // Chapter rows always show the arrow, whatever the item's right icon or free flag.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, rightIcon, R.drawable.newlisten_icon_right);
            }
            break;
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TOP:
                return R.layout.item_unit_list_top;
            case VIEW_TYPE_DIVIDER:
                return R.layout.item_unit_list_divider;
            case VIEW_TYPE_UNIT:
                return R.layout.item_unit_list_unit;
            case VIEW_TYPE_CHAPTER:
                return R.layout.item_unit_list_chapter;
            case VIEW_TYPE_BOTTOM:
                return R.layout.item_unit_list_bottom;
        }
        // Any unknown view type falls back to the chapter layout.
        return R.layout.item_unit_list_chapter;
    }

    public String getRecordUnitId() {
        return mRecordUnitId;
    }

    /**
     * Only stores the id; nothing here rebinds the rows.
     */
    public void setRecordUnitId(String recordUnitId) {
        this.mRecordUnitId = recordUnitId;
    }

}
