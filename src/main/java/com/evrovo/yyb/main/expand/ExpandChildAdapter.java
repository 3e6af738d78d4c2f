/*
 * Binds ExpandDetailsItem rows into image cards. The constructor works out one image width from
 * the screen width and fixed dp margins. bindData then sizes each image to that width with half
 * its height, sets the box padding, loads the background image and shows the name.
 */
package com.evrovo.yyb.main.expand;

import android.content.Context;
import android.view.ViewGroup;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.expand.model.ExpandDetailsItem;

import java.util.List;

public class ExpandChildAdapter extends MRecyclerAdapter<ExpandDetailsItem> {

    private int imageWidth = 0;
    private int itemPadding = 0;

    public ExpandChildAdapter(Context context, List<ExpandDetailsItem> listData) {
        super(context, listData);
        itemPadding = Utils.dip2px(context, 5);
        // If dip2px gives 15 for 5 and 36 for 12 on a 1080-pixel screen, imageWidth is (1080 - 15
        // - 72) / 2 = 496, so bindData sets a height of 248.
        imageWidth = (Utils.getScreenWidth(context) - itemPadding - Utils.dip2px(context, 12) * 2) / 2;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.advanced_module_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ExpandDetailsItem item) {
        ViewGroup.LayoutParams lp = holder.getImageView(R.id.expand_child_iv).getLayoutParams();
        // The height is set only when the width has to change, so a holder already at imageWidth
        // keeps the height it has.
        if (lp.width != imageWidth) {
            lp.width = imageWidth;
            lp.height = imageWidth / 2;
        }
        // Every item but the last gets itemPadding on the right, so no gap trails after the final
        // card; the bottom padding is twice the top.
        holder.getLinearLayout(R.id.expand_child_box).setPadding(0,itemPadding,position < getItemCount()-1 ? itemPadding : 0,itemPadding * 2);
        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.expand_child_iv),item.getBgkImg());
        holder.getTextView(R.id.expand_child_tv).setText(item.getName());
    }
}
