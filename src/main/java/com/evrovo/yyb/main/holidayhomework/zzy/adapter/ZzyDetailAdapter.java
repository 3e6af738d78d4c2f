/*
 * Renders the rows of a practice detail list, where each BzzyDetailItem reports its own view type.
 * Type 0 is a title row. Types 1 and 3 share one exercise row that shows the resource name and
 * either the accuracy or a prompt to do the exercise. Types -2 and -1 use separator layouts, and
 * any other type falls back to a template layout.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;

import java.util.List;

public class ZzyDetailAdapter extends MRecyclerAdapter<BzzyDetailItem> {

    /**
     * Resolved once in the constructor: textColor1 colours the not-done prompt and textColor2 the
     * accuracy of finished items.
     */
    private int textColor1;

    private int textColor2;

    public ZzyDetailAdapter(Context context, List<BzzyDetailItem> data) {
        super(context, data);
        textColor1 = ContextCompat.getColor(context, R.color.textPrimary);
        textColor2 = ContextCompat.getColor(context, R.color.green5);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, the base class's type is returned instead of indexing into mData.
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        else
            return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BzzyDetailItem item) {
        // Types -2, -1 and any other type have no bind step here.
        int viwTypes = getItemViewType(position);
        switch (viwTypes) {
            case 0:
                holder.getTextView(R.id.zyb_title_tv).setText(item.getTitle());
                break;
            case 3:
                // The name comes from the video resource for type 3 and from the uploaded resource
                // for type 1; when that is missing, the recycled row keeps its previous text.
                if (item.getZybDetailItem() != null && item.getZybDetailItem().getBkVedio() != null)
                    holder.getTextView(R.id.zyb_zzy_detail_title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                // Both text and colour are set in each branch so that a recycled row never keeps
                // the other state's colour.
                if (item.isStatus()) {
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setText(item.getAccuracy());
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setTextColor(textColor2);
                } else {
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setText("去做练习");
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setTextColor(textColor1);
                }
                break;
            case 1:
                if (item.getZybDetailItem() != null && item.getZybDetailItem().getUploadResource() != null)
                    holder.getTextView(R.id.zyb_zzy_detail_title_tv).setText(item.getZybDetailItem().getUploadResource().getName());
                if (item.isStatus()) {
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setText(item.getAccuracy());
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setTextColor(textColor2);
                } else {
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setText("去做练习");
                    holder.getTextView(R.id.zyb_zzy_detail_right_tv).setTextColor(textColor1);
                }
                break;
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {

            case 0:
                return R.layout.zyb_title_item;

            case 3:
            case 1:
                return R.layout.zyb_zzy_detail_item;

            case -2:
                return R.layout.list_horizontal_line_item;

            case -1:
                return R.layout.list_segment_item;
        }
        return R.layout.book_item_template;
    }
}
