/*
 * Shows module items, each with a thumbnail and a name, and gives every thumbnail one height
 * worked out once from the screen width. The constructor derives a width from a third of the
 * screen less 12 dp gaps, then stores a height scaled from it with 4.0 and 3.0. bindData applies
 * that height before loading the thumbnail and setting the name.
 */
package com.evrovo.yyb.main.advanced;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.advanced.model.ModuleItem;

import java.util.List;

public class ModelAdapter extends MRecyclerAdapter<ModuleItem> {

    public ModelAdapter(Context context, List<ModuleItem> data) {
        super(context, data);
        int space = Utils.dip2px(mContext, 12);
        // Integer math, for example at density 3 on a 1080 px screen: space 36, (1080 - 36) / 3 -
        // 36 = 312.
        int w = (Utils.getScreenWidth(context) - space) / 3 - space;
        imageHeight = Utils.scaling(w, 4.0, 3.0);
    }

    /**
     * The initializer runs before the constructor body, so the height set in the constructor is
     * not reset to 0.
     */
    int imageHeight = 0;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.advanced_module_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ModuleItem item) {
        // Recycled views keep the height already set, so the write is skipped when it already
        // matches.
        if (holder.getView(R.id.expand_child_iv).getLayoutParams().height != imageHeight) {
            holder.getView(R.id.expand_child_iv).getLayoutParams().height = imageHeight;
        }
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.expand_child_iv), item.getThumbImg());
        holder.getTextView(R.id.expand_child_tv).setText(item.getName());
    }

}
