package com.evrovo.yyb.clazz.teacher.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.dialog.bean.ListSelectItem;

import java.util.List;

/**
 * Rows of ListSelectDialog: an HTML title with optional right text and a right image. Tapping the
 * right image checks the row through OnItemCheckListener; tapping the row goes to the item click
 * listener.
 */
public class ListSelectAdapter extends MRecyclerAdapter<ListSelectItem> {

    private final int titleColor;
    private final int titleSelectedColor;
    private final OnItemCheckListener onItemCheckListener;

    public ListSelectAdapter(Context context, List<ListSelectItem> data, OnItemCheckListener onItemCheckListener) {
        super(context, data);
        this.onItemCheckListener = onItemCheckListener;
        this.titleColor = ContextCompat.getColor(context, R.color.textGray2);
        this.titleSelectedColor = ContextCompat.getColor(context, R.color.green5);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_select_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ListSelectItem item) {
        holder.getTextView(R.id.list_select_name_tv).setText(Utils.fromHtml(item.getTitle()));
        if (!TextUtils.isEmpty(item.getRightTxt())) {
            holder.getTextView(R.id.list_select_sub_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.list_select_sub_tv).setText(Utils.fromHtml(item.getRightTxt()));
        } else {
            holder.getTextView(R.id.list_select_sub_tv).setVisibility(View.GONE);
        }

        // getRightImg is a resource id, and 0 means no image.
        if (item.getRightImg() == 0) {
            holder.getImageView(R.id.list_select_right_iv).setVisibility(View.GONE);
        } else {
            holder.getImageView(R.id.list_select_right_iv).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.list_select_right_iv), item.getRightImg());
        }
        holder.getImageView(R.id.list_select_right_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemCheckListener != null) {
                    onItemCheckListener.onItemCheck(position);
                }
            }
        });

        holder.getTextView(R.id.list_select_name_tv).setTextColor(item.isChecked() ? titleSelectedColor : titleColor);
        holder.getTextView(R.id.list_select_name_tv).setGravity(item.isCenter() ? Gravity.CENTER : Gravity.LEFT);
    }

    /**
     * Replaces the row at position and rebinds it.
     */
    public void setItem(int position, ListSelectItem item) {
        update(position, item);
    }

    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }
}
