/*
 * Binds ExpandItem entries, each showing a thumbnail and a name inside a box. The box width is
 * chosen once in the constructor from the screen width and the starting list size, and bindData
 * applies it to every item.
 */
package com.evrovo.yyb.main.expand;

import android.content.Context;
import android.view.ViewGroup;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.expand.model.ExpandItem;

import java.util.List;

public class ExpandHeaderChildAdapter extends MRecyclerAdapter<ExpandItem> {

    private int itemWidth = 0;

    public ExpandHeaderChildAdapter(Context context, List<ExpandItem> listData) {
        super(context, listData);

        // listData must not be null. An empty list gives the full screen width; more than three
        // items pass 4.0 to Utils.scaling; one to three items pass the count itself. The width is
        // not worked out again if the list later changes size.
        if(listData.size() == 0) {
            itemWidth = Utils.getScreenWidth(context);
        } else if(listData.size() > 3) {
            itemWidth = Utils.scaling(Utils.getScreenWidth(context),4.0,1.0);
        } else {
            itemWidth = Utils.scaling(Utils.getScreenWidth(context),listData.size(),1.0);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ExpandItem item) {
        ViewGroup.LayoutParams lp = holder.getLinearLayout(R.id.expand_header_child_box).getLayoutParams();
        // Only the width is forced; the height stays as the layout gives it.
        if (lp.width != itemWidth) {
            lp.width = itemWidth;
        }
        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.expand_iv),item.getThumbImg());
        holder.getTextView(R.id.expand_tv).setText(item.getName());
    }
}
