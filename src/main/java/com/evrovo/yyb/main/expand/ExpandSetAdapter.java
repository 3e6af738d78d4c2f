/*
 * Binds each ExpandSetItem to the expand_set_item layout by loading its image through
 * ImageLoaderUtil and showing its title. It keeps no state beyond what MRecyclerAdapter holds.
 */
package com.evrovo.yyb.main.expand;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.expand.model.ExpandSetItem;

import java.util.List;

public class ExpandSetAdapter extends MRecyclerAdapter<ExpandSetItem> {

    public ExpandSetAdapter(Context context, List<ExpandSetItem> listData) {
        super(context, listData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_set_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ExpandSetItem item) {
        // getImageRes is handed to the same image loader the other adapters use with their image
        // addresses.
        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.expand_set_iv),item.getImageRes());
        holder.getTextView(R.id.expand_set_tv).setText(item.getTitle());
    }
}
