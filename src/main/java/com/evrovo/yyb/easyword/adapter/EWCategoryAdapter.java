/*
 * Lists word categories, either as themes (type 1, each with a cover image) or as units (any other
 * type), and highlights one selected row. The selection starts at position 0 and changes through
 * setSelectedItemPos, which rebinds only the old and the new row. bindData then sets the
 * background, text colour and weight from whether the row is the selected one. Each row also gets
 * a badge: a free icon, or for paid categories an icon chosen by the global isIsTeacherApp flag.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordCategoryInfo;

import java.util.List;

public class EWCategoryAdapter extends MRecyclerAdapter<EasyWordCategoryInfo> {

    // 当前选中item位置
    private int mSelectedPos;

    // 列表项类型 1=主题，其他=单元
    private int mCategoryType;

    public EWCategoryAdapter(Context context, List<EasyWordCategoryInfo> list, int categoryType) {
        super(context, list);
        this.mSelectedPos = 0;
        this.mCategoryType = categoryType;
    }

    /**
     * 设置当前选中项的位置
     * @param pos
     */
    public void setSelectedItemPos(int pos) {
        // Reselecting the current row returns early, so no rows are rebound.
        if(pos == mSelectedPos) {
            return;
        }
        int oldPos = mSelectedPos;
        this.mSelectedPos = pos;
        // Both rows must be redrawn. For example, moving from 2 to 5 rebinds row 2 to the plain
        // style and row 5 to the highlighted one. Notifying only one of them would leave two rows
        // highlighted, or none.
        notifyItemChanged(oldPos);
        notifyItemChanged(mSelectedPos);
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int position, EasyWordCategoryInfo categoryInfo) {
        recyclerViewHolder.itemView.setBackgroundColor(position == mSelectedPos ? Color.parseColor("#F8F9FB") : Color.TRANSPARENT);
        TextView nameTextview = recyclerViewHolder.getTextView(R.id.name_textview);
        nameTextview.setTextColor(ContextCompat.getColor(mContext, position == mSelectedPos ? R.color.textPrimary : R.color.textGray));
        nameTextview.setTypeface(Typeface.defaultFromStyle(position == mSelectedPos ? Typeface.BOLD : Typeface.NORMAL));
        nameTextview.setText(categoryInfo.getName());

        ImageView markImageview = recyclerViewHolder.getImageView(R.id.mark_imageview);
        // Free categories always get the free icon. For paid ones, the icon depends on the global
        // flag.
        int imageResId = categoryInfo.isFree() ? R.drawable.ew_free_icon : (GloableParams.isIsTeacherApp() ? R.drawable.dubbing_lv1_icon : R.drawable.ew_member_icon);
        markImageview.setImageResource(imageResId);

        // 1=主题，其他=单元
        if(mCategoryType == 1) {
            // The image path is passed through Common.getOssUrl, and the placeholder shows until
            // the image loads.
            Glide.with(mContext)
                    .load(Common.getOssUrl(categoryInfo.getImageUrl()))
                    .apply(new RequestOptions(). placeholder(R.drawable.pic_default))
                    .into(recyclerViewHolder.getImageView(R.id.theme_imageview));
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // 1=主题，其他=单元
        return mCategoryType == 1 ? R.layout.item_ew_category_theme : R.layout.item_ew_category_unit;
    }

    /**
     * 获取当前选中项的位置
     * @return
     */
    public int getSelectedItemPos() {
        return mSelectedPos;
    }

}
