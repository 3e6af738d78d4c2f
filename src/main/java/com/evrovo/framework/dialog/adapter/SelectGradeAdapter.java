/*
 * Binds ListSelectItem rows into the select_grade_item layout using the same rules as
 * ListSelectAdapter. Each row has an HTML title, an optional subtitle and an optional right image
 * whose taps go to this class's own OnListSelectListener. The title's color and gravity come from
 * each item's checked and centre flags. The two listener interfaces are separate types, so a
 * handler written for one does not fit the other.
 */
package com.evrovo.framework.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class SelectGradeAdapter extends MRecyclerAdapter<ListSelectItem> {

    /**
     * Both colors are resolved once in the constructor and shared by every row.
     */
    private int titleColor;
    private int titleSelectedColor;

    OnListSelectListener onListSelectListener;



    public SelectGradeAdapter(Context context, List<ListSelectItem> data, OnListSelectListener onListSelectListener) {
        super(context, data);
        this.onListSelectListener = onListSelectListener;
        this.titleColor = ContextCompat.getColor(context, R.color.textGray2);
        this.titleSelectedColor = ContextCompat.getColor(context, R.color.green5);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.select_grade_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ListSelectItem item) {

        holder.getTextView(R.id.list_select_name_tv).setText(Utils.fromHtml(item.getTitle()));
        // A null or empty right text hides the subtitle; otherwise visibility and text are both
        // set, so recycled rows never keep stale text.
        if(!TextUtils.isEmpty(item.getRightTxt())){
            holder.getTextView(R.id.list_select_sub_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.list_select_sub_tv).setText(Utils.fromHtml(item.getRightTxt()));
        }else {
            holder.getTextView(R.id.list_select_sub_tv).setVisibility(View.GONE);
        }

        // A right image of 0 hides the view; any other value is loaded through ImageLoaderUtil
        // without a placeholder.
        if(item.getRightImg() == 0){
            holder.getImageView(R.id.list_select_right_iv).setVisibility(View.GONE);
        }else {
            holder.getImageView(R.id.list_select_right_iv).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.list_select_right_iv),item.getRightImg());
        }

        // Attached whether or not the image is visible. Taps are dropped when no listener was
        // given, and the index sent is the position captured at bind time.
        holder.getImageView(R.id.list_select_right_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onListSelectListener != null){
                    onListSelectListener.rightImageClick(position);
                }
            }
        });

        // The checked and centre flags each set both outcomes, so no styling from a previous item
        // survives on a recycled row.
        if(item.isChecked()){
            holder.getTextView(R.id.list_select_name_tv).setTextColor(titleSelectedColor);
        }else {
            holder.getTextView(R.id.list_select_name_tv).setTextColor(titleColor);
        }
        if(item.isCenter()){
            holder.getTextView(R.id.list_select_name_tv).setGravity(Gravity.CENTER);
        }else {
            holder.getTextView(R.id.list_select_name_tv).setGravity(Gravity.LEFT);
        }
    }


    /**
     * Receives the bound position of the row whose right image was tapped.
     */
    public interface OnListSelectListener{
        void rightImageClick(int index);
    }
}
