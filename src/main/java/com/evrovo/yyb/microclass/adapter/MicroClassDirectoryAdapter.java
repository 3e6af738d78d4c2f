/*
 * Shows a course directory mixed with other rows. Each item's own view type picks its row layout.
 * Only type 2, the directory entry, is bound; rows of other types show their layout as inflated. A
 * directory row shows the lesson title, an optional right icon, a free, unlocked or locked status
 * icon, an optional state label and a highlight while the lesson plays. Taps on the right icon go
 * to the callback with the row position and child index 0.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;

import java.util.List;

public class MicroClassDirectoryAdapter extends MRecyclerAdapter<MicroClassListItem> {

    /**
     * Receives taps on a directory row's right icon. When it is null those taps do nothing.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public MicroClassDirectoryAdapter(Context context, List<MicroClassListItem> dataList, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, dataList);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, falls back to the superclass type instead of indexing into mData.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int type) {
        // Maps view types to layouts: -1 segment header, 0 my-series row, 1 series row, 2
        // directory entry, and any other value a horizontal line.
        switch (type) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.microclass_myseries_item;
            case 1:
                return R.layout.microclass_serieslist_item;
            case 2:
                return R.layout.microclass_directory_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MicroClassListItem itemData) {
        // 2: 目录条目
        if (getItemViewType(position) == 2) {

            // Fixes both icons at 27 by 27 before any image is loaded into them.
            FitUtils.setWidthAndHeight(holder.getView(R.id.right_iv),27.0,27.0);

            FitUtils.setWidthAndHeight(holder.getView(R.id.status_iv),27.0,27.0);

            // Without a series item the title text is not set on this bind.
            if (itemData.getSeriesListItem() != null){
                holder.getTextView(R.id.title_tv).setText(itemData.getSeriesListItem().getName());
            }

            // The right image is a drawable resource id, and 0 means the row has no right icon, so
            // the view is hidden.
            if (itemData.getRightImg() != 0){
                holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.right_iv),itemData.getRightImg());
            }else {
                holder.getView(R.id.right_iv).setVisibility(View.GONE);
            }

            // Status 0 shows the free icon, 1 the unlocked icon and 2 the locked icon. Any other
            // value loads nothing into the status view.
            switch (itemData.getItemStatus()){
                case 0:
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.status_iv),R.drawable.free_icon_mirclass);
                    break;
                case 1:
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.status_iv),R.drawable.unlock_icon);
                    break;
                case 2:
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.status_iv),R.drawable.lock_icon);
                    break;
                default:
                    break;
            }

            // An empty or null right text hides the state label. Otherwise the label shows the
            // text.
            if (TextUtils.isEmpty(itemData.getRightText())){
                holder.getTextView(R.id.state_tv).setVisibility(View.GONE);
            }else{
                holder.getTextView(R.id.state_tv).setText(itemData.getRightText());
                holder.getTextView(R.id.state_tv).setVisibility(View.VISIBLE);
            }

            // The listener is set again on each bind, so it reports the position this row was last
            // bound to.
            holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBaseRecyclerViewChildClick != null){
                        onBaseRecyclerViewChildClick.childClick(position,0);
                    }
                }
            });

            // While the lesson plays, the label text becomes 学习中 on a filled green background, and
            // the title turns green.
            if(itemData.isPlaying()){
                holder.getTextView(R.id.state_tv).setText("学习中");
                holder.getView(R.id.state_tv).setBackgroundResource(R.drawable.green_round_30_bg);
                holder.getTextView(R.id.state_tv).setTextColor(ContextCompat.getColor(mContext,R.color.white));
                holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext,R.color.green5));
            }else{
                // When not playing, the label has a green outline and the title uses the primary
                // text colour. A series item with a non-empty remark switches the title to gray.
                holder.getView(R.id.state_tv).setBackgroundResource(R.drawable.green_border_30);
                holder.getTextView(R.id.state_tv).setTextColor(ContextCompat.getColor(mContext,R.color.green5));
                holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext,R.color.textPrimary));
                if (itemData.getSeriesListItem() != null && !TextUtils.isEmpty(itemData.getSeriesListItem().getRemark())){
                    holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext,R.color.textGray));
                }
            }
        }
    }
}
