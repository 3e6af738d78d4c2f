/*
 * Renders ListItem rows for a bottom list and marks one row as selected by comparing each item's
 * id with a stored selected id. Callers change the selection with setSelectItemId, or swap the
 * list and the selection together with setData; both redraw every row. Binding also marks the
 * selected item as listened, and that flag controls a status label shown beside the title.
 */
package com.evrovo.framework.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.ArrayList;

public class BottomListAdapter extends MRecyclerAdapter<ListItem> {

    /**
     * Id of the selected row. A null id, or one that no item has, leaves every row unselected,
     * because equals on an item's id is never true for it.
     */
    private String mSelectItemId;
    private boolean isAlignLeft;
    /**
     * Passed to getResources().getColor, so it must be a color resource id rather than a resolved
     * color value.
     */
    private int mSelectedTextColor;
    public BottomListAdapter(
            Context context, ArrayList<ListItem> data, String selectedItemId, boolean isAlignLeft, int mSelectedTextColor) {
        super(context, data);
        mSelectItemId = selectedItemId;
        this.isAlignLeft = isAlignLeft;
        this.mSelectedTextColor = mSelectedTextColor;
    }


    public void setSelectItemId(String selectItemId) {
        mSelectItemId = selectItemId;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list object itself as the backing data and resets the selection in the same
     * step, so rows are never drawn with a selection meant for the old list.
     */
    public void setData(ArrayList<ListItem> data, String selectItemId) {
        this.mData = data;
        this.mSelectItemId = selectItemId;

        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_bottom_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListItem item) {

        // A resId of 0 means no icon, and the image view is then cleared.
        if(item.getResId() != 0){
            holder.getImageView(R.id.icon_imageview).setImageResource(item.getResId());
        }else {
            holder.getImageView(R.id.icon_imageview).setImageDrawable(null);
        }

        TextView textView = holder.getTextView(R.id.title_textview);
        // isAlignLeft is set only in the constructor, so every row takes the same branch and a
        // recycled row never needs its alignment restored.
        if(isAlignLeft){
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = 0;
            }
            textView.setGravity(Gravity.LEFT);
        }
        textView.setText(item.getTitle());
        int colorId;
        if(item.getId().equals(mSelectItemId) ){
            colorId = mSelectedTextColor;
        }else {
            colorId = R.color.colorItemValue;
        }
        textView.setTextColor(mContext.getResources().getColor(colorId));

        // The listened flag is set here but never cleared, so an item keeps its status label after
        // the selection moves to another row.
        if (item.getId().equals(mSelectItemId)) {
            item.setListened(true);
        }

        TextView statusLabelTv = holder.getTextView(R.id.status_label_tv);
        TextViewUtils.setText(statusLabelTv,item.getListenedLabel());
        // The label needs both conditions. For example, a listened item with an empty label still
        // hides the label view.
        int visibility = (item.isListened()&&!TextUtils.isEmpty(item.getListenedLabel())) ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(statusLabelTv, visibility);
    }

    public String getSelectItemId() {
        return mSelectItemId;
    }

}
